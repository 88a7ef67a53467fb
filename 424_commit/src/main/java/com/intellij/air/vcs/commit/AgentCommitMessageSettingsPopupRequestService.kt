package com.intellij.air.vcs.commit

import com.intellij.air.shared.session.AgentLaunchRoute

/**
 * Requests the commit message settings popup for the given draft route.
 */
interface AgentCommitMessageSettingsPopupRequestService {
  /**
   * Asks for the settings popup tied to the given draft route.
   */
  fun request(draftRoute: AgentLaunchRoute)
}
