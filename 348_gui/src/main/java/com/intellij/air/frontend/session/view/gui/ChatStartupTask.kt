/*
 * Starts a chat screen: banner activation runs concurrently, while content loading, subscription
 * and, on the EDT, initial content preparation run in that order.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.openapi.application.EDT
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ChatStartupTask(
  private val screen: ThreadGuiThreadScreen,
) {
  suspend fun CoroutineScope.start() {
    screen.sessionBannerContribution?.activationHandler?.let { handler ->
      launch { handler.activated() }
    }
    screen.chatPage.startInitialContentLoading()
    screen.subscribe()
    withContext(Dispatchers.EDT) {
      screen.prepareInitialChatContent()
    }
  }
}
