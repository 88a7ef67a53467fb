/*
 * Turns the caches filled by a suspending action update session into models for a client: action
 * presentations, the children of groups and the inline actions attached to presentations.
 * dumpUpdateSessionCaches walks the cached entries once and resolves a string id for each action.
 * It then computes presentations, concurrently, for groups that were cached only with children.
 * Finally it checks the result against the requested group and logs errors when the result is
 * empty or lacks a group. Cache keys, the key name and log texts are produced at run time by a
 * table-driven decoder that caches each result per slot.
 */
package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.EmptyAction
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.actionSystem.impl.SuspendingUpdateSession
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehavior
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehaviorSpecification
import com.intellij.openapi.actionSystem.remoting.ActionWithMergeId
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.Key
import com.jetbrains.rd.actions.DynamicActionsIdHolder
import com.jetbrains.rd.actions.toModel
import com.jetbrains.rd.ide.model.ActionIdAndPresentationModel
import com.jetbrains.rd.ide.model.GroupIdAndChildrenModel
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

// Start values for the two alternating decoding keys, picked by the first char of an encoded string
private val STRING_KEY_TABLE = intArrayOf(
    176, 35, 57, 156, 122, 151, 175, 123, 142, 217, 226, 90, 103, 20, 145, 116,
    96, 144, 201, 197, 131, 212, 86, 83, 1, 245, 132, 125, 63, 55, 16, 252,
    47, 178, 30, 72, 110, 24, 185, 121, 101, 23, 34, 56, 184, 73, 210, 8,
    159, 97, 225, 249, 223, 91, 88, 60, 135, 7, 128, 199, 50, 134, 140, 41,
    119, 136, 114, 216, 45, 193, 37, 99, 115, 36, 95, 44, 65, 75, 183, 236,
    238, 244, 39, 104, 161, 194, 52, 209, 247, 59, 89, 21, 85, 94, 171, 53,
    40, 253, 48, 33, 169, 2, 62, 27, 227, 81, 28, 174, 3, 58, 237, 200,
    80, 129, 220, 74, 67, 117, 198, 229, 10, 251, 208, 9, 127, 133, 46, 254,
    6, 182, 202, 250, 242, 143, 120, 43, 108, 69, 181, 146, 160, 148, 219, 191,
    42, 218, 214, 230, 13, 32, 22, 113, 105, 68, 192, 77, 25, 64, 107, 130,
    243, 66, 19, 158, 49, 137, 79, 196, 165, 162, 246, 157, 11, 241, 102, 118,
    204, 211, 195, 168, 166, 150, 14, 240, 154, 215, 0, 112, 71, 152, 239, 222,
    15, 180, 92, 4, 106, 228, 221, 70, 207, 51, 26, 177, 18, 147, 190, 186,
    5, 188, 149, 173, 234, 170, 111, 84, 232, 235, 255, 224, 248, 109, 17, 213,
    100, 76, 124, 98, 93, 172, 12, 187, 205, 155, 78, 231, 138, 167, 206, 233,
    61, 139, 163, 126, 82, 203, 29, 153, 189, 31, 54, 179, 141, 164, 87, 38
)

/**
 * Filled once at initialisation; decodeString reads it by slot, so it and the cache below must be
 * initialised before any decodeString call, which is why both precede CompositeIdWrapperGroupKey.
 */
private val encodedStrings: Array<String?> = unpackStrings()

/**
 * Cache of decoded text, the same size as the encoded table; a slot is filled on its first
 * decodeString call and reused after that.
 */
private val decodedStrings = arrayOfNulls<String>(16)

internal val LOG = Logger.getInstance(BackendAsyncActionHost::class.java)

/**
 * Key under which a list of actions is stored; its name comes from decodeString and so relies on
 * the two tables above already existing.
 */
internal val CompositeIdWrapperGroupKey: Key<List<AnAction>> =
    Key.create(decodeString(580115820 + 11114, -580115820 - 23298, 35789382332988L.toInt()))

