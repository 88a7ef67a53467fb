/*
 * Forwards each popup request, with its draft route, to the project's
 * requestCommitMessageSettingsPopup extension.
 */
package com.intellij.air.vcs.commit

import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.requestCommitMessageSettingsPopup
import com.intellij.openapi.project.Project

class AgentCommitMessageSettingsPopupRequestServiceImpl(
  private val project: Project,
) : AgentCommitMessageSettingsPopupRequestService {
  override fun request(draftRoute: AgentLaunchRoute) {
    project.requestCommitMessageSettingsPopup(draftRoute)
  }
}
