package com.intellij.air.shared.airIde

import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import org.jetbrains.annotations.ApiStatus

/**
 * A connection to an [AirIdeLibrary]: requests, notifications and [AirIdeChannelMirror]s of its channels.
 */
@ApiStatus.Internal
interface AirIdeConnection {

  /** Sends the request and returns its result. */
  suspend fun request(method: String, params: JsonObject): JsonElement

  /** Blocking variant of [request]. */
  fun requestBlocking(method: String, params: JsonObject): JsonElement

  /** Sends a notification without waiting for an answer. */
  fun notify(method: String, params: JsonObject)

  /**
   * Subscribes to [channel] and returns its [AirIdeChannelMirror], which applies pushes through [reducer].
   * [hostRequests] handles the host's requests; `null` handles none.
   */
  suspend fun subscribe(
    scope: CoroutineScope,
    channel: String,
    reducer: AirIdeTableReducer,
    hostRequests: AirIdeHostRequestHandler? = null,
  ): AirIdeChannelMirror

  /** Blocking variant of [subscribe]. */
  fun subscribeBlocking(
    scope: CoroutineScope,
    channel: String,
    reducer: AirIdeTableReducer,
    hostRequests: AirIdeHostRequestHandler? = null,
  ): AirIdeChannelMirror

  /**
   * Opens a channel by the channel-open `method` with `params` and returns its mirror, as [subscribe] does.
   */
  suspend fun openChannel(
    scope: CoroutineScope,
    method: String,
    params: JsonObject,
    reducer: AirIdeTableReducer,
    hostRequests: AirIdeHostRequestHandler? = null,
  ): AirIdeChannelMirror

  /** Blocking variant of [openChannel]. */
  fun openChannelBlocking(
    scope: CoroutineScope,
    method: String,
    params: JsonObject,
    reducer: AirIdeTableReducer,
    hostRequests: AirIdeHostRequestHandler? = null,
  ): AirIdeChannelMirror

  /**
   * Dispatches [action] to a channel returned by [openChannel]/[subscribe].
   */
  suspend fun dispatch(channel: String, action: JsonObject): AirIdeEcho

  /** Blocking variant of [dispatch]. */
  fun dispatchBlocking(channel: String, action: JsonObject): AirIdeEcho

  /** Closes the connection. */
  fun close()

  /** Whether the connection is closed. */
  fun isClosed(): Boolean

  /**
   * open calls library.connect() on every call and passes that link with clientId to
   * openAirIdeConnection, so two calls connect twice. A caller that gives no clientId identifies
   * as "ide".
   */
  companion object {
    /**
     * Opens a connection to one [AirIdeLibrary] as [clientId].
     */
    fun open(library: AirIdeLibrary, clientId: String = "ide"): AirIdeConnection =
      library.connect().let { link ->
        openAirIdeConnection(link, clientId)
      }
  }
}
