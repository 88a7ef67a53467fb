/*
 * Supports searching agent sessions by collecting in-scope threads from active and archived state
 * as candidates, one per address, and scanning each candidate's text projection for the first
 * matching message. The match is turned into a one-line excerpt with highlight offsets and a
 * multi-line preview. Per-candidate outcomes are then folded into progress updates and responses.
 * Candidates and hits share one ordering, newest first with ties broken by address fields. A
 * weight estimate sizes projection cache entries, and remainingMillis converts a nanoTime deadline
 * into the time left.
 */
package com.intellij.air.backend.session.search

import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.runtime.model.AgentArchivedThreadsState
import com.intellij.air.backend.session.runtime.model.AgentIdLoadState
import com.intellij.air.backend.session.runtime.model.AgentProjectThreads
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.model.AgentWorktree
import com.intellij.air.backend.session.search.api.AgentSessionTextProjection
import com.intellij.air.backend.session.search.api.AgentSessionTextProjectionSnapshot
import com.intellij.air.backend.session.search.api.AgentSessionTextRole
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.threads.model.AgentSessionSearchRole
import com.intellij.air.shared.threads.model.AgentSessionSearchScope
import com.intellij.air.shared.threads.model.stripAgentThreadArchivedThreadTitlePrefix
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.guessProjectDir
import com.intellij.openapi.vfs.toNioPathOrNull
import com.intellij.util.text.StringSearcher
import kotlin.io.path.invariantSeparatorsPathString
import org.jetbrains.annotations.ApiStatus

/**
 * 64 * 1024 * 1024 = 67,108,864 bytes of estimated weight.
 */
private const val SEARCH_CACHE_MAX_WEIGHT_BYTES = 64L * 1024 * 1024
private const val SEARCH_DEADLINE_MS = 45_000L
private const val SEARCH_MAX_HITS = 200
private const val SEARCH_PARALLELISM = 4
/**
 * Upper bound, in UTF-16 code units, for the excerpt text, including its leading and trailing
 * ellipses.
 */
private const val SEARCH_EXCERPT_LENGTH = 160
/**
 * Source window for the preview in characters; ellipses are added on top, so the result can reach
 * 502.
 */
private const val SEARCH_PREVIEW_LENGTH = 500

/**
 * Fixed per-entry allowance added to the estimated weight of a cache entry.
 */
private const val SEARCH_CACHE_ENTRY_OVERHEAD_BYTES = 512L

/**
 * Compares every address field in turn, so two distinct addresses never compare equal and sorting
 * stays deterministic.
 */
private val SEARCH_ADDRESS_COMPARATOR: Comparator<AgentSessionAddress> =
  compareBy<AgentSessionAddress> { it.normalizedProjectPath }
    .thenBy { it.agentId }
    .thenBy { it.launchTargetId }
    .thenBy { it.sessionId }

/**
 * Newest first; equal updatedAt values fall back to address order.
 */
internal val CANDIDATE_COMPARATOR: Comparator<AgentSessionSearchCandidate> =
  compareByDescending<AgentSessionSearchCandidate> { it.updatedAt }
    .thenComparator { a, b -> SEARCH_ADDRESS_COMPARATOR.compare(a.address, b.address) }

internal val SEARCH_HIT_COMPARATOR: Comparator<AgentSessionSearchHit> =
  compareByDescending<AgentSessionSearchHit> { it.updatedAt }
    .thenComparator { a, b -> SEARCH_ADDRESS_COMPARATOR.compare(a.address, b.address) }

/**
 * Returns null when no project directory can be guessed or it has no NIO path; separators come out
 * as forward slashes.
 */
internal fun guessCurrentProjectDirectory(project: Project): String? =
  project.guessProjectDir()?.toNioPathOrNull()?.invariantSeparatorsPathString

