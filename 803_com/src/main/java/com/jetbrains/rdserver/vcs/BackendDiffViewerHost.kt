/*
 * Answers three questions for diff editor tabs: whether a virtual file can supply a diff request
 * chain, what that chain is, and how a long tab title is shortened. Each public function first
 * fetches an integer flow key from a call site that is linked on first use through LinkageCell and
 * a bootstrap handle looked up on IdeModelBootstrap. It then branches on whether that key is zero.
 * Any RuntimeException from a step passes through a series of linked mapping call sites, each
 * given the same key and the function's salt, and the last result is thrown. Every linked helper
 * owns one fixed slot of LinkageCell.cells, and all 24 slots are taken.
 */
package com.jetbrains.rdserver.vcs

import com.intellij.diff.chains.DiffRequestChain
import com.intellij.diff.chains.SimpleDiffRequestChain
import com.intellij.diff.editor.ChainDiffVirtualFile
import com.intellij.diff.editor.SimpleDiffVirtualFile
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vcs.changes.ChainBackedDiffPreviewProvider
import com.intellij.openapi.vcs.changes.DiffPreviewProvider
import com.intellij.openapi.vcs.changes.PreviewDiffVirtualFile
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.model.IdeModelBootstrap
import java.lang.invoke.CallSite
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

// Encrypted string table, unpacked once when the file class is loaded.
private val stringTable: Array<String?> = run {
  // Three slots, filled in order through count; each record that the loop finishes becomes the
  // next entry.
  val table = arrayOfNulls<String>(3)
  var count = 0
  val src = ""
  val srcLength = "".length
  // step holds the length of the record about to be read; its first value is fixed here, and each
  // later length is read from the character that comes just before its record.
  var step = '\u0007'
  // pos starts one before the data because the outer loop advances it before each read, which also
  // steps past the length character of every record after the first.
  var pos = -1
  while (true) {
    pos++
    val window = src.substring(pos, pos + step.code).toCharArray()
    val windowLen = window.size
    var k = 0
    var n = windowLen
    val buf = window
    val seed = 18
    // Phase 0 decodes one character and phase 1 checks whether the record is finished; a
    // one-character window starts by decoding, longer ones start with the check.
    var phase = if (windowLen <= 1) 0 else 1
    while (true) {
      if (phase == 0) {
        var x = seed
        var dst = buf
        var j = k
        while (true) {
          val d = dst
          val jj = j
          val xx = x
          val ch = dst[j]
          // The mask cycles with the character's position modulo 7 and is combined with seed
          // before the XOR, so the same stored character decodes differently at different
          // positions.
          val mask = when (k % 7) {
            0 -> 39
            1 -> 99
            2 -> 113
            3 -> 34
            4 -> 98
            5 -> 29
            else -> 42
          }
          d[jj] = (ch.code xor (xx xor mask)).toChar()
          k++
          if (seed != 0) break
          x = seed
          dst = buf
          j = seed
        }
        phase = 1
        continue
      }
      val x = n
      n = x
      // Once k reaches the record length every character has been decoded; the record is interned
      // and stored, and pos moves on to the next length character.
      if (x <= k) {
        val str = String(buf).intern()
        table[count++] = str
        pos += step.code
        // A length character still inside the data starts another record; reaching the end returns
        // the filled table from the run block.
        if (pos < srcLength) {
          step = src[pos]
          break
        }
        return@run table
      }
      phase = 0
    }
  }
  table
}

/**
 * Decoded strings by slot, filled lazily by decodeString; it has the same three slots as
 * stringTable.
 */
private val cache = arrayOfNulls<String>(3)

