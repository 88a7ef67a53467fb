/*
 * Starts new agent sessions (threads) from the frontend. createNewThreadViaService decides whether
 * an ask opens the inline composer or starts directly, and reports the ask first. It then hands
 * off to the inline prompt service, using request DTOs built by createThreadRequest or
 * createMessageStartRequest. The remaining functions wrap calls to the tool window RPC frontend
 * service, derive draft titles from prompt text, resolve which session folder a draft joins, and
 * build the label naming a chained session's predecessors. A single telemetry session id is
 * threaded from the ask report into the launch request so both refer to the same ask.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.core.AgentNewSessionDraftId
import com.intellij.air.frontend.core.agentCatalogSnapshot
import com.intellij.air.frontend.launch.AgentNewSessionChain
import com.intellij.air.frontend.launch.AgentNewSessionComposerState
import com.intellij.air.frontend.launch.AgentNewSessionDraftFolder
import com.intellij.air.frontend.launch.AgentNewSessionMessageStart
import com.intellij.air.frontend.launch.newThreadActionText
import com.intellij.air.frontend.prompt.api.AgentPromptDefaultContextPolicy
import com.intellij.air.frontend.prompt.api.AgentPromptInvocationData
import com.intellij.air.frontend.prompt.api.AgentPromptWorkspaceSettingsService
import com.intellij.air.frontend.prompt.ui.AgentPromptLaunchProgress
import com.intellij.air.frontend.prompt.ui.agentPromptLaunchErrorMessage
import com.intellij.air.frontend.session.toolwindow.ui.AgentThreadsNewThreadViewHostResult
import com.intellij.air.frontend.session.toolwindow.ui.AgentThreadsToolWindowModelRpcFrontendService
import com.intellij.air.settings.AgentIdSettingsService
import com.intellij.air.shared.core.normalizeAgentThreadTitle
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.statistics.AgentTelemetrySessionId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.session.AgentComposerSkippedReason
import com.intellij.air.shared.session.AgentInteractionSurfaceKind
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.session.SessionFolderId
import com.intellij.air.shared.session.agentLaunchRouteOrNull
import com.intellij.air.shared.session.isRouteEnabled
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowChainedSessionPredecessorDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowComposerOpenedRequestDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowCreateDeferredThreadRequestDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowCreateThreadRequestDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowDeferredThreadCreateResultDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowNewSessionLaunchDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowThreadStartRequestDto
import com.intellij.air.shared.session.toolwindow.toAgentThreadsToolWindowPromptLaunchProfileDto
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.thread.view.AgentNewSessionDraftService
import com.intellij.air.thread.view.AgentThreadViewDeferredNewThreadPlaceholder
import com.intellij.air.thread.view.AgentThreadViewDeferredStartContent
import com.intellij.notification.NotificationGroupManager
import com.intellij.notification.NotificationType
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectIdOrNull
import com.intellij.ui.JBColor
import com.intellij.util.ui.JBUI
import org.jetbrains.annotations.Nls
import java.awt.Dimension
import javax.swing.JLabel
import javax.swing.SwingConstants
import kotlin.time.Duration.Companion.milliseconds

/**
 * Launch failures in this set produce no user-facing message in directStartRefusalMessage.
 */
private val silentDirectStartErrors = setOf(
  AgentPromptLaunchError.CANCELLED,
  AgentPromptLaunchError.DROPPED_DUPLICATE,
)

/**
 * Pixel cap applied by ChainedSessionRemarkLabel to both its preferred and minimum width.
 */
private const val CHAINED_SESSION_REMARK_MAX_WIDTH = 260

internal val NEW_SESSION_DRAFT_RESTORE_RETRY_DELAY = 150.milliseconds

private const val NEW_SESSION_DRAFT_RESTORE_MAX_ATTEMPTS = 40

/**
 * Limit for derived draft titles, counted in UTF-16 chars, not code points.
 */
