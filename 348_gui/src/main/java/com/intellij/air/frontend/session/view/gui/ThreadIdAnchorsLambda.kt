/*
 * Follows the navigation service's anchors for this screen's thread only, handing them to the
 * anchor collector each time that thread's entry changes.
 */
package com.intellij.air.frontend.session.view.gui

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

private class ThreadIdAnchorsLambda(
  private val messageNavigation: ThreadGuiMessageNavigationService,
  private val screen: ThreadGuiThreadScreen,
) {
  suspend fun collectAnchors() {
    messageNavigation.anchors
      .map { anchors -> anchors[screen.ref.threadId] }
      .distinctUntilChanged()
      .collect(ThreadIdAnchorCollector(screen))
  }
}
