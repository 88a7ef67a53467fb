package com.intellij.air.frontend.session.toolwindow.service

import com.intellij.air.frontend.core.backendProjectBasePathOrNull
import com.intellij.air.frontend.core.normalizeBackendPathStringOrNull
import com.intellij.air.frontend.core.sessionWorkspaceIdOrNull
import com.intellij.air.frontend.core.settings.AgentHostSettingsState
import com.intellij.air.frontend.launch.agentNewSessionLauncher
import com.intellij.air.frontend.session.catalog.SessionDiscoveryState
import com.intellij.air.frontend.session.catalog.SessionWorkspace
import com.intellij.air.frontend.session.catalog.legacy.toLegacyBackendPathString
import com.intellij.air.frontend.session.toolwindow.ui.AgentAttachedProject
import com.intellij.air.frontend.session.toolwindow.ui.AgentAttachedProjectsState
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceProjection
import com.intellij.air.shared.core.AttachedProjectKind
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.isAgentSessionsWindowSync
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.shared.threads.model.AgentThreadViewTabSelection
import com.intellij.air.thread.view.shared.AgentThreadViewTabSelectionStateService
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt
import org.jetbrains.annotations.ApiStatus

/**
 * Source context for [workspaceId] from the session catalog, or null when the workspace is unknown
 * or has no non-blank project directory.
 */
fun sessionWorkspaceContext(workspaceId: SessionWorkspaceId): AgentThreadsSourceWorkspaceContext? {
  // Unlike launchWorkspaceContext, this does not check isAvailable and keeps the raw directory
  // value instead of the legacy backend path.
  val workspace = catalogWorkspace(workspaceId)
  val workspacePath = workspace?.projectDirectory?.value
  // One check covers both an unknown workspace (null) and a blank directory.
  if (workspacePath.isNullOrBlank()) return null
  return AgentThreadsSourceWorkspaceContext(
    workspaceId = workspaceId,
    projectDirectory = workspacePath,
  )
}

/**
 * Launch context for the catalog workspace with [workspaceId], accepting any non-blank path.
 */
fun sessionLaunchWorkspaceContext(workspaceId: SessionWorkspaceId): AgentThreadsSourceWorkspaceContext? {
  // Uses the default predicate, so any available workspace with a non-blank path qualifies.
  return launchWorkspaceContext(workspace = catalogWorkspace(workspaceId))
}

/**
 * Builds a launch context for an available [workspace] whose backend project path is non-blank and
 * accepted by [isLaunchableWorkspacePath]; returns null otherwise.
 */
fun launchWorkspaceContext(
  workspace: SessionWorkspace?,
  isLaunchableWorkspacePath: (String) -> Boolean = { true },
): AgentThreadsSourceWorkspaceContext? {
  // An unavailable workspace is rejected even when it has a directory.
  if (workspace == null || !workspace.isAvailable) return null
  val projectDirectory =
    workspace.projectDirectory?.toLegacyBackendPathString()?.takeIf { it.isNotBlank() } ?: return null
  if (!isLaunchableWorkspacePath(projectDirectory)) return null
  return AgentThreadsSourceWorkspaceContext(
    workspaceId = workspace.id,
    projectDirectory = projectDirectory,
  )
}

private fun catalogWorkspace(workspaceId: SessionWorkspaceId): SessionWorkspace? {
  // Reads the current catalog snapshot once; later catalog changes are not observed.
  return SessionDiscoveryState.getInstance().sessions.value.getWorkspace(workspaceId)
}

@ApiStatus.Internal
fun selectedThreadViewSourceWorkspaceContext(project: Project): AgentThreadsSourceWorkspaceContext? {
  return project.service<AgentThreadViewTabSelectionStateService>()
    .selectedThreadViewTab
    .value
    ?.toSourceWorkspaceContextOrNull()
}

private fun AgentThreadViewTabSelection.toSourceWorkspaceContextOrNull(): AgentThreadsSourceWorkspaceContext? {
  // A selected tab whose directory normalizes to null or blank yields no context.
  val normalizedProjectDirectory = normalizeSourceProjectPathOrNull(projectDirectory) ?: return null
  return AgentThreadsSourceWorkspaceContext(
    workspaceId = workspaceId,
    projectDirectory = normalizedProjectDirectory,
  )
}

fun openableSourceProjectPath(project: Project): String? {
  // The agent sessions window project never counts as an openable source, whatever its base path.
  return if (isAgentSessionsWindowSync(project)) null else normalizeSourceProjectPathOrNull(project.basePath)
}

fun normalizeSourceProjectPathOrNull(path: String?): String? {
  val normalized = normalizeBackendPathStringOrNull(path)
  return normalized?.takeIf { it.isNotBlank() }
}

fun isNonOpenableSourceWorkspaceId(workspaceId: SessionWorkspaceId): Boolean {
  val project = findOpenAgentSessionsWindowProject() ?: return false
  // Returns false when no agent sessions window is open or it has no scratch attachment.
  return scratchWorkspaceId(project.attachedProjects()) == workspaceId
}

@ApiStatus.Internal
fun findOpenAgentSessionsWindowProject(): Project? {
  // Disposed projects are skipped; if several windows match, the first in open order wins.
  return ProjectManager.getInstance().openProjects.firstOrNull { project ->
    !project.isDisposed && isAgentSessionsWindowSync(project)
  }
}

/**
 * Whether the current-project-only placement applies to [project]: it needs a current project path
 * and the "current project only" session placement setting must be enabled.
 */
@ApiStatus.Internal
fun isEffectiveCurrentProjectOnly(
  project: Project?,
  currentProjectPath: (Project) -> String? = ::openableSourceProjectPath,
  hostSettings: AgentHostSettingsState = service(),
): Boolean {
  val openableProject = project ?: return false
  // Both conditions are required, so a project without an openable path never restricts placement
  // to itself.
  return currentProjectPath(openableProject) != null && hostSettings.state.value.sessionPlacement.currentProjectOnly
}

