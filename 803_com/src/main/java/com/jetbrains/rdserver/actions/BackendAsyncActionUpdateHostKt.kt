/*
 * Turns the cached results of a suspending action update session into the presentation and child
 * models sent to the client. dumpUpdateSessionCaches visits each cached entry and files
 * presentations, group children and inline actions into separate lists keyed by action id. Groups
 * whose children were cached without a presentation are then updated concurrently. When a target
 * group is passed, checkResultForTargetGroup logs errors if nothing was produced or some of its
 * groups were never updated. Literal strings are obtained at run time through decodeString, which
 * reads slots filled once by unpackStrings.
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
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.Key
import com.jetbrains.rd.actions.DynamicActionsIdHolder
import com.jetbrains.rd.actions.toModel
import com.jetbrains.rd.ide.model.ActionIdAndPresentationModel
import com.jetbrains.rd.ide.model.GroupIdAndChildrenModel
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

// Substitution table used by decodeString to derive the initial keys from the first character
private val keyTable = intArrayOf(
  14, 61, 69, 126, 65, 53, 153, 210, 217, 49,
  91, 97, 159, 34, 134, 140, 244, 27, 52, 129,
  68, 225, 193, 19, 182, 196, 89, 87, 171, 191,
  9, 55, 190, 221, 100, 141, 120, 78, 44, 242,
  82, 243, 11, 115, 169, 74, 155, 109, 98, 151,
  38, 219, 12, 165, 50, 117, 248, 93, 194, 148,
  146, 28, 218, 81, 130, 206, 208, 106, 198, 84,
  163, 212, 25, 58, 226, 8, 119, 246, 37, 40,
  70, 170, 15, 79, 247, 245, 66, 0, 54, 202,
  45, 18, 128, 112, 176, 23, 94, 116, 13, 143,
  131, 127, 64, 156, 181, 56, 110, 214, 92, 201,
  108, 113, 6, 51, 42, 183, 252, 17, 26, 207,
  229, 123, 33, 83, 2, 5, 73, 149, 138, 180,
  204, 144, 253, 85, 187, 205, 137, 162, 255, 105,
  47, 236, 139, 76, 39, 231, 175, 4, 16, 124,
  77, 122, 209, 24, 103, 173, 232, 189, 157, 35,
  249, 104, 99, 32, 114, 88, 185, 250, 152, 133,
  63, 30, 36, 102, 237, 174, 154, 211, 166, 172,
  220, 48, 136, 147, 213, 239, 160, 20, 215, 251,
  107, 203, 178, 186, 57, 62, 145, 7, 29, 188,
  223, 195, 67, 216, 164, 199, 101, 135, 200, 90,
  59, 80, 158, 43, 60, 150, 75, 179, 227, 132,
  235, 95, 192, 111, 240, 125, 238, 142, 254, 224,
  41, 96, 168, 46, 72, 121, 10, 31, 222, 161,
  197, 177, 1, 22, 228, 3, 233, 230, 241, 184,
  167, 86, 21, 234, 118, 71,
)
/**
 * Filled once when the file's top-level state is initialised; decodeString reads its slots.
 */
private val decodedStrings: Array<String?> = unpackStrings()
/**
 * Lazily filled per slot by decodeString, so each slot is decrypted at most once.
 */
private val stringCache = arrayOfNulls<String>(16)

/**
 * User-data key typed to a list of actions; its name comes from decodeString.
 */
internal val CompositeIdWrapperGroupKey: Key<List<AnAction>> = Key.create(decodeString(-2089911150 - -(-1599).toChar().code, -2089911150 - -(-26649).toChar().code, 43084906796497L.toInt()))

