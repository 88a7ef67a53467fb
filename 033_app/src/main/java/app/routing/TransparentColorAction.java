/*
 * Saves the target's colour at construction time. makeTransparent sets the target to that saved
 * colour with alpha 0 and marks it changed, so it always uses the saved colour rather than the
 * target's current one.
 */
package app.routing;

import java.awt.Color;

abstract class TransparentColorAction implements Listener {

    final Color color;
    private final ColorTarget target;
    private final ColorOwner owner;


    TransparentColorAction(ColorOwner owner, ColorTarget target) {
        this.owner = owner;
        this.target = target;
        this.color = this.target.getColor();
    }


    public void makeTransparent() {
        this.target.setColor(new Color(this.color.getRed(), this.color.getGreen(),
                this.color.getBlue(), 0));
        this.target.setChanged(true);
    }


}