private const val NEW_SESSION_DRAFT_TITLE_MAX_LENGTH = 100

/**
 * Shared by every function in this file that logs.
 */
internal val LOG = logger<AgentThreadsInlineNewThreadPromptService>()

/**
 * Three outcomes: application-session agents with no restored composer state start directly;
 * terminal-surface routes start directly after the ask is reported; everything else opens the
 * inline composer.
 */
fun createNewThreadViaService(
  sessionWorkspaceId: SessionWorkspaceId,
  projectDirectory: String,
  requestedProfile: AgentPromptLaunchProfile,
  currentProject: Project,
  entryPoint: AgentEntryPoint,
  initialComposerState: AgentNewSessionComposerState? = null,
  sessionFolderId: SessionFolderId? = null,
) {
  // Application-session agents skip the composer and start directly.
  if (initialComposerState == null &&
      agentCatalogSnapshot().agents.any { it.agentId == requestedProfile.agentId && it.applicationSession }) {
    // This path skips reportNewSessionAsk, so no ask is reported here, and it uses a freshly
    // generated telemetry id.
    createNewThreadDirectly(sessionWorkspaceId, projectDirectory, requestedProfile, currentProject, entryPoint, sessionFolderId, AgentTelemetrySessionId.generate())
    return
  }
  val composerSkippedReason = when {
    // Restored composer state always reopens the composer. Otherwise the route decides, and
    // inlineNewThreadPromptDecision throws when the profile has no launch route.
    initialComposerState != null -> AgentComposerSkippedReason.NONE
    else -> inlineNewThreadPromptDecision(requestedProfile)
  }
  // One telemetry session identity for the whole ask.
  val telemetrySessionId = initialComposerState?.telemetrySessionId ?: AgentTelemetrySessionId.generate()
  // Reported before branching, so a direct start and a composer open are both counted as asks with
  // the same telemetry id.
  reportNewSessionAsk(entryPoint, requestedProfile, composerSkippedReason, telemetrySessionId)
  if (composerSkippedReason != AgentComposerSkippedReason.NONE) {
    // The telemetry id reported above is passed on so the launch request matches the ask.
    createNewThreadDirectly(sessionWorkspaceId, projectDirectory, requestedProfile, currentProject, entryPoint, sessionFolderId, telemetrySessionId)
    return
  }
  val service = service<AgentThreadsInlineNewThreadPromptService>()
  // A fresh composer state carries the telemetry id just reported; a restored state keeps its own
  // id, which was also the one reported.
  service.openInlinePrompt(
    sessionWorkspaceId,
    projectDirectory,
    requestedProfile,
    currentProject,
    entryPoint,
    initialComposerState
      ?: AgentNewSessionComposerState(telemetrySessionId = telemetrySessionId),
    sessionFolderId,
  )
}

// Reports a New Session ask, also when the composer is skipped.
fun reportNewSessionAsk(
  entryPoint: AgentEntryPoint,
  profile: AgentPromptLaunchProfile,
  composerSkippedReason: AgentComposerSkippedReason,
  telemetrySessionId: AgentTelemetrySessionId,
) {
  val route = profile.agentLaunchRouteOrNull()
  if (route == null) {
    // A missing route is only logged. The ask is still logged and sent, with null agent and
    // surface fields.
    LOG.warn("A New Session ask from $entryPoint carries no launch route")
  }
  // One concise diagnostics line per agent generation request.
  LOG.info(
    "Air CLI generation request: " +
    "agent=${profile.agentId}, " +
    "surface=${route?.interactionSurfaceId}, " +
    "entryPoint=$entryPoint, " +
    "composerSkippedReason=$composerSkippedReason, " +
    "model=${profile.generationPreferences.modelId}, " +
    "effort=${profile.generationPreferences.reasoningEffort}, " +
    "planEffort=${profile.generationPreferences.planReasoningEffort}"
  )
  // Sent through the inline prompt service rather than straight to RPC.
  service<AgentThreadsInlineNewThreadPromptService>().reportThreadStartRequested(
    AgentThreadsToolWindowThreadStartRequestDto(
      entryPoint = entryPoint,
      composerSkippedReason = composerSkippedReason,
      agentId = route?.agentId,
      surfaceKind = AgentInteractionSurfaceKind.fromSurfaceId(route?.interactionSurfaceId),
      telemetrySessionId = telemetrySessionId,
    )
  )
}

