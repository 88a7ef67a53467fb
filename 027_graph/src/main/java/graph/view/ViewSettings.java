/*
 * Keeps view options locally and mirrors them into a SettingsDelegate once one exists. Every
 * setter stores its value and forwards it to the current delegate, so configure can build a fresh
 * delegate matching the stored state. Until configure runs, through the two-argument constructor
 * or initialize, attach and refresh do nothing. computeBounds separately grows a rectangle to
 * cover all node, edge and label geometry of a layout.
 */
package graph.view;

import java.awt.geom.Rectangle2D;

public class ViewSettings implements graph.anim.AnimationObject {
  private static final long DEFAULT_INTERVAL = 300L;
  private static final boolean VISIBLE_DEFAULT = true;
  private static final boolean ENABLED_DEFAULT = true;

  /**
   * Null until configure runs and again after dispose; every forwarding method checks for null
   * first.
   */
  private SettingsDelegate delegate;
  private app.reflect.Row model;
  private long interval;
  private boolean fixed;
  private boolean visible;
  private boolean enabled;
  private boolean flag;
  private boolean selectable;
  /**
   * Boxed so null can mean never set; configure only forwards a scale that was explicitly given.
   */
  private Double scale;

  public ViewSettings() {
    interval = DEFAULT_INTERVAL;
    visible = true;
    enabled = true;
    selectable = true;
  }

  public ViewSettings(final DrawingContext context, final graph.layout.GraphLayout s) {
	this();
	configure(context, s);
  }

  public void dispose() {
	if (delegate != null) {
	  delegate.dispose();
	  delegate = null;
	}
  }
  
  public void initialize(DrawingContext context, graph.layout.GraphLayout s) {
	configure(context, s);
	attach();
  }
  
  /**
   * Builds an animation group from the delegate's context and a refresher for its view; a visible
   * instance joins in wrapped form and returns early, otherwise the instance itself is added.
   */
  public void attach() {
	if (delegate != null) {
	  DrawingContext context = delegate.context;
	  GraphView layer = delegate.view;
	  
	  graph.anim.AnimationGroup layerUpdater = new graph.anim.AnimationGroup();
	  layerUpdater.add(context);
	  layerUpdater.add(new ViewRefresher( this, layer ));
	  if (visible) {
		layerUpdater.add(graph.anim.AnimationFactory.wrap(this));
		return;
	  }
	  layerUpdater.add(this);
	}
  }
  
   /**
    * Replaces any existing delegate, then pushes every stored setting into it so a delegate
    * created after earlier setter calls starts in the same state.
    */
   protected void configure(final DrawingContext context, final graph.layout.GraphLayout s) {
	// create a new delegate.
	delegate = new SettingsDelegate( context, s, this );
	// Set the delegate configuration to be consistent
	// with the current configuration of this class.
	delegate.setFlag(isFlagged());
	delegate.setModel(getModel());
	delegate.setVisible( isVisible());
	delegate.setInterval(getInterval());
	delegate.setFixed(isFixed());
	delegate.setSelectable(isSelectable());
	delegate.setEnabled(isEnabled());
	if (scale != null) {
	  delegate.setScale(scale.doubleValue());
	}
  }
  
  public boolean isFlagged() {
	return flag;
  }

  /**
   * Stored even without a delegate so a later configure picks the value up; the other setters
   * follow the same pattern.
   */
  public void setFlag(boolean flag) {
	this.flag = flag;
	if (delegate != null) {
	  delegate.setFlag(flag);
	}			
  }
  
   public boolean isSelectable() {
	return selectable;
  }

  public void setSelectable(boolean selectable) {
	this.selectable = selectable;
	if ( delegate != null ) {
	  delegate.setSelectable( selectable );
	}
  }
  
  public boolean isEnabled() {
	return enabled;
  }

  public void setEnabled(boolean enabled) {
	this.enabled = enabled;
	if (delegate != null) {
	  delegate.setEnabled( enabled );
	}
  }

  public boolean isVisible() {
	return visible;
  }

  public void setVisible(boolean visible) {
	this.visible = visible;
	if (delegate != null) {
	  delegate.setVisible(visible);
	}
  }

  public long getInterval() {
	return interval;
  }

