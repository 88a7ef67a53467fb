/*
 * Shows a remote caret's user name as a centered label in that user's marker colors and font
 * style.
 */
package com.intellij.cwm.plugin.common.carets

import com.intellij.cwm.plugin.common.control.CodeWithMeColors
import com.intellij.util.ui.StartupUiUtil
import java.awt.Graphics
import javax.swing.JLabel
import javax.swing.SwingConstants

internal class UsernameComponent(caret: RemoteCaret) : JLabel(caret.userName, SwingConstants.CENTER) {
    init {
        text = " ${caret.userName} "
        val markerAttributes = CodeWithMeColors.getMarkerAttributes(caret.data.user)
        background = markerAttributes.backgroundColor
        // Foreground changes only when the marker supplies a color; otherwise the label keeps its
        // default text color.
        markerAttributes.foregroundColor?.let { foreground = it }
        font = StartupUiUtil.getLabelFont().deriveFont(markerAttributes.fontType)
    }

    override fun paintComponent(g: Graphics) {
        // Filling the whole area first makes the background color show even when the label is not
        // opaque.
        g.color = background
        g.fillRect(0, 0, width, height)
        super.paintComponent(g)
    }
}
