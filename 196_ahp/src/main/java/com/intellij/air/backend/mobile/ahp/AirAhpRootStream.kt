package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.session.core.models.SessionProjection
import com.microsoft.agenthostprotocol.generated.ChangesSummary
import kotlinx.serialization.json.JsonElement

/**
 * The root-stream dispatcher: turns catalogue rebaselines into the root `sessionAdded` / `sessionRemoved` /
 * `sessionSummaryChanged` events a client folds into its session cache, and root state moves into the
 * first-class root actions.
 *
 * The catalogue is diffed against the last catalogue it was told about ([rebase], [advance]), emitting:
 *
 *  - `root/sessionAdded` for any session now present but not in the remembered catalogue;
 *  - `root/sessionRemoved` for any remembered session that is gone, unless it could not be observed;
 *  - `root/sessionSummaryChanged` for a session whose title, status, activity, forbidden actions,
 *    modification time or facts moved since last seen.
 *
 * Both what was opened ([AirAhpCatalogueRow]) and what was only catalogued ([AirAhpListedSession]) are
 * members of the baseline.
 */
class AirAhpRootStream {

  /** One root-scoped event ready to fan out to a controller. */
  class Event(
    /** The spec method, e.g. `root/sessionAdded`. */
    val method: String,
    /** The params record of the notification. */
    val params: Any,
    /** Which of the three baseline-backed record kinds this is. */
    val paramsKind: Kind,
  ) {
    /**
     * Kept alongside [method] so callers can branch without matching the method string.
     */
    enum class Kind { ADDED, REMOVED, SUMMARY_CHANGED }

    /** Root session events are live-only and never replayed. */
    val replayable: Boolean get() = false
  }

  /** What was last told about one session. */
  private class SnapshotOf(
    val title: String,
    val status: com.microsoft.agenthostprotocol.generated.SessionStatus,
    val activity: String?,
    val forbiddenActions: Set<String>,
    val modifiedAt: Long,
    /** The consumer-fact tallies a member summary folds in. */
    val facts: AirAhpSummaryFacts,
  )

  /**
   * The remembered catalogue, by session URI. Empty before the first rebaseline, so the initial
   * baseline is reported as adds.
   */
  private var baseline: Map<String, SnapshotOf> = emptyMap()

  /** The root state last folded into the client cache. Null until [rebaseRoot] plants the baseline. */
  private var rootBaseline: com.microsoft.agenthostprotocol.generated.RootState? = null

  /**
   * Folds what was delivered to the client into the remembered catalogue; remembered sessions that are
   * neither in [delivered] nor in [listed] are kept.
   */
  fun rebase(
    delivered: List<AirAhpCatalogueRow>,
    uriOf: (SessionRef) -> String,
    isUnread: (SessionRef) -> Boolean = { false },
    titleOf: (SessionRef, String) -> String = { _, title -> title },
    listed: List<AirAhpListedSession> = emptyList(),
    forbiddenActions: (SessionRef, SessionProjection) -> Set<String> = { _, _ -> emptySet() },
    facts: Map<SessionRef, AirAhpSummaryFacts> = emptyMap(),
  ) {
    // Map `+` lets the right-hand side win, so for a URI in both lists the delivered snapshot
    // replaces the listed one. Remembered URIs missing from both lists keep their old snapshot.
    baseline = baseline +
      listed.associate { uriOf(it.ref) to snapshotOf(it, facts[it.ref] ?: AirAhpSummaryFacts()) } +
      delivered.associate { row ->
        val ref = row.ref
        // A session with no facts entry is remembered with empty facts, so facts arriving later
        // move its summary.
        uriOf(ref) to snapshotOf(row, isUnread(ref), titleOf(ref, row.projection.thread.title), forbiddenActions(ref, row.projection), facts[ref] ?: AirAhpSummaryFacts())
      }
  }

  /** Plants the root state the client now holds, so the next [advanceRoot] diffs against it. */
  fun rebaseRoot(delivered: com.microsoft.agenthostprotocol.generated.RootState) {
    rootBaseline = delivered
  }

