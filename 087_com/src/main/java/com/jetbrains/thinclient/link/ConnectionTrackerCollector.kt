/*
 * Consumes a stream of connection requests and keeps at most one live connection job. A disconnect
 * request cancels the current job and waits for it to finish. A new-connection request either
 * hands the new URL to a still-active job through its endpoint state flow, or runs the connection
 * handshake. Success, retry and version mismatch end the loop; any other result launches a new job
 * in the given scope. The two Ref holders are shared state read and replaced on each emit, so
 * requests are meant to be handled one at a time, in order.
 */
package com.jetbrains.thinclient.link

import com.intellij.platform.split.connection.m.w
import com.jetbrains.thinclient.connection.ConnectionEndpoint
import com.jetbrains.thinclient.connection.ConnectionFlowHandler
import com.jetbrains.thinclient.connection.state.StateHolder
import com.jetbrains.thinclient.connection2.ConnectionManager
import com.jetbrains.thinclient.connection2.ConnectionRetry
import com.jetbrains.thinclient.connection2.ConnectionSuccess
import com.jetbrains.thinclient.connection2.VersionMismatch
import java.net.URI
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Holds no state of its own. lastConnection and lastLink belong to the caller and outlive each
 * emit, which is how one request sees the job and URL left by the previous one.
 */
