package app.settings;

/**
 * Factory for creating path points.
 */
public interface PathPointFactory
{
	/**
	 * Creates the path point for coordinates x, y; depth and use_beta are interpreted by the
	 * implementation.
	 */
	PathPoint sampleAt(double x, double y, int depth, boolean use_beta);
}
