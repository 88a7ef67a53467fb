/*
 * Collects what an action update session has cached and turns it into three model lists for a
 * remote client: action presentations, group children, and inline actions attached to
 * presentations. dumpUpdateSessionCaches walks the session caches, gives each action an id, and
 * sorts each entry by its cache key. It then computes presentations for groups that only had
 * children cached, and can check that a requested target group was covered. String constants come
 * from a pooled table that decryptString decodes lazily and caches in decryptedStrings.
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
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.Key
import com.jetbrains.rd.actions.DynamicActionsIdHolder
import com.jetbrains.rd.actions.toModel
import com.jetbrains.rd.ide.model.ActionIdAndPresentationModel
import com.jetbrains.rd.ide.model.GroupIdAndChildrenModel
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

// Offsets picked by the first character of an encoded string
private val STRING_KEY_OFFSETS = intArrayOf(
  109, 251, 181, 161, 143, 99, 21, 48, 140, 127, 62, 3, 224, 132, 194, 170,
  252, 223, 201, 82, 85, 123, 150, 107, 104, 157, 241, 90, 10, 158, 148, 219,
  209, 253, 171, 213, 98, 156, 191, 242, 136, 8, 97, 89, 67, 71, 35, 118,
  208, 7, 204, 2, 226, 236, 231, 111, 126, 88, 23, 113, 164, 221, 45, 27,
  24, 195, 147, 254, 180, 151, 54, 179, 102, 220, 22, 216, 225, 119, 137, 16,
  32, 237, 167, 117, 155, 222, 141, 95, 145, 184, 14, 255, 13, 163, 212, 149,
  43, 64, 139, 121, 101, 183, 247, 152, 188, 173, 125, 239, 197, 154, 18, 65,
  38, 11, 172, 66, 52, 94, 39, 166, 26, 227, 244, 17, 196, 162, 15, 106,
  214, 238, 53, 1, 81, 86, 235, 83, 138, 229, 96, 249, 168, 206, 215, 87,
  63, 9, 93, 0, 134, 56, 44, 192, 40, 57, 135, 165, 243, 217, 245, 250,
  182, 60, 76, 25, 131, 207, 202, 200, 187, 228, 4, 55, 210, 203, 73, 61,
  79, 30, 69, 232, 49, 128, 12, 144, 19, 46, 100, 178, 185, 248, 115, 234,
  205, 114, 33, 47, 36, 218, 189, 80, 103, 116, 105, 190, 130, 29, 233, 159,
  84, 91, 186, 31, 160, 211, 59, 70, 124, 68, 42, 28, 37, 133, 92, 5,
  169, 6, 129, 75, 153, 142, 122, 51, 77, 177, 78, 175, 174, 176, 146, 41,
  120, 110, 112, 72, 34, 20, 199, 108, 74, 240, 50, 58, 193, 246, 230, 198
)

// Encoded string pool: two blocks of length-prefixed chunks, each chunk unmasked on load
private val encryptedStrings: Array<String?> = run {
  // Holds 17 strings, which matches the size of decryptedStrings, so any index valid in one is
  // valid in the other.
  val pool = arrayOfNulls<String>(17)
  var count = 0
  var data = ""
  var dataLength = data.length
  // The first chunk's length comes from this character code; every later length is read from the
  // data itself.
  var chunkLength = 'W'.code
  var offset = -1
  var key = 6
  var lastBlock = false
  while (true) {
    // Moves past the length-prefix character so the substring starts at the chunk body.
    offset++
    val chars = data.substring(offset, offset + chunkLength).toCharArray()
    var index = 0
    do {
      // The mask cycles with period 7 over the chunk position and is combined with the current
      // block key.
      val mask = when (index % 7) {
        0 -> 102
        1 -> 119
        2 -> 9
        3 -> 114
        4 -> 105
        5 -> 53
        else -> 25
      }
      chars[index] = (chars[index].code xor (key xor mask)).toChar()
      index++
    } while (index < chars.size)
    // Interning lets the decoded constants be compared by identity as well as by equality.
    pool[count++] = String(chars).intern()
    offset += chunkLength
    // If data remains, the character at offset is the next chunk's length prefix.
    if (offset < dataLength) {
      chunkLength = data[offset].code
      continue
    }
    // Stops after the second block, so the loop makes exactly two passes over block data.
    if (lastBlock) break
    // Switches to the second block, which uses a different initial length and key.
    data = ""
    dataLength = data.length
    chunkLength = '\u001a'.code
    offset = -1
    key = 66
    lastBlock = true
  }
  pool
}

/**
 * Filled lazily by decryptString, one slot per pool entry.
 */