internal fun AgentThreadsState.toSearchProjectEntries(
  archivedState: AgentArchivedThreadsState,
): List<AgentSessionSearchProjectEntry> {
  // Active projects are visited before archived ones, and putIfAbsent keeps the first entry per
  // normalized path, so an archived project sharing a path with an active one contributes nothing,
  // worktrees included.
  val result = LinkedHashMap<String, AgentSessionSearchProjectEntry>()
  for (project in projects + archivedState.projects) {
    val normalizedPath = normalizeAirPath(project.path)
    val worktrees = project.worktrees.map { worktree ->
      AgentSessionSearchPath(
        normalizedProjectPath = normalizeAirPath(worktree.path),
        projectDirectory = worktree.projectDirectory,
        displayName = if (worktree.name == project.name) project.name else "${project.name} — ${worktree.name}",
      )
    }
    result.putIfAbsent(
      normalizedPath,
      AgentSessionSearchProjectEntry(
        normalizedProjectPath = normalizedPath,
        projectDirectory = project.projectDirectory,
        displayName = project.name,
        worktrees = worktrees,
      ),
    )
  }
  return result.values.toList()
}

internal fun buildSearchUpdate(
  hits: List<AgentSessionSearchHit>,
  completed: Boolean,
  discoveryComplete: Boolean,
  discoveredCount: Int,
  outcomes: Collection<CandidateEvaluation>,
  sourceStateIncomplete: Boolean,
  capped: Boolean,
  timedOut: Boolean,
): AgentSessionSearchUpdate {
  // Outcomes are counted by type; searchedCount, skippedCount and failedCount add up to
  // evaluatedCount only if those three are the only outcome kinds.
  val skippedCount = outcomes.count { it is CandidateEvaluation.Skipped }
  val failedCount = outcomes.count { it is CandidateEvaluation.Failed }
  val projectionTruncated = outcomes.any { it is CandidateEvaluation.Searched && it.projectionTruncated }
  // Truncated when the hit cap was reached or any searched candidate's projection was itself
  // truncated.
  val truncated = capped || projectionTruncated
  return AgentSessionSearchUpdate(
    hits = hits,
    completed = completed,
    discoveryComplete = discoveryComplete,
    discoveredCount = discoveredCount,
    evaluatedCount = outcomes.size,
    searchedCount = outcomes.count { it is CandidateEvaluation.Searched },
    skippedCount = skippedCount,
    failedCount = failedCount,
    partial = completed && (
      timedOut ||
        sourceStateIncomplete ||
        truncated ||
        skippedCount > 0 ||
        failedCount > 0
    ),
    timedOut = timedOut,
    truncated = truncated,
    sourceStateIncomplete = sourceStateIncomplete,
  )
}

internal fun AgentSessionSearchUpdate.toResponse(): AgentSessionSearchResponse {
  // The response carries no completion, discovery or evaluated counts; those stay on the update
  // only.
  return AgentSessionSearchResponse(
    hits = hits,
    partial = partial,
    sourceStateIncomplete = sourceStateIncomplete,
    truncated = truncated,
    timedOut = timedOut,
    searchedCount = searchedCount,
    skippedCount = skippedCount,
    failedCount = failedCount,
  )
}

private fun CandidateEvaluation.withCandidate(candidate: AgentSessionSearchCandidate): CandidateEvaluation = when (this) {
  // Skipped/Failed hold no per-candidate data, so they are returned unchanged.
  is CandidateEvaluation.Searched -> copy(hit = hit?.withCandidate(candidate))
  CandidateEvaluation.Skipped,
  CandidateEvaluation.Failed,
    -> this
}

/**
 * Re-stamps the hit with the visible metadata of [candidate].
 */
private fun AgentSessionSearchHit.withCandidate(candidate: AgentSessionSearchCandidate): AgentSessionSearchHit {
  // Only the candidate-derived fields are replaced; the matching message, preview, highlight
  // offsets and role are kept from the original hit.
  return copy(
    address = candidate.address,
    projectDirectory = candidate.searchProjectDirectory(),
    title = candidate.title,
    updatedAt = candidate.updatedAt,
    archived = candidate.archived,
    projectName = candidate.projectName,
  )
}

