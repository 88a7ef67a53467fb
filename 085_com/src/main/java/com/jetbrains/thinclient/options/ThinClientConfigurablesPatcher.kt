/*
 * Rebuilds the Settings dialog's list of configurables for a thin client attached to a remote
 * host, changing the caller's list in place. With a project and the registry flag on, each local
 * wrapper is first marked with the host IDE name. If the remote session is not ready, host-only
 * and dropped entries are removed and a single stub is added. Otherwise, local and remote
 * configurables are merged into one map keyed by id; remote ids that clash with a local wrapper
 * get a suffix, and parent ids are re-pointed to suffixed parents. Every id and key is decoded
 * through decrypt, which reads ENCRYPTED_STRINGS and caches into DECRYPTED_STRINGS, so both arrays
 * are declared above the id sets that call it at companion initialization.
 */
package com.jetbrains.thinclient.options

import com.intellij.ide.actions.ConfigurablesPatcher
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableWithId
import com.intellij.openapi.options.ex.ConfigurableWrapper
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.thinclient.CodeWithMeGuestBundle

@Suppress("UnstableApiUsage")
class ThinClientConfigurablesPatcher : ConfigurablesPatcher {

  companion object {
    // Per-position masks applied to the packed string segments.
    private val SEGMENT_MASKS = intArrayOf(119, 12, 81, 105, 64, 124, 126)

    // Substitution table selected by the first character of a packed string.
    private val SHIFT_TABLE = intArrayOf(
      96, 123, 217, 98, 163, 2, 130, 37, 24, 84, 159, 55, 102, 141, 49, 218,
      229, 88, 58, 134, 52, 202, 219, 144, 211, 99, 45, 247, 171, 169, 106, 228,
      208, 183, 184, 60, 87, 82, 116, 194, 111, 32, 126, 13, 35, 1, 223, 205,
      10, 255, 41, 120, 42, 18, 22, 147, 71, 17, 50, 61, 81, 72, 62, 243,
      46, 63, 185, 170, 132, 43, 121, 29, 131, 118, 31, 140, 193, 253, 94, 135,
      67, 222, 227, 20, 101, 199, 33, 214, 125, 207, 66, 209, 15, 34, 155, 177,
      47, 25, 68, 133, 250, 189, 242, 69, 139, 30, 252, 180, 251, 91, 93, 127,
      137, 4, 128, 74, 3, 83, 249, 213, 231, 236, 246, 233, 192, 240, 157, 5,
      198, 241, 65, 201, 138, 92, 196, 200, 70, 16, 8, 26, 204, 165, 238, 245,
      248, 103, 149, 221, 105, 57, 21, 232, 225, 145, 151, 156, 178, 179, 191, 54,
      79, 136, 56, 158, 86, 175, 38, 39, 166, 220, 162, 164, 40, 100, 112, 168,
      124, 234, 143, 6, 51, 9, 203, 188, 59, 0, 173, 153, 195, 142, 107, 48,
      7, 212, 23, 36, 226, 224, 160, 161, 146, 190, 89, 12, 75, 110, 210, 152,
      76, 27, 174, 129, 119, 237, 90, 206, 215, 176, 108, 11, 104, 53, 181, 73,
      230, 109, 187, 114, 148, 113, 64, 85, 150, 167, 182, 254, 77, 14, 172, 44,
      197, 28, 239, 186, 216, 244, 122, 95, 235, 115, 80, 154, 97, 78, 19, 117
    )

    /**
     * Filled once at companion initialization; its 36 slots are indexed by the slot that decrypt
     * derives from its arguments.
     */
    private val ENCRYPTED_STRINGS: Array<String?> = loadEncryptedStrings()
    /**
     * Same size as ENCRYPTED_STRINGS; a slot stays null until decrypt first decodes that entry.
     */
    private val DECRYPTED_STRINGS = arrayOfNulls<String>(36)

    @JvmField
    val FROM_HOST_SUFFIX: String = decrypt(1063013587, -1062995999, 8724141601794L.toInt())

    /**
     * Remote configurables with these ids are skipped during the merge, so the local copy is the
     * one shown.
     */
    private val ONLY_CLIENT_CONFIGURABLES_IDS = hashSetOf(
      decrypt(1062977700 + (-29612 and 0xFFFF), -1062977700 + -(-18342 and 0xFFFF), 8724141601794L.toInt()),
      decrypt(1062977700 + (-29611 and 0xFFFF), -1062977700 - 24414, 8724141601794L.toInt()),
      decrypt(1062977700 + (-29610 and 0xFFFF), 1062977700 + (-27299 and 0xFFFF), 8724141601794L.toInt()),
      decrypt(1062977700 + (-29609 and 0xFFFF), -1062977700 + -(-21658 and 0xFFFF), 8724141601794L.toInt()),
      decrypt(1062977700 + (-29608 and 0xFFFF), 1062977700 + 25687, 8724141601794L.toInt()),
      decrypt(1062977700 + (-29607 and 0xFFFF), -1062977700 - 26513, 8724141601794L.toInt()),
      decrypt(1062977700 + (-29606 and 0xFFFF), -1062977700 - 23042, 8724141601794L.toInt()),
      decrypt(1062977700 + (-29605 and 0xFFFF), -1062977700 + -(-27613 and 0xFFFF), 8724141601794L.toInt()),
      decrypt(1062977700 + (-29636 and 0xFFFF), -1062977700 + -(-22414 and 0xFFFF), 8724141601794L.toInt()),
      decrypt(1062977700 + (-29635 and 0xFFFF), -1062977700 + -(-31333 and 0xFFFF), 8724141601794L.toInt()),
      decrypt(1062977700 + (-29634 and 0xFFFF), -1062977700 + -(-30356 and 0xFFFF), 8724141601794L.toInt()),
      decrypt(1062977700 + (-29633 and 0xFFFF), 1062977700 + 31419, 8724141601794L.toInt()),
      decrypt(1062977700 + (-29632 and 0xFFFF), 1062977700 + (-17489 and 0xFFFF), 8724141601794L.toInt()),
      decrypt(1062977700 + (-29631 and 0xFFFF), -1062977700 - 16367, 8724141601794L.toInt())
    )

    /**
     * For these ids the remote copy always replaces the local one in the merge; without a ready
     * session they are removed locally.
     */
    private val ONLY_HOST_CONFIGURABLES_IDS = hashSetOf(
      decrypt(1062977700 + (-29630 and 0xFFFF), 1062977700 + (-28986 and 0xFFFF), 8724141601794L.toInt()),
      decrypt(1062977700 + (-29629 and 0xFFFF), -1062977700 + -(-21103 and 0xFFFF), 8724141601794L.toInt()),
      decrypt(1062977700 + (-29628 and 0xFFFF), 1062977700 + (-21177 and 0xFFFF), 8724141601794L.toInt()),
      decrypt(1062977700 + (-29627 and 0xFFFF), 1062977700 + 19551, 8724141601794L.toInt()),
      decrypt(1062977700 + (-29626 and 0xFFFF), 1062977700 + (-32243 and 0xFFFF), 8724141601794L.toInt()),
      decrypt(1062977700 + (-29625 and 0xFFFF), 1062977700 + 19521, 8724141601794L.toInt()),
      decrypt(1062977700 + (-29624 and 0xFFFF), 1062977700 + (-16736 and 0xFFFF), 8724141601794L.toInt()),
      decrypt(1062977700 + (-29623 and 0xFFFF), 1062977700 + (-28661 and 0xFFFF), 8724141601794L.toInt()),
      decrypt(1062977700 + (-29622 and 0xFFFF), 1062977700 + 31378, 8724141601794L.toInt()),
      decrypt(1062977700 + (-29621 and 0xFFFF), 1062977700 + (-31835 and 0xFFFF), 8724141601794L.toInt()),
      decrypt(1062977700 + (-29652 and 0xFFFF), -1062977700 - 29859, 8724141601794L.toInt()),
      decrypt(1062977700 + (-29651 and 0xFFFF), 1062977700 + 23263, 8724141601794L.toInt())
    )

    /**
     * Removed in both the stub path and the merge path, from local and remote lists alike.
     */
    private val DROP_CONFIGURABLES_IDS = hashSetOf(
      decrypt(1062977700 + (-29650 and 0xFFFF), -1062977700 + -(-30420 and 0xFFFF), 8724141601794L.toInt())
    )

    // Unpacks two blobs of length-prefixed segments, each character masked by its position.
    private fun loadEncryptedStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(36)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var segmentLength = 21
      var offset = -1
      var salt = 10
      var lastBlob = false
      // Each pass decodes one segment; offset starts at -1 so the increment lands on the first
      // character.
      while (true) {
        offset++
        val chars = blob.substring(offset, offset + segmentLength).toCharArray()
        for (position in chars.indices) {
          // Each character is XORed with the blob's salt XORed with the mask for its position
          // modulo 7, so the mask cycles every seven characters.
          chars[position] = (chars[position].code xor (salt xor SEGMENT_MASKS[position % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        offset += segmentLength
        // When more of the blob remains, the character at offset holds the next segment's length,
        // and the increment at the loop's top steps past it.
        if (offset < blobLength) {
          segmentLength = blob[offset].code
          continue
        }
        // The second blob ends the unpacking; the first switches to the second blob with its own
        // initial length and salt.
        if (lastBlob) return strings
        blob = ""
        blobLength = blob.length
        segmentLength = 10
        offset = -1
        salt = 94
        lastBlob = true
      }
    }

    // Decodes a packed string once and caches it by slot.
    private fun decrypt(index: Int, key: Int, seed: Int): String {
      // The slot must land in 0..35, or the array access throws.
      val slot = (index xor seed xor 0x38f2) and 0xffff
      if (DECRYPTED_STRINGS[slot] == null) {
        val chars = ENCRYPTED_STRINGS[slot]!!.toCharArray()
        // Only the low byte of the first packed character selects the shift, so the index stays
        // within the 256-entry table.
        val shift = SHIFT_TABLE[chars[0].code and 0xff]
        val mixed = key xor seed
        // The even mask comes from the low byte of key XOR seed and the odd mask from the next
        // byte, each minus the shift and wrapped into 0..255; for example, a low byte of 10 with a
        // shift of 20 gives -10 + 256 = 246.
        var evenMask = (mixed and 0xff) - shift
        if (evenMask < 0) {
          evenMask += 256
        }
        var oddMask = ((mixed and 0xffff) ushr 8) - shift
        if (oddMask < 0) {
          oddMask += 256
        }
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenMask).toChar()
            // The mask rotates right by 3 within 8 bits and then absorbs the decoded character;
            // for example, 9 gives (1 or 288) and 0xff = 33 before the XOR. Each even-position
            // character therefore depends on the previous one.
            evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddMask).toChar()
            // The odd positions form a separate chain with the same rotation, so the two masks
            // never mix.
            oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[position].code) and 0xff
          }
        }
        DECRYPTED_STRINGS[slot] = String(chars).intern()
      }
      return DECRYPTED_STRINGS[slot]!!
    }
  }

  override fun modifyOriginalConfigurablesList(originalConfigurables: MutableList<Configurable>, project: Project?) {
    // This seed is paired with offsets from one base constant to produce each slot and key below.
    val seed = 80809250936155L.toInt()
    // With no project, the list is returned untouched.
    if (project == null) return

    // The default of true applies when the key is not registered; when the flag is off, nothing is
    // changed.
    if (!Registry.`is`(decrypt(-558751410 + 19546, -558751410 - 1693, seed), true)) return

    // The marker is set before either branch, so every local wrapper carries it even when a stub
    // is added.
    val hostIdeName = CodeWithMeGuestBundle.message(decrypt(-558751410 + 19549, -558751410 + 17701, seed))
    originalConfigurables.forEach {
      if (it is ConfigurableWrapper) {
        it.setMarkerText(hostIdeName)
      }
    }

    val thinClientRemoteSettingsManager = ThinClientRemoteSettingsManager.getInstance(project)
    // The current remote session is closed before the list is reduced to local entries plus the
    // stub.
    if (!thinClientRemoteSettingsManager.isRemoteSessionReadyForUse(project)) {
      ThinClientRemoteSettingsManager.getInstance(project).forceCloseCurrentRemoteSession(project)
      // Without a remote session, host-only and dropped configurables are replaced by a stub.
      val toBeRemovedFromOriginalList = originalConfigurables.filterIsInstance<ConfigurableWithId>().filter {
        val id = it.id
        id in ONLY_HOST_CONFIGURABLES_IDS || id in DROP_CONFIGURABLES_IDS
      }
      // Matches are collected first and removed afterwards, so the list is never changed while
      // being filtered.
      toBeRemovedFromOriginalList.forEach {
        originalConfigurables.remove(it)
      }
      originalConfigurables.add(ThinClientRemoteConfigurableStub())
      return
    }

    val hostRemoteRemoteConfigurables = ThinClientRemoteSettingsManager.getInstance(project).getRemoteConfigurables(project)

    // A later put for the same id replaces the earlier entry, and the final order follows the hash
    // map rather than the original list.
    val unifiedConfigurablesList = hashMapOf<String, Configurable>()
    val thinClientSpecificConfigurables = mutableListOf<Configurable>()

    for (configurable in originalConfigurables) {
      if (configurable !is ConfigurableWithId) {
        // Configurables without an id cannot be merged by key, so they are kept aside and appended
        // last.
        thinClientSpecificConfigurables.add(configurable)
        continue
      }
      if (configurable.id in DROP_CONFIGURABLES_IDS) {
        continue
      }
      unifiedConfigurablesList[configurable.id] = configurable
    }

    // Merge remote configurables; those clashing with a local wrapper get a suffixed id.
    for (remoteConfigurable in hostRemoteRemoteConfigurables) {
      val remoteConfigurableId = remoteConfigurable.id
      if (remoteConfigurableId in ONLY_CLIENT_CONFIGURABLES_IDS) {
        continue
      }
      if (remoteConfigurableId in DROP_CONFIGURABLES_IDS) {
        continue
      }
      if (remoteConfigurableId in ONLY_HOST_CONFIGURABLES_IDS) {
        unifiedConfigurablesList[remoteConfigurableId] = remoteConfigurable
        continue
      }
      // A remote entry replaces a local one unless the local entry is a wrapper; in that case both
      // are kept.
      if (unifiedConfigurablesList[remoteConfigurableId] as? ConfigurableWrapper == null) {
        unifiedConfigurablesList[remoteConfigurableId] = remoteConfigurable
        continue
      }
      // A remote id "x" that clashes becomes "x" plus a suffix, so the local wrapper keeps "x" and
      // both appear.
      val overridenId = remoteConfigurable.id + decrypt(-558751410 + 19550, 558751410 + 6021, seed)
      remoteConfigurable.overrideId(overridenId)
      unifiedConfigurablesList[overridenId] = remoteConfigurable
    }

    // Fix remote configurables hierarchy.
    unifiedConfigurablesList.values.filterIsInstance<ThinClientRemoteConfigurable>().forEach { configurable ->
      val parentIdCandidate = configurable.getParentId() + decrypt(-558751410 + 19553, 558751410 + 7597, seed)
      // A remote child is moved only when a parent with the suffixed id exists in the map;
      // otherwise it keeps its original parent.
      if (unifiedConfigurablesList.containsKey(parentIdCandidate)) {
        configurable.overrideParentId(parentIdCandidate)
      }
    }

    // The caller's list object is reused, so its contents are replaced rather than returned.
    originalConfigurables.clear()
    originalConfigurables.addAll(unifiedConfigurablesList.values)
    originalConfigurables.addAll(thinClientSpecificConfigurables)
  }
}
