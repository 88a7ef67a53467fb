/*
 * Holds a double fixed at construction behind the DoubleValue interface; ZERO and ONE are shared
 * instances for those values.
 */
package graph.view;

final class ScaleValue implements M.util.DoubleValue {

  public static final ScaleValue ZERO = new ScaleValue(0);
  public static final ScaleValue ONE = new ScaleValue(1);

  public ScaleValue(double value) {
    this.value = value;
  }

  public void setValue(double value) {
  }

  public double getValue() {
    return value;
  }

  private final double value;
}