// Splits the two packed blocks into length-prefixed chunks and unmasks each chunk
private fun unpackStrings(): Array<String?> {
    // Each char is unmasked with the current block key xored with masks[index % 7], so the mask
    // pattern repeats every seven chars.
    val masks = intArrayOf(35, 7, 25, 33, 56, 77, 95)
    val strings = arrayOfNulls<String>(16)
    var count = 0
    var packed = ""
    var packedLength = packed.length
    // Length of the first chunk; each later length is read from the char that follows the previous
    // chunk.
    var chunkLength = 'W'.code
    var key = 33
    var position = -1
    var lastBlock = false
    // Walks the current block chunk by chunk; when the first block runs out it switches to the
    // second block with its own first length and key, and returns once that one is exhausted.
    while (true) {
        position++
        val chars = packed.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
            chars[index] = (chars[index].code xor (key xor masks[index % 7])).toChar()
            index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        // position now points at the next chunk's length char, and the position++ at the loop top
        // steps past it.
        if (position < packedLength) {
            chunkLength = packed[position].code
            continue
        }
        if (lastBlock) {
            return strings
        }
        packed = ""
        packedLength = packed.length
        chunkLength = '\u001a'.code
        key = 61
        position = -1
        lastBlock = true
    }
}

// Decodes one entry of the string table once and caches the result
private fun decodeString(index: Int, key: Int, seed: Int): String {
    // Only the low 16 bits of the combined arguments select the slot; callers pass constant
    // expressions, so a given call site always reads the same slot.
    val slot = (index xor seed xor 0xffffbae4.toInt()) and 0xffff
    if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded char picks a start value, which is subtracted from the
        // low and second bytes of key xor seed to give the even and odd keys, each wrapped into
        // 0..255.
        val start = STRING_KEY_TABLE[chars[0].code and 0xff]
        val mixed = key xor seed
        var evenKey = (mixed and 0xff) - start
        if (evenKey < 0) {
            evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - start
        if (oddKey < 0) {
            oddKey += 256
        }
        // Even and odd positions keep separate keys; after each char its key is rotated right by
        // three within a byte and xored with the decoded char, so every output depends on earlier
        // chars of the same parity.
        for (i in chars.indices) {
            if (i % 2 == 0) {
                chars[i] = (chars[i].code xor evenKey).toChar()
                evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
            } else {
                chars[i] = (chars[i].code xor oddKey).toChar()
                oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
            }
        }
        decodedStrings[slot] = String(chars).intern()
    }
    return decodedStrings[slot]!!
}

