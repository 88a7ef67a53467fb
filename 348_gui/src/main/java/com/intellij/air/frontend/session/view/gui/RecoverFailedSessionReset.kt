/*
 * Clears the screen's recovering-session failure and its start sequence, but only when failureKey
 * matches.
 */
package com.intellij.air.frontend.session.view.gui

private suspend fun resetRecoveringSessionFailure(screen: ThreadGuiThreadScreen, failureKey: Pair<String, Long>) {
  // A mismatched key leaves both fields untouched.
  if (screen.recoveringSessionFailure == failureKey) {
    screen.recoveringSessionFailure = null
    screen.recoveringSessionFailureStartedAtSeq = null
  }
}
