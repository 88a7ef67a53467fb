package app.editor;

import java.awt.geom.Rectangle2D;

import app.geom.Bounds;
import app.geom.Material;
import app.model.EdgeLabel;
import app.model.EdgePath;
import app.model.LayoutModel;
import app.model.NodeBounds;
import app.model.NodePort;
import app.shape.MoveSupport;
import app.shape.ShapeBatch;
import app.shape.ShapeComponent;

/**
 * Holds connector settings in its own fields and forwards each change to the delegate once one
 * exists; settings made before a delegate exists are copied into it by initialize.
 */
public class ConnectorShape implements ShapeComponent
{
	private static final boolean	FLAG_ONE	= true;

	private static final boolean	FLAG_TWO	= true;

	private static final long	DEFAULT_LENGTH	= 300;

	private app.graph.Point2 		origin;

	private boolean 		hidden;

	private boolean 		fixed;

	private long			length;

	private boolean		movable;

	private boolean		editable;

	private boolean		sticky;

	private ConnectorDelegate	delegate;

	/**
	 * Creates a new instance of ConnectorShape 
	 */
	public ConnectorShape()
	{
		// Defaults: length 300, and movable, editable and sticky on; hidden and fixed start false
		// and origin starts null.
		length = DEFAULT_LENGTH;
		movable = FLAG_ONE;
		editable = FLAG_ONE;
		sticky = FLAG_TWO;
	}

	/**
	 * Creates a new instance of ConnectorShape and creates its delegate
	 * for the given view and model.
	 */
	public ConnectorShape(GraphView view,LayoutModel model)
	{
		// this() must run first so the defaults are in place before initialize copies them into
		// the new delegate.
		this();
		initialize(view,model);
	}

	/**
	* Call this method to get the current value of <b>movable</b>
	* parameter.
	* @return boolean True if parameter is set. False otherwise.
	*/
	public boolean isMovable()
	{
		return movable;
	}

	/**
	* Call this method to set the <b>movable</b> parameter.
	* @param movable a <code>boolean</code> value
	*/
	public void setMovable(boolean movable)
	{
		this.movable = movable;
		if (delegate != null)
			delegate.setMovable(movable);
	}

	/**
	* Call this method to get the current <b>length</b> of connector.
	* @return long connector length.
	*/
	public long getLength()
	{
		return length;
	}

	/**
	*	Call this method to set connector length.
	*/
	public void setLength(long length)
	{
		this.length = length;
		if (delegate != null)
			delegate.setLength(length);
	}

	/**
	*	Call this method to get the connector
	* origin.
	* @return app.graph.Point2
	*/
	public app.graph.Point2 getOrigin()
	{
		return origin;
	}

	/**
	* Call this method to set the connector
	* origin.
	* @param origin app.graph.Point2
	*/
	public void setOrigin(app.graph.Point2 origin)
	{
		this.origin = origin;
		if (delegate != null)
			delegate.setOrigin(origin);
	}

	/**
	* Call this method to determine if the <b>hidden</b> parameter
	* of current connector is set or not.
	* @return boolean
	*/
	public boolean isHidden()
	{
		return hidden;
	}

	/**
	 * Call this method to set the <b>hidden</b> parameter.
	 * @param hidden <code>boolean</code>
	 */
	public void setHidden(boolean hidden)
	{
		this.hidden = hidden;
		if (delegate != null)
			delegate.setHidden(hidden);
	}

	public void update()
	{
		if (delegate != null)
			delegate.update();
	}

