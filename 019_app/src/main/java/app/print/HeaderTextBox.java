/*
 * Lays out a header strip at the top edge of the imageable area, as tall as the text plus 20 and
 * placed by page orientation. Unlike the footer layouts it applies no page, shift or scale offset,
 * so the header keeps one paper position on every page; null or empty text leaves zero bounds.
 */
package app.print;

import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.print.Paper;

public class HeaderTextBox extends ColoredTextBox
{
  void layoutText()
  {
    boolean z = DragRealizer.flowFlag;
    bounds.setFrame(0, 0, 0, 0);
    block0:
    {
      block1:
      {
        if (text == null || "".equals(text))
          break block0;
        layout = new TextLayout(text, font, context.graphics.getFontRenderContext());
        double d = layout.getBounds().getHeight() + 20;
        Paper localPaper = context.pageFormat.getPaper();
        if (context.pageFormat.getOrientation() == 1)
        {
          bounds = new Rectangle2D.Double(localPaper.getImageableX(), localPaper.getImageableY(), localPaper.getImageableWidth(), d);
          if (!z)
            break block1;
        }
        if (context.pageFormat.getOrientation() == 0)
        {
          // In landscape the strip's x is the paper margin past the imageable area and its width
          // spans the imageable height, matching the rotated page.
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
    }
  }
}
