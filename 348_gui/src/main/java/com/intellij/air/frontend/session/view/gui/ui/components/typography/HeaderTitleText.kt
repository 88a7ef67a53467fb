/*
 * Read-only, transparent text area that shows label-font text wrapped at word boundaries.
 */
package com.intellij.air.frontend.session.view.gui.ui.components.typography

import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import javax.swing.JTextArea

class HeaderTitleText(text: String) : JTextArea(text) {
    init {
        isEditable = false
        isOpaque = false
        // Long titles continue on further lines rather than as one long line.
        lineWrap = true
        wrapStyleWord = true
        font = JBFont.label()
        border = JBUI.Borders.empty()
    }
}
