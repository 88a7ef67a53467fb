/*
 * Runs one simulated file transfer in either direction and wraps each stage in a background
 * progress indicator whose title is a bundle message. Going front to back, it creates a test file
 * of the requested size, starts sending it through the transmission service, tells the simulation
 * API, waits for the send to finish and then deletes the test file whether or not the send
 * succeeded. Going the other way, it asks for the transfer to start, waits for a received file and
 * deletes it if one arrives. Message keys come from decodeString, which reads the strings unpacked
 * by the companion's init block and caches each result.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission
import kotlinx.coroutines.future.await

internal class FrontendFileTransferSimulationLaunchTransfer(
  private val front2Back: Boolean,
  private val project: Project,
  private val fileTransmissionService: ThinClientFileTransmission,
  private val request: FileTransmissionRequest,
  private val fileName: String,
  private val fileSize: Long
) {
  /**
   * Suspends until every stage is done. Only the front-to-back branch catches failures, and it
   * rethrows them after cleanup, so callers still see them.
   */
  suspend fun launch() {
    if (front2Back) {
      // The third argument of withBackgroundProgress is its cancellable flag, so creating the test
      // file cannot be cancelled from the indicator.
      val testFile = withBackgroundProgress(
        project,
        PlatformFrontendSplitBundle.message(decodeString(-964150920 - 24603, 964150920 + 26880, 65346963234818L)),
        false,
      ) {
        createTestFile(fileSize)
      }

      try {
        // The send starts here and runs while the simulation API is notified. Its future is
        // awaited later.
        val transmissionFuture = fileTransmissionService.sendFileAsync(
          testFile,
          request
        )

        val api = FileTransferSimulationApi.getInstance()
        api.launchTransfer(true, fileName, fileSize)

        withBackgroundProgress(
          project,
          PlatformFrontendSplitBundle.message(decodeString(-964150920 - 24604, 964150920 + 22019, 65346963234818L)),
          true,
        ) {
          // Any failure of the future, or cancellation through the indicator, comes out of await
          // as a Throwable and lands in the catch block below.
          transmissionFuture.await()
        }
      }
      catch (e: Throwable) {
        // The test file is removed also when the transfer fails
        withBackgroundProgress(
          project,
          PlatformFrontendSplitBundle.message(decodeString(-964150920 - 24602, -964150920 - 16335, 65346963234818L)),
          false,
        ) {
          deleteFile(testFile)
        }
        // Rethrowing skips the deletion after the try, so each path deletes the test file exactly
        // once.
        throw e
      }

      withBackgroundProgress(
        project,
        PlatformFrontendSplitBundle.message(decodeString(-964150920 - 24601, 964150920 + 34027, 65346963234818L)),
        false,
      ) {
        deleteFile(testFile)
      }
    }
    else {
      withBackgroundProgress(
        project,
        PlatformFrontendSplitBundle.message(decodeString(-964150920 - 24607, -964150920 - 33577, 65346963234818L)),
        false,
      ) {
        launchTransferProgress(fileName, fileSize)
      }

      val receivedFile = withBackgroundProgress(
        project,
        PlatformFrontendSplitBundle.message(decodeString(-964150920 - 24608, 964150920 + 34214, 65346963234818L)),
        true,
      ) {
        // This may return null, for example when nothing was received, and then there is nothing
        // to delete.
        waitForReceivedFile(fileTransmissionService, request)
      }

      if (receivedFile != null) {
        withBackgroundProgress(
          project,
          PlatformFrontendSplitBundle.message(decodeString(-964150920 - 24602, -964150920 - 16335, 65346963234818L)),
          false,
        ) {
          deleteFile(receivedFile)
        }
      }
    }
  }

  companion object {
    /**
     * Per-position keys applied in a cycle of seven, so position 8 uses the entry at index 1.
     */
    private val CHUNK_KEYS = intArrayOf(65, 94, 83, 11, 4, 92, 73)

    /**
     * A 256-entry table indexed by the low byte of a string's first char. It gives the shift
     * subtracted from both decode keys.
     */
    private val SUBSTITUTION = intArrayOf(
      158, 139, 113, 27, 117, 38, 59, 77, 238, 122,
      175, 92, 52, 32, 98, 37, 131, 135, 169, 86,
      247, 213, 242, 231, 153, 206, 209, 15, 229, 55,
      250, 196, 181, 144, 34, 246, 124, 47, 120, 99,
      195, 22, 82, 254, 95, 211, 94, 128, 53, 219,
      235, 147, 189, 107, 110, 116, 11, 1, 5, 141,
      18, 221, 216, 112, 9, 51, 170, 65, 156, 63,
      171, 57, 64, 85, 179, 187, 130, 150, 197, 33,
      182, 79, 236, 160, 159, 106, 178, 224, 29, 74,
      90, 13, 183, 205, 163, 222, 80, 191, 154, 123,
      188, 208, 217, 114, 78, 143, 129, 100, 161, 105,
      66, 172, 164, 21, 207, 253, 101, 184, 4, 198,
      176, 162, 111, 109, 10, 134, 72, 50, 25, 19,
      249, 185, 61, 193, 243, 215, 104, 102, 54, 218,
      137, 49, 28, 168, 127, 240, 138, 2, 69, 148,
      12, 83, 119, 177, 142, 3, 45, 42, 75, 225,
      14, 70, 203, 103, 8, 126, 36, 88, 68, 67,
      233, 96, 115, 60, 174, 232, 251, 212, 234, 248,
      108, 35, 43, 227, 167, 81, 41, 149, 40, 252,
      132, 87, 173, 0, 73, 239, 166, 125, 31, 245,
      180, 190, 255, 157, 6, 226, 146, 24, 17, 7,
      152, 39, 201, 62, 140, 194, 97, 192, 199, 165,
      186, 220, 46, 93, 58, 16, 228, 155, 30, 44,
      145, 133, 204, 23, 121, 20, 210, 84, 202, 56,
      76, 48, 136, 71, 118, 151, 89, 244, 91, 200,
      26, 241, 230, 214, 237, 223
    )

    /**
     * Both arrays have seven slots, so the index that decodeString computes must fall in 0..6.
     */
    private val encodedStrings = arrayOfNulls<String>(7)
    private val decodedCache = arrayOfNulls<String>(7)

    /**
     * Each char at chunk position j is XORed with xorKey xor CHUNK_KEYS[j % 7]. With xorKey 55 and
     * j = 1, the key is 55 xor 94 = 105. The do-while needs every chunk length to be at least 1.
     */
    init {
      // Each blob is a sequence of chunks; every chunk after the first is preceded by its length
      var index = 0
      for ((blob, firstLength, xorKey) in listOf(Triple("", 32, 55), Triple("", 35, 89))) {
        var length = firstLength
        var pos = 0
        while (true) {
          val chars = blob.substring(pos, pos + length).toCharArray()
          var j = 0
          do {
            chars[j] = (chars[j].code xor (xorKey xor CHUNK_KEYS[j % 7])).toChar()
            j++
          } while (j < chars.size)
          encodedStrings[index++] = String(chars).intern()
          pos += length
          if (pos >= blob.length) break
          length = blob[pos].code
          pos++
        }
      }
    }

    /**
     * The slot index comes from arg1, the low 32 bits of arg3 and 0x395f. The two starting keys
     * come from the low byte and the second byte of arg2 xor seed, each reduced by the table
     * shift.
     */
    private fun decodeString(arg1: Int, arg2: Int, arg3: Long): String {
      val seed = arg3.toInt()
      val index = (arg1 xor seed xor 0x395f) and 0xffff
      // Decoding runs only the first time a slot is asked for. Later calls return the cached
      // string.
      if (decodedCache[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        val shift = SUBSTITUTION[chars[0].code and 0xff]
        val mixed = arg2 xor seed
        var evenKey = (mixed and 0xff) - shift
        // This wraps the key back into 0..255. For example, a byte of 10 with a shift of 30 gives
        // -20 + 256 = 236.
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
            // This rotates the key right by 3 within 8 bits (0x01 becomes 0x20) and XORs in the
            // decoded char. Each even-position char therefore depends on all earlier even-position
            // chars, and the odd branch works the same way.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedCache[index] = String(chars).intern()
      }
      return decodedCache[index]!!
    }
  }
}
