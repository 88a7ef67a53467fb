/*
 * Builds one combined module report for a language plugin split across frontend and backend. It
 * fetches the backend's module info over RPC and collects the frontend's from a plugin descriptor.
 * It classifies each module as COMMON, BE or FE according to which side reports it, and recomputes
 * each extension's allowed flag for that type. It then merges the missing mandatory extensions
 * from both sides. Error text comes from a string table that is filled once at load and decoded
 * lazily into a per-slot cache.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

/**
 * Stateless apart from the string tables, which are written only during object initialization and
 * in decryptString.
 */
object RdLanguageSplitFrontendHelper {
  // Per-position keys used to unpack the encoded string table
  private val TABLE_KEYS = intArrayOf(83, 96, 83, 127, 57, 87, 114)

  // Substitution table applied to the first character of an encoded string
  private val SHIFT_TABLE = intArrayOf(
    133, 149, 7, 216, 106, 132, 167, 233, 95, 43,
    85, 215, 206, 134, 219, 109, 232, 34, 18, 112,
    16, 223, 33, 21, 173, 129, 122, 153, 241, 135,
    71, 200, 83, 98, 234, 30, 255, 45, 108, 117,
    80, 13, 63, 10, 105, 101, 125, 183, 192, 91,
    154, 148, 169, 52, 225, 247, 246, 55, 39, 254,
    114, 159, 87, 191, 44, 248, 189, 161, 77, 94,
    6, 172, 131, 89, 65, 187, 67, 145, 8, 9,
    188, 163, 69, 5, 60, 162, 124, 70, 209, 239,
    3, 130, 218, 245, 127, 170, 116, 59, 230, 62,
    61, 158, 51, 151, 252, 231, 199, 166, 238, 186,
    155, 86, 40, 107, 19, 46, 226, 1, 0, 182,
    120, 244, 48, 54, 242, 249, 42, 196, 20, 178,
    213, 76, 23, 179, 37, 126, 123, 136, 208, 236,
    227, 31, 180, 176, 24, 103, 204, 64, 142, 181,
    184, 203, 165, 217, 100, 15, 121, 152, 75, 235,
    197, 156, 84, 96, 110, 224, 32, 141, 88, 237,
    113, 207, 68, 102, 250, 97, 74, 190, 35, 26,
    221, 28, 57, 139, 128, 144, 29, 143, 140, 25,
    111, 72, 50, 4, 168, 99, 220, 171, 17, 137,
    210, 79, 160, 251, 164, 253, 2, 56, 11, 119,
    202, 177, 138, 73, 81, 41, 194, 195, 22, 36,
    118, 174, 175, 58, 150, 90, 222, 229, 38, 243,
    115, 92, 66, 12, 228, 27, 211, 146, 93, 201,
    240, 214, 185, 49, 14, 193, 157, 205, 53, 212,
    198, 47, 147, 82, 78, 104
  )

  /**
   * Holds the encoded table entries by slot; decryptString reads them and never changes them.
   */
  private val encryptedStrings: Array<String?>
  /**
   * Per-slot cache of decoded strings, sized to the three table slots; a null entry means that
   * slot has not been decoded yet.
   */
  private val decryptedStrings = arrayOfNulls<String>(3)

  /**
   * Splits the packed data into chunks. The first chunk is 8 chars long, and each later length is
   * read from the char that follows the previous chunk.
   */
  init {
    val strings = arrayOfNulls<String>(3)
    var count = 0
    val data = ""
    val length = data.length
    var chunkLength = 8
    var offset = -1
    while (true) {
      offset++
      val chars = data.substring(offset, offset + chunkLength).toCharArray()
      for (j in chars.indices) {
        // The key depends only on the char's position within the chunk and cycles every 7
        // positions.
        chars[j] = (chars[j].code xor (19 xor TABLE_KEYS[j % 7])).toChar()
      }
      strings[count++] = String(chars).intern()
      offset += chunkLength
      if (offset >= length) {
        break
      }
      chunkLength = data[offset].code
    }
    encryptedStrings = strings
  }