suspend fun dumpUpdateSessionCaches(
  updateSession: SuspendingUpdateSession,
  session: ClientAppSession,
  converter: BackendActionConverter,
  options: BackendActionConverter.Options,
  targetGroup: ActionGroup?,
): Triple<List<ActionIdAndPresentationModel>, List<GroupIdAndChildrenModel>, List<GroupIdAndChildrenModel>> {

  // Suspends until the service is available; it supplies ids for actions that have neither a
  // backend id nor a merge id.
  val dynamicIdsHolder = (session as ComponentManagerEx).getServiceAsync(DynamicActionsIdHolder::class.java)

  // Ids that received a presentation from the cache, used later to skip redundant updates.
  val presentationSet = hashSetOf<String>()
  // Maps each group id seen with cached children to its action, so the parallel update step can
  // find the action again.
  val childrenMap = hashMapOf<String, AnAction>()
  val presentationResult = arrayListOf<ActionIdAndPresentationModel>()
  val childrenResult = arrayListOf<GroupIdAndChildrenModel>()
  val inlineActions = arrayListOf<GroupIdAndChildrenModel>()

  // Called once per cached entry; an action may appear under several keys, giving both a
  // presentation and a children entry for the same id.
  updateSession.visitCaches { action, key, value ->
    if (action is Separator || action is EmptyAction || action is CompositeIdWrapperGroup) return@visitCaches

    // check if we should not register this action
    if ((action as? ActionRemoteBehaviorSpecification)?.behavior == ActionRemoteBehavior.FrontendOnly) return@visitCaches

    // Prefer the backend id, then the merge id, then a dynamically created one
    val id = BackendActionIdProvider.getId(action, session)
             ?: (action as? ActionWithMergeId)?.mergeId
             ?: dynamicIdsHolder.getOrCreateId(action)

    // Only two cache keys are handled: one whose value is a Presentation and one whose value is a
    // list of child actions.
    when (key) {
      decodeString(2006026350 + (-6037).toChar().code, 2006026350 + (-21462).toChar().code, 92391330386783L.toInt()) -> {

        val backendPresentation = value as Presentation

        val resultPresentation = toModel(backendPresentation, action)
        presentationResult.add(ActionIdAndPresentationModel(id, resultPresentation))

        // Ids that already have a presentation; their groups are not updated again below
        presentationSet.add(id)

        // Inline actions are kept in the presentation's client property, so they are registered as children of this action
        val presentationInlineActions = backendPresentation.getClientProperty(ActionUtil.INLINE_ACTIONS) ?: return@visitCaches
        // Inline actions the converter returns null for are dropped rather than sent as empty
        // entries.
        val registeredInlineActions = presentationInlineActions.mapNotNull { converter.createModel(it, options) }
        inlineActions.add(GroupIdAndChildrenModel(id, registeredInlineActions))

      }

      decodeString(2006026350 + (-6038).toChar().code, -2006026350 + -(-29819).toChar().code, 92391330386783L.toInt()) -> {
        // Children are converted in their cached order, and frontend-only children are left out so
        // the client never sees them.
        val children = (value as List<AnAction>)
          .mapNotNull { anActionFromTree ->
            if ((anActionFromTree as? ActionRemoteBehaviorSpecification)?.behavior == ActionRemoteBehavior.FrontendOnly) {
              return@mapNotNull null
            }
            converter.createModel(anActionFromTree, options)
          }
        childrenResult.add(GroupIdAndChildrenModel(id, children))
        // Recorded next to childrenResult so every id in childrenResult has an entry here.
        childrenMap[id] = anActionFromTreeOwner(action)
      }
      else -> return@visitCaches
    }
  }

  // Groups without a cached presentation are updated in parallel
  coroutineScope {
    // For example, if groups A and B both have cached children but only A has a cached
    // presentation, only B is updated here.
    val groupsWithoutPresentations =
      childrenResult.filterNot { presentationSet.contains(it.id) }

    groupsWithoutPresentations.map {
      async {
        // The non-null assertion holds because ids in childrenResult were all put into childrenMap
        // together.
        val action = childrenMap[it.id]!!
        val presentation = updateSession.presentationSuspend(action)
        ActionIdAndPresentationModel(it.id, toModel(presentation, action))
      }
    }.awaitAll().toCollection(presentationResult)
  }

  // The check only logs; the returned lists are the same whether or not it runs.
  if (targetGroup != null) {
    checkResultForTargetGroup(targetGroup, session, presentationResult, childrenResult, childrenMap)
  }

  return Triple(presentationResult, childrenResult, inlineActions)
}

/**
 * Returns its argument unchanged.
 */
private fun anActionFromTreeOwner(action: AnAction): AnAction = action

private val LOG = Logger.getInstance(BackendAsyncActionHost::class.java)

