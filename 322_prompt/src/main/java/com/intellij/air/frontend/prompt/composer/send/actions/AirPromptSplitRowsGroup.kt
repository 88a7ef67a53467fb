package com.intellij.air.frontend.prompt.composer.send.actions

import com.intellij.air.frontend.prompt.composer.send.AirPromptSubmitViewState
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.DefaultActionGroup

/**
 * The split popup's rows: one [AirPromptSplitRowAction] per item of [split], each carrying the
 * shortcuts of its item.
 */
internal class AirPromptSplitRowsGroup(split: AirPromptSubmitViewState.SplitControl) : DefaultActionGroup(
  split.items.indices.map { index -> AirPromptSplitRowAction(index, split.items[index].shortcuts) },
) {
  // The row count is fixed when the group is built; later updates change only each row's text,
  // icon and enablement.
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT
}
