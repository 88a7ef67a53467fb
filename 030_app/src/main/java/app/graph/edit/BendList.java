package app.graph.edit;

import w.base.NodeCollection;

/**
 * Extends NodeCollection by some Bend spezific functionality.
 */
public class BendList extends NodeCollection{

  /**
   * Creates a new instance of BendList
   */
  public BendList() {
  }

  /**
   * Creates a new instance of BendList with the given cursor.
   */
  public BendList(BendCursor cursor) {
    super(cursor);
  }

  /**
   * Retrieves the current Bend.
   */
  public Bend getCurrentBend() {
    // Throws ClassCastException if the current element is not a Bend.
    return (Bend) current();
  }
  /**
   * Creates a new BendCursor for this list.
   * @return a newly created bend cursor for this list
   */
  public BendCursor createBendCursor() {
    // Returns a new cursor on every call.
    return new EdgeBendCursor(this);
  }

}
