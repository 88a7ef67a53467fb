/*
 * Keeps the selected mode in a private mutable flow and exposes it read-only, so only `select` can
 * change it. The scope is taken from the fence context on each access.
 */
package com.intellij.air.frontend.session.view.gui.html

import com.intellij.air.frontend.session.ui.AgentSessionMarkdownCodeFenceRenderContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class HtmlFenceViewModelImpl(
  override val fence: AgentSessionMarkdownCodeFenceRenderContext,
  override val document: HtmlResourceBlock,
  startMode: HtmlFenceMode,
) : HtmlFenceViewModel {
  private val selectedMode = MutableStateFlow(startMode)

  override val mode: StateFlow<HtmlFenceMode> = selectedMode.asStateFlow()

  override val scope: CoroutineScope
    get() = fence.coroutineScope

  /**
   * Setting a value equal to the current one emits nothing, because StateFlow drops duplicates.
   */
  override fun select(mode: HtmlFenceMode) {
    selectedMode.value = mode
  }
}
