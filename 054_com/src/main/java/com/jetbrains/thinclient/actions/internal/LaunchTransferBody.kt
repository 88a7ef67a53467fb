/*
 * Runs a simulated file transfer in either direction and shows each phase as a background progress
 * task. When the backend sends, it notifies the simulation API, waits for the received file and
 * deletes it. When the frontend sends, it creates a dummy file of the requested size, starts
 * sending it, notifies the simulation API, waits for completion, and deletes the file whether or
 * not sending failed. Progress titles are bundle keys taken from a companion string table, decoded
 * per entry and cached in a seven-slot array.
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
 * Holds the inputs for one transfer; front2Back set to true means the frontend is the sender.
 */
private class LaunchTransferBody(private val front2Back: Boolean, private val project: Project,
  private val fileTransmissionService: ThinClientFileTransmission, private val request: FileTransmissionRequest,
  private val fileName: String, private val fileSize: Long) {
  /**
   * Phases run one after another, because each withBackgroundProgress call suspends until its
   * block returns.
   */
  suspend fun transfer() {
    if (!front2Back ) {
      // The backend initiates the transmission, the frontend receives the file
      withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(1170061890 - 8391, -1170061890 - 12853, STRING_KEY.toInt())), false) {
        FileTransferSimulationApi.getInstance().launchTransfer(false, fileName, fileSize)
      }

      // Only the waiting phases pass true as the cancellable flag; join blocks until the receive
      // finishes, and a null result skips the delete step.
      val file: File? = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(1170061890 - 8392, 1170061890 - 4287, STRING_KEY.toInt())), true) {
        fileTransmissionService.receiveFileAsync(request).join()
      }

      if (file != null) {
        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(1170061890 - 8390, 1170061890 + 10239, STRING_KEY.toInt())), false) {
          file.deleteRecursively()
        }
      }

    } else {
      val sourceFile = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(1170061890 - 8387, 1170061890 - 11008, STRING_KEY.toInt())), false) {
        makeDummyFileToTransfer(fileSize)
      }

      with(sourceFile) {
        try {
          // The send is started before the simulation API is notified, and the future is only
          // awaited afterwards.
          val future = fileTransmissionService.sendFileAsync(this, request)
          val api = FileTransferSimulationApi.getInstance()
          api.launchTransfer(true, fileName, fileSize)

          withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(1170061890 - 8388, -1170061890 - -12021, STRING_KEY.toInt())), true) {
            future.join()
          }
        }

        catch (e: Throwable) {
          // The temporary file is removed on failure as well
          withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(1170061890 - 8390, 1170061890 + 10239, STRING_KEY.toInt())), false) {
            deleteRecursively()
          }
          // Rethrowing passes the failure to the caller and skips the delete after the try, so the
          // file is deleted exactly once on either path.
          throw e
        }

        // This is the success-path cleanup of the dummy file.
        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(1170061890 - 8389, -1170061890 - -9618, STRING_KEY.toInt())), false) {
          deleteRecursively()
        }
      }

    }
  }

  companion object {
    private const val STRING_KEY = 130484231361724L

    // Per-position masks applied while unpacking the string table
    private val SCRAMBLE = intArrayOf(14, 65, 125, 74, 65, 56, 65)

    // Seed lookup indexed by the low byte of an encrypted string's first character
    private val SEED_TABLE = intArrayOf(
      204, 40, 169, 62, 33, 167, 4, 170, 246, 208,
      251, 236, 241, 157, 206, 213, 54, 210, 144, 219,
      17, 198, 18, 239, 248, 9, 189, 82, 28, 101,
      161, 194, 113, 72, 37, 162, 130, 178, 203, 119,
      222, 175, 38, 252, 185, 128, 177, 30, 16, 106,
      158, 114, 149, 89, 153, 181, 63, 243, 100, 97,
      90, 156, 15, 147, 238, 41, 48, 199, 98, 179,
      192, 0, 110, 3, 88, 19, 171, 93, 231, 42,
      143, 211, 78, 164, 91, 172, 2, 67, 69, 79,
      186, 64, 218, 247, 254, 21, 86, 13, 225, 96,
      235, 244, 174, 43, 25, 104, 70, 20, 51, 159,
      61, 58, 168, 200, 136, 34, 35, 134, 152, 124,
      55, 105, 212, 234, 59, 127, 146, 103, 76, 49,
      126, 215, 141, 11, 120, 26, 80, 182, 195, 229,
      255, 240, 228, 121, 221, 176, 23, 155, 193, 116,
      45, 230, 81, 60, 47, 122, 7, 36, 135, 190,
      184, 133, 10, 27, 163, 187, 46, 57, 173, 109,
      29, 145, 107, 74, 214, 68, 102, 39, 87, 115,
      8, 118, 180, 5, 237, 224, 207, 1, 253, 50,
      94, 31, 250, 108, 220, 139, 165, 6, 66, 245,
      32, 44, 148, 24, 166, 92, 151, 150, 197, 227,
      242, 112, 73, 65, 188, 160, 137, 95, 53, 232,
      117, 56, 183, 77, 138, 233, 99, 201, 131, 132,
      125, 226, 12, 216, 140, 205, 123, 14, 52, 249,
      217, 84, 83, 71, 129, 22, 142, 209, 196, 75,
      85, 202, 191, 223, 154, 111
    )

    /**
     * Filled once when the companion is initialised; decryptedStrings is a parallel cache with the
     * same seven slots.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    private val decryptedStrings = arrayOfNulls<String>(7)

    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(7)
      // unpackPart returns the next free slot, so the second call continues filling where the
      // first stopped.
      val count = unpackPart("", ' ', 88, strings, 0)
      unpackPart("", '#', 101, strings, count)
      return strings
    }

    // Reads length-prefixed chunks from the data and unmasks each of them
    private fun unpackPart(data: String, firstLength: Char, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength.code
      var offset = 0
      while (true) {
        // A chunk's length comes from the character just before it, except the first, whose length
        // is passed in.
        val chars = data.substring(offset, offset + length).toCharArray()
        for (i in chars.indices) {
          // The mask at position i is key xor SCRAMBLE[i % 7], so the masks repeat every seven
          // characters.
          chars[i] = (chars[i].code xor (key xor SCRAMBLE[i % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        offset += length
        // The loop ends once offset reaches the end of the data; otherwise the next character is
        // read as a length and skipped.
        if (offset >= data.length) return count
        length = data[offset].code
        offset++
      }
    }

    // Decrypts a table entry once and caches the result
    private fun decryptString(index: Int, key: Int, salt: Int): String {
      // Only the low 16 bits of the combined value are kept as the table slot.
      val slot = (index xor salt xor 0xffffcdc3.toInt()) and 0xffff
      // A cached entry returns early, so each slot is decoded at most once.
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      val seed = SEED_TABLE[chars[0].code and 0xff]
      val mixed = key xor salt
      // Both keys subtract the seed and wrap into 0..255: a low byte of 10 with seed 40 gives -30,
      // then 226.
      var evenKey = (mixed and 0xff) - seed
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - seed
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key is rotated right by three bits within a byte and then mixed with the
          // just-decoded character, so each character depends on all earlier ones of the same
          // parity: 226 rotates to 92 before the xor.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // The interned result is stored in the cache before it is returned.
      val result = String(chars).intern()
      decryptedStrings[slot] = result
      return result
    }
  }

}
