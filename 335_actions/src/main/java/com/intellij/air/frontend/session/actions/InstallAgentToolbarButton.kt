/*
 * Toolbar combo button with no chevron, whose hover highlight is recomputed whenever its model
 * changes or it is enabled or disabled.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.ide.ProjectWindowCustomizerService
import com.intellij.openapi.wm.impl.DefaultToolbarComboButtonModel
import com.intellij.openapi.wm.impl.ToolbarComboButton

internal class InstallAgentToolbarButton : ToolbarComboButton(DefaultToolbarComboButtonModel()) {
  init {
    showChevron = false
    model.addChangeListener { updateHoverBackground() }
  }

  override fun setEnabled(enabled: Boolean) {
    super.setEnabled(enabled)
    updateHoverBackground()
  }

  private fun updateHoverBackground() {
    highlightBackground = if (isEnabled && model.isSelected) {
      // An active project window customizer gets the transparent hover colour, and a disabled or
      // unselected button gets no highlight.
      if (ProjectWindowCustomizerService.getInstance().isActive) transparentHoverBackground else hoverBackground
    } else {
      null
    }
  }
}
