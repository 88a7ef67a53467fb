package com.jetbrains.dap.protocol

import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Arguments for 'attach' request.
 */
@Serializable(with = AttachRequestArgumentsSerializer::class)
@KeepGeneratedSerializer
data class AttachRequestArguments(

  /**
   * Arbitrary data from the previous, restarted session.
   * The data is sent as the `restart` attribute of the `terminated` event.
   * The client should leave the data intact.
   */
  @SerialName("__restart") val restart: JsonElement? = null,

  /**
   * The debug adapter may define specific port numbers in order to implement a protocol.
   * E.g. if the debug adapter supports embedded debugging (a server inside the debug
   * adapter is continuously waiting for a client to connect) then it might document a
   * specific port like 4711 in its README so that a user can enter that port number into a
   * line-based client for manual debugging.
   */
  val port: Int? = null,

  /**
   * Other data that arrived as splat members appended to this JSON object,
   * as found through the adapter experience of, for example,
   * com.jetbrains.jdi.connect.AttachingConnector#defaultArguments.
   * This content is manipulated at the adapter, not through methods at
   * the DAP, but is supported by the 'splat' mixin serializer.
   */
  val adapterArguments: JsonObject = JsonObject(emptyMap())
)
