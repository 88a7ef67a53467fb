/*
 * Gathers the host's build, fingerprint, platform, project name and user moniker, plus optional
 * connection and configuration settings, into one immutable value for kotlinx.serialization to
 * encode or decode. The type has no methods beyond those generated for a data class.
 */
package com.jetbrains.codeWithMe.lobby

import kotlinx.serialization.Serializable

/**
 * On decode, keys missing for defaulted properties fall back to false for hostUseRelay and null
 * elsewhere. Keys missing for the five non-defaulted properties make decoding fail instead.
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
  val newUI: Boolean? = null
)
