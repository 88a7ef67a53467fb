/*
 * Exposes backend debug tooling over RPC by adapting session logs, the agent client pool,
 * transport capture and recordings, agent installation diagnostics and replay sessions into shared
 * DTOs. Most methods make one call into a backend helper and convert its result field by field,
 * often through toDto(). Calls tied to a project first resolve the ProjectId; some return a
 * fallback value when it is gone, others throw. Replay sessions are the only state kept here:
 * prepareReplay stores each one in a concurrent map keyed by thread id, play, pause, step and open
 * look it up there, and disposal removes it.
 */
package com.intellij.air.acp.debug

import com.intellij.air.acp.AcpAgentInstallationDiagnostics
import com.intellij.air.acp.debug.server.acpDebugScreenshotBroker
import com.intellij.air.acp.pool.evictAcpAgentClientPool
import com.intellij.air.acp.replay.AcpReplayDriver
import com.intellij.air.acp.replay.AcpReplayOpener
import com.intellij.air.acp.replay.AcpReplaySession
import com.intellij.air.acp.runtime.config.AcpConfigurationLoader
import com.intellij.air.acp.runtime.diagnostic.AcpTransportCapture
import com.intellij.air.acp.runtime.diagnostic.AcpTransportDebugBus
import com.intellij.air.acp.shared.AcpAgentDiagnosticsOperationResultDto
import com.intellij.air.acp.shared.AcpClientStateSnapshotDto
import com.intellij.air.acp.shared.AcpDebugBackendApi
import com.intellij.air.acp.shared.AcpDebugCaptureStatusDto
import com.intellij.air.acp.shared.AcpDebugEngineEventRowDto
import com.intellij.air.acp.shared.AcpDebugEngineProjectionDto
import com.intellij.air.acp.shared.AcpDebugScreenshotRequestDto
import com.intellij.air.acp.shared.AcpImportedSessionNavigationContextDto
import com.intellij.air.acp.shared.AcpPoolClientDebugInfoDto
import com.intellij.air.acp.shared.AcpRecordingDto
import com.intellij.air.acp.shared.AcpReplayProgressDto
import com.intellij.air.acp.shared.AcpReplaySpeedDto
import com.intellij.air.acp.shared.AcpReplayStepDto
import com.intellij.air.acp.shared.AcpSessionDebugInfoDto
import com.intellij.air.acp.shared.AcpSessionImportResultDto
import com.intellij.air.acp.shared.AcpTransportEntryDto
import com.intellij.air.acp.shared.AgentInstallationDiagnosticsSnapshotDto
import com.intellij.air.acp.shared.AirSessionLaunchBindingDto
import com.intellij.air.acp.shared.ScreenshotResult
import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.sessionWorkspaceIdFromProjectOrNull
import com.intellij.air.backend.session.log.SessionEventLog
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.sessionFolders.AgentSessionFolderService
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.ide.vfs.VirtualFileId
import com.intellij.ide.vfs.rpcId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.components.serviceNotFoundError
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.platform.project.ProjectId
import com.intellij.platform.project.findProjectOrNull
import fleet.rpc.core.Blob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runInterruptible
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap

/**
 * Backend [AcpDebugBackendApi] implementation.
 */
