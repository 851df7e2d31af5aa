// Stand-in for a renamed androidx.core view interface that no package serves; BaseConstraintLayout only implements it.
package androidx.core.view;

public interface p0_2 {
}
