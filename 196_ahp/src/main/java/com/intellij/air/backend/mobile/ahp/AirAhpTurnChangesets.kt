package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.core.resolveAgentFilePath
import com.intellij.air.shared.session.core.SessionTurnFileChangesMatcher
import com.intellij.air.shared.session.core.models.SessionMessage
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.core.models.SessionTurnFileChanges
import com.intellij.air.shared.session.core.models.SessionTurnFileChangesMatch
import com.intellij.openapi.diagnostic.Logger
import com.microsoft.agenthostprotocol.generated.ActionType
import com.microsoft.agenthostprotocol.generated.Changeset
import com.microsoft.agenthostprotocol.generated.ChangesetContentChangedAction
import com.microsoft.agenthostprotocol.generated.ChangesetFile
import com.microsoft.agenthostprotocol.generated.ChangesetState
import com.microsoft.agenthostprotocol.generated.ChangesetStatus
import com.microsoft.agenthostprotocol.generated.ChangesetStatusChangedAction
import com.microsoft.agenthostprotocol.generated.ContentRef
import com.microsoft.agenthostprotocol.generated.FileEdit
import com.microsoft.agenthostprotocol.generated.FileEditDiffStats
import com.microsoft.agenthostprotocol.generated.FileEditSide
import com.microsoft.agenthostprotocol.generated.StateAction
import com.microsoft.agenthostprotocol.generated.StateActionChangesetContentChanged
import com.microsoft.agenthostprotocol.generated.StateActionChangesetStatusChanged
import java.nio.file.InvalidPathException
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap

/**
 * The AHP changesets this host serves for the files one turn changed: one changeset per turn,
 * ```
 * ahp-changeset:/<chat-uuid>/turn/<encoded-turn-id>
 * ```
 * whose file sides point at `ahp-session:/` content uris (see [contentUriOf]).
 */
internal object AirAhpTurnChangesets {
  /** The label of the catalogued turn changeset. */
  const val LABEL: String = "Last Turn"

  /** The prefix every catalogued changeset uri carries: `ahp-changeset:/<chat-uuid>/`. */
  const val CHANNEL_PREFIX = "ahp-changeset:/"

  /** The segment between the chat uuid and the turn id: `ahp-changeset:/<uuid>/turn/<turn-id>`. */
  private const val TURN_PATH = "/turn/"

  /** The segment between the session uuid and the turn content ids of a content uri. */
  private const val CONTENT_PATH = "/content/turn/"

  /** The changeset kind of a turn changeset. */
  const val CHANGE_KIND = "turn"

  // Session, turn and reported path of every unresolvable path already warned about;
  // once MAX_UNRESOLVED_WARNINGS keys are recorded, further ones are only logged at debug level.
  private val unresolved: MutableSet<String> = ConcurrentHashMap.newKeySet<String>()

  private const val MAX_UNRESOLVED_WARNINGS = 1024

  private val TRANSCRIPT = AirAhpTranscriptMapping()

  private val LOG = Logger.getInstance(AirAhpTurnChangesets::class.java)

  /** The catalogued changeset for [chatUri]'s chat. */
  fun catalogueEntry(chatUri: String): Changeset = Changeset(label = LABEL, uri = CHANNEL_PREFIX + chatUri.removePrefix("ahp-chat:/") + TURN_PATH + "{turnId}", kind = CHANGE_KIND)

  /** The changeset uri for [turnId] of [chatUuid]'s chat. */
  fun uriOf(chatUuid: String, turnId: String): String = CHANNEL_PREFIX + chatUuid + TURN_PATH + AirAhpFileLinks.encodeComponent(turnId)

  /** Parses a catalogued changeset uri into the owning chat uuid and turn id, or null. */
  fun parse(uri: String): Pair<String, String>? {
    if (!uri.startsWith(CHANNEL_PREFIX)) return null
    val rest = uri.removePrefix(CHANNEL_PREFIX)
    val chatUuid = rest.substringBefore(TURN_PATH, "")
    val encodedTurnId = rest.substringAfter(TURN_PATH, "")
    // Both parts must be single, non-empty segments. A uri without "/turn/" gives empty strings
    // from the substring calls and is rejected here.
    if (chatUuid.isEmpty() || chatUuid.contains('/') || encodedTurnId.isEmpty() || encodedTurnId.contains('/')) return null
    val turnId = AirAhpFileLinks.decodeComponent(encodedTurnId) ?: return null
    // The round trip through uriOf rejects any uri that names the same turn with a different
    // encoding, so each turn has exactly one accepted changeset uri.
    return (chatUuid to turnId).takeIf { uriOf(chatUuid, turnId) == uri }
  }

