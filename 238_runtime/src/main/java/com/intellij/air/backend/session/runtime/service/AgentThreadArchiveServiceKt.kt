/*
 * Helpers for archiving and unarchiving agent threads and sub-agents. They log mutations, build an
 * identity snapshot for a target, check whether a planned mutation can run, and find the session
 * id a store source expects. They also produce telemetry and failure messages, action keys,
 * runtime stop requests, merged batch outcomes and progress text, and choose an open project.
 * Source lookups re-read `Agents.threadSources()` on each call, so results follow the current
 * registry. All log output goes through the shared `LOG`. The plan checks, session-id lookup and
 * logging work on a plan's store call and its projection call.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.api.AgentSessionActionFailedException
import com.intellij.air.backend.session.api.AgentSessionArchivedSource
import com.intellij.air.backend.session.api.AgentSessionDiscoverySourceKind
import com.intellij.air.backend.session.api.AgentSessionInventorySource
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.AgentSessionStoreArchiveSource
import com.intellij.air.backend.session.api.AgentSessionStoreUnarchiveSource
import com.intellij.air.backend.session.api.AgentSessionTelemetryIdSource
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.discoverySourceKind
import com.intellij.air.backend.session.api.isAgentSessionDiscoveryUnavailable
import com.intellij.air.backend.session.api.sourceKey
import com.intellij.air.backend.session.runtime.statistics.AgentTargetKind
import com.intellij.air.backend.session.runtime.statistics.AgentTaskDoneOutcome
import com.intellij.air.backend.session.runtime.statistics.AgentTelemetry
import com.intellij.air.backend.session.runtime.util.buildAgentThreadIdentity
import com.intellij.air.backend.session.runtime.util.isAgentThreadNewThreadId
import com.intellij.air.shared.core.isAgentSessionsWindowSync
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.identity.AgentSessionIdentity
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.acpAgentIdFromLaunchTargetId
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.ide.RecentProjectsManager
import com.intellij.ide.RecentProjectsManagerBase
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager

/**
 * Prefix for batch action keys. `buildArchiveThreadsActionKey` puts it before the sorted target
 * keys, so archive and unarchive keys for the same targets never collide.
 */
private const val ARCHIVE_THREADS_ACTION_KEY_PREFIX: String = "threads-archive"

private const val UNARCHIVE_THREADS_ACTION_KEY_PREFIX: String = "threads-unarchive"

/**
 * Compared with `acpAgentIdFromLaunchTargetId()` of a launch target in
 * `isCodexAcpRuntimeArchiveTarget`.
 */
private const val CODEX_ACP_RUNTIME_ARCHIVE_AGENT_ID: String = "acp.registry.codex-acp"

private const val ARCHIVE_BATCH_CONCURRENCY: Int = 4

/**
 * Limit in characters on a failure message after control characters are stripped; longer text is
 * cut, not rejected.
 */
private const val MAX_ARCHIVE_FAILURE_MESSAGE_LENGTH: Int = 4000

/**
 * Internal, so these file-level helpers and the rest of the module log under one logger named for
 * `AgentThreadArchiveService`.
 */
internal val LOG: Logger = logger<AgentThreadArchiveService>()

/**
 * Lowercase verb put into every log line so archive and unarchive entries can be told apart; the
 * `when` is exhaustive over both kinds.
 */
private val ThreadArchiveMutationKind.logName: String
  get() = when (this) {
    ThreadArchiveMutationKind.ARCHIVE -> "archive"
    ThreadArchiveMutationKind.UNARCHIVE -> "unarchive"
  }

/**
 * Maps each kind to its reverse, so calling `opposite()` twice returns the original kind.
 */
internal fun ThreadArchiveMutationKind.opposite(): ThreadArchiveMutationKind {
  return when (this) {
    ThreadArchiveMutationKind.ARCHIVE -> ThreadArchiveMutationKind.UNARCHIVE
    ThreadArchiveMutationKind.UNARCHIVE -> ThreadArchiveMutationKind.ARCHIVE
  }
}

/**
 * Logs the result of a store compensation call, naming the mutation kind that had completed. Only
 * `Succeeded` logs at info; every other result logs at warn.
 */
