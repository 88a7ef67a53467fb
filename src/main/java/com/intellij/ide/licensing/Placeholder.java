/*
 * Declares an empty public class with no members.
 */
package com.intellij.ide.licensing;

public class Placeholder {
}