suspend fun dumpUpdateSessionCaches(
    updateSession: SuspendingUpdateSession,
    session: ClientAppSession,
    converter: BackendActionConverter,
    options: BackendActionConverter.Options,
    targetGroup: ActionGroup?
): Triple<List<ActionIdAndPresentationModel>, List<GroupIdAndChildrenModel>, List<GroupIdAndChildrenModel>> {
    // Source of ids for actions that have neither a provider id nor a merge id.
    val dynamicIdsHolder = session.serviceAsync<DynamicActionsIdHolder>()
    // Ids that got a presentation from the cache; used afterwards to find groups that still need
    // one.
    val presentationSet = HashSet<String>()
    // Action for each id seen in a children entry, needed to compute its missing presentation and
    // for the target-group check.
    val childrenMap = HashMap<String, AnAction>()
    val presentationResult = ArrayList<ActionIdAndPresentationModel>()
    val childrenResult = ArrayList<GroupIdAndChildrenModel>()
    val inlineActions = ArrayList<GroupIdAndChildrenModel>()
    // Separators, empty actions, composite wrappers and frontend-only actions are never sent, so
    // their entries are dropped before any id is resolved and no dynamic id is requested for them.
    updateSession.visitCaches { action, key, value ->
        if (action is Separator ||
            action is EmptyAction ||
            action is CompositeIdWrapperGroup ||
            (action as? ActionRemoteBehaviorSpecification)?.behavior == ActionRemoteBehavior.FrontendOnly
        ) return@visitCaches

        // Id fallback order: provider id, then merge id, then an id from the holder.
        val actionId = (BackendActionIdProvider.getId(action, session)
            ?: (action as? ActionWithMergeId)?.mergeId
            ?: dynamicIdsHolder.getOrCreateId(action))

        // Only two cache keys are handled; entries under any other key are ignored.
        when (key) {
            decodeString(1743755280 - 13129, -1743755280 + 35517, 96695149977129L.toInt()) -> {
                val presentation = value as Presentation

                presentationResult += ActionIdAndPresentationModel(actionId, presentation.toModel(action))

                presentationSet.add(actionId)

                @Suppress("UNCHECKED_CAST")
                val inlineChildren = presentation.getClientProperty(ActionUtil.INLINE_ACTIONS) as List<AnAction>? ?: return@visitCaches

                // Inline children the converter returns null for are left out.
                val inlineModels = inlineChildren.mapNotNull { converter.createModel(it, options) }

                inlineActions += GroupIdAndChildrenModel(actionId, inlineModels)
            }

            decodeString(1743755280 - 13130, -1743755280 + 19060, 96695149977129L.toInt()) -> {
                @Suppress("UNCHECKED_CAST")
                val actionChildren = value as List<AnAction>

                // Frontend-only children are removed before conversion, besides any the converter
                // itself maps to null.
                val childrenModels = actionChildren.mapNotNull { child ->
                    if ((child as? ActionRemoteBehaviorSpecification)?.behavior == ActionRemoteBehavior.FrontendOnly) {
                        return@mapNotNull null
                    }
                    converter.createModel(child, options)
                }

                childrenResult += GroupIdAndChildrenModel(actionId, childrenModels)

                // A later entry with the same id replaces the stored action.
                childrenMap[actionId] = action
            }
        }
    }

    // Groups cached only with children get a presentation from the session; the calls run
    // concurrently, and awaitAll keeps childrenResult order when appending after the cached
    // presentations.
    coroutineScope {
        childrenResult.filter { it.id !in presentationSet }.map {
            async {
                // Non-null because every childrenResult entry's id was put into childrenMap in the
                // same branch.
                val action = childrenMap[it.id]!!

                val presentation = updateSession.presentationSuspend(action)

                ActionIdAndPresentationModel(it.id, presentation.toModel(action))
            }
        }.awaitAll().toCollection(presentationResult)
    }

    // The consistency check runs only when a target group was requested.
    targetGroup?.let { checkResultForTargetGroup(it, session, presentationResult, childrenResult, childrenMap) }

    return Triple(presentationResult, childrenResult, inlineActions)
}

private fun checkResultForTargetGroup(
    targetGroup: ActionGroup,
    session: ClientAppSession,
    presentations: List<ActionIdAndPresentationModel>,
    children: List<GroupIdAndChildrenModel>,
    childrenMap: HashMap<String, AnAction>
) {
    // Nothing was cached at all: logs the group's class and id, using the wrapper's own id when
    // the target is a composite wrapper.
    if (presentations.isEmpty() && children.isEmpty()) {
        val groupId = (targetGroup as? CompositeIdWrapperGroup)?.id ?: BackendActionIdProvider.getId(targetGroup, session)

        LOG.error(
            decodeString(684185400 + 9899, 684185400 - 6280, 75187013306117L.toInt()) +
                targetGroup.javaClass.name +
                decodeString(684185400 + 9898, -684185400 + 17962, 75187013306117L.toInt()) +
                groupId
        )

        return
    }

    // A composite wrapper is checked through the actions it wraps; any other group is checked as
    // itself.
    val checkActions = ((targetGroup as? CompositeIdWrapperGroup)?.actions ?: listOf(targetGroup)).asSequence()

    // Only groups are checked; each group whose id has no children entry is collected, and the ids
    // are joined so one log line lists them all.
    val containingInvalidIds = checkActions.filterIsInstance<ActionGroup>().mapNotNull {
        val id = BackendActionIdProvider.getId(it, session)

        if (childrenMap[id] == null) id else null
    }.joinToString(decodeString(684185400 + 9900, -684185400 + 3388, 75187013306117L.toInt()))

    if(containingInvalidIds.isNotEmpty()) {
        LOG.error(decodeString(684185400 + 9903, 684185400 - 16192, 75187013306117L.toInt()) + containingInvalidIds)
    }
}
