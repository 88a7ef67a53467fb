/*
 * Decides whether a thread's session must be imported before it is opened. Only threads with an
 * agent session id that the replica service has not yet materialized need this.
 */
@file:JvmName("StructuredSessionReplicaServiceKt")

package com.intellij.air.backend.session.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
suspend fun StructuredSessionReplicaService.mustImportBeforeOpen(thread: AgentThread): Boolean {
  if (thread.agentSessionId == null) {
    return false
  }
  return findMaterialized(thread.localIdentity) == null
}
