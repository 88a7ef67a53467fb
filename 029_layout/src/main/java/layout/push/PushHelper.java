/*
 * Layout stage that runs its core layouter and then, when GroupingSupport reports the graph as not
 * grouped, runs a new GroupLayouter on the result.
 */
package layout.push;

import graph.layout.AbstractLayoutStage;
import graph.layout.LayoutGraph;
import graph.layout.grouping.GroupLayouter;
import graph.layout.grouping.GroupingSupport;

final class PushHelper extends AbstractLayoutStage {

    private PushHelper() {
    }

    public boolean canLayout(LayoutGraph layout)
    {
        return super.canLayoutCore(layout);
    }

    public void doLayout(LayoutGraph layout)
    {
        super.doLayoutCore(layout);
        if(!GroupingSupport.isGrouped(layout))
            (new GroupLayouter()).doLayout(layout);
    }

    /**
     * The Marker argument is not used.
     */
    PushHelper(Marker marker) {
        this();
    }
}
