/*
 * Builds lane layout items from lane descriptors, numbers them in insertion order, and exposes
 * them through a read-only view that reflects later additions.
 */
package app.layout;

import app.layout.lanes.LaneDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

final class LaneList {
    private final ArrayList lanes = new ArrayList();
    private final Collection lanesView = Collections.unmodifiableCollection(lanes);

    ComparableLayoutItem addLane(LaneDescriptor laneInfo) {
        // The new lane's key and index both equal the current size, so the first lane gets 0 and
        // the second gets 1.
        int idx = lanes.size();
        ComparableLayoutItem li =
                new ComparableLayoutItem(new Integer(idx));
        li.setIndex(idx);
        li.setEnabled(true);
        li.setLeftInset(laneInfo.getLeftInset());
        li.setRightInset(laneInfo.getRightInset());
        li.setMinimumWidth(laneInfo.getMinimumWidth());
        li.setWidth(laneInfo.getWidth());
        lanes.add(li);
        return li;
    }

    Collection getLanesView() {
        return lanesView;
    }
}
