package com.intellij.air.frontend.session.view.gui.ui.components.filechange

import com.intellij.air.frontend.session.view.gui.ui.actions.DumbAwareDefaultActionGroup
import com.intellij.air.frontend.session.view.gui.ui.components.ComponentProvider
import com.intellij.air.frontend.session.view.gui.ui.components.filechange.actions.LocateFileAction
import com.intellij.air.frontend.session.view.gui.ui.components.filechange.actions.RollbackFileAction
import com.intellij.air.frontend.session.view.gui.viewmodels.FileChangeViewModel
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionToolbar
import javax.swing.JComponent

/**
 * Compact, chip-like element to display a changed file.
 *
 * Usage example:
 * ```
 *   FileChangeChip(
 *     change = fileChangeViewModel,
 *     showAction = true,
 *     onRollBack = null,
 *     onLocate = null,
 *     onShowDiff = null
 *   ).component
 * ```
 * where:
 * * `change` - the view model of the changed file.
 * * `showAction` - whether chip actions may be shown; they are shown only if at least one callback is given.
 * * `onRollBack` - callback to perform file rollback from the chip rollback action.
 * * `onLocate` - callback to bring file into focus from the chip locate action.
 * * `onShowDiff` - callback to show the file diff upon click.
 */
class FileChangeChip(
  private val change: FileChangeViewModel,
  showAction: Boolean = true,
  onRollBack: (suspend () -> Unit)? = null,
  onLocate: (suspend () -> Unit)? = null,
  onShowDiff: ( () -> Unit)? = null,
) : ComponentProvider {

  private val fileItem: FileChangeItem

  init {
    // The toolbar holds only rollback and locate. onShowDiff goes to the item separately as its
    // click handler.
    val actions = buildActions(onRollBack, onLocate)
    fileItem = FileChangeItem(
      change,
      showAction && (onRollBack != null || onLocate != null || onShowDiff != null),
      actions,
      onShowDiff
    )
  }

  /**
   * The same item is returned on every access.
   */
  override val component: JComponent get() = fileItem

  private fun buildActions(
    onRollBack: (suspend () -> Unit)?,
    onLocate: (suspend () -> Unit)?
  ): ActionToolbar? {
    val actionGroup = DumbAwareDefaultActionGroup()
    if (onRollBack != null) {
      actionGroup.add(RollbackFileAction(onRollBack))
    }
    if (onLocate != null) {
      actionGroup.add(LocateFileAction(onLocate))
    }

    // With neither rollback nor locate given, no toolbar is built, so the item gets null instead
    // of an empty toolbar.
    if (actionGroup.childrenCount == 0) return null

    // "JFileChangeChip" is the toolbar's place, and true lays it out horizontally.
    return ActionManager.getInstance()
      .createActionToolbar("JFileChangeChip", actionGroup, true)
  }
}
