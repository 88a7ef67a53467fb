/*
 * Reshapes a thin client's settings tree by merging the configurables reported by the remote host
 * with the local ones. modifyOriginalConfigurablesList edits the given list in place: it marks
 * local wrappers, then either strips host-dependent entries and adds a stub when the remote
 * session is not ready, or merges host entries into an id-keyed map and rebuilds the list from
 * that map. Three companion id sets steer which side wins for each id. Every string in the class
 * comes from decryptString, which reads a table that unpackStrings fills while the companion
 * initialises.
 */
package com.jetbrains.thinclient.options

import com.intellij.ide.actions.ConfigurablesPatcher
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableWithId
import com.intellij.openapi.options.ex.ConfigurableWrapper
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.thinclient.CodeWithMeGuestBundle

internal class ThinClientConfigurablesPatcher : ConfigurablesPatcher {
    companion object {
        private const val STATIC_STRING_KEY = 1098968777038L

        // Per-position masks applied while unpacking the packed string blobs
        private val SEGMENT_MASKS = intArrayOf(98, 83, 122, 87, 117, 3, 21)

        // Substitution table indexed by the low byte of an entry's first char
        private val KEY_TABLE = intArrayOf(
            73, 100, 217, 240, 65, 195, 92, 17, 111, 255,
            191, 11, 70, 21, 243, 235, 144, 183, 35, 118,
            252, 44, 213, 59, 57, 146, 215, 18, 200, 40,
            160, 114, 210, 246, 0, 164, 176, 34, 184, 245,
            153, 172, 247, 248, 110, 156, 46, 86, 81, 23,
            5, 24, 53, 121, 2, 233, 55, 107, 62, 38,
            37, 89, 3, 101, 208, 229, 43, 223, 95, 104,
            9, 96, 163, 15, 39, 203, 196, 177, 238, 174,
            14, 106, 209, 216, 175, 133, 192, 230, 8, 76,
            212, 116, 141, 207, 232, 161, 19, 194, 179, 199,
            120, 134, 30, 10, 56, 138, 155, 41, 197, 178,
            79, 224, 115, 135, 190, 90, 136, 51, 33, 193,
            249, 126, 119, 219, 97, 139, 167, 158, 87, 49,
            74, 189, 105, 7, 75, 140, 169, 16, 68, 181,
            45, 32, 42, 29, 12, 231, 127, 131, 78, 13,
            71, 211, 180, 130, 4, 113, 31, 236, 54, 123,
            222, 228, 27, 234, 36, 25, 132, 202, 128, 214,
            173, 159, 182, 251, 91, 22, 166, 218, 69, 171,
            206, 188, 63, 82, 250, 168, 108, 52, 187, 220,
            94, 85, 112, 117, 185, 154, 165, 80, 221, 244,
            157, 28, 239, 50, 148, 99, 242, 109, 124, 103,
            67, 149, 26, 98, 122, 142, 198, 93, 137, 205,
            201, 20, 47, 83, 225, 226, 102, 145, 64, 186,
            204, 66, 147, 254, 88, 77, 143, 58, 227, 61,
            6, 1, 170, 151, 48, 125, 129, 152, 84, 241,
            60, 237, 253, 72, 150, 162
        )

        /**
         * Fills the 36 encoded slots from two packed blobs; the second call starts writing at the
         * slot count returned by the first, so the two blobs land back to back.
         */
        private val ENCRYPTED_STRINGS: Array<String?> = arrayOfNulls<String>(36).also {
            val next = unpackStrings("", 21, 69, it, 0)
            unpackStrings("", 10, 7, it, next)
        }

        /**
         * Lazily filled cache parallel to ENCRYPTED_STRINGS; both arrays must be declared above
         * any property that calls decryptString, because companion properties initialise in
         * declaration order and an earlier call would read null arrays.
         */
        private val DECRYPTED_STRINGS = arrayOfNulls<String>(36)

        @JvmField
        val FROM_HOST_SUFFIX: String = decryptString(-542837803, 542839656, STATIC_STRING_KEY.toInt())

        /**
         * Ids the host may report but which stay local: host entries with these ids are skipped
         * during the merge.
         */
        private val ONLY_CLIENT_CONFIGURABLES_IDS =
            hashSetOf(decryptString(-542891940 - -(-11358).toChar().code, 542891940 - (-16704).toChar().code, STATIC_STRING_KEY.toInt()),
                      decryptString(-542891940 - -(-11357).toChar().code, 542891940 - 25957, STATIC_STRING_KEY.toInt()),
                      decryptString(-542891940 - -(-11360).toChar().code, -542891940 - -29325, STATIC_STRING_KEY.toInt()),
                      decryptString(-542891940 - -(-11359).toChar().code, -542891940 - -(-13840).toChar().code, STATIC_STRING_KEY.toInt()),
                      decryptString(-542891940 - -(-11362).toChar().code, 542891940 - (-30466).toChar().code, STATIC_STRING_KEY.toInt()),
                      decryptString(-542891940 - -(-11361).toChar().code, 542891940 - (-18426).toChar().code, STATIC_STRING_KEY.toInt()),
                      decryptString(-542891940 - -(-11364).toChar().code, 542891940 - 25064, STATIC_STRING_KEY.toInt()),
                      decryptString(-542891940 - -(-11363).toChar().code, 542891940 - (-22170).toChar().code, STATIC_STRING_KEY.toInt()),
                      decryptString(-542891940 - -(-11382).toChar().code, -542891940 - -(-16530).toChar().code, STATIC_STRING_KEY.toInt()),
                      decryptString(-542891940 - -(-11381).toChar().code, 542891940 - (-22026).toChar().code, STATIC_STRING_KEY.toInt()),
                      decryptString(-542891940 - -(-11384).toChar().code, -542891940 - -(-10908).toChar().code, STATIC_STRING_KEY.toInt()),
                      decryptString(-542891940 - -(-11383).toChar().code, -542891940 - -(-19811).toChar().code, STATIC_STRING_KEY.toInt()),
                      decryptString(-542891940 - -(-11386).toChar().code, -542891940 - -(-23997).toChar().code, STATIC_STRING_KEY.toInt()),
                      decryptString(-542891940 - -(-11385).toChar().code, -542891940 - -31135, STATIC_STRING_KEY.toInt()))

        /**
         * Ids owned by the host: when the session is ready the host entry replaces any local one,
         * and when it is not, local entries with these ids are removed.
         */
        private val ONLY_HOST_CONFIGURABLES_IDS =
            hashSetOf(decryptString(-542891940 - -(-11388).toChar().code, 542891940 - (-13325).toChar().code, STATIC_STRING_KEY.toInt()),
                      decryptString(-542891940 - -(-11387).toChar().code, 542891940 - (-9178).toChar().code, STATIC_STRING_KEY.toInt()),
                      decryptString(-542891940 - -(-11374).toChar().code, 542891940 - (-16935).toChar().code, STATIC_STRING_KEY.toInt()),
                      decryptString(-542891940 - -(-11373).toChar().code, 542891940 - (-28359).toChar().code, STATIC_STRING_KEY.toInt()),
                      decryptString(-542891940 - -(-11376).toChar().code, 542891940 - (-20225).toChar().code, STATIC_STRING_KEY.toInt()),
                      decryptString(-542891940 - -(-11375).toChar().code, -542891940 - -(-14163).toChar().code, STATIC_STRING_KEY.toInt()),
                      decryptString(-542891940 - -(-11378).toChar().code, -542891940 - -24931, STATIC_STRING_KEY.toInt()),
                      decryptString(-542891940 - -(-11377).toChar().code, 542891940 - (-15670).toChar().code, STATIC_STRING_KEY.toInt()),
                      decryptString(-542891940 - -(-11380).toChar().code, -542891940 - -(-32274).toChar().code, STATIC_STRING_KEY.toInt()),
                      decryptString(-542891940 - -(-11379).toChar().code, -542891940 - -(-30743).toChar().code, STATIC_STRING_KEY.toInt()),
                      decryptString(-542891940 - -(-11398).toChar().code, 542891940 - (-27803).toChar().code, STATIC_STRING_KEY.toInt()),
                      decryptString(-542891940 - -(-11397).toChar().code, -542891940 - -(-16644).toChar().code, STATIC_STRING_KEY.toInt()))

        /**
         * Ids discarded from both sides, whether or not the remote session is ready.
         */
        private val DROP_CONFIGURABLES_IDS =
            hashSetOf(decryptString(-542891940 - -(-11400).toChar().code, -542891940 - -25185, STATIC_STRING_KEY.toInt()))

        // Splits a packed blob into entries, each one preceded by its length char, and unmasks every entry
        private fun unpackStrings(data: String, firstLength: Int, mask: Int, target: Array<String?>, start: Int): Int {
            // count is the next free slot in target, and it is returned so that a following call
            // can continue from it.
            var count = start
            var length = firstLength
            // Starts at -1 so that the increment at the top of the loop lands on 0 for the first
            // entry, which has no length char; for later entries the increment steps past the
            // length char.
            var offset = -1
            while (true) {
                offset++
                val chars = data.substring(offset, offset + length).toCharArray()
                for (i in chars.indices) {
                    // Each char is masked by the call's mask combined with a mask cycling every 7
                    // positions; for example with mask 7, position 0 uses 7 xor 98 = 101.
                    chars[i] = (chars[i].code xor (mask xor SEGMENT_MASKS[i % 7])).toChar()
                }
                target[count++] = String(chars).intern()
                offset += length
                // The blob ends exactly after an entry; otherwise the char at offset gives the
                // next entry's length.
                if (offset >= data.length) {
                    return count
                }
                length = data[offset].code
            }
        }

        // Decodes the table entry selected by id and key once, then serves it from the cache
        private fun decryptString(id: Int, seed: Int, key: Int): String {
            // The index is reduced to 16 bits, but it must still fall within the 36 slots, and
            // that slot must have been filled, or the array access or the !! below fails.
            val index = (id xor key xor 0x32b8) and 0xffff
            if (DECRYPTED_STRINGS[index] == null) {
                val chars = ENCRYPTED_STRINGS[index]!!.toCharArray()
                // The shift base comes from the table slot chosen by the low byte of the
                // still-encoded first char, so it depends on the entry itself.
                val base = KEY_TABLE[chars[0].code and 0xff]
                val mixed = seed xor key
                // Low byte of seed xor key minus the base, wrapped into 0..255; for example a low
                // byte of 16 and a base of 200 give -184, and adding 256 gives 72.
                var evenKey = (mixed and 0xff) - base
                if (evenKey < 0) {
                    evenKey += 256
                }
                // Same as the even key but taken from the second byte of the mixed value.
                var oddKey = ((mixed and 0xffff) ushr 8) - base
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate rolling keys, and each key is updated from
                // the char it just decoded, so chars must be decoded strictly in order.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // Rotates the key right by 3 bits within a byte and xors in the decoded
                        // char; for example key 72 rotates to 9 before the xor.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    }
                    else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Stores the result in the cache, so later calls with the same index return the
                // stored string without decoding it again.
                DECRYPTED_STRINGS[index] = String(chars).intern()
            }
            return DECRYPTED_STRINGS[index]!!
        }
    }

