/*
 * Receives settings popup requests over the project remote topic and shows the agent popup for the
 * draft route carried by each request.
 */
package com.intellij.air.frontend.vcs.commit

import com.intellij.air.shared.session.AGENT_COMMIT_MESSAGE_SETTINGS_POPUP_TOPIC
import com.intellij.air.shared.session.AgentCommitMessageSettingsPopupRequest
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.platform.rpc.topics.ProjectRemoteTopic
import com.intellij.platform.rpc.topics.ProjectRemoteTopicListener

internal class AgentCommitMessageSettingsPopupRemoteTopicListener : ProjectRemoteTopicListener<AgentCommitMessageSettingsPopupRequest> {
  override val topic: ProjectRemoteTopic<AgentCommitMessageSettingsPopupRequest>
    get() = AGENT_COMMIT_MESSAGE_SETTINGS_POPUP_TOPIC

  override fun handleEvent(project: Project, event: AgentCommitMessageSettingsPopupRequest) {
    // Events can arrive after the project closes, so a disposed project is skipped before its
    // service is looked up.
    if (project.isDisposed) return
    project.service<AgentCommitMessageAgentPopupManager>().showForGenerate(event.draftRoute)
  }
}