// Decrypts one entry of the string table and caches the result.
private fun decodeString(index: Int, seed: Int, salt: Int): String {
  // The slot comes from index, salt and a fixed constant, masked to 16 bits; it has to land in
  // 0..2 to address the three-entry tables.
  val slot = (index xor salt xor 0x4413) and 0xffff
  // Decoding happens only on the first request for a slot; later calls with the same slot return
  // the cached string whatever seed they pass.
  if (cache[slot] == null) {
    run {
      val cs = stringTable[slot]!!.toCharArray()
      // The low byte of the first stored character selects a per-string key from a fixed
      // substitution covering all 256 byte values; that first character is then decoded by the
      // loop below like the rest.
      val key = when (cs[0].code and 0xff) {
        0 -> 33
        1 -> 200
        2 -> 173
        3 -> 217
        4 -> 253
        5 -> 91
        6 -> 220
        7 -> 50
        8 -> 85
        9 -> 120
        10 -> 98
        11 -> 95
        12 -> 19
        13 -> 222
        14 -> 129
        15 -> 143
        16 -> 158
        17 -> 146
        18 -> 191
        19 -> 113
        20 -> 232
        21 -> 239
        22 -> 134
        23 -> 216
        24 -> 82
        25 -> 49
        26 -> 224
        27 -> 3
        28 -> 195
        29 -> 84
        30 -> 168
        31 -> 192
        32 -> 176
        33 -> 231
        34 -> 208
        35 -> 89
        36 -> 0
        37 -> 100
        38 -> 228
        39 -> 39
        40 -> 205
        41 -> 88
        42 -> 242
        43 -> 27
        44 -> 67
        45 -> 163
        46 -> 74
        47 -> 9
        48 -> 121
        49 -> 165
        50 -> 35
        51 -> 109
        52 -> 34
        53 -> 139
        54 -> 26
        55 -> 240
        56 -> 138
        57 -> 43
        58 -> 53
        59 -> 57
        60 -> 237
        61 -> 215
        62 -> 210
        63 -> 185
        64 -> 147
        65 -> 117
        66 -> 130
        67 -> 221
        68 -> 16
        69 -> 226
        70 -> 148
        71 -> 225
        72 -> 160
        73 -> 236
        74 -> 128
        75 -> 14
        76 -> 154
        77 -> 124
        78 -> 80
        79 -> 73
        80 -> 72
        81 -> 156
        82 -> 131
        83 -> 201
        84 -> 101
        85 -> 235
        86 -> 94
        87 -> 70
        88 -> 180
        89 -> 76
        90 -> 125
        91 -> 22
        92 -> 112
        93 -> 96
        94 -> 13
        95 -> 71
        96 -> 60
        97 -> 174
        98 -> 59
        99 -> 75
        100 -> 199
        101 -> 150
        102 -> 243
        103 -> 111
        104 -> 153
        105 -> 254
        106 -> 234
        107 -> 105
        108 -> 25
        109 -> 51
        110 -> 18
        111 -> 155
        112 -> 118
        113 -> 193
        114 -> 36
        115 -> 6
        116 -> 108
        117 -> 181
        118 -> 251
        119 -> 219
        120 -> 229
        121 -> 178
        122 -> 24
        123 -> 79
        124 -> 119
        125 -> 166
        126 -> 123
        127 -> 29
        128 -> 63
        129 -> 41
        130 -> 56
        131 -> 97
        132 -> 40
        133 -> 55
        134 -> 211
        135 -> 44
        136 -> 15
        137 -> 218
        138 -> 92
        139 -> 90
        140 -> 169
        141 -> 110
        142 -> 1
        143 -> 32
        144 -> 187
        145 -> 78
        146 -> 126
        147 -> 230
        148 -> 31
        149 -> 233
        150 -> 115
        151 -> 99
        152 -> 10
        153 -> 45
        154 -> 196
        155 -> 103
        156 -> 5
        157 -> 175
        158 -> 122
        159 -> 28
        160 -> 127
        161 -> 30
        162 -> 186
        163 -> 137
        164 -> 151
        165 -> 241
        166 -> 197
        167 -> 37
        168 -> 183
        169 -> 107
        170 -> 209
        171 -> 159
        172 -> 17
        173 -> 23
        174 -> 223
        175 -> 64
        176 -> 20
        177 -> 11
        178 -> 48
        179 -> 177
        180 -> 106
        181 -> 2
        182 -> 83
        183 -> 179
        184 -> 133
        185 -> 245
        186 -> 47
        187 -> 93
        188 -> 42
        189 -> 77
        190 -> 86
        191 -> 172
        192 -> 249
        193 -> 7
        194 -> 61
        195 -> 140
        196 -> 157
        197 -> 184
        198 -> 189
        199 -> 182
        200 -> 68
        201 -> 213
        202 -> 171
        203 -> 46
        204 -> 38
        205 -> 170
        206 -> 161
        207 -> 66
        208 -> 252
        209 -> 52
        210 -> 104
        211 -> 246
        212 -> 214
        213 -> 152
        214 -> 132
        215 -> 87
        216 -> 135
        217 -> 247
        218 -> 21
        219 -> 203
        220 -> 164
        221 -> 244
        222 -> 114
        223 -> 4
        224 -> 149
        225 -> 65
        226 -> 144
        227 -> 188
        228 -> 207
        229 -> 202
        230 -> 145
        231 -> 58
        232 -> 248
        233 -> 250
        234 -> 142
        235 -> 62
        236 -> 255
        237 -> 190
        238 -> 12
        239 -> 227
        240 -> 212
        241 -> 141
        242 -> 194
        243 -> 102
        244 -> 136
        245 -> 162
        246 -> 69
        247 -> 198
        248 -> 167
        249 -> 116
        250 -> 238
        251 -> 8
        252 -> 54
        253 -> 206
        254 -> 81
        else -> 204
      }
      // Both running keys come from seed xor salt: the low byte serves even positions and the next
      // byte odd positions, each reduced by key modulo 256. Example: a low byte of 10 with key 200
      // gives 10 - 200 = -190, raised to 66.
      val mixed = seed xor salt
      var lowKey = (mixed and 0xff) - key
      if (lowKey < 0) lowKey += 256
      var highKey = ((mixed and 0xffff) ushr 8) - key
      if (highKey < 0) highKey += 256
      // Each character is XORed with the running key for its parity; that key is then rotated
      // right by three bits within a byte and mixed with the just-decoded character, so each
      // result depends on every earlier character of the same parity.
      for (pos in cs.indices) {
        val parity = pos % 2
        val c1 = cs[pos]
        if (parity == 0) {
          cs[pos] = (c1.code xor lowKey).toChar()
          lowKey = (((lowKey ushr 3) or (lowKey shl 5)) xor cs[pos].code) and 0xff
        } else {
          cs[pos] = (c1.code xor highKey).toChar()
          highKey = (((highKey ushr 3) or (highKey shl 5)) xor cs[pos].code) and 0xff
        }
      }
      // Interning lets equal decoded strings share one instance.
      cache[slot] = String(cs).intern()
    }
  }
  return cache[slot]!!
}

