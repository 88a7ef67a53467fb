/*
 * Sorts CircularNodeInfo objects by center x, then by center y, both ascending; only equal centers
 * compare as 0.
 */
package layout.planar;

import java.util.Comparator;

class NodeOrder implements Comparator {
    public int compare(Object first, Object second) {
        CircularNodeInfo info = (CircularNodeInfo)first;
        CircularNodeInfo other = (CircularNodeInfo)second;
        if(info.getCenterX() < other.getCenterX())
            return -1;
        if(info.getCenterX() > other.getCenterX())
            return 1;
        if(info.getCenterY() < other.getCenterY())
            return -1;
        if(info.getCenterY() > other.getCenterY())
            return 1;
        return 0;

    }
}
