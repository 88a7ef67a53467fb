/*
 * Realizer serializer for the BezierEdge tag: it supplies the tag and namespace, and resolves its
 * realizer class by name on first request, caching it in a static field; an unresolvable name
 * raises NoClassDefFoundError.
 */
package app.graphml.labels;

public class BezierEdgeSerializer extends RealizerSerializerBase {

  public String getTagName() {
    return "BezierEdge";
  }

  public String getNamespace() {
    return "http://www.yworks.com/xml/graphml";
  }

  public Class getRealizerClass() {
    if (edgeClass == null) {
      edgeClass = loadClass("w.C.ec");
    }

    return edgeClass;
  }

  static Class edgeClass;

  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
