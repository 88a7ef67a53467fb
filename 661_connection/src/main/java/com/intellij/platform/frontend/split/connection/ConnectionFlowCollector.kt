/*
 * Turns a stream of connect and disconnect events into at most one live connection job at a time.
 * A disconnect cancels the job in the shared holder, waits for it to finish and clears the holder.
 * A connect records the URI. If a job is already running, it only swaps the URI in that job's info
 * flow; otherwise it asks the split connection flow manager to connect. On success it launches the
 * connection in the given scope; on any failure it ends link handling. Log texts come from a
 * packed string table that is unmasked once and decoded lazily into a cache.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.platform.frontend.split.link.ConnectionFlowManager
import com.intellij.platform.split.connection.impl.ConnectionFlowService
import com.jetbrains.thinclient.connection.ThinClientConnectionInfoProvider
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService
import com.jetbrains.thinclient.link.ConnectionFlowArguments
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.net.URI

/**
 * Keeps its state in the two refs passed in, so whoever created the collector sees and shares the
 * current connection and URI across every emission.
 */
internal class ConnectionFlowCollector<T>(
  val connectionHolder: Ref.ObjectRef<ActiveConnection?>,
  val uriHolder: Ref.ObjectRef<URI?>,
  val owner: ConnectionFlowController,
  val scope: CoroutineScope,
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    // Unchecked cast: a value that is not a ConnectionEvent throws ClassCastException here.
    when (val event = value as ConnectionEvent) {
      is DisconnectEvent -> {
        ConnectionFlowController.LOG.info(decodeString(-1421585220 - 13656, 1421585220 + 17978))
        // cancelAndJoin suspends until the old job has completed, so the holder is cleared only
        // after that connection has fully stopped; with no connection this is a no-op.
        connectionHolder.element?.job?.cancelAndJoin()
        connectionHolder.element = null
      }
      is ConnectEvent -> {
        val uri = event.uri
        // Only a changed URI resets the expired flag; emitting the same URI again leaves the flag
        // as it is.
        if (uriHolder.element != uri) {
          ConnectionFlowService.getInstance().setLinkExpired(false)
          uriHolder.element = uri
        }

        // an active connection only needs its URL updated
        val connection = connectionHolder.element
        // A stored connection whose job has completed or been cancelled counts as absent, so a
        // fresh connection is made and overwrites it.
        if (connection != null && connection.job.isActive) {
          val infoFlow = connection.infoFlow
          ConnectionFlowController.LOG.info(decodeString(-1421585220 - 13655, 1421585220 + 12067) + infoFlow.value.url +
                                            decodeString(-1421585220 - 13654, -1421585220 - 2463) + uri)
          // The running job was launched with this same flow, so assigning a new provider changes
          // its URI without starting another connection.
          infoFlow.value = ThinClientConnectionInfoProvider(uri)
          return
        }

        val arguments = ConnectionFlowArguments(owner.link, uri)
        // The cast throws if the registered manager is a different implementation; result types
        // not listed here are ignored and store nothing.
        when (val result = (ConnectionFlowManager.getInstance() as SplitConnectionFlowManager).connect(arguments)) {
          is InterruptedResult -> {
            val logger = ConnectionFlowController.LOG
            // Logs the client connection state read at the moment of the interruption.
            logger.info(decodeString(-1421585220 - 13660, -1421585220 - -10384) + ClientConnectionStateService.getInstance().state.get())
            // No new connection is stored after a failure, so the holder keeps whatever finished
            // connection it had before.
            owner.linkHandling.terminate()
          }
          is UnreachableResult -> {
            ConnectionFlowController.LOG.error(decodeString(-1421585220 - 13659, 1421585220 - 10569) + uri)
            owner.linkHandling.terminate()
          }
          is IncompatibleBuildResult -> {
            ConnectionFlowController.LOG.error(decodeString(-1421585220 - 13658, 1421585220 + 4760) + result.clientBuild +
                                               decodeString(-1421585220 - 13657, 1421585220 + 148) + result.hostBuild)
            owner.linkHandling.terminate()
          }
          is SuccessResult -> {
            ConnectionFlowController.LOG.info(decodeString(-1421585220 - 13648, -1421585220 - -7043))
            val infoFlow = MutableStateFlow(ThinClientConnectionInfoProvider(uri))
            // The job runs in the caller's scope, so cancelling that scope also ends the
            // connection; the job is stored so a later disconnect can cancel it.
            connectionHolder.element = ActiveConnection(
              infoFlow,
              scope.launch(CoroutineName(decodeString(-1421585220 - 13647, 1421585220 + 17275))) {
                owner.runConnection(infoFlow, result)
              },
            )
          }
        }
      }
    }
  }

  private companion object {
    // per-position masks applied when unpacking the encoded string blobs
    private val CHUNK_KEYS = intArrayOf(23, 40, 77, 93, 101, 74, 43)

    // start offsets for decoding, chosen by the first character of an encoded string
    private val SHIFT_TABLE = intArrayOf(
      22, 21, 196, 144, 102, 147, 87, 89, 110, 5,
      235, 164, 129, 200, 93, 80, 231, 35, 117, 24,
      96, 222, 66, 37, 112, 103, 28, 223, 10, 224,
      244, 99, 23, 125, 81, 165, 59, 204, 67, 30,
      253, 143, 57, 100, 50, 14, 249, 241, 250, 239,
      155, 46, 172, 208, 189, 156, 111, 0, 139, 26,
      186, 65, 168, 151, 32, 4, 60, 242, 18, 75,
      135, 137, 86, 76, 190, 215, 174, 123, 193, 68,
      220, 6, 179, 58, 141, 163, 187, 248, 53, 148,
      233, 49, 72, 92, 228, 132, 173, 122, 70, 25,
      48, 16, 170, 158, 178, 120, 154, 182, 95, 43,
      133, 124, 176, 115, 106, 166, 192, 113, 234, 84,
      107, 167, 40, 245, 31, 255, 71, 157, 98, 45,
      237, 20, 79, 202, 153, 34, 142, 36, 13, 221,
      188, 116, 88, 160, 212, 246, 90, 119, 184, 3,
      183, 44, 7, 198, 127, 171, 219, 191, 252, 177,
      140, 225, 1, 138, 229, 9, 12, 33, 121, 54,
      101, 218, 82, 63, 38, 197, 145, 185, 55, 104,
      213, 69, 114, 2, 206, 128, 136, 74, 97, 15,
      150, 29, 47, 214, 149, 181, 146, 180, 254, 203,
      94, 240, 85, 83, 109, 78, 251, 77, 205, 210,
      201, 39, 211, 8, 159, 64, 226, 41, 217, 19,
      209, 134, 247, 232, 62, 227, 199, 130, 108, 175,
      194, 52, 230, 236, 11, 243, 238, 42, 169, 152,
      73, 56, 162, 27, 161, 207, 105, 131, 195, 51,
      126, 61, 17, 118, 216, 91,
    )

    /**
     * Mixed into every table index and seed in decodeString.
     */
    private val STRING_KEY = (50926108897499L xor 0x6d8c83e5170bL).toInt()

    private val ENCODED: Array<String?>
    /**
     * Cache of decoded texts, with one slot for each of the 11 encoded entries.
     */
    private val DECODED: Array<String?> = arrayOfNulls(11)

    init {
      val strings = arrayOfNulls<String>(11)
      // The second pass appends after the entries written by the first, starting at the count the
      // first pass returns.
      val count = unpackStrings("", '6'.code, 67, strings, 0)
      unpackStrings("", 15, 79, strings, count)
      ENCODED = strings
    }

    // splits a blob of length-prefixed chunks and unmasks every chunk
    private fun unpackStrings(blob: String, firstLength: Int, mask: Int, out: Array<String?>, start: Int): Int {
      var index = start
      var length = firstLength
      var position = 0
      while (true) {
        val chars = blob.substring(position, position + length).toCharArray()
        var k = 0
        // Chunks need at least one character, because the do-while touches chars[0] before it
        // checks the size.
        do {
          chars[k] = (chars[k].code xor (mask xor CHUNK_KEYS[k % 7])).toChar()
          k++
        }
        while (k < chars.size)
        out[index++] = String(chars).intern()
        position += length
        if (position >= blob.length) {
          return index
        }
        length = blob[position].code
        position++
      }
    }

    private fun decodeString(selector: Int, seed: Int): String {
      // Only the low 16 bits of the mixed selector pick the slot.
      val index = (selector xor STRING_KEY xor 0x78b4) and 0xffff
      // A cached result returns early, so each entry is decoded at most once.
      DECODED[index]?.let { return it }
      val chars = ENCODED[index]!!.toCharArray()
      val offset = SHIFT_TABLE[chars[0].code and 0xff]
      val mixed = seed xor STRING_KEY
      // Each start key is a byte of the mixed seed minus the table offset, wrapped into 0..255;
      // for example, 10 - 22 = -12 becomes 244.
      var even = (mixed and 0xff) - offset
      if (even < 0) {
        even += 256
      }
      var odd = ((mixed and 0xffff) ushr 8) - offset
      if (odd < 0) {
        odd += 256
      }
      // Even and odd positions use separate keys. After each character, its key is rotated right
      // by 3 within a byte and XORed with the character just decoded; for example, key 0x01
      // becomes 0x20 xor that character.
      for (k in chars.indices) {
        if (k % 2 == 0) {
          chars[k] = (chars[k].code xor even).toChar()
          even = (((even ushr 3) or (even shl 5)) xor chars[k].code) and 0xff
        }
        else {
          chars[k] = (chars[k].code xor odd).toChar()
          odd = (((odd ushr 3) or (odd shl 5)) xor chars[k].code) and 0xff
        }
      }
      val result = String(chars).intern()
      DECODED[index] = result
      return result
    }
  }
}
