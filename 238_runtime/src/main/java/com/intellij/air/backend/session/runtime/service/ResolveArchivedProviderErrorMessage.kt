/*
 * A function object that forwards an agent id and a failure cause to the archived provider error
 * message resolver and returns its text.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.thread.AgentId

private object ResolveArchivedProviderErrorMessage : (AgentId, Throwable) -> String {
  override fun invoke(agentId: AgentId, cause: Throwable): String {
    return resolveArchivedProviderErrorMessage(agentId, cause)
  }
}
