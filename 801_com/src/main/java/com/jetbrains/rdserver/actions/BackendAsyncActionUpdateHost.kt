/*
 * Builds the models the backend sends for an action update session and resolves the text constants
 * it uses. `dumpUpdateSessionCaches` walks the session's cached values and splits them into
 * presentation models, group-children models and inline-action models. Groups with cached children
 * but no cached presentation get their presentation computed concurrently afterwards. When a
 * target group is given, the result is checked and gaps are logged as errors. The constants come
 * from a lazily filled table: `unpackStrings` fills `encodedStrings` at file initialisation, and
 * `decryptString` decodes one entry on first use and caches it in `decodedStrings`.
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
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.Key
import com.jetbrains.rd.actions.DynamicActionsIdHolder
import com.jetbrains.rd.actions.toModel
import com.jetbrains.rd.ide.model.ActionIdAndPresentationModel
import com.jetbrains.rd.ide.model.GroupIdAndChildrenModel
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

// Substitution table picked by the first character of an encoded string
private val stringKeyTable = intArrayOf(
  110, 158, 70, 57, 11, 252, 29, 170, 244, 214, 118, 39, 96, 229, 14, 8,
  203, 211, 86, 181, 40, 109, 222, 12, 112, 143, 38, 195, 175, 155, 171, 194,
  7, 23, 74, 46, 193, 22, 138, 28, 119, 221, 180, 111, 126, 147, 216, 196,
  136, 198, 50, 232, 72, 116, 218, 157, 165, 129, 213, 24, 223, 5, 240, 55,
  78, 169, 238, 160, 151, 114, 137, 178, 79, 145, 61, 144, 131, 179, 107, 18,
  242, 190, 99, 241, 104, 41, 80, 166, 215, 152, 161, 135, 121, 251, 4, 93,
  243, 186, 201, 237, 19, 250, 133, 204, 225, 85, 56, 140, 15, 87, 127, 212,
  159, 31, 3, 206, 26, 44, 94, 172, 81, 248, 197, 102, 148, 239, 183, 141,
  32, 75, 53, 21, 45, 0, 122, 174, 205, 233, 154, 77, 27, 235, 65, 58,
  247, 156, 103, 185, 115, 30, 51, 69, 90, 210, 84, 98, 208, 100, 54, 220,
  113, 217, 139, 187, 82, 67, 47, 52, 188, 245, 59, 253, 230, 76, 64, 219,
  176, 49, 167, 234, 132, 192, 226, 71, 120, 164, 33, 73, 209, 42, 173, 202,
  149, 13, 10, 35, 62, 123, 48, 228, 106, 34, 16, 97, 108, 2, 162, 9,
  130, 83, 43, 88, 182, 191, 125, 134, 177, 163, 184, 89, 249, 117, 63, 150,
  254, 17, 1, 146, 199, 92, 236, 101, 124, 60, 105, 95, 36, 37, 25, 231,
  168, 128, 200, 142, 66, 224, 246, 189, 207, 227, 6, 20, 68, 91, 255, 153,
)

/**
 * Filled once when the file's top-level properties are initialised, before any `decryptString`
 * call can read it.
 */
private val encodedStrings: Array<String?> = unpackStrings()
/**
 * Cache of decoded entries, indexed the same way as `encodedStrings`; a null slot means that entry
 * has not been decoded yet.
 */
private val decodedStrings = arrayOfNulls<String>(17)

internal val LOG = logger<BackendAsyncActionHost>()

/**
 * Key under which a list of actions is stored, with its name taken from the string table.
 */
internal val CompositeIdWrapperGroupKey = Key.create<List<AnAction>>(
  decryptString(1942588470 + 36332, 1942588470 + 36115, 131024624662129L.toInt()))

