/*
 * Reacts to a stream of link events by opening, reusing or tearing down a single connection
 * session. The current session and the last seen URI live in ref cells passed in by the caller, so
 * that state persists across emit calls. A closed event cancels the running session, waits for it
 * to end and then clears it. An opened event either hands the new URI to a live session through
 * its state flow, or runs a connection flow and launches a session coroutine only when that flow
 * succeeds. Log messages come from an indexed string table in the companion, which decodes each
 * entry on first use and caches it.
 */
package com.intellij.platform.frontend.split.connection

import com.intellij.platform.frontend.split.link.ConnectionFlowManager
import com.intellij.platform.split.connection.impl.ConnectionFlowService
import com.jetbrains.thinclient.connection.ThinClientConnectionInfoProvider
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService
import com.jetbrains.thinclient.link.ConnectionFlowArguments
import java.net.URI
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The class parameter T is not used by any member. Flow collection calls emit sequentially, so one
 * event is fully handled before the next starts.
 */
internal class LinkStateCollector<T>(val sessionRef: Ref.ObjectRef<LinkSession?>, val uriRef: Ref.ObjectRef<URI?>, val connection: ConfigHolder, val scope: CoroutineScope) : FlowCollector<LinkEvent> {
  override suspend fun emit(value: LinkEvent) {
    when (value) {
      is LinkClosed -> {
        LOG.info(text(-78773070 - -5796, 78773070 + 33))
        // cancelAndJoin suspends until the session job has completed, so the old session has
        // finished before the reference is cleared.
        sessionRef.element?.job?.cancelAndJoin()
        sessionRef.element = null
      }

      is LinkOpened -> {
        val linkUri = value.uri
        // Only a changed URI resets the expiry flag; repeating the same link leaves the flag as it
        // is.
        if (uriRef.element != linkUri) {
          ConnectionFlowService.getInstance().linkExpired = false
          uriRef.element = linkUri
        }

        // A still running session only gets the new link
        val linkSession = sessionRef.element
        // A session whose job has completed or been cancelled counts as absent, and a new
        // connection attempt replaces it.
        if (linkSession != null && linkSession.job.isActive) {
          val connectionInfo = linkSession.connectionInfo
          LOG.info(text(-78773070 - -5797, 78773070 - 22975) + connectionInfo.value.url
                   + text(-78773070 - -5794, -78773070 - -263) + linkUri + "")
          // The running session received this same flow at launch, so it can see the new provider
          // without being restarted.
          connectionInfo.value = ThinClientConnectionInfoProvider(linkUri)
          return
        }

        val arguments = ConnectionFlowArguments(connection.flowName, linkUri)
        // The cast throws ClassCastException if the registered manager is not the frontend
        // implementation.
        when (val result = (ConnectionFlowManager.getInstance() as FrontendConnectionFlowManager).connect(arguments)) {
          is ConnectionCancelled -> {
            LOG.info(text(-78773070 - -5792, 78773070 - 26537) + ClientConnectionStateService.getInstance().state.get())
            // Every non-success result ends link handling and stores no session, so sessionRef
            // keeps whatever inactive value it had.
            connection.linkHandling.terminate()
          }

          is ConnectionFailed -> {
            LOG.error(text(-78773070 - -5793, -78773070 - -30846) + linkUri)
            connection.linkHandling.terminate()
          }

          is IncompatibleBuild -> {
            LOG.error(text(-78773070 - -5790, -78773070 - -12951) + result.localBuild
                      + text(-78773070 - -5791, -78773070 - -7607) + result.remoteBuild)
            connection.linkHandling.terminate()
          }

          is ConnectionEstablished -> {
            LOG.info(text(-78773070 - -5804, -78773070 - -18122))
            // Each session gets a fresh flow, which is stored next to its job so later LinkOpened
            // events can push URIs into it.
            val connectionInfo = MutableStateFlow(ThinClientConnectionInfoProvider(linkUri))
            // launch returns at once, so emit does not wait for the session; the session runs in
            // the caller's scope.
            sessionRef.element = LinkSession(connectionInfo, scope.launch(CoroutineName(text(-78773070 - -5805, -78773070 - -10837))) {
              connection.runSession(connectionInfo, result)
            })
          }
        }
      }
    }
  }

