/*
 * Helpers shared by agent session sources. They classify a source (discovery kind, whether
 * discovery is on, whether its CLI is missing) and resolve whether a thread is archived: first by
 * asking the source, then by scanning its archived threads. They estimate how many records a
 * session analysis has consumed. They merge activity and presentation updates using timestamp
 * staleness, attention retention and evidence authority. They also pick one thread source per
 * launch target and format an update event's scope for logging.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.session.analysis.SessionAnalysis
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.AgentThreadActivityBucket
import com.intellij.air.shared.core.activityBucket
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.openapi.project.Project
import kotlin.io.path.invariantSeparatorsPathString
import org.jetbrains.annotations.ApiStatus
import java.nio.file.Path

@ApiStatus.Internal
const val UNKNOWN_AGENT_SESSION_REFRESH_SESSION_UPDATED_AT: Long = -1L

/**
 * True for AgentSessionDiscoveryUnavailableException and its subclasses, false for any other
 * throwable.
 */
@ApiStatus.Internal
fun Throwable.isAgentSessionDiscoveryUnavailable(): Boolean =
  this is AgentSessionDiscoveryUnavailableException

/**
 * A source that does not implement the classified interface counts as NATIVE_INVENTORY.
 */
@ApiStatus.Internal
internal fun AgentSessionSource.discoverySourceKind(): AgentSessionDiscoverySourceKind =
  (this as? AgentSessionClassifiedDiscoverySource)?.discoverySourceKind
    ?: AgentSessionDiscoverySourceKind.NATIVE_INVENTORY

/**
 * Only on-demand sources can be switched off, and they stay off until isSessionDiscoveryActivated
 * is true.
 */
@ApiStatus.Internal
internal fun AgentSessionSource.isSessionDiscoveryEnabled(): Boolean =
  this !is AgentSessionOnDemandDiscoverySource || isSessionDiscoveryActivated

@ApiStatus.Internal
internal suspend fun AgentSessionSource.isListingCliUnavailable(
  cliAvailabilityByAgent: Map<AgentId, Boolean>? = null,
  descriptorProvider: (AgentId) -> AgentDescriptor?,
): Boolean {
  // Checks run in order: a source that needs no CLI is never unavailable, a precomputed map entry
  // overrides the descriptor, and an agent with no descriptor is treated as available.
  if (!requiresCliAvailability) return false
  cliAvailabilityByAgent?.get(agentId)?.let { return !it }
  val descriptor = descriptorProvider(agentId) ?: return false
  return !descriptor.isCliAvailable()
}

/** Asks the source directly and falls back to scanning the archived threads when it cannot tell. */
@ApiStatus.Internal
internal suspend fun resolveArchivedSessionState(
  archivedSource: AgentSessionArchivedSource,
  path: String,
  threadId: String,
  openProject: Project?,
): Boolean =
  archivedSource.isThreadArchived(path, threadId, openProject)
    ?: archivedSource.listArchivedThreads(path, openProject).any { it.id == threadId }

/**
 * Probes the session id (and the thread id when no sub-agent is set); if any probe is undecided,
 * scans the archived threads for a matching agent, session, thread or sub-agent.
 */
@ApiStatus.Internal
internal suspend fun resolveRestoredArchivedSessionState(
  archivedSource: AgentSessionArchivedSource,
  agentId: AgentId,
  path: String,
  threadId: String,
  sessionId: String?,
  subAgentId: String?,
  openProject: Project?,
): Boolean {
  // Blank ids are dropped and duplicates removed, so sessionId "a" and threadId "a" with no
  // sub-agent give a single probe "a".
  val probeIds = listOfNotNull(sessionId, threadId.takeIf { subAgentId == null })
    .filter(String::isNotBlank)
    .distinct()
  // With no probe ids this stays false, so the archived list is scanned.
  var probeAnswered = false
  for (probeId in probeIds) {
    when (archivedSource.isThreadArchived(path, probeId, openProject)) {
      null -> {
        // One undecided probe discards earlier false answers and forces the full scan.
        probeAnswered = false
        break
      }

      true -> return true
      false -> probeAnswered = true
    }
  }
  // Reached only when every probe answered false, so the archived list is not fetched.
  if (probeAnswered) return false

  return archivedSource.listArchivedThreads(path, openProject).any { archivedThread ->
    archivedThread.matchesRestoredSession(agentId, threadId, sessionId, subAgentId)
  }
}

private fun AgentThread.matchesRestoredSession(
  agentId: AgentId,
  threadId: String,
  sessionId: String?,
  subAgentId: String?,
): Boolean {
  // Threads of another agent never match. A top-level id may equal the session or thread id, and
  // sub-agents are checked only when subAgentId is set, matching either the sub-agent id or the
  // thread id.
  if (this.agentId != agentId) return false
  if (id == sessionId || id == threadId) return true
  return subAgentId != null && subAgents.any { it.id == subAgentId || it.id == threadId }
}

