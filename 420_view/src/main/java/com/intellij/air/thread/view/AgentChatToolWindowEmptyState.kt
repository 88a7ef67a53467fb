/*
 * Installs an empty-state component into the chat tool window's contents and keeps it there until
 * the calling job is cancelled. The component is built on a background dispatcher and is tied to a
 * disposable registered under the tool window. That disposable is always disposed on the UI thread
 * when the function exits.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.core.AgentSessionViewDestination
import com.intellij.openapi.application.EDT
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindow
import com.intellij.ui.content.ContentManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.withContext

private suspend fun runEmptyStateComposer(
  isEmpty: Boolean,
  toolWindow: ToolWindow,
  contents: ContentManager,
  provider: AgentChatEmptyStateProvider,
  destination: AgentSessionViewDestination,
) {
  // Non-empty calls return before any disposable is created.
  if (!isEmpty) return

  val lifetime = Disposer.newCheckedDisposable("Chat empty composer")
  // Disposing the tool window also disposes this lifetime.
  Disposer.register(toolWindow.disposable, lifetime)
  try {
    val component = withContext(Dispatchers.Default) {
      buildEmptyStateComponent(provider, lifetime, destination)
    }
    // These are rechecked after the background build. A null component, new contents or an already
    // disposed lifetime means nothing is installed and the function returns.
    if (component != null && contents.isEmpty && !lifetime.isDisposed) {
      installAgentChatToolWindowEmptyState(contents, component, lifetime)
      // keep the empty state installed until this job is cancelled
      awaitCancellation()
    }
  }
  finally {
    // NonCancellable lets disposal finish even though the coroutine is being cancelled.
    withContext(NonCancellable + Dispatchers.EDT) {
      Disposer.dispose(lifetime)
    }
  }
}
