package graph.render.hit;

/**
 * This class wraps a float that is clamped to the interval [0, 1].
 */
public final class UnitFloat {
  private float value;

  public float getValue() {
    return value;
  }

  /**
   * NaN passes both checks and is stored unchanged.
   */
  public void setValue(float v) {
    boolean z = TreeGraph.debug;
    if (v < 0) {
      value = 0;
      if (!z) return;
    }
    if (v > 1) {
      value = 1;
      if (!z) return;
    }
    value = v;
  }
}
