/*
 * Serves one CEF resource request by forwarding it over an rd model and streaming the reply back
 * in chunks. processRequest starts the remote request task, stores its result in responseModel and
 * resumes or cancels CEF through the callback. getResponseHeaders copies that stored response into
 * CEF's structures. readResponse drains a fixed-size buffer and fetches the next chunk when it is
 * empty. Both remote tasks run under one lifetime, which cancel terminates.
 */
package com.jetbrains.thinclient.cef

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.ide.model.RdCefBrowser
import com.jetbrains.rd.ide.model.RdCefFrame
import com.jetbrains.rd.ide.model.RdCefHeader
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

private val LOG: Logger = Logger.getInstance(FrontendCefResourceHandler::class.java)

internal class FrontendCefResourceHandler (
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val frame: RdCefFrame?,
  private val requestId: Long,
  private val callbackScheduler: IScheduler
):  CefResourceHandler {

  // Every remote task started here is tied to this lifetime.
  private val lifetime: LifetimeDefinition = LifetimeDefinition()
  private lateinit var responseModel: RdCefResponse

  // The registry value is in kilobytes, so the default 16 becomes 16384 bytes.
  private val packetSize = Registry.intValue("ide.net.retrieve.data.packet.size.kb", 16, 1, 1024) * 1024;
  // Flipping a new buffer sets its limit to 0, so the first readResponse sees no data and fetches
  // a chunk.
  private val buffer = ByteBuffer.allocate(packetSize).flip()
  private var eof = false

  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { "${"B_{1dk?d?kpo"}${"!0#b-`*6ga4((<x"}$request" }
    // Returns true at once, and CEF waits until the callback runs.
    model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, RdCefResourceRequest(request.toModel(), frame)) { result: RdTaskResult<RdCefResponse> ->
      when (result) {
        is RdTaskResult.Success -> {
          responseModel = result.value
          log { "${"i]3rgk\"mko<"}${responseModel.printToString()}" }
          // A negative status from the remote side counts as a failed request.
          if (responseModel.status < 0)  {
            callback.cancel()
          }
          else  {
            callback.Continue()
          }
        }
        is RdTaskResult.Cancelled -> {
          log { "F(b~lxz\"km%`jc4&" }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { "lljrovulh>hdhy!a0b" }
          callback.cancel()
        }
      }
    }
    return true
  }

  override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
    log { "e9s0 gnzsozm%v " }

    // Needs responseModel from a successful request, because reading the lateinit field before
    // then throws.
    response.error = CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode)
    response.status = responseModel.status
    response.statusText = responseModel.statusText
    response.mimeType = responseModel.mimeType
    val headers: List<RdCefHeader> = responseModel.headers
    // If header names repeat, associateBy keeps the last value.
    val headersMap = headers.associateBy({ it.name }, { it.value })
    response.headerMap = headersMap

    responseLengthRef.set(responseModel.length)
    redirectUrlRef.set(responseModel.redirectUrl)
  }

  override fun readResponse(
    dataOut: ByteArray,
    bytesToRead: Int,
    bytesRead: IntRef,
    callback: CefCallback
  ): Boolean {
    val chunkSize = buffer.remaining()
    if (chunkSize > 0) {
      // For example, with 16384 bytes buffered and bytesToRead 4096, 4096 bytes are copied and
      // 12288 remain.
      val bytesRetrieved = bytesToRead.coerceAtMost(chunkSize)
      buffer.get(dataOut, 0, bytesRetrieved)
      bytesRead.set(bytesRetrieved)
      log { "Ug2cf2DwP!pe9!!!!8B!!" + bytesRetrieved + "!bytes" }
      return true;
    }

    // Returning false with 0 bytes ends the response, while true with 0 bytes makes CEF wait for
    // the callback.
    bytesRead.set(0)
    if (eof) {
      log { "Ug2cf2DwP!pe9!!!!8B!!0" }
      return false
    }

    // Resets position and limit so the next chunk is written from index 0.
    buffer.clear()
    log { "Ug2cf2DwP!pe9!!!" }

    responseModel.nextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) { result ->
      when (result) {
        is RdTaskResult.Success -> {
          buffer.put(result.value)
          // a chunk that does not fill the buffer is the last one
          eof = buffer.hasRemaining()
          // Limits reads to the bytes received. A 10000-byte chunk sets eof, but a full 16384-byte
          // chunk leads to one more fetch.
          buffer.flip()

          log { "lhh.**%x'!t1-4!!$eof" }

          callback.Continue()
        }

        is RdTaskResult.Cancelled -> {
          log { "2ff(,7t!g~-~zz6$-8*y" }
          callback.cancel()
        }

        is RdTaskResult.Fault -> {
          log { "jgyivlr*jd0jp}<$le9$" }
          callback.cancel()
        }
      }
    }

    return true
  }

  override fun cancel() {
    log { "4z|d5!go" }
    lifetime.terminate()
  }

  // The message lambda is built only when debug logging is enabled.
  private fun log(message: () -> String) {
    if (!LOG.isDebugEnabled) return
    LOG.debug("Ady|=a=j,<o`j`<~&c" + browserId + "!=DwP!c" + requestId + "!" + message())
  }
}
