/*
 * Declares an empty abstract class with no fields, constructors or methods.
 */
package com.teldevo.secure.love.keypad.lock.screen;

public abstract class ReservedBase {}
