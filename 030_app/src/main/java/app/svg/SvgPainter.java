package app.svg;

import java.awt.Graphics2D;
import java.util.StringTokenizer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.graph.base.Edge;
import app.graph.base.GraphNode;
import app.graph.edit.Context;
import app.graph.edit.DirtyEdge;
import app.graph.edit.GraphView;
import app.graph.edit.Handle;
import app.graph.edit.Label2;

/**
 * A painter that paints nodes and edges into an SVG document, each of them
 * into its own group element.
 */
public class SvgPainter extends SvgPainterBase {

  /**
   * Value for {@link #getPaintMode() PAINT_MODE} that indicates that nodes
   * and edges are painted without any special handling of their labels.
   */
  public final static byte MODE_PLAIN = 0;
  /**
   * Value for {@link #getPaintMode() PAINT_MODE} that indicates that the text
   * elements of labels with multiple lines are grouped after painting.
   */
  public final static byte MODE_TEXT_SPLIT = 1;
  /**
   * Value for {@link #getPaintMode() PAINT_MODE} that indicates that node
   * and edge labels are to be drawn in an individual group.
   */
  public final static byte MODE_ITEM_SEPARATE = 2;
  /**
   * Value for {@link #getPaintMode() PAINT_MODE} that indicates that node
   * and edge labels are replaced by wrapper labels while painting.
   */
  public final static byte MODE_ELEMENT_GROUP = 3;
  /**
   * Defaults to MODE_ELEMENT_GROUP. Any value other than 1, 2 or 3 takes the default branch of the
   * mode switches and paints plainly.
   */
  private byte paintMode = MODE_ELEMENT_GROUP;

  /**
   * beforePaint runs before any item is drawn, so subclass preparation is in place for the whole
   * pass.
   */
  public void paint( final Graphics2D gfx, final GraphView graph ) {
    beforePaint();
    super.paint( gfx, graph );
  }

  /**
   * Same order as paint: the hook first, then the painting.
   */
  public void paintInteractive( final Graphics2D gfx, final GraphView graph ) {
    beforePaint();
    super.paintInteractive( gfx, graph );
  }

  public void drawItem( final Graphics2D graphics, final Handle item ) {
    paintNode( graphics, item, false );
  }

  public void drawItemSloppy( final Graphics2D graphics, final Handle item ) {
    paintNode( graphics, item, true );
  }

  public void drawEdge( final Graphics2D graphics, final Context edge ) {
    paintEdge( graphics, edge, false );
  }

  public void drawEdgeSloppy( final Graphics2D graphics, final Context edge ) {
    paintEdge( graphics, edge, true );
  }

  /**
   * Each node gets its own "g" element carrying the node's id. That group becomes the top level
   * group while painting, so everything emitted for the node lands inside it. Afterwards the
   * previous group is restored, so the next item becomes a sibling.
   */
  protected void paintNode( final Graphics2D gfx, final Handle item, final boolean sloppy ) {
    final Element graph = getTopGroup();
    final Element element = createElement2( "g" );
    element.setAttribute( "id", nodeId( item.getNode() ) );
    graph.appendChild( element );
    setTopLevelGroup2( element );
    switch (getPaintMode()) {
      case MODE_TEXT_SPLIT:
        paintNodeTextSplit( gfx, item, sloppy, element );
        break;
      case MODE_ITEM_SEPARATE:
        paintNodeItemsSeparately( gfx, item, sloppy, element );
        break;
      case MODE_ELEMENT_GROUP:
        paintNodeWithStates( gfx, item, sloppy, element );
        break;
      // MODE_PLAIN and any unknown mode value paint without touching labels.
      default:
        if ( sloppy ) {
          super.drawItemSloppy( gfx, item );
        } else {
          super.drawItem( gfx, item );
        }
        break;
    }
    setTopLevelGroup2( graph );
    // The hook runs after the top group is restored and receives the complete node group.
    decorateNode( item.getNode(), element );
  }

