package app.canvas;

/**
 * A cursor over a bend list whose step methods wrap at both ends, so on a non-empty list stepping
 * keeps it valid.
 */
class WrapperAdapter extends H.graph.ListCursor implements BendCursor {
  private final BendList owner;

  WrapperAdapter(BendList owner) {
    super(owner);
    this.owner = owner;
  }

  public Bend getResult() {
    return (Bend) current();
  }

  // Moves forward, wrapping around to the first element.
  public void completeStep() {
    next();
    if (!isValid()) {
      toFirst();
    }
  }

  // Moves backward, wrapping around to the last element.
  public void resetState() {
    previous();
    if (!isValid()) {
      toLast();
    }
  }
}
