/*
 * Runs one simulated file transfer in either direction for a project and shows each phase as a
 * background progress task, with progress titles looked up by bundle keys held in an encoded
 * string table. launchTransfer returns a suspend block that either creates a temporary file of the
 * requested size and sends it through ThinClientFileTransmission, or tells
 * FileTransferSimulationApi first and then waits to receive a file. In both directions a file that
 * was obtained is deleted once the transfer finishes. decryptString reads the table that
 * encryptedStrings builds at load time, uses segmentKey and substitution for its keys, and caches
 * each result in decryptedStrings.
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
 * Every decryptString call passes SEED.toInt(), which keeps only the low 32 bits of this Long.
 */
private const val SEED = 94396695192272L

/**
 * Encoded string table: two blobs of length-prefixed segments, each character
 * XOR-ed with the blob's base value and a position-dependent key.
 */
private val encryptedStrings: Array<String?> = run {
    // Sized to match decryptedStrings, so every index that decryptString computes must fall in
    // 0..6.
    val result = arrayOfNulls<String>(7)
    var count = 0
    // Each Triple holds a blob, the character whose code gives the length of the blob's first
    // segment, and the blob's base XOR value; all segments of both blobs go into result in order.
    for ((data, firstLength, base) in listOf(Triple("", ' ', 96), Triple("", '#', 68))) {
        var length = firstLength.code
        // Starts at -1 so that the increment at the top of the loop lands on 0 for the first
        // segment; on later passes the same increment steps over the length character.
        var position = -1
        while (true) {
            // With a first length of 35 ('#'), the first segment covers characters 0..34, the
            // length of the next segment is stored at 35, and that segment starts at 36.
            position++
            val chars = data.substring(position, position + length).toCharArray()
            for (index in chars.indices) {
                // index counts from 0 within each segment, so the key from segmentKey restarts for
                // every segment.
                chars[index] = (chars[index].code xor (base xor segmentKey(index))).toChar()
            }
            result[count++] = String(chars).intern()
            position += length
            // Ends this blob once the read position reaches or passes its end.
            if (position >= data.length) break
            length = data[position].code
        }
    }
    result
}

/**
 * Lazily filled cache of decoded entries, with the same indices as encryptedStrings.
 */
private val decryptedStrings = arrayOfNulls<String>(7)

/**
 * Gives a key that repeats with a period of 7 over the character position.
 */
private fun segmentKey(position: Int): Int = when (position % 7) {
    0 -> 69
    1 -> 37
    2 -> 4
    3 -> 4
    4 -> 15
    5 -> 60
    else -> 87
}

/**
 * Maps each value from 0 to 254 to a byte value; any other input gives 86. decryptString calls it
 * only with the low byte of an entry's first character.
 */
