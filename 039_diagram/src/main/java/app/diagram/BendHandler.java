/*
 * Inserts, locates and removes bends in a marker's bend list, calling the marker's bendsChanged
 * after each change. addBend creates the bend and leaves its placement to insertBend, and findBend
 * turns a point into a segment index and adds a bend there.
 */
package app.diagram;

public class BendHandler implements BendPolicy {

    public int getOrder(Marker markerParam) {
        return 0;
    }

    public Bend addBend(Marker marker, BendList listParam, double x, double y, Bend nextBend, int position) {
        Bend bend = new Bend(marker, x, y);
        insertBend(marker, listParam, bend, nextBend, position);
        return bend;
    }

    public void insertBend(Marker marker, BendList listParam, Bend bend, Bend nextBend, int position) {
        boolean flag = Layer.controlFlag;
        // Position 0 puts the new bend before nextBend and any other position puts it after; when
        // nextBend is the first bend, firstCell is used directly instead of a findCell search.
        if (position == 0) {
            if (listParam.size() > 0 && nextBend == listParam.first()) {
                listParam.insertBefore(bend, listParam.firstCell());
                if (!flag) {
                    marker.bendsChanged();
                    return;
                }
            }
            listParam.insertBefore(bend, listParam.findCell(nextBend));
            if (!flag) {
                marker.bendsChanged();
                return;
            }
        }
        // When nextBend is the last bend, it is appended via lastCell.
        if (listParam.size() > 0 && nextBend == listParam.last()) {
            listParam.insertAfter(bend, listParam.lastCell());
            if (flag)
                listParam.insertAfter(bend, listParam.findCell(nextBend));
        } else {
            listParam.insertAfter(bend, listParam.findCell(nextBend));
        }
        marker.bendsChanged();
    }

    public Bend findBend(Marker marker, BendList listParam, double x, double y) {
        // Segment index k from 1 to the list size selects the bend at k-1, and the new bend goes
        // after it; with three bends, index 2 inserts after the second. Index 0 or past the size
        // goes to marker.createBend instead.
        int indexx = marker.findSegmentIndex(x, y);
        if (indexx > 0 && indexx <= listParam.size()) {
            Bend nextBend = (Bend) listParam.elementAt(indexx - 1);
            return addBend(marker, listParam, x, y, nextBend,  1);
        } else {
            return marker.createBend(x, y);
        }
    }

    public void moveBend(Marker markerParam, BendList listParam, Bend bendParam, double xParam, double yParam) {
    }

    public Bend removeBend(Marker marker, BendList listParam, Bend bend) {
        listParam.remove(bend);
        marker.bendsChanged();
        return bend;
    }
}
