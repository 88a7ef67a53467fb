package app.print;

import app.reflect.EdgeModel;
import app.reflect.GraphNode;
import java.util.EventObject;

/**
 * Encapsulates information about an event that has been generated in a view.
 */
public class ViewEvent extends EventObject {

  /**
   * the node, edge or label where the event occurred.
   */
  private Object payload;

  /**
   * Creates a new ViewEvent instance.
   * @param view the view where the event occurred.
   * @param payload the node, edge or label where the event occurred.
   */
  public ViewEvent(GraphCanvas view, Object payload) {
    // EventObject rejects a null source with IllegalArgumentException.
    super(view);
    this.payload = payload;
  }

  /**
   * Returns whether or not this event's item is a node.
   */
  public boolean isNodeEvent() {
    // A null payload is not a node, edge or label, so all three checks return false for it.
    return payload instanceof GraphNode;
  }

  /**
   * Returns whether or not this event's item is an edge.
   */
  public boolean isEdgeEvent() {
    return payload instanceof EdgeModel;
  }

  /**
   * Returns whether or not this event's item is a label.
   */
  public boolean isLabelEvent() {
    return payload instanceof LabelItem;
  }
  public Object getPayload() {
    return payload;
  }

  /**
   * Returns the view where this event occurred.
   */
  public GraphCanvas getView() {
    // The cast holds because the constructor only accepts a GraphCanvas as source.
    return (GraphCanvas) getSource();
  }


}
