/*
 * Builds a combined picture of which plugin modules and extensions run on the backend, the
 * frontend or both, by merging module data fetched from the backend over RPC with data collected
 * locally from the frontend plugin descriptor. Each module name is classified by the side or sides
 * it appears on, and each extension's allowed flag is recomputed against that merged type. Missing
 * mandatory extensions from both sides are merged by extension point name. A small table-driven
 * string decoder, filled once in the object's init before any call, supplies the text for the
 * error raised on an unclassifiable module.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

object RdLanguageSplitFrontendHelper {
  /**
   * Filled once in init; decodeString picks an entry by an index derived from its key and seed.
   */
  private val encodedStrings: Array<String?>
  /**
   * Lazy cache parallel to encodedStrings; an entry stays null until its first decodeString call.
   */
  private val decodedStrings: Array<String?>

  // Per-string shift selected by the first character of an encoded string
  private val decodeShifts = intArrayOf(
    11, 151, 60, 73, 214, 34, 179, 244, 82, 190,
    200, 208, 108, 75, 246, 198, 116, 132, 143, 229,
    48, 106, 195, 77, 44, 201, 161, 64, 181, 51,
    38, 203, 57, 207, 111, 68, 237, 209, 159, 189,
    2, 136, 241, 122, 62, 245, 204, 81, 37, 32,
    5, 133, 22, 128, 8, 42, 228, 185, 191, 95,
    205, 112, 252, 215, 94, 138, 218, 91, 33, 47,
    71, 35, 105, 104, 70, 158, 162, 213, 184, 27,
    114, 124, 45, 168, 67, 135, 15, 80, 3, 202,
    123, 4, 90, 109, 87, 232, 150, 30, 242, 36,
    74, 76, 167, 178, 222, 10, 118, 243, 43, 140,
    250, 16, 145, 154, 220, 227, 153, 183, 17, 216,
    107, 238, 171, 41, 149, 59, 39, 72, 165, 66,
    225, 6, 211, 103, 46, 52, 115, 121, 40, 155,
    182, 148, 85, 174, 193, 180, 166, 247, 130, 251,
    98, 69, 233, 219, 223, 54, 240, 196, 0, 160,
    254, 253, 177, 65, 230, 141, 126, 187, 61, 217,
    127, 224, 20, 120, 156, 113, 13, 1, 176, 110,
    58, 186, 142, 12, 147, 231, 144, 92, 119, 239,
    53, 96, 199, 28, 129, 134, 84, 97, 188, 137,
    25, 146, 99, 23, 29, 172, 31, 101, 125, 63,
    93, 152, 19, 249, 26, 78, 117, 83, 164, 102,
    89, 210, 50, 221, 18, 194, 170, 235, 139, 255,
    163, 248, 21, 234, 192, 236, 100, 56, 197, 226,
    88, 14, 206, 169, 7, 212, 175, 55, 86, 79,
    131, 173, 9, 49, 157, 24,
  )

  init {
    // Splits the length-prefixed blob into its encoded strings
    val strings = arrayOfNulls<String>(3)
    // The first chunk has a fixed length of 8; every later chunk is preceded by one character
    // holding its length, and offset starts at -1 so the increment at the top of the loop lands on
    // the chunk start.
    var count = 0
    val encoded = ""
    var chunkLength = 8
    var offset = -1
    while (true) {
      offset++
      val chars = encoded.substring(offset, offset + chunkLength).toCharArray()
      for (index in chars.indices) {
        // The per-character mask cycles with period 7 over the position inside the chunk, so index
        // 3 is XORed with 31 xor 59, which is 36.
        val mask = when (index % 7) {
          0 -> 9
          1 -> 22
          2 -> 8
          3 -> 59
          4 -> 8
          5 -> 38
          else -> 57
        }
        chars[index] = (chars[index].code xor (31 xor mask)).toChar()
      }
      // The array holds three entries, so the blob must split into at most three chunks.
      strings[count++] = String(chars).intern()
      offset += chunkLength
      if (offset >= encoded.length) break
      // The length character read here is skipped by the next loop's offset increment.
      chunkLength = encoded[offset].code
    }
    encodedStrings = strings
    decodedStrings = arrayOfNulls(3)
  }

  /**
   * Suspends on the backend RPC call first, then collects frontend data locally before merging.
   */
  suspend fun collectAllModulesInfo(frontendPluginDescriptor: IdeaPluginDescriptor, backendPluginId: String): RdLanguageSplitHelper.Companion.ModulesInfo {
    val rpc = RdLanguageSplitRpc.getInstance()
    val backendModulesWithEps = rpc.getModulesInfo(backendPluginId)
    val helper = RdLanguageSplitHelper(RdLanguageSplitHelper.Companion.ModuleType.FE)
    val frontendModulesWithEps = helper.collectModulesInfo(frontendPluginDescriptor)

    val modules = mutableListOf<RdLanguageSplitHelper.Companion.ModuleInfo>()
    // associateBy keeps only the last module for a repeated name.
    val backendModules = backendModulesWithEps.modules.associateBy { it.moduleName }
    val frontendModules = frontendModulesWithEps.modules.associateBy { it.moduleName }
    // The set union visits each name once, backend names first, so one of the first three branches
    // always matches.
    for (moduleName in backendModules.keys + frontendModules.keys) {
      val moduleType: RdLanguageSplitHelper.Companion.ModuleType = when {
        backendModules.containsKey(moduleName) && frontendModules.containsKey(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.COMMON
        backendModules.containsKey(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.BE
        frontendModules.containsKey(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.FE
        else -> error(
          decodeString(-1510781535, 1510774529, 119647688158908L.toInt()) + moduleName +
            decodeString(-1510781536, -1510769127, 119647688158908L.toInt())
        )
      }
      // For a COMMON module the backend entry wins; the non-null assertion holds because the name
      // came from one of the two maps.
      val moduleInfo = backendModules[moduleName] ?: frontendModules[moduleName]!!
      // Captures the merged moduleType, so an extension of a module found on both sides is checked
      // against COMMON rather than its original side.
      fun getExtensionsInfo(extensions: RdLanguageSplitHelper.Companion.ModuleInfo): MutableList<RdLanguageSplitHelper.Companion.ExtensionInfo> {
        return extensions.extensions.map { extensionInfo ->
          RdLanguageSplitHelper.Companion.ExtensionInfo(
            extensionInfo.epName,
            extensionInfo.whereItRuns,
            extensionInfo.whereItRuns.allowedTypes.contains(moduleType),
            extensionInfo.severity,
            extensionInfo.implementationList,
          )
        }.toMutableList()
      }
      modules.add(RdLanguageSplitHelper.Companion.ModuleInfo(
        moduleInfo.moduleName,
        moduleType,
        getExtensionsInfo(moduleInfo),
      ))
    }

    val extensionsInfo = mutableListOf<RdLanguageSplitHelper.Companion.ExtensionInfo>()
    val mandatoryExtensionsInBe = backendModulesWithEps.missingMandatoryExtensions.associateBy { it.epName }
    val mandatoryExtensionsInFe = frontendModulesWithEps.missingMandatoryExtensions.associateBy { it.epName }
    for (epName in mandatoryExtensionsInBe.keys + mandatoryExtensionsInFe.keys) {
      val extensionInfo = mandatoryExtensionsInBe[epName] ?: mandatoryExtensionsInFe[epName]!!
      // An extension not marked COMMON is reported when missing on either side; a COMMON one only
      // when missing on both, with the backend entry preferred.
      if (extensionInfo.whereItRuns != RdLanguageSplitHelper.Companion.WhereItRuns.COMMON) {
        extensionsInfo.add(extensionInfo)
      } else if (mandatoryExtensionsInBe.containsKey(epName) && mandatoryExtensionsInFe.containsKey(epName)) {
        extensionsInfo.add(extensionInfo)
      }
    }

    return RdLanguageSplitHelper.Companion.ModulesInfo(modules, extensionsInfo)
  }

  // Decodes and caches the encoded string selected by key and seed
  private fun decodeString(key: Int, mask: Int, seed: Int): String {
    // Keeps the low 16 bits, which must fall in 0..2; the two call sites use keys differing only
    // in bit 0 with the same seed, so they select neighbouring entries.
    val index = (key xor seed xor 0x231d) and 0xffff
    if (decodedStrings[index] == null) {
      val chars = encodedStrings[index]!!.toCharArray()
      // The table has 256 entries, so any low byte of the first character selects a shift.
      val shift = decodeShifts[chars[0].code and 0xff]
      // Starting keys are the low byte and the second byte of mask xor seed, each reduced by the
      // shift and wrapped back into 0..255.
      val combined = mask xor seed
      var even = (combined and 0xff) - shift
      if (even < 0) {
        even += 256
      }
      var odd = ((combined and 0xffff) ushr 8) - shift
      if (odd < 0) {
        odd += 256
      }
      // Even and odd positions use separate running keys; after each character the key is rotated
      // right by 3 within 8 bits and XORed with the decoded character, so each output depends on
      // every earlier character of the same parity.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor even).toChar()
          even = (((even ushr 3) or (even shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor odd).toChar()
          odd = (((odd ushr 3) or (odd shl 5)) xor chars[i].code) and 0xff
        }
      }
      decodedStrings[index] = String(chars).intern()
    }
    return decodedStrings[index]!!
  }
}
