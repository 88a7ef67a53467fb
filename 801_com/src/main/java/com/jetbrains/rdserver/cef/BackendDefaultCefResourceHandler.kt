/*
 * Serves a CEF browser request by forwarding it through a java.net URLConnection and streaming the
 * reply back. processRequest must run first, since the other methods use the connection it stores;
 * getResponseHeaders then reports status, MIME type and length, and readResponse is called
 * repeatedly to copy body chunks.
 */
package com.jetbrains.rdserver.cef

import com.jetbrains.rd.platform.codeWithMe.cef.asByteArray
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import org.cef.callback.CefCallback
import org.cef.handler.CefResourceHandler
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse

public class BackendDefaultCefResourceHandler : CefResourceHandler {
  private lateinit var connection: URLConnection

  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    try {
      connection = URL(request.url).openConnection()
      val headers = HashMap<String, String>()
      request.getHeaderMap(headers)
      for ((key, value) in headers) {
        connection.setRequestProperty(key, value)
      }
      (connection as? HttpURLConnection)?.apply {
        // Redirects are not followed, so a 3xx status and its Location header reach the browser
        // unchanged.
        instanceFollowRedirects = false
        requestMethod = request.method
        request.postData.asByteArray()?.let { body ->
          doOutput = true
          outputStream.buffered().use { it.write(body) }
        }
      }
    }
    catch (e: IOException) {
      LOG.debug("Can't render ${request.url}", e)
      return false
    }
    callback.Continue()
    return true
  }

  override fun getResponseHeaders(response: CefResponse, responseLength: IntRef, redirectUrl: StringRef) {
    // Repeated headers are joined into one comma-separated value; the null key holds the HTTP
    // status line and is skipped.
    for ((key, value) in connection.headerFields) {
      if (key != null) {
        response.setHeaderByName(key, value.joinToString(), true)
      }
    }
    response.status = (connection as? HttpURLConnection)?.let {
                        try {
                          it.responseCode
                        }
                        catch (e: IOException) {
                          LOG.debug("Can't get responseCode", e)
                          // Assume an error when the response code can't be read.
                          -1
                        }
                      } ?: 200
    // Parameters are dropped, so "text/html; charset=UTF-8" becomes "text/html".
    response.mimeType = connection.contentType?.substringBefore(';')
    // URLConnection returns -1 when the length is unknown.
    responseLength.set(connection.contentLength)
  }

  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    val r = try {
      connection.getInputStream().read(dataOut, 0, bytesToRead)
    }
    catch (e: IOException) {
      LOG.debug("Read failed ", e)
      -1
    }
    // End of stream (-1), a failed read or zero bytes all return false, which ends the response.
    if (r <= 0) return false
    bytesRead.set(r)
    return true
  }

  override fun cancel() {
    if (!::connection.isInitialized) return
    try {
      connection.getInputStream().close()
    }
    catch (e: IOException) {
      // do nothing
    }
  }
}
