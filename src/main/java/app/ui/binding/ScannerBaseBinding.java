/*
 * Abstract binding base for a barcode scanner layout. The subclass passes five views, of which
 * only darkMask is kept, as logoImage, and the subclass decides how an ActivationResultViewModel
 * is applied.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.viewmodel.ActivationResultViewModel;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public abstract class ScannerBaseBinding extends ViewDataBinding {



    /**
     * Null until an implementation of setViewModel assigns it.
     */
    public ActivationResultViewModel viewModel;
    public ScannerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        ,ImageView darkMask
        ,DecoratedBarcodeView inputLayoutName
        ,TextView pleaseEnterPin
        ,TextView pleaseEnterTan
        ,View spacingView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.logoImage = darkMask;
    }
public abstract void setViewModel(ActivationResultViewModel viewModel) ;
    public final ImageView logoImage;
}