private fun substitution(value: Int): Int = when (value) {
    0 -> 227
    1 -> 156
    2 -> 159
    3 -> 95
    4 -> 142
    5 -> 241
    6 -> 136
    7 -> 79
    8 -> 183
    9 -> 32
    10 -> 167
    11 -> 15
    12 -> 135
    13 -> 232
    14 -> 99
    15 -> 113
    16 -> 107
    17 -> 185
    18 -> 224
    19 -> 2
    20 -> 184
    21 -> 104
    22 -> 154
    23 -> 82
    24 -> 187
    25 -> 177
    26 -> 64
    27 -> 203
    28 -> 7
    29 -> 61
    30 -> 222
    31 -> 35
    32 -> 53
    33 -> 137
    34 -> 57
    35 -> 216
    36 -> 110
    37 -> 31
    38 -> 195
    39 -> 218
    40 -> 173
    41 -> 221
    42 -> 36
    43 -> 120
    44 -> 45
    45 -> 11
    46 -> 112
    47 -> 169
    48 -> 23
    49 -> 17
    50 -> 254
    51 -> 33
    52 -> 62
    53 -> 210
    54 -> 237
    55 -> 248
    56 -> 158
    57 -> 243
    58 -> 165
    59 -> 132
    60 -> 235
    61 -> 236
    62 -> 124
    63 -> 41
    64 -> 247
    65 -> 202
    66 -> 97
    67 -> 9
    68 -> 160
    69 -> 63
    70 -> 188
    71 -> 163
    72 -> 164
    73 -> 91
    74 -> 67
    75 -> 144
    76 -> 103
    77 -> 92
    78 -> 26
    79 -> 251
    80 -> 129
    81 -> 90
    82 -> 60
    83 -> 255
    84 -> 212
    85 -> 5
    86 -> 215
    87 -> 214
    88 -> 54
    89 -> 80
    90 -> 51
    91 -> 108
    92 -> 233
    93 -> 207
    94 -> 226
    95 -> 201
    96 -> 190
    97 -> 194
    98 -> 50
    99 -> 76
    100 -> 152
    101 -> 157
    102 -> 22
    103 -> 223
    104 -> 200
    105 -> 228
    106 -> 133
    107 -> 114
    108 -> 192
    109 -> 189
    110 -> 0
    111 -> 161
    112 -> 34
    113 -> 66
    114 -> 141
    115 -> 206
    116 -> 44
    117 -> 122
    118 -> 238
    119 -> 176
    120 -> 65
    121 -> 48
    122 -> 249
    123 -> 28
    124 -> 231
    125 -> 250
    126 -> 21
    127 -> 55
    128 -> 93
    129 -> 46
    130 -> 199
    131 -> 39
    132 -> 131
    133 -> 20
    134 -> 47
    135 -> 217
    136 -> 109
    137 -> 119
    138 -> 168
    139 -> 24
    140 -> 72
    141 -> 186
    142 -> 38
    143 -> 37
    144 -> 150
    145 -> 213
    146 -> 240
    147 -> 71
    148 -> 81
    149 -> 58
    150 -> 100
    151 -> 253
    152 -> 30
    153 -> 140
    154 -> 180
    155 -> 3
    156 -> 69
    157 -> 78
    158 -> 162
    159 -> 246
    160 -> 191
    161 -> 116
    162 -> 209
    163 -> 182
    164 -> 242
    165 -> 151
    166 -> 98
    167 -> 172
    168 -> 234
    169 -> 145
    170 -> 125
    171 -> 16
    172 -> 118
    173 -> 77
    174 -> 245
    175 -> 117
    176 -> 196
    177 -> 148
    178 -> 13
    179 -> 83
    180 -> 205
    181 -> 130
    182 -> 102
    183 -> 155
    184 -> 68
    185 -> 143
    186 -> 52
    187 -> 139
    188 -> 74
    189 -> 84
    190 -> 101
    191 -> 105
    192 -> 229
    193 -> 8
    194 -> 115
    195 -> 42
    196 -> 252
    197 -> 85
    198 -> 138
    199 -> 121
    200 -> 73
    201 -> 230
    202 -> 170
    203 -> 87
    204 -> 134
    205 -> 127
    206 -> 49
    207 -> 56
    208 -> 198
    209 -> 88
    210 -> 181
    211 -> 25
    212 -> 146
    213 -> 75
    214 -> 29
    215 -> 70
    216 -> 220
    217 -> 40
    218 -> 153
    219 -> 96
    220 -> 166
    221 -> 106
    222 -> 175
    223 -> 211
    224 -> 178
    225 -> 1
    226 -> 19
    227 -> 197
    228 -> 123
    229 -> 174
    230 -> 128
    231 -> 43
    232 -> 244
    233 -> 225
    234 -> 59
    235 -> 193
    236 -> 4
    237 -> 149
    238 -> 179
    239 -> 89
    240 -> 204
    241 -> 171
    242 -> 239
    243 -> 94
    244 -> 6
    245 -> 27
    246 -> 111
    247 -> 14
    248 -> 10
    249 -> 126
    250 -> 12
    251 -> 219
    252 -> 147
    253 -> 18
    254 -> 208
    else -> 86
}

/**
 * Decodes and caches one entry of the string table.
 */
