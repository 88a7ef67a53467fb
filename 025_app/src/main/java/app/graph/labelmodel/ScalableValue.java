/*
 * Value model with a settable value, starting at 0, and a fixed scale; scale 2.5 with value 4
 * yields 10.
 */
package app.graph.labelmodel;

import V.util.ValueModel;

final class ScalableValue implements ValueModel {
	private final double scale;
	private double value;

	public ScalableValue(final double scale) {
		this.scale = scale;
	}

	@Override
	public double getScaledValue() {
		return value * scale;
	}

	@Override
	public void setValue(final double value) {
		this.value = value;
	}
}
