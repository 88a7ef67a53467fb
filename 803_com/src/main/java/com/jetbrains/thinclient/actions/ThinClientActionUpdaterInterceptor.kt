/*
 * Intercepts action updates and action-group expansion for the thin client. When
 * isNewActionUpdateEnabled is set, every override forwards to a FrontendActionUpdateInterceptor.
 * Otherwise, group expansion goes through the frontend app session: a group with an action id is
 * expanded by FrontendAsyncActionHost, while a group without an id is expanded twice, with a wait
 * on its children's pending requests in between. The ActionGroupExpansionStrategy is shared state
 * that the nested Listener updates through the application service. The companion decodes the
 * strings this class compares against on first use and caches them per slot.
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
import com.jetbrains.rdclient.actions.base.FrontendActionUpdateInterceptor.Companion.isNewActionUpdateEnabled
import com.jetbrains.rdclient.actions.cwm.FrontendActionRegistrationListener
import com.jetbrains.rdclient.actions.cwm.FrontendAsyncActionHost
import com.jetbrains.thinclient.editors.gutter.TextAnnotationPopupExpansionInterceptor

/**
 * getInstance casts the application's ActionUpdaterInterceptor service to this class, so the
 * nested Listener reaches the same strategy instance that expansion consults.
 */
internal class ThinClientActionUpdaterInterceptor : ActionUpdaterInterceptor {
  /**
   * Decides which groups are delegated. Listener notifies it after registrations, so its answers
   * can change between calls.
   */
  private val strategy = ActionGroupExpansionStrategy()
  private val newInterceptor = FrontendActionUpdateInterceptor()

  /**
   * With the flag off, the interface's default implementation runs through super.
   */
  override suspend fun updateAction(action: AnAction, event: AnActionEvent, original: suspend () -> Boolean): Boolean? {
    return if (!isNewActionUpdateEnabled) super.updateAction(action, event, original)
    else newInterceptor.updateAction(action, event, original)
  }

  override suspend fun getGroupChildren(group: ActionGroup, event: AnActionEvent, original: suspend () -> Array<AnAction>?): Array<AnAction>? {
    return if (!isNewActionUpdateEnabled) super.getGroupChildren(group, event, original)
    else newInterceptor.getGroupChildren(group, event, original)
  }

  override suspend fun expandActionGroup(
    group: ActionGroup,
    context: DataContext,
    place: String,
    uiKind: ActionUiKind,
    presentationFactory: PresentationFactory,
    updateSession: SuspendingUpdateSession,
    original: suspend () -> List<AnAction>,
  ): List<AnAction> {
    // The flag is checked first, so the new path skips both the session lookup and the text
    // annotation interception.
    if (isNewActionUpdateEnabled) {
      return newInterceptor.expandActionGroup(group, context, place, uiKind, presentationFactory, updateSession, original)
    }

    // The session is read before the annotation check but used only after it. A null session still
    // lets that check run.
    val session: ClientAppSession? = getFrontendAppSession(context)

    // A non-null result from the text annotation interceptor is returned as is, even when there is
    // no session.
    TextAnnotationPopupExpansionInterceptor.tryIntercept(context, place, group)
      ?.let { return it }

    if (session == null) return original()

    // The strategy check and the id lookup see the unwrapped delegate, but every expansion below
    // still calls original on the group as passed.
    val originalGroup = getOriginalGroup(group)
    if (!strategy.isDelegating(originalGroup)) return original()
    val actionId = ActionProvider.getId(originalGroup)
    if (actionId == null) {
      // Groups without an id take the slow path only if they are LiveActionGroup or are shown in a
      // popup or menu place. All others expand directly.
      if (!allowsSlowUpdate(group, place)) return original()
      // Expand once, wait for the pending requests of the children, then expand again
      val list = original()
      // The first list is used only to find child ids to await. After the wait, the second
      // expansion is the one returned.
      waitForUpdateAsync(session, place, list)
      return original()
    }

    // A delegated group with an id is expanded asynchronously by the host for this session, with
    // original handed over as the local expansion.
    return FrontendAsyncActionHost.getInstance(session).expandActionGroupAsync(
      presentationFactory, context, place, actionId, uiKind
    ) {
      original()
    }
  }

