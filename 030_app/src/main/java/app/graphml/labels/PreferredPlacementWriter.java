package app.graphml.labels;

import app.graphml.output.GraphMLWriteException;
import app.graphml.output.WriteContext;
import app.graphml.output.WriteEvent;
import app.graphml.output.WriteHandler;
import app.graphml.output.XmlWriter;
import app.layout.PreferredPlacementDescriptor;

/**
 * A {@link WriteHandler} to serialize the placement information of a
 * {@link PreferredPlacementDescriptor} to GraphML.
 */
public class PreferredPlacementWriter implements WriteHandler {
  
  /**
   * Joins the names of several set flags. For example, a placement of 3 becomes "source|target".
   */
  private static final String SEPARATOR = "|";

  /**
   * Only PreferredPlacementDescriptor items are written and marked handled. Other items are left
   * for other handlers.
   */
  public void write(final WriteEvent state) throws GraphMLWriteException {
    final Object object = state.getItem();
    if (object instanceof PreferredPlacementDescriptor) {
      writePlacement((PreferredPlacementDescriptor) object, state.getWriter(), state.getContext());
      state.setHandled( true );
    }
  }

  /**
   * Writes the placement information contained in the given
   * {@link PreferredPlacementDescriptor} instance.
   * @param placement the descriptor to read the placement hints from
   * @param writer the writer to write the placement hints to
   * @param wctx the write context
   */
  protected void writePlacement( final PreferredPlacementDescriptor placement, final XmlWriter writer, final WriteContext
          wctx ) {
    writer.writeStartElement( "PreferredPlacementDescriptor", "http://www.yworks.com/xml/graphml" );
    writer.writeAttribute( "placement", placementName( placement.getPlacementAlongEdge() ) );
    writer.writeAttribute( "side", sideName( placement.getSideOfEdge() ) );
    writer.writeAttribute( "sideReference", sideReferenceName( placement.getSideReference() ) );
    writer.writeValueAttribute( "angle", placement.getAngle() );
    writer.writeAttribute( "angleReference", angleName( placement.getAngleReference() ) );
    writer.writeAttribute( "angleRotationOnRightSide", angleRotationName( placement.getAngleRotationOnRightSide() ) );
    writer.writeAttribute( "angleOffsetOnRightSide", angleOffsetName( placement.getAngleOffsetOnRightSide() ) );
    writer.writeValueAttribute( "distance", placement.getDistanceToEdge() );

    // The frozen attribute is written only when it is true, so a missing attribute means not
    // frozen.
    if ( placement.isFrozen() ) {
      writer.writeValueAttribute( "frozen", true );
    }

    writer.writeEndElement();
  }

  /**
   * 0 maps to "anywhere". Any other value lists each set flag; for example, 5 becomes
   * "source|center".
   */
  private static String placementName(final byte placement) {
    if (placement == 0) {
      return "anywhere";
    } else {
      return flagsToString(placement,
              new byte[]{1, 2, 4, 8, 16},
              new String[]{"source", "target", "center", "source_port",
                           "target_port"}
      );
    }
  }


  /**
   * -128 is the top bit of a signed byte. Because the operands are sign-extended before the mask,
   * -64 (64 plus -128) still becomes "left|right".
   */
  private static String sideName(final byte side) {
    if (side == 0) {
      return "anywhere";
    } else {
      return flagsToString(side,
              new byte[]{32, 64, -128},
              new String[]{"on_edge", "left", "right"}
      );
    }
  }

  /**
   * There is no special case for zero here or in the following name methods, so 0 produces an
   * empty string.
   */
  private static String sideReferenceName(final byte sideRef) {
    return flagsToString(sideRef,
            new byte[]{1, 2, 4},
            new String[]{"relative_to_edge_flow", "absolute_left_in_north",
                         "absolute_right_in_north"}
    );
  }

  private static String angleName(final byte angle) {
    return flagsToString(angle,
            new byte[]{1, 2},
            new String[]{"absolute", "relative_to_edge_flow"}
    );
  }

  private static String angleRotationName(final byte rotation) {
    return flagsToString(rotation,
            new byte[]{1, 2},
            new String[]{"co", "counter"}
    );
  }

  private static String angleOffsetName( byte offset ) {
    return flagsToString(offset,
            new byte[]{1, 2},
            new String[]{"0", "180"}
    );

  }

  /**
   * Translates the specified selection into a String representation.
   *
   * @param value the set of flags
   * @param values the flag values to be checked for
   * @param names the literal representation of the flag values to be checked for
   * @return a String representation of this selection.
   */
  private static String flagsToString(final byte value,
                                      final byte[] values,
                                      final String[] names) {
    // The separator is empty until the first match, so the result never starts with "|". The names
    // array must be at least as long as values.
    String separator = "";
    final StringBuffer buffer = new StringBuffer();
    for (int i = 0, n = values.length; i < n; ++i) {
      // A flag counts only when all of its bits are present in value.
      if ((value & values[i]) == values[i]) {
        buffer.append(separator).append(names[i]);
        separator = SEPARATOR;
      }
      // When Switches.alternateFlow is set, only the first flag is tested, so at most the first
      // name can appear.
      if (Switches.alternateFlow) {
        break;
      }
    }
    return buffer.toString();
  }
}
