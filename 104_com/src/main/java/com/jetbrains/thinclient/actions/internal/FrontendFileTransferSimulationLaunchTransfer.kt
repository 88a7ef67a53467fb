/*
 * Runs a simulated file transfer in the direction chosen by front2Back, showing each step as a
 * background progress task whose title comes from the bundle. Front-to-back creates a file of
 * fileSize bytes, sends it through the transmission service, notifies the simulation API, waits
 * for the send, then deletes the file, deleting it before rethrowing if a step fails. The other
 * direction runs a transfer-progress step, then prepares a file from the request and deletes it if
 * one comes back. Bundle keys are stored encoded in the companion, and decryptString decodes each
 * one once into a shared cache.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission

internal class FrontendFileTransferSimulationLaunchTransfer(
  private val front2Back: Boolean,
  private val project: Project,
  private val fileTransmissionService: ThinClientFileTransmission,
  private val request: FileTransmissionRequest,
  private val fileName: String,
  private val fileSize: Long,
) {
  suspend operator fun invoke() {
    // Only the low 32 bits survive key.toInt(), and that value feeds both the cache index and the
    // decoding key of every decryptString call.
    val key = 88991011672992L
    if (front2Back) {
      // createTransferFile(fileSize) supplies the progress block, and its result is the file used
      // for the rest of this branch; it is not cancellable, so the file exists before sending
      // starts.
      val file = withBackgroundProgress(
        project,
        PlatformFrontendSplitBundle.message(decryptString(-710695491, 710693428, key.toInt())),
        cancellable = false,
        createTransferFile(fileSize),
      )

      try {
        // Sending starts before the simulation API hears of the transfer, and the returned future
        // is only awaited below.
        val future = fileTransmissionService.sendFileAsync(file, request)

        val api = FileTransferSimulationApi.getInstance()
        api.launchTransfer(true, fileName, fileSize)

        // This is the only cancellable step in this branch. A cancellation surfaces as a Throwable
        // in the catch below, so the file is still deleted.
        withBackgroundProgress(
          project,
          PlatformFrontendSplitBundle.message(decryptString(-710695492, -710685625, key.toInt())),
          cancellable = true,
          awaitFuture(future),
        )
      }
      catch (e: Throwable) {
        // The catch takes any Throwable, cancellation included, and deletes the file before the
        // original error is rethrown.
        withBackgroundProgress(
          project,
          PlatformFrontendSplitBundle.message(decryptString(-710695490, 710674020, key.toInt())),
          cancellable = false,
          deleteFile(file),
        )
        throw e
      }

      // This is reached only on success, so each path deletes the file exactly once.
      withBackgroundProgress(
        project,
        PlatformFrontendSplitBundle.message(decryptString(-710695489, -710700818, key.toInt())),
        cancellable = false,
        deleteFile(file),
      )
    }
    else {
      withBackgroundProgress(
        project,
        PlatformFrontendSplitBundle.message(decryptString(-710695495, 710704493, key.toInt())),
        cancellable = false,
      ) {
        // launchTransferProgress returns a callable, which is invoked inside the progress block.
        launchTransferProgress(fileName, fileSize)()
      }

      val file = withBackgroundProgress(
        project,
        PlatformFrontendSplitBundle.message(decryptString(-710695496, 710702787, key.toInt())),
        cancellable = true,
        prepareFile(fileTransmissionService, request),
      )

      // A null result from prepareFile leaves nothing to delete.
      if (file != null) {
        withBackgroundProgress(
          project,
          PlatformFrontendSplitBundle.message(decryptString(-710695490, 710674020, key.toInt())),
          cancellable = false,
          deleteFile(file),
        )
      }
    }
  }

  private companion object {
    /**
     * Indexed by the low byte of an entry's first char, its value is subtracted from both
     * per-entry keys in decryptString.
     */
    private val SHIFTS = intArrayOf(
      85, 125, 81, 71, 63, 93, 89, 202, 116, 140, 31, 177, 42, 176, 33, 121,
      152, 183, 29, 9, 254, 109, 76, 30, 17, 222, 74, 105, 201, 99, 128, 203,
      66, 179, 237, 144, 149, 175, 41, 231, 156, 40, 19, 198, 142, 97, 11, 223,
      34, 233, 64, 28, 72, 220, 61, 129, 150, 249, 112, 21, 200, 195, 95, 52,
      75, 7, 122, 226, 169, 236, 79, 44, 50, 70, 172, 118, 65, 131, 238, 56,
      101, 158, 86, 153, 49, 51, 241, 100, 155, 96, 3, 216, 164, 1, 87, 54,
      60, 4, 136, 36, 248, 104, 192, 77, 193, 244, 255, 227, 115, 62, 94, 229,
      80, 189, 23, 37, 251, 135, 82, 16, 5, 212, 26, 219, 126, 197, 246, 14,
      168, 159, 110, 12, 102, 206, 123, 235, 22, 204, 225, 59, 171, 141, 185, 194,
      107, 133, 108, 214, 211, 184, 48, 32, 130, 0, 165, 207, 199, 145, 10, 43,
      242, 228, 69, 27, 154, 181, 119, 120, 151, 39, 113, 98, 73, 2, 232, 68,
      250, 55, 182, 57, 213, 252, 124, 230, 67, 160, 163, 25, 210, 239, 191, 18,
      180, 178, 221, 132, 187, 127, 8, 106, 137, 84, 83, 47, 58, 196, 161, 92,
      15, 13, 247, 209, 162, 166, 147, 103, 38, 188, 253, 186, 45, 35, 190, 6,
      224, 114, 139, 157, 240, 46, 208, 20, 174, 53, 234, 90, 143, 138, 167, 215,
      205, 173, 111, 117, 91, 24, 245, 78, 243, 217, 170, 218, 148, 134, 88, 146,
    )

    /**
     * Cycled by char position (index % 7) while init unpacks each entry.
     */
    private val ROUND_KEYS = intArrayOf(26, 48, 19, 82, 113, 103, 107)

    /**
     * Both arrays have seven slots with the same indices, and decryptedStrings fills lazily.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    /**
     * Each entry's length comes from the char before it, except each segment's first entry, whose
     * length is fixed at 32 or 35. Every char is XORed with segmentKey xor ROUND_KEYS[index % 7],
     * and the loop stops after the second segment.
     */
    init {
      val strings = arrayOfNulls<String>(7)
      var count = 0
      // two packed segments of entries, each entry prefixed by its length
      var data = ""
      var length = data.length
      var entryLength = ' '.code
      var offset = -1
      var segmentKey = 39
      var lastSegment = false
      while (true) {
        // Starting offset at -1 makes the first entry begin at position 0.
        offset++
        val chars = data.substring(offset, offset + entryLength).toCharArray()
        var index = 0
        do {
          chars[index] = (chars[index].code xor (segmentKey xor ROUND_KEYS[index % 7])).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        offset += entryLength
        if (offset < length) {
          entryLength = data[offset].code
          continue
        }
        if (lastSegment) {
          break
        }
        data = ""
        length = data.length
        entryLength = '#'.code
        offset = -1
        segmentKey = 118
        lastSegment = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(7)
    }

    // Decodes a stored string once and caches the result.
    fun decryptString(id: Int, seed: Int, key: Int): String {
      // The result must fall in 0..6, or the array access throws.
      val index = (id xor key xor 0x361d) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val shift = SHIFTS[chars[0].code and 0xff]
        val mixed = seed xor key
        // For example, a low byte of 10 with shift 85 gives -75, wrapped to 181.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. After each char, its key is rotated right by 3
        // bits within 8 bits and XORed with the decoded char, so each key depends on every earlier
        // decoded char of its parity.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Later calls that hit this index return the cached string whatever seed they pass.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }

}
