package com.intellij.air.shared.airIde

import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import org.jetbrains.annotations.ApiStatus
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * The open connection to an external process of a library of the air-ide kind. The methods are blocking, and will freeze while the process is paused,
 * so our coroutines should talk to the connection on the IO dispatcher. When the connection is closed, every pending call ends with an error.
 *
 * Requests and notifications of the library are sent by the [send], [request] and [requestBlocking] methods, the replies of the library are returned
 * by them, and the incoming events are received through the [notifications] flow. Requests of the library itself are answered, either by a handler,
 * which was set by [hostRequests] before, or by an error.
 */
interface AirIdeConnection : AutoCloseable {

  /** The incoming events of the library. */
  val notifications: Flow<AirIdeNotification>

  /** Registers the handler of the requests of the library itself, or removes it when `null` is given. */
  fun hostRequests(handler: AirIdeHostRequestHandler?)

  /** Sends a notification. */
  fun send(method: String, params: JsonObject)

  /** Sends a request and returns the result of the library. */
  suspend fun request(method: String, params: JsonObject): JsonElement

  /** Sends a request and blocks until the result of the library comes, or the connection is closed. */
  fun requestBlocking(method: String, params: JsonObject): JsonElement

  /** Stops the connection, and ends every pending call of the connection with an error. Does nothing, when the connection is closed. */
  override fun close()
}

/** The name of the channel, which the library has its own state, and the state of its root components, on. */
@ApiStatus.Internal
const val AIR_IDE_ROOT_CHANNEL: String = "ahp-root://"

/** How long the blocking calls wait for the library. */
val AIR_IDE_BLOCKING_WAIT: Duration = 60.seconds
