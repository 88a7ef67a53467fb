/*
 * Serializable record of what a lobby returns on join: the session, the host build, client and JRE
 * download URLs, relay, TCP, QUIC and TURN routes, and the features to enable.
 */
package com.jetbrains.codeWithMe.lobby

import kotlinx.serialization.Serializable

/**
 * Only the defaulted nullable fields are optional when decoding with default Json settings.
 * Because the name fields are error-level deprecated, callers must rely on the URL fields to
 * identify the client and JRE.
 */
@Serializable
data class JoinResponse(
  val sessionId: String,
  val hostBuildNumber: String,
  val hostProjectName: HideableString? = null,
  val hostUserMoniker: HideableString? = null,
  val compatibleClientUrl: String,
  @Deprecated("Do not use, only compatibleClientUrl defines a unique ID for client", level = DeprecationLevel.ERROR)
  val compatibleClientName: String,
  val compatibleJreUrl: String?,
  @Deprecated("Do not use, only compatibleJreUrl defines a unique ID for jre", level = DeprecationLevel.ERROR)
  val compatibleJreName: String?,
  val wsRelay: WsRelayClientConnectionData? = null,
  val hostDirectTcpEndpoints: List<HideableString>,
  val hostPeer2PeerQuicEndpoint: HideableString? = null,
  val hostTurnAllocationInfo: TurnAllocationInfo? = null,
  val hostFeaturesToEnable: Set<CodeWithMeFeature>,
  val jitsiRoomUrl: String? = null,
  val downloadPgpPublicKeyUrl: String? = null,
  val sessionGuestToken: HideableString? = null,
  )
