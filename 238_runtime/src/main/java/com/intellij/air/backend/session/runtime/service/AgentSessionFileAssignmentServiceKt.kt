/*
 * Reapplies file assignments to a changed-files snapshot, where files sit either in per-session
 * entries or in per-tree "other changes" lists. applyAgentSessionFileAssignments copies the
 * snapshot into mutable maps and handles each assignment in turn. For each one it finds the file's
 * copies under its tree with collectOccurrences, removes them, and inserts one merged file into
 * the target bucket. mergeAssignedFile builds that file, taking its source from mergeFileSource
 * and its line counts from assignedFileLineCounts. Paths and keys are compared only after
 * normalizeAirPath. The remaining helpers read paths per tree or bucket, compare buckets and test
 * whether a path lies under a tree.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.session.AgentSessionFileChangeKind
import com.intellij.air.shared.threads.model.AgentSessionChangedFile
import com.intellij.air.shared.threads.model.AgentSessionChangedFileChunk
import com.intellij.air.shared.threads.model.AgentSessionChangedFileLineCounts
import com.intellij.air.shared.threads.model.AgentSessionChangedFileSource

/**
 * Moves every assigned file into its target session bucket (or the tree's "other changes" bucket when the
 * assignment has no session key) and returns the updated snapshot with the assignments that are still relevant.
 */
fun applyAgentSessionFileAssignments(
  snapshot: AgentSessionsChangedFilesSnapshot,
  availableSessionKeys: Set<AgentSessionChangedFilesKey>,
  assignments: List<AgentSessionFileAssignmentService.FileAssignmentState>,
  retainMissingTreePaths: Set<String> = emptySet(),
): AppliedFileAssignments {
  // With no assignments the snapshot is returned unchanged and nothing is retained.
  if (assignments.isEmpty()) {
    return AppliedFileAssignments(snapshot, emptyList())
  }
  // Maps each normalized key back to the caller's key, so a moved file is stored under the key
  // instance the snapshot already uses.
  val normalizedAvailable = availableSessionKeys.associateBy(AgentSessionChangedFilesKey::normalized)
  val normalizedRetainedTreePaths = retainMissingTreePaths.mapTo(HashSet(), String::normalizeAirPath)
  // Entries and lists are copied into mutable, insertion-ordered maps, so the loop can edit them
  // without changing the input snapshot.
  val sessionEntries = snapshot.entriesBySessionKey.mapValuesTo(LinkedHashMap()) { (_, entry) ->
    entry.copy(files = entry.files.toMutableList())
  }
  val otherEntries = snapshot.otherChangesByPath.mapValuesTo(LinkedHashMap()) { (_, files) -> files.toMutableList() }
  val retained = ArrayList<AgentSessionFileAssignmentService.FileAssignmentState>()
  assignments.forEach { assignment ->
    val treePath = assignment.treePath.normalizeAirPath()
    val filePath = assignment.filePath.normalizeAirPath()
    val targetKey = assignment.sessionKey()?.normalized()
    // An assignment to a session that is not available is neither applied nor retained.
    if (targetKey != null && !normalizedAvailable.containsKey(targetKey)) {
      return@forEach
    }
    // Only buckets whose tree path matches are searched, so the same file under another tree is
    // left alone.
    val occurrences = collectOccurrences(sessionEntries, otherEntries, treePath, filePath)
    if (occurrences.isEmpty()) {
      // Keep the assignment while the file may still show up later
      if (snapshot.vcsScanInProgress || treePath in normalizedRetainedTreePaths) {
        retained.add(assignment)
      }
      return@forEach
    }
    // Every copy of the file in this tree is removed, including one already in the target bucket,
    // before a single merged copy is added back, so applying the same assignment twice does not
    // duplicate it.
    sessionEntries.replaceAll { key, entry ->
      if (key.path.normalizeAirPath() != treePath) {
        entry
      }
      else {
        entry.copy(files = entry.files.filterNot { it.path.normalizeAirPath() == filePath })
      }
    }
    otherEntries.forEach { (path, files) ->
      if (path.normalizeAirPath() == treePath) {
        files.removeAll { it.path.normalizeAirPath() == filePath }
      }
    }
    val file = mergeAssignedFile(filePath, occurrences.map(FileOccurrence::file))
    if (targetKey != null) {
      val actualKey = normalizedAvailable.getValue(targetKey)
      val oldEntry = sessionEntries[actualKey]
      // vcsStateAvailable turns true once any non-TOOL file lands in the entry, so an old entry
      // with false that receives a GIT file ends up true.
      sessionEntries[actualKey] = AgentSessionChangedFilesEntry(
        (oldEntry?.files.orEmpty() + file).sortedBy { it.path },
        oldEntry?.hasImpreciseToolEvidence ?: false,
        oldEntry?.vcsStateAvailable == true || file.source != AgentSessionChangedFileSource.TOOL,
      )
    }
    else {
      otherEntries.getOrPut(treePath) { mutableListOf() }.apply {
        add(file)
        sortBy { it.path }
      }
    }
    // The retained assignment is rebuilt from normalized paths and key, so later runs compare
    // already-normalized values.
    retained.add(AgentSessionFileAssignmentService.FileAssignmentState.from(assignment.projectPath, treePath, filePath, targetKey))
  }
  // Session entries left without files are dropped unless they carry imprecise tool evidence, and
  // empty other-changes lists are dropped below.
  val cleanedSessions = sessionEntries.mapNotNull { (key, entry) ->
    entry.takeIf { it.files.isNotEmpty() || it.hasImpreciseToolEvidence }?.let { key to it }
  }.toMap(LinkedHashMap())
  val cleanedOther = otherEntries.filterValues { it.isNotEmpty() }
  return AppliedFileAssignments(
    snapshot.copy(entriesBySessionKey = cleanedSessions, otherChangesByPath = cleanedOther),
    retained,
  )
}

