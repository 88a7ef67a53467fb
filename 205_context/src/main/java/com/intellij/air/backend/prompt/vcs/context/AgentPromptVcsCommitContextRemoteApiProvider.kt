/*
 * Serves paged, optionally searched commit listings from the VCS log data and turns hash text and
 * recorded root paths into log commit ids. loadCommitPage narrows the log roots to those related
 * to the working path and gets search hits from matchingCommitIndices, which is null when there is
 * no query. It then walks the permanent graph to pick the offset and limit window and loads mini
 * details for that window in one batch. Search hits are cached per trimmed query, root set and
 * graph commit count, so the same query on a graph of another size gets a new key.
 */
package com.intellij.air.backend.prompt.vcs.context

import com.intellij.air.shared.prompt.AgentPromptVcsCommitEntry
import com.intellij.air.shared.prompt.isVcsCommitHashShape
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.io.FileUtilRt
import com.intellij.vcs.log.CommitId
import com.intellij.vcs.log.Hash
import com.intellij.vcs.log.VcsCommitMetadata
import com.intellij.vcs.log.VcsLogFilterCollection
import com.intellij.vcs.log.data.VcsLogData
import com.intellij.vcs.log.graph.PermanentGraph
import com.intellij.vcs.log.impl.HashImpl
import com.intellij.vcs.log.impl.VcsLogManager
import com.intellij.vcs.log.util.VcsUserUtil
import com.intellij.vcs.log.visible.CommitCountStage
import com.intellij.vcs.log.visible.VcsLogFiltererImpl
import com.intellij.vcs.log.visible.VisiblePack
import com.intellij.vcs.log.visible.filters.VcsLogFilterObject

private val LOG = fileLogger()

/**
 * Returns the first candidate root whose storage already holds the hash. Only when no root does,
 * each candidate provider is asked to resolve the hash text as a reference, and the first success
 * is used; null when both passes fail.
 */
private fun resolveCommitId(logManager: VcsLogManager, hash: Hash, recordedRootPath: String?): CommitId? {
  val dataManager = logManager.dataManager
  // A recorded root that matches a known root limits the search to it; otherwise every root is
  // tried.
  val candidateRootPaths = resolveCandidateRootPaths(dataManager.logProviders.keys.map { it.path }, recordedRootPath)
  val candidates = dataManager.logProviders.filterKeys { it.path in candidateRootPaths }

  for (root in candidates.keys) {
    val commitId = CommitId(hash, root)
    if (dataManager.storage.containsCommit(commitId)) return commitId
  }

  for ((root, provider) in candidates) {
    val resolved = provider.resolveReference(hash.asString(), root) ?: continue
    return CommitId(resolved, root)
  }

  return null
}

/**
 * Keeps matches at positions offset until offset plus limit, in permanent graph order. With offset
 * 20 and limit 10, matches 0 to 19 are counted and skipped, 20 to 29 are kept, and hasMore becomes
 * true only if a 31st match is found.
 */
internal fun loadCommitPage(
  project: Project,
  workingProjectPath: String?,
  query: String,
  offset: Int,
  limit: Int,
  indicator: ProgressIndicator,
  logManager: VcsLogManager,
): CommitEntriesPage {
  val dataManager = logManager.dataManager
  val eligibleRoots = resolveEligibleRootPaths(dataManager.logProviders.keys.map { it.path }, workingProjectPath)
  // resolveEligibleRootPaths falls back to all roots, so this is empty only when the log has no
  // roots.
  if (eligibleRoots.isEmpty()) return CommitEntriesPage(emptyList(), hasMore = false)

  val matchingIndices = matchingCommitIndices(project, dataManager, query, eligibleRoots, indicator)

  // With an active query, only commits from the search result are taken from the graph walk.
  if (matchingIndices != null && matchingIndices.isEmpty()) return CommitEntriesPage(emptyList(), hasMore = false)

  // Walk the permanent graph in its history order and load metadata only for the requested window.
  val windowCommitIds = LinkedHashMap<Int, CommitId>()
  // Graph index of each window commit's first parent; root commits get no entry.
  val firstParents = HashMap<Int, Int>()
  var matchCount = 0
  var hasMore = false

  for (graphCommit in dataManager.graphData.permanentGraph.allCommits) {
    indicator.checkCanceled()
    // Permanent graph ids are the storage commit indices, which getCommitId and the search sets
    // also use.
    val commitIndex = graphCommit.id as Int
    if (matchingIndices != null && commitIndex !in matchingIndices) continue

    val commitId = dataManager.getCommitId(commitIndex) ?: continue
    if (commitId.root.path !in eligibleRoots) continue

    // Checked before counting, so the loop stops only once an extra match beyond the window
    // exists, which is what hasMore reports.
    if (matchCount >= offset + limit) {
      hasMore = true
      break
    }

    if (matchCount >= offset) {
      windowCommitIds[commitIndex] = commitId
      graphCommit.parents.firstOrNull()?.let { firstParents[commitIndex] = it }
    }
    matchCount++
  }

  if (windowCommitIds.isEmpty()) return CommitEntriesPage(emptyList(), hasMore)

  val metadataByCommitIndex = LinkedHashMap<Int, VcsCommitMetadata>()
  // Metadata is only gathered here; entries below follow windowCommitIds order, not the order of
  // callbacks.
  dataManager.miniDetailsGetter.loadCommitsDataSynchronously(windowCommitIds.keys.toList(), indicator) { commitIndex, metadata ->
    metadataByCommitIndex[commitIndex] = metadata
  }

  val entries = windowCommitIds.map { (commitIndex, commitId) ->
    val metadata = metadataByCommitIndex[commitIndex]
    // A blank subject falls back to the hash, a blank author becomes null, and a non-positive
    // commit time becomes null.
    AgentPromptVcsCommitEntry(
      commitIndex = commitIndex,
      hash = commitId.hash.asString(),
      subject = metadata?.subject?.trim()?.takeIf { it.isNotEmpty() } ?: commitId.hash.asString(),
      author = metadata?.author?.let { VcsUserUtil.getShortPresentation(it).trim().takeIf { value -> value.isNotEmpty() } },
      date = metadata?.commitTime?.takeIf { it > 0L },
      repositoryPath = commitId.root.path,
      repositoryName = commitId.root.name,
      issueUrls = metadata?.subject?.let { subject -> AgentPromptVcsIssueUrls.resolveIssueUrls(project, subject) } ?: emptyList(),
      parentCommitIndex = firstParents[commitIndex],
    )
  }

  return CommitEntriesPage(entries, hasMore)
}

