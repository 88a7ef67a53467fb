/*
 * Reads and writes two GraphML elements in one fixed namespace: one holds the five numeric
 * attributes of an AutoRotationLabelModel, the other the ratio and segment of an
 * AutoRotationLabelModelParameter. parse looks at the context's current node and, if it is an
 * element of that namespace with one of the two local names, builds the matching object from its
 * attributes and adds it to the context. write does the reverse for the context's object and marks
 * it handled. Both methods share the element names, the attribute names and the namespace string.
 * If one side renames an attribute and the other does not, reading it back silently falls back to
 * the default.
 */
package app.editor;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import app.io.graphml.input.GraphMLParser;
import app.io.graphml.input.ParseException;
import app.io.graphml.input.ParsingContext;
import app.io.graphml.output.GraphMLSerializer;
import app.io.graphml.output.SerializationException;
import app.io.graphml.output.WritingContext;
import app.io.graphml.output.XmlWriter;

/**
 * Provides GraphML serialization and parsing for <code>AutoRotationLabelModel</code>
 * and <code>AutoRotationLabelModelParameter</code>.
 */
public final class AutoRotationLabelModelSerializer implements GraphMLSerializer, GraphMLParser {

    /**
     * These local names are what write emits and what parse matches. They differ from the Java
     * class names, so stored files depend on these exact strings.
     */
    private static final String MODEL_NAME = "AutoRotationSliderEdgeLabelModel";
    private static final String PARAMETER_NAME = "AutoRotationSliderEdgeLabelModelParameter";

    /**
     * Checks that the parsing context has the appropriate <code>AutoRotationLabelModel</code>
     * or <code>AutoRotationLabelModelParameter</code> node and parses the associated
     * values. Missing or malformed values are replaced by defaults.
     *
     * @param context the ParsingContext
     */
    public void parse(final ParsingContext context) throws ParseException {
        final Node node = context.getCurrentNode();
        // Non-element nodes and elements from any other namespace return at once without adding an
        // object to the context.
        if (node.getNodeType() != Node.ELEMENT_NODE || !"http://www.vendor.example/xml/graphml".equals(node.getNamespaceURI()))
            return;
        final String name = node.getLocalName();

        // A matching namespace with any other local name also falls through both branches and adds
        // nothing.
        if (MODEL_NAME.equals(name)) {
            final NamedNodeMap nnm = node.getAttributes();

            // Every attribute follows the same pattern: if it is absent, or Double.parseDouble
            // rejects it, the default is used. For example, anchorRatioX="abc" gives 0.5. Strings
            // that Double.parseDouble accepts, such as "NaN" or "Infinity", pass through
            // unchanged, and so does surrounding whitespace, which it trims.
            final Node anchorx_value = nnm.getNamedItem("anchorRatioX");
            double anchorx = 0.5d;
            if (anchorx_value != null) {
                try {
                    anchorx = Double.parseDouble(anchorx_value.getNodeValue());
                } catch (NumberFormatException ex) {
                    anchorx = 0.5d;
                }
            }
            final Node anchory_value = nnm.getNamedItem("anchorRatioY");
            double anchory = 0.5d;
            if (anchory_value != null) {
                try {
                    anchory = Double.parseDouble(anchory_value.getNodeValue());
                } catch (NumberFormatException ex) {
                    anchory = 0.5d;
                }
            }

            // angle and distance default to 0.0 and density to 1.0, again used both when the
            // attribute is missing and when it is malformed.
            final Node angle_value = nnm.getNamedItem("angle");
            double angle = 0.0d;
            if (angle_value != null) {
                try {
                    angle = Double.parseDouble(angle_value.getNodeValue());
                } catch (NumberFormatException ex) {
                    angle = 0.0d;
                }
            }
            final Node density_value = nnm.getNamedItem("density");
            double density = 1.0d;
            if (density_value != null) {
                try {
                    density = Double.parseDouble(density_value.getNodeValue());
                } catch (NumberFormatException ex) {
                    density = 1.0d;
                }
            }
            final Node distance_value = nnm.getNamedItem("distance");
            double distance = 0.0d;
            if (distance_value != null) {
                try {
                    distance = Double.parseDouble(distance_value.getNodeValue());
                } catch (NumberFormatException ex) {
                    distance = 0.0d;
                }
            }

            // The model is created only after all five values are settled, so a bad attribute
            // never aborts parsing. It only changes that one value.
            final AutoRotationLabelModel model = new AutoRotationLabelModel();
            model.setAnchorRatioX(anchorx);
            model.setAnchorRatioY(anchory);
            model.setAngle(angle);
            model.setDensity(density);
            model.setDistance(distance);
            // Adding the built object to the context is the only way the result leaves parse;
            // nothing is returned.
            context.addObject(model);
        } else if (PARAMETER_NAME.equals(name)) {
            final NamedNodeMap nnm = node.getAttributes();
            final Node ratio_value = nnm.getNamedItem("ratio");
            double ratio = 0.5d;
            if (ratio_value != null) {
                try {
                    ratio = Double.parseDouble(ratio_value.getNodeValue());
                } catch (NumberFormatException ex) {
                    ratio = 0.5d;
                }
            }
            final Node segment_value = nnm.getNamedItem("segment");
            // segment is read with Integer.parseInt, so a value such as "2.0" or " 2" fails and
            // falls back to -1, while ratio accepts any decimal form.
            int segment = -1;
            if (segment_value != null) {
                try {
                    segment = Integer.parseInt(segment_value.getNodeValue());
                } catch (NumberFormatException ex) {
                    segment = -1;
                }
            }
            // The parameter takes its values through the constructor in the order ratio, then
            // segment.
            final AutoRotationLabelModelParameter parameter = new AutoRotationLabelModelParameter(ratio, segment);
            context.addObject(parameter);
        }
    }

