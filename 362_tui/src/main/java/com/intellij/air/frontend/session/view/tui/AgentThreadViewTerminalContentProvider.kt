/*
 * Forwards handles and createContent unchanged to a provider built once per instance by
 * createAgentThreadViewTerminalContentProvider.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.thread.view.AgentThreadViewContent
import com.intellij.air.thread.view.AgentThreadViewContentContext
import com.intellij.air.thread.view.AgentThreadViewContentProvider
import com.intellij.air.thread.view.AgentThreadViewContentRequest
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentThreadViewTerminalContentProvider : AgentThreadViewContentProvider {
  /**
   * Created in the constructor, so both overrides reach the same delegate for the life of this
   * instance.
   */
  private val delegate: AgentThreadViewContentProvider = createAgentThreadViewTerminalContentProvider()

  override fun handles(context: AgentThreadViewContentContext): Boolean =
    delegate.handles(context)

  override fun createContent(request: AgentThreadViewContentRequest): AgentThreadViewContent =
    delegate.createContent(request)
}
