/*
 * Turns imported session logs and recorded transport entries into the DTOs and registrations that
 * the debug backend needs. A session log is imported on the IO dispatcher, and its session
 * identity is then registered under the given path key. Raw transport entries are converted to
 * replay entries, parsed into replay steps, and returned one page at a time as step DTOs. The
 * remaining helpers map replay speeds, build a "project unavailable" result, and file imported
 * threads into a named folder under the replay agent's provider and launch-target keys.
 */
package com.intellij.air.acp.debug

import com.intellij.air.acp.replay.ACP_REPLAY_AGENT_ID
import com.intellij.air.acp.replay.ACP_REPLAY_LAUNCH_TARGET_ID
import com.intellij.air.acp.replay.AcpReplayDriver
import com.intellij.air.acp.replay.ReplaySpeed
import com.intellij.air.acp.replay.ReplayStep
import com.intellij.air.acp.runtime.diagnostic.AcpTransportEntry
import com.intellij.air.acp.shared.AcpAgentDiagnosticsOperationResultDto
import com.intellij.air.acp.shared.AcpAgentDiagnosticsOperationStatusDto
import com.intellij.air.acp.shared.AcpRecordingDto
import com.intellij.air.acp.shared.AcpRecordingMetadataDto
import com.intellij.air.acp.shared.AcpReplaySpeedDto
import com.intellij.air.acp.shared.AcpReplayStepDto
import com.intellij.air.acp.shared.AcpReplayStepKind
import com.intellij.air.acp.shared.AcpTransportDirection
import com.intellij.air.acp.shared.AcpTransportEntryDto
import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.PersistentSessionEventStore
import com.intellij.air.backend.session.sessionFolders.AgentSessionFolderService
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.openapi.diagnostic.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible

private val LOG = Logger.getInstance(AcpDebugBackendApiImpl::class.java)

suspend fun importAndRegisterSessionLog(
  fileName: String,
  content: ByteArray,
  sourcePath: String,
  pathKey: String,
  store: PersistentSessionEventStore,
  sessionIdentityRegistry: SessionIdentityRegistryService,
): ImportedAcpSession {
  // The import runs interruptibly on Dispatchers.IO, so cancelling the coroutine can interrupt a
  // blocking import.
  val imported = runInterruptible(Dispatchers.IO) {
    AcpSessionLogImporter.importLog(fileName, content, sourcePath, store)
  }
  // Registration has to follow the import because the thread id only exists on the imported
  // result.
  sessionIdentityRegistry.ensureRegistered(SessionRef(pathKey, imported.threadId).localIdentity)
  return imported
}

fun parseReplayStepPage(
  entries: Iterator<AcpTransportEntry>,
  offset: Int,
  limit: Int,
): List<AcpReplayStepDto> {
  // A zero or negative limit returns an empty list without reading any entry from the iterator.
  if (limit <= 0) return emptyList()
  val replayEntries = entries.asSequence().map { it.toReplayEntry() }.iterator()
  // A negative offset is clamped to 0; for example, offset 10 with limit 5 yields steps 10 to 14,
  // or fewer if the log runs out.
  return AcpReplayDriver.parseStepIterator(replayEntries, null)
    .asSequence()
    .drop(offset.coerceAtLeast(0))
    .take(limit)
    .map { step -> step.toDto() }
    .toList()
}

// The runtime direction enum is mapped to the shared one by its name.
private fun AcpTransportEntry.sharedDirection(): AcpTransportDirection =
  if (direction.name == "OUT") AcpTransportDirection.OUT else AcpTransportDirection.IN

/**
 * The timestamp is flattened to epoch milliseconds, while the replay entry below keeps the
 * original timestamp.
 */
private fun AcpTransportEntry.toDto(): AcpTransportEntryDto = AcpTransportEntryDto(
  timestampMillis = timestamp.toEpochMilliseconds(),
  direction = sharedDirection(),
  procId = procId,
  threadId = threadId,
  line = line,
  sequence = sequence,
)