internal fun logPersistenceCompensation(
  call: StoreArchiveMutationCall,
  completedKind: ThreadArchiveMutationKind,
  result: ThreadArchiveMutationResult,
) {
  val message = "Session ${completedKind.logName} persistence compensation: agent=${call.source.agentId}, projectDirectory=${call.projectDirectory}, sourceSessionId=${call.sourceSessionId.value}, store=${call.source.describeStore()}"
  when (result) {
    ThreadArchiveMutationResult.Succeeded -> LOG.info("$message, result=succeeded")

    is ThreadArchiveMutationResult.Failed -> {
      val failureCause = result.cause
      // A `Failed` result without a cause means the operation returned false instead of throwing,
      // so the reason is written out in place of a stack trace.
      if (failureCause == null) {
        LOG.warn("$message, result=failed, reason=operationReturnedFalse")
      }
      else {
        LOG.warn("$message, result=failed", failureCause)
      }
    }

    ThreadArchiveMutationResult.Unavailable -> LOG.warn("$message, result=unavailable")

    ThreadArchiveMutationResult.Unsupported -> LOG.warn("$message, result=unsupported")
  }
}

internal fun logMutationStarted(target: ArchiveThreadTarget, plan: ThreadArchiveMutationPlan, kind: ThreadArchiveMutationKind) {
  LOG.info("Session ${kind.logName} started: agent=${target.agentId}, path=${target.legacySourceProjectPath()}, threadId=${target.threadId}, ${plan.describeRoute()}")
}

internal fun logMutationCompleted(target: ArchiveThreadTarget, kind: ThreadArchiveMutationKind) {
  LOG.info("Session ${kind.logName} completed: agent=${target.agentId}, path=${target.legacySourceProjectPath()}, threadId=${target.threadId}")
}

internal fun logMutationFailed(
  target: ArchiveThreadTarget,
  plan: ThreadArchiveMutationPlan,
  kind: ThreadArchiveMutationKind,
  failure: ThreadArchiveMutationResult.Failed,
) {
  // For a projection failure, `storeCompleted` only reflects whether the plan had a persistence
  // call, not that call's result.
  val callDescription = when (val call = failure.call) {
    is StoreArchiveMutationCall -> "stage=store, store=${call.source.describeStore()}, sourceSessionId=${call.sourceSessionId.value}"

    is ProjectionArchiveMutationCall -> "stage=projection, localIdentity=${call.identity}, storeCompleted=${plan.persistenceCall != null}"
  }
  val message =
    "Session ${kind.logName} failed: agent=${target.agentId}, path=${target.legacySourceProjectPath()}, threadId=${target.threadId}, $callDescription"
  val failureCause = failure.cause
  if (failureCause == null) {
    LOG.warn("$message, reason=operationReturnedFalse")
  }
  else {
    LOG.warn(message, failureCause)
  }
}

/**
 * One-line route summary. The store shows as kind:launchTarget, as "unavailable" when a store is
 * required but no store call was planned, and as "none" otherwise. Example:
 * `persistenceRequired`=true with no calls gives "store=unavailable, sourceSessionId=none,
 * projection=none".
 */
private fun ThreadArchiveMutationPlan.describeRoute(): String {
  val storeCall = persistenceCall as? StoreArchiveMutationCall
  val storeDescription = storeCall?.source?.describeStore() ?: if (persistenceRequired) "unavailable" else "none"
  val sourceSessionId = storeCall?.sourceSessionId?.value ?: "none"
  val projectionId = (projectionCall as? ProjectionArchiveMutationCall)?.identity?.toString() ?: "none"
  return "store=$storeDescription, sourceSessionId=$sourceSessionId, projection=$projectionId"
}

private fun AgentSessionSource.describeStore(): String {
  return "${discoverySourceKind().name}:$launchTargetId"
}

/**
 * A known thread matches only when agent id, launch target and thread id are all equal.
 */
private fun AgentThread.matches(target: ArchiveThreadTarget.Thread): Boolean {
  return agentId == target.agentId &&
         launchTargetId == target.launchTargetId &&
         id == target.threadId
}

/**
 * Resolves identity by priority: a known thread matching the target, then `knownIdentity`, then
 * the ids carried by the target. All three apply only to Thread targets, so a SubAgent target
 * always gets null local identity, registry identity and legacy id. `knownThread` is stored even
 * when it does not match.
 */
