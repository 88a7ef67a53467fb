/*
 * Builds the last-turn diff view for files that an agent session changed. It produces a manifest
 * listing the files of one turn report, and before/current contents for each file. Both entry
 * points go through resolveMatch, which reads the session projection, picks a turn report and
 * stamps it with a generation; loadItem rejects requests whose generation no longer matches. For a
 * file, loadItem first tries text snapshots at the turn's start and end labels, then a rebuild
 * from recorded edit patches, and otherwise the patch texts captured in the report.
 */
package com.intellij.air.backend.threads.toolwindow

import com.intellij.air.backend.session.log.projection
import com.intellij.air.backend.session.runtime.service.AgentTurnLabel
import com.intellij.air.backend.session.runtime.service.AgentTurnText
import com.intellij.air.backend.session.runtime.service.FullFileDiffResolution
import com.intellij.air.backend.session.runtime.service.ResolvedFullFileDiff
import com.intellij.air.backend.session.runtime.service.resolveAgentCapturedFilePath
import com.intellij.air.backend.session.runtime.service.undoCapturedFileChange
import com.intellij.air.backend.session.runtime.service.undoFileChanges
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.session.AgentSessionFileChangeKind
import com.intellij.air.shared.session.core.SessionTurnFileChangesMatcher
import com.intellij.air.shared.session.core.models.SessionTurnFileChanges
import com.intellij.air.shared.session.diff.SessionFilePatchContent
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffCurrentContentDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemContentDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemDescriptorDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemIdDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemLoadResultDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffManifestDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffScopeDescriptorDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffSideContentDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffTurnRegionLinesDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffTurnRegionsDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffUnsupportedReason
import com.intellij.air.shared.threads.model.AgentSessionChangedFilesKey
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import com.intellij.air.shared.threads.model.AgentSessionTurnReportId
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.ide.vfs.VirtualFileId

import java.nio.file.Path

import org.jetbrains.annotations.ApiStatus

/**
 * fullFileDiffResolver turns a captured before/after patch pair into full-file texts for
 * liveBeforeContent. textAtLabel reads a file's text at a turn label, and its boolean asks for
 * checkpoint text of ignored files too. Both are constructor parameters with runtime defaults, so
 * they can be replaced.
 */
