/*
 * Builds the header and transcript contribution shown above an agent session, for sessions whose
 * workspace is a worktree. Session identity comes from the context's session address. Session
 * snapshots, workspace projections, the banner and navigation view states and the project icon
 * generation are combined into one header flow, which is mapped to an
 * AgentSessionHeaderContribution. Cherry-pick and operation reports from the banner state are
 * merged into transcript items. Every flow is started eagerly in the context's scope, and the
 * banner state is started only after all fields exist.
 */
package com.intellij.air.frontend.worktree.ui.header

import com.intellij.air.frontend.core.ProjectIconState
import com.intellij.air.frontend.core.statistics.AgentFrontendTelemetry
import com.intellij.air.frontend.core.statistics.AgentFrontendWorktreeAction
import com.intellij.air.frontend.session.catalog.SessionDiscoveryState
import com.intellij.air.frontend.session.catalog.SessionId
import com.intellij.air.frontend.session.catalog.SessionsSnapshot
import com.intellij.air.frontend.session.catalog.legacy.toBackendSessionWorkspaceIdOrNull
import com.intellij.air.frontend.session.toolwindow.service.AgentSessionTreeWorkspaceProjectionState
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
import com.intellij.air.frontend.worktree.toAirWorktreeSessionCoordinate
import com.intellij.air.frontend.worktree.ui.banner.WORKTREE_HEADER_ACTION_CONTEXT_KEY
import com.intellij.air.frontend.worktree.ui.banner.WorktreeHeaderActionContext
import com.intellij.air.frontend.worktree.ui.banner.worktreeSessionCommitMenuActions
import com.intellij.air.frontend.worktree.ui.history.cherryPickTranscriptItems
import com.intellij.air.frontend.worktree.ui.history.operationTranscriptItems
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.shared.worktree.AirWorktreeCommittableChanges
import com.intellij.air.thread.view.AgentSessionBannerActivationHandler
import com.intellij.air.thread.view.AgentSessionBannerContext
import com.intellij.air.thread.view.AgentSessionBannerContribution
import com.intellij.air.thread.view.AgentSessionHeaderContribution
import com.intellij.air.thread.view.AgentSessionWorkspaceProjectOpener
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.components.service
import com.intellij.openapi.util.text.StringUtil
import com.intellij.platform.project.ProjectId
import com.intellij.platform.project.projectId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Every collaborator has a default taken from the context, application services or the remote
 * backend, so a caller can pass only the context.
 */
