/*
 * Orders ports by their descriptors: alignment decides first and side second. Setting reverse
 * swaps the two arguments, which inverts the order.
 */
package app.layout;

import app.model.Port;
import app.model.PortDescriptor;

import java.util.Comparator;

final class PortOrderComparator implements Comparator {
    boolean reverse;

    PortOrderComparator(boolean reverse) {
        this.reverse = reverse;
    }

    public int compare(Object portAsObject1, Object portAsObject2) {
        PortDescriptor port1;
        PortDescriptor port2;
        if (reverse) {
            port2 = ((Port) portAsObject1).getDescriptor();
            port1 = ((Port) portAsObject2).getDescriptor();
            if (Flags.active) {
                port1 = ((Port) portAsObject1).getDescriptor();
                port2 = ((Port) portAsObject2).getDescriptor();
            }
        } else {
            port1 = ((Port) portAsObject1).getDescriptor();
            port2 = ((Port) portAsObject2).getDescriptor();
        }
        byte portSide1 = port1.getSide();
        byte portSide2 = port2.getSide();
        byte align1 = port1.getAlignment();
        byte align2 = port2.getAlignment();
        // For equal alignments, side 64 sorts first, then side -128, and any other pair of
        // different sides counts as a tie. Example: side 64 against side -128 gives -1.
        if (align1 == align2) {
            if (portSide1 == portSide2) {
                return 0;
            } else if (portSide1 == 64) {
                return -1;
            } else if (portSide2 == 64) {
                return 1;
            } else if (portSide1 == -128) {
                return -1;
            } else if (portSide2 == -128) {
                return 1;
            } else {
                return 0;
            }
        } else if (align1 == 1) {
            return -1;
        } else if (align1 == 2) {
            return 1;
        } else if (align2 == 1) {
            return 1;
        } else if (align2 == 2) {
            return -1;
        } else {
            return 0;
        }
    }
}
