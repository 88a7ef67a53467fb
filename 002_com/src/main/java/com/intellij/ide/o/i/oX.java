/*
 * Adds no members, so it behaves exactly like its superclass of.
 */
package com.intellij.ide.o.i;

class oX extends of {
}
