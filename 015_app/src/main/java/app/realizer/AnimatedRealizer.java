/*
 * Holds the settings for an animated layout run and mirrors each one onto a LayoutAnimator once
 * that animator exists. initialize or the two-argument constructor builds the animator from a view
 * and a layout graph, and createRealizer copies every stored setting into it. restartLayout then
 * plays this object, which is itself an Animation, through an AnimationRunner that notifies the
 * view and a LayoutAnimationListener. computeBounds works on its own: it grows a rectangle to
 * cover node boxes, edge endpoints, bend points and all label boxes of a graph.
 */
package app.realizer;

import Y.animation.Animation;
import Y.animation.AnimationFactory;
import Y.animation.AnimationRunner;
import Y.geometry.Point;
import Y.geometry.Rect;
import Y.graph.EdgeCursor;
import Y.graph.Graph;
import Y.graph.LayoutAlgorithm;
import Y.graph.NodeCursor;
import Y.layout.EdgeLabel;
import Y.layout.EdgeLayout;
import Y.layout.LayoutGraph;
import Y.layout.NodeLabel;
import Y.layout.NodeLayout;

import java.awt.geom.Rectangle2D;

public class AnimatedRealizer implements Animation
{
    private static final boolean UNUSED_FLAG = true;

    private static final boolean SECOND_UNUSED_FLAG = true;

    /**
     * Starting duration set by both constructors; setAnimationDuration can replace it.
     */
    private static final long DEFAULT_DURATION = 300L;

    private long animationDuration;
    private boolean animateLayout;
    private boolean preserveZoom;
    private boolean autoFit;
    private boolean fixed;
    private boolean sticky;
    /**
     * Null until createRealizer runs and again after dispose, so every setter and delegating
     * method checks it before forwarding.
     */
    private LayoutAnimator realizer;
    private LayoutAlgorithm layout;

    public boolean getAnimateLayout()
    {
        return this.animateLayout;
    }

    /**
     * Every setter here follows the same pattern: it stores the value and forwards it right away
     * if an animator exists. Values set before creation are copied over by createRealizer, so they
     * are not lost whichever comes first.
     */
    public void setAnimateLayout(boolean _set_animateLayout)
    {
        this.animateLayout = _set_animateLayout;
        
        if (realizer != null)
        {
            realizer.setAnimateLayout(this.animateLayout);
        }
    }

    public long getAnimationDuration()
    {
        return this.animationDuration;
    }

    public void setAnimationDuration(long _set_animationDuration)
    {
        this.animationDuration = _set_animationDuration;
        
        if (realizer != null)
        {
            realizer.setAnimationDuration(this.animationDuration);
        }
    }

    public LayoutAlgorithm getLayout()
    {
        return this.layout;
    }

    public void setLayout(LayoutAlgorithm _set_layout)
    {
        this.layout = _set_layout;
        
        if (realizer != null)
        {
            realizer.setLayout(_set_layout);
        }
    }

    public boolean getFixed()
    {
        return this.fixed;
    }

    public void setFixed(boolean _set_fixed)
    {
        this.fixed = _set_fixed;
        
        if (realizer != null)
        {
            realizer.setFixed(_set_fixed);
        }
    }

    /**
     * Does nothing before createRealizer or after dispose.
     */
    public void finishRealizer()
    {
        if (realizer != null)
        {
            realizer.finish();
        }
    }

    /**
     * Adds all geometry to the caller's rectangle and returns that same object. Node and edge
     * label boxes come from each label model's place call, so they are placed against the current
     * node or edge layout rather than read from stored positions.
     */
    protected Rectangle2D computeBounds(Graph g, LayoutGraph w, Rectangle2D bounds)
    {
        // nodes
        NodeCursor ni = g.nodes();
        while (ni.isValid())
        {
            NodeLayout wn = w.getNodeLayout(ni.node());
            // A negative width marks the rectangle as empty, so it is reset to the first node's
            // frame. For example, a start value of (0,0,-1,-1) then a node at (10,10,20,20) gives
            // (10,10,20,20) and not a box stretched back to the origin.
            if (bounds.getWidth() < 0)
                bounds.setFrame(wn.getX(),wn.getY(),wn.getWidth(),wn.getHeight());
            bounds.add(wn.getX(),wn.getY());
            bounds.add(wn.getX() + wn.getWidth(),wn.getY() + wn.getHeight());
            
            // node labels
            NodeLabel[] labels = w.getNodeLabels(ni.node());
            if ((labels != null) && (labels.length > 0))
            {
                for (int i = 0; i < labels.length; ++i)
                {
                    Rect box = labels[i].getModel().place(labels[i].getBox().getSize(), wn, labels[i].getParameter()).getBounds();
                    bounds.add(box.x,box.y);
                    bounds.add(box.x + box.width,box.y + box.height);
                }
            }
            
            ni.next();
        }
        
        
        EdgeCursor ei = g.edges();
        while (ei.isValid())
        {
            // labels
            EdgeLabel[] labels = w.getEdgeLabels(ei.edge());
            
            // edge layout
            EdgeLayout drw = w.getEdgeLayout(ei.edge());
                                          
           // end nodes
            NodeLayout vw = w.getNodeLayout(ei.edge().source());
            NodeLayout zw = w.getNodeLayout(ei.edge().target());
                        
            // Edge endpoints are stored as offsets from the node centre. A source node at x=10
            // with width 20 and a source point x of 5 adds x = 10 + 10 + 5 = 25.
            bounds.add(
                vw.getX() + vw.getWidth() * 0.5d + drw.getSourcePoint().x,
                vw.getY() + vw.getHeight() * 0.5d + drw.getSourcePoint().y);
            bounds.add(
                zw.getX() + zw.getWidth() * 0.5d + drw.getTargetPoint().x,
                zw.getY() + zw.getHeight() * 0.5d + drw.getTargetPoint().y);
                                     
            // Bend points are added directly, as absolute coordinates.
            for (int ip = 0; ip < drw.pointCount(); ++ip)
            {
                Point ep = drw.getPoint(ip);
                bounds.add(ep.x,ep.y);
            }
            
            // labels
            if ((labels != null) && (labels.length > 0))
            {
                for (int i = 0; i < labels.length; ++i)
                {
                    // Edge labels are placed using the edge layout and both end node layouts,
                    // since the label model may position a label relative to either end.
                    Rect box = labels[i].getModel().place(labels[i].getBox().getSize(), drw, vw, zw, labels[i].getParameter()).getBounds();
                    bounds.add(box.x,box.y);
                    bounds.add(box.x + box.width,box.y + box.height);
                }
            }
            
            ei.next();
        }
        
        return bounds;
    }
    
