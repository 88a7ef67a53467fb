package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.session.AgentSessionFileChangeKind
import com.intellij.air.shared.threads.model.AgentSessionChangedFile
import com.microsoft.agenthostprotocol.generated.ActionType
import com.microsoft.agenthostprotocol.generated.ChangesSummary
import com.microsoft.agenthostprotocol.generated.Changeset
import com.microsoft.agenthostprotocol.generated.ChangesetClearedAction
import com.microsoft.agenthostprotocol.generated.ChangesetFile
import com.microsoft.agenthostprotocol.generated.ChangesetState
import com.microsoft.agenthostprotocol.generated.ChangesetStatus
import com.microsoft.agenthostprotocol.generated.ContentRef
import com.microsoft.agenthostprotocol.generated.FileEdit
import com.microsoft.agenthostprotocol.generated.FileEditDiffStats
import com.microsoft.agenthostprotocol.generated.FileEditSide
import com.microsoft.agenthostprotocol.generated.StateAction
import com.microsoft.agenthostprotocol.generated.StateActionChangesetCleared

/**
 * The keyed changesets one AHP session publishes: a single [LABEL] catalogue entry of uri
 * `ahp-changeset:/<sessionUuid>/session` when the IDE knows the session's changes and nothing otherwise.
 *
 * A file's after uri is AIR's file uri ([AirAhpFileUris]); its before link resolves through [AirAhpSessionContentReader] to the
 * IDE's pre-change text of that file. A renamed file's before side carries its previous path's uri; otherwise the before side
 * falls back to the after uri.
 */
object AirAhpSessionChangesets {
  /** The catalogue label every session changeset carries. */
  const val LABEL: String = "Session Changes"

  /** The wire kind the keyed changeset carries. */
  const val CHANGE_KIND: String = "session"

  private const val SESSION_PATH: String = "/session"
  private const val CONTENT_PATH: String = "/content/session/"
  private const val BEFORE: String = "before"

  /** The whole session's catalogue under [sessionUri]; empty when [changes] is null. */
  fun catalogueOf(sessionUri: String, changes: AirAhpSessionChanges?): List<Changeset> = listOfNotNull(
    changes?.let { Changeset(label = LABEL, uri = uriOf(sessionUuidOf(sessionUri)), kind = CHANGE_KIND) }
  )

  /** The changeset uri of the session with [sessionUuid]; the form [parse] reads back. */
  fun uriOf(sessionUuid: String): String = "ahp-changeset:/$sessionUuid$SESSION_PATH"

  /** The session uuid a changeset uri addresses, or null when [uri] is not one of ours or is malformed. */
  fun parse(uri: String): String? {
    val suffix = uri.takeIf { it.startsWith("ahp-changeset:/") }?.removePrefix("ahp-changeset:/") ?: return null
    if (!suffix.endsWith(SESSION_PATH)) return null
    suffix.removeSuffix(SESSION_PATH).let { if (it.isNotEmpty() && '/' !in it) return@parse it }
    return null
  }

  /** The changeset state of [sessionUuid]'s session built from [changes]. */
  fun stateOf(sessionUuid: String, changes: AirAhpSessionChanges): ChangesetState = ChangesetState(
    status = if (changes.computing) ChangesetStatus.COMPUTING else ChangesetStatus.READY,
    files = changes.files.map { fileOf(sessionUuid, it) },
  )

  /** The summary folded beside the live state: empty while [changes] is still computing, totals otherwise. */
  fun summaryOf(changes: AirAhpSessionChanges): ChangesSummary {
    // No counts are reported while the file list may still change.
    if (changes.computing) return ChangesSummary()
    // Totals are summed only when every file has line counts; with 3 files and 2 counted,
    // additions and deletions stay null instead of a partial sum, while fileCount is still 3.
    val counts = changes.files.mapNotNull { it.lineCounts }.takeIf { it.size == changes.files.size }
    return ChangesSummary(
      additions = counts?.sumOf { it.additions.toLong() },
      deletions = counts?.sumOf { it.deletions.toLong() },
      fileCount = changes.files.size.toLong()
    )
  }

