package com.intellij.air.frontend.session.view.gui.ui.util

import com.intellij.util.ui.JBUI
import java.awt.Color
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.LinearGradientPaint
import kotlin.math.roundToInt

/**
 * Paints the surface-color fade used behind [StickyToggleOverlay]'s
 * floating Show less/more link.
 *
 * The extra eased stop keeps the long low-alpha tail of the fade smooth.
 */
internal object SurfaceFade {

    /** Unscaled height of the fade band. */
    const val BAND_HEIGHT: Int = 40

    /**
     * Returns the scaled fade height, capped at [available].
     */
    fun bandHeight(available: Int): Int =
        JBUI.scale(BAND_HEIGHT).coerceAtMost(
            available.coerceAtLeast(0)
        )

    /**
     * Paints [surface] as a smooth alpha ramp across
     * `(x, y, width, height)`, transparent at the top and opaque at the bottom.
     */
    fun paintBottomFade(
        g: Graphics,
        x: Int,
        y: Int,
        width: Int,
        height: Int,
        surface: Color
    ) = paintFade(
        g,
        x,
        y,
        width,
        height,
        surface,
        opaqueAtBottom = true
    )

    /** Mirrors [paintBottomFade], opaque at the top. */
    fun paintTopFade(
        g: Graphics,
        x: Int,
        y: Int,
        width: Int,
        height: Int,
        surface: Color
    ) = paintFade(
        g,
        x,
        y,
        width,
        height,
        surface,
        opaqueAtBottom = false
    )

    private fun paintFade(
        g: Graphics,
        x: Int,
        y: Int,
        width: Int,
        height: Int,
        surface: Color,
        opaqueAtBottom: Boolean
    ) {
        // Empty areas paint nothing. This also keeps LinearGradientPaint from getting equal start
        // and end points, which it rejects.
        if (width <= 0 || height <= 0) return

        // Works on a copy so the gradient paint does not leak into the caller's Graphics; the copy
        // is disposed in finally.
        val g2 =
            g.create() as Graphics2D
        try {
            // The gradient runs vertically from the transparent edge to the opaque edge, so x is
            // irrelevant.
            val transparentEdgeY =
                if (opaqueAtBottom) y else y + height
            val opaqueEdgeY =
                if (opaqueAtBottom) y + height else y

            // Two early transparent stops keep a clear ribbon;
            // the later positions create an eased continuum into the surface.
            g2.paint =
                LinearGradientPaint(
                    /* startX = */ 0f,
                    /* startY = */ transparentEdgeY.toFloat(),
                    /* endX = */ 0f,
                    /* endY = */ opaqueEdgeY.toFloat(),
                    /* fractions = */ FRACTIONS,
                    /* colors = */ Array(FRACTIONS.size) { index ->
                        withAlpha(
                            surface,
                            ALPHAS[index]
                        )
                    }
                )
            g2.fillRect(x, y, width, height)
        } finally {
            g2.dispose()
        }
    }

    /**
     * Maps alpha 0..1 to 0..255. Example: 0.7 gives 178.5, rounded to 179.
     */
    private fun withAlpha(
        color: Color,
        alpha: Double
    ): Color =
        Color(
            color.red,
            color.green,
            color.blue,
            (alpha * 255).roundToInt()
        )

    /**
     * Fractions must rise strictly from 0 to 1 and pair index-for-index with ALPHAS. Example: over
     * 40 px, alpha stays 0 for about 10.6 px and reaches 0.7 near 21 px.
     */
    private val FRACTIONS =
        floatArrayOf(0f, 0.2647f, 0.5263f, 1f)

    private val ALPHAS =
        doubleArrayOf(0.0, 0.0, 0.7, 1.0)
}
