/*
 * Declares an empty checked exception type that adds nothing to Exception.
 */
package com.intellij.H.R;

public class z extends Exception
{
}