  /**
   * Tells [advanceRoot] that a root config change was folded into the client's root state by merging
   * its config into the baseline. Without a planted baseline or config this is a no-op.
   */
  fun rootConfigFoldedByClient(action: com.microsoft.agenthostprotocol.generated.RootConfigChangedAction) {
    val previous = rootBaseline ?: return
    val holds = previous.config ?: return
    // Entries from the action overwrite same-key baseline values, so a later [advanceRoot] with
    // the same values does not send them again.
    rootBaseline = previous.copy(config = holds.copy(values = holds.values + action.config))
  }

  /**
   * Records [current] as the root state the client is about to hold and returns the root actions to
   * fold there, plus the `projects` manifest when it moved.
   *
   * [NOTHING_MOVED] when nothing moved or there is no baseline yet; in the latter case nothing is planted.
   */
  fun advanceRoot(current: com.microsoft.agenthostprotocol.generated.RootState): RootAdvance {
    // Without a planted baseline nothing is recorded, so every call stays a no-op until
    // [rebaseRoot] runs.
    val previous = rootBaseline ?: return NOTHING_MOVED
    if (previous == current) return NOTHING_MOVED
    // The baseline moves before the actions are built, so repeating the call with the same state
    // returns [NOTHING_MOVED].
    rootBaseline = current

    // Room for two actions to start; the list grows if agents, active sessions, terminals and
    // config all moved.
    val actions = ArrayList<com.microsoft.agenthostprotocol.generated.StateAction>(2)
    if (previous.agents != current.agents) {
      actions += com.microsoft.agenthostprotocol.generated.StateActionRootAgentsChanged(
        com.microsoft.agenthostprotocol.generated.RootAgentsChangedAction(
          type = com.microsoft.agenthostprotocol.generated.ActionType.ROOT_AGENTS_CHANGED,
          agents = current.agents,
        )
      )
    }
    val active = current.activeSessions
    // Fires only when the current list is non-null and differs. Going from a list to null sends
    // nothing.
    if (active != null && (previous.activeSessions == null || previous.activeSessions != active)) {
      actions += com.microsoft.agenthostprotocol.generated.StateActionRootActiveSessionsChanged(
        com.microsoft.agenthostprotocol.generated.RootActiveSessionsChangedAction(
          type = com.microsoft.agenthostprotocol.generated.ActionType.ROOT_ACTIVE_SESSIONS_CHANGED,
          activeSessions = active,
        )
      )
    }
    val terminals = current.terminals
    // As with active sessions, terminals that went to null are not reported.
    if (terminals != null && previous.terminals != terminals) {
      actions += com.microsoft.agenthostprotocol.generated.StateActionRootTerminalsChanged(
        com.microsoft.agenthostprotocol.generated.RootTerminalsChangedAction(
          type = com.microsoft.agenthostprotocol.generated.ActionType.ROOT_TERMINALS_CHANGED,
          terminals = terminals,
        )
      )
    }
    val changedConfig = configThatMoved(previous, current)
    if (changedConfig.isNotEmpty()) {
      actions += com.microsoft.agenthostprotocol.generated.StateActionRootConfigChanged(
        com.microsoft.agenthostprotocol.generated.RootConfigChangedAction(
          type = com.microsoft.agenthostprotocol.generated.ActionType.ROOT_CONFIG_CHANGED,
          config = changedConfig,
        )
      )
    }
    return RootAdvance(actions = actions, projects = projectsThatMoved(previous, current))
  }

  /**
   * The config entries that moved or appeared since [previous]. A key that was dropped is not
   * reported here.
   */
  private fun configThatMoved(
    previous: com.microsoft.agenthostprotocol.generated.RootState,
    current: com.microsoft.agenthostprotocol.generated.RootState,
  ): Map<String, JsonElement> {
    // A missing current config yields no action even if the previous one had entries. For example,
    // previous {a:1, b:2} and current {a:1, b:3, c:4} give {b:3, c:4}.
    val moved = current.config?.values ?: return emptyMap()
    val delivered = previous.config?.values ?: emptyMap()
    return moved.filter { (id, value) -> delivered[id] != value }
  }

  /** The `projects` member of root `_meta` when it moved, else null. */
  private fun projectsThatMoved(
    previous: com.microsoft.agenthostprotocol.generated.RootState,
    current: com.microsoft.agenthostprotocol.generated.RootState,
  ): kotlinx.serialization.json.JsonElement? {
    val meta = current.meta ?: return null
    // A `projects` member missing from the current meta reports nothing, even if the previous meta
    // had one.
    val projects = ijMember(meta, "projects") ?: return null
    val before = previous.meta?.let { ijMember(it, "projects") }
    // Non-null both when the manifest first appears and when it differs from the previous one.
    return projects.takeIf { it != before }
  }

