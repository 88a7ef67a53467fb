/*
 * Builds one combined module report for a language plugin split between a backend and a frontend.
 * Backend module data comes from an RPC call and frontend data from a local scan of the plugin
 * descriptor. Each module is labeled by the side or sides it appears on, and each of its
 * extensions is checked against that label. Missing mandatory extensions from both sides are
 * merged into the same result. Error text is read from an encoded string table that is built once
 * at init and decoded lazily into a cache.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

object RdLanguageSplitFrontendHelper {
  private val STRING_KEY_TABLE = intArrayOf(
    126, 59, 56, 19, 74, 222, 88, 132, 158, 231, 77, 121, 180, 50, 118, 49,
    8, 25, 198, 63, 83, 110, 3, 223, 135, 71, 146, 238, 243, 228, 65, 219,
    86, 100, 35, 6, 7, 218, 75, 117, 196, 227, 34, 197, 67, 114, 18, 167,
    91, 242, 46, 130, 147, 85, 101, 64, 229, 145, 241, 234, 98, 249, 78, 105,
    163, 210, 240, 164, 214, 23, 33, 233, 79, 134, 4, 24, 48, 247, 204, 166,
    93, 173, 104, 195, 14, 185, 96, 177, 127, 137, 186, 16, 58, 155, 44, 212,
    57, 232, 141, 230, 221, 80, 143, 82, 157, 116, 60, 17, 220, 156, 42, 120,
    70, 162, 138, 89, 224, 140, 208, 201, 12, 169, 122, 171, 1, 245, 190, 20,
    15, 94, 248, 148, 254, 9, 107, 217, 109, 205, 125, 36, 181, 124, 5, 136,
    113, 170, 139, 11, 128, 202, 41, 73, 239, 184, 53, 253, 189, 252, 62, 174,
    2, 152, 159, 149, 112, 168, 225, 22, 131, 216, 226, 31, 21, 175, 144, 68,
    81, 246, 66, 97, 45, 182, 237, 54, 72, 244, 209, 194, 0, 192, 106, 90,
    92, 108, 200, 215, 153, 193, 250, 161, 160, 191, 52, 51, 69, 95, 176, 172,
    102, 99, 29, 30, 10, 251, 206, 39, 43, 119, 151, 123, 179, 207, 133, 236,
    115, 255, 235, 27, 55, 61, 183, 150, 165, 203, 87, 187, 111, 213, 76, 188,
    38, 129, 103, 84, 142, 178, 32, 47, 13, 211, 26, 28, 37, 199, 40, 154
  )
  private val PACKED_KEY = intArrayOf(53, 81, 103, 83, 79, 98, 56)

  /**
   * Both arrays have three slots and are indexed the same way, so a slot in the second array is
   * filled only from the matching slot in the first.
   */
  private val encryptedStrings: Array<String?>
  private val decryptedStrings: Array<String?>

  // Unpacks the encoded string table: length-prefixed segments, each char xor-ed with a rotating key
  init {
    val packed = ""
    val strings = arrayOfNulls<String>(3)
    var count = 0
    var segmentLength = 8
    var offset = -1
    while (true) {
      offset++
      val chars = packed.substring(offset, offset + segmentLength).toCharArray()
      var j = 0
      do {
        chars[j] = (chars[j].code xor (26 xor PACKED_KEY[j % 7])).toChar()
        j++
      } while (j < chars.size)
      strings[count++] = String(chars).intern()
      offset += segmentLength
      if (offset < packed.length) {
        segmentLength = packed[offset].code
        continue
      }
      break
    }
    encryptedStrings = strings
    decryptedStrings = arrayOfNulls(3)
  }

  suspend fun collectAllModulesInfo(frontendPluginDescriptor: IdeaPluginDescriptor,
                                    backendPluginId: String): RdLanguageSplitHelper.Companion.ModulesInfo {
    // The Long is cut to its low 32 bits. Every decryptString call in this function gets the same
    // seed, because the table index and both keys are xor-ed with it.
    val seed = 112152961452829L.toInt()
    val rdRpc = RdLanguageSplitRpc.getInstance()
    val backendModulesInfo = rdRpc.getModulesInfo(backendPluginId)
    val helperFe = RdLanguageSplitHelper(RdLanguageSplitHelper.Companion.ModuleType.FE)
    val frontendModulesInfo = helperFe.collectModulesInfo(frontendPluginDescriptor)


    val result = mutableListOf<RdLanguageSplitHelper.Companion.ModuleInfo>()
    // associateBy keeps only the last module for a repeated name, so each name maps to a single
    // entry per side.
    val backendModulesList = backendModulesInfo.modules.associateBy { it.moduleName }
    val frontendModulesList = frontendModulesInfo.modules.associateBy { it.moduleName }
    // Adding the two key sets gives a set, so each name is visited once: backend names first, then
    // names found only on the frontend.
    for (name in (backendModulesList.keys + frontendModulesList.keys)) {
      // For example, a name found on both sides becomes COMMON and one found only on the backend
      // becomes BE. The else branch cannot be reached, because every name comes from one of the
      // two maps.
      val moduleType = when {
        backendModulesList.containsKey(name) && frontendModulesList.containsKey(name) -> RdLanguageSplitHelper.Companion.ModuleType.COMMON
        backendModulesList.containsKey(name) -> RdLanguageSplitHelper.Companion.ModuleType.BE
        frontendModulesList.containsKey(name) -> RdLanguageSplitHelper.Companion.ModuleType.FE
        else -> error(decryptString(1519494510 + 37665, -1519494510 - 24436, seed) + name +
                      decryptString(1519494510 + 37664, 1519494510 + 28228, seed))
      }
      // When a module exists on both sides, the backend copy supplies the name and extensions. The
      // !! cannot fail, because the name is in at least one map.
      val srcInfo = backendModulesList[name] ?: frontendModulesList[name]!!
      val extensionsList = mutableListOf<RdLanguageSplitHelper.Companion.ExtensionInfo>()
      for (extensionInfo in srcInfo.extensions) {
        // Extension data is copied unchanged except for the flag, which is true only when the
        // extension's whereItRuns allows the module type chosen above.
        extensionsList += RdLanguageSplitHelper.Companion.ExtensionInfo(
          extensionInfo.epName,
          extensionInfo.whereItRuns,
          extensionInfo.whereItRuns.allowedTypes.contains(moduleType),
          extensionInfo.severity,
          extensionInfo.implementationList
        )
      }
      result += RdLanguageSplitHelper.Companion.ModuleInfo(srcInfo.moduleName, moduleType, extensionsList)
    }

    val missingExtensions = mutableListOf<RdLanguageSplitHelper.Companion.ExtensionInfo>()
    val backend = backendModulesInfo.missingMandatoryExtensions.associateBy { it.epName }
    val frontend = frontendModulesInfo.missingMandatoryExtensions.associateBy { it.epName }
    // An extension whose whereItRuns is COMMON is reported only when it is missing on both sides.
    // Any other extension is reported when it is missing on either side. The backend entry is used
    // first.
    for (epName in (backend.keys + frontend.keys)) {
      val info = backend[epName] ?: frontend[epName]!!
      when (info.whereItRuns) {
        RdLanguageSplitHelper.Companion.WhereItRuns.COMMON -> if (backend.containsKey(epName) && frontend.containsKey(epName)) {
            missingExtensions.add(info)
          }
        else -> missingExtensions.add(info)
      }
    }
    return RdLanguageSplitHelper.Companion.ModulesInfo(result, missingExtensions)
  }

  // Decodes and caches one entry of the string table
  private fun decryptString(id: Int, key: Int, seed: Int): String {
    // Only the low 16 bits are kept, and the result must land inside the three-slot arrays.
    val index = (id xor seed xor 0xffffb392.toInt()) and 0xffff
    if (decryptedStrings[index] == null) {
      val chars = encryptedStrings[index]!!.toCharArray()
      // The first encoded char, masked to one byte, picks the shift from the 256-entry table.
      val shift = STRING_KEY_TABLE[chars[0].code and 0xff]
      val mixed = key xor seed
      // The low byte of key xor seed gives the key for even positions, and the next byte gives the
      // key for odd positions. Each has the shift subtracted and wraps into 0..255. For example,
      // byte 10 with shift 30 gives -20, which becomes 236.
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
          // Each key is rotated right by 3 within 8 bits and then mixed with the char just
          // decoded. Every later char therefore depends on all earlier chars at the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // The decoded text is cached, so later calls with the same index skip decoding.
      decryptedStrings[index] = String(chars).intern()
    }
    return decryptedStrings[index]!!
  }
}
