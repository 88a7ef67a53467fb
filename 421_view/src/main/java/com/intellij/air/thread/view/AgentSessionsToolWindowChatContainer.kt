/*
 * Contract for a tool-window container that switches between the sessions view and a hosted chat.
 * showingChat publishes which view is current, while setChatComponent and removeChatComponent
 * install and drop the chat component.
 */
package com.intellij.air.thread.view

import com.intellij.openapi.util.NlsContexts
import javax.swing.JComponent
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentSessionsToolWindowChatContainer {
  val showingChat: StateFlow<Boolean>

  val hasChat: Boolean

  val shownChatPreferredFocusedComponent: JComponent?

  fun canHostChat(): Boolean

  fun setChatComponent(
    component: JComponent,
    title: @NlsContexts.TabTitle String,
    preferredFocusedComponent: () -> JComponent,
  )

  fun setChatTitle(title: @NlsContexts.TabTitle String)

  fun removeChatComponent(component: JComponent)

  fun showChat(requestFocus: Boolean = false)

  fun showSessions()
}