// Whether an ask skips the composer and starts directly: terminal-surface
// routes skip it with the terminal-surface reason.
fun inlineNewThreadPromptDecision(profile: AgentPromptLaunchProfile): AgentComposerSkippedReason {
  // Throws IllegalArgumentException when the profile has no launch route; callers must only pass
  // routed profiles.
  val route = requireNotNull(profile.agentLaunchRouteOrNull())
  return if (route.interactionSurfaceId == AgentThreadInteractionSurfaces.TERMINAL) {
    AgentComposerSkippedReason.TERMINAL_SURFACE
  }
  else {
    AgentComposerSkippedReason.NONE
  }
}

/**
 * Builds the full create request, including routeEnabled and folder, and lets the service start it
 * without a composer.
 */
private fun createNewThreadDirectly(
  sessionWorkspaceId: SessionWorkspaceId,
  projectDirectory: String,
  profile: AgentPromptLaunchProfile,
  currentProject: Project,
  entryPoint: AgentEntryPoint,
  sessionFolderId: SessionFolderId?,
  telemetrySessionId: AgentTelemetrySessionId,
) {
  val service = service<AgentThreadsInlineNewThreadPromptService>()
  service.startDirectly(
    project = currentProject,
    request = createThreadRequest(sessionWorkspaceId, projectDirectory, profile, currentProject, entryPoint, sessionFolderId, telemetrySessionId),
  )
}

/**
 * routeEnabled is false when the profile has no route. Otherwise it is checked against the agent
 * catalog snapshot and the current AgentIdSettingsService state at the moment of the call, not
 * re-evaluated later.
 */
fun createThreadRequest(
  sessionWorkspaceId: SessionWorkspaceId,
  projectDirectory: String,
  profile: AgentPromptLaunchProfile,
  currentProject: Project,
  entryPoint: AgentEntryPoint,
  sessionFolderId: SessionFolderId? = null,
  telemetrySessionId: AgentTelemetrySessionId? = null,
): AgentThreadsToolWindowCreateThreadRequestDto {
  val route = profile.agentLaunchRouteOrNull()
  return AgentThreadsToolWindowCreateThreadRequestDto(
    launchRequest = AgentThreadsToolWindowNewSessionLaunchDto(
      workspaceId = sessionWorkspaceId,
      projectDirectory = projectDirectory,
      launchProfile = profile.toAgentThreadsToolWindowPromptLaunchProfileDto(),
      projectId = currentProject.projectIdOrNull(),
      entryPoint = entryPoint,
      telemetrySessionId = telemetrySessionId,
    ),
    sessionFolderId = sessionFolderId,
    routeEnabled = route != null &&
                   agentCatalogSnapshot().isRouteEnabled(service<AgentIdSettingsService>().stateFlow.value, route),
  )
}

fun createMessageStartRequest(
  sessionWorkspaceId: SessionWorkspaceId,
  projectDirectory: String,
  profile: AgentPromptLaunchProfile,
  currentProject: Project,
  entryPoint: AgentEntryPoint,
  start: AgentNewSessionMessageStart,
): AgentThreadsToolWindowCreateThreadRequestDto {
  // No telemetry session id is passed, so it stays null. The copy adds the message, its display
  // text, title, folder-access flag and single-flight discriminator on top of the base request.
  return createThreadRequest(sessionWorkspaceId, projectDirectory, profile, currentProject, entryPoint, start.sessionFolderId).copy(
    initialMessageRequest = AgentPromptInitialMessageRequest(
      prompt = start.message,
      displayText = start.displayText,
    ),
    threadTitle = start.threadTitle,
    sessionFolderAccessRequested = start.sessionFolderAccessRequested,
    singleFlightDiscriminator = start.singleFlightDiscriminator,
  )
}

