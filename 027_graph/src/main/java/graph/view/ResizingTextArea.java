package graph.view;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;

class ResizingTextArea extends JTextArea {
  
  private final InlineTextEditor owner;

  ResizingTextArea(final InlineTextEditor owner, final String text) {
    super( text );
    this.owner = owner;
  }

  public Dimension getPreferredSize() {
	  final Dimension prefSize = super.getPreferredSize();
	  if( isEditable() ) {
		// Make sure that the textarea can be fully edited: determine x coordinate of cursor position,
		// make sure preferred width is strictly greater than that plus some (minimum) margin.
		// Do this only if the text area is indeed editable.
		try {
		  // If the caret position is a bad location, the preferred size from the superclass is
		  // returned unchanged.
		  final Rectangle cursor = modelToView( getCaretPosition() );
		  if( cursor == null || prefSize == null ) {
			return prefSize;
		  }
		  // With the caret at x=100, caret width 1 and preferred width 101, 103 > 101, so the
		  // width becomes 100+1+3=104. Math.max keeps a negative caret width from shrinking it.
		  if( cursor.x + 3 > prefSize.width ) {
			prefSize.width = cursor.x +
			Math.max( 0, cursor.width ) +
			3;
		  }
		} catch( BadLocationException ex ) {
		  // fall-thru
		}
	  }
	  return prefSize;
  }

  protected void paintComponent(final Graphics graphics) {
	// Painting is skipped while the font height is zero or less.
	if( graphics.getFontMetrics().getHeight() > 0 ) {
	  super.paintComponent( graphics );
	}
  }
}
