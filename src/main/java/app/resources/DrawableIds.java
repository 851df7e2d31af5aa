/*
 * Holds two drawable resource id constants, assigned once in a static initializer.
 */
package app.resources;

public abstract class DrawableIds {
  public static final int iconResourceOne;
  public static final int iconResourceTwo;

  static {
    iconResourceOne = 2131231169;
    iconResourceTwo = 2131231308;
  }
}
