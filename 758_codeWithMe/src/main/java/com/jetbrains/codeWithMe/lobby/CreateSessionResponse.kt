package com.jetbrains.codeWithMe.lobby

import java.net.URI
import kotlinx.serialization.Serializable

/**
 * Represents the response returned by the backend in the session creation flow.
 */
@Serializable
data class CreateSessionResponse(
  val sessionId: String,

  val sessionUpdateToken: String? = null,

  @Serializable(with = UriAsStringSerializer::class)
  val joinUrl: URI,

  @Serializable(with = UriAsStringSerializer::class)
  val listenForClientConnectionEndpoint: URI,

  val wsRelay: WsRelayHostConnectionData? = null,
  val hostFeaturesToEnable: Set<CodeWithMeFeature>,
  val jitsiRoomUrl: String? = null,
  val stunTurnServers: List<StunTurnServer>,

  val nextHeartbeatIntervalMs: Int? = null,

  val sessionOwnerToken: HideableString? = null,
)
