/*
 * Starts a remote client session for one project inside a tracing span. start() first starts the
 * session on the EDT under the client's id, then begins protocol message delivery, delivers
 * solution messages on the EDT, preloads services in the given scope and finally preloads project
 * services on the EDT again. The span name and event names come from decodeString, which reads
 * chunks prepared by the companion's init block and caches each result per slot. Any failure
 * except cancellation marks the span as an error, and the span is ended on every path.
 */
package com.jetbrains.rdserver.clientsession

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

/**
 * Holds the session objects that start() hands to its steps; clientListener, lifetimeDefinition
 * and projectSession go to both the session start step and the preload step.
 */
private class ClientSessionStarter(
  val appSession: RemoteAppSessionImpl,
  val clientProtocolManager: PerClientProtocolExtListenerManager,
  val projectSession: RemoteProjectSessionImpl,
  val solution: Solution,
  val clientListener: RemoteClientSessionListener,
  val lifetimeDefinition: LifetimeDefinition,
) {

  // Runs the block on the EDT with the session's client id and any modality
  private suspend fun onEdtWithClientId(block: suspend CoroutineScope.() -> Unit) {
    // With ModalityState.any() the block is not held back while a modal dialog is showing.
    withContext(Dispatchers.EDT + appSession.clientId.asContextElement() + ModalityState.any().asContextElement()) {
      block.invoke(this)
    }
  }

  suspend fun start(scope: CoroutineScope) {
    // Only the low 32 bits survive toInt(), and that same value is the key for every decodeString
    // call in start().
    val stringSeed = 50845196156726L

    // Runs the session start steps inside an RDCT tracing span
    val builder = TelemetryManager.getTracer(RDCT).spanBuilder(decodeString(-1373280929, 1373278119, stringSeed.toInt()))
    // The span is made current just below and is ended in the finally block, so it closes even
    // when a step throws.
    val rootSpan = builder.startSpan()

    try {
      // use closes the returned scope when the block exits, which happens before the finally block
      // ends the span.
      rootSpan.makeCurrent().use {
        onEdtWithClientId {
          startClientSession(clientListener, lifetimeDefinition, projectSession)
        }

        // This event marks the point between the session start step and the start of message
        // delivery.
        rootSpan.addEvent(decodeString(-1373280933, 1373287891, stringSeed.toInt()))

        // Starts delivering protocol messages for this session
        clientProtocolManager.startDeliveringMessages(projectSession, solution)

        // Unlike onEdtWithClientId, this switch adds no client id context element.
        withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
          deliverSolutionMessages(solution)
        }

        rootSpan.addEvent(decodeString(-1373280935, -1373295815, stringSeed.toInt()))

        // Runs between the two EDT steps, on the caller's context rather than the EDT.
        projectSession.preloadServices(scope)

        onEdtWithClientId {
          preloadProjectServices(clientListener, lifetimeDefinition, projectSession, solution)
        }
      }
    } catch (e: java.util.concurrent.CancellationException) {
      // kotlinx CancellationException is this same JDK type, so coroutine cancellation is rethrown
      // here without setting an error status.
      throw e  // don't report cancellations
    } catch (e: Throwable) {
      // The error status is set before rethrowing so the span records the failure before finally
      // ends it.
      rootSpan.setStatus(StatusCode.ERROR)
      throw e
    } finally {
      rootSpan.end()
    }

  }

  /**
   * Called on the EDT with this session's client id as the first step of start().
   */
  private fun startClientSession(clientListener: RemoteClientSessionListener, lifetimeDefinition: LifetimeDefinition, projectSession: RemoteProjectSessionImpl) {
  }

  private fun deliverSolutionMessages(solution: Solution) {
  }

  /**
   * Called last, on the EDT with the client id, after preloadServices has run.
   */
  private fun preloadProjectServices(clientListener: RemoteClientSessionListener, lifetimeDefinition: LifetimeDefinition, projectSession: RemoteProjectSessionImpl, solution: Solution) {
  }

  companion object {
    /**
     * Character i of a chunk uses entry i % 7, so the seven masks repeat along the chunk.
     */
    private val CHUNK_MASKS = intArrayOf(106, 63, 32, 120, 68, 15, 47)

    /**
     * Holds 256 entries, so any low byte of a chunk's first character indexes it.
     */
    private val KEY_TABLE = intArrayOf(
      181, 206, 253, 193, 70, 1, 210, 137, 39, 55, 62, 144, 106, 69, 176, 133,
      232, 9, 198, 26, 205, 204, 95, 41, 185, 89, 247, 105, 46, 155, 131, 57,
      227, 93, 199, 151, 35, 246, 117, 186, 33, 51, 208, 59, 127, 149, 177, 34,
      140, 88, 245, 230, 72, 99, 163, 235, 212, 92, 224, 165, 172, 191, 188, 192,
      52, 24, 219, 20, 22, 162, 104, 229, 197, 49, 213, 228, 160, 174, 4, 184,
      13, 148, 119, 134, 226, 43, 11, 47, 138, 121, 150, 194, 200, 250, 130, 111,
      222, 90, 42, 76, 112, 107, 195, 3, 161, 216, 166, 126, 78, 242, 211, 180,
      73, 17, 236, 123, 65, 241, 27, 30, 217, 147, 143, 74, 255, 102, 38, 152,
      128, 7, 238, 86, 25, 223, 18, 54, 173, 23, 139, 40, 109, 170, 110, 218,
      91, 220, 142, 243, 214, 175, 84, 87, 10, 82, 125, 60, 32, 61, 237, 14,
      202, 203, 31, 103, 81, 240, 114, 234, 44, 58, 85, 167, 98, 120, 135, 178,
      79, 50, 21, 15, 239, 190, 16, 158, 83, 168, 209, 248, 221, 56, 66, 101,
      164, 100, 251, 179, 233, 201, 249, 182, 19, 29, 146, 254, 187, 28, 225, 169,
      5, 53, 145, 68, 156, 37, 2, 215, 77, 159, 96, 12, 189, 115, 122, 113,
      141, 0, 132, 116, 171, 157, 183, 108, 75, 63, 80, 6, 154, 129, 207, 252,
      71, 48, 124, 153, 118, 67, 36, 45, 231, 94, 244, 8, 136, 97, 64, 196,
    )

    private val encrypted: Array<String?> = arrayOfNulls(8)
    /**
     * Each decoded entry caches the result for the encrypted chunk in the same slot.
     */
    private val decoded: Array<String?> = arrayOfNulls(8)

    // Splits the two length-prefixed data blocks into chunks and unmasks each chunk
    init {
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 31
      var pos = -1
      var key = 113
      var secondPart = false
      // Both blocks are walked one chunk at a time, and each chunk fills the next encrypted slot.
      while (true) {
        pos++
        val chars = data.substring(pos, pos + chunkLength).toCharArray()
        var index = 0
        do {
          // Each character is XORed with the block key combined with its position's mask.
          chars[index] = (chars[index].code xor (key xor CHUNK_MASKS[index % 7])).toChar()
          index++
        } while (index < chars.size)
        encrypted[count++] = String(chars).intern()
        pos += chunkLength
        // The character right after a chunk gives the length of the next one; the pos++ at the
        // loop top then steps past it.
        if (pos < dataLength) {
          chunkLength = data[pos].code
          continue
        }
        // After the second block runs out the loop stops; after the first it switches data, first
        // chunk length and key.
        if (secondPart) break
        data = ""
        dataLength = data.length
        chunkLength = 37
        pos = -1
        key = 125
        secondPart = true
      }
    }

    // Decodes an encoded string constant; results are cached per slot
    private fun decodeString(id: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of the mix are kept, and the result must fall within the eight slots.
      val slot = (id xor key xor 0xffff9a69.toInt()) and 0xffff
      if (decoded[slot] == null) {
        val chars = encrypted[slot]!!.toCharArray()
        val shift = KEY_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // The even key comes from the low byte of seed xor key and the odd key from the next byte,
        // each minus shift and wrapped into 0..255; for a low byte of 10 and a shift of 20 the
        // even key is 246.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key is rotated right by 3 within eight bits and mixed with the decoded
            // character, so 1 becomes 32 before mixing.
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decoded[slot] = String(chars).intern()
      }
      return decoded[slot]!!
    }
  }
}
