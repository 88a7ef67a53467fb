/*
 * Reacts to a stream of connection events by starting, retargeting or stopping a frontend link. A
 * stop request cancels the current worker job, waits for it and clears the shared link reference.
 * A connect request records the address, then either hands the new address to a running link
 * through its state flow, or asks the connection flow manager to connect. On failure it terminates
 * link handling; on success it launches a worker coroutine in the given scope. Both Ref holders
 * come from the caller and keep the current link and address between calls to emit.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.platform.frontend.split.link.ConnectionFlowManager
import com.intellij.platform.split.connection.impl.ConnectionFlowService
import com.jetbrains.thinclient.connection.ThinClientConnectionInfoProvider
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService
import com.jetbrains.thinclient.link.ConnectionFlowArguments
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.net.URI
import kotlin.jvm.internal.Ref

/**
 * The caller owns both Ref holders and the scope, so the link and address written here outlive
 * each emit, and every worker job launched here belongs to that scope.
 */
internal class ConnectionFlowCollector(
  private val linkReference: Ref.ObjectRef<FrontendConnection?>,
  private val connectionUrl: Ref.ObjectRef<URI?>,
  private val controller: LinkConnectionController,
  private val scope: CoroutineScope,
) : FlowCollector<ConnectionEvent> {

  override suspend fun emit(value: ConnectionEvent) {
    val event = value
    when (event) {
      is ConnectionStopRequested -> {
        LOG.info(decryptString(-1167571560 - -19108, -1167571560 - -(-22871).toChar().code, STRING_KEY))
        // cancelAndJoin suspends until the worker has finished, so the reference is cleared only
        // after the job is gone; with no link the safe calls skip it.
        linkReference.element?.workerConnectionJob?.cancelAndJoin()
        linkReference.element = null
      }
      is ConnectionRequested -> {
        val uri = event.uri
        // The expiry flag is reset only when the address differs, so a repeated request for the
        // same URI leaves an expired flag as it was.
        if (connectionUrl.element != uri) {
          ConnectionFlowService.getInstance().isLinkExpired = false
          connectionUrl.element = uri
        }

        val connection = linkReference.element
        // A link whose job has completed or been cancelled counts as absent, and a fresh connect
        // follows below.
        if (connection != null && connection.workerConnectionJob.isActive) {
          // A running link only needs to be pointed at the new address
          val connectionInfo = connection.state
          LOG.info(decryptString(-1167571560 - -19109, 1167571560 - 16234, STRING_KEY) + connectionInfo.value.url +
                   decryptString(-1167571560 - -19110, -1167571560 - -16346, STRING_KEY) + uri)
          // This flow instance was passed to runConnection when the link was established, so the
          // new provider reaches that worker without restarting its job.
          connectionInfo.value = ThinClientConnectionInfoProvider(uri)
          return
        }

        val arguments = ConnectionFlowArguments(controller.connectionId, uri)
        // The cast requires the registered manager to be a FrontendConnectionFlowManager; connect
        // suspends until it yields one of the four results handled below.
        val result = (ConnectionFlowManager.getInstance() as FrontendConnectionFlowManager).connect(arguments)
        when (result) {
          is ConnectionLost -> {
            // The global client connection state is logged before link handling is terminated.
            LOG.info(decryptString(-1167571560 - -19104, 1167571560 - (-22883).toChar().code, STRING_KEY) +
                     ClientConnectionStateService.getInstance().state.get())
            controller.linkHandling.terminate()
          }
          is ConnectionClosed -> {
            LOG.error(decryptString(-1167571560 - -19105, 1167571560 - 19755, STRING_KEY) + uri)
            controller.linkHandling.terminate()
          }
          is IncompatibleBuild -> {
            LOG.error(decryptString(-1167571560 - -19106, -1167571560 - -29353, STRING_KEY) + result.clientBuild +
                      decryptString(-1167571560 - -19107, 1167571560 - 17344, STRING_KEY) + result.serverBuild)
            controller.linkHandling.terminate()
          }
          is LinkEstablished -> {
            LOG.info(decryptString(-1167571560 - -19100, -1167571560 - -(-18477).toChar().code, STRING_KEY))
            // One flow instance is created first so that the stored connection and runConnection
            // share it; later address changes go through it.
            val connectionInfo = MutableStateFlow(ThinClientConnectionInfoProvider(uri))
            // The reference is set at once while the job runs in scope, so emit returns without
            // waiting for the connection to end.
            linkReference.element = FrontendConnection(
              state = connectionInfo,
              workerConnectionJob = scope.launch(CoroutineName(decryptString(-1167571560 - -19101, 1167571560 - 20323, STRING_KEY))) {
                controller.runConnection(connectionInfo, result)
              }
            )
          }
        }
      }
    }
  }

  private companion object {
    private const val STRING_KEY = 1167531904

    /**
     * Indexed by character position modulo 7, so these seven values repeat along each chunk.
     */
    private val MASKS = intArrayOf(43, 60, 79, 10, 92, 57, 55)

    /**
     * Indexed by the low byte of a chunk's first character, so it needs all 256 entries.
     */
    private val SUBSTITUTION = intArrayOf(
      7, 124, 122, 73, 39, 119, 34, 174, 215, 133,
      68, 246, 117, 30, 214, 57, 80, 120, 183, 75,
      145, 11, 170, 193, 171, 140, 86, 209, 245, 157,
      60, 141, 96, 132, 27, 1, 142, 138, 42, 136,
      155, 156, 55, 89, 82, 128, 47, 77, 212, 248,
      58, 254, 229, 48, 208, 79, 5, 241, 185, 45,
      71, 169, 243, 54, 160, 173, 236, 110, 210, 175,
      179, 251, 61, 201, 95, 0, 226, 51, 216, 186,
      12, 224, 14, 103, 235, 177, 217, 187, 25, 204,
      196, 24, 98, 184, 221, 222, 63, 10, 107, 43,
      252, 151, 2, 9, 62, 190, 167, 64, 189, 153,
      100, 52, 230, 188, 111, 38, 227, 240, 66, 250,
      26, 161, 17, 223, 37, 218, 238, 94, 162, 127,
      74, 33, 50, 130, 231, 202, 105, 158, 3, 87,
      232, 112, 114, 102, 32, 239, 194, 116, 91, 13,
      147, 92, 97, 115, 255, 113, 172, 6, 237, 233,
      203, 135, 59, 242, 108, 178, 70, 65, 118, 41,
      20, 104, 125, 168, 228, 199, 72, 76, 163, 16,
      200, 148, 219, 129, 159, 99, 247, 22, 211, 46,
      21, 197, 121, 19, 106, 249, 93, 35, 131, 49,
      134, 15, 67, 36, 44, 220, 150, 191, 176, 31,
      166, 85, 23, 81, 53, 234, 4, 164, 83, 143,
      40, 90, 101, 84, 180, 18, 29, 195, 88, 69,
      192, 205, 182, 28, 206, 198, 78, 146, 56, 126,
      253, 8, 154, 123, 181, 152, 225, 149, 244, 207,
      213, 137, 165, 139, 109, 144,
    )

    /**
     * MASKS must already be initialized when this runs, which the declaration order above
     * guarantees.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * Eleven slots, matching the number of entries filled by unpackStrings.
     */
    private val decryptedStrings = arrayOfNulls<String>(11)

    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(11)
      // The count returned by the first segment is the start slot of the second, so its entries
      // follow on without overlap.
      val count = unpackSegment("", '6'.code, 55, strings, 0)
      unpackSegment("", '\u000f'.code, 5, strings, count)
      return strings
    }

    // Splits a segment into length-prefixed chunks and unmasks each with a rotating key.
    private fun unpackSegment(data: String, firstLength: Int, key: Int, out: Array<String?>, start: Int): Int {
      var count = start
      var chunkLength = firstLength
      // Starting at -1 lets the increment below land on 0 first; later it steps past each length
      // character, e.g. a 3-char chunk ends with position 3, reads the length there and starts the
      // next chunk at 4.
      var position = -1
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          chars[index] = (chars[index].code xor (key xor MASKS[index % 7])).toChar()
          index++
        } while (index < chars.size)
        out[count++] = String(chars).intern()
        position += chunkLength
        if (position >= data.length) {
          return count
        }
        chunkLength = data[position].code
      }
    }

    // Decodes a string on first use and caches it by slot.
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The low 16 bits of index xor key xor a constant select the slot, which has to fall within
      // the eleven entries.
      val slot = (index xor key xor 0xffff8fbc.toInt()) and 0xffff
      val cached = decryptedStrings[slot]
      if (cached != null) {
        return cached
      }
      val chars = encryptedStrings[slot]!!.toCharArray()
      // Both starting keys are a byte of seed xor key minus this shift, wrapped into 0..255: a low
      // byte of 10 with shift 20 gives -10 + 256 = 246.
      val shift = SUBSTITUTION[chars[0].code and 0xff]
      val mixed = seed xor key
      var even = (mixed and 0xff) - shift
      if (even < 0) {
        even += 256
      }
      var odd = ((mixed and 0xffff) ushr 8) - shift
      if (odd < 0) {
        odd += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor even).toChar()
          // Even and odd positions keep separate keys, each rotated right by 3 within a byte and
          // mixed with the decoded character, so each output depends on the previous one of the
          // same parity.
          even = (((even ushr 3) or (even shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor odd).toChar()
          odd = (((odd ushr 3) or (odd shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // Later calls for the same slot return this cached value without decoding again.
      decryptedStrings[slot] = result
      return result
    }
  }
}
