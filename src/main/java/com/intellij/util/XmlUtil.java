/*
 * Turns a DOM document into indented text and strips whitespace-only text nodes from a tree.
 * documentToString runs an identity transform with two-space indentation. It then escapes line
 * breaks inside double-quoted runs, so attribute values keep their newlines when parsed again.
 */
package com.intellij.util;

import java.io.CharArrayWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class XmlUtil {
  public static String documentToString (Document doc) {
    CharArrayWriter wrt = new CharArrayWriter();
    try {
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
      transformer.transform(new DOMSource(doc), new StreamResult(wrt));
      wrt.close();
    }
    catch (TransformerException ex) {}
    char[] text = wrt.toCharArray();
    boolean insideAttr = false;
    StringBuffer res = new StringBuffer();
    for (int i = 0; i < text.length; i++) {
      char c = text[i];
      // Every double quote toggles the state, including quotes in element text. For example
      // a="x\ny" becomes a="x&#10;y".
      if (c == '\"') {
        insideAttr = !insideAttr;
      }
      else if (insideAttr && c == '\n') {
        res.append ("&#10;");
        continue;
      }
      else if (insideAttr && c == '\r') {
        res.append("&#13;");
        continue;
      }
      res.append(c);
    }
    return res.toString();
  }

  public static void removeWhitespaceNodes(Node parentNode) {
    Node child = parentNode.getFirstChild();
    while(child != null) {
      // Captured before removal, because removeChild detaches the child from its siblings.
      Node nextChild = child.getNextSibling();

      if (child.getNodeType() == Node.TEXT_NODE) {
        String nodeValue = child.getNodeValue();
        boolean allWhitespace = true;
        // An empty text node passes this loop unchanged and is removed too.
        for(int i=0; i<nodeValue.length(); i++) {
          if (!Character.isWhitespace(nodeValue.charAt(i))) {
            allWhitespace = false;
            break;
          }
        }
        if (allWhitespace) {
          parentNode.removeChild(child);
          child = nextChild;
          continue;
        }
      }
      // Non-text children and text with content are recursed into. Recursing into a text node does
      // nothing, since it has no children.
      removeWhitespaceNodes(child);
      child = nextChild;
    }
  }
}
