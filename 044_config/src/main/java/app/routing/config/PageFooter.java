/*
 * Lays out a footer band for printing. The band's height is the text height plus 20, and it is
 * placed along the page's bottom edge according to the PageFormat orientation.
 */
package app.routing.config;

import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.print.Paper;

public class PageFooter extends ColoredShape {
    void layoutFooter() {
        boolean bool = BaseRealizer.singlePass;
        // Zeroing the frame first means null or empty text leaves a zero-size box and builds no
        // new layout.
        super.bounds.setFrame(0.0, 0.0, 0.0, 0.0);
        if (text != null && !"".equals(text)) {
            textLayout = new TextLayout(text, font, printContext.graphics.getFontRenderContext());
            double d = textLayout.getBounds().getHeight() + 20.0;
            Paper paper = printContext.pageFormat.getPaper();
            // Orientation 1 is PageFormat.PORTRAIT, which gives a full-width band at the bottom of
            // the imageable area. Imageable y 72, height 648 and a text height of 10 give d of 30
            // and a band starting at y 690.
            if (printContext.pageFormat.getOrientation() == 1) {
                super.bounds = new Rectangle2D.Double(paper.getImageableX(), paper.getImageableY() + paper.getImageableHeight() - d, paper.getImageableWidth(), d);
                if (!bool) return;
            }
            // Orientation 0 is LANDSCAPE and 2 is REVERSE_LANDSCAPE; both use the imageable height
            // as the band length.
            if (printContext.pageFormat.getOrientation() == 0) {
                double d2 = -paper.getImageableY() + paper.getHeight() - paper.getImageableHeight();
                double d3 = paper.getImageableX() + paper.getImageableWidth() - d;
                super.bounds = new Rectangle2D.Double(d2, d3, paper.getImageableHeight(), d);
                if (!bool) return;
            }
            if (printContext.pageFormat.getOrientation() == 2) {
                double d4 = paper.getImageableY();
                double d5 = -paper.getImageableX() + paper.getWidth() - d;
                super.bounds = new Rectangle2D.Double(d4, d5, paper.getImageableHeight(), d);
            }
        }
    }
}
