/*
 * Connects a thin client to a remote session given by a URI. connect stores the URI on the shared
 * connection flow service and, in that service's scope, writes a session fingerprint built from
 * the URI and a host name. connectWithTracing sets the user name, then runs a loop that collects a
 * state flow on the EDT inside an OpenTelemetry span, retrying after non-terminal failures. The
 * display name, span names and log texts come from a packed string table in the companion, decoded
 * on first use and cached.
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

internal class ThinClientSession(private val name: String, tag: Long, private val uri: URI) : SessionConnector {
  /**
   * Computed once at construction; decodeString uses the tag's low 32 bits as its key.
   */
  override val displayName: String = decodeString(169242470, 169222470, tag.toInt())

  override suspend fun connect() {
    ConnectionFlowService.getInstance().originalUrl = uri
    // Launched in the service's scope rather than the caller's, so connect returns at once and
    // cancelling the caller does not cancel the fingerprint write.
    ConnectionFlowService.getInstance().coroutineScope.launch {
      writeFingerprint(uri, 20131682410427L xor 0x198a02b0b016L)
    }
  }

  /**
   * Never returns normally: it ends only when the loop rethrows a terminal connection exception or
   * a cancellation.
   */
  suspend fun connectWithTracing(flow: StateFlow<*>, userName: String): Nothing {
    LocalUserSettings.userName = userName

    coroutineScope {
      runConnectionLoop(flow, 118629772281600L xor 0x2592552b3b18L)
    }
  }

  // Retries inside a fresh span until a terminal failure or cancellation ends the loop.
  private suspend fun runConnectionLoop(flow: StateFlow<*>, key: Long): Nothing {
    // Set before the first attempt; nothing in this loop clears it.
    ConnectionFlowService.getInstance().isInitialConnection = true
    while (true) {
      // Checks for cancellation before each retry, so a cancelled job leaves here instead of
      // opening another span.
      coroutineContext.ensureActive()
      try {
        val tracer = TelemetryManager.getTracer(RDCT)
        val spanName = decodeString(-263921544, -263935325, key.toInt())
        // A span with a suffixed name is started and ended at once, so each attempt leaves a
        // zero-length marker before the real span opens.
        tracer.spanBuilder(spanName + decodeString(-263921543, 263921705, key.toInt())).startSpan().end()
        val spanBuilder = tracer.spanBuilder(spanName)
        val span = spanBuilder.startSpan()
        try {
          span.makeCurrent().use {
            collectOnEdt(flow)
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
          // Runs on every exit; because collectOnEdt never returns, it always runs after an
          // exception.
          span.end()
        }
      }
      catch (e: TerminalConnectionException) {
        // Terminal failures are logged with their message and rethrown, which ends the loop.
        LOG.info(decodeString(-263921548, 263927660, key.toInt()) + e.message +
                 decodeString(-263921547, 263940869, key.toInt()))
        throw e
      }
      catch (e: NonTerminalConnectionException) {
        // Non-terminal failures are only logged; control reaches the next pass of the while loop,
        // which starts a new span and a new collection.
        LOG.info(decodeString(-263921546, 263937776, key.toInt()) + e.message +
                 decodeString(-263921545, -263939588, key.toInt()))
      }
      catch (e: CancellationException) {
        LOG.info(decodeString(-263921552, -263915971, key.toInt()))
        throw e
      }
      catch (e: Throwable) {
        // Any other failure is logged as an error with its stack trace and is also retried.
        LOG.error(decodeString(-263921551, 263920352, key.toInt()), e)
      }
    }
  }

  private suspend fun collectOnEdt(flow: StateFlow<*>): Nothing = withContext(Dispatchers.EDT) {
    // StateFlow.collect never completes, so this stays suspended on the EDT until an exception or
    // cancellation ends it.
    flow.collect { }
  }

  private fun writeFingerprint(uri: URI, key: Long) {
    val hostName = runCatching { ThinClientConnectionManager.getHostName() }
      .getOrElse { decodeString(1199043526, 1199044099, key.toInt()) }
    val fingerprint = ClientFingerprint.from(uri, hostName)
    FingerprintJsonManager().writeSessionFingerprint(fingerprint)
  }

  companion object {
    // Per-position XOR mask for the packed string table.
    private val TABLE_MASK = intArrayOf(49, 41, 91, 105, 96, 67, 14)

    /**
     * Its 256 entries cover every byte value; decodeString looks one up using the low byte of an
     * entry's first character, giving the starting shift for both key streams.
     */
    private val SHIFT_TABLE = intArrayOf(
      216, 91, 230, 147, 86, 210, 52, 248, 178, 6,
      207, 255, 121, 103, 42, 171, 13, 64, 237, 163,
      134, 232, 170, 183, 141, 151, 40, 94, 186, 51,
      63, 39, 126, 61, 187, 24, 225, 2, 77, 22,
      106, 206, 212, 56, 85, 9, 241, 135, 137, 27,
      87, 252, 214, 188, 17, 114, 133, 245, 28, 249,
      43, 29, 122, 1, 113, 21, 125, 12, 160, 226,
      0, 68, 221, 227, 75, 101, 148, 97, 222, 50,
      67, 158, 174, 83, 247, 48, 62, 176, 143, 173,
      18, 155, 157, 199, 25, 35, 139, 30, 59, 7,
      140, 92, 19, 76, 116, 242, 161, 150, 197, 196,
      167, 243, 204, 4, 96, 72, 32, 98, 14, 112,
      224, 193, 240, 165, 37, 79, 58, 55, 166, 84,
      190, 71, 179, 124, 209, 73, 208, 89, 3, 219,
      105, 251, 229, 107, 233, 131, 8, 138, 20, 239,
      253, 82, 117, 159, 49, 88, 99, 142, 223, 220,
      194, 218, 200, 69, 172, 23, 181, 127, 164, 144,
      34, 238, 44, 162, 109, 110, 205, 104, 213, 60,
      10, 202, 234, 108, 81, 228, 169, 184, 118, 11,
      111, 154, 198, 26, 5, 203, 53, 215, 78, 100,
      136, 192, 236, 66, 254, 65, 168, 54, 149, 70,
      120, 38, 182, 41, 185, 33, 180, 46, 175, 195,
      128, 130, 90, 119, 93, 250, 129, 36, 123, 145,
      47, 217, 57, 244, 211, 201, 153, 102, 31, 95,
      156, 231, 146, 80, 115, 132, 15, 246, 177, 45,
      16, 74, 191, 152, 235, 189,
    )

    /**
     * Filled once when the companion initializes, before any decodeString call reads it.
     */
    private val encodedStrings: Array<String?> = unpackStrings()
    private val decodedStrings = arrayOfNulls<String>(17)

    private val LOG = Logger.getInstance(Companion::class.java)

    private fun unpackStrings(): Array<String?> {
      val result = arrayOfNulls<String>(17)
      val count = unpackSegment("", 8, 4, result, 0)
      // The second segment fills the slots after those the first segment produced, using its own
      // length and mask.
      unpackSegment("", 9, 95, result, count)
      return result
    }

    // Each segment is a sequence of length-prefixed chunks; the first chunk's length is given separately.
    private fun unpackSegment(data: String, firstLength: Int, mask: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      // Starts at -1 so the increment lands on 0, because the first chunk has no length prefix;
      // for each later chunk, the increment steps over its prefix character.
      var position = -1
      while (true) {
        position++
        val chars = data.substring(position, position + length).toCharArray()
        var k = 0
        do {
          // Each char is xored with the segment mask combined with a position mask that repeats
          // every 7 chars; for example, with mask 2, chars 0 and 7 are both xored with 2 xor 49 =
          // 51.
          chars[k] = (chars[k].code xor (mask xor TABLE_MASK[k % 7])).toChar()
          k++
        }
        while (k < chars.size)
        target[count++] = String(chars).intern()
        position += length
        // Returns the next free slot once the chunk ends at or past the end of the data; otherwise
        // the char at position gives the next chunk's length.
        if (position >= data.length) return count
        length = data[position].code
      }
    }

    // Decodes an entry of the packed string table and caches the result.
    private fun decodeString(id: Int, seed: Int, key: Int): String {
      // The index must fall below 17, or the array access throws.
      val index = (id xor key xor 0x1c64) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        val shift = SHIFT_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        // Even and odd positions get separate keys, taken from the low and second bytes of seed
        // xor key, each minus the shift and wrapped into 0..255; for example, a low byte of 10
        // with a shift of 20 gives -10 + 256 = 246.
        var even = (mixed and 0xff) - shift
        if (even < 0) {
          even += 256
        }
        var odd = ((mixed and 0xffff) ushr 8) - shift
        if (odd < 0) {
          odd += 256
        }
        for (k in chars.indices) {
          if (k % 2 == 0) {
            chars[k] = (chars[k].code xor even).toChar()
            // The key is rotated right by 3 within a byte and then mixed with the char just
            // decoded, so each output depends on all earlier chars of the same parity; for
            // example, 0x81 rotates to 0x30 before that xor.
            even = (((even ushr 3) or (even shl 5)) xor chars[k].code) and 0xff
          }
          else {
            chars[k] = (chars[k].code xor odd).toChar()
            odd = (((odd ushr 3) or (odd shl 5)) xor chars[k].code) and 0xff
          }
        }
        // Once cached, later calls with the same index return this instance, whatever seed they
        // pass.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
