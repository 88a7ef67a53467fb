/*
 * A horizontal row that holds an optional cancel link and an optional trailing component. The two
 * setters store their value and rebuild the whole row. The row is hidden whenever it ends up
 * empty.
 */
package com.intellij.air.frontend.session.view.gui.ui.components.tool

import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.viewmodels.ActionWithIcon
import com.intellij.ui.components.ActionLink
import com.intellij.util.ui.JBUI
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JComponent

internal class ToolHeaderActionsPanel : OpaquePanel() {
  private var currentCancelAction: ActionWithIcon? = null
  private var cancelLink: ActionLink? = null
  private var trailingComponent: JComponent? = null

  init {
    layout = BoxLayout(this, BoxLayout.X_AXIS)
    isVisible = false
  }

  fun setCancelAction(action: ActionWithIcon?) {
    // The check compares identity, so passing the same instance again skips a rebuild, while an
    // equal but different instance still triggers one.
    if (currentCancelAction === action) return
    currentCancelAction = action
    rebuild()
  }

  fun setTrailingComponent(component: JComponent?) {
    if (trailingComponent === component) return
    trailingComponent = component
    rebuild()
  }

  private fun rebuild() {
    // Removes every child first, so repeated rebuilds never stack duplicate links or struts.
    removeAll()
    // The stored link decides below whether a gap goes before the trailing component.
    cancelLink = currentCancelAction?.let { action ->
      ActionLink(action.title) {
        action.execute()
      }.also(::add)
    }
    trailingComponent?.let { trailing ->
      if (cancelLink != null) add(Box.createHorizontalStrut(JBUI.scale(ACTION_GAP)))
      add(trailing)
    }
    // The row is visible only when it holds at least one child, which matches its hidden state at
    // construction.
    isVisible = componentCount > 0
    revalidate()
    repaint()
  }

  private companion object {
    private const val ACTION_GAP = 4
  }
}
