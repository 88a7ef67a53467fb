/*
 * Says what asked for a stop: a user with an optional origin client, a steering restart of a turn,
 * or an ended session.
 */
package com.intellij.air.acp

import com.intellij.air.shared.prompt.SessionOriginClient

internal sealed interface AcpStopRequester {
  data class User(val originClient: SessionOriginClient?) : AcpStopRequester

  data class SteeringRestart(val turnId: String) : AcpStopRequester

  data class EndedSession(val turnId: String?) : AcpStopRequester
}
