/*
 * Shows the editor in a Swing component meant for a scroll pane, with preferred size, scroll steps
 * and all drawing taken from the model. Painting either draws straight from the model or goes
 * through ScrollBuffer, an off-screen ring of already painted rows. In the buffered path, paint
 * extends or rebuilds the ring to cover the clip, has the model draw only the rows the ring lacks,
 * and copies the rest to the screen. repaintRegion and invalidateBuffer first drop stale rows so
 * that the next paint redraws them.
 */
package com.intellij.editor.actions;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

class EditorCanvas extends JComponent implements Scrollable
{
	private boolean buffered = false;
	private EditorPanel model;
	private ScrollBuffer buffer = new ScrollBuffer();

	public EditorCanvas(EditorPanel model)
	{
		this.model = model;

		// With buffering on, Swing's own double buffering is turned off because ScrollBuffer
		// already keeps an off-screen copy.
		if (buffered)
		{
			setDoubleBuffered(false);
		}
	}

	public Dimension getPreferredSize()
	{
		return model.getPreferredSize();
	}

	public void paintComponent(Graphics graphics)
	{
		if (!buffered)
		{
			model.paintEditor(graphics);
		}
		else
		{
			buffer.paint(graphics);
		}
	}

	public void invalidateBuffer()
	{
		if (buffered)
		{
			buffer.reset();
		}

		repaint();
	}

	public void repaintRegion(int x, int y, int width, int height)
	{
		if (buffered)
		{
			// The buffer drops the damaged rows from its window before the repaint is scheduled,
			// so they are redrawn from the model rather than copied stale.
			buffer.scrollWindow(x, y, width, height);
		}

		repaint(x, y, width, height);
	}

	public boolean isManagingFocus()
	{
		return true;
	}

	public boolean isFocusTraversable()
	{
		return true;
	}

	public Dimension getPreferredScrollableViewportSize()
	{
		return model.getPreferredSize();
	}

	public int getScrollableUnitIncrement(Rectangle rectangle, int orientation, int direction)
	{
		if (orientation == SwingConstants.VERTICAL)
		{
			return model.getLineHeight();
		}
		else
		{
			return model.getCharWidth();
		}
	}

	public int getScrollableBlockIncrement(Rectangle rectangle, int orientation, int direction)
	{
		if (orientation == SwingConstants.VERTICAL)
		{
			int unit = model.getLineHeight();

			// Scrolling down puts the line boundary at or above the current bottom edge at the
			// top: with unit 16, y 10 and height 100, 16*(110/16)=96, so the step is 86.
			if (direction > 0)
			{
				return unit * ((rectangle.y + rectangle.height) / unit) - rectangle.y;
			}
			else
			{
				// Scrolling up lands on a line boundary at or below y minus the view height: with
				// unit 16, y 200 and height 100, rows is 6, the step 104 and the new top 96.
				int rows = (rectangle.y - rectangle.height) / unit;
				return rectangle.y - unit * rows;
			}
		}
		else
		{
			return rectangle.width;
		}
	}

	public boolean getScrollableTracksViewportWidth()
	{
		// Stretching to the viewport only when it is wider than the preferred size lets a narrow
		// document fill the space while a wide one scrolls.
		if (getParent() instanceof JViewport)
		{
			return ((JViewport) getParent()).getWidth() > getPreferredSize().width;
		}
		else
		{
			return false;
		}
	}

	public boolean getScrollableTracksViewportHeight()
	{
		if (getParent() instanceof JViewport)
		{
			return ((JViewport) getParent()).getHeight() > getPreferredSize().height;
		}
		else
		{
			return false;
		}
	}

	// Off-screen image used as a circular buffer of painted rows between top and bottom;
	// offset is the image row that holds the row at top.
	private class ScrollBuffer
	{
		private Image image = null;
		/**
		 * top and bottom bound the canvas rows held in the image; when they are equal the buffer
		 * holds nothing.
		 */
		private int top;
		private int bottom;
		private int width;
		/**
		 * Ring size in image rows; it only grows and may be smaller than the image's pixel height.
		 */
		private int height;
		private int offset;
		private int clipX;

		public void reset()
		{
			// Zero width puts the next clip outside the buffered columns, forcing allocate; the
			// image and ring height are kept for reuse.
			width = 0;
			clipX = 0;
			offset = top = bottom = 0;
		}

