package com.intellij.air.backend.mobile.ahp

import com.intellij.air.shared.session.core.models.SessionApprovalStatus
import com.intellij.air.shared.session.core.models.SessionFileDiff
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.core.models.SessionTranscriptEntry
import com.intellij.air.shared.session.diff.SessionFilePatchContent
import com.microsoft.agenthostprotocol.generated.ContentRef
import com.microsoft.agenthostprotocol.generated.FileEdit
import com.microsoft.agenthostprotocol.generated.FileEditCollection
import com.microsoft.agenthostprotocol.generated.FileEditDiffStats
import com.microsoft.agenthostprotocol.generated.FileEditSide
import java.security.MessageDigest

/**
 * The file edits AHP attaches to tool calls: a tool call's pending approval carries one [FileEdit]
 * per changed file, whose before/after texts are served on demand as content reads.
 *
 * [pendingOf] rebuilds the collection from the session's recorded [SessionFileDiff] rows of the
 * tool call at the moment the approval exists.
 *
 * A side's content URI is `ahp-session:/<session>/content/tool/<diff-id>/<text-hash>/<side>`, so its
 * identity follows the side's content rather than its position in the transcript.
 */
object AirAhpToolEdits {
  /** The path segment that marks a tool-edit content URI. */
  private const val CONTENT_PATH = "/content/tool/"

  /** A content URI as addressed, destructured. */
  class Content(
    val sessionUuid: String,
    val diffId: String,
    val hash: String,
    val side: AirAhpTurnChangesets.Side,
  )

  /**
   * The edit collection for a tool call awaiting approval (null while nothing is pending or no row
   * renders as an edit). Every diff row of the call is part of the one approval.
   */
  fun pendingOf(sessionUuid: String, carrier: SessionFileDiff, transcript: List<SessionTranscriptEntry>): FileEditCollection? {
    val approval = carrier.approval ?: return null
    /**
     * Only a still-requested approval yields edits; an approved or denied one returns null.
     */
    if (approval.status != SessionApprovalStatus.Requested) return null
    val toolCallId = approval.toolCallId
    val siblings = transcript
      .filterIsInstance<SessionFileDiff>()
      .filter { toolCallIdOf(it) == toolCallId }
      .map { sibling -> if (sibling.id == carrier.id) carrier else sibling }
    // The incoming carrier is authoritative for its own row.
    val rows = if (siblings.any { it.id == carrier.id }) siblings else listOf(carrier) + siblings
    /**
     * Rows without a path or content are dropped, and a call whose rows all drop yields null
     * rather than an empty collection.
     */
    val edits = rows.mapNotNull { row -> editOf(sessionUuid, row) }
    if (edits.isEmpty()) return null
    return FileEditCollection(edits)
  }

  /** The tool call a diff row belongs to: its own id, else its approval's. */
  private fun toolCallIdOf(diff: SessionFileDiff): String? =
    diff.toolCallId ?: diff.approval?.toolCallId

  /** The edit one diff row renders as, or null when the row has no path or no content. */
  fun editOf(sessionUuid: String, diff: SessionFileDiff): FileEdit? {
    val path = diff.path?.takeIf(String::isNotBlank) ?: return null
    val content = diff.content ?: return null
    val uri = AirAhpFileUris.uriOf(path)
    // Row-level stats win when either count is set; otherwise the patch content's own counts
    // apply.
    val statistics = diff.diffStats?.takeIf { it.added != null || it.removed != null }
      ?: content.statistics
    return FileEdit(
      before = sideOf(content, sessionUuid, diff, uri, AirAhpTurnChangesets.Side.BEFORE),
      after = sideOf(content, sessionUuid, diff, uri, AirAhpTurnChangesets.Side.AFTER),
      diffStats = FileEditDiffStats(added = statistics.added?.toLong(), removed = statistics.removed?.toLong()),
    )
  }