  /**
   * DefaultActionGroup is treated as dynamic only in the new update mode.
   */
  override fun treatDefaultActionGroupAsDynamic(): Boolean {
    return isNewActionUpdateEnabled
  }

  /**
   * The checks run in order. New mode always allows a fast update, a disabled registry key always
   * forbids it, and a missing project allows it. Otherwise a non-delegated group is allowed, and a
   * delegated one is allowed only outside popups and menus. For example, a delegated group with a
   * project and the key on, in a popup place, gets false.
   */
  override fun allowsFastUpdate(project: Project?, group: ActionGroup, place: String): Boolean {
    if (isNewActionUpdateEnabled) return true
    // The key name comes from decryptString, and a key that is not set counts as off.
    if (!Registry.`is`(decryptString(-702485590, 702506819, 131227728267675L.toInt()), false)) return false
    if (project == null) return true

    val originalGroup = getOriginalGroup(group)
    if (!strategy.isDelegating(originalGroup)) return true
    return !isPopupOrMenu(place)
  }

  override suspend fun <R> runUpdateSessionForInputEvent(
    actions: List<AnAction?>,
    context: DataContext,
    place: String,
    updateSession: SuspendingUpdateSession,
    original: suspend (List<AnAction?>) -> R?,
  ): R? {
    // In the old mode the given actions are ignored, and original always receives an empty list.
    if (!isNewActionUpdateEnabled) return original(emptyList())
    return newInterceptor.runUpdateSessionForInputEvent(actions, context, place, updateSession, original)
  }

  /**
   * Decides whether an id-less delegated group gets the expand, wait, expand treatment.
   */
  private fun allowsSlowUpdate(group: ActionGroup, place: String) =
    group is LiveActionGroup || isPopupOrMenu(place)

  /**
   * True for any popup place or for either of the two places that decryptCompanionString returns.
   */
  private fun isPopupOrMenu(place: String) =
    ActionPlaces.isPopupPlace(place) ||
    decryptCompanionString(197007152, -197015304, 84516563464257L.toInt()) == place ||
    decryptCompanionString(197007153, -197012847, 84516563464257L.toInt()) == place

  /**
   * Only one level of ActionGroupWrapper is removed. A wrapper around a wrapper yields the inner
   * wrapper.
   */
  private fun getOriginalGroup(group: ActionGroup): ActionGroup =
    (group as? ActionGroupWrapper)?.delegate ?: group

  /**
   * Children without an id are skipped. The waits run one after another, so the total time is the
   * sum of the per-child waits.
   */
  private suspend fun waitForUpdateAsync(session: ClientAppSession, place: String, actions : List<AnAction?>) {
    val host = FrontendAsyncActionHost.getInstance(session)
    for (action in actions) {
      val actionId = ActionProvider.getId(action) ?: continue
      host.awaitPendingRequests(actionId, place)
    }
  }

  /**
   * Reacts only if the batch holds at least one ActionBaseModel, and then notifies the strategy
   * once for the whole batch.
   */
  internal class Listener : FrontendActionRegistrationListener {
    override fun afterActionRegistration(models: List<ActionRegistrationModel>) {
      val anyIsActionBaseModel = models.any { it is ActionBaseModel }
      if (anyIsActionBaseModel) {
        getInstance().strategy.afterActionRegistration()
      }
    }
  }

