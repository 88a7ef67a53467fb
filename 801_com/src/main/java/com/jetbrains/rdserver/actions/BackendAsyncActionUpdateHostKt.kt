/*
 * Turns the caches of a suspending action update session into protocol models for a remote
 * frontend: action presentations, group children and inline actions. dumpUpdateSessionCaches
 * passes every cache entry to visitCacheEntry, which fills shared lists, a set of ids that already
 * have a presentation, and a map from group id to group action. It then builds presentations, in
 * parallel coroutines, for groups whose children were cached but whose presentation was not. When
 * a target group is given, checkResultForTargetGroup logs errors if nothing was collected or if
 * one of its groups has no children entry. Cache keys and log messages come from an encoded table
 * that is decoded lazily and cached by slot.
 */
package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.EmptyAction
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.actionSystem.impl.SuspendingUpdateSession
import com.intellij.openapi.actionSystem.impl.SuspendingUpdateSessionInternal
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehavior
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehaviorSpecification
import com.intellij.openapi.actionSystem.remoting.ActionWithMergeId
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.Key
import com.jetbrains.rd.actions.DynamicActionsIdHolder
import com.jetbrains.rd.actions.toModel
import com.jetbrains.rd.ide.model.ActionIdAndPresentationModel
import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.ide.model.GroupIdAndChildrenModel
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

// Per-position masks used when unpacking the encoded string table.
private val UNPACK_KEYS = intArrayOf(123, 65, 88, 4, 74, 57, 34)

// Offsets selected by the first character of an encoded entry.
private val DECODE_OFFSETS = intArrayOf(
  141, 33, 87, 186, 114, 82, 254, 211, 70, 61, 23, 189, 0, 106, 76, 217,
  77, 180, 46, 247, 58, 207, 31, 219, 177, 238, 63, 6, 220, 73, 99, 94,
  65, 181, 108, 115, 126, 84, 4, 124, 206, 178, 102, 12, 215, 26, 57, 125,
  80, 193, 200, 113, 38, 97, 209, 17, 66, 118, 150, 40, 52, 173, 53, 252,
  10, 88, 192, 116, 39, 167, 5, 47, 59, 233, 90, 201, 44, 55, 190, 185,
  30, 131, 136, 128, 139, 24, 152, 157, 144, 160, 228, 216, 11, 120, 75, 60,
  213, 222, 50, 34, 147, 149, 74, 35, 175, 123, 205, 143, 27, 98, 148, 42,
  48, 210, 232, 117, 187, 140, 218, 174, 151, 14, 85, 81, 18, 19, 8, 182,
  226, 112, 236, 51, 101, 15, 165, 138, 79, 231, 56, 221, 45, 208, 249, 13,
  28, 204, 234, 64, 21, 83, 168, 163, 253, 119, 191, 121, 155, 194, 9, 1,
  229, 224, 223, 248, 135, 122, 179, 183, 170, 171, 162, 164, 32, 172, 196, 133,
  230, 245, 237, 198, 199, 78, 158, 91, 145, 16, 242, 68, 92, 127, 161, 250,
  239, 154, 202, 89, 166, 130, 176, 103, 251, 184, 29, 255, 225, 203, 41, 109,
  43, 71, 169, 96, 246, 132, 25, 111, 195, 156, 36, 62, 110, 104, 243, 49,
  241, 197, 240, 214, 244, 227, 86, 146, 105, 69, 2, 235, 129, 54, 134, 67,
  22, 72, 3, 188, 107, 20, 95, 159, 212, 7, 137, 100, 153, 142, 37, 93,
)

// Encoded string table, unpacked once; entries are decoded on first use by decodeString.
private val encodedStrings: Array<String?> = unpackStrings()
/**
 * Decoded strings, indexed by the same slot as encodedStrings; both tables hold 17 entries.
 */
private val decodedStrings = arrayOfNulls<String>(17)

internal val LOG = logger<BackendAsyncActionHost>()

internal val CompositeIdWrapperGroupKey = Key.create<List<AnAction>>(decodeString(-1547581819, -1547572129, 851951104500L.toInt()))