  /**
   * For the duration of painting, every label is swapped for a wrapper built by PaintState. Labels
   * are removed from last to first, so the lower indexes stay valid during removal. Wrappers are
   * then added in the original order, so label i is always states[i]. For example, labels A,B,C
   * become A',B',C'.
   */
  private void paintNodeWithStates( final Graphics2D gfx, final Handle item, final boolean sloppy, final Element element ) {
    final int labelCount = item.getLabelCount();
    final PaintState[] states = new PaintState[labelCount];
    for ( int i = labelCount - 1; i > -1; i-- ) {
      final Label2 original = item.getLabel( i );
      states[i] = new PaintState( this, element, original );
      item.removeLabel( original );
    }
    for ( int i = 0; i < labelCount; i++ ) {
      item.addLabel( PaintState.wrapperOf( states[i] ) );
    }
    try {
      if ( sloppy ) {
        super.drawItemSloppy( gfx, item );
      } else {
        super.drawItem( gfx, item );
      }
    } finally {
      // This assumes painting neither added nor removed labels. Exactly labelCount wrappers are
      // taken off before the originals go back in order.
      for ( int i = labelCount - 1; i > -1; i-- ) {
        item.removeLabel( item.getLabel( i ) );
      }
      for ( int i = 0; i < labelCount; i++ ) {
        item.addLabel( PaintState.originalOf( states[i] ) );
      }
    }
  }

  /**
   * In sloppy mode labels get no separate groups. Otherwise the node body is drawn with all labels
   * hidden, and each label is then painted into its own "g".
   */
  private void paintNodeItemsSeparately( final Graphics2D gfx, final Handle item, final boolean sloppy, final Element element ) {
    if ( sloppy ) {
      super.drawItemSloppy( gfx, item );
    } else {
      final int labelCount = item.getLabelCount();
      final boolean states[] = new boolean[labelCount];
      // first, paint the node with its labels hidden
      for ( int i = 0; i < labelCount; i++ ) {
        final Label2 label = item.getLabel( i );
        states[i] = label.isVisible();
        label.setVisible( false );
      }
      try {
        super.drawItem( gfx, item );
      } catch ( final Throwable e ) {
        for ( int i = 0; i < labelCount; i++ ) {
          item.getLabel( i ).setVisible( states[i] );
        }
        throw e;
      }
      for ( int i = 0; i < labelCount; i++ ) {
        item.getLabel( i ).setVisible( states[i] );
      }
      // then, paint labels one by one
      for ( int i = 0; i < labelCount; i++ ) {
        final Label2 label = item.getLabel( i );
        final Element labelgroup = createElement2( "g" );
        element.appendChild( labelgroup );
        // Label graphics go into the label group. The finally block switches back to the node
        // group and decorates, even if label.paint throws.
        setTopLevelGroup2( labelgroup );
        try {
          label.paint( gfx );
        } finally {
          setTopLevelGroup2( element );
          decorateLabel( label, labelgroup );
        }
      }
    }
  }

  /**
   * This relies on the text elements under the node group appearing in label order. Each visible,
   * non-empty label must give exactly one element per line.
   */
  private void paintNodeTextSplit( final Graphics2D gfx, final Handle item, final boolean sloppy, final Element element ) {
    if ( sloppy ) {
      super.drawItemSloppy( gfx, item );
    } else {
      super.drawItem( gfx, item );
    }
    // wrap the text elements in all labels with multiple lines into separate
    // groups
    final NodeList textList = element.getElementsByTagName( "text" );
    // The elements are copied out of the live NodeList because moving them below would change that
    // list while iterating.
    final Node[] nodes = new Node[textList.getLength()];
    for ( int i = 0; i < nodes.length; i++ ) {
      nodes[i] = textList.item( i );
    }
    final int labelCount = item.getLabelCount();
    for ( int li = 0, count = 0; li < labelCount; li++ ) {
      final Label2 label = item.getLabel( li );
      // Invisible or empty labels produced no text element, so they are skipped without advancing
      // count.
      if ( label.isVisible() && !"".equals( label.getText() ) ) {
        // Empty tokens are skipped. "a\r\nb" and "a\n\nb" both count 2, and text made only of line
        // breaks counts 0 and takes the single-element branch. Example: labels "a\nb" and "c" with
        // elements t0,t1,t2 give a group around t0,t1, and t2 is decorated directly.
        final int lines = new StringTokenizer( label.getText(), "\n\r" ).countTokens();
        if ( lines > 1 ) {
          final Element labelgroup = createElement2( "g" );
          final Node parent = nodes[count].getParentNode();
          // The group is inserted where the first line was, so drawing order in the document is
          // kept.
          parent.insertBefore( labelgroup, nodes[count] );
          for ( int i = 0; i < lines; i++, count++ ) {
            parent.removeChild( (Node) nodes[count] );
            labelgroup.appendChild( nodes[count] );
          }
          decorateLabel( label, labelgroup );
        } else {
          decorateLabel( label, (Element) nodes[count++] );
        }
      }
    }
  }