  private companion object {
    private const val STRING_KEY = 78769413

    private val XOR_CYCLE = intArrayOf(112, 105, 78, 23, 70, 44, 85)

    private val SEED_TABLE = intArrayOf(
      192, 25, 107, 42, 86, 8, 167, 231, 117, 14,
      20, 88, 230, 188, 70, 45, 129, 227, 27, 182,
      29, 134, 10, 146, 37, 232, 119, 75, 207, 224,
      61, 125, 239, 191, 111, 157, 16, 159, 105, 18,
      124, 156, 24, 106, 80, 238, 248, 98, 109, 63,
      229, 166, 214, 30, 213, 50, 235, 160, 67, 177,
      164, 161, 135, 1, 165, 201, 74, 221, 81, 237,
      54, 127, 84, 19, 151, 244, 136, 175, 21, 149,
      41, 198, 219, 0, 233, 15, 171, 113, 48, 110,
      176, 100, 145, 184, 162, 51, 35, 64, 150, 97,
      144, 217, 186, 163, 197, 218, 250, 228, 253, 9,
      141, 140, 242, 195, 36, 132, 92, 255, 236, 152,
      172, 91, 173, 104, 101, 73, 89, 32, 76, 190,
      46, 77, 133, 108, 115, 142, 58, 114, 130, 71,
      205, 22, 179, 143, 185, 225, 120, 116, 102, 49,
      65, 204, 220, 3, 249, 215, 121, 169, 196, 212,
      137, 5, 202, 59, 40, 223, 103, 72, 245, 203,
      155, 47, 252, 170, 66, 246, 62, 68, 241, 31,
      11, 243, 122, 128, 131, 208, 53, 216, 210, 99,
      148, 83, 7, 193, 96, 87, 112, 126, 93, 138,
      147, 26, 118, 199, 211, 154, 251, 44, 181, 17,
      189, 38, 194, 6, 60, 2, 94, 240, 79, 57,
      247, 123, 33, 85, 56, 78, 13, 52, 12, 90,
      222, 178, 174, 209, 158, 180, 55, 153, 95, 183,
      187, 43, 39, 28, 200, 254, 234, 206, 139, 4,
      69, 23, 34, 226, 168, 82
    )

    private val encrypted = arrayOfNulls<String>(11)
    private val decrypted = arrayOfNulls<String>(11)

    init {
      var count = 0
      count = unpack("", '6'.code, 21, count)
      unpack("", 15, 84, count)
    }

    // Splits length-prefixed chunks and removes the first xor layer
    private fun unpack(data: String, firstLength: Int, key: Int, start: Int): Int {
      // Chunks are laid out as: the first has length firstLength; after each chunk, one char gives
      // the next chunk's length. With firstLength 3, the chunk is chars 0 to 2, the length char is
      // at 3, and the next chunk starts at 4.
      var count = start
      var pos = -1
      var length = firstLength
      while (true) {
        pos++
        val chars = data.substring(pos, pos + length).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (key xor XOR_CYCLE[j % 7])).toChar()
        }
        // Results fill encrypted consecutively from start, and the returned count is the next free
        // slot.
        encrypted[count++] = String(chars).intern()
        pos += length
        if (pos >= data.length) {
          return count
        }
        length = data[pos].code
      }
    }

    // Decodes and caches one string of the table
    private fun text(id: Int, seed: Int): String {
      // The index is masked to 16 bits and must fall below 11, or the array access throws.
      val index = (id xor STRING_KEY xor 0xfffff653.toInt()) and 0xffff
      decrypted[index]?.let { return it }
      val chars = encrypted[index]!!.toCharArray()
      // The low byte of the first stored char selects a shift from SEED_TABLE that lowers both
      // starting keys.
      val shift = SEED_TABLE[chars[0].code and 0xff]
      val mixed = seed xor STRING_KEY
      // Subtraction wraps into 0..255; for example, 10 minus a shift of 30 gives -20, which
      // becomes 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate keys. After each char, its key is rotated right by 3
      // bits within a byte and XORed with the decoded char, so each char depends on earlier chars
      // of the same parity. For example, key 1 rotates to 32.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // Because the result is cached, later calls with the same index return the same interned
      // instance without decoding again.
      val result = String(chars).intern()
      decrypted[index] = result
      return result
    }
  }
}
