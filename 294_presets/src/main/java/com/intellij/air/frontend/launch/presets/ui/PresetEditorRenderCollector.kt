/*
 * Answers each plain change signal it collects by asking the dialog to re-render.
 */
package com.intellij.air.frontend.launch.presets.ui

import kotlinx.coroutines.flow.FlowCollector

internal class PresetEditorRenderCollector<T>(
  private val dialog: AgentSessionPresetEditorDialog,
) : FlowCollector<Unit> {

  override suspend fun emit(value: Unit) {
    dialog.renderSafely()
  }
}
