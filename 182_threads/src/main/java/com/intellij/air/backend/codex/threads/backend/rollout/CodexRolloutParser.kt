/*
 * Reads Codex rollout JSONL files at several depths. A full parse feeds every line into a
 * RolloutResumableFold, turns its parse state into a ParsedRolloutThread, and can return the fold
 * plus a byte offset so a later call continues where this one stopped. The head, discovery and
 * outline readers scan JSON records through callbacks and stop early when a callback returns
 * false. Read failures become a null result, after control-flow exceptions have been rethrown.
 */
package com.intellij.air.backend.codex.threads.backend.rollout

import com.intellij.air.backend.codex.common.CodexThread
import com.intellij.air.backend.codex.common.normalizeRootPath
import com.intellij.air.backend.codex.threads.CODEX_AGENT_THREAD_PROVIDER
import com.intellij.air.backend.codex.threads.backend.CodexBackendThread
import com.intellij.air.backend.json.AirJsonlScanner
import com.intellij.air.shared.core.AgentSessionAggregateExclusion
import com.intellij.air.shared.session.AgentThreadOutline
import com.intellij.diagnostic.rethrowControlFlowException
import java.nio.file.Files
import java.nio.file.NoSuchFileException
import java.nio.file.Path
import tools.jackson.core.json.JsonFactory

/**
 * The default jsonFactory is SHARED_JSON_FACTORY, and JvmOverloads also gives Java callers a
 * no-argument constructor.
 */