    /**
     * If the object to write is an <code>AutoRotationLabelModel</code> or
     * an <code>AutoRotationLabelModelParameter</code> the values of this model will
     * be written as xml-attributes to the node's context.
     *
     * @param context the WritingContext to write the values to
     * @see AutoRotationLabelModel
     * @see AutoRotationLabelModelParameter
     */
    public void write(WritingContext context) throws SerializationException {
        // The object comes from the context; write takes no object argument.
        final Object o = context.getObject();

        // The model check runs first. An object matching neither type writes nothing and leaves
        // the handled flag untouched.
        if (o instanceof AutoRotationLabelModel) {
            final AutoRotationLabelModel model = ((AutoRotationLabelModel) o);

            final XmlWriter writer = context.getWriter();
            // This is the same namespace that parse requires, so an element written here is
            // recognised when it is read back.
            writer.writeStartElement(MODEL_NAME, "http://www.vendor.example/xml/graphml");
            writer.writeAttribute("anchorRatioX", model.getAnchorRatioX());
            writer.writeAttribute("anchorRatioY", model.getAnchorRatioY());
            writer.writeAttribute("angle", model.getAngle());
            writer.writeAttribute("density", model.getDensity());
            writer.writeAttribute("distance", model.getDistance());
            writer.writeEndElement();

            // Handled is set only after the element has been fully written and closed.
            context.setHandled(true);
        } else if (o instanceof AutoRotationLabelModelParameter) {
            final AutoRotationLabelModelParameter parameter = (AutoRotationLabelModelParameter) o;

            final XmlWriter writer = context.getWriter();
            writer.writeStartElement(PARAMETER_NAME, "http://www.vendor.example/xml/graphml");
            writer.writeAttribute("ratio", parameter.getRatio());
            writer.writeAttribute("segment", parameter.getSegment());
            writer.writeEndElement();

            context.setHandled(true);
        }
    }
}
