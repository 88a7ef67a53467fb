/*
 * Builds one modules report for a split frontend/backend plugin by fetching the backend's module
 * info over RPC and merging it with the module info collected locally for the frontend descriptor.
 * Modules are typed COMMON, BE or FE by which side reports them, and each extension's flag is
 * recomputed from that merged type. Missing mandatory extensions from both sides are merged too,
 * but COMMON ones are kept only when both sides report them missing. Message fragments for the
 * error branch are unpacked in init and then decoded lazily by decryptString, which caches each
 * result in decryptedStrings.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

/**
 * Combines the modules info reported by the backend with the modules info collected
 * for the frontend plugin.
 */
object RdLanguageSplitFrontendHelper {
  // Encoded message fragments, unpacked once at class initialization
  private val encryptedStrings: Array<String?>
  // Decoded fragments, filled on first use
  private val decryptedStrings = arrayOfNulls<String>(3)

  /**
   * Splits data into chunks: the first is 8 chars, and each later one is preceded by a single char
   * whose code is its length. Chunks are stored in order, so data must hold at most three chunks
   * to fit the three slots.
   */
  init {
    val strings = arrayOfNulls<String>(3)
    var count = 0
    val data = ""
    val dataLength = data.length
    var chunkLength = 8
    var offset = 0
    while (true) {
      val chars = data.substring(offset, offset + chunkLength).toCharArray()
      var j = 0
      do {
        // The mask cycles with period 7 over the position inside the current chunk, and j restarts
        // at 0 for every chunk.
        val mask = when (j % 7) {
          0 -> 31
          1 -> 94
          2 -> 34
          3 -> 91
          4 -> 75
          5 -> 55
          else -> 100
        }
        chars[j] = (chars[j].code xor (40 xor mask)).toChar()
        j++
      } while (j < chars.size)
      strings[count++] = String(chars).intern()
      offset += chunkLength
      // The loop ends once offset reaches or passes the end of data; otherwise the next char is
      // read as the following chunk's length.
      if (offset >= dataLength) break
      // Each following chunk is prefixed by its length
      chunkLength = data[offset].code
      offset++
    }
    encryptedStrings = strings
  }

