/*
 * Handles link events from a flow. A new-connection event either sends the new URL to a connection
 * process that is still running, or runs a handshake and then ends the loop or launches a tracking
 * coroutine, depending on the result. A disconnect event cancels and clears the stored process.
 * State is shared with the caller through two mutable references, holding the last connection
 * process and the last link, so each emission sees what earlier ones stored. Log texts come from a
 * small string table that a companion helper decodes on first use and caches.
 */
package com.jetbrains.thinclient.link

import com.intellij.platform.split.connection.K.E
import com.jetbrains.thinclient.connection.ConnectionHandshaker
import com.jetbrains.thinclient.connection.ConnectionInfo
import com.jetbrains.thinclient.connection.reconnect.ReconnectState
import com.jetbrains.thinclient.connection2.ClientConnector
import com.jetbrains.thinclient.connection2.ConnectionFailure
import com.jetbrains.thinclient.connection.result.ConnectionSuccess
import com.jetbrains.thinclient.connection2.VersionMismatch

import java.net.URI

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Flow collection calls emit one value at a time, so the read and later write of lastConnection
 * within one emission is not interleaved with another emission.
 */
internal class ConnectionTrackerCollector(
    private val lastConnection: Ref.ObjectRef<LinkConnectionLoop.ConnectionProcess?>,
    private val lastLink: Ref.ObjectRef<URI?>,
    private val loop: LinkConnectionLoop,
    private val scope: CoroutineScope,
) : FlowCollector<LinkEvent> {
  /**
   * Only the low 32 bits survive toInt, and that value is the salt passed to every decodeString
   * call in this method.
   */
  override suspend fun emit(value: LinkEvent) {
    val stringKey = 78417233695578L
    when (value) {
      is LinkConnectionLoop.NewConnection -> {
        val link = value.url
        // E.C.Q().K(false) runs and lastLink is updated only when the URL differs from the stored
        // one, so a repeated event for the same URL skips both.
        if (lastLink.element != link) {
          E.C.Q().K(false)
          lastLink.element = link
        }
        val currentLastConnection = lastConnection.element


        // A running process is redirected by pushing the new URL into its state flow, and the
        // method returns without a second handshake. An absent or finished process falls through
        // to a fresh connect.
        if (currentLastConnection != null && currentLastConnection.job.isActive) {
          val urlFlow = currentLastConnection.urlFlow
          LinkConnectionLoop.logger.info(
            decodeString(-279179100 - 16343, 279179100 + 13892, stringKey.toInt()) + urlFlow.value.uri +
              decodeString(-279179100 - 16342, -279179100 - 23053, stringKey.toInt()) + link
          )
          urlFlow.value = ConnectionInfo(link)
          return
        }
        val cf = ConnectionFlowArguments(loop.userName, link)
        // ConnectionSuccess, ConnectionFailure and VersionMismatch each log and call terminate.
        // ClientConnector does not call terminate; it starts tracking instead.
        when (val handshake = ConnectionHandshaker.instance.connect(cf)) {
          is ConnectionSuccess -> {
            LinkConnectionLoop.logger.info(
              decodeString(-279179100 - 16341, -279179100 - 22965, stringKey.toInt()) +
                ReconnectState.instance.currentConnection().Q()
            )
            loop.terminate()
          }

          is ConnectionFailure -> {
            LinkConnectionLoop.logger.error(decodeString(-279179100 - 16348, 279179100 + 13313, stringKey.toInt()) + link)
            loop.terminate()
          }

          is VersionMismatch -> {
            LinkConnectionLoop.logger.error(
              decodeString(-279179100 - 16347, 279179100 + (-31207).toChar().code, stringKey.toInt()) + handshake.clientBuild +
                decodeString(-279179100 - 16346, -279179100 - 24210, stringKey.toInt()) + handshake.serverBuild
            )
            loop.terminate()
          }

          is ClientConnector -> {
            LinkConnectionLoop.logger.info(decodeString(-279179100 - 16345, 279179100 + 11470, stringKey.toInt()))
            // This one state flow is stored in the ConnectionProcess and also read by the tracking
            // coroutine, which is what lets a later NewConnection redirect it through the branch
            // above.
            val urlFlow = MutableStateFlow(ConnectionInfo(link))
            lastConnection.element = LinkConnectionLoop.ConnectionProcess(
              urlFlow,
              scope.launch(CoroutineName(decodeString(-279179100 - 16352, -279179100 - 21151, stringKey.toInt()))) {
                trackConnection(loop, urlFlow, handshake)
              },
            )
          }
        }
      }

      is LinkConnectionLoop.Disconnect -> {
        LinkConnectionLoop.logger.info(decodeString(-279179100 - 16344, -279179100 - 13095, stringKey.toInt()))
        // cancelAndJoin suspends until the tracking coroutine has finished, so the reference is
        // cleared only after it stops. With nothing stored, the ?. chain skips the call.
        lastConnection.element?.job?.cancelAndJoin()
        lastConnection.element = null
      }
    }
  }

  private companion object {
    /**
     * Seven per-position masks, picked by index % 7 and xored with the block key while unmasking
     * chunks in init.
     */
    private val BLOCK_MASKS = intArrayOf(75, 25, 16, 119, 105, 22, 62)

    /**
     * Table of 256 entries indexed by the low byte of an entry's first char. The value found is
     * subtracted from both starting key bytes in decodeString.
     */
    private val SUBSTITUTION = intArrayOf(
      174, 201, 150, 195, 147, 128, 6, 189, 116, 239,
      245, 122, 76, 246, 121, 187, 223, 39, 152, 46,
      33, 0, 203, 15, 232, 145, 61, 47, 21, 206,
      16, 211, 56, 54, 7, 87, 219, 233, 132, 143,
      8, 249, 153, 40, 92, 184, 77, 242, 228, 120,
      19, 161, 106, 157, 243, 28, 123, 38, 4, 198,
      199, 50, 109, 27, 41, 51, 69, 34, 30, 154,
      119, 251, 105, 227, 139, 134, 26, 231, 170, 229,
      112, 18, 89, 108, 72, 164, 155, 32, 17, 149,
      215, 214, 48, 247, 234, 103, 97, 176, 94, 169,
      156, 83, 14, 25, 236, 84, 190, 144, 221, 10,
      197, 167, 212, 186, 255, 78, 158, 66, 3, 31,
      146, 81, 237, 98, 102, 64, 88, 208, 104, 20,
      175, 52, 225, 241, 160, 194, 29, 42, 204, 59,
      209, 207, 2, 82, 36, 216, 127, 118, 111, 235,
      230, 12, 70, 253, 213, 178, 168, 124, 250, 188,
      130, 5, 79, 222, 177, 138, 129, 93, 35, 60,
      252, 238, 13, 240, 141, 23, 172, 148, 220, 248,
      140, 63, 173, 107, 65, 96, 133, 91, 142, 49,
      125, 131, 181, 37, 165, 53, 191, 80, 137, 114,
      73, 117, 99, 166, 57, 75, 180, 226, 210, 162,
      100, 205, 85, 192, 90, 24, 43, 224, 218, 159,
      95, 101, 115, 217, 58, 55, 151, 74, 183, 182,
      86, 67, 45, 11, 126, 110, 22, 193, 244, 62,
      202, 71, 1, 136, 254, 68, 185, 113, 163, 179,
      44, 135, 200, 196, 171, 9,
    )

    /**
     * Holds the chunks unmasked in init, one per index; decodedStrings below caches decodeString's
     * result at the same index.
     */
    private val encryptedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(10)
      var count = 0
      var data = ""
      var dataLength = "".length
      var chunkLength = '6'.code
      var position = -1
      var key = 123
      var lastBlock = false
      // Two blocks of length-prefixed chunks, each chunk masked with the block key
      while (true) {
        // Each pass steps over the length char, copies the next chunkLength chars, and reads the
        // char after them as the next chunk's length. Once past the end, the second block's
        // settings are loaded a single time and the loop stops after that block.
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        for (index in chars.indices) {
          chars[index] = (chars[index].code xor (key xor BLOCK_MASKS[index % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        if (lastBlock) {
          break
        }
        data = ""
        dataLength = "".length
        chunkLength = '\u000f'.code
        position = -1
        key = 21
        lastBlock = true
      }
      encryptedStrings = strings
      decodedStrings = arrayOfNulls(10)
    }

    // Decodes and caches the string table entry selected by the given keys
    private fun decodeString(id: Int, seed: Int, salt: Int): String {
      // The index mixes id, salt and a constant, kept to 16 bits, and must fall inside the
      // 10-entry tables.
      val index = (id xor salt xor 0x396) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val start = SUBSTITUTION[chars[0].code and 0xff]
        val mixed = seed xor salt
        // Subtraction can go negative and is wrapped into 0..255. For example, a low byte of 10
        // with start 30 gives -20, then 236.
        var evenKey = (mixed and 0xff) - start
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - start
        if (oddKey < 0) {
          oddKey += 256
        }
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // The key byte is rotated right by 3 and xored with the char just decoded, so each
            // char depends on every earlier char of the same parity. The odd branch does the same
            // with its own key.
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[position].code) and 0xff
          } else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Interning and caching mean later calls with the same index return the stored instance
        // without decoding again.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
