/*
 * Stores one integer row y with a column range x1 to x2 and prints them as y, x1 and x2 labels.
 */
package layout.planar;

class Span {

    Span(int y, int x1, int x2) {
        this.y = y;
        this.x1 = x1;
        this.x2 = x2;
    }

    public String toString() {
        return (new StringBuffer()).append("y=").append(y).append(" x1=").append(x1).append(" x2=").append(x2).toString();
    }

    int y;

    int x1;

    int x2;
}
