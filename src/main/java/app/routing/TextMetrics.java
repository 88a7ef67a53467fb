/*
 * Measures one string in a given font and render context, storing its advance width and its ascent
 * and descent as computed by TextLayout.
 */
package app.routing;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;

class TextMetrics {
    double width;
    float ascent;
    float descent;
    String text;

    TextMetrics(String str, Font font, FontRenderContext ctx) {
        this.text = str;
        TextLayout layout = new TextLayout(text, font, ctx);
        // Width comes from the font's string bounds, while ascent and descent come from the
        // layout.
        width = font.getStringBounds(text, ctx).getWidth();
        ascent = layout.getAscent();
        descent = layout.getDescent();
    }
}
