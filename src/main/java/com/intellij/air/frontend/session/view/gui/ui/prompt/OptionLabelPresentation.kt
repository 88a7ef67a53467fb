package com.intellij.air.frontend.session.view.gui.ui.prompt

import javax.swing.JComponent

/**
 * Both renderings of a question-option label.
 *
 * [component] lays the label out for rendering; [accessible] is its accessible text.
 */
private data class OptionLabelPresentation(
  val component: JComponent,
  val accessible: String,
)
