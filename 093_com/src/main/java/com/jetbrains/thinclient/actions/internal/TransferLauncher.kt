/*
 * Launches a file transfer between frontend and backend in the direction chosen by a flag, running
 * each step inside a background progress indicator. The progress titles are bundle messages whose
 * keys come from decodeString, which reads the encoded table built once at file initialization and
 * caches each decoded entry by slot. Sending to the backend builds a local file first and discards
 * it whether or not the transfer succeeds. Receiving from the frontend can end early, and then it
 * skips the final step.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission

/**
 * Holds one transfer's parameters, and invoke runs that transfer once per call.
 */
private class TransferLauncher(
  private val frontToBack: Boolean,
  private val project: Project,
  private val fileTransmissionService: ThinClientFileTransmission,
  private val request: FileTransmissionRequest,
  private val fileName: String,
  private val fileSize: Long,
) {

  suspend operator fun invoke() {
    if (frontToBack) {
      transferFileToBackend()
    }
    else {
      transferFileToFrontend()
    }
  }


  private suspend fun transferFileToFrontend() {
    withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(-1212203790, 1212213929, STRING_KEY)), cancellable = false) {
      transferFile(fileName, fileSize)
    }
    // Only this step is cancellable; a null result returns at once, so cleanUp runs only after a
    // file was received.
    val file = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(-1212203789, -1212209257, STRING_KEY)), cancellable = true) {
      receiveFile(fileTransmissionService, request)
    } ?: return
    withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(-1212203787, 1212188933, STRING_KEY)), cancellable = false) {
      cleanUp(file)
    }
  }

  private suspend fun transferFileToBackend() {
    // The file must exist before sendFileAsync gets it, so this non-cancellable step runs first.
    val file = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(-1212203786, -1212196678, STRING_KEY)), cancellable = false) {
      buildFile(fileSize)
    }

    // If sending, launching or awaiting throws, including cancellation from the cancellable
    // progress, the file is still discarded and the same exception is rethrown.
    try {
      val transferFuture = fileTransmissionService.sendFileAsync(file, request)

      val api = FileTransferSimulationApi.getInstance()
      api.launchTransfer(true, fileName, fileSize)

      withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(-1212203785, -1212215615, STRING_KEY)), cancellable = true) {
        awaitTransfer(transferFuture)
      }
    }
    catch (e: Throwable) {
      // Uses the same index and seed as the cleanup step in transferFileToFrontend, so both show
      // the same title.
      withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(-1212203787, 1212188933, STRING_KEY)), cancellable = false) {
        discardFile(file)
      }
      throw e
    }
    // The success path discards the file too, under a different title from the failure path.
    withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(-1212203788, 1212207509, STRING_KEY)), cancellable = false) {
      discardFile(file)
    }
  }
}

/**
 * Passed as the key to every decodeString call, where it picks the slot and mixes into the seed.
 */
private const val STRING_KEY = 1212214643

/**
 * Declared before ENCODED_STRINGS because top-level properties initialize in textual order, and
 * unpackSegment reads this array.
 */
private val CHAR_MASKS = intArrayOf(57, 67, 43, 52, 71, 116, 4)

/**
 * decodeString indexes this by the low byte of an entry's first char to get the shift taken off
 * both key bytes.
 */
private val KEY_PERMUTATION = intArrayOf(
  205, 166, 221, 158, 149, 80, 226, 238, 83, 250,
  51, 217, 16, 120, 13, 190, 228, 171, 215, 116,
  242, 63, 58, 74, 203, 237, 189, 49, 15, 48,
  10, 252, 43, 143, 2, 65, 112, 32, 18, 57,
  232, 211, 33, 147, 146, 107, 73, 85, 148, 44,
  195, 139, 187, 169, 93, 253, 84, 234, 193, 21,
  200, 172, 222, 199, 86, 229, 202, 45, 244, 164,
  100, 181, 102, 99, 42, 176, 31, 69, 12, 210,
  0, 11, 56, 54, 129, 167, 94, 160, 173, 246,
  103, 75, 225, 104, 26, 141, 115, 178, 35, 151,
  134, 90, 39, 177, 124, 223, 7, 186, 38, 209,
  109, 201, 204, 78, 92, 121, 5, 240, 198, 67,
  224, 37, 241, 88, 117, 71, 23, 22, 207, 52,
  131, 53, 64, 153, 4, 114, 220, 111, 145, 125,
  208, 188, 118, 50, 96, 97, 130, 231, 184, 47,
  137, 108, 59, 3, 133, 233, 55, 122, 213, 62,
  235, 163, 230, 239, 123, 6, 113, 24, 152, 14,
  162, 219, 140, 25, 70, 155, 170, 206, 132, 81,
  128, 76, 255, 165, 126, 87, 243, 227, 77, 1,
  29, 248, 30, 8, 182, 218, 106, 142, 245, 98,
  161, 179, 95, 197, 251, 82, 192, 9, 247, 19,
  214, 79, 61, 34, 185, 41, 174, 150, 40, 191,
  236, 159, 212, 136, 89, 144, 175, 254, 119, 36,
  138, 135, 157, 156, 17, 28, 101, 154, 194, 183,
  127, 46, 72, 60, 249, 110, 196, 20, 66, 180,
  27, 91, 68, 105, 216, 168,
)

private val ENCODED_STRINGS: Array<String?> = unpackStrings()

private val decodedStrings = arrayOfNulls<String>(7)

/**
 * The second segment starts writing at the count returned by the first, so their entries fill one
 * array in order.
 */
private fun unpackStrings(): Array<String?> {
  val strings = arrayOfNulls<String>(7)
  val count = unpackSegment("", 32, 69, strings, 0)
  unpackSegment("", 35, 126, strings, count)
  return strings
}

// Each packed entry after the first is prefixed by a char holding its length
private fun unpackSegment(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
  var count = start
  var length = firstLength
  var position = 0
  while (true) {
    val chars = packed.substring(position, position + length).toCharArray()
    var j = 0
    do {
      // The do-while runs at least once, so each entry needs a length of one or more; masks repeat
      // every 7 chars.
      chars[j] = (chars[j].code xor (key xor CHAR_MASKS[j % 7])).toChar()
      j++
    }
    while (j < chars.size)
    target[count++] = String(chars).intern()
    position += length
    if (position >= packed.length) {
      return count
    }
    length = packed[position].code
    position++
  }
}

// Strings are stored encoded and decoded on first use
private fun decodeString(index: Int, seed: Int, key: Int): String {
  // The slot must land in 0..6 to index both arrays.
  val slot = (index xor key xor 0xd185) and 0xffff
  decodedStrings[slot]?.let { return it }
  val chars = ENCODED_STRINGS[slot]!!.toCharArray()
  val shift = KEY_PERMUTATION[chars[0].code and 0xff]
  val mixed = seed xor key
  // Wraps into 0..255, e.g. low byte 10 with shift 20 gives -10, then 246.
  var evenKey = (mixed and 0xff) - shift
  if (evenKey < 0) {
    evenKey += 256
  }
  var oddKey = ((mixed and 0xffff) ushr 8) - shift
  if (oddKey < 0) {
    oddKey += 256
  }
  // Even and odd chars use separate keys, and each key is rotated right by 3 within 8 bits and
  // then mixed with the decoded char, so later chars depend on earlier ones; e.g. key 1 rotates to
  // 32.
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
  // Cached so later calls with this slot return the same string without decoding again.
  val decoded = String(chars).intern()
  decodedStrings[slot] = decoded
  return decoded
}
