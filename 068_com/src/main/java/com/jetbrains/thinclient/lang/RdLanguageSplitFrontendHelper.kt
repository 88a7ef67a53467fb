/*
 * Merges the module and extension-point information that the backend returns over RPC with what
 * the frontend collects from its own plugin descriptor into one ModulesInfo. The backend request
 * is awaited first, then the frontend data is gathered, and both are indexed by name before
 * merging. A small string table is filled once in init and read lazily through decodeString, which
 * caches each result.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

internal object RdLanguageSplitFrontendHelper {
  // per-position key of the first decoding stage of the string table
  private val chunkKey = intArrayOf(7, 105, 82, 80, 97, 80, 93)

  /**
   * Filled once in init with three entries; decodeString reads the entry for its slot and never
   * changes it.
   */
  private val encodedStrings: Array<String?>
  /**
   * Same three slots as encodedStrings; decodeString fills a slot on first request and returns the
   * cached string on every later call.
   */
  private val decodedStrings: Array<String?>

  init {
    val table = arrayOfNulls<String>(3)
    var count = 0
    val source = ""
    val length = source.length
    // The first chunk is 8 characters long; each later chunk takes its length from the single
    // character before it, which the offset++ at the top of the loop then steps over.
    var chunkLength = 8
    var offset = -1
    while (true) {
      offset++
      val chars = source.substring(offset, offset + chunkLength).toCharArray()
      for (j in chars.indices) {
        // Each character is xored with 20 xor the key entry for its position modulo 7, so position
        // 9 of a chunk uses chunkKey[2].
        chars[j] = (chars[j].code xor (20 xor chunkKey[j % 7])).toChar()
      }
      table[count++] = String(chars).intern()
      offset += chunkLength
      if (offset >= length) break
      // each following chunk is prefixed by its length
      chunkLength = source[offset].code
    }
    encodedStrings = table
    decodedStrings = arrayOfNulls(3)
  }

  // seed substitution table of the second decoding stage, indexed by the first character
  private val substitution = intArrayOf(
    231, 241, 66, 164, 174, 81, 173, 67, 237, 101,
    6, 102, 7, 177, 58, 191, 211, 46, 233, 76,
    196, 24, 244, 199, 82, 242, 45, 125, 86, 75,
    215, 70, 112, 18, 200, 124, 132, 77, 236, 97,
    249, 216, 122, 212, 243, 144, 152, 5, 156, 169,
    100, 26, 111, 98, 110, 20, 213, 92, 41, 214,
    31, 14, 165, 154, 197, 134, 159, 227, 224, 51,
    94, 193, 129, 155, 68, 194, 133, 47, 176, 65,
    107, 35, 120, 234, 127, 33, 201, 239, 117, 104,
    118, 138, 88, 113, 178, 145, 181, 130, 218, 225,
    71, 170, 114, 175, 105, 17, 62, 12, 246, 150,
    166, 16, 141, 179, 73, 38, 210, 53, 232, 255,
    198, 61, 136, 158, 103, 220, 204, 106, 32, 140,
    248, 180, 135, 54, 85, 87, 139, 42, 160, 238,
    192, 252, 56, 209, 226, 40, 207, 186, 50, 185,
    168, 15, 30, 63, 59, 121, 189, 99, 115, 55,
    219, 22, 78, 84, 184, 34, 11, 195, 39, 109,
    72, 19, 21, 2, 223, 245, 9, 123, 36, 49,
    80, 208, 149, 48, 254, 240, 91, 167, 108, 203,
    1, 187, 183, 37, 93, 143, 251, 90, 137, 131,
    250, 147, 96, 116, 95, 172, 148, 153, 221, 146,
    3, 28, 60, 230, 228, 202, 126, 222, 247, 4,
    74, 83, 157, 44, 10, 23, 206, 0, 253, 171,
    162, 151, 128, 229, 161, 13, 27, 52, 89, 29,
    235, 142, 217, 119, 182, 8, 57, 163, 190, 79,
    43, 25, 69, 188, 64, 205
  )

  suspend fun collectAllModulesInfo(frontendPluginDescriptor: IdeaPluginDescriptor, backendPluginId: String): RdLanguageSplitHelper.Companion.ModulesInfo {
    val stringKey = 16075446531738L.toInt()
    val modulesInfoFromBackend = RdLanguageSplitRpc.getInstance().getModulesInfo(backendPluginId)
    val frontendModulesInfo = RdLanguageSplitHelper(RdLanguageSplitHelper.Companion.ModuleType.FE).collectModulesInfo(frontendPluginDescriptor)

    val allModuleInfos = ArrayList<RdLanguageSplitHelper.Companion.ModuleInfo>().apply {

      // associateBy keeps the last entry for a repeated name, and the union of key sets lists
      // backend names first, then frontend-only names, each exactly once.
      val backendInfosByName = modulesInfoFromBackend.modules.associateBy { it.moduleName }
      val frontendInfosByName = frontendModulesInfo.modules.associateBy { it.moduleName }

      for (moduleName in backendInfosByName.keys + frontendInfosByName.keys) {
        // Both sides give COMMON, one side gives BE or FE; the error branch cannot be reached
        // because every name comes from one of the two maps.
        val moduleType: RdLanguageSplitHelper.Companion.ModuleType = when {
          backendInfosByName.contains(moduleName) && frontendInfosByName.contains(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.COMMON
          backendInfosByName.contains(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.BE
          frontendInfosByName.contains(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.FE
          else -> error(decodeString(-616029000 - 27729, 616066329, stringKey) + moduleName + decodeString(-616029000 - 27730, -616069183, stringKey))
        }

        // prefer backend, but can be frontend
        val theModule = backendInfosByName[moduleName] ?: frontendInfosByName[moduleName]!!
        // Name and extensions come from the backend copy whenever both sides report the module;
        // only the type reflects both sides.
        add(RdLanguageSplitHelper.Companion.ModuleInfo(theModule.moduleName,
                                                       moduleType,
                                                       theModule.extensions.map {
                                                         // The allowed flag is checked against the merged
                                                         // module type, not the side the entry came from.
                                                         RdLanguageSplitHelper.Companion.ExtensionInfo(
                                                           it.epName,
                                                           it.whereItRuns,
                                                           moduleType in it.whereItRuns.allowedTypes,
                                                           it.severity,
                                                           it.implementationList
                                                         )
                                                       }))
      }
    }

    // collect missing extension infos
    val allMissingExtensionInfos = ArrayList<RdLanguageSplitHelper.Companion.ExtensionInfo>().apply {
      // Keyed by extension-point name; a repeated name keeps its last entry.
      val backendMissingExtensionInfosByName = modulesInfoFromBackend.missingMandatoryExtensions.associateBy { it.epName }
      val frontendMissingExtensionInfosByName = frontendModulesInfo.missingMandatoryExtensions.associateBy { it.epName }

      for (epName in backendMissingExtensionInfosByName.keys + frontendMissingExtensionInfosByName.keys) {
        // prefer backend, but can be frontend
        val theMissingExtension = backendMissingExtensionInfosByName[epName] ?: frontendMissingExtensionInfosByName[epName]!!

        // whereItRuns is read from the backend entry when both sides report the point. For
        // example, a COMMON point missing only on the frontend is dropped, since the backend still
        // supplies it.
        if (theMissingExtension.whereItRuns != RdLanguageSplitHelper.Companion.WhereItRuns.COMMON) {
          // non-common EP: add it unconditionally
          this.add(theMissingExtension)
        }
        else {
          // common EP: add only if it is missing on both backend and frontend
          if (backendMissingExtensionInfosByName.contains(epName) && frontendMissingExtensionInfosByName.contains(epName)) {
            this.add(theMissingExtension)
          }
        }
      }
    }

    return RdLanguageSplitHelper.Companion.ModulesInfo(allModuleInfos, allMissingExtensionInfos)
  }

  /**
   * Maps index and key to a table slot, returns the cached string if present, otherwise decodes
   * the stored entry with two rolling byte keys and caches the result.
   */
  private fun decodeString(index: Int, salt: Int, key: Int): String {
    // Masked to 16 bits, but the slot must still fall within 0..2 to index the three-entry arrays.
    val slot = (index xor key xor 0xefd) and 0xffff
    decodedStrings[slot]?.let { return it }
    val chars = encodedStrings[slot]!!.toCharArray()
    // The low byte of the stored first character selects the seed, so it is read before any
    // character is changed.
    val seed = substitution[chars[0].code and 0xff]
    val mixed = salt xor key
    // Even positions start from the low byte of salt xor key, odd positions from the next byte,
    // each minus the seed and wrapped into 0..255; a low byte of 10 with seed 20 gives -10, then
    // 246.
    var evenKey = (mixed and 0xff) - seed
    if (evenKey < 0) {
      evenKey += 256
    }
    var oddKey = ((mixed and 0xffff) ushr 8) - seed
    if (oddKey < 0) {
      oddKey += 256
    }
    for (i in chars.indices) {
      if (i % 2 == 0) {
        chars[i] = (chars[i].code xor evenKey).toChar()
        // Rotates the key right by 3 within 8 bits and mixes in the decoded character: key 1
        // becomes 32, then 32 xor that character.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
      }
      else {
        chars[i] = (chars[i].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
      }
    }
    val decoded = String(chars).intern()
    // Later calls for the same slot return this interned string without decoding again.
    decodedStrings[slot] = decoded
    return decoded
  }
}
