/*
 * Runs one simulated file transfer between the frontend and the backend, with each step shown
 * under its own background progress whose title is looked up from a message key that
 * LaunchTransferStrings decodes. In the front-to-back direction, createFile makes a file of
 * fileSize. The file is then sent through the transmission service, announced to
 * FileTransferSimulationApi and awaited, and it is cleaned up whether the wait succeeds or throws.
 * In the back-to-front direction, sendFileTransfer runs first, then receiveFile, and
 * finishTransfer runs only when something was received. LaunchTransferStrings fills its encoded
 * table when it is initialized, then decodes each entry and caches it on first request.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission

private const val STRING_KEY = 61605003468938L

/**
 * Holds one transfer's inputs: front2Back picks the direction, request goes to the transmission
 * service in both branches, and fileName and fileSize are also used in both branches.
 */
private class FrontendFileTransferSimulationLaunchTransfer(
  private val front2Back: Boolean,
  private val project: Project,
  private val fileTransmissionService: ThinClientFileTransmission,
  private val request: FileTransmissionRequest,
  private val fileName: String,
  private val fileSize: Long,
) {
  suspend fun execute() {
    if (front2Back) {
      // This step cannot be cancelled, because the third argument is false; transferFile is
      // created before the try so that both cleanup paths can reach it.
      val transferFile = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(LaunchTransferStrings.decrypt(2007414554, 2007418626, STRING_KEY.toInt())), false) {
        createFile(fileSize)
      }

      // The try covers starting the send, notifying the backend and awaiting the result, so a
      // failure or cancellation in any of them still leads to cleanUpFile.
      try {
        // Start the file transmission
        val transferRequestFuture = fileTransmissionService.sendFileAsync(transferFile, request)

        // Notify the backend
        FileTransferSimulationApi.getInstance().launchTransfer(true, fileName, fileSize)

        // This wait is the only cancellable step in this branch, and a cancellation thrown here
        // lands in the catch below.
        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(LaunchTransferStrings.decrypt(2007414555, -2007402122, STRING_KEY.toInt())), true) {
          awaitTransfer(transferRequestFuture)
        }
      }
      catch (e: Throwable) {
        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(LaunchTransferStrings.decrypt(2007414553, 2007424396, STRING_KEY.toInt())), false) {
          cleanUpFile(transferFile)
        }
        // Rethrown after cleanup so that callers still see the original failure or cancellation.
        throw e
      }
      // Reached only when the try finished without throwing, so cleanUpFile runs once on either
      // path.
      withBackgroundProgress(project, PlatformFrontendSplitBundle.message(LaunchTransferStrings.decrypt(2007414552, -2007412170, STRING_KEY.toInt())), false) {
        cleanUpFile(transferFile)
      }
    }
    else { // back2Front
      withBackgroundProgress(project, PlatformFrontendSplitBundle.message(LaunchTransferStrings.decrypt(2007414558, 2007431344, STRING_KEY.toInt())), false) {
        sendFileTransfer(fileName, fileSize)
      }

      // This receive can be cancelled, and a null result skips the final step.
      val receivedFile = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(LaunchTransferStrings.decrypt(2007414559, 2007420704, STRING_KEY.toInt())), true) {
        receiveFile(fileTransmissionService, request)
      }
      if (receivedFile != null) {
        // Uses the same selector and keyPart as the failure cleanup in the other branch, so both
        // steps show the same title.
        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(LaunchTransferStrings.decrypt(2007414553, 2007424396, STRING_KEY.toInt())), false) {
          finishTransfer(receivedFile)
        }
      }
    }
  }
}

// Holds the encoded message keys and decodes them on first use.
private object LaunchTransferStrings {
  /**
   * Seven masks, cycled by each character's position within a chunk.
   */
  private val CHUNK_MASKS = intArrayOf(112, 127, 90, 56, 99, 6, 103)

