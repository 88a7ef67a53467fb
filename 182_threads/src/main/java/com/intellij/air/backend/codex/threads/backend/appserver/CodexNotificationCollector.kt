/*
 * Forwards every notification from one Codex daemon binding to the manager's shared flow. When a
 * thread or turn starts and carries a thread id, it first records that binding as the thread's
 * owner. A failure there is logged and the notification is still forwarded.
 */
package com.intellij.air.backend.codex.threads.backend.appserver

import com.intellij.air.backend.codex.common.CodexAppServerNotification
import com.intellij.air.backend.codex.common.CodexAppServerNotificationKind
import com.intellij.diagnostic.rethrowControlFlowException
import kotlinx.coroutines.flow.FlowCollector

internal class CodexNotificationCollector(
  private val binding: CodexAppServerBinding,
  private val manager: CodexAppServerManager,
) : FlowCollector<CodexAppServerNotification> {
  override suspend fun emit(notification: CodexAppServerNotification) {
    if (notification.kind == CodexAppServerNotificationKind.THREAD_STARTED || notification.kind == CodexAppServerNotificationKind.TURN_STARTED) {
      notification.threadId?.let {
        try {
          manager.bind(it, binding)
        }
        catch (error: Throwable) {
          // Cancellation and other control-flow exceptions are rethrown here, so only ordinary
          // failures reach the warning.
          rethrowControlFlowException(error)
          LOG.warn("Cannot record thread ownership for Codex daemon ${binding.id}", error)
        }
      }
    }
    manager.mutableNotifications.emit(notification)
  }
}
