/*
 * A function object that forwards an agent id and a failure cause to the archived error message
 * resolver.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.thread.AgentId

private object ResolveArchivedErrorMessage : (AgentId, Throwable) -> String {
  override fun invoke(agentId: AgentId, cause: Throwable): String {
    return resolveArchivedErrorMessage(agentId, cause)
  }
}
