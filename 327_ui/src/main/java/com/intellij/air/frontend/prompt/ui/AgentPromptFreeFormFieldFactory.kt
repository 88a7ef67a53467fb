/*
 * Creates prompt free-form fields that share one project, one coroutine scope and the same
 * optional collaborators. Each field gets its own parent disposable and presentation. By default
 * there are no completion items and no skill catalog, and the host agent id comes from the launch
 * target's agent id. Discarded attachments are released as superseded materialized images with an
 * empty replacement.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptCompletionItem
import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.AgentPromptFreeFormFieldPresentation
import com.intellij.air.frontend.prompt.api.AgentPromptSkillChipViewModel
import com.intellij.air.frontend.prompt.image.releaseSupersededMaterializedImages
import com.intellij.air.frontend.prompt.ui.voice.AirVoiceInputSimulation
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
  private val skillCatalog: AgentPromptSkillChipViewModel? = null,
  private val hostAgentId: () -> AgentId = { AgentId(AgentPromptLaunchTarget.AIR_AGENT_ID) },
  private val releaseAttachments: (List<AgentPromptContextItem>) -> Unit = { discarded ->
    releaseSupersededMaterializedImages(
      project = project,
      scope = scope,
      previous = discarded,
      replacement = emptyList(),
    )
  },
  /**
   * Optional voice input simulation handed to the created fields; null by default.
   */
  private val voiceSimulation: AirVoiceInputSimulation? = null,
) {
  // Every call builds a new field. The suppliers are passed in uncalled, so the completion items
  // and the agent id are read whenever the field invokes them, not when the field is created.
  fun create(parentDisposable: Disposable, presentation: AgentPromptFreeFormFieldPresentation): AgentPromptFreeFormField =
    AgentPromptFreeFormField(
      project = project,
      scope = scope,
      releaseAttachments = releaseAttachments,
      parentDisposable = parentDisposable,
      presentation = presentation,
      resolveCompletionItems = resolveCompletionItems,
      skillCatalog = skillCatalog,
      hostAgentId = hostAgentId,
      voiceSimulation = voiceSimulation,
    )
}