/**
 * Returns the indices of commits matching the query case-insensitively by commit message, hash or author,
 * or `null` when the query is blank. Results are cached by [AgentPromptVcsCommitSearchCache].
 */
private fun matchingCommitIndices(
  project: Project,
  dataManager: VcsLogData,
  query: String,
  eligibleRoots: Set<String>,
  indicator: ProgressIndicator,
): Set<Int>? {
  val trimmedQuery = query.trim()
  if (trimmedQuery.isEmpty()) return null

  // Including the graph's commit count makes the cache miss after the graph's size changes.
  val key = CommitSearchKey(trimmedQuery, eligibleRoots, dataManager.graphData.permanentGraph.allCommits.size)
  return project.service<AgentPromptVcsCommitSearchCache>().matchingCommits(key) {
    computeMatchingCommits(dataManager, trimmedQuery, indicator)
  }
}

private fun computeMatchingCommits(
  dataManager: VcsLogData,
  query: String,
  indicator: ProgressIndicator,
): Set<Int> {
  // Both filter passes add into one set, so a commit hit by text, hash and author is kept once.
  val filterer = VcsLogFiltererImpl(dataManager)
  val matches = HashSet<Int>()

  // Match by message text or hash first, then by the names of matching authors.
  collectMatchingCommits(filterer, dataManager, VcsLogFilterObject.collection(
    VcsLogFilterObject.fromPattern(query),
    VcsLogFilterObject.fromHash(query),
  ), matches)

  // Users match when their short presentation or email contains the query ignoring case; results
  // are deduplicated short presentations.
  val authorNames = matchingAuthorNames(dataManager, query)
  if (authorNames.isNotEmpty()) {
    collectMatchingCommits(filterer, dataManager, VcsLogFilterObject.collection(
      VcsLogFilterObject.fromUserNames(authorNames, dataManager),
    ), matches)
  }

  indicator.checkCanceled()
  return matches
}

/**
 * Adds the commit index of every row in the filtered visible graph.
 */
private fun collectMatchingCommits(
  filterer: VcsLogFiltererImpl,
  dataManager: VcsLogData,
  filters: VcsLogFilterCollection,
  into: MutableSet<Int>,
) {
  // ALL stage materializes the full visible graph.
  val visiblePack = filterer.filter(
    dataManager.graphData,
    VisiblePack.EMPTY,
    PermanentGraph.Options.Default,
    filters,
    CommitCountStage.ALL,
  ).first
  val visibleGraph = visiblePack.visibleGraph
  repeat(visibleGraph.visibleCommitCount) { row ->
    into.add(visibleGraph.getRowInfo(row).commit)
  }
}

private fun matchingAuthorNames(
  dataManager: VcsLogData,
  query: String,
): List<String> = dataManager.allUsers
  .asSequence()
  .filter { user ->
    VcsUserUtil.getShortPresentation(user).contains(query, ignoreCase = true) ||
      user.email.contains(query, ignoreCase = true)
  }
  .map(VcsUserUtil::getShortPresentation)
  .distinct()
  .toList()

/**
 * With roots /a and /a/b and working path /a/b/c, both roots are ancestors and both are kept. When
 * no root is an ancestor of the path or equal to it, all roots are returned instead of none.
 */
internal fun resolveEligibleRootPaths(rootPaths: Collection<String>, workingProjectPath: String?): Set<String> {
  if (workingProjectPath.isNullOrBlank()) return rootPaths.toSet()

  val eligibleRootPaths = rootPaths.filter { rootPath ->
    FileUtil.isAncestor(rootPath, workingProjectPath, false) || FileUtil.pathsEqual(workingProjectPath, rootPath)
  }
  return if (eligibleRootPaths.isNotEmpty()) eligibleRootPaths.toSet() else rootPaths.toSet()
}

internal fun resolveCandidateRootPaths(rootPaths: Collection<String>, recordedRootPath: String?): Set<String> {
  if (recordedRootPath.isNullOrBlank()) return rootPaths.toSet()

  // Separators are made system independent before comparison, so recorded Windows-style paths can
  // match stored root paths.
  val trimmedPath = FileUtilRt.toSystemIndependentName(recordedRootPath.trim())
  val matchingRootPaths = rootPaths.filter { FileUtil.pathsEqual(it, trimmedPath) }
  return if (matchingRootPaths.isNotEmpty()) matchingRootPaths.toSet() else rootPaths.toSet()
}

/**
 * Returns null when the trimmed text fails the hash shape check, so HashImpl.build only receives
 * shape-valid input.
 */
internal fun buildCommitHash(rawHash: String): Hash? {
  val trimmedHash = rawHash.trim()
  if (!isVcsCommitHashShape(trimmedHash)) return null
  return HashImpl.build(trimmedHash)
}
