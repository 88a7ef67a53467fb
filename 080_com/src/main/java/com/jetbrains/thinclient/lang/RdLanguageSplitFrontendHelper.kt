/*
 * Merges the module and extension reports of a plugin's backend and frontend halves into one
 * ModulesInfo. collectAllModulesInfo gets the backend report over RdLanguageSplitRpc and builds
 * the frontend report locally with RdLanguageSplitHelper. It then joins both reports, first by
 * module name and then by extension-point name. Error text comes from a small string table that
 * init fills once; decodeString turns each entry into a plain string on first use and caches it in
 * decodedStrings.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.intellij.openapi.util.IntellijInternalApi
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

object RdLanguageSplitFrontendHelper {
  /**
   * Three raw entries built by init; decodeString reads them by slot.
   */
  private val encodedStrings: Array<String?>
  /**
   * Lazily filled cache that is parallel to encodedStrings, so each slot is decoded at most once.
   */
  private val decodedStrings: Array<String?>

  // Substitution table used by decodeString, indexed by the low byte of an entry's first char.
  private val SUBSTITUTION = intArrayOf(
    7, 240, 16, 190, 213, 152, 206, 29, 216, 182,
    74, 94, 63, 43, 148, 231, 125, 78, 225, 178,
    6, 135, 174, 110, 226, 150, 89, 68, 147, 183,
    112, 37, 159, 44, 86, 177, 62, 186, 48, 3,
    5, 64, 12, 90, 246, 214, 143, 58, 209, 83,
    176, 20, 116, 175, 207, 228, 14, 54, 84, 232,
    193, 126, 227, 75, 137, 113, 55, 119, 168, 127,
    156, 60, 114, 247, 27, 85, 145, 171, 81, 0,
    244, 15, 92, 79, 138, 69, 250, 132, 197, 9,
    91, 23, 224, 242, 1, 120, 188, 198, 189, 202,
    195, 104, 215, 141, 203, 205, 223, 26, 134, 71,
    173, 108, 47, 67, 59, 124, 109, 56, 88, 170,
    255, 117, 208, 204, 87, 166, 222, 36, 97, 191,
    238, 236, 77, 61, 217, 192, 210, 18, 158, 172,
    184, 167, 212, 194, 102, 30, 96, 139, 153, 151,
    249, 142, 253, 163, 164, 140, 230, 39, 41, 50,
    149, 111, 169, 121, 24, 144, 165, 185, 254, 252,
    22, 70, 95, 162, 52, 187, 118, 229, 57, 199,
    65, 73, 76, 233, 31, 35, 160, 130, 21, 131,
    123, 40, 100, 13, 72, 28, 243, 38, 133, 235,
    99, 154, 10, 105, 122, 45, 49, 4, 196, 248,
    237, 136, 66, 211, 82, 46, 220, 201, 200, 19,
    103, 180, 53, 181, 234, 115, 245, 221, 32, 251,
    107, 161, 179, 106, 146, 11, 101, 8, 34, 219,
    98, 128, 155, 33, 241, 2, 80, 93, 42, 129,
    17, 51, 239, 157, 218, 25
  )

  /**
   * Splits data into chunks, starting with a chunk of 8 chars. After each chunk, the next char
   * gives the length of the following chunk, and offset++ steps past that length char.
   */
  init {
    val strings = arrayOfNulls<String>(3)
    var index = 0
    val data = ""
    val length = data.length
    var chunkLength = 8
    var offset = -1
    while (true) {
      offset++
      val chars = data.substring(offset, offset + chunkLength).toCharArray()
      for (pos in chars.indices) {
        // The key cycles through seven values by position inside the chunk, so pos 7 reuses the
        // key of pos 0.
        val key = when (pos % 7) {
          0 -> 26
          1 -> 76
          2 -> 91
          3 -> 59
          4 -> 78
          5 -> 103
          else -> 89
        }
        chars[pos] = (chars[pos].code xor (64 xor key)).toChar()
      }
      strings[index++] = String(chars).intern()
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

  @OptIn(IntellijInternalApi::class)
  suspend fun collectAllModulesInfo(frontendPluginDescriptor: IdeaPluginDescriptor,
                                    backendPluginId: String): RdLanguageSplitHelper.Companion.ModulesInfo {
    // Only the low 32 bits are used, because every call passes stringKey.toInt().
    val stringKey = 6170442046178L
    val impl = RdLanguageSplitRpc.getInstance()

    // This suspends on the RPC call; the frontend side below is computed only after the backend
    // answers.
    val backendModulesInfo = impl.getModulesInfo(backendPluginId)
    val frontendModulesInfo = RdLanguageSplitHelper(RdLanguageSplitHelper.Companion.ModuleType.FE).collectModulesInfo(
      frontendPluginDescriptor)

    val modulesInfo: MutableList<RdLanguageSplitHelper.Companion.ModuleInfo> = mutableListOf()
    val backendModulesInfoMap: Map<String, RdLanguageSplitHelper.Companion.ModuleInfo> = backendModulesInfo.modules.associateBy { it.moduleName }
    val frontendModulesInfoMap: Map<String, RdLanguageSplitHelper.Companion.ModuleInfo> = frontendModulesInfo.modules.associateBy { it.moduleName }
    // Set union, so a module that both sides report is visited once.
    val keys: Set<String> = backendModulesInfoMap.keys + frontendModulesInfoMap.keys
    for (moduleName in keys) {
      val moduleType: RdLanguageSplitHelper.Companion.ModuleType
      if (backendModulesInfoMap.containsKey(moduleName) && frontendModulesInfoMap.containsKey(moduleName)) {
        moduleType = RdLanguageSplitHelper.Companion.ModuleType.COMMON
      }
      else if (backendModulesInfoMap.containsKey(moduleName)) {
        moduleType = RdLanguageSplitHelper.Companion.ModuleType.BE
      }
      else if (frontendModulesInfoMap.containsKey(moduleName)) {
        moduleType = RdLanguageSplitHelper.Companion.ModuleType.FE
      }
      else {
        error(decodeString(1425910530 + 22735, 1425910530 + (-16318 and 0xFFFF), stringKey.toInt()) + moduleName +
              decodeString(1425910530 + 22734, -1425910530 - 29828, stringKey.toInt()))
      }

      // For a module that both sides report, the backend's ModuleInfo supplies the name and
      // extensions.
      val moduleInfoToExtensions = (backendModulesInfoMap[moduleName] ?: frontendModulesInfoMap[moduleName]!!)
      // The third field is recomputed against the merged type. For example, a module present on
      // both sides becomes COMMON, so an extension whose whereItRuns.allowedTypes lacks COMMON is
      // marked false here, even if its own side allowed it.
      val extensionsInfo = moduleInfoToExtensions.extensions.map {
        RdLanguageSplitHelper.Companion.ExtensionInfo(it.epName,
                                                      it.whereItRuns,
                                                      it.whereItRuns.allowedTypes.contains(moduleType),
                                                      it.severity,
                                                      it.implementationList)
      }

      modulesInfo.add(
        RdLanguageSplitHelper.Companion.ModuleInfo(moduleInfoToExtensions.moduleName, moduleType, extensionsInfo)
      )
    }

    val wrongMissingMandatoryExtensions: MutableList<RdLanguageSplitHelper.Companion.ExtensionInfo> = mutableListOf()
    val backendMissingExtensionsMap: Map<String, RdLanguageSplitHelper.Companion.ExtensionInfo> = backendModulesInfo.missingMandatoryExtensions.associateBy { it.epName }
    val frontendMissingExtensionsMap: Map<String, RdLanguageSplitHelper.Companion.ExtensionInfo> = frontendModulesInfo.missingMandatoryExtensions.associateBy { it.epName }
    // Extensions are keyed by epName, so a duplicate name within one side keeps only the last
    // entry that associateBy sees.
    val wrongExtensions: Set<String> = backendMissingExtensionsMap.keys + frontendMissingExtensionsMap.keys
    for (epName in wrongExtensions) {
      val moduleInfoToExtensions = (backendMissingExtensionsMap[epName] ?: frontendMissingExtensionsMap[epName]!!)
      // A missing non-COMMON extension is reported if either side misses it, with the backend
      // entry taking precedence.
      if (moduleInfoToExtensions.whereItRuns != RdLanguageSplitHelper.Companion.WhereItRuns.COMMON) {
        wrongMissingMandatoryExtensions.add(moduleInfoToExtensions)
      }
      // a common extension counts as missing only when both sides miss it
      else if (backendMissingExtensionsMap.containsKey(epName) && frontendMissingExtensionsMap.containsKey(epName)) {
        wrongMissingMandatoryExtensions.add(moduleInfoToExtensions)
      }
    }

    return RdLanguageSplitHelper.Companion.ModulesInfo(modulesInfo, wrongMissingMandatoryExtensions)
  }

  // Decodes an entry of the encoded string table and caches the result.
  private fun decodeString(id: Int, seed: Int, key: Int): String {
    // Maps id and key to a slot index in the 0..65535 range, which must land inside the
    // three-entry arrays.
    val slot = (id xor key xor 0xffff9933.toInt()) and 0xffff
    if (decodedStrings[slot] == null) {
      val chars = encodedStrings[slot]!!.toCharArray()
      val shift = SUBSTITUTION[chars[0].code and 0xff]
      val mixed = seed xor key
      // Per-parity starting keys come from bytes 0 and 1 of seed xor key, less the shift, then
      // wrapped into 0..255. For example, a low byte of 10 with a shift of 30 gives -20, which
      // becomes 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (pos in chars.indices) {
        if (pos % 2 == 0) {
          chars[pos] = (chars[pos].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits and then mixed with the decoded char. Each
          // char therefore depends on the earlier chars of the same parity, so decoding must run
          // in order from pos 0.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[pos].code) and 0xff
        }
        else {
          chars[pos] = (chars[pos].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[pos].code) and 0xff
        }
      }
      decodedStrings[slot] = String(chars).intern()
    }
    return decodedStrings[slot]!!
  }
}
