/*
 * Merges a plugin's backend and frontend module descriptions into one ModulesInfo. The backend
 * list comes from RdLanguageSplitRpc and the frontend list from RdLanguageSplitHelper. Each module
 * name is then classified by the side or sides it appears on, and each extension's allowed flag is
 * recomputed for that type. The missing mandatory extensions of both sides are merged under a
 * COMMON rule. A small XOR-keyed string table is unpacked once when the object initializes and
 * decoded lazily by index, only for the error message.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.ExtensionInfo
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.ModuleInfo
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.ModuleType
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.ModulesInfo
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.WhereItRuns
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

object RdLanguageSplitFrontendHelper {
  // Per-position keys used to unpack the encrypted string table
  private val CHUNK_KEYS = intArrayOf(88, 77, 105, 68, 114, 73, 38)

  // Initial key for each string, selected by the string's first character
  private val KEY_TABLE = intArrayOf(
    253, 213, 69, 58, 195, 114, 31, 126, 179, 243,
    34, 23, 235, 60, 1, 145, 39, 165, 93, 149,
    174, 248, 224, 192, 148, 54, 94, 41, 184, 178,
    85, 163, 37, 151, 10, 112, 172, 5, 120, 78,
    225, 153, 25, 66, 137, 53, 202, 140, 111, 144,
    190, 206, 250, 30, 239, 89, 136, 18, 61, 218,
    19, 245, 162, 97, 113, 27, 121, 118, 14, 40,
    240, 231, 7, 210, 91, 3, 21, 177, 232, 155,
    176, 244, 241, 63, 13, 101, 59, 56, 234, 79,
    70, 171, 215, 138, 212, 64, 197, 147, 128, 26,
    68, 52, 2, 123, 186, 187, 211, 117, 55, 83,
    4, 167, 131, 226, 67, 71, 173, 62, 146, 183,
    49, 170, 196, 161, 95, 116, 0, 164, 236, 100,
    139, 188, 98, 86, 157, 254, 124, 84, 99, 230,
    38, 88, 255, 17, 182, 22, 154, 42, 194, 43,
    189, 9, 237, 159, 251, 185, 135, 168, 80, 15,
    75, 193, 175, 96, 252, 28, 208, 229, 242, 16,
    82, 46, 104, 217, 201, 105, 87, 158, 81, 45,
    110, 181, 143, 48, 32, 249, 141, 127, 102, 35,
    74, 238, 36, 134, 221, 76, 228, 209, 222, 214,
    107, 90, 33, 6, 57, 204, 216, 200, 77, 50,
    65, 160, 191, 8, 152, 47, 203, 109, 106, 125,
    166, 119, 11, 223, 130, 92, 220, 29, 198, 150,
    219, 129, 103, 246, 133, 180, 108, 51, 205, 24,
    142, 227, 72, 207, 115, 73, 132, 156, 247, 20,
    122, 233, 44, 199, 169, 12
  )

  /**
   * Holds the three unpacked chunks, indexed the same way as decryptedStrings, which caches each
   * decoded result and stays null until it is first requested.
   */
  private val encryptedStrings: Array<String?>
  private val decryptedStrings = arrayOfNulls<String>(3)

  init {
    // Unpack the length-prefixed chunks of the encrypted string blob
    val table = arrayOfNulls<String>(3)
    var count = 0
    val blob = ""
    val blobLength = blob.length
    // The first chunk is a fixed 8 characters long, and each later chunk's length is read from the
    // single character that follows the previous chunk.
    var chunkLength = 8
    // Starts at -1 because the loop increments before reading. After the first chunk covers 0..7,
    // offset becomes 8 for the length character, and the next pass starts reading at 9.
    var offset = -1
    while (true) {
      offset++
      val chars = blob.substring(offset, offset + chunkLength).toCharArray()
      for (index in chars.indices) {
        // The key for each character is 58 XOR the CHUNK_KEYS entry for its position, and these
        // entries repeat every seven positions.
        chars[index] = (chars[index].code xor (58 xor CHUNK_KEYS[index % 7])).toChar()
      }
      // Only three slots exist, so a fourth chunk would throw ArrayIndexOutOfBoundsException.
      table[count++] = String(chars).intern()
      offset += chunkLength
      if (offset < blobLength) {
        chunkLength = blob[offset].code
      } else {
        break
      }
    }
    encryptedStrings = table
  }

  /**
   * This is a suspend function, so it must be called from a coroutine.
   */
  suspend fun collectAllModulesInfo(frontendPluginDescriptor: IdeaPluginDescriptor, backendPluginId: String): ModulesInfo {
    val rpc = RdLanguageSplitRpc.getInstance()
    val backendInfo = rpc.getModulesInfo(backendPluginId)
    val frontendInfo = RdLanguageSplitHelper(ModuleType.FE).collectModulesInfo(frontendPluginDescriptor)

    // If names are duplicated within one side, associateBy keeps the last module with that name.
    val be = backendInfo.modules.associateBy { it.moduleName }
    val fe = frontendInfo.modules.associateBy { it.moduleName }

    val modules = mutableListOf<ModuleInfo>()
    // The set union yields each name once, with backend names first.
    for (moduleName in be.keys + fe.keys) {
      val moduleType = when {
        moduleName in be && moduleName in fe -> ModuleType.COMMON
        moduleName in be -> ModuleType.BE
        moduleName in fe -> ModuleType.FE
        else -> error(decryptString(-625009987, -624995940, 7469573112881L.toInt()) + moduleName +
                      decryptString(-625009988, 624998897, 7469573112881L.toInt()))
      }
      // For COMMON modules the backend copy supplies the extensions. The !! holds because a name
      // missing from be must come from fe.
      val module = be[moduleName] ?: fe[moduleName]!!
      // The allowed flag depends on the merged type. An extension whose allowedTypes lacks COMMON
      // becomes disallowed once its module exists on both sides.
      modules.add(ModuleInfo(module.moduleName, moduleType, module.extensions.map { ei -> ExtensionInfo(ei.epName, ei.whereItRuns, ei.whereItRuns.allowedTypes.contains(moduleType), ei.severity, ei.implementationList) }))
    }

    val extensions = mutableListOf<ExtensionInfo>()
    val beMandatory = backendInfo.missingMandatoryExtensions.associateBy { it.epName }
    val feMandatory = frontendInfo.missingMandatoryExtensions.associateBy { it.epName }
    for (epName in beMandatory.keys + feMandatory.keys) {
      val ei = beMandatory[epName] ?: feMandatory[epName]!!
      // Non-COMMON mandatory extensions are reported if either side misses them, while COMMON ones
      // are reported only when both sides miss them. The backend entry is preferred.
      if (ei.whereItRuns != WhereItRuns.COMMON) {
        extensions.add(ei)
      } else if (epName in beMandatory && epName in feMandatory) {
        extensions.add(ei)
      }
    }

    return ModulesInfo(modules, extensions)
  }

  private fun decryptString(id: Int, key: Int, seed: Int): String {
    // The low 16 bits select the slot, so the result must be 0, 1 or 2.
    val index = (id xor seed xor 0xffff9e8c.toInt()) and 0xffff
    if (decryptedStrings[index] == null) {
      val chars = encryptedStrings[index]!!.toCharArray()
      val shift = KEY_TABLE[chars[0].code and 0xff]
      val mixed = key xor seed
      // The shift is subtracted from the low byte of key XOR seed and wrapped into 0..255. For
      // example, a low byte of 10 with a shift of 20 gives -10, and adding 256 makes it 246.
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
          // The key is rotated right by 3 within 8 bits and then XORed with the decoded character,
          // so each even position depends on the previous even character.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[position].code) and 0xff
        } else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      // The result is cached, so later calls with the same index return it without decoding again.
      decryptedStrings[index] = String(chars).intern()
    }
    return decryptedStrings[index]!!
  }
}
