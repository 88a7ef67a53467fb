/*
 * Starts a split-client connection to a URI and keeps it running in a retry loop. start records
 * the URL with ConnectionFlowService, then launches a coroutine in that service's scope. The
 * coroutine prepares the client flow, writes a session fingerprint, stores the user name and
 * enters connectAndReport. connectAndReport collects the flow on the EDT inside a telemetry span
 * on each pass; it retries after non-terminal or unexpected errors and rethrows terminal errors
 * and cancellation. Log and span texts come from decryptString, which decodes companion table
 * entries on first use and caches them.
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

public class ConnectionStarter(
  private val userName: String,
  key: Long,
  private val url: URI,
) : Connection {

  /**
   * Decoded once at construction; key.toInt() keeps only the low 32 bits of the constructor key,
   * which is used nowhere else.
   */
  override val name: String = decryptString(874892250 + 13670, -874892250 - 16972, key.toInt())

  /**
   * Writes the user name into LocalUserSettings before any connection attempt; the Nothing return
   * type holds because connectAndReport can only end by throwing.
   */
  public suspend fun setUserName(flow: StateFlow<*>, u: String): Nothing {
    LocalUserSettings.userName = u
    coroutineScope {
      connectAndReport(flow)
    }
  }

  /**
   * Returns as soon as the coroutine is launched, so connection failures surface in
   * ConnectionFlowService's scope rather than to the caller.
   */
  override suspend fun start() {
    ConnectionFlowService.getInstance().setOriginalUrl(url)
    ConnectionFlowService.getInstance().coroutineScope.launch {
      val flow = url.toURL().prepareSplitClient()
      writeFingerprint(url)
      setUserName(flow, userName)
    }
  }

  // Keeps reconnecting until a terminal failure or cancellation ends the loop.
  private suspend fun connectAndReport(flow: StateFlow<*>): Nothing {
    ConnectionFlowService.getInstance().setInitialConnection(true)
    while (true) {
      // Ends the loop between attempts once the coroutine is cancelled, even when the previous
      // attempt's error was logged and swallowed.
      coroutineContext.ensureActive()
      try {
        val tracer = TelemetryManager.getTracer(RDCT)
        val spanName = decryptString(-1116716400 - 12073, 1116716400 - 2808, CONNECT_STRING_KEY)
        // A marker span, named with spanName plus a suffix, is started and ended at once before
        // the span that covers the attempt.
        tracer.spanBuilder(spanName + decryptString(-1116716400 - 12074, -1116716400 - 10232, CONNECT_STRING_KEY))
          .startSpan().end()
        val span = tracer.spanBuilder(spanName).startSpan()
        try {
          span.makeCurrent().use {
            runOnEdt(flow)
          }
        }
        catch (e: CancellationException) {
          // Cancellation is rethrown without marking the span as an error; the finally block still
          // ends the span.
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
      catch (e: TerminalConnectionException) {
        LOG.info(decryptString(-1116716400 - 12069, -1116716400 - -3102, CONNECT_STRING_KEY) + e.message +
                 decryptString(-1116716400 - 12070, -1116716400 - -4495, CONNECT_STRING_KEY))
        // Rethrowing leaves the while loop, so a terminal failure ends the launched coroutine.
        throw e
      }
      catch (e: NonTerminalConnectionException) {
        // Only logged, so the loop starts the next attempt at once, with no delay.
        LOG.info(decryptString(-1116716400 - 12071, 1116716400 + 13683, CONNECT_STRING_KEY) + e.message +
                 decryptString(-1116716400 - 12072, -1116716400 - 15923, CONNECT_STRING_KEY))
      }
      catch (e: CancellationException) {
        LOG.info(decryptString(-1116716400 - 12065, 1116716400 + 15401, CONNECT_STRING_KEY))
        throw e
      }
      catch (t: Throwable) {
        // Any other failure is logged as an error and also retried.
        LOG.error(decryptString(-1116716400 - 12066, 1116716400 + 15964, CONNECT_STRING_KEY), t)
      }
    }
  }

  /**
   * Collecting a StateFlow never completes normally, so this returns only by an exception; the
   * empty collector just keeps collection running on the EDT.
   */
  private suspend fun runOnEdt(flow: StateFlow<*>): Nothing {
    withContext(Dispatchers.EDT) {
      flow.collect { }
    }
  }

  private fun writeFingerprint(uri: URI) {
    // If the host name lookup throws, a decoded table string is used in its place.
    val remoteHostName = runCatching { ThinClientConnectionManager.getHostName() }.getOrElse {
      decryptString(138803130 - (-30040).toChar().code, -138803130 - -(-17788).toChar().code, FINGERPRINT_STRING_KEY)
    }
    val fingerprint = ClientFingerprint.from(uri, remoteHostName)
    FingerprintJsonManager().writeSessionFingerprint(fingerprint)
  }

  public companion object {
    /**
     * Indexed by the low byte of an entry's first character in decryptString to get the starting
     * offset for both key streams.
     */
    private val SUBSTITUTION: IntArray = intArrayOf(
      62, 125, 246, 184, 191, 181, 4, 97, 162, 233, 148, 209, 234, 129, 76, 167,
      238, 219, 33, 20, 157, 72, 43, 192, 28, 171, 251, 88, 10, 217, 123, 183,
      247, 89, 119, 52, 106, 165, 31, 58, 212, 193, 101, 103, 40, 170, 50, 147,
      185, 114, 228, 154, 208, 104, 236, 200, 198, 168, 190, 144, 84, 60, 213, 77,
      124, 78, 56, 5, 93, 248, 194, 81, 23, 173, 117, 41, 39, 242, 30, 204,
      223, 253, 195, 68, 111, 197, 66, 145, 151, 21, 105, 252, 163, 116, 46, 64,
      134, 245, 6, 126, 63, 47, 211, 169, 241, 156, 11, 112, 22, 172, 139, 178,
      239, 177, 121, 15, 57, 110, 161, 67, 179, 128, 115, 27, 222, 94, 122, 141,
      120, 221, 230, 132, 53, 196, 187, 8, 206, 140, 109, 54, 203, 82, 36, 186,
      174, 48, 227, 99, 205, 14, 61, 160, 69, 143, 95, 202, 75, 218, 199, 130,
      113, 188, 44, 138, 146, 127, 214, 254, 70, 131, 49, 249, 155, 0, 250, 37,
      87, 149, 237, 176, 96, 18, 235, 150, 79, 35, 153, 137, 59, 225, 180, 159,
      243, 232, 34, 142, 29, 118, 189, 164, 51, 16, 224, 86, 210, 91, 136, 19,
      25, 3, 240, 9, 98, 231, 85, 226, 152, 107, 13, 92, 1, 244, 255, 201,
      158, 135, 133, 12, 207, 74, 175, 45, 2, 17, 26, 7, 32, 83, 55, 229,
      24, 166, 71, 216, 38, 220, 215, 90, 73, 182, 102, 42, 80, 108, 100, 65,
    )

    private val UNPACK_MASKS: IntArray = intArrayOf(2, 102, 15, 13, 116, 23, 41)

    /**
     * Must be declared after UNPACK_MASKS, because unpackStrings reads that array while the
     * companion initializes.
     */
    private val ENCRYPTED_STRINGS: Array<String> = unpackStrings()

    /**
     * Per-index cache of decoded strings, filled lazily by decryptString.
     */
    private val DECRYPTED_STRINGS: Array<String?> = arrayOfNulls(17)

    // Keys of the string table entries read by connectAndReport and writeFingerprint.
    private val CONNECT_STRING_KEY: Int = 0xBD706B61.toInt()
    private val FINGERPRINT_STRING_KEY: Int = 0x0845151F

    private val LOG: Logger = Logger.getInstance(Companion::class.java)

    private fun unpackStrings(): Array<String> {
      val result = ArrayList<String>(17)
      unpackInto(result, "", 85, 8)
      unpackInto(result, "", 4, 9)
      return result.toTypedArray()
    }

    // Each packed entry is prefixed with its length; the first length is given separately.
    private fun unpackInto(target: MutableList<String>, packed: String, key: Int, firstLength: Int) {
      var length = firstLength
      var position = 0
      while (true) {
        val chars = packed.substring(position, position + length).toCharArray()
        for (j in chars.indices) {
          // The mask cycles every 7 characters and restarts with each entry; for example, with key
          // 85 the character at j = 9 uses UNPACK_MASKS[2] = 15 and is XORed with 85 xor 15 = 90.
          chars[j] = (chars[j].code xor (key xor UNPACK_MASKS[j % 7])).toChar()
        }
        target.add(String(chars).intern())
        position += length
        if (position >= packed.length) {
          return
        }
        // The character after an entry holds the next entry's length; reaching the end of packed
        // stops the loop.
        length = packed[position].code
        position++
      }
    }

    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // Only the low 16 bits select the entry, so the id and key arguments may carry arbitrary
      // high bits.
      val index = (id xor key xor 0x7802) and 0xffff
      DECRYPTED_STRINGS[index]?.let { return it }
      val chars = ENCRYPTED_STRINGS[index].toCharArray()
      val offset = SUBSTITUTION[chars[0].code and 0xff]
      val mixed = seed xor key
      // Low byte of mixed minus offset, wrapped into 0..255; for example, 10 - 30 = -20 becomes
      // 236.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      // The second byte of mixed seeds the odd-position key the same way.
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // Rotates the 8-bit key right by 3 and mixes in the decoded character, so each character
          // depends on earlier ones of the same parity; for example, key 1 rotates to 32.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // Later calls with the same index return the cached string without decoding.
      DECRYPTED_STRINGS[index] = result
      return result
    }
  }

}