  /**
   * The changeset source for [turnId]: the last [SessionTurnFileChanges] of the turn's range
   * in the root chat, its index and the turn's start index in the projection transcript, and
   * the paths reported after the turn. Null if the turn is not on the transcript.
   */
  fun sourceOf(projection: SessionProjection, turnId: String): Source? {
    val rootView = AirAhpSubagentChats.rootView(projection)
    val transcript = rootView.transcript
    val range = TRANSCRIPT.entriesOf(transcript, turnId) ?: return null
    val report = range.lastOrNull { transcript[it] is SessionTurnFileChanges }
                   ?.let { transcript[it] as SessionTurnFileChanges }
                 ?: return Source(null, -1, -1)
    val firstEntry = transcript[range.first]
    val root = projection.transcript
    // A turn opened by a message starts at that message; otherwise at the transcript start.
    val startIndex = if (firstEntry is SessionMessage && firstEntry.startsTurn) root.indexOfFirst { it === firstEntry } else 0
    // Only reports after the turn's last entry count as later writes.
    val later = transcript.subList(range.last + 1, transcript.size).filterIsInstance<SessionTurnFileChanges>()
    // A report missing from the projection transcript gets index -1, and stateOf raises an error
    // for it.
    return Source(report, root.indexOfFirst { it === report }, startIndex, later.flatMapTo(HashSet()) { it.paths })
  }

  /**
   * The file uris reported across the root chat whose last report does not delete them.
   */
  fun liveFileUrisOf(projection: SessionProjection, projectDirectory: String?): Set<String> {
    // The runtime binding's cwd is preferred over the project directory as the root for relative
    // reported paths.
    val contentRoot = projection.runtimeBinding?.cwd ?: projectDirectory
    // Whether the last report naming each uri deleted it, in transcript order.
    val origins = LinkedHashMap<String, Boolean>()
    for (report in AirAhpSubagentChats.rootView(projection).transcript.filterIsInstance<SessionTurnFileChanges>()) {
      for (reported in report.paths) {
        val absolute = absolutePathOf(contentRoot, reported) ?: continue
        val uri = AirAhpFileUris.uriOf(absolute.toString()) ?: continue
        // A later report overwrites an earlier entry, so the last report decides. For example, a
        // file deleted in one turn and written again in a later one ends false and is kept.
        origins[uri] = reported in report.deletedPaths
      }
    }
    return origins.filterValues { !it }.keys
  }

  /**
   * The turn's file set as a [ChangesetState], or null when the turn is not on the transcript.
   */
  fun stateOf(projection: SessionProjection, turn: Turn): ChangesetState? {
    val source = sourceOf(projection, turn.turnId) ?: return null
    return stateOf(projection, source, turn)
  }

  /**
   * The turn's file set as a [ChangesetState] built from an already found [source]: one
   * [ChangesetFile] per resolvable reported path, `COMPUTING` while line stats are pending.
   */
  fun stateOf(projection: SessionProjection, source: Source, turn: Turn): ChangesetState {
    val report = source.report
    if (report == null) {
      return ChangesetState(status = ChangesetStatus.READY, files = emptyList())
    }
    if (source.reportIndex < 0) {
      // A report that has no position in the projection transcript cannot be matched, so this
      // fails instead of building a changeset.
      error("the report ${report.id} of the root chat is not in the transcript")
    }
    val match = SessionTurnFileChangesMatcher.matchAt(projection, source.reportIndex, source.turnStartIndex)
    val contentRoot = projection.runtimeBinding?.cwd ?: turn.projectDirectory
    // Paths a later report wrote again: their live file no longer is this turn's AFTER side.
    val writtenLater: Set<Path> = source.laterReported.mapNotNullTo(HashSet()) { absolutePathOf(contentRoot, it) }
    // Paths that produce the same file id keep only the first one.
    val files = match.report.paths.indices.mapNotNull { i -> fileOf(match, i, turn, contentRoot, writtenLater) }.distinctBy { it.id }
    // The changeset stays COMPUTING until the report's line stats are no longer pending.
    val status = if (match.report.lineStatsPending) ChangesetStatus.COMPUTING else ChangesetStatus.READY
    val state = ChangesetState(status = status, files = files)
    return state
  }

