/*
 * Suspends while collecting the view model's runningStatusWords, relaying each value to the panel
 * through a RunningStatusWordsCollector.
 */
package com.intellij.air.frontend.session.view.gui.ui

import com.intellij.air.frontend.session.view.gui.viewmodels.ChatSessionViewModel
import kotlinx.coroutines.CoroutineScope

internal class RunningStatusWordsObserver(
  private val vm: ChatSessionViewModel,
  private val panel: ChatSessionPagePanel,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    vm.runningStatusWords.collect(RunningStatusWordsCollector(panel))
  }
}