internal fun AgentSessionSearchCandidate.isPreferredTo(previous: AgentSessionSearchCandidate): Boolean {
  // Equal timestamps prefer a non-archived occurrence of the same address over an archived one.
  return updatedAt > previous.updatedAt || (updatedAt == previous.updatedAt && !archived && previous.archived)
}

internal fun AgentSessionSearchCandidate.searchProjectDirectory(): String? = resolveSearchProviderProjectDirectory(
  projectDirectory = projectDirectory,
  normalizedProjectPath = address.normalizedProjectPath,
)

/**
 * Estimated retained size of a cache entry holding [address] and [snapshot]: the projection,
 * the key's and fingerprint's strings at their UTF-16 storage size, and a fixed per-entry allowance.
 */
internal fun estimatedProjectionCacheWeight(
  address: AgentSessionAddress,
  snapshot: AgentSessionTextProjectionSnapshot,
): Int {
  // Example: address and source id strings totalling 100 characters add 200 bytes, plus the
  // projection's estimate, plus 512.
  val retainedStrings = address.normalizedProjectPath.length.toLong() +
    address.sessionId.length +
    address.agentId.length +
    address.launchTargetId.length +
    snapshot.fingerprint.sourceId.length
  val bytes = snapshot.projection.estimatedRetainedBytes() + retainedStrings * Character.BYTES +
    SEARCH_CACHE_ENTRY_OVERHEAD_BYTES
  // Weight must fit an Int.
  return bytes.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
}

internal fun AgentSessionTextProjection.findHit(
  candidate: AgentSessionSearchCandidate,
  searcher: StringSearcher,
): AgentSessionSearchHit? {
  // Messages are scanned in projection order and the first message containing the pattern wins;
  // only its first occurrence is used. messageStarts and messageEnds are read as parallel arrays,
  // with end exclusive.
  for (messageIndex in messageStarts.indices) {
    val messageStart = messageStarts[messageIndex]
    val messageEnd = messageEnds[messageIndex]
    val matchStart = searcher.scan(text, messageStart, messageEnd)
    // A negative scan result means no match within this message's range.
    if (matchStart < 0) continue
    val excerpt = buildSearchExcerpt(
      text = text,
      messageStart = messageStart,
      messageEnd = messageEnd,
      matchStart = matchStart,
      matchLength = searcher.patternLength,
    )
    return AgentSessionSearchHit(
      address = candidate.address,
      projectDirectory = candidate.searchProjectDirectory(),
      title = candidate.title,
      updatedAt = candidate.updatedAt,
      archived = candidate.archived,
      projectName = candidate.projectName,
      matchingMessage = excerpt.text,
      matchingMessagePreview = excerpt.preview,
      matchingMessageHighlightStart = excerpt.matchStart,
      matchingMessageHighlightLength = excerpt.matchLength,
      matchingRole = roleAt(messageIndex).toSearchRole(),
    )
  }
  // Null means no message in the projection contains the pattern.
  return null
}

