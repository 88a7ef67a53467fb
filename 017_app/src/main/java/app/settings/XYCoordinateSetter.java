package app.settings;

/** 
 * Sets the X and Y coordinate of the view's center point.
 */
final class XYCoordinateSetter implements U.util.CoordinateHandler
{
	private final DiagramView view;


	XYCoordinateSetter(DiagramView view)
	{
		this.view = view;
	}

	/**
	 * Each setter changes one axis and keeps the view's current value on the other.
	 */
	public void setX(double newX)
	{
		this.view.setCenter(newX, this.view.getCenter().getY());
	}

	public void setY(double newY)
	{
		this.view.setCenter(this.view.getCenter().getX(), newY);
	}
}
