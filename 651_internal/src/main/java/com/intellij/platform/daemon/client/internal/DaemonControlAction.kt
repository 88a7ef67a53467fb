/*
 * Runs daemon operations while publishing their progress as a nullable status string, where null
 * means idle. runDaemonAction posts a start message, fetches a connected client, runs the action,
 * reports failures other than cancellation as an ERROR status, and then clears the status.
 */
package com.intellij.platform.daemon.client.internal

import com.intellij.platform.daemon.client.DaemonProvider
import com.jetbrains.app.daemon.client.DaemonClient
import com.jetbrains.app.daemon.client.DaemonConnectionState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.yield

internal suspend fun runDaemonAction(
  status: MutableStateFlow<String?>,
  startMessage: String,
  action: suspend (DaemonClient) -> Unit,
) {
  status.info(startMessage)
  try {
    try {
      val client = requireConnectedClient(status) ?: return
      action(client)
    }
    catch (error: CancellationException) {
      // Cancellation is rethrown so it still ends the coroutine instead of showing as an ERROR
      // status.
      throw error
    }
    catch (error: Throwable) {
      status.error(error.messageForStatus())
    }
  }
  finally {
    try {
      // Lets collectors see the last message before null replaces it, since a StateFlow keeps only
      // its latest value; the inner finally still clears the status if yield throws on
      // cancellation.
      yield()
    }
    finally {
      status.finished()
    }
  }
}

/**
 * A null return makes runDaemonAction skip the action after this error is posted.
 */
private suspend fun requireConnectedClient(status: MutableStateFlow<String?>): DaemonClient? {
  val client = DaemonProvider.awaitWithTimeout()
  if (client == null || client.connectionState.value !is DaemonConnectionState.Connected) {
    status.error("Daemon is not connected")
    return null
  }
  return client
}

internal fun StateFlow<String?>.cleanWithDelay(cs: CoroutineScope): StateFlow<String?> =
  channelFlow<String?> {
    this@cleanWithDelay.collectLatest { send(it) }
  }.stateIn(cs, SharingStarted.Eagerly, null)

internal fun MutableStateFlow<String?>.info(message: String) {
  value = message
}

internal fun MutableStateFlow<String?>.warning(message: String) {
  value = "WARNING: $message"
}

internal fun MutableStateFlow<String?>.error(message: String) {
  value = "ERROR: $message"
}

private fun MutableStateFlow<String?>.finished() {
  value = null
}

internal fun Throwable.messageForStatus(): String = "${javaClass.simpleName}($message)"