private suspend fun captureArchiveMutationSnapshot(
  target: ArchiveThreadTarget,
  knownThread: AgentThread?,
  identityRegistryService: SessionIdentityRegistryService,
  knownIdentity: ArchiveMutationIdentity? = null,
  projectDirectory: String? = null,
): ArchiveMutationSnapshot {
  val matchingKnownThread = knownThread?.takeIf { thread ->
    target is ArchiveThreadTarget.Thread && thread.matches(target)
  }
  // A blank legacy id becomes null here, so the snapshot never takes a blank id from the target.
  val targetIdentity = (target as? ArchiveThreadTarget.Thread)?.let { second ->
    ArchiveMutationIdentity(
      localIdentity = second.localSessionIdentity,
      legacyAgentSessionId = second.legacyAgentSessionId?.takeIf { it.isNotBlank() },
    )
  }
  val localIdentity = matchingKnownThread?.localIdentity
                      ?: knownIdentity?.localIdentity?.takeIf { target is ArchiveThreadTarget.Thread }
                      ?: targetIdentity?.localIdentity
  val registryAgentIdentity = resolveRegistryAgentIdentity(
    identityRegistryService = identityRegistryService,
    localIdentity = localIdentity,
  )
  // A known thread's blank `agentSessionId` falls through to `knownIdentity`, then to the target's
  // id.
  val legacyAgentSessionId = matchingKnownThread?.agentSessionId?.takeIf { it.isNotBlank() }
    ?: knownIdentity?.legacyAgentSessionId?.takeIf { target is ArchiveThreadTarget.Thread }
    ?: targetIdentity?.legacyAgentSessionId
  return ArchiveMutationSnapshot(
    target = target,
    knownThread = knownThread,
    localIdentity = localIdentity,
    registryAgentIdentity = registryAgentIdentity,
    legacyAgentSessionId = legacyAgentSessionId,
    projectDirectory = projectDirectory,
  )
}

/**
 * Registry read failures are logged and treated as no identity so a snapshot can still be built.
 * Control-flow exceptions are rethrown before logging.
 */
private suspend fun resolveRegistryAgentIdentity(
  identityRegistryService: SessionIdentityRegistryService,
  localIdentity: LocalSessionIdentity?,
): AgentSessionIdentity? {
  if (localIdentity == null) {
    return null
  }
  return try {
    identityRegistryService.get(localIdentity)?.currentAgentIdentity
  }
  catch (e: Throwable) {
    rethrowControlFlowException(e)
    LOG.warn("Failed to read the current agent identity for $localIdentity", e)
    null
  }
}

/**
 * Runnable only when a required store call exists, at least one call is present, and every present
 * call supports the kind. Example: a projection-only plan with `persistenceRequired`=false gives
 * true. A plan with no calls gives false.
 */
private fun ThreadArchiveMutationPlan.supportsMutation(kind: ThreadArchiveMutationKind): Boolean {
  if (persistenceRequired && persistenceCall == null) return false
  return listOfNotNull(persistenceCall, projectionCall).takeIf { calls ->
    calls.isNotEmpty()
  }?.all { call ->
    call.supportsMutation(kind)
  } ?: false
}

/**
 * Projection calls accept both kinds. Store calls depend on the interfaces their source
 * implements.
 */
private fun ThreadArchiveMutationCall.supportsMutation(kind: ThreadArchiveMutationKind): Boolean {
  return when (this) {
    is ProjectionArchiveMutationCall -> true
    is StoreArchiveMutationCall -> source.supportsMutation(kind)
  }
}

/**
 * Capability is by interface, so a source may support archive, unarchive, both or neither.
 */
private fun AgentSessionSource.supportsMutation(kind: ThreadArchiveMutationKind): Boolean {
  return when (kind) {
    ThreadArchiveMutationKind.ARCHIVE -> this is AgentSessionStoreArchiveSource
    ThreadArchiveMutationKind.UNARCHIVE -> this is AgentSessionStoreUnarchiveSource
  }
}

