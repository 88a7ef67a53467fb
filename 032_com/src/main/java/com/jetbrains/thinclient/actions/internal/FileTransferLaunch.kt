/*
 * Runs one simulated file transfer between frontend and backend, showing each stage as a
 * background progress task whose title is a bundle message key that TransferStrings decodes on
 * demand. launchTransferBlock picks a direction and runs its stages in order. When sending, a
 * temporary file is made, sent, awaited and removed. When receiving, the simulation starts first
 * and the received file, if any, is finished. TransferStrings unpacks its encoded keys once in its
 * initializer and caches each decoded slot so later calls reuse it.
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
 * Front to back: creates a local file, sends it and always cleans it up afterwards.
 * Back to front: starts the transfer, receives the file and cleans it up if one arrived.
 */
internal suspend fun launchTransferBlock(
  front2Back: Boolean,
  project: Project,
  fileTransmissionService: ThinClientFileTransmission,
  request: FileTransmissionRequest,
  fileName: String,
  fileSize: Long,
) {
  // Converting the long keeps only its low 32 bits. Every decode call here gets this same seed,
  // and decode mixes it into both the slot index and the character keys, so changing it changes
  // every title.
  val seed = 116181371890787L.toInt()
  if (front2Back) {
    // The temporary file is created before the try block, so a failure while creating it skips the
    // cleanup in finally. The false flag makes this step non-cancellable.
    val tempFile = withBackgroundProgress(
      project,
      PlatformFrontendSplitBundle.message(TransferStrings.decode(1788411952, -1788434730, seed)),
      false,
    ) {
      createTransferFile(fileSize)
    }
    try {
      // The send starts before the simulation is launched, and its future is only awaited
      // afterwards inside a cancellable progress task.
      val future = fileTransmissionService.sendFileAsync(tempFile, request)
      FileTransferSimulationApi.getInstance().launchTransfer(true, fileName, fileSize)
      withBackgroundProgress(
        project,
        PlatformFrontendSplitBundle.message(TransferStrings.decode(1788411953, -1788419272, seed)),
        true,
      ) {
        awaitTransmission(future)
      }
    }
    finally {
      // This runs whether sending and awaiting succeed, fail or are cancelled, so the file created
      // above always reaches deleteTransferFile.
      withBackgroundProgress(
        project,
        PlatformFrontendSplitBundle.message(TransferStrings.decode(1788411955, 1788418964, seed)),
        false,
      ) {
        deleteTransferFile(tempFile)
      }
    }
  }
  else {
    // The backend-to-frontend simulation is launched first, in a non-cancellable step, and only
    // then is the file received.
    withBackgroundProgress(
      project,
      PlatformFrontendSplitBundle.message(TransferStrings.decode(1788411956, 1788428715, seed)),
      false,
    ) {
      FileTransferSimulationApi.getInstance().launchTransfer(false, fileName, fileSize)
    }
    val file = withBackgroundProgress(
      project,
      PlatformFrontendSplitBundle.message(TransferStrings.decode(1788411957, 1788439341, seed)),
      true,
    ) {
      receiveTransferFile(fileTransmissionService, request)
    }
    // A null result gets no cleanup step. This branch has no finally, so a failure while receiving
    // also skips cleanup.
    if (file != null) {
      // This uses the same selector and key as the front-to-back cleanup, so both resolve to one
      // cached slot and show the same title.
      withBackgroundProgress(
        project,
        PlatformFrontendSplitBundle.message(TransferStrings.decode(1788411955, 1788418964, seed)),
        false,
      ) {
        finishTransfer(file)
      }
    }
  }
}

/** Encoded message keys, decoded lazily and cached by slot. */
private object TransferStrings {
  private val encoded: Array<String?>
  /**
   * A null slot means that entry has not been decoded yet.
   */
  private val decoded = arrayOfNulls<String>(7)

