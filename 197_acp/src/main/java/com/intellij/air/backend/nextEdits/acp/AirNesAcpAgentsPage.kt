/*
 * Opens an agents page by finding a registered action by ID and running it later on the UI thread
 * with the project in its data context. canOpen runs the same early checks as open, so callers can
 * hide or disable the entry point when open would return false straight away.
 */
package com.intellij.air.backend.nextEdits.acp

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.project.Project

private const val OPEN_AGENTS_PAGE_ACTION_ID = "AirAgents.OpenPage"

internal interface AirNesAcpAgentsPage {
  fun canOpen(project: Project): Boolean

  fun open(project: Project): Boolean

  object Default : AirNesAcpAgentsPage {
    override fun canOpen(project: Project): Boolean =
      !project.isDisposed && openPageAction() != null

    /**
     * Returns true once the action is scheduled, not once it has run, so a true result does not
     * mean the page actually opened.
     */
    override fun open(project: Project): Boolean {
      if (project.isDisposed) return false
      val action = openPageAction() ?: return false
      // Because of the nonModal state, the runnable waits until no modal dialog is showing, so the
      // project may be disposed by the time it runs.
      ApplicationManager.getApplication().invokeLater(
        {
          // This check repeats the one above because disposal can happen between scheduling and
          // running.
          if (project.isDisposed) return@invokeLater
          // The context answers only the project key; every other data ID gets null.
          val dataContext = DataContext { dataId ->
            if (dataId == CommonDataKeys.PROJECT.name) project else null
          }
          val event = AnActionEvent.createEvent(
            action,
            dataContext,
            null,
            ActionPlaces.UNKNOWN,
            ActionUiKind.NONE,
            null,
          )
          action.actionPerformed(event)
        },
        ModalityState.nonModal(),
      )
      return true
    }

    /**
     * Returns null when no action is registered under the ID, and both canOpen and open treat that
     * as unavailable.
     */
    private fun openPageAction(): AnAction? {
      return ActionManager.getInstance().getAction(OPEN_AGENTS_PAGE_ACTION_ID)
    }
  }
}
