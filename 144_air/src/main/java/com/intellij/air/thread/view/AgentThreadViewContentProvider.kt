/*
 * Contract for a Session View content extension, where handles is the test the registry uses to
 * pick a provider for a context.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import javax.swing.JComponent
import org.jetbrains.annotations.ApiStatus

/**
 * Extension that understands one Session View content representation.
 */
@ApiStatus.Internal
interface AgentThreadViewContentProvider {
  fun handles(context: AgentThreadViewContentContext): Boolean

  /**
   * The null default lets the registry's first-non-null search skip this provider.
   */
  fun createSubmittedPrompt(request: AgentPromptInitialMessageRequest): JComponent? {
    return null
  }

  fun createContent(request: AgentThreadViewContentRequest): AgentThreadViewContent
}
