/*
 * Writes an SVG node to GraphML as an SVGModel element with one SVGContent child, and reads that
 * structure back. The serialized SVG is written as a refid to a shared resource when the context
 * supplies a resource manager, otherwise as inline text, and otherwise as an href to the model's
 * URL. Parsing tries the same three in that order. Lookup classes are loaded by name once and
 * cached in static fields.
 */
package app.svg;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.graph.edit.Handle;
import app.graphml.input.ReadContext;
import app.graphml.input.ReadException;
import app.graphml.labels.ContextProperties;
import app.graphml.labels.InputResourceManager;
import app.graphml.labels.NodeSerializerBase;
import app.graphml.labels.OutputResourceManager;
import app.graphml.labels.ResourceEntry;
import app.graphml.output.NodeSocket;
import app.graphml.output.WriteContext;
import app.graphml.output.WriteException;
import app.model.SvgModel;
import app.model.SvgNode;
import app.util.Log;

/**
 * An implementation that serializes/deserializes
 * {@link app.model.SvgNode}s
 * to/from GraphML.
 */
public class SvgGraphmlHandler extends NodeSerializerBase {
  /**
   * One shared handler built with a null argument; the same instance is passed when resources are
   * registered on write and when they are fetched on read.
   */
  private static final SvgResourceHandler emptyContext = new SvgResourceHandler( null );
  static Class svgModelClass;
  static Class contentProviderClass;
  static Class graphmlResourceClass;

  public String getName() {
    return "SVGNode";
  }

  public String getNamespaceURI() {
    return "http://www.yworks.com/xml/graphml";
  }

  public Class getNodeClass() {
    return svgModelClass == null ? (svgModelClass = loadClass( "f.f.C.P" )) : svgModelClass;
  }

  public void write( final Handle item, final NodeSocket nodeSocket, final WriteContext context ) throws WriteException {
    // The base serializer writes its part first. The SVGModel end tag is written even when the
    // node has no model, which leaves an empty element.
    super.write( item, nodeSocket, context );
    final SvgNode node = (SvgNode) item;
    final SvgModel model = node.getModel();
    nodeSocket.writeStartElement( "SVGModel", "http://www.yworks.com/xml/graphml" );
    if ( model != null ) {
      writeSvgContent( model, nodeSocket, context );
    }
    nodeSocket.writeEndElement();
  }

  private void writeSvgContent( final SvgModel model, final NodeSocket nodeSocket, final WriteContext context ) {
    // Without a context nothing is written, not even the bounds policy, so SVGModel stays empty.
    if ( context == null || model == null ) return; // cannot write any svg
    nodeSocket.writeAttribute( "svgBoundsPolicy", String.valueOf( model.getBoundsPolicy() ) );
    final OutputResourceManager contentProvider = (OutputResourceManager) context.lookup( contentProviderClass == null ? (contentProviderClass = loadClass( "w.e.f.e.f7" )) : contentProviderClass );
    ResourceEntry content = null;
    String stringContent = null;
    StringWriter writer = new StringWriter();
    // On IOException, stringContent stays null, which skips both the resource and inline branches
    // and leads to the href fallback.
    try {
      model.write( writer );
      stringContent = writer.toString();
    } catch ( IOException e ) {
      // the content is left out
    }
    if ( contentProvider != null && stringContent != null ) {
      content = contentProvider.registerResource( stringContent, emptyContext );
    }
    nodeSocket.writeStartElement( "SVGContent", "http://www.yworks.com/xml/graphml" );
    if ( content != null ) {
      nodeSocket.writeAttribute( "refid", content.getId() );
    } else if ( stringContent != null ) {
      // CRLF line breaks are normalized, so text "a\r\nb" is written as "a\nb".
      nodeSocket.writeText( stringContent.replaceAll( "\r\n", "\n" ) );
    } else {
      URL url = model.getUrl();
      if ( url != null ) {
        nodeSocket.writeAttribute( "href", url.toString() );
      }
    }
    nodeSocket.writeEndElement();
  }

