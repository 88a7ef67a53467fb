/*
 * Runs a simulated file transfer in either direction, wrapping each stage in an IDE
 * background-progress task whose title is a bundle message keyed by an entry from a small packed
 * string table. For frontend to backend, a file is produced, sent asynchronously, the simulation
 * is launched and the send future is awaited, and a cleanup action runs on the file after both
 * success and failure. For the other direction, the simulation starts first, and the file returned
 * by the send action, if any, is cleaned up afterwards. The companion unpacks the table once into
 * encryptedStrings, and decryptString decodes entries lazily and caches them by index.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission

/**
 * Runs a simulated file transfer between the frontend and the backend, showing background progress for each step.
 * @param front2Back Direction of transfer (true for frontend to backend, false for backend to frontend)
 * @param project The current IntelliJ project context
 * @param fileTransmissionService Service handling the actual file transmission
 * @param request The file transmission request configuration
 * @param fileName Name of the file to transfer
 * @param fileSize Size of the file in bytes
 */
private class LaunchTransferAction(
  private val front2Back: Boolean,
  private val project: Project,
  private val fileTransmissionService: ThinClientFileTransmission,
  private val request: FileTransmissionRequest,
  private val fileName: String,
  private val fileSize: Long,
) {

  suspend fun run() {
    // toInt keeps only the low 32 bits of the Long. The same seed reaches every decryptString call
    // because it is mixed into both the table index and the XOR keys.
    val seed = 136810218543110L.toInt()
    if (front2Back) {
      val progressTitle = PlatformFrontendSplitBundle.message(decryptString(1669700730 + 17399, 1669700730 - 3887, seed))
      // This step is not cancellable, so the file always exists before the try block that
      // guarantees its cleanup.
      val file = withBackgroundProgress(project, progressTitle, cancellable = false, fileCreationAction(fileSize))
      try {
        // Sending starts before the simulation is launched, and only the await below can be
        // cancelled.
        val future = fileTransmissionService.sendFileAsync(file, request)

        FileTransferSimulationApi.getInstance().launchTransfer(true, fileName, fileSize)
        val progressTitleTransmission = PlatformFrontendSplitBundle.message(decryptString(1669700730 + 17398, -1669700730 - 8797, seed))
        withBackgroundProgress(project, progressTitleTransmission, cancellable = true, futureAwaitAction(future))
      }
      catch (e: Throwable) {
        // Remove the generated file before passing the failure on
        val progressTitleFailureCleanup = PlatformFrontendSplitBundle.message(decryptString(1669700730 + 17400, 1669700730 + 7518, seed))
        withBackgroundProgress(project, progressTitleFailureCleanup, cancellable = false, fileCleanupAction(file))
        // The catch takes any Throwable, including cancellation of the await, so a cancelled
        // transfer still cleans up. Rethrowing passes the original failure on and skips the
        // success-path cleanup below.
        throw e
      }
      val progressTitleCleanup = PlatformFrontendSplitBundle.message(decryptString(1669700730 + 17401, 1669700730 + 11732, seed))
      withBackgroundProgress(project, progressTitleCleanup, cancellable = false, fileCleanupAction(file))
    }
    else {
      val fileTransmissionAction = PlatformFrontendSplitBundle.message(decryptString(1669700730 + 17403, 1669700730 - 7101, seed))
      withBackgroundProgress(project, fileTransmissionAction, cancellable = false, launchTransferAction(fileName, fileSize))

      val progressTitleTransmission = PlatformFrontendSplitBundle.message(decryptString(1669700730 + 17402, -1669700730 - 7240, seed))
      val file = withBackgroundProgress(project, progressTitleTransmission, cancellable = true, fileSendAction(fileTransmissionService, request))

      // Cleanup runs only when the send action returned a file; a null result leaves nothing to
      // remove.
      file?.let {
        val progressTitleCleanup = PlatformFrontendSplitBundle.message(decryptString(1669700730 + 17400, 1669700730 + 7518, seed))
        withBackgroundProgress(project, progressTitleCleanup, cancellable = false, fileCleanupAction(it))
      }
    }
  }

  private companion object {
    private val CHUNK_MASK = intArrayOf(76, 109, 109, 74, 23, 97, 50)

    private val SUBSTITUTION = intArrayOf(
      169, 101, 96, 179, 202, 174, 100, 143, 77, 133,
      254, 119, 90, 71, 136, 207, 217, 214, 66, 178,
      203, 36, 241, 159, 122, 218, 14, 117, 135, 138,
      130, 236, 168, 61, 50, 237, 132, 95, 39, 70,
      177, 158, 44, 162, 181, 75, 73, 29, 175, 196,
      17, 57, 164, 149, 231, 12, 184, 2, 129, 253,
      145, 55, 25, 33, 247, 154, 118, 56, 107, 7,
      199, 68, 105, 210, 185, 157, 40, 142, 223, 110,
      197, 125, 121, 86, 176, 221, 85, 64, 69, 127,
      180, 216, 8, 106, 45, 246, 0, 233, 228, 15,
      74, 26, 139, 227, 225, 189, 124, 204, 235, 59,
      65, 163, 23, 186, 103, 172, 79, 47, 11, 115,
      209, 141, 24, 173, 150, 230, 21, 112, 42, 212,
      83, 249, 252, 76, 140, 49, 208, 240, 20, 3,
      134, 229, 46, 53, 19, 82, 92, 170, 183, 10,
      244, 152, 226, 126, 1, 113, 250, 220, 98, 182,
      63, 190, 91, 213, 191, 22, 161, 35, 155, 109,
      99, 194, 131, 108, 31, 28, 62, 81, 116, 165,
      54, 195, 30, 94, 58, 128, 205, 123, 4, 102,
      206, 201, 78, 48, 219, 16, 52, 188, 193, 146,
      13, 144, 67, 60, 153, 80, 18, 151, 171, 243,
      87, 222, 104, 5, 242, 198, 34, 6, 147, 37,
      120, 239, 167, 51, 27, 114, 238, 72, 187, 200,
      88, 41, 224, 251, 215, 166, 234, 192, 97, 211,
      84, 43, 9, 248, 38, 93, 160, 148, 156, 111,
      232, 32, 137, 255, 89, 245,
    )

    /**
     * Companion properties initialise in declaration order, so decodeStringTable runs once, before
     * any decryptString call reads this table.
     */
    private val encryptedStrings: Array<String?> = decodeStringTable()

    /**
     * Holds decoded entries indexed like encryptedStrings. Both arrays have seven slots, so every
     * computed index must fall in 0..6.
     */
    private val decryptedStrings = arrayOfNulls<String>(7)

    // Splits the two packed tables into their length-prefixed entries
    private fun decodeStringTable(): Array<String?> {
      val table = arrayOfNulls<String>(7)
      var count = 0
      // The second call fills slots starting from the count returned by the first, so its entries
      // follow without overwriting.
      count = decodeChunks("", ' '.code, 51, table, count)
      decodeChunks("", '#'.code, 47, table, count)
      return table
    }

    private fun decodeChunks(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        // Each chunk spans length chars from offset, and the char right after it gives the next
        // chunk's length. The data is therefore a chain of length-prefixed runs that begins with
        // an implicit first length.
        val chars = data.substring(offset, offset + length).toCharArray()
        var index = 0
        do {
          // Each char is XORed with the call's key combined with a 7-entry mask chosen by
          // position, so position 7 reuses the mask of position 0.
          chars[index] = (chars[index].code xor (key xor CHUNK_MASK[index % 7])).toChar()
          index++
        }
        while (index < chars.size)
        target[count++] = String(chars).intern()
        offset += length
        // Stops once the offset reaches the end of the data and returns the next free slot.
        if (offset >= data.length) return count
        length = data[offset].code
        offset++
      }
    }

    // Decodes a table entry on first use and caches it
    private fun decryptString(id: Int, key: Int, seed: Int): String {
      // Only the low 16 bits of the mixed id are kept, and the result is used directly as an array
      // index.
      val index = (id xor seed xor 0xffffb877.toInt()) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The first encoded char selects, through the 256-entry table, a shift that is subtracted
      // from both starting keys.
      val shift = SUBSTITUTION[chars[0].code and 0xff]
      val mixed = key xor seed
      // Even positions start from the low byte of key xor seed and odd positions from the next
      // byte. Negative results wrap into 0..255; for example, a low byte of 10 with a shift of 200
      // gives -190, which becomes 66.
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
          // Rotates the key right by 3 bits within a byte and mixes in the char just decoded, so
          // each char depends on all earlier chars of the same parity. For example, key 1 rotates
          // to 32.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // Later calls that resolve to the same index return this cached string without decoding
      // again.
      decryptedStrings[index] = result
      return result
    }
  }
}
