package com.jetbrains.codeWithMe.lobby

import kotlinx.serialization.Serializable

/**
 * Create new session request.
 * @property hostBuildNumber host product build number
 * @property hostFingerprint host fingerprint
 * @property hostPlatform host platform
 * @property sessionId session ID
 * @property sessionUpdateToken session update token
 * @property hostProjectName name of the host opened project
 * @property hostUserMoniker host user moniker
 * @property hostUseRelay whether the host wants to communicate via relay
 * @property hostDirectTcpEndpoints list of direct TCP endpoints on the host
 * @property hostPeer2PeerQuicEndpoint host peer-to-peer QUIC endpoint
 * @property hostTurnAllocationInfo host's TURN allocation info
 * @property enabledHostFeatures enabled host features
 * @property eventsLogging whether events logging is enabled
 * @property forceRegion forced region
 * @property metadata optional metadata
 * @property licenseKey license key
 * @property newUI whether the new UI is used
 */
@Serializable
data class CreateSessionRequest(
  val hostBuildNumber: String,
  val hostFingerprint: String,
  val hostPlatform: CodeWithMePlatform,
  val sessionId: String? = null,
  val sessionUpdateToken: String? = null,
  val hostProjectName: HideableString,
  val hostUserMoniker: HideableString,
  val hostUseRelay: Boolean = false,
  val hostDirectTcpEndpoints: List<HideableString>? = null,
  val hostPeer2PeerQuicEndpoint: HideableString? = null,
  val hostTurnAllocationInfo: TurnAllocationInfo? = null,
  val enabledHostFeatures: Set<CodeWithMeFeature>? = null,
  val eventsLogging: Boolean? = null,
  val forceRegion: String? = null,
  val metadata: Map<String, String>? = null,
  val licenseKey: String? = null,
  val newUI: Boolean? = null,
)
