/*
 * Provides an action that asks the project's AgentProjectAttachmentService to attach projects,
 * running that call in a coroutine on the event's scope. The service lookup is a constructor
 * lambda that defaults to the project-level service, so another lookup can be passed in its place.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.ui.AgentProjectAttachmentService
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import kotlinx.coroutines.launch

/**
 * Attaches projects through the project's [AgentProjectAttachmentService].
 */
internal class AgentThreadsAttachProjectAction(
    private val serviceLookup: (Project) -> AgentProjectAttachmentService = { project ->
        project.service<AgentProjectAttachmentService>()
    },
) : DumbAwareAction() {

    // update only reads the event's project, so it can run on a background thread.
    override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

    override fun update(e: AnActionEvent) {
        // With no project in context the action is hidden as well as disabled.
        e.presentation.isEnabledAndVisible = e.project != null
    }

    override fun actionPerformed(e: AnActionEvent) {
        // The project is checked again here, and the action returns silently when it is absent.
        val project = e.getData(CommonDataKeys.PROJECT) ?: return
        val attachements = serviceLookup(project)
        // The service is resolved before the launch, so the coroutine uses that instance, and
        // actionPerformed returns without waiting for attachProjects to finish.
        e.coroutineScope.launch {
            attachements.attachProjects()
        }
    }
}
