/*
 * Intercepts action-system updates on a thin client: when the frontend's new action-update mode is
 * on, each overridden entry point forwards to a FrontendActionUpdateInterceptor. Otherwise, group
 * expansion either runs the local original or goes through the FrontendAsyncActionHost of the
 * current frontend app session. An ActionGroupExpansionStrategy decides which groups are
 * delegating. The nested Listener refreshes that strategy after action registrations, reaching
 * this instance through the application service lookup. Companion helpers hold masked string
 * tables, unpacked when the class loads and decoded lazily into per-table caches, which supply the
 * registry key and the extra place names used below.
 */
package com.jetbrains.thinclient.actions

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionGroupWrapper
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.ActionUpdaterInterceptor
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.impl.PresentationFactory
import com.intellij.openapi.actionSystem.impl.SuspendingUpdateSession
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rd.actions.ActionProvider
import com.jetbrains.rd.ide.model.ActionBaseModel
import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.platform.util.getFrontendAppSession
import com.jetbrains.rd.ui.bindable.views.utils.LiveActionGroup
import com.jetbrains.rdclient.actions.base.FrontendActionUpdateInterceptor
import com.jetbrains.rdclient.actions.cwm.FrontendActionRegistrationListener
import com.jetbrains.rdclient.actions.cwm.FrontendAsyncActionHost
import com.jetbrains.thinclient.editors.gutter.TextAnnotationPopupExpansionInterceptor

@Suppress("UnstableApiUsage")
class ThinClientActionUpdaterInterceptor : ActionUpdaterInterceptor {
  /**
   * Shared mutable state: read during expansion and fast-update checks, and refreshed from
   * Listener through getInstance().
   */
  private val strategy = ActionGroupExpansionStrategy()
  /**
   * Receives every call while the new action-update mode is on; otherwise only its static mode
   * check is used.
   */
  private val newInterceptor = FrontendActionUpdateInterceptor()

  /**
   * Checks run in order: new mode allows fast update; a false registry flag forbids it; a null
   * project allows it; a group whose unwrapped form is not delegating allows it. Only a delegating
   * group is then checked by place, so it is fast everywhere except popup or menu places.
   */
  override fun allowsFastUpdate(project: Project?, group: ActionGroup, place: String): Boolean {
    if (FrontendActionUpdateInterceptor.isNewActionUpdateEnabled()) return true
    val newActionUpdateEnabled = Registry.`is`(classString(981058950 - 17568, 981058950 + 9912, 57940089883369L.toInt()), false)
    return when {
      !newActionUpdateEnabled -> false
      project == null -> true
      !strategy.isDelegating(getOriginalGroup(group)) -> true
      else -> !isPopupOrMenu(place)
    }
  }

  override fun treatDefaultActionGroupAsDynamic(): Boolean = FrontendActionUpdateInterceptor.isNewActionUpdateEnabled()

  override suspend fun expandActionGroup(
    group: ActionGroup,
    context: DataContext,
    place: String,
    uiKind: ActionUiKind,
    presentationFactory: PresentationFactory,
    updateSession: SuspendingUpdateSession,
    original: suspend () -> List<AnAction>,
  ): List<AnAction> {
    // In the new mode everything else in this method is skipped, including the text-annotation
    // interception and the session lookup.
    if (FrontendActionUpdateInterceptor.isNewActionUpdateEnabled()) return newInterceptor.expandActionGroup(
      group,
      context,
      place,
      uiKind,
      presentationFactory,
      updateSession,
      original
    )

    val session = context.getFrontendAppSession()

    // Tried before the session check, so it can answer even when there is no frontend session; a
    // non-null result is returned as is.
    TextAnnotationPopupExpansionInterceptor.tryIntercept(context, place, group)?.also { return it }

    // With no frontend session there is no host to delegate to, so local expansion is used.
    if (session == null) return original()

    val actualGroup = getOriginalGroup(group)
    // The strategy is asked about the unwrapped group, because an ActionGroupWrapper would
    // otherwise hide the delegating group.
    if (!strategy.isDelegating(actualGroup)) return original()

    // A group with an id is expanded by the host for this session, and the original expansion is
    // passed along as a lambda for the host to call.
    val groupId = ActionProvider.getId(actualGroup)
    if (groupId != null) {
      val actionHost = FrontendAsyncActionHost.getInstance(session)
      return actionHost.expandActionGroupAsync(
        presentationFactory,
        context,
        place,
        groupId,
        uiKind,
        { original() }
      )
    }
    else if (!allowsSlowUpdate(group, place)) return original()

    // This path is for groups without an id, where slow update is allowed. Children are expanded
    // once, pending requests for their ids are awaited, and then the original expansion runs again
    // so the returned list reflects updates that finished while waiting.
    val actions = original()
    waitForUpdateAsync(session, place, actions)
    return original()
  }

