/*
 * Runs a simulated file transfer between frontend and backend as a chain of background-progress
 * steps in the given project, with front2Back choosing the direction. Going to the backend, a File
 * is built for fileSize and passed to sendFileAsync with the request, FileTransferSimulationApi is
 * told about the transfer, and the returned future is awaited under a cancellable progress before
 * a closing step gets the File. In the other direction, a preparation step runs, then a
 * cancellable step asks the transmission service for a nullable File, and only a non-null result
 * gets a final step. Each progress title is a bundle message whose key the companion decodes from
 * its string table on first use and then caches. The steps run strictly in order, because each
 * withBackgroundProgress call suspends until its block returns.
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

/**
 * Holds the inputs of one simulated transfer; invokeSuspend is its only entry point and reads
 * these fields without changing them.
 */
internal class `FrontendFileTransferSimulationLaunchTransfer1`(private val front2Back: Boolean,
                                                               private val project: Project,
                                                               private val fileTransmissionService: ThinClientFileTransmission,
                                                               private val request: FileTransmissionRequest,
                                                               private val fileName: String,
                                                               private val fileSize: Long) {
  suspend fun invokeSuspend() { if (this.front2Back) {

      // The third argument false makes this step non-cancellable; the File it returns is used by
      // every later step in this branch.
      val file: File = withBackgroundProgress(this.project, PlatformFrontendSplitBundle.message(decryptString(-787075350 - 18256, 787075350 + 16745, 126816712233758L.toInt())), false) { -> fileLambda(fileSize) }
      // The file step runs once more with its own title when the transfer fails, and the failure is rethrown
      try {
          // The send is started before the simulation API is notified, but nothing waits on it
          // until the next progress step.
          val future: CompletableFuture<*> = this.fileTransmissionService.sendFileAsync(file, request)
          val api = FileTransferSimulationApi.getInstance()
          // This branch passes a literal true here; the backend-to-frontend branch makes no
          // launchTransfer call at all.
          api.launchTransfer(true, fileName, fileSize)
          // This is the one cancellable step in this branch, and a cancellation thrown from it is
          // a Throwable, so it also reaches the catch below.
          withBackgroundProgress(this.project, PlatformFrontendSplitBundle.message(decryptString(-787075350 - 18255, -787075350 - 40236, 126816712233758L.toInt())), true) { -> futureLambda(future)}
      }
      catch (e: Throwable) {
          withBackgroundProgress(this.project, PlatformFrontendSplitBundle.message(decryptString(-787075350 - 18257, 787075350 + 14253, 126816712233758L.toInt())), false) { -> fileLambda2(file) }
          throw e
      }
      // Reached only when the send and the wait both finish without throwing.
      withBackgroundProgress(this.project, PlatformFrontendSplitBundle.message(decryptString(-787075350 - 18258, -787075350 - 33468, 126816712233758L.toInt())), false) { -> fileLambda2(file) }
  }
  else {
      withBackgroundProgress(this.project, PlatformFrontendSplitBundle.message(decryptString(-787075350 - 18252, -787075350 - 32859, 126816712233758L.toInt())), false) { -> fileNameLambda(fileName, fileSize) }
      // Cancellable step; a null result skips the final step.
      val file: File? = withBackgroundProgress(this.project, PlatformFrontendSplitBundle.message(decryptString(-787075350 - 18251, -787075350 - 26285, 126816712233758L.toInt())), true) { -> transferLambda(fileTransmissionService, request)}
      if (file != null) {
          // Uses the same decryptString arguments as the failure step above, so both resolve to
          // the same slot and share one cached title.
          withBackgroundProgress(this.project, PlatformFrontendSplitBundle.message(decryptString(-787075350 - 18257, 787075350 + 14253, 126816712233758L.toInt())), false) { -> downloadedFileLambda(file) } } } }

  companion object {
      /**
       * Seven keys, applied in turn by character index modulo 7 while the table is unpacked.
       */
      private val PACKING_KEYS = intArrayOf(76, 127, 60, 30, 110, 112, 1)

      /**
       * 256 entries, indexed by the low byte of an entry's first character, so any character gives
       * an index in range.
       */
      private val SHIFT_TABLE = intArrayOf(
          65, 179, 232, 123, 29, 230, 175, 254, 182, 250, 25, 34, 214, 39, 73, 133,
          190, 134, 36, 227, 62, 22, 96, 200, 228, 240, 121, 104, 99, 26, 98, 241,
          67, 138, 219, 7, 92, 83, 112, 55, 226, 132, 176, 1, 203, 184, 44, 195,
          235, 229, 164, 14, 202, 168, 252, 215, 174, 94, 145, 48, 42, 120, 161, 255,
          56, 154, 148, 243, 27, 9, 142, 18, 124, 231, 17, 35, 80, 237, 189, 33,
          192, 81, 113, 180, 107, 131, 79, 24, 38, 251, 101, 5, 177, 198, 137, 141,
          165, 40, 95, 129, 213, 115, 4, 119, 207, 238, 201, 144, 253, 78, 244, 127,
          171, 130, 15, 76, 216, 89, 155, 43, 53, 87, 93, 245, 194, 225, 3, 59,
          173, 49, 234, 52, 146, 63, 221, 23, 88, 2, 57, 136, 50, 37, 82, 153,
          149, 64, 188, 70, 170, 41, 58, 233, 191, 72, 66, 217, 151, 100, 222, 193,
          156, 90, 86, 60, 102, 218, 169, 197, 160, 224, 28, 103, 11, 106, 21, 117,
          71, 187, 204, 111, 166, 32, 172, 125, 122, 208, 84, 152, 128, 196, 209, 247,
          69, 159, 85, 114, 147, 183, 91, 239, 10, 162, 6, 74, 199, 211, 158, 46,
          105, 150, 8, 140, 249, 248, 205, 68, 242, 97, 116, 236, 246, 109, 139, 16,
          61, 0, 220, 45, 110, 118, 19, 178, 167, 210, 20, 157, 126, 54, 223, 143,
          206, 163, 77, 212, 135, 181, 108, 186, 31, 185, 51, 30, 75, 12, 47, 13)

      /**
       * Unpacked entries, indexed by slot; decryptedStrings is a lazily filled cache of the same
       * size.
       */
      private val encryptedStrings: Array<String?>
      private val decryptedStrings: Array<String?>

      // Unpacks the length-prefixed string table; the second packed part uses another key
      init {
          val strings = arrayOfNulls<String>(7)
          var count = 0
          var packed = ""
          var packedLength = packed.length
          // The first segment's length comes from this value; each later length is read from the
          // character that follows the previous segment.
          var segmentLength = ' '.code
          var position = -1
          var xorKey = 10
          var secondPart = false
          while (true) {
              // Steps past the length character; starting at -1 makes the first segment begin at
              // 0.
              position++
              val chars = packed.substring(position, position + segmentLength).toCharArray()
              var index = 0
              do {
                  // Each character is XORed with the part's xorKey combined with the cycling
                  // packing key.
                  chars[index] = (chars[index].code xor (xorKey xor PACKING_KEYS[index % 7])).toChar()
                  index++
              } while (index < chars.size)
              strings[count++] = String(chars).intern()
              position += segmentLength
              // More data in the current part means its next character is the next segment's
              // length.
              if (position < packedLength) {
                  segmentLength = packed[position].code
                  continue
              }
              // After the second part is done the loop ends; otherwise it resets its state for the
              // second part.
              if (secondPart) break
              packed = ""
              packedLength = packed.length
              segmentLength = '#'.code
              position = -1
              xorKey = 97
              secondPart = true
          }
          encryptedStrings = strings
          decryptedStrings = arrayOfNulls(7)
      }

      // Decodes a table entry once and caches the result
      private fun decryptString(index: Int, seed: Int, key: Int): String {
          // XORs index and key with a constant and keeps 16 bits; the result must be 0 to 6 or the
          // array access throws.
          val slot = (index xor key xor 0x7484) and 0xffff
          if (decryptedStrings[slot] == null) {
              val chars = encryptedStrings[slot]!!.toCharArray()
              val shift = SHIFT_TABLE[chars[0].code and 0xff]
              val mixed = seed xor key
              // Low byte of seed xor key minus the shift, wrapped into 0 to 255: a low byte of 10
              // with shift 65 gives -55, then 201.
              var evenKey = (mixed and 0xff) - shift
              if (evenKey < 0) evenKey += 256
              // The same as above, but using the second byte.
              var oddKey = ((mixed and 0xffff) ushr 8) - shift
              if (oddKey < 0) oddKey += 256
              for (position in chars.indices) {
                  if (position % 2 == 0) {
                      chars[position] = (chars[position].code xor evenKey).toChar()
                      // The key is rotated right by 3 within 8 bits and XORed with the decoded
                      // character, for example 0x01 becomes 0x20 before the XOR, so each key
                      // depends on earlier output of its own parity.
                      evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                  } else {
                      chars[position] = (chars[position].code xor oddKey).toChar()
                      oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                  }
              }
              // Later calls for this slot return the cached string without decoding again.
              decryptedStrings[slot] = String(chars).intern()
          }
          return decryptedStrings[slot]!!
      }
  }
}
