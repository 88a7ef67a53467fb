/*
 * Handles open and close events for a thin-client link, and also holds a small routine that turns
 * encoded log text and a coroutine name into strings. LinkStateCollector keeps the current link
 * handle and the last address in shared Ref holders, and each emit reads and rewrites them. A
 * close cancels the running job. An open either pushes a new address into the live connection or
 * asks the flow manager to connect. The companion unpacks a string table once and decodes each
 * entry on first use.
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
import kotlin.jvm.internal.Ref
import java.net.URI

/** Reacts to link events: starts a new connection flow, updates the address of a running one, or cancels it. */
internal class LinkStateCollector(
  private val stateRef: Ref.ObjectRef<ThinClientLinkHandle?>,
  private val urlRef: Ref.ObjectRef<URI?>,
  private val outer: ConnectionLabels,
  private val scope: CoroutineScope,
) : FlowCollector<LinkStateEvent> {
  override suspend fun emit(event: LinkStateEvent) {
    when (event) {
      is LinkClosed -> {
        LOG.info(decrypt(1214887830 - 1104, -1214887830 - 5604, STRING_KEY))
        // cancelAndJoin suspends until the old job has finished, so the handle is cleared only
        // after the connection has stopped.
        stateRef.element?.job?.cancelAndJoin()
        stateRef.element = null
      }

      is LinkOpened -> {
        val uri = event.uri
        // The expired flag is reset only when the address changes; reopening the same URI leaves
        // it as it is.
        if (urlRef.element != uri) {
          ConnectionFlowService.getInstance().setLinkExpired(false)
          urlRef.element = uri
        }

        val currentLink = stateRef.element
        // A handle whose job has already finished falls through to a fresh connect.
        if (currentLink != null && currentLink.job.isActive) {
          // A running connection only needs the new address
          val updateFlow = currentLink.connectionInfo
          LOG.info(decrypt(1214887830 - 1103, -1214887830 - -10708, STRING_KEY) + updateFlow.value.url +
                   decrypt(1214887830 - 1106, 1214887830 - 2331, STRING_KEY) + uri)
          // runConnection got this same MutableStateFlow when it was launched, so setting its
          // value sends the new address to the live session.
          updateFlow.value = ThinClientConnectionInfoProvider(uri)
          return
        }

        val flowArguments = ConnectionFlowArguments(outer.linkId, uri)
        // The cast needs the registered manager to be ConnectionFlowManagerImpl; any other
        // implementation throws ClassCastException here.
        when (val result = (ConnectionFlowManager.getInstance() as ConnectionFlowManagerImpl).connect(flowArguments)) {
          is ConnectionFailed -> {
            LOG.info(decrypt(1214887830 - 1108, 1214887830 - 676, STRING_KEY) +
                     ClientConnectionStateService.getInstance().state.get())
            // Every failure branch terminates the connection handling and leaves stateRef
            // unchanged.
            outer.connectionHandling.terminate()
          }

          is ConnectionRejected -> {
            LOG.error(decrypt(1214887830 - 1107, 1214887830 - 6427, STRING_KEY) + uri)
            outer.connectionHandling.terminate()
          }

          is IncompatibleBuild -> {
            LOG.error(decrypt(1214887830 - 1110, 1214887830 + 16710, STRING_KEY) + result.clientBuild +
                      decrypt(1214887830 - 1109, 1214887830 - 522, STRING_KEY) + result.hostBuild)
            outer.connectionHandling.terminate()
          }

          is ConnectionEstablished -> {
            LOG.info(decrypt(1214887830 - 1096, 1214887830 - 4232, STRING_KEY))
            val updateFlow = MutableStateFlow(ThinClientConnectionInfoProvider(uri))
            // The handle pairs the flow with the job so that later opens can update the address
            // and a close can cancel the job.
            stateRef.element = ThinClientLinkHandle(
              updateFlow,
              scope.launch(CoroutineName(decrypt(1214887830 - 1095, 1214887830 - 11684, STRING_KEY))) {
                outer.runConnection(updateFlow, result)
              }
            )
          }
        }
      }
    }
  }

  private companion object {
    /**
     * toInt keeps only the low 32 bits of the xor result.
     */
    private val STRING_KEY = (121123229785284L xor 0x17e27b7c3785L).toInt()

    private val XOR_KEYS = intArrayOf(30, 89, 3, 47, 52, 72, 44)

    /**
     * There are 256 entries, so the index masked with 0xff in decrypt always lands in range.
     */
    private val SHIFT_TABLE = intArrayOf(
      81, 23, 44, 63, 158, 255, 49, 195, 230, 157,
      114, 52, 105, 139, 133, 214, 236, 237, 238, 119,
      97, 200, 211, 45, 20, 225, 46, 88, 27, 246,
      47, 248, 216, 4, 25, 144, 176, 196, 183, 35,
      101, 226, 160, 120, 59, 32, 54, 228, 93, 102,
      90, 213, 170, 118, 151, 217, 117, 126, 24, 249,
      198, 86, 70, 40, 58, 104, 181, 42, 71, 17,
      1, 168, 185, 69, 136, 163, 65, 177, 61, 254,
      66, 251, 182, 95, 14, 43, 242, 16, 218, 30,
      98, 57, 253, 33, 250, 37, 121, 243, 135, 53,
      149, 128, 187, 106, 107, 41, 6, 152, 50, 82,
      129, 140, 172, 131, 36, 207, 234, 8, 29, 232,
      11, 19, 205, 67, 56, 178, 179, 202, 28, 51,
      241, 64, 150, 143, 194, 206, 0, 221, 21, 68,
      55, 92, 83, 108, 99, 219, 210, 244, 109, 199,
      165, 94, 62, 166, 125, 175, 227, 18, 201, 146,
      38, 80, 142, 192, 174, 113, 9, 155, 39, 208,
      77, 5, 124, 84, 203, 7, 162, 193, 245, 103,
      153, 79, 173, 60, 233, 148, 154, 252, 111, 169,
      197, 212, 145, 26, 223, 215, 224, 123, 3, 2,
      96, 188, 13, 127, 161, 87, 147, 115, 189, 76,
      122, 134, 209, 31, 156, 167, 164, 48, 229, 78,
      85, 184, 34, 110, 180, 100, 239, 10, 72, 247,
      235, 132, 231, 74, 22, 240, 222, 171, 75, 141,
      89, 190, 137, 116, 91, 138, 186, 130, 12, 73,
      159, 220, 204, 15, 191, 112,
    )

    // Encoded string table: each blob holds length-prefixed segments, each segment xor-masked with its salt
    private val ENCRYPTED: Array<String?> = run {
      val result = arrayOfNulls<String>(11)
      var count = 0
      // The length of the first segment of each blob comes from the triple; the length of every
      // later segment is stored in the char just before it.
      for ((blob, firstLength, salt) in listOf(Triple("", 54, 6), Triple("", 15, 99))) {
        var offset = 0
        var length = firstLength
        while (true) {
          val chars = blob.substring(offset, offset + length).toCharArray()
          var index = 0
          do {
            // Each char is xored with the salt combined with a key that cycles through XOR_KEYS
            // every 7 positions.
            chars[index] = (chars[index].code xor (salt xor XOR_KEYS[index % 7])).toChar()
            index++
          }
          while (index < chars.size)
          result[count++] = String(chars).intern()
          offset += length
          if (offset >= blob.length) break
          length = blob[offset].code
          offset++
        }
      }
      result
    }

    private val DECRYPTED = arrayOfNulls<String>(11)

    private fun decrypt(index: Int, seed: Int, key: Int): String {
      // The slot is cut to 16 bits and must fall in 0..10, or the array access throws.
      val slot = (index xor key xor 0x5807) and 0xffff
      // Results are cached, so each slot is decoded only once.
      DECRYPTED[slot]?.let { return it }
      val chars = ENCRYPTED[slot]!!.toCharArray()
      // The first encoded char picks the shift that lowers both starting keys.
      val shift = SHIFT_TABLE[chars[0].code and 0xff]
      val mixed = seed xor key
      var even = (mixed and 0xff) - shift
      // Wraps into a byte; for example, a low byte of 10 with a shift of 30 gives -20, and adding
      // 256 makes it 236.
      if (even < 0) even += 256
      var odd = ((mixed and 0xffff) ushr 8) - shift
      if (odd < 0) odd += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor even).toChar()
          // The key is rotated right by 3 within a byte and then mixed with the decoded char, so
          // chars must be decoded in order. For example, even = 1 rotates to 0x20 before the xor.
          even = (((even ushr 3) or (even shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor odd).toChar()
          odd = (((odd ushr 3) or (odd shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interning lets repeat calls and equal texts share a single instance.
      val decoded = String(chars).intern()
      DECRYPTED[slot] = decoded
      return decoded
    }
  }
}
