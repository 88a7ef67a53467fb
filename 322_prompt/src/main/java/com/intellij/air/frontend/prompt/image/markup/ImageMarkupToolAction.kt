/*
 * A toolbar toggle for one markup tool. It shows as selected while the view model's current
 * snapshot names that tool, and it asks the view model to switch to that tool when the user turns
 * it on.
 */
package com.intellij.air.frontend.prompt.image.markup

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareToggleAction

class ImageMarkupToolAction(
  private val viewModel: ImageMarkupViewModel,
  private val tool: ImageMarkupTool,
) : DumbAwareToggleAction(
  imageMarkupToolText(tool),
  null,
  tool.imageMarkupToolIcon(),
) {
  override fun getActionUpdateThread(): ActionUpdateThread {
    return ActionUpdateThread.EDT
  }

  override fun isSelected(event: AnActionEvent): Boolean {
    return viewModel.snapshot.value.tool == tool
  }

  /**
   * A false state is ignored, so clicking the tool that is already selected leaves the view model
   * unchanged.
   */
  override fun setSelected(event: AnActionEvent, state: Boolean) {
    if (state) {
      viewModel.selectTool(tool)
    }
  }
}