    public void setZoom(double z)
    {
        if (realizer != null)
        {
            realizer.setZoom(z);
        }
    }
    
    public void dispose()
    {
        if (realizer != null)
        {
            realizer.dispose();
            // Clearing the reference turns later calls into no-ops until createRealizer or
            // initialize makes a new animator.
            realizer = null;
        } 
    }
    
    /**
     * Takes the view and graph from the current animator, so it does nothing before an animator
     * exists. A new runner is made on each call.
     */
    public void restartLayout()
    {
        if (realizer != null)
        {
            GraphView g = realizer.view;
            ViewGraph w = realizer.graph;
            
            final AnimationRunner layoutExecutor = new AnimationRunner();
        
            // Both listeners are attached before play so they receive the whole run.
            layoutExecutor.addListener(g);
            layoutExecutor.addListener(new LayoutAnimationListener(this,w));
        
            // With animation on, this object is played through AnimationFactory.wrap; otherwise it
            // is played directly.
            if (this.animateLayout)
            {
                layoutExecutor.play(AnimationFactory.wrap(this));
            }
            else
            {
                layoutExecutor.play(this);
            }
        }
    }
     
    /**
     * The animator must be created first because restartLayout reads the view and graph from it.
     */
    public void initialize(GraphView g, final LayoutGraph w)
    {
        createRealizer(g,w);
        restartLayout();
    }
    
    // Creates the layout animator and passes the current settings to it.
    
    protected void createRealizer(GraphView g, LayoutGraph w)
    {
        this.realizer = new LayoutAnimator(g,w,this);
        this.realizer.setSticky(this.getSticky());
        this.realizer.setLayout(this.getLayout());
        this.realizer.setAnimateLayout(this.getAnimateLayout());
        this.realizer.setAnimationDuration(this.getAnimationDuration());
        this.realizer.setFixed(this.getFixed());
        this.realizer.setAutoFit(this.getAutoFit());
        this.realizer.setPreserveZoom(this.getPreserveZoom());
    }
    
    public boolean getSticky()
    {
        return this.sticky;
    }
    
    public void setSticky(boolean _set_sticky)
    {
        this.sticky = _set_sticky;
        
        if (realizer != null)
        {
            realizer.setSticky(_set_sticky);
        }
    }
    
    public boolean getAutoFit()
    {
        return this.autoFit;
    }
    
    public void setAutoFit(boolean _set_autoFit)
    {
        this.autoFit = _set_autoFit;
        
        if (realizer != null)
        {
            realizer.setAutoFit(_set_autoFit);
        }
    }
    
    public boolean getPreserveZoom()
    {
        return this.preserveZoom;
    }
    
    public void setPreserveZoom(boolean _set_preserveZoom)
    {
        this.preserveZoom = _set_preserveZoom;
        
        if (realizer != null)
        {
            realizer.setPreserveZoom(_set_preserveZoom);
        }
    }
    
    /**
     * fixed and sticky keep Java's default false.
     */
    public AnimatedRealizer()
    {
        super();
        
        this.animationDuration = DEFAULT_DURATION;
        this.animateLayout = true;
        this.preserveZoom = true;
        this.autoFit = true;
    }
    
    /**
     * Builds the animator but does not start a layout; call restartLayout, or use initialize
     * instead, to run one.
     */
    public AnimatedRealizer(GraphView g, LayoutGraph w)
    {
        super();
        
        this.animationDuration = DEFAULT_DURATION;
        this.animateLayout = true;
        this.preserveZoom = true;
        this.autoFit = true;
        
        createRealizer(g,w);
    }
    
}