		/**
		 * Cuts the damaged rows y to y+h out of the buffered window; damage wholly outside it
		 * changes nothing, and damage covering all of it empties the buffer.
		 */
		public void scrollWindow(int x, int y, int w, int h)
		{
			if (y + h < top)
			{
				return;
			}
			else if (y >= bottom)
			{
				return;
			}
			else if (y <= top && y + h >= bottom)
			{
				reset();
				return;
			}

			if (y <= top)
			{
				moveTop(y + h);
			}
			else if (y + h < bottom)
			{
				// Damage inside the window keeps the larger untouched part: with top 0, bottom 100
				// and damage 30 to 40, 30 rows above do not beat 60 below, so top moves to 40.
				if (y - top > bottom - y - h)
				{
					moveBottom(y);
				}
				else
				{
					moveTop(y + h);
				}
			}
			else
			{
				moveBottom(y);
			}
		}

		// Wraps an image row index into the range [0, height).
		private int wrapIndex(int i)
		{
			if (i < 0)
			{
				return i + height;
			}
			else if (i >= height)
			{
				return i - height;
			}
			else
			{
				return i;
			}
		}

		private void moveBottom(int newBottom)
		{
			if (newBottom <= top)
			{
				reset();
			}
			else
			{
				bottom = newBottom;
			}
		}

		private void moveTop(int newTop)
		{
			if (newTop >= bottom)
			{
				reset();
			}
			else
			{
				// offset moves by as many rows as top does, so it still names the image row
				// holding the new top.
				offset = wrapIndex(offset + newTop - top);
				top = newTop;
			}
		}

		/**
		 * Grows the window over the clip, painting only rows new to it; a clip already inside the
		 * window matches no branch and is just copied.
		 */
		private void shiftWindow(int x, int y, int w, int h)
		{
			if (h > height)
			{
				allocate(new Rectangle(x, y, w, h));
			}
			else if (y <= top && y + h >= bottom)
			{
				allocate(new Rectangle(x, y, w, h));
			}
			else if (y <= top)
			{
				// Extending upward moves offset back by shift around the ring: with height 100,
				// top 50, bottom 150, offset 20 and clip y 30 h 40, shift is 20, offset 0, top 30,
				// and bottom is cut to 130.
				int shift = (top - y);

				// A shift of a whole ring or more leaves no kept row, so the clip is painted from
				// scratch.
				if (shift >= height)
				{
					allocate(new Rectangle(x, y, w, h));
					return;
				}

				offset = wrapIndex(offset - shift);
				top = y;

				if (bottom - top > height)
				{
					bottom = top + height;
				}

				paintTopWrap(shift);
			}
			else if (y + h > bottom)
			{
				int shift = y + h - bottom;

				if (shift >= height)
				{
					allocate(new Rectangle(x, y, w, h));
					return;
				}

				bottom = y + h;

				// If the longer window exceeds the ring, top and offset advance together to drop
				// the oldest rows.
				if (bottom - top > height)
				{
					offset = wrapIndex(offset + (bottom - height) - top);
					top = bottom - height;
				}

				paintBottomWrap(shift);
			}
		}

		/**
		 * Image row just past the last buffered row; it equals offset when the window fills the
		 * ring.
		 */
		private int visibleEnd()
		{
			return wrapIndex(offset + bottom - top);
		}

		/**
		 * Paints count new rows starting at image row offset: first up to the image end with
		 * canvas row top mapped to offset, then any rows that wrap past the end from image row 0.
		 */
		private void paintTopWrap(int count)
		{
			int end = Math.min(offset + count, height);

			Graphics graphics = image.getGraphics();
			graphics.setPaintMode();
			graphics.translate(-clipX, -(top - offset));
			graphics.clipRect(clipX, top, width, end - offset);
			model.paintEditor(graphics);
			graphics.dispose();

			if (offset + count - height <= 0)
			{
				return;
			}

			graphics = image.getGraphics();
			graphics.setPaintMode();
			graphics.translate(-clipX, -(top - offset + height));
			graphics.clipRect(clipX, (top - offset) + height, width, (offset + count) - height);
			model.paintEditor(graphics);
			graphics.dispose();
		}

		/**
		 * Paints the last amount rows, which end at image row visibleEnd; rows that would fall
		 * before image row 0 are painted at the image's tail in a second pass.
		 */
		private void paintBottomWrap(int amount)
		{
			int start = Math.max(0, visibleEnd() - amount);

			Graphics graphics = image.getGraphics();
			graphics.setPaintMode();

			if (visibleEnd() > offset)
			{
				graphics.translate(-clipX, -(top - offset));
				graphics.clipRect(clipX, top + start - offset, width, visibleEnd() - start);
			}
			else
			{
				graphics.translate(-clipX, -(top - offset + height));
				graphics.clipRect(clipX, (top + start) - offset + height, width, visibleEnd() - start);
			}

			model.paintEditor(graphics);
			graphics.dispose();

			if (visibleEnd() - amount >= 0)
			{
				return;
			}

			graphics = image.getGraphics();
			graphics.setPaintMode();
			graphics.translate(-clipX, -(top - offset));
			graphics.clipRect(clipX, (bottom - amount), width, amount - visibleEnd());
			model.paintEditor(graphics);
			graphics.dispose();
		}

