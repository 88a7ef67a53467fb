/*
 * Forwards the text-rendering callbacks that JSVG sends to a TextOutput on to an SvgTextCollector,
 * keeping the renderer's call order. Each codepoint is passed with its glyph transform and the
 * font taken from the render context.
 */
package com.intellij.air.frontend.svg

import com.github.weisj.jsvg.renderer.RenderContext
import com.github.weisj.jsvg.renderer.impl.context.RenderContextAccessor
import com.github.weisj.jsvg.renderer.output.TextOutput
import java.awt.geom.AffineTransform

private class CollectingTextOutput(private val collector: SvgTextCollector) : TextOutput {
    override fun codepoint(codepoint: String, glyphTransform: AffineTransform, context: RenderContext) {
        // Only the font is read from the render context, so the collector never holds the context
        // itself.
        collector.codepoint(codepoint, glyphTransform, RenderContextAccessor.instance().font(context))
    }

    override fun beginText() {
        collector.beginText()
    }

    override fun glyphRunBreak() {
        collector.glyphRunBreak()
    }

    override fun endText() {
        collector.endText()
    }
}
