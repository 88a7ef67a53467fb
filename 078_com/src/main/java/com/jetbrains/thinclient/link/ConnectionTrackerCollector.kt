/*
 * Turns a stream of link requests into connection work: a disconnect cancels and awaits the
 * tracked job, while a new link either redirects a still-active connection through its state flow
 * or asks ConnectionService to connect. A started connection runs ConnectionTrackerBlock in its
 * own coroutine in the given scope, and every other outcome logs and terminates the loop. The last
 * process and last link live in Ref holders, so state carries across emit calls.
 */
package com.jetbrains.thinclient.link

import com.jetbrains.rd.platform.codeWithMe.state.ClientLinkState
import com.jetbrains.thinclient.connection.ConnectionService
import com.jetbrains.thinclient.connection.ConnectionSettings
import com.jetbrains.thinclient.connection.ConnectionStateRegistry
import com.jetbrains.thinclient.connection.result.ConnectionFailure
import com.jetbrains.thinclient.connection.result.ConnectionStarted
import com.jetbrains.thinclient.connection.result.ConnectionSuccess
import com.jetbrains.thinclient.connection.result.VersionMismatch
import java.net.URI
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * lastConnection and lastLink are passed in as Ref holders, so anything else holding the same refs
 * sees the updates this collector makes.
 */
