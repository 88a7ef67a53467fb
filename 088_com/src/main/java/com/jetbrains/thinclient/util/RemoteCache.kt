/*
 * Implements a ManagedCache of byte-array keys and values by forwarding each operation to
 * RemoteManagedCacheApi under one CacheId. The CacheId is built from the given name, a decoded
 * suffix and the project's id. Construction starts an async job in the supplied scope that creates
 * the remote cache and yields its entry flow. entries hands out that flow once the job is done,
 * while put, get and remove wait for the job to finish and then call the API singleton directly.
 * The private companion unpacks a small string table once, and decryptString decodes entries
 * lazily, caching each by slot.
 */
package com.jetbrains.thinclient.util

import com.intellij.openapi.project.Project
import com.intellij.platform.managed.cache.CacheId
import com.intellij.platform.managed.cache.RemoteManagedCacheApi
import com.intellij.platform.managed.cache.RemoteManagedCacheBuildParams
import com.intellij.platform.project.projectId
import com.intellij.util.io.cache.ManagedCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow

internal class RemoteCache(
    cacheName: String,
    serDeVersion: Int,
    coroutineScope: CoroutineScope,
    project: Project,
) : ManagedCache<ByteArray, ByteArray> {
    /**
     * Evaluated once per instance during construction. The companion is initialized on its first
     * access, which can be this call, so its init block finishes before decryptString reads the
     * tables.
     */
    private val cacheId: CacheId = CacheId(name = "$cacheName${decryptString(-44039520 - -27733, 44039520 - 22960, 26259474055776.toInt())}", projectId = project.projectId())

    /**
     * async with the default start mode begins at once in the given scope, so the remote cache is
     * requested at construction rather than at first use. Cancelling that scope before it
     * completes cancels the request, and later await calls then throw.
     */
    private val remoteContentDeferred: Deferred<Flow<Pair<ByteArray, ByteArray>>> = coroutineScope.async {
        val remoteManagedCacheApi: RemoteManagedCacheApi = RemoteManagedCacheApi.getInstance()
        // serDeVersion is only forwarded here, inside the build params. The flow returned by this
        // single call is what every entries() call receives.
        return@async remoteManagedCacheApi.createCacheAndProvideEntries(cacheId = cacheId, params = RemoteManagedCacheBuildParams(serDeVersion = serDeVersion))
    }

    /**
     * Suspends until creation finishes and returns the same flow on every call. If the creation
     * job failed or was cancelled, await rethrows that exception here.
     */
    override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> {
        return remoteContentDeferred.await()
    }

    private suspend fun ensureReadyForWork(): Unit {
        // join waits for the creation job to complete but, unlike await, does not rethrow its
        // failure, so callers go on to their API call either way.
        remoteContentDeferred.join()
    }

    override suspend fun put(key: ByteArray, value: ByteArray) {
        // Waiting first keeps the write from reaching the API before the creation request for this
        // cacheId has completed.
        ensureReadyForWork()
        // The singleton is looked up on each call rather than kept in a field.
        val remoteManagedCacheApi: RemoteManagedCacheApi = RemoteManagedCacheApi.getInstance()
        remoteManagedCacheApi.put(cacheId = cacheId, key = key, value = value)
    }

    override suspend fun get(key: ByteArray): ByteArray? {
        ensureReadyForWork()
        val remoteManagedCacheApi: RemoteManagedCacheApi = RemoteManagedCacheApi.getInstance()
        // A null result from the API is passed straight through to the caller.
        return remoteManagedCacheApi.get(cacheId = cacheId, key = key)
    }

    override suspend fun remove(key: ByteArray) {
        ensureReadyForWork()
        val remoteManagedCacheApi: RemoteManagedCacheApi = RemoteManagedCacheApi.getInstance()
        // Removal is expressed as a put of a null value for the key.
        remoteManagedCacheApi.put(cacheId = cacheId, key = key, value = null)
    }

    private companion object {
        /**
         * Entries produced by init, still in their per-entry encoded form. decryptString reads
         * them by slot and expects the slot to be filled.
         */
        private lateinit var stringTable: Array<String?>

        /**
         * Parallel to stringTable and the same size. A slot stays null until decryptString first
         * decodes it, after which the stored string is returned directly.
         */
        private lateinit var stringCache: Array<String?>

        // Unpacks the encoded string table.
        init {
            // Fixed room for six entries; a seventh decoded chunk would throw
            // ArrayIndexOutOfBoundsException.
            val table: Array<String?> = arrayOfNulls<String>(6)
            // Next free slot in table, advanced once per decoded chunk.
            var count: Int = 0
            var packed: String = ""
            var packedLength: Int = packed.length
            // Chunk lengths are stored as characters and read through .code. '\t' gives 9, so the
            // first chunk is nine characters and carries no length prefix.
            var chunkLength: Char = '\t'
            // Starts one before the data because each chunk read first advances position past the
            // length character; for the first chunk that moves it to 0.
            var position: Int = -1
            outer@ while (true) {
                // Key for the first segment. The inner loop switches it to 2 before decoding the
                // second segment.
                var xorKey: Int = 14
                position++
                var chunk: String = packed.substring(position, position + chunkLength.code)
                // -1 marks the first segment and 0 the second; mode takes a snapshot of it before
                // the branch below.
                var state: Int = -1
                while (true) {
                    val mode: Int = state
                    val chars: CharArray = chunk.toCharArray()
                    for (index in chars.indices) {
                        var mask: Int
                        // The mask repeats every seven characters. For example, index 9 gives 9 %
                        // 7 = 2 and mask 89, and positions 5 and 6 share mask 121.
                        when (index % 7) {
                            0 -> mask = 25
                            1 -> mask = 31
                            2 -> mask = 89
                            3 -> mask = 113
                            4 -> mask = 104
                            5 -> mask = 121
                            else -> mask = 121
                        }
                        // Each character is XORed with the segment key combined with its
                        // positional mask, leaving one decoded table entry per chunk.
                        chars[index] = chars[index].code.xor(xorKey.xor(mask)).toChar()
                    }
                    // Interning lets equal decoded strings share one instance.
                    val decoded: String = chars.concatToString().intern()
                    // Second-segment chunks: store, step past the chunk, and stop all unpacking
                    // once the end of packed is reached. Otherwise read the next length and keep
                    // decoding with the same key.
                    if (mode == 0) {
                        table[count++] = decoded
                        position += chunkLength.code
                        if (position >= packedLength) {
                            break@outer
                        }
                        chunkLength = packed.get(position)
                    } else {
                        // First-segment chunk: store it, and if more data follows, read the next
                        // length and restart the outer loop, which again sets key 14 and state -1.
                        table[count++] = decoded
                        position += chunkLength.code
                        if (position < packedLength) {
                            chunkLength = packed.get(position)
                            continue@outer
                        }
                        // Once the first segment is used up, packed is replaced by the second
                        // segment's data and reading starts over from its beginning. Its first
                        // chunk length is '/', that is 47.
                        packed = ""
                        packedLength = packed.length
                        chunkLength = '/'
                        position = -1
                    }
                    // From here on chunks use key 2 and state 0, so the next pass of this inner
                    // loop takes the second-segment branch.
                    xorKey = 2
                    position++
                    chunk = packed.substring(position, position + chunkLength.code)
                    state = 0
                }
            }
            // Assigned only after unpacking completes, so both lateinit fields become readable
            // together.
            stringTable = table
            // The cache array matches the table's length of six slots, all null at first.
            stringCache = arrayOfNulls(table.size)
        }

        // Decodes one entry of the string table and caches the result.
        private fun decryptString(indexBits: Int, keyBits: Int, salt: Int): String {
            // Only the low 16 bits of the mixed value select the slot. The slot must land on a
            // filled entry below six, otherwise the lookup throws.
            val slot: Int = (indexBits xor salt xor 0xffffec96.toInt()) and 0xffff
            // Decoding runs only on the first request for a slot; later calls skip straight to the
            // cached string.
            if (stringCache.get(slot) == null) {
                // The !! throws NullPointerException if init left this slot empty. toCharArray
                // gives a fresh array, so the table entry itself is never altered.
                val chars: CharArray = stringTable.get(slot)!!.toCharArray()
                var shift: Int
                // The low eight bits of the entry's first, still-encoded character choose an
                // offset from this lookup. Codes 0 to 254 are listed and only 255 reaches the else
                // branch. An empty entry would throw here.
                when (chars.get(0).code.toInt() shr 0 and 255) {
                    0 -> shift = 179
                    1 -> shift = 26
                    2 -> shift = 133
                    3 -> shift = 22
                    4 -> shift = 176
                    5 -> shift = 108
                    6 -> shift = 89
                    7 -> shift = 171
                    8 -> shift = 84
                    9 -> shift = 220
                    10 -> shift = 60
                    11 -> shift = 36
                    12 -> shift = 216
                    13 -> shift = 14
                    14 -> shift = 63
                    15 -> shift = 214
                    16 -> shift = 175
                    17 -> shift = 250
                    18 -> shift = 155
                    19 -> shift = 162
                    20 -> shift = 59
                    21 -> shift = 105
                    22 -> shift = 164
                    23 -> shift = 24
                    24 -> shift = 90
                    25 -> shift = 45
                    26 -> shift = 12
                    27 -> shift = 227
                    28 -> shift = 221
                    29 -> shift = 98
                    30 -> shift = 123
                    31 -> shift = 130
                    32 -> shift = 235
                    33 -> shift = 31
                    34 -> shift = 2
                    35 -> shift = 126
                    36 -> shift = 245
                    37 -> shift = 38
                    38 -> shift = 160
                    39 -> shift = 143
                    40 -> shift = 82
                    41 -> shift = 191
                    42 -> shift = 0
                    43 -> shift = 192
                    44 -> shift = 132
                    45 -> shift = 57
                    46 -> shift = 246
                    47 -> shift = 71
                    48 -> shift = 207
                    49 -> shift = 73
                    50 -> shift = 28
                    51 -> shift = 136
                    52 -> shift = 156
                    53 -> shift = 169
                    54 -> shift = 252
                    55 -> shift = 195
                    56 -> shift = 52
                    57 -> shift = 41
                    58 -> shift = 211
                    59 -> shift = 224
                    60 -> shift = 251
                    61 -> shift = 80
                    62 -> shift = 1
                    63 -> shift = 129
                    64 -> shift = 127
                    65 -> shift = 55
                    66 -> shift = 65
                    67 -> shift = 197
                    68 -> shift = 109
                    69 -> shift = 167
                    70 -> shift = 56
                    71 -> shift = 91
                    72 -> shift = 151
                    73 -> shift = 21
                    74 -> shift = 125
                    75 -> shift = 106
                    76 -> shift = 152
                    77 -> shift = 131
                    78 -> shift = 215
                    79 -> shift = 75
                    80 -> shift = 100
                    81 -> shift = 219
                    82 -> shift = 93
                    83 -> shift = 51
                    84 -> shift = 3
                    85 -> shift = 163
                    86 -> shift = 117
                    87 -> shift = 40
                    88 -> shift = 180
                    89 -> shift = 157
                    90 -> shift = 153
                    91 -> shift = 248
                    92 -> shift = 10
                    93 -> shift = 185
                    94 -> shift = 184
                    95 -> shift = 196
                    96 -> shift = 200
                    97 -> shift = 228
                    98 -> shift = 27
                    99 -> shift = 241
                    100 -> shift = 242
                    101 -> shift = 77
                    102 -> shift = 25
                    103 -> shift = 6
                    104 -> shift = 94
                    105 -> shift = 189
                    106 -> shift = 121
                    107 -> shift = 34
                    108 -> shift = 159
                    109 -> shift = 87
                    110 -> shift = 5
                    111 -> shift = 78
                    112 -> shift = 236
                    113 -> shift = 66
                    114 -> shift = 208
                    115 -> shift = 253
                    116 -> shift = 120
                    117 -> shift = 165
                    118 -> shift = 103
                    119 -> shift = 254
                    120 -> shift = 53
                    121 -> shift = 232
                    122 -> shift = 225
                    123 -> shift = 233
                    124 -> shift = 139
                    125 -> shift = 255
                    126 -> shift = 47
                    127 -> shift = 229
                    128 -> shift = 62
                    129 -> shift = 114
                    130 -> shift = 49
                    131 -> shift = 213
                    132 -> shift = 206
                    133 -> shift = 218
                    134 -> shift = 8
                    135 -> shift = 23
                    136 -> shift = 199
                    137 -> shift = 97
                    138 -> shift = 174
                    139 -> shift = 101
                    140 -> shift = 212
                    141 -> shift = 112
                    142 -> shift = 243
                    143 -> shift = 170
                    144 -> shift = 158
                    145 -> shift = 147
                    146 -> shift = 50
                    147 -> shift = 86
                    148 -> shift = 202
                    149 -> shift = 70
                    150 -> shift = 102
                    151 -> shift = 17
                    152 -> shift = 92
                    153 -> shift = 48
                    154 -> shift = 107
                    155 -> shift = 39
                    156 -> shift = 240
                    157 -> shift = 172
                    158 -> shift = 244
                    159 -> shift = 18
                    160 -> shift = 234
                    161 -> shift = 4
                    162 -> shift = 137
                    163 -> shift = 141
                    164 -> shift = 81
                    165 -> shift = 134
                    166 -> shift = 118
                    167 -> shift = 95
                    168 -> shift = 128
                    169 -> shift = 20
                    170 -> shift = 19
                    171 -> shift = 124
                    172 -> shift = 11
                    173 -> shift = 110
                    174 -> shift = 16
                    175 -> shift = 119
                    176 -> shift = 122
                    177 -> shift = 113
                    178 -> shift = 237
                    179 -> shift = 186
                    180 -> shift = 69
                    181 -> shift = 32
                    182 -> shift = 205
                    183 -> shift = 104
                    184 -> shift = 42
                    185 -> shift = 58
                    186 -> shift = 79
                    187 -> shift = 194
                    188 -> shift = 154
                    189 -> shift = 115
                    190 -> shift = 161
                    191 -> shift = 116
                    192 -> shift = 148
                    193 -> shift = 37
                    194 -> shift = 249
                    195 -> shift = 54
                    196 -> shift = 99
                    197 -> shift = 149
                    198 -> shift = 135
                    199 -> shift = 68
                    200 -> shift = 61
                    201 -> shift = 177
                    202 -> shift = 85
                    203 -> shift = 67
                    204 -> shift = 209
                    205 -> shift = 187
                    206 -> shift = 203
                    207 -> shift = 182
                    208 -> shift = 30
                    209 -> shift = 198
                    210 -> shift = 181
                    211 -> shift = 111
                    212 -> shift = 239
                    213 -> shift = 183
                    214 -> shift = 168
                    215 -> shift = 201
                    216 -> shift = 231
                    217 -> shift = 166
                    218 -> shift = 7
                    219 -> shift = 146
                    220 -> shift = 210
                    221 -> shift = 83
                    222 -> shift = 35
                    223 -> shift = 142
                    224 -> shift = 173
                    225 -> shift = 64
                    226 -> shift = 217
                    227 -> shift = 15
                    228 -> shift = 178
                    229 -> shift = 44
                    230 -> shift = 74
                    231 -> shift = 96
                    232 -> shift = 29
                    233 -> shift = 33
                    234 -> shift = 150
                    235 -> shift = 247
                    236 -> shift = 190
                    237 -> shift = 222
                    238 -> shift = 13
                    239 -> shift = 204
                    240 -> shift = 9
                    241 -> shift = 72
                    242 -> shift = 76
                    243 -> shift = 145
                    244 -> shift = 193
                    245 -> shift = 230
                    246 -> shift = 140
                    247 -> shift = 144
                    248 -> shift = 138
                    249 -> shift = 226
                    250 -> shift = 223
                    251 -> shift = 188
                    252 -> shift = 238
                    253 -> shift = 43
                    254 -> shift = 88
                    else -> shift = 46
                }
                // The chosen offset is subtracted from both starting keys below.
                val offset: Int = shift
                // Both parity keys come from keyBits xor salt: bits 0 to 7 for even positions and
                // bits 8 to 15 for odd positions.
                val mixed: Int = keyBits xor salt
                var evenKey: Int = mixed and 255
                evenKey -= offset
                // Wraps the difference back into 0..255. For example, a low byte of 10 with offset
                // 30 gives -20, stored as 236.
                if (evenKey < 0) {
                    evenKey += 256
                }
                // Masking with 65535 and then applying ushr 8 isolates bits 8 to 15, so oddKey
                // also starts in 0..255 before the same subtraction and wrap.
                var oddKey: Int = (mixed and 65535) ushr 8
                oddKey -= offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate running keys, so each key changes only after
                // a character of its own parity.
                for (index in chars.indices) {
                    val parity: Int = index.toInt() % 2
                    val c: Char = chars.get(index)
                    if (parity == 0) {
                        chars[index] = c.code.toInt().xor(evenKey.toInt()).toChar()
                        // After decoding, the key is rotated right by three bits within a byte,
                        // XORed with the decoded character and masked to 0..255. Each even
                        // character therefore depends on every earlier even one.
                        evenKey = evenKey.toInt().shr(3).toInt().or(evenKey shl 5).toInt().xor(chars[index].code).toInt() and 255
                    } else {
                        chars[index] = c.code.toInt().xor(oddKey.toInt()).toChar()
                        // Same update for the odd key, fed only by odd-position characters.
                        oddKey = oddKey.toInt().shr(3).toInt().or(oddKey shl 5).toInt().xor(chars[index].code).toInt() and 255
                    }
                }
                // The decoded string is interned, so repeated lookups of equal text return one
                // shared String instance.
                stringCache[slot] = chars.concatToString().intern()
            }
            // Reads back from the cache, which the branch above has filled if it was empty.
            return stringCache.get(slot)!!
        }
    }
}
