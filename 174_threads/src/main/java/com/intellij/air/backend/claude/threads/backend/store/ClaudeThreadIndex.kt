/*
 * Finds recent Claude session JSONL transcripts and sub-agent files, then joins them with cached
 * parse results to build usage snapshots per thread and sub-agent rows per parent thread. The scan
 * functions fill maps owned by the caller, keyed by path key. The build functions walk those maps
 * and look up the cached parse under the same key, skipping any file that has no parsed value.
 * Usage from all files of one session is pooled and deduplicated before conversion. Sub-agent rows
 * are grouped by parent thread, named and sorted by start time.
 */
package com.intellij.air.backend.claude.threads.backend.store

import com.intellij.air.backend.claude.common.ClaudeSessionSubAgentTranscript
import com.intellij.air.backend.claude.common.ClaudeSessionUsageParse
import com.intellij.air.backend.claude.common.ClaudeSubAgentMeta
import com.intellij.air.backend.claude.common.ClaudeUsageSnapshot
import com.intellij.air.backend.claude.threads.ClaudeBackendSubAgent
import com.intellij.air.backend.json.filebacked.FileBackedSessionCachedFile
import com.intellij.air.backend.json.filebacked.FileBackedSessionFileStat
import com.intellij.air.backend.json.filebacked.buildFileBackedSessionFileStat
import com.intellij.air.backend.json.filebacked.toFileBackedSessionPathKey
import com.intellij.air.backend.session.cost.AgentThreadUsageSnapshot
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.text.StringUtil
import org.jetbrains.annotations.VisibleForTesting

import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit

private val LOG: Logger = logger<ClaudeThreadIndex>()

/**
 * Subtracted from the current time to form the cutoff that is handed to
 * buildFileBackedSessionFileStat.
 */
private val MAX_AGE_NS: Long = TimeUnit.DAYS.toNanos(30)

private const val SUB_AGENT_NAME_MAX_LENGTH = 80

internal fun scanJsonlFiles(
  directory: Path,
  directoryResult: MutableMap<String, FileBackedSessionFileStat>,
  sharedResult: MutableMap<String, FileBackedSessionFileStat>
) {
  // Wall-clock milliseconds are converted to nanoseconds so that the cutoff shares a unit with
  // MAX_AGE_NS; it is computed once for the whole directory.
  val cutoffNs = TimeUnit.MILLISECONDS.toNanos(System.currentTimeMillis()) - MAX_AGE_NS
  Files.newDirectoryStream(directory, "*.jsonl").use { files ->
    scanJsonlFileCandidates(files, cutoffNs, directoryResult, sharedResult)
  }
}

internal fun scanJsonlFileCandidates(
  candidates: Iterable<Path>,
  cutoffNs: Long,
  directoryResult: MutableMap<String, FileBackedSessionFileStat>,
  sharedResult: MutableMap<String, FileBackedSessionFileStat>
) {
  for (candidate in candidates) {
    // Files for which no stat is built are skipped. Each stat goes into both maps under its path
    // key, so a later stat with the same key replaces the earlier one.
    val stat = buildFileBackedSessionFileStat(candidate, cutoffNs) ?: continue
    directoryResult[stat.pathKey] = stat
    sharedResult[stat.pathKey] = stat
  }
}

internal fun scanSubAgentFiles(
  directory: Path,
  inScopeSessionIds: Set<String>,
  transcripts: MutableMap<String, FileBackedSessionFileStat>,
  metaFiles: MutableMap<String, FileBackedSessionFileStat>
) {
  val agedCutoffNs = TimeUnit.MILLISECONDS.toNanos(System.currentTimeMillis()) - MAX_AGE_NS
  Files.newDirectoryStream(directory).use { entries ->
    for (entry in entries) {
      if (!Files.isDirectory(entry)) continue
      // A directory whose name is an in-scope session id gets the lowest possible cutoff, so its
      // sub-agents are not aged out; every other directory uses the 30-day cutoff.
      val cutoffNs = if (entry.fileName?.toString() in inScopeSessionIds) Long.MIN_VALUE else agedCutoffNs
      scanSubAgentFilesInDirectory(entry.resolve("subagents"), cutoffNs, transcripts, metaFiles)
    }
  }
}

internal fun scanSubAgentFilesInDirectory(
  subAgentsDirectory: Path,
  cutoffNs: Long,
  transcripts: MutableMap<String, FileBackedSessionFileStat>,
  metaFiles: MutableMap<String, FileBackedSessionFileStat>
) {
  if (!Files.isDirectory(subAgentsDirectory)) return
  // Directory order is arbitrary, so a meta file can come before its transcript. Meta stats are
  // held by row id and copied out only after the loop, and only for rows whose transcript produced
  // a stat.
  val liveRowIds = HashSet<String>()
  val metaFilesByRowId = HashMap<String, FileBackedSessionFileStat>()
  Files.newDirectoryStream(subAgentsDirectory).use { files ->
    for (file in files) {
      val rowId = claudeSubAgentRowId(file) ?: continue
      when {
        isClaudeSubAgentTranscriptFile(file) -> {
          val stat = buildFileBackedSessionFileStat(file, cutoffNs) ?: continue
          transcripts[stat.pathKey] = stat
          liveRowIds.add(rowId)
        }
        isClaudeSubAgentMetaFile(file) -> {
          // No cutoff is passed here; whether a meta file is kept depends only on its transcript.
          val stat = buildFileBackedSessionFileStat(file) ?: continue
          metaFilesByRowId[rowId] = stat
        }
      }
    }
  }
  for (rowId in liveRowIds) {
    val metaStat = metaFilesByRowId[rowId] ?: continue
    metaFiles[metaStat.pathKey] = metaStat
  }
}

