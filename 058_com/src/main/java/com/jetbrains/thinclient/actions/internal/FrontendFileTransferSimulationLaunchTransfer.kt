/*
 * Runs a simulated file transfer in one of two directions and wraps each step in a background
 * progress indicator titled from a bundle key. When front2Back is true, the file returned by
 * prepareFile is sent through the transmission service, the simulation API is told of the
 * transfer, and deleteFile runs on both the success and the failure path. Otherwise launchRemote
 * runs first, then uploadFile, and any file it returns is deleted. Titles come from a companion
 * decoder that caches each decoded key in a slot array, so each slot is decoded at most once.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission
import org.jetbrains.annotations.Nls

internal class FrontendFileTransferSimulationLaunchTransfer(
  private val front2Back: Boolean,
  private val project: Project,
  private val fileTransmissionService: ThinClientFileTransmission,
  private val request: FileTransmissionRequest,
  private val fileName: String,
  private val fileSize: Long
) {

  /**
   * Steps run one after another. The boolean given to withBackgroundProgress says whether the user
   * may cancel, so only the waiting-for-transfer and upload steps can be cancelled.
   */
  suspend fun launch() {
    if (front2Back) {
      val file = withBackgroundProgress(project, title(-449264697, -449262165), false) {
        prepareFile(fileSize)
      }

      try {
        // The send is started before the simulation API is notified, and its promise is only
        // awaited inside the cancellable progress below.
        val promise = fileTransmissionService.sendFileAsync(file, request)
        FileTransferSimulationApi.getInstance().launchTransfer(true, fileName, fileSize)
        withBackgroundProgress(project, title(-449264698, 449260411), true) {
          awaitTransfer(promise)
        }
      }
      catch (e: Throwable) {
        // Catching Throwable also covers cancellation of the await, so the prepared file is
        // removed before the same exception is rethrown to the caller.
        withBackgroundProgress(project, title(-449264700, 449266842), false) {
          deleteFile(file)
        }
        throw e
      }

      // This cleanup sits outside the try, so a failure here is not caught and does not trigger a
      // second deletion.
      withBackgroundProgress(project, title(-449264699, 449251613), false) {
        deleteFile(file)
      }
    }
    else {
      withBackgroundProgress(project, title(-449264701, 449257183), false) {
        launchRemote(fileName, fileSize)
      }

      val file = withBackgroundProgress(project, title(-449264702, 449259631), true) {
        uploadFile(fileTransmissionService, request)
      }

      // uploadFile may return null, and then there is nothing to delete.
      if (file != null) {
        withBackgroundProgress(project, title(-449264700, 449266842), false) {
          deleteFile(file)
        }
      }
    }
  }

  // Message keys are stored encoded; they are decoded on first use.
  private fun title(encodedIndex: Int, seed: Int): @Nls String {
    // LKEY.toInt() keeps only the low 32 bits of the Long, and those bits serve as the salt for
    // both the slot and the key.
    val messageKey = decodeString(encodedIndex, seed, LKEY.toInt())
    return PlatformFrontendSplitBundle.message(messageKey)
  }

  companion object {

    private fun decodeString(encodedIndex: Int, seed: Int, salt: Int): String {
      // The masked result must fall within the seven cached slots, or the array access throws.
      val slot = (encodedIndex xor salt xor 7686) and 65535
      if (FrontendFileTransferSimulationLaunchTransfer.decryptedStrings[slot] == null) {
        val charArray = FrontendFileTransferSimulationLaunchTransfer.encryptedStrings[slot]!!.toCharArray()
        val first = charArray[0].code and 255
        // The low byte of the first character picks a shift, and getOrElse supplies 20 for an
        // index past the table's end.
        val shift = FrontendFileTransferSimulationLaunchTransfer.keyTable.getOrElse(first) { 20 }
        val mixedSeed = seed xor salt
        // Each key is wrapped into 0..255, so with a low byte of 10 and a shift of 30 the result
        // is -20 + 256 = 236.
        var evenKey = (mixedSeed and 255) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixedSeed and 65535).ushr(8)) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (index in charArray.indices) {
          if (index % 2 == 0) {
            charArray[index] = (charArray[index].code xor evenKey).toChar()
            // The key is rotated and mixed with the decoded character, so characters must be
            // processed in order. For example, 236 rotates to 7581, and xor with 97 and 255 gives
            // 252.
            evenKey = ((evenKey.ushr(3)) or (evenKey shl 5)) xor charArray[index].code and 255
          }
          else {
            charArray[index] = (charArray[index].code xor oddKey).toChar()
            oddKey = ((oddKey.ushr(3)) or (oddKey shl 5)) xor charArray[index].code and 255
          }
        }
        // Interning makes every caller share one canonical instance of each decoded key.
        FrontendFileTransferSimulationLaunchTransfer.decryptedStrings[slot] = String(charArray).intern()
      }
      return FrontendFileTransferSimulationLaunchTransfer.decryptedStrings[slot]!!
    }

    private val encryptedStrings: Array<String?>

    private val decryptedStrings: Array<String?>

    private const val LKEY = 99823180635585L

    private val keyTable = intArrayOf(
      110, 117, 36, 190, 168, 135, 4, 238, 62, 111, 210, 74, 211, 151, 70, 140,
      129, 224, 45, 38, 133, 33, 137, 2, 247, 177, 95, 234, 243, 35, 232, 8,
      120, 172, 191, 89, 99, 153, 39, 57, 60, 6, 84, 29, 240, 254, 196, 72,
      97, 155, 201, 132, 182, 1, 187, 180, 0, 10, 208, 122, 173, 19, 186, 239,
      162, 42, 85, 102, 126, 75, 14, 215, 213, 107, 233, 214, 230, 53, 146, 145,
      166, 202, 152, 65, 71, 255, 21, 225, 105, 13, 90, 59, 63, 9, 52, 49,
      236, 245, 17, 138, 113, 104, 189, 86, 181, 194, 167, 16, 169, 123, 164, 76,
      156, 142, 209, 37, 250, 185, 18, 81, 98, 22, 119, 82, 55, 218, 144, 66,
      30, 131, 109, 127, 147, 44, 226, 149, 157, 61, 158, 67, 106, 51, 26, 246,
      176, 237, 175, 108, 242, 28, 171, 91, 223, 78, 25, 116, 228, 197, 87, 241,
      161, 160, 136, 219, 154, 43, 183, 200, 31, 150, 170, 205, 15, 207, 248, 198,
      134, 193, 179, 48, 68, 27, 73, 56, 221, 100, 32, 121, 88, 206, 184, 54,
      93, 163, 24, 220, 251, 96, 174, 125, 80, 231, 12, 216, 212, 46, 235, 114,
      5, 23, 148, 47, 50, 199, 253, 204, 229, 34, 222, 141, 252, 192, 11, 101,
      195, 7, 143, 3, 103, 139, 128, 40, 112, 77, 83, 41, 94, 69, 159, 115,
      79, 244, 130, 227, 118, 124, 203, 92, 64, 58, 249, 188, 165, 217, 178
    )

    // Splits the two length-prefixed data blocks into chunks and unmasks each chunk.
    init {
      val strings = arrayOfNulls<String>(7)
      var count = 0
      var data = ""
      var dataLength = "".length
      // The first chunk's length is fixed here, and each later chunk takes its length from the
      // character just before it.
      var chunkLength = ' '.code
      var position = -1
      var seed = 65
      var secondPart = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // The mask repeats every seven characters and is combined with the seed of the current
          // block.
          val mask = when (index % 7) {
            0 -> 25
            1 -> 51
            2 -> 122
            3 -> 126
            4 -> 94
            5 -> 31
            else -> 88
          }
          chars[index] = (chars[index].code xor (seed xor mask)).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        // If more data remains, the next length character is read and the loop continues.
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        if (secondPart) {
          break
        }
        // After the first block, the loop switches to the second block with its own seed and first
        // chunk length, and it stops once that block is used up.
        data = ""
        dataLength = "".length
        chunkLength = '#'.code
        position = -1
        seed = 38
        secondPart = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(7)
    }
  }
}
