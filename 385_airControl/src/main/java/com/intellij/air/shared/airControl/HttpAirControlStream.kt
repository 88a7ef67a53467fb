package com.intellij.air.shared.airControl

import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicLong
import kotlin.text.Charsets
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import org.jetbrains.annotations.ApiStatus

/**
 * An [AirControlStream] that reads the server's event stream over [java.net.http.HttpClient].
 */
@ApiStatus.Internal
class HttpAirControlStream private constructor(
  private val send: (HttpRequest) -> CompletableFuture<HttpResponse<InputStream>>,
  private val closeClient: () -> Unit = {},
  private val headerTimeout: Duration = HEADER_TIMEOUT,
  private val silenceLimit: Duration = SILENCE_LIMIT,
  private val now: () -> Duration = { System.nanoTime().toDuration(DurationUnit.NANOSECONDS) },
  private val pause: suspend (Duration) -> Unit = { duration -> delay(duration) },
) : AirControlStream {

  override suspend fun receive(
    address: URI,
    isEnabled: () -> Boolean,
    onConnected: () -> Unit,
    onStable: () -> Unit,
    onEvent: (AirControlServerEvent) -> Unit,
  ): AirControlStreamEnd {
    val request = HttpRequest.newBuilder(address).header("Accept", "text/event-stream").GET().build()
    val response = awaitHeaders(request)
    // Closes the body on every path, including the non-200 error.
    return response.body().use { body ->
      if (response.statusCode() != 200) {
        error("The Air Control server answered ${response.statusCode()} to the stream $address")
      }
      onConnected()
      readWithWatchdog(address, body, isEnabled, onStable, onEvent)
    }
  }

  /**
   * Waits for the response headers under [headerTimeout], cancelling the pending request if they
   * do not arrive in time.
   */
  private suspend fun awaitHeaders(request: HttpRequest): HttpResponse<InputStream> {
    val pending = send(request)
    return try {
      runInterruptible(Dispatchers.IO) {
        pending.get(headerTimeout.inWholeMilliseconds, TimeUnit.MILLISECONDS)
      }
    }
    catch (_: TimeoutException) {
      throw IOException("The Air Control server did not answer in $headerTimeout")
    }
    catch (e: ExecutionException) {
      throw (e.cause as? IOException ?: IOException(e.cause?.message ?: "The request failed", e.cause))
    }
    finally {
      // Runs on every exit, including cancellation of the caller; a future that already completed
      // is left alone so its response can still be returned.
      if (!pending.isDone) pending.cancel(true)
    }
  }

  /**
   * Reads the events until the server closes, the stream is disabled, or no line arrives within
   * [silenceLimit]. A watchdog handles the last case, since a blocked read does not return by itself.
   */
  private suspend fun readWithWatchdog(
    address: URI,
    body: InputStream,
    isEnabled: () -> Boolean,
    onStable: () -> Unit,
    onEvent: (AirControlServerEvent) -> Unit,
  ): AirControlStreamEnd = coroutineScope {
    // Silence counts from the start of reading, before any line arrives.
    val lastLine = AtomicLong(now().inWholeNanoseconds)
    // Set only by the watchdog just before it cancels the read, so a cancellation seen while this
    // is false came from elsewhere.
    var silent = false
    val read = async(Dispatchers.IO) {
      runInterruptible {
        val reader = AirControlEventStreamReader(address, onEvent)
        var first = true
        try {
          forEachLine(InputStreamReader(body, Charsets.UTF_8)) { line ->
            lastLine.set(now().inWholeNanoseconds)
            if (first) {
              first = false
              // Called once, on the first line only.
              onStable()
            }
            reader.accept(line)
            // Checked only after a line, so disabling takes effect on the next line or at the
            // silence limit.
            if (!isEnabled()) throw StopReading()
          }
          AirControlStreamEnd.ENDED
        }
        catch (_: StopReading) {
          AirControlStreamEnd.DISABLED
        }
        catch (e: IOException) {
          // An interrupted read surfaces as an IOException; report it as a cancellation.
          if (isWrappedInterruption(e)) {
            throw CancellationException("The read was interrupted", e)
          }
          throw e
        }
      }
    }
    val watchdog = launch {
      while (true) {
        val wait = silenceLimit - (now().inWholeNanoseconds - lastLine.get()).toDuration(DurationUnit.NANOSECONDS)
        if (wait <= Duration.ZERO) {
          // No line for the whole silence limit: give up on the read.
          silent = true
          // Cancelling interrupts the blocked read through runInterruptible.
          read.cancel()
          break
        }
        pause(wait)
      }
    }
    try {
      read.await()
    }
    catch (e: CancellationException) {
      // Only the watchdog's cancellation counts as silence.
      if (!silent) throw e
      AirControlStreamEnd.SILENT
    }
    finally {
      watchdog.cancel()
    }
  }

  /**
   * Shuts the HTTP client down.
   */
  override fun close() {
    closeClient()
  }

  // No message, cause or stack trace, since it only ends the line loop.
  private class StopReading : RuntimeException(null, null, false, false)

  companion object {
    /** Builds a stream with its own HTTP client. */
    fun create(): HttpAirControlStream {
      val client = newAirControlHttpClient()
      return HttpAirControlStream(
        { request -> client.sendAsync(request, HttpResponse.BodyHandlers.ofInputStream()) },
        {
          client.shutdownNow()
          client.close()
        },
      )
    }
  }
}
