/*
 * Builds the header and activation cards shown for one agent session whose workspace is a
 * worktree. The header flow combines session snapshots, workspace projections, banner view state
 * and navigation view state into one AgentSessionHeaderContribution. Banner and navigation states
 * are created in field initializers and started in init, so the derived flows exist before either
 * state begins emitting. The branch badge routes clicks through the navigation state, and
 * cherry-pick reports from the banner state become transcript cards.
 */
package com.intellij.air.frontend.worktree.ui.header

import com.intellij.air.frontend.session.state.ProjectWorkspace
import com.intellij.air.frontend.session.state.SessionDiscoveryState
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.SessionsSnapshot
import com.intellij.air.frontend.session.state.legacy.toBackendSessionWorkspaceIdOrNull
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceContributor
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceProjection
import com.intellij.air.frontend.worktree.AirWorktreeSessionBannerBackend
import com.intellij.air.frontend.worktree.AirWorktreeSessionBannerState
import com.intellij.air.frontend.worktree.AirWorktreeSessionBannerUiService
import com.intellij.air.frontend.worktree.AirWorktreeSessionBannerUiServiceImpl
import com.intellij.air.frontend.worktree.AirWorktreeTemporarySessionBannerPayload
import com.intellij.air.frontend.worktree.RemoteAirWorktreeSessionBannerBackend
import com.intellij.air.frontend.worktree.navigation.AirWorktreeSessionNavigationService
import com.intellij.air.frontend.worktree.navigation.AirWorktreeSessionNavigationServiceImpl
import com.intellij.air.frontend.worktree.navigation.AirWorktreeSessionNavigationState
import com.intellij.air.frontend.worktree.ui.banner.WORKTREE_HEADER_ACTION_CONTEXT_KEY
import com.intellij.air.frontend.worktree.ui.banner.WorktreeHeaderActionContext
import com.intellij.air.frontend.worktree.ui.history.cherryPickTranscriptItems
import com.intellij.air.frontend.worktree.toAirWorktreeSessionCoordinate
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.thread.view.AgentSessionBannerContext
import com.intellij.air.thread.view.AgentSessionBannerContribution
import com.intellij.air.thread.view.AgentSessionHeaderContribution
import com.intellij.air.thread.view.AgentSessionWorkspaceProjectOpener
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.application.UI
import com.intellij.openapi.components.service
import com.intellij.openapi.util.text.StringUtil
import com.intellij.platform.project.ProjectId
import com.intellij.platform.project.projectId

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.withContext

/**
 * Every dependency has a default taken from the banner context or a platform service, so callers
 * can override any of them individually.
 */
