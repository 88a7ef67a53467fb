package app.svg;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.Writer;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import app.graph.edit.Context;
import app.graph.edit.Handle;
import app.graph.edit.LayeredPainter;

/**
 * A painter that paints nodes and edges into an svg document and
 * additionally allows subclasses to add information about labels/nodes/edges.
 */
public class SvgPainterBase extends LayeredPainter {
  /**
   * Must be set before painting; every document and group access goes through it.
   */
  private SvgContext context;

  public void setContext( SvgContext context ) {
    this.context = context;
  }

  protected SvgContext getContext() {
    return context;
  }

  protected Document getDocument() {
    return getContext().getDocument();
  }

  /**
   * Returns the top level group element.
   * @return the top level group element.
   */
  protected Element getTopGroup() {
    // New graphics are appended to this element.
    return getContext().getGraphics().getTopLevelGroup( false );
  }

  /**
   * Sets the specified element as new top level group element.
   * @param elem the element to set as top level group element.
   */
  protected void setTopLevelGroup2( final Element elem ) {
    getContext().getGraphics().setTopLevelGroup( elem );
  }

  /**
   * Creates an element for the specified name using the document
   * returned by {@link #getDocument()}.
   * @param name the element name to create
   * @return Returns the created element.
   */
  protected Element createElement2( final String name ) {
    return getDocument().createElement( name );
  }

  /**
   * Creates a new cdata section that holds the specified data.
   * @param data cdata section content
   * @return the Node representing the created cdata section.
   */
  protected CDATASection createCdataSection( final String data ){
    return getDocument().createCDATASection(data);
  }

  /**
   * Wraps the specified node. This method removes <code>toWrap</code> from
   * its parent, adds it to <code>wrapper</code> and appends
   * <code>wrapper</code> to the former parent of <code>toWrap</code>.
   * @param wrapper the node to insert.
   * @param toWrap the node to wrap.
   */
  protected void wrapNode( final Node wrapper, final Node toWrap ) {
    final Node parent = toWrap.getParentNode();
    // The wrapper is appended at the end of the former parent, so toWrap ends up last among its
    // siblings rather than at its old position.
    parent.removeChild( toWrap );
    wrapper.appendChild( toWrap );
    parent.appendChild( wrapper );
  }

  /**
   * Moves all children of node <code>from</code> into node <code>to</code>.
   * At the end of this method, node <code>to</code> is the single child of
   * node <code>from</code>.
   * @param to    the receiving parent node.
   * @param from  the donating parent node.
   */
  protected void moveChildrenInto( final Node to, final Node from ) {
    Node child;
    // Example: with from holding [a, b], afterwards to holds [a, b] and from holds only [to].
    while ( (child = from.getFirstChild()) != null ) {
      from.removeChild( child );
      to.appendChild( child );
    }
    from.appendChild( to );
  }

  /**
   * Adds the specified element into the def section of the svg document.
   * @param node  the definition element to add.
   */
  protected void registerDefinition( final Element node ) {
    getContext().getGraphics()
    .getDOMTreeManager().addOtherDef( node );
  }

  /**
   * Writes the specified node into the given writer.
   * @param node    the node to write
   * @param out     the stream to write to.
   * @throws java.io.IOException if an I/O error occurs.
   */
  protected void writeNode( final Node node, final Writer out ) throws IOException {
    getContext().write( node, out );
  }

  public void drawItem( final Graphics2D graphics, final Handle item ) {
    // a clip that contains the whole item is removed while painting
    final Shape clp = graphics.getClip();
    // A null clip already means unclipped. The clip is dropped only when it fully contains the
    // item, and it is put back after painting.
    if ( clp != null && clp.contains( nodeBounds( item ) ) ) {
      graphics.setClip( null );
    }
    item.paint( graphics );
    graphics.setClip( clp );
  }

  public void drawItemSloppy( final Graphics2D graphics, final Handle item ) {
    final Shape clp = graphics.getClip();
    // Same clip handling as drawItem, for sloppy painting.
    if ( clp != null && clp.contains( nodeBounds( item ) ) ) {
      graphics.setClip( null );
    }
    item.paintSloppy( graphics );
    graphics.setClip( clp );
  }

  public void drawEdge( final Graphics2D graphics, final Context edge ) {
    // a clip that contains the whole edge is removed while painting
    final Shape clp = graphics.getClip();
    // The clip is dropped only when it holds the whole edge, and it is restored afterwards.
    if ( clp != null && clp.contains( edgeBounds( edge ) ) ) {
      graphics.setClip( null );
    }
    edge.paint( graphics );
    graphics.setClip( clp );
  }

  public void drawEdgeSloppy( final Graphics2D graphics, final Context edge ) {
    final Shape clp = graphics.getClip();
    if ( clp != null && clp.contains( edgeBounds( edge ) ) ) {
      graphics.setClip( null );
    }
    edge.paintSloppy( graphics );
    graphics.setClip( clp );
  }

  private static Rectangle2D nodeBounds( final Handle item ) {
    final Rectangle2D.Double r = item.getBounds();
    // Selected nodes grow by 10 on each side; a 100x50 box at (0,0) becomes (-10,-10,120,70).
    if ( item.isSelected() ) {
      r.setFrame(
              r.getX() - 10,
              r.getY() - 10,
              r.getWidth() + 20,
              r.getHeight() + 20
      );
    }
    item.unionBounds( r );
    return r;
  }

  private static Rectangle2D edgeBounds( Context edge ) {
    // Starts as an empty rectangle with negative size for unionBounds to fill.
    final Rectangle2D.Double r = new Rectangle2D.Double( 0, 0, -1, -1 );
    edge.unionBounds( r );
    return r;
  }
}
