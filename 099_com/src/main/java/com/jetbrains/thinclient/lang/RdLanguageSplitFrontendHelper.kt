/*
 * Merges module and extension reports from the backend, fetched over RPC, and from the local
 * frontend plugin into one ModulesInfo. Each module name is classified as COMMON, BE or FE by
 * which side reports it, and each of its extensions has its third argument recomputed against that
 * classification. Missing mandatory extensions from both sides are combined with a filter on
 * COMMON ones. A private string pool, unpacked in init and decoded lazily through decodeString,
 * supplies the pieces of the exception message.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

object RdLanguageSplitFrontendHelper {
  /**
   * Holds 256 entries, indexed by the low byte of an encoded string's first char, giving the shift
   * subtracted from both decode keys.
   */
  private val shiftTable = intArrayOf(
    117, 153, 37, 47, 73, 234, 34, 245, 112, 19,
    86, 198, 6, 60, 24, 187, 236, 115, 152, 174,
    92, 88, 151, 232, 136, 201, 10, 124, 224, 140,
    190, 11, 71, 230, 160, 250, 123, 59, 102, 226,
    141, 2, 181, 122, 131, 143, 36, 103, 44, 182,
    35, 29, 241, 178, 193, 179, 206, 17, 106, 56,
    184, 21, 82, 80, 254, 52, 163, 191, 238, 40,
    61, 54, 211, 156, 157, 165, 192, 138, 67, 169,
    41, 42, 12, 161, 101, 231, 46, 58, 177, 85,
    22, 127, 111, 246, 55, 100, 139, 48, 91, 132,
    203, 7, 194, 202, 155, 186, 180, 33, 134, 69,
    213, 210, 228, 25, 87, 229, 255, 205, 214, 108,
    109, 158, 185, 78, 148, 137, 219, 96, 171, 119,
    170, 220, 27, 146, 49, 38, 129, 45, 95, 114,
    168, 162, 65, 195, 43, 216, 70, 167, 93, 15,
    75, 53, 8, 218, 130, 116, 31, 242, 28, 251,
    166, 30, 200, 223, 118, 107, 74, 188, 252, 79,
    208, 32, 209, 207, 173, 63, 50, 105, 89, 81,
    247, 68, 221, 227, 189, 154, 128, 13, 126, 39,
    84, 175, 147, 164, 248, 90, 133, 212, 97, 150,
    217, 113, 18, 104, 5, 204, 176, 237, 23, 9,
    51, 120, 249, 3, 233, 159, 16, 62, 149, 110,
    98, 77, 144, 253, 20, 83, 125, 243, 197, 244,
    183, 235, 222, 1, 57, 240, 215, 0, 196, 135,
    121, 199, 64, 239, 4, 76, 145, 225, 142, 172,
    14, 66, 99, 94, 72, 26
  )

  private val encodedStrings: Array<String?>
  /**
   * Lazily filled cache, indexed the same way as encodedStrings, so each entry is decoded at most
   * once.
   */
  private val decodedStrings = arrayOfNulls<String>(3)

  init {
    // Unpacks the length-prefixed chunks of the string pool.
    val strings = arrayOfNulls<String>(3)
    var count = 0
    val data = ""
    val dataLength = data.length
    // The first chunk has a fixed length of 8. Each later chunk's length is read from the char
    // just after the previous chunk.
    var chunkLength = 8
    // Starts at -1 because the loop increments before reading. After a chunk of 8 at 0..7, offset
    // is 8, the length char is read there, and the next chunk starts at 9.
    var offset = -1
    while (true) {
      offset++
      val chars = data.substring(offset, offset + chunkLength).toCharArray()
      var index = 0
      do {
        val key = when (index % 7) {
          0 -> 11
          1 -> 110
          2 -> 10
          3 -> 17
          4 -> 70
          5 -> 104
          else -> 79
        }
        // Each char is XORed with 85 xor a key that cycles through seven values by position.
        chars[index] = (chars[index].code xor (85 xor key)).toChar()
        index++
      } while (index < chars.size)
      strings[count++] = String(chars).intern()
      offset += chunkLength
      if (offset < dataLength) {
        chunkLength = data[offset].code
        continue
      }
      break
    }
    encodedStrings = strings
  }

  /**
   * Suspends on the backend RPC call before collecting the frontend side.
   */
  suspend fun collectAllModulesInfo(frontendPluginDescriptor: IdeaPluginDescriptor, backendPluginId: String): RdLanguageSplitHelper.Companion.ModulesInfo {
    val backendModulesInfo = RdLanguageSplitRpc.getInstance().getModulesInfo(backendPluginId)

    val frontendModulesInfo =
      RdLanguageSplitHelper(RdLanguageSplitHelper.Companion.ModuleType.FE).collectModulesInfo(frontendPluginDescriptor)

    val allModules = mutableListOf<RdLanguageSplitHelper.Companion.ModuleInfo>()
    // associateBy keeps the last entry when a module name repeats within one side.
    val backendModuleMap = backendModulesInfo.modules.associateBy { it.moduleName }
    val frontendModuleMap = frontendModulesInfo.modules.associateBy { it.moduleName }

    // Set union with backend names first, so a name present on both sides is visited once.
    val allModuleNames = backendModuleMap.keys + frontendModuleMap.keys

    for (moduleName in allModuleNames) {
      val moduleType = when {
        backendModuleMap.containsKey(moduleName) && frontendModuleMap.containsKey(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.COMMON
        backendModuleMap.containsKey(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.BE
        frontendModuleMap.containsKey(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.FE
        else -> throw IllegalStateException(
          decodeString(902416950 - (-11381).toChar().code, -902285880 - (-12617).toChar().code, 606492728524L.toInt()) +
          moduleName +
          decodeString(902416950 - (-11380).toChar().code, -902416950 + (-7766).toChar().code, 606492728524L.toInt()))
      }
      // The backend copy wins when both sides have the module. The !! holds because every name
      // comes from one of the two maps.
      val originalModule = backendModuleMap[moduleName] ?: frontendModuleMap[moduleName]!!
      allModules.add(RdLanguageSplitHelper.Companion.ModuleInfo(originalModule.moduleName,
                                                                moduleType,
                                                                originalModule.extensions.map {
                                                                  // The third argument is recomputed from the merged
                                                                  // type. For example, a module on both sides becomes
                                                                  // COMMON, and an extension whose allowedTypes lacks
                                                                  // COMMON then gets false here.
                                                                  RdLanguageSplitHelper.Companion.ExtensionInfo(it.epName,
                                                                                                                it.whereItRuns,
                                                                                                                moduleType in it.whereItRuns.allowedTypes,
                                                                                                                it.severity,
                                                                                                                it.implementationList)
                                                                }))
    }

    val allExtensions = mutableListOf<RdLanguageSplitHelper.Companion.ExtensionInfo>()
    val backendExtensionMap = backendModulesInfo.missingMandatoryExtensions.associateBy { it.epName }
    val frontendExtensionMap = frontendModulesInfo.missingMandatoryExtensions.associateBy { it.epName }

    val allExtensionNames = backendExtensionMap.keys + frontendExtensionMap.keys

    for (allExtensionName in allExtensionNames) {
      val originalExtension = backendExtensionMap[allExtensionName] ?: frontendExtensionMap[allExtensionName]!!
      // Non-COMMON extensions are kept if either side reports them missing. A COMMON extension is
      // kept only when both sides report it missing.
      if ((originalExtension.whereItRuns != RdLanguageSplitHelper.Companion.WhereItRuns.COMMON) || (allExtensionName in backendExtensionMap && allExtensionName in frontendExtensionMap)) {
        allExtensions += originalExtension
      }
      else {
        continue
      }
    }
    return RdLanguageSplitHelper.Companion.ModulesInfo(allModules, allExtensions)
  }

  // Decodes an entry of the string pool on first use and caches it.
  private fun decodeString(id: Int, key: Int, seed: Int): String {
    // The low 16 bits of id xor seed xor 0x6a67 must land inside the pool's three slots.
    val index = (id xor seed xor 0x6a67) and 0xffff
    if (decodedStrings[index] == null) {
      val chars = encodedStrings[index]!!.toCharArray()
      val shift = shiftTable[chars[0].code and 0xff]
      val mixed = key xor seed
      // The low byte of key xor seed, minus the shift, wrapped into 0..255. For example, mixed
      // 0x1234 and shift 100 give 52 - 100 + 256 = 208.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      // The second byte is used the same way. With the same example, 0x12 = 18 gives 18 - 100 +
      // 256 = 174.
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Rotates the 8-bit key right by 3 and mixes in the decoded char, so each even position
          // depends on the earlier even ones.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          // The same rolling update, applied to the odd positions.
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      decodedStrings[index] = String(chars).intern()
    }
    return decodedStrings[index]!!
  }
}
