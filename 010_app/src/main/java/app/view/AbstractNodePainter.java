package app.view;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;

/**
 * Base class for custom node painter implementations.
 */
public abstract class AbstractNodePainter implements NodePainter
{
  /**
   * Hold state between saveGraphics and restoreGraphics; a second save before the restore
   * overwrites them.
   */
  private Color savedColor;
  private Stroke savedStroke;
  private Paint savedPaint;

  /**
   * The factor applied to the color components by {@link #darker(Color)}.
   */
  private static final double DARKEN_FACTOR = 0.7;

  /**
   * Paints the given node in full detail.
   * @param node the node that is to be painted
   * @param ctx the graphics to use for painting
   */
  public void paint( NodeVisual node, Graphics2D ctx )
  {
    // Full pass, so the selection is painted before the node.
    paint( node, ctx, false );
  }

  /**
   * Saves the color, stroke and paint of the given graphics.
   * @param ctx the graphics to use for painting
   */
  protected void saveGraphics( Graphics2D ctx )
  {
    savedColor = ctx.getColor();
    savedStroke = ctx.getStroke();
    savedPaint = ctx.getPaint();
  }

  /**
   * Lets the node paint its selection state if it is selected.
   * @param node the node that is to be drawn.
   * @param ctx the graphics to use for painting
   */
  protected void paintSelection( NodeVisual node, Graphics2D ctx )
  {
    if( isSelected( node, ctx ) )
      node.paintSelected( ctx );
  }

  /**
   * Paints the labels of the node, if it has any.
   * @param node the node that is to be drawn.
   * @param ctx the graphics to use for painting
   */
  protected void paintLabels( NodeVisual node, Graphics2D ctx )
  {
    if( node.getLabelCount() > 0 )
      node.paintLabels( ctx );
  }

  /**
   * Lets the node paint its decorations.
   * @param node the node that is to be drawn.
   * @param ctx the graphics to use for painting
   */
  protected void paintDecorations( NodeVisual node, Graphics2D ctx )
  {
    node.paintDecorations( ctx );
  }

  /**
   * Restores the color, stroke and paint saved by {@link #saveGraphics(Graphics2D)}.
   * @param ctx the graphics to use for painting
   */
  protected void restoreGraphics( Graphics2D ctx )
  {
    ctx.setColor( savedColor );
    ctx.setStroke( savedStroke );
    ctx.setPaint( savedPaint );
  }

  /**
   * Applies the line stroke and line paint to the given context.
   * @param node the node that is to be drawn.
   * @param ctx the graphics to use for painting
   * @return <code>false</code> if there is no line paint
   */
  protected boolean initializeLine( NodeVisual node, Graphics2D ctx )
  {
    Paint p = resolveLinePaint( node, ctx );
    if( p != null )
    {
      // The stroke depends on the selection state; it is set before the paint.
      ctx.setStroke( getLineStroke( node, isSelected( node, ctx ) ) );
      ctx.setPaint( p );
      return true;
    }
    return false;
  }

