/*
 * Lays out, measures and paints a label made of an optional icon and text, where the text is
 * either HTML rendered through a Swing JLabel or plain TextLine lines. layoutContent must run
 * first: it splits the text into lines, stores them in label.textLines and sets the preferred
 * size. measureContent, layoutIcon and layoutText then read those lines to place icon and text
 * inside the insets, and paintLabel and the bounds methods build on their offsets. Several steps
 * write into the RenderContext scratch array, so each result must be read before the next call
 * reuses it. The paths described are those taken when Switches.flag is false.
 */
package app.label;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicHTML;

import app.geom.Bounds;

class LabelLayout extends BaseLayout implements Layout, Measurer {
    
    static final LabelLayout INSTANCE = new LabelLayout();
    
    /**
     * Grows target so it also covers the label's bounds. A target with negative width or height
     * counts as empty and is replaced by the label bounds. Otherwise the two are unioned, e.g.
     * target (0,0,10,10) with label (5,5,10,10) becomes (0,0,15,15).
     */
    public void includeContentBounds( final LabelModel label, final Rectangle2D target ) {
        final app.geom.Rect contentBounds = label.getBounds();
        if ( target.getWidth() < 0d || target.getHeight() < 0d ) {
            target.setRect(contentBounds.x, contentBounds.y, contentBounds.width, contentBounds.height);
            if (!Switches.flag) {
                return;
            }
        }
        target.setFrameFromDiagonal(
                Math.min(contentBounds.x, target.getX()), 
                Math.min(contentBounds.y, target.getY()), 
                Math.max(contentBounds.x + contentBounds.width, target.getX() + target.getWidth()), 
                Math.max(contentBounds.y + contentBounds.height, target.getY() + target.getHeight()));
    }
	
