/*
 * Wraps a Swing component and caller-supplied callbacks as the deferred-start content of a thread
 * view. Focus lookup, context intake and disposal are all delegated to those callbacks. A disposed
 * flag stops context intake and keeps the disposal callback from running twice.
 */
package com.intellij.air.thread.view

import com.intellij.air.frontend.launch.AgentNewSessionComposerState
import com.intellij.air.frontend.launch.AgentNewSessionLaunchViewModel
import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.shared.prompt.AgentPromptSubmittedText

import javax.swing.JComponent

private class AgentThreadViewDeferredStartContentHolder(
  override val component: JComponent,
  private val preferredFocus: () -> JComponent?,
  private val disposeContent: () -> Unit,
  override val newSessionComposer: (() -> AgentNewSessionComposerState?)?,
  override val hideOnSubmit: Boolean,
  override val launchViewModel: AgentNewSessionLaunchViewModel?,
  private val takeContext: ((List<AgentPromptContextItem>, AgentPromptSubmittedText?) -> Boolean)?,
) : AgentThreadViewDeferredStartContent {
  private var disposed = false

  /**
   * Evaluated on every read, so the answer follows the callback's current result.
   */
  override val preferredFocusedComponent: JComponent?
    get() = preferredFocus()

  /**
   * Returns null when no context callback was given or after dispose; otherwise returns the
   * callback's own answer.
   */
  override fun addContext(
    contextItems: List<AgentPromptContextItem>,
    promptText: AgentPromptSubmittedText?,
  ): Boolean? = takeContext?.takeIf { !disposed }?.invoke(contextItems, promptText)

  /**
   * Repeat calls return early, so disposeContent runs at most once.
   */
  override fun dispose() {
    if (disposed) return
    disposed = true
    disposeContent()
  }
}
