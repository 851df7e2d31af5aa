/*
 * Holds the preferences file name that PinKeypadView opens to read the stored PIN.
 */
package com.teldevo.secure.love.keypad.lock.screen;

public abstract class PreferenceNames {

    public static String preferenceFileName = "sharePreference";

}
