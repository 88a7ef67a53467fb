/*
 * Estimates how many bytes a cached session projection occupies, so a Caffeine cache with a weight
 * limit can evict entries by approximate memory use. weigh starts from a fixed per-projection cost
 * and adds the thread's text. It then adds the transcript, each subagent's metadata and nested
 * transcript, and each async task with its progress. Strings count two bytes per UTF-16 char, JSON
 * tool output is walked recursively, and each transcript entry, subagent and task adds a flat 512.
 * Sums are kept in Long and clamped so the result is always a valid non-negative Int.
 */
package com.intellij.air.backend.session.log

import com.github.benmanes.caffeine.cache.Weigher
import com.intellij.air.backend.session.log.models.SessionAsyncTaskLifecycle
import com.intellij.air.backend.session.log.models.SessionAuthenticationPrompt
import com.intellij.air.backend.session.log.models.SessionCommand
import com.intellij.air.backend.session.log.models.SessionContextCompaction
import com.intellij.air.backend.session.log.models.SessionElicitationRequest
import com.intellij.air.backend.session.log.models.SessionFailureState
import com.intellij.air.backend.session.log.models.SessionFileDiff
import com.intellij.air.backend.session.log.models.SessionMcpRun
import com.intellij.air.backend.session.log.models.SessionMessage
import com.intellij.air.backend.session.log.models.SessionPlan
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.backend.session.log.models.SessionSubagentLifecycle
import com.intellij.air.backend.session.log.models.SessionToolCall
import com.intellij.air.backend.session.log.models.SessionTurnFileChanges
import com.intellij.air.backend.session.log.models.SessionTurnStop
import com.intellij.air.backend.session.log.models.SessionViewedFiles
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

class SessionProjectionWeight : Weigher<ProjectionCacheKey, SessionProjection> {
  override fun weigh(key: ProjectionCacheKey, projection: SessionProjection): Int {
    // Using a Long lets the sum pass the Int range without wrapping. The 4,096 is charged for
    // every projection, even one with an empty thread and transcript.
    var total = 4_096L
    total += projection.thread.id.value.weightUtf16()
    total += projection.thread.title.weightUtf16()
    total += projection.thread.summary.weightUtf16()
    // Example: an otherwise empty projection whose transcript holds one SessionTurnStop with id
    // "e1" weighs 4,096 + 512 + 4 = 4,612.
    total = projection.weightProjectionContent(total)
    projection.subagents.values.forEach { subagent ->
      total += 512L + subagent.id.weightUtf16() + subagent.parentId.weightUtf16() + subagent.name.weightUtf16() +
        subagent.description.weightUtf16()
      // Subagent transcripts feed the same running total, so a subagent's history counts against
      // the parent's single cache entry.
      total = subagent.projection.weightProjectionContent(total)
      // Stopping here skips walking the rest once the Int limit is reached, since any further
      // weight would be clamped anyway.
      if (total >= Int.MAX_VALUE) {
        return Int.MAX_VALUE
      }
    }
    projection.asyncTasks.values.forEach { task ->
      total += 512L + task.id.weightUtf16() + task.name.weightUtf16() + task.taskType.weightUtf16() +
        task.description.weightUtf16() + task.summary.weightUtf16() +
        task.progress.sumOf {
          it.description.weightUtf16() + it.summary.weightUtf16() + it.lastToolName.weightUtf16()
        }
      if (total >= Int.MAX_VALUE) {
        return Int.MAX_VALUE
      }
    }
    // Clamping also covers a main transcript that saturated the total on its own, because
    // weightProjectionContent returns that total unclamped.
    return total.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
  }
}

// Adds the transcript weight to the running total and stops once the total saturates.
private fun SessionProjection.weightProjectionContent(base: Long): Long {
  var total = base
  transcript.forEach { entry ->
    total += 512L + entry.id.weightUtf16() + entry.parentToolCallId.weightUtf16()
    total += when (entry) {
      is SessionMessage -> entry.textLength.toLong() * Char.SIZE_BYTES + entry.attachments.sumOf {
        it.name.weightUtf16() + it.hint.weightUtf16() + it.url.weightUtf16() +
          it.deliveryPaths.sumOf(String?::weightUtf16)
      }
      is SessionToolCall -> entry.title.weightUtf16() + entry.command.weightUtf16() + entry.path.weightUtf16() +
        entry.summary.weightUtf16() +
        entry.output.sumOf { output -> output.text.weightUtf16() + (output.content?.estimatedWeight() ?: 0L) }
      is SessionCommand -> entry.title.weightUtf16() + entry.command.weightUtf16()
      is SessionPlan -> entry.title.weightUtf16() + entry.markdown.weightUtf16() + entry.uri.weightUtf16() +
        entry.items.sumOf { it.title.weightUtf16() }
      is SessionFileDiff -> entry.path.weightUtf16() + entry.title.weightUtf16() + entry.oldText.weightUtf16() +
        entry.newText.weightUtf16()
      is SessionViewedFiles -> entry.details.weightUtf16()
      is SessionMcpRun -> entry.toolName.weightUtf16() + entry.arguments.weightUtf16() + entry.details.weightUtf16()
      is SessionElicitationRequest -> entry.title.weightUtf16() + entry.message.weightUtf16() +
        entry.answerSummary.weightUtf16()
      is SessionContextCompaction -> entry.title.weightUtf16() + entry.summary.weightUtf16()
      is SessionAuthenticationPrompt -> entry.title.weightUtf16() + entry.message.weightUtf16()
      is SessionFailureState -> entry.title.weightUtf16() + entry.details.weightUtf16()
      is SessionSubagentLifecycle -> entry.subagentId.weightUtf16() + entry.name.weightUtf16() + entry.description.weightUtf16()
      is SessionAsyncTaskLifecycle -> entry.asyncTaskId.weightUtf16() + entry.name.weightUtf16() +
        entry.taskType.weightUtf16() + entry.summary.weightUtf16()
      is SessionTurnFileChanges -> entry.paths.sumOf(String::weightUtf16) + entry.uncertainty.weightUtf16() +
        entry.rollbackCommand.weightUtf16()
      is SessionTurnStop -> 0L
    }
    // The returned value may exceed Int.MAX_VALUE by up to one entry's weight, so callers must
    // clamp it.
    if (total >= Int.MAX_VALUE) {
      return total
    }
  }
  return total
}

/**
 * Arrays add 32 and objects 64 for structure, plus their key text. Primitives add their content
 * text, and JsonNull, whose contentOrNull is null, adds a flat 16. Example: {"a":"xy"} weighs 64 +
 * 2 + 4 = 70.
 */
private fun JsonElement.estimatedWeight(): Long {
  return when (this) {
    is JsonArray -> 32L + sumOf { it.estimatedWeight() }
    is JsonObject -> 64L + entries.sumOf { (key, value) -> key.weightUtf16() + value.estimatedWeight() }
    is JsonPrimitive -> contentOrNull?.weightUtf16() ?: 16L
  }
}

/**
 * Null counts as zero, so absent optional fields add nothing. "abc" weighs 6 because
 * Char.SIZE_BYTES is 2.
 */
private fun String?.weightUtf16(): Long = this?.length?.toLong()?.times(Char.SIZE_BYTES) ?: 0L