fun directStartRefusalMessage(result: AgentPromptLaunchResult): @Nls String? {
  // Not launched with CANCELLED or DROPPED_DUPLICATE yields null, so the caller stays silent. Any
  // other failure gets its mapped message, or the internal-error message when the error has none.
  if (result.launched || result.error in silentDirectStartErrors) return null
  return agentPromptLaunchErrorMessage(result.error) ?: agentPromptLaunchErrorMessage(AgentPromptLaunchError.INTERNAL_ERROR)
}

internal suspend fun createChainedSessionViaRpc(
  project: Project,
  workspaceId: SessionWorkspaceId,
  projectDirectory: String,
  entryPoint: AgentEntryPoint,
  request: AgentPromptLaunchRequest,
  chain: AgentNewSessionChain,
): AgentPromptLaunchResult {
  // A predecessor is dropped when its agent id or launch target id does not parse or its provider
  // session id is blank.
  val predecessors = chain.predecessors.mapNotNull { predecessor ->
    val agentId = AgentId.fromOrNull(predecessor.agentId) ?: return@mapNotNull null
    val launchTargetId = AgentLaunchTargetId.fromOrNull(predecessor.launchTargetId) ?: return@mapNotNull null
    val providerSessionId = predecessor.providerSessionId.takeIf { it.isNotBlank() } ?: return@mapNotNull null
    AgentThreadsToolWindowChainedSessionPredecessorDto(
      workspaceId = predecessor.workspaceId,
      projectDirectory = predecessor.projectDirectory,
      agentId = agentId,
      providerSessionId = providerSessionId,
      launchTargetId = launchTargetId,
      inheritContext = predecessor.inheritContext,
    )
  }
  // A size mismatch means something was dropped. For example, 3 predecessors with one blank
  // provider id map to 2, and 2 ≠ 3, so the whole chain is refused instead of chaining to a
  // partial set. An empty chain is refused too.
  if (predecessors.size != chain.predecessors.size || predecessors.isEmpty()) {
    LOG.warn("Refused chained session draft with malformed predecessor identities")
    return AgentPromptLaunchResult.failure(AgentPromptLaunchError.INTERNAL_ERROR)
  }
  // The title comes from the first non-blank prompt line, falling back to the generic new-thread
  // text.
  val result = service<AgentThreadsToolWindowModelRpcFrontendService>().createChainedSession(
    workspaceId = workspaceId,
    projectDirectory = projectDirectory,
    launchProfile = request.launchProfile,
    currentProject = project,
    entryPoint = entryPoint,
    predecessors = predecessors,
    threadTitle = deriveAgentNewSessionDraftTitle(
      promptText = request.initialMessageRequest.prompt,
      fallbackTitle = AgentThreadsBundle.message("toolwindow.action.new.thread"),
    ),
    initialMessageRequest = request.initialMessageRequest,
    triggerOnPredecessorUpdates = chain.triggerOnPredecessorUpdates,
  )
  // An error wins even if a thread id came back; the id is kept in the failure.
  result.error?.let { return AgentPromptLaunchResult.failure(it, result.threadId) }
  // Success requires a non-blank thread id; a result with neither error nor id falls through to an
  // internal error.
  result.threadId?.takeIf(String::isNotBlank)?.let { threadId ->
    return AgentPromptLaunchResult.success(threadId)
  }
  return AgentPromptLaunchResult.failure(AgentPromptLaunchError.INTERNAL_ERROR)
}

