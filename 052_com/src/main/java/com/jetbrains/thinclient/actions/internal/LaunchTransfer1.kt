/*
 * Runs a simulated file transfer for one request in one of two directions. Each stage shows in a
 * background progress indicator whose title comes from a resource bundle key. When front2Back is
 * false, transferByName runs first, and resumeAfterSend then handles the file from
 * sendFileAndGetFile. Otherwise a file is prepared, sent through the transmission service, awaited
 * alongside a simulation started through FileTransferSimulationApi, and then cleaned up. The
 * companion object holds the bundle keys in encoded form and decodes each one once, caching it by
 * slot.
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

internal class LaunchTransfer1(
  private val front2Back: Boolean,
  private val project: Project,
  private val fileTransmissionService: ThinClientFileTransmission,
  private val request: FileTransmissionRequest,
  private val fileName: String,
  private val fileSize: Long,
) {
  /**
   * The direction flag picks one of two fixed stage sequences, and the stages run one after
   * another. Only the await stage and the first stage of resumeAfterSend can be cancelled by the
   * user.
   */
  suspend fun transfer() {
    if (!front2Back) {
      withBackgroundProgress(
        project,
        PlatformFrontendSplitBundle.message(decrypt(1266577481, -1266563279, STRING_KEY.toInt())),
        cancellable = false,
      ) {
        transferByName(fileName, fileSize)
      }
      resumeAfterSend()
      // Returning here keeps the other direction's prepare and clean-up stages from running.
      return
    }

    val file = withBackgroundProgress(
      project,
      PlatformFrontendSplitBundle.message(decrypt(1266577485, -1266573624, STRING_KEY.toInt())),
      cancellable = false,
    ) {
      prepareFile(fileSize)
    }

    // Any Throwable, including a coroutine CancellationException from the cancellable await stage,
    // still runs cleanUp on the prepared file before it is rethrown, so the file reaches cleanUp
    // on both failure and success.
    try {
      val future = sendFile(file)
      waitForFrontendConsumption(future)
    } catch (e: Throwable) {
      withBackgroundProgress(
        project,
        PlatformFrontendSplitBundle.message(decrypt(1266577486, -1266567682, STRING_KEY.toInt())),
        cancellable = false,
      ) {
        cleanUp(file)
      }
      throw e
    }

    withBackgroundProgress(
      project,
      PlatformFrontendSplitBundle.message(decrypt(1266577487, 1266578380, STRING_KEY.toInt())),
      cancellable = false,
    ) {
      cleanUp(file)
    }
  }

  /**
   * Hands back the service's future without waiting on it, so the caller decides when and how to
   * await it.
   */
  private fun sendFile(file: File): CompletableFuture<*> {
    return fileTransmissionService.sendFileAsync(file, request)
  }

  private suspend fun waitForFrontendConsumption(
    future: CompletableFuture<*>,
  ) {
    // The simulation is launched only after sending has started, and the send future is then
    // awaited under a cancellable indicator.
    val api = FileTransferSimulationApi.getInstance()
    api.launchTransfer(true, fileName, fileSize)

    withBackgroundProgress(
      project,
      PlatformFrontendSplitBundle.message(decrypt(1266577484, -1266554667, STRING_KEY.toInt())),
      cancellable = true,
    ) {
      awaitTransfer(future)
    }
  }

  /**
   * A null result from sendFileAndGetFile returns at once, so finish runs only when a file was
   * produced. Its stage reuses the bundle key of the clean-up stage in transfer.
   */
  private suspend fun resumeAfterSend() {
    val file = withBackgroundProgress(
      project,
      PlatformFrontendSplitBundle.message(decrypt(1266577480, -1266572133, STRING_KEY.toInt())),
      cancellable = true,
    ) {
      sendFileAndGetFile(fileTransmissionService, request)
    } ?: return

    withBackgroundProgress(
      project,
      PlatformFrontendSplitBundle.message(decrypt(1266577486, -1266567682, STRING_KEY.toInt())),
      cancellable = false,
    ) {
      finish(file)
    }
  }

  // The message keys are stored encrypted and decoded on first use.
  private companion object {
    private const val STRING_KEY = 8163466251377L

    private val CHUNK_KEYS = intArrayOf(75, 118, 120, 73, 50, 25, 47)

    private val SHIFT_TABLE = intArrayOf(
      158, 182, 153, 146, 184, 58, 85, 114, 12, 138, 20, 160, 17, 70, 49, 16,
      129, 150, 125, 219, 149, 102, 38, 113, 59, 255, 203, 224, 218, 72, 187, 6,
      232, 112, 88, 253, 242, 155, 51, 110, 69, 165, 229, 140, 94, 225, 71, 42,
      197, 223, 154, 213, 252, 217, 95, 235, 91, 174, 134, 156, 147, 74, 145, 50,
      40, 66, 11, 152, 8, 22, 243, 37, 161, 159, 18, 67, 93, 144, 84, 227,
      15, 99, 186, 170, 233, 141, 30, 47, 169, 25, 211, 63, 241, 57, 168, 60,
      249, 176, 126, 108, 3, 61, 104, 64, 92, 29, 53, 188, 96, 189, 65, 162,
      245, 101, 1, 45, 221, 100, 148, 39, 181, 215, 247, 226, 98, 130, 128, 231,
      28, 83, 118, 35, 124, 56, 33, 191, 171, 90, 254, 244, 237, 19, 248, 172,
      131, 200, 202, 36, 97, 173, 238, 27, 10, 177, 105, 115, 220, 103, 123, 107,
      24, 73, 142, 78, 4, 55, 167, 122, 178, 190, 210, 43, 54, 230, 120, 89,
      82, 75, 207, 236, 132, 21, 143, 135, 87, 198, 199, 109, 46, 79, 9, 80,
      133, 117, 77, 41, 7, 234, 195, 26, 127, 201, 44, 76, 205, 31, 139, 180,
      163, 194, 250, 157, 196, 13, 208, 214, 228, 204, 183, 164, 62, 239, 185, 68,
      81, 206, 106, 136, 121, 209, 48, 251, 23, 240, 192, 246, 14, 34, 166, 212,
      179, 2, 32, 119, 175, 111, 116, 5, 0, 151, 137, 52, 86, 222, 216, 193,
    )

    /**
     * Filled once by init with seven entries; decryptedStrings caches the decoded form in the same
     * slots.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings = arrayOfNulls<String>(7)

    /**
     * Each chunk's length is the char code just before it, and position steps past that length
     * char before reading. Only the first length of each block is given directly.
     */
    init {
      val strings = arrayOfNulls<String>(7)
      var count = 0
      var data = ""
      var length = data.length
      var chunkLength = ' '.code
      var position = -1
      var chunkKey = 104
      var lastBlock = false
      while (true) {
        position++
        strings[count++] = decodeChunk(data.substring(position, position + chunkLength), chunkKey)
        position += chunkLength
        if (position < length) {
          chunkLength = data[position].code
          continue
        }
        if (lastBlock) break
        // the second block is split the same way, with its own key
        data = ""
        length = data.length
        chunkLength = '#'.code
        position = -1
        chunkKey = 30
        lastBlock = true
      }
      encryptedStrings = strings
    }

    /**
     * XORs each char with the block key combined with CHUNK_KEYS, cycled every seven chars. The
     * do-while touches the first char before checking the size, so the chunk must not be empty.
     */
    private fun decodeChunk(chunk: String, chunkKey: Int): String {
      val chars = chunk.toCharArray()
      var i = 0
      do {
        chars[i] = (chars[i].code xor (chunkKey xor CHUNK_KEYS[i % 7])).toChar()
        i++
      } while (i < chars.size)
      return String(chars).intern()
    }

    private fun decrypt(id: Int, seed: Int, key: Int): String {
      // The id is combined with the key and a fixed mask, keeping the low 16 bits, to pick a slot
      // that must fall within the seven entries.
      val index = (id xor key xor 0xfffffc3c.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The first encoded char's low byte picks a SHIFT_TABLE value. That value is subtracted
        // from two bytes of seed xor key to give separate starting keys for even and odd
        // positions.
        val shift = SHIFT_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - shift
        // Wrapping keeps each key in 0..255; for example, 10 minus a shift of 30 gives -20, stored
        // as 236.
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
            // The key rotates right three bits within a byte, then mixes in the char just decoded,
            // so later chars depend on earlier ones; 200 (11001000) rotates to 25.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Later calls for the same slot return this cached, interned instance without decoding
        // again.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
