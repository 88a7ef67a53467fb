/*
 * Parses a millisecond count from the command text and applies it as a delay on the current client
 * session's transport, after switching on its connection proxy.
 */
package com.intellij.cwm.guest.performanceTesting.commands

import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.ui.playback.PlaybackContext
import com.intellij.util.application
import com.jetbrains.performancePlugin.commands.PerformanceCommandCoroutineAdapter
import com.jetbrains.thinclient.connection.ClientConnectionStorageService
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/** Sets a transport delay
 *  Example: %transportDelay 100 - sets the current transport delay to 100ms
 */
internal class TransportDelayCommand : PerformanceCommandCoroutineAdapter {
  companion object {
    const val NAME = "transportDelay"
    /**
     * The token whose argument holds the delay.
     */
    const val PREFIX = "%transportDelay"
  }

  constructor(text: String, line: Int) : super(text, line)

  override suspend fun doExecute(context: PlaybackContext) {
    // The argument is trimmed and parsed with toInt, so a non-integer throws
    // NumberFormatException; "100" becomes a 100 ms Duration.
    val delayMs = extractCommandArgument(PREFIX).trim().toInt().toDuration(DurationUnit.MILLISECONDS)
    val wireStorageInfo = ClientConnectionStorageService.getInstance().getWireStorage()
      .getTransportOrNull(ClientSessionsUtil.getCurrentSession(application).clientId)
    // With no transport for this client id, the !! throws NullPointerException; the proxy is
    // enabled before the delay is set.
    wireStorageInfo!!.transport.enableConnectionProxy(true)
    wireStorageInfo.transport.setTransportDelay(delayMs)
  }

  override fun getName(): String = NAME
}
