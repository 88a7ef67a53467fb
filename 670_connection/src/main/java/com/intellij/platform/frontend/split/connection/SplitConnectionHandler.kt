/*
 * Drives a split-mode client connection. It records the endpoint and writes a session fingerprint
 * in the background. It then runs an endless retry loop that wraps each attempt in telemetry
 * spans. Each attempt collects the client-id flow on the EDT, which never returns normally, so the
 * loop moves on only when an exception escapes. Terminal errors and cancellation are rethrown;
 * other errors are logged and retried. Span names, log text and the fallback host name come from a
 * lazily filled table of encoded strings in the companion object.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.split.connection.impl.ConnectionFlowService
import com.intellij.platform.split.connection.impl.exception.NonTerminalConnectionException
import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.remoteDev.util.LocalUserSettings
import com.jetbrains.rd.platform.codeWithMe.fingerprint.ClientFingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.connection.ThinClientConnectionManager
import io.opentelemetry.api.trace.StatusCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URI
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

class SplitConnectionHandler(
  clientId: Long,
  private val hostName: String,
  private val endpoint: URI,
) : ConnectionCallbacks {

  /**
   * Computed once from the constructor's clientId; getClientId returns this cached value whatever
   * argument it receives.
   */
  private val clientIdValue: String = decodeString(1929928208, 1929909032, clientId.toInt())

  override fun getClientId(clientId: Long): String {
    return clientIdValue
  }

  /**
   * Sets the endpoint before launching the fingerprint write in the service's own scope, so this
   * call returns without waiting for the write.
   */
  override suspend fun startConnection(clientId: Long) {
    ConnectionFlowService.getInstance().setOriginalUrl(endpoint)
    ConnectionFlowService.getInstance().coroutineScope.launch {
      writeFingerprint(endpoint)
    }
  }

  /**
   * Stores the user name first, then runs the retry loop in its own coroutineScope; the Nothing
   * return type means it can end only by throwing.
   */
  suspend fun updateUserName(clientIdFlow: StateFlow<String?>, username: String, clientId: Long): Nothing {
    LocalUserSettings.setUserName(username)

    coroutineScope {
      runConnectionWithTracing(clientIdFlow)
    }
  }

  private suspend fun runConnectionWithTracing(clientIdFlow: StateFlow<String?>): Nothing {
    // seed for the encoded string constants used below
    val key = (108849748841138L xor 0x3354f5934727L).toInt()
    // Set once before the loop; no code in this class resets it.
    ConnectionFlowService.getInstance().isInitialConnection = true
    while (true) {
      // Ends the loop promptly once the job is cancelled, even when the previous attempt's error
      // was swallowed.
      coroutineContext.ensureActive()
      try {
        val tracer = TelemetryManager.getTracer(RDCT)
        val spanName = decodeString(-2064530919, -2064529140, key)
        // A second span under the combined name is started and ended at once, marking the attempt
        // before the long-lived span opens.
        tracer.spanBuilder(spanName + decodeString(-2064530920, -2064542317, key)).startSpan().end()
        val span = tracer.spanBuilder(spanName).startSpan()
        try {
          // makeCurrent makes this span the parent of spans created during collection, and use
          // closes that scope when collection throws.
          span.makeCurrent().use {
            updateOnEdt(clientIdFlow)
          }
        }
        catch (e: CancellationException) {
          throw e
        }
        catch (e: Throwable) {
          span.setStatus(StatusCode.ERROR)
          throw e
        }
        finally {
          // Ends the span on every exit path, including errors.
          span.end()
        }
      }
      catch (e: TerminalConnectionException) {
        // Terminal errors stop retrying and propagate to the caller of updateUserName.
        logger.info(decodeString(-2064530923, -2064529334, key) + e.message + decodeString(-2064530924, 2064544777, key))
        throw e
      }
      catch (e: NonTerminalConnectionException) {
        // Non-terminal errors are only logged; the while loop then starts a new attempt with fresh
        // spans.
        logger.info(decodeString(-2064530921, 2064538819, key) + e.message + decodeString(-2064530922, -2064528273, key))
      }
      catch (e: CancellationException) {
        logger.info(decodeString(-2064530927, -2064517233, key))
        throw e
      }
      catch (e: Throwable) {
        // Any other failure is logged at error level and retried in the same way as a non-terminal
        // one.
        logger.error(decodeString(-2064530928, -2064536396, key), e)
      }
    }
  }

  private suspend fun updateOnEdt(clientIdFlow: StateFlow<String?>): Nothing {
    withContext(Dispatchers.EDT) {
      // Collecting a StateFlow never completes, so this suspends on the EDT until it is cancelled
      // or an exception escapes.
      clientIdFlow.collect { }
    }
  }

  private fun writeFingerprint(endpoint: URI) {
    // seed for the encoded fallback host name
    val key = (5485989634406L xor 0x6cd155e39ca6L).toInt()
    // If the host name lookup throws, the fallback name is used, so the fingerprint is still
    // written.
    val clientHostName = runCatching { ThinClientConnectionManager.getHostName() }
      .getOrElse { decodeString(-462771641, -462773864, key) }
    val fingerprint = ClientFingerprint.from(endpoint, clientHostName)
    FingerprintJsonManager().writeSessionFingerprint(fingerprint)
  }

  companion object {
    /**
     * Seven masks, cycled by character position while unpacking encoded strings.
     */
    private val STRING_MASKS = intArrayOf(87, 70, 66, 95, 15, 90, 62)

    // offsets selected by the first character of an encoded string
    private val DECODE_OFFSETS = intArrayOf(
      214, 107, 111, 247, 223, 28, 200, 42, 178, 57,
      199, 222, 166, 201, 146, 103, 122, 251, 242, 66,
      204, 155, 100, 133, 108, 173, 180, 226, 179, 45,
      209, 177, 170, 74, 14, 162, 254, 51, 120, 182,
      119, 205, 115, 176, 252, 129, 172, 190, 224, 156,
      4, 174, 218, 230, 132, 54, 114, 34, 82, 212,
      140, 109, 118, 105, 157, 35, 48, 30, 141, 17,
      16, 0, 148, 58, 64, 88, 3, 78, 56, 26,
      69, 193, 161, 183, 73, 239, 235, 245, 18, 61,
      75, 135, 249, 93, 23, 153, 85, 207, 217, 22,
      99, 104, 80, 145, 110, 89, 9, 231, 255, 189,
      38, 185, 186, 2, 143, 36, 32, 159, 71, 20,
      138, 197, 46, 125, 94, 98, 79, 33, 134, 131,
      229, 198, 215, 188, 210, 5, 253, 225, 241, 62,
      24, 19, 232, 97, 27, 236, 234, 15, 123, 181,
      221, 25, 240, 49, 211, 250, 86, 130, 244, 220,
      31, 128, 84, 68, 101, 39, 95, 10, 96, 228,
      243, 59, 158, 11, 187, 151, 164, 142, 117, 81,
      175, 91, 112, 113, 216, 137, 152, 7, 44, 102,
      83, 106, 160, 196, 169, 50, 67, 147, 165, 206,
      139, 126, 53, 233, 37, 6, 213, 154, 65, 90,
      246, 13, 149, 192, 76, 1, 21, 8, 72, 227,
      63, 168, 237, 40, 194, 43, 121, 203, 87, 171,
      60, 116, 184, 195, 70, 191, 29, 167, 238, 150,
      202, 136, 41, 163, 77, 92, 127, 124, 12, 47,
      52, 208, 248, 219, 144, 55,
    )

    /**
     * Both tables have 17 slots; a decoded string is cached in the same slot as its encoded form.
     */
    private val encodedStrings: Array<String?> = arrayOfNulls(17)
    private val decodedStrings: Array<String?> = arrayOfNulls(17)

    init {
      var count = 0
      // Each call returns the next free slot, so the second batch is appended after the first.
      count = readEncodedStrings("", 8, 48, count)
      readEncodedStrings("", 9, 10, count)
    }

    private val logger: Logger = Logger.getInstance(Companion::class.java)

    // Splits length-prefixed string data into the encoded string table
    private fun readEncodedStrings(data: String, firstLength: Int, mask: Int, start: Int): Int {
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = data.substring(offset, offset + length).toCharArray()
        for (index in chars.indices) {
          chars[index] = (chars[index].code xor (mask xor STRING_MASKS[index % 7])).toChar()
        }
        encodedStrings[count++] = String(chars).intern()
        offset += length
        // Returns once the offset reaches the end of the data; otherwise it reads the next length
        // prefix.
        if (offset >= data.length) {
          return count
        }
        length = data[offset].code
        offset++
      }
    }

    // Resolves an encoded string constant, caching the result
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // The slot is the low 16 bits of index xor key xor a fixed constant.
      val slot = (index xor key xor 0xffff9788.toInt()) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      // The low byte of the first character picks an offset, which is subtracted modulo 256 from
      // two bytes of seed xor key.
      val offset = DECODE_OFFSETS[chars[0].code and 0xff]
      val mixed = seed xor key
      // The low byte keys even positions and the next byte keys odd positions. Negative results
      // wrap: a byte of 10 with an offset of 30 gives -20 + 256 = 236.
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
          // After each character, its key is rotated right by 3 within 8 bits and mixed with the
          // decoded character, so each output depends on all earlier characters of the same
          // parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interning and caching let later lookups return the same instance without decoding again.
      val decoded = String(chars).intern()
      decodedStrings[slot] = decoded
      return decoded
    }
  }
}
