/*
 * Fills a rectangle with repeated copies of an image laid on a grid, with the drawing clipped to
 * that rectangle. The three drawTiled overloads delegate to drawTiledInArea: one with an explicit
 * cell size and the grid anchored at 0,0, the others with the image's own size and either given
 * offsets or 0,0.
 */
package com.intellij.ui;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.Serializable;

public class TiledImages implements Serializable {
    public static void drawTiled(Image img, int tileWidth, int tileHeight, Graphics g,
                                 int x0, int y0,
                                 int width, int height) {
        drawTiledInArea(img, tileWidth, tileHeight, g, 0, 0, x0, y0, width, height);
    }

    public static void drawTiled(Image backImage, Graphics g, int hOffset, int vOffset,
                                 int x0, int y0, int width, int height) {
        drawTiledInArea(backImage, -1, -1, g, hOffset, vOffset, x0, y0, width, height);
    }

    public static void drawTiled(Image backImage, Graphics g, int x0, int y0, int width, int height) {
        drawTiledInArea(backImage, -1, -1, g, 0, 0, x0, y0, width, height);
    }

    /**
     * Tiles the image over the given rectangle, with the tiles aligned to the given offset.
     * A non-positive cell size means the image's own size.
     */
    public static void drawTiledInArea(Image backImage, int cellWidth, int cellHeight,
                                       Graphics g, int hOffset, int vOffset,
                                       int x0, int y0, int width, int height) {
        // getWidth(null) and getHeight(null) report -1 while the size is not yet known, so nothing
        // is drawn then or for an empty image.
        final int imgW = backImage.getWidth(null);
        final int imgH = backImage.getHeight(null);
        if (imgW < 1 || imgH < 1) return;

        if (cellWidth <= 0) cellWidth = imgW;
        if (cellHeight <= 0) cellHeight = imgH;

        // The old clip is saved, the target rectangle is intersected into it, and the saved clip
        // is restored at the end.
        final Rectangle oldClip = g.getClipBounds();
        g.clipRect(x0, y0, width, height);
        // The grid origin moves back by whole cells until it is at or before x0 and y0; it never
        // moves forward, so an offset far before x0 is kept and the leading columns are skipped
        // through hc0 instead.
        int h0 = hOffset, v0 = vOffset;
        while (x0 < h0) h0 -= cellWidth;
        while (y0 < v0) v0 -= cellHeight;
        // nh and nv are the last cell indices and hc0, vc0 the first touching the area, all from
        // integer division, both ends inclusive. Example: x0 10, width 30, offset 0 and cell 16
        // give columns 0 to 2, drawn at 0, 16 and 32 and covering 10 to 40.
        final int nh = (int) Math.ceil((x0 - h0 + width) / cellWidth);
        final int nv = (int) Math.ceil((y0 - v0 + height) / cellHeight);
        final int hc0 = (x0 - h0) / cellWidth;
        final int vc0 = (y0 - v0) / cellHeight;
        // Each cell gets the whole image scaled into it.
        for (int row = vc0; row <= nv; ++row)
            for (int column = hc0; column <= nh; ++column)
                g.drawImage(backImage,
                    column * cellWidth + h0, row * cellHeight + v0,
                    (column + 1) * cellWidth + h0, (row + 1) * cellHeight + v0,
                    0, 0, imgW, imgH, null);

        if (oldClip != null)
            g.setClip(oldClip.x, oldClip.y, oldClip.width, oldClip.height);
        else
            g.setClip(null);
    }
}