private val decryptedStrings = arrayOfNulls<String>(17)

private val LOG: Logger = Logger.getInstance(BackendAsyncActionHost::class.java)

/**
 * Key under which a list of actions is stored; its name is one of the pooled strings.
 */
private val CompositeIdWrapperGroupKey: Key<List<AnAction>> = Key.create<List<AnAction>>(decryptString(432844773, 432863195, 432854656))

/**
 * Both the update session and the client session are cast to internal types, so callers must pass
 * those implementations.
 */
suspend fun dumpUpdateSessionCaches(
  updateSession: SuspendingUpdateSession,
  session: ClientAppSession,
  converter: BackendActionConverter,
  options: BackendActionConverter.Options,
  targetGroup: ActionGroup?
): Triple<List<ActionIdAndPresentationModel>, List<GroupIdAndChildrenModel>, List<GroupIdAndChildrenModel>> {
  // Fetched asynchronously; it supplies ids for actions that have no provider id and no merge id.
  val dynamicIdsHolder = (session as ComponentManagerEx).getServiceAsync(DynamicActionsIdHolder::class.java)
  // Records which ids already have a presentation, so that missing ones can be filled in later.
  val actionIds = HashSet<String>()
  // Maps group ids to their actions, so that a presentation can be computed for them later.
  val actionsMap = HashMap<String, AnAction>()
  val presentationResult = mutableListOf<ActionIdAndPresentationModel>()
  val childrenResult = mutableListOf<GroupIdAndChildrenModel>()
  val inlineActions = mutableListOf<GroupIdAndChildrenModel>()
  (updateSession as SuspendingUpdateSessionInternal).visitCaches { action, key, value ->
    when (action) {
      is Separator -> return@visitCaches
      is EmptyAction -> return@visitCaches
      is CompositeIdWrapperGroup -> return@visitCaches
      is ActionRemoteBehaviorSpecification if action.behavior == ActionRemoteBehavior.FrontendOnly -> return@visitCaches
    }
    // Resolves the id in order: the provider id first, then the merge id, then a dynamically
    // created id.
    val id = (BackendActionIdProvider.getId(action, session)
              ?: (action as? ActionWithMergeId)?.mergeId ?: dynamicIdsHolder.getOrCreateId(action))
    when (key) {
      // Cache entries under this key carry a Presentation value.
      decryptString(-580425348, -580430776, -580448227) -> {
        val presentation = value as Presentation
        val model = toModel(presentation, action, session)
        presentationResult.add(ActionIdAndPresentationModel(id, model))
        actionIds.add(id)
        // Inline actions are stored as a client property and sent as a separate child list under
        // the same id.
        presentation.getClientProperty(ActionUtil.INLINE_ACTIONS)?.let { children ->
          inlineActions.add(GroupIdAndChildrenModel(id, children.mapNotNull {
            converter.createModel(it, options)
          }))
        }
      }
      // Cache entries under this key carry a group's child list.
      decryptString(-580425349, -580431880, -580448227) -> {
        val actionList = value as List<AnAction>
        // Children that run only on the frontend are removed, and children the converter rejects
        // are dropped.
        val models = actionList.mapNotNull {
          when (it) {
            is ActionRemoteBehaviorSpecification if it.behavior == ActionRemoteBehavior.FrontendOnly -> null
            else -> converter.createModel(it, options)
          }
        }
        childrenResult.add(GroupIdAndChildrenModel(id, models))
        // Each id added to childrenResult is also put here, so the later getValue cannot miss.
        actionsMap[id] = action
      }
    }
  }
  // Groups whose children were cached without a presentation get one computed here
  coroutineScope {
    // Keeps only groups that had children cached but no presentation.
    childrenResult.filter {
      it.id !in actionIds
    }.map { item ->
      async {
        val action = actionsMap.getValue(item.id)
        // Each missing presentation is computed in its own async task inside coroutineScope, and
        // the results are appended once all tasks finish.
        ActionIdAndPresentationModel(item.id, toModel(updateSession.presentation(action), action, session))
      }
    }.awaitAll().toCollection(presentationResult)
  }
  // The check runs only when a specific group was requested.
  if (targetGroup != null) {
    checkResultForTargetGroup(targetGroup, session, presentationResult, childrenResult, actionsMap)
  }
  // The order is presentations, children, then inline actions.
  return Triple(presentationResult, childrenResult, inlineActions)
}

