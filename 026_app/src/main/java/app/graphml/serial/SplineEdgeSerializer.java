/*
 * Names the SplineEdge element and its namespace for edge realizer serialization. It also reports
 * the serialized class, loaded by name on first request and cached in a static field.
 */
package app.graphml.serial;

public class SplineEdgeSerializer extends EdgeRealizerSerializerBase {
	static Class splineEdgeClass;

  public String getName() {
    return "SplineEdge";
  }

  public String getNamespaceURI() {
    return "http://www.yworks.com/xml/graphml";
  }

  public Class getSerializedClass() {
		Class clazz;

		if (splineEdgeClass == null) {
			clazz = splineEdgeClass
							= loadClass("l.g.lA");
		} else {
			clazz = splineEdgeClass;
		}
    return clazz;
  }


	static Class loadClass(String class_) {
		try {
			return Class.forName(class_);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
