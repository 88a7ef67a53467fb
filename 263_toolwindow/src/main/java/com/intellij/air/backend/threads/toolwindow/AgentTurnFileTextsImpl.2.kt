/*
 * Resolves the text of one reported file as it stood before and right after an agent turn, using
 * the turn's diff report. Both public functions go through loadTurnItem, which reads the report
 * manifest and then the file's diff item at that manifest's generation. A loaded item's diff sides
 * are mapped to AgentTurnFileText or AgentTurnAfterText. Every unavailable case is logged at info
 * level and becomes Missing, while a stale read becomes Failed carrying STALE.
 */
package com.intellij.air.backend.threads.toolwindow

import com.intellij.air.backend.session.runtime.service.AgentTurnAfterText
import com.intellij.air.backend.session.runtime.service.AgentTurnFileText
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.session.AgentSessionFileChangeKind
import com.intellij.air.shared.session.events.sessionWorkspaceIdFromBackendPath
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffCurrentContentDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemLoadResultDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffSideContentDto
import com.intellij.air.shared.threads.model.AgentSessionChangedFilesKey
import com.intellij.air.shared.threads.model.AgentSessionTurnReportId
import com.intellij.openapi.diagnostic.logger

private val LOG = logger<AgentTurnFileTextsImpl>()

/**
 * Reason given in Failed when the loader reports the item as Stale, so callers can tell a changing
 * turn from an absent text.
 */
private const val STALE = "the turn changed while it was read"

/**
 * Reason logged when the loaded diff neither has turn regions nor marks its current content as the
 * one after the turn.
 */
private const val NO_TEXT_AFTER_TURN = "Local History holds no text at a label of the turn, and the turn has no diff"

/** The text of [reportPath] before the turn [reportId] of [session] changed it. */
suspend fun textBeforeTurn(
  loader: AgentSessionTurnDiffLoader,
  session: LocalSessionIdentity,
  reportId: String,
  reportPath: String
): AgentTurnFileText {
  val item = loadTurnItem(loader, session, reportId, reportPath)
  // Only Loaded continues; Unavailable is logged and yields Missing, and the only other case,
  // Stale, yields Failed.
  if (item !is TurnItem.Loaded) {
    return when (item) {
      is TurnItem.Unavailable -> undoUnavailable(reportId, reportPath, item.why)
      else -> AgentTurnFileText.Failed(STALE)
    }
  }
  val text = when (val before = item.content.before) {
    is AgentSessionDiffSideContentDto.Text -> before.text
    // An Empty before side counts as an empty text, so a file the turn created gives "" rather
    // than Missing.
    AgentSessionDiffSideContentDto.Empty -> ""
    is AgentSessionDiffSideContentDto.Unsupported ->
      return undoUnavailable(reportId, reportPath, "the before side is unsupported: ${before.reason}")
  }
  val content = item.content
  // A deleted file, or a diff with no turn regions, returns the whole before text as Found;
  // otherwise the same text is wrapped as ChangedRegions, even when the file was only partly
  // changed.
  return if (content.turnRegions == null || item.deleted) AgentTurnFileText.Found(text)
  else AgentTurnFileText.ChangedRegions(text)
}

/**
 * The text of a file in the workspace of [session] right after the turn [reportId] at
 * [reportPath] refers to changed it.
 */
suspend fun textAfterTurn(
  loader: AgentSessionTurnDiffLoader,
  session: LocalSessionIdentity,
  reportId: String,
  reportPath: String
): AgentTurnAfterText {
  val item = loadTurnItem(loader, session, reportId, reportPath)
  if (item !is TurnItem.Loaded) {
    return when (item) {
      is TurnItem.Unavailable -> afterTurnUnavailable(reportId, reportPath, item.why)
      else -> AgentTurnAfterText.Failed(STALE)
    }
  }
  val content = item.content
  val text = when (val current = content.current) {
    is AgentSessionDiffCurrentContentDto.Text -> current.text
    AgentSessionDiffCurrentContentDto.Empty -> ""
    // The live file stands for the text after the turn only when the current content is the one after the turn.
    is AgentSessionDiffCurrentContentDto.LiveFile -> return when {
      content.currentIsAfterTurn -> AgentTurnAfterText.Current
      else -> afterTurnUnavailable(reportId, reportPath, NO_TEXT_AFTER_TURN)
    }
    is AgentSessionDiffCurrentContentDto.Unsupported ->
      return afterTurnUnavailable(reportId, reportPath, "the tab reads no file of the workspace at this path: ${current.reason}")
  }
  // Turn regions are checked first, so a content that has regions and is also current after the
  // turn yields ChangedRegions, not AtTurnEnd.
  return when {
    content.turnRegions != null -> AgentTurnAfterText.ChangedRegions(text)
    content.currentIsAfterTurn -> AgentTurnAfterText.AtTurnEnd(text)
    else -> afterTurnUnavailable(reportId, reportPath, NO_TEXT_AFTER_TURN)
  }
}

private suspend fun loadTurnItem(
  loader: AgentSessionTurnDiffLoader,
  session: LocalSessionIdentity,
  reportId: String,
  reportPath: String
): TurnItem {
  // The key joins the workspace id derived from the session's project directory with the session
  // itself; both loader calls below use it.
  val sessionKey = AgentSessionChangedFilesKey(sessionWorkspaceIdFromBackendPath(session.projectDirectory), session)
  val reportIdValue = AgentSessionTurnReportId(reportId)
  val manifest = loader.loadManifest(sessionKey, reportIdValue, null)
                 ?: return TurnItem.Unavailable("the session has no runtime binding or no such report")
  // True only when the manifest lists this exact path with kind DELETED; a path missing from the
  // manifest gives false.
  val deleted = manifest.items.firstOrNull { it.id.filePath == reportPath }?.kind == AgentSessionFileChangeKind.DELETED
  // The item is read at the manifest's generation, so the loader can answer Stale instead of
  // mixing two states of the report.
  return when (val result = loader.loadItem(sessionKey, reportIdValue, manifest.generation, reportPath)) {
    is AgentSessionDiffItemLoadResultDto.Loaded -> TurnItem.Loaded(result.content, deleted)
    AgentSessionDiffItemLoadResultDto.ItemUnavailable -> TurnItem.Unavailable("the report has no such item")
    AgentSessionDiffItemLoadResultDto.Stale -> TurnItem.Stale
  }
}

/**
 * The reason appears only in the log; the caller receives a bare Missing with no reason attached.
 */
private fun undoUnavailable(reportId: String, reportPath: String, why: String): AgentTurnFileText.Missing {
  LOG.info("No text of $reportPath before the turn report $reportId: $why")
  return AgentTurnFileText.Missing
}

private fun afterTurnUnavailable(reportId: String, reportPath: String, why: String): AgentTurnAfterText.Missing {
  LOG.info("No text of $reportPath after the turn report $reportId: $why")
  return AgentTurnAfterText.Missing
}
