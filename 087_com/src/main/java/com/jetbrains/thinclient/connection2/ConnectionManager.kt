/*
 * Keeps a client connected to one server URI by running a retry loop that traces each attempt as a
 * telemetry span and, on the EDT, writes a session fingerprint for every connection-state value.
 * start() hands the URI to w.c.m().m and launches the loop in the background, while
 * connectWithUser sets the login name and runs the same loop in the caller's coroutine. Span
 * names, log texts and the client name come from a companion table of masked strings, each decoded
 * on first use and cached.
 */
package com.jetbrains.thinclient.connection2

import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.split.connection.m.Y.P
import com.intellij.platform.split.connection.m.Y.Y
import com.intellij.platform.split.connection.m.w
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.remoteDev.util.LocalUserSettings
import com.jetbrains.rd.platform.codeWithMe.fingerprint.ClientFingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.connection.ClientSettings
import com.jetbrains.thinclient.connection.GuardState
import io.opentelemetry.api.trace.StatusCode
import java.net.URI
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConnectionManager(private val clientId: String, private val serverUri : URI) : ConnectionResult {
  /**
   * Decoded once at construction, through the same cache that decode uses for log and span texts.
   */
  override val clientName: String = decode(-1183515754, 1183541798, 6540051655621L.toInt())

  override suspend fun start() {
    // The URI is passed before the loop is launched, so that call always comes before any
    // connection attempt.
    w.c.m().m(serverUri)
    w.c.m().m().launch {
      traceConnection(GuardState.flowFor(clientId, serverUri))
    }
  }

  /**
   * The user name is stored before the loop starts, so every attempt sees it; coroutineScope keeps
   * the caller suspended until the loop throws, which is the only way it ends.
   */
  suspend fun connectWithUser(connectionInfoFlow: StateFlow<GuardState>, loginName: String): Nothing {
    LocalUserSettings.setUserName(loginName)
    coroutineScope {
      traceConnection(connectionInfoFlow)
    }
  }

  // Reconnects after every failure except cancellation and Y, which end the loop.
  private suspend fun traceConnection(connectionInfoFlow: StateFlow<GuardState>): Nothing {
    // One key serves every decode call in this function.
    val stringKey = 71112427988196L.toInt()
    w.c.m().P(true)
    while (true) {
      // Lets a cancelled caller leave at the top of an iteration instead of starting another
      // attempt.
      coroutineContext.ensureActive()
      try {
        val tracer = TelemetryManager.getTracer(RDCT)
        val spanName = decode(654455985, 654446351, stringKey)
        // A span with a suffixed name is started and ended at once, as a marker before each
        // attempt's main span.
        tracer.spanBuilder(spanName + decode(654455984, -654444467, stringKey))
          .startSpan().end()

        // The main span covers the whole attempt, and makeCurrent nests any spans created inside
        // connectOnEdt under it.
        val span = tracer.spanBuilder(spanName).startSpan()
        try {
          span.makeCurrent().use {
            connectOnEdt(connectionInfoFlow)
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
          span.end()
        }
      }
      catch (e: Y) {
        logger.info(decode(654455997, -654448264, stringKey) + e.message + decode(654455996, -654449757, stringKey))
        throw e
      }
      catch (e: P) {
        logger.info(decode(654455999, 654467149, stringKey) + e.message + decode(654455998, -654453821, stringKey))
      }
      catch (e: CancellationException) {
        logger.info(decode(654455993, 654454200, stringKey))
        throw e
      }
      catch (e: Throwable) {
        logger.error(decode(654455992, -654451712, stringKey), e)
      }
    }
  }

  companion object {
    // XOR masks applied by position to the packed string segments.
    private val SEGMENT_MASKS = intArrayOf(3, 30, 37, 21, 12, 16, 82)

    // Start offsets of the per-string key stream, selected by the first encoded char.
    private val KEY_SHIFTS = intArrayOf(
      97, 131, 128, 42, 177, 21, 123, 38, 187, 156, 96, 3, 228, 211, 51, 231,
      143, 144, 20, 1, 229, 84, 34, 4, 181, 99, 43, 46, 81, 83, 147, 26,
      124, 28, 212, 213, 68, 31, 100, 194, 209, 105, 37, 135, 110, 117, 49, 170,
      120, 108, 44, 132, 66, 175, 189, 146, 79, 254, 246, 193, 53, 245, 119, 89,
      138, 136, 157, 152, 2, 65, 13, 73, 85, 205, 182, 249, 251, 107, 5, 47,
      169, 113, 223, 206, 27, 50, 7, 203, 172, 234, 45, 54, 17, 220, 69, 145,
      40, 176, 165, 93, 32, 139, 10, 222, 14, 35, 185, 9, 164, 224, 130, 218,
      116, 191, 86, 70, 241, 237, 91, 114, 235, 178, 59, 196, 149, 87, 183, 109,
      190, 22, 163, 12, 36, 221, 11, 101, 171, 52, 125, 140, 243, 233, 111, 63,
      67, 167, 174, 232, 19, 215, 186, 252, 103, 198, 16, 90, 180, 127, 255, 216,
      115, 227, 141, 197, 225, 72, 60, 250, 64, 41, 95, 80, 30, 129, 94, 134,
      208, 200, 217, 199, 166, 24, 173, 23, 210, 8, 137, 151, 15, 161, 77, 154,
      88, 112, 104, 133, 78, 244, 226, 240, 162, 236, 33, 126, 160, 48, 207, 168,
      39, 82, 62, 247, 188, 29, 76, 18, 201, 118, 6, 92, 204, 0, 179, 155,
      121, 25, 102, 230, 71, 142, 219, 148, 253, 56, 61, 74, 202, 242, 122, 159,
      239, 75, 98, 57, 55, 158, 248, 153, 58, 238, 192, 214, 150, 184, 106, 195
    )

    private val encodedStrings: Array<String?> = arrayOfNulls<String>(17).also { table ->
      val count = unpack("", 8, 100, table, 0)
      unpack("", 9, 96, table, count)
    }

    /**
     * Cache that parallels encodedStrings, with 17 slots indexed the same way.
     */
    private val decodedStrings = arrayOfNulls<String>(17)

    private val logger = Logger.getInstance(Companion::class.java)

    // Splits a packed blob into length-prefixed segments and stores them unmasked in the table.
    private fun unpack(blob: String, firstLength: Int, key: Int, table: Array<String?>, start: Int): Int {
      var count = start
      var pos = 0
      var length = firstLength
      while (true) {
        val chars = blob.substring(pos, pos + length).toCharArray()
        var i = 0
        do {
          // The mask cycles every 7 characters: the character at position 9 uses SEGMENT_MASKS[2]
          // xor key.
          chars[i] = (chars[i].code xor (key xor SEGMENT_MASKS[i % 7])).toChar()
          i++
        } while (i < chars.size)
        table[count++] = String(chars).intern()
        pos += length
        if (pos >= blob.length) return count
        // After each segment, the code of the next character gives the length of the following
        // segment.
        length = blob[pos].code
        pos++
      }
    }

    // Decodes an encoded string on first use and caches the result.
    private fun decode(id: Int, salt: Int, key: Int): String {
      // The index drops out of id xor key xor 0x5051; for example, if id xor key is 0x5053, the
      // index is 2.
      val index = (id xor key xor 0x5051) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The low byte of the first encoded character selects the start shift, so two strings can
      // use different key streams under the same salt.
      val shift = KEY_SHIFTS[chars[0].code and 0xff]
      val mixed = salt xor key
      // Subtracting the shift wraps into 0..255: with a low byte of 10 and a shift of 20, the key
      // becomes 246.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Rotates the key right by 3 within 8 bits and mixes in the decoded character, so each
          // character depends on all earlier ones of the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decodedStrings[index] = result
      return result
    }
  }

  private suspend fun connectOnEdt(connectionInfoFlow: StateFlow<GuardState>): Nothing {
    // A StateFlow collect never completes, so this function only leaves by throwing; each emitted
    // state, including the current one, rewrites the fingerprint, and the state value itself is
    // ignored.
    withContext(Dispatchers.EDT) {
      connectionInfoFlow.collect {
        writeFingerprint(serverUri)
      }
    }
  }

  private fun writeFingerprint(serverUri: URI) {
    // If the public key cannot be read, a decoded default string is used in its place.
    val publicKey = runCatching { ClientSettings.getPublicKey() }
      .getOrElse { decode(1097081021, -1097073260, 85303442567395L.toInt()) }
    val fp = ClientFingerprint.from(serverUri, publicKey)
    FingerprintJsonManager().writeSessionFingerprint(fp)
  }
}
