/*
 * Runs a simulated file transfer between frontend and backend in one direction, wrapping each
 * stage in an IDE background progress. Sending creates a temporary file of the requested size,
 * starts the send, then triggers the simulation and waits for the send to finish. Receiving
 * triggers the simulation first, then waits for the incoming file. In both directions the
 * temporary file is deleted afterwards. Progress titles are bundle keys that `decodeString`
 * rebuilds from the companion tables, which the companion `init` fills before any call.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtil
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.future.await
import java.io.File
import java.io.RandomAccessFile

/**
 * Implements a suspending function type, so an instance can be passed directly wherever a
 * coroutine block taking a `CoroutineScope` is expected.
 */
internal class FrontendFileTransferSimulationLaunchTransfer1(private val front2Back: Boolean, private val project: Project, private val fileTransmissionService: ThinClientFileTransmission, private val request: FileTransmissionRequest, private val fileName: String, private val fileSize: Long) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    val key = 21866000866174L
    if (front2Back) {
      val file = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(-322348055, -322356699, key.toInt())), false) {
        // `setLength` grows the empty temp file to `fileSize` without writing content. The `true`
        // flag also asks for deletion when the JVM exits, in case the explicit deletes below are
        // never reached.
        FileUtil.createTempFile("transfer", ".bin", true).also { created ->
          RandomAccessFile(created, "rw").use { it.setLength(fileSize) }
        }
      }

      try {
        // The send is started before the simulation is launched, so it is already pending when the
        // simulation begins. The wait happens only in the cancellable progress below.
        val transferFileDeferred = fileTransmissionService.sendFileAsync(file, request)

        FileTransferSimulationApi.getInstance().launchTransfer(true, fileName, fileSize)

        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(-322348056, 322339931, key.toInt())), true) {
          transferFileDeferred.await()
        }
      }
      catch (e: Throwable) {
        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(-322348054, -322345233, key.toInt())), false) {
          file.delete()
        }
        throw e
      }

      withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(-322348053, -322358369, key.toInt())), false) {
        file.delete()
      }
    }
    else {
      withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(-322348051, -322365208, key.toInt())), false) {
        FileTransferSimulationApi.getInstance().launchTransfer(false, fileName, fileSize)
      }

      // Only this wait is cancellable. A null result means no file arrived and nothing needs
      // deleting.
      val file: File? = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(-322348052, -322369984, key.toInt())), true) {
        fileTransmissionService.receiveFileAsync(request).await()
      }

      if (file != null) {
        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(-322348054, -322345233, key.toInt())), false) {
          file.delete()
        }
      }
    }
  }

  companion object {
    /**
     * Applied cyclically, so the mask repeats every 7 characters.
     */
    private val PIECE_MASKS = intArrayOf(101, 38, 92, 51, 5, 39, 48)

    private val KEY_TABLE = intArrayOf(21, 249, 47, 141, 49, 197, 119, 24, 23, 190, 148, 183, 173, 99, 68, 182, 107, 93, 41, 195, 111, 228, 84, 198, 53, 236, 48, 209, 113, 203, 191, 147, 103, 121, 232, 102, 145, 28, 221, 207, 22, 51, 44, 163, 15, 187, 171, 206, 18, 70, 175, 60, 123, 192, 166, 17, 200, 214, 156, 142, 97, 0, 20, 6, 35, 31, 7, 230, 254, 202, 66, 217, 243, 242, 86, 109, 26, 65, 110, 90, 162, 82, 39, 42, 181, 37, 164, 180, 210, 89, 140, 220, 75, 213, 1, 55, 172, 33, 5, 239, 73, 205, 134, 157, 196, 106, 227, 94, 104, 143, 56, 25, 188, 12, 241, 38, 224, 177, 130, 165, 61, 67, 253, 79, 176, 80, 8, 158, 170, 137, 233, 179, 155, 116, 146, 247, 63, 129, 100, 250, 95, 193, 149, 62, 59, 237, 125, 58, 2, 246, 234, 74, 226, 87, 16, 76, 108, 114, 83, 57, 77, 45, 64, 222, 69, 139, 30, 32, 105, 225, 9, 115, 120, 131, 29, 4, 218, 186, 54, 78, 231, 13, 215, 174, 201, 128, 50, 248, 229, 88, 127, 169, 11, 185, 160, 96, 43, 251, 34, 219, 98, 91, 244, 40, 126, 240, 46, 133, 124, 189, 167, 117, 212, 194, 135, 85, 208, 204, 138, 10, 255, 92, 118, 235, 199, 14, 161, 211, 154, 238, 168, 36, 112, 184, 132, 19, 72, 81, 101, 223, 216, 153, 52, 3, 136, 150, 71, 27, 151, 159, 122, 178, 252, 152, 144)

    /**
     * Seven slots, filled in order by `unpackSegment` and addressed by the slot that
     * `decodeString` computes.
     */
    private val encryptedStrings: Array<String?> = arrayOfNulls(7)

    /**
     * Cache parallel to `encryptedStrings`, so each slot is decoded at most once.
     */
    private val decodedStrings: Array<String?> = arrayOfNulls(7)

    init {
      val next = unpackSegment("", 32, 36, 0)
      // The second segment starts at the slot index returned by the first, so the two segments
      // fill consecutive slots.
      unpackSegment("", 35, 74, next)
    }

    // Splits a packed segment into length-prefixed pieces and unmasks each of them.
    private fun unpackSegment(packed: String, firstLength: Int, key: Int, start: Int): Int {
      var next = start
      var offset = 0
      var length = firstLength
      while (true) {
        val chars = packed.substring(offset, offset + length).toCharArray()
        for (position in chars.indices) {
          chars[position] = (chars[position].code xor (key xor PIECE_MASKS[position % 7])).toChar()
        }
        encryptedStrings[next++] = String(chars).intern()
        offset += length
        if (offset >= packed.length) {
          return next
        }
        // After the first piece, each piece's length is the code of the single character that
        // precedes it.
        length = packed[offset].code
        offset++
      }
    }

    // Decrypts a string constant on first use and caches it.
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // Only the low 16 bits are kept. The result must fall within 0..6, or the array access
      // fails.
      val slot = (index xor key xor 0xffff8097.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        val first = chars[0].code and 255
        // Falls back to 245 when the first character's low byte is past the table's end.
        val base = if (first < KEY_TABLE.size) KEY_TABLE[first] else 245
        val mixed = seed xor key
        var evenKey = (mixed and 255) - base
        // Wraps the difference into 0..255. For example, a low byte of 10 with a base of 20 gives
        // -10, which becomes 246.
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - base
        if (oddKey < 0) {
          oddKey += 256
        }
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 and mixes in the just-decoded character. Every
            // even-position character therefore depends on the ones decoded before it, so the
            // pieces must be decoded from the start.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 255
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 255
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
