package com.intellij.air.frontend.openui.jcef

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

/**
 * Opens the hosted OpenUI document in an editor tab from a session-view header. Shown only
 * when a document is present and the placement is the session view.
 */
internal class AgentSessionOpenUiOpenInEditorAction : DumbAwareAction() {
    init {
        // update only reads the header state value, so it runs without the read lock.
        templatePresentation.setRWLockRequired(false)
    }

    override fun getActionUpdateThread() = ActionUpdateThread.BGT

    override fun update(e: AnActionEvent) {
        val state = e.getData(AGENT_SESSION_OPEN_UI_PRESENTER)?.viewModel?.headerState?.value
        e.presentation.isVisible = state != null && state.hasDocument && state.placement == OpenUiPlacement.SESSION_VIEW
        // Enabled needs a project because actionPerformed returns without one.
        e.presentation.isEnabled = e.presentation.isVisible && e.project != null
    }

    override fun actionPerformed(e: AnActionEvent) {
        val project = e.project ?: return
        e.getData(AGENT_SESSION_OPEN_UI_PRESENTER)?.openInEditor(project)
    }
}