internal fun AcpTransportEntry.toReplayEntry(): com.intellij.air.acp.replay.AcpTransportEntry =
  com.intellij.air.acp.replay.AcpTransportEntry(
    timestamp = timestamp,
    direction = sharedDirection(),
    procId = procId,
    threadId = threadId,
    line = line,
    sequence = sequence,
  )

/**
 * The file name is the path's last segment, and a missing metadata block stays null in the DTO.
 */
private fun AcpRecording.toDto(): AcpRecordingDto =
  AcpRecordingDto(
    pathText = path.toString(),
    fileName = path.fileName.toString(),
    metadata = metadata?.let { metadata ->
      AcpRecordingMetadataDto(
        version = metadata.version,
        ideBuild = metadata.ideBuild,
        timeText = metadata.time,
        threadId = metadata.threadId,
        registry = metadata.registry,
      )
    },
    entryCount = entryCount,
    sizeBytes = sizeBytes,
  )

private fun ReplayStep.toDto(): AcpReplayStepDto {
  // Interactions and permission requests have no kind of their own and are reported as UPDATE.
  val kind = when (this) {
    is ReplayStep.UserPrompt -> AcpReplayStepKind.USER_PROMPT
    is ReplayStep.PromptFinished -> AcpReplayStepKind.PROMPT_FINISHED
    is ReplayStep.Update,
    is ReplayStep.Interaction,
    is ReplayStep.PermissionRequest,
    -> AcpReplayStepKind.UPDATE
  }
  // A user prompt is summarised by the class names of its content blocks joined with spaces, cut
  // to 200 characters.
  val summary = when (this) {
    is ReplayStep.Update -> update.javaClass.simpleName
    is ReplayStep.UserPrompt -> content.joinToString(" ") { it.javaClass.simpleName }.take(200)
    is ReplayStep.Interaction -> type.name
    is ReplayStep.PermissionRequest -> "permission request"
    is ReplayStep.PromptFinished -> "turn finished"
  }
  // The step's sequence comes from the transport entry it was parsed from, so a step can be
  // matched back to its entry.
  return AcpReplayStepDto(kind = kind, summary = summary, sequence = source.sequence)
}

/**
 * Each DTO speed maps one-to-one onto the replay speed of the same name.
 */
internal fun AcpReplaySpeedDto.toReplaySpeed(): ReplaySpeed = when (this) {
  AcpReplaySpeedDto.X1 -> ReplaySpeed.X1
  AcpReplaySpeedDto.X2 -> ReplaySpeed.X2
  AcpReplaySpeedDto.X4 -> ReplaySpeed.X4
  AcpReplaySpeedDto.INSTANT -> ReplaySpeed.INSTANT
}

/**
 * Returns NOT_APPLICABLE with a fixed message rather than reporting a failure.
 */
internal fun unavailableProjectResult(): AcpAgentDiagnosticsOperationResultDto =
  AcpAgentDiagnosticsOperationResultDto(
    status = AcpAgentDiagnosticsOperationStatusDto.NOT_APPLICABLE,
    message = "Project is unavailable",
  )

fun assignImportedSessionFolder(
  folderService: AgentSessionFolderService,
  workspaceId: SessionWorkspaceId,
  threadId: String,
  folderName: String,
) {
  // The first existing folder whose name matches is reused; otherwise one is created, and a null
  // from createFolder throws IllegalStateException.
  val folder = folderService.listFolders(workspaceId).firstOrNull { it.name == folderName }
    ?: folderService.createFolder(workspaceId, folderName)
    ?: error("Failed to create the imported session folder for ${workspaceId.value}")
  // A false return from assignThread throws IllegalStateException naming both the thread and the
  // folder id.
  check(
    folderService.assignThread(
      workspaceId = workspaceId,
      providerKey = ACP_REPLAY_AGENT_ID,
      launchTargetKey = ACP_REPLAY_LAUNCH_TARGET_ID,
      threadId = threadId,
      folderId = folder.id,
    ),
  ) {
    "Failed to assign imported session $threadId to folder ${folder.id}"
  }
}
