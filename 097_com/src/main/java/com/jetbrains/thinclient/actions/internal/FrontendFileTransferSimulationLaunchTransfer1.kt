/*
 * Runs a simulated file transfer in one of two directions and wraps each step in a background
 * progress indicator whose title is a bundle message looked up by a key that decodeString
 * produces. When sending, it creates a transfer file of the given size, starts sending it through
 * the transmission service, tells the simulation API to launch the transfer and waits on the send
 * future; the file is deleted on both the success and the failure path. When receiving, it
 * launches the transfer on the simulation API first, then receives the file and deletes it. The
 * companion object fills its string table once when the class loads and caches every entry it
 * decodes.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission
import kotlinx.coroutines.CoroutineScope

/**
 * front2Back picks the direction; fileName and fileSize are passed to the simulation API, and
 * fileSize also sizes the file created when sending.
 */
internal class FrontendFileTransferSimulationLaunchTransfer1(
  private val front2Back: Boolean,
  private val project: Project,
  private val fileTransmissionService: ThinClientFileTransmission,
  private val request: FileTransmissionRequest,
  private val fileName: String,
  private val fileSize: Long,
) {

  private companion object {
    /**
     * Filled in order by unpackStrings; decodeString reads it by index.
     */
    private val encryptedStrings = arrayOfNulls<String>(7)

    /**
     * Cache that runs parallel to encryptedStrings, so a slot stays null until its entry is first
     * decoded.
     */
    private val decodedStrings = arrayOfNulls<String>(7)

    /**
     * The mask cycles by character position, so the eighth character reuses the first mask value.
     */
    private val charMask = intArrayOf(89, 13, 8, 125, 16, 31, 26)

    /**
     * Indexed by the low byte of an entry's first character; getOrElse falls back to 177 when that
     * position has no entry.
     */
    private val opcodeTable = intArrayOf(41, 45, 59, 0, 126, 62, 182, 46, 16, 174, 244, 220, 43, 195, 230, 58, 239, 191, 203, 22, 101, 141, 127, 160, 109, 96, 163, 102, 1, 181, 199, 82, 125, 93, 4, 170, 21, 231, 156, 119, 232, 186, 202, 149, 164, 168, 55, 112, 245, 198, 75, 212, 20, 187, 146, 86, 34, 218, 159, 111, 90, 142, 219, 13, 105, 78, 207, 178, 171, 50, 39, 205, 211, 53, 161, 130, 57, 49, 158, 216, 76, 92, 243, 63, 40, 25, 124, 118, 172, 253, 184, 74, 183, 145, 27, 129, 173, 150, 185, 224, 69, 154, 233, 97, 240, 122, 44, 236, 147, 32, 140, 225, 48, 113, 215, 226, 11, 248, 152, 135, 64, 131, 81, 23, 153, 84, 83, 221, 80, 60, 14, 222, 176, 144, 108, 29, 24, 71, 8, 229, 234, 250, 155, 56, 120, 66, 3, 241, 210, 227, 116, 117, 139, 98, 136, 194, 204, 190, 88, 242, 15, 206, 70, 87, 123, 7, 188, 67, 38, 121, 17, 151, 61, 85, 30, 209, 77, 169, 228, 114, 249, 10, 165, 110, 137, 42, 138, 238, 167, 133, 157, 255, 213, 251, 192, 208, 100, 132, 217, 65, 166, 201, 175, 91, 254, 37, 68, 103, 143, 26, 134, 106, 128, 54, 107, 36, 89, 214, 51, 31, 94, 246, 28, 179, 237, 52, 180, 9, 5, 115, 2, 99, 35, 148, 12, 197, 72, 189, 33, 235, 73, 200, 79, 6, 252, 162, 193, 196, 247, 19, 104, 47, 95, 18, 223)

    init {
      // The second pass starts from the count the first pass returns, so its entries follow the
      // first pass's entries instead of overwriting them.
      val count = unpackStrings("", ' '.code, 108, 0)
      unpackStrings("", '#'.code, 119, count)
    }

    // Splits a packed literal into length-prefixed chunks, unmasks each chunk and stores it in the table.
    private fun unpackStrings(packed: String, firstLength: Int, mask: Int, start: Int): Int {
      var count = start
      // Only the first chunk's length comes from the caller; each later length is the character
      // right after the previous chunk, and that character is skipped. For example, a chunk at
      // offset 0 with length 3 puts the next length at offset 3 and the next chunk at offset 4.
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = packed.substring(offset, offset + length).toCharArray()
        var pos = 0
        do {
          chars[pos] = (chars[pos].code xor (mask xor charMask[pos % 7])).toChar()
          pos++
        } while (pos < chars.size)
        encryptedStrings[count++] = String(chars).intern()
        offset += length
        if (offset >= packed.length) {
          return count
        }
        length = packed[offset].code
        offset++
      }
    }

    // Decodes an entry of the packed string table; decoded entries are cached.
    private fun decodeString(stringId: Int, salt: Int, key: Int): String {
      // The mask keeps the index in 0..65535, but only indices below the table size of 7 are
      // valid.
      val index = (stringId xor key xor 0xfffffefd.toInt()) and 65535
      if (decodedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val shift = opcodeTable.getOrElse(chars[0].code and 255) { 177 }
        // Adding 256 wraps a negative key back into 0..255, so 10 - 30 = -20 becomes 236.
        var evenKey = ((salt xor key) and 255) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = (((salt xor key) and 65535) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions keep separate running keys. Each key is updated from the
        // character just decoded, so decoding must go forward. Rotating an 8-bit key right by 3
        // turns 1 into 32.
        for (pos in chars.indices) {
          chars[pos] = chars[pos].code.xor(if (pos % 2 == 0) evenKey else oddKey).toChar()
          if (pos % 2 == 0) {
            evenKey = (evenKey.ushr(3) or evenKey.shl(5)) xor chars[pos].code
            evenKey = evenKey and 255
          } else {
            oddKey = (oddKey.ushr(3) or oddKey.shl(5)) xor chars[pos].code
            oddKey = oddKey and 255
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }

  suspend operator fun invoke(scope: CoroutineScope): Unit {
    // Forwards to invokeSuspend so the instance can be called like a function.
    invokeSuspend()
  }

  private suspend fun invokeSuspend() {
    // toInt keeps the low 32 bits, and every decodeString call here uses that same value.
    val key: Long = 22612531896914L
    if (front2Back) {
      // The file is created before the try, so a failure while creating it triggers no deletion.
      val file = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(470934510 - 18239, -470934510 - -12704, key.toInt())), cancellable = false) { createTransferFile(fileSize) }
      try {
        val future = fileTransmissionService.sendFileAsync(file, request)
        FileTransferSimulationApi.getInstance().launchTransfer(true, fileName, fileSize)
        // This wait is the only cancellable step when sending; a cancellation or a failed future
        // reaches the catch.
        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(470934510 - 18240, 470934510 - 8026, key.toInt())), cancellable = true) { future.awaitFuture() }
      } catch (e: Throwable) {
        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(470934510 - 18242, -470934510 - -23727, key.toInt())), cancellable = false) { file.deleteTransferFile() }
        // Rethrowing after the cleanup lets the cancellation or failure reach the caller.
        throw e
      }
      withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(470934510 - 18241, 470934510 + 5704, key.toInt())), cancellable = false) { file.deleteTransferFile() }
    } else {
      withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(470934510 - 18243, -470934510 - -14869, key.toInt())), cancellable = false) { FileTransferSimulationApi.getInstance().launchTransfer(false, fileName, fileSize) }
      // A null result returns at once, so nothing is deleted.
      val file2 = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(470934510 - 18244, -470934510 - -16210, key.toInt())), cancellable = true) { receiveTransferFile(fileTransmissionService, request) } ?: return
      withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(470934510 - 18242, -470934510 - -23727, key.toInt())), cancellable = false) { file2.deleteNamedFile() }
    }
  }
}
