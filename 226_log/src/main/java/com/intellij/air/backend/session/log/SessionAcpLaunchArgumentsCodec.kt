/*
 * Writes ACP launch arguments into a JSON payload as a string array under one key, and reads them
 * back from that key.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.shared.prompt.AcpLaunchArguments
import com.intellij.openapi.diagnostic.Logger

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object SessionAcpLaunchArgumentsCodec {
  @ApiStatus.Internal
  const val ACP_LAUNCH_ARGUMENTS_KEY: String = "acpLaunchArguments"

  @ApiStatus.Internal
  fun write(
    builder: JsonObjectBuilder,
    arguments: AcpLaunchArguments?,
  ) {
    // Null arguments write no key, so read later returns null rather than an empty list.
    if (arguments == null) {
      return
    }
    builder.put(ACP_LAUNCH_ARGUMENTS_KEY, buildJsonArray {
      arguments.values.forEach { add(it) }
    })
  }

  @ApiStatus.Internal
  fun read(payload: JsonObject): AcpLaunchArguments? {
    // A missing key or a non-array value gives null.
    val rawArguments = payload[ACP_LAUNCH_ARGUMENTS_KEY] as? JsonArray ?: return null
    // Elements that are not JSON primitives, such as nested objects, are dropped and counted in
    // the warning. For example, three elements including one object give two strings.
    val strings = rawArguments.mapNotNull { (it as? JsonPrimitive)?.content }
    if (strings.size != rawArguments.size) {
      LOG.warn("Dropped ${rawArguments.size - strings.size} malformed ACP launch argument(s) of ${rawArguments.size} while reading a runtime binding")
    }
    return AcpLaunchArguments(strings)
  }

  private val LOG = Logger.getInstance(SessionAcpLaunchArgumentsCodec::class.java)
}
