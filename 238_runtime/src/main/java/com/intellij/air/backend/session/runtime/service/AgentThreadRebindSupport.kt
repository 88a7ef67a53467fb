/*
 * Binds pending thread-view surfaces of one agent source to concrete threads found in a refresh,
 * and prepares the thread-id hints and presentation updates used around that refresh.
 * collectRefreshHintThreadIdsByPath gathers, per target path, the concrete thread ids worth
 * hinting, and applyPresentationHints rewrites matching threads in the refresh outcomes.
 * bindPendingOpenThreadViewSurfaces turns outcome threads and hint candidates into rebind targets.
 * It binds surfaces with a preallocated thread id exactly, hands the rest to
 * PendingAgentThreadViewSurfaceMatcher, rebinds runtime state for each binding and opens all
 * targets in one callback. The only mutable state is a lock-guarded map of repeated ambiguous
 * matches. It is cleared when binding is disabled or has nothing to bind, and after each match it
 * is pruned to the keys still unresolved.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionRefreshHints
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.backend.session.api.sourceKey
import com.intellij.air.backend.session.runtime.state.AgentThreadViewPendingSurfaceSnapshot
import com.intellij.air.backend.session.runtime.util.isAgentThreadNewThreadId
import com.intellij.air.backend.session.runtime.util.parseAgentThreadIdentity
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentThreadViewPendingSurfaceRebindRequest
import com.intellij.air.shared.session.AgentThreadViewSurfaceRebindTarget
import com.intellij.air.shared.threads.model.normalizeConcreteAgentThreadId

/**
 * The two defaulted lambdas resolve a preallocated thread id through the
 * AgentThreadPendingLaunchBindings service and rebind runtime state with this source's agent and
 * launch target; passing other functions replaces both lookups. The open callback returns a count
 * that this class only logs.
 */
