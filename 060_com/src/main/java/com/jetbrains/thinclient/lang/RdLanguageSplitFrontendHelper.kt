/*
 * Builds one module report for a plugin that is split between a backend and a frontend.
 * collectAllModulesInfo asks the backend for its module data over RPC, collects the frontend's own
 * data, and merges both by module name and by extension point name. A module's merged type follows
 * from which side reported it, and that type decides each extension's recomputed flag. The init
 * block and decodeString handle the only literal text here, the exception message, through a small
 * table of encoded strings and a lazily filled cache.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.ExtensionInfo
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.ModuleInfo
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.ModuleType
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.ModulesInfo
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.WhereItRuns
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

object RdLanguageSplitFrontendHelper {
  /**
   * Encoded strings, filled once by the init block; a slot number from decodeString selects one.
   */
  private val encodedStrings: Array<String?>
  /**
   * Cache that parallels encodedStrings: a slot stays null until decodeString first decodes it.
   */
  private val decodedStrings: Array<String?>

  init {
    val strings = arrayOfNulls<String>(3)
    var count = 0
    val data = ""
    val length = data.length
    var chunkLength = 8
    var offset = -1
    // Reads length-prefixed chunks. The first chunk is 8 chars long. Each later chunk's length is
    // the code of the char just after the previous chunk, and the offset++ at the top of the loop
    // skips that length char.
    while (true) {
      offset++
      val chars = data.substring(offset, offset + chunkLength).toCharArray()
      var index = 0
      do {
        // The mask cycles with period 7 over the chunk's positions, so positions 0 and 7 use the
        // same mask.
        val mask = when (index % 7) {
          0 -> 8
          1 -> 15
          2 -> 116
          3 -> 43
          4 -> 80
          5 -> 50
          else -> 36
        }
        chars[index] = (chars[index].code xor (17 xor mask)).toChar()
        index++
      } while (index < chars.size)
      // Chunks go into consecutive slots, so with an array of 3 there is room for at most three
      // chunks.
      strings[count++] = String(chars).intern()
      offset += chunkLength
      if (offset < length) {
        chunkLength = data[offset].code
        continue
      }
      break
    }
    encodedStrings = strings
    decodedStrings = arrayOfNulls(3)
  }

  /**
   * Suspends on the backend RPC before it collects anything on the frontend. Both results are then
   * merged into one ModulesInfo of modules and missing mandatory extensions.
   */
  suspend fun collectAllModulesInfo(frontendPluginDescriptor: IdeaPluginDescriptor, backendPluginId: String): ModulesInfo {
    val stringKey = 77334886216174L
    RdLanguageSplitHelperAction.isFlowValid()
    
    // Get modules info from backend through RPC
    val rdLanguageSplitRpc = RdLanguageSplitRpc.getInstance()
    val modulesInfoFromBackend = rdLanguageSplitRpc.getModulesInfo(backendPluginId)
    
    val modulesInfoFromFrontend = RdLanguageSplitHelper(ModuleType.FE).collectModulesInfo(frontendPluginDescriptor)

    // Merge BE and FE modules
    val mergedModules = mutableListOf<ModuleInfo>()
    // associateBy keeps the last entry when a side lists the same module name twice.
    val modulesFromBackend = modulesInfoFromBackend.modules.associateBy { it.moduleName }
    val modulesFromFrontend = modulesInfoFromFrontend.modules.associateBy { it.moduleName }
    
    // Set plus gives an ordered union, so the merged list holds backend names first, then names
    // seen only on the frontend, and a shared name is handled once.
    for (moduleName in modulesFromBackend.keys + modulesFromFrontend.keys) {
      // Determine module type based on where it was collected
      val moduleType = when {
        moduleName in modulesFromBackend && moduleName in modulesFromFrontend -> ModuleType.COMMON
        moduleName in modulesFromBackend -> ModuleType.BE
        moduleName in modulesFromFrontend -> ModuleType.FE
        else -> throw IllegalStateException(
          decodeString(294907500 + 29549, -294907500 - 25198, stringKey.toInt()) + moduleName +
          decodeString(294907500 + 29548, -294907500 - 28545, stringKey.toInt()))
      }
      
      // The backend copy wins for a COMMON module. For example, if both sides report module a, a
      // is COMMON and only the backend's extension list for a is kept.
      val module = modulesFromBackend[moduleName] ?: modulesFromFrontend[moduleName]!!
      // The third ExtensionInfo argument is recomputed from the merged type. For example, a module
      // found only on the frontend (FE) whose extension's whereItRuns.allowedTypes lacks FE gets
      // false, whatever value it had before.
      val updatedExtensions = module.extensions.map { ex ->
        ExtensionInfo(
          ex.epName,
          ex.whereItRuns,
          moduleType in ex.whereItRuns.allowedTypes,
          ex.severity,
          ex.implementationList)
      }
      
      mergedModules.add(ModuleInfo(module.moduleName, moduleType, updatedExtensions))
    }

    // Merge missing mandatory extensions
    val mergedMissingExtensions = mutableListOf<ExtensionInfo>()
    val missingFromBackend = modulesInfoFromBackend.missingMandatoryExtensions.associateBy { it.epName }
    val missingFromFrontend = modulesInfoFromFrontend.missingMandatoryExtensions.associateBy { it.epName }
    
    // Takes the union of extension point names from both sides, and the backend's entry is
    // preferred when both sides list one.
    for (epName in missingFromBackend.keys + missingFromFrontend.keys) {
      val extension = missingFromBackend[epName] ?: missingFromFrontend[epName]!!
      
      when (extension.whereItRuns) {
        WhereItRuns.COMMON -> {
          // COMMON extension is reported only when it is missing on both sides
          if (epName in missingFromBackend && epName in missingFromFrontend) {
            mergedMissingExtensions.add(extension)
          }
        }
        else -> {
          // Side-specific extension is reported when missing on either side
          mergedMissingExtensions.add(extension)
        }
      }
    }
    
    // The module list and the missing-extension list are both built fresh; neither input
    // ModulesInfo is changed.
    return ModulesInfo(mergedModules, mergedMissingExtensions)
  }

  /**
   * Picks a slot from id, key and a fixed mask, keeping the low 16 bits. It decodes that slot on
   * first use and caches the interned result, so each later call with the same arguments returns
   * the same instance.
   */
  private fun decodeString(id: Int, seed: Int, key: Int): String {
    val index = (id xor key xor 0xffff9037.toInt()) and 0xffff
    if (decodedStrings[index] == null) {
      val chars = encodedStrings[index]!!.toCharArray()
      // The first char's low byte picks a substitution value from the table, and that value is
      // subtracted from both starting keys.
      val shift = when (chars[0].code and 0xff) {
        0 -> 146; 1 -> 137; 2 -> 251; 3 -> 111; 4 -> 103; 5 -> 216; 6 -> 91; 7 -> 203
        8 -> 43; 9 -> 68; 10 -> 138; 11 -> 157; 12 -> 208; 13 -> 120; 14 -> 10; 15 -> 196
        16 -> 13; 17 -> 161; 18 -> 156; 19 -> 204; 20 -> 235; 21 -> 9; 22 -> 135; 23 -> 233
        24 -> 37; 25 -> 66; 26 -> 237; 27 -> 230; 28 -> 80; 29 -> 200; 30 -> 150; 31 -> 116
        32 -> 167; 33 -> 50; 34 -> 227; 35 -> 141; 36 -> 217; 37 -> 24; 38 -> 221; 39 -> 173
        40 -> 123; 41 -> 189; 42 -> 219; 43 -> 98; 44 -> 178; 45 -> 232; 46 -> 102; 47 -> 207
        48 -> 139; 49 -> 101; 50 -> 113; 51 -> 29; 52 -> 131; 53 -> 6; 54 -> 211; 55 -> 181
        56 -> 136; 57 -> 117; 58 -> 201; 59 -> 145; 60 -> 32; 61 -> 58; 62 -> 122; 63 -> 75
        64 -> 108; 65 -> 35; 66 -> 252; 67 -> 106; 68 -> 188; 69 -> 47; 70 -> 48; 71 -> 180
        72 -> 185; 73 -> 64; 74 -> 151; 75 -> 244; 76 -> 12; 77 -> 72; 78 -> 53; 79 -> 26
        80 -> 226; 81 -> 149; 82 -> 54; 83 -> 248; 84 -> 114; 85 -> 19; 86 -> 110; 87 -> 18
        88 -> 39; 89 -> 73; 90 -> 28; 91 -> 36; 92 -> 129; 93 -> 11; 94 -> 67; 95 -> 165
        96 -> 4; 97 -> 247; 98 -> 255; 99 -> 60; 100 -> 147; 101 -> 142; 102 -> 84; 103 -> 100
        104 -> 133; 105 -> 183; 106 -> 197; 107 -> 55; 108 -> 171; 109 -> 229; 110 -> 246; 111 -> 186
        112 -> 243; 113 -> 212; 114 -> 250; 115 -> 170; 116 -> 85; 117 -> 34; 118 -> 70; 119 -> 3
        120 -> 162; 121 -> 5; 122 -> 97; 123 -> 63; 124 -> 62; 125 -> 176; 126 -> 22; 127 -> 78
        128 -> 241; 129 -> 33; 130 -> 118; 131 -> 193; 132 -> 195; 133 -> 17; 134 -> 224; 135 -> 104
        136 -> 159; 137 -> 175; 138 -> 88; 139 -> 83; 140 -> 0; 141 -> 79; 142 -> 109; 143 -> 209
        144 -> 238; 145 -> 112; 146 -> 57; 147 -> 8; 148 -> 95; 149 -> 225; 150 -> 87; 151 -> 220
        152 -> 119; 153 -> 179; 154 -> 41; 155 -> 15; 156 -> 56; 157 -> 215; 158 -> 94; 159 -> 93
        160 -> 40; 161 -> 153; 162 -> 253; 163 -> 158; 164 -> 20; 165 -> 231; 166 -> 30; 167 -> 49
        168 -> 52; 169 -> 182; 170 -> 2; 171 -> 82; 172 -> 148; 173 -> 74; 174 -> 125; 175 -> 214
        176 -> 177; 177 -> 121; 178 -> 205; 179 -> 254; 180 -> 163; 181 -> 105; 182 -> 89; 183 -> 168
        184 -> 144; 185 -> 245; 186 -> 134; 187 -> 128; 188 -> 239; 189 -> 236; 190 -> 90; 191 -> 198
        192 -> 249; 193 -> 31; 194 -> 45; 195 -> 61; 196 -> 71; 197 -> 174; 198 -> 184; 199 -> 44
        200 -> 16; 201 -> 127; 202 -> 99; 203 -> 96; 204 -> 132; 205 -> 14; 206 -> 140; 207 -> 154
        208 -> 77; 209 -> 210; 210 -> 192; 211 -> 240; 212 -> 130; 213 -> 42; 214 -> 143; 215 -> 228
        216 -> 194; 217 -> 81; 218 -> 172; 219 -> 59; 220 -> 199; 221 -> 51; 222 -> 206; 223 -> 86
        224 -> 152; 225 -> 190; 226 -> 27; 227 -> 69; 228 -> 218; 229 -> 155; 230 -> 166; 231 -> 234
        232 -> 38; 233 -> 223; 234 -> 124; 235 -> 202; 236 -> 191; 237 -> 25; 238 -> 1; 239 -> 126
        240 -> 242; 241 -> 21; 242 -> 169; 243 -> 65; 244 -> 213; 245 -> 92; 246 -> 7; 247 -> 76
        248 -> 115; 249 -> 187; 250 -> 222; 251 -> 46; 252 -> 160; 253 -> 23; 254 -> 107
        else -> 164
      }
      val mixed = seed xor key
      // Keeps the key in 0..255. For example, a low byte of 10 with a shift of 43 gives -33, and
      // adding 256 makes it 223.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate rolling keys. After each char, its key is rotated
      // right by 3 within 8 bits (1 becomes 32) and XORed with the char just decoded, so every
      // char depends on the ones before it at the same parity.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      decodedStrings[index] = String(chars).intern()
    }
    return decodedStrings[index]!!
  }
}
