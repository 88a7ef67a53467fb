/*
 * Runs a simulated file transfer between frontend and backend in one of two directions, wrapping
 * each step in a background progress indicator whose title is a bundle message looked up by a key
 * that the companion's decryptString decodes. Front to back creates a file, starts sendFileAsync,
 * reports the transfer to FileTransferSimulationApi, waits on the future, then cleans up the file
 * whether or not the wait failed. Back to front runs a transfer step, obtains the received file
 * for the request and verifies it only when one came back. Decoded keys are cached, so repeated
 * titles are decoded once.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.util.concurrent.CompletableFuture

class FrontendFileTransferSimulationLaunchTransfer1(
  private val front2Back: Boolean,
  private val project: Project,
  private val fileTransmissionService: ThinClientFileTransmission,
  private val request: FileTransmissionRequest,
  private val fileName: String,
  private val fileSize: Long,
) {
  suspend operator fun invoke(scope: CoroutineScope) {
    // front2Back alone selects the branch; no other steps are shared between the two directions.
    if (front2Back) {
      // Simulate front to back transfer
      val file = withBackgroundProgress(project,
                                        PlatformFrontendSplitBundle.message(
                                          decryptString(1789629780 + 15133, 1789629780 + 276, STRING_SALT.toInt())),
                                        false) {
        // The file is created before the try so that both the failure and success paths can clean
        // up the same instance.
        createTransferFile(fileSize)
      }
      try {
        // sendFileAsync returns a future without waiting; completion is observed only through
        // awaitFuture below.
        val futureResult = fileTransmissionService.sendFileAsync(file, request)

        val simulationApi = FileTransferSimulationApi.getInstance()
        simulationApi.launchTransfer(true, fileName, fileSize)

        withBackgroundProgress(project,
                               PlatformFrontendSplitBundle.message(
                                 decryptString(1789629780 + 15132, -1789629780 - 21079, STRING_SALT.toInt())),
                               cancellable = true) {
          // Only this wait is cancellable; join rethrows an exceptional completion as
          // CompletionException, which lands in the catch below.
          awaitFuture(futureResult)
        }
      }
      catch (t: Throwable) {
        // Cleanup on failure, then the original throwable is rethrown so the caller still sees it.
        // These arguments match the verify title's, so both resolve to the same cached index.
        withBackgroundProgress(project,
                               PlatformFrontendSplitBundle.message(
                                 decryptString(1789629780 + 15134, 1789629780 + 7761, STRING_SALT.toInt())),
                               false) {
          cleanupTransferFile(file)
        }
        throw t
      }
      // Reached only when no throwable escaped, so the file is cleaned up once on either path.
      withBackgroundProgress(project,
                             PlatformFrontendSplitBundle.message(
                               decryptString(1789629780 + 15135, 1789629780 + 24268, STRING_SALT.toInt())),
                             false) {
        cleanupTransferFile(file)
      }
    } else {
      // Simulate back to front transfer
      withBackgroundProgress(project,
                             PlatformFrontendSplitBundle.message(
                               decryptString(1789629780 + 15137, -1789629780 - 7811, STRING_SALT.toInt())),
                             false) {
        transferFileStep(fileName, fileSize)
      }
      val receivedFile = withBackgroundProgress(project,
                                                PlatformFrontendSplitBundle.message(
                                                  decryptString(1789629780 + 15136, -1789629780 - -5088, STRING_SALT.toInt())),
                                                cancellable = true) {
        // This may yield null, and only this wait can be cancelled in this branch.
        createTransferFileForRequest(fileTransmissionService, request)
      }
      // A null result skips verification rather than failing.
      if (receivedFile != null) {
        withBackgroundProgress(project,
                               PlatformFrontendSplitBundle.message(
                                 decryptString(1789629780 + 15134, 1789629780 + 7761, STRING_SALT.toInt())),
                               false) {
          verifyReceivedFile(receivedFile)
        }
      }
    }
  }

  private suspend fun createTransferFile(size: Long): File = TODO()

  private suspend fun awaitFuture(futureResult: CompletableFuture<*>) {
    // join blocks the calling thread until the future finishes instead of suspending.
    futureResult.join()
  }

  private suspend fun cleanupTransferFile(file: File) {}

  private suspend fun transferFileStep(name: String, size: Long) {}

  private suspend fun createTransferFileForRequest(service: ThinClientFileTransmission, transmissionRequest: FileTransmissionRequest): File? = TODO()

  private suspend fun verifyReceivedFile(file: File) {}

  companion object {
    /**
     * Truncated with toInt() at every call, so only its low 32 bits reach decryptString.
     */
    private const val STRING_SALT = 118375383287002L

    /**
     * Cycled by character position modulo 7 and combined with each blob's own key.
     */
    private val SEGMENT_XOR_TABLE = intArrayOf(114, 123, 91, 14, 126, 90, 116)

    /**
     * Has 256 entries, one per low-byte value of a string's first character; the entry is
     * subtracted from both rolling keys.
     */
    private val KEY_SHIFT_TABLE = intArrayOf(
      218, 177, 113, 92, 217, 168, 152, 18, 69, 31,
      32, 50, 106, 71, 131, 163, 22, 225, 97, 80,
      13, 38, 179, 154, 138, 119, 253, 85, 235, 214,
      26, 107, 55, 74, 255, 248, 76, 68, 241, 233,
      72, 77, 197, 161, 112, 33, 61, 207, 6, 120,
      212, 155, 14, 3, 35, 60, 201, 247, 5, 160,
      133, 159, 227, 141, 146, 65, 171, 9, 10, 51,
      95, 57, 53, 130, 128, 209, 239, 127, 124, 182,
      103, 243, 30, 125, 12, 66, 2, 41, 206, 114,
      240, 231, 123, 211, 49, 47, 75, 246, 96, 170,
      245, 45, 99, 63, 192, 242, 1, 195, 142, 157,
      249, 23, 194, 236, 180, 178, 88, 200, 140, 42,
      151, 116, 165, 109, 64, 224, 143, 219, 158, 87,
      89, 181, 94, 16, 254, 91, 28, 185, 15, 148,
      172, 222, 52, 70, 46, 39, 230, 83, 67, 251,
      27, 187, 205, 90, 44, 202, 150, 223, 108, 156,
      29, 237, 8, 221, 129, 184, 229, 203, 210, 144,
      54, 153, 100, 147, 199, 118, 169, 111, 196, 43,
      188, 191, 137, 149, 19, 208, 17, 48, 58, 136,
      167, 139, 228, 11, 121, 59, 82, 162, 0, 21,
      86, 238, 25, 73, 56, 183, 4, 115, 78, 226,
      213, 81, 189, 244, 105, 135, 24, 104, 173, 215,
      117, 126, 216, 232, 134, 250, 36, 164, 175, 62,
      176, 132, 101, 166, 145, 186, 37, 122, 20, 234,
      190, 110, 102, 220, 174, 193, 198, 98, 93, 252,
      79, 34, 84, 204, 7, 40,
    )

    // Two packed blobs, each with its own xor key and first segment length;
    // every following segment is prefixed by a char holding its length.
    private val encryptedStrings: Array<String?> = run {
      // Seven slots, matching decryptedStrings, filled in blob order.
      val result = arrayOfNulls<String>(7)
      var count = 0
      for ((blob, key, firstLength) in listOf(Triple("", 72, 32), Triple("", 67, 35))) {
        var position = 0
        var segmentLength = firstLength
        while (true) {
          val chars = blob.substring(position, position + segmentLength).toCharArray()
          for (j in chars.indices) {
            // The position j restarts at zero for each segment, so the table offset depends on the
            // position within the segment, not within the blob.
            chars[j] = (chars[j].code xor (key xor SEGMENT_XOR_TABLE[j % 7])).toChar()
          }
          result[count++] = String(chars).intern()
          position += segmentLength
          if (position >= blob.length) break
          // The char after a segment holds the next segment's length and is skipped before
          // reading.
          segmentLength = blob[position].code
          position++
        }
      }
      result
    }

    private val decryptedStrings = arrayOfNulls<String>(7)

    private fun decryptString(id: Int, seed: Int, salt: Int): String {
      // The caller's id is folded with the salt and a constant, then masked to 16 bits; the result
      // must fall within the seven slots.
      val index = (id xor salt xor 0x14ab) and 0xffff
      // Decoding runs once per index; later calls return the cached string.
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      val shift = KEY_SHIFT_TABLE[chars[0].code and 0xff]
      val mixed = seed xor salt
      // Low byte of seed xor salt minus the shift, wrapped into 0..255; a byte of 10 with a shift
      // of 20 gives -10, then 246.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      // Same derivation from the second byte for odd positions.
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits and mixed with the decoded char, so each
          // output depends on earlier ones of the same parity; a key of 1 rotates to 32.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        } else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val decrypted = String(chars).intern()
      decryptedStrings[index] = decrypted
      return decrypted
    }
  }
}
