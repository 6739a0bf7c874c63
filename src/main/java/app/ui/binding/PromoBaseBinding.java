/*
 * Abstract binding base for a promo layout. It receives three views from its subclass and passes
 * only the binding component, root and field count up.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class PromoBaseBinding extends ViewDataBinding {
    public PromoBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView promoLogoIv
        , View promoView
        , TextView textView10
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }


    }
