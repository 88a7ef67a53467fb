package app.editor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * MouseHandler that forwards mouse events to a component, with the event
 * location translated into the coordinate space of that component.
 */
final class ComponentMoveHandler extends MouseHandler {

  private final JComponent rootComponent;
  private final Realizer offset;
  private final MoveController controller;  
  

  /**
   * Creates a new ComponentMoveHandler.
   * @param controller the controller that converts view coordinates
   * @param rootComponent the component at which the coordinate translation stops
   * @param component the component that receives the events
   * @param offset the realizer whose offset is subtracted from the event location
   */
  ComponentMoveHandler(final MoveController controller, final JComponent rootComponent, final JComponent component, final Realizer offset) {
    super(controller, component);
    this.controller = controller;
    this.rootComponent = rootComponent;
    this.offset = offset;
  }

  public void handleMouseMove(final MouseEvent event, int modifiers) {
    // Converts view coordinates to local ones, then subtracts the realizer offset.
    int x = (int)(controller.toLocalX(event.getX()) - offset.getOffsetX());
    int y = (int)(controller.toLocalY(event.getY()) - offset.getOffsetY());

    Component d = getComponent();
    // Hidden components get no events.
    if( !d.isVisible() )
      return;
    // walk up to the root component, accumulating the offsets of the ancestors
    Container c = (Container) d;
    // Each ancestor's position is subtracted, but not the root's own. Example: local (100,50),
    // component at (10,5), parent at (20,20) directly under the root gives (70,25).
    while (c != rootComponent && c != null) {
      x -= c.getX();
      y -= c.getY();
      c = c.getParent();
    }
    // If the root is not an ancestor, the walk ends at null and the event is dropped.
    if (c == null) return;
    super.dispatch(getComponent(), event, x, y, modifiers);
  }
  
  public Cursor getCursor2() {
    return getComponent().getCursor();
  }
}
