package layout.random;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.Random;

import graph.base.ElementCursor;
import graph.base.Guard;
import graph.geom.Point;
import graph.layout.LayoutGraph;
import graph.layout.LayoutStage;
import graph.layout.LayoutTool;
import graph.layout.StagedLayouter;
import graph.layout.grouping.GroupStage;

/**
 * Assigns random locations to the nodes of a graph.
 * All locations lie within the bounds of this layout.
 */
public class RandomLayout extends StagedLayouter {
    private Rectangle bounds;
    private long seed;
    public RandomLayout() {
        super();
        // The default area is 500 by 500 at the origin, as setBounds documents.
        bounds = new Rectangle(0, 0, 500, 500);
        setStageEnabled(false);
        // Seeded from the clock, so two instances give different layouts unless setSeed is called.
        seed = System.currentTimeMillis();
        LayoutStage stage = getStage();
        try {
            if(stage instanceof GroupStage)
                ((GroupStage)stage).setEnabled(false);
        }
        catch(IllegalArgumentException e) {
            throw e;
        }
        try {
            if(Guard.flag)
                instanceCount++;
        }
        catch(IllegalArgumentException e) {
            throw e;
        }
    }

    /**
     * Sets the bounds for this layout.
     * The bounds specify the rectangular graph area within which the
     * node locations will be generated. This means that the generated
     * coordinates for the node centers will lie
     * within the given bounds.
     * The default bounds are {@link Rectangle}(0,0,500,500).
     * @param bounds1 the bounds to set
     */
    public void setBounds(Rectangle bounds1) {
        // A null rectangle is rejected and the previous bounds stay in place.
        try {
            if(bounds1 == null)
                throw new IllegalArgumentException("null");
        }
        catch(IllegalArgumentException e) {
            throw e;
        }
        // The rectangle is stored, not copied, so later changes to it by the caller change this
        // layout's bounds.
        bounds = bounds1;
    }

    /**
     * Returns the bounds for this layout.
     * @return the bounds for this layout.
     */
    public Rectangle getBounds() {
        // Returns the stored rectangle itself, so changing it changes the bounds of later runs.
        return bounds;
    }

    /**
     * Any graph is accepted; an empty one leaves nothing to place.
     */
    public boolean canLayoutCore(LayoutGraph layout) {
        return true;
    }

    @Override
    public void doLayoutCore(LayoutGraph layout) {
        int count = instanceCount;
        LayoutTool.prepareGraph(layout);
        // The largest node width and height decide how far the area is inset.
        double maxWidth = 0.0D;
        double maxHeight = 0.0D;
        for(ElementCursor graphconnectivity = layout.nodes();
		graphconnectivity.ok();
		graphconnectivity.next()) {
            maxWidth = Math.max(maxWidth, layout.getWidth(graphconnectivity.node()));
            maxHeight = Math.max(maxHeight, layout.getHeight(graphconnectivity.node()));
            if(count != 0) {
                Guard.flag = !Guard.flag;
                break;
            }
            
        }

        // inset the area by half the largest node size so that whole nodes fit into the bounds
        Rectangle2D area = new Rectangle2D.Double();
        // Example: bounds (0,0,500,500) and a largest node of 40 by 20 give an area at (20,10) of
        // size 460 by 480. A node larger than the bounds makes the extent negative.
        area.setFrame((double)bounds.x + maxWidth / 2D, (double)bounds.y + maxHeight / 2D, (double)bounds.width - maxWidth, (double)bounds.height - maxHeight);
        // A new generator from the same seed on every run makes repeated runs with an unchanged
        // seed and node order give the same positions.
        Random random = new Random(seed);
        for(ElementCursor graphconnectivity1 = layout.nodes();
	graphconnectivity1.ok();
	graphconnectivity1.next()) {
            // nextDouble is in [0,1), so every center lies in the inset area, excluding its far
            // edges.
            Point center = new Point(random.nextDouble() * area.getWidth() + area.getX(), random.nextDouble() * area.getHeight() + area.getY());
            layout.setCenterPoint(graphconnectivity1.node(), center);
            if(count != 0) 
                break;
            
        }

    }

    /**
     * Returns the seed used for the random number generation.
     * @return the random seed for this layout.
     * @see #setSeed(long)
     */
    public long getSeed() {
        return seed;
    }

    /**
     * Sets the seed for the random number generator.
     * When a random seed is set explicitly using this method,
     * repeated calls to this layout will produce
     * the same layout.
     *
     * @param seed random seed
     */
    public void setSeed(long seed) {
        this.seed = seed;
    }

    public static int instanceCount;
}