// A trailing-aligned remark naming the predecessor sessions a chained New
// Session continues from; the full text is also its tooltip.
fun chainedSessionRemark(chain: AgentNewSessionChain): JLabel {
  // A null or blank display title becomes the localized unknown-predecessor text.
  val text = chain.predecessors.map { predecessor ->
    predecessor.displayTitle?.takeIf(String::isNotBlank)
    ?: AgentThreadsBundle.message("toolwindow.thread.chained.session.predecessor.unknown")
  }.let { titles ->
    if (titles.size <= 1) {
      // Covers zero or one title. With zero, singleOrNull is null, so the unknown text is used.
      AgentThreadsBundle.message(
        "toolwindow.thread.chained.session.remark",
        titles.singleOrNull() ?: AgentThreadsBundle.message("toolwindow.thread.chained.session.predecessor.unknown"),
      )
    }
    else {
      // Two or more titles use the plural key with the count and a comma-joined list, e.g. 2 and
      // "A, B".
      AgentThreadsBundle.message(
        "toolwindow.thread.chained.session.remark.multiple",
        titles.size,
        titles.joinToString(", "),
      )
    }
  }
  // The width cap can clip the text, so the full text is repeated in the tooltip.
  return ChainedSessionRemarkLabel(text).apply {
    isOpaque = false
    horizontalAlignment = SwingConstants.TRAILING
    toolTipText = text
    // Uses the theme's named link color, or the given light/dark pair when the theme lacks that
    // key.
    foreground = JBColor.namedColor("Link.activeForeground", JBColor(0x2470B3, 0x548AF7))
    border = JBUI.Borders.emptyLeft(8)
  }
}

// Caps its width so long predecessor titles don't widen the host layout.
private class ChainedSessionRemarkLabel(text: String) : JLabel(text) {
  override fun getPreferredSize(): Dimension {
    val size = super.getPreferredSize()
    // Only the width is capped; e.g. a natural 400×20 becomes 260×20 and a 120×20 stays unchanged.
    return Dimension(minOf(size.width, CHAINED_SESSION_REMARK_MAX_WIDTH), size.height)
  }

  override fun getMinimumSize(): Dimension {
    val size = super.getMinimumSize()
    // Capped the same way so a layout honouring minimum sizes can still shrink the label to 260.
    return Dimension(minOf(size.width, CHAINED_SESSION_REMARK_MAX_WIDTH), size.height)
  }
}

internal suspend fun openInlineNewThreadViewPlaceholder(
  project: Project,
  workspaceId: SessionWorkspaceId,
  projectDirectory: String,
  profile: AgentPromptLaunchProfile,
  waitingTitle: String,
  placeholderThreadIdentity: String,
  surfaceKey: AgentThreadViewSurfaceKey,
  draftId: AgentNewSessionDraftId,
  deferredStartContent: () -> AgentThreadViewDeferredStartContent,
): AgentThreadViewDeferredNewThreadPlaceholder {
  val service = serviceAsync<AgentNewSessionDraftService>()
  // deferredStartContent is invoked once, here, before the placeholder opens. The agent id comes
  // from the route, which must exist or requireNotNull throws.
  return service.openDeferredPlaceholder(
    project = project,
    sessionWorkspaceId = workspaceId,
    projectDirectory = projectDirectory,
    agentId = requireNotNull(profile.agentLaunchRouteOrNull()).agentId,
    launchProfile = profile,
    newThreadTitle = AgentThreadsBundle.message("toolwindow.action.new.thread"),
    waitingTitle = waitingTitle,
    deferredStartContent = deferredStartContent(),
    placeholderThreadIdentity = placeholderThreadIdentity,
    surfaceKey = surfaceKey,
    draftId = draftId,
  )
}

internal suspend fun reportThreadStartRequestedViaRpc(request: AgentThreadsToolWindowThreadStartRequestDto) {
  // Thin suspend wrapper so callers need not resolve the RPC service themselves.
  serviceAsync<AgentThreadsToolWindowModelRpcFrontendService>().reportThreadStartRequested(request)
}