  /**
   * This mirrors paintNode: a per-edge "g" with the edge id is the top group while the edge
   * paints.
   */
  protected void paintEdge( final Graphics2D gfx, final Context edge, final boolean sloppy ) {
    final Element graph = getTopGroup();
    final Element element = createElement2( "g" );
    element.setAttribute( "id", edgeId( edge.getEdge() ) );
    graph.appendChild( element );
    setTopLevelGroup2( element );
    switch (getPaintMode()) {
      case MODE_TEXT_SPLIT:
        paintEdgeTextSplit( gfx, edge, sloppy, element );
        break;
      case MODE_ITEM_SEPARATE:
        paintEdgeItemsSeparately( gfx, edge, sloppy, element );
        break;
      case MODE_ELEMENT_GROUP:
        paintEdgeWithStates( gfx, edge, sloppy, element );
        break;
      default:
        if ( sloppy ) {
          super.drawEdgeSloppy( gfx, edge );
        } else {
          super.drawEdge( gfx, edge );
        }
        break;
    }
    setTopLevelGroup2( graph );
    decorateEdge( edge.getEdge(), element );
  }

  /**
   * Same swap as for node labels. Removal runs from last to first, and re-adding in order keeps
   * edge label ie at states[ie].
   */
  private void paintEdgeWithStates( final Graphics2D gfx, final Context edge, final boolean sloppy, final Element element ) {
    final int labelCount = edge.getLabelCount();
    final EdgePaintState[] states = new EdgePaintState[labelCount];
    for ( int ie = labelCount - 1; ie > -1; ie-- ) {
      final DirtyEdge original = edge.getLabel( ie );
      states[ie] = new EdgePaintState( this, element, original );
      edge.removeLabel( original );
    }
    for ( int ie = 0; ie < labelCount; ie++ ) {
      edge.addLabel( EdgePaintState.wrapperOf( states[ie] ) );
    }
    try {
      if ( sloppy ) {
        super.drawEdgeSloppy( gfx, edge );
      } else {
        super.drawEdge( gfx, edge );
      }
    } finally {
      // The originals are put back whatever the paint mode is when painting ends.
      for ( int ie = labelCount - 1; ie > -1; ie-- ) {
        edge.removeLabel( edge.getLabel( ie ) );
      }
      for ( int ie = 0; ie < labelCount; ie++ ) {
        edge.addLabel( EdgePaintState.originalOf( states[ie] ) );
      }
    }
  }

  /**
   * Same scheme as for nodes: the edge is drawn with labels hidden, then each label goes into its
   * own group. Sloppy mode paints plainly.
   */
  private void paintEdgeItemsSeparately( final Graphics2D gfx, final Context edge, final boolean sloppy, final Element element ) {
    if ( sloppy ) {
      super.drawEdgeSloppy( gfx, edge );
    } else {
      final int labelCount = edge.getLabelCount();
      final boolean states[] = new boolean[labelCount];
      // first, paint the edge with its labels hidden
      for ( int ie = 0; ie < labelCount; ie++ ) {
        final DirtyEdge label = edge.getLabel( ie );
        states[ie] = label.isVisible();
        label.setVisible( false );
      }
      try {
        super.drawEdge( gfx, edge );
      } catch ( final Throwable e ) {
        for ( int ie = 0; ie < labelCount; ie++ ) {
          edge.getLabel( ie ).setVisible( states[ie] );
        }
        throw e;
      }
      for ( int ie = 0; ie < labelCount; ie++ ) {
        edge.getLabel( ie ).setVisible( states[ie] );
      }
      // then, paint labels one by one
      for ( int ie = 0; ie < labelCount; ie++ ) {
        final DirtyEdge label = edge.getLabel( ie );
        final Element labelgroup = createElement2( "g" );
        element.appendChild( labelgroup );
        setTopLevelGroup2( labelgroup );
        try {
          label.paint( gfx );
        } finally {
          setTopLevelGroup2( element );
          decorateEdgeLabel( label, labelgroup );
        }
      }
    }
  }

