package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

object RdLanguageSplitFrontendHelper {
  // Seed shared by all encoded message lookups
  private const val STRING_SEED = 31512426682327L

  // Per-string shift, chosen by the low byte of the first encoded character
  private val SHIFT_TABLE = intArrayOf(
    79, 224, 217, 231, 9, 80, 180, 155, 108, 106, 232, 30, 78, 239, 103, 94,
    249, 199, 134, 125, 128, 55, 196, 169, 168, 37, 172, 113, 85, 57, 205, 254,
    157, 74, 214, 208, 17, 209, 84, 159, 63, 247, 200, 181, 101, 60, 86, 220,
    11, 236, 77, 123, 143, 173, 222, 120, 210, 244, 112, 97, 129, 237, 42, 245,
    177, 126, 107, 162, 202, 163, 149, 166, 68, 38, 216, 36, 64, 131, 204, 136,
    252, 82, 111, 251, 35, 83, 167, 44, 190, 75, 192, 144, 26, 171, 33, 59,
    100, 186, 41, 96, 151, 207, 146, 141, 69, 40, 12, 87, 19, 132, 117, 116,
    221, 194, 219, 183, 104, 161, 133, 153, 154, 191, 215, 49, 145, 14, 23, 127,
    51, 228, 242, 109, 15, 139, 130, 135, 233, 176, 56, 150, 246, 62, 203, 110,
    201, 72, 81, 234, 105, 213, 174, 53, 71, 122, 2, 230, 29, 32, 50, 235,
    124, 102, 189, 5, 25, 121, 118, 170, 10, 137, 76, 140, 238, 229, 4, 61,
    67, 241, 147, 46, 158, 89, 52, 70, 165, 142, 48, 43, 27, 6, 115, 28,
    178, 58, 54, 227, 243, 47, 1, 223, 225, 114, 187, 18, 16, 185, 160, 99,
    39, 253, 212, 73, 8, 98, 197, 179, 211, 92, 3, 119, 188, 88, 34, 95,
    206, 24, 45, 65, 31, 193, 148, 182, 93, 198, 66, 175, 240, 152, 248, 91,
    21, 255, 195, 13, 20, 138, 22, 218, 250, 90, 156, 164, 226, 184, 7, 0
  )

  private val encodedStrings: Array<String?>
  private val decodedStrings: Array<String?>

  init {
    // Split the packed data into length-prefixed chunks and undo the first XOR layer
    val strings = arrayOfNulls<String>(3)
    var count = 0
    val data = ""
    val dataLength = data.length
    var chunkLength = 8
    var offset = -1
    while (true) {
      offset++
      val chars = data.substring(offset, offset + chunkLength).toCharArray()
      var index = 0
      do {
        val mask = when (index % 7) {
          0 -> 61
          1 -> 117
          2 -> 47
          3 -> 86
          4 -> 37
          5 -> 111
          else -> 56
        }
        chars[index] = (chars[index].code xor (15 xor mask)).toChar()
        index++
      } while (index < chars.size)
      strings[count++] = String(chars).intern()
      offset += chunkLength
      if (offset < dataLength) {
        chunkLength = data[offset].code
      } else {
        break
      }
    }
    encodedStrings = strings
    decodedStrings = arrayOfNulls(3)
  }

  /**
   * Collects and compares modules and extensions information between the frontend and backend plugins.
   *
   * This function gathers module information from both the frontend plugin descriptor and the backend plugin,
   * then analyzes the data to determine which modules and extensions should run on the frontend, backend,
   * or both. It also identifies missing mandatory extensions that need to be addressed.
   *
   * @param frontendPluginDescriptor The plugin descriptor for the frontend component
   * @param backendPluginId The ID of the backend plugin to compare with
   * @return A ModulesInfo object containing the categorized module information and any missing mandatory extensions
   * @throws IllegalStateException if a module appears in neither frontend nor backend information
   */
  suspend fun collectAllModulesInfo(frontendPluginDescriptor: IdeaPluginDescriptor, backendPluginId: String):
    RdLanguageSplitHelper.Companion.ModulesInfo {
    val codeWithMeLanguageSplitRpc: RdLanguageSplitRpc = RdLanguageSplitRpc.getInstance()
    val beModulesInfo: RdLanguageSplitHelper.Companion.ModulesInfo = codeWithMeLanguageSplitRpc.getModulesInfo(backendPluginId)
    val feModulesInfo = RdLanguageSplitHelper(RdLanguageSplitHelper.Companion.ModuleType.FE)
      .collectModulesInfo(frontendPluginDescriptor)

    val result = mutableListOf<RdLanguageSplitHelper.Companion.ModuleInfo>()

    // Process modules from both FE and BE
    val beModuleMap = beModulesInfo.modules.associateBy { it.moduleName }
    val feModuleMap = feModulesInfo.modules.associateBy { it.moduleName }

    val allModuleNames = beModuleMap.keys + feModuleMap.keys
    for (moduleName in allModuleNames) {
      val moduleType: RdLanguageSplitHelper.Companion.ModuleType = when {
        beModuleMap.containsKey(moduleName) && feModuleMap.containsKey(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.COMMON
        beModuleMap.containsKey(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.BE
        feModuleMap.containsKey(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.FE
        else -> error(
          decodeString(251654400 - 28312, -251654400 - -22957, STRING_SEED.toInt()) + moduleName +
            decodeString(251654400 - 28311, -251654400 - -13256, STRING_SEED.toInt())
        )
      }

      val moduleInfo = beModuleMap[moduleName] ?: feModuleMap[moduleName]!!

      // Recompute whether each extension is allowed for the resolved module type
      val extensions = moduleInfo.extensions.map { extInfo ->
        RdLanguageSplitHelper.Companion.ExtensionInfo(
          extInfo.epName,
          extInfo.whereItRuns,
          extInfo.whereItRuns.allowedTypes.contains(moduleType),
          extInfo.severity,
          extInfo.implementationList
        )
      }

      result.add(RdLanguageSplitHelper.Companion.ModuleInfo(
        moduleInfo.moduleName,
        moduleType,
        extensions
      ))
    }

    val missingMandatoryExtensions = mutableListOf<RdLanguageSplitHelper.Companion.ExtensionInfo>()
    val beMissingMap = beModulesInfo.missingMandatoryExtensions.associateBy { it.epName }
    val feMissingMap = feModulesInfo.missingMandatoryExtensions.associateBy { it.epName }

    val allMissingExtNames = beMissingMap.keys + feMissingMap.keys
    for (epName in allMissingExtNames) {
      val extInfo = beMissingMap[epName] ?: feMissingMap[epName]!!

      // Add to missing mandatory extensions if:
      // 1. It does not run on both sides, or
      // 2. It's missing from both FE and BE
      val needsAttention =
        (extInfo.whereItRuns != RdLanguageSplitHelper.Companion.WhereItRuns.COMMON) ||
        (beMissingMap.containsKey(epName) && feMissingMap.containsKey(epName))

      if (needsAttention) {
        missingMandatoryExtensions.add(extInfo)
      }
    }

    return RdLanguageSplitHelper.Companion.ModulesInfo(result, missingMandatoryExtensions)
  }

  // Decodes and caches an encoded message from the string table
  private fun decodeString(id: Int, key: Int, seed: Int): String {
    val index = (id xor seed xor 0x15bf) and 0xffff
    if (decodedStrings[index] == null) {
      val chars = encodedStrings[index]!!.toCharArray()
      val shift = SHIFT_TABLE[chars[0].code and 0xff]
      val mixed = key xor seed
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
}
