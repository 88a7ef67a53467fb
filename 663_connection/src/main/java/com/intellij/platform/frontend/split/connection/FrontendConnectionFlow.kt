/*
 * Drives a split-frontend connection to the host at url. start records the URI with
 * ConnectionFlowService and writes a session fingerprint in the background. connect stores the
 * user name, then loops, keeping a state flow collected on the EDT inside a telemetry span.
 * Terminal connection errors and cancellation end the loop by rethrowing; non-terminal and other
 * errors are logged and the loop tries again. Text for the flow name, span names, log messages and
 * the fallback host name comes from a companion string table, unpacked in init and decoded lazily
 * by decryptString, which caches each decoded entry.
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

class FrontendConnectionFlow(
  keyHigh: Char,
  private val hostLabel: String,
  keyMiddle: Int,
  private val url: URI,
  keyLow: Char
) : ConnectionFlow {

  // keyHigh, keyMiddle and keyLow together form the key of the encrypted name string
  override val name: String = decryptString(
    1028899500 - (-20264).toChar().code,
    1028899500 - 25179,
    ((keyHigh.code.toLong() shl 48) or (keyMiddle.toLong() shl 32 ushr 16) or (keyLow.code.toLong() shl 48 ushr 48)).toInt()
  )

  /**
   * Returns once the fingerprint job is launched; the write runs in the service's own scope, so it
   * may still be running when start returns.
   */
  override suspend fun start() {
    ConnectionFlowService.getInstance().originalUrl = url
    ConnectionFlowService.getInstance().coroutineScope.launch {
      writeFingerprint(url)
    }
  }

  /**
   * Never returns normally, because runConnection only leaves by throwing; coroutineScope ties the
   * loop to the caller's cancellation.
   */
  suspend fun connect(flow: StateFlow<*>, userName: String): Nothing {
    LocalUserSettings.setUserName(userName)
    coroutineScope {
      runConnection(flow)
    }
  }

  private suspend fun runOnEdt(flow: StateFlow<*>): Nothing {

    // Collecting a StateFlow never completes, so this stays suspended on the EDT until the
    // collection is cancelled or throws.
    return withContext(Dispatchers.EDT) {
      flow.collect { }
    }
  }

  private suspend fun runConnection(flow: StateFlow<*>): Nothing {
    // One key shared by every decryptString call in this loop.
    val key = (58513731963244L xor 0x280a88dcf5ecL).toInt()
    ConnectionFlowService.getInstance().isInitialConnection = true
    while (true) {
      // check if we are canceled before trying to connect again
      coroutineContext.ensureActive()
      try {
        val tracer = TelemetryManager.getTracer(RDCT)
        val spanName = decryptString(-1122614550 - -1349, -1122614550 - 6944, key)
        // A second span, named by the decoded name plus a decoded suffix, is started and ended at
        // once, so it only marks the start of each attempt.
        tracer.spanBuilder(spanName + decryptString(-1122614550 - -1348, 1122614550 - 14727, key)).startSpan().end()
        val span = tracer.spanBuilder(spanName).startSpan()
        try {
          span.makeCurrent().use {
            runOnEdt(flow)
          }
        }
        catch (e: CancellationException) {
          // Cancellation passes through without marking the span as an error.
          throw e
        }
        catch (e: Throwable) {
          // Any other failure marks the span ERROR before it reaches the outer handlers.
          span.setStatus(StatusCode.ERROR)
          throw e
        }
        finally {
          // Ends the span on every path, including cancellation.
          span.end()
        }
      }
      catch (e: TerminalConnectionException) {
        LOG.info(decryptString(-1122614550 - -1337, 1122614550 + 2512, key) + e.message +
                 decryptString(-1122614550 - -1336, 1122614550 + 13530, key))
        // Terminal failures stop retrying and propagate out of connect.
        throw e
      }
      catch (e: NonTerminalConnectionException) {
        // Non-terminal failures are logged, and the loop tries to connect again.
        LOG.info(decryptString(-1122614550 - -1335, -1122614550 - 2308, key) + e.message +
                 decryptString(-1122614550 - -1334, -1122614550 - 1944, key))
      }
      catch (e: CancellationException) {
        LOG.info(decryptString(-1122614550 - -1341, -1122614550 - 7146, key))
        throw e
      }
      catch (e: Throwable) {
        // Unexpected failures are logged as errors but still lead to another attempt.
        LOG.error(decryptString(-1122614550 - -1340, 1122614550 - 5930, key), e)
      }
    }
  }

  private fun writeFingerprint(url: URI) {
    // falls back to a fixed host name when it cannot be acquired
    val hostname = try {
      ThinClientConnectionManager.getHostName()
    }
    catch (e: Throwable) {
      decryptString(-984991050 + -(-5025).toChar().code, -984991050 + -(-16118).toChar().code,
                    (101298184256775L xor 0x4a3568ff47f4L).toInt())
    }

    // The URI is combined with the host name into the fingerprint that is written for this
    // session.
    val fingerprint = ClientFingerprint.from(url, hostname)
    FingerprintJsonManager().writeSessionFingerprint(fingerprint)
  }

  companion object {
    private val SEGMENT_MASKS = intArrayOf(26, 86, 105, 21, 115, 107, 120)

    private val KEY_TABLE = intArrayOf(
      208, 139, 193, 181, 71, 186, 69, 26, 9, 31, 37, 21, 33, 253, 60, 80,
      87, 48, 196, 152, 22, 81, 6, 79, 125, 44, 58, 159, 212, 29, 13, 158,
      84, 101, 223, 230, 217, 228, 251, 11, 3, 167, 189, 175, 67, 221, 103, 23,
      176, 102, 190, 5, 45, 185, 97, 172, 75, 98, 232, 112, 231, 131, 132, 148,
      36, 123, 51, 12, 165, 180, 127, 64, 57, 236, 18, 234, 92, 206, 117, 168,
      173, 209, 73, 177, 28, 34, 198, 20, 78, 52, 38, 115, 170, 76, 100, 74,
      155, 49, 150, 160, 50, 137, 54, 70, 252, 39, 111, 108, 225, 174, 116, 219,
      204, 91, 0, 62, 19, 149, 140, 182, 164, 154, 110, 86, 126, 43, 215, 197,
      237, 94, 227, 68, 66, 85, 161, 162, 16, 166, 243, 25, 242, 191, 53, 35,
      136, 199, 130, 213, 63, 254, 133, 7, 95, 83, 122, 77, 143, 238, 192, 195,
      119, 24, 169, 147, 255, 124, 163, 244, 134, 72, 151, 135, 15, 55, 188, 118,
      8, 239, 82, 120, 245, 145, 65, 226, 40, 114, 106, 142, 220, 222, 14, 113,
      2, 144, 229, 224, 235, 141, 129, 41, 250, 216, 42, 105, 240, 210, 32, 205,
      157, 200, 121, 90, 246, 241, 218, 4, 46, 59, 88, 104, 99, 10, 93, 156,
      184, 183, 109, 17, 211, 138, 248, 1, 128, 201, 146, 247, 107, 61, 47, 179,
      203, 233, 207, 249, 202, 214, 56, 27, 187, 194, 153, 89, 171, 30, 96, 178
    )

    private val encryptedStrings: Array<String?>
    /**
     * Cache parallel to encryptedStrings, filled on first use of each index; an index must stay
     * below 17.
     */
    private val decryptedStrings = arrayOfNulls<String>(17)

    // unpacks the length-prefixed segments of the two encrypted data strings into the string table
    init {
      val strings = arrayOfNulls<String>(17)
      var count = 0
      var data = ""
      var dataLength = data.length
      var segmentLength = 8
      var mask = 53
      var firstPart = true
      var position = -1
      while (true) {
        position++
        val chars = data.substring(position, position + segmentLength).toCharArray()
        for (j in chars.indices) {
          // Each char is XORed with the part's mask combined with a SEGMENT_MASKS entry chosen by
          // position modulo 7, so j = 8 uses SEGMENT_MASKS[1].
          chars[j] = (chars[j].code xor (mask xor SEGMENT_MASKS[j % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        position += segmentLength
        if (position < dataLength) {
          // The char after a segment gives the next segment's length; the increment at the top of
          // the loop steps past it.
          segmentLength = data[position].code
          continue
        }
        // The first part's end switches to the second data string with its own first length (9)
        // and mask (99); the second part's end stops the loop.
        if (!firstPart) {
          break
        }
        firstPart = false
        data = ""
        dataLength = data.length
        segmentLength = 9
        mask = 99
        position = -1
      }
      encryptedStrings = strings
    }

    private val LOG: Logger = Logger.getInstance(Companion::class.java)

    // decodes one entry of the encrypted string table and caches the result
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // Keeps only 16 bits of the combined value, so callers must pass id, key pairs that land on
      // a valid table index.
      val index = (id xor key xor 0xfffff4ab.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The first encrypted char's low byte selects a shift from KEY_TABLE, which is subtracted
        // from both starting keys.
        val shift = KEY_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - shift
        // Wraps into 0..255, so 10 - 30 becomes 236.
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 and mixes in the decoded char, so each char's key
            // depends on the previous char of the same parity; key 0x01 becomes 0x20 before the
            // XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
