/*
 * Runs a simulated file transfer between the frontend and backend as a suspend block, showing each
 * phase under its own background progress indicator. When front2Back is set, it prepares a file,
 * sends it through the transmission service while telling FileTransferSimulationApi about the
 * transfer, waits for the send, and then cleans the file up on both success and failure. Otherwise
 * it requests a send and then waits for the file to arrive. Every progress title is a bundle
 * message whose key comes from decodeString, which lazily decodes entries of a string table that
 * the companion builds once in its init.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission
import kotlinx.coroutines.CoroutineScope

/**
 * The class is itself of type suspend (CoroutineScope) -> Unit, so an instance can be passed
 * wherever a suspend block taking a scope is expected; the constructor arguments carry all the
 * state, and invoke never reads its scope parameter.
 */
internal class FrontendFileTransferSimulationLaunchTransfer1(
  private val front2Back: Boolean,
  private val project: Project,
  private val fileTransmissionService: ThinClientFileTransmission,
  private val request: FileTransmissionRequest,
  private val fileName: String,
  private val fileSize: Long,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Only the low 32 bits of the Long literal survive toInt; the same key goes to every
    // decodeString call, where it is XOR-ed into both the table slot and the character keys.
    val stringKey = 67897613832100L.toInt()
    if (front2Back) {
      // The third argument of withBackgroundProgress is the cancellable flag, so preparing the
      // file cannot be cancelled; the returned file is the one later sent and cleaned up.
      val file = withBackgroundProgress(
        project,
        PlatformFrontendSplitBundle.message(
          decodeString(-1524213030 - -(-11597).toChar().code, -1524213030 - -(-19507).toChar().code, stringKey),
        ),
        false,
        launchTransferFile(fileSize),
      )
      try {
        // sendFileAsync returns a future at once, so the simulation API is told about the
        // transfer, with direction flag true, before the send is awaited in the cancellable
        // progress below.
        val sendFuture = fileTransmissionService.sendFileAsync(file, request)
        val fileTransferSimulationApi = FileTransferSimulationApi.getInstance()
        fileTransferSimulationApi.launchTransfer(true, fileName, fileSize)
        // Cancelling this indicator throws out of the try, so the catch still cleans up the
        // prepared file.
        withBackgroundProgress(
          project,
          PlatformFrontendSplitBundle.message(
            decodeString(-1524213030 - -(-11598).toChar().code, -1524213030 - -(-1176).toChar().code, stringKey),
          ),
          true,
          launchTransferFuture(sendFuture),
        )
      } catch (e: Throwable) {
        // Cleanup runs before any Throwable, including cancellation, is rethrown, so the file is
        // not left behind when the send fails; its title key differs from the one used for cleanup
        // on success below.
        withBackgroundProgress(
          project,
          PlatformFrontendSplitBundle.message(
            decodeString(-1524213030 - -(-11596).toChar().code, 1524213030 - (-1906).toChar().code, stringKey),
          ),
          false,
          launchTransferCleanup(file),
        )
        throw e
      }
      // Reached only if the send finished without throwing; together with the catch, this gives
      // finally-like cleanup with a separate progress title for each outcome.
      withBackgroundProgress(
        project,
        PlatformFrontendSplitBundle.message(
          decodeString(-1524213030 - -(-11595).toChar().code, 1524213030 - (-17448).toChar().code, stringKey),
        ),
        false,
        launchTransferCleanup(file),
      )
    } else {
      // In the backend-to-frontend direction, the send is requested first and cannot be cancelled;
      // only then is the receive awaited.
      withBackgroundProgress(
        project,
        PlatformFrontendSplitBundle.message(
          decodeString(-1524213030 - -(-11601).toChar().code, 1524213030 - (-21649).toChar().code, stringKey),
        ),
        false,
        launchTransferSend(fileName, fileSize),
      )
      // The receive phase can be cancelled and yields a nullable file.
      val file = withBackgroundProgress(
        project,
        PlatformFrontendSplitBundle.message(
          decodeString(-1524213030 - -(-11602).toChar().code, -1524213030 - -(-20393).toChar().code, stringKey),
        ),
        true,
        launchTransferReceive(fileTransmissionService, request),
      )
      // A null file ends the action silently, with no received-file step and no error.
      if (file == null) return
      withBackgroundProgress(
        project,
        PlatformFrontendSplitBundle.message(
          decodeString(-1524213030 - -(-11596).toChar().code, 1524213030 - (-1906).toChar().code, stringKey),
        ),
        false,
        launchTransferReceivedFile(file),
      )
    }
  }

  /**
   * Holds the string table shared by all instances; init fills it once when the companion is
   * initialised, before any decodeString call.
   */
  private companion object {
    /**
     * Both arrays start empty and are replaced at the end of init, where decodedStrings becomes a
     * same-sized cache of nulls parallel to encodedStrings.
     */
    private var encodedStrings: Array<String?> = arrayOfNulls<String>(0)
    private var decodedStrings: Array<String?> = arrayOfNulls<String>(0)

    // Builds the encoded string table: the first blob is XOR-ed with 8, the second one with 32.
    init {
      val table: Array<String?> = arrayOfNulls<String>(7)
      var count = 0
      var blob: String = ""
      var blobLength: Int = "".length
      var segmentLength: Char = ' '
      var position: Int = -1
      var blobKey: Int = 8
      var secondBlob = false
      // Each blob is a run of segments, and the char before each segment gives its length through
      // its code; position walks the blob, and when the first blob ends the loop resets its state,
      // repeats for the second, and stops after that one.
      while (true) {
        position++
        val chars: CharArray = blob.substring(position, position + segmentLength.code).toCharArray()
        var index = 0
        do {
          // The mask repeats every 7 characters and is combined with blobKey, so the same
          // character decodes differently at different positions and in different blobs.
          val mask: Int = when (index % 7) {
            0 -> 105
            1 -> 83
            2 -> 89
            3 -> 121
            4 -> 35
            5 -> 58
            else -> 48
          }
          chars[index] = (chars[index].code xor (blobKey xor mask)).toChar()
          index++
        } while (index < chars.size)
        table[count++] = String(chars).intern()
        position += segmentLength.code
        // A position still inside the blob holds the next segment's length char, so the loop
        // continues without switching blobs.
        if (position < blobLength) {
          segmentLength = blob[position]
          continue
        }
        // The table is published only after the second blob, so it holds the segments of both
        // blobs in order.
        if (secondBlob) {
          encodedStrings = table
          decodedStrings = arrayOfNulls<String>(7)
          break
        }
        blob = ""
        blobLength = "".length
        segmentLength = '#'
        position = -1
        blobKey = 32
        secondBlob = true
      }
    }

    // Decodes an entry of the string table on first use and caches it.
    @JvmStatic
    private fun decodeString(id: Int, seed: Int, key: Int): String {
      // The slot is id XOR key XOR a constant, cut to 16 bits; it must land on a filled entry of
      // the 7-slot table, otherwise the array access or the !! below throws.
      val slot: Int = (id xor key xor 25129) and '\uffff'.code
      if (decodedStrings[slot] == null) {
        val chars: CharArray = encodedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded char selects an offset from a fixed 256-entry table,
        // and this offset is subtracted from both starting keys.
        val offset: Int = when (chars[0].code and 255) {
          0 -> 227
          1 -> 16
          2 -> 156
          3 -> 236
          4 -> 69
          5 -> 150
          6 -> 148
          7 -> 181
          8 -> 4
          9 -> 108
          10 -> 71
          11 -> 187
          12 -> 168
          13 -> 252
          14 -> 106
          15 -> 0
          16 -> 55
          17 -> 171
          18 -> 162
          19 -> 209
          20 -> 167
          21 -> 157
          22 -> 31
          23 -> 83
          24 -> 36
          25 -> 62
          26 -> 23
          27 -> 124
          28 -> 63
          29 -> 144
          30 -> 79
          31 -> 224
          32 -> 177
          33 -> 17
          34 -> 206
          35 -> 1
          36 -> 5
          37 -> 102
          38 -> 225
          39 -> 188
          40 -> 165
          41 -> 186
          42 -> 190
          43 -> 166
          44 -> 196
          45 -> 234
          46 -> 237
          47 -> 151
          48 -> 212
          49 -> 22
          50 -> 193
          51 -> 10
          52 -> 53
          53 -> 12
          54 -> 65
          55 -> 243
          56 -> 125
          57 -> 159
          58 -> 74
          59 -> 44
          60 -> 78
          61 -> 220
          62 -> 145
          63 -> 247
          64 -> 46
          65 -> 89
          66 -> 185
          67 -> 133
          68 -> 132
          69 -> 183
          70 -> 242
          71 -> 226
          72 -> 194
          73 -> 241
          74 -> 146
          75 -> 249
          76 -> 134
          77 -> 233
          78 -> 20
          79 -> 93
          80 -> 61
          81 -> 250
          82 -> 47
          83 -> 3
          84 -> 26
          85 -> 213
          86 -> 7
          87 -> 111
          88 -> 122
          89 -> 253
          90 -> 59
          91 -> 77
          92 -> 97
          93 -> 223
          94 -> 90
          95 -> 131
          96 -> 45
          97 -> 51
          98 -> 140
          99 -> 203
          100 -> 28
          101 -> 200
          102 -> 216
          103 -> 35
          104 -> 114
          105 -> 178
          106 -> 56
          107 -> 14
          108 -> 48
          109 -> 81
          110 -> 123
          111 -> 9
          112 -> 136
          113 -> 173
          114 -> 215
          115 -> 135
          116 -> 231
          117 -> 205
          118 -> 129
          119 -> 139
          120 -> 57
          121 -> 42
          122 -> 255
          123 -> 169
          124 -> 82
          125 -> 38
          126 -> 251
          127 -> 149
          128 -> 110
          129 -> 161
          130 -> 199
          131 -> 127
          132 -> 222
          133 -> 172
          134 -> 147
          135 -> 94
          136 -> 175
          137 -> 238
          138 -> 21
          139 -> 29
          140 -> 24
          141 -> 30
          142 -> 60
          143 -> 115
          144 -> 27
          145 -> 49
          146 -> 195
          147 -> 248
          148 -> 96
          149 -> 230
          150 -> 116
          151 -> 142
          152 -> 101
          153 -> 158
          154 -> 179
          155 -> 246
          156 -> 84
          157 -> 80
          158 -> 64
          159 -> 73
          160 -> 13
          161 -> 208
          162 -> 109
          163 -> 72
          164 -> 100
          165 -> 66
          166 -> 95
          167 -> 37
          168 -> 112
          169 -> 202
          170 -> 11
          171 -> 52
          172 -> 228
          173 -> 176
          174 -> 163
          175 -> 232
          176 -> 154
          177 -> 119
          178 -> 141
          179 -> 155
          180 -> 229
          181 -> 104
          182 -> 197
          183 -> 50
          184 -> 76
          185 -> 219
          186 -> 189
          187 -> 239
          188 -> 85
          189 -> 105
          190 -> 180
          191 -> 18
          192 -> 201
          193 -> 6
          194 -> 221
          195 -> 34
          196 -> 191
          197 -> 8
          198 -> 244
          199 -> 217
          200 -> 75
          201 -> 118
          202 -> 19
          203 -> 70
          204 -> 214
          205 -> 39
          206 -> 87
          207 -> 117
          208 -> 198
          209 -> 113
          210 -> 153
          211 -> 138
          212 -> 33
          213 -> 137
          214 -> 107
          215 -> 43
          216 -> 204
          217 -> 68
          218 -> 207
          219 -> 126
          220 -> 130
          221 -> 2
          222 -> 192
          223 -> 160
          224 -> 40
          225 -> 170
          226 -> 32
          227 -> 15
          228 -> 41
          229 -> 25
          230 -> 211
          231 -> 54
          232 -> 152
          233 -> 182
          234 -> 143
          235 -> 99
          236 -> 98
          237 -> 92
          238 -> 88
          239 -> 245
          240 -> 254
          241 -> 240
          242 -> 86
          243 -> 218
          244 -> 210
          245 -> 67
          246 -> 235
          247 -> 174
          248 -> 120
          249 -> 58
          250 -> 164
          251 -> 121
          252 -> 128
          253 -> 103
          254 -> 184
          else -> 91
        }
        // Seed and key are combined, and the low byte and second byte of the result seed the
        // even-index and odd-index keys; for example, a low byte of 10 with an offset of 20 gives
        // -10, which wraps to 246.
        val mixed: Int = seed xor key
        var evenKey: Int = (mixed and 255) - offset
        if (evenKey < 0) evenKey += 256
        var oddKey: Int = ((mixed and '\uffff'.code) ushr 8) - offset
        if (oddKey < 0) oddKey += 256
        // Even and odd positions use separate running keys. After each character, its key is
        // rotated right by 3 within 8 bits and XOR-ed with the decoded character; a key of 1, for
        // example, becomes 32 before that XOR. So every later character depends on all earlier
        // ones of the same parity.
        for (index in chars.indices) {
          val ch: Char = chars[index]
          if (index % 2 == 0) {
            chars[index] = (ch.code xor evenKey).toChar()
            evenKey = ((evenKey ushr 3) or (evenKey shl 5) xor chars[index].code) and 255
          } else {
            chars[index] = (ch.code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3) or (oddKey shl 5) xor chars[index].code) and 255
          }
        }
        // The result is interned and cached, so later calls with the same slot skip decoding and
        // return the same instance.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