internal suspend fun dumpUpdateSessionCaches(
  updateSession: SuspendingUpdateSession,
  session: ClientAppSession,
  converter: BackendActionConverter,
  options: BackendActionConverter.Options,
  targetGroup: ActionGroup?,
): Triple<List<ActionIdAndPresentationModel>, List<GroupIdAndChildrenModel>, List<GroupIdAndChildrenModel>> {
  // Supplies ids for actions that have neither a provider id nor a merge id.
  val dynamicIdsHolder = (session as ComponentManagerEx).serviceAsync<DynamicActionsIdHolder>()
  val presentationSet = HashSet<String>()
  // Maps a group id to its action, so a presentation can be computed later for groups seen only
  // through a children entry.
  val childrenMap = HashMap<String, AnAction>()
  val presentationResult: ArrayList<ActionIdAndPresentationModel> = ArrayList()
  val childrenResult: ArrayList<GroupIdAndChildrenModel> = ArrayList()
  val inlineActions: ArrayList<GroupIdAndChildrenModel> = ArrayList()
  (updateSession as SuspendingUpdateSessionInternal).visitCaches { action: AnAction,
                                                                  key: String,
                                                                  value: Any,
    ->
    visitCacheEntry(
      session,
      dynamicIdsHolder,
      presentationResult,
      presentationSet,
      inlineActions,
      childrenResult,
      childrenMap,
      converter,
      options,
      action,
      key,
      value
    )
  }
  // coroutineScope returns only after every async block completes, and their models are appended
  // after the entries added during the visit.
  coroutineScope {
    childrenResult
      .filterNot { presentationSet.contains(it.id) }
      .map {
        async {
          // The !! holds because visitCacheEntry puts an id into childrenMap in the same branch
          // that adds it to childrenResult.
          val action = childrenMap[it.id]!!
          ActionIdAndPresentationModel(it.id, updateSession.presentationEx(action).toModel(action))
        }
      }
      .awaitAll()
      .toCollection(presentationResult)
  }
  // The check only logs and leaves the three lists unchanged.
  targetGroup?.checkResultForTargetGroup(session, presentationResult, childrenResult, childrenMap)
  return Triple(presentationResult, childrenResult, inlineActions)
}

private fun ActionGroup.checkResultForTargetGroup(
  session: ClientAppSession,
  presentations: MutableList<ActionIdAndPresentationModel>,
  children: MutableList<GroupIdAndChildrenModel>,
  childrenMap: HashMap<String, AnAction>,
) {
  // Both lists empty means the update produced nothing for this group; the message names the class
  // and an id, using the wrapper's own id when there is one.
  if (presentations.isEmpty() && children.isEmpty()) {
    val actionIdId = (this as? CompositeIdWrapperGroup)?.id ?: BackendActionIdProvider.getId(this, session)
    LOG.error(
      decodeString(577061754, -577045005, 87539446363143L.toInt()) +
      javaClass.name +
      decodeString(577061757, 577076568, 87539446363143L.toInt()) +
      actionIdId)
    return
  }

  // A CompositeIdWrapperGroup stands for several actions, so each of them is checked; otherwise
  // the group itself is the only candidate.
  val actionGroups: Iterable<AnAction> = (this as? CompositeIdWrapperGroup)?.actions ?: listOf(this)
  val notFoundChildActions = actionGroups
    .asSequence()
    .filterIsInstance<ActionGroup>()
    .mapNotNull {
      val id = BackendActionIdProvider.getId(it, session)
      // A null id also finds no entry, but it maps to null, so mapNotNull drops it and it is never
      // reported.
      if (childrenMap.get(id) == null) id else null
    }
    .joinToString(separator = decodeString(577061759, 577051497, 87539446363143L.toInt()))
  if (notFoundChildActions.isNotEmpty()) {
    LOG.error(decodeString(577061758, 577048085, 87539446363143L.toInt()) + notFoundChildActions)
  }
}

