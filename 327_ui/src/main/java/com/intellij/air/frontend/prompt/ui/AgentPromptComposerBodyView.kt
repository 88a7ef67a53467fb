/*
 * Builds the launch message tray by placing leading and trailing controls in a composer tray view,
 * then adding an 8-pixel empty top border to its component.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.composer.AirPromptComposerTrayView
import com.intellij.util.ui.JBUI
import javax.swing.JComponent
import javax.swing.JPanel

const val TRAILING_BUTTON_GAP = 4

fun agentPromptLaunchMessageTray(
  leadingControls: JComponent,
  trailingControls: JComponent,
): JPanel = AirPromptComposerTrayView(
  leadingControls,
  trailingControls,
).component.apply { border = JBUI.Borders.emptyTop(8) }
