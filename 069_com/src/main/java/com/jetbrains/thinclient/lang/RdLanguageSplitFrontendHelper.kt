/*
 * Merges the module and extension-point reports from the backend, fetched over RPC, with those
 * from the local frontend plugin descriptor into one ModulesInfo. Modules are matched by name and
 * typed COMMON, BE or FE by which sides report them, and each extension is rebuilt with a flag
 * saying whether its whereItRuns allows that type. Missing mandatory extensions are merged by
 * epName. A private string table, filled in the init block and decoded lazily by decodeString,
 * supplies the text passed to error.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

object RdLanguageSplitFrontendHelper {

  private val encodedStrings: Array<String?>
  /**
   * Lazy cache with one slot per entry of encodedStrings, so both arrays have the same size of
   * three.
   */
  private val decodedStrings = arrayOfNulls<String>(3)

  /**
   * Cuts data into length-prefixed segments and XOR-masks every char of each one, storing one
   * interned string per segment in order.
   */
  init {
    val strings = arrayOfNulls<String>(3)
    var count = 0
    val data = ""
    val length = data.length
    var segmentLength = 8
    var offset = -1
    val keys = intArrayOf(88, 52, 17, 96, 63, 126, 122)
    while (true) {
      // Moves offset past the length char read at the end of the previous pass; on the first pass
      // it moves from -1 to 0, and that first segment has a fixed length of 8.
      offset++
      val chars = data.substring(offset, offset + segmentLength).toCharArray()
      var index = 0
      do {
        // The mask is 111 XOR a key chosen by char position modulo 7, so it repeats every seven
        // chars.
        chars[index] = (chars[index].code xor (111 xor keys[index % 7])).toChar()
        index++
      } while (index < chars.size)
      strings[count++] = String(chars).intern()
      offset += segmentLength
      if (offset < length) {
        // The char just after a segment holds the next segment's length as its code value.
        segmentLength = data[offset].code
        continue
      }
      break
    }
    encodedStrings = strings
  }

  suspend fun collectAllModulesInfo(frontendPluginDescriptor: IdeaPluginDescriptor, backendPluginId: String): RdLanguageSplitHelper.Companion.ModulesInfo {
    val stringKey = 134436006400965L
    val rdLanguageSplitRpc = RdLanguageSplitRpc.getInstance()
    // The backend answer is awaited before the frontend modules are collected from the descriptor.
    val backendModulesInfo = rdLanguageSplitRpc.getModulesInfo(backendPluginId)
    val frontendModulesInfo = RdLanguageSplitHelper(RdLanguageSplitHelper.Companion.ModuleType.FE).collectModulesInfo(frontendPluginDescriptor)

    val allModulesInfo = mutableListOf<RdLanguageSplitHelper.Companion.ModuleInfo>()
    // If a name appears twice in one list, associateBy keeps the later entry.
    val backendsToModulesInfo = backendModulesInfo.modules.associateBy { it.moduleName }
    val frontendToModulesInfo = frontendModulesInfo.modules.associateBy { it.moduleName }
    // The key union keeps backend names first, in their order, followed by frontend-only names,
    // and the output list follows this order.
    for (moduleName in (backendsToModulesInfo.keys + frontendToModulesInfo.keys)) {
      // Example: a name reported by both sides becomes COMMON, and a name that only the frontend
      // reports becomes FE.
      val moduleType = if (moduleName in backendsToModulesInfo && moduleName in frontendToModulesInfo)
        RdLanguageSplitHelper.Companion.ModuleType.COMMON
      else if (moduleName in backendsToModulesInfo)
        RdLanguageSplitHelper.Companion.ModuleType.BE
      else if (moduleName in frontendToModulesInfo)
        RdLanguageSplitHelper.Companion.ModuleType.FE
      else error(decodeString(-764924520 - -906, -764924520 - 1781, stringKey.toInt()) + moduleName +
                 decodeString(-764924520 - -907, 764924520 - 11361, stringKey.toInt()))

      // The backend entry wins when both sides have the name; the !! holds because every name
      // comes from one of the two key sets.
      val existingModuleInfo = backendsToModulesInfo[moduleName] ?: frontendToModulesInfo[moduleName]!!
      // For each extension, the third argument is true only when its whereItRuns.allowedTypes
      // contains the module type computed above.
      allModulesInfo.add(
        RdLanguageSplitHelper.Companion.ModuleInfo(
          existingModuleInfo.moduleName,
          moduleType,
          existingModuleInfo.extensions.map { extInfo ->
            RdLanguageSplitHelper.Companion.ExtensionInfo(
              extInfo.epName,
              extInfo.whereItRuns,
              extInfo.whereItRuns.allowedTypes.contains(moduleType),
              extInfo.severity,
              extInfo.implementationList
            )
          }
        )
      )
    }


    val allMissingExtensions = mutableListOf<RdLanguageSplitHelper.Companion.ExtensionInfo>()
    val backendToMissingExtensions = backendModulesInfo.missingMandatoryExtensions.associateBy { it.epName }
    val frontendToMissingExtensions = frontendModulesInfo.missingMandatoryExtensions.associateBy { it.epName }
    for (epName in (backendToMissingExtensions.keys + frontendToMissingExtensions.keys)) {
      val extensionInfo = backendToMissingExtensions[epName] ?: frontendToMissingExtensions[epName]!!
      // A COMMON extension is kept only if both sides report it missing; any other extension that
      // is missing on either side is kept, using the backend entry when both have it.
      if (extensionInfo.whereItRuns == RdLanguageSplitHelper.Companion.WhereItRuns.COMMON &&
          !(epName in backendToMissingExtensions && epName in frontendToMissingExtensions)) continue
      allMissingExtensions.add(extensionInfo)
    }

    return RdLanguageSplitHelper.Companion.ModulesInfo(allModulesInfo, allMissingExtensions)
  }

  // Decodes an entry of the encoded string table and caches the result
  private fun decodeString(id: Int, seed: Int, key: Int): String {
    // The masked result indexes both string arrays directly, so it must fall in 0..2.
    val index = (id xor key xor 0x22e7) and 0xffff
    if (decodedStrings[index] == null) {
      val chars = encodedStrings[index]!!.toCharArray()
      // The first encoded char's low byte selects a table value that is subtracted from both keys.
      val shift = SUBSTITUTION_TABLE[chars[0].code and 0xff]
      val mixed = seed xor key
      // Even-position chars use the low byte of seed XOR key, and odd positions use the next byte;
      // each is wrapped back into 0..255.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // After each char, its key is rotated right by 3 within 8 bits and XORed with the
          // decoded char, so every char depends on the ones before it.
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

  /**
   * Holds 256 entries, indexed by a byte. It is initialized after the init block, which does not
   * read it; only decodeString uses it.
   */
  private val SUBSTITUTION_TABLE = intArrayOf(
    209, 36, 181, 73, 204, 15, 30, 239, 26, 117, 248, 231, 237, 207, 102, 46,
    157, 238, 165, 107, 18, 20, 69, 211, 172, 203, 236, 155, 98, 6, 55, 191,
    40, 247, 163, 147, 93, 127, 70, 201, 143, 51, 68, 244, 169, 148, 234, 188,
    220, 25, 243, 58, 62, 3, 134, 100, 145, 223, 57, 205, 2, 89, 160, 142,
    197, 41, 146, 23, 194, 9, 129, 224, 200, 182, 96, 179, 150, 178, 154, 198,
    49, 8, 246, 106, 210, 37, 130, 34, 128, 74, 16, 64, 66, 240, 81, 43,
    42, 233, 199, 21, 115, 174, 131, 164, 249, 214, 177, 218, 48, 5, 137, 27,
    215, 29, 11, 86, 167, 118, 87, 135, 108, 24, 71, 111, 114, 212, 252, 31,
    99, 232, 171, 166, 28, 75, 122, 94, 161, 101, 0, 61, 56, 253, 139, 162,
    141, 82, 196, 159, 185, 254, 124, 136, 183, 217, 17, 14, 206, 192, 84, 119,
    245, 151, 227, 97, 187, 7, 109, 4, 221, 95, 110, 133, 112, 22, 80, 35,
    65, 19, 241, 176, 67, 229, 53, 149, 90, 83, 116, 152, 32, 193, 44, 213,
    72, 12, 91, 175, 76, 63, 88, 138, 184, 173, 125, 10, 195, 85, 59, 158,
    60, 45, 226, 39, 103, 52, 170, 120, 113, 38, 140, 242, 78, 33, 168, 121,
    250, 208, 235, 156, 144, 190, 186, 251, 228, 219, 255, 77, 13, 50, 222, 153,
    180, 105, 47, 230, 132, 225, 216, 54, 1, 123, 104, 189, 202, 79, 92, 126
  )
}
