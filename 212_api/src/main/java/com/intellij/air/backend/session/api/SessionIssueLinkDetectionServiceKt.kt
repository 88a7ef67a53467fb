package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.session.SessionIssueLinkFeature
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import org.jetbrains.annotations.ApiStatus

/**
 * Forwards a user-authored prompt's text to the application-level [SessionIssueLinkDetectionService].
 * Gated behind [SessionIssueLinkFeature]; a null [session] or blank text is skipped.
 */
@ApiStatus.Internal
suspend fun reportAcceptedUserPrompt(session: LocalSessionIdentity?, userAuthoredText: String?) {
  // The cheap checks run before the service is fetched, so a disabled feature never loads it.
  // isNullOrBlank also smart-casts the text to a non-null String.
  if (session == null || userAuthoredText.isNullOrBlank() || !SessionIssueLinkFeature.isEnabled()) return
  (ApplicationManager.getApplication() as ComponentManagerEx)
    .getServiceAsync(SessionIssueLinkDetectionService::class.java)
    .promptAccepted(session, userAuthoredText)
}
