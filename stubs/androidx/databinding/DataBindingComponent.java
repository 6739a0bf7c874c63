// Stand-in for androidx.databinding.DataBindingComponent (generated per app by the data-binding compiler;
// no registry serves it). No binding here uses component-provided adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
