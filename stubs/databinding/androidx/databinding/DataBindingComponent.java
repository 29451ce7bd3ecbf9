// Stands in for the androidx data-binding runtime (androidx.databinding:databinding-runtime), which
// is not served here. Written from the callers in this project and in bindingcollectionadapter2.
package androidx.databinding;

/**
 * The component that carries instance binding adapters. A real build generates it per app; the
 * bindings here use static adapters only, so it is empty.
 */
public interface DataBindingComponent {
}
