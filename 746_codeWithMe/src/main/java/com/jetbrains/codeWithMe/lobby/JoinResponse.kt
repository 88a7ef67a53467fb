package com.jetbrains.codeWithMe.lobby

import kotlinx.serialization.Serializable

@Serializable
data class JoinResponse(
  val sessionId: String,
  val hostBuildNumber: String,
  /**
   * A name of a project opened on host.
   */
  val hostProjectName: HideableString? = null,
  /**
   * A username of the host
   */
  val hostUserMoniker: HideableString? = null,
  /**
   * A link to a compatible client version.
   */
  val compatibleClientUrl: String,
  @Deprecated("Do not use, only compatibleClientUrl defines a unique ID for client", level = DeprecationLevel.ERROR)
  val compatibleClientName: String,
  /**
   * A link to a compatible JRE version.
   */
  val compatibleJreUrl: String?,
  @Deprecated("Do not use, only compatibleJreUrl defines a unique ID for jre", level = DeprecationLevel.ERROR)
  val compatibleJreName: String?,
  val wsRelay: WsRelayClientConnectionData? = null,
  val hostDirectTcpEndpoints: List<HideableString>,
  val hostPeer2PeerQuicEndpoint: HideableString? = null,
  val hostTurnAllocationInfo: TurnAllocationInfo? = null,
  val hostFeaturesToEnable: Set<CodeWithMeFeature>,
  /**
   * The url of a Jitsi room to join.
   */
  val jitsiRoomUrl: String? = null,
  // a link to a PGP public key file
  val downloadPgpPublicKeyUrl: String? = null,
  val sessionGuestToken: HideableString? = null,
)
