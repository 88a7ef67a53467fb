/*
 * A toggle action for one text size. It shows as selected when the view model's current snapshot
 * has that size, and any toggle sets the size and closes the pop-over row.
 */
package com.intellij.air.frontend.prompt.image.markup

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareToggleAction

/** A text-size option for the pop-over; selecting one sets the text size and closes the pop-over. */
internal class ImageMarkupTextSizeAction(
  private val viewModel: ImageMarkupViewModel,
  private val size: ImageMarkupTextSize,
  private val row: ImageMarkupRowView,
) : DumbAwareToggleAction(imageMarkupTextSizeText(size), null, imageMarkupTextSizeIcon(size)) {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT
  override fun isSelected(e: AnActionEvent) = viewModel.snapshot.value.textSize == size

  /**
   * The state argument is ignored: toggling an already selected size still reselects it and closes
   * the row.
   */
  override fun setSelected(e: AnActionEvent, state: Boolean) {
    viewModel.selectTextSize(size)
    row.close()
  }
}
