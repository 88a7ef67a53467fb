/*
 * Declares no members, so it serves only as a public type.
 */
package com.intellij.ide.o.i;

public class oa {
}
