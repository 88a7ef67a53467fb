/*
 * Contract for objects that read and write their state through a DOM Node.
 */
package com.intellij.util;

import org.w3c.dom.Node;

public interface DOMExternalizable {
  public void readExternal(Node element) throws OptionFormatException;
  public void writeExternal(Node element) throws UtilException;

}