/** Highest record index referenced by the analysis plus one, or 0 when nothing is referenced. */
@ApiStatus.Internal
fun SessionAnalysis.estimatedConsumedRecordCount(): Long {
  // Tool executions contribute only the indexes present, since their source and result are
  // optional.
  val recordIndexes = sequence {
    messages.forEach { message -> yield(message.source.recordIndex) }
    toolExecutions.forEach { execution ->
      execution.source?.recordIndex?.let { yield(it) }
      execution.result?.source?.recordIndex?.let { yield(it) }
    }
    fileEdits.forEach { edit -> yield(edit.source.recordIndex) }
    usage.forEach { usage -> yield(usage.source.recordIndex) }
    diagnostics.forEach { diagnostic -> yield(diagnostic.recordIndex) }
  }
  // Indexes 0, 3 and 7 give 8, and an empty sequence gives -1 + 1 = 0.
  return (recordIndexes.maxOrNull() ?: -1L) + 1L
}

/**
 * The linked set keeps first-occurrence order and collapses duplicate ids into one seed.
 */
@ApiStatus.Internal
internal fun Collection<String>.toAgentSessionRefreshSessionSeeds(): Set<AgentSessionRefreshSessionSeed> =
  mapTo(linkedSetOf(), ::AgentSessionRefreshSessionSeed)

@ApiStatus.Internal
fun AgentSessionActivityUpdate.toPresentationUpdate(): AgentSessionPresentationUpdate =
  AgentSessionPresentationUpdate(
    activity = activity,
    updatedAt = updatedAt,
    evidence = evidence,
    outlivesIdeExit = outlivesIdeExit,
    activityOccurrence = activityOccurrence,
  )

@ApiStatus.Internal
fun mergeAgentSessionActivity(
  existing: AgentSessionActivity?,
  incoming: AgentSessionActivity,
  incomingEvidence: AgentSessionActivityEvidence,
  existingUpdatedAt: Long? = null,
  incomingUpdatedAt: Long? = null,
  bypassActivityStaleness: Boolean = false,
): MergedAgentSessionActivity {
  // Stale only when both timestamps are known and incoming is strictly older, so equal timestamps
  // are accepted.
  val activityTsStale = !bypassActivityStaleness &&
                        existingUpdatedAt != null &&
                        incomingUpdatedAt != null &&
                        incomingUpdatedAt < existingUpdatedAt
  // Example: existing in ATTENTION, incoming in another bucket, evidence that cannot clear
  // attention, so the existing activity is kept.
  val preserveAttention = !incomingEvidence.canClearAttention &&
                          existing?.activityBucket() == AgentThreadActivityBucket.ATTENTION &&
                          incoming.activityBucket() != AgentThreadActivityBucket.ATTENTION
  // The timestamp is merged even when the incoming activity is rejected, so updatedAt can advance
  // while the activity stays the same.
  val updatedAt = mergeAgentSessionUpdatedAt(
    existingUpdatedAt = existingUpdatedAt,
    incomingUpdatedAt = incomingUpdatedAt,
  )
  // With no existing activity the incoming one is always accepted, whatever its timestamp or
  // evidence.
  if (existing != null && (activityTsStale || preserveAttention)) {
    return MergedAgentSessionActivity(
      activity = existing,
      updatedAt = updatedAt,
      acceptedIncoming = false,
    )
  }
  return MergedAgentSessionActivity(
    activity = incoming,
    updatedAt = updatedAt,
    acceptedIncoming = true,
  )
}

@ApiStatus.Internal
fun mergeAgentSessionUpdatedAt(
  existingUpdatedAt: Long?,
  incomingUpdatedAt: Long?,
): Long? = when {
  // Null on one side yields the other side, both null yields null, and 5 with 3 gives 5.
  existingUpdatedAt == null -> incomingUpdatedAt
  incomingUpdatedAt == null -> existingUpdatedAt
  else -> maxOf(existingUpdatedAt, incomingUpdatedAt)
}

