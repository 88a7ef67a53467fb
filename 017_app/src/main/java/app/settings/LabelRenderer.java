package app.settings;

import java.awt.font.FontRenderContext;

/** 
 * Renderer that lays out and hit-tests the text of a label. 
 */
public interface LabelRenderer 
{
	/**
	 * Updates the text layout of the specified label.
	 */
	void layoutText( ConfigTarget label, FontRenderContext frc );
	
	/**
	 * Determines whether the text of the specified label contains the
	 * given point.
	 */
	boolean containsText( ConfigTarget label, double x, double y );
}