  /** Resolve a content URI to its session, diff id, hash and side; null when it isn't a tool-edit content URI. */
  fun contentOf(uri: String): Content? {
    val (sessionUuid, rest) = AirAhpTurnChangesets.sessionContentOf(uri, CONTENT_PATH, 3) ?: return null
    // The diff id was percent-encoded by encodeComponent in contentUriOf; an empty decoded id is
    // rejected.
    val diffId = AirAhpFileLinks.decodeComponent(rest[0])?.takeIf(String::isNotEmpty) ?: return null
    // Only the exact form hashOf emits passes: 16 lowercase hex digits.
    val hash = rest[1].takeIf { it.length == HASH_LENGTH && it.all(HEX::contains) } ?: return null
    val side = AirAhpTurnChangesets.Side.entries.find { it.segment == rest[2] } ?: return null
    return Content(sessionUuid, diffId, hash, side)
  }

  /** What a content URI resolves to against the projection the serving session has loaded. */
  sealed interface Found {
    /** Nothing in this session carries the diff it names: stale, or cross-session. */
    data object NoDiff : Found

    /**
     * The diff exists but none of its rows has a side whose text matches the hash: the client's
     * snapshot is stale, so it should refetch and reconcile.
     */
    data object Changed : Found

    class Text(val text: String, val name: String) : Found
  }

  /**
   * The side's text, addressed by the content's diff id and hash, searched in the session's
   * transcript and its subagents' transcripts; a hash mismatch is [Found.Changed].
   */
  fun textOf(
    projection: SessionProjection,
    content: Content,
  ): Found {
    // Subagent transcripts are searched too, so a diff recorded by a subagent still resolves
    // through the parent session.
    val siblings = (sequenceOf(projection.transcript) + projection.subagents.values.asSequence().map { it.projection.transcript })
      .flatten()
      .filterIsInstance<SessionFileDiff>()
      .filter { it.id == content.diffId }
      .toList()
    // No row with this id gives NoDiff; rows that exist but match nothing give Changed.
    if (siblings.isEmpty()) return Found.NoDiff
    for (sibling in siblings) {
      // A row without content, or without the requested side, is skipped rather than counted as a
      // mismatch.
      val diffContent = sibling.content ?: continue
      val text = textOf(content.side, diffContent) ?: continue
      if (hashOf(text) == content.hash) {
        // The name is the last path segment after trailing slashes are trimmed: "src/app/" gives
        // "app", and a null path gives "".
        return Found.Text(text, (sibling.path ?: "").trimEnd('/').substringAfterLast('/'))
      }
    }
    return Found.Changed
  }

  /**
   * A content URI's identity is the diff id plus a fingerprint of one side's text, so it stays
   * stable while that text does.
   */
  private fun contentUriOf(sessionUuid: String, diffId: String, text: String, side: AirAhpTurnChangesets.Side): String {
    // The diff id is encoded so a "/" inside it cannot add a path segment and break the
    // three-segment split in contentOf.
    val segments = AirAhpFileLinks.encodeComponent(diffId) + "/" + hashOf(text) + "/" + side.segment
    return "ahp-session:/$sessionUuid/content/tool/$segments"
  }

  /** A fixed-width hex fingerprint of the text — a cache identity, not a security boundary. */
  private fun hashOf(text: String): String =
    MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8)).take(8)
      .joinToString("") { byte -> "%02x".format(byte) }

  private fun sideOf(
    content: SessionFilePatchContent,
    sessionUuid: String,
    diff: SessionFileDiff,
    uri: String,
    side: AirAhpTurnChangesets.Side,
  ): FileEditSide? {
    val text = textOf(side, content) ?: return null
    val ref = ContentRef(
      uri = contentUriOf(sessionUuid, diff.id, text, side),
      sizeBytes = text.toByteArray(Charsets.UTF_8).size.toLong(),
      contentType = CONTENT_TYPE,
    )
    return FileEditSide(uri = uri, content = ref)
  }

  private fun textOf(side: AirAhpTurnChangesets.Side, content: SessionFilePatchContent): String? =
    when (side) {
      // A creation has no before side and a deletion no after side, so FileEdit gets null there.
      AirAhpTurnChangesets.Side.BEFORE -> if (content.isCreation) null else content.beforeChangeText
      AirAhpTurnChangesets.Side.AFTER -> if (content.isDeletion) null else content.afterChangeText
    }

  const val CONTENT_TYPE = "text/plain; charset=utf-8"

  /**
   * Eight SHA-256 bytes at two hex digits each.
   */
  private const val HASH_LENGTH = 16

  private const val HEX = "0123456789abcdef"
}
