/*
 * Passes the view model's transcriptReadiness and importsHistory to the panel's revealWhenSettled,
 * suspending for as long as that call does.
 */
package com.intellij.air.frontend.session.view.gui.ui

import com.intellij.air.frontend.session.view.gui.viewmodels.ChatSessionViewModel
import kotlinx.coroutines.CoroutineScope

internal class TranscriptRevealer(
  private val panel: ChatSessionPagePanel,
  private val vm: ChatSessionViewModel,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    panel.revealWhenSettled(vm.transcriptReadiness, vm.importsHistory)
  }
}
