/*
 * Turns each incoming connection request into a connect, redirect or disconnect action, keeping
 * the current connection process and the last link in Ref holders that the creator also holds. A
 * new link while a tracker job is still active is pushed into that job's endpoint state flow
 * instead of opening a second connection. Otherwise ConnectionLauncher is asked to connect:
 * failures are logged and end the owner loop, and a started connection gets a tracker coroutine
 * launched in the given scope. A disconnect request cancels that coroutine, waits for it to
 * finish, and clears the holder.
 */
package com.jetbrains.thinclient.link

import com.jetbrains.rd.platform.codeWithMe.session.state.SessionStateService
import com.jetbrains.thinclient.connect.ConnectionLauncher
import com.jetbrains.thinclient.connect.ConnectionEndpoint
import com.jetbrains.thinclient.connect.result.ConnectionFailed
import com.jetbrains.thinclient.connect.result.ConnectionStarted
import com.jetbrains.thinclient.connect.result.ReconnectNeeded
import com.jetbrains.thinclient.connect.result.VersionMismatch
import com.jetbrains.thinclient.connect.session.ConnectionManager
import java.net.URI
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The Ref holders are shared mutable state, so whatever wrote them before this collector runs
 * decides whether the first request redirects or connects.
 */
internal class ConnectionTrackerCollector(
  private val lastConnection: Ref.ObjectRef<LinkConnectionLoop.ConnectionProcess?>,
  private val lastLink: Ref.ObjectRef<URI?>,
  private val owner: LinkConnectionLoop,
  private val scope: CoroutineScope
) : FlowCollector<ConnectionRequest> {
  
  override suspend fun emit(value: ConnectionRequest) {
    when (value) {
      is LinkConnectionLoop.NewConnection -> {
        val url = value.url
        // Only a change of link marks the session inactive; repeating the same URL keeps the
        // current session state.
        if (lastLink.element != url) {
          SessionStateService.getInstance().setActive(false)
          lastLink.element = url
        }

        val current = lastConnection.element
        // A process whose job has already finished is treated like no process, so a fresh connect
        // is made and the stale entry is overwritten on success.
        if (current != null && current.job.isActive) {
          val endpoint = current.urlFlow
          LinkConnectionLoop.logger.info(decryptString(1006288291, -1006284628, STRING_KEY.toInt()) + endpoint.value.url + decryptString(1006288288, 1006273444, STRING_KEY.toInt()) + url)
          // Replacing the state flow value hands the new URL to the running tracker rather than
          // restarting it.
          endpoint.value = ConnectionEndpoint(url)
        } else {
          // Every failure result ends with owner.terminate(), so the loop only keeps running after
          // ConnectionStarted or a redirect.
          when (val result = ConnectionLauncher.connect(ConnectionFlowArguments(owner.userName, url))) {
            is VersionMismatch -> {
              LinkConnectionLoop.logger.error(decryptString(1006288295, -1006291077, STRING_KEY.toInt()) + result.clientBuild + decryptString(1006288292, -1006288049, STRING_KEY.toInt()) + result.hostBuild)
              owner.terminate()
            }

            is ReconnectNeeded -> {
              LinkConnectionLoop.logger.info(decryptString(1006288289, 1006291919, STRING_KEY.toInt()) + ConnectionManager.getInstance().session.awaitReason())
              owner.terminate()
            }

            is ConnectionFailed -> {
              LinkConnectionLoop.logger.error(decryptString(1006288294, 1006299432, STRING_KEY.toInt()) + url)
              owner.terminate()
            }

            is ConnectionStarted -> {
              LinkConnectionLoop.logger.info(decryptString(1006288293, -1006294181, STRING_KEY.toInt()))
              // The flow is created before the job so the same instance can be stored in
              // ConnectionProcess and passed to the tracker block, letting later redirects reach
              // it.
              val flow = MutableStateFlow(ConnectionEndpoint(url))
              lastConnection.element = LinkConnectionLoop.ConnectionProcess(flow, scope.launch(CoroutineName(decryptString(1006288298, 1006298217, STRING_KEY.toInt()))) {
                ConnectionTrackerJobBlock(owner, flow, result)
              })
            }
          }
        }
      }
      
      is LinkConnectionLoop.Disconnect -> {
        LinkConnectionLoop.logger.info(decryptString(1006288290, 1006300728, STRING_KEY.toInt()))
        lastConnection.element?.let {
          // Because emit suspends here until the job has completed, a following NewConnection
          // always sees a null holder and connects anew.
          it.job.cancelAndJoin()
          lastConnection.element = null
        } ?: run {
          lastConnection.element = null
        }
      }
    }
  }

  companion object {
    // Seed shared by every encrypted string of this class
    private const val STRING_KEY = 106338089005901L

    @JvmStatic
    private val XOR_TABLE: IntArray = intArrayOf(
      102, 13, 78, 21, 76, 92, 54
    )

    @JvmStatic
    private val KEY_TABLE: IntArray = intArrayOf(
      243, 79, 143, 155, 238, 21, 37, 138, 5, 45, 171, 231, 200, 250, 42, 34, 125, 233, 19, 190, 177, 150, 83, 154, 66, 106, 129, 220, 2,
      69, 130, 41, 247, 8, 235, 128, 189, 219, 156, 122, 92, 133, 253, 117, 105, 223, 44, 210, 75, 139, 131, 89, 181, 188, 161, 11, 249, 77,
      174, 222, 145, 31, 60, 58, 16, 50, 12, 43, 192, 234, 121, 179, 80, 157, 3, 51, 124, 103, 85, 170, 46, 215, 114, 214, 240, 118, 109,
      175, 229, 246, 151, 82, 1, 55, 100, 153, 90, 248, 29, 127, 239, 242, 230, 18, 98, 87, 97, 187, 59, 221, 227, 147, 47, 39, 172, 54, 81,
      252, 13, 68, 213, 7, 35, 111, 40, 67, 148, 207, 236, 123, 49, 110, 53, 237, 169, 32, 141, 186, 38, 163, 6, 201, 20, 95, 17, 165, 48,
      232, 254, 62, 25, 206, 73, 198, 22, 84, 199, 78, 99, 205, 211, 184, 104, 70, 228, 185, 15, 204, 203, 10, 113, 142, 132, 140, 57, 152,
      167, 217, 212, 137, 178, 197, 71, 74, 101, 193, 225, 183, 202, 180, 116, 91, 136, 216, 146, 191, 149, 164, 224, 134, 26, 119, 135,
      208, 102, 28, 96, 159, 115, 4, 33, 14, 0, 182, 162, 52, 112, 56, 251, 168, 173, 245, 61, 244, 158, 120, 226, 241, 64, 94, 63, 166,
      24, 93, 176, 160, 255, 126, 218, 65, 9, 107, 27, 86, 30, 76, 72, 196, 144, 209, 108, 88, 194, 23, 36, 195
    )

    // Encrypted strings, unpacked from the two blocks below
    @JvmStatic
    private val encryptedStrings: Array<String?>

    // Decrypted strings, filled lazily by decryptString
    @JvmStatic
    private val stringCache: Array<String?>

    init {
      val output = arrayOfNulls<String>(10)
      var pos = 0
      var source = ""
      var limit = source.length
      var marker = 54
      var keyCode = 65
      var secondBlock = false
      var index = -1

      // Each block is a sequence of chunks, each chunk preceded by its length; the first length is given
      while (true) {
        index++
        val chars = source.substring(index, index + marker).toCharArray()
        var i = 0
        do {
          // Each character is XORed with keyCode mixed with an XOR_TABLE entry that cycles with
          // the position in the chunk.
          chars[i] = (chars[i].code xor (keyCode xor XOR_TABLE[i % XOR_TABLE.size])).toChar()
          i++
        } while (i < chars.size)
        output[pos++] = String(chars).intern()
        // After a chunk, the character at the next index gives the length of the following chunk;
        // running past the limit ends the block.
        index += marker
        if (index < limit) {
          marker = source[index].code
          continue
        }
        if (secondBlock) break
        secondBlock = true
        source = ""
        limit = source.length
        marker = 15
        keyCode = 127
        index = -1
      }
      encryptedStrings = output
      stringCache = arrayOfNulls(10)
    }

    @JvmStatic
    private fun decryptString(x: Int, y: Int, key: Int): String {
      // Only the low 16 bits of x xor key xor 0xFFFFCEEF select the slot, and the same slot serves
      // both the encrypted and the cached array. The key argument is the low 32 bits of
      // STRING_KEY.
      val cacheIndex = (x xor key xor 0xFFFFCEEF.toInt()) and 0xFFFF
      var cached = stringCache[cacheIndex]
      if (cached == null) {
        val chars = encryptedStrings[cacheIndex]!!.toCharArray()
        // The first character's low byte picks a shift from KEY_TABLE, which is subtracted from
        // the two key bytes taken from y xor key.
        val shift = KEY_TABLE[chars[0].code and 0xFF]
        val mixed = y xor key
        var k1State = (mixed and 0xFF) - shift
        // Wraps a negative difference into 0..255, e.g. 10 minus a shift of 20 gives -10, stored
        // as 246.
        if (k1State < 0) k1State += 256
        var k2State = ((mixed and 0xFFFF) ushr 8) - shift
        if (k2State < 0) k2State += 256

        // Even and odd positions use separate 8-bit states. After each character its state is
        // rotated right by 3 within 8 bits and XORed with the decoded character, e.g. 1 rotates to
        // 32.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor k1State).toChar()
            k1State = (((k1State ushr 3) or (k1State shl 5)) xor chars[i].code) and 0xFF
          } else {
            chars[i] = (chars[i].code xor k2State).toChar()
            k2State = (((k2State ushr 3) or (k2State shl 5)) xor chars[i].code) and 0xFF
          }
        }
        // The decoded string is cached, so each slot is decoded at most once. This
        // check-then-store is not synchronized, so concurrent callers can both decode the same
        // slot.
        cached = String(chars).intern()
        stringCache[cacheIndex] = cached
      }

      return cached
    }
  }
}
