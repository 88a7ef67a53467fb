/*
 * Starts one client's session on the server in a fixed order, with each stage awaited before the
 * next begins: the client listener task runs, message delivery is started, the message delivery
 * task runs, services are preloaded and then the ServicesPreloader runs. The whole sequence sits
 * inside one telemetry span whose name and event labels come from a small string table that the
 * companion object decodes at runtime. Cancellation passes through without marking the span, other
 * failures mark it ERROR, and the span is ended on every path.
 */
package com.jetbrains.rdserver.session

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

internal class ClientSessionStarter(private val appSession: RemoteAppSessionImpl,
                                    private val protocolManager: PerClientProtocolExtListenerManager,
                                    private val projectSession: RemoteProjectSessionImpl,
                                    private val solution: Solution,
                                    private val listener: RemoteClientSessionListener,
                                    private val lifetimeDef: LifetimeDefinition) {

  /**
   * Suspends until every stage has finished, and rethrows whatever the first failing stage throws.
   */
  suspend fun start(scope: CoroutineScope) {
    val tracer = TelemetryManager.getTracer(RDCT)
    val span = tracer.spanBuilder(decrypt(591781050 + 365, -591781050 - -9299, STRING_KEY.toInt())).startSpan()
    try {
      span.makeCurrent().use {
        // ModalityState.any() lets these EDT blocks run even while a modal dialog is open, and the
        // client id element ties the listener task to this client.
        val clientContext = Dispatchers.EDT + appSession.clientId.asContextElement()
        withContext(clientContext + ModalityState.any().asContextElement()) {
          ClientListenerTask(listener, lifetimeDef, projectSession).run()
        }

        span.addEvent(decrypt(591781050 + 361, 591781050 - 3409, STRING_KEY.toInt()))
        protocolManager.startDeliveringMessages(projectSession, solution)

        // Unlike the other two EDT blocks, this one carries no client id element.
        withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
          MessageDeliveryTask(solution).run()
        }

        span.addEvent(decrypt(591781050 + 359, 591781050 - 15403, STRING_KEY.toInt()))

        // Gets the caller's scope directly instead of running inside a withContext block.
        projectSession.preloadServices(scope)

        withContext(Dispatchers.EDT + appSession.clientId.asContextElement() + ModalityState.any().asContextElement()) {
          ServicesPreloader(listener, lifetimeDef, projectSession, solution).run()
        }
      }
    } catch (c: CancellationException) {
      throw c
    } catch (e: Throwable) {
      span.setStatus(StatusCode.ERROR)
      throw e
    } finally {
      span.end()
    }
  }

  private companion object {
    /**
     * Only its low 32 bits are used, because every call site applies toInt().
     */
    private const val STRING_KEY = 24532261432989L

    // Per-position XOR masks used when unpacking the encrypted string table
    private val MASKS = intArrayOf(74, 76, 90, 118, 127, 12, 123)

    // Start offsets for the rolling keys, selected by the first character of an encrypted string
    private val SHIFT_TABLE = intArrayOf(
      88, 214, 110, 150, 241, 203, 19, 34, 10, 132, 92, 139, 250, 90, 164, 43,
      153, 178, 185, 143, 229, 117, 189, 37, 71, 83, 134, 207, 70, 247, 125, 225,
      26, 7, 68, 77, 175, 118, 25, 254, 140, 219, 65, 21, 174, 232, 245, 181,
      168, 79, 99, 64, 104, 208, 194, 15, 159, 240, 135, 47, 193, 155, 95, 206,
      154, 29, 8, 46, 179, 112, 157, 35, 18, 42, 184, 196, 44, 82, 30, 172,
      23, 222, 231, 183, 55, 211, 131, 239, 148, 87, 246, 62, 251, 66, 78, 210,
      199, 48, 146, 182, 123, 107, 180, 11, 98, 149, 220, 255, 197, 115, 24, 38,
      94, 22, 61, 17, 177, 130, 252, 163, 84, 137, 100, 27, 138, 105, 101, 202,
      213, 32, 195, 16, 200, 224, 12, 234, 53, 228, 218, 209, 81, 102, 162, 248,
      9, 56, 63, 58, 124, 217, 59, 201, 72, 121, 171, 91, 186, 127, 50, 151,
      51, 166, 147, 6, 167, 223, 253, 76, 126, 60, 221, 242, 227, 54, 109, 86,
      0, 160, 145, 198, 173, 215, 249, 205, 141, 103, 28, 69, 85, 120, 238, 236,
      93, 89, 133, 80, 161, 49, 40, 243, 45, 190, 156, 96, 2, 33, 226, 114,
      144, 235, 233, 152, 212, 170, 31, 13, 52, 5, 20, 122, 14, 244, 142, 4,
      73, 75, 97, 57, 136, 230, 36, 106, 237, 41, 74, 39, 188, 204, 67, 111,
      128, 129, 216, 158, 192, 3, 169, 1, 113, 108, 191, 165, 187, 116, 119, 176)

    /**
     * Both arrays are indexed by decoded slot: encrypted is filled once by init, and cache fills
     * lazily as decrypt is called.
     */
    private val encrypted = arrayOfNulls<String>(8)
    private val cache = arrayOfNulls<String>(8)

    /**
     * The second unpack call continues at the slot count returned by the first, so the two blobs
     * occupy consecutive slots.
     */
    init {
      val count = unpack("", 31, 72, 0)
      unpack("", 37, 91, count)
    }

    // Splits a blob into length-prefixed segments, unmasks each one and stores it from the given slot on
    private fun unpack(blob: String, firstLength: Int, key: Int, start: Int): Int {
      var count = start
      var length = firstLength
      var pos = 0
      while (true) {
        // The first segment's length is passed in; every later length is read from the single char
        // just before that segment.
        val chars = blob.substring(pos, pos + length).toCharArray()
        for (n in chars.indices) {
          // The mask repeats every 7 chars, so position 8 uses MASKS[1].
          chars[n] = (chars[n].code xor (key xor MASKS[n % 7])).toChar()
        }
        encrypted[count++] = String(chars).intern()
        pos += length
        if (pos >= blob.length) return count
        length = blob[pos].code
        pos++
      }
    }

    // Decodes (and caches) one entry of the encrypted string table
    private fun decrypt(id: Int, seed: Int, key: Int): String {
      // Only the low 16 bits are kept, and the result must fall within the 8 slots.
      val index = (id xor key xor 0xffffb0ba.toInt()) and 0xffff
      // A cache hit returns the same interned string, so each entry is decoded once.
      cache[index]?.let { return it }
      val chars = encrypted[index]!!.toCharArray()
      // The first char selects the starting offset for both rolling keys.
      val shift = SHIFT_TABLE[chars[0].code and 0xff]
      val mixed = seed xor key
      // The subtraction wraps into 0..255, so a low byte of 10 with shift 40 gives 226.
      var even = (mixed and 0xff) - shift
      if (even < 0) even += 256
      // The odd-position key starts from the second byte of the mixed value.
      var odd = ((mixed and 0xffff) ushr 8) - shift
      if (odd < 0) odd += 256
      // Even and odd positions use separate keys, and each key is updated from the char just
      // decoded, so every char depends on the earlier chars of its parity.
      for (n in chars.indices) {
        if (n % 2 == 0) {
          chars[n] = (chars[n].code xor even).toChar()
          // This is an 8-bit rotate right by 3: 1 becomes 32 before the XOR.
          even = (((even ushr 3) or (even shl 5)) xor chars[n].code) and 0xff
        }
        else {
          chars[n] = (chars[n].code xor odd).toChar()
          odd = (((odd ushr 3) or (odd shl 5)) xor chars[n].code) and 0xff
        }
      }
      val result = String(chars).intern()
      cache[index] = result
      return result
    }
  }
}
