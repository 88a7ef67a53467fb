package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.runtime.service.AgentTurnAfterText
import com.intellij.air.backend.session.runtime.service.AgentTurnFileText
import com.intellij.air.backend.session.runtime.service.AgentTurnFileTexts
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.core.models.SessionTurnFileChanges
import com.intellij.openapi.progress.runBlockingMaybeCancellable

/**
 * Reads the `before` and `after` sides of the files a turn changeset of a served session lists.
 * A content the changeset does not list is denied.
 */
class AirAhpTurnContentReader(
    private val sessions: AirAhpHostSessions,
    private val catalog: AirAhpSessionCatalog,
    private val projectionOf: (SessionRef) -> SessionProjection,
    private val texts: () -> AgentTurnFileTexts = AgentTurnFileTexts::getInstance,
) : AirAhpResourceReader {

  override fun read(uri: String, access: AirAhpResourceAccess): AirAhpResourceRead? {
    // A URI that is no turn content gets `null`, not a denial.
    val content = AirAhpTurnChangesets.contentOf(uri) ?: return null
    val ref = catalog.resolve(content.sessionUuid)
        ?: return AirAhpResourceRead.Denied(NOT_LISTED, detail = "no served session ${content.sessionUuid}")
    // The turn is looked up in the session's projection at the time of this read.
    val turn = AirAhpTurnChangesets.currentOf(ref, content.turnId, catalog, projectionOf(ref))
        ?: return AirAhpResourceRead.Denied(
          NOT_LISTED,
          detail = "the root chat of the session has no turn ${content.turnId}",
        )
    // Matches the exact URI of the requested side, so a `before` URI never matches a file's
    // `after` side. The match's id is the file URI that `readFileNow` reads.
    val listed = turn.state.files.firstOrNull { content.side.of(it.edit)?.content?.uri == uri }
        ?: return AirAhpResourceRead.Denied(
          NOT_LISTED,
          detail = "not listed, the turn lists ${listingOf(turn)}",
        )
    // A changeset that lists this URI must carry a report. If it does not, this throws
    // `IllegalStateException` instead of returning a denial.
    val report = checkNotNull(turn.source.report) {
      "the turn ${content.turnId} lists $uri without a report"
    }
    return when (content.side) {
      AirAhpTurnChangesets.Side.BEFORE -> readBefore(ref, content, report)
      AirAhpTurnChangesets.Side.AFTER -> readAfter(ref, content, report, listed.id)
    }
  }

  private fun readBefore(
    ref: SessionRef,
    content: AirAhpTurnChangesets.Content,
    report: SessionTurnFileChanges,
  ): AirAhpResourceRead {
    // `content.index` is an index into `report.paths`; an index outside it throws.
    val path = report.paths[content.index]
    val name = nameOf(path)
    val read = "the index ${content.index} is $path of the report ${report.id}"
    // Blocks the calling thread until the lookup returns; cancelling the surrounding progress ends
    // the wait.
    return when (val found = runBlockingMaybeCancellable { texts().textBeforeTurn(ref.localIdentity, report.id, path) }) {
      is AgentTurnFileText.Found -> wholeTextRead(name, found.text)
      is AgentTurnFileText.ChangedRegions -> changedRegionsRead(report, name, found.text, read)
      AgentTurnFileText.Missing -> missingRead(report, "Neither Local History nor a diff holds a text of $name before the turn", read)
      is AgentTurnFileText.Failed -> AirAhpResourceRead.Failed(found.reason, read)
    }
  }

  private fun readAfter(
    ref: SessionRef,
    content: AirAhpTurnChangesets.Content,
    report: SessionTurnFileChanges,
    fileUri: String,
  ): AirAhpResourceRead {
    val path = report.paths[content.index]
    val name = nameOf(path)
    val read = "the index ${content.index} is $path of the report ${report.id}"
    return when (val found = runBlockingMaybeCancellable { texts().textAfterTurn(ref.localIdentity, report.id, path) }) {
      is AgentTurnAfterText.AtTurnEnd -> wholeTextRead(name, found.text) // the exact text at the end of the turn
      // `Current` is answered from the file on the host now, not from a stored text.
      AgentTurnAfterText.Current -> readFileNow(fileUri, name)
      is AgentTurnAfterText.ChangedRegions -> changedRegionsRead(report, name, found.text, read)
      AgentTurnAfterText.Missing -> missingRead(report, "Neither Local History nor a diff holds a text of $name after the turn", read)
      is AgentTurnAfterText.Failed -> AirAhpResourceRead.Failed(found.reason, read)
    }
  }

  /** The file as it is on the host now. */
  private fun readFileNow(fileUri: String, name: String): AirAhpResourceRead {
    val path = checkNotNull(AirAhpFileUris.pathOf(fileUri)) {
      "the turn names a file by $fileUri, which is no path"
    }
    // Uses the same 12484608-byte cap as `wholeTextRead`, so both kinds of answer share one
    // ceiling.
    return projectFileRead(sessions.readHostFile(path, maxBytes = 12484608, loadedOnly = false), name)
  }

  /**
   * A text missing from a report whose turn end is not recorded yet is a failed read, not a missing one.
   */
  private fun missingRead(report: SessionTurnFileChanges, message: String, read: String): AirAhpResourceRead =
    if (report.lineStatsPending) AirAhpResourceRead.Failed(END_NOT_RECORDED, read)
    else AirAhpResourceRead.NotFound(message, read)

  /** A text reconstructed from changed regions, under the same rule as [missingRead]. */
  private fun changedRegionsRead(report: SessionTurnFileChanges, name: String, text: String, read: String): AirAhpResourceRead =
    if (report.lineStatsPending) AirAhpResourceRead.Failed(END_NOT_RECORDED, read)
    else wholeTextRead(name, text)

  /**
   * A trailing slash is dropped first, e.g. "src/app/Main.kt/" gives "Main.kt". A path without a
   * slash is its own name.
   */
  private fun nameOf(path: String): String = path.trimEnd('/').substringAfterLast('/')

  private companion object {
    const val NOT_LISTED: String = "No turn changeset of a served session lists this content"

    const val END_NOT_RECORDED: String = "the end of the turn is not recorded yet"
  }
}

/** The report of a turn and up to three of the content URIs its changeset lists. */
private fun listingOf(turn: AirAhpTurnChangesets.Current): String {
  val report = turn.source.report ?: return "no report"
  val uris = turn.state.files.flatMap { file ->
    listOfNotNull(file.edit.before?.content?.uri, file.edit.after?.content?.uri)
  }
  // `uris.size` counts every side, while `limit = 3` shows three, e.g. five sides print as "5
  // sides (u1, u2, u3, ...)".
  return "the report ${report.id} with ${uris.size} sides ${uris.joinToString(prefix = "(", postfix = ")", limit = 3)}"
}

/**
 * [text] as a whole-content read, or [AirAhpResourceRead.TooLarge] when its UTF-8 bytes exceed what one answer of the host carries.
 */
internal fun wholeTextRead(name: String, text: String): AirAhpResourceRead {
  val bytes = text.toByteArray()
  // `toByteArray()` encodes UTF-8 by default, so the limit counts encoded bytes, not characters.
  return if (bytes.size.toLong() <= 12484608L) {
    AirAhpResourceRead.Bytes(bytes, mimeType = "text/plain")
  } else {
    AirAhpResourceRead.TooLarge(
      "$name is larger than the 12484608 bytes one answer of this host carries",
    )
  }
}
