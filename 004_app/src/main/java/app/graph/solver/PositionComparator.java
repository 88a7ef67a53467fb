package app.graph.solver;

import java.util.Comparator;

/** Orders segment infos by the minimum of their location interval. */
class PositionComparator implements Comparator
{
    public int compare(Object o1, Object o2)
    {
        SegmentInfo e1 = (SegmentInfo)o1;
        SegmentInfo e2 = (SegmentInfo)o2;
        // Only the sign of the difference is returned, so segments with equal minima compare as
        // equal.
        double diff = e1.getLocation().getMin() - e2.getLocation().getMin();
        if(diff==0.0) return 0;
        return (diff<0)? -1 : 1;
    }
}