  /**
   * Has 256 entries and is indexed by the low byte of an entry's first character to choose the key
   * offset in decrypt.
   */
  private val OFFSETS = intArrayOf(
    151, 23, 153, 74, 54, 64, 200, 90, 45, 183, 172, 47, 131, 143, 0, 57,
    178, 73, 33, 155, 93, 11, 70, 179, 63, 207, 210, 128, 126, 150, 227, 115,
    48, 136, 164, 103, 246, 3, 50, 31, 80, 56, 245, 226, 254, 170, 40, 55,
    119, 198, 84, 109, 149, 195, 144, 187, 176, 201, 211, 76, 163, 181, 134, 146,
    184, 125, 221, 92, 6, 34, 102, 145, 67, 205, 25, 203, 219, 255, 182, 239,
    192, 133, 12, 240, 230, 228, 62, 252, 86, 124, 2, 236, 97, 209, 53, 41,
    247, 190, 138, 81, 37, 185, 208, 108, 21, 89, 51, 117, 152, 168, 189, 167,
    148, 162, 87, 27, 141, 101, 14, 196, 60, 231, 43, 121, 20, 29, 123, 118,
    69, 75, 22, 169, 229, 232, 105, 241, 4, 174, 253, 114, 199, 8, 28, 214,
    46, 85, 7, 157, 237, 180, 204, 193, 61, 215, 13, 159, 220, 132, 107, 194,
    17, 9, 206, 242, 142, 110, 15, 26, 250, 94, 140, 135, 224, 88, 71, 59,
    38, 212, 10, 24, 52, 111, 36, 44, 19, 233, 171, 35, 137, 173, 188, 42,
    122, 218, 18, 216, 177, 78, 251, 112, 95, 147, 83, 58, 32, 244, 66, 213,
    139, 72, 225, 161, 68, 222, 235, 120, 158, 65, 1, 202, 165, 249, 160, 127,
    100, 39, 116, 243, 91, 197, 186, 248, 5, 99, 113, 154, 30, 106, 16, 104,
    175, 96, 234, 82, 49, 191, 79, 130, 166, 156, 223, 77, 217, 98, 238, 129,
  )

  /**
   * Both arrays are addressed by the index decrypt derives, and decrypted caches results so each
   * entry is decoded at most once.
   */
  private val encrypted: Array<String?> = arrayOfNulls(7)
  private val decrypted: Array<String?> = arrayOfNulls(7)

  init {
    // The second call keeps filling from the slot count that the first call returns.
    val count = unpack("", 32, 17, 0)
    unpack("", 35, 23, count)
  }

  // Splits a packed string into length-prefixed chunks and unmasks each chunk.
  private fun unpack(packed: String, firstLength: Int, mask: Int, start: Int): Int {
    // Chunks after the first are prefixed by one char whose code is their length, and each char is
    // XORed with mask combined with the CHUNK_MASKS entry for its position.
    var count = start
    var position = 0
    var length = firstLength
    while (true) {
      val chars = packed.substring(position, position + length).toCharArray()
      var index = 0
      do {
        chars[index] = (chars[index].code xor (mask xor CHUNK_MASKS[index % 7])).toChar()
        index++
      } while (index < chars.size)
      encrypted[count++] = String(chars).intern()
      position += length
      // Returns the next free slot so that a later call can append after it.
      if (position >= packed.length) return count
      length = packed[position].code
      position++
    }
  }

  fun decrypt(selector: Int, keyPart: Int, key: Int): String {
    // Only the low 16 bits are kept, and the result must fall in 0..6 to address the seven slots.
    val index = (selector xor key xor 0xffff9790.toInt()) and 0xffff
    // keyPart matters only on the first call for an index, because later calls return the cached
    // text.
    if (decrypted[index] == null) {
      val chars = encrypted[index]!!.toCharArray()
      val offset = OFFSETS[chars[0].code and 0xff]
      val mixed = keyPart xor key
      // Wraps the value into 0..255; for example, a low byte of 10 with an offset of 200 gives
      // -190, which becomes 66.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key rotates right by 3 within a byte and mixes in the char just decoded, so each
          // char depends on the earlier chars of the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      decrypted[index] = String(chars).intern()
    }
    return decrypted[index]!!
  }
}
