/*
 * Exposes the session identity registry companion's getInstance as a zero-argument function
 * returning a non-null SessionIdentityRegistryService, with the companion bound as receiver.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import kotlin.jvm.internal.FunctionReferenceImpl

private class SessionIdentityRegistryServiceReference(
  receiver: Any,
) : FunctionReferenceImpl(
  0,
  receiver,
  SessionIdentityRegistryService.Companion::class.java,
  "getInstance",
  "getInstance()Lcom/intellij/air/backend/session/api/SessionIdentityRegistryService;",
  0
), Function0<SessionIdentityRegistryService> {
  /**
   * Throws ClassCastException if the bound receiver is not that companion.
   */
  override fun invoke(): SessionIdentityRegistryService = (this.receiver as SessionIdentityRegistryService.Companion).getInstance()
}