private fun passException(e: RuntimeException): RuntimeException = e

// Bootstrap method that links all call sites below.
private fun bootstrapHandle(): MethodHandle {
  // Slot 1 caches the bootstrap handle or the LinkageError from looking it up, so a failed lookup
  // is rethrown by get on every later call rather than retried.
  val linked = LinkageCell.cells.get(1) ?: try {
    // The target must be a static method of IdeModelBootstrap with the standard invokedynamic
    // bootstrap shape that bootstrapType builds.
    LinkageCell.keep(1, MethodHandles.lookup().findStatic(IdeModelBootstrap::class.java, "", bootstrapType()), null)
  } catch (error: ReflectiveOperationException) {
    // Reflective failures are turned into the matching LinkageError by LinkageCell.failure before
    // being stored.
    LinkageCell.keep(1, null, LinkageCell.failure(error))
  } catch (error: LinkageError) {
    LinkageCell.keep(1, null, error)
  }
  return linked.get() as MethodHandle
}

/**
 * (Lookup, String, MethodType) returning CallSite, matching the three arguments LinkageCell.site
 * passes to the bootstrap handle.
 */
private fun bootstrapType(): MethodType = MethodType.methodType(CallSite::class.java, arrayOf<Class<*>>(MethodHandles.Lookup::class.java, String::class.java, MethodType::class.java))

/**
 * Type of the flow-key sites: two longs in, an int out.
 */
private fun flowKeyType(): MethodType = MethodType.methodType(Int::class.javaPrimitiveType!!, arrayOf<Class<*>>(Long::class.javaPrimitiveType!!, Long::class.javaPrimitiveType!!))

/**
 * Type of the exception-mapping sites: the thrown value, the key and the salt in, the
 * RuntimeException to throw out.
 */
private fun exceptionType(): MethodType = MethodType.methodType(RuntimeException::class.java, arrayOf<Class<*>>(Any::class.java, Long::class.javaPrimitiveType!!, Long::class.javaPrimitiveType!!))

