/*
 * Resolves agent threads and workspaces from the shared threads state. The application service
 * reads that state lazily through two provider lambdas. For a pending new-thread editor tab, it
 * picks the most recently updated concrete thread to rebind to. Top-level helpers find a workspace
 * by id among projects and then their worktrees, map a session address to exactly one thread, and
 * test whether an editor context is pending. Every lookup returns null instead of throwing when
 * nothing fits.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.sessionWorkspaceIdFromBackendPathOrNull
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.model.AgentWorkspaceThreads
import com.intellij.air.backend.session.runtime.state.AgentThreadsStateStore
import com.intellij.air.backend.session.runtime.util.buildAgentThreadIdentity
import com.intellij.air.backend.session.runtime.util.isAgentThreadNewThreadId
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.session.AgentThreadViewSurfaceRebindTarget
import com.intellij.air.thread.view.shared.AgentThreadViewEditorTabActionContext
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceIfCreated
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

/**
 * The store that must exist, used by stateFlow, is kept apart from state that may be absent; the
 * private constructor lets each public one decide how both are obtained.
 */
@Service(Service.Level.APP)
class AgentThreadReadService private constructor(
  private val requiredStateStoreProvider: () -> AgentThreadsStateStore,
  private val optionalThreadsStateProvider: () -> AgentThreadsState?,
) {
  /**
   * The optional provider uses serviceIfCreated, so rebind lookups never force the store into
   * existence and see null state until it has been created.
   */
  @Suppress("unused")
  constructor() : this(
    requiredStateStoreProvider = {
      service<AgentThreadsStateStore>()
    },
    optionalThreadsStateProvider = {
      ApplicationManager.getApplication()
        .serviceIfCreated<AgentThreadsStateStore>()
        ?.state
        ?.value
    },
  )

  /**
   * An instance built this way has no store, so calling stateFlow on it throws
   * IllegalStateException from error().
   */
  constructor(stateProvider: () -> AgentThreadsState?) : this(
    requiredStateStoreProvider = {
      error("AgentThreadsStateStore is unavailable in this test setup")
    },
    optionalThreadsStateProvider = stateProvider,
  )

  /**
   * service<>() gets or creates the store, unlike the optional provider used by the rebind
   * lookups.
   */
  fun stateFlow(): StateFlow<AgentThreadsState> = requiredStateStoreProvider().state

  fun resolvePendingThreadRebindTarget(
    context: AgentThreadViewEditorTabActionContext,
    agentId: AgentId,
  ): AgentThreadViewSurfaceRebindTarget? {
    if (!isPendingEditorContext(context, agentId)) {
      return null
    }
    // isPendingEditorContext already returned false for missing coordinates, so this null branch
    // only repeats that guard to get a non-null value.
    val threadCoordinates = context.threadCoordinates ?: return null
    return resolvePendingThreadRebindTarget(
      workspaceId = context.workspaceId,
      agentId = agentId,
      launchTargetId = threadCoordinates.launchTargetId,
      pendingThreadId = threadCoordinates.threadId,
      participatesInPendingThreadLifecycle = threadCoordinates.participatesInPendingThreadLifecycle,
      projectDirectory = context.projectDirectory,
    )
  }

  fun resolvePendingThreadRebindTarget(
    workspaceId: SessionWorkspaceId,
    agentId: AgentId,
    launchTargetId: AgentLaunchTargetId,
    pendingThreadId: String,
    participatesInPendingThreadLifecycle: Boolean,
    projectDirectory: String? = null,
  ): AgentThreadViewSurfaceRebindTarget? {
    // Only a lifecycle-participating thread whose id is a new-thread id can be rebound; anything
    // else returns null before state is read.
    if (!participatesInPendingThreadLifecycle || !isAgentThreadNewThreadId(pendingThreadId)) {
      return null
    }

    // Null when the store was never created or holds no state.
    val threadsState = optionalThreadsStateProvider() ?: return null
    val sourceProjectPath = toLegacySourceProjectPath(workspaceId)
    val pathState = resolveAgentThreadPathState(
      state = threadsState,
      workspaceId = workspaceId,
    ) ?: return null
    // Keeps threads of the same agent and launch target whose id is neither the pending id nor
    // another new-thread id, then takes the latest updatedAt. For example, candidates at 100 and
    // 250 yield the 250 one; on a tie maxByOrNull keeps the first in roster order.
    val replacementThread = pathState.threads.asSequence()
      .filter { candidate ->
        candidate.isConcreteRebindTarget(
          agentId = agentId,
          launchTargetId = launchTargetId,
          pendingThreadId = pendingThreadId,
        )
      }
      .maxByOrNull { candidate -> candidate.updatedAt }
      ?: return null
    // The workspace's own non-blank project directory wins over the caller's; targetThreadId joins
    // agent and concrete id through buildAgentThreadIdentity.
    return AgentThreadViewSurfaceRebindTarget(
      workspaceId = workspaceId,
      projectDirectory = resolveAgentThreadViewRebindTargetProjectDirectory(
        sourceProjectPath = sourceProjectPath,
        projectDirectory = pathState.projectDirectory?.takeIf { it.isNotBlank() } ?: projectDirectory,
      ),
      agentId = replacementThread.agentId,
      launchTargetId = replacementThread.launchTargetId,
      targetThreadId = buildAgentThreadIdentity(
        agentId = replacementThread.agentId,
        threadId = replacementThread.id,
      ),
      concreteThreadId = replacementThread.id,
      label = replacementThread.title,
      status = replacementThread.activity,
      updatedAt = replacementThread.updatedAt,
    )
  }
}

