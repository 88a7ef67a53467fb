/*
 * Handles a stream of link requests and tracks one thin-client connection at a time. A Disconnect
 * cancels the tracked job and forgets it. A NewConnection either redirects a still-running tracker
 * by replacing the settings in its state flow, or opens a fresh connection. Depending on the
 * opener's result, it then either ends the loop or launches a tracking coroutine. The last
 * connection and last link live in Ref holders passed in from outside, so the caller and this
 * collector share that state across emissions, while log texts come from a companion table decoded
 * lazily and cached per slot.
 */
package com.jetbrains.thinclient.link

import com.intellij.platform.split.connection.impl.SplitConnectionHolder
import com.jetbrains.thinclient.reconnect.ConnectionOpener
import com.jetbrains.thinclient.reconnect.ConnectionSettings
import com.jetbrains.thinclient.connection.LinkReady
import com.jetbrains.thinclient.connection.LinkRefused
import com.jetbrains.thinclient.connection.ThinClientConnector
import com.jetbrains.thinclient.connection.VersionMismatch
import com.jetbrains.thinclient.impl.services.ClientServices
import java.net.URI
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Both Ref holders are read and written on every emission; scope owns the tracking coroutines, so
 * cancelling it also stops any tracker launched here.
 */
internal class ConnectionTrackerCollector(private val lastConnection: Ref.ObjectRef<LinkConnectionLoop.ConnectionProcess?>, private val lastLink: Ref.ObjectRef<URI?>, private val linkConnectionLoop: LinkConnectionLoop, private val scope: CoroutineScope) : FlowCollector<LinkRequest> {
   override suspend fun emit(request: LinkRequest) {
      when (request) {
         is LinkConnectionLoop.Disconnect -> {
            LinkConnectionLoop.logger.info(decrypt(706392764, -706381175, STRING_KEY.toInt()))
            // Waits for the tracker to finish cancelling before clearing the reference, so a
            // following NewConnection never overlaps a dying tracker; with nothing tracked this
            // does nothing.
            lastConnection.element?.job?.cancelAndJoin()
            lastConnection.element = null
         }

         is LinkConnectionLoop.NewConnection -> {
            val uri = request.url
            // The split connection is switched off only when the link actually changes, and the
            // new URI is stored before the redirect check, so a redirect updates it too.
            if (lastLink.element != uri) {
               SplitConnectionHolder.getInstance().enableConnection(false)
               lastLink.element = uri
            }

            val process = lastConnection.element
            // A completed or cancelled job counts as absent, so a stale process falls through to
            // the open path below and is replaced there.
            if (process != null && process.job.isActive) {
               // A tracked connection is still running: only redirect it to the new link
               val urlFlow = process.urlFlow
               LinkConnectionLoop.logger.info(
                  decrypt(706392765, 706391494, STRING_KEY.toInt())
                     + urlFlow.value.url
                     + decrypt(706392766, 706406376, STRING_KEY.toInt())
                     + uri
               )
               // Setting a new value on the state flow is how the running tracker learns of the
               // new link; no second connection is opened.
               urlFlow.value = ConnectionSettings(uri)
               return
            }

            val arguments = ConnectionFlowArguments(linkConnectionLoop.userName, uri)
            // The first three results log and then end the whole loop through terminate(); only a
            // connector keeps the loop running.
            when (val state = ConnectionOpener.open(arguments)) {
               is LinkReady -> {
                  val logger = LinkConnectionLoop.logger
                  logger.info(decrypt(706392767, -706391195, STRING_KEY.toInt()) + ClientServices.getInstance().getClientId().awaitValue())
                  linkConnectionLoop.terminate()
               }

               is LinkRefused -> {
                  LinkConnectionLoop.logger.error(decrypt(706392760, 706387247, STRING_KEY.toInt()) + uri)
                  linkConnectionLoop.terminate()
               }

               is VersionMismatch -> {
                  LinkConnectionLoop.logger.error(
                     decrypt(706392761, -706408417, STRING_KEY.toInt())
                        + state.localBuild
                        + decrypt(706392762, 706381778, STRING_KEY.toInt())
                        + state.remoteBuild
                  )
                  linkConnectionLoop.terminate()
               }

               is ThinClientConnector -> {
                  LinkConnectionLoop.logger.info(decrypt(706392763, -706398858, STRING_KEY.toInt()))
                  // The state flow keeps only the latest settings, which later redirects
                  // overwrite.
                  val urlFlow = MutableStateFlow(ConnectionSettings(uri))
                  lastConnection.element = LinkConnectionLoop.ConnectionProcess(
                     urlFlow,
                     scope.launch(CoroutineName(decrypt(706392756, 706385915, STRING_KEY.toInt()))) {
                        ConnectionTrackingInstance.trackConnection(linkConnectionLoop, urlFlow, state)
                     }
                  )
               }
            }
         }
      }
   }