internal class SessionHeader(
  context: AgentSessionBannerContext,
  hostProjectId: ProjectId = context.project.projectId(),
  hostProjectPath: String? = resolveHostProjectPath(context.project),
  bannerBackend: AirWorktreeSessionBannerBackend = RemoteAirWorktreeSessionBannerBackend,
  bannerUiService: AirWorktreeSessionBannerUiService? = null,
  snapshots: Flow<SessionsSnapshot> = SessionDiscoveryState.getInstance().sessions,
  projections: Flow<AgentSessionTreeWorkspaceProjection> = AgentSessionTreeWorkspaceContributor.projectionFlow(),
  confirmOpen: () -> Boolean = { confirmOpenWorktree(context.project) },
  navigationService: AirWorktreeSessionNavigationService = service<AirWorktreeSessionNavigationServiceImpl>(),
) {
  private val scope = context.scope
  private val project = context.project
  private val confirmOpenWorktree = confirmOpen
  private val coordinate = context.sessionAddress.toAirWorktreeSessionCoordinate()
  // Construction fails with IllegalStateException when the session's normalized project path
  // cannot be mapped to a backend workspace id.
  private val workspaceId = context.sessionAddress.normalizedProjectPath.toBackendSessionWorkspaceIdOrNull() ?: error("Required value was null.")
  // The id is built with launchId set to null, and every snapshot lookup below uses exactly this
  // id.
  private val sessionId = SessionId(
    workspaceId = workspaceId,
    agentId = AgentId.from(context.sessionAddress.agentId),
    launchTargetId = context.sessionAddress.launchTargetId,
    sessionId = context.sessionAddress.sessionId,
    launchId = null,
  )
  // Holds null until the first snapshot arrives, and whenever the session is missing from a
  // snapshot; Eagerly starts collecting in the banner scope immediately.
  private val latestUserPromptTimestampMillis: StateFlow<Long?> = snapshots
    .map { snapshot -> snapshot.getSession(sessionId)?.lastUserPromptAtMs }
    .stateIn(scope, SharingStarted.Eagerly, null)
  private val worktreeProjectPath = normalizeAirPath(workspaceId.value)
  // True only when the host project itself is the worktree; a missing host path is compared as
  // null.
  private val isWorktreeProject = hostProjectPath?.let(::normalizeAirPath) == worktreeProjectPath
  private val worktreeIcon = worktreeSessionHeaderIcon()
  // This default needs latestUserPromptTimestampMillis, so that field must stay declared above
  // this one.
  private val uiService = bannerUiService ?: AirWorktreeSessionBannerUiServiceImpl(scope, latestUserPromptTimestampMillis)
  private val navigationState = AirWorktreeSessionNavigationState(scope, coordinate, hostProjectId, navigationService)
  // Depends on uiService and isWorktreeProject, both of which are initialized above it.
  private val bannerState = AirWorktreeSessionBannerState(
    scope = scope,
    project = project,
    hostProjectId = hostProjectId,
    coordinate = coordinate,
    backend = bannerBackend,
    uiService = uiService,
    isWorktreeProject = isWorktreeProject,
  )
  val contribution: AgentSessionBannerContribution = AgentSessionBannerContribution(
    header = combine(snapshots, projections, bannerState.viewState, navigationState.viewState) { snapshot, projection, bannerViewState, navigationViewState ->
      // No header while the banner is hidden and the session already lives in its own source workspace
      if (!bannerViewState.visible && projection.sourceWorkspaceId(workspaceId) == workspaceId) {
        return@combine null
      }
      // Identity resolution, icon lookup and ActionManager access all run on the UI dispatcher.
      withContext(Dispatchers.UI) {
        val identity = headerIdentity(worktreeProjectPath, sessionId, snapshot, projection)
        val payload = bannerViewState.payload as? AirWorktreeTemporarySessionBannerPayload
        // The branch is hidden only when both flags are explicitly false; a null flag in either
        // keeps the branch visible.
        val displayedBranch = if (navigationViewState.projectOpen == false &&
          navigationViewState.canOpenProject == false
        ) {
          null
        }
        else {
          // The temporary-session payload's branch name takes precedence over the branch found
          // through the projection.
          payload?.branchName ?: identity.worktreeBranch
        }
        val projectName = identity.workspace?.displayName
        // "refs/heads/main" becomes "main", and "refs/remotes/origin/main" becomes "origin/main";
        // identity.sourceBranch is used only when the ref is null.
        val sourceBranch = navigationViewState.sourceBranchRef
          ?.removePrefix("refs/heads/")
          ?.removePrefix("refs/remotes/")
          ?: identity.sourceBranch
        // A null or blank branch yields an empty suffix; "main" yields "/main".
        val sourceBranchSuffix = sourceBranch?.takeIf { it.isNotBlank() }?.let { "/$it" }.orEmpty()
        val sourceWorkspace = identity.workspace as? ProjectWorkspace
        // True only for a ProjectWorkspace source whose normalized path equals the host project's
        // path.
        val sourceProjectIsHost = sourceWorkspace != null &&
          hostProjectPath?.let(::normalizeAirPath) == normalizeAirPath(sourceWorkspace.id.value)
        // projectName is cut to 20 characters before the branch suffix is appended, while
        // fullProjectTitle keeps the whole name.
        AgentSessionHeaderContribution(
          projectName = projectName?.let { "${StringUtil.shortenTextWithEllipsis(it, 20, 0)}$sourceBranchSuffix" },
          fullProjectTitle = projectName?.let { "$it$sourceBranchSuffix" },
          workspace = worktreeSessionHeaderWorkspace(
            branchName = displayedBranch,
            branchIcon = worktreeIcon,
            badgeTooltip = displayedBranch.takeIf { isWorktreeProject },
            onBadgeClicked = this@SessionHeader::openWorktreeProject.takeIf {
              // The tooltip appears only inside the worktree project, and the click handler is
              // attached only outside it, when navigation is enabled and a branch is shown.
              !isWorktreeProject && navigationViewState.enabled && displayedBranch != null
            },
          ),
          actions = if (bannerViewState.visible && payload != null) {
            // Header actions are offered only while the banner is visible and carries a
            // temporary-session payload.
            ActionManager.getInstance().getAction("Air.Worktree.SessionHeader.Actions") as ActionGroup
          }
          else {
            null
          },
          actionsDataProvider = { sink ->
            sink.set(
              WORKTREE_HEADER_ACTION_CONTEXT_KEY,
              WorktreeHeaderActionContext(bannerViewState, bannerState),
            )
          },
          navigateToSource = sourceWorkspace?.takeIf { !sourceProjectIsHost }?.let { workspace ->
            {
              // Offered only when the source workspace is a project other than the host, and it
              // opens that workspace with the TOOLBAR entry point.
              service<AgentSessionWorkspaceProjectOpener>().open(
                project = project,
                workspaceId = workspace.id,
                entryPoint = AgentEntryPoint.TOOLBAR,
              )
            }
          },
          projectIcon = identity.workspace?.let(::projectIcon),
        )
      }
    }.stateIn(scope, SharingStarted.Eagerly, null),
    activationCards = bannerState.cherryPickReports.map { reports ->
      cherryPickTranscriptItems(
        reports = reports,
        item = bannerState::cherryPickItemBuilder,
        undo = bannerState::undoCherryPick,
      )
    }.stateIn(scope, SharingStarted.Eagerly, emptyList()),
    activationHandler = navigationState.contributionActivationHandler(),
    input = uiService.input,
  )

  // Runs after every field initializer, so both states start with their consumers already
  // attached; the banner state is started before navigation.
  init {
    bannerState.start()
    navigationState.start()
  }

  // Reads the current navigation snapshot at click time instead of the values captured when the
  // header was built.
  private fun openWorktreeProject() {
    val navigationViewState = navigationState.viewState.value
    // When the project is already open, the confirmation is skipped; otherwise confirmOpenWorktree
    // must return true, and a disabled navigation state never asks.
    if (navigationViewState.enabled && (navigationViewState.projectOpen == true || confirmOpenWorktree())) {
      navigationState.open()
    }
  }
}