  /**
   * @param served    what the bootstrap folded into the client cache.
   * @param uriOf     the session URI for a ref.
   * @param projectOf the project reported for a ref in a `sessionAdded` summary.
   * @param unreadable the served members that could not be observed. These stay in [baseline]
   *                  unjudged instead of being reported as removed.
   */
  fun advance(
    served: List<AirAhpCatalogueRow>,
    uriOf: (SessionRef) -> String,
    projectOf: (SessionRef) -> com.microsoft.agenthostprotocol.generated.ProjectInfo,
    unreadable: List<SessionRef> = emptyList(),
    isUnread: (SessionRef) -> Boolean = { false },
    titleOf: (SessionRef, String) -> String = { _, rowTitle -> rowTitle },
    listed: List<AirAhpListedSession> = emptyList(),
    forbiddenActions: (SessionRef, com.intellij.air.shared.session.core.models.SessionProjection) -> Set<String> = { _, _ -> emptySet() },
    factsOf: (SessionRef) -> AirAhpSummaryFacts = { AirAhpSummaryFacts() },
  ): List<Event> {
    val events = ArrayList<Event>()
    // Built from scratch on each advance and in entry order. Anything not put here is dropped from
    // the baseline at the end.
    val next = LinkedHashMap<String, SnapshotOf>()
    // A removal of something we could not OBSERVE is not the agent deleting anything (see [unreadable]).
    val cannotJudge = unreadable.mapTo(HashSet(), uriOf)

    // The baseline is the whole catalogue: the served transcripts AND the listed summaries,
    // so a listed member takes part in add/summary/remove exactly like a served one. A thread
    // may appear in both — first wins.
    val entries: List<Entry> =
      served.map { row -> Entry.Replica(row, isUnread(row.ref), titleOf(row.ref, row.projection.thread.title), forbiddenActions(row.ref, row.projection), factsOf(row.ref)) } +
      listed.map { Entry.Listed(it, factsOf(it.ref)) }

    for (entry in entries) {
      val uri = uriOf(entry.ref)
      // First wins. A served row shadows a listing of the same URI, and a later duplicate yields
      // neither a snapshot nor an event.
      if (uri in next) continue
      val snapshot = snapshotOf(entry)
      next[uri] = snapshot
      val previous = baseline[uri]
      // A URI unknown to the baseline is an add. Only adds ask [projectOf] for the project.
      if (previous == null) {
        events += Event(
          method = "root/sessionAdded",
          params = com.microsoft.agenthostprotocol.generated.SessionAddedParams(
            resource = "ahp-root://",
            summary = summaryOf(entry, uri, projectOf(entry.ref)),
          ),
          paramsKind = Event.Kind.ADDED,
        )
      }
      else if (previous.title != snapshot.title
               || previous.status != snapshot.status
               || previous.activity != snapshot.activity
               || previous.forbiddenActions != snapshot.forbiddenActions
               || previous.modifiedAt != snapshot.modifiedAt
               || previous.facts != snapshot.facts
      ) {
        // Title, status and activity are always sent. When only other facts moved, the event still
        // fires but carries neither meta nor changes.
        events += Event(
          method = "root/sessionSummaryChanged",
          params = com.microsoft.agenthostprotocol.generated.SessionSummaryChangedParams(
            resource = "ahp-root://",
            session = uri,
            summary = com.microsoft.agenthostprotocol.generated.PartialSessionSummary(
              title = snapshot.title,
              status = snapshot.status,
              activity = snapshot.activity,
              // Sent only when the forbidden actions or the cost moved.
              meta = if (previous.forbiddenActions == snapshot.forbiddenActions && previous.facts.costUsd == snapshot.facts.costUsd) null
                     else AirAhpSessionMapping.summaryMeta(snapshot.forbiddenActions, snapshot.facts.costUsd) ?: emptyMap(),
              // Sent only when the change set moved; a change set that went away is sent empty.
              changes = if (previous.facts.changes == snapshot.facts.changes) null
                        else snapshot.facts.changes ?: ChangesSummary(),
              modifiedAt = AirAhpWire.isoTimestamp(snapshot.modifiedAt),
            ),
          ),
          paramsKind = Event.Kind.SUMMARY_CHANGED,
        )
      }
    }

    for ((uri, previous) in baseline) {
      if (uri !in next) {
        // An unobservable session carries its old snapshot forward without an event, so it is
        // judged again on the next advance. This applies only when no entry produced its URI; a
        // present entry is judged normally.
        if (uri in cannotJudge) next[uri] = previous
        else events += Event(
          method = "root/sessionRemoved",
          params = com.microsoft.agenthostprotocol.generated.SessionRemovedParams(
            resource = "ahp-root://",
            session = uri,
          ),
          paramsKind = Event.Kind.REMOVED,
        )
      }
    }

    // The baseline is replaced wholesale, so a reported removal is forgotten and the same URI
    // coming back is reported as added.
    baseline = next
    return events
  }