/**
 * Gathers copies of filePath from every session entry under treePath, then from the other-changes
 * list stored under treePath. Both arguments must already be normalized.
 */
private fun collectOccurrences(
  sessions: Map<AgentSessionChangedFilesKey, AgentSessionChangedFilesEntry>,
  other: Map<String, List<AgentSessionChangedFile>>,
  treePath: String,
  filePath: String,
): List<FileOccurrence> {
  val result = mutableListOf<FileOccurrence>()
  sessions.forEach { (key, entry) ->
    if (key.path.normalizeAirPath() == treePath) {
      entry.files
        .filter { it.path.normalizeAirPath() == filePath }
        .mapTo(result) { FileOccurrence(it) }
    }
  }
  // The other-changes map is read by exact key here, while session keys above are normalized
  // before comparing.
  other[treePath].orEmpty()
    .filter { it.path.normalizeAirPath() == filePath }
    .mapTo(result) { FileOccurrence(it) }
  return result
}

private fun mergeAssignedFile(path: String, files: List<AgentSessionChangedFile>): AgentSessionChangedFile {
  // Prefers the first copy with a known change kind and falls back to the first copy. The list is
  // never empty, because merging happens only after occurrences were found.
  val preferred = files.firstOrNull { it.kind != AgentSessionFileChangeKind.UNKNOWN } ?: files.first()
  val source = mergeFileSource(files)
  // Chunks are cleared in the result, so line counts are computed from the original copies
  // instead.
  return preferred.copy(
    path = path,
    source = source,
    tools = files.flatMap { it.tools }.distinct(),
    alsoTouchedBySessionTitles = files.flatMap { it.alsoTouchedBySessionTitles }.distinct(),
    chunks = emptyList(),
    lineCounts = assignedFileLineCounts(files, source),
    baseRevision = files.firstNotNullOfOrNull { it.baseRevision },
    currentRevision = files.firstNotNullOfOrNull { it.currentRevision },
  )
}

private fun mergeFileSource(files: List<AgentSessionChangedFile>): AgentSessionChangedFileSource {
  // BOTH collapses to GIT, and a list of only TOOL copies stays TOOL.
  return if (files.any { it.source == AgentSessionChangedFileSource.GIT || it.source == AgentSessionChangedFileSource.BOTH }) {
    AgentSessionChangedFileSource.GIT
  }
  else {
    AgentSessionChangedFileSource.TOOL
  }
}