@ApiStatus.Internal
class AgentSessionTurnDiffLoader(
  private val fullFileDiffResolver: suspend (
    projectDirectory: String,
    referencePath: String,
    filePath: String,
    before: String?,
    after: String?,
  ) -> ResolvedFullFileDiff = ::resolveFullFileDiff,
  private val textAtLabel: suspend (
    AgentTurnLabel,
    file: Path,
    readCheckpointTextForIgnoredFiles: Boolean,
  ) -> AgentTurnText = createTextAtLabel(),
) {
  /**
   * Returns null when no turn report can be resolved. Each report path becomes one item in report
   * order. Only DELETED is detected here, and every other file is marked UNKNOWN. The manifest
   * offers the LastTurn scope alone.
   */
  fun loadManifest(
    sessionKey: AgentSessionChangedFilesKey,
    reportEntryId: AgentSessionTurnReportId?,
    preferredFilePath: String?,
  ): AgentSessionDiffManifestDto? {
    val resolved = resolveMatch(sessionKey, reportEntryId) ?: return null
    val items = resolved.match.report.paths.mapIndexed { index, path ->
      AgentSessionDiffItemDescriptorDto(
        id = AgentSessionDiffItemIdDto(sessionKey.path, path),
        changeKind = if (resolved.match.isDeleted(index)) AgentSessionFileChangeKind.DELETED else AgentSessionFileChangeKind.UNKNOWN,
        turnReportId = resolved.reportEntryId,
      )
    }
    // Both sides are normalized before comparing, so equivalent spellings of a path still select
    // the item. No match leaves selectedItemId null.
    val preferred = preferredFilePath
      ?.let(::normalizeAirPath)
      ?.let { normalizedPreferred ->
        items.firstOrNull { normalizeAirPath(it.id.filePath) == normalizedPreferred }
      }
    return AgentSessionDiffManifestDto(
      generation = resolved.generation,
      activeScope = AgentSessionDiffScope.LastTurn,
      availableScopes = listOf(
        AgentSessionDiffScopeDescriptorDto.Available(AgentSessionDiffScope.LastTurn),
      ),
      items = items,
      selectedItemId = preferred?.id,
      lastTurnReportId = resolved.reportEntryId,
    )
  }

  /**
   * Returns ItemUnavailable when the report or path is gone, and Stale when the generation moved
   * since the manifest. Otherwise it returns Loaded, with contents taken from turn snapshots first
   * and from captured patch texts second.
   */
  suspend fun loadItem(
    sessionKey: AgentSessionChangedFilesKey,
    reportEntryId: AgentSessionTurnReportId?,
    expectedGeneration: Long,
    filePath: String,
  ): AgentSessionDiffItemLoadResultDto {
    val resolved = resolveMatch(sessionKey, reportEntryId)
                   ?: return AgentSessionDiffItemLoadResultDto.ItemUnavailable
    // A different generation means the report behind the manifest changed, so the caller's indices
    // and paths may no longer line up.
    if (resolved.generation != expectedGeneration) return AgentSessionDiffItemLoadResultDto.Stale
    val normalizedPath = normalizeAirPath(filePath)
    // The first normalized match wins. loadedPath keeps the report's own spelling for file
    // lookups, while itemId echoes the caller's filePath.
    val index = resolved.match.report.paths.indexOfFirst { normalizeAirPath(it) == normalizedPath }
    if (index < 0) return AgentSessionDiffItemLoadResultDto.ItemUnavailable
    val loadedPath = resolved.match.report.paths[index]
    val fileChange = resolved.match.fileChanges[index]
    val itemId = AgentSessionDiffItemIdDto(sessionKey.path, filePath)
    val sessionRoot = sessionKey.localSessionIdentity.projectDirectory
    val liveCurrent = currentFile(sessionRoot, loadedPath)
    val currentContent = liveCurrent.content
    // Snapshots are skipped when the live file itself is unsupported, which sends the code into
    // the captured-text fallback below.
    val sources = if (currentContent is AgentSessionDiffCurrentContentDto.Unsupported) {
      null
    }
    else {
      turnSnapshots(resolved, sessionRoot, index)
    }
    // Missing texts are logged only for an explicitly requested report.
    if (reportEntryId != null) {
      logMissingTexts(
        snapshots = sources,
        report = resolved.match.report,
        path = loadedPath,
      )
    }
    // Fallback: sources is null or Missing, so the sides come from the patch texts stored with the
    // report.
    if (sources !is TurnSnapshots.Available) {
      val diffContent = fileChange?.content
      if (fileChange == null || diffContent == null || (
          diffContent.beforeChangeText == null && diffContent.afterChangeText == null
          )
      ) {
        // A Missing reason from turnSnapshots is kept. A null sources, from an unsupported live
        // file, reports REVISION_UNAVAILABLE.
        val unavailableReason = (sources as? TurnSnapshots.Missing)?.reason
                                ?: AgentSessionDiffUnsupportedReason.REVISION_UNAVAILABLE
        return loaded(
          id = itemId,
          filePath = filePath,
          before = AgentSessionDiffSideContentDto.Unsupported(unavailableReason),
          current = currentContent,
        )
      }
      // For an explicitly requested report, the captured after text stands in for current. The
      // recorded region lines are passed through, and a firstChangedLine of zero or below is
      // dropped.
      if (reportEntryId != null) {
        val liveFile = currentContent as? AgentSessionDiffCurrentContentDto.LiveFile
        return loaded(
          id = itemId,
          filePath = filePath,
          before = diffContent.beforeChangeText.toBeforeContent(),
          current = diffContent.afterChangeText.toCurrentContent(),
          turnRegions = AgentSessionDiffTurnRegionsDto(
            afterFileId = liveFile?.fileId,
            afterFilePath = liveCurrent.livePath,
            firstChangedLine = fileChange.diffStats?.firstChangedLine?.takeIf { it > 0 },
            regions = fileChange.regionLines.orEmpty().map { region ->
              AgentSessionDiffTurnRegionLinesDto(
                beforeStart = region.beforeStart,
                beforeCount = region.beforeCount,
                afterStart = region.afterStart,
                afterCount = region.afterCount,
              )
            },
          ),
        )
      }
      // A deletion keeps the captured before text and whatever currentFile reported as current,
      // with no rebuild.
      if (diffContent.isDeletion) {
        return loaded(
          id = itemId,
          filePath = filePath,
          before = diffContent.beforeChangeText.toBeforeContent(),
          current = currentContent,
        )
      }
      // Otherwise before is rebuilt from the live file by undoing the counted diffs. If the live
      // file is unsupported, before is unsupported too.
      return loaded(
        id = itemId,
        filePath = filePath,
        before = if (currentContent is AgentSessionDiffCurrentContentDto.Unsupported) {
          unsupportedBefore()
        }
        else {
          liveBeforeContent(
            sessionRoot = sessionRoot,
            reportPath = loadedPath,
            diffTexts = fileChange.countedDiffs.mapNotNull { it.content },
          )
        },
        current = currentContent,
      )
    }
    val afterTurn = sources.after
    val changedSinceTurn = changedSinceTurn(
      afterTurnText = afterTurn,
      liveCurrent = currentContent,
      sessionRoot = sessionRoot,
      reportPath = loadedPath,
    )
    // When the live text differs from the after-turn snapshot, the snapshot is shown as current
    // and the live content travels separately as currentSinceTurn.
    val current = if (changedSinceTurn != null) {
      afterTurn.toCurrentContent()
    }
    else {
      // Unchanged since the turn: the live content is used only when it carries a fileId,
      // otherwise the snapshot text is used.
      currentContent.takeIf { (it as? AgentSessionDiffCurrentContentDto.LiveFile)?.fileId != null } ?: afterTurn.toCurrentContent()
    }
    val afterTurnLiveFile = currentContent as? AgentSessionDiffCurrentContentDto.LiveFile
    return loaded(
      id = itemId,
      filePath = filePath,
      before = sources.before.toBeforeContent(),
      current = current,
      currentIsAfterTurn = true,
      currentSinceTurn = changedSinceTurn,
      afterTurnLiveFileId = afterTurnLiveFile?.fileId,
    )
  }

  /**
   * Wraps the chosen sides in a Loaded result. The two positional arguments are always an empty
   * list and null here.
   */
  private fun loaded(
    id: AgentSessionDiffItemIdDto,
    filePath: String,
    before: AgentSessionDiffSideContentDto,
    current: AgentSessionDiffCurrentContentDto,
    turnRegions: AgentSessionDiffTurnRegionsDto? = null,
    currentIsAfterTurn: Boolean = false,
    currentSinceTurn: AgentSessionDiffCurrentContentDto? = null,
    afterTurnLiveFileId: VirtualFileId? = null,
  ): AgentSessionDiffItemLoadResultDto =
    AgentSessionDiffItemLoadResultDto.Loaded(
      AgentSessionDiffItemContentDto(
        id = id,
        filePath = filePath,
        before = before,
        current = current,
        emptyList(),
        null,
        turnRegions = turnRegions,
        currentIsAfterTurn = currentIsAfterTurn,
        afterTurnLiveFileId = afterTurnLiveFileId,
        currentSinceTurn = currentSinceTurn,
      )
    )

  /**
   * Rebuilds the full before text from the latest patch and the ones before it. Example with
   * patches p1, p2, p3: fullFileDiffResolver resolves p3 under sessionRoot and the report path,
   * and p1 and p2 are then undone on its full before text. A resolver exception other than control
   * flow, an unavailable resolution or a failed undo each yield the unsupported before side.
   */
  private suspend fun liveBeforeContent(
    sessionRoot: String,
    reportPath: String,
    diffTexts: List<SessionFilePatchContent>,
  ): AgentSessionDiffSideContentDto {
    val latest = diffTexts.last()
    val resolved = try {
      fullFileDiffResolver(
        sessionRoot,
        reportPath,
        reportPath,
        latest.beforeChangeText,
        latest.afterChangeText,
      )
    }
    catch (cause: Exception) {
      // Control-flow exceptions such as cancellation are rethrown first, so only other failures
      // are logged and degrade to unsupported.
      rethrowControlFlowException(cause)
      LOG.warn("Cannot rebuild the before side of $reportPath", cause)
      return unsupportedBefore()
    }
    val base = (resolved.resolution as? FullFileDiffResolution.Available)?.beforeFullText
               ?: return unsupportedBefore()
    val before = undoFileChanges(
      text = base,
      patches = diffTexts.dropLast(1),
      undoChange = ::undoCapturedFileChange,
    )
                 ?: return unsupportedBefore()
    return AgentSessionDiffSideContentDto.Text(before)
  }

  /**
   * Returns Available with before/after texts, where a side may be null, or Missing with the
   * reason no snapshot could be obtained. A null return never comes from here; loadItem sets
   * sources to null only when it skips this call.
   */
  private suspend fun turnSnapshots(
    resolved: ResolvedTurnFileChangesMatch,
    sessionRoot: String,
    index: Int,
  ): TurnSnapshots? {
    val report = resolved.match.report
    // Checkpoint text for ignored files is requested at turn start only when this path has line
    // stats and is not in rebuiltStartPaths. For example, line stats present and the path absent
    // from rebuiltStartPaths gives true; the path listed there gives false.
    val hasLineStats = report.lineStats.getOrNull(index) != null
    val startedFromEmpty = report.rebuiltStartPaths.contains(report.paths[index])
    val file = resolveAgentCapturedFilePath(sessionRoot, report.paths[index])
               ?: return TurnSnapshots.Missing(AgentSessionDiffUnsupportedReason.TURN_UNAVAILABLE)
    val startId = report.turnStartLabelId
    val startedAt = report.turnStartedAt
    // Without a recorded start label and time there is no before snapshot, and no rebuild is
    // attempted.
    if (startId == null || startedAt == null) {
      return TurnSnapshots.Missing(AgentSessionDiffUnsupportedReason.TURN_START_NOT_RECORDED)
    }
    val endId = report.turnEndLabelId
    val endedAt = report.turnEndedAt
    // The end label is optional; textAfterTurn falls back to the next turn's start.
    val endLabel = if (endId != null && endedAt != null) AgentTurnLabel(endId, endedAt) else null
    val before = textAtLabel(
      AgentTurnLabel(startId, startedAt),
      file,
      hasLineStats && !startedFromEmpty,
    ).let { result ->
      when (result) {
        is AgentTurnText.Recorded -> result.text
        // Absent becomes a null before side. Unavailable tries rebuiltSnapshots and, if that
        // fails, returns Missing with the mapped reason.
        AgentTurnText.Absent -> null
        is AgentTurnText.Unavailable -> return rebuiltSnapshots(resolved, index, file, endLabel, hasLineStats)
                                            ?: TurnSnapshots.Missing(result.reason.toDiffReason())
      }
    }
    // A null from textAfterTurn means neither an end label nor a next turn start exists.
    val after = (
      textAfterTurn(file, endLabel, resolved.nextTurnStart, hasLineStats)
      ?: return TurnSnapshots.Missing(AgentSessionDiffUnsupportedReason.TURN_END_NOT_RECORDED)
    )
      .let { result ->
        when (result) {
          is AgentTurnText.Recorded -> result.text
          AgentTurnText.Absent -> null
          is AgentTurnText.Unavailable -> return TurnSnapshots.Missing(result.reason.toDiffReason())
        }
      }
    return TurnSnapshots.Available(before = before, after = after)
  }

  /**
   * Second route when the start text cannot be read. A created file gets a null before and its
   * after-turn text. An edited file needs the end label and editPatches, and its before is the end
   * text with those patches undone. Any missing piece returns null, so the caller reports the
   * original Unavailable reason.
   */
  private suspend fun rebuiltSnapshots(
    resolved: ResolvedTurnFileChangesMatch,
    index: Int,
    file: Path,
    endLabel: AgentTurnLabel?,
    readCheckpointTextForIgnoredFiles: Boolean,
  ): TurnSnapshots.Available? {
    val fileChange = resolved.match.fileChanges[index] ?: return null
    if (fileChange.createsFile) {
      return createdSnapshots(file, endLabel, resolved.nextTurnStart, readCheckpointTextForIgnoredFiles)
    }
    if (endLabel == null) return null
    val editPatches = fileChange.editPatches ?: return null
    // The text before the turn is rebuilt by undoing the recorded edits on the text at the turn end.
    val after = textAtLabel(endLabel, file, readCheckpointTextForIgnoredFiles) as? AgentTurnText.Recorded
                ?: return null
    val before = undoFileChanges(
      text = after.text,
      patches = editPatches,
    ) ?: return null
    return TurnSnapshots.Available(before = before, after = after.text)
  }

  private suspend fun createdSnapshots(
    file: Path,
    endLabel: AgentTurnLabel?,
    nextTurnStart: AgentTurnLabel?,
    readCheckpointTextForIgnoredFiles: Boolean,
  ): TurnSnapshots.Available? {
    // Only a Recorded after text counts; Absent or Unavailable makes the whole rebuild return
    // null.
    val after = textAfterTurn(file, endLabel, nextTurnStart, readCheckpointTextForIgnoredFiles) as? AgentTurnText.Recorded
                ?: return null
    return TurnSnapshots.Available(before = null, after = after.text)
  }

  private suspend fun textAfterTurn(
    file: Path,
    endLabel: AgentTurnLabel?,
    nextTurnStart: AgentTurnLabel?,
    readCheckpointTextForIgnoredFiles: Boolean,
  ): AgentTurnText? =
    // Without a recorded turn end, the start of the next turn is used instead.
    when {
      endLabel != null -> textAtLabel(endLabel, file, readCheckpointTextForIgnoredFiles)
      // The next turn's start is read without checkpoint text for ignored files, whatever the
      // caller asked.
      nextTurnStart != null -> textAtLabel(nextTurnStart, file, false)
      else -> null
    }

  /**
   * Returns the live content when the text currentText reads differs from the after-turn snapshot.
   * It returns null when they are equal or the path cannot be resolved, so an unresolvable path
   * counts as unchanged.
   */
  private suspend fun changedSinceTurn(
    afterTurnText: String?,
    liveCurrent: AgentSessionDiffCurrentContentDto,
    sessionRoot: String,
    reportPath: String,
  ): AgentSessionDiffCurrentContentDto? {
    val file = resolveAgentCapturedFilePath(sessionRoot, reportPath) ?: return null
    val liveText = currentText(file)
    return liveCurrent.takeIf { liveText != afterTurnText }
  }

  /**
   * Returns null when the session has no runtime binding, no report id can be chosen, or the id is
   * not in the transcript. A null reportEntryId selects the latest turn file-changes report.
   */
  private fun resolveMatch(
    sessionKey: AgentSessionChangedFilesKey,
    reportEntryId: AgentSessionTurnReportId?,
  ): ResolvedTurnFileChangesMatch? {
    val projection = projection(
      localSessionIdentity = sessionKey.localSessionIdentity,
      assistedReason = "turn-diff-rich-projection",
    )
    if (projection.runtimeBinding == null) return null
    val selectedReportId = reportEntryId ?: projection.latestTurnFileChangesReportId?.let(::AgentSessionTurnReportId) ?: return null
    val transcript = projection.transcript
    // indexOfLast picks the most recent entry when an id appears more than once.
    val index = transcript.indexOfLast { it is SessionTurnFileChanges && it.id == selectedReportId.value }
    if (index < 0) return null
    val match = SessionTurnFileChangesMatcher.matchAt(projection, index)
    val report = match.report
    // The next turn start is the first later file-changes entry whose start label differs from
    // this report's and has a start time. Example: this report starts at L1, and later entries
    // carry L1, then L2 with a time; L2 is chosen.
    val nextTurnStart = transcript.subList(index + 1, transcript.size)
      .mapNotNull { entry ->
        val fileChanges = entry as? SessionTurnFileChanges ?: return@mapNotNull null
        val labelId = fileChanges.turnStartLabelId?.takeIf { it != report.turnStartLabelId } ?: return@mapNotNull null
        AgentTurnLabel(labelId, fileChanges.turnStartedAt ?: return@mapNotNull null)
      }
      .firstOrNull()
    // The generation derived from the match is what loadItem compares against expectedGeneration.
    return ResolvedTurnFileChangesMatch(
      reportEntryId = selectedReportId,
      generation = generation(match),
      match = match,
      nextTurnStart = nextTurnStart,
    )
  }
}