  /**
   * The actions that move a client from [held] to [current]: a content change when the files
   * differ and a status change when the status differs. Empty when neither differs.
   */
  fun actions(held: ChangesetState, current: ChangesetState): List<StateAction> = buildList {
      if (current.files != held.files) {
        add(
          StateActionChangesetContentChanged(
            ChangesetContentChangedAction(
              ActionType.CHANGESET_CONTENT_CHANGED,
              current.files
            )
          )
        )
      }
      if (current.status != held.status) {
        add(
          StateActionChangesetStatusChanged(
            ChangesetStatusChangedAction(
              ActionType.CHANGESET_STATUS_CHANGED,
              current.status
            )
          )
        )
      }
    }

  /** Parses a turn content uri (see [contentUriOf]), or null. */
  fun contentOf(uri: String): Content? {
    val (chatUuid, segments) = sessionContentOf(uri, CONTENT_PATH, 4) ?: return null
    val side = Side.entries.firstOrNull { it.segment == segments[3] } ?: return null
    val turnId = AirAhpFileLinks.decodeComponent(segments[0]) ?: return null
    // The report id segment must decode to a non-empty string, but Content does not keep it.
    if (AirAhpFileLinks.decodeComponent(segments[1]).isNullOrEmpty()) return null
    // toIntOrNull rejects values that overflow, and negative indices are rejected too.
    val index = segments[2].toIntOrNull()?.takeIf { it >= 0 } ?: return null
    return Content(chatUuid, turnId, index, side)
  }

  /**
   * Splits an `ahp-session:/` uri into its session uuid and the [size] segments after
   * [contentPath], or null.
   */
  fun sessionContentOf(uri: String, contentPath: String, size: Int): Pair<String, List<String>>? {
    if (!uri.startsWith("ahp-session:/")) return null
    val rest = uri.removePrefix("ahp-session:/")
    val chatUuid = rest.substringBefore(contentPath, "")
    // Splitting on '/' depends on each encoded component containing no '/'.
    val segments = rest.substringAfter(contentPath, "").split('/')
    if (chatUuid.isEmpty() || chatUuid.contains('/') || segments.size != size) return null
    return chatUuid to segments
  }

  /**
   * The source and state of [turnId]'s changeset in [ref]'s session, or null when the turn
   * is not on the transcript.
   */
  fun currentOf(ref: SessionRef, turnId: String, catalog: AirAhpSessionCatalog, projection: SessionProjection): Current? {
    val source = sourceOf(projection, turnId) ?: return null
    // The session's project path is the fallback root when the runtime binding has no cwd.
    val state = stateOf(projection, source, Turn(catalog.uriOf(ref), turnId, projectDirectory = ref.pathKey.projectPath))
    return Current(source, state)
  }

  class Source(val report: SessionTurnFileChanges?, internal val reportIndex: Int, internal val turnStartIndex: Int, internal val laterReported: Set<String> = emptySet()) {
    /** Whether [held] has the same report and later-reported paths. */
    fun builds(held: Source?): Boolean = held != null && report == held.report && laterReported == held.laterReported
  }

  /** [currentOf]'s product: the source and the state built from it. */
  class Current(val source: Source, val state: ChangesetState)

  /** The turn a changeset describes. */
  data class Turn(
    val sessionUri: String,
    val turnId: String,
    val projectDirectory: String?,
  )

