/*
 * Keeps one toolbar in step with a voice session. It renders the current state synchronously, then
 * on the EDT re-renders and refreshes the actions for each new state. It also refreshes the
 * actions on each availability change.
 */
package com.intellij.air.frontend.prompt.ui.voice

import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.application.EDT

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AirVoiceInputToolbarWatcher(
  scope: CoroutineScope,
  private val session: AirVoiceInputSession,
  private val owner: Any,
  private val toolbar: ActionToolbar,
  private val render: (AirVoiceInputService.State) -> Unit,
) {
  init {
    // Rendering before collection starts means the first frame does not wait for the coroutine to
    // be dispatched.
    render(session.state.value)
    scope.launch(Dispatchers.EDT) {
      try {
        session.state.collect { state ->
          render(state)
          toolbar.updateActionsAsync()
        }
      }
      catch (t: Throwable) {
        // Collection only ends abnormally (e.g. the scope is cancelled); drop this owner's recording then.
        session.cancelRecording(owner)
        throw t
      }
    }
    scope.launch(Dispatchers.EDT) {
      session.availability.collect {
        toolbar.updateActionsAsync()
      }
    }
  }
}