	/**
	 * Paints the icon, then the text, at label origin (x, y); outerWidth and outerHeight are the
	 * full label size. Text is aligned within the measured text width when there is an icon,
	 * otherwise within the outer size minus insets, e.g. 100x40 with insets 3 left, 3 right, 2
	 * top, 2 bottom gives 94x36.
	 */
	public void paintLabel( final LabelModel label, final Graphics2D gContext, double x, double y, final double outerWidth, final double outerHeight ) {
		final boolean flag = Switches.flag;
		double contentWidth;
		double contentHeight;

		Insets insets;
		if ( label.icon != null ) { 
			final RenderContext ctx = RenderContext.getInstance();
			final double[] contentRect = layoutIcon(label, ctx.scratch);
			// The icon must be painted before measureContent below overwrites the same scratch
			// array with the text size.
			paintIcon(gContext, label.icon, x + contentRect[0], y + contentRect[1]);
			
			measureContent(label, contentRect);
			contentWidth = contentRect[0];
			contentHeight = contentRect[1];

			if (flag) {
				insets = label.insets == null ? LabelModel.DEFAULT_INSETS : label.insets;
				contentWidth = outerWidth - (insets.left + insets.right);
				contentHeight = outerHeight - (insets.top + insets.bottom);
			}
		} else {
			insets = label.insets == null ? LabelModel.DEFAULT_INSETS : label.insets;
			contentWidth = outerWidth - (insets.left + insets.right);
			contentHeight = outerHeight - (insets.top + insets.bottom);
		}
		
		if( label.text.length() > 0 ) {
			final Color prevColor = gContext.getColor();
			final Font previousFont = gContext.getFont();
			final Stroke prevStroke = gContext.getStroke();
			final Color textColor = label.foreground;
			
			// Without a foreground the context keeps its current color, and the plain-text branch
			// below draws nothing, so only HTML text is painted.
			if( textColor != null )
				gContext.setColor(textColor);
			gContext.setFont(label.font);
			gContext.setStroke(Strokes.DEFAULT);
			
			// These labeled blocks order the cleanup: breaking out of restoreFontAndStroke still
			// restores stroke and font, and the color is restored after that.
			restoreColor: {
				restoreFontAndStroke: {
					// HTML text is painted by the JLabel configured for this label, placed at the
					// layoutText offset and sized to the content area, and the plain-line drawing
					// is then skipped.
					if ( BasicHTML.isHTMLString(label.text) && LabelModel.HTML_ENABLED ) {
						final RenderContext ctx = RenderContext.getInstance();
						final JComponent htmlLabel = getHtmlComponent(label);
						
						final double[] contentRect = layoutText(label, ctx.scratch);

						x += contentRect[0];
						y += contentRect[1];
						SwingUtilities.paintComponent(gContext, htmlLabel, ctx.parent, (int) x, (int) y, (int) contentWidth, (int) contentHeight);
						if (!flag)
							break restoreFontAndStroke;
					}
				
					if ( textColor != null) {
						// layoutContent stores either an ArrayList for zero or several lines or a
						// single TextLine.
						final Object v = label.textLines;
						if (v instanceof ArrayList) {
							final ArrayList lines = (ArrayList) v;
							final double[] contentRect = layoutText(label, RenderContext.getInstance().scratch);
							x += contentRect[0];
							y += contentRect[1];
							int i = 0;
							// Lines are drawn top to bottom: each baseline sits one ascent below
							// the running y, and y then moves to the baseline plus the descent.
							do {
								if (i >= lines.size())
									break restoreFontAndStroke;
								final TextLine line = (TextLine) lines.get(i);
								final double baseline = y + line.ascent;
								if (flag)
									break restoreColor;
								double dx;
								aligned: {
									alignLeft: {
										alignRight: {
											// Alignment value 1 centers the line, 2 moves it to
											// the right edge, and 0 or any other value keeps it at
											// the left; e.g. content width 94 and line width 40
											// give dx 27 when centered and 54 when right-aligned.
											switch (label.textAlignment) {
											case 0:
												dx = 0;
												if (flag)
													break;
												break aligned;
											case 1:
												break;
											case 2:
												break alignRight;
											default:
												break alignLeft;
											}
											dx = (contentWidth - line.width) / 2;
											if (!flag)
												break aligned;
										}
										dx = contentWidth - line.width;
										if (!flag)
											break aligned;
									}
									dx = 0;
								}
								gContext.drawString(line.text, (float) (x + dx), (float) baseline);
								y = baseline + line.descent;
								// The underline spans the full content width at the bottom of the
								// line, not only the width of the text.
								if (label.underline) {
									final Line2D.Double l = RenderContext.getInstance().line;
									l.x1 = x;
									l.y2 = y;
									l.y1 = y;
									l.x2 = x + contentWidth;
									gContext.draw(l);
								}
								i++;
							} while (!flag);
						}
						// Single-line case, with the same alignment and underline and no advance
						// to a following line.
						if (v instanceof TextLine) {
							final double[] contentRect = layoutText(label, RenderContext.getInstance().scratch);
							final double translatedX = x + contentRect[0];
							final double translatedY = y + contentRect[1];
							final TextLine line = (TextLine) v;
							final double baseline = translatedY + line.ascent;
							double dx;
							aligned: {
								alignLeft: {
									alignRight: {
										switch (label.textAlignment) {
										case 0:
											dx = 0;
											if (flag)
												break;
											break aligned;
										case 1:
											break;
										case 2:
											break alignRight;
										default:
											break alignLeft;
										}
										dx = (contentWidth - line.width) / 2;
										if (!flag)
											break aligned;
									}
									dx = contentWidth - line.width;
									if (!flag)
										break aligned;
								}
								dx = 0;
							}
							gContext.drawString(line.text, (float) (translatedX + dx), (float) baseline);
							final double bottom = baseline + line.descent;
							if (label.underline) {
								final Line2D.Double l = RenderContext.getInstance().line;
								l.x1 = translatedX;
								l.y2 = bottom;
								l.y1 = bottom;
								l.x2 = translatedX + contentWidth;
								gContext.draw(l);
							}
						}
					}
				}
				gContext.setStroke(prevStroke);
				gContext.setFont(previousFont);
			}
			if( textColor != null )
				gContext.setColor(prevColor);
		}
	}
	
