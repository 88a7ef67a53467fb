/*
 * Builds free-form prompt fields that share one project, coroutine scope and set of callbacks, so
 * each caller supplies only a parent disposable and a presentation. By default no completion items
 * are offered, the host agent id is null, and discarded attachment items go to
 * releaseSupersededMaterializedImages with an empty list of kept items.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptCompletionItem
import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.image.releaseSupersededMaterializedImages
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentPromptFreeFormFieldFactory(
  private val project: Project,
  private val scope: CoroutineScope,
  private val resolveCompletionItems: () -> List<AgentPromptCompletionItem> = { emptyList() },
  private val skillCatalog: AgentPromptSkillChipCatalog? = null,
  private val hostAgentId: () -> AgentId? = { null },
  private val releaseAttachments: (List<AgentPromptContextItem>) -> Unit = { discardedItems ->
    releaseSupersededMaterializedImages(project, scope, discardedItems, emptyList())
  },
) {
  // Each call creates a new field; the factory keeps no per-field state.
  fun create(parentDisposable: Disposable, presentation: AgentPromptFreeFormFieldPresentation): AgentPromptFreeFormField {
    return AgentPromptFreeFormField(
      project = project,
      parentScope = scope,
      parentDisposable = parentDisposable,
      presentation = presentation,
      resolveCompletionItems = resolveCompletionItems,
      skillCatalog = skillCatalog,
      hostAgentId = hostAgentId,
      releaseAttachments = releaseAttachments,
    )
  }
}
