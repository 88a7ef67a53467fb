/*
 * Deserializes node-scoped GraphML data by handing the first element child of the data node to the
 * parse context, with a lazily loaded target class. It starts inactive, does nothing on start or
 * after data is parsed, and isNodeGraphics separately tests an element's type attribute.
 */
package app.graphml.labels;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import w.e.f.input.DataScope;
import w.e.f.input.DeserializationException;
import w.e.f.input.ElementDeserializer;
import w.e.f.input.ParseContext;

public class NodeGraphicsDetector extends ElementDeserializer {

  public NodeGraphicsDetector() {
    super(DataScope.NODE);
    this.setActive(false);
  }

  /**
   * Matches the attribute name case-insensitively but the value exactly; if more than one
   * attribute matches, the last one wins, and no match gives false.
   */
  public boolean isNodeGraphics(Element element) {
    NamedNodeMap attributes = element.getAttributes();

    String type = null;
    for(int i = 0; i < attributes.getLength(); ++i) {
      Node attribute = attributes.item(i);
      if ("yfiles.type".equals(attribute.getNodeName().toLowerCase())) {
        type = attribute.getNodeValue();
      }
    }

    return type != null && "nodegraphics".equals(type);
  }

  /**
   * Only the first element child, DOM node type 1, is deserialized; text, comments and later
   * elements are ignored, and a node with no element child yields null.
   */
  protected Object parseChildNode(ParseContext context, Node node) throws DeserializationException {
    NodeList children = node.getChildNodes();
    if (children != null) {
      for(int i = 0; i < children.getLength(); ++i) {
        Node child = children.item(i);
        if (child.getNodeType() == 1) {
          if (graphicsClass == null) {
            graphicsClass = loadClass("w.C.v2");
          }

          return context.deserialize(context, child, graphicsClass);
        }
      }
    }

    return null;
  }

  protected void onDataParsed(ParseContext context, Object data, Object target) {
  }

  public void onStart(ParseContext context) {
  }

  static Class graphicsClass;

  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
