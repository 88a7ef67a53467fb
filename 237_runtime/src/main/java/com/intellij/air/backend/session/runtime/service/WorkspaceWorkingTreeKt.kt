/*
 * Resolves where a session workspace lives on disk and opens its IDE project. A binding comes from
 * the matching project or worktree entry in AgentThreadsState. It is gated by that entry's
 * availability flag and by the binding's physical directory check, and a retained binding skips
 * the lookup. Opening maps the three outcomes of openOrReuseWorkspaceProject to a project, a
 * cancellation or null.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.statistics.AgentTelemetry
import com.intellij.air.backend.session.working.tree.api.WorkspaceBinding
import com.intellij.air.backend.session.working.tree.api.WorkspacePathIdentity
import com.intellij.air.backend.session.working.tree.api.resolveWorkspaceFileSystemCaseSensitivity
import com.intellij.air.shared.core.WorkspaceProjectOpenMode
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.project.Project
import java.nio.file.Files
import java.util.concurrent.CancellationException
import org.jetbrains.annotations.ApiStatus
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.parseAirPathOrNull

/**
 * A null, empty or blank directory yields no binding; otherwise the directory is normalized and
 * the source path is taken from the workspace id, not from the directory.
 */
@ApiStatus.Internal
fun resolveWorkspaceBinding(workspaceId: SessionWorkspaceId, projectDirectory: String?): WorkspaceBinding? =
    projectDirectory?.takeIf(String::isNotBlank)?.let { directory ->
        WorkspaceBinding(
            sourceProjectPath = workspaceId.toLegacySourceProjectPath(),
            projectDirectory = directory.normalizeAirPath(),
        )
    }

/**
 * Resolves the binding of an available workspace, preferring the retained one, and keeps it only while its
 * physical directory is valid. The first project or worktree with a matching id decides the result.
 */
@ApiStatus.Internal
fun resolveOpenProjectWorkspaceBinding(
    workspaceId: SessionWorkspaceId,
    retainedBinding: WorkspaceBinding?,
    state: AgentThreadsState,
): WorkspaceBinding? {
    // An id that matches no project or worktree counts as available, so only an entry marked
    // unavailable stops resolution here.
    if (!state.isWorkspaceAvailable(workspaceId)) return null

    if (retainedBinding != null) {
        // The retained binding is kept or dropped as a whole, so a directory recorded in the state
        // never replaces it.
        return retainedBinding.takeIf(WorkspaceBinding::isPhysicalDirectoryValid)
    }

    // Each project is checked before its own worktrees, and the return inside forEach leaves the
    // function on the first match, even when that match yields no usable binding.
    state.projects.forEach { project ->
        if (project.workspaceId == workspaceId) {
            return resolveWorkspaceBinding(project.workspaceId, project.projectDirectory)
                ?.takeIf(WorkspaceBinding::isPhysicalDirectoryValid)
        }
        project.worktrees
            .firstOrNull { worktree -> worktree.workspaceId == workspaceId }
            ?.let { worktree ->
                return resolveWorkspaceBinding(worktree.workspaceId, worktree.projectDirectory)
                    ?.takeIf(WorkspaceBinding::isPhysicalDirectoryValid)
            }
    }
    return null
}

/**
 * Returns the isAvailable flag of the first project or worktree with this id; false is non-null,
 * so it ends the search just as true does.
 */
private fun AgentThreadsState.isWorkspaceAvailable(workspaceId: SessionWorkspaceId): Boolean =
    projects.firstNotNullOfOrNull { project ->
        if (project.workspaceId == workspaceId) return@firstNotNullOfOrNull project.isAvailable
        project.worktrees.firstNotNullOfOrNull { worktree ->
            worktree.isAvailable.takeIf { worktree.workspaceId == workspaceId }
        }
    } ?: true

@ApiStatus.Internal
suspend fun openWorkspaceProject(
    hostProject: Project,
    workspaceId: SessionWorkspaceId,
    entryPoint: AgentEntryPoint,
    openMode: WorkspaceProjectOpenMode = WorkspaceProjectOpenMode.IDE_SETTING,
): Project? =
    openWorkspaceProjectOrCancel(
        hostProject = hostProject,
        workspaceId = workspaceId,
        entryPoint = entryPoint,
        reason = WorkspaceProjectOpenReason.EXPLICIT,
        openMode = openMode,
    )

/**
 * Opens or reuses the workspace project; a declined open cancels the caller, a failed one yields null.
 */
internal suspend fun openWorkspaceProjectOrCancel(
    hostProject: Project,
    workspaceId: SessionWorkspaceId,
    entryPoint: AgentEntryPoint,
    reason: WorkspaceProjectOpenReason,
    openMode: WorkspaceProjectOpenMode = WorkspaceProjectOpenMode.NEW_WINDOW,
): Project? {
    // Logged before the open attempt, so it is recorded even when the open is declined or fails.
    AgentTelemetry.logProjectFocusRequested(entryPoint)
    return when (val open = openOrReuseWorkspaceProject(workspaceId, reason, hostProject = hostProject, openMode = openMode)) {
        is SourceProjectOpen.Opened -> open.project
        // Throwing CancellationException makes the suspending caller end as cancelled rather than
        // receive a null project.
        SourceProjectOpen.Declined -> throw CancellationException("The project open of $workspaceId was declined")
        SourceProjectOpen.Failed -> null
    }
}

@ApiStatus.Internal
fun isWorkspaceProjectDirectoryAvailable(binding: WorkspaceBinding): Boolean {
    if (!binding.isPhysicalDirectoryValid) return false
    return try {
        // A path that cannot be parsed counts as missing, and Files.isDirectory follows symbolic
        // links by default.
        parseAirPathOrNull(binding.projectDirectory)?.let(Files::isDirectory) ?: false
    } catch (_: SecurityException) {
        false
    }
}

/**
 * Uses the directory as both paths of a throwaway binding, so WorkspacePathIdentity decides
 * containment with the given or resolved case sensitivity.
 */
internal fun String.isUnderWorkspaceDirectory(
    directory: String,
    caseSensitiveFileSystem: Boolean = directory.resolveWorkspaceFileSystemCaseSensitivity(),
): Boolean = WorkspacePathIdentity(
    WorkspaceBinding(sourceProjectPath = directory, projectDirectory = directory),
    caseSensitiveFileSystem,
).contains(this)
