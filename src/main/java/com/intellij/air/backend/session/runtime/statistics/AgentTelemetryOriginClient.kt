/*
 * Maps a session origin client onto a reportable enum, turning null into UNKNOWN.
 */
package com.intellij.air.backend.session.runtime.statistics

import com.intellij.air.shared.prompt.SessionOriginClient

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class AgentTelemetryOriginClient {
  IDE,
  MOBILE,
  WEB,
  UNKNOWN,
  ;

  companion object {
    fun of(client: SessionOriginClient?): AgentTelemetryOriginClient =
      when (client) {
        SessionOriginClient.IDE -> IDE
        SessionOriginClient.MOBILE -> MOBILE
        SessionOriginClient.WEB -> WEB
        null -> UNKNOWN
      }

    /**
     * Only user resolutions report a client. When byUser is false the result is null whatever
     * client is, so no origin is attached.
     */
    fun ofResolution(byUser: Boolean, client: SessionOriginClient?): AgentTelemetryOriginClient? =
      if (byUser) of(client) else null
  }
}
