/*
 * Maintains the project-and-worktree tree of a sessions snapshot, where each workspace holds its
 * own session rows. Topology replacement takes the layout from a newer snapshot but keeps the
 * sessions of the current one, matched by workspace id. Retention then re-adds earlier workspaces
 * that a visibility provider hides or keeps, with their sessions cleared. Removal drops workspaces
 * by id from the sessions tree and from the discovery state and diagnostics snapshots. All of
 * these steps key on ids, so project and worktree ids must be unique across the whole tree, as
 * validateWorkspaceTopology checks.
 */
package com.intellij.air.frontend.session.state.impl

import com.intellij.air.frontend.session.state.ProjectWorkspace
import com.intellij.air.frontend.session.state.SessionDiscoveryDiagnosticsSnapshot
import com.intellij.air.frontend.session.state.SessionDiscoveryScope
import com.intellij.air.frontend.session.state.SessionDiscoveryStateSnapshot
import com.intellij.air.frontend.session.state.SessionProviderStatesSnapshot
import com.intellij.air.frontend.session.state.SessionSummary
import com.intellij.air.frontend.session.state.SessionWorkspace
import com.intellij.air.frontend.session.state.SessionWorkspaceStatesSnapshot
import com.intellij.air.frontend.session.state.SessionsSnapshot
import com.intellij.air.frontend.session.state.WorktreeWorkspace
import com.intellij.air.frontend.session.state.api.SessionWorkspaceVisibilityProvider
import com.intellij.air.shared.core.identity.SessionWorkspaceId

/**
 * Only agent workspace scopes can match; any other scope kind yields false whatever the set holds.
 */
internal fun SessionDiscoveryScope.matchesAnyWorkspace(workspaceIds: Set<SessionWorkspaceId>): Boolean {
    return when (this) {
        is SessionDiscoveryScope.AgentWorkspace -> workspaceId in workspaceIds
        else -> false
    }
}

/**
 * A project with no worktrees is judged by its own list alone, since all on an empty list is true.
 */
internal fun ProjectWorkspace.hasNoSessionRows(): Boolean {
    return sessions.isEmpty() && worktrees.all { it.sessions.isEmpty() }
}

/**
 * Projects and worktrees share one id space, and require throws IllegalArgumentException at the
 * first repeat. For example, project A with worktree B followed by project C with worktree A fails
 * on the second A. An empty list passes.
 */
internal fun validateWorkspaceTopology(projects: List<ProjectWorkspace>) {
    val workspaceIds = mutableSetOf<SessionWorkspaceId>()
    projects.forEach { project ->
        require(workspaceIds.add(project.id)) { "Workspace topology contains duplicate workspace id ${project.id.value}" }
        project.worktrees.forEach { worktree ->
            require(workspaceIds.add(worktree.id)) { "Workspace topology contains duplicate workspace id ${worktree.id.value}" }
        }
    }
}

internal fun SessionsSnapshot.withReplacedWorkspaceTopology(topology: SessionsSnapshot): SessionsSnapshot {
    // Any sessions inside topology are ignored. A workspace found only in topology gets no
    // sessions, and sessions of workspaces missing from topology are dropped. For a duplicated id,
    // associate keeps the last list.
    val sessionsByWorkspaceId = workspaces().associate { workspace -> workspace.id to workspace.sessions }
    return SessionsSnapshot(
        topology.projects.map { project ->
            project.withSessionsFrom(sessionsByWorkspaceId)
        },
    )
}

internal fun SessionsSnapshot.workspaceIds(): Set<SessionWorkspaceId> {
    return workspaces().mapTo(mutableSetOf()) { workspace -> workspace.id }
}

internal fun SessionsSnapshot.withRetainedHiddenWorkspaces(
    previous: SessionsSnapshot,
    visibilityProviders: List<SessionWorkspaceVisibilityProvider>,
): SessionsSnapshot {
    // With no providers nothing can be hidden or kept, so the new snapshot is returned as it is.
    if (visibilityProviders.isEmpty()) return this
    val retainedProjects = projects.toMutableList()
    // Holds every id already in the result, so a re-added project or worktree never repeats an id.
    val retainedWorkspaceIds = workspaceIds().toMutableSet()
    // Re-added projects are appended after the new ones, in their previous order.
    previous.projects.forEach { previousProject ->
        val projectIndex = retainedProjects.indexOfFirst { project -> project.id == previousProject.id }
        // A previous project absent from the new snapshot is re-added without sessions and without
        // worktrees whose ids are already in the result, only when a provider hides it or asks to keep it.
        if (projectIndex < 0) {
            if (previousProject.shouldRetainWhenMissing(visibilityProviders)) {
                val retainedProject = previousProject.topologyOnly().let { project ->
                    project.copy(worktrees = project.worktrees.filter { worktree -> worktree.id !in retainedWorkspaceIds })
                }
                retainedProjects += retainedProject
                retainedWorkspaceIds += retainedProject.id
                retainedWorkspaceIds += retainedProject.worktrees.map { worktree -> worktree.id }
            }
            return@forEach
        }

        // For a project that is still present, this picks previous worktrees that are absent from
        // the result and hidden or kept. The id check also skips a worktree that now sits under
        // another project.
        val hiddenWorktrees = previousProject.worktrees.filter { previousWorktree ->
            previousWorktree.id !in retainedWorkspaceIds &&
                previousWorktree.shouldRetainWhenMissing(visibilityProviders)
        }
        if (hiddenWorktrees.isNotEmpty()) {
            // Appended worktrees point at the current project and carry no sessions.
            retainedProjects[projectIndex] = retainedProjects[projectIndex].copy(
                worktrees = retainedProjects[projectIndex].worktrees + hiddenWorktrees.map { worktree ->
                    worktree.copy(
                        projectId = retainedProjects[projectIndex].id,
                        sessions = emptyList(),
                    )
                },
            )
            retainedWorkspaceIds += hiddenWorktrees.map { worktree -> worktree.id }
        }
    }
    return copy(projects = retainedProjects)
}

