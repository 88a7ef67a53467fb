package app.graphml.labels;

import org.w3c.dom.Node;

import app.graph.edit.Canvas;
import app.graphml.input.GraphMLParseException;
import app.graphml.input.ParseContext;
import app.types.TypeInfo;
import app.types.TypeInfos;

/**
 * Parses the "portuserdata" user data from GraphML.
 */
public class PortUserDataReader extends AbstractUserDataReader {

  public String getDataKey() {
    return "portuserdata";
  }

  /**
   * Sets the user data only when parsing returns a non-null value. A null result leaves any user
   * data already on the canvas unchanged.
   */
  public void populate(final Canvas canvas, final Node node, final ParseContext context) throws GraphMLParseException {
      final Object data = UserDataParser.parse(node, context, getDataType());
      if (data != null) {
        canvas.setUserData(data);
      }
    }

  /**
   * Returns the type information which is used to parse the contents of the
   * port user data element.
   * @return the type information which is used to parse the contents of the
   * port user data element.
   */
  protected TypeInfo getDataType() {
    // Subclasses can override this to change how the element contents are parsed.
    return TypeInfos.defaultType();
  }
}
