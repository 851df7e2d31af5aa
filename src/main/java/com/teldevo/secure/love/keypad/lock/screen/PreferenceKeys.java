/*
 * Holds the shared-preferences file name "sharePreference" in a mutable static field.
 */
package com.teldevo.secure.love.keypad.lock.screen;

public abstract class PreferenceKeys {

    public static String preferenceFileName = "sharePreference";

}
