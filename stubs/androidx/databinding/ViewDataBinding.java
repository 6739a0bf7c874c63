// Stand-in for androidx.databinding.ViewDataBinding (data-binding runtime; no registry serves it).
// Written from what the binding classes in app/ui/binding call.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

/** Base of the bindings: maps the views of a processed layout and runs binding passes. */
public abstract class ViewDataBinding implements Observable {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final View root;
    private final LiveData<?>[] liveDataFields;
    private final Observer<?>[] liveDataObservers;
    private final List<OnPropertyChangedCallback> callbacks = new ArrayList<>();
    private LifecycleOwner lifecycleOwner;
    private boolean rebindPosted;
    private boolean rebindWaitsForStart;

    private final Runnable rebindTask = () -> {
        rebindPosted = false;
        executePendingBindings();
    };

    private final LifecycleEventObserver startObserver = (source, event) -> {
        if (event == Lifecycle.Event.ON_START && rebindWaitsForStart) {
            rebindWaitsForStart = false;
            executePendingBindings();
        }
    };

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
        this.liveDataFields = new LiveData<?>[localFieldCount];
        this.liveDataObservers = new Observer<?>[localFieldCount];
    }

    public View getRoot() {
        return root;
    }

    public abstract boolean setVariable(int variableId, Object value);

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    protected abstract void executeBindings();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    /** Runs the pending binding pass now (on the calling thread). */
    public void executePendingBindings() {
        MAIN.removeCallbacks(rebindTask);
        rebindPosted = false;
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    /** Schedules a binding pass on the main thread; with a lifecycle owner, not before it is started. */
    protected void requestRebind() {
        if (lifecycleOwner != null
                && !lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            rebindWaitsForStart = true;
            return;
        }
        if (!rebindPosted) {
            rebindPosted = true;
            MAIN.post(rebindTask);
        }
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    /** Observes the registered LiveData fields with the new owner. */
    public void setLifecycleOwner(LifecycleOwner owner) {
        if (owner == lifecycleOwner) {
            return;
        }
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().removeObserver(startObserver);
        }
        lifecycleOwner = owner;
        if (owner != null) {
            owner.getLifecycle().addObserver(startObserver);
        }
        for (int i = 0; i < liveDataFields.length; i++) {
            LiveData<?> data = liveDataFields[i];
            if (data != null) {
                unregister(i);
                register(i, data);
            }
        }
    }

    /**
     * Keeps {@code data} as local field {@code localFieldId}; each change of its value goes to
     * onFieldChange and, if that accepts it, to a new binding pass. Returns whether the field changed.
     */
    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> data) {
        if (liveDataFields[localFieldId] == data) {
            return false;
        }
        unregister(localFieldId);
        if (data != null) {
            register(localFieldId, data);
        }
        return true;
    }

    private void register(int localFieldId, LiveData<?> data) {
        liveDataFields[localFieldId] = data;
        if (lifecycleOwner == null) {
            return;
        }
        Observer<Object> observer = value -> {
            if (onFieldChange(localFieldId, data, 0)) {
                requestRebind();
            }
        };
        liveDataObservers[localFieldId] = observer;
        ((LiveData<Object>) data).observe(lifecycleOwner, observer);
    }

    private void unregister(int localFieldId) {
        LiveData<?> old = liveDataFields[localFieldId];
        Observer<?> observer = liveDataObservers[localFieldId];
        if (old != null && observer != null) {
            ((LiveData<Object>) old).removeObserver((Observer<Object>) observer);
        }
        liveDataFields[localFieldId] = null;
        liveDataObservers[localFieldId] = null;
    }

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.remove(callback);
    }

    public void notifyPropertyChanged(int fieldId) {
        for (OnPropertyChangedCallback callback : new ArrayList<>(callbacks)) {
            callback.onPropertyChanged(this, fieldId);
        }
    }

    /**
     * Collects the views of a processed layout: the root (tag {@code layout/<name>_0}) at 0, views
     * tagged {@code binding_N} at N, and untagged views whose id is in {@code viewsWithIds} at the
     * index given there. No layout here includes another, so {@code includes} is always null.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            Object includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        Object tag = view.getTag();
        String text = tag instanceof String ? (String) tag : null;
        if (isRoot && text != null && text.startsWith("layout")) {
            bindings[0] = view;
        } else if (text != null && text.startsWith("binding_")) {
            int index = Integer.parseInt(text.substring("binding_".length()));
            if (bindings[index] == null) {
                bindings[index] = view;
            }
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            int index = viewsWithIds.get(view.getId(), -1);
            if (index >= 0 && bindings[index] == null) {
                bindings[index] = view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    protected static int safeUnbox(Integer boxed) {
        return boxed == null ? 0 : boxed;
    }

    protected static boolean safeUnbox(Boolean boxed) {
        return boxed != null && boxed;
    }

    protected static int getColorFromResource(View view, int resourceId) {
        return view.getContext().getColor(resourceId);
    }
}
