/*
 * Runs one simulated file transfer between frontend and backend, showing each stage as a
 * background progress task whose title comes from the platform message bundle. The companion fills
 * encodedKeys once, at class initialization, from length-prefixed chunks. bundleKey then turns an
 * id, salt and seed into a slot index, reverses the per-character masking of that slot and caches
 * the plain key in decodedKeys. run picks the direction from front2Back and chains the stage tasks
 * in a fixed order, cleaning up the file it works on once the transfer ends.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission

internal class FrontendFileTransferSimulationLaunchTransfer1(
  private val front2Back: Boolean,
  private val project: Project,
  private val fileTransmissionService: ThinClientFileTransmission,
  private val request: FileTransmissionRequest,
  private val fileName: String,
  private val fileSize: Long,
) {

  companion object {
    // Encrypted bundle keys, unpacked from the blobs below
    private val encodedKeys = arrayOfNulls<String>(7)

    // Cache of already decrypted bundle keys
    private val decodedKeys = arrayOfNulls<String>(7)

    /**
     * Runs after both arrays above exist; the second call starts at the count the first returns,
     * so its chunks fill the slots that follow.
     */
    init {
      val count = unpack("", 32, 48, 0)
      unpack("", 35, 90, count)
    }

    // Substitution table used to derive the per-key decryption state
    private val SUBSTITUTION = intArrayOf(
      63, 197, 230, 246, 156, 25, 228, 126, 189, 52,
      183, 194, 135, 188, 243, 122, 151, 196, 250, 116,
      79, 137, 60, 163, 247, 175, 86, 128, 121, 152,
      168, 216, 174, 224, 207, 123, 44, 164, 49, 142,
      104, 133, 106, 110, 76, 252, 218, 140, 248, 211,
      199, 149, 193, 75, 214, 95, 67, 85, 18, 94,
      226, 219, 32, 249, 64, 215, 2, 51, 161, 4,
      101, 251, 35, 78, 90, 77, 229, 190, 165, 148,
      221, 68, 91, 238, 20, 136, 43, 150, 253, 241,
      210, 48, 144, 11, 244, 93, 55, 115, 139, 129,
      231, 191, 170, 181, 40, 37, 204, 46, 33, 173,
      155, 146, 169, 132, 237, 222, 201, 81, 245, 13,
      205, 19, 212, 21, 108, 178, 28, 220, 23, 54,
      31, 177, 0, 15, 70, 200, 24, 66, 154, 98,
      53, 6, 172, 227, 74, 3, 102, 57, 113, 234,
      162, 120, 92, 38, 223, 239, 30, 153, 5, 29,
      45, 143, 235, 84, 8, 88, 125, 73, 118, 61,
      17, 157, 22, 9, 131, 117, 7, 41, 171, 119,
      187, 56, 69, 71, 217, 130, 39, 138, 254, 109,
      99, 62, 202, 208, 176, 16, 233, 232, 134, 26,
      97, 203, 147, 100, 114, 34, 111, 166, 240, 195,
      145, 59, 141, 27, 167, 206, 47, 72, 12, 87,
      179, 198, 225, 186, 159, 89, 180, 192, 14, 10,
      36, 65, 105, 83, 124, 50, 158, 58, 184, 103,
      242, 107, 160, 182, 255, 185, 1, 209, 127, 112,
      80, 82, 213, 96, 42, 236,
    )

    /**
     * The mask repeats every 7 characters and is combined with the caller's key in unpack.
     */
    private fun key1(i: Int): Int {
      return when (i % 7) {
        0 -> 0x33
        1 -> 0x5B
        2 -> 0x05
        3 -> 0x67
        4 -> 0x28
        5 -> 0x31
        else -> 0x52
      }
    }

    // Splits a blob into length-prefixed chunks and stores each one, xor-masked, starting at [start]
    private fun unpack(blob: String, firstLength: Int, key: Int, start: Int): Int {
      var count = start
      var length = firstLength
      var position = -1
      // Each pass reads one chunk. Position starts at -1, so the first increment lands on index 0,
      // and later increments skip the length character. For firstLength 3, the chunk is indices 0
      // to 2, index 3 holds the next length and the next chunk starts at 4. Returns the next free
      // slot once the blob is used up.
      while (true) {
        position++
        val data = blob.substring(position, position + length).toCharArray()
        for (i in data.indices) {
          data[i] = (data[i].code xor (key xor key1(i))).toChar()
        }
        encodedKeys[count++] = String(data).intern()
        position += length
        if (position >= blob.length) return count
        length = blob[position].code
      }
    }

    private fun bundleKey(id: Int, salt: Int, seed: Int): String {
      // Only the low 16 bits are kept, and the result must land in 0..6, the size of both arrays.
      val index = (id xor seed xor 0xffffc62e.toInt()) and 0xffff
      // A cache hit skips decoding, so a title used twice, like the cleanup one, is decoded once.
      decodedKeys[index]?.let { return it }
      val data = encodedKeys[index]!!.toCharArray()
      val shift = SUBSTITUTION[data[0].code and 0xff]
      val mixed = salt xor seed
      // The even and odd states start from the low and high byte of salt xor seed, minus a shift
      // taken from the first encoded character; both are wrapped back into 0..255.
      var even = (mixed and 0xff) - shift
      if (even < 0) {
        even += 256
      }
      var odd = ((mixed and 0xffff) ushr 8) - shift
      if (odd < 0) {
        odd += 256
      }
      for (i in data.indices) {
        if (i % 2 == 0) {
          data[i] = (data[i].code xor even).toChar()
          // The state is rotated right by 3 within 8 bits and mixed with the decoded character, so
          // each output depends on all earlier characters at positions of the same parity.
          even = (((even ushr 3) or (even shl 5)) xor data[i].code) and 0xff
        }
        else {
          data[i] = (data[i].code xor odd).toChar()
          odd = (((odd ushr 3) or (odd shl 5)) xor data[i].code) and 0xff
        }
      }
      val result = String(data).intern()
      decodedKeys[index] = result
      return result
    }
  }

  internal suspend fun run() {
    // Keeps the low 32 bits of the long; every lookup in run uses this same seed.
    val seed = 116553167148255L.toInt()
    if (front2Back) {
      val title0 = PlatformFrontendSplitBundle.message(bundleKey(-639621600 - 21295, 639621600 + 22036, seed))
      // The created file of fileSize is used for sending and is always passed to cleanup
      // afterwards.
      val file = withBackgroundProgress(project, title0, cancellable = false, FileCreation(fileSize))
      try {
        // Share file
        val future = fileTransmissionService.sendFileAsync(file, request)
        val simulationApi = FileTransferSimulationApi.getInstance()

        // Start transfer
        simulationApi.launchTransfer(true, fileName, fileSize)

        // Wait until file will be received
        val title1 = PlatformFrontendSplitBundle.message(bundleKey(-639621600 - 21296, 639621600 + 34512, seed))
        // This wait is the only cancellable stage on this path; cancelling it throws out of the
        // call.
        withBackgroundProgress(project, title1, cancellable = true, FutureAwait(future))
      } catch (throwable: Throwable) {
        val title2 = PlatformFrontendSplitBundle.message(bundleKey(-639621600 - 21294, 639621600 + 33284, seed))
        withBackgroundProgress(project, title2, cancellable = false, FileCleanup(file))
        throw throwable
      }
      val title = PlatformFrontendSplitBundle.message(bundleKey(-639621600 - 21293, -639621600 - 15029, seed))
      withBackgroundProgress(project, title, cancellable = false, FileCleanup(file))
    } else {
      val title1 = PlatformFrontendSplitBundle.message(bundleKey(-639621600 - 21291, 639621600 + 32947, seed))
      withBackgroundProgress(project, title1, cancellable = false, WaitForRequest(fileName, fileSize))
      val title0 = PlatformFrontendSplitBundle.message(bundleKey(-639621600 - 21292, -639621600 - 31848, seed))
      // SendFile may yield null, in which case there is no file to clean up.
      val file = withBackgroundProgress(project, title0, cancellable = true, SendFile(fileTransmissionService, request))
      if (file != null) {
        val title2 = PlatformFrontendSplitBundle.message(bundleKey(-639621600 - 21294, 639621600 + 33284, seed))
        withBackgroundProgress(project, title2, cancellable = false, FileCleanupFinal(file))
      }
    }
  }

}
