/*
 * Builds a deferred-start content value for a new-session draft by passing every argument to
 * AgentThreadViewDeferredStartContentHolder. By default it has no preferred focus component,
 * disposes nothing, and hides on submit exactly when a newSessionComposer supplier is given.
 */
package com.intellij.air.thread.view

import com.intellij.air.frontend.launch.AgentNewSessionComposerState
import com.intellij.air.frontend.launch.AgentNewSessionLaunchViewModel
import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.shared.prompt.AgentPromptSubmittedText
import javax.swing.JComponent
import org.jetbrains.annotations.ApiStatus

/**
 * Creates the deferred-start content for a new-session draft.
 */
@ApiStatus.Internal
fun AgentThreadViewDeferredStartContent(
  component: JComponent,
  preferredFocusedComponent: () -> JComponent? = { null },
  disposeContent: () -> Unit = {},
  newSessionComposer: (() -> AgentNewSessionComposerState)? = null,
  hideOnSubmit: Boolean = newSessionComposer != null,
  launchViewModel: AgentNewSessionLaunchViewModel? = null,
  addContext: ((
    contextItems: List<AgentPromptContextItem>,
    submittedText: AgentPromptSubmittedText,
  ) -> Boolean)? = null,
): AgentThreadViewDeferredStartContent {
  // The function shares its name with its return type, so calls read like a constructor while the
  // holder stays the concrete type.
  return AgentThreadViewDeferredStartContentHolder(
    component = component,
    preferredFocusedComponent = preferredFocusedComponent,
    disposeContent = disposeContent,
    newSessionComposer = newSessionComposer,
    hideOnSubmit = hideOnSubmit,
    launchViewModel = launchViewModel,
    addContext = addContext,
  )
}
