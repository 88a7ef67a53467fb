/*
 * Merges the plugin module layout reported by the backend over RPC with the one collected locally
 * on the frontend into one ModulesInfo, tagging each module by the side or sides it appears on.
 * Missing mandatory extension points from both sides are merged into one list with a side-aware
 * rule. The error message text comes from a table of packed strings that init splits once and
 * decrypt decodes lazily by index and caches.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

object RdLanguageSplitFrontendHelper {
  /**
   * Only its low 32 bits are passed to decrypt, as the key argument.
   */
  private const val STRING_KEY = 115911638174597L

  // xor keys applied to the characters of each packed chunk, by position modulo 7
  private val CHUNK_KEYS = intArrayOf(87, 48, 101, 20, 105, 51, 46)

  // start offset of the decoding stream, picked by the low byte of a chunk's first character
  private val SHIFT_TABLE = intArrayOf(
    190, 133, 233, 174, 183, 155, 253, 240, 27, 180,
    220, 202, 165, 189, 200, 73, 104, 134, 181, 58,
    95, 124, 156, 43, 146, 42, 230, 209, 14, 4,
    54, 154, 48, 247, 229, 157, 82, 102, 71, 195,
    140, 182, 37, 217, 126, 21, 24, 177, 192, 15,
    107, 1, 212, 150, 115, 26, 92, 96, 188, 255,
    36, 144, 49, 40, 110, 113, 6, 145, 225, 222,
    138, 9, 41, 187, 151, 103, 161, 135, 19, 132,
    46, 91, 234, 119, 33, 25, 203, 219, 244, 248,
    7, 20, 87, 56, 100, 127, 251, 131, 175, 128,
    74, 97, 72, 94, 106, 141, 130, 109, 201, 39,
    85, 242, 164, 57, 65, 47, 232, 136, 243, 185,
    52, 168, 116, 53, 105, 191, 108, 207, 18, 93,
    44, 142, 159, 45, 63, 50, 62, 227, 117, 123,
    166, 90, 5, 172, 224, 121, 86, 129, 213, 231,
    241, 118, 3, 252, 198, 173, 69, 147, 184, 206,
    204, 64, 35, 254, 80, 169, 221, 197, 10, 196,
    125, 98, 216, 167, 205, 12, 148, 22, 162, 77,
    239, 226, 79, 170, 238, 11, 34, 218, 55, 101,
    16, 208, 122, 178, 17, 153, 0, 193, 32, 194,
    31, 66, 114, 28, 228, 158, 160, 249, 186, 75,
    83, 163, 211, 23, 223, 84, 210, 171, 246, 70,
    13, 235, 245, 215, 250, 176, 88, 237, 81, 78,
    139, 236, 143, 59, 120, 61, 149, 68, 8, 111,
    2, 60, 214, 99, 67, 179, 30, 112, 38, 76,
    152, 51, 137, 199, 89, 29
  )

  /**
   * Holds the chunks produced by init; decrypt reads them by index.
   */
  private val encryptedStrings: Array<String?>
  /**
   * Cache parallel to encryptedStrings; a slot stays null until decrypt first decodes that index.
   */
  private val decodedStrings: Array<String?>

  init {
    // splits the packed literal into length-prefixed chunks and undoes the per-chunk xor
    val chunks = arrayOfNulls<String>(3)
    var count = 0
    val packed = ""
    val packedLength = packed.length
    // The first chunk has a fixed length of 8; every later length is read from the packed text.
    var chunkLength = 8
    // Starts at -1 so the increment at the top of the loop gives offset 0 for the first chunk.
    var offset = -1
    while (true) {
      offset++
      val chars = packed.substring(offset, offset + chunkLength).toCharArray()
      var j = 0
      do {
        // Each character is xored with 49 xor the key for its position, so the key cycles every 7
        // characters.
        chars[j] = (chars[j].code xor (49 xor CHUNK_KEYS[j % 7])).toChar()
        j++
      } while (j < chars.size)
      chunks[count++] = String(chars).intern()
      offset += chunkLength
      if (offset < packedLength) {
        // The character after a chunk holds the next chunk's length; the offset++ at the loop top
        // then steps past it.
        chunkLength = packed[offset].code
        continue
      }
      break
    }
    encryptedStrings = chunks
    decodedStrings = arrayOfNulls(3)
  }

  suspend fun collectAllModulesInfo(frontendPluginDescriptor: IdeaPluginDescriptor, backendPluginId: String): RdLanguageSplitHelper.Companion.ModulesInfo {
    // The backend list is fetched first and suspends the caller until the RPC returns.
    val backend = RdLanguageSplitRpc.getInstance().getModulesInfo(backendPluginId)

    val frontend = RdLanguageSplitHelper(RdLanguageSplitHelper.Companion.ModuleType.FE).collectModulesInfo(frontendPluginDescriptor)
    val unifiedModules: MutableList<RdLanguageSplitHelper.Companion.ModuleInfo> = mutableListOf()
    val backendModules = backend.modules.associateBy { it.moduleName }
    val frontendModules = frontend.modules.associateBy { it.moduleName }
    // Iterates the union of names, so a module present on both sides is handled once.
    for (nextModuleName in backendModules.keys + frontendModules.keys) {
      val moduleType = when {
        // For example, backend {a, b} and frontend {b, c} give a as BE, b as COMMON and c as FE.
        nextModuleName in backendModules && nextModuleName in frontendModules -> RdLanguageSplitHelper.Companion.ModuleType.COMMON
        nextModuleName in backendModules -> RdLanguageSplitHelper.Companion.ModuleType.BE
        nextModuleName in frontendModules -> RdLanguageSplitHelper.Companion.ModuleType.FE
        else -> throw IllegalStateException(
          decrypt(-939203116, 939224427, STRING_KEY.toInt()) + nextModuleName + decrypt(-939203115, 939204996, STRING_KEY.toInt())
        )
      }
      // When a module is COMMON, the backend's info wins over the frontend's.
      val moduleInfo = backendModules[nextModuleName] ?: frontendModules[nextModuleName]!!
      val extensions = moduleInfo.extensions.map {
        // The third argument records whether the extension's allowed types include the module's
        // resolved type.
        RdLanguageSplitHelper.Companion.ExtensionInfo(
          it.epName, it.whereItRuns, it.whereItRuns.allowedTypes.contains(moduleType), it.severity, it.implementationList
        )
      }
      unifiedModules.add(RdLanguageSplitHelper.Companion.ModuleInfo(moduleInfo.moduleName, moduleType, extensions))
    }

    val unifiedLostEps = mutableListOf<RdLanguageSplitHelper.Companion.ExtensionInfo>()
    val backendMissedMandatoryEps = backend.missingMandatoryExtensions.associateBy { it.epName }
    val frontendMissedMandatoryEps = frontend.missingMandatoryExtensions.associateBy { it.epName }
    for (extensionName in backendMissedMandatoryEps.keys + frontendMissedMandatoryEps.keys) {
      // As with modules, the backend's info is preferred when both sides report the same EP name.
      val extensionInfo = backendMissedMandatoryEps[extensionName] ?: frontendMissedMandatoryEps[extensionName]!!
      // only keep EPs that are COMMON and were missing from both sides, or EPs that are on a specific side and were missing
      if (extensionInfo.whereItRuns != RdLanguageSplitHelper.Companion.WhereItRuns.COMMON ||
          (extensionName in backendMissedMandatoryEps && extensionName in frontendMissedMandatoryEps)) {
        unifiedLostEps.add(extensionInfo)
      }
    }

    return RdLanguageSplitHelper.Companion.ModulesInfo(unifiedModules, unifiedLostEps)
  }

  // decodes a packed string on first use and caches it
  private fun decrypt(id: Int, seed: Int, key: Int): String {
    // The result is masked to 16 bits and must fall inside the three-slot tables.
    val index = (id xor key xor 0x2e51) and 0xffff
    if (decodedStrings[index] == null) {
      val chars = encryptedStrings[index]!!.toCharArray()
      // The first character of the chunk picks the shift through the table.
      val shift = SHIFT_TABLE[chars[0].code and 0xff]
      val mixed = seed xor key
      // The even stream starts from the low byte of seed xor key, and the odd stream from the next
      // byte; each has the shift subtracted and is wrapped back into 0..255.
      var even = (mixed and 0xff) - shift
      if (even < 0) {
        even += 256
      }
      var odd = ((mixed and 0xffff) ushr 8) - shift
      if (odd < 0) {
        odd += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor even).toChar()
          // Rotates the 8-bit key right by 3 and mixes in the decoded character, so each key
          // depends on earlier output and the characters must be decoded in order.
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
