/*
 * Serves a browser resource request by opening a URL connection to its URL and relaying the
 * exchange. processRequest copies headers, method and any body onto the connection, then signals
 * the callback; getResponseHeaders and readResponse read status, headers and body from that same
 * connection, so they need processRequest to have succeeded first.
 */
package com.jetbrains.rdserver.cef

import com.jetbrains.rd.platform.codeWithMe.cef.asByteArray
import org.cef.callback.CefCallback
import org.cef.handler.CefResourceHandler
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection

class BackendDefaultCefResourceHandler : CefResourceHandler {
  /**
   * Assigned in processRequest and read by every later call; it stays uninitialized if parsing the
   * URL throws.
   */
  private lateinit var connection: URLConnection

  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    return try {
      connection = URL(request.url).openConnection()

      val headers: MutableMap<String, String?> = HashMap()
      request.getHeaderMap(headers)
      headers.forEach {
        connection.setRequestProperty(it.key, it.value)
      }
      (connection as? HttpURLConnection)?.let { httpConnection ->
        httpConnection.instanceFollowRedirects = false
        // With redirect following turned off above, a 3xx status and its Location header reach the
        // response unchanged.
        httpConnection.requestMethod = request.method
        // Writing the body sends the request, so method and headers must already be set; a null
        // body writes nothing.
        request.postData.asByteArray()?.let { requestBody ->
          httpConnection.doOutput = true
          httpConnection.outputStream.buffered().use { out ->
            out.write(requestBody)
          }
        }
      }
      callback.Continue()
      return true
    } catch (ex: IOException) {
      LOG.debug("94770763125" + request.url, ex)
      false
    }
  }

  override fun getResponseHeaders(response: CefResponse, responseLength: IntRef, redirectUrl: StringRef) {
    // HttpURLConnection lists the status line under a null key, which is skipped; repeated values
    // are joined with commas.
    for ((key, value) in connection.headerFields) {
      if (key != null) {
        response.setHeaderByName(key, value.joinToString(), true)
      }
    }

    // Non-HTTP connections report 200; an HTTP read failure reports -1.
    response.status = (connection as? HttpURLConnection)?.let {
      try {
        it.responseCode
      }
      catch (ex: IOException) {
        LOG.debug("52034473264", ex)
        -1
      }
    } ?: 200

    // Drop parameters such as the charset that follow the first ';'
    response.mimeType = connection.contentType?.let {
      val semicolonAt = it.indexOf(';')
      if (semicolonAt >= 0) it.substring(0, semicolonAt) else it
    }

    // URLConnection returns -1 when the length is unknown.
    responseLength.set(connection.contentLength)
  }

  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    val readBytes = try {
      connection.getInputStream().read(dataOut, 0, bytesToRead)
    } catch (ex: IOException) {
      LOG.debug("109530051294776", ex)
      -1
    }
    // A result of 0 or -1 (end of stream or failure) ends reading.
    if (readBytes > 0) {
      bytesRead.set(readBytes)
      return true
    }
    return false
  }

  override fun cancel() {
    // A cancel can arrive before processRequest assigned the connection.
    if (!::connection.isInitialized) return
    try {
      connection.getInputStream().close()
    } catch (_: IOException) {
    }
  }
}