  /**
   * Same text grouping as for nodes. It depends on one text element per line of each visible,
   * non-empty label, in label order.
   */
  private void paintEdgeTextSplit( final Graphics2D gfx, final Context edge, final boolean sloppy, final Element element ) {
    if ( sloppy ) {
      super.drawEdgeSloppy( gfx, edge );
    } else {
      super.drawEdge( gfx, edge );
    }
    final int labelCount = edge.getLabelCount();
    // wrap the text elements in all labels with multiple lines into separate
    // groups
    final NodeList textList = element.getElementsByTagName( "text" );
    final Node[] nodes = new Node[textList.getLength()];
    for ( int i = 0; i < nodes.length; i++ ) {
      nodes[i] = textList.item( i );
    }
    for ( int ie = 0, count = 0; ie < labelCount; ie++ ) {
      final DirtyEdge label = edge.getLabel( ie );
      if ( label.isVisible() && !"".equals( label.getText() ) ) {
        final int lines = new StringTokenizer( label.getText(), "\n\r" ).countTokens();
        if ( lines > 1 ) {
          final Element labelgroup = createElement2( "g" );
          final Node parent = nodes[count].getParentNode();
          parent.insertBefore( labelgroup, nodes[count] );
          for ( int i = 0; i < lines; i++, count++ ) {
            parent.removeChild( (Node) nodes[count] );
            labelgroup.appendChild( nodes[count] );
          }
          decorateEdgeLabel( label, labelgroup );
        } else {
          decorateEdgeLabel( label, (Element) nodes[count++] );
        }
      }
    }
  }

  /**
   * Called once per node with its finished group element.
   */
  protected void decorateNode( final GraphNode node, final Element graphics ) {
    //sub classes may override
  }

  protected void decorateLabel( final Label2 label, final Element graphics ) {
    //sub classes may override
  }

  protected void decorateEdge( final Edge edge, final Element graphics ) {
    //sub classes may override
  }

  /**
   * Called with the label's group, or with its single text element in MODE_TEXT_SPLIT.
   */
  protected void decorateEdgeLabel( final DirtyEdge label, final Element graphics ) {
    //sub classes may override
  }

  /**
   * Called at the start of both paint and paintInteractive.
   */
  protected void beforePaint() {
    //sub classes may override
  }

  /**
   * Returns the id that is set on the group element that holds the graphics
   * of the specified node.
   *
   * @param node    The node associated with the id to retrieve.
   * @return the id for the group element of the given node.
   */
  protected String nodeId( final GraphNode node ) {
    // For node index 5 this gives "y.node.5".
    return new StringBuffer().append( "y.node." ).append( node.index() ).toString();
  }

  /**
   * Returns the id that is set on the group element that holds the graphics
   * of the specified edge.
   *
   * @param edge    The edge associated with the id to retrieve.
   * @return the id for the group element of the given edge.
   */
  protected String edgeId( final Edge edge ) {
    // For edge index 0 this gives "y.edge.0".
    return new StringBuffer().append( "y.edge." ).append( edge.index() ).toString();
  }

  /**
   * Returns the mode that controls how this painter handles labels.
   *
   * @return One of the values:
   *         <ul>
   *         <li>{@link #MODE_PLAIN}</li>
   *         <li>{@link #MODE_TEXT_SPLIT}</li>
   *         <li>{@link #MODE_ITEM_SEPARATE}</li>
   *         <li>{@link #MODE_ELEMENT_GROUP}</li>
   *         </ul>
   *         Default is <code>MODE_ELEMENT_GROUP</code>.
   */
  public byte getPaintMode() {
    return paintMode;
  }

  /**
   * Switches the behaviour of this painter.
   *
   * @param paintMode one of the following:
   *                  <ul>
   *                  <li>{@link #MODE_PLAIN}</li>
   *                  <li>{@link #MODE_TEXT_SPLIT}</li>
   *                  <li>{@link #MODE_ITEM_SEPARATE}</li>
   *                  <li>{@link #MODE_ELEMENT_GROUP}</li>
   *                  </ul>
   */
  public void setPaintMode(final byte paintMode) {
    // The value is not checked; anything outside 0..3 behaves like MODE_PLAIN.
    this.paintMode = paintMode;
  }
}
