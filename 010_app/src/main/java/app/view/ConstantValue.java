/*
 * Provides a DoubleValue fixed at construction; ZERO and ONE are shared instances.
 */
package app.view;

import app.util.DoubleValue;

final class ConstantValue implements DoubleValue {
  public static final ConstantValue ZERO = new ConstantValue(0.0);
  public static final ConstantValue ONE = new ConstantValue(1.0);

  private final double value;
 
  public ConstantValue( double value ) {
    this.value = value;
  }

    /**
     * Ignores its argument, so the value never changes after construction.
     */
    public void setValue( double value ) { }

  public double getValue() {
    return value;
  }
}