internal fun buildUsageSnapshotsByThreadId(
  usageFilesByPath: Map<String, FileBackedSessionFileStat>,
  cachedUsageFilesByPath: Map<String, FileBackedSessionCachedFile<ClaudeSessionUsageParse>>
): Map<String, List<AgentThreadUsageSnapshot>> {
  if (usageFilesByPath.isEmpty()) return emptyMap()

  val rawUsageSnapshotsByThreadId = LinkedHashMap<String, MutableList<ClaudeUsageSnapshot>>()
  // The loop walks the current scan's keys rather than the cache, so cache entries for files that
  // were not scanned are ignored. Files sharing a sessionId are pooled in first-seen order.
  for (pathKey in usageFilesByPath.keys) {
    val usageFile = cachedUsageFilesByPath[pathKey]?.parsedValue?.usageFile ?: continue
    rawUsageSnapshotsByThreadId.getOrPut(usageFile.sessionId) { ArrayList() }.addAll(usageFile.usageSnapshots)
  }
  return rawUsageSnapshotsByThreadId.mapValues { (_, usageSnapshots) ->
    dedupeClaudeUsageSnapshotsAcrossSession(usageSnapshots).map { it.toAgentThreadUsageSnapshot() }
  }
}

@VisibleForTesting
internal fun dedupeClaudeUsageSnapshotsAcrossSession(snapshots: List<ClaudeUsageSnapshot>): List<ClaudeUsageSnapshot> {
  if (snapshots.size <= 1) return snapshots
  val result = ArrayList<ClaudeUsageSnapshot>(snapshots.size)
  // Two collision keys: an exact requestId match, and otherwise a messageId match
  // confirmed by collidesWithSurvivor. The winner of a collision keeps the survivor slot.
  val survivorIndexesByMessageId = HashMap<String, MutableList<Int>>()
  val survivorIndexByRequestId = HashMap<String, Int>()
  // Example: A(r1, m1, 100 tokens) takes slot 0. B(r1, m1, 150) matches slot 0 by requestId and
  // wins on tokens. C(r2, m1), with both on the main chain, shares the messageId but not the
  // requestId, so it opens slot 1. The result is [B, C].
  for (usage in snapshots) {
    val requestId = usage.requestId
    val messageId = usage.messageId
    val exactRequestMatch: Int? = requestId?.let { survivorIndexByRequestId[it] }
    val index = exactRequestMatch
      ?:
      messageId?.let { id ->
        survivorIndexesByMessageId[id]?.asSequence()?.firstOrNull { idx -> collidesWithSurvivor(result[idx], usage) }
      }

    val survivorIndex: Int
    if (index == null) {
      survivorIndex = result.size
      result.add(usage)
    }
    else {
      survivorIndex = index
      // The winner replaces the loser in place, so the output keeps the order in which each slot
      // first appeared.
      if (claudeUsageSnapshotWins(usage, result[index])) result[index] = usage
    }
    // Both indexes are updated even when the new entry loses, so later duplicates of either id
    // still find this slot.
    if (requestId != null) survivorIndexByRequestId[requestId] = survivorIndex
    if (messageId != null) {
      val indexes = survivorIndexesByMessageId.getOrPut(messageId) { ArrayList() }
      if (survivorIndex !in indexes) indexes.add(survivorIndex)
    }
  }
  return result
}

private fun collidesWithSurvivor(survivor: ClaudeUsageSnapshot, candidate: ClaudeUsageSnapshot): Boolean {
  // Equal requestIds (both missing counts as equal) or a sidechain entry on either side collide.
  return survivor.requestId == candidate.requestId || survivor.isSidechain || candidate.isSidechain
}

/** Main-chain entries beat sidechain; the one with more tokens survives. */
private fun claudeUsageSnapshotWins(candidate: ClaudeUsageSnapshot, incumbent: ClaudeUsageSnapshot): Boolean {
  // A main-chain candidate always beats a sidechain incumbent. On equal token totals the incumbent
  // stays.
  if (candidate.isSidechain != incumbent.isSidechain) return !candidate.isSidechain
  return totalTokenCount(candidate) > totalTokenCount(incumbent)
}

