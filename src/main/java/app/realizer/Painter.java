package app.realizer;

import app.editor.Drawable;
import java.awt.Graphics2D;

//
// A Drawable that paints onto a given Graphics2D.

interface Painter extends Drawable
{
	/**
	 * Draws onto the given graphics.
	 */
	void paint( final Graphics2D graphics );
}

//
//-----------------------------------------------------------------------------