  companion object {
    // Substitution tables selecting the start keys of an encoded string by its first character
    private val stringTable = intArrayOf(
      129, 60, 62, 3, 115, 204, 8, 28, 125, 213, 122, 135, 222, 128, 25, 143,
      153, 234, 79, 242, 72, 103, 203, 175, 100, 37, 236, 136, 66, 5, 255, 207,
      11, 36, 170, 92, 78, 205, 139, 192, 120, 127, 117, 65, 70, 177, 24, 12,
      77, 158, 59, 147, 94, 95, 142, 18, 131, 126, 64, 49, 123, 156, 210, 88,
      15, 85, 96, 174, 237, 195, 130, 133, 148, 22, 165, 141, 102, 178, 206, 0,
      6, 121, 42, 193, 182, 98, 184, 91, 7, 160, 146, 159, 16, 1, 2, 172,
      161, 132, 39, 110, 209, 219, 111, 74, 231, 97, 87, 163, 27, 68, 183, 197,
      4, 83, 200, 118, 167, 52, 157, 67, 34, 218, 61, 54, 211, 240, 107, 215,
      196, 145, 90, 233, 57, 164, 14, 9, 188, 150, 10, 105, 84, 202, 185, 246,
      140, 223, 227, 137, 29, 138, 216, 63, 149, 191, 45, 13, 168, 93, 56, 248,
      89, 250, 189, 114, 166, 44, 101, 99, 169, 245, 198, 180, 171, 40, 47, 21,
      41, 51, 212, 253, 249, 251, 190, 124, 58, 108, 75, 238, 224, 247, 35, 19,
      151, 106, 119, 162, 230, 221, 81, 30, 55, 80, 86, 33, 17, 31, 46, 173,
      69, 82, 26, 112, 32, 50, 113, 217, 20, 235, 38, 254, 154, 186, 144, 48,
      228, 104, 179, 73, 208, 187, 155, 243, 232, 226, 152, 199, 181, 244, 76, 43,
      71, 109, 214, 53, 241, 220, 252, 116, 134, 201, 176, 239, 225, 229, 194, 23,
    )

    /**
     * Plays the same role for decryptCompanionString that stringTable plays for decryptString. It
     * has 256 entries because it is indexed by a low byte.
     */
    private val companionStringTable = intArrayOf(
      246, 94, 109, 53, 238, 129, 89, 60, 118, 116, 214, 220, 18, 96, 57, 191,
      184, 103, 226, 239, 155, 159, 208, 39, 85, 201, 3, 93, 169, 111, 115, 178,
      235, 132, 32, 113, 1, 231, 41, 227, 48, 183, 170, 162, 174, 241, 84, 165,
      200, 20, 198, 105, 156, 182, 160, 209, 228, 73, 243, 19, 15, 136, 59, 212,
      54, 23, 27, 219, 51, 236, 152, 67, 122, 167, 107, 172, 157, 163, 135, 166,
      154, 35, 177, 91, 248, 153, 161, 196, 95, 139, 189, 140, 206, 199, 36, 0,
      50, 254, 66, 249, 253, 151, 45, 144, 43, 63, 74, 187, 26, 24, 37, 70,
      145, 82, 221, 77, 4, 88, 106, 102, 72, 97, 56, 79, 58, 86, 218, 31,
      65, 6, 252, 21, 114, 197, 78, 34, 99, 203, 30, 9, 211, 92, 251, 46,
      138, 49, 146, 5, 250, 192, 42, 193, 237, 131, 52, 215, 247, 81, 22, 28,
      80, 16, 232, 127, 119, 62, 168, 2, 230, 90, 137, 125, 225, 12, 223, 134,
      108, 11, 142, 98, 148, 210, 128, 195, 71, 171, 245, 190, 204, 87, 14, 240,
      112, 38, 179, 25, 44, 61, 164, 186, 158, 207, 33, 123, 68, 126, 173, 10,
      17, 29, 8, 83, 224, 55, 64, 255, 75, 242, 141, 117, 133, 7, 120, 205,
      13, 229, 217, 149, 216, 244, 202, 175, 185, 124, 40, 143, 181, 147, 47, 69,
      100, 234, 188, 121, 176, 233, 104, 150, 222, 110, 180, 213, 101, 194, 76, 130,
    )

    // Strings are kept encoded and decoded on first use
    private val stringPool = unpackStrings(5, "", 5, 90, "", 47, 39, intArrayOf(6, 14, 41, 40, 120, 107, 80))
    /**
     * Each cache is sized like its pool, and the same slot index addresses both.
     */
    private val stringCache = arrayOfNulls<String>(5)
    private val companionStringPool = unpackStrings(6, "", 8, 110, "", 9, 36, intArrayOf(107, 59, 122, 41, 70, 32, 75))
    private val companionStringCache = arrayOfNulls<String>(6)

    /**
     * The cast throws if the registered ActionUpdaterInterceptor service is of another class.
     */
    fun getInstance(): ThinClientActionUpdaterInterceptor {
      val service = ApplicationManager.getApplication().service<ActionUpdaterInterceptor>()
      return service as ThinClientActionUpdaterInterceptor
    }

    /**
     * Binds the first pool, cache and table, with 0x2233 as the slot mask.
     */
    private fun decryptString(slotSeed: Int, cipherSeed: Int, key: Int): String =
      decodeString(stringPool, stringCache, stringTable, 0x2233, slotSeed, cipherSeed, key)

    /**
     * Binds the companion pool, cache and table, with 0x2771 as the slot mask.
     */
    private fun decryptCompanionString(slotSeed: Int, cipherSeed: Int, key: Int): String =
      decodeString(companionStringPool, companionStringCache, companionStringTable, 0x2771, slotSeed, cipherSeed, key)

    // Each data string is a sequence of chunks; every chunk after the first is preceded by a char holding its length
    private fun unpackStrings(
      count: Int,
      first: String, firstLength: Int, firstKey: Int,
      second: String, secondLength: Int, secondKey: Int,
      mask: IntArray,
    ): Array<String?> {
      // next is shared by both unpack calls, so the chunks of the second string are stored after
      // those of the first.
      val result = arrayOfNulls<String>(count)
      var next = 0
      fun unpack(data: String, initialLength: Int, key: Int) {
        var length = initialLength
        var offset = 0
        while (true) {
          // The first chunk's length comes from the parameter. Each later length is read from the
          // char before that chunk.
          val chars = data.substring(offset, offset + length).toCharArray()
          for (i in chars.indices) {
            // Each char is XORed with key xor mask[i % 7]. The mask position restarts at zero for
            // every chunk.
            chars[i] = (chars[i].code xor (key xor mask[i % 7])).toChar()
          }
          result[next++] = String(chars).intern()
          offset += length
          // Unpacking stops once offset reaches the end of the data, so the last chunk must end
          // exactly there.
          if (offset >= data.length) break
          length = data[offset].code
          offset++
        }
      }
      unpack(first, firstLength, firstKey)
      unpack(second, secondLength, secondKey)
      return result
    }

    private fun decodeString(
      pool: Array<String?>,
      cache: Array<String?>,
      table: IntArray,
      indexMask: Int,
      slotSeed: Int,
      cipherSeed: Int,
      key: Int,
    ): String {
      // The slot is the low 16 bits of slotSeed xor key xor indexMask. For example, slotSeed
      // 0x2231 with key 0 and mask 0x2233 gives slot 2.
      val slot = (slotSeed xor key xor indexMask) and 0xffff
      if (cache[slot] == null) {
        val chars = pool[slot]!!.toCharArray()
        // The shift is picked by the low byte of the first char while it is still undecoded.
        val shift = table[chars[0].code and 0xff]
        val mixed = cipherSeed xor key
        // For example, a low byte of 0x10 with a shift of 0x20 gives -16, which wraps to 240.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        // The odd key uses the second byte of mixed in the same way.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key is rotated right by 3 within eight bits and then XORed with the char just
            // decoded. Each key therefore depends on the earlier output, so chars must be decoded
            // in order.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The result is cached, so each slot is decoded only once and later calls return the
        // cached string.
        cache[slot] = String(chars).intern()
      }
      return cache[slot]!!
    }
  }
}