  /** One member of the catalogue being advanced: a served transcript or a bare listing. */
  private sealed interface Entry {
    val ref: SessionRef

    class Replica(
      val row: AirAhpCatalogueRow,
      val unread: Boolean,
      val title: String,
      val forbiddenActions: Set<String>,
      val facts: AirAhpSummaryFacts,
    ) : Entry {
      override val ref get() = row.ref
    }

    class Listed(val listed: AirAhpListedSession, val facts: AirAhpSummaryFacts) : Entry {
      override val ref get() = listed.ref
    }
  }

  private fun snapshotOf(entry: Entry): SnapshotOf = when (entry) {
    is Entry.Replica -> snapshotOf(entry.row, entry.unread, entry.title, entry.forbiddenActions, entry.facts)
    is Entry.Listed -> snapshotOf(entry.listed, entry.facts)
  }

  private fun summaryOf(entry: Entry, uri: String, project: com.microsoft.agenthostprotocol.generated.ProjectInfo): com.microsoft.agenthostprotocol.generated.SessionSummary = when (entry) {
    is Entry.Replica -> AirAhpSessionMapping.sessionSummary(entry.row, uri, project, entry.unread, entry.title, entry.forbiddenActions, entry.facts)
    is Entry.Listed -> AirAhpSessionMapping.listedSummary(entry.listed, uri, project, entry.facts)
  }

  /**
   * A listing has no activity and no forbidden actions, so a session that turns from listed to
   * served can fire a summary change even if nothing else moved.
   */
  private fun snapshotOf(listed: AirAhpListedSession, facts: AirAhpSummaryFacts): SnapshotOf =
    SnapshotOf(
      title = listed.row.title,
      status = AirAhpSessionStatus.listedStatus(listed.row),
      activity = null,
      forbiddenActions = emptySet(),
      modifiedAt = listed.row.displayOrderAt,
      facts = facts,
    )

  private fun snapshotOf(
    row: AirAhpCatalogueRow,
    unread: Boolean,
    titleOverride: String,
    forbiddenActions: Set<String>,
    facts: AirAhpSummaryFacts,
  ): SnapshotOf {
    val projection = row.projection
    val rollUp = AirAhpSessionStatus.catalogueRollUp(row)
    return SnapshotOf(
      title = titleOverride,
      // `unread` and `archived` are folded into the status, so a change to either moves the event.
      status = AirAhpSessionStatus.withRowFlags(rollUp.status, unread, projection.thread.archived),
      activity = rollUp.activity,
      forbiddenActions = forbiddenActions,
      modifiedAt = projection.thread.displayOrderAt,
      facts = facts,
    )
  }

  /**
   * A single shared empty result, returned both when there is no baseline and when nothing
   * changed.
   */
  private companion object {
    /** What is told when nothing moved: no actions and no manifest. */
    val NOTHING_MOVED: RootAdvance = RootAdvance(actions = emptyList(), projects = null)
  }

  /** Everything one root move wants folded into the client: the first-class actions and the moved manifest. */
  class RootAdvance(
    /** The first-class deltas worth folding. */
    val actions: List<com.microsoft.agenthostprotocol.generated.StateAction>,
    /** The `projects` manifest that moved, or null. */
    val projects: kotlinx.serialization.json.JsonElement?,
  )
}