@ApiStatus.Internal
fun mergeAgentSessionPresentationUpdates(
  existing: AgentSessionPresentationUpdate,
  incoming: AgentSessionPresentationUpdate,
): AgentSessionPresentationUpdate {
  // An older update that does not state an occurrence is dropped whole, including its title and
  // outlivesIdeExit.
  if (!incoming.evidence.statesOccurrence &&
      existing.updatedAt != null &&
      incoming.updatedAt != null &&
      incoming.updatedAt < existing.updatedAt
  ) {
    return existing
  }

  val updatedAt = mergeAgentSessionUpdatedAt(
    existingUpdatedAt = existing.updatedAt,
    incomingUpdatedAt = incoming.updatedAt,
  )
  // The nested updatedAt values are ignored, because the timestamp merged above is the one
  // returned.
  val activity = when {
    incoming.activity == null -> existing.activity?.let { activity ->
      MergedAgentSessionActivity(
        activity = activity,
        updatedAt = null,
        acceptedIncoming = false,
      )
    }
    existing.activity == null -> MergedAgentSessionActivity(
      activity = incoming.activity,
      updatedAt = null,
      acceptedIncoming = true,
    )
    // Evidence that states an occurrence wins over incoming evidence that does not, regardless of
    // timestamps.
    existing.evidence.statesOccurrence && !incoming.evidence.statesOccurrence -> MergedAgentSessionActivity(
      activity = existing.activity,
      updatedAt = null,
      acceptedIncoming = false,
    )
    else -> mergeAgentSessionActivity(
      existing = existing.activity,
      incoming = incoming.activity,
      incomingEvidence = incoming.evidence,
      bypassActivityStaleness = false,
    )
  }
  // A null activity on both sides counts as not accepted.
  val acceptedActivity = activity?.acceptedIncoming == true
  return AgentSessionPresentationUpdate(
    title = incoming.title ?: existing.title,
    activity = activity?.activity,
    updatedAt = updatedAt,
    evidence = when {
      // Incoming occurrence evidence is taken only when its activity was accepted. Otherwise
      // existing occurrence evidence is kept, and failing both the evidence with higher authority
      // wins.
      incoming.evidence.statesOccurrence && acceptedActivity -> incoming.evidence
      existing.evidence.statesOccurrence -> existing.evidence
      else -> mergeAgentSessionActivityEvidence(existing.evidence, incoming.evidence)
    },
    outlivesIdeExit = incoming.outlivesIdeExit ?: existing.outlivesIdeExit,
    activityOccurrence = if (acceptedActivity) {
      // The occurrence follows the accepted activity, so a rejected incoming activity cannot
      // replace the existing occurrence.
      incoming.activityOccurrence ?: existing.activityOccurrence
    } else {
      existing.activityOccurrence
    },
  )
}

/**
 * Compares the enum declaration order of authority, and ties go to the incoming evidence.
 */
@ApiStatus.Internal
fun mergeAgentSessionActivityEvidence(
  existing: AgentSessionActivityEvidence,
  incoming: AgentSessionActivityEvidence,
): AgentSessionActivityEvidence =
  if (incoming.authority.ordinal >= existing.authority.ordinal) incoming else existing

/**
 * Returns null instead of an empty set when every path is blank after normalizing. Duplicates that
 * normalize to the same path collapse, keeping first-seen order.
 */
private fun Set<Path>.normalizeProjectDirectories(): Set<Path>? =
  map(Path::normalize)
    .filter { directory -> directory.invariantSeparatorsPathString.isNotBlank() }
    .toCollection(linkedSetOf())
    .takeIf(Set<Path>::isNotEmpty)

/**
 * Null or blank input yields null without calling normalizeAirPath.
 */
private fun normalizedAgentSessionProjectDirectory(projectDirectory: String?): String? =
  projectDirectory?.takeIf { it.isNotBlank() }?.let(::normalizeAirPath)

@ApiStatus.Internal
internal inline fun <reified T : AgentSessionSource> resolveThreadSourceForTarget(
  sources: Iterable<AgentSessionSource>,
  agentId: AgentId,
  launchTargetId: AgentLaunchTargetId,
): T? {
  val matchingSources = sources
    .asSequence()
    .filter { source -> source.agentId == agentId && getSourceKey(source).launchTargetId == launchTargetId }
    .filterIsInstance<T>()
    .toList()
  // No match gives null and exactly one match is returned directly. With several matches the
  // result is null unless exactly one of them is not ACP_INVENTORY.
  if (matchingSources.size <= 1) return matchingSources.singleOrNull()

  // With several matches, pick the single one that is not an ACP inventory source.
  return matchingSources.singleOrNull { source ->
    source.discoverySourceKind() != AgentSessionDiscoverySourceKind.ACP_INVENTORY
  }
}

/**
 * Empty sets still count as a scope, so only two null filters make an event unscoped.
 */
@ApiStatus.Internal
internal fun AgentSessionSourceUpdateEvent.isUnscoped(): Boolean =
  projectDirectories == null && sessionIds == null

@ApiStatus.Internal
internal fun AgentSessionSourceUpdateEvent.describeScope(): String {
  // Two project directories and no session ids give "scope=projectDirectories:2".
  val scopeText = when {
    projectDirectories == null && sessionIds == null -> "scope=all"
    projectDirectories != null && sessionIds != null ->
      "scope=projectDirectories:${projectDirectories.size},threadIds:${sessionIds.size}"
    projectDirectories != null -> "scope=projectDirectories:${projectDirectories.size}"
    else -> "scope=threadIds:${sessionIds?.size ?: 0}"
  }
  val changedFileText = changedProjectFilePaths?.let { ",changedProjectFiles:${it.size}" }.orEmpty()
  val removedSessionsText = if (removedSessionIds.isEmpty()) "" else ",removedSessions:${removedSessionIds.size}"
  val replacementText = if (threadReplacementsByPreviousThreadId.isEmpty()) {
    ""
  } else {
    ",threadReplacements:${threadReplacementsByPreviousThreadId.size}"
  }
  // Example: two directories and one removed session give
  // "scope=projectDirectories:2,removedSessions:1".
  return scopeText + changedFileText + removedSessionsText + replacementText
}