  /**
   * Suspends while the backend RPC answers, then merges purely in memory. The result lists backend
   * module names first in their reported order, followed by names seen only on the frontend.
   */
  suspend fun collectAllModulesInfo(frontendPluginDescriptor: IdeaPluginDescriptor, backendPluginId: String): RdLanguageSplitHelper.Companion.ModulesInfo {
    val stringKey = 138693215750025L
    val moduleInfoFromBackend = RdLanguageSplitRpc.getInstance().getModulesInfo(backendPluginId)

    val moduleInfoFromFrontend =
      RdLanguageSplitHelper(RdLanguageSplitHelper.Companion.ModuleType.FE).collectModulesInfo(frontendPluginDescriptor)

    // Merges the backend and frontend modules, typing each by the side(s) it is present on
    val modules = mutableListOf<RdLanguageSplitHelper.Companion.ModuleInfo>()
    // associateBy keeps the last entry when one side reports a module name twice, so duplicates
    // within a side collapse to one.
    val backendModules = moduleInfoFromBackend.modules.associateBy { it.moduleName }
    val frontendModules = moduleInfoFromFrontend.modules.associateBy { it.moduleName }
    // The set union removes names present on both sides. For example, backend {a, b} and frontend
    // {b, c} give a as BE, b as COMMON and c as FE.
    for (moduleName in backendModules.keys + frontendModules.keys) {
      val moduleType = when {
        moduleName in backendModules && moduleName in frontendModules -> RdLanguageSplitHelper.Companion.ModuleType.COMMON
        moduleName in backendModules -> RdLanguageSplitHelper.Companion.ModuleType.BE
        moduleName in frontendModules -> RdLanguageSplitHelper.Companion.ModuleType.FE
        else -> error(
          decryptString(-131856420 - -19059, -131856420 - 1718, stringKey.toInt()) + moduleName +
            decryptString(-131856420 - -19058, -131856420 - -16471, stringKey.toInt())
        )
      }
      // For a COMMON module the backend record supplies the name and extensions. The !! holds
      // because a name missing from backendModules came from frontendModules.
      val moduleInfo = backendModules[moduleName] ?: frontendModules[moduleName]!!
      modules.add(
        RdLanguageSplitHelper.Companion.ModuleInfo(
          moduleInfo.moduleName,
          moduleType,
          moduleInfo.extensions.map {
            // The third argument is recomputed from the merged type rather than copied. For
            // example, an extension of a COMMON module is true only if COMMON is among its
            // whereItRuns.allowedTypes.
            RdLanguageSplitHelper.Companion.ExtensionInfo(
              it.epName,
              it.whereItRuns,
              moduleType in it.whereItRuns.allowedTypes,
              it.severity,
              it.implementationList
            )
          }
        )
      )
    }

    // Missing mandatory extensions of both sides; common ones count only when missing on both
    val missingExtensions = mutableListOf<RdLanguageSplitHelper.Companion.ExtensionInfo>()
    // Keyed by extension point name, so a repeated epName on one side keeps only its last record.
    val backendMissingExtensions = moduleInfoFromBackend.missingMandatoryExtensions.associateBy { it.epName }
    val frontendMissingExtensions = moduleInfoFromFrontend.missingMandatoryExtensions.associateBy { it.epName }
    for (extensionName in backendMissingExtensions.keys + frontendMissingExtensions.keys) {
      // When both sides report the extension missing, the backend record is used, including its
      // whereItRuns value for the check below.
      val missingExtInfo = backendMissingExtensions[extensionName] ?: frontendMissingExtensions[extensionName]!!

      // A COMMON extension missing on only one side is dropped, and one missing on both is added
      // once. A non-COMMON extension is added when either side reports it missing.
      if (missingExtInfo.whereItRuns == RdLanguageSplitHelper.Companion.WhereItRuns.COMMON && (extensionName !in backendMissingExtensions || extensionName !in frontendMissingExtensions)) {
        continue
      }

      missingExtensions.add(missingExtInfo)
    }

    return RdLanguageSplitHelper.Companion.ModulesInfo(modules, missingExtensions)
  }

