// Stand-in for the androidx data-binding runtime's DataBindingComponent (no registry serves the runtime AAR): the app's adapters are all static, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
