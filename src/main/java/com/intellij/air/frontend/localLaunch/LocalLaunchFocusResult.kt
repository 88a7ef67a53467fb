package com.intellij.air.frontend.localLaunch

/**
 * The outcome of bringing a local launch into focus.
 */
internal sealed interface LocalLaunchFocusResult {
  /** The launch was opened. */
  data object Opened : LocalLaunchFocusResult

  /** There was no session to open. */
  data object NoSession : LocalLaunchFocusResult

  /** The launch's project has been closed. */
  data object ProjectClosed : LocalLaunchFocusResult
}
