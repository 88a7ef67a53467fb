/*
 * Runs one traced attempt to open a connection and, when it succeeds, passes the resulting
 * connection state to the owning session handler to start a session. The suspend invoke opens a
 * telemetry span, runs a ConnectionWorker under a nested lifetime with a time limit, and then
 * either logs a warning or calls startSession. Span names and warning text are stored encoded in
 * the companion object. unpackStrings fills an eight-slot table at class initialisation, and
 * decode turns a slot into text on first use and caches it.
 */
package com.jetbrains.rdserver.session

import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.split.connection.TransportType
import com.intellij.platform.split.connection.j.G.G.M as ConnectionConfig
import com.intellij.platform.split.connection.j.G.G.L as ConnectionState
import com.intellij.platform.split.connection.G.j.k.M as ConnectionTimeouts
import com.intellij.remoteDev.tracing.RDCT
import com.jetbrains.rd.platform.protocol.EdtScheduler
import com.jetbrains.rd.util.lifetime.Lifetime
import io.opentelemetry.api.trace.StatusCode
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

internal class TracedTimeoutTask(
  private val ownerLifetime: Lifetime,
  private val transportType: TransportType,
  private val sessionId: String,
  private val owner: SessionHandler,
  private val enabled: Boolean,
  private val config: ConnectionConfig
) {
  suspend operator fun invoke(scope: CoroutineScope) {
    val tracer = TelemetryManager.getTracer(RDCT)
    val spanName = decode(913033620 + (-26235 and 0xffff), 913033620 + (-22994 and 0xffff), STRING_KEY.toInt())
    // A marker span, named from the span name plus a decoded suffix, is started and ended at once,
    // before the main span begins.
    tracer.spanBuilder(spanName + decode(913033620 + (-26236 and 0xffff), -913033620 - (-32503 and 0xffff), STRING_KEY.toInt()))
      .startSpan().end()

    val span = tracer.spanBuilder(spanName).startSpan()
    try {
      // The span stays current for the whole body, so nested telemetry attaches to it; use closes
      // that scope before finally ends the span.
      span.makeCurrent().use {
        // Nested under ownerLifetime, so ending the owner also ends the worker's lifetime.
        val localLifetime = ownerLifetime.createNested()

        // withTimeoutOrNull cancels the worker and yields null when the limit expires; a null
        // returned by the worker takes the same warning path.
        val connectionState: ConnectionState? = withTimeoutOrNull(ConnectionTimeouts.D().q()) {
          ConnectionWorker(config, localLifetime).invoke(this)
        }

        if (connectionState == null) {
          SessionLogger.instance().warn(
            decode(913033620 + (-26231 and 0xffff), 913033620 + 18998, STRING_KEY.toInt()) + transportType +
            decode(913033620 + (-26232 and 0xffff), -913033620 - 32651, STRING_KEY.toInt()) + sessionId +
            decode(913033620 + (-26229 and 0xffff), -913033620 - (-31980 and 0xffff), STRING_KEY.toInt()))
        }
        else {
          // The session is bound to ownerLifetime, not to the nested lifetime given to the worker.
          owner.startSession(ownerLifetime, connectionState, EdtScheduler, enabled)
        }
      }
    }
    catch (e: CancellationException) {
      // Cancellation is rethrown before the general handler, so a cancelled coroutine does not
      // mark the span as an error.
      throw e
    }
    catch (e: Throwable) {
      // Any other failure marks the span as an error and still propagates to the caller.
      span.setStatus(StatusCode.ERROR)
      throw e
    }
    finally {
      span.end()
    }
  }

  private companion object {
    const val STRING_KEY = 73408667945662L

    // Per-position masks used while unpacking the packed string blobs
    val UNPACK_MASKS = intArrayOf(86, 21, 19, 30, 72, 13, 79)

    // Seed table indexed by the low byte of the first character of a packed string
    val SEEDS = intArrayOf(
      58, 70, 128, 72, 126, 73, 76, 35, 44, 145,
      53, 9, 172, 177, 109, 38, 140, 39, 152, 16,
      239, 251, 149, 124, 15, 29, 110, 227, 168, 202,
      233, 50, 150, 220, 214, 1, 139, 148, 30, 88,
      228, 56, 210, 26, 135, 165, 158, 254, 160, 183,
      85, 167, 77, 219, 103, 127, 113, 116, 204, 106,
      196, 19, 118, 122, 119, 171, 18, 99, 37, 46,
      24, 121, 241, 199, 43, 57, 234, 203, 216, 245,
      8, 137, 120, 47, 94, 2, 229, 87, 132, 243,
      54, 125, 193, 78, 217, 7, 255, 69, 55, 105,
      3, 90, 175, 179, 133, 61, 123, 0, 240, 153,
      31, 231, 48, 21, 138, 136, 83, 10, 159, 13,
      91, 112, 36, 253, 246, 212, 41, 249, 191, 222,
      65, 17, 206, 176, 232, 242, 208, 221, 89, 117,
      164, 200, 115, 63, 226, 59, 141, 11, 23, 45,
      250, 93, 28, 166, 207, 247, 155, 14, 215, 12,
      100, 252, 156, 33, 79, 169, 230, 27, 40, 130,
      188, 189, 102, 32, 95, 92, 131, 49, 101, 238,
      42, 98, 97, 66, 134, 114, 52, 184, 96, 248,
      143, 67, 51, 225, 201, 22, 80, 107, 197, 224,
      194, 129, 157, 185, 180, 146, 81, 68, 82, 108,
      6, 170, 173, 211, 104, 25, 213, 111, 60, 192,
      161, 62, 71, 195, 198, 151, 244, 190, 147, 84,
      75, 64, 154, 174, 178, 20, 4, 181, 5, 163,
      223, 144, 235, 205, 218, 186, 187, 142, 162, 209,
      86, 237, 74, 236, 182, 34
    )

    /**
     * Declared after UNPACK_MASKS, which unpackStrings reads, so the masks are set before this
     * initializer runs.
     */
    val packedStrings: Array<String?> = unpackStrings()
    /**
     * One cache slot per packed string; a slot stays null until decode fills it.
     */
    val decodedStrings = arrayOfNulls<String>(8)

    // Splits the length-prefixed blobs into the packed strings
    fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(8)
      var count = 0
      var blob = ""
      var salt = 61
      var segmentLength = '!'.code
      // Starting at -1 lets the increment at the top of the loop land on the first character of
      // the segment.
      var position = -1
      var lastBlob = false
      while (true) {
        position++
        val chars = blob.substring(position, position + segmentLength).toCharArray()
        var index = 0
        do {
          // Each character is XORed with the salt combined with one of seven masks, chosen by
          // cycling through them by position.
          chars[index] = (chars[index].code xor (salt xor UNPACK_MASKS[index % 7])).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += segmentLength
        if (position < blob.length) {
          // The character that follows a segment gives the length of the next segment.
          segmentLength = blob[position].code
        }
        else if (!lastBlob) {
          // When the first blob runs out, parsing restarts once on a second blob with its own
          // first length and salt; the second exhaustion returns the table.
          blob = ""
          segmentLength = '\u0014'.code
          position = -1
          salt = 44
          lastBlob = true
        }
        else {
          return strings
        }
      }
    }

    // Decodes a packed string once and caches the result
    fun decode(id: Int, salt: Int, key: Int): String {
      val index = (id xor key xor 0xffffe9a7.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = packedStrings[index]!!.toCharArray()
        val seed = SEEDS[chars[0].code and 0xff]
        val mask = salt xor key
        // Even and odd positions use separate keys, taken from the low and high bytes of the mask
        // minus the seed and wrapped into 0..255. For example, a low byte of 10 with a seed of 58
        // gives -48 + 256 = 208.
        var evenKey = (mask and 0xff) - seed
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mask and 0xffff) ushr 8) - seed
        if (oddKey < 0) {
          oddKey += 256
        }
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // The key is rotated right by three bits within a byte and mixed with the decoded
            // character, so each character depends on the earlier ones at the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Interned and cached, so later calls with the same index skip decoding.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
