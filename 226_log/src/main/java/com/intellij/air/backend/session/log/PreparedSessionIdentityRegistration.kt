/*
 * Registers a session's local identity and then publishes its log if it is prepared. An already
 * published session returns false without either step.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.SessionRef

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
suspend fun SessionRef.registerAndPublishIfPrepared(
  sessionIdentityRegistry: SessionIdentityRegistryService,
): Boolean {
  val sessionId = sessionId
  if (sessionLog.projection(sessionId).published) {
    return false
  }

  // Registration runs before publishIfPrepared, whose result becomes the return value.
  sessionIdentityRegistry.ensureRegistered(localIdentity)
  return sessionLog.publishIfPrepared(sessionId)
}
