package com.intellij.air.backend.mobile

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.launch.AgentThreadMobileLaunchResolver
import com.intellij.air.backend.session.launch.resolvedLaunchRoute
import com.intellij.air.backend.session.log.SessionProjectionAccess
import com.intellij.air.backend.session.log.composerPromptControls
import com.intellij.air.backend.session.log.draftPlanToggle
import com.intellij.air.backend.session.log.sessionId
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.model.isTerminal
import com.intellij.air.backend.session.runtime.service.AgentArchivedThreadsService
import com.intellij.air.backend.session.runtime.service.AgentThreadArchiveService
import com.intellij.air.backend.session.runtime.service.AgentThreadLaunchService
import com.intellij.air.backend.session.runtime.service.AgentThreadReadService
import com.intellij.air.backend.session.runtime.service.ArchiveThreadTarget
import com.intellij.air.backend.session.runtime.service.NewSessionAgentUi
import com.intellij.air.backend.session.runtime.service.NewSessionLaunchOptions
import com.intellij.air.backend.session.runtime.service.ResolvedAgentThread
import com.intellij.air.backend.session.runtime.service.archiveTargetOfSessionRow
import com.intellij.air.backend.session.runtime.service.resolveAgentThreadWorkspace
import com.intellij.air.backend.session.view.gui.openBackendPreparedSession
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.isAgentSessionsWindow
import com.intellij.air.shared.core.parseAirPathOrNull
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentModeKind
import com.intellij.air.shared.core.thread.launchMode
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import com.intellij.air.shared.prompt.AgentPromptSubmittedContextItem
import com.intellij.air.shared.prompt.AgentSessionParameters
import com.intellij.air.shared.prompt.toAgentSessionPreferences
import com.intellij.air.shared.prompt.withSessionPreferences
import com.intellij.air.shared.session.modeControl
import com.intellij.air.shared.session.toAgentThreadLaunchSettingsDto
import com.intellij.air.shared.session.withControlSelections
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.events.SessionPromptRequest
import com.intellij.air.shared.session.events.sessionWorkspaceIdFromBackendPathOrNull
import com.intellij.air.shared.session.view.gui.ThreadGuiPreparedSessionRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiPreparedSessionState
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.getOpenedProjects
import com.intellij.platform.project.projectId

import java.nio.file.Path

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * This logger, named after the launcher, is shared by every function in this file.
 */
internal val LOG: Logger = logger<AirMobileIdeSessionLauncher>()

/** The entry point the phone's launches and archives report to the desktop. */
val MOBILE_ENTRY_POINT: AgentEntryPoint = AgentEntryPoint.MOBILE

/** The detail given when the desktop lists no row for a session. */
const val NO_DESKTOP_ROW: String = "the desktop lists no row for this session"

/** The decisive absence of a row. */
private val ABSENT = DesktopRowLookup(null)

/** How long a read waits for the desktop to publish the row of a session. */
private val DESKTOP_ROW_WAIT: Duration = 15.seconds

/** How long an archive-driven observation is awaited. */
val ARCHIVE_STATE_TIMEOUT: Duration = 12.seconds

/** The detail given when the IDE did not mark a session done. */
const val NOT_MARKED_DONE: String = "the IDE did not mark this session done"

/** The detail given when a session was not observed as done in time. */
const val DONE_TIMED_OUT: String =
  "the IDE did not mark this session done in time; it shows as done if it still does"

/** The detail given when a session names no agent that could reopen it. */
const val NOT_REOPENABLE: String = "this session names no agent that could reopen it"

/** The detail given when the IDE did not reopen a session. */
const val NOT_REOPENED: String =
  "the IDE did not reopen this session; the desktop names the reason, or another open of it still runs"

/** The detail given when a session was not observed as reopened in time. */
const val REOPEN_TIMED_OUT: String =
  "the IDE did not reopen this session in time; it shows as active if it still does"

/**
 * Carries the controls shown for [draft] into the profile the launch runs: the mode the draft shows
 * wins over the profile's own, and plan mode stays on only while the draft still shows its plan toggle.
 */
