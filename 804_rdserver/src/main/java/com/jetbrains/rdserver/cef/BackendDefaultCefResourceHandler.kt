/*
 * Serves CEF resource requests by replaying each one over a java.net URLConnection and streaming
 * the reply back to the browser. processRequest opens the connection, copies the headers, method
 * and body, then signals Continue. getResponseHeaders reads the status, headers, MIME type and
 * length from that same connection, and readResponse pulls body bytes from its input stream until
 * none remain. The connection field is the only state these calls share, so processRequest must
 * succeed before the others run. Log texts come from a companion that unpacks strings into slots
 * and caches what it decodes.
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

class BackendDefaultCefResourceHandler : CefResourceHandler {
  /**
   * Assigned in processRequest; reading it earlier throws UninitializedPropertyAccessException,
   * which is why cancel checks isInitialized first.
   */
  private lateinit var connection: URLConnection

  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    val seed = 43858692687896L.toInt()
    try {
      // openConnection does not connect yet, so the headers and method can still be set; writing
      // the body or reading the response triggers the connect.
      connection = URL(request.url).openConnection()

      val headers = HashMap<String, String>()
      request.getHeaderMap(headers)
      for ((key, value) in headers) {
        connection.setRequestProperty(key, value)
      }

      (connection as? HttpURLConnection)?.let { conn ->
        conn.instanceFollowRedirects = false
        conn.requestMethod = request.method

        val data = request.postData.asByteArray()
        if (data != null) {
          // doOutput must be set before getOutputStream, which otherwise throws; use closes the
          // buffered stream, which flushes the body.
          conn.doOutput = true
          connection.getOutputStream().buffered().use {
            it.write(data)
          }
        }
      }
    }
    catch (e: IOException) {
      // Returning false without calling Continue leaves the request unhandled by this handler.
      LOG.debug(decodeString(-1513334220 - 4709, 1513334220 + 5669, seed) + request.url, e)
      return false
    }

    callback.Continue()
    return true
  }

  override fun getResponseHeaders(response: CefResponse, responseLength: IntRef, redirectUrl: StringRef) {
    val seed = 34361085449779L.toInt()
    for ((key, values) in connection.getHeaderFields()) {
      if (key != null) {
        // Several values for one header are joined with ", "; the null key, which
        // HttpURLConnection uses for the status line, is skipped.
        response.setHeaderByName(key, values.joinToString(), true)
      }
    }

    // HTTP connections report their response code, or -1 if reading it fails; non-HTTP connections
    // such as file: get 200.
    val status = (connection as? HttpURLConnection)
      ?.let {
        try {
          it.responseCode
        }
        catch (e: IOException) {
          LOG.debug(decodeString(1347137460 - 54731, -1347006390 - 58724, seed), e)
          -1
        }
      }
    ?: 200
    response.setStatus(status)

    // Parameters are dropped, so "text/html; charset=utf-8" becomes "text/html"; a missing type
    // passes null.
    response.setMimeType(connection.contentType?.substringBefore(';'))

    // contentLength is -1 when the length is unknown, so the length comes only from readResponse
    // returning false.
    responseLength.set(connection.contentLength)
  }

  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    val seed = 10572100409313L.toInt()
    val bytesActuallyRead = try {
      connection.inputStream.read(dataOut, 0, bytesToRead)
    }
    catch (e: IOException) {
      LOG.debug(decodeString(-2109047370 - 26006, -2109047370 - 17175, seed), e)
      -1
    }
    // Zero, or -1 from end of stream or an error, ends the response; bytesRead is set only for a
    // positive count.
    return if (bytesActuallyRead > 0) {
      bytesRead.set(bytesActuallyRead)
      true
    }
    else false
  }

  override fun cancel() {
    if (!::connection.isInitialized) {
      return
    }
    try {
      // Errors while getting or closing the stream are ignored because the request is being
      // abandoned.
      connection.inputStream.close()
    }
    catch (ignored: IOException) {
    }
  }

  private companion object {
    private const val STRING_COUNT = 17

    // Per-position masks applied while unpacking the packed string segments.
    private val SEGMENT_MASKS = intArrayOf(84, 92, 126, 67, 107, 20, 9)

    // Substitution table indexed by the first character of an encoded string.
    private val KEY_TABLE = intArrayOf(
      158, 143, 186, 142, 4, 38, 253, 204, 123, 139,
      121, 20, 9, 146, 198, 175, 72, 194, 24, 163,
      110, 16, 52, 14, 79, 132, 57, 89, 215, 42,
      179, 41, 144, 113, 37, 51, 235, 251, 150, 11,
      6, 105, 190, 65, 171, 104, 140, 80, 118, 188,
      226, 130, 176, 182, 92, 107, 154, 59, 172, 91,
      55, 151, 63, 108, 166, 36, 85, 189, 170, 120,
      145, 33, 206, 244, 205, 147, 71, 78, 231, 169,
      202, 60, 196, 237, 161, 58, 149, 22, 83, 214,
      229, 50, 111, 69, 48, 160, 240, 66, 68, 133,
      209, 213, 64, 232, 247, 168, 148, 230, 199, 115,
      131, 134, 56, 167, 76, 234, 119, 195, 254, 165,
      40, 219, 95, 25, 216, 109, 23, 201, 137, 94,
      183, 10, 18, 250, 101, 180, 124, 29, 28, 210,
      100, 208, 233, 162, 81, 255, 184, 15, 90, 193,
      67, 43, 87, 156, 252, 75, 61, 26, 74, 191,
      62, 5, 7, 155, 128, 30, 86, 200, 99, 241,
      242, 122, 164, 187, 82, 249, 153, 211, 245, 73,
      84, 127, 218, 207, 197, 192, 203, 159, 177, 27,
      2, 141, 181, 157, 19, 227, 217, 45, 3, 53,
      97, 125, 12, 243, 223, 0, 173, 114, 102, 112,
      32, 103, 152, 239, 1, 47, 117, 93, 96, 39,
      236, 49, 70, 77, 46, 126, 129, 13, 222, 31,
      225, 248, 35, 106, 34, 212, 21, 8, 44, 246,
      174, 135, 88, 17, 178, 220, 228, 116, 221, 136,
      238, 185, 138, 224, 54, 98
    )

    /**
     * Both arrays share one index: encodedStrings is filled at init, and decodedStrings caches
     * what decodeString produces.
     */
    private val encodedStrings: Array<String?> = arrayOfNulls(STRING_COUNT)
    private val decodedStrings: Array<String?> = arrayOfNulls(STRING_COUNT)

    init {
      // The first call returns the next free slot, where the second segment continues.
      val count = unpackSegment("", 7, 83, 0)
      unpackSegment("", 8, 66, count)
    }

    // Splits a segment of length-prefixed chunks into encodedStrings, starting at the given slot.
    private fun unpackSegment(data: String, firstLength: Int, key: Int, start: Int): Int {
      var count = start
      var length = firstLength
      var pos = 0
      while (true) {
        val chars = data.substring(pos, pos + length).toCharArray()
        for (j in chars.indices) {
          // Each char is XORed with key and a mask chosen by position mod 7, so j = 8 uses
          // SEGMENT_MASKS[1], which is 92.
          chars[j] = (chars[j].code xor (key xor SEGMENT_MASKS[j % 7])).toChar()
        }
        encodedStrings[count++] = String(chars).intern()
        pos += length
        if (pos >= data.length) {
          return count
        }
        // After each chunk, the code of one char gives the length of the next chunk.
        length = data[pos].code
        pos++
      }
    }

    // Decodes and caches the string selected by id and seed.
    private fun decodeString(id: Int, key: Int, seed: Int): String {
      // The result must fall in 0 to 16, or the array access throws.
      val index = (id xor seed xor 0xfd1) and 0xffff
      decodedStrings[index]?.let { return it }

      val chars = encodedStrings[index]!!.toCharArray()
      val offset = KEY_TABLE[chars[0].code and 0xff]
      val mixed = key xor seed
      // Two keys are built from the low byte and the second byte of key xor seed, each reduced by
      // offset modulo 256: a byte of 10 with an offset of 20 gives -10 + 256 = 246.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key rotates right by 3 within 8 bits, so 1 becomes 32, and is then XORed with the
          // decoded char. Each key therefore depends on the earlier output at the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // The result is cached, so later calls with the same index skip decoding.
      val result = String(chars).intern()
      decodedStrings[index] = result
      return result
    }
  }
}
