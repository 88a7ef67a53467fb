/*
 * Helpers for the preset editor dialog. They pick a workspace from a routing snapshot, wrap a
 * callback as a Swing document listener, read row text and map an id to a reasoning effort.
 */
@file:JvmName("AgentSessionPresetEditorDialogKt")

package com.intellij.air.frontend.launch.presets.ui

import com.intellij.air.shared.prompt.AgentPromptProjectRoutingSnapshot
import com.intellij.air.shared.prompt.AgentPromptReasoningEffort
import com.intellij.ui.DocumentAdapter
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener

/**
 * Prefers the default workspace only when it is available, otherwise takes the first available
 * candidate, and returns null when none is available.
 */
fun presetEditorWorkspaceContext(snapshot: AgentPromptProjectRoutingSnapshot): PresetEditorWorkspaceContext? {
  val candidate = snapshot.defaultWorkspaceId
    ?.let { defaultWorkspaceId ->
      snapshot.candidates.firstOrNull { candidate ->
        candidate.available && candidate.workspaceId == defaultWorkspaceId
      }
    }
    ?: snapshot.candidates.firstOrNull { it.available }
  return candidate?.let { PresetEditorWorkspaceContext(it.workspaceId, it.projectDirectory) }
}

internal fun documentListener(onChange: () -> Unit): DocumentListener {
  return object : DocumentAdapter() {
    override fun textChanged(e: DocumentEvent) {
      onChange()
    }
  }
}

/**
 * A null row or null text both give an empty string.
 */
internal fun rowText(row: PresetEditorRow?): String {
  return row?.text.orEmpty()
}

/**
 * The id must equal an enum constant name exactly, case included, and an unknown id gives null.
 */
internal fun reasoningEffortOf(id: String): AgentPromptReasoningEffort? {
  return AgentPromptReasoningEffort.entries.firstOrNull { it.name == id }
}
