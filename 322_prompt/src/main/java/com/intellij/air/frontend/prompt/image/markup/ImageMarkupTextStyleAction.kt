/*
 * A toggle action for one text style. It shows as selected when the view model's current snapshot
 * has that style, and any toggle sets the style and then closes the pop-over row.
 */
package com.intellij.air.frontend.prompt.image.markup

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareToggleAction

/** A text-style option for the pop-over; selecting one sets the text style and closes the pop-over. */
internal class ImageMarkupTextStyleAction(
  private val viewModel: ImageMarkupViewModel,
  private val style: ImageMarkupTextStyle,
  private val row: ImageMarkupRowView,
) : DumbAwareToggleAction(imageMarkupTextStyleText(style), null, imageMarkupTextStyleIcon(style)) {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT
  override fun isSelected(e: AnActionEvent) = viewModel.snapshot.value.textStyle == style

  /**
   * The state is ignored, so clicking the style already in use still reapplies it and closes the
   * row.
   */
  override fun setSelected(e: AnActionEvent, state: Boolean) {
    viewModel.selectTextStyle(style)
    row.close()
  }
}
