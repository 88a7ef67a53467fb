package com.intellij.air.frontend.mcp.proxy

import com.intellij.air.frontend.mcp.proxy.oauth.AirMcpOAuthChallenge
import com.intellij.air.shared.mcp.AirMcpServerId
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

/**
 * Per-resource sign-in state of the MCP proxy: captured OAuth challenges,
 * reported facts and the resulting summaries.
 */
@ApiStatus.Internal
internal interface AirMcpSignInState {
  /** Per-resource summaries. */
  val entries: StateFlow<Map<String, AirMcpSignInEntry>>

  /** The last challenge captured for [resource], if any. */
  fun challenge(resource: String): AirMcpOAuthChallenge?

  // Queries over the current facts.

  fun hasTokens(resource: String): Boolean

  /**
   * True only when the resource has no tokens and its observed status blocks upstream; tokens
   * override any observed status.
   */
  fun blocksUpstream(resource: String): Boolean

  // Tunnel-health facts.

  fun unauthorized(resource: String, serverId: AirMcpServerId, challenge: AirMcpOAuthChallenge)

  /**
   * Found out that authorization is needed.
   */
  fun signInDetected(resource: String, serverId: AirMcpServerId, challenge: AirMcpOAuthChallenge)

  /**
   * The resource was found offline.
   *
   * @param message contains cause
   */
  fun unreachable(resource: String, serverId: AirMcpServerId, message: String)

  /** An agent request to [resource] was blocked. */
  fun agentRequestBlocked(resource: String)

  /**
   * Clears tokens and marks the resource as needing sign-in, notifying only if it did not already
   * need it.
   */
  fun tokensLost(resource: String)

  fun served(resource: String, serverId: AirMcpServerId)

  fun configurationRejected(resource: String, serverId: AirMcpServerId)

  // Sign-in facts.

  /**
   * Begins a sign-in — `false` if one is already in flight for [resource]
   * ([AirMcpSignInFacts.signingIn]).
   */
  fun signInStarted(resource: String): Boolean

  /**
   * Clears the in-flight flag set by signInStarted; until it is called, every later signInStarted
   * for the resource returns false.
   */
  fun signInEnded(resource: String)

  /**
   * blocking picks Problem over NeedsSignIn, and only matters when the observed status already
   * blocks upstream.
   */
  fun signInFailed(resource: String, error: String, blocking: Boolean)

  fun signedIn(resource: String)

  fun signInNotNeeded(resource: String)

  /**
   * Drops tokens and any observed status alike.
   */
  fun signedOut(resource: String)
}
