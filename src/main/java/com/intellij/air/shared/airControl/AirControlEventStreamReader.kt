/*
 * Parses server-sent event lines passed one at a time to accept and collects event and data fields
 * until a blank line sends one AirControlServerEvent to onEvent. The pending fields carry over
 * between calls, so lines must arrive in stream order.
 */
package com.intellij.air.shared.airControl

import java.net.URI
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class AirControlEventStreamReader(
  private val address: URI,
  private val onEvent: (AirControlServerEvent) -> Unit,
) {
  private var event: String? = null
  private val data = StringBuilder()
  private var tooLong = false

  fun accept(line: String) {
    if (line.isEmpty()) dispatch()
    else if (!line.startsWith(":")) {
      val separator = line.indexOf(':')
      val name = if (separator < 0) line else line.substring(0, separator)
      // Only one space after the colon is dropped, so "data: x" and "data:x" both give "x".
      val value = if (separator < 0) "" else line.substring(separator + 1).removePrefix(" ")
      when (name) {
        "event" -> event = value
        "data" -> if (data.length + value.length + 1 > MAX_EVENT_LENGTH) tooLong = true
        else data.append(if (data.isEmpty()) "" else "\n").append(value)
      }
    }
  }

  private fun dispatch() {
    val name = event
    val payload = data.toString()
    val dropped = tooLong
    event = null
    data.clear()
    tooLong = false
    // A payload over the limit is skipped whole
    if (dropped || name == null && payload.isEmpty()) return
    // An event with no name or an empty name goes out as "message".
    onEvent(AirControlServerEvent(address, name?.takeIf { it.isNotEmpty() } ?: "message", payload))
  }
}
