package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.identity.LocalSessionIdentity
import org.jetbrains.annotations.ApiStatus

/**
 * Backend-side issue-link detection: receives the user-authored text of prompts accepted in a session,
 * forwarded through [reportAcceptedUserPrompt].
 */
@ApiStatus.Internal
interface SessionIssueLinkDetectionService {
  /**
   * When called through reportAcceptedUserPrompt, userText is never blank and the feature is
   * enabled.
   */
  fun promptAccepted(session: LocalSessionIdentity, userText: String)
}