internal class ConnectionTrackerCollector(
  private val lastConnection: Ref.ObjectRef<LinkConnectionLoop.ConnectionProcess?>,
  private val lastLink: Ref.ObjectRef<URI?>,
  private val loop: LinkConnectionLoop,
  private val scope: CoroutineScope,
) : FlowCollector<LinkRequest> {
  override suspend fun emit(request: LinkRequest) {
    val seed = 83657278540233L
    when (request) {
      is LinkConnectionLoop.Disconnect -> {
        LinkConnectionLoop.logger.info(decrypt(94501470 - (-23714).toChar().code, -94501470 - -(-21441).toChar().code, seed.toInt()))
        // cancelAndJoin suspends until the job has finished, so the reference is cleared only
        // after the old connection stops. A null process or job makes this a no-op.
        lastConnection.element?.job?.cancelAndJoin()
        lastConnection.element = null
      }

      is LinkConnectionLoop.NewConnection -> {
        val link = request.url
        // Only a change of link disables ClientLinkState. Repeating the same URL leaves it alone.
        if (lastLink.element != link) {
          ClientLinkState.getInstance().setEnabled(false)
          lastLink.element = link
        }
        val currentProcess = lastConnection.element
          // A null process, or one whose job has completed or been cancelled, falls through to a
          // fresh connect.
          if (currentProcess?.job?.isActive == true) {
            val currentLink = currentProcess.urlFlow.value.url
            LinkConnectionLoop.logger.info("${decrypt(94501470 - (-23715).toChar().code, -94501470 - -(-30988).toChar().code, seed.toInt())}$currentLink${decrypt(94501470 - (-23716).toChar().code, -94501470 - -(-27269).toChar().code, seed.toInt())}$link")
            // The running tracker got this same flow at launch, so setting its value redirects it
            // instead of opening a second connection.
            currentProcess.urlFlow.value = ConnectionSettings(link)
          }
          else {
            val newProcess = ConnectionService.connect(
              ConnectionFlowArguments(loop.userName, link)
            )

            when (newProcess) {
              is ConnectionStarted -> {
                LinkConnectionLoop.logger.info(decrypt(94501470 - (-23721).toChar().code, -94501470 - -(-28855).toChar().code, seed.toInt()))
                // The flow starts at the requested link and is kept in the process record so later
                // requests can redirect it.
                val flow = MutableStateFlow(ConnectionSettings(link))
                lastConnection.element = LinkConnectionLoop.ConnectionProcess(
                  flow,
                  scope.launch(CoroutineName(decrypt(94501470 - (-23722).toChar().code, -94501470 - -(-4147).toChar().code, seed.toInt())), block = ConnectionTrackerBlock(loop, flow, newProcess))
                )
              }

              is ConnectionFailure -> {
                LinkConnectionLoop.logger.error(decrypt(94501470 - (-23718).toChar().code, -94501470 - -(-16455).toChar().code, seed.toInt()) + link)
                // Failure, success and version mismatch all end the loop. Only a started
                // connection keeps it running.
                loop.terminate()
              }

              is ConnectionSuccess -> {
                LinkConnectionLoop.logger.info(decrypt(94501470 - (-23717).toChar().code, 94501470 - (-9605).toChar().code, seed.toInt()) + ConnectionStateRegistry.SessionInfoProvider.getInstance().getSessionInfo().fetch())
                loop.terminate()
              }

              is VersionMismatch -> {
                LinkConnectionLoop.logger.error(decrypt(94501470 - (-23719).toChar().code, -94501470 - -(-22565).toChar().code, seed.toInt()) + newProcess.buildNumber + decrypt(94501470 - (-23720).toChar().code, 94501470 - (-14175).toChar().code, seed.toInt()) + newProcess.otherBuildNumber)
                loop.terminate()
              }
            }
          }
        }
    }
  }

  private companion object {
    /**
     * decrypt uses one index for both arrays, so cache slot i mirrors packed slot i.
     */
    private val encryptedStrings = arrayOfNulls<String>(10)
    private val decryptedStrings = arrayOfNulls<String>(10)
    /**
     * Cycled by character position modulo 7 in unpack.
     */
    private val chunkMasks = intArrayOf(123, 110, 114, 29, 26, 78, 121)
    /**
     * Indexed in decrypt by the low byte of a string's first character.
     */
    private val keyTable = intArrayOf(
      17, 209, 28, 199, 72, 184, 254, 132, 64, 127, 20, 139, 224, 232, 203, 251,
      109, 59, 12, 117, 18, 191, 160, 116, 142, 67, 40, 4, 111, 210, 231, 248,
      137, 208, 6, 70, 57, 247, 13, 167, 121, 240, 214, 230, 8, 180, 23, 123,
      182, 189, 75, 83, 53, 206, 35, 146, 172, 33, 143, 21, 237, 177, 102, 178,
      115, 3, 7, 239, 106, 89, 19, 179, 223, 253, 152, 148, 192, 86, 135, 50,
      204, 124, 5, 130, 73, 225, 249, 97, 43, 157, 22, 26, 233, 218, 52, 234,
      176, 195, 175, 79, 120, 250, 215, 181, 147, 94, 1, 110, 36, 140, 101, 131,
      108, 104, 54, 216, 96, 29, 171, 200, 236, 219, 2, 188, 173, 149, 44, 242,
      227, 185, 77, 202, 114, 56, 60, 220, 93, 187, 207, 74, 90, 47, 84, 80,
      241, 32, 243, 63, 183, 0, 169, 76, 39, 91, 42, 62, 38, 129, 103, 85,
      118, 154, 48, 61, 168, 252, 16, 30, 10, 170, 105, 153, 197, 119, 198, 158,
      134, 222, 245, 228, 15, 92, 51, 11, 125, 66, 186, 34, 190, 193, 88, 113,
      255, 235, 162, 122, 133, 14, 98, 201, 58, 194, 226, 95, 69, 45, 46, 229,
      99, 81, 161, 156, 166, 164, 24, 155, 128, 71, 126, 150, 159, 138, 112, 213,
      87, 238, 221, 151, 165, 246, 163, 174, 196, 55, 211, 68, 217, 107, 9, 37,
      145, 144, 244, 141, 25, 31, 212, 49, 65, 41, 82, 27, 205, 100, 78, 136,
    )

    init {
      // Two packed blocks: each chunk is preceded by its length, the first chunk's length is given
      val count = unpack("", '6'.code, 60, 0)
      unpack("", '\u000f'.code, 91, count)
    }

    /**
     * The first chunk's length comes from the argument, and each later length from the character
     * just after the previous chunk. Each character is XORed with key xor chunkMasks[i % 7]. The
     * return value is the next free slot, which is why init's second call starts at the first
     * call's count.
     */
    private fun unpack(data: String, firstLength: Int, key: Int, start: Int): Int {
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = data.substring(offset, offset + length).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (key xor chunkMasks[i % 7])).toChar()
        }
        encryptedStrings[count++] = String(chars).intern()
        offset += length
        if (offset >= data.length) return count
        length = data[offset].code
        offset++
      }
    }

    private fun decrypt(id: Int, key: Int, seed: Int): String {
      // The index must fall within the ten slots.
      val index = (id xor seed xor 0xffff9ec9.toInt()) and 0xffff
      // A cached result returns at once, so each string is decoded only once.
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      val shift = keyTable[chars[0].code and 0xff]
      val mixed = key xor seed
      // Even and odd positions get separate keys, taken from the low and high bytes of key xor
      // seed. Each is reduced by shift and wrapped into 0..255: a low byte of 10 with a shift of
      // 20 gives -10, then 246.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key is rotated right by 3 within a byte and XORed with the decoded character, so
          // each output depends on earlier characters of the same parity. A key of 1 rotates to 32
          // before the XOR.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decryptedStrings[index] = result
      return result
    }
  }
}