	/**
	 * Grows rect in place to cover all node boxes, port boxes, edge end points, bend points and
	 * label boxes, and returns the same object. A negative width marks rect as empty, so the first
	 * node's box replaces it instead of being merged with it.
	 */
	protected Rectangle2D computeBounds(app.graph.Solver solver,LayoutModel model, Rectangle2D rect)
	{
		// compute all nodes bounds
		app.graph.NodeCursor it = solver.nodes();
		NodeBounds nb;
		while (it.ok()) {
			nb = model.getNodeBounds(it.node());
			// compute node bounding box
			if (rect.getWidth() < 0)
				rect.setFrame(nb.getX(), nb.getY(), nb.getWidth(), nb.getHeight());
			rect.add(nb.getX(), nb.getY());
			rect.add(nb.getX() + nb.getWidth(), nb.getY() + nb.getHeight());
			// iterate over all node ports
			NodePort[] nps = model.getPorts(it.node());
			if (nps != null && nps.length > 0)
				for (int j = 0; j < nps.length; j++) {
					// compute coordinates of port
					Bounds port = nps[j].getModel().place(nps[j].getShape().getSize(), nb,
							nps[j].getParameter()).getBounds();
					rect.add(port.x, port.y);
					rect.add(port.x + port.width, port.y + port.height);
				}

			// Advance only after ports are handled; leaving this out makes the loop never end.
			it.next();
		}
		// compute all bend points bounds
		app.graph.EdgeCursor edges = solver.edges();
		EdgeLabel[] lbs;
		EdgePath eS;
		NodeBounds sourceBnd;
		NodeBounds targetBnd;
		while (edges.ok()) {
			lbs = model.getLabels(edges.edge());
			eS = model.getPath(edges.edge());
			sourceBnd = model.getNodeBounds(edges.edge().source());
			targetBnd = model.getNodeBounds(edges.edge().target());
			// add source point
			rect.add(sourceBnd.getX() + sourceBnd.getWidth() * 0.5 + eS.getSourcePoint().x,
					sourceBnd.getY() + sourceBnd.getHeight() * 0.5 + eS.getSourcePoint().y);
			// add target point
			rect.add(targetBnd.getX() + targetBnd.getWidth() * 0.5 + eS.getTargetPoint().x,
					targetBnd.getY() + targetBnd.getHeight() * 0.5 + eS.getTargetPoint().y);
			// iterate over bend points
			for (int i = 0; i < eS.pointCount(); i++) {
				// Bend points are added as they are, unlike the end points, which are shifted by
				// the node centre.
				Material bp = eS.getPoint(i);
				rect.add(bp.x, bp.y);
			}

			// iterate over all edge labels
			if (lbs != null && lbs.length > 0)
				for (int j = 0; j < lbs.length; j++) {
					// recalculate label position
					Bounds lb = lbs[j].getModel().place(
							lbs[j].getShape().getSize(), eS, sourceBnd, targetBnd,
							lbs[j].getParameter()).getBounds();
					rect.add(lb.x, lb.y);
					rect.add(lb.x + lb.width, lb.y + lb.height);
				}

			// Advance only after labels are handled; leaving this out makes the loop never end.
			edges.next();
		}

		return rect;
	}

	public void setZoom(double zoom)
	{
		if (delegate != null)
			delegate.setZoom(zoom);
	}

	/**
	 * Dropping the delegate makes later setters update only the fields, and a second call does
	 * nothing.
	 */
	public void dispose()
	{
		if (delegate != null) {
			delegate.dispose();
			delegate = null;
		}
	}

	/**
	 * Does nothing until a delegate exists, since view and context come from it; a movable
	 * connector is added wrapped by MoveSupport.
	 */
	public void apply()
	{
		if (delegate != null) {
			GraphView gm = delegate.view;
			ShapeContext cxt = delegate.context;
			ShapeBatch batch = new ShapeBatch();
			batch.setView(gm);
			batch.setContext(new ContextBinding(this,
					cxt));
			if (this.movable) {
				batch.add(MoveSupport.wrap(this));
			} else {
				batch.add(this);
			}
		}
	}

	/**
	 * initialize must come first because apply reads the delegate it creates.
	 */
	public void attach(GraphView graph,LayoutModel model)
	{
		// create a delegate and register with graph
		initialize(graph,model);
		apply();
	}

	/**
	 * Pushes every current setting into a fresh delegate; a new setting needs a line here as well
	 * as forwarding in its setter.
	 */
	protected void initialize(GraphView graph,LayoutModel model)
	{
		delegate = new ConnectorDelegate(graph,model,this);
		delegate.setFixed(isFixed());
		delegate.setOrigin(getOrigin());
		delegate.setMovable(this.isMovable());
		delegate.setLength(this.getLength());
		delegate.setHidden(this.isHidden());
		delegate.setSticky(this.isSticky());
		delegate.setEditable(this.isEditable());
	}

	/**
	* Call this method to determine if the parameter <b>fixed</b>
	* in the associated <code>ConnectorShape</code> instance
	* is <i>true</i> or <i>false</i>.
	* @return boolean
	*/
	public boolean isFixed()
	{
		return fixed;
	}

	/**
	* Call this method to mark the associated <code>ConnectorShape</code>
	* instance as <i>fixed</i>.
	* @param b boolean
	*/
	public void setFixed(boolean b)
	{
		fixed = b;
		if (delegate != null)
			delegate.setFixed(b);
	}

	/**
	*	Returns <i>true</i> if current connector
	* is <i>sticky</i>.
	*/
	public boolean isSticky()
	{
		return sticky;
	}

	/**
	* Call this method to set the <b>sticky</b>
	* parameter of associated connector.
	*/
	public void setSticky(boolean sticky)
	{
		this.sticky = sticky;
		if ( delegate != null )
			delegate.setSticky(sticky);
	}

	public boolean isEditable()
	{
		return editable;
	}

	public void setEditable(boolean editable)
	{
		this.editable = editable;
		if ( delegate != null )
			delegate.setEditable(editable);
	}
}
