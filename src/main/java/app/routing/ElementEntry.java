/*
 * Mutable pair of a Swing text Element and a String, both initially null.
 */
package app.routing;

import javax.swing.text.Element;

final class ElementEntry {
  Element element;
  String text;
}