/**
 * Logs errors only and never changes the results.
 */
private fun checkResultForTargetGroup(
  targetGroup: ActionGroup,
  session: ClientAppSession,
  presentations: List<ActionIdAndPresentationModel>,
  children: List<GroupIdAndChildrenModel>,
  childrenMap: HashMap<String, AnAction>
) {
  // An empty result for a requested group means nothing was cached for it.
  if (presentations.isEmpty() && children.isEmpty()) {
    // A composite wrapper reports its own id; any other group uses the provider id.
    val id = (targetGroup as? CompositeIdWrapperGroup)?.id ?: BackendActionIdProvider.getId(targetGroup, session)
    LOG.error(decryptString(-1567304125, -1567314558, -1567314134) + targetGroup.javaClass.name +
              decryptString(-1567304124, -1567304172, -1567314134) + id)
  }
  else {
    // A composite wrapper is checked through its wrapped actions; any other group is checked by
    // itself.
    val actions = (targetGroup as? CompositeIdWrapperGroup)?.actions ?: listOf(targetGroup)
    // Collects the ids of groups that have no children entry, and non-group actions are skipped.
    val ids = actions.asSequence().filterIsInstance<ActionGroup>().mapNotNull {
      val id = BackendActionIdProvider.getId(it, session)
      if (childrenMap[id] == null) id else null
    }.joinToString(decryptString(-1567304122, -1567312369, -1567314134))
    // Logs only when at least one group is missing.
    if (ids.isNotEmpty()) {
      LOG.error(decryptString(-1567304121, -1567300307, -1567314134) + ids)
    }
  }
}

// Decodes a pooled string once and caches the result
private fun decryptString(id: Int, seed: Int, salt: Int): String {
  // Derives the pool index from the first and third arguments; the result must fall below 17.
  val index = (id xor salt xor 0x796a) and 0xffff
  if (decryptedStrings[index] == null) {
    val chars = encryptedStrings[index]!!.toCharArray()
    // The first character's low byte chooses an offset that is subtracted from both keys.
    val offset = STRING_KEY_OFFSETS[chars[0].code and 0xff]
    val mixed = seed xor salt
    // Adding 256 wraps negative results back into the range 0 to 255.
    var evenKey = (mixed and 0xff) - offset
    if (evenKey < 0) evenKey += 256
    var oddKey = ((mixed and 0xffff) ushr 8) - offset
    if (oddKey < 0) oddKey += 256
    // Even and odd positions use separate keys, and each key is rotated right by 3 within 8 bits
    // and then mixed with the character just decoded.
    for (i in chars.indices) {
      if (i % 2 == 0) {
        chars[i] = (chars[i].code xor evenKey).toChar()
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
      }
      else {
        chars[i] = (chars[i].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
      }
    }
    // Interned and cached, so each pool entry is decoded at most once.
    decryptedStrings[index] = String(chars).intern()
  }
  return decryptedStrings[index]!!
}