/**
 * Clears sessions at both levels and points each worktree's projectId at this project.
 */
private fun ProjectWorkspace.topologyOnly(): ProjectWorkspace {
    return copy(
        sessions = emptyList(),
        worktrees = worktrees.map { worktree ->
            worktree.copy(
                projectId = id,
                sessions = emptyList(),
            )
        },
    )
}

// Retained if any provider hides the workspace or asks to keep it while it is missing.
private fun SessionWorkspace.shouldRetainWhenMissing(
    visibilityProviders: List<SessionWorkspaceVisibilityProvider>,
): Boolean {
    // A null projectDirectory is passed to the provider as null.
    return visibilityProviders.any { provider ->
        !provider.isVisible(workspaceProviderId, projectDirectory?.value) ||
            provider.shouldRetainWhenMissing(workspaceProviderId, projectDirectory?.value)
    }
}

private fun ProjectWorkspace.withSessionsFrom(
    sessionsByWorkspaceId: Map<SessionWorkspaceId, List<SessionSummary>>,
): ProjectWorkspace {
    // A workspace with no entry in the map gets an empty list, and worktrees are repointed at this
    // project's id.
    return copy(
        sessions = sessionsByWorkspaceId[id].orEmpty(),
        worktrees = worktrees.map { worktree ->
            worktree.copy(
                projectId = id,
                sessions = sessionsByWorkspaceId[worktree.id].orEmpty(),
            )
        },
    )
}

internal fun SessionDiscoveryStateSnapshot.withoutWorkspaces(
    workspaceIds: Set<SessionWorkspaceId>,
): SessionDiscoveryStateSnapshot {
    // Clears the ids from the session tree, the provider states and the workspace states together,
    // so the three stay consistent.
    return copy(
        sessions = sessions.withoutWorkspaces(workspaceIds),
        providers = providers.withoutWorkspaces(workspaceIds),
        workspaces = workspaces.withoutWorkspaces(workspaceIds),
    )
}

internal fun SessionDiscoveryDiagnosticsSnapshot.withoutWorkspaces(
    workspaceIds: Set<SessionWorkspaceId>,
): SessionDiscoveryDiagnosticsSnapshot {
    return copy(
        providers = providers.withoutWorkspaces(workspaceIds),
        workspaces = workspaces.withoutWorkspaces(workspaceIds),
    )
}

internal fun SessionsSnapshot.withoutWorkspaces(workspaceIds: Set<SessionWorkspaceId>): SessionsSnapshot {
    // An empty set returns this same instance without copying.
    if (workspaceIds.isEmpty()) return this
    return copy(projects = projects.mapNotNull { project -> project.withoutWorkspaces(workspaceIds) })
}

private fun ProjectWorkspace.withoutWorkspaces(workspaceIds: Set<SessionWorkspaceId>): ProjectWorkspace? {
    val retainedWorktrees = worktrees.mapNotNull { worktree -> worktree.withoutWorkspaces(workspaceIds) }
    // A listed project is dropped only when none of its worktrees remain. Otherwise it stays as a
    // holder for them, with its own sessions cleared. For example, removing only P, which has
    // worktrees W1 and W2, keeps P with W1 and W2 but no project sessions.
    if (
        id in workspaceIds &&
        retainedWorktrees.isEmpty()
    ) {
        return null
    }
    val retainedProjectSessions = if (id in workspaceIds) {
        emptyList()
    } else {
        // Rows are also filtered by the workspace id inside each session id, so a row pointing at
        // a removed workspace is removed even from a kept one.
        sessions.filterNot { session -> session.id.workspaceId in workspaceIds }
    }
    return copy(
        sessions = retainedProjectSessions,
        worktrees = retainedWorktrees,
    )
}

private fun WorktreeWorkspace.withoutWorkspaces(workspaceIds: Set<SessionWorkspaceId>): WorktreeWorkspace? {
    // A listed worktree is dropped together with all its sessions.
    if (id in workspaceIds) return null
    return copy(sessions = sessions.filterNot { session -> session.id.workspaceId in workspaceIds })
}

private fun SessionProviderStatesSnapshot.withoutWorkspaces(
    workspaceIds: Set<SessionWorkspaceId>,
): SessionProviderStatesSnapshot {
    // Provider entries are matched by the workspace id inside their key.
    return copy(providers = providers.filterNot { provider -> provider.key.workspaceId in workspaceIds })
}

private fun SessionWorkspaceStatesSnapshot.withoutWorkspaces(
    workspaceIds: Set<SessionWorkspaceId>,
): SessionWorkspaceStatesSnapshot {
    return copy(workspaces = workspaces.filterNot { workspace -> workspace.workspaceId in workspaceIds })
}