    /**
     * Does nothing without a project or when the registry flag is off (it defaults to true);
     * otherwise rewrites originalConfigurables in place.
     */
    override fun modifyOriginalConfigurablesList(originalConfigurables: MutableList<Configurable>,
                                                 project: Project?) {
        // Key used for this method's own strings; it differs from STATIC_STRING_KEY, which the
        // companion uses.
        val stringKey = 70771586543130L.toInt()

        if (project == null) {
            return
        }

        if (!Registry.`is`(decryptString(-884591430 - -26601, -884591430 - -21862, stringKey), true)) {
            return
        }

        val markerText = CodeWithMeGuestBundle.message(decryptString(-884591430 - -26598, 884591430 - (-17652).toChar().code, stringKey))

        // Only entries already in the list are marked; host entries added further down are not
        // touched by this loop.
        originalConfigurables.forEach {
            if (it is ConfigurableWrapper) {
                it.markerText = markerText
            }
        }

        val settingsManager = ThinClientRemoteSettingsManager.getInstance(project)

        // When the remote session cannot be used yet, the current session is closed and the list
        // keeps only local entries plus a single stub.
        if (!settingsManager.isRemoteSessionReadyForUse(project)) {
            ThinClientRemoteSettingsManager.getInstance(project).forceCloseCurrentRemoteSession(project)

            //remove remote things
            val toRemove: MutableList<Configurable> = ArrayList()
            (originalConfigurables).forEach {
                // Removals are collected first and applied afterwards, because removing from the
                // list while forEach walks it would break the iteration.
                if (it is ConfigurableWithId) {
                    val id = it.getId()
                    if (id in ONLY_HOST_CONFIGURABLES_IDS || id in DROP_CONFIGURABLES_IDS) {
                        toRemove += it
                    }
                }
            }
            toRemove.forEach {
                originalConfigurables.remove(it)
            }

            val stub = ThinClientRemoteConfigurableStub()
            originalConfigurables.add(stub)
            return
        }

        val hostConfigurables = ThinClientRemoteSettingsManager.getInstance(project).getRemoteConfigurables(project)

        // Map keyed by configurable id; if two local entries share an id, the later one overwrites
        // the earlier.
        val localConfigurablesWithIds: MutableMap<String, Configurable?> = HashMap()
        // Entries without an id cannot be merged by id, so they bypass the map and are appended
        // unchanged at the end.
        val idLessConfigurables = ArrayList<Configurable>()

        (originalConfigurables).forEach {
            if (it is ConfigurableWithId) {
                val id = it.getId()

                if (id !in DROP_CONFIGURABLES_IDS) {
                    localConfigurablesWithIds[id] = it
                }
            }
            else {
                idLessConfigurables.add(it)
            }
        }

        hostConfigurables.forEach {
            val id = it.id

            if (id in ONLY_CLIENT_CONFIGURABLES_IDS) {
                return@forEach
            }

            if (id in DROP_CONFIGURABLES_IDS) {
                return@forEach
            }

            if (id in ONLY_HOST_CONFIGURABLES_IDS) {
                localConfigurablesWithIds[id] = it
                return@forEach
            }

            // An absent id also takes this branch, because null is not a ConfigurableWrapper, so
            // the host entry is simply added; only a local wrapper under the same id makes both
            // entries coexist.
            if (localConfigurablesWithIds[id] !is ConfigurableWrapper) {
                localConfigurablesWithIds[id] = it
            }
            else {
                // The host entry is renamed with a suffix so that it does not overwrite the local
                // wrapper in the map.
                val newId = it.id + decryptString(-884591430 - -26605, 884591430 - 19876, stringKey)

                it.overrideId(newId)

                localConfigurablesWithIds[newId] = it
            }
        }

        //fix id
        localConfigurablesWithIds.values.forEach {
            // Once host entries may have been renamed, a remote child whose parent id gained the
            // same kind of suffix is repointed to the renamed parent, but only if that id exists
            // in the map.
            if (it is ThinClientRemoteConfigurable) {
                val id = it.parentId + decryptString(-884591430 - -26602, 884591430 - 32535, stringKey)

                if (localConfigurablesWithIds.containsKey(id)) {
                    it.overrideParentId(id)
                }
            }
        }

        originalConfigurables.clear()
        // Rebuilt from the HashMap, so the order of id-keyed entries is not kept; entries without
        // an id always follow them.
        originalConfigurables.addAll(localConfigurablesWithIds.values)
        originalConfigurables.addAll(idLessConfigurables)
    }
}
