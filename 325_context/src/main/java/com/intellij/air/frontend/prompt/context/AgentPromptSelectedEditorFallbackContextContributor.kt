/*
 * Supplies fallback-phase prompt context from the text editor selected in the invocation's
 * project. collect takes a snapshot of that editor through AgentPromptEditorContextSupport and
 * turns it into context items, or returns an empty list when there is no snapshot.
 */
package com.intellij.air.frontend.prompt.context

import com.intellij.air.frontend.prompt.api.AgentPromptContextContributorBridge
import com.intellij.air.frontend.prompt.api.AgentPromptContextContributorPhase
import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.AgentPromptInvocationData
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.VisibleForTesting

/**
 * selectedEditor defaults to FileEditorManager's selected text editor and may return null; another
 * lookup can be passed in instead.
 */
@VisibleForTesting
internal class AgentPromptSelectedEditorFallbackContextContributor(
  private val selectedEditor: (Project) -> Editor? = { project ->
    FileEditorManager.getInstance(project).selectedTextEditor
  },
) : AgentPromptContextContributorBridge {
  override val phase: AgentPromptContextContributorPhase
    get() = AgentPromptContextContributorPhase.FALLBACK

  override suspend fun collect(invocationData: AgentPromptInvocationData): List<AgentPromptContextItem> {
    // A null snapshot ends collection with no items.
    val snapshot = AgentPromptEditorContextSupport.collectSelectedEditorSnapshot(
      project = invocationData.project,
      selectedEditor = selectedEditor,
    ) ?: return emptyList()
    return AgentPromptEditorContextSupport.buildContextItems(snapshot)
  }
}
