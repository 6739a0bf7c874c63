// Stand-in for androidx.databinding.library.R (the data-binding runtime's resources; no registry serves
// them). Its one id, dataBinding, is declared in src/main/res/values/ids.xml so that View.setTag(int, ...)
// accepts it.
package androidx.databinding.library;

public final class R {
    public static final class id {
        public static final int dataBinding = com.selrira.consors.R.id.dataBinding;
    }
}
