/*
 * Abstract ConstraintLayout base whose constructor passes null for both the context and the
 * attribute set.
 */
package app.layout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.p0_2;

public abstract class BaseConstraintLayout extends ConstraintLayout implements p0_2 {

  public static boolean enabled;

  protected BaseConstraintLayout() {
    super(null, null);
  }
}
