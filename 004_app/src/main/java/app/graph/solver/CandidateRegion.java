/*
 * A rectangular search region that scores candidate boxes for placement near a target rectangle
 * and can split itself into cells of at most 15 by 15 units. Each constructor stores the owning
 * DetourSearch, a reference position and the target, and precomputes the target's center. cost
 * then adds fixed penalties and a distance term for a box, using the detour's grid, obstacle
 * lookup and closest-point query, so a lower total marks a better box.
 */
package app.graph.solver;

import app.geom.Point;
import app.geom.Rectangle;
import java.util.ArrayList;
import java.util.List;

class CandidateRegion extends Rectangle
{
    CandidateRegion(DetourSearch detour, Rectangle size,
        Point center, Rectangle cand)
    {
        // The region takes both its location and its dimensions from size; center and cand do not
        // affect the region's own bounds.
        super(size.getLocation(), size);
        this.detour = detour;
        position = center;
        target = cand;
        targetCenter = new Point(cand.getX()+cand.getWidth()*0.5,
            cand.getY()+cand.getHeight()*0.5);
    }

    CandidateRegion(DetourSearch detour, double x, double y,
        double w, double h, Point center,
        Rectangle cand)
    {
        super(x, y, w, h);
        this.detour = detour;
        position = center;
        target = cand;
        targetCenter = new Point(cand.getX()+cand.getWidth()*0.5,
            cand.getY()+cand.getHeight()*0.5);
    }

    /**
     * Sums independent penalties, then a distance term between 0 and 5. The term adds 5 and
     * subtracts (1000 - dist) * 5 / 1000: dist 0 gives 0, dist 400 gives 5 - 3 = 2, and any dist
     * of 1000 or more gives 5.
     */
    double cost(Rectangle bbox)
    {
        double cost = 0.0;

        // penalty for a coarse grid where no obstacle is found at the box
        Grid grid = DetourSearch.getModel(detour)
            .getGrid();

        // Applies only when a grid exists, its spacing exceeds 15, and no obstacle is found at the
        // box's location.
        if(grid!=null && grid.getSpacing()>15.0
            && DetourSearch.findObstacle(detour, bbox.getLocation(), bbox)==null)
        {
            cost += 100.0;
        }

        // penalty for boxes on the other side of the target than the position
        if(position.getX() > target.getX()+target.getWidth()
            && bbox.getX() < target.getX()+target.getWidth()) cost += 25.0;

        else if(position.getX() < target.getX()
            && bbox.getX() > target.getX()) cost += 25.0;

        if(position.getY() > target.getY()+target.getHeight()
            && bbox.getY() < target.getY()+target.getHeight()) cost += 25.0;

        else if(position.getY() < target.getY()
            && bbox.getY() > target.getY()) cost += 25.0;

        // The 500 penalty is checked only when the box misses both center lines, so it stacks on
        // the 10 and gives 510 in that case.
        if(!overlapsCenter(bbox))
        {
            cost += 10.0;

            // constraint: inside real bbox
            if(!isInsideTarget(bbox)) cost += 500.0;
        }

        // goal: closer to ideal center
        final double MAX_DIST = 1000.0;
        final double WEIGHT = 5.0;
        Point closest =
            DetourSearch.closestPoint(detour,
                bbox, position, targetCenter);
        double dist = Point
            .distance(position, closest);
        cost += WEIGHT;
        if(dist < MAX_DIST) cost -= (MAX_DIST-dist)*WEIGHT/MAX_DIST;

        return cost;
    }

    private boolean overlapsCenter(Rectangle bbox)
    {
        // True when the box spans the center's x or its center's y; spanning one axis is enough.
        return (bbox.getX() <= targetCenter.getX() && bbox.getX()+bbox.getWidth() >= targetCenter.getX()) ||
            (bbox.getY() <= targetCenter.getY() && bbox.getY()+bbox.getHeight() >= targetCenter.getY());
    }

    private boolean isInsideTarget(Rectangle bbox)
    {
        // True when the box lies within the target's range on at least one axis, not necessarily
        // on both.
        return (bbox.getX() >= target.getX() && bbox.getX()+bbox.getWidth() <= target.getX()+target.getWidth()) ||
            (bbox.getY() >= target.getY() && bbox.getY()+bbox.getHeight() <= target.getY()+target.getHeight());
    }

    Point getPosition()
    {
        return position;
    }

    List subdivide()
    {
        final double DIV = 15.0;
        double maxx = getX()+getWidth();
        double maxy = getY()+getHeight();
        var bboxes =
            new ArrayList();
        // Cell counts round up, so the last row or column is clipped to the region: width 40 gives
        // ceil(40/15) = 3 columns, and the third has width min(15, 40 - 30) = 10.
        int col = (int)Math.ceil(getWidth()/DIV);
        int row = (int)Math.ceil(getHeight()/DIV);
        double x0 = getX();
        for(int i=0; i<col; i++)
        {
            double y0 = getY();
            for(int j=0; j<row; j++)
            {
                Rectangle bbox =
                    new Rectangle(x0, y0,
                    Math.min(DIV, maxx-x0),
                    Math.min(DIV, maxy-y0));
                bboxes.add(bbox);
                y0 += DIV;
            }
            x0 += DIV;
        }
        return bboxes;
    }

    private final DetourSearch detour;

    private final Point position;

    private final Rectangle target;
    private final Point targetCenter;
}
