/*
 * Builds the rounded plate that holds a preview's hover action buttons, packed right-aligned with
 * no gaps and outlined by a border whose corner arc matches the panel's.
 */
@file:JvmName("PreviewActionsViewKt")

package com.intellij.air.frontend.session.view.gui.image

import com.intellij.ui.JBColor
import com.intellij.ui.RoundedLineBorder
import com.intellij.ui.components.panels.BackgroundRoundedPanel
import com.intellij.util.ui.JBUI
import java.awt.FlowLayout
import javax.swing.JPanel

/** Corner arc of the plate, unscaled. */
private const val PLATE_ARC = 10

/** Rounded container holding the hover action buttons. */
internal fun actionsPlate(): JPanel =
  BackgroundRoundedPanel(JBUI.scale(PLATE_ARC), FlowLayout(FlowLayout.RIGHT, 0, 0)).apply {
    background = JBColor.PanelBackground
    // The empty(1) inner inset keeps the buttons off the rounded outline; both arcs use the same
    // scaled PLATE_ARC, so border and background corners line up.
    border = JBUI.Borders.compound(
      RoundedLineBorder(JBColor.border(), JBUI.scale(PLATE_ARC)),
      JBUI.Borders.empty(1),
    )
  }
