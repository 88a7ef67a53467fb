/*
 * Builds pairs of a session workspace id and a normalized source project path from three places:
 * the selected thread-view tab, the project frame itself, and the scratch entry among the frame's
 * attached projects. Tab selection and attachments come as StateFlows from two services. Some
 * functions read a single current value; openableSourceWorkspaceIdState combines both flows into a
 * live id. Source paths pass through normalizeSourceProjectPathOrNull, so a null or blank path
 * means no context. The scratch workspace is treated as not openable, so it is filtered out of the
 * openable id.
 */
package com.intellij.air.frontend.session.toolwindow.service

import com.intellij.air.frontend.core.backendProjectBasePathOrNull
import com.intellij.air.frontend.core.normalizeBackendPathStringOrNull
import com.intellij.air.frontend.session.state.sessionWorkspaceIdOrNull
import com.intellij.air.frontend.session.state.legacy.toLegacyBackendPathString
import com.intellij.air.frontend.session.toolwindow.ui.AgentAttachedProject
import com.intellij.air.frontend.session.toolwindow.ui.AgentThreadsToolWindowModelRpcFrontendService
import com.intellij.air.settings.AgentSettings
import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.core.isAgentSessionsWindowSync
import com.intellij.air.shared.core.AttachedProjectKind
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.threads.model.AgentThreadViewTabSelection
import com.intellij.air.thread.view.shared.AgentThreadViewTabSelectionStateService
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

/**
 * Client-side selected thread-view workspace context.
 */
@ApiStatus.Internal
internal fun selectedThreadViewSourceWorkspaceContext(
    project: Project,
): AgentThreadsSourceWorkspaceContext? {
    // Reads the flow's current value once. The result is a snapshot and is null when no tab is
    // selected or the tab has no usable directory.
    return project.service<AgentThreadViewTabSelectionStateService>().selectedThreadViewTab.value?.toSourceWorkspaceContextOrNull()
}

@ApiStatus.Internal
internal fun selectedOpenableSourceWorkspaceId(
    project: Project,
): StateFlow<SessionWorkspaceId?> = openableSourceWorkspaceIdState(
    selection = project.service<AgentThreadViewTabSelectionStateService>().selectedThreadViewTab,
    attached = service<AgentThreadsToolWindowModelRpcFrontendService>().attachedProjects(project),
)

/**
 * Recomputes whenever the selection or the attachment list changes.
 * selectedOpenableSourceWorkspaceId feeds it from the two services.
 */
internal fun openableSourceWorkspaceIdState(
    selection: StateFlow<AgentThreadViewTabSelection?>,
    attached: StateFlow<List<AgentAttachedProject>>,
): StateFlow<SessionWorkspaceId?> = combineState(selection, attached) { selectedTab, attachments ->
    val workspaceId = selectedTab?.toSourceWorkspaceContextOrNull()?.workspaceId ?: return@combineState null
    // If the selected tab's id equals the scratch entry's id, the flow emits null. With no scratch
    // entry the comparison is against null, so any id passes.
    workspaceId.takeIf { it != scratchWorkspaceId(attachments) }
}

private fun AgentThreadViewTabSelection.toSourceWorkspaceContextOrNull(): AgentThreadsSourceWorkspaceContext? {
    // A tab whose directory does not normalize yields no context, even though the tab has a
    // workspace id.
    val sourceProjectPath = normalizeSourceProjectPathOrNull(projectDirectory) ?: return null
    return AgentThreadsSourceWorkspaceContext(workspaceId, sourceProjectPath)
}

internal fun openableSourceProjectPath(project: Project): String? {
    // Agent-sessions frames never report a source path. Through the default in
    // isEffectiveCurrentProjectOnly, the current-project-only filter therefore never applies
    // there.
    if (project.isAgentSessionsWindowSync()) return null
    return normalizeSourceProjectPathOrNull(project.basePath)
}

/**
 * A normalized result that is blank is dropped, so callers see one null case for both missing and
 * blank paths.
 */
internal fun normalizeSourceProjectPathOrNull(path: String?): String? {
    return normalizeBackendPathStringOrNull(path)
        ?.takeIf { it.isNotBlank() }
}

/**
 * True when [workspaceId] is the scratch workspace of the frame's attached projects.
 */
internal fun isNonOpenableSourceWorkspaceId(project: Project, workspaceId: SessionWorkspaceId): Boolean =
    scratchWorkspaceId(attachedProjects(project)) == workspaceId

/**
 * True only when this frame would actually apply the "Current Project Only" filter: the setting is
 * on AND the frame has a source project path.
 */
@ApiStatus.Internal
internal fun isEffectiveCurrentProjectOnly(
    project: Project?,
    currentProjectPath: (Project) -> String? = ::openableSourceProjectPath,
    isCurrentProjectOnly: () -> Boolean = { service<AgentSettings>().agentThreadsCurrentProjectOnly },
): Boolean = project != null && currentProjectPath(project) != null && isCurrentProjectOnly()

/**
 * Uses the attachment snapshot, so the answer can change on the next call.
 */
internal fun frameHasAttachedProjects(project: Project): Boolean = attachedProjects(project).isNotEmpty()

internal fun frameSessionWorkspaceId(project: Project): SessionWorkspaceId? =
    frameSessionWorkspaceContext(project)?.workspaceId

@ApiStatus.Internal
internal fun frameSessionWorkspaceContext(project: Project): AgentThreadsSourceWorkspaceContext? =
    projectFrameWorkspaceContext(project) ?: run {
        val attached = attachedProjects(project)
        scratchWorkspaceContext(attached)
    }

@ApiStatus.Internal
internal fun projectFrameWorkspaceContext(project: Project): AgentThreadsSourceWorkspaceContext? {
    val workspaceId = project.sessionWorkspaceIdOrNull() ?: return null
    val projectDirectory = normalizeSourceProjectPathOrNull(project.backendProjectBasePathOrNull()) ?: return null
    return AgentThreadsSourceWorkspaceContext(workspaceId, projectDirectory)
}

/**
 * If several SCRATCH entries exist, the first in list order wins.
 */
internal fun scratchWorkspaceId(attached: List<AgentAttachedProject>): SessionWorkspaceId? =
    attached.find { it.kind == AttachedProjectKind.SCRATCH }?.workspaceId

private fun scratchWorkspaceContext(attached: List<AgentAttachedProject>): AgentThreadsSourceWorkspaceContext? {
    val scratch = attached.find { it.kind == AttachedProjectKind.SCRATCH } ?: return null
    // A scratch entry without a directory gives no context, although scratchWorkspaceId still
    // returns its id. This path is not passed through normalizeSourceProjectPathOrNull.
    val projectDirectory = scratch.projectDirectory?.toLegacyBackendPathString() ?: return null
    return AgentThreadsSourceWorkspaceContext(scratch.workspaceId, projectDirectory)
}

private fun attachedProjects(project: Project): List<AgentAttachedProject> {
    val service = service<AgentThreadsToolWindowModelRpcFrontendService>()
    // Takes the flow's current value without subscribing, so later attachment changes are not
    // seen.
    return service.attachedProjects(project).value
}
