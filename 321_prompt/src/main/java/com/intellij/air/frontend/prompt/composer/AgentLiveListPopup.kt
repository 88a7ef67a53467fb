/*
 * Keeps an open list popup live: replaceRows saves the selection's id and the popup bounds, lets
 * the subclass swap rows in through replaceStepRows, rebuilds the list, restores a selection and
 * size, then passes the selected row to replaceChildRows.
 */
package com.intellij.air.frontend.prompt.composer

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.ListPopupStep
import com.intellij.ui.popup.WizardPopup
import com.intellij.ui.popup.list.ListPopupImpl
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
abstract class AgentLiveListPopup<R>(
  project: Project?,
  parent: WizardPopup?,
  step: ListPopupStep<R>,
  parentValue: Any?,
) : ListPopupImpl(project, parent, step, parentValue) {
  protected abstract fun replaceStepRows(rows: List<R>)

  protected abstract fun rowId(row: R): String

  protected abstract fun isCurrentRow(row: R): Boolean

  protected open fun replaceChildRows(row: R) {
  }

  fun replaceRows(rows: List<R>) {
    if (isDisposed) {
      return
    }

    val selectedValue = list.selectedValue
    // Only the id is kept, since rows are matched across updates by rowId rather than by object.
    val restingId = selectedValue?.let { rowId(it.uncheckedRow()) }
    val boundsBefore = boundsBeforeUpdate(this)

    replaceStepRows(rows)
    // A pinned preferred size is cleared so the new rows can be measured, then set back to
    // preferredContentSize below.
    val pinned = content.isPreferredSizeSet
    content.preferredSize = null
    onModelChanged()

    // A current row wins over the old selection; e.g. no current row, old id "b", new rows a, b, c
    // selects b, and no match clears the selection.
    val selectedRow = rows.firstOrNull { row -> isCurrentRow(row) } ?: rows.firstOrNull { row -> rowId(row) == restingId }
    if (selectedRow != null) {
      list.setSelectedValue(selectedRow, true)
    }
    else {
      list.clearSelection()
    }

    if (pinned) {
      content.preferredSize = preferredContentSize
    }
    fitToRows(this, boundsBefore, calculateSizeForPack(true, true))
    if (selectedRow != null) {
      replaceChildRows(selectedRow)
    }
    list.revalidate()
    list.repaint()
    content.revalidate()
    content.repaint()
  }

  @Suppress("UNCHECKED_CAST")
  private fun Any.uncheckedRow(): R {
    return this as R
  }
}
