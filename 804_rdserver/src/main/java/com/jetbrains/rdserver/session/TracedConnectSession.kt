/*
 * Opens a traced connection attempt and waits, under a timeout, for a session to be established
 * before handing it to the connection host. The class depends on a companion that turns numeric
 * ids into span names and log text. Those strings are unscrambled once in the companion's init
 * block, then decoded on demand by decodeString and cached. connect builds the span names, keeps
 * its main span current while waiting and running the session, and always ends that span.
 */
package com.jetbrains.rdserver.session

import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.split.connection.TransportType
import com.intellij.platform.split.connection.settings.remote.timeouts.ConnectionTimeouts
import com.intellij.platform.split.connection.transport.session.handshake.ConnectionListener
import com.intellij.remoteDev.tracing.RDCT
import com.jetbrains.rd.platform.protocol.EdtScheduler
import com.jetbrains.rd.util.lifetime.Lifetime
import io.opentelemetry.api.trace.StatusCode
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Holds everything one connection attempt needs; connect is its only entry point.
 */
internal class TracedConnectSession(
  private val lifetime: Lifetime,
  private val transportType: TransportType,
  private val connectionName: String,
  private val connector: ConnectionHost,
  private val reconnect: Boolean,
  private val connectionListener: ConnectionListener,
) {
  suspend fun connect() {
    val key = 38894204212551L.toInt()
    val tracer = TelemetryManager.getTracer(RDCT)
    val spanName = decodeString(1019593530 + 20676, 1019593530 + 20541, key)
    // Starts and immediately ends a separate span whose name is the main span name plus a suffix.
    tracer.spanBuilder(spanName + decodeString(1019593530 + 20677, 1019593530 + 45097, key)).startSpan().end()

    val span = tracer.spanBuilder(spanName).startSpan()
    try {
      // Making the span current lets spans started inside awaiting or running the session nest
      // under it.
      span.makeCurrent().use {
        // This nested lifetime is given only to awaitSession; runSession below receives the outer
        // lifetime.
        val sessionLifetimeDef = lifetime.createNested()

        // withTimeoutOrNull yields null when the connect timeout elapses before awaitSession
        // completes.
        val sessionEstablish = withTimeoutOrNull(ConnectionTimeouts.connectTimeout().value()) {
          connectionListener.awaitSession(sessionLifetimeDef)
        }

        // A timeout only logs a warning with the transport type and connection name; it throws
        // nothing, so the span ends without an error status.
        if (sessionEstablish == null) {
          SessionLogHolder.logger.warn(
            decodeString(1019593530 + 20672, 1019593530 + 22702, key) +
            transportType +
            decodeString(1019593530 + 20673, 1019593530 + 25250, key) +
            connectionName +
            decodeString(1019593530 + 20670, 1019593530 + 32130, key)
          )
        }
        else {
          connector.runSession(lifetime, sessionEstablish, EdtScheduler, reconnect)
        }
      }
    }
    catch (ce: CancellationException) {
      // Coroutine cancellation arrives here, because kotlinx's CancellationException is this Java
      // class, and it is rethrown without marking the span as failed.
      throw ce
    }
    catch (t: Throwable) {
      // Any other failure marks the span as an error before propagating.
      span.setStatus(StatusCode.ERROR)
      throw t
    }
    finally {
      // Runs on success, timeout, cancellation and failure alike, so the span is always closed.
      span.end()
    }
  }
  companion object {
    private val keyTable = intArrayOf(
      245, 233, 191, 86, 39, 82, 58, 223, 153, 238,
      196, 17, 156, 18, 75, 161, 255, 48, 11, 141,
      69, 109, 108, 2, 200, 51, 182, 95, 122, 243,
      172, 20, 33, 16, 248, 201, 99, 49, 146, 234,
      241, 45, 252, 217, 67, 8, 68, 90, 104, 221,
      240, 174, 112, 56, 40, 101, 132, 35, 195, 4,
      145, 96, 83, 249, 202, 3, 133, 70, 170, 26,
      244, 65, 134, 135, 152, 165, 14, 57, 209, 179,
      31, 21, 138, 72, 218, 237, 203, 87, 251, 227,
      73, 173, 0, 126, 219, 163, 130, 140, 197, 111,
      23, 71, 30, 50, 139, 242, 79, 220, 6, 41,
      199, 155, 148, 229, 250, 76, 160, 142, 158, 149,
      186, 54, 166, 117, 12, 232, 231, 230, 159, 89,
      62, 207, 10, 168, 129, 215, 64, 7, 185, 120,
      110, 46, 206, 184, 254, 60, 224, 92, 102, 136,
      100, 210, 214, 225, 29, 94, 176, 66, 181, 125,
      77, 171, 235, 1, 13, 114, 137, 43, 131, 28,
      154, 44, 61, 150, 189, 211, 52, 113, 103, 192,
      222, 88, 205, 164, 143, 80, 36, 236, 24, 157,
      190, 74, 177, 213, 193, 37, 162, 169, 198, 228,
      78, 32, 204, 97, 42, 59, 116, 84, 5, 247,
      91, 98, 188, 226, 123, 22, 212, 34, 239, 253,
      128, 106, 183, 93, 144, 208, 53, 151, 107, 194,
      121, 19, 175, 47, 216, 187, 167, 118, 63, 81,
      27, 115, 178, 180, 9, 124, 25, 15, 105, 38,
      246, 119, 85, 147, 55, 127
    )
    /**
     * Scrambled strings, filled by init and read by decodeString.
     */
    private val decodedStrings: Array<String?>
    /**
     * Decoded results, kept at the same index as their source in decodedStrings.
     */
    private val decodeCache: Array<String?>

    // Decodes an obfuscated string constant and caches the result
    private fun decodeString(id: Int, mask: Int, key: Int): String {
      // The 16-bit index must land inside the eight-entry arrays, or the array access throws.
      val index = (id xor key xor -14663) and 65535
      if (decodeCache[index] == null) {
        val chars = decodedStrings[index]!!.toCharArray()
        // The table entry chosen by the first char's low byte is subtracted from both starting
        // keys.
        val shift = keyTable[chars[0].code and 255]
        val mixed = mask xor key
        // Wraps into 0..255. For example, a low byte of 10 with a shift of 20 gives -10 + 256 =
        // 246.
        var evenKey = (mixed and 255) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 65535) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. Each key is rotated right by 3 within a byte
        // and mixed with the char just decoded, so chars must be processed in order.
        for (pos in chars.indices) {
          if (pos % 2 == 0) {
            chars[pos] = (chars[pos].code xor evenKey).toChar()
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[pos].code) and 255
          }
          else {
            chars[pos] = (chars[pos].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[pos].code) and 255
          }
        }
        // Interning and caching mean each index is decoded only once.
        decodeCache[index] = String(chars).intern()
      }
      return decodeCache[index]!!
    }

    init {
      val strings = arrayOfNulls<String>(8)
      var count = 0
      var encoded = ""
      var chunkLength = 33
      var offset = -1
      var seed = 28
      var secondPart = false
      while (true) {
        offset++
        val chars = encoded.substring(offset, offset + chunkLength).toCharArray()
        var pos = 0
        // chunks of at most one char are unscrambled once without a length check
        var skipCheck = chars.size <= 1
        while (skipCheck || pos < chars.size) {
          skipCheck = false
          // The per-position key repeats every seven chars.
          val positionKey = when (pos % 7) {
            0 -> 58
            1 -> 33
            2 -> 124
            3 -> 11
            4 -> 111
            5 -> 29
            else -> 71
          }
          chars[pos] = (chars[pos].code xor (seed xor positionKey)).toChar()
          pos++
        }
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < encoded.length) {
          // The char after each chunk gives the length of the next chunk.
          chunkLength = encoded[offset].code
        }
        else if (!secondPart) {
          encoded = ""
          chunkLength = 20
          offset = -1
          seed = 74
          secondPart = true
        }
        else {
          break
        }
      }
      decodedStrings = strings
      // Starts empty; decodeString fills it lazily.
      decodeCache = arrayOfNulls(8)
    }
  }
}