  /**
   * Outside the new mode the interface's default behaviour is used.
   */
  override suspend fun updateAction(action: AnAction, event: AnActionEvent, original: suspend () -> Boolean): Boolean? {
    if (!FrontendActionUpdateInterceptor.isNewActionUpdateEnabled())
      return super.updateAction(action, event, original)
    return newInterceptor.updateAction(action, event, original)
  }

  /**
   * Same split as updateAction: the interface default in the legacy mode, the new interceptor
   * otherwise.
   */
  override suspend fun getGroupChildren(group: ActionGroup, event: AnActionEvent, original: suspend () -> Array<AnAction>): Array<AnAction>? {
    if (!FrontendActionUpdateInterceptor.isNewActionUpdateEnabled())
      return super.getGroupChildren(group, event, original)
    return newInterceptor.getGroupChildren(group, event, original)
  }

  override suspend fun <R> runUpdateSessionForInputEvent(
    actions: List<AnAction>,
    context: DataContext,
    place: String,
    updateSession: SuspendingUpdateSession,
    original: suspend (List<AnAction>) -> R,
  ): R {
    // In the legacy mode the original is invoked with an empty list, not with the given actions.
    if (!FrontendActionUpdateInterceptor.isNewActionUpdateEnabled())
      return original(emptyList())
    return newInterceptor.runUpdateSessionForInputEvent(actions, context, place, updateSession, original)
  }

  /**
   * Only one level of wrapping is removed; a wrapper around a wrapper yields the inner wrapper.
   */
  private fun getOriginalGroup(group: ActionGroup): ActionGroup {
    return (group as? ActionGroupWrapper)?.delegate ?: group
  }

  /**
   * Requests are awaited one action after another; actions without an id are skipped, and an empty
   * list returns at once.
   */
  private suspend fun waitForUpdateAsync(session: ClientAppSession, place: String, actions: List<AnAction>) {
    val host = FrontendAsyncActionHost.getInstance(session)
    actions.forEach { action ->
      val actionId = ActionProvider.getId(action) ?: return@forEach
      host.awaitPendingRequests(actionId, place)
    }
  }

  class Listener : FrontendActionRegistrationListener {
    override fun afterActionRegistration(models: List<ActionRegistrationModel>) {
      // Only registrations containing at least one ActionBaseModel refresh the strategy; other
      // model batches are ignored.
      if (models.any { it is ActionBaseModel }) {
        getInstance().strategy.afterActionRegistration()
      }
    }
  }

