/*
 * Keeps the panel synced whenever either the transcript items or the view model's publication
 * changes.
 */
package com.intellij.air.frontend.session.view.gui.ui

import com.intellij.air.frontend.session.view.gui.viewmodels.ChatSessionViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PublicationObserver(
  private val panel: ChatSessionPagePanel,
  private val vm: ChatSessionViewModel,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    panel.transcriptItems?.let { items ->
      scope.launch {
        items.collect(TranscriptItemsCollector(panel, vm))
      }
    }
    vm.publication.collect(PublicationCollector(panel))
  }
}
