/*
 * Shows an image decoded from a URL, sizes itself from a named variant, and scales the picture
 * inside that box according to a fit mode. setUrl decodes the image and records a problem message
 * when decoding fails. getPreferredSize turns the variant and the natural image size into a box.
 * paintComponent clips to that box and draws the image, or draws a text placeholder when no image
 * was decoded.
 */
package com.intellij.air.frontend.genui.swing

import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ui.GraphicsUtil
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Image
import java.awt.RenderingHints
import java.awt.geom.Ellipse2D
import javax.swing.JComponent
import kotlin.math.max

/** A GenUI image: fitted per `fit`, and constrained per `variant`. */
internal class ImagePane : JComponent() {
    private var url: String? = null
    private var image: Image? = null
    /**
     * This holds the placeholder text used when there is no description; it is null whenever an
     * image decoded.
     */
    private var problem: String? = null

    var variant: String = ""
        set(value) {
            // The variant changes the preferred size, so the pane is revalidated as well as
            // repainted.
            field = value
            revalidate()
            repaint()
        }

    var fit: String = "contain"
        set(value) {
            // The fit only changes drawing inside the same box, so a repaint is enough.
            field = value
            repaint()
        }

    /** `description` — the image's "alt" text, shown as its tooltip and as its placeholder label. */
    var description: String = ""
        set(value) {
            field = value
            toolTipText = value.ifEmpty { null }
            repaint()
        }

    init {
        font = JBFont.small()
        foreground = UIUtil.getContextHelpForeground()
    }

    fun setUrl(url: String) {
        // The same URL is not decoded again.
        if (url == this.url) return
        this.url = url
        // A decode failure becomes a null image instead of an exception.
        image = runCatching { decodeDataUrl(url) }.getOrNull()
        problem = if (image != null) null
            else if (!url.startsWith("data:", ignoreCase = true)) "The image is not shown: the IDE loads images from data: URLs only" else "The image cannot be read"
        revalidate()
        repaint()
    }

    override fun getPreferredSize(): Dimension {
        // With no image, the placeholder box is 200 scaled px wide and one text line plus 8 px
        // tall.
        val picture = image ?: return Dimension(JBUIScale.scale(200), getFontMetrics(font).height + JBUI.scale(8))
        val naturalWidth = picture.getWidth(null).coerceAtLeast(1)
        val naturalHeight = picture.getHeight(null).coerceAtLeast(1)
        val width = when (variant) {
            "icon" -> JBUIScale.scale(24)
            "avatar" -> JBUIScale.scale(40)
            "smallFeature" -> JBUIScale.scale(100)
            "mediumFeature" -> JBUIScale.scale(200)
            "largeFeature" -> JBUIScale.scale(400)
            "header" -> max(this.width, JBUIScale.scale(200))
            else -> naturalWidth
        }.let { if (this.width > 0) minOf(it, this.width) else it }
        val height = when (variant) {
            "icon", "avatar" -> width
            "header" -> JBUIScale.scale(160)
            else -> (width.toLong() * naturalHeight / naturalWidth).toInt().coerceAtLeast(1)
        }
        return Dimension(width, height)
    }

    override fun paintComponent(g: Graphics) {
        // Hints and clip are set on a copy, which is disposed in finally, so they do not leak into
        // other painting.
        val g2 = g.create() as Graphics2D
        try {
            GraphicsUtil.setupAAPainting(g2)
            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR)
            val picture = image
            if (picture == null) {
                g2.color = foreground
                g2.font = font
                val label = description.ifEmpty { problem.orEmpty() }
                g2.drawString(label, 0, getFontMetrics(font).ascent + JBUI.scale(4))
                return
            }
            // The box is the preferred size clamped to the pane's actual bounds.
            val box = preferredSize.let { Dimension(minOf(it.width, width), minOf(it.height, height)) }
            // For "avatar" the height equals the width, so the ellipse clip is a circle.
            if (variant == "avatar") g2.clip(Ellipse2D.Float(0f, 0f, box.width.toFloat(), box.height.toFloat()))
            else g2.clipRect(0, 0, box.width, box.height)
            val w = picture.getWidth(null).toDouble()
            val h = picture.getHeight(null).toDouble()
            // For "cover", a 200x200 image in a 100x50 box is scaled by max(0.5, 0.25) = 0.5 to
            // 100x100 and overflows the box vertically. "scaleDown" works like "contain" but never
            // enlarges.
            val (drawWidth, drawHeight) = when (fit) {
                "fill" -> box.width.toDouble() to box.height.toDouble()
                "none" -> w to h
                "scaleDown" -> w * minOf(1.0, minOf(box.width / w, box.height / h)) to h * minOf(1.0, minOf(box.width / w, box.height / h))
                "cover" -> w * maxOf(box.width / w, box.height / h) to h * maxOf(box.width / w, box.height / h)
                else -> w * minOf(box.width / w, box.height / h) to h * minOf(box.width / w, box.height / h) // contain
            }
            // The picture is centred; when it is larger than the box the offsets go negative, and
            // the clip crops it. In the cover case above, y = (50-100)/2 = -25.
            val x = ((box.width - drawWidth) / 2).toInt()
            val y = ((box.height - drawHeight) / 2).toInt()
            g2.drawImage(picture, x, y, drawWidth.toInt(), drawHeight.toInt(), this)
        } finally {
            g2.dispose()
        }
    }
}
