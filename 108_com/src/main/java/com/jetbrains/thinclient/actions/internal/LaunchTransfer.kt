/*
 * Runs a simulated file transfer in either direction, wrapping each stage in a background progress
 * task whose title is a bundle message looked up by a key from decodeString. When front2Back is
 * true it builds a File, starts sendFileAsync, notifies FileTransferSimulationApi, waits for the
 * future in a cancellable task, and releases the file whether the wait succeeds or throws.
 * Otherwise it calls transferFile, then receiveFile in a cancellable task, and releases the result
 * only when it is non-null. The companion unpacks its encoded strings once, when the class is
 * initialized, and decodes each index on first use into a cache.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission
import java.io.File
import java.util.concurrent.CompletableFuture

class LaunchTransfer(val front2Back: Boolean,
                     val project: Project,
                     val fileTransmissionService: ThinClientFileTransmission,
                     val request: FileTransmissionRequest,
                     val fileName: String,
                     val fileSize: Long) {
  /**
   * Each withBackgroundProgress call suspends until its block returns, so the stages run strictly
   * one after another; only the waiting and receiving stages pass true, making them cancellable.
   */
  suspend fun invokeSuspend() {
    if (front2Back) {
      val file = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(1444901726, -1444901523, STRING_KEY)), false) {
        createFile(fileSize)
      }
      try {
        // The future is obtained before the simulation is notified, and it is only awaited
        // afterwards, inside the cancellable task.
        val future = fileTransmissionService.sendFileAsync(file, request)
        FileTransferSimulationApi.getInstance().launchTransfer(true, fileName, fileSize)
        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(1444901727, 1444903960, STRING_KEY)), true) {
          awaitFuture(future)
        }
      }
      catch (e: Throwable) {
        // the file is released on failure as well, then the error is passed on
        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(1444901725, 1444873849, STRING_KEY)), false) {
          releaseFile(file)
        }
        // Rethrowing after the release lets the caller see the original error rather than a silent
        // completion.
        throw e
      }
      withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(1444901724, 1444877891, STRING_KEY)), false) {
        releaseFile(file)
      }
    }
    else {
      withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(1444901722, -1444875263, STRING_KEY)), false) {
        transferFile(fileName, fileSize)
      }
      val file = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(1444901723, -1444903764, STRING_KEY)), true) {
        receiveFile(fileTransmissionService, request)
      }
      // A null result means there is no file, so the release step is skipped.
      if (file != null) {
        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(1444901725, 1444873849, STRING_KEY)), false) {
          releaseFile(file)
        }
      }
    }
  }

  /**
   * File(fileName) only builds a path object; it does not touch the disk.
   */
  private fun createFile(fileSize: Long) = File(fileName)

  /**
   * get() blocks until the future completes; an exceptional completion is thrown here and reaches
   * the catch in invokeSuspend.
   */
  private fun awaitFuture(future: CompletableFuture<*>) {
    future.get()
  }

  private fun releaseFile(file: File) { }

  private fun transferFile(fileName: String, fileSize: Long) { }

  private fun receiveFile(fileTransmissionService: ThinClientFileTransmission, request: FileTransmissionRequest): File? = null

  companion object {
    private const val STRING_KEY = 1444890700

    private val DECODE_TABLE = intArrayOf(
      229, 41, 23, 232, 113, 144, 251, 201, 242, 4, 172, 29, 63, 245, 217, 52, 72, 90, 252, 250, 236, 248, 60, 223, 53, 103, 159,
      48, 140, 35, 33, 215, 118, 89, 214, 100, 64, 169, 246, 105, 123, 93, 85, 184, 2, 193, 160, 98, 165, 39, 43, 138, 70, 146,
      163, 31, 247, 77, 154, 145, 19, 253, 239, 79, 66, 42, 110, 18, 189, 73, 218, 158, 12, 162, 132, 34, 192, 38, 135, 76, 170,
      238, 10, 175, 166, 6, 121, 137, 99, 147, 119, 126, 180, 244, 191, 149, 187, 21, 84, 204, 13, 59, 152, 174, 129, 108, 45,
      243, 188, 17, 131, 106, 44, 14, 221, 91, 1, 128, 237, 102, 101, 97, 220, 127, 230, 234, 190, 226, 96, 58, 68, 241, 178,
      139, 254, 197, 92, 117, 219, 54, 200, 161, 225, 177, 151, 168, 115, 28, 80, 61, 95, 51, 55, 176, 8, 211, 212, 112, 136,
      198, 109, 122, 16, 36, 87, 37, 249, 141, 133, 114, 179, 231, 164, 157, 255, 116, 173, 207, 148, 11, 56, 82, 107, 124, 22,
      3, 20, 40, 181, 78, 205, 233, 183, 199, 125, 111, 27, 26, 240, 75, 57, 15, 196, 49, 104, 171, 69, 235, 155, 71, 88, 130,
      134, 182, 142, 206, 227, 186, 167, 25, 67, 30, 46, 50, 94, 213, 208, 153, 9, 210, 195, 143, 156, 62, 222, 228, 47, 185, 224,
      83, 81, 32, 74, 209, 202, 150, 65, 203, 86, 120, 24, 194, 5, 7, 0, 216
    )
    /**
     * Filled once when the companion initializes; decodedCache has the same seven slots, so every
     * index used by decodeString must lie in 0..6.
     */
    private val decodedStrings = unpackStrings()
    private val decodedCache = arrayOfNulls<String>(7)

    // Splits the length-prefixed blobs into segments and XORs each segment with the blob's key
    private fun unpackStrings(): Array<String?> {
      val result = arrayOfNulls<String>(7)
      val xorTable = intArrayOf(73, 47, 7, 118, 119, 43, 43)
      var count = 0
      // Each triple is a blob, the length of its first segment and its key; every later segment is
      // preceded by one char whose code is that segment's length.
      for ((blob, firstLength, key) in listOf(Triple("", 32, 61), Triple("", 35, 18))) {
        var length = firstLength
        var pos = 0
        while (true) {
          val chars = blob.substring(pos, pos + length).toCharArray()
          for (i in chars.indices) {
            // The mask is the blob key XOR a seven-entry table cycled by position, restarting at
            // zero for every segment.
            chars[i] = (chars[i].code xor (key xor xorTable[i % 7])).toChar()
          }
          result[count++] = String(chars).intern()
          pos += length
          // Stops once the read position reaches the end of the blob, so a blob holding only its
          // first segment yields one string.
          if (pos >= blob.length) break
          length = blob[pos].code
          pos++
        }
      }
      return result
    }

    // Second decoding stage with a rolling key derived from the call-site arguments; results are cached
    private fun decodeString(mark: Int, start: Int, key: Int): String {
      // Only the low 16 bits are kept; any result outside 0..6 makes the array access throw.
      val idx = (mark xor key xor 15122)and 0xFFFF
      if (decodedCache[idx] == null) {
        val chars = decodedStrings[idx]!!.toCharArray()
        // The first char's low byte selects a table entry that is subtracted from each byte of
        // start XOR key, wrapping into 0..255.
        val target = DECODE_TABLE[chars[0].code and 0xFF]
        var l1 = ((start xor key) and 0xFF) - target
        if (l1 < 0) l1 += 256
        var l2 = (((start xor key) and 0xFFFF) ushr 8) - target
        if (l2 < 0) l2 += 256
        for (i in chars.indices) {
          val c = chars[i]
          // Even and odd positions use separate keys; after each char the key is rotated right by
          // 3 within 8 bits, XORed with the decoded char and masked to a byte.
          if (i % 2 == 0) {
            chars[i] = (c.code xor l1).toChar()
            l1 = l1 ushr 3 or (l1 shl 5) xor chars[i].code and 0xFF
          }
          else {
            chars[i] = (c.code xor l2).toChar()
            l2 = l2 ushr 3 or (l2 shl 5) xor chars[i].code and 0xFF
          }
        }
        // Storing the result means each index is decoded only once; later calls return the cached
        // string.
        decodedCache[idx] = String(chars).intern()
      }
      return decodedCache[idx]!!
    }
  }
}
