/*
 * Lays out a footer label for the current print page: the text height plus 20 gives the strip
 * height, the orientation places the strip at the bottom edge of the imageable area, and the strip
 * is then offset by page position, horizontal shift and scale; null or empty text leaves zero
 * bounds.
 */
package app.print;

import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.print.Paper;

public class FooterLabel extends TextLabelBase
{
  void layoutText()
  {
    boolean z = DragRealizer.flowFlag;
    bounds.setFrame(0, 0, 0, 0);
    if (text != null && !"".equals(text))
    {
      layout = new TextLayout(text, font, context.graphics.getFontRenderContext());
      double d = layout.getBounds().getHeight() + 20;
      Paper localPaper = context.pageFormat.getPaper();
      block1:
      {
        // Orientation 1 is PageFormat.PORTRAIT; 0 below is LANDSCAPE and 2 is REVERSE_LANDSCAPE,
        // where the paper axes are swapped.
        if (context.pageFormat.getOrientation() == 1)
        {
          bounds = new Rectangle2D.Double(localPaper.getImageableX(), localPaper.getImageableY() + localPaper.getImageableHeight() - d, localPaper.getImageableWidth(), d);
          // With pageCount 3 and pageIndex 0 the strip moves down two imageable heights; on the
          // last page it stays where it is.
          bounds.y += (context.pageCount - context.pageIndex - 1) * localPaper.getImageableHeight();
          if (!z)
            break block1;
        }
        if (context.pageFormat.getOrientation() == 0)
        {
          double d1 = localPaper.getHeight() - localPaper.getImageableY() - localPaper.getImageableHeight();
          double d2 = localPaper.getImageableX() + localPaper.getImageableWidth() - d;
          bounds = new Rectangle2D.Double(d1, d2, localPaper.getImageableHeight(), d);
          bounds.y += (context.pageCount - context.pageIndex - 1) * localPaper.getImageableWidth();
          if (!z)
            break block1;
        }
        if (context.pageFormat.getOrientation() == 2)
        {
          double d1 = localPaper.getImageableY();
          double d2 = localPaper.getWidth() - localPaper.getImageableX() - d;
          bounds = new Rectangle2D.Double(d1, d2, localPaper.getImageableHeight(), d);
          bounds.y += (context.pageCount - context.pageIndex - 1) * localPaper.getImageableWidth();
        }
      }
      // The shift is counted in strip widths, and the width is scaled only after shifting, so the
      // shift uses the unscaled width.
      bounds.x -= context.xShift * bounds.width;
      bounds.width *= context.scale;
    }
  }
}
