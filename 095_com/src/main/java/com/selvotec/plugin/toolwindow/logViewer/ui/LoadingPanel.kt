/*
 * Swing panel that shows an animated progress icon above a text label, both centred horizontally
 * and in the middle of the available height.
 */
package com.selvotec.plugin.toolwindow.logViewer.ui

import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.AsyncProcessIcon
import com.intellij.util.ui.JBUI
import com.selvotec.plugin.common.localization.LaravelBundle
import java.awt.BorderLayout
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JPanel

class LoadingPanel(
    iconName: String,
    text: String = LaravelBundle.get("common.loading")
) : JPanel(BorderLayout()) {

    init {
        val content = JPanel().apply {
            layout = BoxLayout(this, BoxLayout.Y_AXIS)

            val iconComp = AsyncProcessIcon(iconName).apply {
                alignmentX = CENTER_ALIGNMENT
            }

            val label = JBLabel(text).apply {
                alignmentX = CENTER_ALIGNMENT
            }

            // The glue above and below splits any leftover height equally, which keeps the pair
            // vertically centred. The strut adds a fixed 6-pixel gap, scaled for the display.
            add(Box.createVerticalGlue())
            add(iconComp)
            add(Box.createVerticalStrut(JBUI.scale(6)))
            add(label)
            add(Box.createVerticalGlue())
        }

        add(content, BorderLayout.CENTER)
    }
}
