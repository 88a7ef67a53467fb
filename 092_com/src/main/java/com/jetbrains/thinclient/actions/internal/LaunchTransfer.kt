/*
 * Runs one simulated file transfer in either direction, wrapping each step in a background
 * progress task whose title comes from a bundle key. Those keys are produced at runtime by
 * TransferStrings from encoded constants. Front to back: build a file of the requested size, start
 * sending it, report the transfer to the simulation API, then wait for the send. Back to front:
 * announce the transfer, receive the file, then process it only if one arrived.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission
import kotlinx.coroutines.future.await

suspend fun launchTransfer(
  front2Back: Boolean,
  project: Project,
  fileTransmissionService: ThinClientFileTransmission,
  request: FileTransmissionRequest,
  fileName: String,
  fileSize: Long,
) {
  // Every decodeString call gets this value as its key, which is mixed both into the slot choice
  // and into the character keys.
  val stringKey = 24019188762702L.toInt()
  if (front2Back) {
    // Non-cancellable, so the file always exists before the send starts and before either
    // notifyTransferFinished path can use it.
    val transferFile = withBackgroundProgress(
      project = project,
      title = PlatformFrontendSplitBundle.message(TransferStrings.decodeString(1731645628, 1731650710, stringKey)),
      cancellable = false,
    ) {
      createTransferFile(fileSize)
    }

    try {
      // Start the file upload
      val transferFuture = fileTransmissionService.sendFileAsync(transferFile, request)

      // Called after sendFileAsync returns its future and before that future is awaited, so the
      // simulation is told while the upload is still running.
      FileTransferSimulationApi.getInstance().launchTransfer(true, fileName, fileSize)

      // Wait for the transfer to complete
      withBackgroundProgress(
        project = project,
        title = PlatformFrontendSplitBundle.message(TransferStrings.decodeString(1731645629, 1731646730, stringKey)),
        cancellable = true,
      ) {
        // This wait is the only cancellable step on this branch; cancelling or failing here lands
        // in the catch below.
        transferFuture.await()
      }
    }
    catch (e: Throwable) {
      // Throwable also covers cancellation, so notifyTransferFinished still runs for the created
      // file before the same exception is rethrown.
      withBackgroundProgress(
        project = project,
        title = PlatformFrontendSplitBundle.message(TransferStrings.decodeString(1731645631, -1731642357, stringKey)),
        cancellable = false,
      ) {
        notifyTransferFinished(transferFile)
      }
      throw e
    }

    // Reached only when the await completed normally, so each branch calls notifyTransferFinished
    // exactly once.
    withBackgroundProgress(
      project = project,
      title = PlatformFrontendSplitBundle.message(TransferStrings.decodeString(1731645630, -1731626135, stringKey)),
      cancellable = false,
    ) {
      notifyTransferFinished(transferFile)
    }
  } else {
    withBackgroundProgress(
      project = project,
      title = PlatformFrontendSplitBundle.message(TransferStrings.decodeString(1731645624, 1731625848, stringKey)),
      cancellable = false,
    ) {
      notifyTransfer(fileName, fileSize)
    }

    // A null result skips processing without raising an error.
    val receivedFile = withBackgroundProgress(
      project = project,
      title = PlatformFrontendSplitBundle.message(TransferStrings.decodeString(1731645625, -1731641636, stringKey)),
      cancellable = true,
    ) {
      receiveTransferFile(fileTransmissionService, request)
    }

    if (receivedFile != null) {
      withBackgroundProgress(
        project = project,
        title = PlatformFrontendSplitBundle.message(TransferStrings.decodeString(1731645631, -1731642357, stringKey)),
        cancellable = false,
      ) {
        processReceivedFile(receivedFile)
      }
    }
  }
}

// Holds the encoded string constants and decodes them lazily on first use.
private object TransferStrings {
  /**
   * Indexed by character position modulo 7 while unpacking, so the mask pattern repeats every
   * seven characters.
   */
  private val POOL_MASKS = intArrayOf(30, 17, 91, 118, 72, 73, 105)

  /**
   * decodeString looks up this table by the low byte of a string's first encoded character to get
   * the shift subtracted from both starting keys.
   */
  private val SHIFTS = intArrayOf(
    119, 253, 252, 104, 136, 107, 15, 63, 75, 222,
    59, 89, 224, 223, 230, 189, 102, 146, 14, 36,
    128, 137, 228, 103, 18, 233, 176, 132, 167, 211,
    35, 155, 4, 12, 144, 43, 178, 138, 171, 198,
    24, 212, 82, 2, 126, 249, 38, 3, 191, 205,
    250, 186, 30, 151, 192, 118, 166, 100, 91, 46,
    10, 110, 237, 68, 234, 81, 69, 109, 142, 42,
    0, 147, 242, 162, 247, 165, 161, 221, 168, 122,
    85, 199, 23, 170, 227, 164, 48, 169, 6, 255,
    215, 121, 77, 111, 13, 96, 49, 158, 61, 79,
    50, 246, 60, 124, 143, 94, 210, 1, 123, 28,
    180, 209, 218, 17, 127, 163, 64, 92, 125, 219,
    232, 86, 83, 187, 88, 34, 93, 145, 141, 229,
    19, 254, 8, 22, 201, 115, 31, 65, 244, 76,
    188, 66, 241, 54, 174, 152, 67, 113, 226, 197,
    84, 70, 41, 177, 114, 220, 130, 32, 45, 140,
    183, 73, 20, 214, 97, 181, 148, 159, 206, 157,
    245, 134, 243, 58, 238, 235, 40, 175, 98, 80,
    251, 51, 129, 150, 117, 236, 203, 208, 217, 248,
    105, 194, 99, 193, 52, 9, 87, 135, 27, 204,
    16, 7, 172, 173, 120, 71, 90, 5, 195, 72,
    160, 213, 200, 182, 37, 56, 95, 39, 239, 78,
    156, 139, 184, 190, 231, 216, 55, 25, 11, 202,
    33, 74, 196, 149, 47, 108, 62, 153, 57, 240,
    207, 133, 185, 44, 101, 21, 53, 112, 131, 106,
    29, 26, 154, 116, 179, 225,
  )

  /**
   * Seven slots each; decodeString fills a decoded slot on first request and returns the cached
   * string on every later call.
   */
  private val encodedStrings = arrayOfNulls<String>(7)
  private val decodedStrings = arrayOfNulls<String>(7)

  init {
    // The second call starts at the count returned by the first, so both groups land in
    // consecutive slots.
    val count = unpackStrings("", ' ', 63, 0)
    unpackStrings("", '#', 93, count)
  }

  // Splits length-prefixed segments out of the data and unmasks each one into the pool.
  private fun unpackStrings(data: String, firstLength: Char, key: Int, start: Int): Int {
    var count = start
    var length = firstLength.code
    var offset = 0
    while (true) {
      val chars = data.substring(offset, offset + length).toCharArray()
      var j = 0
      do {
        chars[j] = (chars[j].code xor (key xor POOL_MASKS[j % 7])).toChar()
        j++
      } while (j < chars.size)
      encodedStrings[count++] = String(chars).intern()
      offset += length
      if (offset >= data.length) {
        return count
      }
      // After the first segment, each segment's length is stored as one character just before it.
      length = data[offset].code
      offset++
    }
  }

  fun decodeString(index: Int, seed: Int, key: Int): String {
    // The index is folded with the key and a constant and cut to 16 bits, which must land inside
    // the seven slots.
    val slot = (index xor key xor 0x18f2) and 0xffff
    if (decodedStrings[slot] == null) {
      val chars = encodedStrings[slot]!!.toCharArray()
      val shift = SHIFTS[chars[0].code and 0xff]
      val mixed = seed xor key
      // Wraps a negative result into 0 to 255. For example, a low byte of 10 with a shift of 50
      // gives -40, then 216.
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
          // Rotates the key right by 3 bits within a byte and mixes in the just-decoded character,
          // so 1 becomes 32 before the XOR. Each even position therefore depends on the previous
          // even result, and the odd positions follow the same scheme with their own key.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      decodedStrings[slot] = String(chars).intern()
    }
    return decodedStrings[slot]!!
  }
}
