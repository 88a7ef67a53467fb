package com.jetbrains.thinclient.connection

/**
 * Hands [target] and [delayMillis] to the session connector.
 */
private class TimedDispatch(
  private val target: ClientConnection,
  private val delayMillis: Long
) {
  fun dispatch() {
    SessionConnector.instance.dispatchDelayed(target, delayMillis)
  }
}
