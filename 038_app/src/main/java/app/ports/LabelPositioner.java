/*
 * Lays out edge labels with the default layout, then moves each one to its owner's center along
 * one or both axes, depending on its placement; hit tests check whether a point falls inside the
 * label's shape.
 */
package app.ports;

import java.awt.font.FontRenderContext;

final class LabelPositioner implements LabelHandler {
  
  /**
   * Only EdgeLabel instances are laid out; any other element passed in is left unchanged.
   */
  public void layoutLabel(Element label, FontRenderContext ctx) {
      if (label instanceof EdgeLabel) {
        EdgeLabel edgeLabel = (EdgeLabel)label;
        edgeLabel.dirty = false;
        LabelSupport.defaultLayout.layout(label, ctx, edgeLabel.placement);
        double x = edgeLabel.labelX;
        double y = edgeLabel.labelY;
        Diagnostics diag;
        // take coordinates from the owner depending on the placement
        switch (edgeLabel.placement) {
          // Placement 1 keeps the laid-out x and takes the owner's center y, placement 2 does the
          // reverse, and placement 3 takes both; a label without an owner keeps its laid-out
          // coordinates.
          case 1:
            diag = edgeLabel.getOwner();
            if (diag != null) {
              y = diag.getCenterY();
            }
            break;
          case 2:
            diag = edgeLabel.getOwner();
            if (diag != null) {
              x = diag.getCenterX();
            }
            break;
          case 3:
            diag = edgeLabel.getOwner();
            if (diag != null) {
              y = diag.getCenterY();
              x = diag.getCenterX();
            }
            break;
          default: break;
        } //switch
        
        edgeLabel.applyPosition(y, x);
      } //if
    }
  
  public boolean hitTest(Element label, double x, double y) {
    return label.getShape().contains(x,y,true);
  }

}