/**
 * Workspace id of the frame source workspace for [project], or null when there is none.
 */
fun frameSessionWorkspaceId(project: Project): SessionWorkspaceId? {
  return frameSessionWorkspaceContext(project)?.workspaceId
}

/**
 * Source workspace of [project] in the frame, falling back to the scratch attachment.
 */
@ApiStatus.Internal
fun frameSessionWorkspaceContext(
  project: Project,
  projection: AgentSessionTreeWorkspaceProjection = AgentSessionTreeWorkspaceProjectionState.getInstance().projection.value,
): AgentThreadsSourceWorkspaceContext? {
  // The project's own mapped workspace takes priority; the scratch attachment is used only when
  // that yields null.
  return projectFrameWorkspaceContext(project, projection) ?: scratchWorkspaceContext(project.attachedProjects())
}

/**
 * Starts a new session in the frame workspace of [project]. Returns false when no source workspace
 * is found.
 */
@RequiresEdt
fun launchNewSessionInFrameWorkspace(
  project: Project,
  profile: AgentPromptLaunchProfile,
  entryPoint: AgentEntryPoint,
): Boolean {
  // Soft check: an off-EDT call is reported, but the launch still proceeds.
  ThreadingAssertions.softAssertEventDispatchThread()
  val workspace = frameSessionWorkspaceContext(project)
  if (workspace == null) {
    // The failure is only logged; callers must act on the false result.
    LOG.warn("Air New Session of $entryPoint not started: no source workspace in project=${project.name}")
    return false
  }
  agentNewSessionLauncher().launch(
    targetWorkspaceId = workspace.workspaceId,
    targetProjectDirectory = workspace.projectDirectory,
    profile = profile,
    sourceProject = project,
    entryPoint = entryPoint,
  )
  return true
}

/**
 * Context built from the project's own workspace id and normalized backend base path, mapped to its
 * new-session source through [projection].
 */
@ApiStatus.Internal
fun projectFrameWorkspaceContext(
  project: Project,
  projection: AgentSessionTreeWorkspaceProjection = AgentSessionTreeWorkspaceProjectionState.getInstance().projection.value,
): AgentThreadsSourceWorkspaceContext? {
  val workspaceId = project.sessionWorkspaceIdOrNull() ?: return null
  // Both the workspace id and a non-blank normalized base path are required.
  val projectPath = normalizeSourceProjectPathOrNull(project.backendProjectBasePathOrNull()) ?: return null
  return newSessionWorkspaceContext(AgentThreadsSourceWorkspaceContext(workspaceId, projectPath), projection)
}

/**
 * Maps [context] to the context of its new-session source workspace; [context] itself is kept when
 * it is its own source.
 */
@ApiStatus.Internal
fun newSessionWorkspaceContext(
  context: AgentThreadsSourceWorkspaceContext,
  projection: AgentSessionTreeWorkspaceProjection = AgentSessionTreeWorkspaceProjectionState.getInstance().projection.value,
): AgentThreadsSourceWorkspaceContext? =
  newSessionTarget(context.workspaceId, projection, ::sessionLaunchWorkspaceContext, context)

/**
 * Whether [workspaceId] is its own new-session source under [projection].
 */
fun isOwnNewSessionTarget(
  workspaceId: SessionWorkspaceId,
  projection: AgentSessionTreeWorkspaceProjection = AgentSessionTreeWorkspaceProjectionState.getInstance().projection.value,
): Boolean {
  // An unmapped workspace gives a null source, which never equals the id, so the result is false.
  return projection.newSessionSourceWorkspaceId(workspaceId) == workspaceId
}

/**
 * Resolves the new-session source of [workspaceId]. When the workspace is its own source, [own] is
 * returned if present; otherwise the source id is passed to [resolve].
 */
fun <T : Any> newSessionTarget(
  workspaceId: SessionWorkspaceId,
  projection: AgentSessionTreeWorkspaceProjection,
  resolve: (SessionWorkspaceId) -> T?,
  own: T? = null,
): T? {
  // With no source mapping, the result is null and resolve is never called.
  val sourceId = projection.newSessionSourceWorkspaceId(workspaceId) ?: return null
  // For example, if the projection maps A to B, resolve(B) runs; if it maps A to A, own is
  // returned when given, otherwise resolve(A) runs.
  if (own != null && sourceId == workspaceId) return own
  return resolve(sourceId)
}

fun scratchWorkspaceId(attachedProjects: List<AgentAttachedProject>): SessionWorkspaceId? {
  // Only the first scratch attachment counts.
  return attachedProjects.firstOrNull { it.kind == AttachedProjectKind.SCRATCH }?.workspaceId
}

private fun scratchWorkspaceContext(attachedProjects: List<AgentAttachedProject>): AgentThreadsSourceWorkspaceContext? {
  val scratchAttachment = attachedProjects.firstOrNull { it.kind == AttachedProjectKind.SCRATCH } ?: return null
  val projectDirectory = scratchAttachment.projectDirectory ?: return null
  // Unlike the catalog paths, this result is not checked for blankness or availability.
  val projectDirectoryPath = projectDirectory.toLegacyBackendPathString() ?: return null
  return AgentThreadsSourceWorkspaceContext(
    workspaceId = scratchAttachment.workspaceId,
    projectDirectory = projectDirectoryPath,
  )
}

private fun Project.attachedProjects(): List<AgentAttachedProject> {
  // A snapshot of the current attached projects, read at call time.
  return AgentAttachedProjectsState.getInstance().attachedProjects(this).value
}

private val LOG: Logger = fileLogger()