  public void parse( final Handle item, final Node node, final ReadContext context ) throws ReadException {
    final SvgNode item2 = (SvgNode) item;
    super.parse( item2, node, context );
    final NodeList nodeChildren = node.getChildNodes();
    // Non-element children such as whitespace text are skipped, and an element must match both the
    // local name and the namespace.
    for ( int i = 0; nodeChildren != null && i < nodeChildren.getLength(); i++ ) {
      final Node modelNode = nodeChildren.item( i );
      if ( modelNode.getNodeType() != Node.ELEMENT_NODE ) {
        continue;
      }
      if ( "SVGModel".equals( modelNode.getLocalName() )
          && "http://www.yworks.com/xml/graphml".equals( modelNode.getNamespaceURI() ) ) {
        readSvgContent( item2, modelNode, context );
        // This is read after the content so that it applies to the model just set. A non-numeric
        // value makes Integer.parseInt throw NumberFormatException, which is not caught here.
        Node boundsPolicyAttr = modelNode.getAttributes().getNamedItem( "svgBoundsPolicy" );
        if ( boundsPolicyAttr != null ) {
          item2.getModel().setBoundsPolicy( Integer.parseInt( boundsPolicyAttr.getNodeValue() ) );
        }
      }
    }
  }

  private void readSvgContent( final SvgNode svgNode, final Node node, final ReadContext context ) throws ReadException {
    if ( context == null ) return;
    final InputResourceManager resourceProvider = (InputResourceManager) context.lookup( graphmlResourceClass == null ? (graphmlResourceClass = loadClass( "w.e.f.e.fb" )) : graphmlResourceClass );
    final NodeList modelChildren = node.getChildNodes();
    for ( int j = 0; j < modelChildren.getLength(); j++ ) {
      final Node contentNode = modelChildren.item( j );
      if ( contentNode.getNodeType() != Node.ELEMENT_NODE ) {
        continue;
      }
      if ( "SVGContent".equals( contentNode.getLocalName() )
          && "http://www.yworks.com/xml/graphml".equals( contentNode.getNamespaceURI() ) ) {
        SvgModel svgContent = null;
        final NamedNodeMap attributes = contentNode.getAttributes();
        final Node refAttr = attributes.getNamedItem( "refid" );
        // A refid is used only when the context offers a resource manager. Otherwise, or when
        // there is no refid, the first child is parsed as inline SVG text. A first child of
        // another node type, such as a CDATA section, yields no model.
        if ( refAttr != null && resourceProvider != null ) {
          svgContent = (SvgModel) resourceProvider.getResource( refAttr.getNodeValue(), emptyContext, null, context );
        } else {
          final Node textNode = contentNode.getFirstChild();
          if ( textNode != null && textNode.getNodeType() == Node.TEXT_NODE ) {
            final String stringContent = textNode.getNodeValue();
            svgContent = new SvgModel( new StringReader( stringContent ) );
          }
        }
        if ( svgContent != null ) {
          // The node receives a clone, so a model fetched by refid is not itself attached. If
          // several SVGContent elements match, the last one with content wins.
          SvgModel content2 = (SvgModel) svgContent.clone();
          svgNode.setModel( content2 );
        } else {
          final Node hrefAttr = attributes.getNamedItem( "href" );
          if ( hrefAttr != null ) {
            try {
              // This is reached only when no model was found. A malformed href raises
              // ReadException unless IGNORE_RESOURCE_ERRORS is set; in that case a warning is
              // logged and no URL is set.
              svgNode.setUrl( new URL( hrefAttr.getNodeValue() ) );
            } catch ( MalformedURLException e ) {
              if ( !ContextProperties.isSet( context, "y.io.graphml.input.DeserializationProperties.IGNORE_RESOURCE_ERRORS" ) )
                throw new ReadException( "Cannot load SVG from: " + hrefAttr.getNodeValue(),
                        e );
              else
                Log.warn( "Cannot load SVG from: " + hrefAttr.getNodeValue() );
            }
          }
        }
      }
    }
  }

  /**
   * Turns a missing class into an unchecked NoClassDefFoundError that carries the
   * ClassNotFoundException as its cause.
   */
  static  Class loadClass( final String className ) {
    try {
      return Class.forName( className );
    } catch ( ClassNotFoundException e ) {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause( e );
    }
  }
}