private fun buildSearchExcerpt(
  text: String,
  messageStart: Int,
  messageEnd: Int,
  matchStart: Int,
  matchLength: Int,
): SearchExcerpt {
  // Two UTF-16 code units are reserved for the leading and trailing ellipses, so the excerpt
  // stays within SEARCH_EXCERPT_LENGTH.
  val maxLength = SEARCH_EXCERPT_LENGTH - 2
  // Example with maxLength 158: a 10-char match at 500 in a 0..1000 message gives beforeMatch 74,
  // window 426..584 and both ellipses.
  val visibleMatchLength = minOf(matchLength, maxLength)
  val beforeMatch = maxOf(0, (maxLength - visibleMatchLength) / 2)
  var rawStart = maxOf(messageStart, matchStart - beforeMatch)
  var rawEnd = minOf(messageEnd, rawStart + maxLength)
  // When the window hits the message end, its start is pulled back so it still spans maxLength.
  // Example: message 0..300, match at 290 gives 216..300, then 142..300.
  if (rawEnd - rawStart < maxLength) rawStart = maxOf(messageStart, rawEnd - maxLength)
  // Keeps the visible part of the match inside the window, moving the start so the width never
  // exceeds maxLength.
  if (matchStart + visibleMatchLength > rawEnd) {
    rawEnd = minOf(messageEnd, matchStart + visibleMatchLength)
    rawStart = maxOf(messageStart, rawEnd - maxLength)
  }
  val includeLeadingEllipsis = rawStart > messageStart
  val includeTrailingEllipsis = rawEnd < messageEnd
  val excerpt = StringBuilder(SEARCH_EXCERPT_LENGTH)
  if (includeLeadingEllipsis) excerpt.append('…')
  var excerptMatchStart = -1
  var excerptMatchEnd = -1
  var previousWasWhitespace = false
  val visibleMatchEnd = minOf(matchStart + matchLength, rawEnd)
  // Runs of whitespace collapse to one space, and whitespace at the start or right after the
  // leading ellipsis is dropped, so match offsets are mapped into excerpt positions while copying.
  for (index in rawStart until rawEnd) {
    // If the match begins on a dropped whitespace character, the recorded start is the position of
    // the next appended character.
    if (index == matchStart) excerptMatchStart = excerpt.length
    val character = text[index]
    if (character.isWhitespace()) {
      if (!previousWasWhitespace && excerpt.isNotEmpty() && excerpt.last() != '…') excerpt.append(' ')
      previousWasWhitespace = true
    }
    else {
      excerpt.append(character)
      previousWasWhitespace = false
    }
    // Recorded after the last visible match character is processed, so the end accounts for any
    // collapsed whitespace inside the match.
    if (index + 1 == visibleMatchEnd) excerptMatchEnd = excerpt.length
  }
  // Trailing spaces are removed before the ellipsis so it directly follows text.
  while (excerpt.lastOrNull() == ' ') excerpt.setLength(excerpt.length - 1)
  // Collapsing only shortens the copy, so at most 1 + 158 characters precede this and the ellipsis
  // always fits within 160.
  if (includeTrailingEllipsis && excerpt.length < SEARCH_EXCERPT_LENGTH) excerpt.append('…')
  // The -1 sentinels clamp into range, so a start that was never seen becomes 0 and the highlight
  // length can never go negative.
  val excerptStart = excerptMatchStart.coerceAtLeast(0).coerceAtMost(excerpt.length)
  val excerptEnd = excerptMatchEnd.coerceAtLeast(excerptStart).coerceAtMost(excerpt.length)
  return SearchExcerpt(
    text = excerpt.toString(),
    preview = buildSearchPreview(text, messageStart, messageEnd, matchStart, matchLength),
    matchStart = excerptStart,
    matchLength = excerptEnd - excerptStart,
  )
}

/**
 * Uses the same centred window as the excerpt but with SEARCH_PREVIEW_LENGTH and no step that
 * forces a long match fully into view.
 */
