/*
 * Wraps a suspending action so run invokes it and returns its result.
 */
package com.intellij.air.frontend.session.view.tui

private class TerminalUiContextAction<T>(
  private val action: suspend () -> T,
) {
  suspend fun run(): T {
    return action()
  }
}