private fun AgentLaunchTargetId.isCodexAcpRuntimeArchiveTarget(): Boolean {
  return acpAgentIdFromLaunchTargetId() == CODEX_ACP_RUNTIME_ARCHIVE_AGENT_ID
}

/**
 * Keeps this agent's registered sources that implement the interface for the kind, in registry
 * order.
 */
private fun storeMutationSources(agentId: AgentId, kind: ThreadArchiveMutationKind): List<AgentSessionSource> {
  val candidates = Agents.threadSources().filter { source ->
    source.agentId == agentId
  }
  return when (kind) {
    ThreadArchiveMutationKind.ARCHIVE -> candidates.filterIsInstance<AgentSessionStoreArchiveSource>()
    ThreadArchiveMutationKind.UNARCHIVE -> candidates.filterIsInstance<AgentSessionStoreUnarchiveSource>()
  }
}

/**
 * True when any registered source for this agent and launch target is discovered as a materialized
 * replica.
 */
private fun hasMaterializedReplica(agentId: AgentId, launchTargetId: AgentLaunchTargetId): Boolean {
  return Agents.threadSources().any { source ->
    source.agentId == agentId &&
    source.discoverySourceKind() == AgentSessionDiscoverySourceKind.MATERIALIZED_REPLICA &&
    source.launchTargetId == launchTargetId
  }
}

/**
 * Finds the session id a store source expects for a visible thread. A known thread is reused when
 * its id equals `threadId`. Otherwise the source's live threads (archive) or archived threads
 * (unarchive) are listed. Discovery-unavailable errors give null, and all other errors propagate.
 */
internal suspend fun AgentSessionSource.resolveSourceSessionId(
  projectDirectory: String,
  threadId: String,
  kind: ThreadArchiveMutationKind,
  knownThread: AgentThread?,
): AgentSessionId? {
  val sourceThread = if (knownThread?.id == threadId) {
    knownThread
  }
  else {
    try {
      // A source without the listing interface yields an empty list. `singleOrNull` gives null on
      // zero or several matches, so an ambiguous id is treated as not listed.
      when (kind) {
        ThreadArchiveMutationKind.ARCHIVE -> (this as? AgentSessionInventorySource)?.listThreads(projectDirectory, null)
        ThreadArchiveMutationKind.UNARCHIVE -> (this as? AgentSessionArchivedSource)?.listArchivedThreads(projectDirectory, null)
      }.orEmpty().singleOrNull { thread ->
        thread.id == threadId
      }
    }
    catch (throwable: Throwable) {
      if (isAgentSessionDiscoveryUnavailable(throwable)) {
        return null
      }
      throw throwable
    }
  }
  if (sourceThread == null) {
    // Without a listed thread, only non-inventory sources fall back to the visible thread id.
    return threadId.takeIf {
      discoverySourceKind() != AgentSessionDiscoverySourceKind.ACP_INVENTORY
    }?.let(::AgentSessionId)
  }
  // ACP inventory sources address sessions by the thread's `agentSessionId`, other kinds by the
  // thread id; a blank value gives null. Example: thread "t1" with empty `agentSessionId` gives
  // null for ACP_INVENTORY but "t1" for other kinds.
  return when (discoverySourceKind()) {
    AgentSessionDiscoverySourceKind.ACP_INVENTORY ->
      sourceThread.agentSessionId?.takeIf { it.isNotBlank() }?.let(::AgentSessionId)
    else ->
      sourceThread.id.takeIf { it.isNotBlank() }?.let(::AgentSessionId)
  }
}

/**
 * True when the source lists a thread whose id or `agentSessionId` equals the session, searching
 * live threads for archive and archived threads for unarchive. Unavailable discovery or a missing
 * listing interface gives false. Other errors propagate.
 */
internal suspend fun AgentSessionSource.ownsProviderSession(
  projectDirectory: String,
  agentSessionId: AgentSessionId,
  kind: ThreadArchiveMutationKind,
): Boolean {
  val threads = try {
    when (kind) {
      ThreadArchiveMutationKind.ARCHIVE -> (this as? AgentSessionInventorySource)?.listThreads(projectDirectory, null)
      ThreadArchiveMutationKind.UNARCHIVE -> (this as? AgentSessionArchivedSource)?.listArchivedThreads(projectDirectory, null)
    }.orEmpty()
  }
  catch (throwable: Throwable) {
    if (isAgentSessionDiscoveryUnavailable(throwable)) {
      return false
    }
    throw throwable
  }
  return threads.any { thread ->
    thread.id == agentSessionId.value || thread.agentSessionId == agentSessionId.value
  }
}