// Worktree mode is offered only when a single workspace settings extension
// is registered and reports it for the project.
internal suspend fun isWorktreeModeOffered(projectPath: String?): Boolean {
  // Zero or several registered extensions both make singleOrNull null, so the mode is not offered.
  return AgentPromptWorkspaceSettingsService.EP_NAME.extensionList.singleOrNull()?.awaitModeOffered(projectPath) ?: false
}

internal suspend fun reportComposerOpenedViaRpc(request: AgentThreadsToolWindowComposerOpenedRequestDto) {
  serviceAsync<AgentThreadsToolWindowModelRpcFrontendService>().reportComposerOpened(request)
}

/**
 * Always marks the launch as composer-skip eligible and forwards the service's acceptance callback
 * to progress.accepted.
 */
internal suspend fun launchDeferredNewThreadViaRpc(
  handleId: String,
  request: AgentPromptLaunchRequest,
  progress: AgentPromptLaunchProgress,
): AgentPromptLaunchResult = service<AgentThreadsToolWindowModelRpcFrontendService>().launchDeferredNewThread(
  handleId = handleId,
  request = request,
  composerSkipEligible = true,
  onLaunchAccepted = progress::accepted,
)

internal suspend fun createNewThreadViaRpc(request: AgentThreadsToolWindowCreateThreadRequestDto): AgentPromptLaunchResult {
  return serviceAsync<AgentThreadsToolWindowModelRpcFrontendService>().createNewThread(request)
}

fun deriveAgentNewSessionDraftTitle(
  composer: AgentNewSessionComposerState,
  fallbackTitle: String,
): String {
  // Collapsed text marks a range of the prompt to leave out of the title.
  val collapsedText = composer.collapsedText
  val promptText = when {
    collapsedText == null -> composer.promptText
    // Removes the range only when 0 ≤ start ≤ end ≤ length. For example, "Fix login\n<paste>" with
    // range 10..17 leaves "Fix login\n". Any invalid range falls back to the whole prompt instead
    // of throwing.
    collapsedText.startOffset in 0..collapsedText.endOffset && collapsedText.endOffset <= composer.promptText.length -> {
      composer.promptText.removeRange(collapsedText.startOffset, collapsedText.endOffset).toString()
    }
    else -> composer.promptText
  }
  return deriveAgentNewSessionDraftTitle(promptText, fallbackTitle)
}

fun AgentPromptLaunchRequest.withDraftTitle(
  composer: AgentNewSessionComposerState?,
  fallbackTitle: String,
): AgentPromptLaunchRequest {
  // A title is derived only when none is set and the composer has collapsed text; otherwise the
  // request is returned unchanged.
  return if (threadTitle == null && composer?.collapsedText != null) {
    copy(threadTitle = deriveAgentNewSessionDraftTitle(composer, fallbackTitle))
  }
  else {
    this
  }
}

fun deriveAgentNewSessionDraftTitle(promptText: String, fallbackTitle: String): String {
  // Only the first non-blank line counts; a prompt of only blank lines yields the fallback.
  val firstNonBlank = promptText.lineSequence().firstOrNull(String::isNotBlank) ?: return fallbackTitle
  // Normalization returning null also yields the fallback.
  val normalized = normalizeAgentThreadTitle(firstNonBlank) ?: return fallbackTitle
  if (normalized.length <= NEW_SESSION_DRAFT_TITLE_MAX_LENGTH) return normalized
  val truncated = normalized.substring(0, NEW_SESSION_DRAFT_TITLE_MAX_LENGTH)
  // Cuts to 100 chars, and drops a trailing high surrogate so a surrogate pair is not split. In
  // that case the title ends up 99 chars long.
  return if (truncated.last().isHighSurrogate()) truncated.dropLast(1) else truncated
}