	/**
	 * Icon.paintIcon takes int coordinates, so the fractional part is applied as a translation
	 * first, e.g. x 10.6 translates by 0.6 and paints at 10; the previous transform is then put
	 * back.
	 */
	protected void paintIcon( final Graphics2D gContext, final Icon icon, final double x, final double y ) {
		final AffineTransform prevTX = gContext.getTransform();
		gContext.translate(x - (int) x, y - (int) y);
		icon.paintIcon(null, gContext, (int) x, (int) y);
		gContext.setTransform(prevTX);
	}
	
	/**
	 * Returns the text box relative to the label origin as {minX, minY, maxX, maxY}, or null for
	 * empty text or when no lines are stored. The content width follows the rule in paintLabel, so
	 * alignment matches the painted result; for HTML the box is the content area placed at the
	 * layoutText offset.
	 */
	private double[] measureTextRect( final LabelModel label, final double outerWidth, final double outerHeight ) {
		final boolean flag = Switches.flag;
		double[] result = null;

		double contentWidth;
		double contentHeight;

		Insets insets;
		if ( label.icon != null ) {
			final RenderContext ctx = RenderContext.getInstance();
			final double[] contentRect = layoutIcon(label, ctx.scratch);
			
			measureContent(label, contentRect);
			contentWidth = contentRect[0];
			contentHeight = contentRect[1];

			if (flag) {
				insets = label.insets == null ? LabelModel.DEFAULT_INSETS : label.insets;
				contentWidth = outerWidth - (insets.left + insets.right);
				contentHeight = outerHeight - (insets.top + insets.bottom);
			}
		} else {
			insets = label.insets == null ? LabelModel.DEFAULT_INSETS : label.insets;
			contentWidth = outerWidth - (insets.left + insets.right);
			contentHeight = outerHeight - (insets.top + insets.bottom);
		}
		
		if ( label.text.length() > 0 ) {
			if ( BasicHTML.isHTMLString(label.text) && LabelModel.HTML_ENABLED ) {
				final RenderContext ctx = RenderContext.getInstance();
				final double[] contentRect = layoutText(label, ctx.scratch);
				final double xs = contentRect[0]; 
				final double ys = contentRect[1];
				result = new double[] { xs, ys, xs + contentWidth, ys + contentHeight };
			} else {
				final Object v = label.textLines;
				if (v instanceof ArrayList) {
					final ArrayList lines = (ArrayList) v; 
					final double[] contentRect = layoutText(label, RenderContext.getInstance().scratch);
					final double translatedX = contentRect[0]; 
					double translatedY = contentRect[1];
					for (int i = 0; i < lines.size(); i++) {
						final TextLine line = (TextLine) lines.get(i);
						double dx;
						aligned: {
							alignLeft: {
								alignRight: {
									switch (label.textAlignment) {
									case 0:
										dx = 0;
										if (flag)
											break;
										break aligned;
									case 1:
										break;
									case 2:
										break alignRight;
									default:
										break alignLeft;
									}
									dx = (contentWidth - line.width) / 2;
									if (!flag)
										break aligned;
								}
								dx = contentWidth - line.width;
								if (!flag)
									break aligned;
							}
							dx = 0;
						}
						merged: {
							if (result != null) {
								result[0] = Math.min(result[0], translatedX + dx);
								result[1] = Math.min(result[1], translatedY);
								result[2] = Math.max(result[2], translatedX + dx + line.width);
								result[3] = Math.max(result[3], translatedY + line.ascent + line.descent);
								if (!flag)
									break merged;
							}
							result = new double[] { translatedX + dx,
									                translatedY, 
									                translatedX + dx + line.width, 
									                translatedY + line.ascent + line.descent };
						}
						translatedY += line.ascent + line.descent; 
					}
				} else if (v instanceof TextLine) {
					final double[] contentRect = layoutText(label, RenderContext.getInstance().scratch);
					final double translatedX = contentRect[0];
					final double translatedY = contentRect[1];
					final TextLine line = (TextLine) v;
					double dx;
					aligned: {
						alignLeft: {
							alignRight: {
								switch (label.textAlignment) {
								case 0:
									dx = 0;
									if (flag)
										break;
									break aligned;
								case 1:
									break;
								case 2:
									break alignRight;
								default:
									break alignLeft;
								}
								dx = (contentWidth - line.width) / 2;
								if (!flag)
									break aligned;
							}
							dx = contentWidth - line.width;
							if (!flag)
								break aligned;
						}
						dx = 0;
					}
					result = new double[] { translatedX + dx, 
							                translatedY, 
							                translatedX + dx + line.width, 
							                translatedY + line.ascent + line.descent };
				}
			}
		}
	
		return result;		
	}
	
