/*
 * Runs a simulated file transfer in one of two directions, wrapping each stage in a background
 * progress indicator. When front2Back is true, a local file of fileSize bytes is created, sent
 * through the transmission service, registered with the simulation API and awaited, then deleted
 * on both success and failure. Otherwise the remote side is asked to start sending, the file is
 * received, and it is deleted if one arrived. Every progress title is a bundle key produced by
 * decryptString, which reads the companion's decoded table and caches each result.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission
import java.io.File

internal class LaunchTransferCoroutine(
  val front2Back: Boolean,
  val project: Project,
  val fileTransmissionService: ThinClientFileTransmission,
  val request: FileTransmissionRequest,
  val fileName: String,
  val fileSize: Long
) {

  suspend fun transfer() {
    // toInt keeps only the low 32 bits of the literal, and this value is xored into the slot and
    // seed inside every decryptString call below.
    val key = 70735219787665L.toInt()
    if (front2Back) {
      val file: File = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(1403366490 + 29599, -1403366490 - 26663, key)), false) {
        createFile(fileSize)
      }
      // The local file is removed again whether or not the transfer succeeded
      try {
        // Sending starts before the simulation is launched, and only the wait runs under a
        // cancellable indicator, so a cancellation surfaces here as an exception.
        val transmissionId = fileTransmissionService.sendFileAsync(file, request)
        FileTransferSimulationApi.getInstance().launchTransfer(true, fileName, fileSize)
        withBackgroundProgress<Unit>(project, PlatformFrontendSplitBundle.message(decryptString(1403366490 + 29598, 1403366490 + (-12077).toChar().code, key)), true) {
          awaitTransfer(transmissionId)
        }
      }
      catch (e: Throwable) {
        // Catching Throwable also covers cancellation, so the created file is deleted before the
        // original error is rethrown to the caller.
        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(1403366490 + 29600, 1403366490 + (-17601).toChar().code, key)), false) {
          deleteFile(file)
        }
        throw e
      }
      withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(1403366490 + 29601, -1403366490 - 31953, key)), false) {
        deleteFile(file)
      }
    } else {
      // The remote launch must finish before receiving starts, because receiveFile waits on the
      // same request.
      withBackgroundProgress<Unit>(project, PlatformFrontendSplitBundle.message(decryptString(1403366490 + 29603, -1403366490 - 31241, key)), false) {
        launchRemoteTransfer(fileName, fileSize)
      }
      val file: File? = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(1403366490 + 29602, -1403366490 + -(-28107).toChar().code, key)), true) {
        receiveFile(fileTransmissionService, request)
      }
      // A null result means nothing was written locally, so there is nothing to delete.
      if (file != null) {
        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(1403366490 + 29600, 1403366490 + (-17601).toChar().code, key)), false) {
          deleteFile(file)
        }
      }
    }
  }

  companion object {
    private val encryptedStrings: Array<String>
    /**
     * Lazily filled cache holding one slot per entry of encryptedStrings.
     */
    private val decodedStrings = arrayOfNulls<String?>(7)

    // Lookup table for the first-character key of an encoded string
    private val KEY_TABLE = intArrayOf(
      124, 251, 16, 135, 15, 12, 174, 91, 209, 160, 255, 194, 31, 157, 67, 55,
      119, 102, 175, 137, 145, 77, 19, 17, 188, 162, 192, 94, 220, 235, 226, 10,
      253, 37, 182, 126, 106, 151, 80, 204, 149, 158, 4, 181, 79, 107, 164, 221,
      148, 219, 198, 47, 116, 200, 171, 1, 89, 170, 38, 133, 242, 6, 227, 234,
      109, 36, 245, 28, 229, 24, 138, 130, 43, 105, 153, 240, 232, 179, 45, 132,
      173, 246, 128, 14, 18, 100, 143, 113, 51, 190, 11, 73, 147, 84, 155, 166,
      54, 44, 120, 140, 222, 114, 199, 146, 247, 131, 111, 68, 193, 41, 96, 93,
      139, 97, 168, 241, 83, 57, 142, 195, 211, 70, 216, 172, 249, 32, 231, 48,
      5, 121, 243, 74, 136, 66, 183, 3, 20, 228, 207, 233, 134, 76, 112, 125,
      217, 21, 237, 22, 0, 101, 82, 187, 205, 165, 167, 212, 71, 46, 184, 60,
      34, 13, 248, 42, 117, 40, 196, 23, 159, 30, 123, 225, 98, 215, 201, 210,
      92, 186, 85, 230, 29, 250, 224, 8, 150, 72, 223, 127, 33, 2, 213, 152,
      180, 108, 208, 69, 203, 103, 122, 7, 58, 178, 61, 65, 252, 118, 163, 50,
      115, 141, 144, 78, 99, 75, 236, 202, 239, 206, 59, 35, 53, 176, 56, 26,
      9, 161, 218, 27, 238, 191, 110, 63, 185, 177, 49, 87, 90, 156, 169, 62,
      64, 129, 244, 104, 189, 197, 86, 154, 95, 88, 254, 214, 39, 81, 25, 52
    )

    // Splits the two packed blobs into length-prefixed segments and decodes each one
    init {
      // Each blob is a run of segments, each preceded by a character whose code is its length,
      // except the first, whose length is set directly before the loop.
      val strings = Array(7) { "" }
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = ' '.code
      var pos = -1
      var segmentKey = 19
      var lastPass = false
      while (true) {
        // pos starts at -1 or points at a length character, so this step lands on the first
        // payload character.
        pos++
        strings[count++] = decodeSegment(data.substring(pos, pos + chunkLength), segmentKey)
        pos += chunkLength
        if (pos < dataLength) {
          chunkLength = data[pos].code
          continue
        }
        // The first pass ends by loading the second blob with its own segment key, and the second
        // pass ends the loop.
        if (lastPass) break
        data = ""
        dataLength = data.length
        chunkLength = '#'.code
        pos = -1
        segmentKey = 56
        lastPass = true
      }
      encryptedStrings = strings
    }