  private fun fileOf(
    match: SessionTurnFileChangesMatch,
    i: Int,
    turn: Turn,
    contentRoot: String?,
    writtenLater: Set<Path>,
  ): ChangesetFile? {
    val reported = match.report.paths[i]
    val absolute = absolutePathOf(contentRoot, reported)
    if (absolute == null) {
      // Newlines separate the parts so that different session, turn and path values do not join
      // into the same key.
      val sessionTurnReportPath = turn.sessionUri + '\n' + turn.turnId + '\n' + reported
      val message = "the turn changeset of ${turn.turnId} in ${turn.sessionUri} leaves out the reported path " + "$reported: it does not resolve"
      // A key already recorded is logged at debug only. Once the cap is reached, new keys are no
      // longer recorded and go to debug too. The size check and the add are separate steps, so
      // concurrent callers can go slightly past the cap.
      if (unresolved.size < MAX_UNRESOLVED_WARNINGS && unresolved.add(sessionTurnReportPath)) {
        LOG.warn(message)
      }
      else {
        LOG.debug(message)
      }
      return null
    }
    val project = AirAhpFileUris.uriOf(absolute.toString())
    /**
     * Line stats from the report come first. getOrNull covers a stats list shorter than the paths
     * list, and the match's diff stats are used when no report stats exist.
     */
    val stats = match.report.lineStats.getOrNull(i) ?: match.fileChanges[i]?.diffStats
    /**
     * When both counts are null, the edit carries no diff stats.
     */
    val diff = stats?.takeIf { it.added != null || it.removed != null }?.let { FileEditDiffStats(it.added?.toLong(), it.removed?.toLong()) }
    val before = FileEditSide(content = ContentRef(uri = contentUriOf(turn, match.report.id, i, Side.BEFORE)), uri = project)
    // A path written again later keeps this turn's AFTER content; otherwise the live file is the AFTER side.
    val afterUri = if (absolute in writtenLater) contentUriOf(turn, match.report.id, i, Side.AFTER) else project
    val after = FileEditSide(uri = project, content = ContentRef(uri = afterUri))
    /**
     * A deleted file has only a BEFORE side, a created file has only an AFTER side, and any other
     * change has both.
     */
    val edit = if (match.isDeleted(i)) {
      FileEdit(before = before, diffStats = diff)
    }
    else {
      val isCreate = match.fileChanges[i]?.content?.isCreation == true
      if (isCreate) FileEdit(after = after, diffStats = diff) else FileEdit(before = before, after = after, diffStats = diff)
    }
    return ChangesetFile(uri = project, edit = edit)
  }

  /**
   * The absolute path [reported] names, resolved against [contentRoot] when that is absolute,
   * or null when it is not absolute or not a valid path.
   */
  private fun absolutePathOf(contentRoot: String?, reported: String): Path? = try {
    // A relative content root is ignored, so the reported path must already be absolute to
    // resolve.
    val contentRootPath = contentRoot?.let(Path::of)?.takeIf(Path::isAbsolute)
    (if (contentRootPath != null) resolveAgentFilePath(contentRootPath, reported) else Path.of(reported)).takeIf(Path::isAbsolute)
  } catch (_: InvalidPathException) {
    null
  }
  catch (_: IllegalArgumentException) {
    null
  }

  /**
   * Which side of a [FileEdit] a [contentUriOf] points at.
   */
  enum class Side(val segment: String) {
    BEFORE("before"),
    AFTER("after"),
    ;

    /**
     * Returns null when the edit lacks this side, as for a creation's BEFORE or a deletion's
     * AFTER.
     */
    fun of(edit: FileEdit): FileEditSide? = when (this) {
      BEFORE -> edit.before
      AFTER -> edit.after
    }
  }

  /**
   * The content uri of [side] of the [i]th reported path of [turn]'s report [reportId]:
   * ```
   * ahp-session:/<session-uuid>/content/turn/<encoded-turn-id>/<encoded-report-id>/<index>/<before|after>
   * ```
   */
  private fun contentUriOf(turn: Turn, reportId: String, i: Int, side: Side): String {
    val ids = AirAhpFileLinks.encodeComponent(turn.turnId) + "/" + AirAhpFileLinks.encodeComponent(reportId)
    return "ahp-session:/" + sessionUuidOf(turn) + CONTENT_PATH + ids + "/" + i + "/" + side.segment
  }

  /** A parsed turn content uri: the session uuid, the turn id, the reported path index and the side. */
  class Content(val sessionUuid: String, val turnId: String, val index: Int, val side: Side)

  /**
   * A uri without the prefix is used whole.
   */
  private fun sessionUuidOf(turn: Turn): String = turn.sessionUri.removePrefix("ahp-session:/")
}
