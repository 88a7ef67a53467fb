/*
 * Runs one split-mode thin-client session from start to finish. startConnection records the target
 * URI in the shared ConnectionFlowService and starts writing a session fingerprint in that
 * service's scope. connect stores the user name, then loops forever. Each pass collects the given
 * state flow on the EDT inside a tracing span. Only a terminal connection failure or cancellation
 * ends the loop; other failures are logged and the loop goes round again. Every log message and
 * span name is a masked string from the companion object, unmasked the first time it is used and
 * then cached.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.split.connection.impl.ConnectionFlowService
import com.intellij.platform.split.connection.impl.exception.NonTerminalConnectionException
import com.intellij.platform.split.connection.impl.exception.TerminalConnectionException
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.remoteDev.util.LocalUserSettings
import com.jetbrains.rd.platform.codeWithMe.fingerprint.ClientFingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint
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

/**
 * The clientId key is built from keyMiddle in the high 16 bits and keyLow in the low 16 bits. For
 * example, keyMiddle 1 and keyLow -1 give 0x0001FFFF; the 0xffff mask stops a negative short's
 * sign extension from overwriting keyMiddle.
 */
class ThinClientSplitSession(
  keyHigh: Short,
  keyMiddle: Int,
  private val name: String,
  keyLow: Short,
  private val uri: URI,
) : SplitSession {

  // the key parts select and unmask the stored constant
  private val clientId = decodeString(-953043421, -953038960, (keyMiddle shl 16) or (keyLow.toInt() and 0xffff))

  override fun getName(): String = name

  /**
   * The URI is stored before the fingerprint job is launched, and this method returns without
   * waiting for that job.
   */
  override suspend fun startConnection() {
    ConnectionFlowService.getInstance().originalUrl = uri
    ConnectionFlowService.getInstance().coroutineScope.launch {
      writeFingerprint(uri)
    }
  }

  /**
   * The user name is set before any connection attempt; coroutineScope ties the connection loop's
   * child work to the caller's cancellation.
   */
  suspend fun connect(flow: StateFlow<*>, userName: String): Nothing {
    LocalUserSettings.userName = userName
    coroutineScope {
      connectToBackend(flow)
    }
  }

  private suspend fun connectToBackend(flow: StateFlow<*>): Nothing {
    // The flag is set once, before the first attempt, and is not reset inside the loop.
    ConnectionFlowService.getInstance().isInitialConnection = true
    // reconnects until the connection fails terminally or the coroutine is cancelled
    while (true) {
      // Checking cancellation at the top of each pass means a cancelled caller exits instead of
      // starting another attempt.
      coroutineContext.ensureActive()
      try {
        val tracer = TelemetryManager.getTracer(RDCT)
        val spanName = decodeString(857671566, 857681342, CONNECT_KEY)
        // A zero-length span is started and ended at once as a marker, before the span that covers
        // the attempt.
        tracer.spanBuilder(spanName + decodeString(857671567, 857687761, CONNECT_KEY)).startSpan().end()
        val span = tracer.spanBuilder(spanName).startSpan()
        try {
          // The attempt's span is the current context while the flow is collected; use closes that
          // scope on any exit.
          span.makeCurrent().use {
            runOnEdt(flow)
          }
        }
        catch (cancellation: CancellationException) {
          throw cancellation
        }
        catch (exception: Throwable) {
          span.setStatus(StatusCode.ERROR)
          throw exception
        }
        finally {
          // The span is ended on success, failure and cancellation alike.
          span.end()
        }
      }
      catch (exception: TerminalConnectionException) {
        // A terminal failure is logged and rethrown, which ends the loop and connect.
        LOG.info(decodeString(857671554, 857677522, CONNECT_KEY) + exception.message +
                 decodeString(857671555, 857700854, CONNECT_KEY))
        throw exception
      }
      catch (exception: NonTerminalConnectionException) {
        // A non-terminal failure is only logged, so the loop retries.
        LOG.info(decodeString(857671552, -857673608, CONNECT_KEY) + exception.message +
                 decodeString(857671553, 857689966, CONNECT_KEY))
      }
      catch (cancellation: CancellationException) {
        // Cancellation is logged and rethrown so the loop stops.
        LOG.info(decodeString(857671558, -857680340, CONNECT_KEY))
        throw cancellation
      }
      catch (exception: Throwable) {
        // Any other error is logged at error level, and the loop then retries.
        LOG.error(decodeString(857671559, -857691316, CONNECT_KEY), exception)
      }
    }
  }

  /**
   * Collecting a StateFlow never completes normally, so this returns only by throwing; hence the
   * Nothing return type.
   */
  private suspend fun runOnEdt(flow: StateFlow<*>): Nothing = withContext(Dispatchers.EDT) {
    flow.collect { }
  }

  private fun writeFingerprint(uri: URI) {
    // If looking up the host name throws, a fixed fallback name is used instead.
    val hostname = runCatching { ThinClientConnectionManager.getHostName() }
      .getOrElse { decodeString(-1275546649, 1275549518, FINGERPRINT_KEY) }
    val fingerprint = ClientFingerprint.from(uri, hostname)
    FingerprintJsonManager().writeSessionFingerprint(fingerprint as Fingerprint)
  }

  companion object {
    /**
     * The two keys are XORed into the index and seed arguments of decodeString.
     */
    private const val CONNECT_KEY = 857671906
    private const val FINGERPRINT_KEY = -1275544448

    /**
     * The seven masks are cycled by character position within each chunk.
     */
    private val CHUNK_MASKS = intArrayOf(59, 47, 68, 25, 31, 45, 37)

    /**
     * This 256-entry table maps the low byte of a string's first character to an offset for
     * decodeString.
     */
    private val BYTE_MASKS = intArrayOf(
      0, 159, 121, 10, 1, 94, 14, 109, 247, 203, 42, 104, 209, 41, 240, 230,
      253, 213, 235, 51, 176, 161, 199, 76, 95, 113, 9, 185, 16, 212, 183, 30,
      54, 173, 237, 99, 180, 2, 181, 89, 171, 187, 27, 137, 81, 160, 64, 218,
      117, 139, 152, 15, 116, 44, 127, 229, 120, 204, 60, 155, 47, 189, 142, 91,
      35, 75, 22, 24, 191, 251, 73, 11, 23, 125, 36, 207, 18, 130, 206, 244,
      53, 144, 88, 112, 59, 210, 87, 40, 246, 46, 192, 58, 80, 168, 186, 216,
      146, 115, 197, 178, 70, 52, 7, 233, 219, 6, 166, 37, 217, 188, 226, 170,
      153, 102, 71, 43, 221, 129, 255, 38, 164, 151, 100, 136, 169, 220, 74, 28,
      111, 225, 193, 150, 103, 56, 98, 118, 119, 20, 211, 61, 141, 92, 68, 78,
      236, 177, 55, 174, 63, 196, 25, 163, 224, 214, 194, 252, 82, 249, 57, 145,
      48, 77, 17, 122, 200, 110, 5, 3, 138, 179, 26, 238, 131, 154, 195, 67,
      65, 232, 157, 239, 29, 184, 84, 241, 108, 83, 123, 140, 134, 105, 93, 34,
      106, 124, 143, 147, 62, 156, 66, 254, 101, 234, 21, 97, 72, 96, 39, 208,
      167, 13, 133, 128, 114, 69, 215, 227, 50, 248, 172, 31, 245, 149, 33, 175,
      162, 202, 198, 250, 223, 190, 12, 243, 205, 242, 201, 85, 4, 228, 32, 165,
      132, 182, 107, 45, 231, 49, 86, 90, 19, 148, 8, 135, 222, 79, 126, 158,
    )

    /**
     * Filled once when the companion object is initialised, before any instance can call
     * decodeString for clientId.
     */
    private val encryptedStrings: Array<String?> = readEncryptedStrings()
    /**
     * Cache with one slot per entry of encryptedStrings.
     */
    private val decodedStrings = arrayOfNulls<String>(17)

    private val LOG = thisLogger()

    // each blob is a run of chunks, every chunk after the first prefixed by its length
    private fun readEncryptedStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(17)
      var count = 0
      for ((blob, firstLength, seed) in listOf(Triple("", 8, 115), Triple("", 9, 83))) {
        var length = firstLength
        var position = 0
        while (true) {
          val chars = blob.substring(position, position + length).toCharArray()
          for (i in chars.indices) {
            // Each character is XORed with the blob seed and a chunk mask; the mask position
            // restarts at 0 in every chunk.
            chars[i] = (chars[i].code xor (seed xor CHUNK_MASKS[i % 7])).toChar()
          }
          // count carries over between blobs, so the second blob's strings fill the slots after
          // the first blob's.
          strings[count++] = String(chars).intern()
          position += length
          if (position >= blob.length) break
          length = blob[position].code
          position++
        }
      }
      return strings
    }

    // unmasks a stored string on first use and caches the result
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // Only the low 16 bits form the slot. For example, if index xor key is 0xf6a, the slot is 2.
      val slot = (index xor key xor 0xf68) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      val offset = BYTE_MASKS[chars[0].code and 0xff]
      val mixed = seed xor key
      // The result wraps into 0..255. For example, a low byte of 10 and an offset of 30 give -20,
      // which becomes 236.
      var evenMask = (mixed and 0xff) - offset
      if (evenMask < 0) {
        evenMask += 256
      }
      var oddMask = ((mixed and 0xffff) ushr 8) - offset
      if (oddMask < 0) {
        oddMask += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenMask).toChar()
          // The mask is rotated right by 3 within 8 bits (0x01 becomes 0x20), then XORed with the
          // character just unmasked. Each character's mask therefore depends on the previous
          // character at the same parity.
          evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddMask).toChar()
          oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[i].code) and 0xff
        }
      }
      // The unmasked string is interned and cached, so later calls for this slot return it
      // directly.
      val decoded = String(chars).intern()
      decodedStrings[slot] = decoded
      return decoded
    }
  }
}
