/*
 * Holds one laid-out glyph and places it under a paint transform, deriving its on-screen font size
 * and its ascent and descent.
 */
package com.intellij.air.frontend.svg

import java.awt.geom.AffineTransform
import kotlin.math.hypot

private class LaidOutGlyph(
    val text: String,
    val glyphTransform: AffineTransform,
    val advance: Double,
    val em: Double,
    val lineStart: Boolean,
) {
    fun place(paintTransform: AffineTransform): SvgGlyph {
        val transform: AffineTransform = AffineTransform(paintTransform)
        transform.concatenate(glyphTransform)
        // hypot(shearX, scaleY) is the length of the transformed y unit vector, so a uniform scale
        // of 2 gives a size of 2 × em.
        val size: Double = em * hypot(transform.shearX, transform.scaleY)
        return SvgGlyph(text, size, lineStart, transform, advance, ASCENT_EM * em, DESCENT_EM * em)
    }

    private companion object {
        const val ASCENT_EM: Double = 0.9
        const val DESCENT_EM: Double = 0.25
    }
}
