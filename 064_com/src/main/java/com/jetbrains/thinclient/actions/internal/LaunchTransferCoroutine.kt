/*
 * Runs a simulated file transfer between frontend and backend, showing each stage as a background
 * progress task in the project. From frontend to backend, it creates a file of the requested size,
 * starts sending it and asks FileTransferSimulationApi to launch the matching transfer. It then
 * waits for the send and deletes the file, also on failure. In the other direction it runs the
 * backend transfer first, then receives the file through ThinClientFileTransmission and deletes
 * it. Progress titles come from bundle keys that msg recovers from a string table, which is
 * unpacked once by the companion's init block and decoded lazily per slot.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission
import java.io.File

/**
 * Coroutine for performing a file transfer with progress indication in the background.
 * When sending from the frontend, creates a temporary file, sends it to the backend and asks the backend
 * to launch the simulated transfer ([com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi.launchTransfer]),
 * then deletes the file.
 * Otherwise, runs the transfer on the backend, receives the resulting file and deletes it.
 */

internal class LaunchTransferCoroutine(
  private val front2Back: Boolean,
  private val project: Project,
  private val fileTransmissionService: ThinClientFileTransmission,
  private val request: FileTransmissionRequest,
  private val fileName: String,
  private val fileSize: Long
) {
  /**
   * Suspends until every stage of the chosen direction has finished, running the stages one after
   * another.
   */
  suspend operator fun invoke() {
    if (front2Back) {
      // create the temporary file on the sending side (frontend)
      val file: File = withBackgroundProgress(
        project = project,
        title = msg(3319954, 3319905),
        cancellable = false
      ) {
        createFile(fileSize)
      }
      // The backend transfer is launched right after the send starts, before the wait. Any
      // throwable from these steps or from the cancellable wait is caught below: the file is
      // deleted and the throwable is rethrown.
      try {
        // send the file to the other side (backend)
        val future = fileTransmissionService.sendFileAsync(file, request)
        // launch transfer on the backend
        FileTransferSimulationApi.getInstance().launchTransfer(true, fileName, fileSize)

        // wait until the file is sent
        withBackgroundProgress(
          project = project,
          title = msg(3319955, -3315274),
          cancellable = true
        ) {
          future.awaitFuture()
        }
      }
      catch (e: Throwable) {
        withBackgroundProgress(
          project = project,
          title = msg(3319953, 3338351),
          cancellable = false
        ) {
          file.deleteFile()
        }
        throw e
      }
      // Reached only when the send completed without throwing, so the file is deleted exactly once
      // on either path.
      withBackgroundProgress(
        project = project,
        title = msg(3319952, 3337400),
        cancellable = false
      ) {
        file.deleteFile()
      }
    }
    else {
      // call the backend transfer and wait until it ends
      withBackgroundProgress(
        project = project,
        title = msg(3319958, 3332429),
        cancellable = false
      ) {
        // The receive below starts only after this call returns.
        transferFile(fileName, fileSize)
      }

      // receive the transferred file (backend to frontend)
      val file: File? = withBackgroundProgress(
        project = project,
        title = msg(3319959, 3316918),
        cancellable = true
      ) {
        fileTransmissionService.createFileFor(request)
      }
      // createFileFor may yield null, and then there is nothing to delete.
      file?.let {
        withBackgroundProgress(
          project = project,
          title = msg(3319953, 3338351),
          cancellable = false
        ) {
          it.deleteFile()
        }
      }
    }
  }

  private val stringSeed = 38628939197566L
  /**
   * Decodes the slot into a bundle key and returns that key's message; with the fixed seed, a
   * given slotKey always maps to the same slot.
   */
  private fun msg(slotKey: Int, charKey: Int): String {
    return PlatformFrontendSplitBundle.message(decodeString(slotKey, charKey, stringSeed.toInt()))
  }
  companion object {
    /**
     * encryptedStrings is filled once by init in chunk order, and decryptedStrings caches
     * decodeString results under the same slot index.
     */
    private val encryptedStrings = arrayOfNulls<String>(7)
    private val decryptedStrings = arrayOfNulls<String>(7)
    private val chunkMasks = intArrayOf(76, 75, 17, 29, 42, 19, 124)

    // Unpacks the encrypted string table: two data blocks of length-prefixed chunks, each with its own key
    init {
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 32
      var pos = -1
      var key = 107
      var secondBlock = false
      // Each pass XORs one chunk's chars with key xor the mask for their position modulo 7 and
      // stores the result in the next slot. The char after a chunk gives the next chunk's length.
      // When the first block runs out, the loop switches once to a second block with its own key
      // and starting length.
      while (true) {
        pos++
        val chars = data.substring(pos, pos + chunkLength).toCharArray()
        var index = 0
        do {
          chars[index] = (chars[index].code xor (key xor chunkMasks[index % 7])).toChar()
          index++
        } while (index < chars.size)
        encryptedStrings[count++] = String(chars).intern()
        pos += chunkLength
        if (pos < dataLength) {
          chunkLength = data[pos].code
          continue
        }
        if (secondBlock) break
        data = ""
        dataLength = data.length
        chunkLength = 35
        pos = -1
        key = 21
        secondBlock = true
      }
    }

    /**
     * Indexed by the low byte of a stored string's first char to get the offset subtracted from
     * both keys.
     */
    private val codeTable
      = intArrayOf(
      175, 91, 85, 9, 93, 95, 44, 103, 49, 242, 222, 148, 14, 74, 251, 244, 82, 161, 191,
      230, 159, 18, 125, 121, 203, 205, 189, 136, 118, 219, 129, 4, 249, 140, 238, 106, 83, 5,
      155, 215, 209, 193, 75, 172, 153, 88, 94, 160, 76, 111, 186, 89, 96, 169, 182, 180, 132,
      145, 150, 152, 133, 236, 99, 33, 181, 122, 3, 53, 220, 119, 190, 42, 146, 102, 217, 216,
      248, 84, 58, 109, 213, 43, 15, 246, 195, 114, 35, 164, 198, 211, 170, 21, 239, 60, 254,
      123, 11, 157, 98, 245, 228, 163, 40, 47, 92, 134, 69, 128, 127, 201, 62, 51, 34, 30, 22, 199,
      115, 173, 45, 131, 253, 185, 13, 57, 73, 147, 188, 26, 0, 204, 110, 139, 36, 64, 207, 20, 48,
      212, 179, 67, 214, 162, 227, 56, 105, 196, 156, 61, 72, 144, 117, 7, 104, 206, 68, 218, 151,
      233, 252, 1, 65, 81, 224, 28, 130, 63, 171, 183, 37, 79, 16, 231, 243, 46, 101, 210, 124, 8,
      194, 70, 174, 166, 154, 78, 97, 112, 19, 234, 250, 135, 59, 142, 138, 235, 38, 90, 126, 247,
      71, 120, 229, 167, 187, 17, 32, 223, 202, 113, 41, 39, 168, 25, 143, 178, 184, 52, 10, 29, 12,
      197, 177, 54, 2, 176, 241, 149, 232, 66, 31, 226, 240, 255, 77, 6, 50, 208, 27, 158, 116, 237,
      137, 80, 87, 24, 55, 23, 165, 100, 108, 86, 200, 107, 141, 225, 221
    )

    private fun decodeString(slotKey: Int, charKey: Int, seed: Int): String {
      // Infix operators apply left to right, so this is ((slotKey xor seed) xor 0x44EC) masked to
      // 16 bits.
      val slot = slotKey xor seed xor 0x44EC and 0xFFFF
      if (decryptedStrings[slot] == null) {
        val charArray = encryptedStrings[slot]!!.toCharArray()
        val first = charArray[0].code and 0xFF
        val offset = if (first < codeTable.size) codeTable[first] else 192
        val mixedKey = charKey xor seed
        // Each key is a byte of mixedKey minus offset, wrapped into 0..255; a low byte of 10 with
        // offset 30 gives -20, raised to 236.
        var evenKey = (mixedKey and 0xFF) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixedKey and 0xFFFF) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (pos in charArray.indices) {
          if (pos % 2 == 0) {
            charArray[pos] = (charArray[pos].code xor evenKey).toChar()
            // The key is rotated left by 5 within 8 bits and XORed with the char just decoded, so
            // it depends on every earlier char of its parity; key 1 becomes 32 before the XOR.
            evenKey = (evenKey shl 5 or (evenKey ushr 3) xor charArray[pos].code) and 0xFF
          } else {
            charArray[pos] = (charArray[pos].code xor oddKey).toChar()
            oddKey = (oddKey shl 5 or (oddKey ushr 3) xor charArray[pos].code) and 0xFF
          }
        }
        // Cached per slot, so later calls for this slot return this value without using charKey
        // again.
        decryptedStrings[slot] = String(charArray).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
