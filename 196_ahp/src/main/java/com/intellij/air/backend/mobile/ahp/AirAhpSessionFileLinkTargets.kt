package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.api.SessionRef

/** Answers the file links of one session. */
class AirAhpSessionFileLinkTargets(
  private val ref: SessionRef,
  private val answers: AirAhpResolvedFileLinks,
  // Resolves a path through the host session when [answers] asks for it.
  private val sessions: AirAhpHostSessions,
) : AirAhpFileLinkTargets {
  override fun uriOf(messageId: String, path: String): String? =
    answers.uriOf(ref, messageId, path) {
      // Runs only when answers asks; an unresolved path gives a null uri.
      sessions.resolveFileReference(ref, path)?.let(AirAhpFileUris::uriOf)
    }
}
