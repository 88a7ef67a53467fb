/*
 * Fetches refresh hints from agent session sources and applies their presentation updates to the
 * thread rows in the outcomes map. It works on the target paths that have hint session ids or
 * pending surfaces. Those paths are mapped to provider project directories. Per-session seeds are
 * built from the known thread timestamps and grouped by directory. Each source is queried once,
 * and its answer is mapped back to the original paths and merged in source order. A failing source
 * is logged and skipped, while control-flow exceptions are rethrown. The outcomes map is rewritten
 * in place, and the merged hints are returned.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionRefreshHints
import com.intellij.air.backend.session.api.AgentSessionRefreshHintsSource
import com.intellij.air.backend.session.api.AgentSessionRefreshSessionSeed
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.backend.session.api.getSourceKey
import com.intellij.air.backend.session.runtime.state.AgentThreadViewPendingSurfaceSnapshot
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.diagnostic.rethrowControlFlowException
import it.unimi.dsi.fastutil.objects.Object2LongOpenHashMap

internal object AgentThreadRefreshHintsPrefetch {
  suspend fun prefetchAndApply(
    sources: List<AgentSessionSource>,
    sourceKey: AgentThreadSourceKey,
    outcomes: MutableMap<String, AgentRefreshOutcome>,
    targetPaths: Set<String>,
    hintSessionIdsByPath: Map<String, Set<AgentSessionId>>,
    pendingSurfacesByPath: Map<String, List<AgentThreadViewPendingSurfaceSnapshot>>,
    projectDirectoriesByPath: Map<String, String>,
    forcedSessionIds: Set<AgentSessionId>,
  ): Map<String, AgentSessionRefreshHints> {
    // A path qualifies if it has a hint entry, even one with an empty id set, or at least one
    // pending surface; the LinkedHashSet keeps the order of targetPaths.
    val refreshHintPaths = targetPaths.filterTo(LinkedHashSet()) { path ->
      hintSessionIdsByPath.containsKey(path) || !pendingSurfacesByPath[path].isNullOrEmpty()
    }
    if (refreshHintPaths.isEmpty()) {
      return emptyMap()
    }

    // Several paths can map to one directory, so the directory set removes duplicates and each
    // provider sees each directory only once.
    val providerProjectDirectoryByRefreshHintPath = buildProviderProjectDirectoryByRefreshHintPath(
      refreshHintPaths = refreshHintPaths,
      projectDirectoriesByPath = projectDirectoriesByPath,
    )
    val providerRefreshHintDirectories = providerProjectDirectoryByRefreshHintPath.values.toCollection(LinkedHashSet())
    // Pending-surface-only paths have no entry here, so they get directory mapping and hints but
    // no seeds.
    val filteredHintSessionIdsByPath = hintSessionIdsByPath.filterKeys(refreshHintPaths::contains)
    val refreshThreadSeedsByPath = buildRefreshThreadSeedsByPath(
      sourceKey = sourceKey,
      outcomes = outcomes,
      hintSessionIdsByPath = filteredHintSessionIdsByPath,
      forcedSessionIds = forcedSessionIds,
    )
    val providerRefreshThreadSeedsByPath = buildProviderRefreshThreadSeedsByPath(
      providerProjectDirectoryByRefreshHintPath = providerProjectDirectoryByRefreshHintPath,
      refreshThreadSeedsByPath = refreshThreadSeedsByPath,
    )
    val merged = LinkedHashMap<String, AgentSessionRefreshHints>()
    for (source in sources) {
      val sourceHints = try {
        // A source that does not implement AgentSessionRefreshHintsSource yields null, which
        // becomes an empty map and contributes nothing.
        val refreshHintsSource = source as? AgentSessionRefreshHintsSource
        val providerHints = refreshHintsSource?.prefetchRefreshHints(
          projectDirectories = providerRefreshHintDirectories.toList(),
          refreshThreadSeedsByProjectDirectory = providerRefreshThreadSeedsByPath,
        )
        remapProviderRefreshHintsByPath(
          providerProjectDirectoryByRefreshHintPath = providerProjectDirectoryByRefreshHintPath,
          providerRefreshHintsByProjectDirectory = providerHints ?: emptyMap(),
        )
      }
      catch (error: Throwable) {
        // Control-flow exceptions such as coroutine cancellation must escape before logging; any
        // other failure drops only this source's hints for this round.
        rethrowControlFlowException(error)
        LOG.warn("Failed to fetch ${sourceKey.agentId} refresh hints", error)
        emptyMap()
      }
      for ((path, hints) in sourceHints) {
        // Hints for the same path from later sources are combined with earlier ones instead of
        // replacing them.
        merged[path] = mergeRefreshHints(merged[path], hints)
      }
    }
    applyRefreshHintsToOutcomes(
      sourceKey = sourceKey,
      outcomes = outcomes,
      refreshHintsByPath = merged,
    )
    return merged
  }

  private fun mergeRefreshHints(
    existing: AgentSessionRefreshHints?,
    incoming: AgentSessionRefreshHints,
  ): AgentSessionRefreshHints {
    return if (existing == null) {
      incoming
    }
    else {
      // With map +, an incoming update for a thread id already present replaces the existing one,
      // so the later source wins per thread.
      AgentSessionRefreshHints(
        rebindCandidates = existing.rebindCandidates + incoming.rebindCandidates,
        activityUpdatesByThreadId = existing.activityUpdatesByThreadId + incoming.activityUpdatesByThreadId,
        presentationUpdatesByThreadId = existing.presentationUpdatesByThreadId + incoming.presentationUpdatesByThreadId,
      )
    }
  }

  private fun buildProviderProjectDirectoryByRefreshHintPath(
    refreshHintPaths: Set<String>,
    projectDirectoriesByPath: Map<String, String>,
  ): Map<String, String> {
    val providerProjectDirectoryByRefreshHintPath = LinkedHashMap<String, String>(refreshHintPaths.size)
    for (path in refreshHintPaths) {
      // The lookup uses the normalized path, but the result is keyed by the original path so that
      // it matches outcomes and merged; a missing or blank directory falls back to the
      // unnormalized path itself.
      val normalizedPath = normalizeAirPath(path)
      val mappedPath = projectDirectoriesByPath[normalizedPath]
        ?.takeIf(String::isNotBlank)
        ?.let(::normalizeAirPath)
        ?: path
      providerProjectDirectoryByRefreshHintPath[path] = mappedPath
    }
    return providerProjectDirectoryByRefreshHintPath
  }

  private fun buildProviderRefreshThreadSeedsByPath(
    providerProjectDirectoryByRefreshHintPath: Map<String, String>,
    refreshThreadSeedsByPath: Map<String, Set<AgentSessionRefreshSessionSeed>>,
  ): Map<String, Set<AgentSessionRefreshSessionSeed>> {
    if (refreshThreadSeedsByPath.isEmpty()) {
      return emptyMap()
    }

    val grouped = LinkedHashMap<String, LinkedHashSet<AgentSessionRefreshSessionSeed>>()
    for ((path, refreshThreadSeeds) in refreshThreadSeedsByPath) {
      // Paths without a directory mapping are skipped; every path built by prefetchAndApply has
      // one.
      val providerProjectDirectory = providerProjectDirectoryByRefreshHintPath[path] ?: continue
      grouped.getOrPut(providerProjectDirectory) { LinkedHashSet() }.addAll(refreshThreadSeeds)
    }
    // Seeds from paths that share a directory are unioned, e.g. paths p1 and p2 both on dir D with
    // seeds {A} and {B} give D → {A, B}.
    return grouped.mapValues { (_, refreshThreadSeeds) -> LinkedHashSet(refreshThreadSeeds) }
  }

  private fun remapProviderRefreshHintsByPath(
    providerProjectDirectoryByRefreshHintPath: Map<String, String>,
    providerRefreshHintsByProjectDirectory: Map<String, AgentSessionRefreshHints>,
  ): Map<String, AgentSessionRefreshHints> {
    if (providerRefreshHintsByProjectDirectory.isEmpty()) {
      return emptyMap()
    }

    val refreshHintsByPath = LinkedHashMap<String, AgentSessionRefreshHints>()
    for ((path, providerProjectDirectory) in providerProjectDirectoryByRefreshHintPath) {
      // The provider is asked by directory, but a reply keyed by the original path is accepted as
      // a fallback.
      val refreshHints = providerRefreshHintsByProjectDirectory[providerProjectDirectory]
                         ?: providerRefreshHintsByProjectDirectory[path]
                         ?: continue
      refreshHintsByPath[path] = refreshHints
    }
    return refreshHintsByPath
  }

  private fun applyRefreshHintsToOutcomes(
    sourceKey: AgentThreadSourceKey,
    outcomes: MutableMap<String, AgentRefreshOutcome>,
    refreshHintsByPath: Map<String, AgentSessionRefreshHints>,
  ) {
    if (outcomes.isEmpty() || refreshHintsByPath.isEmpty()) {
      return
    }

    // The entries are copied first because outcomes[path] is reassigned inside the loop, which
    // would otherwise disturb iteration over the live map.
    for ((path, outcome) in ArrayList(outcomes.entries)) {
      val threads = outcome.threads ?: continue
      // Paths with no merged hints, or whose hints resolve to no presentation updates, are left
      // untouched.
      val presentationUpdatesByThreadId = refreshHintsByPath[path]?.let(::resolvePresentationUpdatesByThreadId)
                                         ?: continue
      if (presentationUpdatesByThreadId.isEmpty()) {
        continue
      }

      var changed = false
      val updatedThreads = threads.map { thread ->
        if (thread.getSourceKey() != sourceKey) {
          return@map thread
        }
        // Threads without an agentSessionId cannot be matched and pass through unchanged.
        val update = thread.agentSessionId?.let(presentationUpdatesByThreadId::get)
        val presentationThread = if (update == null) {
          thread
        }
        else {
          val resolvedUpdate = resolveAgentThreadPresentationUpdate(
            thread = thread,
            incoming = update,
          )
          // A rejected activity change is only logged at debug level; the rest of the resolved
          // update is still applied by applyTo.
          resolvedUpdate.activityRejection?.let { rejection ->
            LOG.debug {
              "Refresh hint of session=${thread.localIdentity} kept the row activity " +
              "${thread.activity}/${thread.activityEvidence.authority}@${thread.updatedAt} against " +
              "${update.activity}/${update.evidence.authority}@${update.updatedAt}: $rejection"
            }
          }
          resolvedUpdate.applyTo(thread)
        }
        // The equality check makes changed true only for a real difference, so an outcome is
        // copied only when some row actually changed.
        if (presentationThread == thread) {
          thread
        }
        else {
          changed = true
          presentationThread
        }
      }
      if (changed) {
        outcomes[path] = outcome.copy(threads = updatedThreads)
      }
    }
  }

  private fun buildRefreshThreadSeedsByPath(
    sourceKey: AgentThreadSourceKey,
    outcomes: Map<String, AgentRefreshOutcome>,
    hintSessionIdsByPath: Map<String, Set<AgentSessionId>>,
    forcedSessionIds: Set<AgentSessionId>,
  ): Map<String, Set<AgentSessionRefreshSessionSeed>> {
    if (hintSessionIdsByPath.isEmpty()) {
      return emptyMap()
    }

    val refreshThreadSeedsByPath = LinkedHashMap<String, Set<AgentSessionRefreshSessionSeed>>(hintSessionIdsByPath.size)
    hintSessionIdsByPath.forEach { (path, sessionIds) ->
      val updatedAtBySessionId = Object2LongOpenHashMap<AgentSessionId>().apply {
        defaultReturnValue(-1L)
      }
      outcomes[path]
        ?.threads
        .orEmpty()
        .asSequence()
        .filter { it.getSourceKey() == sourceKey }
        .forEach { thread ->
          thread.agentSessionId?.let { sessionId ->
            updatedAtBySessionId[sessionId] = thread.updatedAt
          }
        }
      // Every hinted id gets a seed; e.g. ids {A, B} with only thread A at updatedAt 100, and B
      // forced, give seeds A(100, force=false) and B(-1, force=true).
      refreshThreadSeedsByPath[path] = sessionIds.mapTo(LinkedHashSet(sessionIds.size)) { sessionId ->
        AgentSessionRefreshSessionSeed(
          sessionId = sessionId,
          knownUpdatedAt = updatedAtBySessionId.getLong(sessionId),
          force = sessionId in forcedSessionIds,
        )
      }
    }
    return refreshThreadSeedsByPath
  }
}
