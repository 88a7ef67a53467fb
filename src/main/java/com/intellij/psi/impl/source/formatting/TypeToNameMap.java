/*
 * Ordered list of type-pattern to name pairs that override suggested variable names, kept as two
 * parallel vectors whose entries at one index form a pair, and saved to or read from DOM as 'pair'
 * elements with 'type' and 'name' attributes.
 */
package com.intellij.psi.impl.source.formatting;

import com.intellij.util.DOMExternalizable;
import com.intellij.util.OptionFormatException;
import com.intellij.util.UtilException;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TypeToNameMap implements DOMExternalizable {
  private Vector patterns = new Vector();
  private Vector names = new Vector();

  /**
   * Returns the name of the first matching pair in insertion order, or null. A pattern starting
   * with '*' matches by suffix, so '*Listener' matches 'java.util.EventListener'; any other
   * pattern must equal the type text exactly.
   */
  public String findName(String typeName) {
    for (int i = 0; i < patterns.size(); i++) {
      String pattern = (String)patterns.elementAt(i);
      if (pattern.startsWith("*")) {
        if (typeName.endsWith(pattern.substring(1))) return (String)names.elementAt(i);
      }
      else {
        if (typeName.equals(pattern)) return (String)names.elementAt(i);
      }
    }
    return null;
  }

  /**
   * Appends one 'pair' element per entry in order, so readExternal restores the same order
   * findName depends on.
   */
  public void writeExternal(Node parentNode) throws UtilException {
    Document document = parentNode.getOwnerDocument();
    for (int i = 0; i < patterns.size(); i++) {
      String pattern = (String)patterns.elementAt(i);
      String name = (String)names.elementAt(i);
      Element pairElement = document.createElement("pair");
      parentNode.appendChild(pairElement);
      pairElement.setAttribute("type",pattern);
      pairElement.setAttribute("name",name);
    }
  }

  /**
   * Replaces all pairs with those read from child 'pair' elements, ignoring other children, and
   * throws OptionFormatException when either attribute comes back null.
   */
  public void readExternal(Node parentNode) throws OptionFormatException {
    patterns.clear();
    names.clear();
    for (Node child = parentNode.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof Element && "pair".equals(child.getNodeName())) {
        String pattern = ((Element)child).getAttribute("type");
        String name = ((Element)child).getAttribute("name");
        if (pattern == null || name == null) throw new OptionFormatException();
        patterns.add(pattern);
        names.add(name);
      }
    }
  }
}
