/*
 * Base for welcome-screen features whose click runs a registered IDE action. A subclass supplies
 * actionId. onClick looks the action up and then, in a later event-queue pass, performs it with a
 * project-only data context and the place name "WelcomeScreen".
 */
package com.intellij.phpstorm.customization.backend.welcomeScreen

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.project.Project
import com.intellij.platform.ide.nonModalWelcomeScreen.backend.WelcomeScreenFeatureBackend
import com.intellij.util.getApplication

/**
 * **Requirements:**
 * The platform action should be able to run under a Welcome Project (see: [com.intellij.ide.actions.WelcomeFilesRootType]).
 */
abstract class PhpStormActionWelcomeScreenFeatureBackend : WelcomeScreenFeatureBackend() {

  /**
   * Resolved through ActionManager on every click; an id with no registered action makes the click
   * do nothing.
   */
  protected abstract val actionId: String

  final override fun onClick(project: Project) {
    val action = ActionManager.getInstance().getAction(actionId) ?: return
    // Deferred with invokeLater, so onClick returns before the action runs.
    getApplication().invokeLater {
      val context = SimpleDataContext.getProjectContext(project)
      val event = AnActionEvent.createEvent(action, context, null, "WelcomeScreen", ActionUiKind.NONE, null)
      ActionUtil.performAction(action, event)
    }
  }

}
