/*
 * Adjusts a thin client's settings tree so it shows local configurables alongside ones fetched
 * from the remote host. Every string this class uses is decoded from a packed table:
 * loadStringTable fills STRING_TABLE when the companion initializes, and decryptString turns a
 * slot into text and keeps it in STRING_CACHE. modifyOriginalConfigurablesList edits the caller's
 * list in place. It tags wrappers with a marker text. It then either falls back to a stub when the
 * remote session is not ready, or merges local and remote configurables by id, renaming remote
 * duplicates with a suffix and re-linking their parents.
 */
package com.jetbrains.thinclient.options

import com.intellij.ide.actions.ConfigurablesPatcher
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableWithId
import com.intellij.openapi.options.ex.ConfigurableWrapper
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.thinclient.CodeWithMeGuestBundle

class ThinClientConfigurablesPatcher : ConfigurablesPatcher {

  companion object {
    /**
     * Key passed to every decryptString call in the companion; toInt keeps only the low 32 bits of
     * the Long literal.
     */
    private const val STRING_TABLE_KEY = 120561239528528L.toInt()

    // XOR offsets of the first decoding pass, picked by character position
    private val SEGMENT_OFFSETS = intArrayOf(6, 13, 125, 26, 19, 10, 46)

    // Shift of the second decoding pass, picked by the first character of an entry
    private val SHIFT_TABLE = intArrayOf(
      233, 52, 108, 155, 211, 76, 123, 96, 95, 82,
      93, 79, 68, 205, 224, 23, 74, 4, 106, 16,
      40, 72, 112, 120, 171, 241, 54, 65, 45, 104,
      102, 220, 196, 198, 114, 110, 219, 184, 153, 60,
      187, 143, 13, 14, 135, 130, 75, 162, 117, 191,
      58, 118, 90, 25, 204, 98, 137, 140, 63, 51,
      203, 126, 193, 111, 195, 30, 214, 46, 142, 206,
      1, 86, 107, 251, 11, 17, 48, 147, 42, 55,
      176, 237, 9, 38, 167, 29, 218, 125, 94, 201,
      3, 6, 145, 161, 230, 20, 209, 129, 242, 12,
      22, 194, 0, 113, 221, 7, 227, 139, 215, 223,
      50, 59, 43, 229, 127, 5, 119, 166, 154, 128,
      210, 103, 185, 217, 190, 136, 87, 188, 15, 115,
      39, 83, 226, 240, 31, 249, 157, 24, 177, 231,
      28, 49, 250, 175, 235, 164, 254, 174, 148, 109,
      186, 239, 18, 252, 228, 21, 173, 245, 156, 207,
      67, 255, 81, 170, 19, 192, 132, 69, 101, 91,
      84, 73, 168, 71, 134, 32, 124, 146, 144, 44,
      80, 236, 41, 8, 92, 189, 100, 234, 152, 97,
      169, 150, 33, 131, 163, 181, 151, 180, 225, 85,
      253, 202, 159, 138, 66, 64, 56, 88, 158, 2,
      160, 212, 99, 247, 216, 47, 248, 53, 10, 61,
      133, 105, 178, 35, 34, 179, 149, 70, 244, 121,
      238, 62, 197, 208, 57, 77, 37, 232, 199, 36,
      183, 222, 182, 200, 141, 172, 243, 165, 246, 89,
      213, 122, 116, 27, 78, 26)

    /**
     * STRING_TABLE and STRING_CACHE must stay above the fields that call decryptString, because
     * companion properties initialize in declaration order; placed lower, decryptString would meet
     * null.
     */
    private val STRING_TABLE: Array<String?> = loadStringTable()
    /**
     * One cache slot per table entry; a slot stays null until its entry is first decoded.
     */
    private val STRING_CACHE = arrayOfNulls<String>(36)

    /**
     * Exposed to Java callers as a plain static field.
     */
    @JvmField
    val FROM_HOST_SUFFIX: String = decryptString(-1507556783, -1507525424, STRING_TABLE_KEY)

    /**
     * A remote configurable with one of these ids is ignored during the merge, so the local one is
     * kept.
     */
    private val ONLY_CLIENT_CONFIGURABLES_IDS = hashSetOf(decryptString(-1507556742, 1507545258, STRING_TABLE_KEY),
                                                          decryptString(-1507556741, -1507544295, STRING_TABLE_KEY),
                                                          decryptString(-1507556744, 1507543271, STRING_TABLE_KEY),
                                                          decryptString(-1507556743, 1507524896, STRING_TABLE_KEY),
                                                          decryptString(-1507556738, -1507548570, STRING_TABLE_KEY),
                                                          decryptString(-1507556737, -1507533041, STRING_TABLE_KEY),
                                                          decryptString(-1507556740, -1507530835, STRING_TABLE_KEY),
                                                          decryptString(-1507556739, -1507556936, STRING_TABLE_KEY),
                                                          decryptString(-1507556766, 1507542515, STRING_TABLE_KEY),
                                                          decryptString(-1507556765, 1507539120, STRING_TABLE_KEY),
                                                          decryptString(-1507556768, -1507549054, STRING_TABLE_KEY),
                                                          decryptString(-1507556767, 1507556850, STRING_TABLE_KEY),
                                                          decryptString(-1507556762, -1507553646, STRING_TABLE_KEY),
                                                          decryptString(-1507556761, 1507547140, STRING_TABLE_KEY))

    /**
     * In the merge the remote configurable replaces the local one under these ids; when the
     * session is not ready, the local ones are removed.
     */
    private val ONLY_HOST_CONFIGURABLES_IDS = hashSetOf(decryptString(-1507556764, 1507533023, STRING_TABLE_KEY),
                                                        decryptString(-1507556763, 1507544315, STRING_TABLE_KEY),
                                                        decryptString(-1507556758, -1507531681, STRING_TABLE_KEY),
                                                        decryptString(-1507556757, -1507546428, STRING_TABLE_KEY),
                                                        decryptString(-1507556760, -1507531543, STRING_TABLE_KEY),
                                                        decryptString(-1507556759, -1507542300, STRING_TABLE_KEY),
                                                        decryptString(-1507556754, 1507543138, STRING_TABLE_KEY),
                                                        decryptString(-1507556753, 1507544094, STRING_TABLE_KEY),
                                                        decryptString(-1507556756, 1507541944, STRING_TABLE_KEY),
                                                        decryptString(-1507556755, -1507543091, STRING_TABLE_KEY),
                                                        decryptString(-1507556782, 1507525646, STRING_TABLE_KEY),
                                                        decryptString(-1507556781, -1507531055, STRING_TABLE_KEY))

    /**
     * Ids skipped on both sides of the merge, and also removed in the not-ready path.
     */
    private val DROP_CONFIGURABLES_IDS = hashSetOf(decryptString(-1507556784, -1507528456, STRING_TABLE_KEY))

    private fun loadStringTable(): Array<String?> {
      // Both unpacking calls write into this one array, which has the same 36 slots as
      // STRING_CACHE, so a slot index is valid for both.
      val table = arrayOfNulls<String>(36)
      var count = 0
      // The second call starts at the index the first returns, so its entries follow without
      // overlap.
      count = unpackSegments("", 21, 87, table, count)
      unpackSegments("", 10, 1, table, count)
      return table
    }

    // Splits a packed string into length-prefixed segments and applies the first decoding pass to each
    private fun unpackSegments(packed: String, firstLength: Int, key: Int, table: Array<String?>, start: Int): Int {
      var count = start
      var segmentLength = firstLength
      var position = 0
      while (true) {
        val chars = packed.substring(position, position + segmentLength).toCharArray()
        for (j in chars.indices) {
          // j restarts at zero for each segment, so the offset pattern repeats every 7 characters
          // within a segment.
          chars[j] = (chars[j].code xor (key xor SEGMENT_OFFSETS[j % 7])).toChar()
        }
        table[count++] = String(chars).intern()
        position += segmentLength
        // When the read position reaches the end, count is one past the last filled slot.
        if (position >= packed.length) {
          return count
        }
        // Every segment after the first is preceded by one character whose code is its length; for
        // example, code 5 means the next five characters form the next entry.
        segmentLength = packed[position].code
        position++
      }
    }

    // Decodes an entry of the string table once and caches the result
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // Only the low 16 bits select the slot, so each caller's index and key must map to a slot
      // below 36.
      val slot = (index xor key xor 0xffff9622.toInt()) and 0xffff
      // A cached string returns at once, so each slot is decoded at most once.
      STRING_CACHE[slot]?.let { return it }

      val chars = STRING_TABLE[slot]!!.toCharArray()
      // The low byte of the entry's first, still encoded, character picks the shift from the
      // 256-entry SHIFT_TABLE.
      val shift = SHIFT_TABLE[chars[0].code and 0xff]
      val mixed = seed xor key
      // The low byte of seed xor key seeds even positions and the next byte seeds odd ones, each
      // minus the shift and wrapped into 0..255; for example, a low byte of 10 with shift 30 gives
      // -20 + 256 = 236.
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
          // The key is rotated right by three bits within a byte and mixed with the decoded
          // character, so each output depends on all earlier characters of the same parity; for
          // example, key 1 rotates to 32 before the xor.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val decrypted = String(chars).intern()
      STRING_CACHE[slot] = decrypted
      return decrypted
    }
  }

  override fun modifyOriginalConfigurablesList(originalConfigurables: MutableList<Configurable>,
                                               project: Project?) {

    // A separate key for this method's decodes, combined with each index the same way as
    // STRING_TABLE_KEY.
    val stringKey = 84475258372609L.toInt()

    var modOriginalConfigurablesScope = project
    if (modOriginalConfigurablesScope == null) {
      return
    }

    // The registry flag defaults to true, so patching is skipped only when the flag is set to
    // false.
    if (!Registry.`is`(decryptString(-1841621982, -1841616025, stringKey), true)) {
      return
    }
    // The marker is applied before the session check, so wrappers carry it in both paths.
    val markerForRemoteSettingText = CodeWithMeGuestBundle.message(decryptString(-1841621983, 1841610155, stringKey))

    for (originalConfigurable in originalConfigurables) {
      if (originalConfigurable is ConfigurableWrapper) {
        originalConfigurable.setMarkerText(markerForRemoteSettingText)
      }
    }

    // A session that cannot serve remote settings is closed, and the local list is trimmed instead
    // of merged.
    if (!ThinClientRemoteSettingsManager.getInstance(modOriginalConfigurablesScope).isRemoteSessionReadyForUse(modOriginalConfigurablesScope)) {
      ThinClientRemoteSettingsManager.getInstance(modOriginalConfigurablesScope).forceCloseCurrentRemoteSession(modOriginalConfigurablesScope)

      with(modOriginalConfigurablesScope) {
        // The matches are collected first and removed afterwards; removing from the list while
        // iterating it would fail.
        val toRemove =
          originalConfigurables.filterIsInstance<ConfigurableWithId>().filter { it.id in ONLY_HOST_CONFIGURABLES_IDS || it.id in DROP_CONFIGURABLES_IDS }
        toRemove.forEach(originalConfigurables::remove)
      }

      // The stub stands in for the remote settings, so the tree still has an entry for them.
      originalConfigurables.add(ThinClientRemoteConfigurableStub())

      return
    }

    val remoteConfigurables = ThinClientRemoteSettingsManager.getInstance(modOriginalConfigurablesScope).getRemoteConfigurables(modOriginalConfigurablesScope)
    // For duplicate local ids, only the last configurable stays in the map.
    val configurablesByIds = hashMapOf<String, Configurable>()
    // Configurables without an id cannot be matched, so they pass through in their original order.
    val unpatchedConfigurables: MutableList<Configurable> = arrayListOf()

    for (configurable in originalConfigurables) {
      if (configurable is ConfigurableWithId) {
        if (configurable.id in DROP_CONFIGURABLES_IDS) continue
        configurablesByIds[configurable.id] = configurable
        continue
      }

      unpatchedConfigurables += configurable
    }

    for (remoteConfigurable in remoteConfigurables) {
      val remoteConfigurableId = remoteConfigurable.id

      if (remoteConfigurableId in ONLY_CLIENT_CONFIGURABLES_IDS) continue
      if (remoteConfigurableId in DROP_CONFIGURABLES_IDS) continue

      if (remoteConfigurableId in ONLY_HOST_CONFIGURABLES_IDS) {
        configurablesByIds[remoteConfigurableId] = remoteConfigurable
        continue
      }

      val originalConfigurable: Configurable? = configurablesByIds[remoteConfigurableId]

      // With no local entry, or a local one that is not a ConfigurableWrapper, the remote
      // configurable takes the plain id.
      if (originalConfigurable !is ConfigurableWrapper) {
        configurablesByIds[remoteConfigurableId] = remoteConfigurable
        continue
      }

      // When a local wrapper already holds the id, both are kept: the remote one is renamed with a
      // suffix and stored under that new key.
      val patchedId = remoteConfigurable.id + decryptString(-1841621978, -1841604766, stringKey)
      remoteConfigurable.overrideId(patchedId)
      configurablesByIds[patchedId] = remoteConfigurable
    }

    // A remote configurable's parent is pointed at the suffixed remote copy when one exists, so
    // remote children nest under the remote parent; otherwise the parent id is left unchanged.
    for (remoteConfImpl in configurablesByIds.values) {
      if (remoteConfImpl !is ThinClientRemoteConfigurable) continue
      val parentId = remoteConfImpl.parentId + decryptString(-1841621979, 1841612946, stringKey)

      if (configurablesByIds.containsKey(parentId)) {
        remoteConfImpl.overrideParentId(parentId)
      }
    }

    // The list is refilled in place: keyed configurables come first, in hash map order rather than
    // their original order, followed by the unpatched ones.
    originalConfigurables.clear()
    originalConfigurables.addAll(configurablesByIds.values + unpatchedConfigurables)
  }

}
