/*
 * Builds a merged view of a plugin's modules by fetching backend module info over RPC and
 * collecting frontend module info locally. The two results are keyed by module name, and each
 * module is classified as COMMON, BE or FE depending on which side reports it. Each extension's
 * third field is recomputed for that classification. Missing mandatory extensions are merged the
 * same way. Error text comes from a string table that the initializer fills and decryptString
 * decodes lazily, caching each entry.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

object RdLanguageSplitFrontendHelper {
  private const val STRING_KEY = 91929469880505L
  private val SEGMENT_KEYS = intArrayOf(107, 64, 105, 46, 5, 101, 102)
  private val SHIFT_TABLE = intArrayOf(
    134, 61, 144, 76, 77, 243, 178, 25, 252, 239, 45, 47, 205, 15, 59, 172,
    241, 79, 39, 181, 184, 53, 88, 123, 154, 31, 212, 49, 96, 109, 120, 193,
    71, 34, 112, 201, 44, 174, 232, 163, 104, 182, 129, 14, 125, 149, 143, 90,
    255, 180, 127, 198, 4, 19, 244, 142, 122, 74, 41, 211, 65, 192, 190, 130,
    147, 6, 29, 55, 185, 46, 204, 9, 236, 119, 221, 11, 5, 3, 177, 105,
    8, 158, 92, 22, 138, 132, 60, 199, 207, 141, 116, 128, 150, 152, 27, 117,
    89, 83, 140, 173, 157, 110, 245, 103, 240, 225, 40, 214, 115, 54, 68, 102,
    2, 139, 228, 194, 137, 111, 209, 226, 145, 38, 176, 227, 189, 208, 107, 114,
    37, 35, 18, 84, 171, 20, 234, 118, 179, 246, 170, 86, 13, 1, 113, 73,
    12, 186, 231, 81, 195, 197, 210, 93, 183, 24, 237, 215, 126, 233, 7, 249,
    21, 155, 224, 51, 248, 217, 175, 56, 23, 153, 100, 160, 202, 223, 219, 67,
    72, 188, 169, 121, 131, 97, 135, 165, 222, 191, 213, 70, 254, 64, 156, 57,
    10, 136, 85, 187, 63, 50, 101, 98, 58, 28, 26, 159, 203, 161, 99, 48,
    32, 52, 168, 69, 235, 230, 94, 164, 80, 253, 238, 106, 250, 251, 216, 151,
    206, 62, 30, 87, 218, 220, 196, 16, 78, 229, 148, 0, 42, 167, 66, 247,
    91, 200, 146, 242, 95, 33, 108, 124, 133, 162, 75, 82, 17, 43, 166, 36
  )
  /**
   * Holds the masked segments built by the initializer; decryptString reads from it by the same
   * index it uses for decryptedStrings.
   */
  private val encryptedStrings: Array<String?>
  /**
   * Lazy cache parallel to encryptedStrings; a null slot means that entry has not been decoded
   * yet.
   */
  private val decryptedStrings: Array<String?>

  // Splits the bundled blob into length-prefixed segments and unmasks each of them
  init {
    val blob = ""
    val segments = arrayOfNulls<String>(3)
    var count = 0
    // The first segment has a fixed length of 8; each later length is read from the char that sits
    // just before its segment.
    var segmentLength = 8
    var offset = -1
    while (true) {
      offset++
      val chars = blob.substring(offset, offset + segmentLength).toCharArray()
      for (position in chars.indices) {
        // Each char is XORed with a key chosen by position modulo 7, so the seven SEGMENT_KEYS
        // repeat across the segment.
        chars[position] = (chars[position].code xor (62 xor SEGMENT_KEYS[position % 7])).toChar()
      }
      segments[count++] = String(chars).intern()
      offset += segmentLength
      if (offset >= blob.length) break
      segmentLength = blob[offset].code
    }
    encryptedStrings = segments
    decryptedStrings = arrayOfNulls(3)
  }

  suspend fun collectAllModulesInfo(
    frontendPluginDescriptor: IdeaPluginDescriptor,
    backendPluginId: String,
  ): RdLanguageSplitHelper.Companion.ModulesInfo {
    // This is a suspending RPC call, so the backend data is fetched before the frontend collection
    // runs.
    val backendModulesInfo = RdLanguageSplitRpc.getInstance().getModulesInfo(backendPluginId)
    val frontendModulesInfo = RdLanguageSplitHelper(
      RdLanguageSplitHelper.Companion.ModuleType.FE
    ).collectModulesInfo(frontendPluginDescriptor)

    // associateBy keeps the last entry for a repeated module name.
    val backendModuleInfoMap = backendModulesInfo.modules.associateBy { it.moduleName }
    val frontendModuleInfoMap = frontendModulesInfo.modules.associateBy { it.moduleName }
    val allModulesInfo = mutableListOf<RdLanguageSplitHelper.Companion.ModuleInfo>()
    // The set union yields each name once: backend names come first, then names seen only on the
    // frontend.
    for (moduleName in backendModuleInfoMap.keys + frontendModuleInfoMap.keys) {
      val moduleType = when {
        moduleName in backendModuleInfoMap && moduleName in frontendModuleInfoMap -> RdLanguageSplitHelper.Companion.ModuleType.COMMON
        moduleName in backendModuleInfoMap -> RdLanguageSplitHelper.Companion.ModuleType.BE
        moduleName in frontendModuleInfoMap -> RdLanguageSplitHelper.Companion.ModuleType.FE
        else -> error(
          decryptString(-10092390 - 15022, 10092390 + 14592, STRING_KEY.toInt()) + moduleName +
            decryptString(-10092390 - 15021, -10092390 - 6311, STRING_KEY.toInt())
        )
      }
      // For COMMON modules the backend entry is used. The non-null assertion holds because the
      // name came from one of the two maps.
      val moduleInfo = backendModuleInfoMap[moduleName] ?: frontendModuleInfoMap[moduleName]!!
      // The positional third argument is true when this module's type appears in the extension's
      // allowedTypes, so the same extension can get a different result on each side.
      val allExtensions = moduleInfo.extensions.map {
        RdLanguageSplitHelper.Companion.ExtensionInfo(
          epName = it.epName,
          whereItRuns = it.whereItRuns,
          moduleType in it.whereItRuns.allowedTypes,
          severity = it.severity,
          implementationList = it.implementationList,
        )
      }
      allModulesInfo.add(
        RdLanguageSplitHelper.Companion.ModuleInfo(
          moduleName = moduleInfo.moduleName, moduleType, extensions = allExtensions
        )
      )
    }
    val extensionCollisions = mutableListOf<RdLanguageSplitHelper.Companion.ExtensionInfo>()
    val backendMandatoryExtensionsMap = backendModulesInfo.missingMandatoryExtensions.associateBy { it.epName }
    val frontendMandatoryExtensionsMap = frontendModulesInfo.missingMandatoryExtensions.associateBy { it.epName }
    for (extensionName in backendMandatoryExtensionsMap.keys + frontendMandatoryExtensionsMap.keys) {
      // As with modules, the backend entry takes precedence when both sides report the same
      // extension point.
      val extensionInfo = backendMandatoryExtensionsMap[extensionName] ?: frontendMandatoryExtensionsMap[extensionName]!!
      // COMMON extensions are reported only when they are missing on both sides
      if (extensionInfo.whereItRuns != RdLanguageSplitHelper.Companion.WhereItRuns.COMMON ||
          extensionName in backendMandatoryExtensionsMap && extensionName in frontendMandatoryExtensionsMap) {
        extensionCollisions.add(extensionInfo)
      }
    }
    return RdLanguageSplitHelper.Companion.ModulesInfo(
      modules = allModulesInfo,
      missingMandatoryExtensions = extensionCollisions
    )
  }

  // Decodes a string table entry on first use and caches it
  private fun decryptString(tableKey: Int, charKey: Int, sharedKey: Int): String {
    // The index is masked to 16 bits and must fall within the three table slots.
    val index = (tableKey xor sharedKey xor 0x4d55) and 0xffff
    if (decryptedStrings[index] == null) {
      val chars = encryptedStrings[index]!!.toCharArray()
      // The low byte of the first char selects one of the 256 SHIFT_TABLE entries.
      val shift = SHIFT_TABLE[chars[0].code and 0xff]
      val mixedKey = charKey xor sharedKey
      // The low byte of mixedKey minus the shift wraps back into 0..255. For example, 10 − 30 =
      // −20 becomes 236.
      var evenKey = (mixedKey and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      // The odd-position key comes from bits 8 to 15 of mixedKey, adjusted with the same shift and
      // wrap.
      var oddKey = ((mixedKey and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          // The key rotates right by 3 within 8 bits, then mixes in the char just decoded. Each
          // char therefore depends on the previous one of the same parity, so decoding must run in
          // order.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
        } else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      decryptedStrings[index] = String(chars).intern()
    }
    return decryptedStrings[index]!!
  }
}