   private companion object {
      private const val STRING_KEY = 25830639711199L

      /**
       * Cycled by character index modulo seven while the table is built.
       */
      private val CHAR_MASKS = intArrayOf(30, 122, 101, 80, 75, 70, 107)

      /**
       * Looked up by the low byte of an entry's first character, so any index from 0 to 255 stays
       * inside its 256 entries.
       */
      private val SHIFTS = intArrayOf(
         211, 231, 124, 29, 66, 71, 15, 143, 111, 91,
         233, 98, 135, 35, 181, 127, 140, 188, 12, 209,
         79, 219, 220, 190, 147, 23, 203, 82, 73, 76,
         162, 174, 20, 41, 168, 249, 5, 125, 197, 100,
         102, 222, 229, 149, 152, 247, 95, 225, 0, 81,
         245, 42, 45, 223, 241, 238, 116, 139, 156, 254,
         236, 192, 227, 133, 63, 113, 14, 105, 80, 146,
         218, 56, 62, 189, 52, 165, 50, 22, 11, 99,
         128, 3, 72, 214, 118, 163, 237, 101, 178, 221,
         37, 145, 234, 206, 176, 84, 103, 144, 109, 179,
         47, 242, 250, 253, 212, 182, 191, 134, 57, 126,
         70, 32, 122, 177, 1, 93, 108, 136, 39, 193,
         154, 252, 8, 204, 173, 27, 74, 67, 21, 90,
         232, 151, 26, 217, 36, 158, 129, 34, 75, 208,
         167, 96, 44, 59, 216, 224, 194, 244, 9, 213,
         33, 210, 13, 171, 48, 65, 161, 119, 251, 53,
         121, 243, 230, 131, 255, 114, 175, 160, 51, 7,
         24, 94, 180, 117, 28, 4, 166, 235, 110, 92,
         240, 186, 69, 83, 155, 159, 148, 226, 201, 58,
         207, 228, 172, 86, 246, 138, 141, 17, 195, 104,
         123, 150, 248, 153, 185, 112, 30, 38, 200, 19,
         164, 142, 25, 137, 16, 43, 187, 68, 10, 78,
         89, 31, 40, 132, 215, 55, 106, 46, 61, 60,
         202, 2, 239, 184, 54, 88, 85, 18, 157, 77,
         6, 115, 205, 183, 97, 198, 64, 130, 169, 107,
         170, 87, 199, 196, 120, 49
      )

      /**
       * Both arrays share slot numbers; a decrypt call whose id and key do not map into 0..9 fails
       * on the array index.
       */
      private val encrypted = arrayOfNulls<String>(10)
      private val decrypted = arrayOfNulls<String>(10)

      // Splits the two length-prefixed blocks into the encoded string table
      init {
         var count = 0
         var data = ""
         var segmentLength = '6'.code
         var mask = 89
         var position = -1
         var firstBlock = true
         // Each segment's length is read from the character right after the previous segment; at
         // the end of the first block the loop resets data, length, mask and position for the
         // second block, and stops after that one.
         while (true) {
            position++
            val chars = data.substring(position, position + segmentLength).toCharArray()
            for (index in chars.indices) {
               chars[index] = (chars[index].code xor (mask xor CHAR_MASKS[index % 7])).toChar()
            }
            encrypted[count++] = String(chars).intern()
            position += segmentLength
            if (position < data.length) {
               segmentLength = data[position].code
               continue
            }
            if (!firstBlock) {
               break
            }
            firstBlock = false
            data = ""
            segmentLength = '\u000f'.code
            mask = 6
            position = -1
         }
      }

      // Decodes the table entry selected by id and key once and caches it
      private fun decrypt(id: Int, seed: Int, key: Int): String {
         // Every call site passes STRING_KEY.toInt() as key, so the chosen slot varies only with
         // the id, masked to 16 bits.
         val slot = (id xor key xor 0x163) and 0xffff
         // A cached value returns at once, so each slot is decoded at most once.
         decrypted[slot]?.let { return it }
         val chars = encrypted[slot]!!.toCharArray()
         val shift = SHIFTS[chars[0].code and 0xff]
         val mixed = seed xor key
         // Subtraction can go negative and is wrapped back into a byte: a low byte of 10 with a
         // shift of 30 gives -20, which becomes 236; the odd key does the same with the next byte.
         var evenKey = (mixed and 0xff) - shift
         if (evenKey < 0) {
            evenKey += 256
         }
         var oddKey = ((mixed and 0xffff) ushr 8) - shift
         if (oddKey < 0) {
            oddKey += 256
         }
         // Even and odd positions use separate running keys; after each character is decoded, its
         // key is rotated right by three bits within a byte and mixed with that decoded character,
         // so each output depends on all earlier outputs of the same parity.
         for (index in chars.indices) {
            if (index % 2 == 0) {
               chars[index] = (chars[index].code xor evenKey).toChar()
               evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
            } else {
               chars[index] = (chars[index].code xor oddKey).toChar()
               oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
            }
         }
         val value = String(chars).intern()
         decrypted[slot] = value
         return value
      }
   }
}
