/*
 * Folds a Codex rollout log one line at a time. Each JSON object line goes into a shared parse
 * state, and usage-relevant records (compactions, model updates, token counts and exec usage) are
 * appended in arrival order to an event list. buildUsageSnapshots replays that list from the start
 * on every call, so snapshots can be rebuilt after more lines are appended. Lines must be folded
 * in log order, because model resolution and token-count differencing depend on sequence.
 */
package com.intellij.air.backend.codex.cost.estimated

import com.intellij.air.backend.json.createJsonParser
import com.intellij.diagnostic.rethrowControlFlowException
import tools.jackson.core.JsonToken
import tools.jackson.core.json.JsonFactory

/**
 * A fold that keeps both cost state and enough usage-event metadata to resume after an append.
 */
internal class RolloutResumableFold private constructor(
  internal val parseState: RolloutParseState,
  private val usageEvents: MutableList<RolloutPendingUsageEvent>,
) {
  constructor() : this(parseState = RolloutParseState(), usageEvents = mutableListOf())

  internal fun foldLine(line: String, jsonFactory: JsonFactory) {
    try {
      // Parsing is the first of two independent passes over the line; the usage pass below runs
      // whatever happens here.
      jsonFactory.createJsonParser(line).use { parser ->
        if (parser.nextToken() != JsonToken.START_OBJECT) {
          return@use
        }
        parser.parseEvent()?.let { event ->
          parseState.reduceEvent(event)
        }
      }
    }
    catch (t: Throwable) {
      // Errors from a malformed line are swallowed unless they are control-flow exceptions, so one
      // bad line does not stop folding.
      rethrowControlFlowException(t)
    }

    val parsed = parseUsageLine(line) ?: return
    when {
      // Compaction is checked before the thread-usage test, so it is recorded whatever that test
      // would say.
      parsed.topLevelType == "compacted" -> {
        usageEvents += RolloutPendingUsageEvent.Compaction
      }

      isThreadUsageLine(parsed) -> {
        when {
          parsed.topLevelType == "turn_context" -> {
            parsed.eventModelId?.let { modelId ->
              usageEvents += RolloutPendingUsageEvent.ModelUpdate(modelId)
            }
          }

          // Token counts carrying neither last nor total usage add nothing to replay and are
          // dropped.
          isTokenCountLine(parsed) && (parsed.lastUsage != null || parsed.totalUsage != null) -> {
            usageEvents += RolloutPendingUsageEvent.TokenCount(
              parsedModelId = parsed.eventModelId,
              eventTimestamp = parsed.eventTimestamp,
              timestampSecond = parsed.timestampSecond,
              lastUsage = parsed.lastUsage,
              totalUsage = parsed.totalUsage,
            )
          }
        }
      }

      // Exec usage without its own timestamp takes the event timestamp instead.
      parsed.execUsage != null -> {
        usageEvents += RolloutPendingUsageEvent.ExecUsage(
          parsedModelId = parsed.execModelId,
          timestamp = parsed.execTimestamp ?: parsed.eventTimestamp,
          usage = parsed.execUsage,
        )
      }
    }
  }

  internal fun buildUsageSnapshots(
    isSubAgentThreadSpawn: Boolean,
    fallbackModelId: String?,
    fallbackTimestamp: String,
  ): List<CodexRolloutUsageSnapshot> {
    // Only a sub-agent spawn looks for a replayed burst at the start of the log.
    val replayTimestampSecond = if (isSubAgentThreadSpawn) detectSubAgentReplaySecond() else null
    var skipReplaying = replayTimestampSecond != null
    var previousTotalUsage: ParsedCodexUsageSnapshot? = null
    var pendingPostCompaction = false
    val modelState = CodexUsageModelState(currentModel = fallbackModelId)
    val usageSnapshots = mutableListOf<CodexRolloutUsageSnapshot>()

    for (event in usageEvents) {
      when (event) {
        is RolloutPendingUsageEvent.ModelUpdate -> {
          modelState.currentModel = event.modelId
          modelState.currentModelIsFallback = false
        }

        RolloutPendingUsageEvent.Compaction -> {
          pendingPostCompaction = true
        }

        is RolloutPendingUsageEvent.TokenCount -> {
          val currentTotal = event.totalUsage
          // Replayed counts are skipped, but their totals still raise the baseline, so the first
          // real delta excludes replayed usage.
          if (skipReplaying && replayTimestampSecond == event.timestampSecond) {
            if (currentTotal != null) {
              previousTotalUsage = coerceAtLeast(currentTotal, previousTotalUsage)
            }
            continue
          }
          // Skipping ends at the first token count outside the replay second and never resumes,
          // even if that second shows up again later.
          if (skipReplaying) {
            skipReplaying = false
          }
          // Reported last usage wins; otherwise usage is derived from the running total against
          // the previous baseline.
          val usage = event.lastUsage ?: currentTotal?.let { current ->
            subtract(current, previousTotalUsage)
          }
          // A repeated identical total still counts if it yields usage, but it neither claims nor
          // clears the post-compaction flag.
          val isDuplicateTotal = currentTotal != null && currentTotal == previousTotalUsage
          if (currentTotal != null) {
            previousTotalUsage = coerceAtLeast(currentTotal, previousTotalUsage)
          }
          // Zero usage skips the event without clearing a pending compaction, so the flag passes
          // to the next non-zero count.
          if (usage == null || usage.usageSnapshot.isZeroUsage()) {
            continue
          }

          val countedModelId = resolveCodexUsageModel(
            parsedModelId = event.parsedModelId,
            timestamp = event.eventTimestamp ?: event.timestampSecond,
            modelState = modelState,
          )
          val usageSnapshot = usage.usageSnapshot.copy(
            modelId = countedModelId,
            messageCount = 1,
          )
          val isPostCompaction = pendingPostCompaction && !isDuplicateTotal
          usageSnapshots += CodexRolloutUsageSnapshot(
            usageSnapshot = usageSnapshot,
            deduplicationKey = codexDeduplicationKey(usage, event.eventTimestamp, countedModelId),
            isPostCompaction = isPostCompaction,
          )
          if (!isDuplicateTotal) {
            pendingPostCompaction = false
          }
        }

        is RolloutPendingUsageEvent.ExecUsage -> {
          val countedModelId = resolveCodexUsageModel(
            parsedModelId = event.parsedModelId,
            timestamp = event.timestamp ?: fallbackTimestamp,
            modelState = modelState,
          )
          val usageSnapshot = event.usage.usageSnapshot.copy(
            modelId = countedModelId,
            messageCount = 1,
          )
          usageSnapshots += CodexRolloutUsageSnapshot(
            usageSnapshot = usageSnapshot,
            deduplicationKey = codexDeduplicationKey(
              usage = event.usage,
              timestamp = event.timestamp ?: fallbackTimestamp,
              modelId = countedModelId,
            ),
          )
        }
      }
    }

    // Exec events were never checked for zero usage, so this final filter removes them too.
    return usageSnapshots.filterNot { it.usageSnapshot.isZeroUsage() }
  }

  /**
   * Returns the second of the first non-empty token-count timestamp if at least three token counts share it
   * before another second appears, otherwise null.
   */
  private fun detectSubAgentReplaySecond(): String? {
    var replayTimestampSecond: String? = null
    var repeatedTokenCountSnapshots = 0
    for (event in usageEvents) {
      if (event !is RolloutPendingUsageEvent.TokenCount) {
        continue
      }
      // Token counts with an empty second are ignored rather than breaking the run. For example,
      // seconds A, A, A, B return A, while A, A, B return null.
      val eventSecond = event.timestampSecond.takeIf(String::isNotEmpty) ?: continue
      when (replayTimestampSecond) {
        null -> {
          replayTimestampSecond = eventSecond
          repeatedTokenCountSnapshots = 1
        }

        eventSecond -> {
          repeatedTokenCountSnapshots++
        }

        else -> {
          return replayTimestampSecond.takeIf { repeatedTokenCountSnapshots >= 3 }
        }
      }
    }
    return replayTimestampSecond?.takeIf { repeatedTokenCountSnapshots >= 3 }
  }

  /**
   * The copy gets its own event list, so events appended to it do not show up in this fold.
   */
  internal fun copyForResume(): RolloutResumableFold {
    return RolloutResumableFold(
      parseState = parseState.copyForResume(),
      usageEvents = ArrayList(usageEvents),
    )
  }
}
