/*
 * A toggle in the color row for one preset. It shows as selected while the snapshot's color equals
 * its preset, and picking it stores that preset in the view model, then closes the row.
 */
package com.intellij.air.frontend.prompt.image.markup

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareToggleAction

internal class ImageMarkupColorAction(
  private val viewModel: ImageMarkupViewModel,
  private val color: ImageMarkupColor.Preset,
  private val row: ImageMarkupRowView,
) : DumbAwareToggleAction(imageMarkupColorText(color), null, ImageMarkupColorIcon(color.color)) {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT
  override fun isSelected(event: AnActionEvent): Boolean = viewModel.snapshot.value.color == color
  /**
   * The state argument is ignored, so clicking an already selected preset selects it again rather
   * than clearing it.
   */
  override fun setSelected(event: AnActionEvent, state: Boolean) {
    viewModel.selectColor(color)
    row.close()
  }

}
