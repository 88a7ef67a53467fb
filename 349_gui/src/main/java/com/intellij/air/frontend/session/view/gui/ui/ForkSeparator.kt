/*
 * Builds a divider row for a forked session: two stretching separators flank a split icon and a
 * "forked from" caption, which becomes a clickable link to the origin only when its source is
 * located.
 */
package com.intellij.air.frontend.session.view.gui.ui

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.ui.util.AirThreadGUIFrontendDimmedIcons
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.air.shared.session.SessionForkOrigin
import com.intellij.air.shared.session.SessionForkSource
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI

import java.awt.GridBagConstraints
import java.awt.GridBagLayout

import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JSeparator

internal fun createForkSeparator(origin: SessionForkOrigin, openForkOrigin: (SessionForkOrigin) -> Unit): JComponent =
  JPanel(GridBagLayout()).apply {
    isOpaque = false
    border = JBUI.Borders.empty(12, 0)
    // Both separators share this weightx of 1.0, so they split the leftover width equally and keep
    // the icon and caption centred.
    val line = GridBagConstraints().apply { fill = GridBagConstraints.HORIZONTAL; weightx = 1.0; anchor = GridBagConstraints.CENTER }
    add(JSeparator(), line)
    add(JBLabel(AirThreadGUIFrontendDimmedIcons.Split), GridBagConstraints().apply { gridx = 1; insets = JBUI.insets(0, 10, 0, 4) })
    val text = ThreadGuiBundle.message("thread.gui.forked.from", origin.title)
    add((if (origin.source is SessionForkSource.Located) ActionLink(text) { openForkOrigin(origin) } else JBLabel(text)).apply { foreground = ThreadGuiColors.secondaryForeground }, GridBagConstraints().apply { gridx = 2; insets = JBUI.insetsRight(10) })
    // Reusing the constraints works because GridBagLayout copies them on add, so setting gridx to
    // 3 here does not move the first separator.
    add(JSeparator(), line.apply { gridx = 3 })
  }
