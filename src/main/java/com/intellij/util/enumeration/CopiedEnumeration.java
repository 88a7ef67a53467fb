/*
 * Drains the source enumeration into a Vector once, at construction, then hands out its elements.
 * Calling rewind starts a fresh pass over the same snapshot.
 */
package com.intellij.util.enumeration;

import java.util.Enumeration;
import java.util.Vector;

public class CopiedEnumeration implements Enumeration {
  private Vector items = new Vector();
  private Enumeration cursor;

  public CopiedEnumeration(Enumeration source) {
    while (source.hasMoreElements()) {
      items.add(source.nextElement());
    }
    // Sets up the first cursor; without it, hasMoreElements would hit a null cursor.
    rewind();
  }

  public void rewind() {
    cursor = items.elements();
  }
  
  public boolean hasMoreElements() {
    return cursor.hasMoreElements();
  }

  public Object nextElement() {
    return cursor.nextElement();
  }

  public int size() {
    return items.size();
  }
}
