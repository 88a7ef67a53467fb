/*
 * Lays out a colored text box as a strip at the top edge of the imageable area, sized to the text
 * height plus 20 and placed by page orientation, then moved up one imageable height per page index
 * and adjusted by the context shift and scale; null or empty text leaves zero bounds.
 */
package app.print;

import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.print.Paper;

public class FooterTextBox extends ColoredTextBox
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
        if (context.pageFormat.getOrientation() == 1)
        {
          bounds = new Rectangle2D.Double(localPaper.getImageableX(), localPaper.getImageableY(), localPaper.getImageableWidth(), d);
          if (!z)
            break block1;
        }
        if (context.pageFormat.getOrientation() == 0)
        {
          double d1 = localPaper.getHeight() - localPaper.getImageableY() - localPaper.getImageableHeight();
          double d2 = localPaper.getImageableX();
          bounds = new Rectangle2D.Double(d1, d2, localPaper.getImageableHeight(), d);
          if (!z)
            break block1;
        }
        if (context.pageFormat.getOrientation() == 2)
        {
          double d1 = localPaper.getImageableY();
          double d2 = localPaper.getWidth() - localPaper.getImageableX() - localPaper.getImageableWidth();
          bounds = new Rectangle2D.Double(d1, d2, localPaper.getImageableHeight(), d);
        }
      }
      bounds.x -= context.xShift * bounds.width;
      // Page index 2 with imageable height 700 moves the strip to y minus 1400; this step uses the
      // imageable height for every orientation.
      bounds.y -= context.pageIndex * localPaper.getImageableHeight();
      bounds.width *= context.scale;
    }
  }
}
