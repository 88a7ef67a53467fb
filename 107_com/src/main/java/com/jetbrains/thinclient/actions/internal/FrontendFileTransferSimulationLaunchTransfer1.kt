/*
 * Runs one simulated file transfer in the direction chosen by front2Back, wrapping each phase in a
 * background progress indicator whose title is decoded from a string table kept in the companion
 * object. Going front to back, it obtains a file from createFile, starts sending it, reports the
 * transfer to FileTransferSimulationApi, waits for it to finish, then deletes the file on both
 * success and failure. Going the other way, it creates a local file, receives a file through
 * sendFileInBackground and deletes that file when one is returned. The companion unpacks its
 * stored strings once when the class loads, then decodes each one on first lookup and caches it.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission

private class FrontendFileTransferSimulationLaunchTransfer1(
  private val front2Back: Boolean,
  private val project: Project,
  private val fileTransmissionService: ThinClientFileTransmission,
  private val request: FileTransmissionRequest,
  private val fileName: String,
  private val fileSize: Long,
) {
  private suspend fun transfer() {
    if (front2Back) {
      val file = withBackgroundProgress(
        project,
        PlatformFrontendSplitBundle.message(decryptString(-1040700775, 1040705216, 1040697247)),
        false,
      ) {
        createFile(fileSize)
      }

      try {
        val future = fileTransmissionService.sendFileAsync(file, request)
        val api = FileTransferSimulationApi.getInstance()
        api.launchTransfer(true, fileName, fileSize)

        // The third argument marks the phase as cancellable, so only the waiting phases can be
        // cancelled by the user. A cancellation surfaces as a Throwable and reaches the catch
        // block below.
        withBackgroundProgress(
          project,
          PlatformFrontendSplitBundle.message(decryptString(-1040700776, -1040688908, 1040697247)),
          true,
        ) {
          awaitTransfer(future)
        }
      }
      catch (e: Throwable) {
        // The temporary file is removed before the failure is passed on
        withBackgroundProgress(
          project,
          PlatformFrontendSplitBundle.message(decryptString(-1040700774, -1040708089, 1040697247)),
          false,
        ) {
          deleteFile(file)
        }
        // Rethrowing skips the deletion after the try block, so the file is deleted once on either
        // path, and the caller still sees the original failure or cancellation.
        throw e
      }

      withBackgroundProgress(
        project,
        PlatformFrontendSplitBundle.message(decryptString(-1040700773, 1040682405, 1040697247)),
        false,
      ) {
        deleteFile(file)
      }
    }
    else {
      withBackgroundProgress(
        project,
        PlatformFrontendSplitBundle.message(decryptString(-1040700771, 1040710955, 1040697247)),
        false,
      ) {
        createLocalFile(fileName, fileSize)
      }
      val file = withBackgroundProgress(
        project,
        PlatformFrontendSplitBundle.message(decryptString(-1040700772, -1040703500, 1040697247)),
        true,
      ) {
        // The result is nullable. When it is null, nothing is deleted.
        sendFileInBackground(fileTransmissionService, request)
      }

      file?.let {
        withBackgroundProgress(
          project,
          PlatformFrontendSplitBundle.message(decryptString(-1040700774, -1040708089, 1040697247)),
          false,
        ) {
          deleteFile(it)
        }
      }
    }
  }

  companion object {
    // Per-position keys used when unpacking the stored strings
    private val CHAR_KEYS = intArrayOf(2, 29, 25, 126, 71, 37, 97)

    // Per-string key, selected by the low byte of the first stored character
    private val KEY_TABLE = intArrayOf(
      232, 80, 165, 61, 215, 124, 243, 179, 202, 140,
      15, 88, 14, 58, 226, 127, 32, 163, 199, 212,
      95, 255, 194, 91, 131, 40, 227, 22, 154, 137,
      198, 147, 122, 176, 104, 24, 216, 236, 65, 175,
      167, 182, 55, 18, 27, 67, 203, 213, 139, 237,
      149, 170, 96, 97, 125, 210, 160, 72, 74, 172,
      144, 93, 38, 143, 157, 183, 46, 57, 66, 17,
      205, 191, 116, 185, 188, 3, 6, 50, 114, 11,
      43, 4, 251, 85, 10, 62, 8, 181, 98, 60,
      223, 247, 63, 128, 69, 90, 129, 249, 200, 238,
      130, 214, 108, 102, 21, 161, 195, 168, 26, 248,
      245, 33, 225, 35, 197, 31, 89, 158, 233, 76,
      126, 240, 56, 71, 64, 174, 220, 92, 79, 141,
      68, 106, 153, 135, 34, 118, 252, 159, 49, 219,
      142, 201, 151, 221, 196, 178, 152, 37, 109, 84,
      186, 162, 229, 228, 53, 134, 115, 224, 173, 94,
      81, 121, 41, 235, 169, 209, 150, 87, 101, 1,
      231, 146, 78, 246, 145, 204, 148, 164, 51, 242,
      241, 59, 155, 70, 244, 250, 171, 180, 105, 193,
      138, 52, 86, 136, 254, 48, 83, 113, 107, 30,
      45, 20, 73, 44, 110, 189, 99, 190, 132, 13,
      112, 222, 218, 119, 100, 47, 206, 184, 230, 5,
      9, 156, 120, 29, 28, 103, 12, 25, 117, 217,
      23, 239, 211, 177, 133, 187, 7, 19, 16, 111,
      82, 192, 253, 54, 36, 208, 123, 39, 0, 2,
      207, 42, 77, 166, 75, 234,
    )

    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      // Seven slots are filled from two packed blocks. The count returned by the first call is the
      // slot where the second call starts writing.
      val strings = arrayOfNulls<String>(7)
      val count = unpackStrings("", ' '.code, 63, strings, 0)
      unpackStrings("", '#'.code, 59, strings, count)
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(7)
    }

    // Splits a packed block into length-prefixed entries (the first entry's length is given) and unmasks each one
    private fun unpackStrings(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        // Only the first entry's length comes from the caller. Each later entry is preceded by one
        // character that holds its length.
        val chars = packed.substring(offset, offset + length).toCharArray()
        var j = 0
        do {
          // Each character is XORed with the block key combined with CHAR_KEYS, and the CHAR_KEYS
          // position repeats every seven characters.
          chars[j] = (chars[j].code xor (key xor CHAR_KEYS[j % 7])).toChar()
          j++
        } while (j < chars.size)
        target[count++] = String(chars).intern()
        offset += length
        if (offset >= packed.length) {
          return count
        }
        // The length prefix is read and then stepped over, so the next substring starts at the
        // entry's first character.
        length = packed[offset].code
        offset++
      }
    }

    // Decodes a stored string on first use and caches the result
    private fun decryptString(id: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits of the combined values are kept, and the result must fall within the
      // seven cached slots.
      val index = (id xor salt xor 0xffffed06.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val key = KEY_TABLE[chars[0].code and 0xff]
        val mixed = seed xor salt
        // Even and odd positions use separate running keys. These come from the low byte and the
        // second byte of seed xor salt, minus the table key, wrapped into 0 to 255. For example, a
        // byte of 10 with a table key of 20 gives -10 + 256 = 246.
        var evenKey = (mixed and 0xff) - key
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - key
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // The key is rotated right by three bits within a byte and then mixed with the
            // just-decoded character. For example, a key of 1 becomes 32 xor that character. Each
            // output therefore depends on the earlier characters of the same parity, so decoding
            // must run left to right.
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // The decoded text is interned and cached, so later calls with the same index skip
        // decoding.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