private fun decodeSegment(chunk: String, key: Int): String {
        val chars = chunk.toCharArray()
        for (i in chars.indices) {
            // The offset cycles every seven characters, so the else branch is never reached. For
            // example, i = 9 gives offset 35, and with key 19 the mask is 19 xor 35 = 48.
            val offset = when (i % 7) {
               0->24
               1->3
               2->35
               3->52
               4->88
               5->44
               6->35
               else->35
            }
            chars[i] = (chars[i].code xor (key xor offset)).toChar()
        }
        return String(chars).intern()
    }

    private fun decryptString(index: Int, seed: Int, key: Int): String {
    // The 16-bit mask does not bound the slot; the result must still fall in 0..6 to index both
    // arrays.
    val slot = (index xor key xor 0x1868) and 0xFFFF
    val cached = decodedStrings[slot]
    if (cached != null) return cached

    val encoded = encryptedStrings[slot]
    val chars = encoded.toCharArray()

    val k = KEY_TABLE[chars[0].code and 0xFF]
    val seedPart = seed xor key
    // The low and second bytes of seedPart, each reduced by k and wrapped into 0..255, seed the
    // even and odd streams. For example, 10 - 30 = -20 becomes 236.
    var evenKey = ((seedPart and 0xFF) - k).let { if (it < 0) it + 256 else it }
    var oddKey = (((seedPart and 0xFFFF) ushr 8) - k)
        .let { if (it < 0) it + 256 else it }

    for (idx in chars.indices) {
        if (idx % 2 == 0) {
            val orig = chars[idx].code
            chars[idx] = (orig xor evenKey).toChar()
            // Within 8 bits this is a left rotate by 5 xored with the just-decoded character, so
            // each key depends on earlier characters of the same parity.
            evenKey = ((evenKey shl 5) or (evenKey ushr 3)) xor (chars[idx].code)
            evenKey =  evenKey and 0xFF
        } else {
            val orig = chars[idx].code
            chars[idx] = (orig xor oddKey).toChar()
            oddKey = ((oddKey shl 5) or (oddKey ushr 3)) xor (chars[idx].code)
            oddKey =  oddKey and 0xFF
        }
    }

    val result = String(chars).intern()
    // Later calls for the same slot return this interned string without decoding again.
    decodedStrings[slot] = result
    return result
}


  }
}
