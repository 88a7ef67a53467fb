/*
 * Blends linearly between start and end by fraction; fraction 0.25 from 0 to 8 gives 2, and
 * fraction is not clamped.
 */
package diagram.style;

final class Interpolator implements Animatable {
	public Interpolator( double initial, double max ) {
		start = initial;
		end = max; 
	}

	public void setFraction( double fraction ) {
		this.fraction = fraction;
	}

	public double getValue() {
		return (1.0 - fraction) * start + fraction * end;
	}

	public double getInterpolatedValue() {
		return (1.0 - fraction) * start + fraction * end;
	}

	private final double start;
	private final double end;
	private double fraction = 0.0;
}
