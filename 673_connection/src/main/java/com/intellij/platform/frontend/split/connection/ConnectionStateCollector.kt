/*
 * Keeps at most one live link session in step with a stream of connection events. A closed event
 * cancels the current session's job, waits for it to end, then clears the shared reference. An
 * opened event records the address. It then either pushes the address into a running session's
 * info flow, or asks the connection flow manager to connect. On success it launches a session
 * coroutine in the given scope; on any other result it terminates link handling. Flow collection
 * delivers events one after another, so the two references are read and written without locking.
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
 * urlRef holds the current session, or null, and uriRef holds the last address seen in an opened
 * event. Both are Ref holders, so code outside this collector can share them.
 */
internal class ConnectionStateCollector<T>(
  private val urlRef: Ref.ObjectRef<LinkSession?>,
  private val uriRef: Ref.ObjectRef<URI?>,
  private val controller: LinkController,
  private val scope: CoroutineScope
) : FlowCollector<ConnectionEvent> {

  override suspend fun emit(value: ConnectionEvent) {
    when (value) {
      is ConnectionClosed -> {
        LOG.info(decode(24474315, -24475087, STRING_KEY))
        val linkSession = urlRef.element
        if (linkSession != null) {
          // cancelAndJoin suspends until the session job has finished, so the reference is cleared
          // only once the session has actually stopped.
          linkSession.job.cancelAndJoin()
        }
        urlRef.element = null
      }
      is ConnectionOpened -> {
        val uri = value.uri
        // linkExpired is reset only when the address changes; repeating the same URI leaves the
        // flag as it is.
        if (uriRef.element != uri) {
          ConnectionFlowService.getInstance().linkExpired = false
          uriRef.element = uri
        }

        // a still running session only gets the new address
        val linkSession = urlRef.element
        // A session whose job has already completed counts as absent, so the code falls through to
        // a fresh connect attempt.
        if (linkSession != null && linkSession.job.isActive) {
          val flow = linkSession.infoFlow
          LOG.info(decode(24474314, 24453856, STRING_KEY) + flow.value.url +
                   decode(24474313, 24452533, STRING_KEY) + uri + "")
          // Replacing the state flow value hands the new address to runSession without restarting
          // it, and the early return skips the connect below.
          flow.value = ThinClientConnectionInfoProvider(uri)
          return
        }

        val arguments = ConnectionFlowArguments(controller.linkId, uri)
        // Four outcomes are handled; all three failure outcomes end link handling, and only an
        // established connection starts a session.
        when (val result = (ConnectionFlowManager.getInstance() as ConnectionFlowManagerImpl).connect(arguments)) {
          is ConnectionCancelled -> {
            LOG.info(decode(24474319, -24463631, STRING_KEY) + ClientConnectionStateService.getInstance().state.get())
            controller.linkHandling.terminate()
          }
          is ConnectionFailed -> {
            LOG.error(decode(24474318, 24456375, STRING_KEY) + uri)
            controller.linkHandling.terminate()
          }
          is BuildMismatch -> {
            LOG.error(decode(24474317, -24447276, STRING_KEY) + result.frontendBuild +
                      decode(24474316, 24460799, STRING_KEY) + result.backendBuild)
            controller.linkHandling.terminate()
          }
          is ConnectionEstablished -> {
            LOG.info(decode(24474307, -24464220, STRING_KEY))
            // The same flow is stored in the LinkSession and passed to runSession, which is how
            // later opened events reach the running session.
            val flow = MutableStateFlow(ThinClientConnectionInfoProvider(uri))
            urlRef.element = LinkSession(flow, scope.launch(CoroutineName(decode(24474306, -24448145, STRING_KEY))) {
              controller.runSession(flow, result)
            })
          }
        }
      }
    }
  }

  private companion object {
    private const val STRING_KEY = 24470719

    private val XOR_KEYS = intArrayOf(48, 106, 68, 83, 45, 105, 83)

    private val SUBSTITUTION = intArrayOf(
      154, 102, 86, 165, 127, 137, 206, 70, 121, 254,
      131, 245, 156, 56, 218, 128, 92, 104, 169, 112,
      24, 42, 246, 184, 130, 96, 114, 45, 117, 22,
      4, 141, 163, 234, 188, 230, 94, 30, 190, 98,
      83, 158, 251, 85, 247, 21, 107, 155, 115, 55,
      8, 193, 78, 179, 249, 26, 108, 161, 77, 205,
      241, 211, 194, 164, 226, 222, 255, 239, 145, 149,
      2, 54, 150, 72, 202, 1, 59, 74, 76, 238,
      172, 209, 90, 109, 143, 13, 16, 151, 0, 168,
      220, 113, 162, 189, 237, 64, 208, 10, 123, 227,
      186, 167, 132, 52, 73, 215, 44, 142, 252, 183,
      89, 125, 148, 204, 144, 219, 195, 217, 23, 50,
      214, 6, 68, 39, 136, 18, 221, 250, 225, 29,
      122, 67, 51, 126, 199, 160, 36, 152, 40, 34,
      223, 175, 103, 180, 66, 198, 192, 236, 110, 19,
      248, 31, 140, 28, 232, 105, 38, 166, 201, 185,
      87, 95, 224, 235, 111, 157, 187, 153, 7, 82,
      71, 243, 11, 196, 97, 53, 79, 203, 61, 101,
      14, 46, 118, 138, 93, 84, 88, 139, 210, 182,
      207, 81, 33, 177, 181, 231, 124, 240, 100, 47,
      119, 75, 197, 176, 212, 37, 57, 3, 15, 35,
      244, 41, 32, 159, 20, 233, 5, 178, 63, 91,
      65, 9, 48, 43, 170, 80, 213, 58, 62, 134,
      228, 69, 135, 174, 229, 27, 171, 12, 216, 116,
      200, 147, 253, 106, 25, 242, 146, 17, 60, 173,
      191, 120, 133, 129, 49, 99
    )

    /**
     * The table is filled at class initialisation: the first unpack returns the next free slot,
     * and the second continues from there.
     */
    private val encoded: Array<String?> = arrayOfNulls<String>(11).also { table ->
      val next = unpack("", 54, 89, table, 0)
      unpack("", 15, 48, table, next)
    }

    private val decoded = arrayOfNulls<String>(11)

    // Splits a length-prefixed block into its XOR-masked parts
    private fun unpack(data: String, firstLength: Int, seed: Int, into: Array<String?>, start: Int): Int {
      // Each part is XORed with the seed combined with a key from XOR_KEYS that cycles every seven
      // characters. After the first part, the character following each part gives the next part's
      // length. The return value is one past the last slot written.
      var count = start
      var length = firstLength
      var pos = 0
      while (true) {
        val chars = data.substring(pos, pos + length).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (seed xor XOR_KEYS[i % 7])).toChar()
        }
        into[count++] = String(chars).intern()
        pos += length
        if (pos >= data.length) return count
        length = data[pos].code
        pos++
      }
    }

    // Decodes an obfuscated string constant once and caches it
    private fun decode(id: Int, seed: Int, key: Int): String {
      // Masking to 16 bits keeps the index non-negative; the id and key together select the slot.
      val index = (id xor key xor 0x1674) and 0xffff
      decoded[index]?.let { return it }
      val chars = encoded[index]!!.toCharArray()
      val shift = SUBSTITUTION[chars[0].code and 0xff]
      val mixed = seed xor key
      // Subtracting the shift can go negative and is wrapped into 0 to 255. For example, a low
      // byte of 10 and a shift of 30 give -20, which becomes 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key is rotated right by three within eight bits, then mixed with the character
          // just decoded, so each even position depends on the ones before it.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          // Odd positions use their own key chain in the same way, starting from the second byte
          // of the mixed value.
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // Once cached, later calls with the same id return early at the null check above.
      decoded[index] = result
      return result
    }
  }
}