	/**
	 * Text bounds in label coordinates, passed through transform when the layout is scaled.
	 */
	public Bounds getTextBounds(LabelModel label) {
		if (isScaled()) {
			return transform(label, computeTextBounds(label));
		} 
		return computeTextBounds(label);
	}
	
	/**
	 * Uses fixedWidth and fixedHeight as the outer size. Only labels with boundsFixed are
	 * measured, and others get an empty box at the border insets. The y value is shifted by the
	 * box height minus fixedHeight: a box from y 3 to 17 in a label 40 high gives y -23 and height
	 * 14.
	 */
	private Bounds computeTextBounds( final LabelModel label ) {
		final double width = label.fixedWidth;
		final double height = label.fixedHeight;
	
		double[] rect;
		if (!label.boundsFixed) {
			rect = null;
			if (Switches.flag) {
				rect = measureTextRect(label, width, height);
			}
		} else {
			rect = measureTextRect(label, width, height);
		}
		if (rect == null) {
			Insets insets = label.getBorderInsets();
			if (insets == null) {
				insets = LabelModel.DEFAULT_INSETS;
			}
			return new Bounds(insets.left, insets.top - height, 0d, 0d);
		}
	
		final double sx = rect[0];
		final double sy = rect[1];
		final double h = rect[3] - sy;
		return new Bounds(sx, sy + h - height, rect[2] - sx, h);			
	}
	
	public Bounds getIconBounds( final LabelModel label ) {
		if (isScaled()) {
			return transform(label, computeIconBounds(label));
		}
		return computeIconBounds(label);
	}
	
	/**
	 * With no icon this gives an empty box at (0, -fixedHeight). Otherwise the offset comes from
	 * layoutIcon with a fresh array, leaving the shared scratch untouched, and y shifts like the
	 * text bounds: offset y 2, icon height 16 and fixedHeight 40 give y -22.
	 */
	private Bounds computeIconBounds( final LabelModel label ) {
		final Icon icon = label.icon; 
		if( icon == null ) return new Bounds(0,-label.fixedHeight,0,0);
		final int h = icon.getIconHeight(); 
		double[] rect = layoutIcon(label, new double[2]);
		return new Bounds(rect[0], rect[1] + h - label.fixedHeight, icon.getIconWidth(), h);
	}

	/**
	 * Writes the text size without insets into result[0] and result[1]. HTML uses the configured
	 * JLabel's preferred size. Plain text takes the widest line and the sum of each line's ascent
	 * plus descent, e.g. widths 30 and 50, each 12+3 high, give 50x30. No stored lines gives 0x0.
	 */
	void measureContent( final LabelModel label, final double[] result ) {
		final boolean flag = Switches.flag;
		if ( BasicHTML.isHTMLString(label.text) && LabelModel.HTML_ENABLED ) {
			final JComponent htmlLabel = getHtmlComponent(label);
			result[0] = htmlLabel.getWidth();
			result[1] = htmlLabel.getHeight();
			if (!flag) return;
		}
	
		double contentWidth = 0, contentHeight = 0; 
		final Object value = label.textLines;
		if (value instanceof ArrayList) {
			final ArrayList lines = (ArrayList) value;
			int i = lines.size() - 1;
			do {
				if (i < 0) {
					result[0] = contentWidth;
					result[1] = contentHeight;
					return;
				}
				final TextLine textLine = (TextLine) lines.get(i);
				if (flag) {
					result[1] = contentHeight;
					return;
				}
				if (textLine.width > contentWidth) contentWidth = textLine.width;
				contentHeight += textLine.ascent + textLine.descent; 
				i--;
			} while (!flag);
		}
		if (value instanceof TextLine) {
			final TextLine textLine = (TextLine) value; 
			if (textLine.width > contentWidth) contentWidth = textLine.width;
			contentHeight += textLine.ascent + textLine.descent; 
		}
		result[0] = contentWidth; 
		result[1] = contentHeight; 
	}
	
