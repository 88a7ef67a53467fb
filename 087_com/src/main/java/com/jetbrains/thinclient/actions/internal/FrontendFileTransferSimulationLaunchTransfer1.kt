/*
 * Runs one simulated file transfer between frontend and backend in either direction, showing each
 * stage as background progress in the given project. When front2Back is true it builds a temporary
 * file of fileSize bytes, starts sending it through ThinClientFileTransmission, asks
 * FileTransferSimulationApi to launch the matching transfer, waits for the send and deletes the
 * file on both success and failure. Otherwise it asks FileTransferSimulationApi to launch the
 * transfer first, then waits for the incoming file and deletes it if one arrives. Every progress
 * title is a PlatformFrontendSplitBundle message whose key comes from the companion's
 * decryptString, which decodes entries unpacked once by the companion's init block and caches the
 * results.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.future.await
import kotlinx.coroutines.withContext
import java.io.RandomAccessFile
import kotlin.io.path.createTempFile

/**
 * Runs as a suspend lambda taking a CoroutineScope, so a caller can hand it directly to code that
 * launches such blocks; every input is fixed at construction, so one instance describes one
 * transfer.
 */
internal class FrontendFileTransferSimulationLaunchTransfer1(
  private val front2Back: Boolean,
  private val project: Project,
  private val fileTransmissionService: ThinClientFileTransmission,
  private val request: FileTransmissionRequest,
  private val fileName: String,
  private val fileSize: Long
) : suspend (CoroutineScope) -> Unit {
    /**
     * Both branches suspend until their transfer stage ends, so the caller's coroutine stays busy
     * for the whole simulated transfer.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        if (front2Back) {
                // The file is created off the UI thread and returned out of the progress block, so
                // the later steps share the same File instance.
                val file = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(-1777964550 + '\u9e8a'.code, -1777964550 + '\uba5e'.code, (44798286817320L).toInt())), false) {
                  withContext(Dispatchers.IO) {
                    // setLength grows the empty temp file to exactly fileSize bytes without
                    // writing content, e.g. 1048576 gives a 1 MiB file, and use closes the handle
                    // before the file is sent.
                    createTempFile().toFile().also { created ->
                      RandomAccessFile(created, "rw").use { it.setLength(fileSize) }
                    }
                  }
                }
                try {
                  // Sending starts before launchTransfer is called, and the returned future is
                  // only awaited later, so both sides are running before this coroutine suspends.
                  val transferFuture = fileTransmissionService.sendFileAsync(file, request)
                  FileTransferSimulationApi.getInstance().launchTransfer(true, fileName, fileSize)

                      // Only this wait is shown as cancellable; cancelling it throws out of await
                      // into the catch below, which deletes the file before rethrowing.
                      withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(-1777964550 + '\u9e8b'.code, -1777964550 + '\ucaab'.code, (44798286817320L).toInt())), true) {
                          transferFuture.await()
                      }
                } catch (t: Throwable) {
                    // the temporary file is removed on failure as well
                    withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(-1777964550 + '\u9e8d'.code, 1777964550 - '\uf240'.code, (44798286817320L).toInt())), false) {
                      withContext(Dispatchers.IO) {
                        file.delete()
                      }
                    }
                    // Rethrowing after cleanup keeps the caller's view of the failure, including
                    // coroutine cancellation, and skips the success-path delete below, so the file
                    // is deleted once.
                    throw t
                }
                // Reached only after await returned normally, so the temp file is removed here
                // exactly when the send completed.
                withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(-1777964550 + '\u9e8c'.code, -1777833480 - '\uf757'.code, (44798286817320L).toInt())), false) {
                  withContext(Dispatchers.IO) {
                    file.delete()
                  }
                }
            } else {
                // In this direction the transfer is launched first, and only then does the
                // frontend start waiting for the file in the next step.
                withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(-1777964550 + '\u9e86'.code, -1777964550 + '\ubf8f'.code, (44798286817320L).toInt())), false) {
                  FileTransferSimulationApi.getInstance().launchTransfer(false, fileName, fileSize)
                }
                // This wait is cancellable, and a cancellation propagates out of invoke without
                // any file to clean up.
                val file = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(-1777964550 + '\u9e87'.code, -1777964550 + '\ua6f0'.code, (44798286817320L).toInt())), true) { fileTransmissionService.waitForFile(request) }
                // A null result means no file came through, so there is nothing to delete and the
                // method ends quietly.
                if (file == null) return
              // The received file is deleted once it has arrived, so the simulation leaves no data
              // behind.
              withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(-1777964550 + '\u9e8d'.code, 1777964550 - '\uf240'.code, (44798286817320L).toInt())), false) {
                withContext(Dispatchers.IO) {
                  file.delete()
                }
              }
            }
      }

  companion object {
    /**
     * Holds the entries unpacked by init; each is still encoded and is read only through
     * decryptString.
     */
    private val encryptedStrings = arrayOfNulls<String>(7)
    /**
     * Lazily filled cache parallel to encryptedStrings, so each entry is decoded at most once and
     * later calls return the same interned String.
     */
    private val decodedStrings = arrayOfNulls<String>(7)

    // Unpacks the two string blobs; every entry after the first of a blob is preceded by its length
    init {
      // count is the next free slot in encryptedStrings; position starts at -1 because the loop
      // pre-increments it past each length character.
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var entryLength = ' '.code
      var key = 15
      var position = -1
      var firstBlob = true
      while (true) {
        position++
        val chars = blob.substring(position, position + entryLength).toCharArray()
        for (j in chars.indices) {
          // The mask cycles with period seven over the entry, and it is combined with the per-blob
          // key, so the two blobs decode with different streams.
          val mask = when (j % 7) {
            0 -> 102
            1 -> 125
            2 -> 58
            3 -> 25
            4 -> 102
            5 -> 33
            else -> 117
          }
          chars[j] = (chars[j].code xor (key xor mask)).toChar()
        }
        // Interning lets the stored values be compared and shared with other equal strings in the
        // JVM.
        encryptedStrings[count++] = String(chars).intern()
        position += entryLength
        // A position still inside the blob means the character there is the next entry's length,
        // read as its numeric code.
        if (position < blobLength) {
          entryLength = blob[position].code
          continue
        }
        // The second time the blob runs out, the loop stops; the first time it switches to the
        // second blob with its own first-entry length and key.
        if (!firstBlob) break
        firstBlob = false
        blob = ""
        blobLength = blob.length
        entryLength = '#'.code
        key = 36
        position = -1
      }
    }

    // Decodes and caches the string selected by the index derived from offset and id
    private fun decryptString(offset: Int, seed: Int, id: Int): String {
      // Combines the two arguments with a constant and keeps the low 16 bits to pick the slot, so
      // different argument pairs can select the same entry.
      val idx = (offset xor id xor 0xFFFFE0AC.toInt()) and 0xFFFF
      // The check-then-write on the cache is not synchronized, so concurrent first calls may each
      // decode the same entry and store equal strings.
      if (decodedStrings[idx] == null) {
        val chars = encryptedStrings[idx]!!.toCharArray()
        // The low byte of the entry's first character selects a shift from a fixed 256-case table,
        // with else covering 255.
        val shift = when ((chars[0].code and 0xFF)) {
              0 -> 111
              1 -> 220
              2 -> 74
              3 -> 103
              4 -> 35
              5 -> 226
              6 -> 208
              7 -> 69
              8 -> 199
              9 -> 15
              10 -> 86
              11 -> 1
              12 -> 156
              13 -> 238
              14 -> 176
              15 -> 36
              16 -> 65
              17 -> 116
              18 -> 209
              19 -> 170
              20 -> 154
              21 -> 160
              22 -> 145
              23 -> 73
              24 -> 108
              25 -> 13
              26 -> 247
              27 -> 112
              28 -> 200
              29 -> 37
              30 -> 178
              31 -> 0
              32 -> 174
              33 -> 29
              34 -> 57
              35 -> 31
              36 -> 248
              37 -> 38
              38 -> 82
              39 -> 139
              40 -> 39
              41 -> 28
              42 -> 79
              43 -> 167
              44 -> 64
              45 -> 206
              46 -> 189
              47 -> 104
              48 -> 149
              49 -> 24
              50 -> 212
              51 -> 8
              52 -> 135
              53 -> 12
              54 -> 22
              55 -> 172
              56 -> 97
              57 -> 237
              58 -> 20
              59 -> 241
              60 -> 184
              61 -> 60
              62 -> 242
              63 -> 80
              64 -> 53
              65 -> 54
              66 -> 207
              67 -> 161
              68 -> 235
              69 -> 30
              70 -> 228
              71 -> 61
              72 -> 245
              73 -> 43
              74 -> 131
              75 -> 229
              76 -> 91
              77 -> 219
              78 -> 96
              79 -> 27
              80 -> 45
              81 -> 51
              82 -> 18
              83 -> 123
              84 -> 132
              85 -> 138
              86 -> 126
              87 -> 232
              88 -> 210
              89 -> 142
              90 -> 240
              91 -> 76
              92 -> 128
              93 -> 191
              94 -> 246
              95 -> 194
              96 -> 70
              97 -> 217
              98 -> 175
              99 -> 121
              100 -> 251
              101 -> 231
              102 -> 89
              103 -> 92
              104 -> 67
              105 -> 223
              106 -> 173
              107 -> 153
              108 -> 196
              109 -> 236
              110 -> 204
              111 -> 85
              112 -> 202
              113 -> 218
              114 -> 75
              115 -> 205
              116 -> 198
              117 -> 105
              118 -> 14
              119 -> 181
              120 -> 68
              121 -> 23
              122 -> 146
              123 -> 124
              124 -> 17
              125 -> 148
              126 -> 102
              127 -> 120
              128 -> 88
              129 -> 101
              130 -> 41
              131 -> 168
              132 -> 78
              133 -> 252
              134 -> 222
              135 -> 125
              136 -> 94
              137 -> 42
              138 -> 6
              139 -> 180
              140 -> 165
              141 -> 158
              142 -> 141
              143 -> 250
              144 -> 98
              145 -> 52
              146 -> 213
              147 -> 179
              148 -> 62
              149 -> 187
              150 -> 133
              151 -> 115
              152 -> 227
              153 -> 183
              154 -> 157
              155 -> 190
              156 -> 32
              157 -> 147
              158 -> 122
              159 -> 7
              160 -> 56
              161 -> 55
              162 -> 224
              163 -> 230
              164 -> 162
              165 -> 255
              166 -> 221
              167 -> 34
              168 -> 2
              169 -> 21
              170 -> 58
              171 -> 127
              172 -> 211
              173 -> 225
              174 -> 11
              175 -> 40
              176 -> 203
              177 -> 214
              178 -> 9
              179 -> 188
              180 -> 109
              181 -> 239
              182 -> 151
              183 -> 143
              184 -> 155
              185 -> 87
              186 -> 177
              187 -> 152
              188 -> 253
              189 -> 159
              190 -> 233
              191 -> 169
              192 -> 25
              193 -> 117
              194 -> 33
              195 -> 90
              196 -> 19
              197 -> 84
              198 -> 166
              199 -> 192
              200 -> 197
              201 -> 249
              202 -> 59
              203 -> 16
              204 -> 72
              205 -> 216
              206 -> 113
              207 -> 137
              208 -> 144
              209 -> 129
              210 -> 193
              211 -> 48
              212 -> 95
              213 -> 134
              214 -> 4
              215 -> 83
              216 -> 164
              217 -> 106
              218 -> 182
              219 -> 114
              220 -> 81
              221 -> 150
              222 -> 195
              223 -> 5
              224 -> 107
              225 -> 186
              226 -> 234
              227 -> 171
              228 -> 163
              229 -> 93
              230 -> 100
              231 -> 244
              232 -> 254
              233 -> 50
              234 -> 136
              235 -> 71
              236 -> 243
              237 -> 110
              238 -> 119
              239 -> 26
              240 -> 215
              241 -> 201
              242 -> 140
              243 -> 63
              244 -> 99
              245 -> 46
              246 -> 77
              247 -> 185
              248 -> 130
              249 -> 3
              250 -> 10
              251 -> 44
              252 -> 49
              253 -> 118
              254 -> 47
              else -> 66
            }

        // Low byte of seed xor id minus the shift, wrapped into 0..255; e.g. a low byte of 10 with
        // shift 30 gives -20, which becomes 236.
        var key1 = (((seed xor id) and 0xFF) - shift).let { if (it < 0) (it + 256) else it }
        // Same as key1 but from the second byte of seed xor id, so even and odd characters start
        // from independent keys.
        var key2 = ((((seed xor id) and 0xFFFF) ushr 8) - shift).let { if (it < 0) (it + 256) else it }

        for (i in chars.indices) {
          val c = chars[i]

          // Even positions use key1 and odd positions key2, each evolving only from the characters
          // in its own half.
          if (i % 2 == 0) {
            chars[i] = (c.code xor key1).toChar()
            // Rotates the key left by five within eight bits and mixes in the decoded character;
            // e.g. key 1 becomes 32 before the xor, so every later character depends on all
            // earlier ones in its half.
            key1 = (((key1 shl 5) or (key1 ushr 3)) xor chars[i].code) and 0xFF
          } else {
            chars[i] = (c.code xor key2).toChar()
            key2 = (((key2 shl 5) or (key2 ushr 3)) xor chars[i].code) and 0xFF
          }
          }

          // The cached string is interned like the encoded entries, so repeated lookups hand back
          // one shared instance.
          decodedStrings[idx] = String(chars).intern()
        }

      // After the first call for a slot this returns straight from the cache without decoding
      // again.
      return decodedStrings[idx]!!
    }


  }
}