class SessionHeader(
  context: AgentSessionBannerContext,
  hostProjectId: ProjectId = context.project.projectId(),
  hostProjectPath: String? = context.project.resolveHostProjectPath(),
  bannerBackend: AirWorktreeSessionBannerBackend = RemoteAirWorktreeSessionBannerBackend,
  bannerUiService: AirWorktreeSessionBannerUiService? = null,
  snapshots: Flow<SessionsSnapshot> = SessionDiscoveryState.getInstance().sessions,
  projections: Flow<AgentSessionTreeWorkspaceProjection> = AgentSessionTreeWorkspaceProjectionState.getInstance().projection,
  navigationService: AirWorktreeSessionNavigationService = service<AirWorktreeSessionNavigationServiceImpl>(),
  projectOpener: () -> AgentSessionWorkspaceProjectOpener = { service<AgentSessionWorkspaceProjectOpener>() },
) {
  private val hostProjectPath = hostProjectPath
  private val projectOpener = projectOpener
  private val scope = context.scope
  private val project = context.project
  private val coordinate = context.sessionAddress.toAirWorktreeSessionCoordinate()
  // checkNotNull throws IllegalStateException when the normalized project path gives no backend
  // workspace id, so construction fails for such addresses.
  private val workspaceId = checkNotNull(context.sessionAddress.normalizedProjectPath.toBackendSessionWorkspaceIdOrNull())
  private val sessionId = SessionId(
    workspaceId = workspaceId,
    agentId = AgentId.from(context.sessionAddress.agentId),
    launchTargetId = context.sessionAddress.launchTargetId,
    sessionId = context.sessionAddress.sessionId,
  )
  // Takes the newest message with role "USER" in this session's chat state. The value is null when
  // there is no chat state, no user message or no timestamp, and it stays null until the first
  // snapshot arrives.
  private val latestUserPromptTimestampMillis: StateFlow<Long?> = snapshots
    .map { snapshot ->
      snapshot
        .chatState(sessionId)
        ?.messages
        ?.lastOrNull { it.role == "USER" }
        ?.timestampSignal
        ?.millis
    }
    .stateIn(scope, SharingStarted.Eagerly, null)
  private val worktreeProjectPath = normalizeAirPath(workspaceId.value)
  // Both paths go through normalizeAirPath before comparing. When this is true, the header never
  // offers to open the worktree project, because the host already is that project.
  private val isWorktreeProject = hostProjectPath?.let(::normalizeAirPath) == worktreeProjectPath
  private val worktreeIcon = worktreeSessionHeaderIcon()
  // An injected UI service wins. Otherwise one is built from the prompt timestamp flow and the
  // context's session key.
  private val uiService = bannerUiService
    ?: AirWorktreeSessionBannerUiServiceImpl(
      outputScope = scope,
      latestUserPromptTimestampMillis = latestUserPromptTimestampMillis,
      sessionKey = context.sessionKey,
    )
  // Navigation and banner state share the output scope and the same coordinate, so both describe
  // one session.
  private val navigationState = AirWorktreeSessionNavigationState(
    outputScope = scope,
    coordinate = coordinate,
    navigationService = navigationService,
  )
  private val bannerState = AirWorktreeSessionBannerState(
    outputScope = scope,
    project = project,
    hostProjectId = hostProjectId,
    coordinate = coordinate,
    backend = bannerBackend,
    uiService = uiService,
    isWorktreeProject = isWorktreeProject,
  )
  // combine emits only after all five flows have emitted once. distinctUntilChanged compares
  // WorktreeHeaderContent by equals, so headerContribution is rebuilt only when some input really
  // changed. The icon generation is part of the content so that an icon reload forces a rebuild.
  private val header: StateFlow<AgentSessionHeaderContribution?> = combine(
    snapshots,
    projections,
    bannerState.viewState,
    navigationState.viewState,
    ProjectIconState.getInstance().generation,
  ) { snapshot, projection, bannerViewState, navigationViewState, iconGeneration ->
    // No header while the banner is hidden and the session lives in its own source workspace
    if (!bannerViewState.visible && projection.sourceWorkspaceId(workspaceId) == workspaceId) {
      return@combine null
    }
    // headerIdentity resolves the source workspace and the worktree branch for this worktree path.
    val (source, worktreeBranch) = headerIdentity(worktreeProjectPath, snapshot, projection)
    // A source that is itself a worktree shows the worktree branch. Any other source shows the
    // branch reported by navigation.
    WorktreeHeaderContent(
      source,
      if (source?.isWorktree == true) worktreeBranch else navigationViewState.sourceBranchName,
      worktreeBranch,
      bannerViewState,
      navigationViewState,
      iconGeneration,
    )
  }
    .distinctUntilChanged()
    .map { content -> content?.let(::headerContribution) }
    .stateIn(scope, SharingStarted.Eagerly, null)
  // Transcript items from cherry-picks and operations are concatenated and then sorted by
  // timestamp, so the two kinds interleave in time order. Each item keeps a review callback into
  // the banner state.
  val contribution: AgentSessionBannerContribution = AgentSessionBannerContribution(
    header = header,
    transcriptItems = combine(bannerState.cherryPickReports, bannerState.operationReports) { cherryPicks, operations ->
      (cherryPickTranscriptItems(cherryPicks, bannerState::reviewCherryPick) +
        operationTranscriptItems(operations, bannerState::reviewOperation))
        .sortedBy { item -> item.timestampMillis }
    }.stateIn(scope, SharingStarted.Eagerly, emptyList()),
    activationHandler = AgentSessionBannerActivationHandler(navigationState::activate),
    input = uiService.input,
  )

  // Declared after every field, so the flows above already exist when the banner state begins
  // producing.
  init {
    bannerState.start()
  }

  // Does nothing unless the current header exposes a workspace with a navigateToProject action. It
  // opens this session's worktree workspace, not the source project.
  private fun openWorktreeProject() {
    val workspace = header.value?.workspace ?: return
    workspace.navigateToProject ?: return
    AgentFrontendTelemetry.logWorktreeAction(AgentFrontendWorktreeAction.OPEN_WORKTREE_PROJECT)
    projectOpener().open(
      sourceProject = project,
      projectId = workspaceId,
      entryPoint = AgentEntryPoint.TOOLBAR,
    )
  }

  // Turns one combined content snapshot into the header model. Every UI callback closes over
  // bannerState or projectOpener.
  private fun headerContribution(content: WorktreeHeaderContent): AgentSessionHeaderContribution {
    val bannerViewState = content.bannerViewState
    val navigationState = content.navigationViewState
    val payload = bannerViewState.payload
    val temporaryPayload = payload as? AirWorktreeTemporarySessionBannerPayload
    // Commit menu actions exist only for a temporary-session payload. For any other payload the
    // list is empty.
    val commitActions = temporaryPayload
      ?.let { payload -> worktreeSessionCommitMenuActions(payload, bannerViewState, bannerState) }
      .orEmpty()
    // Counts only an explicit false for projectOpen. For example, projectOpen == null with
    // canOpenProject == false is not unavailable.
    val worktreeUnavailable = navigationState.projectOpen == false && !navigationState.canOpenProject
    // The branch is chosen by priority: none when the worktree is unavailable, then the temporary
    // payload's branch, then the header's worktree branch, then navigation's branch.
    val branchName = if (worktreeUnavailable) {
      null
    } else if (temporaryPayload != null) {
      temporaryPayload.branchName
    } else {
      content.worktreeBranch ?: navigationState.branchName
    }
    val sourceName = content.source?.displayName
    // A blank or missing source branch gives no suffix. For example, source "app" on branch "main"
    // reads "app/main".
    val sourceBranchSuffix = content.sourceBranch
      ?.takeIf(String::isNotBlank)
      ?.let { branch -> "/$branch" }
      .orEmpty()
    // This is true only when a source exists and its normalized id equals the normalized host
    // project path.
    val sourceProjectIsHost = content.source?.let { source ->
      hostProjectPath?.let(::normalizeAirPath) == normalizeAirPath(source.id.value)
    } == true
    // The telemetry action reflects whether the source being opened is a worktree or a plain
    // source project.
    val sourceAction = if (content.source?.isWorktree == true) {
      AgentFrontendWorktreeAction.OPEN_WORKTREE_PROJECT
    } else {
      AgentFrontendWorktreeAction.OPEN_SOURCE_PROJECT
    }
    // Null when there is no source or the source is the host project, so the header offers no jump
    // to the project already open.
    val navigateToSource: (() -> Unit)? = content.source
      ?.takeIf { !sourceProjectIsHost }
      ?.let { workspace ->
        {
          AgentFrontendTelemetry.logWorktreeAction(sourceAction)
          projectOpener().open(
            sourceProject = project,
            projectId = workspace.id,
            entryPoint = AgentEntryPoint.TOOLBAR,
          )
        }
      }
    // The name is cut to 20 characters with an ellipsis before the branch suffix is added, so the
    // branch always shows in full. The full text keeps the whole name.
    return AgentSessionHeaderContribution(
      shortLocationText = sourceName?.let { name -> StringUtil.shortenTextWithEllipsis(name, 20, 0) + sourceBranchSuffix },
      fullLocationText = sourceName?.let { name -> name + sourceBranchSuffix },
      workspace = worktreeSessionHeaderWorkspace(
        branchName = branchName,
        worktreeIcon = worktreeIcon,
        openProject = if (!isWorktreeProject && navigationState.canOpenProject && branchName != null) {
          ::openWorktreeProject
        } else {
          // There is no open action inside the worktree project itself, when navigation cannot
          // open it, or when no branch name is known.
          null
        },
        showPullRequests = !worktreeUnavailable && (temporaryPayload != null || branchName != null),
      ),
      actionGroup = if (bannerViewState.visible && temporaryPayload != null) {
        // The id must be registered as an ActionGroup, or this cast fails.
        ActionManager.getInstance().getAction("Air.Worktree.SessionHeader.Actions") as ActionGroup
      } else {
        null
      },
      actionContextEntries = if (bannerViewState.visible && temporaryPayload != null) {
        // The commit actions travel as one context entry, and only while the banner is visible
        // with a temporary payload, the same condition as the action group.
        listOf(commitActions)
      } else {
        // Actions stay enabled for non-temporary payloads. A temporary payload needs enabled
        // controls or at least one commit action.
        emptyList()
      },
      actionsEnabled = temporaryPayload == null || bannerViewState.controlsEnabled || commitActions.isNotEmpty(),
      newThreadEnabled = true,
      committableChangesPresent = temporaryPayload?.committableChanges?.let { changes ->
        when (changes) {
          // This is a three-state value: an unavailable change state or a missing temporary
          // payload leaves it null rather than false.
          AirWorktreeCommittableChanges.CHANGES_PRESENT -> true
          AirWorktreeCommittableChanges.NO_CHANGES -> false
          AirWorktreeCommittableChanges.UNAVAILABLE -> null
        }
      },
      actionContext = { sink ->
        sink[WORKTREE_HEADER_ACTION_CONTEXT_KEY] = WorktreeHeaderActionContext(
          bannerState = bannerViewState,
          interactionState = bannerState,
        )
      },
      navigateToSource = navigateToSource,
      sourceIcon = content.source?.let { source -> projectIcon(source) },
    )
  }
}
