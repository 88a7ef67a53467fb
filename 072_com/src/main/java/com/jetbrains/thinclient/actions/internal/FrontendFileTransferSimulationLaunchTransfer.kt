/*
 * Simulates a file transfer between the frontend and the backend as a sequence of background
 * progress steps, each titled by a bundle message whose key comes from decodeString. In the
 * frontend-to-backend direction it creates a temporary file of fileSize bytes, starts
 * sendFileAsync, notifies FileTransferSimulationApi, awaits the send and deletes the file whether
 * the send completes or throws. In the other direction it notifies the simulation API first,
 * awaits receiveFileAsync and deletes whatever file arrives. The companion object builds seven
 * encoded entries once in its initializer and keeps a parallel cache that decodeString fills on
 * demand.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtil
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission
import kotlinx.coroutines.future.await
import java.io.RandomAccessFile

/**
 * front2Back picks the direction of one transfer, request is passed unchanged to the transmission
 * service, and fileName and fileSize go to the simulation API; fileSize also sets the length of
 * the generated temp file.
 */
internal class FrontendFileTransferSimulationLaunchTransfer(
  val front2Back: Boolean,
  val project: Project,
  val fileTransmissionService: ThinClientFileTransmission,
  val request: FileTransmissionRequest,
  val fileName: String,
  val fileSize: Long,
) {
  /**
   * Each withBackgroundProgress call suspends until its action returns, so the steps below run
   * strictly one after another.
   */
  suspend fun launch() {
    if (front2Back) {
      // The RandomAccessFile handle is closed by use before the file is returned, so the send
      // never starts while this handle is still open.
      val file = withBackgroundProgress(
        project = project,
        title = PlatformFrontendSplitBundle.message(decodeString(-850513230 - 36137, -850513230 - 25438, 73565050398209.toInt())),
        cancellable = false,
        action = {
          FileUtil.createTempFile("file-transfer-simulation", null).also { created ->
            RandomAccessFile(created, "rw").use { it.setLength(fileSize) }
          }
        }
      )
      try {
        // The send is started before launchTransfer(true, ...) is called, so the service already
        // has the transfer under way when the simulation is told about it.
        val future = fileTransmissionService.sendFileAsync(file, request)
        val simulationModelApi = FileTransferSimulationApi.getInstance()
        simulationModelApi.launchTransfer(true, fileName, fileSize)
        // This is the only cancellable step in the send path; cancelling it makes await throw,
        // which lands in the catch block below.
        withBackgroundProgress(
          project = project,
          title = PlatformFrontendSplitBundle.message(decodeString(-850513230 - 36138, 850513230 + 31997, 73565050398209.toInt())),
          cancellable = true,
          action = { future.await() }
        )
      }
      catch (e: Throwable) {
        // Any Throwable, including a cancellation from the await above, reaches this block; it
        // deletes the temp file and then rethrows, so a failed or cancelled send leaves no file
        // behind.
        withBackgroundProgress(
          project = project,
          title = PlatformFrontendSplitBundle.message(decodeString(-850513230 - 36136, -850513230 - 19872, 73565050398209.toInt())),
          cancellable = false,
          action = { file.delete() }
        )
        throw e
      }
      // Reached only when the await returned normally, so the temp file is deleted exactly once on
      // each path.
      withBackgroundProgress(
        project = project,
        title = PlatformFrontendSplitBundle.message(decodeString(-850513230 - 36135, -850513230 - 27545, 73565050398209.toInt())),
        cancellable = false,
        action = { file.delete() }
      )
    } else {
      // Here the simulation is launched before the receive is requested, the reverse of the order
      // used in the send path.
      withBackgroundProgress(
        project = project,
        title = PlatformFrontendSplitBundle.message(decodeString(-850513230 - 36133, -850513230 - 14326, 73565050398209.toInt())),
        cancellable = false,
        action = { FileTransferSimulationApi.getInstance().launchTransfer(false, fileName, fileSize) }
      )
      // A null result from receiveFileAsync ends launch at once through the elvis return, since
      // there is no file to delete.
      val file = withBackgroundProgress(
        project = project,
        title = PlatformFrontendSplitBundle.message(decodeString(-850513230 - 36134, -850513230 - 14914, 73565050398209.toInt())),
        cancellable = true,
        action = { fileTransmissionService.receiveFileAsync(request).await() }) ?: return

      // Uses the same three decodeString arguments as the cleanup in the catch block, so both
      // deletions show the same title.
      withBackgroundProgress(
        project = project,
        title = PlatformFrontendSplitBundle.message(decodeString(-850513230 - 36136, -850513230 - 19872, 73565050398209.toInt())),
        cancellable = false,
        action = { file.delete() }
      )

    }
  }

  companion object {
    /**
     * Filled once by init with the entries still encoded; decodeString reads them by slot.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Same size as encryptedStrings; a slot stays null until decodeString decodes it for the first
     * time.
     */
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(7)
      var count = 0
      var data = ""
      var dataLength = data.length
      // The first entry's length comes from this initial value, 32; every later length is read
      // from the character that follows the previous entry.
      var partLength = ' '.code
      var position = -1
      var key = 81
      var lastChunk = false
      // Each entry is prefixed by its length; two chunks are read with different keys.
      while (true) {
        // position starts at -1, so this first step makes it 0; later it steps past the length
        // character. Example: a 32-character entry fills indices 0 to 31, position becomes 32 at
        // that entry's end, and here it moves to 33.
        position++
        val chars = data.substring(position, position + partLength).toCharArray()
        var j = 0
        do {
          // The salt repeats with period 7 and restarts at j = 0 for every entry, so each
          // character's XOR depends only on the chunk key and its position inside its entry.
          val salt = when (j % 7) {
            0 -> 43
            1 -> 68
            2 -> 56
            3 -> 120
            4 -> 15
            5 -> 30
            else -> 123
          }
          chars[j] = (chars[j].code xor (key xor salt)).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        // position now points at the length character of the next entry, or at or past dataLength
        // when the chunk is used up.
        position += partLength
        if (position < dataLength) {
          partLength = data[position].code
          continue
        }
        // The second chunk sets lastChunk, so after its final entry the loop ends instead of
        // starting another chunk.
        if (lastChunk) {
          break
        }
        // Switches to the second chunk with its own first length, 35, and key 43, and resets
        // position to -1 for the same skip-then-read pattern.
        data = ""
        dataLength = data.length
        partLength = '#'.code
        position = -1
        key = 43
        lastChunk = true
      }
      encryptedStrings = strings
      decodedStrings = arrayOfNulls(7)
    }

    // Decodes the obfuscated string in the slot selected by index and key, caching the result.
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // Only the low 16 bits are kept, so the arguments must combine to a value from 0 to 6 or the
      // array access below fails.
      val slot = (index xor key xor 0xffffc388.toInt()) and 0xffff
      // Each slot is decoded at most once; later calls return the interned cached string.
      if (decodedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded character selects a shift from this 256-entry table,
        // and the shift lowers both starting keys.
        val shift = when (chars[0].code and 0xff) {
          0 -> 204
          1 -> 39
          2 -> 30
          3 -> 78
          4 -> 233
          5 -> 18
          6 -> 50
          7 -> 48
          8 -> 184
          9 -> 54
          10 -> 45
          11 -> 9
          12 -> 120
          13 -> 236
          14 -> 115
          15 -> 255
          16 -> 61
          17 -> 227
          18 -> 14
          19 -> 228
          20 -> 147
          21 -> 178
          22 -> 134
          23 -> 160
          24 -> 252
          25 -> 203
          26 -> 130
          27 -> 150
          28 -> 110
          29 -> 85
          30 -> 248
          31 -> 121
          32 -> 125
          33 -> 126
          34 -> 102
          35 -> 58
          36 -> 193
          37 -> 60
          38 -> 176
          39 -> 215
          40 -> 38
          41 -> 8
          42 -> 80
          43 -> 185
          44 -> 169
          45 -> 253
          46 -> 194
          47 -> 82
          48 -> 51
          49 -> 119
          50 -> 101
          51 -> 186
          52 -> 156
          53 -> 181
          54 -> 218
          55 -> 65
          56 -> 177
          57 -> 183
          58 -> 224
          59 -> 52
          60 -> 98
          61 -> 132
          62 -> 31
          63 -> 76
          64 -> 173
          65 -> 72
          66 -> 13
          67 -> 129
          68 -> 166
          69 -> 250
          70 -> 5
          71 -> 33
          72 -> 198
          73 -> 189
          74 -> 199
          75 -> 244
          76 -> 238
          77 -> 11
          78 -> 211
          79 -> 124
          80 -> 246
          81 -> 182
          82 -> 174
          83 -> 170
          84 -> 35
          85 -> 146
          86 -> 99
          87 -> 44
          88 -> 3
          89 -> 143
          90 -> 234
          91 -> 145
          92 -> 73
          93 -> 114
          94 -> 214
          95 -> 158
          96 -> 141
          97 -> 190
          98 -> 222
          99 -> 117
          100 -> 139
          101 -> 34
          102 -> 165
          103 -> 42
          104 -> 10
          105 -> 87
          106 -> 97
          107 -> 6
          108 -> 164
          109 -> 192
          110 -> 56
          111 -> 95
          112 -> 133
          113 -> 180
          114 -> 43
          115 -> 136
          116 -> 157
          117 -> 153
          118 -> 187
          119 -> 93
          120 -> 191
          121 -> 232
          122 -> 200
          123 -> 27
          124 -> 179
          125 -> 247
          126 -> 55
          127 -> 32
          128 -> 128
          129 -> 89
          130 -> 12
          131 -> 49
          132 -> 74
          133 -> 208
          134 -> 47
          135 -> 118
          136 -> 84
          137 -> 151
          138 -> 29
          139 -> 77
          140 -> 138
          141 -> 230
          142 -> 161
          143 -> 131
          144 -> 2
          145 -> 108
          146 -> 20
          147 -> 239
          148 -> 40
          149 -> 16
          150 -> 112
          151 -> 221
          152 -> 137
          153 -> 91
          154 -> 28
          155 -> 66
          156 -> 68
          157 -> 116
          158 -> 70
          159 -> 202
          160 -> 71
          161 -> 237
          162 -> 100
          163 -> 24
          164 -> 142
          165 -> 23
          166 -> 36
          167 -> 103
          168 -> 243
          169 -> 67
          170 -> 171
          171 -> 96
          172 -> 167
          173 -> 217
          174 -> 206
          175 -> 168
          176 -> 212
          177 -> 64
          178 -> 113
          179 -> 17
          180 -> 62
          181 -> 105
          182 -> 149
          183 -> 19
          184 -> 69
          185 -> 172
          186 -> 79
          187 -> 144
          188 -> 240
          189 -> 57
          190 -> 162
          191 -> 163
          192 -> 159
          193 -> 4
          194 -> 241
          195 -> 0
          196 -> 53
          197 -> 37
          198 -> 148
          199 -> 213
          200 -> 90
          201 -> 86
          202 -> 219
          203 -> 226
          204 -> 201
          205 -> 1
          206 -> 122
          207 -> 229
          208 -> 25
          209 -> 209
          210 -> 94
          211 -> 155
          212 -> 92
          213 -> 195
          214 -> 207
          215 -> 152
          216 -> 46
          217 -> 254
          218 -> 59
          219 -> 175
          220 -> 188
          221 -> 22
          222 -> 75
          223 -> 216
          224 -> 81
          225 -> 15
          226 -> 127
          227 -> 104
          228 -> 26
          229 -> 154
          230 -> 41
          231 -> 109
          232 -> 83
          233 -> 249
          234 -> 123
          235 -> 225
          236 -> 21
          237 -> 88
          238 -> 7
          239 -> 197
          240 -> 220
          241 -> 251
          242 -> 107
          243 -> 245
          244 -> 135
          245 -> 205
          246 -> 111
          247 -> 106
          248 -> 235
          249 -> 223
          250 -> 231
          251 -> 196
          252 -> 242
          253 -> 140
          254 -> 210
          else -> 63
        }
        // evenKey starts from the low byte of seed xor key and oddKey from its second byte, each
        // minus the shift and wrapped into 0 to 255; for example a low byte of 10 with shift 30
        // gives -20, which becomes 236.
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys that change after every character they
        // decode.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits and then mixed with the just-decoded
            // character, so each later character depends on all earlier ones at the same parity;
            // for example key 1 rotates to 32 before the XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      // The slot was filled above if it was empty, so the non-null assertion holds whenever
      // decoding did not throw.
      return decodedStrings[slot]!!
    }
  }
}
