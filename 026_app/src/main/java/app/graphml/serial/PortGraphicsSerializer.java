/*
 * Reads a port graphics element into a NodePort. The configuration attribute is required and set
 * directly. An unknown configuration is passed to the object looked up under the cached class,
 * which GraphmlIOHandler fills with ConfigurationResolver. An optional selected flag is applied
 * last.
 */
package app.graphml.serial;

import app.editor.NodePort;
import l.k.l.input.GraphmlParseException;
import l.k.l.input.ParseContext;

import org.w3c.dom.Node;

public class PortGraphicsSerializer extends ConfigurableElementSerializer {
	static Class configurationApplierClass;

	public String getElementName() {
		return "portgraphics";
	}

	public void parseGraphics(NodePort node, Node data, ParseContext context) throws GraphmlParseException {
		Node n = data.getAttributes().getNamedItem("configuration");
		if (n == null) {
			throw new GraphmlParseException(
							"Missing attribute configuration for element Graphics.");
		}
		// setConfiguration signals an unknown name with IllegalArgumentException; with no
		// registered resolver this becomes a GraphmlParseException that keeps the cause.
		try {
			node.setConfiguration(n.getNodeValue());
		} catch (IllegalArgumentException ex) {
			Class clazz;

			if (configurationApplierClass == null) {
				clazz = configurationApplierClass
								= loadClass("l.k.l.r.W");
			} else {
				clazz = configurationApplierClass;
			}
			W applier = (W)context.
							lookup(clazz);
			if (applier != null) {
				applier.applyConfiguration(node, data, context);
			} else {
				throw new GraphmlParseException("Unknown configuration "
								+ n.getNodeValue(), ex);
			}
		}
		n = data.getAttributes().getNamedItem("selected");
		if (n != null) {
			// Boolean.valueOf is true only for "true" in any letter case, so "TRUE" selects the
			// port while "yes" or "1" leaves it unselected.
			node.setSelected(Boolean.valueOf(n.getNodeValue()).booleanValue());
		}
	}

	static Class loadClass(String class_) {
		try {
			return Class.forName(class_);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
