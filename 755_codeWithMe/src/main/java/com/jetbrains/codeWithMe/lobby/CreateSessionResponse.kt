/*
 * Holds the decoded reply to a session-creation request; kotlinx.serialization builds it, reading
 * both URI fields as strings through UriAsStringSerializer.
 */
package com.jetbrains.codeWithMe.lobby

import java.net.URI
import kotlinx.serialization.Serializable

/**
 * Fields that default to null may be missing from the input; every other field is required, so
 * decoding fails when one is absent.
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
