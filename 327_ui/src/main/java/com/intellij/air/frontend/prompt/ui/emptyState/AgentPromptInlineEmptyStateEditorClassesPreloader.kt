/*
 * Preloads the inline composer's editor classes after application startup, running the work on the
 * default dispatcher inside a named startup span so its duration is traced.
 */
package com.intellij.air.frontend.prompt.ui.emptyState

import com.intellij.air.shared.core.diagnostic.airStartupSpanSuspend
import com.intellij.ide.ApplicationInitializedListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AgentPromptInlineEmptyStateEditorClassesPreloader : ApplicationInitializedListener {
  override suspend fun execute() {
    airStartupSpanSuspend("air.emptyState.editorClasses") {
      withContext(Dispatchers.Default) {
        preloadInlineComposerEditorClasses()
      }
    }
  }
}
