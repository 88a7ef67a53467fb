/*
 * Shows wrapping text styled as a bold, link-coloured label that runs onClick when clicked and
 * underlines itself while the pointer hovers over it.
 */
package com.intellij.air.frontend.genui.swing

import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import java.awt.Cursor
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.awt.font.TextAttribute

/** A label that reads — and acts — as a link. */
class LinkLabel : WrappingText() {
    /**
     * The default is a no-op, so a click does nothing until a handler is assigned.
     */
    var onClick: () -> Unit = {}

    init {
        foreground = JBUI.CurrentTheme.Link.Foreground.ENABLED
        font = JBFont.label().asBold()
        cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
        // Without a highlighter, no text selection highlight is painted.
        highlighter = null
        addMouseListener(object : MouseAdapter() {
            override fun mouseClicked(e: MouseEvent) = onClick()
            override fun mouseEntered(e: MouseEvent) = underline(true)
            override fun mouseExited(e: MouseEvent) = underline(false)
        })
    }

    private fun underline(on: Boolean) {
        // Deriving the font with -1, the attribute's "no underline" value, removes the underline.
        font = font.deriveFont(mapOf(TextAttribute.UNDERLINE to if (on) TextAttribute.UNDERLINE_ON else -1))
    }
}