internal class AgentThreadRebindSupport(
  private val sourceKey: AgentThreadSourceKey,
  internal val canBindPendingOpenThreadViewTabs: Boolean,
  private val openAgentThreadViewPendingSurfaceTargets: suspend (
    AgentId,
    Map<String, List<AgentThreadViewPendingSurfaceRebindRequest>>,
  ) -> Int,
  private val resolvePreallocatedThreadId: (
    path: String,
    pendingThreadIdentity: String,
  ) -> String? = { path, pendingThreadIdentity ->
    AgentThreadPendingLaunchBindings.getInstance()
      .resolveThreadId(
        pendingThreadIdentity = pendingThreadIdentity,
        path = path,
        agentId = sourceKey.agentId,
      )
  },
  private val rebindPendingRuntimeAccess: (
    path: String,
    pendingIdentity: String,
    threadId: String,
  ) -> Unit = { path, pendingIdentity, threadId ->
    rebindPendingRuntimeState(
      sourceKey.agentId,
      sourceKey.launchTargetId,
      path,
      pendingIdentity,
      threadId,
    )
  },
) {
  private val agentId get() = sourceKey.agentId

  // Every read, write and clear of pendingThreadAmbiguityStateByKey goes through this lock.
  private val pendingThreadAmbiguityLock = Any()
  // Keyed by "path|pendingIdentity"; holds how many refreshes reported the key ambiguous while it
  // stayed unresolved, and when it was last warned about.
  private val pendingThreadAmbiguityStateByKey = LinkedHashMap<String, PendingThreadAmbiguityState>()

  // Builds, per target path, an ordered set of concrete thread ids: known ids, then up to 200
  // newest threads of this source from the outcomes, then concrete ids carried by pending surface
  // identities, then ids of open concrete tabs. New-thread ids and ids of other agents are dropped
  // throughout.
  fun collectRefreshHintThreadIdsByPath(
    targetPaths: Set<String>,
    outcomes: Map<String, AgentRefreshOutcome>,
    knownThreadIdsByPath: Map<String, Set<String>>,
    pendingSurfacesByPath: Map<String, List<AgentThreadViewPendingSurfaceSnapshot>>,
    openConcreteThreadIdentitiesByPath: Map<String, Set<String>> = emptyMap(),
  ): Map<String, Set<String>> {
    // No target paths means nothing to hint, not even for open tabs handled below.
    if (targetPaths.isEmpty()) {
      return emptyMap()
    }

    // When binding is disabled, pending surfaces neither add ids nor keep an empty entry for their
    // path.
    val effectivePendingSurfacesByPath = when {
      canBindPendingOpenThreadViewTabs -> pendingSurfacesByPath
      else -> emptyMap()
    }

    val hintThreadIdsByPath = LinkedHashMap<String, LinkedHashSet<String>>()
    targetPaths.forEach { path ->
      val baselineKnownThreadIds = knownThreadIdsByPath[path].orEmpty()
      val hintThreadIds = LinkedHashSet<String>()

      baselineKnownThreadIds
        .asSequence()
        .filterNot(::isAgentThreadNewThreadId)
        .forEach(hintThreadIds::add)

      // Example: with 500 threads of this source, only the 200 with the latest updatedAt are
      // hinted; threads of other sources are filtered out before the cut.
      outcomes[path]
        ?.threads
        .orEmpty()
        .asSequence()
        .filter { it.sourceKey == sourceKey }
        .sortedByDescending { it.updatedAt }
        .take(200)
        .forEach { hintThreadIds.add(it.id) }

      // An identity that fails to parse is ignored; only an identity of this agent with a concrete
      // thread id adds a hint.
      effectivePendingSurfacesByPath[path].orEmpty().forEach { pendingSurface ->
        val pendingThreadIdentity = parseAgentThreadIdentity(pendingSurface.pendingThreadIdentity) ?: return@forEach
        if (pendingThreadIdentity.agentId == agentId && isAgentThreadNewThreadId(pendingThreadIdentity.threadId).not()) {
          hintThreadIds.add(pendingThreadIdentity.threadId)
        }
      }

      // A path with pending surfaces keeps an entry even when its set is empty, so it still
      // appears in the result.
      if (hintThreadIds.isNotEmpty() || effectivePendingSurfacesByPath[path].orEmpty().isNotEmpty()) {
        hintThreadIdsByPath[path] = hintThreadIds
      }
    }

    // Open-tab paths are normalized before the target check, and getOrPut adds the path even if
    // none of its identities qualify, so an open tab alone yields at least an empty set for a
    // target path.
    openConcreteThreadIdentitiesByPath.forEach { (path, threadIdentities) ->
      val normalizedPath = normalizeAirPath(path)
      if (normalizedPath !in targetPaths) {
        return@forEach
      }
      val hintThreadIds = hintThreadIdsByPath.getOrPut(normalizedPath) { LinkedHashSet() }
      threadIdentities.forEach { threadIdentity ->
        val parsedIdentity = parseAgentThreadIdentity(threadIdentity) ?: return@forEach
        if (parsedIdentity.agentId == agentId && isAgentThreadNewThreadId(parsedIdentity.threadId).not()) {
          hintThreadIds.add(parsedIdentity.threadId)
        }
      }
    }

    // Returns a new set per path, detached from the working sets built above.
    return hintThreadIdsByPath.mapValues { (_, value) -> LinkedHashSet(value) }
  }

  // Replaces the outcome of a path only when at least one thread of this source actually changed
  // under the path's presentation updates; other outcomes keep their original objects.
  fun applyPresentationHints(
    outcomes: MutableMap<String, AgentRefreshOutcome>,
    refreshHintsByPath: Map<String, AgentSessionRefreshHints>,
  ) {
    if (outcomes.isEmpty() || refreshHintsByPath.isEmpty()) {
      return
    }
    val updatedOutcomes = LinkedHashMap<String, AgentRefreshOutcome>()
    outcomes.forEach { (path, outcome) ->
      val threads = outcome.threads ?: return@forEach
      val refreshHints = refreshHintsByPath[path] ?: return@forEach
      val presentationUpdatesByThreadId = resolvePresentationUpdatesByThreadId(refreshHints)
      if (presentationUpdatesByThreadId.isEmpty()) {
        return@forEach
      }
      var changed = false
      // changed turns true only when applyTo returns a different instance, so an update that
      // leaves every thread as is does not copy the outcome.
      val updatedThreads = threads.map { thread ->
        if (thread.sourceKey != sourceKey) {
          return@map thread
        }
        val update = presentationUpdatesByThreadId[thread.id] ?: return@map thread
        val updatedThread = resolveAgentThreadPresentationUpdate(thread, update).applyTo(thread)
        if (updatedThread !== thread) {
          changed = true
        }
        updatedThread
      }
      if (changed) {
        updatedOutcomes[path] = outcome.copy(threads = updatedThreads)
      }
    }
    if (updatedOutcomes.isEmpty()) {
      return
    }
    // Writes back after the loop so outcomes is not modified while it is being iterated.
    updatedOutcomes.forEach { (path, outcome) ->
      outcomes[path] = outcome
    }
  }

  // Early exits clear the ambiguity state when binding is disabled, there are no pending surfaces,
  // or no surface is eligible and none has a preallocated id. When allowedThreadIdsByPath is given
  // it limits which threads become candidates per path, but a thread whose id was preallocated for
  // some surface is admitted regardless.
  suspend fun bindPendingOpenThreadViewSurfaces(
    outcomes: Map<String, AgentRefreshOutcome>,
    refreshId: Long,
    allowedThreadIdsByPath: Map<String, Set<String>>? = null,
    refreshHintsByPath: Map<String, AgentSessionRefreshHints> = emptyMap(),
    pendingSurfacesByPath: Map<String, List<AgentThreadViewPendingSurfaceSnapshot>> = emptyMap(),
    projectDirectoriesByPath: Map<String, String?> = emptyMap(),
  ) {
    if (!canBindPendingOpenThreadViewTabs) {
      clearPendingThreadAmbiguityState()
      return
    }
    if (pendingSurfacesByPath.isEmpty()) {
      clearPendingThreadAmbiguityState()
      return
    }
    val preallocatedThreadIdsBySurfaceKey = LinkedHashMap<String, String>()
    // Maps surface key to the thread id reserved for that surface's pending identity; surfaces
    // without one are left to heuristic matching.
    pendingSurfacesByPath.forEach { (path, pendingSurfaces) ->
      pendingSurfaces.forEach { pendingSurface ->
        val threadId = resolvePreallocatedThreadId(path, pendingSurface.pendingThreadIdentity) ?: return@forEach
        preallocatedThreadIdsBySurfaceKey[pendingSurface.surfaceKey] = threadId
      }
    }
    // Example: with allowedThreadIdsByPath = {a: {...}}, all surfaces under a stay eligible, while
    // surfaces under b survive only if isEligibleForNoBaselineAutoBind accepts them at the current
    // time.
    val eligiblePendingSurfacesByPath = selectPendingSurfacesEligibleForRebind(
      pendingSurfacesByPath = pendingSurfacesByPath,
      allowedThreadIdsByPath = allowedThreadIdsByPath,
      nowMs = System.currentTimeMillis(),
    )
    if (eligiblePendingSurfacesByPath.isEmpty() && preallocatedThreadIdsBySurfaceKey.isEmpty()) {
      clearPendingThreadAmbiguityState()
      return
    }

    val candidatesByPath = LinkedHashMap<String, MutableList<AgentThreadViewSurfaceRebindTarget>>()
    outcomes.forEach { (path, outcome) ->
      val threads = outcome.threads ?: return@forEach
      val allowedThreadIds = allowedThreadIdsByPath?.get(path)
      val hasExpectedPendingSurfaces = eligiblePendingSurfacesByPath[path].orEmpty().isNotEmpty() ||
                                       pendingSurfacesByPath[path].orEmpty()
                                         .any { preallocatedThreadIdsBySurfaceKey.containsKey(it.surfaceKey) }
      // A path missing from a given allowed map contributes no outcome threads unless it has
      // eligible surfaces or a surface with a preallocated id.
      if (allowedThreadIdsByPath != null && allowedThreadIds == null && !hasExpectedPendingSurfaces) {
        return@forEach
      }
      threads.forEach { thread ->
        if (thread.sourceKey != sourceKey) {
          return@forEach
        }
        if (allowedThreadIds != null &&
            thread.id !in allowedThreadIds &&
            preallocatedThreadIdsBySurfaceKey.containsValue(thread.id).not()) {
          return@forEach
        }
        candidatesByPath
          .getOrPut(path) { ArrayList() }
          .add(
            buildAgentThreadViewRebindTarget(
              path = path,
              projectPath = projectDirectoriesByPath[path],
              agentId = agentId,
              launchTargetId = sourceKey.launchTargetId,
              threadId = thread.id,
              title = thread.title,
              activity = thread.activity,
              updatedAt = thread.updatedAt,
            ),
          )
      }
    }

    // Hint candidates are appended after outcome threads. Unlike the outcome loop, a path missing
    // from the allowed map is skipped here even if it has preallocated surfaces, unless it also
    // has eligible ones. Ids that do not normalize to a concrete thread id are dropped.
    refreshHintsByPath.forEach { (path, refreshHints) ->
      val rebindCandidates = refreshHints.rebindCandidates
      if (rebindCandidates.isEmpty()) {
        return@forEach
      }
      val hasExpectedPendingSurfaces = eligiblePendingSurfacesByPath[path].orEmpty().isNotEmpty()
      if (allowedThreadIdsByPath != null &&
          allowedThreadIdsByPath.containsKey(path).not() &&
          hasExpectedPendingSurfaces.not()
      ) {
        return@forEach
      }
      val allowedThreadIds = allowedThreadIdsByPath?.get(path)
      val pathCandidates = candidatesByPath.getOrPut(path) { ArrayList(rebindCandidates.size) }
      rebindCandidates.forEach { candidate ->
        val threadId = normalizeConcreteAgentThreadId(candidate.threadId) ?: return@forEach
        if (allowedThreadIds != null &&
            threadId !in allowedThreadIds &&
            preallocatedThreadIdsBySurfaceKey.containsValue(threadId).not()) {
          return@forEach
        }
        pathCandidates.add(
          buildAgentThreadViewRebindTarget(
            path = path,
            projectPath = projectDirectoriesByPath[path],
            agentId = agentId,
            launchTargetId = sourceKey.launchTargetId,
            threadId = threadId,
            title = candidate.title,
            activity = candidate.activity,
            updatedAt = candidate.updatedAt,
          ),
        )
      }
    }
    // Returning here leaves the ambiguity state untouched.
    if (candidatesByPath.isEmpty()) {
      if (LOG.isDebugEnabled) {
        LOG.debug(
          "Skipped pending threadView surface binding for $agentId: no candidates " +
          "(pendingPaths=${eligiblePendingSurfacesByPath.size}, hintPaths=${refreshHintsByPath.size}, outcomePaths=${outcomes.size})",
        )
      }
      return
    }

    // Surfaces with a preallocated thread id are bound exactly; the remaining eligible ones go to heuristic matching.
    val exactAgentBindingsByPath = LinkedHashMap<String, MutableList<PendingSurfaceBinding>>()
    val heuristicEligiblePendingSurfacesByPath = LinkedHashMap<String, List<AgentThreadViewPendingSurfaceSnapshot>>()
    // For each path with any pending surface, a surface whose preallocated id is among the
    // candidates binds to the first such target, and every candidate with that id is removed so
    // the matcher cannot give the thread to another surface. Example: surface S reserved t7,
    // candidates t7 (outcome), t7 (hint), t9; S binds to the outcome t7 and only t9 remains.
    LinkedHashSet<String>(eligiblePendingSurfacesByPath.keys + pendingSurfacesByPath.keys).forEach { path ->
      val pathCandidates = candidatesByPath[path]
      val exactSourceSurfaces = pendingSurfacesByPath[path].orEmpty()
      val boundSurfaceKeys = LinkedHashSet<String>()
      if (pathCandidates != null) {
        exactSourceSurfaces.forEach { pendingSurface ->
          val threadId = preallocatedThreadIdsBySurfaceKey[pendingSurface.surfaceKey] ?: return@forEach
          val target = pathCandidates.firstOrNull { it.threadId == threadId } ?: return@forEach
          exactAgentBindingsByPath
            .getOrPut(path) { ArrayList() }
            .add(
              PendingSurfaceBinding(
                surfaceKey = pendingSurface.surfaceKey,
                pendingThreadIdentity = pendingSurface.pendingThreadIdentity,
                target = target,
              ),
            )
          boundSurfaceKeys.add(pendingSurface.surfaceKey)
          pathCandidates.removeAll { it.threadId == threadId }
        }
      }
      // Exact-bound surfaces are excluded from heuristic matching; a preallocated surface that
      // found no candidate stays if it is eligible.
      val remainingHeuristicPendingSurfaces = eligiblePendingSurfacesByPath[path].orEmpty()
        .filterNot { boundSurfaceKeys.contains(it.surfaceKey) }
      if (remainingHeuristicPendingSurfaces.isNotEmpty()) {
        heuristicEligiblePendingSurfacesByPath[path] = remainingHeuristicPendingSurfaces
      }
    }

    // The matcher sees candidates already stripped of exact-bound threads; both lower bounds are
    // given in milliseconds, 20 s and 120 s.
    val matchResult = PendingAgentThreadViewSurfaceMatcher.match(
      pendingSurfacesByPath = heuristicEligiblePendingSurfacesByPath,
      candidatesByPath = candidatesByPath,
      pendingStartTolerantTimestampLowerBoundMs = 20_000L,
      pendingRecentFirstTimestampLowerBoundMs = 120_000L,
    )
    // Reported before the no-match return, so ambiguity counters advance even when nothing binds.
    reportPendingThreadMatchingGaps(
      refreshId = refreshId,
      ambiguousByPath = matchResult.ambiguousPendingThreadIdentitiesByPath,
      noMatchByPath = matchResult.noMatchPendingThreadIdentitiesByPath,
    )
    // Per path, exact bindings come before heuristic ones.
    val bindingsByPath = LinkedHashMap<String, MutableList<PendingSurfaceBinding>>()
    exactAgentBindingsByPath.forEach { (path, bindings) ->
      bindingsByPath.getOrPut(path) { ArrayList() }.addAll(bindings)
    }
    matchResult.bindingsByPath.forEach { (path, bindings) ->
      bindingsByPath.getOrPut(path) { ArrayList() }.addAll(bindings)
    }
    if (bindingsByPath.isEmpty()) {
      if (LOG.isDebugEnabled) {
        LOG.debug(
          "Skipped pending threadView surface binding for $agentId: no matches " +
          "(pendingPaths=${eligiblePendingSurfacesByPath.size}, candidatePaths=${candidatesByPath.size}, " +
          "ambiguousPaths=${matchResult.ambiguousPendingThreadIdentitiesByPath.size}, " +
          "noMatchPaths=${matchResult.noMatchPendingThreadIdentitiesByPath.size})",
        )
      }
      return
    }

    val requestsByPath = LinkedHashMap<String, List<AgentThreadViewPendingSurfaceRebindRequest>>(bindingsByPath.size)
    // Runtime state of every bound pending identity is rebound to its thread before the open
    // callback runs.
    bindingsByPath.forEach { (path, bindings) ->
      bindings.forEach { binding ->
        rebindPendingRuntimeAccess(
          path,
          binding.pendingThreadIdentity,
          binding.target.threadId,
        )
      }
      requestsByPath[path] = bindings.map { binding ->
        AgentThreadViewPendingSurfaceRebindRequest(
          surfaceKey = binding.surfaceKey,
          pendingThreadIdentity = binding.pendingThreadIdentity,
          target = binding.target,
        )
      }
    }

    // All paths go to the callback in one call; the returned count is used only in the debug log.
    val openedTargets = openAgentThreadViewPendingSurfaceTargets(
      agentId,
      requestsByPath,
    )
    if (LOG.isDebugEnabled) {
      LOG.debug(
        "Provider refresh id=$refreshId agentId=$agentId opened pending threadView targets " +
        "(openedTargets=$openedTargets, requestedBindings=${requestsByPath.values.sumOf { it.size }}, " +
        "candidatePaths=${candidatesByPath.size}, matchedPaths=${bindingsByPath.size})",
      )
    }
  }

  // Without an allowed map every non-empty list is eligible. With one, paths listed in it keep all
  // surfaces and other paths keep only those isEligibleForNoBaselineAutoBind accepts at nowMs.
  // Paths left with no surfaces are omitted.
  private fun selectPendingSurfacesEligibleForRebind(
    pendingSurfacesByPath: Map<String, List<AgentThreadViewPendingSurfaceSnapshot>>,
    allowedThreadIdsByPath: Map<String, Set<String>>?,
    nowMs: Long,
  ): Map<String, List<AgentThreadViewPendingSurfaceSnapshot>> {
    if (pendingSurfacesByPath.isEmpty()) {
      return emptyMap()
    }
    if (allowedThreadIdsByPath == null) {
      return pendingSurfacesByPath.filterValues { it.isNotEmpty() }
    }
    val eligibleByPath = LinkedHashMap<String, List<AgentThreadViewPendingSurfaceSnapshot>>()
    pendingSurfacesByPath.forEach { (path, pendingSurfaces) ->
      if (pendingSurfaces.isEmpty()) {
        return@forEach
      }
      val eligibleSurfaces = if (allowedThreadIdsByPath.containsKey(path)) {
        pendingSurfaces
      }
      else {
        pendingSurfaces.filter { isEligibleForNoBaselineAutoBind(it, nowMs) }
      }
      if (eligibleSurfaces.isNotEmpty()) {
        eligibleByPath[path] = eligibleSurfaces
      }
    }
    return eligibleByPath
  }

  private fun clearPendingThreadAmbiguityState() {
    synchronized(pendingThreadAmbiguityLock) {
      pendingThreadAmbiguityStateByKey.clear()
    }
  }

  // Counts ambiguous pending identities per path and warns about them with throttling, while
  // keeping state only for identities still ambiguous or unmatched.
  private fun reportPendingThreadMatchingGaps(
    refreshId: Long,
    ambiguousByPath: Map<String, Set<String>>,
    noMatchByPath: Map<String, Set<String>>,
  ) {
    val trackedKeys = LinkedHashSet<String>()
    val now = System.currentTimeMillis()
    ambiguousByPath.forEach { (path, pendingThreadIdentities) ->
      pendingThreadIdentities.forEach { pendingThreadIdentity ->
        val key = "$path|$pendingThreadIdentity"
        trackedKeys.add(key)
        // Warn only after repeated ambiguity, and at most once per five minutes per key.
        val shouldWarn = synchronized(pendingThreadAmbiguityLock) {
          val previous = pendingThreadAmbiguityStateByKey[key]
          val nextPollCount = previous?.pollCount?.plus(1) ?: 1
          val lastWarnedAtMs = previous?.lastWarnedAtMs
          // Example: ambiguous at 0 s gives count 1 and no warning; 10 s gives count 2 and a
          // warning; 200 s is only 190 s after that warning, so it stays silent; 320 s is 310 s
          // after it and warns again.
          if (nextPollCount >= 2 && (lastWarnedAtMs == null || now - lastWarnedAtMs >= 300_000L)) {
            pendingThreadAmbiguityStateByKey[key] = PendingThreadAmbiguityState(
              pollCount = nextPollCount,
              lastWarnedAtMs = now,
            )
            true
          }
          else {
            pendingThreadAmbiguityStateByKey[key] = PendingThreadAmbiguityState(
              pollCount = nextPollCount,
              lastWarnedAtMs = lastWarnedAtMs,
            )
            false
          }
        }
        if (shouldWarn) {
          LOG.warn(
            "Provider refresh id=$refreshId agentId=$agentId skipped ambiguous pending surface binding for " +
            "path=$path, pendingIdentity=$pendingThreadIdentity. Use editor tab action 'Bind Pending Thread'.",
          )
        }
      }
    }
    // Unmatched identities only keep their existing state alive; their counts are not advanced.
    noMatchByPath.forEach { (path, pendingThreadIdentities) ->
      pendingThreadIdentities.forEach { pendingThreadIdentity ->
        trackedKeys.add("$path|$pendingThreadIdentity")
      }
    }
    // Drops state for keys neither ambiguous nor unmatched in this refresh, so an identity that
    // later turns ambiguous again starts over at count 1.
    synchronized(pendingThreadAmbiguityLock) {
      pendingThreadAmbiguityStateByKey.keys.retainAll(trackedKeys)
    }
  }
}