/**
 * `archivedCount` counts `archivedTargets`, so it can be lower than `requestedCount`. Failures
 * pass through unchanged.
 */
internal fun ArchiveBatchOutcome.toRequestResult(): AgentThreadArchiveRequestResult {
  return AgentThreadArchiveRequestResult(
    requestedCount = requestedCount,
    archivedCount = archivedTargets.size,
    failures = failedTargets,
  )
}

/**
 * Reports SUB_AGENT only for SubAgent targets. The session id is null when no single telemetry
 * source qualifies or the lookup throws.
 */
internal fun ArchiveThreadTarget.logTaskDone(
  outcome: AgentTaskDoneOutcome,
  entryPoint: AgentEntryPoint? = null,
) {
  AgentTelemetry.logTaskDone(
    agentSessionId = telemetryAgentSessionId(),
    outcome = outcome,
    agentId = agentId,
    targetKind = if (this is ArchiveThreadTarget.SubAgent) AgentTargetKind.SUB_AGENT else AgentTargetKind.THREAD,
    entryPoint = entryPoint,
  )
}

/**
 * Needs exactly one telemetry-capable source for this agent and launch target. With several
 * candidates, only a unique non-ACP-inventory one is chosen, otherwise null. `runCatching` turns
 * any exception from `telemetryId` into null.
 */
private fun ArchiveThreadTarget.telemetryAgentSessionId(): String? {
  val sourceCandidates = Agents.threadSources().filter { source ->
    source.agentId == agentId &&
    source.sourceKey.launchTargetId == launchTargetId
  }.filterIsInstance<AgentSessionTelemetryIdSource>().let { candidates ->
    if (candidates.size > 1) {
      candidates.singleOrNull { source ->
        source.discoverySourceKind() != AgentSessionDiscoverySourceKind.ACP_INVENTORY
      }
    }
    else {
      candidates.singleOrNull()
    }
  } ?: return null
  return runCatching {
    sourceCandidates.telemetryId(
      projectDirectory = legacySourceProjectPath(),
      agentSessionId = owningSessionId,
    )
  }.getOrNull()
}

internal fun ArchiveThreadTarget.archiveFailure(message: String): AgentThreadArchiveFailure {
  return AgentThreadArchiveFailure(target = this, message = message)
}

/**
 * Prefers a non-blank reason from `AgentSessionActionFailedException`, then a non-blank message,
 * then the class name. Keeps newline and tab but drops other control characters, trims, and
 * truncates. Example: a message made only of NUL characters is non-blank, filters to empty, and
 * falls back to the class name.
 */
internal fun Throwable.archiveFailureMessage(): String {
  val rawMessage = (this as? AgentSessionActionFailedException)
    ?.reason
    ?.takeIf(String::isNotBlank)
    ?: message?.takeIf(String::isNotBlank)
    ?: javaClass.simpleName
  return rawMessage
    .filter { character -> character == '\n' || character == '\t' || !character.isISOControl() }
    .trim()
    .take(MAX_ARCHIVE_FAILURE_MESSAGE_LENGTH)
    .ifEmpty { javaClass.simpleName }
}

/**
 * Target keys are sorted before joining, so the same targets in any order give the same key;
 * duplicate targets stay duplicated.
 */
internal fun buildArchiveThreadsActionKey(targets: List<ArchiveThreadTarget>): String =
  "$ARCHIVE_THREADS_ACTION_KEY_PREFIX:${targets.map(::archiveThreadTargetKey).sorted().joinToString("|")}"

internal fun buildUnarchiveThreadsActionKey(targets: List<ArchiveThreadTarget>): String =
  "$UNARCHIVE_THREADS_ACTION_KEY_PREFIX:${targets.map(::archiveThreadTargetKey).sorted().joinToString("|")}"

private fun logMissingProviderDescriptor(agentId: AgentId) {
  LOG.warn("No agent registered for $agentId")
}