internal class AcpDebugBackendApiImpl(
  private val sessionIdentityRegistry: SessionIdentityRegistryService,
) : AcpDebugBackendApi {
  /**
   * A prepared [AcpReplaySession] together with the frame project and path key used
   * to open its chat in an editor.
   */
  private data class ReplayHolder(
    val frameProject: Project,
    val pathKey: SessionLogPathKey,
    val session: AcpReplaySession,
  )

  /**
   * Holds live replay sessions by thread id. Entries are added by prepareReplay and removed either
   * by disposeReplay or by the Disposer callback registered for the session, so lookups from later
   * RPC calls see only sessions that are not yet disposed.
   */
  private val replays = ConcurrentHashMap<String, ReplayHolder>()

  /**
   * Converts each known session's debug info into a DTO. A null agentId becomes an empty string
   * and the working directory is sent as its string form, while a null directory stays null.
   */
  override suspend fun sessionsSnapshot(): List<AcpSessionDebugInfoDto> = acpSessionDebugSnapshotForKnownSources().map { info ->
    AcpSessionDebugInfoDto(
      threadId = info.threadId,
      sourcePath = info.sourcePath,
      agentId = info.agentId ?: "",
      displayName = info.displayName,
      workingDir = info.workingDir?.toString(),
      connected = info.connected,
      agentSessionId = info.agentSessionId,
      lastActivityMs = info.lastActivityMs,
      lifecycleSnapshotRevision = info.lifecycleSnapshotRevision,
      actorPhase = info.actorPhase,
      admittedWorkKind = info.admittedWorkKind,
      admittedWorkToken = info.admittedWorkToken,
      releaseRequest = info.releaseRequest,
      releaseToken = info.releaseToken,
      releaseStage = info.releaseStage,
      releaseDeadlineRemainingMs = info.releaseDeadlineRemainingMs,
      deferredReleaseWorkCount = info.deferredReleaseWorkCount,
      stopDeadlineRemainingMs = info.stopDeadlineRemainingMs,
      surfaceClosed = info.surfaceClosed,
      surfaceReopenGeneration = info.surfaceReopenGeneration,
      presentationLeaseHeld = info.presentationLeaseHeld,
      runtimeGeneration = info.runtimeGeneration,
      connectionGeneration = info.connectionGeneration,
      turnToken = info.turnToken,
      operationToken = info.operationToken,
      projectionStatus = info.projectionStatus,
      projectionArchived = info.projectionArchived,
      lateDropCounters = info.lateDropCounters,
    )
  }

  /**
   * Builds one DTO per binding found for the given source paths. The constructor arguments are
   * positional, so their order must match the DTO's parameter order.
   */
  override suspend fun sessionLaunchBindings(sourcePaths: List<String>): List<AirSessionLaunchBindingDto> =
    airSessionLaunchBindingsForSourcePaths(sourcePaths).map {
      AirSessionLaunchBindingDto(it.threadId, it.sourcePath, it.title, it.agentId, it.launchTargetId, it.runtimeKind, it.launchMode, it.agentSessionId, it.cwd, it.archived, it.updatedAtMs)
    }

  /**
   * Maps each pooled client to a DTO. The pool's agentId is sent as key, threadIds as holders and
   * leaseCount as refCount.
   */
  override suspend fun poolSnapshot(): List<AcpPoolClientDebugInfoDto> = acpPoolDebugSnapshot().map { info ->
    AcpPoolClientDebugInfoDto(
      key = info.agentId,
      cwd = info.cwd,
      eelDescriptor = info.eelDescriptor,
      state = info.state,
      pid = info.pid.takeIf { it >= 0 },
      uptimeMs = info.uptimeMs.takeIf { it >= 0 },
      holders = info.threadIds,
      notResolved = info.notResolved,
      error = info.error,
      refCount = info.leaseCount,
      quarantined = info.quarantined,
    )
  }

  /**
   * Evicts the whole agent client pool. No project or agent filter is applied.
   */
  override suspend fun resetPool() {
    evictAcpAgentClientPool()
  }

  /**
   * Reads the thread's projection from the event log kept for the given project directory.
   */
  override suspend fun engineProjection(projectPath: String, threadId: String): AcpDebugEngineProjectionDto {
    val project = SessionEventLog.forKey(SessionLogPathKey.ofProjectDirectory(projectPath))
    val projection = project.projection(SessionId(threadId))
    // Joins status, last sequence, transcript size and pending approvals with colons, so a change
    // in any one of them changes the string. For example, lastSeq 42 with 10 transcript entries
    // gives "<status>:42:10:<pendingApprovals>".
    val signature = "${projection.thread.status}:${projection.lastSeq}:${projection.transcript.size}:${projection.pendingApprovals}"
    return AcpDebugEngineProjectionDto(
      summary = "status=${projection.thread.status} runtime=${projection.thread.runtimeKind} lastSeq=${projection.lastSeq}",
      signature = signature,
      projectedEntries = projection.transcript.mapIndexed { index, entry ->
        AcpDebugEngineEventRowDto(index = index, shortName = entry::class.java.simpleName, detail = entry.toString().take(2_000))
      },
    )
  }

  /**
   * Returns null when the log has no events file for the thread or when the VFS cannot find that
   * path even after a refresh.
   */
  override suspend fun sessionEventsFile(sourcePath: String, threadId: String): VirtualFileId? {
    val key = SessionLogPathKey.ofProjectDirectory(sourcePath)
    val path = SessionEventLog.forKey(key).sessionEventsFile(SessionId(threadId)) ?: return null
    val file = VirtualFileManager.getInstance().refreshAndFindFileByNioPath(path) ?: return null
    return file.rpcId()
  }

  override suspend fun clientStateSnapshot(): AcpClientStateSnapshotDto = acpClientStateSnapshot()

  /**
   * The project is only checked for existence. The reset call takes no project, and false is
   * returned when the project cannot be resolved.
   */
  override suspend fun resetClientState(projectId: ProjectId): Boolean {
    resolve(projectId) ?: return false
    return resetAcpClientState()
  }

  /**
   * When the project is gone, a snapshot with an empty first field and an error message is
   * returned instead of throwing.
   */
  override suspend fun agentInstallationDiagnostics(projectId: ProjectId): AgentInstallationDiagnosticsSnapshotDto {
    val project = resolve(projectId)
      ?: return AgentInstallationDiagnosticsSnapshotDto("", error = "Project is unavailable")
    return AcpAgentInstallationDiagnostics.snapshot(project)
  }

  /**
   * Returns the shared unavailable-project result when the project cannot be resolved. Otherwise
   * it deletes the adapter through the diagnostics helper.
   */
  override suspend fun deleteAgentAdapter(projectId: ProjectId, agentId: String): AcpAgentDiagnosticsOperationResultDto {
    val project = resolve(projectId) ?: return unavailableProjectResult()
    return AcpAgentInstallationDiagnostics.deleteAdapter(project, agentId)
  }

  /**
   * Same resolution rule as deleteAgentAdapter. The expected runtime kind is passed through to the
   * helper unchanged.
   */
  override suspend fun deleteAgentRuntime(
    projectId: ProjectId,
    agentId: String,
    expectedRuntimeKind: String,
  ): AcpAgentDiagnosticsOperationResultDto {
    val project = resolve(projectId) ?: return unavailableProjectResult()
    return AcpAgentInstallationDiagnostics.deleteRuntime(project, agentId, expectedRuntimeKind)
  }

  /**
   * Needs no project. A null termsVersion is forwarded as is.
   */
  override suspend fun setAgentDownloadConsent(
    agentId: String,
    termsVersion: String?,
  ): AcpAgentDiagnosticsOperationResultDto = AcpAgentInstallationDiagnostics.setConsent(agentId, termsVersion)

  /**
   * Creates the default configuration only when the file is missing. A failure during creation is
   * logged at debug level and swallowed, so the lookup below still runs and yields null if the
   * file is still absent.
   */
  override suspend fun ensureConfigurationFile(): VirtualFileId? {
    val path = AcpConfigurationLoader.getConfigFilePath()
    if (!Files.exists(path)) {
      runCatching { AcpConfigurationLoader.createDefaultConfig() }
        .onFailure { LOG.debug(it) }
    }
    return VirtualFileManager.getInstance().refreshAndFindFileByNioPath(path)?.rpcId()
  }

  override suspend fun isTransportEnabled(): Boolean = AcpTransportDebugBus.getInstance().isEnabled()

  /**
   * Returns every entry currently held by the debug bus, each converted to a DTO.
   */
  override suspend fun transportBuffer(): List<AcpTransportEntryDto> =
    AcpTransportDebugBus.getInstance().allEntries().map { it.toDto() }

  /**
   * Not suspending: it returns the bus flow, with each emitted entry mapped to a DTO as it is
   * collected.
   */
  override fun transportStream(): Flow<AcpTransportEntryDto> =
    AcpTransportDebugBus.getInstance().flow.map { it.toDto() }

  /**
   * The capture state is sent by its enum name. Queued bytes and the dropped count are copied
   * unchanged.
   */
  override suspend fun transportCaptureStatus(): AcpDebugCaptureStatusDto {
    val status = AcpTransportCapture.getInstance().status()
    return AcpDebugCaptureStatusDto(status.queuedBytes, status.dropped, status.state.name)
  }

  /**
   * Each recorder call here returns the string form of a non-null result and passes null through.
   */
  override suspend fun startRecording(threadId: String?): String? =
    AcpTransportRecorder.getInstance().start(threadId)?.toString()

  override suspend fun stopRecording(): String? = AcpTransportRecorder.getInstance().stop()?.toString()

  override suspend fun saveTransportBuffer(threadId: String?): String? =
    AcpTransportRecorder.getInstance().saveBuffer(threadId)?.toString()

  /**
   * Reads the whole recording, drops entries whose sequence is in the excluded set and saves the
   * rest as a new recording. For example, sequences 1 to 5 with {2, 4} excluded keep 1, 3 and 5,
   * and an empty set keeps everything.
   */
  override suspend fun saveRecordingWithout(sourcePath: String, threadId: String?, excludedSequences: Set<Long>): String? {
    val kept = AcpRecordingStore.read(AcpRecordingStore.resolveRecordingPath(Path.of(sourcePath))).entries
      .filterNot { it.sequence in excludedSequences }
    return AcpTransportRecorder.getInstance().saveEntries(threadId, kept)?.toString()
  }

  override suspend fun listRecordings(): List<AcpRecordingDto> = AcpRecordingStore.list().map { it.toDto() }

  override suspend fun importRecording(fileName: String, content: Blob, allowLargeFile: Boolean): AcpRecordingDto {
    // The import does blocking file work, so it runs on the IO dispatcher and can be interrupted.
    return runInterruptible(Dispatchers.IO) {
      AcpRecordingStore.importRecording(fileName, content.bytes, allowLargeFile = allowLargeFile).toDto()
    }
  }

  /**
   * Each precondition fails with an IllegalStateException: a resolvable frame project, a workspace
   * identity and a base path. The imported log is stored under the frame project's own directory
   * key.
   */
  override suspend fun importSession(frameProject: ProjectId, fileName: String, content: Blob): AcpSessionImportResultDto {
    val project = resolve(frameProject) ?: error("no frame project for session import")
    val workspaceId = project.sessionWorkspaceIdFromProjectOrNull() ?: error("frame project has no workspace identity for session import")
    val sourcePath = project.basePath ?: error("frame project has no base path for session import")
    val pathKey = SessionLogPathKey.ofProjectDirectory(sourcePath)
    val eventLog = SessionEventLog.forKey(pathKey)
    // Writes the uploaded log into this project's event store and registers its identity. The
    // returned thread id drives the steps that follow.
    val imported = importAndRegisterSessionLog(fileName, content.bytes, sourcePath, pathKey, eventLog.eventStore, sessionIdentityRegistry)
    val folderService = ApplicationManager.getApplication().serviceAsync<AgentSessionFolderService>()
    // Files the imported thread under a folder whose name comes from the bundle, scoped to the
    // frame project's workspace.
    assignImportedSessionFolder(
      folderService = folderService,
      workspaceId = workspaceId,
      threadId = imported.threadId,
      folderName = AgentThreadsBundle.message("session.folder.imported.name"),
    )
    // Notify listeners that the imported session's projection changed.
    eventLog.fireProjectionChanged(imported.threadId, SessionEventType.RuntimeSessionBound)
    // The editor is opened only after registration, folder assignment and the projection event.
    // Its success flag is returned, and a navigation context is included only when the import
    // produced one.
    val opened = AcpReplayOpener.openInEditor(project, pathKey, imported.threadId, imported.title)
    return AcpSessionImportResultDto(
      opened = opened,
      threadId = imported.threadId,
      navigationContext = imported.navigationContext?.let { AcpImportedSessionNavigationContextDto(it.originalProjectPathPrefix) },
    )
  }

  /**
   * The path is first resolved through the store before it is described, as it is in the other
   * recording readers.
   */
  override suspend fun describeRecording(path: String): AcpRecordingDto =
    AcpRecordingStore.describe(AcpRecordingStore.resolveRecordingPath(Path.of(path))).toDto()

  /**
   * Returns at most limit entries starting at offset, each converted to a DTO.
   */
  override suspend fun readRecordingPage(path: String, offset: Int, limit: Int): List<AcpTransportEntryDto> =
    AcpRecordingStore.readPage(AcpRecordingStore.resolveRecordingPath(Path.of(path)), offset, limit).map { it.toDto() }

  /**
   * Opens a streaming iterator instead of reading the whole file. The finally block closes it
   * whether paging returns or throws.
   */
  override suspend fun parseRecordingSteps(path: String, offset: Int, limit: Int): List<AcpReplayStepDto> {
    val entries = AcpRecordingStore.entryIterator(AcpRecordingStore.resolveRecordingPath(Path.of(path)))
    try {
      return parseReplayStepPage(entries, offset, limit)
    }
    finally {
      (entries as AutoCloseable).close()
    }
  }

  /**
   * Frontends collect screenshot requests here. Each answer comes back through submitScreenshot,
   * matched by its request id.
   */
  override fun screenshotRequests(): Flow<AcpDebugScreenshotRequestDto> = acpDebugScreenshotBroker.requests()

  override suspend fun submitScreenshot(requestId: String, result: ScreenshotResult) {
    acpDebugScreenshotBroker.submit(requestId, result)
  }

  override suspend fun prepareReplay(
    frameProject: ProjectId,
    projectPath: String,
    path: String,
    excludedSequences: Set<Long>,
    salt: String?,
  ): AcpReplayProgressDto {
    // Throws when the frame project is gone. The projectPath argument, not the frame project,
    // selects the session log that the replay writes to.
    val project = resolve(frameProject) ?: error("no frame project for replay")
    val pathKey = SessionLogPathKey.ofProjectDirectory(projectPath)
    val resolved = AcpRecordingStore.resolveRecordingPath(Path.of(path))
    // Drops excluded sequences before converting entries for replay, so skipped messages never
    // become steps.
    val kept = AcpRecordingStore.read(resolved).entries
      .filterNot { it.sequence in excludedSequences }
      .map { it.toReplayEntry() }
    val steps = AcpReplayDriver.parseSteps(kept, magicWords = null)
    // Fails with the platform's service-not-found error if the project has no replay scope
    // service. The service's coroutine scope runs the driver's RPC work.
    val scope = project.getService(AcpReplayScopeService::class.java)
      ?: throw serviceNotFoundError(project, AcpReplayScopeService::class.java)
    val session = AcpReplayDriver(
      rpcScope = scope.coroutineScope,
      sessionLogPathKey = pathKey,
      frontendClientId = null,
    ).prepareSteps(steps, scope, salt)
    // The session is started before it is stored, so any holder in the map belongs to a started
    // session.
    session.ensureStarted()
    val holder = ReplayHolder(project, pathKey, session)
    // A second prepare that yields the same thread id replaces the earlier holder. The
    // two-argument remove in the callback removes only this exact holder, so disposing an old
    // session cannot evict a newer one under the same id.
    replays[session.threadId] = holder
    // Drop the holder once the session is disposed.
    Disposer.register(session) { replays.remove(session.threadId, holder) }
    return session.toProgress()
  }

  /**
   * An unknown id throws with that id in the message. The returned progress reflects the state
   * right after play was requested.
   */
  override suspend fun playReplay(sessionId: String, speed: AcpReplaySpeedDto): AcpReplayProgressDto {
    val session = replays[sessionId]?.session ?: error("no replay session: $sessionId")
    session.play(speed.toReplaySpeed())
    return session.toProgress()
  }

  override suspend fun pauseReplay(sessionId: String): AcpReplayProgressDto {
    val session = replays[sessionId]?.session ?: error("no replay session: $sessionId")
    // Waits until the pause takes effect, so the cursor in the returned progress is settled.
    session.pauseAndJoin()
    return session.toProgress()
  }

  override suspend fun stepReplay(sessionId: String): AcpReplayProgressDto {
    val session = replays[sessionId]?.session ?: error("no replay session: $sessionId")
    // Advances one step and then reports the resulting progress.
    session.step()
    return session.toProgress()
  }

  /**
   * Unlike play, pause and step, an unknown id yields false instead of throwing. The chat opens in
   * the frame project stored by prepareReplay.
   */
  override suspend fun openReplayChat(sessionId: String): Boolean {
    val holder = replays[sessionId] ?: return false
    return AcpReplayOpener.openInEditor(holder.frameProject, holder.pathKey, holder.session)
  }

  override suspend fun disposeReplay(sessionId: String) {
    // Removing first means the Disposer callback finds no holder left to remove. An unknown id
    // does nothing.
    replays.remove(sessionId)?.let { Disposer.dispose(it.session) }
  }

  override suspend fun writeDebugBundle(
    projectId: ProjectId,
    projectPath: String,
    threadId: String?,
    uiDumpText: String?,
    screenshotPng: Blob?,
    frontendLifecycleDiagnostics: String?,
  ): String {
    // Throws when the project is gone. The screenshot blob is passed as bytes or null, and the
    // bundle's path is returned as a string.
    val project = resolve(projectId) ?: error("no project for debug bundle")
    return writeAcpDebugBundle(
      project = project,
      projectPath = projectPath,
      threadId = threadId,
      uiDumpText = uiDumpText,
      screenshotPng = screenshotPng?.bytes,
      frontendLifecycleDiagnostics = frontendLifecycleDiagnostics,
    ).toString()
  }

  /**
   * Yields null when no open project matches the id. The callers decide whether that becomes a
   * fallback or an exception.
   */
  private fun resolve(projectId: ProjectId): Project? = projectId.findProjectOrNull()

  /**
   * Both sessionId and threadId carry the thread id, because the replay map is keyed by it.
   * hasNext is evaluated when this is called.
   */
  private fun AcpReplaySession.toProgress(): AcpReplayProgressDto = AcpReplayProgressDto(
    sessionId = threadId,
    threadId = threadId,
    cursor = cursor,
    stepCount = stepCount,
    hasNext = hasNext(),
  )
}
