/*
 * Holds a thinking header's title and presentation as one value with data-class equality.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.thinking

import com.intellij.air.frontend.session.view.gui.ui.components.ToolHeaderPresentation

internal data class ThinkingHeaderState(
  val title: String,
  val presentation: ToolHeaderPresentation,
)
