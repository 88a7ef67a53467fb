package com.intellij.air.backend.session.api

import com.intellij.air.shared.session.AgentThreadViewSelection

import org.jetbrains.annotations.ApiStatus

/**
 * Provider-local behavior hooks for thread view selection.
 */
@ApiStatus.Internal
interface AgentThreadViewBehavior {
  /**
   * Returns true if the provider handled marking the thread view as read; the default does nothing.
   */
  fun markThreadViewAsRead(pathKey: String, threadIdentity: String, threadId: String): Boolean = false

  /**
   * Returns true if the provider handled marking the selection unread; the default handles
   * nothing.
   */
  fun markThreadViewSelectionAsUnread(selection: AgentThreadViewSelection): Boolean = false
}