  init {
    val strings = arrayOfNulls<String>(7)
    var count = 0
    // Two packed blocks of length-prefixed entries, each masked with its own key
    for ((data, firstLength, key) in listOf(Triple("", ' '.code, 57), Triple("", '#'.code, 44))) {
      var pos = 0
      // The first entry's length comes from the triple. Each later length is read from the single
      // character before its entry, and that character is then skipped.
      var length = firstLength
      while (true) {
        val chars = data.substring(pos, pos + length).toCharArray()
        var i = 0
        do {
          // Each character is masked with the block key combined with a seven-value cycle from
          // mask, so position 7 reuses the mask of position 0.
          chars[i] = (chars[i].code xor (key xor mask(i % 7))).toChar()
          i++
        } while (i < chars.size)
        // count runs across both blocks, so the second block's entries follow the first's in the
        // seven-slot array.
        strings[count++] = String(chars).intern()
        pos += length
        if (pos >= data.length) break
        length = data[pos].code
        pos++
      }
    }
    encoded = strings
  }

  fun decode(selector: Int, key: Int, seed: Int): String {
    // Only the low 16 bits of the mixed selector pick the slot, and the result must fall within 0
    // to 6 or the array access throws.
    val index = (selector xor seed xor 0xffffac53.toInt()) and 0xffff
    if (decoded[index] == null) {
      val chars = encoded[index]!!.toCharArray()
      // The shift comes from the first character's low byte, read before the loop overwrites that
      // character.
      val shift = shift(chars[0].code and 0xff)
      val mixed = key xor seed
      var even = (mixed and 0xff) - shift
      // Subtraction can go negative, so 256 is added to keep the key in 0..255. For example, a low
      // byte of 10 with shift 20 gives -10, stored as 246.
      if (even < 0) even += 256
      var odd = ((mixed and 0xffff) ushr 8) - shift
      if (odd < 0) odd += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor even).toChar()
          // After each use the key is rotated right by three within eight bits and mixed with the
          // just-decoded character. Every character therefore depends on those before it, so
          // decoding must run in order from the start. For example, 0x81 rotates to 0x30 before
          // the xor.
          even = (((even ushr 3) or (even shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor odd).toChar()
          odd = (((odd ushr 3) or (odd shl 5)) xor chars[i].code) and 0xff
        }
      }
      decoded[index] = String(chars).intern()
    }
    return decoded[index]!!
  }

  /**
   * Positions arrive as i % 7, so the else branch serves position 6.
   */
  private fun mask(position: Int): Int = when (position) {
    0 -> 99
    1 -> 91
    2 -> 61
    3 -> 99
    4 -> 84
    5 -> 126
    else -> 107
  }

  /**
   * Callers pass a value already masked to 0..255, so the else branch handles only 255.
   */
  private fun shift(value: Int): Int = when (value) {
    0 -> 133
    1 -> 217
    2 -> 43
    3 -> 41
    4 -> 209
    5 -> 4
    6 -> 232
    7 -> 103
    8 -> 69
    9 -> 53
    10 -> 85
    11 -> 173
    12 -> 183
    13 -> 182
    14 -> 122
    15 -> 62
    16 -> 1
    17 -> 233
    18 -> 44
    19 -> 100
    20 -> 244
    21 -> 200
    22 -> 151
    23 -> 74
    24 -> 54
    25 -> 223
    26 -> 104
    27 -> 78
    28 -> 27
    29 -> 96
    30 -> 137
    31 -> 208
    32 -> 195
    33 -> 251
    34 -> 227
    35 -> 213
    36 -> 26
    37 -> 108
    38 -> 19
    39 -> 88
    40 -> 134
    41 -> 248
    42 -> 38
    43 -> 121
    44 -> 31
    45 -> 17
    46 -> 16
    47 -> 136
    48 -> 255
    49 -> 28
    50 -> 226
    51 -> 238
    52 -> 37
    53 -> 139
    54 -> 224
    55 -> 150
    56 -> 115
    57 -> 89
    58 -> 229
    59 -> 20
    60 -> 204
    61 -> 245
    62 -> 29
    63 -> 205
    64 -> 146
    65 -> 141
    66 -> 95
    67 -> 106
    68 -> 2
    69 -> 11
    70 -> 9
    71 -> 187
    72 -> 12
    73 -> 52
    74 -> 59
    75 -> 153
    76 -> 198
    77 -> 111
    78 -> 235
    79 -> 170
    80 -> 48
    81 -> 71
    82 -> 57
    83 -> 190
    84 -> 68
    85 -> 144
    86 -> 107
    87 -> 50
    88 -> 129
    89 -> 177
    90 -> 216
    91 -> 185
    92 -> 161
    93 -> 36
    94 -> 221
    95 -> 119
    96 -> 22
    97 -> 202
    98 -> 212
    99 -> 84
    100 -> 55
    101 -> 191
    102 -> 199
    103 -> 246
    104 -> 132
    105 -> 228
    106 -> 7
    107 -> 58
    108 -> 118
    109 -> 45
    110 -> 237
    111 -> 13
    112 -> 131
    113 -> 120
    114 -> 196
    115 -> 171
    116 -> 193
    117 -> 15
    118 -> 6
    119 -> 184
    120 -> 230
    121 -> 5
    122 -> 112
    123 -> 46
    124 -> 142
    125 -> 79
    126 -> 63
    127 -> 66
    128 -> 240
    129 -> 241
    130 -> 10
    131 -> 211
    132 -> 225
    133 -> 219
    134 -> 110
    135 -> 90
    136 -> 117
    137 -> 175
    138 -> 114
    139 -> 168
    140 -> 254
    141 -> 127
    142 -> 42
    143 -> 49
    144 -> 207
    145 -> 152
    146 -> 143
    147 -> 159
    148 -> 23
    149 -> 101
    150 -> 250
    151 -> 215
    152 -> 102
    153 -> 220
    154 -> 222
    155 -> 149
    156 -> 64
    157 -> 236
    158 -> 56
    159 -> 124
    160 -> 39
    161 -> 180
    162 -> 0
    163 -> 197
    164 -> 81
    165 -> 157
    166 -> 72
    167 -> 92
    168 -> 77
    169 -> 140
    170 -> 162
    171 -> 34
    172 -> 123
    173 -> 138
    174 -> 166
    175 -> 169
    176 -> 73
    177 -> 86
    178 -> 154
    179 -> 243
    180 -> 167
    181 -> 105
    182 -> 164
    183 -> 203
    184 -> 40
    185 -> 178
    186 -> 188
    187 -> 87
    188 -> 116
    189 -> 192
    190 -> 25
    191 -> 30
    192 -> 156
    193 -> 165
    194 -> 176
    195 -> 8
    196 -> 253
    197 -> 91
    198 -> 252
    199 -> 75
    200 -> 135
    201 -> 33
    202 -> 163
    203 -> 201
    204 -> 97
    205 -> 218
    206 -> 35
    207 -> 80
    208 -> 172
    209 -> 24
    210 -> 249
    211 -> 174
    212 -> 61
    213 -> 98
    214 -> 158
    215 -> 194
    216 -> 109
    217 -> 206
    218 -> 65
    219 -> 239
    220 -> 99
    221 -> 155
    222 -> 231
    223 -> 181
    224 -> 47
    225 -> 76
    226 -> 147
    227 -> 113
    228 -> 128
    229 -> 234
    230 -> 125
    231 -> 3
    232 -> 148
    233 -> 214
    234 -> 83
    235 -> 94
    236 -> 210
    237 -> 51
    238 -> 21
    239 -> 82
    240 -> 60
    241 -> 93
    242 -> 32
    243 -> 126
    244 -> 14
    245 -> 186
    246 -> 189
    247 -> 18
    248 -> 247
    249 -> 179
    250 -> 130
    251 -> 160
    252 -> 145
    253 -> 67
    254 -> 70
    else -> 242
  }
}
