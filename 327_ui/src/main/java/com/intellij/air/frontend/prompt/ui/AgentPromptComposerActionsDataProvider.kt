/*
 * Publishes the composer's submit and context-usage view models, plus the prompt area's editor, to
 * the platform data context. Actions invoked from the composer read them through these data keys.
 * A null view model is skipped, so its key stays absent, while the editor key is set on every
 * snapshot.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.composer.send.AirPromptSubmitViewModel
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.ui.EditorTextField

internal class AgentPromptComposerActionsDataProvider(
  private val submit: AirPromptSubmitViewModel?,
  private val contextUsage: AgentPromptContextUsageViewModel?,
  private val promptArea: EditorTextField,
) : UiDataProvider {
  override fun uiDataSnapshot(sink: DataSink) {
    submit?.let { sink.set(AirPromptSubmitViewModel.DATA_KEY, it) }
    contextUsage?.let { sink.set(AgentPromptContextUsageViewModel.DATA_KEY, it) }
    sink.set(PlatformDataKeys.EDITOR, promptArea.editor)
  }
}