  // Decodes and caches the encoded fragment selected by id and key
  private fun decryptString(id: Int, seed: Int, key: Int): String {
    // Only the low 16 bits form the index, and the result must fall within 0..2 to address the
    // three slots.
    val index = (id xor key xor 0xffffd5c6.toInt()) and 0xffff
    if (decryptedStrings[index] == null) {
      val chars = encryptedStrings[index]!!.toCharArray()
      // Only the low byte of the first char chooses the shift; code 255 falls to the else value.
      val shift = when (chars[0].code and 0xff) {
        0 -> 55; 1 -> 120; 2 -> 127; 3 -> 180; 4 -> 224; 5 -> 232; 6 -> 129; 7 -> 169
        8 -> 149; 9 -> 176; 10 -> 160; 11 -> 250; 12 -> 174; 13 -> 61; 14 -> 131; 15 -> 151
        16 -> 122; 17 -> 178; 18 -> 242; 19 -> 202; 20 -> 112; 21 -> 94; 22 -> 20; 23 -> 207
        24 -> 219; 25 -> 16; 26 -> 199; 27 -> 37; 28 -> 234; 29 -> 107; 30 -> 83; 31 -> 33
        32 -> 29; 33 -> 88; 34 -> 21; 35 -> 189; 36 -> 157; 37 -> 116; 38 -> 137; 39 -> 154
        40 -> 62; 41 -> 87; 42 -> 59; 43 -> 7; 44 -> 4; 45 -> 39; 46 -> 64; 47 -> 70
        48 -> 104; 49 -> 125; 50 -> 35; 51 -> 49; 52 -> 214; 53 -> 86; 54 -> 128; 55 -> 168
        56 -> 145; 57 -> 30; 58 -> 19; 59 -> 171; 60 -> 179; 61 -> 123; 62 -> 166; 63 -> 133
        64 -> 187; 65 -> 210; 66 -> 77; 67 -> 121; 68 -> 46; 69 -> 181; 70 -> 27; 71 -> 142
        72 -> 58; 73 -> 255; 74 -> 103; 75 -> 211; 76 -> 76; 77 -> 192; 78 -> 6; 79 -> 79
        80 -> 245; 81 -> 247; 82 -> 152; 83 -> 164; 84 -> 175; 85 -> 172; 86 -> 8; 87 -> 203
        88 -> 213; 89 -> 198; 90 -> 23; 91 -> 26; 92 -> 132; 93 -> 150; 94 -> 67; 95 -> 32
        96 -> 102; 97 -> 252; 98 -> 99; 99 -> 65; 100 -> 42; 101 -> 217; 102 -> 98; 103 -> 227
        104 -> 5; 105 -> 153; 106 -> 71; 107 -> 237; 108 -> 184; 109 -> 96; 110 -> 75; 111 -> 74
        112 -> 251; 113 -> 241; 114 -> 225; 115 -> 41; 116 -> 53; 117 -> 56; 118 -> 25; 119 -> 144
        120 -> 143; 121 -> 173; 122 -> 248; 123 -> 126; 124 -> 3; 125 -> 118; 126 -> 115; 127 -> 68
        128 -> 85; 129 -> 253; 130 -> 10; 131 -> 106; 132 -> 90; 133 -> 50; 134 -> 78; 135 -> 244
        136 -> 190; 137 -> 200; 138 -> 228; 139 -> 215; 140 -> 12; 141 -> 167; 142 -> 212; 143 -> 9
        144 -> 113; 145 -> 254; 146 -> 80; 147 -> 111; 148 -> 1; 149 -> 159; 150 -> 161; 151 -> 196
        152 -> 233; 153 -> 119; 154 -> 229; 155 -> 193; 156 -> 156; 157 -> 240; 158 -> 138; 159 -> 84
        160 -> 109; 161 -> 249; 162 -> 82; 163 -> 191; 164 -> 100; 165 -> 57; 166 -> 139; 167 -> 162
        168 -> 48; 169 -> 34; 170 -> 45; 171 -> 146; 172 -> 209; 173 -> 208; 174 -> 197; 175 -> 134
        176 -> 18; 177 -> 182; 178 -> 73; 179 -> 51; 180 -> 170; 181 -> 158; 182 -> 246; 183 -> 130
        184 -> 28; 185 -> 204; 186 -> 155; 187 -> 186; 188 -> 239; 189 -> 108; 190 -> 15; 191 -> 91
        192 -> 14; 193 -> 183; 194 -> 230; 195 -> 141; 196 -> 11; 197 -> 54; 198 -> 81; 199 -> 47
        200 -> 92; 201 -> 124; 202 -> 218; 203 -> 147; 204 -> 17; 205 -> 201; 206 -> 226; 207 -> 31
        208 -> 89; 209 -> 43; 210 -> 13; 211 -> 206; 212 -> 105; 213 -> 95; 214 -> 101; 215 -> 231
        216 -> 194; 217 -> 195; 218 -> 69; 219 -> 24; 220 -> 222; 221 -> 63; 222 -> 114; 223 -> 220
        224 -> 140; 225 -> 243; 226 -> 66; 227 -> 72; 228 -> 136; 229 -> 22; 230 -> 135; 231 -> 238
        232 -> 177; 233 -> 165; 234 -> 38; 235 -> 52; 236 -> 235; 237 -> 185; 238 -> 36; 239 -> 110
        240 -> 60; 241 -> 205; 242 -> 163; 243 -> 223; 244 -> 97; 245 -> 221; 246 -> 236; 247 -> 44
        248 -> 117; 249 -> 148; 250 -> 40; 251 -> 0; 252 -> 216; 253 -> 93; 254 -> 188
        else -> 2
      }
      // The low byte of seed xor key seeds the even-position key and bits 8..15 seed the
      // odd-position key, each reduced by the same shift.
      val mixed = seed xor key
      // Subtraction wraps into 0..255. For example, a low byte of 10 with shift 55 gives -45,
      // which becomes 211.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // This rotates the 8-bit key right by 3 and folds in the just-decoded char. Each
          // position therefore depends on every earlier char of the same parity, so chars must be
          // processed in order.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        } else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // Stored interned, so later calls with the same index return this instance without decoding
      // again.
      decryptedStrings[index] = String(chars).intern()
    }
    return decryptedStrings[index]!!
  }
}