private fun visitCacheEntry(
  session: ClientAppSession,
  dynamicIdsHolder: DynamicActionsIdHolder,
  presentationResult: MutableList<ActionIdAndPresentationModel>,
  presentationSet: HashSet<String>,
  inlineActions: MutableList<GroupIdAndChildrenModel>,
  childrenResult: MutableList<GroupIdAndChildrenModel>,
  childrenMap: HashMap<String, AnAction>,
  converter: BackendActionConverter,
  options: BackendActionConverter.Options,
  action: AnAction,
  key: String,
  value: Any,
) {
  // Separators and empty actions have nothing to send.
  if (action is Separator || action is EmptyAction) return

  // Wrapper groups are skipped here; checkResultForTargetGroup checks their inner actions instead.
  if (action is CompositeIdWrapperGroup) return

  val remoteBehavior = (action as? ActionRemoteBehaviorSpecification)?.getBehavior()
  // Actions marked FrontendOnly produce no models at all.
  if (remoteBehavior == ActionRemoteBehavior.FrontendOnly) return

  // The id is taken from the provider first, then from the action's merge id, and only then from a
  // dynamic id created by the holder.
  val actionIdId = BackendActionIdProvider.getId(action, session) ?: run {
    var mergeId = (action as? ActionWithMergeId)?.mergeId
    if (mergeId == null) {
      mergeId = dynamicIdsHolder.getOrCreateId(action)
    }
    mergeId
  }

  when (key) {
    decodeString(-1173621639, 1173619903, 83345013998348L.toInt()) -> {
      val presentation = value as Presentation
      presentationResult.add(ActionIdAndPresentationModel(actionIdId, presentation.toModel(action)))
      presentationSet.add(actionIdId)

      // Returning here skips only the inline list; the presentation has already been recorded.
      val actions = presentation.getClientProperty(ActionUtil.INLINE_ACTIONS) ?: return
      val childActions: MutableList<ActionRegistrationModel> = ArrayList()
      for (inlineAction in actions) {
        // Actions for which createModel returns null are left out of the list.
        val childActionModel = converter.createModel(inlineAction, options)
        if (childActionModel != null) {
          childActions.add(childActionModel)
        }
      }
      inlineActions.add(GroupIdAndChildrenModel(actionIdId, childActions))
    }

    decodeString(-1173621634, 1173643169, 83345013998348L.toInt()) -> {
      val childActions: MutableList<ActionRegistrationModel> = ArrayList()

      // Under this key the cached value is the group's list of children.
      val actionGroups = value as List<AnAction>
      for (group in actionGroups) {
        val remote = (group as? ActionRemoteBehaviorSpecification)?.getBehavior()
        // FrontendOnly children are skipped, like those rejected by createModel.
        if (remote == ActionRemoteBehavior.FrontendOnly) continue

        val childActionModel = converter.createModel(group, options)
        if (childActionModel != null) {
          childActions.add(childActionModel)
        }
      }
      childrenResult.add(GroupIdAndChildrenModel(actionIdId, childActions))
      // Recording the group lets dumpUpdateSessionCaches compute its presentation if no
      // presentation entry was cached.
      childrenMap.put(actionIdId, action)
    }
  }
  return
}

private fun unpackStrings(): Array<String?> {
  // Both packed sources fill one array; the second call starts at the index where the first one
  // stopped.
  val strings = arrayOfNulls<String>(17)
  val count = unpackChunks("", 'W'.code, 9, strings, 0)
  unpackChunks("", 26, 83, strings, count)
  return strings
}

// Splits a packed string into length-prefixed chunks and unmasks each one.
private fun unpackChunks(packed: String, firstLength: Int, mask: Int, into: Array<String?>, start: Int): Int {
  var index = start
  // Only the first chunk's length comes from a parameter; each later chunk is preceded by one char
  // whose code gives its length.
  var length = firstLength
  var offset = 0
  while (true) {
    val chars = packed.substring(offset, offset + length).toCharArray()
    for (i in chars.indices) {
      // The key position restarts at zero in each chunk, so char 8 of a chunk uses UNPACK_KEYS[1]
      // combined with the mask.
      chars[i] = (chars[i].code xor (mask xor UNPACK_KEYS[i % 7])).toChar()
    }
    into[index++] = String(chars).intern()
    offset += length
    // The loop ends once the offset reaches the end of the packed string.
    if (offset >= packed.length) return index
    length = packed[offset].code
    offset++
  }
}

private fun decodeString(index: Int, key: Int, seed: Int): String {
  // The slot is the low 16 bits of index xor seed xor a fixed constant, and it must fall within
  // the 17 table entries.
  val slot = (index xor seed xor 0xfffff77e.toInt()) and 0xffff
  // A string already decoded is returned from the cache without work.
  decodedStrings[slot]?.let { return it }
  val chars = encodedStrings[slot]!!.toCharArray()
  // The low byte of the first encoded char selects an offset that is subtracted from both keys.
  val offset = DECODE_OFFSETS[chars[0].code and 0xff]
  val mixed = key xor seed
  // The even key comes from the low byte of key xor seed, the odd key from its second byte; a
  // negative result wraps into 0..255, so byte 10 with offset 30 gives 236.
  var evenKey = (mixed and 0xff) - offset
  if (evenKey < 0) {
    evenKey += 256
  }
  var oddKey = ((mixed and 0xffff) ushr 8) - offset
  if (oddKey < 0) {
    oddKey += 256
  }
  for (i in chars.indices) {
    if (i % 2 == 0) {
      chars[i] = (chars[i].code xor evenKey).toChar()
      // After each char, its key is rotated right by three bits within a byte and xored with the
      // decoded char, so every key depends on the earlier decoded chars of the same parity.
      evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
    }
    else {
      chars[i] = (chars[i].code xor oddKey).toChar()
      oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
    }
  }
  val decoded = String(chars).intern()
  // Storing the result means later calls with the same slot skip decoding.
  decodedStrings[slot] = decoded
  return decoded
}