	/**
	 * Returns the icon's top-left offset from the label origin in result, or null when there is no
	 * icon. measureContent first fills result with the text size, and the offset starts at the
	 * top-left inset. With no text (0x0) the icon-text gap is left out.
	 */
	double[] layoutIcon( final LabelModel label, final double[] result ) {
		final boolean flag = Switches.flag;
		if ( label.icon == null ) return null;
	
		Insets labelInsets = label.insets == null ? LabelModel.DEFAULT_INSETS : label.insets;
	
		double x = labelInsets.left;
		double y = labelInsets.top;
		
		measureContent(label, result);
		final double textWidth = result[0]; 
		final double textHeight = result[1];
		final double iconWidth = label.icon.getIconWidth();
		final double iconHeight = label.icon.getIconHeight(); 
	
		final boolean iconTextGapCompensated = ( textWidth == 0 && textHeight == 0 );
	
		placed: {
			// Placement 2 centers the icon over wider text, 8 puts it after the text and the gap,
			// and 64 lines its right edge up with the wider of the two. With text 60 wide, icon
			// 16, gap 4 and left inset 3, placement 8 gives x 67 and 64 gives x 47.
			if ( label.placement == 2 && textWidth > iconWidth ) { 
				x += (textWidth - iconWidth) * 0.5; 
				if (!flag) break placed;
			}
			if ( label.placement == 8 ) { 
				x += textWidth + (iconTextGapCompensated ? 0 : label.iconTextGap);
				if (!flag) break placed;
			}
			if ( label.placement == 64 ) {
				x += Math.max(textWidth, iconWidth) - iconWidth; 
			}
		}
	
		// Vertical value 2 centers the icon against taller text. With value 1, placements 2, 32
		// and 64 put the icon below the text and the gap; other placements align its bottom with
		// the text's bottom.
		if ( label.verticalPlacement == 2 && textHeight > iconHeight ) { 
			y += (textHeight - iconHeight) * 0.5; 
			if (!flag) {
				result[0] = x; 
				result[1] = y;
				return result;
			}
		}
		if ( label.verticalPlacement == 1 ) {
			switch ( label.placement ) {
				case 2: case 32: case 64:
					y += textHeight + (iconTextGapCompensated ? 0 : label.iconTextGap);
					if (flag) break;
					result[0] = x; 
					result[1] = y;
					return result;
				default:
					break;
			}
			if ( textHeight > iconHeight ) { 
				y += textHeight - iconHeight; 
			}
		} 
		
		result[0] = x; 
		result[1] = y;
		
		return result;
	}
	
