/*
 * Runs a simulated file transfer in the direction chosen by front2Back, with each step wrapped in
 * withBackgroundProgress under a title looked up in PlatformFrontendSplitBundle by a key that
 * decryptString decodes at runtime. On the frontend-to-backend path, run calls createFile, sends
 * the file through the transmission service, notifies FileTransferSimulationApi and waits for the
 * send, then calls deleteFile whether the send succeeded or threw. On the other path it calls
 * reportTransfer, then createFileFromRequest, and calls finishTransfer only on a non-null result.
 * The companion object unpacks its strings once when the class loads and caches each decoded key
 * after first use.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission

/**
 * front2Back alone picks the branch in run; the other parameters are passed through to the calls
 * made there.
 */
internal class FrontendFileTransferSimulationLaunchTransfer1(private val front2Back: Boolean, private val project: Project, private val fileTransmissionService: ThinClientFileTransmission, private val request: FileTransmissionRequest, private val fileName: String, private val fileSize: Long) {
  companion object {
    /**
     * run passes STRING_SEED.toInt() as the seed, so only the low 32 bits of this value are ever
     * used.
     */
    private const val STRING_SEED = 94674757758763L
    /**
     * Indexed by index % 7, so these seven values repeat along each chunk.
     */
    private val CHUNK_MASK = intArrayOf(73, 108, 116, 59, 20, 72, 27)
    /**
     * Indexed by chars[0].code and 0xff, so it must hold 256 entries; the value read there is
     * subtracted from both rolling keys.
     */
    private val SUBSTITUTION = intArrayOf(
      210, 142, 95, 11, 133, 214, 220, 81, 234, 233,
      64, 169, 134, 196, 16, 80, 75, 20, 37, 135,
      71, 207, 158, 12, 150, 0, 24, 168, 152, 156,
      243, 118, 117, 92, 186, 3, 177, 21, 91, 36,
      215, 178, 145, 167, 4, 191, 106, 211, 199, 111,
      22, 76, 120, 112, 195, 154, 138, 15, 62, 188,
      42, 160, 240, 230, 244, 77, 96, 105, 35, 122,
      103, 46, 222, 153, 73, 157, 180, 123, 151, 69,
      255, 38, 147, 68, 1, 49, 78, 89, 193, 85,
      74, 216, 32, 136, 97, 170, 242, 100, 8, 197,
      57, 219, 129, 104, 202, 29, 250, 252, 86, 58,
      84, 231, 221, 53, 33, 164, 146, 5, 83, 213,
      171, 39, 109, 166, 239, 165, 148, 254, 19, 102,
      14, 56, 31, 2, 218, 54, 114, 208, 227, 162,
      246, 179, 125, 194, 130, 144, 18, 52, 88, 55,
      34, 174, 116, 245, 44, 113, 190, 181, 25, 70,
      175, 205, 206, 40, 66, 159, 187, 108, 235, 155,
      229, 87, 93, 61, 189, 137, 249, 6, 212, 50,
      7, 200, 48, 82, 128, 51, 10, 63, 60, 124,
      72, 101, 141, 139, 59, 79, 43, 94, 9, 13,
      247, 192, 131, 143, 232, 182, 253, 173, 228, 126,
      98, 184, 176, 107, 27, 185, 121, 110, 241, 41,
      149, 225, 140, 17, 47, 204, 28, 172, 23, 99,
      127, 198, 236, 30, 224, 237, 65, 217, 26, 132,
      45, 203, 209, 223, 119, 115, 90, 238, 226, 183,
      163, 161, 67, 251, 201, 248
    )
    /**
     * Filled once in init and read only by decryptString.
     */
    private val encryptedStrings: Array<String?>
    /**
     * A lazy cache parallel to encryptedStrings; a slot stays null until its string is first
     * decoded.
     */
    private val decryptedStrings: Array<String?>

    init {
      // Every chunk is stored at count++, so the blobs together must not yield more than seven
      // chunks.
      val strings = arrayOfNulls<String>(7)
      var count = 0
      // Two packed blobs of length-prefixed chunks, each chunk XOR-masked with the blob's key
      val blobs = arrayOf("", "")
      // Gives each blob's first chunk length; later lengths come from the character just before
      // each chunk.
      val firstLengths = intArrayOf(' '.code, '#'.code)
      val blobKeys = intArrayOf(38, 102)
      for (blobIndex in blobs.indices) {
        val blob = blobs[blobIndex]
        var chunkLength = firstLengths[blobIndex]
        var position = 0
        while (true) {
          val chars = blob.substring(position, position + chunkLength).toCharArray()
          var index = 0
          do {
            // The XOR key for a character is the blob key combined with CHUNK_MASK at the
            // character's offset within its chunk.
            chars[index] = (chars[index].code xor (blobKeys[blobIndex] xor CHUNK_MASK[index % 7])).toChar()
            index++
          } while (index < chars.size)
          strings[count++] = String(chars).intern()
          position += chunkLength
          if (position >= blob.length) break
          // The character at position is a length prefix rather than data, so position is advanced
          // past it.
          chunkLength = blob[position].code
          position++
        }
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(7)
    }

    // Decodes and caches a packed string; even and odd positions use separate rolling keys
    private fun decryptString(id: Int, key: Int, seed: Int): String {
      // The result must fall in 0..6, the size of both arrays, or the array access throws.
      val index = (id xor seed xor 0x49ca) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val shift = SUBSTITUTION[chars[0].code and 0xff]
        val mixed = key xor seed
        // Adding 256 keeps the key in 0..255; for example, a low byte of 10 and a shift of 30
        // gives -20, which becomes 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // Takes bits 8 to 15 of mixed as the starting key for odd positions.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 and XORs in the decoded character, so each
            // character changes the key for the next one of the same parity; a key of 1 rotates to
            // 32.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }

  suspend fun run() {
    // Narrows the seed to an Int, as decryptString expects.
    val seed = STRING_SEED.toInt()
    if (front2Back) {
      val file = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(793628850 + 38447, 793628850 + 27166, seed)), false) {
        createFile(fileSize)
      }
      try {
        // The send starts before launchTransfer is called and is awaited only afterwards, in a
        // cancellable progress.
        val future = fileTransmissionService.sendFileAsync(file, request)
        FileTransferSimulationApi.getInstance().launchTransfer(true, fileName, fileSize)
        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(793628850 + 38446, -793628850 - 14606, seed)), cancellable = true) {
          awaitFuture(future)
        }
      }
      catch (e: Throwable) {
        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(793628850 + 38448, 793628850 + 20357, seed)), false) {
          deleteFile(file)
        }
        throw e
      }
      // Reached only when no exception was thrown, so deleteFile runs once on either path.
      withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(793628850 + 38449, 793628850 + 32594, seed)), false) {
        deleteFile(file)
      }
    }
    else {
      withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(793628850 + 38451, -793628850 - 14972, seed)), false) {
        reportTransfer(fileName, fileSize)
      }
      val file = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(793628850 + 38450, 793628850 + 36772, seed)), cancellable = true) {
        createFileFromRequest(fileTransmissionService, request)
      }
      // A null result skips finishTransfer.
      if (file != null) {
        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(793628850 + 38448, 793628850 + 20357, seed)), false) {
          finishTransfer(file)
        }
      }
    }
  }
}
