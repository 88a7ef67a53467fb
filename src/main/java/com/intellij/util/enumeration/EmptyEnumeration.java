/*
 * Enumeration with no elements at all. The one shared instance is reached through EMPTY, since the
 * constructor is private.
 */
package com.intellij.util.enumeration;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public final class EmptyEnumeration implements Enumeration {
  public static Enumeration EMPTY = new EmptyEnumeration();

  private EmptyEnumeration() {
  }

  public boolean hasMoreElements() {
    return false;
  }

  public Object nextElement() {
    throw new NoSuchElementException();
  }
}
