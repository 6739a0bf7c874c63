/*
 * Binding for a static promo layout with no variables. The constructor finds the views, hands
 * three of them to the base class and schedules one pass; executeBindings only clears the dirty
 * bits because nothing is bound.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.selrira.consors.R;

public class PromoBinding extends PromoBaseBinding  {

    /**
     * promo_view, promo_logo_iv and textView10 go to slots 1 to 3; slot 0 is the root layout.
     */
    public static final SparseIntArray viewIds;

    static {
        SparseIntArray items = new SparseIntArray();
        viewIds = items;
        items.put(R.id.promo_view, 1);
        items.put(R.id.promo_logo_iv, 2);
        items.put(R.id.textView10, 3);
    }
    
    /**
     * Set to 0x2 by the constructor and by invalidateAll; any nonzero value makes
     * hasPendingBindings true until executeBindings clears it.
     */
    public long dirtyFlags = -1L;

    public final ConstraintLayout rootLayout;

    public PromoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, viewIds));
    }

    private PromoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {

        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (android.view.View) bindings[1]
                , (TextView) bindings[3]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
            
        @Override
        public boolean hasPendingBindings() {
            synchronized(this) {
                if (dirtyFlags != 0) {
                    return true;
                }
            }
            return false;
        }
    

            @Override
        public void executeBindings() {
            synchronized(this) {
                this.dirtyFlags = 0;
            }
        }
        
            @Override
            public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            return false;
        }

    

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