suspend fun dumpUpdateSessionCaches(
  updateSession: SuspendingUpdateSession,
  session: ClientAppSession,
  converter: BackendActionConverter,
  options: BackendActionConverter.Options,
  targetGroup: ActionGroup?,
): Triple<List<ActionIdAndPresentationModel>, List<GroupIdAndChildrenModel>, List<GroupIdAndChildrenModel>> {

  // Needed only for actions that have neither a backend id nor a merge id.
  val dynamicIdsHolder = (session as ComponentManagerEx).getServiceAsync(DynamicActionsIdHolder::class.java)

  // Ids that already got a presentation from the caches, so the later pass computes presentations
  // only for the other groups.
  val presentationSet = HashSet<String>()
  // Maps a group id to its action; if two cached actions share an id, the last one visited wins.
  val childrenMap = HashMap<String, AnAction>()

  val presentationResult = mutableListOf<ActionIdAndPresentationModel>()
  val childrenResult = mutableListOf<GroupIdAndChildrenModel>()
  val inlineActions = mutableListOf<GroupIdAndChildrenModel>()

  (updateSession as SuspendingUpdateSessionInternal).visitCaches { action, key, value ->
    if (action is Separator || action is EmptyAction || action is CompositeIdWrapperGroup) return@visitCaches
    // Actions marked FrontendOnly are never sent, both here and as children further down.
    if ((action as? ActionRemoteBehaviorSpecification)?.behavior == ActionRemoteBehavior.FrontendOnly) return@visitCaches
    // Id lookup order: the backend id provider first, then the action's merge id, then a dynamic
    // id created for this session.
    val id = BackendActionIdProvider.getId(action, session) ?: run {
      (action as? ActionWithMergeId)?.mergeId ?: dynamicIdsHolder.getOrCreateId(action)
    }
    when (key) {
      // This branch handles the cache entry whose value is a Presentation; any inline actions
      // stored on it also produce one children model per owning action.
      decryptString(962447010 - 51718, -962447010 + 51405, 89454616465611L.toInt()) -> {
        value as Presentation
        presentationResult.add(ActionIdAndPresentationModel(id, value.toModel(action)))
        presentationSet.add(id)
        val inlineChildren = value.getClientProperty(ActionUtil.INLINE_ACTIONS) ?: return@visitCaches
        inlineActions.add(GroupIdAndChildrenModel(id, inlineChildren.mapNotNull {
          converter.createModel(it, options)
        }))
      }
      // This branch handles the cache entry whose value is a child list; FrontendOnly children and
      // children the converter returns null for are dropped.
      decryptString(962447010 - 51719, 962447010 - 62500, 89454616465611L.toInt()) -> {
        value as List<AnAction>
        val childrenModels = value.mapNotNull {
          val isFrontendOnly = (it as? ActionRemoteBehaviorSpecification)?.behavior == ActionRemoteBehavior.FrontendOnly
          if (isFrontendOnly) null else converter.createModel(it, options)
        }
        childrenResult.add(GroupIdAndChildrenModel(id, childrenModels))

        // groups whose presentation is not cached get it calculated below
        childrenMap[id] = action
      }
    }
  }
  // The coroutine scope returns only after every `async` finishes, and `awaitAll` keeps input
  // order, so the computed presentations are appended after the cached ones in children order.
  coroutineScope {
    childrenResult.filterNot { it.id in presentationSet }.map {
      async {
        // Cannot be null, because every id added to `childrenResult` is put into `childrenMap` in
        // the same branch.
        val action = childrenMap[it.id]!!
        val presentation = updateSession.presentationEx(action)
        ActionIdAndPresentationModel(it.id, presentation.toModel(action))
      }
    }.awaitAll().toCollection(presentationResult)
  }

  // The check only logs and never changes the returned lists.
  if (targetGroup != null) {
    checkResultForTargetGroup(targetGroup, session, presentationResult, childrenResult, childrenMap)
  }

  return Triple(presentationResult, childrenResult, inlineActions)
}