/**
 * Thread targets stop by their own thread identity and carry `localIdentity`. SubAgent targets
 * stop through the parent thread's identity plus `subAgentId`, with `threadId` null and no local
 * identity passed. `projectPath` keeps the legacy path, while `projectDirectory` is resolved for
 * launch.
 */
internal fun ArchiveThreadTarget.toRuntimeStopRequest(
  localIdentity: LocalSessionIdentity? = null,
): AgentSessionRuntimeStopRequest {
  val projectDirectory = legacySourceProjectPath()
  return when (this) {
    is ArchiveThreadTarget.Thread -> AgentSessionRuntimeStopRequest(
      projectPath = projectDirectory,
      projectDirectory = resolveLaunchProjectDirectory(projectDirectory),
      identity = buildAgentThreadIdentity(agentId, threadId),
      launchTargetId = launchTargetId,
      subAgentId = null,
      localIdentity = localIdentity,
      threadId = threadId,
    )

    is ArchiveThreadTarget.SubAgent -> AgentSessionRuntimeStopRequest(
      projectPath = projectDirectory,
      projectDirectory = resolveLaunchProjectDirectory(projectDirectory),
      identity = buildAgentThreadIdentity(agentId, parentThreadId),
      launchTargetId = launchTargetId,
      subAgentId = subAgentId,
      threadId = null,
    )
  }
}

internal fun ArchiveThreadTarget.legacySourceProjectPath(): String =
  workspaceId.toLegacySourceProjectPath()

/**
 * Only a Thread whose id is recognised as a new-thread id counts as pending; sub-agents never do.
 */
internal fun ArchiveThreadTarget.isPendingThread(): Boolean =
  this is ArchiveThreadTarget.Thread && isAgentThreadNewThreadId(threadId)

/**
 * Keeps this outcome's `requestedCount` and `singleArchivedLabel`, appends the other's lists, and
 * takes the longer refresh delay. Example: delays 0 and 500 give 500. Argument order therefore
 * matters.
 */
internal fun ArchiveBatchOutcome.plus(other: ArchiveBatchOutcome): ArchiveBatchOutcome {
  return ArchiveBatchOutcome(
    requestedCount = requestedCount,
    archivedTargets = archivedTargets + other.archivedTargets,
    singleArchivedLabel = singleArchivedLabel,
    undoTargets = undoTargets + other.undoTargets,
    failedTargets = failedTargets + other.failedTargets,
    refreshDelayMs = maxOf(refreshDelayMs, other.refreshDelayMs),
  )
}

internal fun buildArchiveProgressTitle(count: Int): String {
  // Singular text only for exactly one; a count of zero uses the plural.
  return if (count == 1) {
    AgentThreadsBundle.message("toolwindow.progress.archiving.thread")
  }
  else {
    AgentThreadsBundle.message("toolwindow.progress.archiving.threads")
  }
}

internal fun buildArchiveProgressStepText(current: Int, total: Int): String {
  // A single-target run shows no step counter; others show current of total.
  return if (total == 1) {
    AgentThreadsBundle.message("toolwindow.progress.archiving.thread")
  }
  else {
    AgentThreadsBundle.message("toolwindow.progress.archiving.thread.step", current, total)
  }
}

/**
 * Returns null only when there are no target paths or no open projects once agent-session windows
 * are skipped. Target paths are tried in set order for an exact match of the resolved project
 * path. Without a match it falls back to the first open project. When the recents manager is not
 * `RecentProjectsManagerBase`, a null project path is passed.
 */
internal fun resolveOpenProjectForArchivePaths(targetPaths: Set<String>): Project? {
  if (targetPaths.isEmpty()) return null
  val projectManager = RecentProjectsManager.getInstance() as? RecentProjectsManagerBase
  val openProjects = ProjectManager.getInstance().openProjects
    .filterNot { it.isAgentSessionsWindowSync() }
  if (openProjects.isEmpty()) return null

  for (targetPath in targetPaths) {
    val directMatch = openProjects.firstOrNull { project ->
      resolveOpenProjectPath(
        projectPath = projectManager?.getProjectPath(project),
        projectBasePath = project.basePath,
      ) == targetPath
    }
    if (directMatch != null) return directMatch
  }
  return openProjects.firstOrNull()
}