  public void setInterval(long interval) {
	this.interval = interval;
	if (delegate != null) {
	  delegate.setInterval(interval);
	}	
  }

  public app.reflect.Row getModel() {
	return model;
  }

  public void setModel(app.reflect.Row model) {
	this.model = model;
	if (delegate != null) {
	  delegate.setModel(model);
	}	
  }

  public boolean isFixed() {
	return fixed;
  }

  public void setFixed(boolean fixed) {
	this.fixed = fixed;
	if (delegate != null) {
	  delegate.setFixed(fixed);
	}	
  }

  public void refresh() {
	if (delegate != null) {
	  delegate.refresh();
	}
  }

  protected Rectangle2D computeBounds( final app.reflect.Graph g, final graph.layout.GraphLayout s, final Rectangle2D bbox ) {
	for (app.reflect.NodeCursor nodes = g.nodes(); nodes.isValid(); nodes.advance()) {
	  graph.layout.NodeLayout nr = s.getNodeLayout(nodes.node());
	  // A negative width marks the box as empty, so the first node's frame replaces it instead of
	  // being unioned with meaningless bounds: (0,0,-1,-1) becomes (10,20,30,40) for a node there.
	  if (bbox.getWidth() < 0) {
		bbox.setFrame(nr.getX(), nr.getY(), nr.getWidth(), nr.getHeight());
	  }
	  bbox.add(nr.getX(), nr.getY());
	  bbox.add(nr.getX() + nr.getWidth(), nr.getY() + nr.getHeight());
	  // Label bounds come from each label's model placing the label's size against the node layout
	  // with its parameter.
	  graph.layout.NodeLabelLayout[] np = s.getNodeLabelLayouts(nodes.node());
	  if (np != null && np.length > 0) {
		for (int labelCnt = 0; labelCnt < np.length; labelCnt++) {
		  graph.geom.Rect lb = np[labelCnt].getModel()
			.computePlacement(np[labelCnt].getBox().getSize(),nr,np[labelCnt].getParameter())
			.getBounds();
		  bbox.add(lb.x,lb.y);
		  bbox.add(lb.x + lb.width, lb.y + lb.height);
		}
	  }
	}
	for (app.reflect.PointLayout edges = g.edges(); edges.isValid(); edges.advance()) {
	  graph.layout.EdgeLabelLayout[] eL = s.getEdgeLabelLayouts(edges.edge());
	  graph.layout.EdgeLayout ev = s.getEdgeLayout(edges.edge());
	  graph.layout.NodeLayout src = s.getNodeLayout(edges.edge().source());
	  graph.layout.NodeLayout tgt = s.getNodeLayout(edges.edge().target());
	  // Edge end points are offsets from the node's centre: a source at x 10, width 30, with point
	  // x 5 adds x 10 + 15 + 5 = 30.
	  bbox.add(src.getX() + src.getWidth() * 0.5d + ev.getSourcePoint().x,
			   src.getY() + src.getHeight() * 0.5d + ev.getSourcePoint().y);
	  bbox.add(tgt.getX() + tgt.getWidth() * 0.5d + ev.getTargetPoint().x,
			   tgt.getY() + tgt.getHeight() * 0.5d + ev.getTargetPoint().y);
	  // Bend points are added as absolute coordinates, unlike the end points.
	  for (int cp = 0; cp < ev.pointCount(); cp++) {
		graph.geom.Point p = ev.getPoint( cp );
		bbox.add(p.x, p.y);
	  }
	  if (eL != null && eL.length > 0) {
		for (int labelCnt = 0; labelCnt < eL.length; labelCnt++) {
		  graph.geom.Rect lb = eL[labelCnt].getModel()
			.computePlacement(eL[labelCnt].getBox().getSize(),ev,src,tgt,eL[labelCnt].getParameter())
			.getBounds();
		  bbox.add(lb.x,lb.y);
		  bbox.add(lb.x + lb.width, lb.y + lb.height);
		}
	  }
	}
	return bbox;
  }

  public void setScale(double scale) {
	// Kept even without a delegate so the next configure forwards it.
	this.scale = Double.valueOf(scale);
	if (delegate != null) {
	  delegate.setScale(scale);
	}
  }
}
