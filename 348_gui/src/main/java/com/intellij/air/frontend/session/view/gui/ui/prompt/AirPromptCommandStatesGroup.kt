/*
 * Builds an action group whose children are read from the event's ACTIONS data key, so the
 * overflow menu lists whatever the data context supplies.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware

/** Action group that maps [AirPromptCommandStateKeys.ACTIONS] to the overflow toolbar actions. */
internal class AirPromptCommandStatesGroup : ActionGroup(), DumbAware {
  override fun getActionUpdateThread(): ActionUpdateThread {
    return ActionUpdateThread.BGT
  }

  override fun getChildren(e: AnActionEvent?): Array<AnAction> {
    // A null event or a missing key yields an empty group instead of failing.
    return e?.getData(AirPromptCommandStateKeys.ACTIONS)?.toTypedArray() ?: emptyArray()
  }
}