private fun buildSearchPreview(
  text: String,
  messageStart: Int,
  messageEnd: Int,
  matchStart: Int,
  matchLength: Int,
): String {
  val maxLength = SEARCH_PREVIEW_LENGTH
  val visibleMatchLength = minOf(matchLength, maxLength)
  val beforeMatch = maxOf(0, (maxLength - visibleMatchLength) / 2)
  var rawStart = maxOf(messageStart, matchStart - beforeMatch)
  val rawEnd = minOf(messageEnd, rawStart + maxLength)
  if (rawEnd - rawStart < maxLength) rawStart = maxOf(messageStart, rawEnd - maxLength)
  val includeLeadingEllipsis = rawStart > messageStart
  val includeTrailingEllipsis = rawEnd < messageEnd
  val preview = StringBuilder(SEARCH_PREVIEW_LENGTH + 2)
  var pendingSpace = false
  var hasVisibleText = false
  var trailingLineBreaks = 0
  for (index in rawStart until rawEnd) {
    val character = text[index]
    when {
      character == '\n' -> {
        // Line breaks are kept, but none before the first text and at most two in a row, which
        // leaves at most one blank line.
        if (preview.isNotEmpty() && trailingLineBreaks < 2) {
          preview.append('\n')
          trailingLineBreaks++
        }
        pendingSpace = false
        // Resetting hasVisibleText drops the next line's leading indentation and any whitespace
        // before the break, such as a carriage return.
        hasVisibleText = false
      }
      character.isWhitespace() -> {
        // Whitespace inside a line becomes a single space, emitted only when more visible text
        // follows.
        if (hasVisibleText) pendingSpace = true
      }
      else -> {
        if (pendingSpace) preview.append(' ')
        preview.append(character)
        pendingSpace = false
        hasVisibleText = true
        trailingLineBreaks = 0
      }
    }
  }
  // Line breaks at the end are trimmed before the trailing ellipsis is added.
  while (preview.lastOrNull() == '\n') preview.setLength(preview.length - 1)
  if (includeLeadingEllipsis) preview.insert(0, '…')
  if (includeTrailingEllipsis) preview.append('…')
  return preview.toString()
}

@ApiStatus.Internal
fun collectAgentSessionSearchCandidates(
  activeState: AgentThreadsState,
  archivedState: AgentArchivedThreadsState,
  scopePath: String?,
  scope: AgentSessionSearchScope,
): AgentSessionSearchCandidateCollection {
  val normalizedScopePath = scopePath?.let(::normalizeAirPath)
  // CURRENT_PROJECT with no scope path yields no candidates and is not reported as incomplete.
  if (scope == AgentSessionSearchScope.CURRENT_PROJECT && normalizedScopePath == null) {
    return AgentSessionSearchCandidateCollection(emptyList(), sourceStateIncomplete = false)
  }

  val candidates = ArrayList<AgentSessionSearchCandidate>()
  var sourceStateIncomplete = false

  // Local function that appends to candidates and sourceStateIncomplete in the enclosing scope; it
  // runs once for active state, then once for archived state.
  fun collect(projects: List<AgentProjectThreads>, archived: Boolean) {
    for (project in projects) {
      val projectMatches = isAgentSessionSearchPathInScope(
        path = project.path,
        projectDirectory = project.projectDirectory,
        scope = scope,
        normalizedScopePath = normalizedScopePath,
      )
      if (projectMatches) {
        project.threads.forEach { thread ->
          candidates += thread.toSearchCandidate(
            path = project.path,
            projectDirectory = project.projectDirectory,
            projectName = project.name,
            archived = archived,
          )
        }
        // Source-state completeness is only checked for projects and worktrees that are in scope.
        sourceStateIncomplete = sourceStateIncomplete || project.hasIncompleteSearchSourceState()
      }

      // Worktrees are checked even when their project does not match the scope.
      project.worktrees.forEach { worktree ->
        val worktreeMatches = isAgentSessionSearchPathInScope(
          path = worktree.path,
          projectDirectory = worktree.projectDirectory,
          scope = scope,
          normalizedScopePath = normalizedScopePath,
        )
        if (worktreeMatches) {
          val displayName = if (worktree.name == project.name) {
            project.name
          }
          else {
            "${project.name} — ${worktree.name}"
          }
          worktree.threads.forEach { thread ->
            candidates += thread.toSearchCandidate(
              path = worktree.path,
              projectDirectory = worktree.projectDirectory,
              projectName = displayName,
              archived = archived,
            )
          }
          sourceStateIncomplete = sourceStateIncomplete || worktree.hasIncompleteSearchSourceState()
        }
      }
    }
  }

  // Active threads are added before archived ones; with equal timestamps deduplicateByAddress then
  // keeps the active entry.
  collect(activeState.projects, archived = false)
  collect(archivedState.projects, archived = true)
  return AgentSessionSearchCandidateCollection(
    candidates = candidates.deduplicateByAddress(),
    sourceStateIncomplete = sourceStateIncomplete,
  )
}