internal class ConnectionTrackerCollector(
  private val lastConnection: Ref.ObjectRef<LinkConnectionLoop.ConnectionProcess?>,
  private val lastLink: Ref.ObjectRef<URI?>,
  private val outer: LinkConnectionLoop,
  private val scope: CoroutineScope,
) : FlowCollector<ConnectionRequest> {
  override suspend fun emit(request: ConnectionRequest) {
    // Only the low 32 bits of the literal are kept, and the same key is passed to every
    // decryptString call in this method.
    val key = 136193792427903L.toInt()
    when (request) {
      is LinkConnectionLoop.Disconnect -> {
        LinkConnectionLoop.logger.info(decryptString(-379447650 - 18403, 379447650 + 8437, key))
        val last = lastConnection.element
        // cancelAndJoin suspends until the job has finished, so a later request never overlaps the
        // old connection. When no connection exists, nothing is cancelled.
        last?.job?.cancelAndJoin()
        lastConnection.element = null
      }

      is LinkConnectionLoop.NewConnection -> {
        val url = request.url

        // Runs when the URL differs from the previous request's, including the first request, when
        // lastLink is still null. Repeating the same URL skips the call.
        if (lastLink.element != url) {
          w.c.m().m(false)
          lastLink.element = url
        }

        val last = lastConnection.element
        // currently connected or in reconnect loop
        if (last != null && last.job.isActive) {
          val existingFlow = last.urlFlow
          LinkConnectionLoop.logger.info(decryptString(-379447650 - 18404, -379447650 - 27232, key) + existingFlow.value.uri + decryptString(-379447650 - 18405, 379447650 + 14557, key) + url + "")
          // Assigning a new endpoint to the running job's state flow passes the URL to that job
          // instead of starting a second one. The handshake below is then skipped.
          existingFlow.value = ConnectionEndpoint(url)
          return
        }

        val connectionFlowObj = ConnectionFlowArguments(outer.userName, url)

        // The type of the result picks the branch below. Success, retry and version mismatch call
        // terminate and return. ConnectionManager is only logged and falls through to start a job.
        val result = ConnectionFlowHandler.connect(connectionFlowObj)

        when (result) {
          is ConnectionSuccess -> {
            val registry = StateHolder.getInstance().getConnection()
            val areSvcConnected = registry.m()
            LinkConnectionLoop.logger.info(decryptString(-379447650 - 18406, 379447650 + 13857, key) + areSvcConnected)
            outer.terminate()
            return
          }

          is ConnectionRetry -> {
            LinkConnectionLoop.logger.error(decryptString(-379447650 - 18399, 379447650 + 18217, key) + url)
            outer.terminate()
            return
          }

          is ConnectionManager -> LinkConnectionLoop.logger.info(decryptString(-379447650 - 18402, -379447650 - 12476, key));
          is VersionMismatch -> {
            LinkConnectionLoop.logger.error(decryptString(-379447650 - 18400, 379447650 + 18103, key) + result.serverBuild + decryptString(-379447650 - 18401, -379447650 - 34643, key) + result.clientBuild)
            outer.terminate()
            return
          }
        }

        val flow = MutableStateFlow(ConnectionEndpoint(url))
        // The handshake result itself becomes the connector handed to runConnection.
        val connector = result
        val job = scope.launch(CoroutineName(decryptString(-379447650 - 18411, -379447650 - 15943, key))) {
          outer.runConnection(flow, connector)
        }

        // Stored after launch, so the next request sees the running job and can redirect or cancel
        // it.
        lastConnection.element = LinkConnectionLoop.ConnectionProcess(flow, job)
      }
    }
  }

  /**
   * Built once, on first use: the masked table is unpacked eagerly, and each decoded string is
   * cached in its own slot.
   */
  private companion object {
    // per-character masks applied to every chunk of the encoded string table
    private val CHUNK_MASKS = intArrayOf(114, 6, 82, 46, 67, 44, 76)

    // key offsets chosen by the first character of an encoded string
    private val SHIFTS = intArrayOf(
      213, 62, 148, 240, 38, 100, 181, 160, 43, 197,
      252, 238, 189, 1, 130, 242, 221, 155, 162, 118,
      217, 91, 124, 53, 74, 235, 81, 47, 103, 246,
      73, 223, 185, 135, 151, 177, 218, 191, 147, 180,
      68, 51, 175, 34, 174, 188, 140, 10, 253, 139,
      251, 71, 25, 208, 50, 150, 122, 233, 42, 190,
      39, 168, 112, 167, 230, 131, 231, 249, 119, 11,
      125, 158, 127, 17, 4, 179, 87, 116, 199, 41,
      226, 214, 0, 228, 109, 8, 82, 106, 59, 49,
      101, 19, 18, 64, 157, 75, 78, 215, 219, 165,
      245, 200, 27, 23, 163, 30, 79, 159, 161, 152,
      184, 121, 55, 45, 205, 86, 35, 164, 220, 244,
      66, 136, 107, 123, 254, 96, 93, 225, 88, 222,
      137, 211, 194, 193, 104, 40, 99, 172, 204, 95,
      5, 201, 9, 67, 69, 128, 171, 146, 183, 203,
      237, 80, 36, 60, 31, 7, 144, 149, 187, 250,
      207, 85, 120, 234, 143, 76, 12, 156, 111, 145,
      3, 46, 202, 105, 166, 117, 241, 54, 243, 113,
      48, 26, 132, 84, 14, 58, 239, 176, 192, 44,
      178, 28, 15, 13, 32, 56, 65, 102, 141, 16,
      247, 236, 70, 72, 173, 196, 83, 6, 198, 129,
      255, 153, 170, 229, 110, 126, 92, 98, 108, 90,
      20, 57, 115, 138, 210, 94, 37, 227, 206, 216,
      63, 142, 33, 232, 24, 248, 134, 212, 2, 209,
      169, 22, 61, 195, 29, 114, 89, 97, 133, 52,
      154, 77, 186, 182, 224, 21,
    )

    private val encryptedStrings: Array<String?> = loadEncryptedStrings()
    private val decryptedStrings = arrayOfNulls<String>(10)

    // splits the two length-prefixed data blocks into chunks and unmasks each chunk
    private fun loadEncryptedStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(10)
      var count = 0
      var data = ""
      var dataLength = data.length
      // A chunk's length is a character's code. After each chunk, the character at the new
      // position gives the next chunk's length.
      var chunkLength = '6'.code
      var position = -1
      var key = 72
      var secondPart = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var i = 0
        do {
          // Each char is XORed with key xor CHUNK_MASKS[i % 7], so the mask repeats every seven
          // chars. For example, key 72 with mask 114 XORs the char with 58.
          chars[i] = (chars[i].code xor (key xor CHUNK_MASKS[i % 7])).toChar()
          i++
        } while (i < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        // When a block's position passes its length, the loop moves to the second block with its
        // own starting length and key. It returns after the second block ends.
        if (secondPart) {
          return strings
        }
        secondPart = true
        data = ""
        dataLength = data.length
        chunkLength = 15
        position = -1
        key = 86
      }
    }

    fun decryptString(id: Int, seed: Int, key: Int): String {
      // The low 16 bits of id xor key xor the constant select the slot. Each slot is decoded at
      // most once, and later calls return the cached interned string.
      val slot = (id xor key xor 0xffff89c4.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded char indexes SHIFTS, and that value offsets both
        // starting keys.
        val shift = SHIFTS[chars[0].code and 0xff]
        val mixed = seed xor key
        // The low byte of seed xor key, minus the shift, wrapped into 0..255. For example, 10
        // minus 213 gives -203, which becomes 53.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // Same as evenKey, but taken from the second byte of seed xor key.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Even and odd positions keep separate running keys. Each key rotates right by three
            // bits within a byte and mixes in the decoded char, so every output depends on the
            // earlier chars of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
