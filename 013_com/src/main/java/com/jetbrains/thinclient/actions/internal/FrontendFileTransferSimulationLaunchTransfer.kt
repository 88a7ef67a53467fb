/*
 * Runs one simulated file transfer, either from the frontend to the backend or the reverse, and
 * shows each step as a background progress task in the given project. For frontend to backend, it
 * fills a temporary file with random bytes, starts sending it through the transmission service,
 * and tells the simulation API to launch the transfer. It then waits for the send and deletes the
 * file whether the send succeeds or fails. For the other direction, it asks the simulation API to
 * launch first, then waits for the received file and deletes it. Each progress title is a bundle
 * key produced by decodeString, which caches every result.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission
import kotlinx.coroutines.future.await
import java.io.File
import java.io.RandomAccessFile
import java.util.Random
import kotlin.math.min

// SIMULATION
private class FrontendFileTransferSimulationLaunchTransfer(
  private val front2Back: Boolean,
  private val project: Project,
  private val fileTransmissionService: ThinClientFileTransmission,
  private val request: FileTransmissionRequest,
  private val fileName: String,
  private val fileSize: Long,
) {
  suspend operator fun invoke() {
    if (front2Back) {
      // The temporary file is fully written before any sending begins, and this step cannot be
      // cancelled, since the third argument is false.
      val file = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(-763089540 - -7640, 763089540 + 8292, STRING_SALT.toInt())), false) {
        createFile(fileSize)
      }

      try {
        // The send future is obtained before the simulation API is told to launch, but it is only
        // awaited afterwards, under its own progress task.
        val future = fileTransmissionService.sendFileAsync(file, request)

        val api = FileTransferSimulationApi.getInstance()
        api.launchTransfer(true, fileName, fileSize)

        // This is the only cancellable step on this path, so cancelling here makes await throw,
        // and control goes to the catch block below.
        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(-763089540 - -7641, 763089540 + 746, STRING_SALT.toInt())), true) {
          future.await()
        }
      }
      catch (e: Throwable) {
        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(-763089540 - -7643, 763089540 - 19995, STRING_SALT.toInt())), false) {
          file.delete()
        }
        throw e
      }

      // On success the file is deleted as its own step; the deleteOnExit in createFile remains
      // only as a fallback.
      withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(-763089540 - -7642, 763089540 - 11651, STRING_SALT.toInt())), false) {
        file.delete()
      }
    }
    else { // back2Front
      // In this direction the launch comes first and cannot be cancelled; the receive is awaited
      // only after it returns.
      withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(-763089540 - -7636, -763089540 - 4722, STRING_SALT.toInt())), false) {
        FileTransferSimulationApi.getInstance().launchTransfer(false, fileName, fileSize)
      }

      // Unlike the launch step, waiting for the received file can be cancelled, and the result may
      // be null.
      val file = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(-763089540 - -7637, 763089540 - 1593, STRING_SALT.toInt())), true) {
        fileTransmissionService.receiveFileAsync(request).await()
      }

      // A null result leaves nothing on disk to remove, so the delete step is skipped.
      if (file != null) {
        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(-763089540 - -7643, 763089540 - 19995, STRING_SALT.toInt())), false) {
          file.delete()
        }
      }
    }
  }

  companion object {
    /**
     * Each call passes this value through toInt, so only its low 32 bits reach decodeString.
     */
    private const val STRING_SALT = 56062971207887L

    /**
     * This array is filled once, when the companion object is initialised, so it is ready before
     * any decodeString call.
     */
    private val ENCODED_STRINGS: Array<String> = unpackStrings()
    /**
     * There is one cache slot per entry; a slot stays null until that entry is first decoded.
     */
    private val DECODED_STRINGS = arrayOfNulls<String>(7)

    /**
     * setLength sizes the file in advance, and the loop then overwrites it from the start in
     * chunks of 1 MiB. For example, 2.5 MiB gives two full chunks and one chunk of 512 KiB. A size
     * of zero skips the loop and leaves an empty file.
     */
    private fun createFile(fileSize: Long): File =
      File.createTempFile("temp_file_", ".bin").apply {
        deleteOnExit()
        RandomAccessFile(this, "rw").use { file ->
          file.setLength(fileSize)
          val buffer = ByteArray(1024 * 1024) // Buffer to write random data in chunks

          var remainingBytes = fileSize
          val random = Random()

          while (remainingBytes > 0) {
            random.nextBytes(buffer) // Generate random bytes
            // min shortens the last chunk to what remains, and toInt is exact because the value
            // never exceeds the 1 MiB buffer size.
            val bytesToWrite = min(remainingBytes, buffer.size.toLong()).toInt()
            file.write(buffer, 0, bytesToWrite) // Write chunk to file
            remainingBytes -= bytesToWrite.toLong()
          }
        }
      }

    // Splits the length-prefixed packed tables and undoes their per-character XOR
    private fun unpackStrings(): Array<String> {
      val strings = ArrayList<String>(7)
      // Each triple holds a packed text, the length of its first entry and a base value that is
      // XORed into every character of that text.
      for ((packed, firstLength, base) in listOf(Triple("", ' '.code, 82), Triple("", '#'.code, 95))) {
        var position = 0
        var length = firstLength
        // After each entry, the next character gives the length of the following entry, and the
        // loop ends once position reaches the end of the text.
        while (true) {
          val chars = packed.substring(position, position + length).toCharArray()
          for (index in chars.indices) {
            // The mask for each character combines the triple's base with packKey, which cycles
            // through seven positions by the character's index within its entry.
            chars[index] = (chars[index].code xor (base xor packKey(index % 7))).toChar()
          }
          strings.add(String(chars).intern())
          position += length
          if (position >= packed.length) break
          length = packed[position].code
          position++
        }
      }
      return strings.toTypedArray()
    }

    /**
     * Callers pass index % 7, so inputs are 0 to 6 and the else branch covers 6.
     */
    private fun packKey(index: Int): Int =
      when (index) {
        0 -> 53
        1 -> 105
        2 -> 98
        3 -> 32
        4 -> 34
        5 -> 107
        else -> 75
      }

    // Decodes a packed string lazily and caches it
    private fun decodeString(key: Int, seed: Int, salt: Int): String {
      // The entry index is key XOR salt XOR a fixed constant, kept to the low 16 bits; the same
      // index is used for both the cache and the table.
      val index = (key xor salt xor 0xffffab9b.toInt()) and 0xffff
      DECODED_STRINGS[index]?.let { return it }
      val chars = ENCODED_STRINGS[index].toCharArray()
      // The first character's low byte chooses a shift through shiftFor. That shift is subtracted
      // from both starting keys, and a negative result is wrapped back into 0 to 255.
      val shift = shiftFor(chars[0].code and 0xff)
      val mixed = seed xor salt
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      // The even-position key starts from the low byte of seed XOR salt, and the odd-position key
      // starts from the second byte.
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // After each step, the key is rotated right by 3 within 8 bits and XORed with the
          // character just produced. Each character therefore depends on the earlier characters of
          // the same parity, so decoding must run from front to back.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // The result is interned and stored, so a later call with the same index returns at the
      // cache check without decoding again.
      val decoded = String(chars).intern()
      DECODED_STRINGS[index] = decoded
      return decoded
    }

    /**
     * The table maps each byte value to another byte value, and the else branch handles 255 along
     * with any input outside 0 to 254.
     */
    private fun shiftFor(value: Int): Int =
      when (value) {
        0 -> 154; 1 -> 216; 2 -> 215; 3 -> 199; 4 -> 91; 5 -> 65; 6 -> 171; 7 -> 113
        8 -> 10; 9 -> 178; 10 -> 30; 11 -> 176; 12 -> 175; 13 -> 89; 14 -> 246; 15 -> 192
        16 -> 209; 17 -> 28; 18 -> 73; 19 -> 139; 20 -> 53; 21 -> 130; 22 -> 32; 23 -> 106
        24 -> 33; 25 -> 118; 26 -> 55; 27 -> 56; 28 -> 115; 29 -> 120; 30 -> 116; 31 -> 79
        32 -> 128; 33 -> 77; 34 -> 64; 35 -> 237; 36 -> 223; 37 -> 158; 38 -> 19; 39 -> 152
        40 -> 107; 41 -> 46; 42 -> 41; 43 -> 1; 44 -> 234; 45 -> 22; 46 -> 222; 47 -> 164
        48 -> 58; 49 -> 231; 50 -> 47; 51 -> 174; 52 -> 40; 53 -> 3; 54 -> 242; 55 -> 17
        56 -> 134; 57 -> 122; 58 -> 224; 59 -> 90; 60 -> 102; 61 -> 208; 62 -> 13; 63 -> 135
        64 -> 110; 65 -> 61; 66 -> 16; 67 -> 80; 68 -> 148; 69 -> 194; 70 -> 138; 71 -> 62
        72 -> 119; 73 -> 229; 74 -> 219; 75 -> 42; 76 -> 162; 77 -> 26; 78 -> 68; 79 -> 20
        80 -> 131; 81 -> 125; 82 -> 198; 83 -> 86; 84 -> 23; 85 -> 104; 86 -> 149; 87 -> 172
        88 -> 124; 89 -> 228; 90 -> 45; 91 -> 153; 92 -> 144; 93 -> 117; 94 -> 141; 95 -> 14
        96 -> 190; 97 -> 183; 98 -> 197; 99 -> 200; 100 -> 146; 101 -> 84; 102 -> 168; 103 -> 195
        104 -> 70; 105 -> 136; 106 -> 248; 107 -> 186; 108 -> 59; 109 -> 236; 110 -> 21; 111 -> 166
        112 -> 182; 113 -> 240; 114 -> 185; 115 -> 29; 116 -> 211; 117 -> 254; 118 -> 191; 119 -> 24
        120 -> 76; 121 -> 251; 122 -> 60; 123 -> 155; 124 -> 180; 125 -> 85; 126 -> 8; 127 -> 50
        128 -> 49; 129 -> 220; 130 -> 18; 131 -> 177; 132 -> 173; 133 -> 210; 134 -> 255; 135 -> 150
        136 -> 57; 137 -> 140; 138 -> 101; 139 -> 109; 140 -> 193; 141 -> 204; 142 -> 81; 143 -> 189
        144 -> 112; 145 -> 244; 146 -> 103; 147 -> 66; 148 -> 160; 149 -> 137; 150 -> 126; 151 -> 187
        152 -> 181; 153 -> 92; 154 -> 238; 155 -> 94; 156 -> 4; 157 -> 170; 158 -> 114; 159 -> 226
        160 -> 233; 161 -> 127; 162 -> 71; 163 -> 203; 164 -> 74; 165 -> 184; 166 -> 5; 167 -> 167
        168 -> 72; 169 -> 83; 170 -> 179; 171 -> 69; 172 -> 243; 173 -> 43; 174 -> 105; 175 -> 169
        176 -> 206; 177 -> 31; 178 -> 100; 179 -> 82; 180 -> 207; 181 -> 98; 182 -> 196; 183 -> 245
        184 -> 75; 185 -> 212; 186 -> 235; 187 -> 0; 188 -> 218; 189 -> 252; 190 -> 25; 191 -> 67
        192 -> 253; 193 -> 205; 194 -> 52; 195 -> 44; 196 -> 95; 197 -> 151; 198 -> 48; 199 -> 108
        200 -> 121; 201 -> 250; 202 -> 93; 203 -> 241; 204 -> 230; 205 -> 213; 206 -> 51; 207 -> 99
        208 -> 6; 209 -> 159; 210 -> 38; 211 -> 63; 212 -> 129; 213 -> 36; 214 -> 188; 215 -> 165
        216 -> 232; 217 -> 111; 218 -> 12; 219 -> 214; 220 -> 221; 221 -> 9; 222 -> 163; 223 -> 217
        224 -> 143; 225 -> 249; 226 -> 34; 227 -> 7; 228 -> 157; 229 -> 147; 230 -> 142; 231 -> 145
        232 -> 133; 233 -> 87; 234 -> 96; 235 -> 132; 236 -> 156; 237 -> 247; 238 -> 161; 239 -> 39
        240 -> 11; 241 -> 54; 242 -> 97; 243 -> 88; 244 -> 27; 245 -> 201; 246 -> 239; 247 -> 2
        248 -> 35; 249 -> 225; 250 -> 37; 251 -> 123; 252 -> 78; 253 -> 15; 254 -> 227
        else -> 202
      }
  }
}