	/**
	 * Mirrors layoutIcon for the text's top-left offset. Text is centered under a wider icon (2),
	 * placed after icon and gap (16) or right-aligned (64), and centered vertically (2). With
	 * vertical value 4 it is stacked below the icon for placements 2, 32 and 64, otherwise
	 * bottom-aligned with it. With no icon the offset is the top-left inset.
	 */
	double[] layoutText( final LabelModel label, final double[] result ) {
		final boolean flag = Switches.flag;
		final Insets labelInsets = label.insets == null ? LabelModel.DEFAULT_INSETS : label.insets;
	
		double x = labelInsets.left;
		double y = labelInsets.top;
		
		if ( label.icon != null ) { 
			measureContent(label, result);
			final double textWidth = result[0]; 
			final double textHeight = result[1];
			final double iconWidth = label.icon.getIconWidth();
			final double iconHeight = label.icon.getIconHeight(); 
		
			boolean iconTextGapCompensated = ( textWidth == 0 && textHeight == 0 );
			
			placed: {
				if ( label.placement == 2 && iconWidth > textWidth ) {
					x += (iconWidth - textWidth) * 0.5;
					if ( !flag ) break placed;
				}
				if ( label.placement == 16 ) {
					x += iconWidth + (iconTextGapCompensated ? 0 : label.iconTextGap);
					if ( !flag ) break placed;
				}
				if ( label.placement == 64 ) {
					x += Math.max(textWidth, iconWidth) - textWidth; 
				}
			}
		
			if ( label.verticalPlacement == 2 && iconHeight > textHeight ) { 
				y += (iconHeight - textHeight) * 0.5;
				if (!flag) {
					result[0] = x; 
					result[1] = y;
					return result;
				}
			}
			
			if ( label.verticalPlacement == 4 ) {
				switch ( label.placement ) {
				case 2: case 32: case 64:
					y += iconHeight + (iconTextGapCompensated ? 0 : label.iconTextGap);
					if (flag) break;
					result[0] = x; 
					result[1] = y;
					return result;
				default:
					break;
				}
				if ( iconHeight > textHeight ) { 
					y += iconHeight - textHeight; 
				}
			}
		} 
		result[0] = x; 
		result[1] = y;
		
		return result;
	}
	
	/**
	 * Reconfigures the JLabel held by RenderContext and returns it, so its text and size belong to
	 * the last label passed in.
	 */
	JComponent getHtmlComponent(final LabelModel label) {
		final JLabel lbl = RenderContext.getInstance().label;
		configureLabel(lbl, label);
		return lbl;
	}
	
	/**
	 * Clearing the text first makes the later setText a change even when the text is the same, so
	 * it is applied again after the new font. The size is then set to the preferred size, which
	 * callers read back through getWidth and getHeight.
	 */
	void configureLabel( final JLabel lbl, final LabelModel label ) {
		lbl.setText("");
		lbl.setFont(label.font); 
		lbl.setText(label.text);
		lbl.setBackground(label.background); 
		lbl.setForeground(label.foreground);
		Dimension d = lbl.getPreferredSize();
		lbl.setSize(d.width, d.height);
	}
	
