/*
 * Picks Session View content providers from the extension point in extension order, taking the
 * first one that accepts a context or renders a submitted prompt.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.openapi.extensions.ExtensionPointName
import javax.swing.JComponent
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object AgentThreadViewContentProviders {
  private val EP = ExtensionPointName<AgentThreadViewContentProvider>("com.intellij.air.thread.view.agentThreadViewContent")

  fun find(context: AgentThreadViewContentContext): AgentThreadViewContentProvider? {
    // If the extension point is not registered, the list is empty and the result is null.
    return EP.extensionsIfPointIsRegistered.firstOrNull { it.handles(context) }
  }

  fun createSubmittedPrompt(request: AgentPromptInitialMessageRequest): JComponent {
    // Unlike find, no match here throws, so at least one provider must return a component.
    return EP.extensionsIfPointIsRegistered.firstNotNullOfOrNull { it.createSubmittedPrompt(request) }
           ?: error("No Session View provider can render the submitted prompt")
  }
}