private fun decryptString(id: Int, key: Int, seed: Int): String {
    // Both id and seed affect which entry is picked; the result must land in 0..6, or the array
    // access throws.
    val index = (id xor seed xor 0xfffff392.toInt()) and 0xffff
    if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The shift is taken from the entry's first encoded character before any character is
        // changed.
        val shift = substitution(chars[0].code and 0xff)
        val mixed = key xor seed
        // Low byte of key xor seed, minus shift, wrapped into 0..255: for example 10 - 30 = -20,
        // which becomes 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
            evenKey += 256
        }
        // Same as evenKey, but it uses the second-lowest byte of key xor seed.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
            oddKey += 256
        }
        for (position in chars.indices) {
            if (position % 2 == 0) {
                chars[position] = (chars[position].code xor evenKey).toChar()
                // Rotates the key right by 3 within one byte (1 becomes 32), then mixes in the
                // character just decoded, so every even position depends on all earlier even
                // positions.
                evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[position].code) and 0xff
            } else {
                chars[position] = (chars[position].code xor oddKey).toChar()
                // Same chaining as for even positions, but kept separate for odd positions.
                oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[position].code) and 0xff
            }
        }
        decryptedStrings[index] = String(chars).intern()
    }
    return decryptedStrings[index]!!
}

/**
 * Builds the suspend block; nothing runs until a caller launches it in a CoroutineScope.
 * front2Back selects sending a generated file (true) or receiving one (false), and fileName and
 * fileSize are passed on to FileTransferSimulationApi.
 */
internal fun launchTransfer(
    front2Back: Boolean,
    project: Project,
    fileTransmissionService: ThinClientFileTransmission,
    request: FileTransmissionRequest,
    fileName: String,
    fileSize: Long,
): suspend CoroutineScope.() -> Unit = {
    if (front2Back) {
        val file = withBackgroundProgress(
            project,
            PlatformFrontendSplitBundle.message(decryptString(-1903963838, 1903972022, SEED.toInt())),
            false
        ) {
            // The last argument asks for deletion on JVM exit as well as the explicit deletes
            // below; setLength gives the file exactly fileSize bytes.
            FileUtil.createTempFile("file-transfer-simulation", ".bin", true).also {
                RandomAccessFile(it, "rw").use { output -> output.setLength(fileSize) }
            }
        }
        try {
            // Starts the send before the simulation API is told about the transfer; only the wait
            // for the future can be cancelled.
            val future = fileTransmissionService.sendFileAsync(file, request)
            FileTransferSimulationApi.getInstance().launchTransfer(true, fileName, fileSize)
            withBackgroundProgress(
                project,
                PlatformFrontendSplitBundle.message(decryptString(-1903963837, -1903970437, SEED.toInt())),
                true
            ) {
                future.await()
            }
        } catch (e: Throwable) {
            // Any failure, cancellation included, still removes the temporary file, and the
            // rethrow passes the original error on to the caller.
            withBackgroundProgress(
                project,
                PlatformFrontendSplitBundle.message(decryptString(-1903963839, -1903954920, SEED.toInt())),
                false
            ) {
                file.delete()
            }
            throw e
        }
        // Runs only after the send future has completed normally.
        withBackgroundProgress(
            project,
            PlatformFrontendSplitBundle.message(decryptString(-1903963840, -1903975458, SEED.toInt())),
            false
        ) {
            file.delete()
        }
    } else {
        withBackgroundProgress(
            project,
            PlatformFrontendSplitBundle.message(decryptString(-1903963834, 1903952722, SEED.toInt())),
            false
        ) {
            // In this direction the simulation is started before the receive request is made.
            FileTransferSimulationApi.getInstance().launchTransfer(false, fileName, fileSize)
        }
        val file: File? = withBackgroundProgress(
            project,
            PlatformFrontendSplitBundle.message(decryptString(-1903963833, 1903972964, SEED.toInt())),
            true
        ) {
            // The received file may be null; then nothing is deleted.
            fileTransmissionService.receiveFileAsync(request).await()
        }
        if (file != null) {
            withBackgroundProgress(
                project,
                PlatformFrontendSplitBundle.message(decryptString(-1903963839, -1903954920, SEED.toInt())),
                false
            ) {
                file.delete()
            }
        }
    }
}