fun AgentPromptLaunchProfile.withDraftSelections(draft: SessionProjection?): AgentPromptLaunchProfile {
  // Without a draft there are no controls, so only the profile's own preferences apply.
  val controls = draft?.let { it.composerPromptControls() }.orEmpty()

  // Takes the mode kind of the choice matching the control's current value, or STANDARD when no
  // choice matches. This is null when there is no mode control or no current value, and the
  // profile keeps its own mode.
  val shownLaunchMode = modeControl(controls)
    ?.let { control -> control.currentValue?.let { value -> (control.choices.firstOrNull { it.value == value }?.modeKind ?: AgentModeKind.STANDARD).launchMode } }

  return withSessionPreferences(
    settings = withControlSelections(controls, preferences = toAgentSessionPreferences()),
  ).copy(
    launchMode = shownLaunchMode ?: launchMode,
    planMode = planMode && draft?.let(SessionProjection::draftPlanToggle) != null,
  )
}

/**
 * The archive work item of this session: the desktop's current row when it has one, else the
 * target of the source the session is bound to; null when neither holds it.
 */
internal fun SessionRef.archiveTarget(
  desktopRowTarget: (LocalSessionIdentity, SessionWorkspaceId) -> ArchiveThreadTarget.Thread?,
): ArchiveThreadTarget.Thread? {
  val workspaceId = pathKey.projectPath.sessionWorkspaceIdFromBackendPathOrNull()
  if (workspaceId != null) {
    // The desktop's current row wins over the recorded binding.
    desktopRowTarget(localIdentity, workspaceId)?.let { return it }
  }
  // When the path yields no workspace id, boundTarget also answers null after logging, so no
  // target is found.
  return boundTarget(action = "session/isArchivedChanged")?.archiveTargetOf(this)
}

/**
 * The work item of the [session] row [workspaceId] shows, built from the desktop's active threads
 * and its archived ones.
 */
internal fun desktopRowTargetOf(
  session: LocalSessionIdentity,
  workspaceId: SessionWorkspaceId,
): ArchiveThreadTarget.Thread? {
  // Both reads are current snapshots with no waiting, so a row the desktop has not yet published
  // is not found.
  val active = service<AgentThreadReadService>().stateFlow().value
  val archived = service<AgentArchivedThreadsService>().snapshot()
  return archiveTargetOfSessionRow(session, workspaceId, active, archived)
}

/**
 * The backend target of this already bound session, or null while it records no agent, launch
 * target or workspace. The recorded agent id is validated here too.
 */
fun SessionRef.boundTarget(action: String): AirMobileBoundTarget? {
  val binding = SessionProjectionAccess.forKey(pathKey).store.listProjection(sessionId, "mobile-bound-target")?.runtimeBinding
  // An agent id that does not parse counts as no recorded agent.
  val agentId = binding?.agentId?.let { AgentId.fromOrNull(it) }
  val launchTargetId = binding?.launchTargetId
  if (agentId == null || launchTargetId == null) {
    LOG.warn("$action: [$this] has no recorded agent and launch target, so no source owns it")
    return null
  }
  val workspaceId = pathKey.projectPath.sessionWorkspaceIdFromBackendPathOrNull() ?: run {
    LOG.warn("$action: [$this] has no workspace identity, so no source can be resolved")
    return null
  }
  return AirMobileBoundTarget(workspaceId = workspaceId, agentId = agentId, launchTargetId = launchTargetId)
}

/**
 * Waits for [ref]'s desktop row in [workspaceId], or null when no desktop snapshot shows it inside
 * [DESKTOP_ROW_WAIT].
 */
internal suspend fun awaitDesktopRowOf(ref: SessionRef, workspaceId: SessionWorkspaceId): ResolvedAgentThread? {
  // With no valid recorded agent, absence never becomes decisive, and the read waits the full
  // DESKTOP_ROW_WAIT.
  val agentId = SessionProjectionAccess.forKey(ref.pathKey).store.listProjection(ref.sessionId, "mobile-read-mark")
    ?.runtimeBinding?.agentId?.let { AgentId.fromOrNull(it) }
  return awaitDesktopRowOf(
    states = serviceAsync<AgentThreadReadService>().stateFlow(),
    workspaceId = workspaceId,
    session = ref.localIdentity,
    agentId = agentId,
    wait = DESKTOP_ROW_WAIT,
  )
}

