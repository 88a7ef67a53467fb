/*
 * Places an elicitation either in a session, by id, or under one parent request key.
 */
package com.intellij.air.acp.replay

internal sealed interface AcpReplayElicitationScope {
  data class Session(val sessionId: String) : AcpReplayElicitationScope
  data class Request(val parent: AcpReplayRequestKey) : AcpReplayElicitationScope
}