  /** The action that settles a changeset's live state as cleared. */
  val CLEARED: StateAction = StateActionChangesetCleared(ChangesetClearedAction(type = ActionType.CHANGESET_CLEARED))

  /** The [ref]'s current changeset state, or null when the catalog holds no changes for it. */
  fun currentOf(ref: SessionRef, catalog: AirAhpSessionCatalog): ChangesetState? =
    catalog.sessionChangesOf(ref)?.let { stateOf(sessionUuidOf(catalog.uriOf(ref)), it) }

  /** The addresses an `ahp-session:` uri answers: the IDE's before text of one of its changeset files. */
  class Content(val sessionUuid: String, val path: String)

  /** The content address [uri] answers, or null when it is not a session-changes before link out of a well-formed session uri. */
  fun contentOf(uri: String): Content? {
    if (!uri.startsWith("ahp-session:/")) return null
    val suffix = uri.removePrefix("ahp-session:/")
    /**
     * Empty defaults make a uri without the content path yield an empty uuid, which the next check
     * rejects.
     */
    val sessionUuid = suffix.substringBefore(CONTENT_PATH, missingDelimiterValue = "")
    val sides = suffix.substringAfter(CONTENT_PATH, missingDelimiterValue = "").split('/')
    /**
     * The encoded path must hold no raw '/', since any extra segment makes more than two sides and
     * is rejected.
     */
    if (sessionUuid.isEmpty() || '/' in sessionUuid || sides.size != 2 || sides[1] != BEFORE) return null
    /**
     * A path that fails to decode or decodes to empty is not an address.
     */
    val path = AirAhpFileLinks.decodeComponent(sides[0])?.takeIf { it.isNotEmpty() } ?: return null
    return Content(sessionUuid, path)
  }

  private fun fileOf(sessionUuid: String, file: AgentSessionChangedFile): ChangesetFile {
    val afterUri = AirAhpFileUris.uriOf(file.path)
    val diffStats = file.lineCounts?.let { FileEditDiffStats(additions = it.additions, deletions = it.deletions) }
    // Only a renamed file's before side points at its previous path.
    val beforeUri = file.previousPath?.let(AirAhpFileUris::uriOf) ?: afterUri
    // The before link is keyed by the current path even for a renamed file, so the reader looks
    // the text up by that path.
    val beforeContent = ContentRef(uri = beforeContentUriOf(sessionUuid, file.path))
    val beforeSide = FileEditSide(uri = beforeUri, content = beforeContent)
    val afterContent = ContentRef(uri = afterUri)
    val afterSide = FileEditSide(uri = afterUri, content = afterContent)
    // Added and untracked files carry no before side and deleted files no after side.
    val edit = when (file.kind) {
      AgentSessionFileChangeKind.ADDED, AgentSessionFileChangeKind.UNTRACKED ->
        FileEdit(after = afterSide, diffStats = diffStats)
      AgentSessionFileChangeKind.DELETED ->
        FileEdit(before = beforeSide, diffStats = diffStats)
      else -> FileEdit(before = beforeSide, after = afterSide, diffStats = diffStats)
    }
    return ChangesetFile(uri = afterUri, edit = edit)
  }

  /**
   * The form contentOf reads back, e.g. "ahp-session:/abc/content/session/<encoded path>/before".
   */
  private fun beforeContentUriOf(sessionUuid: String, path: String): String =
    "ahp-session:/$sessionUuid$CONTENT_PATH${AirAhpFileLinks.encodeComponent(path)}/$BEFORE"

  /**
   * A uri without the prefix comes back unchanged.
   */
  private fun sessionUuidOf(sessionUri: String): String = sessionUri.removePrefix("ahp-session:/")
}
