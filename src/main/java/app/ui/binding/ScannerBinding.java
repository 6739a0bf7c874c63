/*
 * Holds the QR or barcode scanner screen's views: back and flash image buttons, the container
 * layout and a DecoratedBarcodeView from the ZXing Android Embedded library. It also holds an
 * ActivationDataViewModel reference, which a subclass sets through setViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import app.viewmodel.ActivationDataViewModel;

public abstract class ScannerBinding extends ViewDataBinding {

    public final ImageView backButton;

    public final DecoratedBarcodeView barcodeView;

    public final ImageView flashButton;

    public ActivationDataViewModel viewModel;

    /**
     * Of the views passed in, the constructor stores backButton, flashButton, scannerLayout and
     * barcodeView.
     */
    public ScannerBinding(Object bindingComponent, View view, int localFieldCount, ImageView imageView, ImageView imageView2, TextView textView, ConstraintLayout constraintLayout, DecoratedBarcodeView decoratedBarcodeView, ImageView imageView3, TextView textView2, TextView textView3, TextView textView4, View view2) {
        super(bindingComponent, view, localFieldCount);
        this.backButton = imageView;
        this.flashButton = imageView2;
        this.scannerLayout = constraintLayout;
        this.barcodeView = decoratedBarcodeView;
    }

    public abstract void setViewModel(ActivationDataViewModel activationDataViewModel);

    /**
     * Declared after the constructor, yet Java still requires it to be assigned there, as a final
     * field.
     */
    public final ConstraintLayout scannerLayout;
}