// Linked call sites: the Int ones yield a flow key, the others map an exception before it is rethrown.
private fun canExtractFlowKey(seed: Long, salt: Long): Int {
  // Slot 0 holds this site; the first call links it through bootstrapHandle and LinkageCell.site,
  // and a LinkageError is stored so later calls rethrow it instead of relinking.
  val linked = LinkageCell.cells.get(0) ?: try {
    LinkageCell.keep(0, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", flowKeyType()), null)
  } catch (error: LinkageError) {
    LinkageCell.keep(0, null, error)
  }
  // invokeExact needs the call's type to equal the target's exactly; LinkageCell.site already
  // checked the target against flowKeyType when linking.
  return (linked.get() as CallSite).target.invokeExact(seed, salt) as Int
}

/**
 * This helper and every exception helper below it follow one pattern and differ only in their
 * slot, here 2, so each mapping has its own linked target.
 */
private fun canExtractSimpleException(thrown: Any?, key: Long, salt: Long): RuntimeException {
  val linked = LinkageCell.cells.get(2) ?: try {
    LinkageCell.keep(2, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", exceptionType()), null)
  } catch (error: LinkageError) {
    LinkageCell.keep(2, null, error)
  }
  return (linked.get() as CallSite).target.invokeExact(thrown, key, salt) as RuntimeException
}

private fun canExtractChainException(thrown: Any?, key: Long, salt: Long): RuntimeException {
  val linked = LinkageCell.cells.get(3) ?: try {
    LinkageCell.keep(3, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", exceptionType()), null)
  } catch (error: LinkageError) {
    LinkageCell.keep(3, null, error)
  }
  return (linked.get() as CallSite).target.invokeExact(thrown, key, salt) as RuntimeException
}

private fun canExtractChainResultException(thrown: Any?, key: Long, salt: Long): RuntimeException {
  val linked = LinkageCell.cells.get(4) ?: try {
    LinkageCell.keep(4, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", exceptionType()), null)
  } catch (error: LinkageError) {
    LinkageCell.keep(4, null, error)
  }
  return (linked.get() as CallSite).target.invokeExact(thrown, key, salt) as RuntimeException
}

private fun canExtractPreviewException(thrown: Any?, key: Long, salt: Long): RuntimeException {
  val linked = LinkageCell.cells.get(5) ?: try {
    LinkageCell.keep(5, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", exceptionType()), null)
  } catch (error: LinkageError) {
    LinkageCell.keep(5, null, error)
  }
  return (linked.get() as CallSite).target.invokeExact(thrown, key, salt) as RuntimeException
}

private fun canExtractResultException(thrown: Any?, key: Long, salt: Long): RuntimeException {
  val linked = LinkageCell.cells.get(6) ?: try {
    LinkageCell.keep(6, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", exceptionType()), null)
  } catch (error: LinkageError) {
    LinkageCell.keep(6, null, error)
  }
  return (linked.get() as CallSite).target.invokeExact(thrown, key, salt) as RuntimeException
}

/**
 * Slot 7; the same linking pattern as canExtractFlowKey, giving extractRequestChain its key.
 */
private fun extractFlowKey(seed: Long, salt: Long): Int {
  val linked = LinkageCell.cells.get(7) ?: try {
    LinkageCell.keep(7, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", flowKeyType()), null)
  } catch (error: LinkageError) {
    LinkageCell.keep(7, null, error)
  }
  return (linked.get() as CallSite).target.invokeExact(seed, salt) as Int
}

private fun extractSimpleCheckException(thrown: Any?, key: Long, salt: Long): RuntimeException {
  val linked = LinkageCell.cells.get(8) ?: try {
    LinkageCell.keep(8, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", exceptionType()), null)
  } catch (error: LinkageError) {
    LinkageCell.keep(8, null, error)
  }
  return (linked.get() as CallSite).target.invokeExact(thrown, key, salt) as RuntimeException
}

private fun extractSimpleException(thrown: Any?, key: Long, salt: Long): RuntimeException {
  val linked = LinkageCell.cells.get(9) ?: try {
    LinkageCell.keep(9, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", exceptionType()), null)
  } catch (error: LinkageError) {
    LinkageCell.keep(9, null, error)
  }
  return (linked.get() as CallSite).target.invokeExact(thrown, key, salt) as RuntimeException
}

private fun extractChainCheckException(thrown: Any?, key: Long, salt: Long): RuntimeException {
  val linked = LinkageCell.cells.get(10) ?: try {
    LinkageCell.keep(10, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", exceptionType()), null)
  } catch (error: LinkageError) {
    LinkageCell.keep(10, null, error)
  }
  return (linked.get() as CallSite).target.invokeExact(thrown, key, salt) as RuntimeException
}

private fun extractChainException(thrown: Any?, key: Long, salt: Long): RuntimeException {
  val linked = LinkageCell.cells.get(11) ?: try {
    LinkageCell.keep(11, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", exceptionType()), null)
  } catch (error: LinkageError) {
    LinkageCell.keep(11, null, error)
  }
  return (linked.get() as CallSite).target.invokeExact(thrown, key, salt) as RuntimeException
}

private fun extractPreviewCheckException(thrown: Any?, key: Long, salt: Long): RuntimeException {
  val linked = LinkageCell.cells.get(12) ?: try {
    LinkageCell.keep(12, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", exceptionType()), null)
  } catch (error: LinkageError) {
    LinkageCell.keep(12, null, error)
  }
  return (linked.get() as CallSite).target.invokeExact(thrown, key, salt) as RuntimeException
}

private fun extractProviderCheckException(thrown: Any?, key: Long, salt: Long): RuntimeException {
  val linked = LinkageCell.cells.get(13) ?: try {
    LinkageCell.keep(13, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", exceptionType()), null)
  } catch (error: LinkageError) {
    LinkageCell.keep(13, null, error)
  }
  return (linked.get() as CallSite).target.invokeExact(thrown, key, salt) as RuntimeException
}

private fun extractProviderException(thrown: Any?, key: Long, salt: Long): RuntimeException {
  val linked = LinkageCell.cells.get(14) ?: try {
    LinkageCell.keep(14, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", exceptionType()), null)
  } catch (error: LinkageError) {
    LinkageCell.keep(14, null, error)
  }
  return (linked.get() as CallSite).target.invokeExact(thrown, key, salt) as RuntimeException
}

private fun extractResultException(thrown: Any?, key: Long, salt: Long): RuntimeException {
  val linked = LinkageCell.cells.get(15) ?: try {
    LinkageCell.keep(15, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", exceptionType()), null)
  } catch (error: LinkageError) {
    LinkageCell.keep(15, null, error)
  }
  return (linked.get() as CallSite).target.invokeExact(thrown, key, salt) as RuntimeException
}

/**
 * Slot 16; gives getDiffEditorTabName its key.
 */
private fun tabNameFlowKey(seed: Long, salt: Long): Int {
  val linked = LinkageCell.cells.get(16) ?: try {
    LinkageCell.keep(16, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", flowKeyType()), null)
  } catch (error: LinkageError) {
    LinkageCell.keep(16, null, error)
  }
  return (linked.get() as CallSite).target.invokeExact(seed, salt) as Int
}

private fun tabNameLengthCheckException(thrown: Any?, key: Long, salt: Long): RuntimeException {
  val linked = LinkageCell.cells.get(17) ?: try {
    LinkageCell.keep(17, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", exceptionType()), null)
  } catch (error: LinkageError) {
    LinkageCell.keep(17, null, error)
  }
  return (linked.get() as CallSite).target.invokeExact(thrown, key, salt) as RuntimeException
}

private fun tabNameLengthException(thrown: Any?, key: Long, salt: Long): RuntimeException {
  val linked = LinkageCell.cells.get(18) ?: try {
    LinkageCell.keep(18, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", exceptionType()), null)
  } catch (error: LinkageError) {
    LinkageCell.keep(18, null, error)
  }
  return (linked.get() as CallSite).target.invokeExact(thrown, key, salt) as RuntimeException
}

private fun tabNameRangeCheckException(thrown: Any?, key: Long, salt: Long): RuntimeException {
  val linked = LinkageCell.cells.get(19) ?: try {
    LinkageCell.keep(19, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", exceptionType()), null)
  } catch (error: LinkageError) {
    LinkageCell.keep(19, null, error)
  }
  return (linked.get() as CallSite).target.invokeExact(thrown, key, salt) as RuntimeException
}

private fun tabNameRangeException(thrown: Any?, key: Long, salt: Long): RuntimeException {
  val linked = LinkageCell.cells.get(20) ?: try {
    LinkageCell.keep(20, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", exceptionType()), null)
  } catch (error: LinkageError) {
    LinkageCell.keep(20, null, error)
  }
  return (linked.get() as CallSite).target.invokeExact(thrown, key, salt) as RuntimeException
}

private fun tabNameBoundException(thrown: Any?, key: Long, salt: Long): RuntimeException {
  val linked = LinkageCell.cells.get(21) ?: try {
    LinkageCell.keep(21, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", exceptionType()), null)
  } catch (error: LinkageError) {
    LinkageCell.keep(21, null, error)
  }
  return (linked.get() as CallSite).target.invokeExact(thrown, key, salt) as RuntimeException
}

private fun tabNameCompareException(thrown: Any?, key: Long, salt: Long): RuntimeException {
  val linked = LinkageCell.cells.get(22) ?: try {
    LinkageCell.keep(22, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", exceptionType()), null)
  } catch (error: LinkageError) {
    LinkageCell.keep(22, null, error)
  }
  return (linked.get() as CallSite).target.invokeExact(thrown, key, salt) as RuntimeException
}

/**
 * Slot 23, the last of the 24 cells.
 */
private fun tabNameSubstringException(thrown: Any?, key: Long, salt: Long): RuntimeException {
  val linked = LinkageCell.cells.get(23) ?: try {
    LinkageCell.keep(23, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", exceptionType()), null)
  } catch (error: LinkageError) {
    LinkageCell.keep(23, null, error)
  }
  return (linked.get() as CallSite).target.invokeExact(thrown, key, salt) as RuntimeException
}

/**
 * Tests the file against SimpleDiffVirtualFile, ChainDiffVirtualFile and PreviewDiffVirtualFile in
 * that order, the same kinds extractRequestChain reads; the flow key decides how each test result
 * is used.
 */
internal fun canExtractRequestChain(file: VirtualFile): Boolean {
  // salt is shared by the key lookup and every exception mapping in this function, and the long
  // constant passed with each mapping is the same throughout.
  val salt = 88070531067571L
  val flowKey = canExtractFlowKey(3030967341321366364L, salt)
  try {
    val isSimple = file is SimpleDiffVirtualFile
    // With a zero key the SimpleDiffVirtualFile test result is returned at once; otherwise a match
    // returns true and a miss moves on to the next type.
    if (flowKey == 0) return isSimple
    if (isSimple) return true
  } catch (e: RuntimeException) {
    // A failure here runs through all five mappings, innermost first; the later catches reuse the
    // tail of this same sequence, so a failure at a later test passes through fewer mappings.
    throw canExtractResultException(canExtractPreviewException(canExtractChainResultException(canExtractChainException(
      canExtractSimpleException(e, 3112390704527560297L, salt), 3112390704527560297L, salt), 3112390704527560297L, salt),
      3112390704527560297L, salt), 3112390704527560297L, salt)
  }
  try {
    val isChain = file is ChainDiffVirtualFile
    if (flowKey == 0) return isChain
    if (isChain) return true
  } catch (e: RuntimeException) {
    throw canExtractResultException(canExtractPreviewException(canExtractChainResultException(
      canExtractChainException(e, 3112390704527560297L, salt), 3112390704527560297L, salt), 3112390704527560297L, salt),
      3112390704527560297L, salt)
  }
  try {
    val isPreview = file is PreviewDiffVirtualFile
    if (flowKey == 0) return isPreview
    if (isPreview) return true
    // With a nonzero key a file of none of the three kinds gives false.
    return false
  } catch (e: RuntimeException) {
    throw canExtractResultException(canExtractPreviewException(e, 3112390704527560297L, salt), 3112390704527560297L, salt)
  }
}

/**
 * With a zero flow key, a SimpleDiffVirtualFile yields a new chain around its single request and a
 * ChainDiffVirtualFile yields its own chain. A PreviewDiffVirtualFile yields a chain only when its
 * provider is chain-backed, and any other file yields null.
 */
internal fun extractRequestChain(file: VirtualFile): DiffRequestChain? {
  val salt = 79807286184890L
  val flowKey = extractFlowKey(-8135554618458668624L, salt)
  // z holds the result of the latest type test and is read again after the branch to decide
  // whether the file is treated as a preview file.
  var z: Boolean
  try {
    z = file is SimpleDiffVirtualFile
  } catch (e: RuntimeException) {
    // A failing type test goes through a check mapping and then the mapping for its branch; the
    // step that follows a successful test uses only the branch mapping.
    throw extractSimpleException(extractSimpleCheckException(e, -8198673005159748768L, salt), -8198673005159748768L, salt)
  }
  if (flowKey == 0) {
    if (z) {
      try {
        return SimpleDiffRequestChain((file as SimpleDiffVirtualFile).request)
      } catch (e: RuntimeException) {
        throw extractSimpleException(e, -8198673005159748768L, salt)
      }
    }
    try {
      z = file is ChainDiffVirtualFile
    } catch (e: RuntimeException) {
      throw extractChainException(extractChainCheckException(e, -8198673005159748768L, salt), -8198673005159748768L, salt)
    }
    if (z) {
      try {
        return (file as ChainDiffVirtualFile).chain
      } catch (e: RuntimeException) {
        throw extractChainException(e, -8198673005159748768L, salt)
      }
    }
    try {
      z = file is PreviewDiffVirtualFile
    } catch (e: RuntimeException) {
      throw extractPreviewCheckException(e, -8198673005159748768L, salt)
    }
  }
  // With a zero key, z here is the PreviewDiffVirtualFile test, so false means no kind matched and
  // there is no chain.
  if (!z) return null
  val provider: DiffPreviewProvider = (file as PreviewDiffVirtualFile).provider
  val chainBacked: Boolean
  try {
    // With a zero key only a ChainBackedDiffPreviewProvider counts; any other provider leaves
    // provider1 null.
    chainBacked = flowKey != 0 || provider is ChainBackedDiffPreviewProvider
  } catch (e: RuntimeException) {
    throw extractProviderException(extractProviderCheckException(e, -8198673005159748768L, salt), -8198673005159748768L, salt)
  }
  val provider1: ChainBackedDiffPreviewProvider? = if (chainBacked) provider as ChainBackedDiffPreviewProvider else null
  try {
    // The ?. call returns null when provider1 is null, so a preview file whose provider is not
    // chain-backed yields no chain.
    return provider1?.createDiffRequestChain()
  } catch (e: RuntimeException) {
    throw extractResultException(e, -8198673005159748768L, salt)
  }
}

/**
 * With a zero key, shortens a tab title to fit 30 characters, preferring the text before the first
 * space.
 */
fun getDiffEditorTabName(tabName: String): String {
  val salt = 41982046449848L
  val flowKey = tabNameFlowKey(3754553579629525682L, salt)
  var length: Int
  try {
    length = tabName.length
  } catch (e: RuntimeException) {
    throw tabNameLengthException(tabNameLengthCheckException(e, 3835405435521257570L, salt), 3835405435521257570L, salt)
  }
  // A title under 30 characters is returned unchanged; for a longer one, length becomes the index
  // of the first space, or -1 when there is none.
  if (flowKey == 0) {
    if (length < 30) return tabName
    length = tabName.indexOf(' ')
  }
  var inRange: Boolean
  try {
    // The prefix before the space is used only when it is 1 to 29 characters long; a leading space
    // (index 0), no space (-1) or a space at index 30 or later falls through to the ellipsis.
    inRange = flowKey != 0 || 1 <= length
  } catch (e: RuntimeException) {
    throw tabNameBoundException(tabNameRangeException(tabNameRangeCheckException(e, 3835405435521257570L, salt),
      3835405435521257570L, salt), 3835405435521257570L, salt)
  }
  if (inRange) {
    try {
      inRange = if (flowKey != 0) 1 < length else length < 30
    } catch (e: RuntimeException) {
      throw tabNameCompareException(e, 3835405435521257570L, salt)
    }
  }
  try {
    // Example with a zero key: a 40-character title whose first space is at index 4 returns its
    // first four characters.
    if (inRange) return tabName.substring(0, length)
  } catch (e: RuntimeException) {
    throw tabNameSubstringException(e, 3835405435521257570L, salt)
  }
  // StringUtil.shortenTextWithEllipsis cuts the title to at most 30 characters with an ellipsis,
  // keeping no characters from the end because the suffix length is 0.
  return StringUtil.shortenTextWithEllipsis(tabName, 30, 0)
}
