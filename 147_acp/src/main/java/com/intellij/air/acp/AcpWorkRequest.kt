package com.intellij.air.acp

import com.intellij.air.acp.api.AcpCatalogEntry
import com.intellij.air.backend.session.api.SessionPromptAdmissionResult
import com.intellij.air.backend.session.api.SessionPromptRequest
import com.intellij.air.shared.core.identity.AgentSessionIdentity
import com.intellij.air.shared.session.AgentLaunchRoute
import kotlinx.coroutines.CompletableDeferred

/**
 * One unit of work for an ACP session.
 */
internal sealed interface AcpWorkRequest {
  /** Sends the initial prompt of a session. */
  class InitialPrompt(
    /** The admitted prompt request. */
    @JvmField val request: SessionPromptRequest,
    /** The id of the message being sent. */
    @JvmField val messageId: String,
    /** Whether the prompt start was already recorded at launch. */
    @JvmField val startRecordedAtLaunch: Boolean,
    /** Whether a pending marker is required. */
    @JvmField val requirePendingMarker: Boolean,
  ) : AcpWorkRequest

  /**
   * Sends a prompt from the user; [reply] is completed with the admission result.
   */
  class UserPrompt(
    /** The admitted prompt request. */
    @JvmField val request: SessionPromptRequest,
    /** The launch resolution this prompt belongs to, if any. */
    @JvmField val launchResolution: AcpSessionLaunchResolution?,
    /** Completed with how the prompt was admitted. */
    @JvmField val reply: CompletableDeferred<SessionPromptAdmissionResult>,
  ) : AcpWorkRequest

  /**
   * Authentication requested by the peer.
   */
  data object PeerAuthentication : AcpWorkRequest

  /**
   * Rehydrates the session described by [provisioning].
   */
  class Rehydrate(@JvmField val provisioning: AcpRehydrationProvisioning) : AcpWorkRequest

  /**
   * Authenticates with the agent, optionally with the method named by [authMethodId].
   */
  class Authenticate(@JvmField val authMethodId: String?) : AcpWorkRequest

  /**
   * Imports an existing agent session; [imported] is completed with the result.
   */
  class ImportSession(
    /** The launch route of the imported session. */
    @JvmField val route: AgentLaunchRoute,
    /** The catalog entry of the imported session. */
    @JvmField val entry: AcpCatalogEntry,
    /** The identity of the imported session. */
    @JvmField val identity: AgentSessionIdentity,
    /** The title, or null when none is given. */
    @JvmField val title: String?,
    /** The initial display-order anchor, or null when none is given. */
    @JvmField val initialDisplayOrderAt: Long?,
    /** Completed with the import result. */
    @JvmField val imported: CompletableDeferred<AcpSessionImportResult>,
  ) : AcpWorkRequest {
    /**
     * Computed on every access, so it always matches the session id in [identity].
     */
    val agentSessionId: String get() = identity.sessionId.value
  }
}