private fun assignedFileLineCounts(
  files: List<AgentSessionChangedFile>,
  source: AgentSessionChangedFileSource,
): AgentSessionChangedFileLineCounts? {
  // The first existing line counts win. Otherwise a TOOL-only file gets none, and a VCS file sums
  // its distinct chunks.
  return files.firstNotNullOfOrNull { it.lineCounts }
    ?: if (source == AgentSessionChangedFileSource.TOOL) {
      null
    }
    else {
      // Chunks with equal coordinates in different copies count once, so two copies that each hold
      // the same chunk with after count 5 and before count 2 give sums of 5 and 2.
      val chunks = files.asSequence().flatMap { it.chunks.asSequence() }.distinctBy(AgentSessionChangedFileChunk::coordinates).toList()
      AgentSessionChangedFileLineCounts(
        chunks.sumOf { it.afterLineCount.toLong() },
        chunks.sumOf { it.beforeLineCount.toLong() },
      )
    }
}

private fun AgentSessionChangedFileChunk.coordinates(): ChangedFileChunkCoordinates {
  return ChangedFileChunkCoordinates(beforeStartLine, beforeLineCount, afterStartLine, afterLineCount)
}

/**
 * Collects normalized file paths from every session entry of the tree plus the first other-changes
 * list whose key normalizes to the tree.
 */
private fun AgentSessionsChangedFilesSnapshot.pathsForTree(treePath: String): Set<String> {
  val normalizedTree = treePath.normalizeAirPath()
  return buildSet {
    entriesBySessionKey.forEach { (key, entry) ->
      if (key.path.normalizeAirPath() == normalizedTree) {
        entry.files.mapTo(this) { it.path.normalizeAirPath() }
      }
    }
    otherChangesByPath.entries.firstOrNull { it.key.normalizeAirPath() == normalizedTree }
      ?.value
      .orEmpty()
      .mapTo(this) { it.path.normalizeAirPath() }
  }
}

/**
 * A bucket with a session key reads that session's files, and one without reads its tree's
 * other-changes list.
 */
private fun AgentSessionsChangedFilesSnapshot.pathsForBucket(bucket: AgentSessionChangedFilesBucket): Set<String> {
  val key = bucket.sessionKey?.normalized()
  return if (key != null) {
    entriesBySessionKey.entries.firstOrNull { it.key.normalized() == key }
      ?.value
      ?.files
      .orEmpty()
      .mapTo(linkedSetOf()) { it.path.normalizeAirPath() }
  }
  else {
    otherChangesByPath.entries.firstOrNull { it.key.normalizeAirPath() == bucket.treePath.normalizeAirPath() }
      ?.value
      .orEmpty()
      .mapTo(linkedSetOf()) { it.path.normalizeAirPath() }
  }
}

/**
 * True only when both buckets have the same project and tree but different session keys, with a
 * null key counting as its own value.
 */
private fun bucketsShareTree(first: AgentSessionChangedFilesBucket, second: AgentSessionChangedFilesBucket): Boolean {
  return first.projectPath.normalizeAirPath() == second.projectPath.normalizeAirPath() &&
         first.treePath.normalizeAirPath() == second.treePath.normalizeAirPath() &&
         first.sessionKey?.normalized() != second.sessionKey?.normalized()
}

/**
 * Only the path is normalized, while agent, thread and launch target ids are compared as given.
 */
private fun AgentSessionChangedFilesKey.normalized(): AgentSessionChangedFilesKey {
  return AgentSessionChangedFilesKey(path.normalizeAirPath(), agentId, threadId, launchTargetId)
}

/**
 * Trailing slashes are trimmed, so tree "a/b/" contains "a/b" and "a/b/c", while the "/" suffix in
 * the check keeps "a/bc" outside.
 */
private fun String.isUnderTreePath(treePath: String): Boolean {
  val normalizedPath = normalizeAirPath()
  val normalizedTree = treePath.normalizeAirPath().trimEnd('/')
  return normalizedPath == normalizedTree || normalizedPath.startsWith("$normalizedTree/")
}
