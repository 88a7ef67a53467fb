/*
 * Simulates a file transfer for one request, in the direction set by front2Back, and shows each
 * stage in background progress indicators. An upload builds a temporary file, hands it to the
 * transmission service and waits on the returned future. A download awaits a suspending call. Any
 * local file produced is deleted afterwards, and on the upload path this also happens when sending
 * fails or is cancelled. Progress titles are bundle keys returned by the companion's
 * decryptString, which decodes a packed string slot on first use and caches it.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.progress.blockingContext
import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.intellij.platform.kernel.withKernel
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.cancellation.CancellationException

private class FrontendFileTransferSimulationLaunchTransfer1(
  private val front2Back: Boolean,
  private val project: Project,
  private val fileTransmissionService: ThinClientFileTransmission,
  private val request: FileTransmissionRequest,
  private val fileSize: Long,
  private val fileName: String,
) {
  suspend fun run() {
    if (front2Back) {
      // createTemp runs on the IO dispatcher with fileSize passed in, and the progress for this
      // step cannot be cancelled.
      val temp: File = withBackgroundProgress(
        project = project,
        title = PlatformFrontendSplitBundle.message(decryptString(-1853854080 - 161, 1853854080 + 17683, STRING_KEY.toInt())),
        cancellable = false
      ) {
        withContext(Dispatchers.IO) {
          createTemp("file.", fileSize, false, true)
        }
      }
      try {
        // Sending starts before any waiting, so the notification below appears while the transfer
        // is already running.
        val future = fileTransmissionService.sendFileAsync(temp, request)
        withKernel {
          show("File Transfer Simulation", "Transferring (${fileName}, $fileSize bytes)")
        }
        withBackgroundProgress(
          project = project,
          title = PlatformFrontendSplitBundle.message(decryptString(-1853854080 - 162, -1853854080 - 15201, STRING_KEY.toInt())),
          cancellable = true,
        ) {
          try {
            // future.get blocks the thread, so it is wrapped in blockingContext, the platform's
            // bridge for running blocking code inside a coroutine.
            blockingContext { future.get() }
          } catch (ex: CancellationException) {
            // Cancelling the progress also cancels the pending transfer, with interruption. The
            // exception is rethrown so the outer catch still deletes the temporary file.
            future.cancel(true)
            throw ex
          }
        }
      } catch (e: Throwable) {
        // the temporary file is removed on failure as well
        withBackgroundProgress(
          project = project,
          title = PlatformFrontendSplitBundle.message(decryptString(-1853854080 - 164, 1853854080 + 697, STRING_KEY.toInt())),
          cancellable = false
        ) {
          withContext(Dispatchers.IO) {
            temp.delete()
          }
        }
        // Rethrowing skips the deletion on the success path below, so the file is deleted exactly
        // once.
        throw e
      }
      withBackgroundProgress(
        project = project,
        title = PlatformFrontendSplitBundle.message(decryptString(-1853854080 - 163, -1853854080 - 14669, STRING_KEY.toInt())),
        cancellable = false
      ) {
        withContext(Dispatchers.IO) {
          temp.delete()
        }
      }
    } else {
      withBackgroundProgress(
        project = project,
        title = PlatformFrontendSplitBundle.message(decryptString(-1853854080 - 165, 1853854080 + 1111, STRING_KEY.toInt())),
        cancellable = false
      ) {
        // For downloads the notification is shown before the transfer starts, in its own
        // non-cancellable progress.
        show("File Transfer Simulation", "Transferring (${fileName}, $fileSize bytes)")
      }
      val file: File? = withBackgroundProgress(
        project = project,
        title = PlatformFrontendSplitBundle.message(decryptString(-1853854080 - 166, 1853854080 + 1607, STRING_KEY.toInt())),
        cancellable = true
      ) {
        // Cancelling this progress cancels the coroutine that runs the download.
        fileTransmissionService.downloadSuspendControlled(request)
      }
      // A null result means no local file exists, so there is nothing to delete.
      if (file != null) {
        withBackgroundProgress(
          project = project,
          title = PlatformFrontendSplitBundle.message(decryptString(-1853854080 - 164, 1853854080 + 697, STRING_KEY.toInt())),
          cancellable = false
        ) {
          withContext(Dispatchers.IO) {
            file.delete()
          }
        }
      }
    }
  }

  private companion object {
    /**
     * Only its low 32 bits, taken through toInt, are passed as the key in every decryptString
     * call.
     */
    private const val STRING_KEY = 76585415736900L

    private val SEGMENT_KEYS = intArrayOf(16, 98, 67, 79, 108, 110, 27)

    /**
     * Indexed by the low byte of a slot's first character to get the offset subtracted from both
     * decoding keys. With 256 entries, every byte value has an entry.
     */
    private val OFFSET_TABLE = intArrayOf(
      133, 9, 90, 228, 226, 141, 38, 182, 7, 145, 199, 43, 211, 214, 76, 195,
      202, 60, 67, 129, 148, 178, 45, 248, 255, 140, 238, 167, 222, 220, 2, 227,
      168, 212, 146, 198, 99, 143, 189, 81, 229, 201, 203, 108, 110, 36, 152, 49,
      31, 84, 68, 13, 70, 98, 127, 249, 245, 170, 104, 147, 200, 183, 172, 115,
      135, 163, 39, 232, 6, 20, 225, 250, 18, 40, 11, 139, 215, 51, 166, 35,
      17, 205, 92, 179, 191, 85, 44, 28, 235, 34, 66, 106, 80, 123, 97, 236,
      125, 231, 193, 120, 107, 95, 161, 118, 63, 103, 52, 47, 54, 149, 64, 187,
      116, 157, 30, 24, 114, 37, 251, 252, 101, 53, 160, 25, 134, 82, 48, 239,
      12, 175, 206, 216, 5, 124, 122, 138, 221, 184, 74, 100, 209, 186, 89, 132,
      33, 224, 16, 242, 8, 58, 57, 192, 136, 213, 137, 233, 102, 27, 164, 126,
      237, 144, 93, 176, 96, 159, 142, 22, 111, 78, 207, 230, 162, 87, 105, 71,
      243, 10, 117, 23, 128, 208, 185, 155, 75, 94, 151, 190, 169, 62, 109, 86,
      153, 4, 21, 1, 26, 165, 194, 197, 55, 88, 83, 42, 14, 173, 174, 0,
      61, 177, 254, 180, 131, 79, 158, 112, 171, 50, 130, 15, 91, 41, 72, 218,
      181, 32, 154, 46, 217, 223, 59, 19, 156, 246, 69, 241, 3, 29, 65, 247,
      204, 253, 210, 77, 244, 234, 196, 219, 119, 56, 121, 240, 113, 150, 188, 73,
    )

    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    // Unpacks the length-prefixed segments of the two packed tables into the encrypted string slots.
    init {
      val strings = arrayOfNulls<String>(7)
      var count = 0
      var packed = ""
      var packedLength = packed.length
      var segmentLength = ' '.code
      var position = -1
      var xorKey = 121
      var lastTable = false
      while (true) {
        // Steps past the length character, so the segment's text starts right after it.
        position++
        val chars = packed.substring(position, position + segmentLength).toCharArray()
        for (j in chars.indices) {
          // Each character is XORed with the table's key combined with SEGMENT_KEYS at the index
          // modulo 7, so the mask repeats every seven characters.
          chars[j] = (chars[j].code xor (xorKey xor SEGMENT_KEYS[j % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        position += segmentLength
        if (position < packedLength) {
          // The character after a segment gives the next segment's length.
          segmentLength = packed[position].code
          continue
        }
        // When the first table runs out, the loop switches to the second one with its own start
        // length and key. When the second runs out, the loop ends.
        if (lastTable) break
        lastTable = true
        packed = ""
        packedLength = packed.length
        segmentLength = '#'.code
        position = -1
        xorKey = 87
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(7)
    }

    // Decodes one string slot lazily and caches the result.
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of the mixed value pick the slot, and any result outside 0..6 would
      // throw on the array access.
      val slot = (index xor key xor 0xffff939b.toInt()) and 0xffff
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The offset comes from the still-encoded first character, read before any character is
      // decoded.
      val offset = OFFSET_TABLE[chars[0].code and 0xff]
      val mixed = seed xor key
      // For example, a low byte of 10 with an offset of 30 gives 10 - 30 + 256 = 236. Adding 256
      // keeps both keys in 0..255, and oddKey uses the second byte instead.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The key rotates right by three bits within a byte, then mixes in the character just
          // decoded, so each even position depends on every earlier one. Odd positions follow the
          // same rule with their own key.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        } else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // Storing the result means later calls for this slot return before any decoding.
      val result = String(chars).intern()
      decryptedStrings[slot] = result
      return result
    }
  }
}
