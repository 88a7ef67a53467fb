/*
 * Runs one simulated file transfer in a chosen direction between frontend and backend, with a
 * background progress indicator around each step. For front-to-back it creates a file of the
 * requested size, starts sending it, notifies FileTransferSimulationApi, waits for the send and
 * then deletes the file whether or not the wait succeeded. For back-to-front it notifies the API
 * first, then receives a file and deletes it if one arrived. Each progress title is a bundle
 * message whose key is decoded once from the companion's string table and then cached.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission

/**
 * front2Back selects the branch in invoke; fileName and fileSize go to launchTransfer, and
 * fileSize also goes to createFile.
 */
internal class FrontendFileTransferSimulationLaunchTransfer(
  private val front2Back: Boolean,
  private val project: Project,
  private val fileTransmissionService: ThinClientFileTransmission,
  private val request: FileTransmissionRequest,
  private val fileName: String,
  private val fileSize: Long,
) {

  suspend operator fun invoke() {
    // toInt keeps only the low 32 bits of the literal; the result is the salt for every message
    // call below.
    val stringKey = 18298125556884L.toInt()
    if (front2Back) {
      val file = withBackgroundProgress(project, message(-1564844730 - 48295, -1564844730 - 29977, stringKey), cancellable = false) {
        createFile(fileSize)
      }
      try {
        // The send starts before launchTransfer is called, and the returned future is only awaited
        // in the next step.
        val future = fileTransmissionService.sendFileAsync(file, request)

        FileTransferSimulationApi.getInstance().launchTransfer(true, fileName, fileSize)

        // This step is cancellable; a coroutine cancellation surfaces as CancellationException,
        // which the catch below handles like any other failure.
        withBackgroundProgress(project, message(-1564844730 - 48296, 1564844730 + 52735, stringKey), cancellable = true) {
          awaitFuture(future)
        }
      }
      catch (e: Throwable) {
        // Deletes the created file on any failure, including cancellation, before rethrowing; the
        // title arguments match the later cleanup in the other branch.
        withBackgroundProgress(project, message(-1564844730 - 48298, -1564844730 - 44248, stringKey), cancellable = false) {
          deleteFile(file)
        }
        // Rethrowing means the success-path deletion below never runs after this one, so the file
        // is deleted once.
        throw e
      }

      withBackgroundProgress(project, message(-1564844730 - 48297, -1564844730 - 53352, stringKey), cancellable = false) {
        deleteFile(file)
      }
    }
    else {
      // In this direction the simulation is launched before anything is received, the reverse of
      // the front-to-back order.
      withBackgroundProgress(project, message(-1564844730 - 48299, -1564844730 - 51352, stringKey), cancellable = false) {
        FileTransferSimulationApi.getInstance().launchTransfer(false, fileName, fileSize)
      }

      // A null result returns early, leaving nothing to delete.
      val file = withBackgroundProgress(project, message(-1564844730 - 48300, 1564844730 + 36017, stringKey), cancellable = true) {
        sendFile(fileTransmissionService, request)
      } ?: return

      withBackgroundProgress(project, message(-1564844730 - 48298, -1564844730 - 44248, stringKey), cancellable = false) {
        deleteFile(file)
      }
    }
  }

  companion object {
    /**
     * Holds the encoded strings and their decoded cache as parallel arrays of seven slots, both
     * indexed by the key decodeString derives.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    // Decodes an entry of the encrypted string table and caches the result.
    private fun decodeString(indexKey: Int, cipherKey: Int, salt: Int): String {
      // Only the low 16 bits survive, and the result must be below 7 or the array access throws.
      val key = (indexKey xor salt xor 0xFFFFBC0B.toInt()) and 0xFFFF

      if (decryptedStrings[key] == null) {
        val encoded = encryptedStrings[key]!!.toCharArray()

        // The low byte of the first encoded char selects a substitution value; bytes 0 to 254 are
        // listed and 255 falls to else.
        val transform = when (encoded[0].code and 0xFF) {
          0 -> 176; 1 -> 189; 2 -> 236; 3 -> 77; 4 -> 12; 5 -> 82; 6 -> 223; 7 -> 98
          8 -> 175; 9 -> 152; 10 -> 254; 11 -> 250; 12 -> 174; 13 -> 160; 14 -> 201; 15 -> 171
          16 -> 124; 17 -> 147; 18 -> 218; 19 -> 149; 20 -> 85; 21 -> 20; 22 -> 202; 23 -> 41
          24 -> 214; 25 -> 5; 26 -> 102; 27 -> 25; 28 -> 42; 29 -> 63; 30 -> 199; 31 -> 118
          32 -> 11; 33 -> 2; 34 -> 127; 35 -> 60; 36 -> 252; 37 -> 23; 38 -> 161; 39 -> 91
          40 -> 150; 41 -> 154; 42 -> 255; 43 -> 212; 44 -> 128; 45 -> 169; 46 -> 29; 47 -> 55
          48 -> 92; 49 -> 206; 50 -> 44; 51 -> 246; 52 -> 151; 53 -> 229; 54 -> 48; 55 -> 104
          56 -> 120; 57 -> 43; 58 -> 130; 59 -> 59; 60 -> 45; 61 -> 100; 62 -> 144; 63 -> 138
          64 -> 110; 65 -> 49; 66 -> 126; 67 -> 35; 68 -> 156; 69 -> 121; 70 -> 94; 71 -> 84
          72 -> 242; 73 -> 203; 74 -> 62; 75 -> 204; 76 -> 184; 77 -> 197; 78 -> 116; 79 -> 167
          80 -> 178; 81 -> 115; 82 -> 56; 83 -> 32; 84 -> 207; 85 -> 109; 86 -> 143; 87 -> 53
          88 -> 71; 89 -> 222; 90 -> 168; 91 -> 193; 92 -> 119; 93 -> 8; 94 -> 37; 95 -> 153
          96 -> 54; 97 -> 105; 98 -> 219; 99 -> 125; 100 -> 114; 101 -> 179; 102 -> 159; 103 -> 7
          104 -> 185; 105 -> 111; 106 -> 205; 107 -> 210; 108 -> 68; 109 -> 157; 110 -> 22; 111 -> 93
          112 -> 200; 113 -> 28; 114 -> 106; 115 -> 227; 116 -> 31; 117 -> 65; 118 -> 220; 119 -> 101
          120 -> 196; 121 -> 88; 122 -> 10; 123 -> 107; 124 -> 135; 125 -> 81; 126 -> 173; 127 -> 209
          128 -> 1; 129 -> 112; 130 -> 52; 131 -> 4; 132 -> 133; 133 -> 226; 134 -> 50; 135 -> 96
          136 -> 188; 137 -> 221; 138 -> 57; 139 -> 30; 140 -> 97; 141 -> 90; 142 -> 80; 143 -> 113
          144 -> 17; 145 -> 66; 146 -> 243; 147 -> 231; 148 -> 195; 149 -> 224; 150 -> 131; 151 -> 89
          152 -> 181; 153 -> 186; 154 -> 136; 155 -> 163; 156 -> 172; 157 -> 39; 158 -> 40; 159 -> 187
          160 -> 73; 161 -> 9; 162 -> 47; 163 -> 182; 164 -> 108; 165 -> 58; 166 -> 146; 167 -> 27
          168 -> 61; 169 -> 16; 170 -> 237; 171 -> 251; 172 -> 99; 173 -> 249; 174 -> 38; 175 -> 67
          176 -> 79; 177 -> 76; 178 -> 145; 179 -> 241; 180 -> 158; 181 -> 240; 182 -> 208; 183 -> 233
          184 -> 245; 185 -> 234; 186 -> 239; 187 -> 137; 188 -> 216; 189 -> 86; 190 -> 165; 191 -> 183
          192 -> 13; 193 -> 83; 194 -> 46; 195 -> 162; 196 -> 166; 197 -> 26; 198 -> 247; 199 -> 134
          200 -> 215; 201 -> 139; 202 -> 230; 203 -> 51; 204 -> 244; 205 -> 191; 206 -> 211; 207 -> 95
          208 -> 177; 209 -> 72; 210 -> 3; 211 -> 235; 212 -> 132; 213 -> 34; 214 -> 228; 215 -> 170
          216 -> 24; 217 -> 190; 218 -> 19; 219 -> 64; 220 -> 0; 221 -> 248; 222 -> 103; 223 -> 117
          224 -> 155; 225 -> 75; 226 -> 129; 227 -> 142; 228 -> 6; 229 -> 140; 230 -> 21; 231 -> 180
          232 -> 87; 233 -> 238; 234 -> 78; 235 -> 36; 236 -> 122; 237 -> 148; 238 -> 232; 239 -> 194
          240 -> 141; 241 -> 164; 242 -> 74; 243 -> 15; 244 -> 253; 245 -> 198; 246 -> 217; 247 -> 14
          248 -> 18; 249 -> 213; 250 -> 225; 251 -> 70; 252 -> 192; 253 -> 33; 254 -> 123
          else -> 69
        }

        // Wraps into 0..255: for example, a low byte of 10 with transform 20 gives -10, and adding
        // 256 gives 246.
        var hash1 = ((cipherKey xor salt) and 0xFF) - transform
        if (hash1 < 0) hash1 += 256

        // Uses the second-lowest byte of the same xor and the same wrap.
        var hash2 = (((cipherKey xor salt) and 0xFFFF) ushr 8) - transform
        if (hash2 < 0) hash2 += 256

        // Even positions use hash1 and odd positions use hash2; after each char, its state is
        // rotated right by three bits within a byte and mixed with the just-decoded char, then
        // masked to 0..255.
        for (idx in encoded.indices) {
          val char = encoded[idx]
          if (idx % 2 == 0) {
            encoded[idx] = (char.code xor hash1).toChar()
            hash1 = ((hash1 ushr 3) or (hash1 shl 5)) xor encoded[idx].code and 0xFF
          }
          else {
            encoded[idx] = (char.code xor hash2).toChar()
            hash2 = ((hash2 ushr 3) or (hash2 shl 5)) xor encoded[idx].code and 0xFF
          }
        }

        // The interned result is cached, so later calls with the same key skip decoding.
        decryptedStrings[key] = String(encoded).intern()
      }

      return decryptedStrings[key]!!
    }

    private fun message(indexKey: Int, cipherKey: Int, salt: Int): String {
      // The decoded string is used as the bundle key, not shown directly.
      return PlatformFrontendSplitBundle.message(decodeString(indexKey, cipherKey, salt))
    }

    // Unpacks the length-prefixed encrypted chunks of both data blocks into the string table.
    init {
      // Seven slots, matching the two arrays assigned at the end.
      val temp = arrayOfNulls<String>(7)
      var idx = 0
      var data = ""
      var dataLength = "".length
      // pos starts at -1 so the increment at the loop top lands on the first char of the first
      // chunk.
      var chunkLength = ' '.code
      var pos = -1
      var chunkKey = 17
      var secondBlock = false

      // Each pass decodes one chunk of chunkLength chars; the char that follows it gives the next
      // chunk's length, and when a block runs out the loop moves to the second block once, then
      // stops.
      while (true) {
        pos++
        val chars = data.substring(pos, pos + chunkLength).toCharArray()
        var i = 0
        do {
          val mask = when (i % 7) {
            0 -> 16
            1 -> 4
            2 -> 32
            3 -> 77
            4 -> 87
            5 -> 66
            else -> 77
          }
          // Each char is xored with chunkKey combined with a mask that cycles every seven chars;
          // for the first char of the first block that is 17 xor 16, which is 1.
          chars[i] = (chars[i].code xor (chunkKey xor mask)).toChar()
          i++
        } while (i < chars.size)
        temp[idx++] = String(chars).intern()

        // pos now sits on the next length char, which the increment at the loop top skips.
        pos += chunkLength
        if (pos < dataLength) {
          chunkLength = data[pos].code
          continue
        }
        if (secondBlock) {
          break
        }

        // The second block restarts parsing with its own first length and chunk key.
        data = ""
        dataLength = "".length
        chunkLength = '#'.code
        pos = -1
        chunkKey = 64
        secondBlock = true
      }

      encryptedStrings = temp
      decryptedStrings = arrayOfNulls(7)
    }
  }
}
