/*
 * Runs one diff load and logs any failure; unless the load is in place, it also shows a LoadFailed
 * Unavailable view; it then clears activeLoad and follows the working tree.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import java.util.concurrent.CancellationException

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

private suspend fun AgentSessionDiffEditorState.launchLatestLoad(block: suspend () -> Unit, inPlace: Boolean) {
  try {
    block()
  }
  catch (expected: CancellationException) {
    throw expected
  }
  catch (cause: Throwable) {
    // If this coroutine was cancelled meanwhile, this throws instead of logging.
    currentCoroutineContext().ensureActive()
    LOG.warn("Failed to load the session diff", cause)
    if (!inPlace) {
      _state.value = AgentSessionDiffEditorViewState.Unavailable(
        requestedScope,
        AgentSessionDiffUnavailableReason.LoadFailed,
      )
    }
  }
  activeLoad = null
  followWorkingTree()
}
