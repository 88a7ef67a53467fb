/*
 * Contract for forward and reverse iterators over a port, each taking an int exclusion mask. The
 * constants are single bits from 1 to 64, and NONE has every bit set.
 */
package app.routing;

import java.util.Iterator;

public interface PortIteratorSource {

    public static final int NONE = -0x01; // all bits set

    public static final int ONE = 0x01;
    public static final int TWO = 0x02;
    public static final int FOUR = 0x04;
    public static final int EIGHT = 0x08;
    public static final int SIXTEEN = 0x10;
    public static final int THIRTY_TWO = 0x20;
    public static final int SIXTY_FOUR = 0x40;


    public Iterator iteratorFor(Port port, int exclusionMask);


    public Iterator reverseIteratorFor(Port port, int exclusionMask);
}
