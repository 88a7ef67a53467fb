package com.intellij.air.frontend.session.toolwindow.ui

import javax.swing.JComponent

/** Content shown inside a floating frame panel; [bind] is called right before the panel is shown. */
internal interface FloatingFramePanelContent {
  val component: JComponent
  /**
   * Receives focus when the popup opens and again when open() is repeated for the same panel.
   */
  val focusTarget: JComponent
  fun bind()
}
