/*
 * Handles the screen being shown: it marks the composer shown, starts loading chat content, waits
 * for the opening message, subscribes, and then prepares the initial content on the EDT.
 */
package com.intellij.air.frontend.session.view.gui.screen

import com.intellij.openapi.application.EDT
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun ThreadGuiThreadScreen.onShow(scope: CoroutineScope) {
  composerShown.value = true
  // Launched in the given scope so that the handler cannot hold up the steps below.
  sessionBannerContribution?.activationHandler?.let { handler ->
    scope.launch(block = activationHandlerBlock(handler))
  }
  chatPage.startInitialContentLoading()
  // Suspends until openingMessage emits a matching value, so subscribing and content preparation
  // wait for it.
  openingMessage.first(openingMessageMatcher())
  subscribe()
  withContext(Dispatchers.EDT) {
    prepareInitialChatContent()
  }
}
