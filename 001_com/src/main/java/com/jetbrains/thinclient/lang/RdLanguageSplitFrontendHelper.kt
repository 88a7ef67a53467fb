/*
 * Builds a combined report of a plugin's modules and missing mandatory extensions for a split
 * frontend/backend setup. The backend's data comes over RPC and the frontend's from a local
 * RdLanguageSplitHelper scan. Each module name is placed on one or both sides, and its extensions
 * are flagged by whether they may run there. A few message strings are kept masked: init unmasks
 * them into encodedStrings, and decodeString later decodes them on demand and caches the results
 * in decodedStrings.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

object RdLanguageSplitFrontendHelper {
  /**
   * Filled once in init with the unmasked chunks, read only by decodeString.
   */
  private val encodedStrings: Array<String?>
  /**
   * Per-index cache of decodeString results, the same size as encodedStrings.
   */
  private val decodedStrings: Array<String?>

  // Substitution table used to derive the initial keys of an encoded string
  private val substitution = intArrayOf(
    123, 216, 254, 200, 34, 210, 48, 58, 197, 2, 255, 52, 135, 241, 50, 235,
    113, 117, 103, 242, 174, 66, 180, 42, 59, 225, 108, 224, 158, 94, 217, 45,
    252, 33, 188, 175, 91, 72, 116, 186, 24, 245, 193, 77, 206, 249, 109, 151,
    11, 214, 53, 192, 75, 213, 8, 65, 172, 102, 147, 16, 18, 124, 145, 107,
    68, 76, 194, 98, 95, 246, 139, 36, 5, 244, 212, 247, 238, 237, 87, 122,
    62, 25, 156, 6, 221, 170, 85, 89, 55, 49, 96, 229, 39, 111, 227, 115,
    105, 79, 205, 83, 92, 149, 121, 162, 70, 22, 73, 21, 4, 128, 222, 112,
    78, 38, 47, 88, 3, 119, 120, 187, 1, 0, 248, 86, 10, 118, 191, 155,
    138, 250, 185, 74, 51, 148, 234, 165, 195, 17, 125, 32, 97, 84, 184, 179,
    67, 43, 211, 173, 30, 176, 218, 202, 177, 134, 251, 93, 153, 57, 12, 26,
    101, 160, 35, 163, 166, 54, 226, 136, 154, 41, 137, 196, 178, 201, 233, 167,
    144, 99, 157, 146, 13, 114, 168, 164, 209, 232, 190, 28, 80, 20, 143, 219,
    215, 133, 81, 183, 159, 236, 104, 182, 228, 23, 181, 152, 208, 46, 171, 40,
    7, 56, 203, 141, 239, 140, 132, 129, 14, 82, 126, 150, 253, 63, 189, 31,
    90, 207, 106, 60, 161, 9, 37, 100, 19, 230, 127, 198, 199, 71, 220, 44,
    142, 61, 110, 64, 27, 240, 69, 243, 29, 131, 204, 231, 169, 130, 15, 223
  )

  init {
    // Splits the packed data into length-prefixed chunks and unmasks each one
    val table = arrayOfNulls<String>(3)
    var count = 0
    val packed = ""
    val packedLength = packed.length
    var chunkLength = 8
    var offset = -1
    // After the first chunk of fixed length 8, each chunk is preceded by one character whose code
    // gives its length, and the increment at the loop top steps past that character.
    while (true) {
      offset++
      val chars = packed.substring(offset, offset + chunkLength).toCharArray()
      var position = 0
      do {
        // The key repeats every seven characters, and each character is XORed with 18 xor key, so
        // applying the same step twice restores the input.
        val key = when (position % 7) {
          0 -> 87
          1 -> 47
          2 -> 119
          3 -> 14
          4 -> 69
          5 -> 1
          else -> 72
        }
        chars[position] = (chars[position].code xor (18 xor key)).toChar()
        position++
      } while (position < chars.size)
      table[count++] = String(chars).intern()
      offset += chunkLength
      if (offset >= packedLength) {
        break
      }
      chunkLength = packed[offset].code
    }
    encodedStrings = table
    decodedStrings = arrayOfNulls(3)
  }

  /**
   * Suspends on the backend RPC, collects frontend info with ModuleType.FE, then merges the two by
   * module name and by extension-point name.
   */
  suspend fun collectAllModulesInfo(frontendPluginDescriptor: IdeaPluginDescriptor, backendPluginId: String): RdLanguageSplitHelper.Companion.ModulesInfo {
    // toInt keeps only the low 32 bits, and that value is the salt every decodeString call here
    // depends on.
    val salt = 62860410577199L
    val backendHost = RdLanguageSplitRpc.getInstance().getModulesInfo(backendPluginId)
    val frontendHost = RdLanguageSplitHelper(RdLanguageSplitHelper.Companion.ModuleType.FE).collectModulesInfo(frontendPluginDescriptor)

    val allModules = mutableListOf<RdLanguageSplitHelper.Companion.ModuleInfo>()
    // associateBy keeps the last entry when a side reports the same name twice.
    val backendModules = backendHost.modules.associateBy { it.moduleName }
    val frontendModules = frontendHost.modules.associateBy { it.moduleName }
    // The set union removes duplicates, so a module present on both sides is handled once.
    for (moduleName in backendModules.keys + frontendModules.keys) {
      val type = when {
        backendModules.containsKey(moduleName) && frontendModules.containsKey(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.COMMON
        backendModules.containsKey(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.BE
        frontendModules.containsKey(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.FE
        else -> error(decodeString(730775853, -730778996, salt.toInt()) + moduleName + decodeString(730775852, 730767860, salt.toInt()))
      }
      // When both sides report a module, the backend entry supplies its name and extensions.
      val moduleInfo = (backendModules[moduleName] ?: frontendModules[moduleName])!!

      // The third argument is true only if the module's side is allowed, e.g. a BE module whose
      // whereItRuns.allowedTypes lacks BE gets false.
      val extensionsList = moduleInfo.extensions.map {
        RdLanguageSplitHelper.Companion.ExtensionInfo(
          it.epName,
          it.whereItRuns,
          it.whereItRuns.allowedTypes.contains(type),
          it.severity,
          it.implementationList
        )
      }

      allModules.add(RdLanguageSplitHelper.Companion.ModuleInfo(
        moduleName = moduleInfo.moduleName,
        type = type,
        extensions = extensionsList
      ))
    }

    val allMissedExtensions = mutableListOf<RdLanguageSplitHelper.Companion.ExtensionInfo>()
    val backendMissedExtensions = backendHost.missingMandatoryExtensions.associateBy { it.epName }
    val frontendMissedExtensions = frontendHost.missingMandatoryExtensions.associateBy { it.epName }
    // An extension not marked COMMON is kept if either side reports it missing, while a COMMON one
    // is kept only if both sides do.
    for (extName in backendMissedExtensions.keys + frontendMissedExtensions.keys) {
      val extInfo = (backendMissedExtensions[extName] ?: frontendMissedExtensions[extName])!!
      if (extInfo.whereItRuns != RdLanguageSplitHelper.Companion.WhereItRuns.COMMON) {
        allMissedExtensions.add(extInfo)
      }
      else {
        if (backendMissedExtensions.containsKey(extName) && frontendMissedExtensions.containsKey(extName)) {
          allMissedExtensions.add(extInfo)
        }
      }
    }
    return RdLanguageSplitHelper.Companion.ModulesInfo(allModules, allMissedExtensions)
  }

  // Decodes and caches one of the encoded strings
  private fun decodeString(selector: Int, seed: Int, salt: Int): String {
    // Only the low 16 bits form the index, so the result must fall within the three table slots.
    val index = (selector xor salt xor 0xffffa002.toInt()) and 0xffff
    if (decodedStrings[index] == null) {
      val chars = encodedStrings[index]!!.toCharArray()
      // The first encoded character's low byte, passed through the substitution table, gives a
      // shift subtracted from both starting keys.
      val shift = substitution[chars[0].code and 0xff]
      val mixed = seed xor salt
      // The low byte of seed xor salt minus the shift, wrapped into 0..255, starts the key for
      // even positions, and the next byte starts the odd key at 130.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          // The key is rotated right by three within eight bits and mixed with the decoded
          // character, e.g. key 8 with 'a' (97) becomes 257 xor 97 = 352, masked to 96.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[position].code) and 0xff
        }
        else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      // Later calls with the same index return this cached string without decoding again.
      decodedStrings[index] = String(chars).intern()
    }
    return decodedStrings[index]!!
  }
}