  /**
   * Applies the fill paint to the given context unless the node is transparent.
   * @param node the node that is to be drawn.
   * @param ctx the graphics to use for painting
   * @return <code>false</code> if nothing is to be filled
   */
  protected boolean initializeFill( NodeVisual node, Graphics2D ctx )
  {
    // Transparent nodes are never filled, even when a fill paint exists.
    if( !node.isTransparent() )
    {
      Paint p = resolveFillPaint( node, ctx );
      if( p != null )
      {
        ctx.setPaint( p );
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the line color of the given <code>node</code>.
   */
  protected Color getLineColor( NodeVisual node, boolean fill )
  {
    return node.getLineColor();
  }

  /**
   * Returns the line stroke of the given <code>node</code>.
   */
  protected Stroke getLineStroke( NodeVisual node, boolean fill )
  {
    return node.getLineStroke();
  }

  /**
   * Returns the line paint of the given <code>node</code>. The default behaviour
   * is to call {@link #getLineColor(NodeVisual, boolean)}.
   */
  protected Paint getLinePaint( NodeVisual node, boolean fill )
  {
    return getLineColor( node, fill );
  }

  /**
   * Darkens the given color by {@link #DARKEN_FACTOR}, keeping its alpha.
   */
  protected Color darker(Color c0)
  {
    // Each color channel is scaled by 0.7 and truncated, while alpha is kept. For example, red 200
    // becomes 140.
    return new Color( Math.max( (int)(c0.getRed() * DARKEN_FACTOR), 0 ),
        Math.max( (int)(c0.getGreen() * DARKEN_FACTOR), 0 ),
        Math.max( (int)(c0.getBlue() * DARKEN_FACTOR), 0 ),
        c0.getAlpha()
    );
  }

  /**
   * Callers pass the selection state as the flag; when true, the color is darkened. A null color
   * stays null.
   */
  protected Color getFillColor( NodeVisual node, boolean fill )
  {
    final Color col = node.getFillColor();
    return col != null ? fill ? darker(col) : col : null;
  }

  protected Paint getFillPaint( NodeVisual node, boolean fill )
  {
    final Color start = getFillColor( node, fill );
    if( start != null )
    {
      final Color end = getSecondaryFillColor( node, fill );
      if( end != null )
      {
        // The gradient starts a third of the way in and runs to the right edge, horizontally and
        // cyclic. For example, at width 90 it starts at x + 30.
        double dx = node.getWidth() * 0.33;
        double dy = 0;

        return new GradientPaint(
            (float)(node.getX() + dx), (float)(node.getY() + dy), start,
            (float)(node.getX() + node.getWidth()), (float)(node.getY() + dy), end,
        true );
      }
      else
        return start;
    }
    return null;
  }

  protected Color getSecondaryFillColor( NodeVisual node, boolean fill )
  {
    final Color col = node.getSecondaryFillColor();
    return col != null ? fill ? darker( col ) : col : null;
  }

  /**
   * Subclasses should implement the main algorithm to perform the actual drawing for the
   * given <code>node</code>.
   * @param node the node that is to be drawn.
   * @param ctx the graphics to use for painting
   * @param fill <code>true</code> for the simplified pass started by
   * {@link #paintSloppy(NodeVisual, Graphics2D)}
   */
  protected abstract void paintNode( NodeVisual node, Graphics2D ctx, boolean fill );

  /**
   * Paints the given node in a simplified way.
   * @param node the node that is to be drawn.
   * @param ctx the graphics to use for painting
   */
  public void paintSloppy( NodeVisual node, Graphics2D ctx )
  {
    paint( node, ctx, true );
  }

  /**
   * The graphics state is restored in finally even if painting throws. Decorations and labels then
   * paint with the caller's state. The simplified pass skips the selection.
   */
  private void paint(NodeVisual node, Graphics2D ctx, boolean fill)
  {
    if( node.isVisible() )
    {
      saveGraphics(ctx);
      try {
        if (!fill) {
          paintSelection(node, ctx);
        }
        paintNode(node, ctx, fill);
      } finally {
        restoreGraphics(ctx);
      }

      if (shouldPaintDecorations(ctx, fill)) {
        paintDecorations(node, ctx);
      }
      if (shouldPaintLabels(ctx, fill)) {
        paintLabels(node, ctx);
      }
    }
  }

  Paint resolveFillPaint( NodeVisual node, Graphics2D ctx )
  {
    final boolean selected = isSelected( node, ctx );
    // With gradients off, the plain fill color is used and any secondary color is ignored.
    return useGradient( ctx ) ? getFillPaint( node, selected ) : getFillColor( node, selected );
  }

  Paint resolveLinePaint( NodeVisual node, Graphics2D ctx )
  {
    final boolean selected = isSelected( node, ctx );
    return useGradient( ctx ) ? getLinePaint( node, selected ) : getLineColor( node, selected );
  }

  static boolean useGradient( Graphics2D ctx )
  {
    return GraphicsHints.isGradientEnabled(ctx);
  }

  static boolean isSelected( NodeVisual node, Graphics2D ctx )
  {
    return NodeVisual.isSelected( node, ctx );
  }

  static boolean shouldPaintLabels( Graphics2D ctx, boolean fill )
  {
    return NodeVisual.shouldPaintLabels( ctx, fill );
  }

  static boolean shouldPaintDecorations( Graphics2D ctx, boolean fill )
  {
    return NodeVisual.shouldPaintDecorations( ctx, fill );
  }

}