internal suspend fun createDeferredNewThreadViaRpc(
  request: AgentThreadsToolWindowCreateDeferredThreadRequestDto,
): AgentThreadsToolWindowDeferredThreadCreateResultDto {
  // Thin wrapper over the RPC service's deferred create.
  return service<AgentThreadsToolWindowModelRpcFrontendService>().createDeferredNewThread(request)
}

// The session folder a New Session draft addresses: an explicit folder wins
// over the restored composer state's folder, and a disagreement is logged.
internal fun openedDraftSessionFolderId(
  sessionFolderId: SessionFolderId?,
  initialComposerState: AgentNewSessionComposerState?,
): SessionFolderId? {
  val composerFolderId = initialComposerState?.sessionFolderId
  // A mismatch is only logged; the explicit folder is still used.
  if (sessionFolderId != null && composerFolderId != null && sessionFolderId != composerFolderId) {
    LOG.warn("A New Session draft opens with session folder $sessionFolderId, but its composer state names $composerFolderId; the draft keeps $sessionFolderId")
  }
  // When only one side is set that one is used, e.g. (null, composer F) gives F; both null gives
  // null.
  return sessionFolderId ?: composerFolderId
}

// The folder a New Session draft's session joins: the draft's folder survives
// only when it resolves in the launch workspace; otherwise the session joins
// no folder and the move is logged.
internal fun draftSessionFolderId(
  sessionFolderId: SessionFolderId?,
  launchWorkspaceId: SessionWorkspaceId,
  draftWorkspaceId: SessionWorkspaceId,
  surfaceKey: AgentThreadViewSurfaceKey,
): SessionFolderId? {
  // No folder means nothing to resolve and nothing is logged.
  sessionFolderId ?: return null
  // Resolves the draft's folder against the workspace the session actually launches in; null means
  // it does not resolve there.
  val id = AgentNewSessionDraftFolder(sessionFolderId, draftWorkspaceId).folderIn(launchWorkspaceId)
  if (id != null) return id
  LOG.warn("The New Session draft ${surfaceKey.tabKey} of session folder $sessionFolderId moved from ${draftWorkspaceId.value} to ${launchWorkspaceId.value}, so its session joins no folder")
  return null
}

internal suspend fun openNewThreadViewHostViaRpc(
  project: Project,
  workspaceId: SessionWorkspaceId,
  preferredSessionsWindow: Boolean?,
): AgentThreadsNewThreadViewHostResult {
  // preferredSessionsWindow is passed through unchanged, including null.
  return service<AgentThreadsToolWindowModelRpcFrontendService>().openNewThreadViewHost(
    sessionWorkspaceId = workspaceId,
    project = project,
    preferredSessionsWindow = preferredSessionsWindow,
  )
}

internal fun defaultNewThreadInvocationData(
  project: Project,
  entryPoint: AgentEntryPoint,
  profileName: String,
  workingProjectPath: String,
): AgentPromptInvocationData {
  // The action id and implicit-context policy are fixed; the action place is the entry point's
  // enum name, and the snapshot records the working path and entry point.
  return AgentPromptInvocationData(
    project = project,
    actionId = "AgentThreads.MainToolbar.NewThread",
    actionText = newThreadActionText(profileName),
    actionPlace = entryPoint.name,
    invocationTimeMillis = System.currentTimeMillis(),
    defaultContextPolicy = AgentPromptDefaultContextPolicy.NO_IMPLICIT_CONTEXT,
    dataContextSnapshot = mapOf(
      "workingProjectPath" to workingProjectPath,
      "entryPoint" to entryPoint,
    ),
  )
}

/**
 * Shows an informational notification in the "Air Session Activity" group, using the bundle text
 * for the given key.
 */
internal fun showReviewDraftNotice(project: Project, key: String) {
  NotificationGroupManager.getInstance()
    .getNotificationGroup("Air Session Activity")
    .createNotification(AgentThreadsBundle.message(key), NotificationType.INFORMATION)
    .notify(project)
}