/**
 * Used only for the ambiguous-address warning in resolveAgentThread.
 */
private val LOG = logger<AgentThreadReadService>()

/**
 * Copies the matching project or worktree into an AgentThreadPathState; null when no workspace has
 * this id.
 */
fun resolveAgentThreadPathState(
  state: AgentThreadsState,
  workspaceId: SessionWorkspaceId,
): AgentThreadPathState? = resolveAgentThreadWorkspace(
  state = state,
  workspaceId = workspaceId,
)?.let { agentThreadWorkspace ->
  AgentThreadPathState(
    projectDirectory = agentThreadWorkspace.projectDirectory,
    threads = agentThreadWorkspace.threads,
    agentIdLoadStates = agentThreadWorkspace.agentIdLoadStates,
    workspaceErrors = agentThreadWorkspace.workspaceErrors,
    providerErrors = agentThreadWorkspace.providerErrors,
  )
}

@ApiStatus.Internal
fun resolveAgentThread(
  state: AgentThreadsState,
  address: AgentSessionAddress,
): ResolvedAgentThread? {
  // Rebuild the address through the canonical factory; an address that does not come back
  // unchanged is incoherent and resolves to nothing.
  val coherentAddress = AgentSessionAddress.create(
    normalizedProjectPath = address.normalizedProjectPath,
    agentId = address.agentId,
    launchTargetId = address.launchTargetId,
    sessionId = address.sessionId,
  )
  if (coherentAddress != address) {
    return null
  }
  // Null when the normalized path maps to no workspace id.
  val workspaceId = sessionWorkspaceIdFromBackendPathOrNull(address.normalizedProjectPath) ?: return null
  val workspace = resolveAgentThreadWorkspace(state = state, workspaceId = workspaceId) ?: return null
  // A key matching more than one roster row resolves to nothing rather than to an arbitrary thread.
  val matches = workspace.threads.asSequence()
    .filter { thread ->
      thread.id == address.sessionId &&
        thread.agentId == address.agentId &&
        thread.launchTargetId == address.launchTargetId
    }
    .distinct()
    .toList()
  // Because distinct() ran first, only rows that differ while sharing the key count here: two
  // equal rows give one match, two differing ones log a warning and return null.
  if (matches.size > 1) {
    LOG.warn("Session address $address matches ${matches.size} roster rows, so it resolves to nothing")
    return null
  }
  // No match also resolves to null.
  val thread = matches.singleOrNull() ?: return null
  return ResolvedAgentThread(thread = thread, projectDirectory = workspace.projectDirectory)
}

@ApiStatus.Internal
fun resolveAgentThreadWorkspace(
  state: AgentThreadsState,
  workspaceId: SessionWorkspaceId,
): AgentWorkspaceThreads? {
  // Top-level projects are searched before any worktree, so a project wins if both share an id;
  // otherwise the first matching worktree in project order is returned.
  state.projects.find { it.workspaceId == workspaceId }?.let {
    return it
  }
  state.projects.forEach { project ->
    project.worktrees.find { it.workspaceId == workspaceId }?.let {
      return it
    }
  }
  return null
}

/**
 * True only when the tab has coordinates, is pending, takes part in the pending lifecycle and
 * belongs to the given agent.
 */
fun isPendingEditorContext(
  context: AgentThreadViewEditorTabActionContext,
  agentId: AgentId,
): Boolean {
  val threadCoordinates = context.threadCoordinates ?: return false
  return threadCoordinates.isPending &&
    threadCoordinates.participatesInPendingThreadLifecycle &&
    threadCoordinates.agentId == agentId
}

/**
 * Excluding every new-thread id keeps one pending thread from being rebound to another pending
 * one.
 */
private fun AgentThread.isConcreteRebindTarget(
  agentId: AgentId,
  launchTargetId: AgentLaunchTargetId,
  pendingThreadId: String,
): Boolean = this.agentId == agentId &&
  this.launchTargetId == launchTargetId &&
  id != pendingThreadId &&
  !isAgentThreadNewThreadId(id)
