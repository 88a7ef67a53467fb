/*
 * Converts a local session identity into a SessionRef, keyed by its project directory and session
 * id.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.identity.LocalSessionIdentity
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun LocalSessionIdentity.toSessionRef(): SessionRef =
  SessionRef(
    projectDirectoryKey = SessionLogPathKey.ofProjectDirectory(projectDirectory),
    sessionId = localSessionId,
  )
