/*
 * Contract for the fence view: it exposes the fence context, the parsed HTML document, the
 * observable selected mode and a scope for collecting it, and `select` changes the mode.
 */
package com.intellij.air.frontend.session.view.gui.html

import com.intellij.air.frontend.session.ui.AgentSessionMarkdownCodeFenceRenderContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

internal interface HtmlFenceViewModel {
  val fence: AgentSessionMarkdownCodeFenceRenderContext
  val document: HtmlResourceBlock
  val mode: StateFlow<HtmlFenceMode>
  val scope: CoroutineScope

  fun select(mode: HtmlFenceMode)
}