internal class CodexRolloutParser @JvmOverloads constructor(
  private val jsonFactory: JsonFactory = SHARED_JSON_FACTORY,
) {
  /**
   * Runs a one-shot full parse with no prior state and drops the resume part of the outcome.
   */
  fun parse(path: Path): ParsedRolloutThread? {
    return parseResumable(path, previous = null).thread
  }

  /**
   * With previous set, scanning starts at previous.consumedBytes with fromStart false. Without it,
   * scanning starts at offset 0 with a fresh fold. The line callback always returns true, so every
   * remaining line is folded.
   */
  fun parseResumable(path: Path, previous: CodexRolloutResume?): CodexRolloutParseOutcome {
    // A resumed parse folds into the fold returned by copyForResume on the previous fold, not into
    // the previous fold itself.
    val fold = previous?.fold?.copyForResume() ?: RolloutResumableFold()
    val scan = try {
      AirJsonlScanner.scanLinesFromOffset(
        path = path,
        fromOffset = previous?.consumedBytes ?: 0L,
        fromStart = previous == null,
        initial = { fold },
        onLine = { line, lineFold ->
          lineFold.foldLine(line, jsonFactory)
          true
        },
      )
    }
    catch (error: Throwable) {
      // Control-flow exceptions must propagate here instead of being logged and turned into an
      // empty outcome.
      rethrowControlFlowException(error)
      // A missing file is only logged at debug level, while any other failure is a warning. In
      // both cases there is no thread and no resume, so the caller's next call must start without
      // previous.
      if (error is NoSuchFileException) {
        if (LOG.isDebugEnabled) {
          LOG.debug("Codex rollout file disappeared before parsing: $path", null)
        }
      }
      else {
        LOG.warn("Failed to parse Codex rollout file $path", error)
      }
      return CodexRolloutParseOutcome(thread = null, resume = null)
    }

    // The provider is called inside finalizeParsedThread only after the thread id and cwd checks
    // pass, so an incomplete rollout never builds snapshots.
    val thread = finalizeParsedThread(
      path = path,
      state = fold.parseState,
      usageSnapshotsProvider = {
        fold.buildUsageSnapshots(
          isSubAgentThread = fold.parseState.parentThreadId != null,
          modelId = fold.parseState.modelId,
          fallbackTimestamp = try {
            // If the modification time can't be read, the snapshots get the epoch as their
            // fallback timestamp.
            Files.getLastModifiedTime(path).toInstant().toString()
          }
          catch (_: Throwable) {
            "1970-01-01T00:00:00Z"
          },
        )
      },
    )
    val resume = if (scan.flushedUnterminatedTail) {
      // The scan ended on a record without a line terminator; offer no resume offset so the
      // next parse starts over from the beginning of the file.
      null
    }
    else {
      // endOffset becomes the next call's fromOffset when this resume is passed back as previous.
      CodexRolloutResume(fold = fold, consumedBytes = scan.endOffset)
    }
    return CodexRolloutParseOutcome(thread = thread, resume = resume)
  }

  /**
   * Returns null unless the fold saw both a thread id and a cwd, and the cwd normalizes without
   * throwing.
   */
  private fun finalizeParsedThread(
    path: Path,
    state: RolloutParseState,
    usageSnapshotsProvider: () -> List<CodexRolloutUsageSnapshot>,
  ): ParsedRolloutThread? {
    val threadCwdRaw = state.threadCwd
    val threadId = state.threadId

    if (threadCwdRaw == null || threadId == null) {
      LOG.info("Codex rollout metadata is incomplete (path=$path, threadId=${threadId ?: "missing"}, cwd=${threadCwdRaw ?: "missing"})")
      return null
    }

    val normalizedCwd = try {
      normalizeRootPath(threadCwdRaw)
    }
    catch (error: Throwable) {
      rethrowControlFlowException(error)
      LOG.warn("Failed to normalize Codex rollout cwd (path=$path, threadId=$threadId, cwd=$threadCwdRaw)", error)
      return null
    }

    // An unreadable modification time gives 0, so updatedAt can end up 0 when the state has no
    // positive timestamp either.
    val fallbackUpdatedAt = try {
      Files.getLastModifiedTime(path).toMillis()
    }
    catch (_: Throwable) {
      0L
    }
    val updatedAt = if (state.updatedAt > 0L) state.updatedAt else fallbackUpdatedAt
    val rawTitle = state.title
    val usedFallbackTitle = rawTitle == null
    // With no title in the rollout, the first 8 characters of the id are used, e.g.
    // "0123456789abcdef" becomes "Thread 01234567". A shorter id is used whole, and
    // hasMeaningfulTitle becomes false.
    val title = rawTitle ?: "Thread ${threadId.take(8)}"
    val sourceKind = resolveRolloutSourceKind(state.sourceKind, state.parentThreadId)
    // Sub-agent threads carry SUB_AGENT_SESSION as their aggregate exclusion, and all other
    // threads carry none.
    val aggregateExclusion = if (isSubAgentSourceKind(sourceKind)) {
      AgentSessionAggregateExclusion.SUB_AGENT_SESSION
    }
    else {
      null
    }

    if (LOG.isDebugEnabled) {
      LOG.debug(
        "Parsed rollout thread (threadId=$threadId, cwd=$normalizedCwd, title=$title, fallbackTitle=$usedFallbackTitle, updatedAt=$updatedAt)",
        null,
      )
    }

    // When the fold built no snapshots, the single state.usageSnapshot is wrapped without session
    // segments. If that is also null, the list stays empty.
    val usageSnapshots = usageSnapshotsProvider().ifEmpty {
      listOfNotNull(state.usageSnapshot).map { usageSnapshot ->
        CodexRolloutUsageSnapshot(
          usageSnapshot = usageSnapshot,
          sessionUsageSegments = null,
        )
      }
    }

    // The full snapshot wrappers go on ParsedRolloutThread, while the backend thread gets only
    // their inner usageSnapshot values.
    return ParsedRolloutThread(
      path = path,
      cwd = normalizedCwd,
      parentThreadId = state.parentThreadId,
      windowMetadata = CodexRolloutWindowMetadata(
        windowId = state.windowId,
        firstWindowId = state.firstWindowId,
        previousWindowId = state.previousWindowId,
        windowNumber = state.windowNumber,
        forkedFromThreadId = state.forkedFromThreadId,
      ),
      desktopProjectFilesChangedAt = state.projectFilesChangedAt,
      projectFileChangeEvidence = state.projectFileChangeEvidence.sortedBy { it.timestampMillis },
      hasMeaningfulTitle = !usedFallbackTitle,
      spawnedExecThreadIds = state.spawnedExecThreadIds,
      backendThread = CodexBackendThread(
        thread = CodexThread(
          id = threadId,
          title = title,
          updatedAt = updatedAt,
          false,
          cwd = normalizedCwd,
          gitBranch = state.gitBranch,
          source = sourceKind,
          parentThreadId = state.parentThreadId,
        ),
        aggregateExclusion = aggregateExclusion,
        usageSnapshots = usageSnapshots.map { usageSnapshot -> usageSnapshot.usageSnapshot },
        hasMeaningfulTitle = !usedFallbackTitle,
      ),
      usageSnapshots = usageSnapshots,
    )
  }
/**
 * Reads at most 8 records. For each field the first non-null value wins, because each assignment
 * keeps the earlier value. Records that parseEvent rejects are skipped and the scan continues.
 */
fun parseHead(path: Path): CodexRolloutHead? {
    val state = try {
      AirJsonlScanner.scanJsonObjects(
        path = path,
        jsonFactory = jsonFactory,
        maxRecords = 8,
        initial = { RolloutHeadParseState() },
      ) { parser, parseState ->
        val event = parseEvent(parser) ?: return@scanJsonObjects true
        parseState.threadId = parseState.threadId ?: event.threadId
        parseState.threadCwd = parseState.threadCwd ?: event.threadCwd
        parseState.windowId = parseState.windowId ?: event.windowId
        parseState.firstWindowId = parseState.firstWindowId ?: event.firstWindowId
        parseState.previousWindowId = parseState.previousWindowId ?: event.previousWindowId
        parseState.windowNumber = parseState.windowNumber ?: event.windowNumber
        parseState.forkedFromThreadId = parseState.forkedFromThreadId ?: event.forkedFromThreadId
        // Scanning stops once both threadId and windowId are known. For example, if record 1 gives
        // the id and record 2 gives the window, the scan stops after record 2 even if the other
        // fields are still null.
        parseState.threadId == null || parseState.windowId == null
      }
    }
    catch (error: Throwable) {
      rethrowControlFlowException(error)
      if (LOG.isDebugEnabled) {
        LOG.debug("Failed to read the Codex rollout head of $path", null)
      }
      return null
    }

    // Without a thread id there is no head. A cwd that fails to normalize becomes null instead,
    // whereas the full parse drops the whole thread.
    val threadId = state.threadId ?: return null
    val normalizedCwd = state.threadCwd?.let {
      try {
        normalizeRootPath(it)
      }
      catch (_: Throwable) {
        null
      }
    }
    return CodexRolloutHead(
      path = path,
      threadId = threadId,
      cwd = normalizedCwd,
      windowMetadata = CodexRolloutWindowMetadata(
        windowId = state.windowId,
        firstWindowId = state.firstWindowId,
        previousWindowId = state.previousWindowId,
        windowNumber = state.windowNumber,
        forkedFromThreadId = state.forkedFromThreadId,
      ),
    )
  }

  /**
   * Reads at most 3 records and stops at the first one parseRolloutHead accepts. Because head is
   * reassigned on every record, the kept value is that first accepted head.
   */
  fun parseDiscoveryHead(path: Path): CodexRolloutHead? {
    val state = try {
      AirJsonlScanner.scanJsonObjects(
        path = path,
        jsonFactory = jsonFactory,
        maxRecords = 3,
        initial = { DiscoveryHeadParseState() },
      ) { parser, parseState ->
        parseState.head = parseRolloutHead(parser)
        parseState.head == null
      }
    }
    catch (error: Throwable) {
      // Unlike parseHead, a read failure here is logged as a warning with the exception.
      rethrowControlFlowException(error)
      LOG.warn("Failed to read the Codex rollout discovery head of $path", error)
      return null
    }

    val head = state.head
    if (head == null) {
      LOG.warn("Codex rollout has no session_meta in its first 3 records: $path")
      return null
    }

    val normalizedCwd = head.threadCwd?.let {
      try {
        normalizeRootPath(it)
      }
      catch (_: Throwable) {
        null
      }
    }
    return CodexRolloutHead(
      path = path,
      threadId = head.threadId,
      cwd = normalizedCwd,
      windowMetadata = CodexRolloutWindowMetadata(
        windowId = head.windowId,
        firstWindowId = head.firstWindowId,
        previousWindowId = head.previousWindowId,
        windowNumber = head.windowNumber,
        forkedFromThreadId = head.forkedFromThreadId,
      ),
    )
  }

  /**
   * Reduces every event in the whole file, with no record limit, and returns null without logging
   * if the scan throws. Title and updatedAt fall back the same way as in the full parse.
   */
  fun parseOutline(path: Path): AgentThreadOutline? {
    val state = try {
      AirJsonlScanner.scanJsonObjects(
        path = path,
        jsonFactory = jsonFactory,
        initial = { RolloutOutlineParseState() },
      ) { parser, parseState ->
        val event = parseEvent(parser) ?: return@scanJsonObjects true
        reduceOutlineEvent(parseState, event)
        true
      }
    }
    catch (error: Throwable) {
      rethrowControlFlowException(error)
      return null
    }

    val threadId = state.threadId ?: return null
    val fallbackUpdatedAt = try {
      Files.getLastModifiedTime(path).toMillis()
    }
    catch (_: Throwable) {
      0L
    }
    return AgentThreadOutline(
      provider = CODEX_AGENT_THREAD_PROVIDER,
      threadId = threadId,
      title = state.title ?: "Thread ${threadId.take(8)}",
      updatedAt = if (state.updatedAt > 0L) state.updatedAt else fallbackUpdatedAt,
      items = state.buildItems(),
    )
  }

  /**
   * A blank itemId returns null before the file is opened.
   */
  fun parseOutlineItemText(
    path: Path,
    itemId: String,
  ): CodexRolloutOutlineItemText? {
    if (itemId.isBlank()) {
      return null
    }
    val state = try {
      AirJsonlScanner.scanJsonObjects(
        path = path,
        jsonFactory = jsonFactory,
        initial = { RolloutOutlineParseState(targetItemId = itemId) },
      ) { parser, parseState ->
        val event = parseEvent(parser) ?: return@scanJsonObjects true
        reduceOutlineEvent(parseState, event)
        true
      }
    }
    catch (error: Throwable) {
      rethrowControlFlowException(error)
      return null
    }
    val threadId = state.threadId ?: return null
    // Null if the file has no thread id or if the reduction never set fullTextResult.
    val text = state.fullTextResult ?: return null
    return CodexRolloutOutlineItemText(threadId = threadId, text = text)
  }
}
