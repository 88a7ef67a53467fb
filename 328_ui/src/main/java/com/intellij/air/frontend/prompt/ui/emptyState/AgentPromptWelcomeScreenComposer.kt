package com.intellij.air.frontend.prompt.ui.emptyState

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.CheckedDisposable
import com.intellij.openapi.util.Disposer
import com.intellij.util.concurrency.annotations.RequiresEdt

import javax.swing.JComponent

import org.jetbrains.annotations.ApiStatus

/**
 * Inline-empty-state prompt composer for the IDE Welcome screen. Disposing it disposes its
 * lifetime, which also cancels any pending card preparation.
 */
@ApiStatus.Internal
class AgentPromptWelcomeScreenComposer internal constructor(
  private val host: AgentPromptInlineEditorHost,
  private val lifetime: CheckedDisposable,
) : Disposable {
  val component: JComponent get() = host

  val preferredFocusedComponent: JComponent? get() = host.cardPromptText

  @RequiresEdt(generateAssertion = false)
  override fun dispose() {
    // Cancels the fill job if it is still running and disposes the installed card, because both
    // are registered under this lifetime.
    Disposer.dispose(lifetime)
  }
}
