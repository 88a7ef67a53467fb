/*
 * Runs a thin-client connection session for one server URI and keeps retrying until a terminal
 * failure or cancellation. connect records the URI with the connection-flow service and launches
 * runSession in that service's scope. runSession sets the local user name and enters runTraced,
 * which loops forever: each attempt gets a telemetry span and collects the URI flow on the EDT,
 * writing a client fingerprint for every URI it receives. Non-terminal connection failures and
 * unexpected errors are logged and retried, while terminal failures and cancellation are logged
 * and rethrown. Log texts, span names and labels are decoded on demand from packed strings in the
 * companion and kept in a shared cache.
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
import java.net.URI
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * key is used only to decode label during construction, and serverUri is the only URI a session
 * ever starts from.
 */
class ThinClientConnectionController(
  key: Long,
  override val sessionName: String,
  private val serverUri: URI,
) : ConnectionHandler {
  /**
   * Decoded once per instance and later passed to runSession as the user name.
   */
  private val label: String = decryptString(-1030013298, -1030023411, key.toInt())

  /**
   * Returns once the session coroutine is launched, so failures inside the session are not
   * rethrown to the caller of connect.
   */
  override suspend fun connect() {
    ConnectionFlowService.getInstance().setOriginalUrl(serverUri)
    ConnectionFlowService.getInstance().coroutineScope.launch {
      // The flow is a fresh MutableStateFlow holding only serverUri, and nothing in this class
      // emits another value into it.
      runSession(MutableStateFlow(serverUri), label)
    }
  }

  /**
   * Declared as Nothing, so it can only end by throwing; the user name is set before the first
   * connection attempt.
   */
  suspend fun runSession(flow: StateFlow<URI>, userName: String): Nothing {
    LocalUserSettings.userName = userName

    coroutineScope {
      // the second argument is the key the method's encrypted strings are decoded with
      runTraced(flow, 140504139741337L xor 0x4860f4466cdL)
    }
  }

  private suspend fun runTraced(flow: StateFlow<URI>, key: Long): Nothing {
    // Set once before the loop and not reset when an attempt is retried.
    ConnectionFlowService.getInstance().setInitialConnection(true)
    while (true) {
      // Checking here stops the loop after cancellation, since swallowed non-terminal errors would
      // otherwise start another attempt.
      coroutineContext.ensureActive()
      try {
        val tracer = TelemetryManager.getTracer(RDCT)
        val connectionSpanName = decryptString(1542266910, -1542274040, key.toInt())
        // A second span, named with a suffix added to the base name, is started and ended at once
        // to mark the start of the attempt; the main span covers the whole collection.
        tracer.spanBuilder(connectionSpanName + decryptString(1542266911, 1542277734, key.toInt())).startSpan().end()
        val span = tracer.spanBuilder(connectionSpanName).startSpan()
        try {
          // Making the span current makes it the parent of spans created during collection, and
          // use closes that scope even when collection fails.
          span.makeCurrent().use {
            collectOnEdt(flow)
          }
        }
        catch (c: CancellationException) {
          // Cancellation is rethrown without an error status, so a cancelled attempt is not
          // recorded as a failed one.
          throw c
        }
        catch (t: Throwable) {
          span.setStatus(StatusCode.ERROR)
          // The failure propagates to the outer handlers, which decide between retrying and ending
          // the session.
          throw t
        }
        finally {
          span.end()
        }
      }
      catch (c: TerminalConnectionException) {
        // A terminal failure is logged and rethrown, which ends both the loop and runSession.
        LOG.info(decryptString(1542266898, -1542277387, key.toInt()) + c.message + decryptString(1542266899, 1542287211, key.toInt()))
        throw c
      }
      catch (c: NonTerminalConnectionException) {
        // Only logged; the loop then retries at once with no delay.
        LOG.info(decryptString(1542266896, -1542281033, key.toInt()) + c.message + decryptString(1542266897, 1542263019, key.toInt()))
      }
      catch (c: CancellationException) {
        LOG.info(decryptString(1542266902, -1542290063, key.toInt()))
        throw c
      }
      catch (t: Throwable) {
        // Reached only by exceptions the three handlers above do not match; it logs an error and
        // the loop retries.
        LOG.error(decryptString(1542266903, 1542273598, key.toInt()), t)
      }
    }
  }

  /**
   * Collecting a StateFlow never completes, so this only ends by throwing; fingerprints are
   * written on the EDT.
   */
  private suspend fun collectOnEdt(flow: StateFlow<URI>): Nothing = withContext(Dispatchers.EDT) {
    flow.collect { uri ->
      writeFingerprint(uri, 42559694229493L xor 0x3176534f9218L)
    }
  }

  private fun writeFingerprint(serverUri: URI, key: Long) {
    // If the host name lookup throws, a decoded default name is used instead.
    val hostName = runCatching { ThinClientConnectionManager.getHostName() }
      .getOrElse { decryptString(-1614502996, -1614488913, key.toInt()) }
    val fingerprint = ClientFingerprint.from(serverUri, hostName)
    val fingerprintJsonManager = FingerprintJsonManager()
    fingerprintJsonManager.writeSessionFingerprint(fingerprint)
  }

  companion object {
    /**
     * Applied in turn to each character of a chunk, indexed by the character position mod 7.
     */
    private val STRING_MASKS = intArrayOf(112, 10, 58, 115, 66, 70, 1)

    /**
     * A 256-entry table indexed by the low byte of a string's first character; the value is
     * subtracted from both key bytes in decryptString.
     */
    private val STRING_OFFSETS = intArrayOf(
      126, 93, 168, 232, 7, 95, 40, 38, 161, 75, 223, 154, 150, 39, 89, 198,
      69, 53, 230, 27, 120, 41, 34, 167, 229, 124, 179, 172, 205, 118, 165, 190,
      181, 251, 61, 244, 216, 125, 47, 203, 115, 55, 15, 81, 128, 80, 100, 119,
      68, 173, 87, 42, 32, 177, 56, 224, 202, 19, 160, 123, 127, 74, 52, 239,
      23, 107, 151, 185, 63, 31, 207, 116, 217, 51, 73, 238, 44, 210, 135, 218,
      227, 252, 182, 1, 204, 21, 249, 197, 241, 214, 159, 121, 30, 94, 136, 240,
      37, 180, 2, 228, 193, 46, 133, 91, 106, 191, 28, 98, 4, 49, 139, 50,
      186, 209, 213, 66, 140, 158, 143, 3, 76, 14, 29, 67, 130, 82, 163, 84,
      237, 54, 101, 236, 88, 148, 166, 220, 242, 111, 114, 26, 226, 58, 60, 195,
      122, 6, 108, 24, 97, 144, 112, 16, 22, 147, 57, 25, 85, 250, 175, 142,
      164, 36, 245, 9, 0, 78, 70, 35, 235, 102, 188, 33, 113, 162, 171, 201,
      221, 5, 225, 20, 96, 233, 86, 141, 208, 169, 110, 132, 45, 117, 11, 62,
      90, 243, 178, 215, 156, 184, 77, 131, 79, 105, 255, 138, 72, 146, 65, 152,
      176, 8, 43, 109, 206, 170, 12, 234, 92, 222, 83, 231, 174, 104, 145, 194,
      13, 212, 59, 211, 199, 196, 103, 183, 71, 129, 48, 134, 149, 254, 153, 200,
      247, 248, 17, 246, 189, 64, 253, 155, 18, 219, 10, 187, 99, 192, 157, 137,
    )

    private val encryptedStrings: Array<String?> = loadEncryptedStrings()

    /**
     * Holds the decoded result for each index after its first lookup.
     */
    private val decryptedStrings = arrayOfNulls<String>(17)

    private val LOG: Logger = Logger.getInstance(Companion::class.java)

    // each packed literal holds length-prefixed chunks; the first chunk's length is given beside it
    private fun loadEncryptedStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(17)
      var count = 0
      // Each packed literal is made of chunks; the first chunk's length is given beside the
      // literal, and every later chunk is preceded by one character whose code is that chunk's
      // length.
      for ((packed, firstLength, base) in listOf(Triple("", 8, 112), Triple("", 9, 76))) {
        var length = firstLength
        var start = 0
        while (true) {
          val chars = packed.substring(start, start + length).toCharArray()
          for (index in chars.indices) {
            // Each character is XORed with the literal's base combined with the mask for its
            // position.
            chars[index] = (chars[index].code xor (base xor STRING_MASKS[index % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          start += length
          if (start >= packed.length) break
          length = packed[start].code
          start++
        }
      }
      return strings
    }

    // strings are kept encrypted and decoded on first use
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // Only the low 16 bits are kept, and they must fall in 0..16 to index both arrays.
      val index = (id xor key xor 0xfffffe4e.toInt()) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      val offset = STRING_OFFSETS[chars[0].code and 0xff]
      val mixed = seed xor key
      // The low byte of mixed feeds the even positions and its second byte feeds the odd
      // positions; a negative result wraps, for example 10 - 20 = -10 becomes 246.
      var even = (mixed and 0xff) - offset
      if (even < 0) {
        even += 256
      }
      var odd = ((mixed and 0xffff) ushr 8) - offset
      if (odd < 0) {
        odd += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor even).toChar()
          // Rotates the 8-bit key right by 3 and XORs it with the character just decoded, so each
          // key depends on the previous output at the same parity.
          even = (((even ushr 3) or (even shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor odd).toChar()
          odd = (((odd ushr 3) or (odd shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decryptedStrings[index] = result
      return result
    }
  }
}