private fun totalTokenCount(usage: ClaudeUsageSnapshot): Long {
  // The split 5m and 1h counts are used when either of them is nonzero; otherwise the aggregate is
  // used. For example, 10 + 20 gives 30, while 0, 0 and an aggregate of 40 gives 40.
  val cacheCreationTokens =
    if (usage.cacheWrite5mTokens == 0L && usage.cacheWrite1hTokens == 0L) usage.cacheWriteTokens
    else usage.cacheWrite5mTokens + usage.cacheWrite1hTokens
  return usage.inputTokens + usage.outputTokens + usage.cacheReadTokens + cacheCreationTokens
}

internal fun buildSubAgentsByParentThreadId(
  subAgentFilesByPath: Map<String, FileBackedSessionFileStat>,
  cachedSubAgentFilesByPath: Map<String, FileBackedSessionCachedFile<ClaudeSessionSubAgentTranscript>>,
  cachedSubAgentMetaFilesByPath: Map<String, FileBackedSessionCachedFile<ClaudeSubAgentMeta>>
): Map<String, List<ClaudeBackendSubAgent>> {
  if (subAgentFilesByPath.isEmpty()) return emptyMap()
  val rowsByParentThreadId = LinkedHashMap<String, MutableList<SortableSubAgentRow>>()
  // A row is dropped if the transcript has no parse or if the parent thread id or row id cannot be
  // derived from the path.
  for ((pathKey, stat) in subAgentFilesByPath) {
    val transcript = cachedSubAgentFilesByPath[pathKey]?.parsedValue ?: continue
    val parentThreadId = claudeSubAgentParentThreadId(stat.path) ?: continue
    val rowId = claudeSubAgentRowId(stat.path) ?: continue
    val parsed = transcript
    val metaPath = claudeSubAgentMetaPathFor(stat.path)
    // Meta is optional and is found by the path key of the meta path derived from the transcript
    // path.
    val meta = metaPath?.let {
      cachedSubAgentMetaFilesByPath[it.toFileBackedSessionPathKey()]?.parsedValue
    }
    rowsByParentThreadId.getOrPut(parentThreadId) { ArrayList() }.add(
      SortableSubAgentRow(
        startedAt = parsed.startedAt,
        subAgent = ClaudeBackendSubAgent(
          id = rowId,
          name = resolveSubAgentName(rowId, meta, parsed),
          status = parsed.activity,
        )
      )
    )
  }
  return rowsByParentThreadId.mapValues { (_, rows) ->
    rows.sortWith(compareBy({ it.startedAt ?: Long.MAX_VALUE }, { it.subAgent.id }))
    rows.map { it.subAgent }
  }
}

internal fun resolveSubAgentRows(
  threadFile: Path?,
  threadId: String,
  subAgentsByParentThreadId: Map<String, List<ClaudeBackendSubAgent>>
): List<ClaudeBackendSubAgent> {
  if (subAgentsByParentThreadId.isEmpty()) return emptyList()
  // A direct thread id match is tried first.
  subAgentsByParentThreadId[threadId]?.let { return it }
  // Fall back to the thread id taken from the thread file's name.
  val fileChainRootId = threadFile?.let(::claudeMainThreadId)
  // The id taken from the file name is used only when it differs from threadId, since an equal id
  // was already looked up.
  if (fileChainRootId != null && fileChainRootId != threadId) {
    return subAgentsByParentThreadId[fileChainRootId] ?: emptyList()
  }
  return emptyList()
}

private fun resolveSubAgentName(rowId: String, meta: ClaudeSubAgentMeta?, parsed: ClaudeSessionSubAgentTranscript): String {
  val metaDescription = meta?.description
  // Names are taken in this order: meta description, then meta agent type, then the trimmed first
  // prompt, then a generated label.
  if (!metaDescription.isNullOrBlank()) return shortenSubAgentName(metaDescription)

  val metaType = meta?.agentType
  if (!metaType.isNullOrBlank()) return shortenSubAgentName(metaType)

  val firstPrompt = parsed.firstPrompt?.trim()
  if (!firstPrompt.isNullOrEmpty()) return shortenSubAgentName(firstPrompt)

  // For example, row id "agent-1234567890ab" becomes "Sub-agent 12345678".
  return "Sub-agent " + rowId.removePrefix("agent-").take(8)
}

private fun shortenSubAgentName(name: String): String {
  // Longer names are cut to 80 characters with the ellipsis at the end, keeping no suffix.
  return StringUtil.shortenTextWithEllipsis(name, SUB_AGENT_NAME_MAX_LENGTH, 0, true)
}

private fun ClaudeUsageSnapshot.toAgentThreadUsageSnapshot(): AgentThreadUsageSnapshot {
  // Every field except requestCount is passed by position, so this order must match the
  // AgentThreadUsageSnapshot constructor.
  return AgentThreadUsageSnapshot(
    modelId,
    inputTokens,
    outputTokens,
    cacheReadTokens,
    cacheWriteTokens,
    cacheWrite5mTokens,
    cacheWrite1hTokens,
    requestCount = requestCount,
  )
}
