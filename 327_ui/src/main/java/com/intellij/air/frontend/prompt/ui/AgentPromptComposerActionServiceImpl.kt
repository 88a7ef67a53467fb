/*
 * Looks up an IntelliJ action by ID and, when performing it, runs it against the composer's data
 * context with the given project forced in. The component's own data context is used only while it
 * is on screen; otherwise the action sees an empty context plus the project. `perform` looks the
 * action up again rather than relying on an earlier `isAvailable` call, so an action that has
 * disappeared is logged and reported as false.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.CustomizedDataContext
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.util.ui.UIUtil
import org.jetbrains.annotations.ApiStatus
import java.awt.Component

@ApiStatus.Internal
class AgentPromptComposerActionServiceImpl : AgentPromptComposerActionService {
  override fun isAvailable(actionId: String): Boolean {
    return ActionManager.getInstance().getAction(actionId) != null
  }

  override fun perform(actionId: String, project: Project, composer: Component): Boolean {
    val action = ActionManager.getInstance().getAction(actionId)
    if (action == null) {
      logger<AgentPromptComposerActionServiceImpl>().warn("The action $actionId is unavailable for the composer command")
      return false
    }
    // A composer that is not showing has no useful component hierarchy to read data from, so an
    // empty context is used instead.
    val baseContext = if (UIUtil.isShowing(composer)) {
      DataManager.getInstance().getDataContext(composer)
    }
    else {
      DataContext.EMPTY_CONTEXT
    }
    // The snapshot always sets PROJECT from the argument, replacing any project the component
    // context would have supplied.
    val context = CustomizedDataContext.withSnapshot(baseContext) { snapshot ->
      snapshot[CommonDataKeys.PROJECT] = project
    }
    val event = AnActionEvent.createEvent(action, context, null, "Air.ComposerCommand", ActionUiKind.NONE, null)
    // The result reflects whether the platform reports the action as performed, not merely that it
    // was found.
    return ActionUtil.performAction(action, event).isPerformed
  }
}