/**
 * Waits on [states] for the [session] row [workspaceId] holds to be present or decisively absent;
 * null when neither shows inside [wait]. An absence is decisive only once the load state of a known
 * [agentId] is terminal.
 */
suspend fun awaitDesktopRowOf(
  states: Flow<AgentThreadsState>,
  workspaceId: SessionWorkspaceId,
  session: LocalSessionIdentity,
  agentId: AgentId?,
  wait: Duration,
): ResolvedAgentThread? =
  withTimeoutOrNull(wait) {
    // Only a decisive lookup ends the wait. ABSENT carries a null row, so a settled absence and a
    // timeout both answer null, and the caller cannot tell them apart.
    states.mapNotNull { it.desktopRowLookup(workspaceId, session, agentId) }.first()
  }?.row

/** Distinguishes a decisive absence from a state that has not yet named its space or agent. */
private class DesktopRowLookup(val row: ResolvedAgentThread?)

/** A null lookup is a state still unable to decide; a resolved [agentId]'s settled absence answers with none. */
private fun AgentThreadsState.desktopRowLookup(
  workspaceId: SessionWorkspaceId,
  session: LocalSessionIdentity,
  agentId: AgentId?,
): DesktopRowLookup? {
  /**
   * A state that does not yet resolve the workspace cannot decide, so the flow keeps waiting for a
   * later state.
   */
  val workspace = resolveAgentThreadWorkspace(workspaceId) ?: return null
  /**
   * A session shown by two rows matches none here. It is then treated like a missing row rather
   * than picking either one.
   */
  val row = workspace.threads.singleOrNull { it.localIdentity == session }
  if (row != null) return DesktopRowLookup(ResolvedAgentThread(row, workspace.workspaceId, workspace.projectDirectory))
  /**
   * An unknown agent never gives a decisive absence. Without a terminal load state to go on, a
   * missing row keeps the wait open until the timeout.
   */
  if (agentId != null && workspace.agentLoadStates[agentId]?.isTerminal() == true) return ABSENT
  return null
}

/** Resolves the launch profile of a new mobile session through the desktop's [AgentThreadMobileLaunchResolver]. */
private fun resolveMobileNewSessionProfile(requiredAgent: AgentId?): AgentPromptLaunchProfile =
  service<AgentThreadMobileLaunchResolver>().resolveMobileNewSessionLaunchProfile(requiredAgent)

/** The session parameters the desktop's new-session seed holds for [agentId], or null while it holds no seed. */
private fun desktopDraftSeed(agentId: AgentId): AgentSessionParameters? =
  AirMobileNewSessionSeedState.getInstance().state.value.seed?.valuesOf(agentId)

/**
 * Creates the thread directly, with no draft and with the agent UI off, and answers its thread id.
 */
internal suspend fun launchNativeThread(
  target: AirMobileProjectTarget,
  profile: AgentPromptLaunchProfile,
): AirMobileLaunchStep<String> {
  // A blank or unparseable directory is refused before any thread is created.
  val projectDirectory = target.projectDirectory.toProjectDirectoryPathOrNull() ?: run {
    LOG.warn("createSession: project ${target.wire.projectId} has no valid project directory")
    return AirMobileLaunchStep.Refused(AgentPromptLaunchError.INVALID_PROJECT_PATH)
  }
  val service = serviceAsync<AgentThreadLaunchService>()
  val result = service.createNewThreadAwaitingResolution(
    workspaceId = target.workspaceId,
    projectDirectory = projectDirectory,
    requestedAgentId = profile.agentId,
    launchProfile = profile,
    origin = MOBILE_ENTRY_POINT,
    buildFrame = target.loadingProject,
    options = NewSessionLaunchOptions(agentUi = NewSessionAgentUi.OFF),
  )
  val threadId = result.threadId
  // Only a launch that reports a thread id counts as started. Otherwise a reported error refuses,
  // and no error at all fails.
  if (result.launched && threadId != null) return AirMobileLaunchStep.Started(threadId)
  LOG.warn("createSession: '${profile.agentId}' did not launch (${result.error?.name ?: "no reported error"})")
  return result.error?.let(AirMobileLaunchStep::Refused) ?: AirMobileLaunchStep.Failed
}

