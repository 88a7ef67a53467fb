/*
 * Serves one browser resource request by passing it to a backend over the rd protocol, then
 * streaming the response body back in chunks. processRequest starts the backend task and resumes
 * CEF once a response model arrives. getResponseHeaders reads that stored model, so it depends on
 * processRequest having succeeded first. readResponse hands out bytes from a local buffer and asks
 * the backend for the next chunk whenever the buffer runs dry. Backend results arrive on
 * callbackScheduler, and cancel ends the shared lifetime so pending tasks stop.
 */
package com.jetbrains.thinclient.cef

import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.framework.RdTaskResult.Cancelled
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

@Suppress("detekt:DEPRECATION")
class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val frame: RdCefFrame?,
  private val requestId: Long,
  private val callbackScheduler: IScheduler,
) : CefResourceHandler {
  private val lifetime = LifetimeDefinition()
  private lateinit var responseModel: RdCefResponse

  /**
   * The registry value is in kilobytes, so the default of 16 gives a 16384-byte buffer.
   */
  private val packetSize = (Registry.intValue("ide.browser.cef.packet.size.kb", 16, 1, 1024)) * 1024
  /**
   * Flipping a fresh buffer sets its limit to 0, so the first readResponse finds nothing buffered
   * and asks the backend for data.
   */
  private val buffer: ByteBuffer = ByteBuffer.allocate(packetSize).flip()
  private var eof = false

  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { "processRequest $request" }
    val request = RdCefResourceRequest(request.toModel(), frame)
    model.ResourceRequest.startAndAdviseOn(lifetime, callbackScheduler, request) { result: RdTaskResult<RdCefResponse> ->
      when (result) {
        is RdTaskResult.Success -> {
          responseModel = result.value
          log { "processRequest.result: ${responseModel.printToString()}" }
          // A negative status from the backend means failure, so the request is cancelled rather
          // than continued.
          if (responseModel.status < 0) {
            callback.cancel()
          }
          else {
            callback.Continue()
          }
        }

        is Cancelled -> {
          log { "Canceled" }
          callback.cancel()
        }

        is RdTaskResult.Fault -> {
          log { "Fault" }
          callback.cancel()
        }
      }
    }
    // Returning true tells CEF the request is handled asynchronously, and the callback resumes it
    // later.
    return true
  }

  override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
    log { "getResponseHeaders" }
    response.error = CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode)
    response.status = responseModel.status
    response.statusText = responseModel.statusText
    response.mimeType = responseModel.mimeType
    response.headerMap = responseModel.headers.associate { it.name to it.value }
    responseLengthRef.set(responseModel.length)
    redirectUrlRef.set(responseModel.redirectUrl)
  }

  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    val availableBytes = buffer.remaining()
    if (availableBytes > 0) {
      val bytesToCopy = bytesToRead.coerceAtMost(availableBytes)
      // Copies into the start of dataOut and moves the buffer position forward, so later calls
      // continue from there.
      buffer[dataOut, 0, bytesToCopy]
      bytesRead.set(bytesToCopy)
      log { "readResponse (data on hand): read $bytesToCopy bytes" }
      return true
    }

    bytesRead.set(0)

    // eof is only set after the backend returns a chunk smaller than the buffer.
    if (eof) {
      log { "readResponse: eof" }
      return false
    }

    // no more data on hand, request from server
    buffer.clear()
    log { "readResponse: no data on hand, async request from backend" }
    // Returning true with bytesRead 0 makes CEF wait until the callback resumes the read.
    responseModel.NextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) {
      when (it) {
        is RdTaskResult.Success -> {
          buffer.put(it.value)
          // A chunk that leaves space means the body is done: 1000 bytes in a 16384-byte buffer
          // leave 15384 free, so eof is true. A full chunk needs one more, possibly empty,
          // request.
          eof = buffer.hasRemaining()
          // Switches the buffer from writing to reading, so remaining() counts the bytes just
          // received.
          buffer.flip()
          log { "readResponse.result: eof=$eof" }
          callback.Continue()
        }

        is Cancelled -> {
          log { "Canceled" }
          callback.cancel()
        }

        is RdTaskResult.Fault -> {
          log { "Fault" }
          callback.cancel()
        }
      }
    }

    return true
  }

  override fun cancel() {
    log { "cancel" }
    // Will cancel all subscriptions
    lifetime.terminate()
  }

  private fun log(messageProvider: () -> String) {
    if (LOG.isDebugEnabled) {
      LOG.debug("browser#$browserId: request#$requestId: ${messageProvider()}")
    }
  }
}
