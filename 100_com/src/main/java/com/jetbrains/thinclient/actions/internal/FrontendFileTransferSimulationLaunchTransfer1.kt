/*
 * Runs one simulated file transfer between the frontend and the backend and shows each phase as a
 * background progress task in the project. When front2Back is true, it builds a source file of
 * fileSize, starts an asynchronous send through the transmission service, registers the transfer
 * with FileTransferSimulationApi and waits for the send; the source file is cleaned up whether the
 * wait succeeds or throws. Otherwise it prepares a named file, receives through transferFile and
 * cleans up the received file if there is one. Every progress title is a bundle message whose key
 * comes from decodeString, which reads tables that the companion init fills once.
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
 * Holds the inputs for a single run. invokeSuspend is its only entry point and must be called from
 * a coroutine, because each phase suspends in withBackgroundProgress.
 */
private class FrontendFileTransferSimulationLaunchTransfer1(private val front2Back: Boolean, private val project: Project, private val fileTransmissionService: ThinClientFileTransmission, private val request: FileTransmissionRequest, private val fileName: String, private val fileSize: Long) {
  suspend fun invokeSuspend() {
    if (front2Back) {
      // The file is created before the try block, so a failure here skips the cleanup in the catch
      // block.
      val srcFile: File = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(122943660 + 28298, 122943660 + 10202, _id.toInt())), false) { sizedFile(fileSize) }
      try {
        // The send starts before launchTransfer is called, so it is already running while the
        // simulation API is told about the transfer.
        val sendFuture = fileTransmissionService.sendFileAsync(srcFile, request)
        val fileTransferApi = FileTransferSimulationApi.getInstance()
        fileTransferApi.launchTransfer(true, fileName, fileSize)
        // The blocking get only returns once the future completes. A failure or a cancellation of
        // this cancellable task goes to the catch block below.
        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(122943660 + 28299, -122943660 - 30397, _id.toInt())), cancellable = true) { sendFuture.get() }
      }
      catch (e: Throwable) {
        // Cleans up on any Throwable from the send steps and then rethrows the same exception, so
        // the caller still sees the failure.
        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(122943660 + 28297, -122943660 - 29349, _id.toInt())), false) { cleanupFile(srcFile) }
        throw e
      }
      // Reached only when the whole try block completes, so the file is cleaned up exactly once on
      // either path.
      withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(122943660 + 28296, -122943660 - 17673, _id.toInt())), false) { cleanupFile(srcFile) }
    }
    else {
      // The result of namedFile is ignored; only its effect is used before the receive starts.
      withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(122943660 + 28294, -122943660 - 13884, _id.toInt())), false) { namedFile(fileName, fileSize) }
      // A null result leaves nothing to clean up, so the next step is skipped.
      val receivedFile: File? = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(122943660 + 28295, -122943660 - 10647, _id.toInt())), cancellable = true) { transferFile(fileTransmissionService, request) }
      if (receivedFile != null) {
        // Passes the same decodeString arguments as the cleanup in the send path, so both use the
        // same message key.
        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decodeString(122943660 + 28297, -122943660 - 29349, _id.toInt())), false) { cleanupFile(receivedFile) }
      }
    }
  }

  companion object {
    /**
     * Has seven slots, filled in order by init and indexed by the slot that decodeString computes.
     */
    private val _encryptedStrings: Array<String?> = arrayOfNulls(7)

    /**
     * Lazy cache that is parallel to _encryptedStrings. A slot stays null until its first decode.
     */
    private val _decodedStrings: Array<String?>

    /**
     * Converted with toInt, which keeps the low 32 bits, and passed as the third argument of every
     * decodeString call.
     */
    private final val _id: Long = 52308283747148

    // Splits the packed data into length-prefixed segments and unmasks each one.
    init {
      // idx counts the segments stored so far across both packed sequences.
      var idx = 0
      var seq = ""
      var len = "".length
      var sepSize = ' '.code
      var i1 = -1
      var key = 104
      var secondPart = false
      // Each pass skips the length character at i1 and takes the next sepSize characters. The
      // first segment of the first sequence is 32 characters long and the first segment of the
      // second sequence is 35.
      while (true) {
        i1++
        val sep = seq.substring(i1, i1 + sepSize).toCharArray()
        for (j in sep.indices) {
          // The mask cycles by position within the segment, so position 7 uses the same mask as
          // position 0.
          val mask = when (j % 7) {
            0 -> 81
            1 -> 103
            2 -> 91
            3 -> 18
            4 -> 10
            5 -> 89
            else -> 99
          }
          sep[j] = (sep[j].code xor (key xor mask)).toChar()
        }
        // Both sequences together must yield at most seven segments, or this index overruns the
        // array.
        _encryptedStrings[idx++] = String(sep).intern()
        i1 += sepSize
        if (i1 < len) {
          sepSize = seq[i1].code
          continue
        }
        // The loop runs over the first sequence with key 104, then resets its state for the second
        // sequence with key 123, and stops when that one is used up.
        if (secondPart) break
        seq = ""
        len = "".length
        sepSize = '#'.code
        i1 = -1
        key = 123
        secondPart = true
      }
      _decodedStrings = arrayOfNulls<String>(7)
    }

    // Decodes the string at the slot selected by s and i2, caching the result.
    private fun decodeString(s: Int, i: Int, i2: Int): String {
      // The result must fall in 0..6 to pick a slot, so only matching argument pairs are valid.
      val i3 = (s xor i2 xor 0xffff8c7a.toInt()) and 0xffff
      if (_decodedStrings[i3] == null) {
        val chars = _encryptedStrings[i3]!!.toCharArray()
        // The low byte of the segment's first character selects a shift from this 256-entry table.
        val shift = when (chars[0].code and 0xff) {
          0 -> 47; 1 -> 231; 2 -> 101; 3 -> 118; 4 -> 112; 5 -> 186; 6 -> 2; 7 -> 95
          8 -> 212; 9 -> 222; 10 -> 110; 11 -> 21; 12 -> 60; 13 -> 23; 14 -> 241; 15 -> 158
          16 -> 173; 17 -> 224; 18 -> 22; 19 -> 96; 20 -> 239; 21 -> 65; 22 -> 69; 23 -> 37
          24 -> 223; 25 -> 107; 26 -> 155; 27 -> 49; 28 -> 149; 29 -> 193; 30 -> 44; 31 -> 104
          32 -> 182; 33 -> 3; 34 -> 79; 35 -> 248; 36 -> 92; 37 -> 247; 38 -> 246; 39 -> 9
          40 -> 7; 41 -> 74; 42 -> 84; 43 -> 143; 44 -> 153; 45 -> 147; 46 -> 142; 47 -> 26
          48 -> 238; 49 -> 24; 50 -> 29; 51 -> 121; 52 -> 139; 53 -> 253; 54 -> 161; 55 -> 146
          56 -> 14; 57 -> 138; 58 -> 168; 59 -> 10; 60 -> 0; 61 -> 165; 62 -> 28; 63 -> 122
          64 -> 134; 65 -> 148; 66 -> 8; 67 -> 191; 68 -> 50; 69 -> 71; 70 -> 15; 71 -> 195
          72 -> 87; 73 -> 133; 74 -> 11; 75 -> 6; 76 -> 128; 77 -> 12; 78 -> 129; 79 -> 19
          80 -> 171; 81 -> 199; 82 -> 249; 83 -> 56; 84 -> 208; 85 -> 89; 86 -> 217; 87 -> 140
          88 -> 203; 89 -> 102; 90 -> 233; 91 -> 174; 92 -> 13; 93 -> 178; 94 -> 55; 95 -> 103
          96 -> 62; 97 -> 130; 98 -> 36; 99 -> 181; 100 -> 105; 101 -> 220; 102 -> 150; 103 -> 54
          104 -> 197; 105 -> 137; 106 -> 219; 107 -> 34; 108 -> 244; 109 -> 210; 110 -> 172; 111 -> 154
          112 -> 243; 113 -> 88; 114 -> 177; 115 -> 214; 116 -> 66; 117 -> 80; 118 -> 170; 119 -> 63
          120 -> 33; 121 -> 120; 122 -> 254; 123 -> 93; 124 -> 194; 125 -> 187; 126 -> 209; 127 -> 46
          128 -> 115; 129 -> 185; 130 -> 117; 131 -> 127; 132 -> 35; 133 -> 64; 134 -> 108; 135 -> 51
          136 -> 190; 137 -> 41; 138 -> 77; 139 -> 228; 140 -> 245; 141 -> 136; 142 -> 126; 143 -> 45
          144 -> 30; 145 -> 42; 146 -> 218; 147 -> 230; 148 -> 119; 149 -> 183; 150 -> 232; 151 -> 116
          152 -> 59; 153 -> 38; 154 -> 90; 155 -> 169; 156 -> 215; 157 -> 184; 158 -> 144; 159 -> 78
          160 -> 240; 161 -> 61; 162 -> 76; 163 -> 5; 164 -> 159; 165 -> 111; 166 -> 1; 167 -> 225
          168 -> 18; 169 -> 82; 170 -> 32; 171 -> 251; 172 -> 213; 173 -> 198; 174 -> 98; 175 -> 235
          176 -> 141; 177 -> 53; 178 -> 81; 179 -> 27; 180 -> 237; 181 -> 72; 182 -> 17; 183 -> 83
          184 -> 167; 185 -> 188; 186 -> 156; 187 -> 31; 188 -> 86; 189 -> 192; 190 -> 211; 191 -> 250
          192 -> 40; 193 -> 157; 194 -> 176; 195 -> 25; 196 -> 48; 197 -> 39; 198 -> 252; 199 -> 125
          200 -> 94; 201 -> 152; 202 -> 20; 203 -> 234; 204 -> 68; 205 -> 99; 206 -> 205; 207 -> 196
          208 -> 135; 209 -> 4; 210 -> 216; 211 -> 227; 212 -> 97; 213 -> 255; 214 -> 57; 215 -> 201
          216 -> 75; 217 -> 114; 218 -> 180; 219 -> 67; 220 -> 229; 221 -> 52; 222 -> 132; 223 -> 226
          224 -> 166; 225 -> 164; 226 -> 91; 227 -> 85; 228 -> 100; 229 -> 175; 230 -> 106; 231 -> 162
          232 -> 189; 233 -> 73; 234 -> 16; 235 -> 151; 236 -> 163; 237 -> 58; 238 -> 113; 239 -> 160
          240 -> 131; 241 -> 109; 242 -> 242; 243 -> 204; 244 -> 179; 245 -> 200; 246 -> 236; 247 -> 145
          248 -> 206; 249 -> 70; 250 -> 207; 251 -> 43; 252 -> 123; 253 -> 202; 254 -> 124
          else -> 221
        }
        val seed = i xor i2
        // The low byte and the next byte of the seed each have the shift subtracted and are
        // wrapped into 0..255. For example, a byte of 10 with a shift of 47 gives 10 - 47 = -37,
        // which becomes 219.
        var evenKey = (seed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((seed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        // Even and odd positions use separate keys. After each character is XORed, its key is
        // rotated right by three bits within a byte and mixed with the decoded character, so every
        // output depends on the earlier characters of the same parity.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        _decodedStrings[i3] = String(chars).intern()
      }
      return _decodedStrings[i3]!!
    }
  }
}
