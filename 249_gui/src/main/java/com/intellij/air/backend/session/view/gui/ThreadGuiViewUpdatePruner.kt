/*
 * Builds reduced copies of thread GUI metadata for subagent views. One copy drops live per-thread
 * content; the other pins status, timing and pending-action fields to fixed values, so copies
 * differ only in the fields left untouched.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.shared.session.view.gui.ThreadGuiMetadata
import com.intellij.air.shared.session.view.gui.ThreadGuiSessionSettingsState
import com.intellij.air.shared.session.view.gui.ThreadGuiStatus
import com.intellij.air.shared.threads.model.subagentAgentKey

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Empties lists, nulls optional panels, and resets session settings to Loading with a zero update
 * time.
 */
private fun ThreadGuiMetadata.forSubagentView(): ThreadGuiMetadata =
  copy(
    activities = emptyList(),
    statusRows = emptyList(),
    currentTodo = null,
    contextPressure = null,
    renderHistory = emptyList(),
    voiceThreadVisual = null,
    contextUsage = null,
    followUpOutbox = null,
    sessionSettings = ThreadGuiSessionSettingsState.Loading,
    sessionSettingsUpdatedAtEpochMs = 0,
  )

/**
 * The live values are replaced with Draft status, zero start time, an empty row id and false
 * flags.
 */
internal fun ThreadGuiMetadata.subagentViewKey(): ThreadGuiMetadata =
  copy(
    statusRowId = "",
    status = ThreadGuiStatus.Draft,
    statsVisual = null,
    startedAtEpochMs = 0,
    replayEndToken = null,
    isParallelAgent = false,
    isHeaderTimerRunning = false,
    isSharePending = false,
    isDeletePending = false,
    isForkPending = false,
  )

/**
 * A null agentKey never matches, and subagentAgentKey() is only called when there is a key to
 * compare.
 */
internal fun String.isRunOf(agentKey: String?): Boolean =
  agentKey != null && subagentAgentKey() == agentKey

// Total length of all primitive contents and object keys in the element tree.
private fun JsonElement.textLength(): Int =
  when (this) {
    is JsonPrimitive -> content.length
    is JsonArray -> sumOf { it.textLength() }
    is JsonObject -> entries.sumOf { (key, value) -> key.length + value.textLength() }
  }
