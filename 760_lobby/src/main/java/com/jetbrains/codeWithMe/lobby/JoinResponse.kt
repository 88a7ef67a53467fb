package com.jetbrains.codeWithMe.lobby

import kotlinx.serialization.Serializable

@Serializable
data class JoinResponse(
  val sessionId: String,
  val hostBuildNumber: String,
  // The fields that might be hidden
  val hostProjectName: HideableString? = null,
  val hostUserMoniker: HideableString? = null,
  val compatibleClientUrl: String,
  // Do not use, only `compatibleClientUrl` define a unique ID for client
  @Deprecated(message = "Do not use, only compatibleClientUrl defines a unique ID for client", level = DeprecationLevel.ERROR)
  val compatibleClientName: String,
  val compatibleJreUrl: String?,
  // Do not use, only `compatibleJreUrl` define a unique ID for jre
  @Deprecated(message = "Do not use, only compatibleJreUrl defines a unique ID for jre", level = DeprecationLevel.ERROR)
  val compatibleJreName: String?,
  val wsRelay: WsRelayClientConnectionData? = null,
  // The fields that might be hidden
  val hostDirectTcpEndpoints: List<HideableString>,
  val hostPeer2PeerQuicEndpoint: HideableString? = null,
  val hostTurnAllocationInfo: TurnAllocationInfo? = null,
  val hostFeaturesToEnable: Set<CodeWithMeFeature>,
  val jitsiRoomUrl: String? = null,
  // Url from which a public pgp key may be downloaded
  val downloadPgpPublicKeyUrl: String? = null,
  // The field that might be hidden
  val sessionGuestToken: HideableString? = null,
) {
}
