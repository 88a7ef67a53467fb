/*
 * Watches the navigation anchors for this screen's transcript address and asks the screen to
 * navigate whenever that anchor becomes a new non-null message id.
 */
package com.intellij.air.frontend.session.view.gui.screen

import com.intellij.air.frontend.session.view.gui.navigation.ThreadGuiMessageNavigationService
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

internal class MessageNavigationObserver(
  private val messageNavigation: ThreadGuiMessageNavigationService,
  private val screen: ThreadGuiThreadScreen,
) {
  suspend operator fun invoke() {
    messageNavigation.anchors
      .map { anchors -> anchors[screen.ref.transcriptAddress] }
      .distinctUntilChanged()
      .collect { messageId ->
        if (messageId != null) {
          screen.navigateToRequestedMessage()
        }
      }
  }
}
