/*
 * Holds a serializable session prompt draft of text plus restorable attached context, which counts
 * as empty only when the text is blank and the context is empty.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptRestorableContext
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AgentSessionPromptDraft(
  @JvmField val promptText: String = "",
  @JvmField val attachedContext: AgentPromptRestorableContext = AgentPromptRestorableContext.EMPTY,
) {
  val isEmpty: Boolean
    get() = promptText.isBlank() && attachedContext.isEmpty

  companion object {
    @JvmField val EMPTY: AgentSessionPromptDraft = AgentSessionPromptDraft()
  }
}