/**
 * The frame to prepare the session in: the target's own loading project, else the first open
 * project that is an agent-sessions window.
 */
suspend fun AirMobileProjectTarget?.hostProject(): Project? =
  this?.loadingProject
    ?: getOpenedProjects().firstOrNull { it.isAgentSessionsWindow() }

/**
 * Prepares a draft session in the target's host frame and leases it to the caller; fails when no
 * frame can host it.
 */
internal suspend fun openDraftLease(
  scope: CoroutineScope,
  target: AirMobileProjectTarget,
  profile: AgentPromptLaunchProfile,
): AirMobileLaunchStep<AirMobileDraftLease> {
  // This falls back to the first open agent-sessions window when the target has no loading
  // project.
  val hostProject = target.hostProject() ?: run {
    LOG.warn("createSession: project ${target.wire.projectId} has no frame to prepare a draft in")
    return AirMobileLaunchStep.Failed
  }
  val request = ThreadGuiPreparedSessionRequest(
    frameProjectId = hostProject.projectId(),
    workspaceId = target.workspaceId,
    projectDirectory = target.projectDirectory,
    launchRoute = profile.resolvedLaunchRoute,
    launchSettings = profile.toAgentThreadLaunchSettingsDto(),
    false,
  )
  return leaseOfPreparedSession(scope, request, profile)
}

/** The IDE draft flow parked by [scope]; whoever holds the returned lease owns the parked draft. */
private suspend fun leaseOfPreparedSession(
  scope: CoroutineScope,
  request: ThreadGuiPreparedSessionRequest,
  profile: AgentPromptLaunchProfile,
): AirMobileLaunchStep<AirMobileDraftLease> {
  val ready = CompletableDeferred<AirMobileLaunchStep<ThreadGuiRef>>()
  // This coroutine runs in the caller's scope rather than this call's, so the parked draft
  // outlives the return until the lease is released.
  val lease = scope.launch { holdPreparedSession(request, profile, ready) }
  // If the wait itself fails or is cancelled, the holder is cancelled too, so no draft stays
  // parked without an owner.
  val prepared = try {
    ready.await()
  }
  catch (e: Throwable) {
    lease.cancel()
    throw e
  }
  // A started draft hands the cancel of the holder to the lease as its release. A draft that did
  // not start is torn down at once.
  return when (prepared) {
    is AirMobileLaunchStep.Started -> AirMobileLaunchStep.Started(
      AirMobileDraftLease(prepared.value.localSessionId.value, request.frameProject) { lease.cancel() }
    )
    is AirMobileLaunchStep.NotStarted -> {
      lease.cancel(); prepared
    }
  }
}

/**
 * Collects the desktop's prepared-session flow for [request]: the first settled state answers
 * [ready], and a flow that ends or fails before settling answers it with a failure.
 */
private suspend fun holdPreparedSession(
  request: ThreadGuiPreparedSessionRequest,
  profile: AgentPromptLaunchProfile,
  ready: CompletableDeferred<AirMobileLaunchStep<ThreadGuiRef>>,
) {
  // The collection keeps running after the first settled state, which holds the draft parked until
  // the lease cancels this coroutine. Only the first complete on ready takes effect, so later
  // states are ignored.
  try {
    openBackendPreparedSession(request).collect { state ->
      val step = draftLaunchStepOf(state) ?: return@collect
      if (step is AirMobileLaunchStep.Refused) {
        LOG.warn("createSession: the draft of '${profile.agentId}' failed (${step.error.name})")
      }
      ready.complete(step)
    }
  } catch (e: Throwable) {
    // A failure before any settled state still answers the launcher, so its await cannot hang. The
    // rethrow keeps cancellation and errors propagating.
    ready.complete(AirMobileLaunchStep.Failed); throw e
  }
  // The flow ended without failing. If a state already settled, this complete has no effect.
  ready.complete(AirMobileLaunchStep.Failed)
}

