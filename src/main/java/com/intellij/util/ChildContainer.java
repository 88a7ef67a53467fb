/*
 * A Displayable that exposes its nested Displayable children as an array.
 */
package com.intellij.util;

public interface ChildContainer extends Displayable{
    public Displayable[] getChildren();
}
