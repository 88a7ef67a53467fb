/*
 * Streams logcat from an Android device as batches holding only warnings and worse, and turns
 * collected messages into one text block per device. The reading function runs the receiver's
 * two-argument readLogcat on the given dispatcher inside a channelFlow. The formatter writes a
 * header for each device, then one line per message, with timestamps in the system time zone.
 */
package com.intellij.junie.rpc.ide.android

import com.intellij.junie.rpc.ide.android.api.AndroidDeviceWrapper
import com.intellij.junie.rpc.ide.android.api.AndroidLogLevel
import com.intellij.junie.rpc.ide.android.api.AndroidLogcatMessage
import com.intellij.junie.rpc.ide.android.api.AndroidPluginApi
import com.intellij.openapi.project.Project
import com.intellij.util.text.nullize
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * Month, day and time to milliseconds, with no year.
 */
private val logcatDateTimeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MM-dd HH:mm:ss.SSS")

/**
 * Launching inside channelFlow lets the upstream collect on the dispatcher while batches still
 * reach the downstream collector through the channel.
 */
fun AndroidPluginApi.readLogcat(project: Project, device: AndroidDeviceWrapper, dispatcher: CoroutineDispatcher): Flow<List<AndroidLogcatMessage>> = channelFlow {
  launch(context = dispatcher) {
    // An empty batch is sent first; afterwards only warnings and more severe messages are passed on
    readLogcat(project, device).onStart { emit(emptyList()) }.collect {
      send(it.filter { message -> message.logLevel >= AndroidLogLevel.WARN })
    }
  }
}

fun formatLogcatMessages(messages: Map<AndroidDeviceWrapper, Collection<AndroidLogcatMessage>>): String? {
  val result = StringBuilder()
  val defaultZone = ZoneId.systemDefault()
  messages.forEach { (device, messageInDevice) ->
    if (messageInDevice.isNotEmpty()) {
      messageInDevice.joinTo(result,
                             separator = "\n",
                             prefix = "Logcat from ${device.name}:\n",
                             postfix = "\n",
                             transform = { it.formatLogcatMessage(defaultZone) }
      )
    }
  }
  // With no messages for any device the builder stays empty, and nullize then returns null.
  return result.toString().nullize()
}

private fun AndroidLogcatMessage.formatLogcatMessage(zoneId: ZoneId): String {
  val formattedDate = timestamp.atZone(zoneId).format(logcatDateTimeFormatter)
  val priorityLetter = logLevel.priorityLetter
  // Fields are separated by single spaces, with a colon after the tag.
  return "$formattedDate $pid $tid $priorityLetter $tag: $message"
}
