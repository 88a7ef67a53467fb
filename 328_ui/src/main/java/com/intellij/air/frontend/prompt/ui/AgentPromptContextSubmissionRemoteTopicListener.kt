/*
 * Receives context submission events on a project remote topic. Each event is converted to a
 * submission request and handed to the project's submission service for background processing.
 * When the project has no such service, the event is dropped without error.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AGENT_PROMPT_CONTEXT_SUBMISSION_TOPIC
import com.intellij.air.shared.prompt.AgentPromptContextSubmissionEvent
import com.intellij.air.shared.prompt.AgentPromptSubmissionService
import com.intellij.air.shared.prompt.toSubmissionRequest
import com.intellij.openapi.components.serviceOrNull
import com.intellij.openapi.project.Project
import com.intellij.platform.rpc.topics.ProjectRemoteTopic
import com.intellij.platform.rpc.topics.ProjectRemoteTopicListener

internal class AgentPromptContextSubmissionRemoteTopicListener : ProjectRemoteTopicListener<AgentPromptContextSubmissionEvent> {
    override val topic: ProjectRemoteTopic<AgentPromptContextSubmissionEvent>
        get() = AGENT_PROMPT_CONTEXT_SUBMISSION_TOPIC

    override fun handleEvent(project: Project, event: AgentPromptContextSubmissionEvent) {
        project.serviceOrNull<AgentPromptSubmissionService>()?.submitInBackground(event.toSubmissionRequest())
    }
}
