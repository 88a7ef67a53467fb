/*
 * Builds backend threads for requested ids from a set of rollout files, optionally limited by a
 * working-directory filter. The injected parser reads each path, and the results are merged per
 * working-directory cache key. Each requested id then resolves to either the merged transcript or
 * the thread parsed from its own rollout.
 */
package com.intellij.air.backend.codex.threads.backend.rollout

import com.intellij.air.backend.codex.threads.CodexCwdFilter
import com.intellij.air.backend.codex.threads.backend.CodexBackendThread

import java.nio.file.Path

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class CodexExactRolloutThreadLoader(
  private val parseRollout: (Path) -> ParsedRolloutThread? = CodexRolloutParser()::parse,
) {
  internal fun loadThreads(
    cwdFilter: CodexCwdFilter?,
    threadIds: Set<String>,
    aggregateThreadIds: Set<String>,
    rolloutPaths: Set<String>,
  ): Map<String, CodexBackendThread> {
    // Either set being empty means nothing can match.
    if (threadIds.isEmpty() || rolloutPaths.isEmpty()) return emptyMap()

    // Unreadable or invalid rollout files are skipped.
    val parsedThreads = rolloutPaths.asSequence()
      .map { runCatching { parseRollout(Path.of(it)) }.getOrNull() }
      .mapNotNull { it }
      .toList()
    if (parsedThreads.isEmpty()) return emptyMap()

    val transcriptsByCwd = mergeParsedRolloutThreadsByCwdCacheKey(parsedThreads)
    val transcripts = if (cwdFilter == null) {
      transcriptsByCwd.values.asSequence().flatten().toList()
    } else {
      transcriptsByCwd.values.asSequence()
        .flatten()
        .filter { cwdFilter.matches(it.thread.cwd) }
        .toList()
    }
    // A null filter keeps every parsed thread; otherwise its normalized cwd must match.
    val exactRoots = parsedThreads.asSequence()
      .filter { cwdFilter?.matches(it.normalizedCwd) != false }
      .associateBy { it.thread.thread.id }
    val aggregateTranscripts = transcripts.associateBy { it.thread.id }
    return buildMap {
      for (threadId in threadIds) {
        // Aggregate ids prefer the merged transcript, and other ids prefer their own parsed root;
        // each falls back to the other, and unresolved ids are omitted.
        val transcript = if (threadId in aggregateThreadIds) {
          aggregateTranscripts[threadId] ?: exactRoots[threadId]?.thread
        } else {
          exactRoots[threadId]?.thread ?: aggregateTranscripts[threadId]
        }
        if (transcript != null) put(threadId, transcript)
      }
    }
  }
}
