/*
 * Asks the client to show the commit message settings popup by sending a request, with an optional
 * draft route, over a project-scoped remote topic.
 */
package com.intellij.air.shared.session

import com.intellij.openapi.project.Project
import com.intellij.platform.rpc.topics.ProjectRemoteTopic
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
val AGENT_COMMIT_MESSAGE_SETTINGS_POPUP_TOPIC = ProjectRemoteTopic<AgentCommitMessageSettingsPopupRequest>(
  "com.intellij.air.vcs.commit.settingsPopup",
  AgentCommitMessageSettingsPopupRequest.serializer(),
)

@ApiStatus.Internal
fun requestCommitMessageSettingsPopup(project: Project, draftRoute: AgentLaunchRoute? = null) {
  // A disposed project gets no request, and the call returns without sending anything.
  if (project.isDisposed) return
  AGENT_COMMIT_MESSAGE_SETTINGS_POPUP_TOPIC.sendToClient(
    project,
    AgentCommitMessageSettingsPopupRequest(draftRoute),
  )
}
