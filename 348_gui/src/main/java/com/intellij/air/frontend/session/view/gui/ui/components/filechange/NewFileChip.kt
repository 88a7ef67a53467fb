/*
 * Builds the row for a newly added file: a FileChangeItem whose hover toolbar holds an optional
 * rollback action, a locate action and an add-to-VCS action. The callbacks given to the
 * constructor go straight into those actions, and component exposes the row itself.
 */
package com.intellij.air.frontend.session.view.gui.ui.components.filechange

import com.intellij.air.frontend.session.view.gui.ui.actions.DumbAwareDefaultActionGroup
import com.intellij.air.frontend.session.view.gui.ui.components.ComponentProvider
import com.intellij.air.frontend.session.view.gui.ui.components.filechange.actions.AddToVcsFileAction
import com.intellij.air.frontend.session.view.gui.ui.components.filechange.actions.LocateFileAction
import com.intellij.air.frontend.session.view.gui.ui.components.filechange.actions.RollbackFileAction
import com.intellij.air.frontend.session.view.gui.viewmodels.FileChangeViewModel
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionToolbar
import javax.swing.JComponent

class NewFileChip(
  private val change: FileChangeViewModel,
  private val onJumpToSource: suspend () -> Unit,
  private val onRollBack: (suspend () -> Unit)? = null,
  onShowDiff: () -> Unit = {},
) : ComponentProvider {

  // buildActions runs while this property is being set up, which works because onJumpToSource and
  // onRollBack are constructor properties and are already assigned.
  private val fileItem: FileChangeItem = FileChangeItem(
    change = change,
    showAction = true,
    actionsToolbar = buildActions(),
    onShowDiff = onShowDiff,
  )

  override val component: JComponent
    get() = fileItem

  private fun buildActions(): ActionToolbar {
    val group = DumbAwareDefaultActionGroup().apply {
      // Rollback is offered only when a callback is given.
      if (onRollBack != null) {
        add(RollbackFileAction(onRollBack))
      }
      add(LocateFileAction(onJumpToSource))
      add(AddToVcsFileAction())
    }
    // The true argument makes the toolbar horizontal.
    return ActionManager.getInstance().createActionToolbar("JNewFileChip", group, true)
  }
}
