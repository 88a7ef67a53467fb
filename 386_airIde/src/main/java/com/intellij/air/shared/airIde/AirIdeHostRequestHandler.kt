package com.intellij.air.shared.airIde

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import org.jetbrains.annotations.ApiStatus

/**
 * Answers the requests, which the air-ide library sends to the IDE, to be executed by the host.
 *
 * @see AirIdeConnection.hostRequests
 */
@ApiStatus.Internal
fun interface AirIdeHostRequestHandler {

  /**
   * The result, which is sent to the library as the answer to the request.
   */
  suspend fun answer(method: String, params: JsonObject): JsonElement
}
