/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.intellij.ide.guest;

public class Marker {}