  companion object {
    /**
     * Both masks have seven entries, matching the index % 7 cycling in unpackStrings.
     */
    private val CLASS_STRING_MASK = intArrayOf(81, 25, 39, 5, 18, 36, 47)
    private val COMPANION_STRING_MASK = intArrayOf(16, 66, 73, 81, 108, 65, 109)

    /**
     * 256 entries each, indexed by the low byte of a stored string's first character, to give the
     * starting shift in decodeString.
     */
    private val CLASS_KEY_TABLE = intArrayOf(
      209, 94, 216, 39, 44, 21, 215, 174, 43, 77, 121, 80, 71, 51, 204, 14,
      106, 157, 63, 86, 20, 237, 1, 117, 109, 193, 13, 87, 34, 212, 78, 66,
      112, 156, 159, 248, 83, 229, 10, 53, 166, 104, 131, 134, 103, 179, 116, 30,
      163, 155, 151, 160, 228, 154, 218, 219, 199, 201, 148, 73, 3, 72, 234, 48,
      153, 124, 208, 37, 101, 191, 4, 242, 127, 122, 231, 15, 192, 100, 9, 142,
      181, 139, 49, 108, 93, 40, 61, 123, 96, 59, 235, 238, 115, 75, 89, 24,
      60, 171, 113, 223, 26, 70, 12, 143, 243, 182, 82, 173, 251, 222, 27, 186,
      56, 185, 230, 16, 6, 55, 168, 147, 255, 85, 29, 245, 128, 42, 120, 197,
      162, 187, 28, 67, 107, 25, 189, 23, 211, 129, 150, 183, 50, 68, 161, 46,
      254, 170, 202, 38, 105, 19, 149, 138, 190, 69, 175, 169, 233, 92, 110, 88,
      130, 36, 221, 177, 18, 126, 184, 133, 137, 91, 41, 45, 54, 224, 98, 176,
      58, 141, 31, 205, 200, 239, 246, 32, 144, 146, 240, 217, 11, 167, 118, 195,
      74, 206, 132, 172, 140, 244, 180, 178, 5, 17, 135, 252, 35, 64, 247, 198,
      158, 145, 232, 111, 152, 97, 241, 84, 76, 79, 249, 213, 114, 225, 194, 62,
      196, 210, 7, 8, 188, 236, 119, 125, 165, 203, 33, 0, 52, 81, 136, 220,
      102, 22, 207, 250, 2, 227, 95, 99, 253, 90, 214, 65, 226, 57, 47, 164,
    )

    private val COMPANION_KEY_TABLE = intArrayOf(
      124, 252, 110, 32, 104, 173, 168, 183, 229, 93, 238, 234, 106, 112, 103, 7,
      251, 194, 45, 84, 16, 42, 27, 80, 236, 190, 37, 186, 215, 10, 193, 95,
      100, 13, 43, 118, 57, 137, 125, 177, 130, 196, 85, 33, 158, 204, 239, 92,
      6, 71, 123, 111, 227, 35, 241, 209, 76, 77, 230, 163, 139, 9, 23, 185,
      5, 86, 211, 160, 133, 0, 75, 2, 60, 136, 126, 165, 181, 119, 206, 66,
      147, 138, 249, 51, 221, 44, 87, 117, 232, 18, 207, 19, 202, 48, 246, 176,
      184, 223, 140, 189, 39, 102, 235, 96, 49, 131, 41, 152, 31, 157, 1, 182,
      47, 55, 64, 78, 243, 56, 88, 26, 28, 59, 153, 46, 101, 11, 237, 141,
      8, 162, 219, 250, 134, 242, 127, 14, 34, 70, 247, 89, 148, 180, 205, 155,
      108, 12, 161, 17, 228, 191, 74, 154, 212, 188, 171, 159, 143, 201, 63, 129,
      142, 195, 164, 170, 73, 224, 187, 22, 149, 53, 25, 114, 197, 145, 68, 233,
      105, 90, 178, 69, 172, 83, 15, 98, 244, 115, 213, 116, 24, 79, 81, 109,
      50, 248, 107, 210, 97, 94, 175, 222, 200, 29, 65, 38, 120, 150, 169, 135,
      30, 254, 231, 203, 214, 82, 166, 54, 240, 67, 151, 226, 132, 167, 21, 4,
      128, 121, 144, 199, 174, 122, 58, 62, 40, 216, 61, 72, 20, 225, 255, 99,
      179, 3, 192, 198, 156, 220, 208, 52, 218, 91, 146, 36, 113, 217, 245, 253,
    )

    /**
     * Filled by two chained unpack calls; the second starts writing at the count returned by the
     * first, so the two runs share one array.
     */
    private val classStrings = arrayOfNulls<String>(5).also {
      val count = unpackStrings("", 5, 107, CLASS_STRING_MASK, it, 0)
      unpackStrings("", 47, 24, CLASS_STRING_MASK, it, count)
    }
    /**
     * Parallel to classStrings: slot i holds the decoded form of classStrings[i] once it is
     * requested.
     */
    private val classStringCache = arrayOfNulls<String>(5)

    private val companionStrings = arrayOfNulls<String>(6).also {
      val count = unpackStrings("", 8, 86, COMPANION_STRING_MASK, it, 0)
      unpackStrings("", 9, 70, COMPANION_STRING_MASK, it, count)
    }
    private val companionStringCache = arrayOfNulls<String>(6)

    /**
     * Slow, awaited expansion is allowed for live groups anywhere, and for any group in popup or
     * menu places.
     */
    private fun allowsSlowUpdate(group: ActionGroup, place: String): Boolean {
      return group is LiveActionGroup || isPopupOrMenu(place)
    }

    /**
     * Besides the platform's popup places, two more place names from the companion string table
     * count as popup or menu.
     */
    private fun isPopupOrMenu(place: String): Boolean {
      if (ActionPlaces.isPopupPlace(place)) return true
      if (companionString(-389015760 + 30796, -389015760 + 58465, 89846031886345L.toInt()) == place) return true
      return companionString(-389015760 + 30797, -389015760 + 30518, 89846031886345L.toInt()) == place
    }

    /**
     * The cast throws ClassCastException if the registered ActionUpdaterInterceptor service is a
     * different implementation.
     */
    fun getInstance(): ThinClientActionUpdaterInterceptor {
      return ApplicationManager.getApplication().service<ActionUpdaterInterceptor>() as ThinClientActionUpdaterInterceptor
    }

    /**
     * Splits [data] into chunks (the first one [firstLength] long, each following one prefixed by its length),
     * unmasks every chunk with [seed] and [mask] and stores it into [target] starting at [start].
     * Returns the number of filled entries.
     */
    private fun unpackStrings(data: String, firstLength: Int, seed: Int, mask: IntArray, target: Array<String?>, start: Int): Int {
      // Starting offset at -1 lets the loop's leading increment land on 0 for the first chunk, and
      // on the character after each length prefix later on.
      var count = start
      var length = firstLength
      var offset = -1
      while (true) {
        offset++
        val chars = data.substring(offset, offset + length).toCharArray()
        var index = 0
        do {
          // Every character is XORed with seed XOR mask[index % 7], so the mask repeats every
          // seven characters within a chunk.
          chars[index] = (chars[index].code xor (seed xor mask[index % 7])).toChar()
          index++
        } while (index < chars.size)
        target[count++] = String(chars).intern()
        // Trace: with firstLength 5, the chunk covers offsets 0 to 4 and offset becomes 5.
        // Unpacking stops if that reaches the end of the data; otherwise the character at 5 gives
        // the next length, and that chunk starts at 6.
        offset += length
        if (offset >= data.length) return count
        length = data[offset].code
      }
    }

    /** Lazily unmasks the entry of [strings] selected by [id] and [key], caching the result in [cache]. */
    private fun decodeString(
      strings: Array<String?>,
      cache: Array<String?>,
      keyTable: IntArray,
      indexSalt: Int,
      id: Int,
      seed: Int,
      key: Int,
    ): String {
      // Only the low 16 bits of the combined value are used, and the result must fall inside
      // strings and cache, or the array access throws.
      val index = (id xor key xor indexSalt) and 0xffff
      if (cache[index] == null) {
        val chars = strings[index]!!.toCharArray()
        val shift = keyTable[chars[0].code and 0xff]
        val mixed = seed xor key
        // Both starting keys come from the seed XOR key value, minus the table shift, wrapped into
        // 0..255. For example, a mixed value of 0x1234 with shift 0x40 gives an even key of 0x34 -
        // 0x40 = -12, wrapped to 244, and an odd key of 0x12 - 0x40 = -46, wrapped to 210.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // The key is rotated right by three bits within a byte, then mixed with the character
            // just produced. Even and odd positions thus run two separate chains, and each output
            // depends on the earlier ones in its chain.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Decoding happens at most once per slot; later calls return the cached, interned string.
        cache[index] = String(chars).intern()
      }
      return cache[index]!!
    }

    /**
     * Class and companion strings use different arrays, key tables and index salts, so an id is
     * only meaningful for its own accessor.
     */
    private fun classString(id: Int, seed: Int, key: Int): String =
      decodeString(classStrings, classStringCache, CLASS_KEY_TABLE, 0x4a0d, id, seed, key)

    private fun companionString(id: Int, seed: Int, key: Int): String =
      decodeString(companionStrings, companionStringCache, COMPANION_KEY_TABLE, 0x2775, id, seed, key)
  }
}