private fun checkResultForTargetGroup(
  targetGroup: ActionGroup,
  session: ClientAppSession,
  presentations: List<ActionIdAndPresentationModel>,
  children: List<GroupIdAndChildrenModel>,
  childrenMap: HashMap<String, AnAction>,
) {
  // Empty output for both lists means the session cached nothing usable for the requested group;
  // the message includes the group's class and id.
  if (presentations.isEmpty() && children.isEmpty()) {
    // A wrapper group reports its own id; any other group asks the backend id provider.
    val targetGroupId = (targetGroup as? CompositeIdWrapperGroup)?.id ?: BackendActionIdProvider.getId(targetGroup, session)
    LOG.error(decodeString(-1175304690 + -(-22781).toChar().code, -1175304690 - 29681, 113040419617925L.toInt())
              + targetGroup.javaClass.name
              + decodeString(-1175304690 + -(-22780).toChar().code, -1175304690 + -(-24682).toChar().code, 113040419617925L.toInt())
              + targetGroupId)
  } else {
    // A wrapper is expanded into its wrapped actions; any other target is checked as a single
    // action.
    val actions: Iterable<AnAction> = (targetGroup as? CompositeIdWrapperGroup)?.getActions() ?: listOf(targetGroup)
    val groupWithoutUpdate = actions.asSequence()
      .filterIsInstance<ActionGroup>()
      .mapNotNull { group ->
        val id = BackendActionIdProvider.getId(group, session)
        // A group counts as not updated when its id never appeared in a children cache entry.
        if (childrenMap[id] == null) id else null
      }
      .joinToString(decodeString(-1175304690 + -(-22782).toChar().code, 1175304690 + (-21401).toChar().code, 113040419617925L.toInt()))
    // Logged only when at least one such id was joined into the string.
    if (groupWithoutUpdate.isNotEmpty()) {
      LOG.error(decodeString(-1175304690 + -(-22785).toChar().code, 1175304690 + (-32669).toChar().code, 113040419617925L.toInt()) + groupWithoutUpdate)
    }
  }
}

// Splits the two packed blobs into length-prefixed segments and removes their first XOR layer
private fun unpackStrings(): Array<String?> {
  // Each segment found in the blobs goes into the next free slot, in order.
  val strings = arrayOfNulls<String>(16)
  val xorKeys = intArrayOf(110, 105, 102, 116, 37, 90, 48)
  var count = 0
  // Each triple gives a blob, the length of its first segment and a mask mixed into that blob's
  // XOR keys.
  for ((blob, firstLength, mask) in listOf(Triple("", 'W'.code, 64), Triple("", 26, 22))) {
    var offset = -1
    var segmentLength = firstLength
    while (true) {
      offset++
      val chars = blob.substring(offset, offset + segmentLength).toCharArray()
      var index = 0
      do {
        // The key cycles through the seven values, so character 7 reuses the key of character 0.
        chars[index] = (chars[index].code xor (mask xor xorKeys[index % 7])).toChar()
        index++
      } while (index < chars.size)
      strings[count++] = String(chars).intern()
      offset += segmentLength
      if (offset >= blob.length) break
      // The character just after a segment holds the length of the next segment, which is why
      // offset is advanced once more at the loop start.
      segmentLength = blob[offset].code
    }
  }
  return strings
}

// Decrypts the string in the slot selected by the arguments and caches the result
private fun decodeString(slotKey: Int, seedKey: Int, mask: Int): String {
  // Only the low 16 bits of the XOR of the arguments and the constant select the slot.
  val slot = (slotKey xor mask xor 0xffffe38c.toInt()) and 0xffff
  if (stringCache[slot] == null) {
    val chars = decodedStrings[slot]!!.toCharArray()
    // The first encrypted character, reduced to a byte, indexes keyTable to get a shift subtracted
    // from both starting keys.
    val shift = keyTable[chars[0].code and 0xff]
    val seed = seedKey xor mask
    // Subtraction wraps into 0..255; for example a seed low byte of 10 with a shift of 20 gives
    // -10, then 246.
    var evenKey = (seed and 0xff) - shift
    if (evenKey < 0) evenKey += 256
    var oddKey = ((seed and 0xffff) ushr 8) - shift
    if (oddKey < 0) oddKey += 256
    for (index in chars.indices) {
      if (index % 2 == 0) {
        chars[index] = (chars[index].code xor evenKey).toChar()
        // The key is rotated right by three bits within a byte and mixed with the decrypted
        // character; for example 0x01 rotates to 0x20 before the XOR.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
      } else {
        chars[index] = (chars[index].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
      }
    }
    // Interned and cached, so later calls with the same slot return the same instance without
    // decrypting again.
    stringCache[slot] = String(chars).intern()
  }
  return stringCache[slot]!!
}