	/**
	 * Fills label.textLines and sets the preferred size to the content plus insets. In layout mode
	 * 4 HTML is not measured, no icon size is added, and fixedWidth and fixedHeight become the
	 * preferred size without insets.
	 */
	public void layoutContent( LabelModel label, final FontRenderContext frc ) {
		final boolean flag = Switches.flag;
		double contentWidth = 0.0d; 
		double contentHeight = 0.0d;
		
		measured: {
			if (BasicHTML.isHTMLString(label.text) && LabelModel.HTML_ENABLED) {
				label.textLines = null;
				if (label.getLayoutMode() == 4) {
					break measured;
				}
				final JComponent htmlLabel = getHtmlComponent(label);
				contentWidth = (double)htmlLabel.getWidth();
				contentHeight = (double)htmlLabel.getHeight();
				if (!flag) {
					break measured;
				}
			}
		
			final ArrayList lines = new ArrayList(5);
	
			String s = label.text;
			int j;
			// Splits on newlines. An empty line becomes a single space so it still has a height,
			// and text after the last newline is added only if it is not empty: "a", two newlines,
			// "b" gives "a", " ", "b", and "a" with one trailing newline gives a single line.
			do {
				j = s.indexOf("\n");
				if (j < 0) {
					break;
				}
				String line = s.substring(0, j); 
				if(line.length() == 0){
					line = " ";
				}
				lines.add(new TextLine(line, label.font, frc));
				
				s = s.substring(j + 1);
			} while (j >= 0);
	
			if (s.length() > 0) {
				lines.add(new TextLine(s, label.font, frc));
			}
	
			contentWidth = contentHeight = 0.0d;
			// Finds the widest line and sums line heights, starting from the last line. lineCount
			// first holds the width comparison and then the number of lines.
			int i = lines.size() - 1;
			int lineCount;
			while (true) {
				if (i >= 0) {
					final TextLine textLine = (TextLine) lines.get(i); 
					final double lineWidth = textLine.width;
					lineCount = lineWidth > contentWidth ? 1 : lineWidth == contentWidth ? 0 : -1;
					if (flag) {
						break;
					}
					if (lineCount > 0) contentWidth = textLine.width;
					contentHeight += textLine.ascent + textLine.descent;
					i--;
					if (!flag) {
						continue;
					}
				}
				lineCount = lines.size();
				break;
			}
			// A single line is stored as a bare TextLine, and zero or several lines as a trimmed
			// ArrayList, matching the instanceof checks in the painting and measuring code.
			if (lineCount == 1) {
				label.textLines = lines.get(0);
				if (flag) {
					lines.trimToSize();
					label.textLines = lines;
				}
			} else {
				lines.trimToSize();
				label.textLines = lines;
			}
		}
	
		// Text measured as 0x0 leaves out the icon-text gap, as layoutIcon and layoutText do.
		final boolean compensateIconTextGap = ( contentWidth == 0d && contentHeight == 0d );
	
		iconAdded: {
			if ( label.getLayoutMode() != 4 && label.icon != null ) {
				// Placements 2, 32 and 64 stack icon and text: width is the larger of the two, and
				// heights add up with the gap unless verticalPlacement is 2, where the taller
				// wins. Other placements put icon and text side by side. With text 60x14, icon
				// 16x16 and gap 4, placement 8 gives 80x16, and placement 2 with vertical value 1
				// gives 60x34.
				switch ( label.placement ) {
				case 2: case 32: case 64:
					contentWidth = Math.max(contentWidth, label.icon.getIconWidth());
					if (label.verticalPlacement != 2) {
						contentHeight += label.icon.getIconHeight() + (compensateIconTextGap ? 0 : label.iconTextGap);
						if (!flag) break iconAdded;
					}
					contentHeight = Math.max(contentHeight, label.icon.getIconHeight());
					if (flag) break;
					break iconAdded;
				default:
					break;
				}
				if (label.placement == 32) {
					contentWidth = Math.max(contentWidth, label.icon.getIconWidth());
					if (label.verticalPlacement != 2) {
						contentHeight += label.icon.getIconHeight() + (compensateIconTextGap ? 0 : label.iconTextGap);
						if (!flag) break iconAdded;
					}
					contentHeight = Math.max(contentHeight, label.icon.getIconHeight());
					if (flag) {
						contentHeight = Math.max(contentHeight, label.icon.getIconHeight());
						contentWidth += label.icon.getIconWidth() + (compensateIconTextGap ? 0 : label.iconTextGap);
					}
				} else {
					contentHeight = Math.max(contentHeight, label.icon.getIconHeight());
					contentWidth += label.icon.getIconWidth() + (compensateIconTextGap ? 0 : label.iconTextGap);
				}
			}
		}
		
		Insets insets;
		if (label.getLayoutMode() == 4) {
			contentWidth = label.fixedWidth;
			contentHeight = label.fixedHeight;
			if (flag) {
				insets = label.insets == null ? LabelModel.DEFAULT_INSETS : label.insets;
				contentWidth += insets.left + insets.right;
				contentHeight += insets.top + insets.bottom; 
			}
		} else {
			// Insets are added to the content, e.g. 80x16 with insets 3 left, 3 right, 2 top, 2
			// bottom gives 86x20.
			insets = label.insets == null ? LabelModel.DEFAULT_INSETS : label.insets;
			contentWidth += insets.left + insets.right;
			contentHeight += insets.top + insets.bottom; 
		}
			
		label.setPreferredSize(contentWidth, contentHeight);
	}
		
	/**
	 * Tests whether the given point lies inside the label's shape.
	 */
	public boolean containsPoint( final LabelModel label, final double x, final double y ) {
		return label.getShape().contains(x, y, true);
	}
}
