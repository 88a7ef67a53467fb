/*
 * Reacts to each display request from a flow: a disconnect cancels and forgets the current
 * connection job, while a new-connection request either retargets a still-running connection
 * through its URL state flow or starts a fresh connection attempt. The two Ref holders come from
 * the caller, so the last connection process and last link persist across emits, which run one
 * after another as flow collection delivers them. A rejected, invalid or mismatched attempt
 * terminates the outer loop, and an established one launches a tracking coroutine in the given
 * scope. Log texts are unmasked into a table when the class initializes and keyed lazily per call.
 */
package com.jetbrains.thinclient.link

import com.intellij.platform.split.connection.F.y
import com.jetbrains.thinclient.connection.ConnectionFlow
import com.jetbrains.thinclient.connection.UrlState
import com.jetbrains.thinclient.connection.result.BuildMismatch
import com.jetbrains.thinclient.connection.result.ConnectionResult
import com.jetbrains.thinclient.connection.result.Established
import com.jetbrains.thinclient.connection.result.InvalidLink
import com.jetbrains.thinclient.connection.result.Rejected
import com.jetbrains.thinclient.connection.services.ClientServices
import java.net.URI
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class LinkConnectionLoopRunConnectionTrackerLoop3(
   private val lastConnection: Ref.ObjectRef<LinkConnectionLoop.ConnectionProcess>,
   private val lastLink: Ref.ObjectRef<URI>,
   private val outer: LinkConnectionLoop,
   private val scope: CoroutineScope,
) : FlowCollector<DisplayRequest> {
  override suspend fun emit(request: DisplayRequest) {
    when (request) {
      is LinkConnectionLoop.Disconnect -> {
        LinkConnectionLoop.logger.info(decodeString(20551804, -20555440, seed))
        // cancelAndJoin suspends until the tracking coroutine has finished before the reference is
        // cleared, so a following request never sees a half-cancelled job; a null process or job
        // skips the call.
        lastConnection.element?.job?.cancelAndJoin()
        lastConnection.element = null
      }
      is LinkConnectionLoop.NewConnection -> {
        val newLnk: URI = request.url
        // Only a link different from the remembered one triggers the y.h.F().F(false) call and
        // replaces the remembered link; repeating the same link skips both.
        if (lastLink.element != newLnk) {
          y.h.F()
            .F(false)
          lastLink.element = newLnk
        }
        val process = lastConnection.element
        // While the job is active the new URL is pushed into the running connection's state flow
        // and the method returns without a new attempt; a finished job falls through to start one.
        if (process != null && process.job.isActive) {
          val targetFlow = process.urlFlow
          // The cast requires the flow's current value to be a UrlState.
          val prevUrl: URI = (targetFlow.value as UrlState).url
          LinkConnectionLoop.logger.info(decodeString(20551805, -20575111, seed) + prevUrl + decodeString(
            20551806,
            20557760,
            seed,
          ) + newLnk + "")
          targetFlow.value = UrlState(newLnk)
          return
        }

        // Each outcome other than Established logs and then calls outer.terminate, ending the
        // loop.
        val result: ConnectionResult = ConnectionFlow.instance.start(
          ConnectionFlowArguments(outer.userName, newLnk)
        )
        when (result) {
          is Rejected -> {
            LinkConnectionLoop.logger.info(
              decodeString(20551807, -20574367, seed) + ClientServices.instance.session().connection().F()
            )
            outer.terminate()
          }
          is InvalidLink -> {
            LinkConnectionLoop.logger.error(decodeString(20551800, -20546229, seed) + newLnk)
            outer.terminate()
          }
          is BuildMismatch -> {
            LinkConnectionLoop.logger.error(decodeString(20551801, 20552128, seed) + result.buildNumber() + decodeString(
              20551802,
              20563058,
              seed,
            ) + result.otherBuildNumber())
            outer.terminate()
          }
          is Established -> {
            LinkConnectionLoop.logger.info(decodeString(20551803, 20546092, seed))

            // Seeded with the new link; later requests for this connection update it at the
            // retarget step instead of reconnecting.
            val targetFlow = MutableStateFlow(UrlState(newLnk))

            // Pairing the flow with its launched job lets the next request test isActive and reuse
            // the flow.
            lastConnection.element = LinkConnectionLoop.ConnectionProcess(
              targetFlow,
              scope.launch(CoroutineName(decodeString(20551796, -20553465, seed))) {
                outer.trackConnection(targetFlow, result)
              },
            )
          }
        }
      }
    }
  }

  private companion object {
    /**
     * Only the low 32 bits of the long survive; the seed is XORed into every slot and key
     * computation.
     */
    private val seed: Int = 125400180698142L.toInt()
    private var encodedStrings: Array<String?> = kotlin.arrayOfNulls(0)
    private var decodedCache: Array<String?> = kotlin.arrayOfNulls(0)
    private val tagKeys: IntArray = intArrayOf(
      193, 248, 232, 148, 89, 
      97, 33, 80, 129, 137, 
      199, 225, 130, 144, 236, 
      247, 223, 210, 46, 190, 
      7, 59, 244, 100, 169, 
      18, 227, 125, 187, 250, 
      156, 66, 122, 64, 31, 
      14, 30, 21, 116, 183, 
      157, 95, 195, 172, 91, 
      178, 234, 79, 131, 102, 
      161, 191, 115, 52, 50, 
      0, 2, 174, 220, 24, 
      111, 114, 212, 196, 230, 
      160, 9, 141, 149, 35, 
      201, 63, 134, 166, 181, 
      12, 81, 118, 55, 154, 
      249, 5, 158, 88, 215, 
      142, 25, 40, 26, 228, 
      38, 153, 62, 73, 238, 
      192, 135, 127, 117, 167, 
      76, 180, 207, 96, 68, 
      159, 23, 104, 226, 32, 
      70, 140, 165, 255, 4, 
      254, 243, 16, 211, 113, 
      105, 49, 39, 74, 152, 
      206, 106, 78, 146, 241, 
      84, 37, 15, 170, 86, 
      175, 57, 1, 120, 205, 
      69, 184, 58, 209, 48, 
      101, 235, 44, 108, 8, 
      173, 151, 17, 177, 252, 
      197, 29, 119, 188, 189, 
      90, 222, 155, 216, 139, 
      242, 61, 11, 99, 47, 
      94, 150, 93, 43, 221, 
      253, 56, 133, 198, 77, 
      36, 41, 163, 110, 53, 
      3, 103, 126, 208, 60, 
      109, 13, 246, 87, 251, 
      186, 72, 224, 219, 45, 
      132, 213, 75, 65, 67, 
      231, 22, 237, 200, 6, 
      176, 168, 51, 71, 204, 
      217, 171, 229, 143, 82, 
      28, 85, 245, 179, 239, 
      83, 147, 123, 136, 194, 
      202, 42, 98, 145, 203, 
      182, 27, 112, 214, 34, 
      218, 54, 121, 185, 107, 
      138, 233, 240, 10, 124, 
      162, 20, 19, 128, 92
    )

    init
    {
      // Ten slots are filled by walking two blobs; each segment is XORed with its blob key
      // combined with a mask cycling through seven values.
      val decoded = arrayOfNulls<String>(10)
      var writeIdx = 0

      // Two blobs of length-prefixed segments, each XOR-masked with its own blob key
      var blob = ""
      var blobLen = "".length
      // The first segment's length is set here; each later length is the character just before its
      // segment, and pos starts at -1 so the first increment lands on segment data.
      var segLen = '6'.code
      var pos = -1
      var blobKey = 69
      var firstBlob = true

      while (true) {
        pos = pos + 1
        val chars = blob.substring(pos, pos + segLen).toCharArray()
        var ci = 0
        do {
          val mask = when (ci % 7) {
            0 -> 18
            1 -> 16
            2 -> 69
            3 -> 82
            4 -> 9
            5 -> 26
            else -> 119
          }
          chars[ci] = (chars[ci].code xor (blobKey xor mask)).toChar()
          ci++
        } while (ci < chars.size)
        decoded[writeIdx++] = String(chars).intern()

        pos = pos + segLen
        if (pos < blobLen) {
          // The next segment's length precedes it
          segLen = blob[pos].code
          continue
        }
        if (!firstBlob) {
          break
        }
        firstBlob = false
        // After the first blob runs out, the second blob is loaded with its own first length and
        // key, and the loop stops after that one.
        blob = ""
        blobLen = "".length
        segLen = '\u000f'.code
        pos = -1
        blobKey = 104
      }
      encodedStrings = decoded
      decodedCache = kotlin.arrayOfNulls(10)
    }

    private fun decodeString(index: Int, salt: Int, seed: Int): String {
      // The slot comes from index, seed and a constant, cut to 16 bits, and must land in 0..9 to
      // fit both arrays.
      val slot = (index xor seed xor 0x3462) and 0xFFFF
      if (decodedCache[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        val tagByte = (chars[0].code and 0xFF)
        // The first character's low byte picks a key from tagKeys; a byte past the table's end
        // uses 164.
        val xorKey = if (tagByte < tagKeys.size) tagKeys[tagByte] else 164
        val mix = salt xor seed
        // Key bytes come from salt XOR seed minus xorKey, wrapped into 0..255; for a low byte 10
        // and xorKey 30, k0 is -20 + 256 = 236.
        var k0 = ((mix and 0xFF) - xorKey)
        if (k0 < 0) k0 += 256
        var k1 = (((mix and 0xFFFF) ushr 8) - xorKey)
        if (k1 < 0) k1 += 256
        // Even and odd positions use separate rolling keys, each rotated right by three bits
        // within a byte and mixed with the character just produced, so every output depends on
        // earlier characters of the same parity.
        for (ci in chars.indices) {
          if (ci % 2 == 0) {
            chars[ci] = (chars[ci].code xor k0).toChar()
            // Update rolling key for even positions
            k0 = (((k0 ushr 3) or (k0 shl 5)) xor chars[ci].code) and 0xFF
          } else {
            chars[ci] = (chars[ci].code xor k1).toChar()
            // Update rolling key for odd positions
            k1 = (((k1 ushr 3) or (k1 shl 5)) xor chars[ci].code) and 0xFF
          }
        }
        // The cache is keyed by slot alone, so the salt of the first call for a slot fixes the
        // stored text.
        decodedCache[slot] = String(chars).intern()
      }
      return decodedCache[slot]!!
    }

  }
}
