/*
 * Runs the startup of a client's project session as one traced span: a step on the EDT before
 * initialization, message delivery for the solution, then service preloading, with a span event
 * recorded after each of the first two steps. The span name and event names come from
 * decodeString, which reads a string table built once in the companion object, unmasks the entry
 * and caches the result. Failures other than cancellation mark the span as an error, and the span
 * is ended however start exits.
 */
package com.jetbrains.rdserver.documents

import com.intellij.codeWithMe.asContextElement
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.remoteDev.tracing.RDCT
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.RemoteClientSessionListener
import com.jetbrains.rdserver.core.RemoteProjectSessionImpl
import com.jetbrains.rdserver.protocol.PerClientProtocolExtListenerManager
import io.opentelemetry.api.trace.StatusCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * Initializes the client protocol of a project session inside a tracing span
 * and preloads the session's services.
 */
class ClientSessionStarter(
  private val appSession: RemoteAppSessionImpl,
  private val protocolManager: PerClientProtocolExtListenerManager,
  private val projectSession: RemoteProjectSessionImpl,
  private val solution: Solution,
  private val listener: RemoteClientSessionListener,
  private val lifetime: LifetimeDefinition,
) {
  /**
   * The steps run strictly in sequence: each withContext suspends until its coroutine object
   * finishes on the EDT. Message delivery therefore starts only after the pre-init step completes,
   * and preloading starts only after the delivery step completes.
   */
  suspend fun start(scope: CoroutineScope) {
    val spanBuilder = TelemetryManager.getTracer(RDCT)
      .spanBuilder(decodeString(-1606000710 - 32434, -1606000710 - 33710, STRING_SEED.toInt()))
    val span = spanBuilder.startSpan()
    try {
      // makeCurrent puts the span into the current context so spans started inside become its
      // children; use closes that scope before the finally block ends the span.
      span.makeCurrent().use {
        withContext(Dispatchers.EDT + appSession.clientId.asContextElement() + ModalityState.any().asContextElement()) {
          BeforeSessionInitCoroutine(listener, lifetime, projectSession)()
        }
        span.addEvent(decodeString(-1606000710 - 32430, 1606000710 + 45673, STRING_SEED.toInt()))

        protocolManager.startDeliveringMessages(projectSession, solution)
        // Unlike the other two EDT steps, this context carries no client id element.
        withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
          DeliveryCoroutine(solution)()
        }
        span.addEvent(decodeString(-1606000710 - 32428, 1606000710 + 29050, STRING_SEED.toInt()))

        projectSession.preloadServices(scope)
        withContext(Dispatchers.EDT + appSession.clientId.asContextElement() + ModalityState.any().asContextElement()) {
          PreloadCoroutine(listener, lifetime, projectSession, solution)()
        }
      }
    }
    catch (e: CancellationException) {
      // Cancellation is rethrown without setting the error status, so a cancelled start is not
      // recorded as a failed span.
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

  private companion object {
    private const val STRING_SEED = 137716520297339L

    // Per-position keys used when unpacking the encoded string table
    private val UNPACK_KEYS = intArrayOf(109, 116, 27, 102, 73, 108, 81)

    // Maps the first character of an encoded string to its decoding offset
    private val SUBSTITUTION = intArrayOf(
      50, 89, 90, 161, 249, 193, 106, 245, 6, 160,
      116, 41, 201, 198, 210, 49, 25, 52, 42, 74,
      60, 208, 5, 248, 85, 188, 155, 23, 170, 73,
      80, 31, 18, 238, 185, 228, 65, 191, 251, 207,
      184, 212, 82, 247, 125, 4, 84, 93, 145, 36,
      113, 53, 118, 112, 46, 88, 12, 182, 117, 121,
      20, 54, 202, 67, 17, 147, 126, 138, 98, 162,
      45, 133, 139, 87, 33, 55, 229, 21, 215, 34,
      124, 144, 241, 239, 143, 199, 176, 136, 244, 51,
      179, 114, 102, 8, 104, 3, 78, 168, 26, 151,
      196, 234, 131, 100, 224, 203, 137, 163, 225, 38,
      29, 0, 254, 178, 152, 157, 7, 142, 180, 39,
      211, 159, 2, 48, 219, 58, 1, 253, 173, 59,
      91, 164, 10, 132, 141, 135, 227, 240, 242, 77,
      235, 30, 128, 109, 231, 214, 66, 150, 246, 120,
      32, 72, 213, 175, 130, 97, 153, 217, 190, 68,
      232, 177, 230, 122, 14, 192, 111, 134, 22, 197,
      169, 96, 183, 115, 165, 209, 218, 108, 237, 172,
      19, 105, 129, 222, 57, 28, 158, 101, 99, 221,
      204, 216, 92, 167, 95, 243, 24, 61, 9, 110,
      81, 79, 103, 40, 166, 13, 75, 70, 140, 86,
      43, 148, 62, 64, 119, 15, 37, 226, 171, 195,
      250, 223, 189, 233, 255, 154, 94, 44, 181, 27,
      16, 194, 205, 76, 252, 83, 123, 47, 56, 186,
      127, 206, 220, 71, 35, 174, 146, 156, 149, 63,
      107, 187, 11, 200, 236, 69,
    )

    /**
     * Filled once when the companion is initialized. The second unpack starts at the index the
     * first one returned, so both calls append into the same eight slots.
     */
    private val ENCODED_STRINGS: Array<String?> = arrayOfNulls<String>(8).also {
      val count = unpack(it, 0, "", 31, 51)
      unpack(it, count, "", 37, 78)
    }

    /**
     * Cache parallel to ENCODED_STRINGS and indexed by the same slot; null means the entry is not
     * decoded yet.
     */
    private val DECODED_STRINGS = arrayOfNulls<String>(8)

    // Splits a length-prefixed packed string into entries, unmasking each one
    private fun unpack(target: Array<String?>, start: Int, packed: String, firstLength: Int, key: Int): Int {
      var count = start
      var offset = 0
      var length = firstLength
      while (true) {
        // The first entry's length comes from firstLength; each later entry is preceded by one
        // char whose code is its length.
        val chars = packed.substring(offset, offset + length).toCharArray()
        for (k in chars.indices) {
          // Each char is xored with key and with a position key that cycles every 7 chars, so the
          // eighth char reuses UNPACK_KEYS[0].
          chars[k] = (chars[k].code xor (key xor UNPACK_KEYS[k % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        offset += length
        // Returns the next free index, so a caller can append further entries after these.
        if (offset >= packed.length) return count
        length = packed[offset].code
        offset++
      }
    }

    // Decodes and caches an entry of the encoded string table
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // The slot is the low 16 bits of index xor key xor 0x4273 and must fall within the
      // eight-entry tables.
      val slot = (index xor key xor 0x4273) and 0xffff
      DECODED_STRINGS[slot]?.let { return it }
      val chars = ENCODED_STRINGS[slot]!!.toCharArray()
      // The low byte of the first encoded char picks a shift from SUBSTITUTION, which both
      // starting masks subtract.
      val shift = SUBSTITUTION[chars[0].code and 0xff]
      val mixed = seed xor key
      // Even positions start from the low byte of seed xor key, odd positions from the next byte.
      // The subtraction wraps modulo 256, so a byte of 10 with shift 50 gives 216.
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
          // The mask is rotated right by 3 within 8 bits and xored with the char just decoded, so
          // each mask depends on the decoded char two places earlier; for example, a mask of 1
          // rotates to 32.
          even = (((even ushr 3) or (even shl 5)) xor chars[k].code) and 0xff
        }
        else {
          chars[k] = (chars[k].code xor odd).toChar()
          odd = (((odd ushr 3) or (odd shl 5)) xor chars[k].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // Stores the interned result so later calls that map to the same slot skip decoding.
      DECODED_STRINGS[slot] = decoded
      return decoded
    }
  }
}
