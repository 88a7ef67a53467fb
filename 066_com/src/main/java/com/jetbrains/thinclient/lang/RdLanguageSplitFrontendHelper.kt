/*
 * Builds one combined module and extension report from a backend plugin's module info, fetched
 * over RPC, and the frontend plugin's own module info. Each module name is classified by which
 * side reports it, and its extensions are rebuilt with a flag saying whether that classification
 * is allowed for the extension. Missing mandatory extensions from both sides are merged and
 * filtered. A small table of encoded strings is unpacked once when the object initializes, and
 * single entries are decoded lazily to build the error text.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

object RdLanguageSplitFrontendHelper {
  // Per-position keys used to unpack the encrypted string blob
  private val CHUNK_KEYS = intArrayOf(6, 25, 74, 13, 30, 117, 107)

  // Key table indexed by the first char of an encrypted string
  private val STRING_KEYS = intArrayOf(
    188, 68, 22, 165, 235, 236, 201, 166, 27, 59, 242, 10, 1, 171, 26, 146,
    185, 211, 246, 225, 177, 107, 25, 218, 168, 163, 116, 7, 152, 97, 91, 229,
    50, 231, 117, 138, 137, 38, 247, 232, 62, 73, 76, 193, 11, 233, 108, 131,
    83, 195, 13, 54, 132, 5, 180, 176, 105, 150, 0, 51, 29, 145, 243, 198,
    237, 160, 127, 210, 227, 24, 245, 179, 79, 4, 34, 190, 109, 23, 61, 174,
    33, 36, 53, 135, 110, 52, 2, 186, 129, 240, 182, 112, 126, 244, 35, 89,
    147, 156, 114, 255, 178, 199, 172, 84, 45, 6, 44, 87, 143, 189, 252, 224,
    206, 93, 16, 214, 133, 173, 205, 95, 202, 86, 200, 106, 154, 9, 43, 3,
    144, 212, 66, 215, 47, 57, 20, 58, 238, 60, 28, 170, 14, 241, 136, 183,
    164, 223, 70, 104, 158, 134, 142, 75, 81, 204, 41, 12, 125, 140, 80, 103,
    222, 77, 82, 197, 55, 85, 203, 159, 65, 249, 228, 191, 253, 69, 120, 196,
    239, 17, 220, 42, 162, 219, 98, 217, 128, 122, 149, 46, 121, 139, 124, 78,
    230, 111, 71, 30, 169, 216, 123, 192, 39, 8, 32, 72, 37, 49, 184, 148,
    99, 102, 15, 100, 40, 175, 63, 64, 118, 251, 113, 151, 119, 56, 19, 153,
    208, 94, 213, 209, 250, 194, 161, 18, 141, 207, 155, 48, 254, 181, 67, 248,
    74, 187, 234, 115, 226, 167, 101, 130, 90, 31, 157, 92, 221, 21, 88, 96)

  private val encryptedStrings: Array<String?> = unpackStrings("")
  /**
   * Cache with one slot per unpacked string; decryptString fills a slot on first use and returns
   * it afterwards.
   */
  private val decodedStrings: Array<String?> = arrayOfNulls(3)

  suspend fun collectAllModulesInfo(frontendPluginDescriptor: IdeaPluginDescriptor,
                                    backendPluginId: String): RdLanguageSplitHelper.Companion.ModulesInfo {

    val backendInfoStr = RdLanguageSplitRpc.getInstance()
                           .getModulesInfo(backendPluginId)

    val frontendInfoStr = RdLanguageSplitHelper(RdLanguageSplitHelper.Companion.ModuleType.FE)
                            .collectModulesInfo(frontendPluginDescriptor)

    val allModulesInfo = mutableListOf<RdLanguageSplitHelper.Companion.ModuleInfo>()

    // associateBy keeps the last module for a repeated name, so duplicates within one side
    // collapse to one entry.
    val be = backendInfoStr.modules.associateBy { it.moduleName }
    val fe = frontendInfoStr.modules.associateBy { it.moduleName }
    (be.keys + fe.keys).forEach { name ->
      val moduleType = when {
        // A name reported by both sides becomes COMMON, by one side BE or FE; the error branch
        // cannot be reached because every name comes from one of the two maps.
        name in be && name in fe -> RdLanguageSplitHelper.Companion.ModuleType.COMMON
        name in be -> RdLanguageSplitHelper.Companion.ModuleType.BE
        name in fe -> RdLanguageSplitHelper.Companion.ModuleType.FE
        else -> error(decryptString(-1160005235, 1159990017, 92529615409164L.toInt()) + name +
                      decryptString(-1160005236, 1159988746, 92529615409164L.toInt()))
      }
      // The backend entry is preferred when both sides have the module, and the !! cannot fail
      // because the name came from one of the two maps.
      with(be[name] ?: fe[name]!!) {
        val extensions = this.extensions.map {
          // The third argument is true only if the computed type is allowed, e.g. an extension
          // allowing only BE inside a COMMON module gets false.
          RdLanguageSplitHelper.Companion.ExtensionInfo(it.epName,
                                                        it.whereItRuns,
                                                        moduleType in it.whereItRuns.allowedTypes,
                                                        it.severity,
                                                        it.implementationList)
        }
        allModulesInfo += RdLanguageSplitHelper.Companion.ModuleInfo(moduleName, moduleType, extensions)
      }
    }

    val allExtensionsInfo = mutableListOf<RdLanguageSplitHelper.Companion.ExtensionInfo>()

    val beExt = backendInfoStr.missingMandatoryExtensions.associateBy { it.epName }
    val feExt = frontendInfoStr.missingMandatoryExtensions.associateBy { it.epName }
    (beExt.keys + feExt.keys).forEach { name ->
      val it = beExt[name] ?: feExt[name]!!
      // A missing extension meant to run on COMMON is kept only when both sides report it; any
      // other extension is kept whenever either side reports it.
      if (it.whereItRuns != RdLanguageSplitHelper.Companion.WhereItRuns.COMMON || (name in beExt && name in feExt)) {
        allExtensionsInfo += (it)
      }
    }
    return RdLanguageSplitHelper.Companion.ModulesInfo(allModulesInfo, allExtensionsInfo)
  }

  // Splits the blob into length-prefixed chunks and strips the first encryption layer
  private fun unpackStrings(blob: String): Array<String?> {
    val result = arrayOfNulls<String>(3)
    var count = 0
    // The first chunk has a fixed length of 8; every later chunk's length is read from the
    // character just before it.
    var chunkLength = 8
    var offset = -1
    while (true) {
      // Steps past the length character, or from -1 to 0 on the first pass.
      offset++
      val chars = blob.substring(offset, offset + chunkLength).toCharArray()
      var j = 0
      do {
        // Each character is XORed with 62 XOR a key chosen by its position in the chunk, cycling
        // through the seven CHUNK_KEYS.
        chars[j] = (chars[j].code xor (62 xor CHUNK_KEYS[j % 7])).toChar()
        j++
      } while (j < chars.size)
      result[count++] = String(chars).intern()
      offset += chunkLength
      if (offset >= blob.length) {
        return result
      }
      // offset now points at the next chunk's length character.
      chunkLength = blob[offset].code
    }
  }

  // Decodes one string from the table on first use and caches it
  private fun decryptString(index: Int, seed: Int, key: Int): String {
    // Only the low 16 bits are kept, and the result must index one of the three slots.
    val slot = (index xor key xor 0x2981) and 0xffff
    if (decodedStrings[slot] == null) {
      val chars = encryptedStrings[slot]!!.toCharArray()
      val tableKey = STRING_KEYS[chars[0].code and 0xff]
      val mixed = seed xor key
      // Two rolling keys come from the low and second bytes of seed XOR key minus the table entry,
      // wrapped into 0..255, e.g. 10 - 20 becomes 246.
      var evenKey = (mixed and 0xff) - tableKey
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - tableKey
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits and XORed with the just-decoded character,
          // so each key depends on the previous character of the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      decodedStrings[slot] = String(chars).intern()
    }
    return decodedStrings[slot]!!
  }
}
