/*
 * Sorts SegmentInfo objects. assignSortIndices must first run over a container's segments to store
 * a sort group for each one in sortGroups; the group is chosen from the directions of the
 * segment's inner and outer neighbours in its SegmentGroup. compare then combines that group, a
 * location comparison chosen by the current mode, and a span comparison. The reversed flag decides
 * which of these comes first. The mode and the flag are mutable state that affects every later
 * comparison.
 */
package app.graph.solver;

import app.graph.Direction;
import app.reflect.DataMap;
import app.util.Comparators;
import app.util.Maps;
import java.util.ArrayList;
import java.util.Comparator;

/** Orders segments by sort group, location and span. */
class EdgeOrderComparator implements Comparator
{
    static final int MODE_X = 0;
    static final int MODE_Y = 1;
    static final int MODE_XY = 2;

    /**
     * The private group constants share the values of the public modes, so one number serves both
     * as a segment's sort group and as the comparator's mode.
     */
    private static final int SORT_BY_X = MODE_X;
    private static final int SORT_BY_Y = MODE_Y;
    private static final int SORT_BY_XY = MODE_XY;

    EdgeOrderComparator(SegmentGroups owner)
    {
        this.owner = owner;
        sortGroups = Maps.createDataMap();
        // sort by y by default
        myMode = SORT_BY_Y;
    }

    boolean isReversed()
    {
        return myReversed;
    }

    void setReversed(boolean b)
    {
        myReversed = b;
    }

    int getMode()
    {
        return myMode;
    }

    void setMode(int mode)
    {
        myMode = mode;
    }

    void assignSortIndices(Paintable
        container)
    {
        for(SegmentInfo e : (ArrayList<SegmentInfo>)container.getSegments())
        {
            // Segments with no group key get SORT_BY_X, which compareBySpan treats as having equal
            // spans.
            if(e.getGroupKey()==null)
            {
                sortGroups.setInt(e, SORT_BY_X);
            }
            else
            {
                SegmentGroup nd =
                    owner.getGroup(e.getGroupKey());
                SegmentInfo inner =
                    nd.getInner(e);
                SegmentInfo outer =
                    nd.getOuter(e);
                int sort = SORT_BY_X;
                // With both neighbours present, LEFT/RIGHT or UP/DOWN gives XY, and RIGHT/LEFT or
                // DOWN/UP gives Y. Any other combination keeps the X default.
                if(inner!=null && outer!=null)
                {
                    if((inner.getDirection()==Direction.LEFT && outer.getDirection()==Direction.RIGHT) ||
                            (inner.getDirection()==Direction.UP && outer.getDirection()==Direction.DOWN))
                    {
                        sort = SORT_BY_XY;
                    }
                    else if((inner.getDirection()==Direction.RIGHT && outer.getDirection()==Direction.LEFT) ||
                            (inner.getDirection()==Direction.DOWN && outer.getDirection()==Direction.UP))
                    {
                        sort = SORT_BY_Y;
                    }
                }
                else if(inner!=null)
                {
                    // With only an inner neighbour, LEFT or UP gives XY and anything else gives Y.
                    // The outer-only branch below maps the directions the other way round.
                    if(inner.getDirection()==Direction.LEFT || inner.getDirection()==Direction.UP)
                        sort = SORT_BY_XY;
                    else
                        sort = SORT_BY_Y;
                }
                else if(outer!=null)
                {
                    if(outer.getDirection()==Direction.LEFT || outer.getDirection()==Direction.UP)
                        sort = SORT_BY_Y;
                    else
                        sort = SORT_BY_XY;
                }
                sortGroups.setInt(e, sort);
            }
        }
    }

    public int compare(Object o1, Object o2)
    {
        SegmentInfo a = (SegmentInfo)o1;
        SegmentInfo b = (SegmentInfo)o2;
        int order1 = sortGroups.getInt(a);
        int order2 = sortGroups.getInt(b);
        int cmp;
        // When reversed, the group order comes first, then span, then location. Otherwise location
        // by mode comes first, and ties go to span within one group or to group order across
        // groups.
        if(isReversed())
        {
            if(order1==order2)
            {
                cmp = compareBySpan(a, b);
                if(cmp == 0) return compareByMode(a, b);
                else return cmp;
            }
            else
            {
                return Comparators
                    .compare(order1, order2);
            }
        }

        cmp = compareByMode(a, b);
        if(cmp==0)
        {
            if(order1==order2)
            {
                return compareBySpan(a, b);
            }
            else
            {
                return Comparators
                    .compare(order1, order2);
            }
        }
        return cmp;
    }

    private int compareByMode(SegmentInfo o1, SegmentInfo o2)
    {
        var order1 = o1.getLocation();
        var order2 = o2.getLocation();
        int cmp;
        // X compares centers, then lengths. Y compares minimums, then maximums. XY compares
        // maximums, then minimums. Any other mode value makes all segments equal here.
        if(getMode()==MODE_X)
        {
            cmp = Comparators.compare(
                order1.getCenter(), order2.getCenter());
            if(cmp!=0) return cmp;
            else return Comparators.compare(
                order1.getLength(), order2.getLength());
        }
        else if(getMode()==MODE_Y)
        {
            cmp = Comparators.compare(
                order1.getMin(), order2.getMin());
            if(cmp!=0) return cmp;
            else return Comparators.compare(
                order1.getMax(), order2.getMax());
        }
        else if(getMode()==MODE_XY)
        {
            cmp = Comparators.compare(
                order1.getMax(), order2.getMax());
            if(cmp!=0) return cmp;
            else return Comparators.compare(
                order1.getMin(), order2.getMin());
        }
        return 0;
    }

    private static double spanOf(Interval iv)
    {
        // A missing interval counts as span 0.
        return (iv==null)? 0.0 : iv.getMax()-iv.getMin();
    }

    private int compareBySpan(SegmentInfo o1, SegmentInfo o2)
    {
        int sort = sortGroups.getInt(o1);
        // Only the Y and XY groups order by span. Y sorts in ascending order and XY in descending
        // order: spans 10 and 20 compare as negative under Y and as positive under XY. The group
        // is read from o1 alone, which is valid because compare calls this only when both groups
        // are equal.
        if(sort == SORT_BY_Y || sort == SORT_BY_XY)
        {
            // Outer intervals are used only when both segments lack an inner interval. If just one
            // lacks it, that segment counts as span 0 against the other's inner span.
            if(o1.getInnerInterval()==null && o2.getInnerInterval()==null)
            {
                // use outer side instead
                double span1 = spanOf(o1.getOuterInterval());
                double span2 = spanOf(o2.getOuterInterval());
                return (sort==SORT_BY_Y)? Comparators.compare(span1, span2) :
                    -Comparators.compare(span1, span2);
            }
            else
            {
                double span1 = spanOf(o1.getInnerInterval());
                double span2 = spanOf(o2.getInnerInterval());
                return (sort==SORT_BY_Y)? Comparators.compare(span1, span2) :
                    -Comparators.compare(span1, span2);
            }
        }
        return 0;
    }

    private boolean myReversed;
    private int myMode;
    private final DataMap sortGroups;
    private final SegmentGroups owner;
}