  suspend fun collectAllModulesInfo(
    frontendPluginDescriptor: IdeaPluginDescriptor,
    backendPluginId: String
  ): RdLanguageSplitHelper.Companion.ModulesInfo {
    // toInt keeps only the low 32 bits of the Long.
    val stringKey = 137326817048431L.toInt()
    // The backend side comes over RPC, so this suspends; the frontend side is collected locally as
    // type FE.
    val backendModulesInfo: RdLanguageSplitHelper.Companion.ModulesInfo =
      RdLanguageSplitRpc.getInstance().getModulesInfo(backendPluginId)
    val frontendModulesInfo: RdLanguageSplitHelper.Companion.ModulesInfo =
      RdLanguageSplitHelper(
        RdLanguageSplitHelper.Companion.ModuleType.FE
      ).collectModulesInfo(frontendPluginDescriptor)

    val mergedModules =
      mutableListOf<RdLanguageSplitHelper.Companion.ModuleInfo>()

    // associateBy keeps the last module when names repeat.
    val beExtensionNames: Map<String?, RdLanguageSplitHelper.Companion.ModuleInfo> =
      backendModulesInfo.modules.associateBy({ it.moduleName })
    val feModuleInfosMap: Map<String?, RdLanguageSplitHelper.Companion.ModuleInfo> =
      frontendModulesInfo.modules.associateBy({ it.moduleName })

    // The union visits each name once: backend names first, then names found only on the frontend.
    for (moduleName in beExtensionNames.keys union feModuleInfosMap.keys) {
      // Both maps containing the name gives COMMON; otherwise the side that has it decides.
      val moduleType: RdLanguageSplitHelper.Companion.ModuleType = when {
                                                          beExtensionNames.containsKey(moduleName) && feModuleInfosMap.containsKey(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.COMMON
                                                          beExtensionNames.containsKey(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.BE
                                                          feModuleInfosMap.containsKey(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.FE
                                                          else -> error(
                                                            decryptString(-467264550 - 18948, -467264550 - 24398, stringKey) + moduleName +
                                                            decryptString(-467264550 - 18947, -467264550 - 28067, stringKey)
                                                          )
                                                        }
      // A COMMON module takes the backend's entry; the frontend's is used only when the backend
      // lacks the name.
      val module: RdLanguageSplitHelper.Companion.ModuleInfo = beExtensionNames.getOrElse(
        moduleName,
        fun(): RdLanguageSplitHelper.Companion.ModuleInfo? {
          return feModuleInfosMap[moduleName]
        }
      )!!

      // Only the allowed flag is recomputed, against the merged type; for example, in a COMMON
      // module it is true only if allowedTypes contains COMMON. All other fields are copied.
      val processedExtensions = module.extensions.map { ext ->
        RdLanguageSplitHelper.Companion.ExtensionInfo(
          ext.epName,
          ext.whereItRuns,
          ext.whereItRuns.allowedTypes.contains(moduleType),
          ext.severity,
          ext.implementationList
        )
      }
      mergedModules.add(
        RdLanguageSplitHelper.Companion.ModuleInfo(module.moduleName, moduleType, processedExtensions)
      )
    }

    val mergedMissingExtensions =
      mutableListOf<RdLanguageSplitHelper.Companion.ExtensionInfo>()

    // Keyed by epName, so duplicates on one side collapse to the last one.
    val beMissingExtensions: Map<String?, RdLanguageSplitHelper.Companion.ExtensionInfo> =
      backendModulesInfo.missingMandatoryExtensions
        .associateBy({ it.epName })
    val feMissingExtensions: Map<String?, RdLanguageSplitHelper.Companion.ExtensionInfo> =
      frontendModulesInfo.missingMandatoryExtensions
        .associateBy({ it.epName })

    for (extensionName in beMissingExtensions.keys union feMissingExtensions.keys) {
      val ext: RdLanguageSplitHelper.Companion.ExtensionInfo = beMissingExtensions.getOrElse(
        extensionName,
        fun(): RdLanguageSplitHelper.Companion.ExtensionInfo? {
          return feMissingExtensions[extensionName]
        }
      )!!

      // A non-COMMON missing extension is reported if either side lacks it. A COMMON one is
      // reported only when both sides lack it.
      if (ext.whereItRuns != RdLanguageSplitHelper.Companion.WhereItRuns.COMMON) {
        mergedMissingExtensions.add(ext)
      } else if (beMissingExtensions.containsKey(extensionName) &&
                 feMissingExtensions.containsKey(extensionName)) {
        mergedMissingExtensions.add(ext)
      }
    }

    return RdLanguageSplitHelper.Companion.ModulesInfo(mergedModules, mergedMissingExtensions)
  }

  // Decodes an entry of the string table once and caches the result
  private fun decryptString(index: Int, seed: Int, key: Int): String {
    // The slot comes from the low 16 bits of index xor key xor a fixed mask.
    val slot = (index xor key xor 0x26b9) and 0xffff
    if (decryptedStrings[slot] == null) {
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The low byte of the first encoded char picks the shift.
      val shift = SHIFT_TABLE[chars[0].code and 0xff]
      val mixed = seed xor key
      // Two byte keys come from the low and second bytes of seed xor key, each minus shift and
      // wrapped into 0..255.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate keys. After each char, its key is rotated right by 3
      // within 8 bits and xored with the decoded char, so each output depends on earlier ones. For
      // example, 9 rotates to 33 before the xor.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        } else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // Stored so later calls for the same slot skip decoding.
      decryptedStrings[slot] = String(chars).intern()
    }
    return decryptedStrings[slot]!!
  }
}
