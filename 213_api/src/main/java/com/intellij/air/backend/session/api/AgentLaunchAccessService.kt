package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.thread.AgentId
import java.nio.file.Path
import kotlinx.coroutines.flow.Flow
import org.jetbrains.annotations.ApiStatus

/**
 * Owns forwarding credentials for Air sessions. A token is acquired, validated by authenticate,
 * optionally bound to a directory or given folder consent, attached to a live terminal, moved by
 * rebind, and finally removed by invalidate. Token-taking operations return null or false once the
 * credential is invalidated. authorizeSessionFolderLaunch is a read-only check, while
 * claimSessionFolderLaunchAuthorization may store a one-launch grant. Subscribers to changes learn
 * only that grants changed, not which ones.
 */
@ApiStatus.Internal
abstract class AgentLaunchAccessService {
  /** Emits after backend-local launch grants change. */
  abstract val changes: Flow<Unit>

  /** Creates or reuses a launch-scoped forwarding credential for an authenticated Air session. */
  abstract fun acquire(
    agentId: AgentId,
    threadId: String,
    projectDirectory: Path? = null,
    reuseExisting: Boolean = true,
    explicitSessionFolderConsent: Boolean = false,
  ): AgentLaunchAccessLease?

  /**
   * Validates a forwarding credential and returns its backend-owned access scope.
   *
   * Returns null for a null, blank, unknown, revoked, or invalidated credential. Editing or
   * rebinding a session changes the agent/session pair accepted by this operation.
   */
  abstract fun authenticate(token: String?): AgentLaunchAccess?

  /** Returns the one live launch credential for an Air session, or null when none is active. */
  abstract fun find(agentId: AgentId, threadId: String, projectDirectory: Path?): AgentLaunchAccess?

  /** Binds a new-session credential to the selected/current project directory. */
  abstract fun bindProjectDirectory(token: String, projectDirectory: Path): AgentLaunchAccess?

  /**
   * Records explicit backend consent for this credential to use a browsed session folder.
   *
   * This does not grant any session-specific authorization by itself.
   */
  abstract fun grantExplicitSessionFolderConsent(token: String): AgentLaunchAccess?

  /**
   * Returns whether the agent-owned target is covered by an existing Air session.
   *
   * Do not use this to consume or extend the authorization for a concrete launch.
   */
  abstract fun authorizeSessionFolderLaunch(agentId: AgentId, threadId: String, projectDirectory: Path): Boolean

  /**
   * Registers explicit Air backend consent for launching in the requested project directory.
   *
   * If no Air session covers the directory, it stores a one-launch authorization accepted by
   * the next matching agent-owned launch target.
   */
  abstract fun claimSessionFolderLaunchAuthorization(agentId: AgentId, threadId: String, projectDirectory: Path): Boolean

  /**
   * Attaches a live launch terminal to a forwarding credential.
   *
   * Returns null when the credential is invalid or has been previously invalidated. `onInvalidate`
   * may be called immediately if the same live credential was invalidated between authentication and
   * terminal acquisition. Call [AgentLaunchAccessAttachment.close] when the terminal exits.
   */
  abstract fun attach(token: String, onInvalidate: () -> Unit): AgentLaunchAccessAttachment?

  /**
   * Moves a credential from its previous Air session/directory scope to the replacement scope.
   *
   * The previous agent id is preserved. Returns false when the credential has already been
   * invalidated and no backend authorization is retained.
   *
   * Prefer [com.intellij.air.backend.session.api.rebindSession] from Air-owned edit flows when an
   * MCP context service may be available.
   */
  abstract fun rebind(
    token: String,
    previousThreadId: String,
    threadId: String,
    projectDirectory: Path? = null,
    requireExactPreviousThreadId: Boolean = false,
  ): Boolean

  /** Removes every live launch credential for the given Air session, including detached credentials. */
  abstract fun invalidate(agentId: AgentId, threadId: String): Set<String>
}
