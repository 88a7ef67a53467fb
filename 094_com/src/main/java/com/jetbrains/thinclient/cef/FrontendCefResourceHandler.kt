/*
 * Serves one browser resource request by sending it to the server through the rd model and feeding
 * the reply back through the CEF resource handler callbacks. processRequest starts the remote
 * request and stores the response model it gets back. getResponseHeaders reads that model, so it
 * relies on the request having already succeeded. readResponse drains a shared byte buffer and,
 * once it is empty, asks the server for the next chunk sized to the buffer's capacity. Every
 * remote call is bound to one lifetime, which cancel terminates.
 */
package com.jetbrains.thinclient.cef

import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.ide.model.RdCefBrowser
import com.jetbrains.rd.ide.model.RdCefFrame
import com.jetbrains.rd.ide.model.RdCefResourceRequest
import com.jetbrains.rd.ide.model.RdCefResponse
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.string.printToString
import org.cef.callback.CefCallback
import org.cef.handler.CefLoadHandler
import org.cef.handler.CefResourceHandler
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse
import java.nio.ByteBuffer

internal class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val frame: RdCefFrame?,
  private val requestId: Long,
  private val callbackScheduler: IScheduler
) : CefResourceHandler {

  private val lifetime = LifetimeDefinition()

  private lateinit var responseModel: RdCefResponse
  /**
   * The registry value is in kilobytes, with default 16 and bounds 1 to 1024, so the default gives
   * 16 * 1024 = 16384 bytes.
   */
  private val packetSize = Registry.intValue(
    ThinClientInternalConstants.frontendCefPacketSize, 16, 1, 1024) * 1024

  /**
   * The buffer is flipped at once so that a fresh buffer has no remaining bytes, which makes the
   * first readResponse call fetch a chunk.
   */
  private val buffer = ByteBuffer.allocate(packetSize).flip()
  private var eof = false

  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { "processRequest $request" }

    val resourceRequest = RdCefResourceRequest(request.toModel(), frame)
    model.resourceRequest
      .startAndAdviseOn(lifetime, callbackScheduler, resourceRequest) { result ->
        when (result) {
          is RdTaskResult.Success -> {
            responseModel = result.value
            log { "server responded response ${responseModel.printToString()}" }

            // A negative status from the server aborts the request instead of letting CEF go on to
            // getResponseHeaders.
            if (responseModel.status < 0) {
              callback.cancel()
            }
            else {
              callback.Continue()
            }
          }
          is RdTaskResult.Cancelled -> {
            log { "server responded with cancellation" }
            callback.cancel()
          }
          is RdTaskResult.Fault -> {
            log { "server responded with fault" }
            callback.cancel()
          }
        }
        Unit
      }

    return true
  }

  override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
    log { "getResponseHeaders" }

    response.error = CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode)
    response.status = responseModel.status
    response.statusText = responseModel.statusText
    response.mimeType = responseModel.mimeType

    val headersMap = responseModel.headers.associate { it.name to it.value }
    response.setHeaderMap(headersMap)

    responseLengthRef.set(responseModel.length)
    redirectUrlRef.set(responseModel.redirectUrl)
  }

  /**
   * Returning true, either with bytes copied or with a chunk request pending, keeps CEF reading;
   * false ends the response.
   */
  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    val remaining = buffer.remaining()

    // enough data in buffer
    if (remaining > 0) {
      val countBytesToRead = minOf(bytesToRead, remaining)
      buffer[dataOut, 0, countBytesToRead]
      bytesRead.set(countBytesToRead)

      log { "readResponse (buffer) $countBytesToRead bytes" }

      return true
    }

    bytesRead.set(0)

    // no data
    if (eof) {
      log { "readResponse EOF" }
      return false
    }

    // Clearing sets the buffer up to write from position 0 across its full capacity, and the flip
    // after the put exposes only the received bytes. For example, a 10000-byte chunk in a
    // 16384-byte buffer leaves room, so eof is set, and the next read that finds the buffer empty
    // returns false.
    buffer.clear()

    log { "readResponse (next data chunk)" }

    responseModel.nextDataChunk
      .startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) { result ->
        when (result) {
          is RdTaskResult.Success -> {
            val bytes: ByteArray = result.value
            buffer.put(bytes)
            // a chunk smaller than the buffer marks the end of the data
            eof = buffer.hasRemaining()
            buffer.flip()

            log { "readResponse (next data chunk) eof=$eof" }

            callback.Continue()
          }
          is RdTaskResult.Cancelled -> {
            log { "nextDataChunk responded with cancellation" }
            callback.cancel()
          }
          is RdTaskResult.Fault -> {
            log { "nextDataChunk responded with fault" }
            callback.cancel()
          }
        }
        Unit
      }

    return true
  }

  override fun cancel() {
    log { "cancel" }
    // Ending the lifetime detaches the pending request and chunk calls started under it.
    lifetime.terminate()
  }

  /**
   * The message is built only when debug logging is on, and is prefixed with the browser and
   * request ids.
   */
  private fun log(messageProvider: () -> String) {
    if (LOG.isDebugEnabled) {
      LOG.debug("#$browserId request:$requestId ${messageProvider.invoke()}")
    }
  }
}
