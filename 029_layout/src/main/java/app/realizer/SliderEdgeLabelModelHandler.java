/*
 * Reads and writes two GraphML elements for a slider-style edge label model: one carrying the
 * model settings as SliderEdgeModelData, the other a label position as SegmentParameter. read
 * looks only at element nodes in one fixed namespace and picks the branch by local name, while
 * write picks by the runtime type of the value. Attribute names map one to one between the two
 * directions, so a name changed on one side must change on the other.
 */
package app.realizer;

import app.io.graphml.input.InputHandler;
import app.io.graphml.input.ReadContext;
import app.io.graphml.input.ReadException;
import app.io.graphml.output.ReaderRegistration;
import app.io.graphml.output.WriteContext;
import app.io.graphml.output.WriteException;
import app.io.graphml.output.XmlWriter;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class SliderEdgeLabelModelHandler implements ReaderRegistration, InputHandler
{
	private static final String ELEMENT_NAME = "AutoRotationSliderEdgeLabelModel";
	private static final String PARAMETER_NAME = "AutoRotationSliderEdgeLabelModelParameter";

	public void read( final ReadContext context ) throws ReadException
	{
		final Node node = context.getNode();
		// Only element nodes are handled; for other node types, and for elements in another
		// namespace or with an unknown local name, no result is set on the context.
		switch( node.getNodeType() )
		{
		case Node.ELEMENT_NODE:
			{
				final String namespaceUri = node.getNamespaceURI();
				if( "http://www.yworks.com/xml/graphml".equals( namespaceUri ) )
				{
					final String localName = node.getLocalName();
					if( ELEMENT_NAME.equals( localName ) )
					{
						final NamedNodeMap attributes = node.getAttributes();

						final Node anchorRatioXAttr = attributes.getNamedItem( "anchorRatioX" );
						// A missing or unparsable attribute keeps its default because the
						// NumberFormatException is swallowed; for example anchorRatioX="abc"
						// leaves 0.5.
						double anchorRatioX = 0.5;
						if( anchorRatioXAttr != null )
						{
							try
							{
								anchorRatioX = Double.parseDouble( anchorRatioXAttr.getNodeValue() );
							}
							catch( NumberFormatException e ) {
							}
						}

						final Node anchorRatioYAttr = attributes.getNamedItem( "anchorRatioY" );
						double anchorRatioY = 0.5;
						if( anchorRatioYAttr != null )
						{
							try
							{
								anchorRatioY = Double.parseDouble( anchorRatioYAttr.getNodeValue() );
							}
							catch( NumberFormatException e ) {
							}
						}

						final Node angleAttr = attributes.getNamedItem( "angle" );
						double angle = 0;
						if( angleAttr != null )
						{
							try
							{
								angle = Double.parseDouble( angleAttr.getNodeValue() );
							}
							catch( NumberFormatException e ) {
							}
						}

						final Node densityAttr = attributes.getNamedItem( "density" );
						// Density defaults to 1, while angle and distance default to 0.
						double density = 1;
						if( densityAttr != null )
						{
							try
							{
								density = Double.parseDouble( densityAttr.getNodeValue() );
							}
							catch( NumberFormatException e ) {
							}
						}

						final Node distanceAttr = attributes.getNamedItem( "distance" );
						double distance = 0;
						if( distanceAttr != null )
						{
							try
							{
								distance = Double.parseDouble( distanceAttr.getNodeValue() );
							}
							catch( NumberFormatException e ) {
							}
						}

						// The values go into a fresh data object only after every attribute is
						// parsed, so one bad attribute never aborts the read.
						final SliderEdgeModelData data = new SliderEdgeModelData();

						data.setAnchorRatioX( anchorRatioX );
						data.setAnchorRatioY( anchorRatioY );
						data.setAngle( angle );
						data.setDensity( density );
						data.setDistance( distance );

						context.setResult( data );
					}
					else if( PARAMETER_NAME.equals( localName ) )
					{
						final NamedNodeMap attributes = node.getAttributes();

						final Node ratioAttr = attributes.getNamedItem( "ratio" );
						double ratio = 0.5;
						if( ratioAttr != null )
						{
							try
							{
								ratio = Double.parseDouble( ratioAttr.getNodeValue() );
							}
							catch( NumberFormatException e ) {
							}
						}

						final Node segmentAttr = attributes.getNamedItem( "segment" );
						// Segment defaults to -1 when absent or invalid; Integer.parseInt rejects
						// decimals, so segment="2.0" also leaves -1.
						int segment = -1;
						if( segmentAttr != null )
						{
							try
							{
								segment = Integer.parseInt( segmentAttr.getNodeValue() );
							}
							catch( NumberFormatException e ) {
							}
						}

						context.setResult( new SegmentParameter(ratio, segment) );
					}
				}
			}
		}
	}

	/**
	 * Values of any other type are not written and the context is not marked handled.
	 */
	public void write( final WriteContext context ) throws WriteException
	{
		final Object value = context.getValue();
		if( value instanceof SliderEdgeModelData )
		{
			final SliderEdgeModelData data = (SliderEdgeModelData) value;
			final XmlWriter writer = context.getWriter();

			// Writes the element in the same namespace that read checks, so read recognises what
			// is written here.
			writer.writeStartElement( ELEMENT_NAME, "http://www.yworks.com/xml/graphml" );

			writer.writeAttribute( "anchorRatioX", data.getAnchorRatioX() );
			writer.writeAttribute( "anchorRatioY", data.getAnchorRatioY() );
			writer.writeAttribute( "angle", data.getAngle() );
			writer.writeAttribute( "density", data.getDensity() );
			writer.writeAttribute( "distance", data.getDistance() );

			writer.writeEndElement();

			context.setHandled( true );
		}
		else if( value instanceof SegmentParameter )
		{
			final SegmentParameter data = (SegmentParameter) value;
			final XmlWriter writer = context.getWriter();

			writer.writeStartElement( PARAMETER_NAME, "http://www.yworks.com/xml/graphml" );

			writer.writeAttribute( "ratio", data.getRatio() );
			// The segment is written as an int, matching the Integer.parseInt on the read side.
			writer.writeAttribute( "segment", data.getSegment() );

			writer.writeEndElement();

			context.setHandled( true );
		}
	}
}

//
//-----------------------------------------------------------------------------