		public void paint(Graphics graphics)
		{
			Rectangle clip = graphics.getClipBounds();

			if (clip == null)
			{
				return;
			}

			if (clip.height <= 0 || clip.width <= 0)
			{
				return;
			}

			Container parent = getParent();

			// Trimming the clip to the viewport's view rect keeps off-screen rows out of the
			// buffer.
			if (parent != null && parent instanceof JViewport)
			{
				clip = intersect(clip, ((JViewport) parent).getViewRect());

				if (clip.width <= 0 || clip.height <= 0)
				{
					return;
				}

				graphics.setClip(clip.x, clip.y, clip.width, clip.height);
			}

			if (clip.x < clipX || clip.x + clip.width > clipX + width)
			{
				allocate(clip);
			}
			else
			{
				if (clip.height > height)
				{
					allocate(clip);
				}
				else
				{
					shiftWindow(clip.x, clip.y, clip.width, clip.height);
				}
			}

			blitTop(graphics, clip);
			blitBottom(graphics, clip);
		}

		/**
		 * Grows the image only when it is too small in either dimension, keeping the larger size
		 * of each; if creation fails it prints the error and leaves the window as it was.
		 */
		private void allocate(Rectangle rectangle)
		{
			EditorCanvas owner = EditorCanvas.this;

			try
			{
				if (image != null && (image.getHeight(owner) < rectangle.height
					|| image.getWidth(owner) < rectangle.width))
				{

					image = createImage(Math.max(rectangle.width, image.getWidth(owner)), Math.max(rectangle.height, image.getHeight(owner)));
				}

				if (image == null)
				{
					image = createImage(rectangle.width, rectangle.height);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return;
			}

			top = rectangle.y;

			// The ring height only grows, so a later shorter clip reuses the taller ring.
			if (height < rectangle.height)
			{
				height = rectangle.height;
			}

			bottom = rectangle.y + rectangle.height;
			// The window now holds exactly the rectangle, starting at image row 0, and all of it
			// is painted below.
			offset = 0;
			clipX = rectangle.x;
			width = rectangle.width;

			Graphics graphics = image.getGraphics();
			graphics.setPaintMode();
			graphics.translate(-rectangle.x, -rectangle.y);
			graphics.clipRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
			model.paintEditor(graphics);
			graphics.dispose();
		}

		private void blitTop(Graphics graphics, Rectangle rectangle)
		{
			// topRegion is the canvas span held in image rows offset to height; each source row is
			// offset plus the row's distance below top.
			Rectangle region = intersect(rectangle, topRegion());

			if (region.height <= 0)
			{
				return;
			}

			graphics.drawImage(image, region.x, region.y, region.x + region.width, region.y + region.height, region.x - clipX, offset + region.y - top, region.x - clipX + region.width, offset + region.y - top + region.height, EditorCanvas.this);
		}

		private void blitBottom(Graphics graphics, Rectangle rectangle)
		{
			// bottomRegion is the span held in image rows 0 to offset, read by counting back from
			// visibleEnd by the row's distance above bottom.
			Rectangle region = intersect(rectangle, bottomRegion());

			if (region.height <= 0)
			{
				return;
			}

			int end = visibleEnd();
			graphics.drawImage(image, region.x, region.y, region.x + region.width, region.y + region.height, region.x - clipX, end - (bottom - region.y), region.x - clipX + region.width, end - (bottom - region.y) + region.height, EditorCanvas.this);
		}

		private Rectangle topRegion()
		{
			return new Rectangle(clipX, top, width, height - offset);
		}

		private Rectangle bottomRegion()
		{
			return new Rectangle(clipX, top + height - offset, width, offset);
		}

		/**
		 * Width or height comes out zero or negative when the rectangles do not overlap, which
		 * callers test.
		 */
		private Rectangle intersect(Rectangle rect, Rectangle other)
		{
			int x2 = Math.min((other.x + other.width), (rect.x + rect.width));
			int y2 = Math.min((other.y + other.height), (rect.y + rect.height));
			int x = Math.max(other.x, rect.x);
			int y = Math.max(other.y, rect.y);

			return new Rectangle(x, y, x2 - x, y2 - y);
		}
	}
}
