/*
 * Resolves a thread id to an events.jsonl file, folds its lines into a JunieEventsParseState, and
 * caches the resulting JunieThreadEventsAnalysis per thread id along with the file stat it was
 * read at. Both loadAnalysis and loadCost go through analysisCache.compute, and that compute holds
 * the synchronized map's lock, so loads run one at a time. An entry is reused only when its stat
 * is non-null and equals a fresh stat. invalidate and invalidateAll clear the stat but keep the
 * analysis as a fallback. costCache also remembers cost per thread id and updatedAt, but only
 * after a complete read.
 */
package com.intellij.air.backend.junie.threads

import com.intellij.air.backend.json.AirJsonlScanner
import com.intellij.air.shared.core.thread.AgentThreadCost
import com.intellij.diagnostic.rethrowControlFlowException
import tools.jackson.core.json.JsonFactory
import java.nio.file.NoSuchFileException
import java.nio.file.Path
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * Loads and parses per-thread Junie events.jsonl files.
 */
internal class JunieThreadEventsAnalyzer(
  private val threadsRootPathProvider: () -> Path = ::defaultJunieThreadsRootPath,
  private val jsonFactory: JsonFactory = JsonFactory(),
  private val reportReadFailure: (String) -> Unit = { detail -> EVENTS_LOG.warn(detail) },
) {
  // An entry with a null stat still supplies its last analysis and failure flag, but the next load
  // re-reads the file.
  private val analysisCache: MutableMap<String, CachedEventsAnalysis> = Collections.synchronizedMap(HashMap())
  // invalidate and invalidateAll leave this map alone; only a new updatedAt value leads to a fresh
  // lookup.
  private val costCache: ConcurrentHashMap<CostCacheKey, CachedCost> = ConcurrentHashMap()

  fun loadAnalysis(threadId: String): JunieThreadEventsAnalysis? {
    // Yields null when the entry has no analysis, for example when the file is missing on the
    // first load.
    return analysisCache.compute(threadId) { key, cached ->
      loadAnalysis(sessionId = key, cached = cached)
    }?.analysis
  }

  fun invalidate(threadId: String) {
    analysisCache.computeIfPresent(threadId) { _, cached -> cached.copy(stat = null) }
  }

  fun invalidateAll() {
    analysisCache.replaceAll { _, cached -> cached.copy(stat = null) }
  }

  private fun loadAnalysis(sessionId: String, cached: CachedEventsAnalysis?): CachedEventsAnalysis {
    try {
      val eventsPath = eventsPath(sessionId)
      val stat = readEventsFileStat(eventsPath)
      // A matching stat means the file has not changed since the last complete read, so no parsing
      // happens.
      if (cached != null && cached.stat == stat) {
        return cached
      }

      val state = scanEvents(eventsPath)
      // Don't mark as "known" when we can't trust this read—either the
      // tail is incomplete (mid-write) or the file changed while we
      // were reading it.  With stat=null, the surrounding
      // `analysisCache.compute` won't store a sticky entry, so the
      // next call will re-stat and re-read.
      val complete = !state.hasIncompleteTail && stat == readEventsFileStat(eventsPath)
      val analysis = if (complete) {
        state.toAnalysis()
      }
      else if (cached != null) {
        // A possibly partial result is used only when no earlier analysis exists.
        cached.analysis ?: state.toAnalysis()
      }
      else {
        state.toAnalysis()
      }

      // Logs only when activity or occurrence differs from the cached analysis, so repeated reads
      // stay quiet.
      if (EVENTS_LOG.isDebugEnabled &&
          (cached?.analysis?.activity != analysis.activity ||
           cached?.analysis?.occurrence != analysis.occurrence)) {
        // Hash before formatting so session ids never enter the log line.
        val sessionToken = sessionId.hashCode().toUInt().toString(16)
        EVENTS_LOG.debug(
          "Junie activity session=$sessionToken activity=${analysis.activity} " +
          "revision=${analysis.occurrence?.sourceRevision?.hashCode()?.toUInt()?.toString(16)}",
        )
      }

      return CachedEventsAnalysis(
        stat = if (complete) stat else null,
        analysis = analysis,
        failureReported = false,
      )
    }
    catch (_: NoSuchFileException) {
      // A missing file keeps any earlier analysis and is not counted as a failure, so a later
      // failure is still reported.
      return CachedEventsAnalysis(
        stat = null,
        analysis = cached?.analysis,
        failureReported = false,
      )
    }
    catch (cause: Exception) {
      // Lets platform control-flow exceptions escape instead of being recorded as a read failure.
      cause.rethrowControlFlowException()
      // Hash before formatting so session ids never enter the log line.
      if (cached == null || !cached.failureReported) {
        reportReadFailure(
          "Failed to read Junie events session=${sessionId.hashCode().toUInt().toString(16)} error=${cause.javaClass.simpleName}"
        )
      }
      return CachedEventsAnalysis(
        stat = null,
        analysis = cached?.analysis,
        failureReported = true,
      )
    }
  }

  fun loadCost(threadId: String): AgentThreadCost? {
    return loadAnalysis(threadId)?.cost
  }

  // With the same updatedAt, a repeat call returns the remembered cost without checking the file
  // again.
  fun loadCost(threadId: String, updatedAt: Long): AgentThreadCost? {
    val cacheKey = CostCacheKey(threadId = threadId, updatedAt = updatedAt)
    val cached = costCache[cacheKey]
    if (cached != null) {
      return cached.cost
    }

    val entry = analysisCache.compute(threadId) { key, previous ->
      loadAnalysis(sessionId = key, cached = previous)
    }
    val cost = entry?.analysis?.cost
    // Only complete reads are remembered, so a partial or failed read is retried on the next call
    // with the same updatedAt.
    if (entry?.stat != null) {
      costCache[cacheKey] = CachedCost(cost = cost)
    }
    return cost
  }

  private fun eventsPath(threadId: String): Path {
    // For id abc this gives root/abc/events.jsonl.
    return threadsRootPathProvider().resolve(threadId).resolve("events.jsonl")
  }

  private fun scanEvents(eventsPath: Path): JunieEventsParseState {
    // Parsing starts at offset 0 each time, so every stat change re-reads the whole file.
    return AirJsonlScanner.scanLinesFromOffset(
      eventsPath,
      0L,
      true,
      ::JunieEventsParseState,
    ) { line, state ->
      state.reduceLine(line, jsonFactory)
      true
    }.state
  }
}