/**
 * Keeps one candidate per address: the newest, or on equal timestamps a non-archived later one.
 * Replacing a map value keeps the key's original position, so the output follows first-occurrence
 * order.
 */
internal fun Iterable<AgentSessionSearchCandidate>.deduplicateByAddress(): List<AgentSessionSearchCandidate> {
  val deduplicated = LinkedHashMap<AgentSessionAddress, AgentSessionSearchCandidate>()
  for (candidate in this) {
    val existing = deduplicated[candidate.address]
    if (existing == null ||
        candidate.updatedAt > existing.updatedAt ||
        (candidate.updatedAt == existing.updatedAt && !candidate.archived)
    ) {
      deduplicated[candidate.address] = candidate
    }
  }
  return deduplicated.values.toList()
}

/**
 * The candidate is archived if either its source list or the thread itself says so, and the
 * archived title prefix is stripped from the title.
 */
fun AgentThread.toSearchCandidate(
  path: String,
  projectDirectory: String?,
  projectName: String,
  archived: Boolean,
): AgentSessionSearchCandidate = AgentSessionSearchCandidate(
  address = AgentSessionAddress(
    normalizedProjectPath = normalizeAirPath(path),
    agentId = agentId,
    launchTargetId = launchTargetId,
    sessionId = id,
  ),
  title = stripAgentThreadArchivedThreadTitlePrefix(title),
  updatedAt = updatedAt,
  archived = archived || this.archived,
  projectName = projectName,
  projectDirectory = projectDirectory,
)

/**
 * Exhaustive mapping; COMPACT_SUMMARY is reported as SUMMARY.
 */
private fun AgentSessionTextRole.toSearchRole(): AgentSessionSearchRole = when (this) {
  AgentSessionTextRole.USER -> AgentSessionSearchRole.USER
  AgentSessionTextRole.ASSISTANT -> AgentSessionSearchRole.ASSISTANT
  AgentSessionTextRole.COMPACT_SUMMARY -> AgentSessionSearchRole.SUMMARY
}

private fun AgentProjectThreads.hasIncompleteSearchSourceState(): Boolean {
  // Incomplete when there are workspace errors, any agent's load failed, or any agent has an
  // unknown thread count.
  return workspaceErrors.isNotEmpty() ||
         agentLoadStates.containsValue(AgentIdLoadState.FAILED) ||
         agentsWithUnknownThreadCount.isNotEmpty()
}

private fun AgentWorktree.hasIncompleteSearchSourceState(): Boolean {
  return workspaceErrors.isNotEmpty() ||
         agentLoadStates.containsValue(AgentIdLoadState.FAILED) ||
         agentsWithUnknownThreadCount.isNotEmpty()
}

fun isAgentSessionSearchPathInScope(
  path: String,
  projectDirectory: String?,
  scope: AgentSessionSearchScope,
  normalizedScopePath: String?,
): Boolean {
  // Outside ALL_PROJECTS, the scope matches only exact equality of the normalized path or project
  // directory; subdirectories do not match.
  return scope == AgentSessionSearchScope.ALL_PROJECTS ||
         normalizeAirPath(path) == normalizedScopePath ||
         projectDirectory?.let(::normalizeAirPath) == normalizedScopePath
}

/**
 * deadlineAt is in System.nanoTime units; the result is truncated to whole milliseconds and never
 * negative. Example: 2.5 ms left gives 2.
 */
internal fun remainingMillis(deadlineAt: Long): Long =
  maxOf(0, (deadlineAt - System.nanoTime()) / 1_000_000)