/** The launch step a flow [state] answers with, or null while the session is still starting. */
fun draftLaunchStepOf(state: ThreadGuiPreparedSessionState): AirMobileLaunchStep<ThreadGuiRef>? = when (state) {
  ThreadGuiPreparedSessionState.Starting -> null
  is ThreadGuiPreparedSessionState.Ready -> AirMobileLaunchStep.Started(state.ref)
  is ThreadGuiPreparedSessionState.Failed -> AirMobileLaunchStep.Refused(state.error)
}

/**
 * Launches [request] as the first prompt of the leased draft thread and answers whether the agent
 * launched.
 */
internal suspend fun submitDraftFirstPrompt(
  awaiting: AwaitingFirstPrompt,
  request: SessionPromptRequest,
  attachments: List<AgentPromptSubmittedContextItem>,
): Boolean {
  val service = serviceAsync<AgentThreadLaunchService>()
  val result = service.launchPromptRequestAwaitingResolution(
    AgentPromptLaunchRequest(
      workspaceId = awaiting.target.workspaceId,
      projectDirectory = awaiting.target.projectDirectory,
      launchProfile = awaiting.profile,
      initialMessageRequest = draftInitialMessageRequest(request, attachments),
      frameProjectId = awaiting.lease.hostProjectId,
      prepareNewThread = false,
      reusePendingThreadId = awaiting.lease.threadId,
    )
  )
  if (!result.launched) {
    LOG.warn("first prompt: '${awaiting.profile.agentId}' did not launch (${result.error?.name ?: "no reported error"})")
    return false
  }
  // A launch that landed in another thread is only logged and still counts as launched. A null
  // thread id is accepted too.
  if (result.threadId != null && result.threadId != awaiting.lease.threadId) {
    LOG.warn("first prompt: the launch ran in thread ${result.threadId}, not in the draft ${awaiting.lease.threadId}")
  }
  return true
}

/** The initial message of a draft's first prompt: its text, display text, attachments, author and origin client. */
fun draftInitialMessageRequest(
  request: SessionPromptRequest,
  attachments: List<AgentPromptSubmittedContextItem>,
): AgentPromptInitialMessageRequest = AgentPromptInitialMessageRequest(
  prompt = request.text,
  displayText = request.displayText,
  contextItems = attachments,
  author = request.author,
  originClient = request.originClient,
)

/**
 * Archives [target] through the IDE's archive service. Refused when no source can archive it, or
 * when no new batch starts and only an archive already running for it can be awaited.
 */
internal suspend fun archiveThroughIde(target: ArchiveThreadTarget): AirMobileArchiveResult {
  val service = service<AgentThreadArchiveService>()
  // Checking for a registered source first avoids starting a batch that nothing could run.
  if (!service.canArchiveTarget(target.agentId, target.launchTargetId)) {
    LOG.warn("session/isArchivedChanged: no archive source is registered for ${target.agentId} on ${target.launchTargetId}")
    return AirMobileArchiveResult.Refused(null)
  }
  val outcome = CompletableDeferred<AirMobileArchiveResult>()
  val batch = service.archiveThreads(listOf(target), MOBILE_ENTRY_POINT, { result ->
    outcome.complete(
      if (result.allRequestedArchived) AirMobileArchiveResult.Archived
      else AirMobileArchiveResult.Refused(result.failures.firstOrNull()?.message)
    )
  })
  // When a batch started, its callback is what completes outcome.
  if (batch != null) return outcome.await()
  // No batch started: wait for the archive already running for the target
  service.awaitRunningArchive(target)
  // The running archive's own result is not seen here, so even after it ends this answers Refused
  // with no detail.
  return AirMobileArchiveResult.Refused(null)
}

/** The phone's project directory as a normalized local path, or null when it is blank or cannot be parsed. */
internal fun String.toProjectDirectoryPathOrNull(): Path? = trim().ifEmpty { null }?.let(::parseAirPathOrNull)?.normalize()