// Reports when no models were produced for the target group or some of its child groups
private fun checkResultForTargetGroup(
  targetGroup: ActionGroup,
  session: ClientAppSession,
  presentations: List<ActionIdAndPresentationModel>,
  children: List<GroupIdAndChildrenModel>,
  childrenMap: HashMap<String, AnAction>,
) {
  // The four lookups below share one salt, which is needed to get both the table index and the
  // decoding keys.
  val salt = 113069586986297L.toInt()
  // An empty result for both lists means nothing in the session produced a model; the error names
  // the group class and its id.
  if (presentations.isEmpty() && children.isEmpty()) {
    val id = (targetGroup as? CompositeIdWrapperGroup)?.id ?: BackendActionIdProvider.getId(targetGroup, session)
    LOG.error(decryptString(-277999470 + 35028, -277999470 + 43774, salt) + targetGroup.javaClass.name +
              decryptString(-277999470 + 35023, 277999470 - 52828, salt) + id)
  }
  else {
    // A composite wrapper is checked through each action it wraps; any other group is checked as
    // itself.
    val actions = (targetGroup as? CompositeIdWrapperGroup)?.actions ?: listOf(targetGroup)
    val missedGroups = actions.asSequence()
      .filterIsInstance<ActionGroup>()
      .mapNotNull {
        val id = BackendActionIdProvider.getId(it, session)
        // Groups with no resolvable id are skipped, as are groups whose children were cached, so
        // only groups with an id but no children model are reported.
        if (id == null || childrenMap[id] != null) return@mapNotNull null
        return@mapNotNull id
      }
      .joinToString(decryptString(-277999470 + 35025, 277999470 - 42734, salt))
    if (missedGroups.isNotEmpty()) {
      LOG.error(decryptString(-277999470 + 35024, -277999470 + 54209, salt) + missedGroups)
    }
  }
}

// Splits the packed blocks into length-prefixed chunks and unmasks each of them
private fun unpackStrings(): Array<String?> {
  val result = arrayOfNulls<String>(17)
  var count = 0
  var data = ""
  // The first chunk's length is given directly; each later length is read from the character right
  // after the previous chunk.
  var chunkLength = 'W'.code
  var seed = 80
  var offset = -1
  var secondBlock = false
  while (true) {
    offset++
    result[count++] = unmaskChunk(data.substring(offset, offset + chunkLength), seed)
    offset += chunkLength
    if (offset < data.length) {
      chunkLength = data[offset].code
      continue
    }
    // There are exactly two blocks: when the first runs out, the loop switches once to the second
    // with its own start length and seed, then stops.
    if (secondBlock) break
    data = ""
    chunkLength = 26
    seed = 86
    offset = -1
    secondBlock = true
  }
  return result
}

/**
 * Each character is XORed with the seed combined with one of seven rotating keys. The do-while
 * touches index 0 before checking the size, so an empty chunk throws instead of returning an empty
 * string.
 */
private fun unmaskChunk(chunk: String, seed: Int): String {
  val keys = intArrayOf(11, 105, 101, 22, 71, 77, 54)
  val chars = chunk.toCharArray()
  var index = 0
  do {
    chars[index] = (chars[index].code xor (seed xor keys[index % 7])).toChar()
    index++
  } while (index < chars.size)
  return String(chars).intern()
}

// Decodes an entry of the string table once and caches the result
private fun decryptString(selector: Int, seeds: Int, salt: Int): String {
  // Only the low 16 bits of the combined value are used as the table index.
  val index = (selector xor salt xor 0xffffac5c.toInt()) and 0xffff
  if (decodedStrings[index] == null) {
    val chars = encodedStrings[index]!!.toCharArray()
    // The first character's low byte picks a shift from `stringKeyTable`, and that shift is
    // subtracted from both keys.
    val shift = stringKeyTable[chars[0].code and 0xff]
    val mixed = seeds xor salt
    // Even positions use the low byte of `seeds xor salt` and odd positions use the second byte. A
    // negative difference wraps into 0..255; for example, a low byte of 10 with a shift of 200
    // gives -190 + 256 = 66.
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
        // After each character, its key is rotated right by three within eight bits and XORed with
        // the decoded character. For example, key 1 becomes 32 before that XOR.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
      }
      else {
        chars[i] = (chars[i].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
      }
    }
    decodedStrings[index] = String(chars).intern()
  }
  return decodedStrings[index]!!
}
