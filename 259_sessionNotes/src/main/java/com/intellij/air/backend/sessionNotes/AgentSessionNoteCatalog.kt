/*
 * Resolves code-note parent references and session addresses against the current agent thread
 * state into AgentSessionNoteTarget values, pairing each thread with its address, note parent,
 * project path and working directory. One-shot lookups read the latest value of the supplied
 * StateFlow, while the flow variants remap each emitted state and drop consecutive equal results.
 * Project lookups cover the matching workspace together with all of its worktrees, whereas
 * working-copy lookups cover only the single root or worktree whose path matches. Paths are
 * normalized before comparison, so callers may pass raw paths.
 */
package com.intellij.air.backend.sessionNotes

import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.runtime.model.AgentProjectThreads
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.model.AgentWorkspaceThreads
import com.intellij.air.backend.session.runtime.service.AgentThreadReadService
import com.intellij.air.backend.session.runtime.service.resolveAgentThread
import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.normalizeAgentThreadProjectPath
import com.intellij.air.shared.sessionNotes.AgentSessionNotes
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** Maps session note parents to live thread identities and displayable targets. */
@Service(Service.Level.APP)
class AgentSessionNoteCatalog private constructor(
  private val threadsState: () -> StateFlow<AgentThreadsState>,
) {
  /**
   * The lambda fetches the application-level AgentThreadReadService each time the state is read.
   */
  constructor() : this({ service<AgentThreadReadService>().stateFlow() })

  /**
   * Every lookup reads this one given flow instead of the service.
   */
  constructor(threadsState: StateFlow<AgentThreadsState>) : this({ threadsState })

  fun target(project: Project, parent: CodeNoteParentRef): AgentSessionNoteTarget? =
    target(threadsState().value, project, parent)

  private fun target(state: AgentThreadsState, project: Project, parent: CodeNoteParentRef): AgentSessionNoteTarget? {
    // Parents of any other type id yield null before any address parsing.
    if (parent.typeId != "air.agent.session") return null
    // A parent that decodes to a full address resolves directly; otherwise the parent id is
    // matched against the project's related targets, exactly one must match, and the copy keeps
    // the caller's parent instead of the one derived from the address.
    AgentSessionNotes.address(parent)?.let { return target(state, it) }
    return relatedTargetsIn(state, project.basePath)
      .singleOrNull { AgentSessionNotes.parentId(it.thread.agentId, it.thread.id) == parent.parentId }
      ?.copy(parent = parent)
  }

  fun target(address: AgentSessionAddress): AgentSessionNoteTarget? = target(threadsState().value, address)

  private fun target(state: AgentThreadsState, address: AgentSessionAddress): AgentSessionNoteTarget? {
    // The working directory prefers the resolved project directory and falls back to the address's
    // normalized project path.
    val resolved = resolveAgentThread(state, address) ?: return null
    return AgentSessionNoteTarget(
      address = address,
      parent = AgentSessionNotes.parentRef(address),
      thread = resolved.thread,
      projectPath = address.normalizedProjectPath,
      workingDirectory = resolved.projectDirectory ?: address.normalizedProjectPath,
    )
  }

  /**
   * Because of distinctUntilChanged, collectors see a new value only when the resolved target
   * actually changes.
   */
  fun targetFlow(project: Project, parent: CodeNoteParentRef): Flow<AgentSessionNoteTarget?> =
    threadsState()
      .map { target(it, project, parent) }
      .distinctUntilChanged()

  fun target(project: Project, projectPath: String, threadId: String): AgentSessionNoteTarget? {
    // An empty thread id or a path that cannot be normalized gives null.
    if (threadId.isEmpty()) return null
    val normalizedPath = normalizeAgentThreadProjectPath(projectPath) ?: return null
    return targets(project)
      .singleOrNull {
        // Both the thread id and the normalized project path must match; zero or several matches
        // give null.
        it.thread.id == threadId &&
        normalizeAgentThreadProjectPath(it.projectPath) == normalizedPath
      }
      ?.let {
        // The parent is rebuilt from the thread's agent id and thread id; checkNotNull throws if
        // AgentSessionNotes cannot form that id.
        it.copy(parent = CodeNoteParentRef(
          typeId = "air.agent.session",
          parentId = checkNotNull(AgentSessionNotes.parentId(it.thread.agentId, it.thread.id)),
        ))
      }
  }

  fun targetsFlow(project: Project): Flow<List<AgentSessionNoteTarget>> =
    threadsState()
      .map { targetsIn(it, project.basePath) }
      .distinctUntilChanged()

  fun targetsFlow(workingCopyPath: String): Flow<List<AgentSessionNoteTarget>> =
    threadsState()
      .map { targetsIn(it, workingCopyPath) }
      .distinctUntilChanged()

  /**
   * Expects an already normalized path; workspaces are scanned in order, each checked by its own
   * path first and then by its worktrees, so an earlier workspace's worktree wins over a later
   * workspace's root.
   */
  private fun workingCopyIn(state: AgentThreadsState, path: String?): AgentWorkspaceThreads? {
    for (ws in state.projects) {
      val root = if (normalizeAgentThreadProjectPath(ws.path) == path) {
        ws
      } else {
        ws.worktrees.firstOrNull { normalizeAgentThreadProjectPath(it.path) == path }
      }
      if (root != null) return root
    }
    return null
  }

  /**
   * Returns the owning workspace even when only one of its worktrees matches the path.
   */
  private fun workspaceIn(state: AgentThreadsState, path: String?): AgentProjectThreads? =
    state.projects.firstOrNull { ws ->
      normalizeAgentThreadProjectPath(ws.path) == path ||
      ws.worktrees.any { normalizeAgentThreadProjectPath(it.path) == path }
    }

  private fun targets(project: Project): List<AgentSessionNoteTarget> =
    relatedTargetsIn(threadsState().value, project.basePath)

  internal fun targetsIn(state: AgentThreadsState, workingCopyPath: String?): List<AgentSessionNoteTarget> {
    // A null or unnormalizable path, or one matching no root or worktree, yields an empty list.
    val path = workingCopyPath?.let(::normalizeAgentThreadProjectPath) ?: return emptyList()
    val root = workingCopyIn(state, path) ?: return emptyList()
    return targetsOf(root.path, root.projectDirectory, root.threads)
  }

  private fun relatedTargetsIn(state: AgentThreadsState, workspacePath: String?): List<AgentSessionNoteTarget> {
    val path = workspacePath?.let(::normalizeAgentThreadProjectPath) ?: return emptyList()
    val root = workspaceIn(state, path) ?: return emptyList()
    // Root threads come first, followed by each worktree's threads in order.
    val targets = targetsOf(root.path, root.projectDirectory, root.threads) +
                  root.worktrees.flatMap { targetsOf(it.path, it.projectDirectory, it.threads) }
    // Targets sharing an address are collapsed: identical duplicates leave one entry, but
    // differing targets under the same address are all dropped as ambiguous.
    return targets
      .groupBy(AgentSessionNoteTarget::address)
      .mapNotNull { (_, aliases) -> aliases.distinct().singleOrNull() }
  }

  private fun targetsOf(
    path: String,
    projectDirectory: String?,
    threads: List<AgentThread>,
  ): List<AgentSessionNoteTarget> {
    // Threads for which AgentSessionAddress.create returns null are skipped; the working directory
    // falls back to the given path when projectDirectory is null.
    return threads.mapNotNull { thread ->
      val address = AgentSessionAddress.create(
        projectPath = path,
        agentId = thread.agentId,
        launchTargetId = thread.launchTargetId,
        threadId = thread.id,
      ) ?: return@mapNotNull null
      AgentSessionNoteTarget(
        address = address,
        parent = AgentSessionNotes.parentRef(address),
        thread = thread,
        projectPath = path,
        workingDirectory = projectDirectory ?: path,
      )
    }
  }

  companion object {
    /**
     * Returns the application-level service instance.
     */
    fun getInstance(): AgentSessionNoteCatalog = service()
  }
}
