/*
 * Hooks the IDE's action-update pipeline for a client session to decide when groups may be updated
 * quickly and how groups are expanded. When the new frontend update mode is on, every hook
 * forwards to a FrontendActionUpdateInterceptor. Otherwise, groups that
 * ActionGroupExpansionStrategy reports as delegating are expanded through the session's
 * FrontendAsyncActionHost, or expanded again after awaiting that host's pending requests. The
 * nested Listener reaches the same strategy through the application service returned by
 * getInstance, so that service must be this class. String keys for the registry flag and two place
 * names sit in EncodedStrings tables and are decoded on first lookup.
 */
package com.jetbrains.thinclient.actions

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionGroupWrapper
import com.intellij.openapi.actionSystem.ActionPlaces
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
import com.jetbrains.rd.platform.util.frontendAppSession
import com.jetbrains.rd.ui.bindable.views.utils.LiveActionGroup
import com.jetbrains.rdclient.actions.base.FrontendActionUpdateInterceptor
import com.jetbrains.rdclient.actions.cwm.FrontendActionRegistrationListener
import com.jetbrains.rdclient.actions.cwm.FrontendAsyncActionHost
import com.jetbrains.thinclient.editors.gutter.TextAnnotationPopupExpansionInterceptor

class ThinClientActionUpdaterInterceptor : ActionUpdaterInterceptor {

  /**
   * Shared with Listener, which refreshes it after action registration, so it must stay one
   * instance per service.
   */
  private val strategy = ActionGroupExpansionStrategy()
  /**
   * Receives every hook in the new update mode; the legacy path never uses it.
   */
  private val newInterceptor = FrontendActionUpdateInterceptor()

  /**
   * Checks run in a fixed order and the first match wins: new mode gives true, a disabled registry
   * flag gives false, a missing project gives true, and a non-delegating group gives true.
   * Example: with the flag on, a delegating group in a popup place gets false, while the same
   * group in another place gets true.
   */
  override fun allowsFastUpdate(project: Project?, group: ActionGroup, place: String): Boolean {
    val key = 53859101248361L
    if (FrontendActionUpdateInterceptor.isNewActionUpdateEnabled()) {
      return true
    }
    // The registry key is decoded from interceptorStrings, and the default of false means an
    // unknown key turns fast update off.
    if (!Registry.`is`(interceptorStrings.get(-211368691, -211372185, key.toInt()), false)) {
      return false
    }
    if (project == null) return true
    // if group is NOT delegating, always allow fast update
    if (!strategy.isDelegating(group.getOriginalGroup())) {
      return true
    }
    return !isPopupOrMenu(place)
  }

  /**
   * Returns true only when the new update mode is enabled.
   */
  override fun treatDefaultActionGroupAsDynamic(): Boolean {
    return FrontendActionUpdateInterceptor.isNewActionUpdateEnabled()
  }

  override suspend fun expandActionGroup(
    presentationFactory: PresentationFactory,
    context: DataContext,
    place: String,
    group: ActionGroup,
    isToolbarAction: Boolean,
    updateSession: SuspendingUpdateSession,
    original: suspend () -> List<AnAction>,
  ): List<AnAction> {
    if (FrontendActionUpdateInterceptor.isNewActionUpdateEnabled()) {
      // delegate to the interceptor which leverages the new action update API
      return newInterceptor.expandActionGroup(presentationFactory, context, place, group, isToolbarAction, updateSession, original)
    }

    // The text-annotation intercept runs before the null-session check, so its result wins even
    // when there is no frontend session.
    val session = context.frontendAppSession
    (TextAnnotationPopupExpansionInterceptor.tryIntercept(context, place, group))?.let { return it }

    if (session == null) {
      return original()
    }
    // Unwraps an ActionGroupWrapper so the strategy and the ID lookup see the wrapped group, not
    // the wrapper.
    val delegatingGroup = group.getOriginalGroup()

    val isDelegating = strategy.isDelegating(delegatingGroup)
    if (!isDelegating) {
      // just get actions from the existing group and exit
      return original()
    }

    // a delegating group with an ID is expanded through the async action host
    val groupId = ActionProvider.getId(delegatingGroup)
    if (groupId != null) {
      // The expansion is handed to the session's host along with a lambda that calls the original
      // expansion.
      val host = FrontendAsyncActionHost.getInstance(session)
      return host.expandActionGroupAsync(presentationFactory, context, place, groupId, isToolbarAction) { original() }
    }

    // Groups without an ID take the slow path only if they are a LiveActionGroup or shown in a
    // popup or menu place; all others return the plain expansion.
    if (!allowsSlowUpdate(group, place)) {
      return original()
    }

    // wait for the pending updates of the expanded actions, then expand the group again
    waitForUpdateAsync(session, place, original())
    // The list returned here comes from a second call made after the waits, not from the list
    // whose actions were awaited.
    return original()
  }

  override suspend fun updateAction(
    action: AnAction,
    event: AnActionEvent,
    original: suspend () -> Boolean,
  ): Boolean {
    if (!FrontendActionUpdateInterceptor.isNewActionUpdateEnabled()) {
      // In legacy mode the interface's default implementation handles the call.
      return super.updateAction(action, event, original)
    }

    return newInterceptor.updateAction(action, event, original)
  }

  override suspend fun getGroupChildren(
    group: ActionGroup,
    event: AnActionEvent,
    original: suspend () -> Array<AnAction>,
  ): Array<AnAction> {
    if (!FrontendActionUpdateInterceptor.isNewActionUpdateEnabled()) {
      // In legacy mode the interface's default implementation supplies the children.
      return super.getGroupChildren(group, event, original)
    }

    return newInterceptor.getGroupChildren(group, event, original)
  }

  override suspend fun <R> runUpdateSessionForInputEvent(
    actions: List<AnAction>,
    place: String,
    context: DataContext,
    updateSession: SuspendingUpdateSession,
    original: suspend (List<AnAction>) -> R,
  ): R {
    if (!FrontendActionUpdateInterceptor.isNewActionUpdateEnabled()) {
      // In legacy mode the given actions are ignored and original receives an empty list.
      return original(emptyList())
    }

    return newInterceptor.runUpdateSessionForInputEvent(actions, place, context, updateSession, original)
  }

  /**
   * Registered as a listener, so it has no reference of its own and must reach the interceptor
   * through getInstance.
   */
  class Listener : FrontendActionRegistrationListener {
    override fun afterActionRegistration(models: List<ActionRegistrationModel>) {
      // The strategy is refreshed only if at least one registered model is an ActionBaseModel;
      // other registrations leave it unchanged.
      if (models.any { it is ActionBaseModel }) {
        getInstance().strategy.afterActionRegistration()
      }
    }
  }

  private fun ActionGroup.getOriginalGroup(): ActionGroup {
    // Unwraps a single level only, so a wrapper around another wrapper still returns a wrapper.
    return (this as? ActionGroupWrapper)?.delegate ?: this
  }

  private suspend fun waitForUpdateAsync(
    session: ClientAppSession,
    place: String,
    actions: List<AnAction>,
  ) {
    val host = FrontendAsyncActionHost.getInstance(session)
    // Requests are awaited one action after another, so the total wait is the sum of the waits;
    // actions without an ID are skipped.
    actions.forEach action@{ action ->
      val actionId = ActionProvider.getId(action) ?: return@action
      host.awaitPendingRequests(actionId, place)
    }
  }


  companion object {
    /**
     * Lookups must pass a selector that, after mixing with the key and mask, lands on a filled
     * slot of this table.
     */
    private val interceptorStrings = EncodedStrings(
      "", 5, 26,
      "", 47, 102,
      intArrayOf(115, 120, 24, 56, 123, 23, 79),
      0xffffce66.toInt(),
      intArrayOf(
        88, 202, 235, 82, 28, 16, 0, 24, 154, 71, 60, 118, 145, 84, 214, 164,
        106, 250, 20, 161, 137, 50, 193, 95, 10, 166, 109, 159, 197, 124, 184, 68,
        46, 210, 140, 90, 144, 64, 178, 132, 200, 65, 183, 102, 78, 221, 219, 86,
        79, 52, 92, 254, 249, 149, 49, 188, 238, 33, 169, 116, 175, 153, 129, 83,
        32, 208, 130, 133, 69, 239, 146, 117, 191, 7, 213, 122, 136, 125, 110, 207,
        227, 168, 14, 5, 216, 30, 1, 127, 91, 135, 152, 138, 251, 119, 253, 93,
        59, 187, 131, 243, 247, 246, 165, 75, 58, 229, 194, 172, 36, 205, 225, 22,
        157, 57, 89, 37, 70, 2, 158, 220, 167, 15, 111, 139, 179, 143, 173, 62,
        217, 215, 103, 47, 121, 126, 23, 87, 218, 141, 34, 100, 76, 44, 150, 142,
        97, 41, 206, 163, 53, 189, 94, 17, 35, 77, 128, 147, 108, 223, 105, 18,
        11, 181, 113, 120, 72, 31, 244, 74, 174, 12, 85, 180, 198, 13, 245, 81,
        226, 55, 42, 170, 204, 231, 212, 156, 148, 248, 107, 29, 115, 242, 80, 45,
        56, 40, 195, 182, 66, 8, 9, 255, 192, 201, 209, 54, 151, 112, 43, 185,
        155, 230, 51, 63, 232, 233, 240, 160, 224, 73, 222, 25, 67, 26, 123, 101,
        4, 19, 252, 190, 134, 177, 211, 196, 6, 98, 27, 236, 38, 99, 162, 3,
        21, 186, 228, 39, 234, 96, 241, 48, 199, 237, 114, 171, 176, 61, 203, 104,
      ),
    )

    private val companionStrings = EncodedStrings(
      "", 8, 5,
      "", 14, 8,
      intArrayOf(34, 84, 17, 119, 7, 122, 12),
      0xffff9c87.toInt(),
      intArrayOf(
        118, 158, 32, 98, 119, 77, 211, 120, 12, 70, 116, 46, 204, 244, 250, 159,
        82, 48, 188, 95, 33, 124, 247, 51, 15, 71, 179, 248, 37, 117, 255, 87,
        6, 141, 212, 68, 67, 236, 94, 52, 55, 184, 45, 104, 49, 130, 227, 23,
        213, 200, 92, 41, 17, 18, 7, 173, 93, 63, 122, 127, 56, 42, 253, 140,
        210, 176, 19, 64, 30, 182, 131, 72, 54, 61, 254, 252, 28, 235, 166, 47,
        62, 251, 214, 233, 174, 139, 193, 121, 90, 5, 225, 223, 239, 8, 144, 29,
        138, 234, 35, 134, 189, 232, 242, 228, 88, 24, 168, 109, 153, 132, 201, 143,
        246, 181, 226, 194, 145, 187, 40, 43, 13, 96, 89, 170, 102, 229, 240, 147,
        217, 79, 74, 237, 219, 152, 198, 91, 39, 99, 25, 207, 22, 208, 151, 85,
        230, 81, 58, 162, 38, 224, 245, 57, 100, 238, 60, 206, 69, 34, 20, 16,
        97, 123, 203, 190, 115, 171, 4, 21, 73, 126, 243, 103, 163, 1, 165, 155,
        195, 191, 53, 167, 175, 142, 205, 113, 183, 192, 154, 161, 196, 125, 231, 202,
        76, 185, 9, 107, 105, 160, 65, 215, 114, 169, 78, 128, 133, 216, 111, 148,
        2, 108, 249, 129, 199, 75, 150, 86, 220, 137, 146, 26, 27, 110, 136, 84,
        135, 241, 59, 106, 209, 112, 178, 218, 50, 156, 149, 222, 197, 157, 101, 186,
        66, 3, 0, 80, 14, 180, 31, 36, 11, 177, 44, 221, 10, 164, 172, 83,
      ),
    )

    /**
     * The cast throws ClassCastException if a different ActionUpdaterInterceptor implementation is
     * registered as the service.
     */
    fun getInstance(): ThinClientActionUpdaterInterceptor =
      ApplicationManager.getApplication().service<ActionUpdaterInterceptor>() as ThinClientActionUpdaterInterceptor

    private fun allowsSlowUpdate(group: ActionGroup, place: String): Boolean {
      // True for a LiveActionGroup in any place, or for any group in a popup or menu place.
      return group is LiveActionGroup || isPopupOrMenu(place)
    }

    // popup places and two further places matched by name
    private fun isPopupOrMenu(place: String): Boolean {
      val key = 130570381788692L
      // Besides the platform's popup check, the place is compared with two decoded names; the two
      // selectors lead to different table slots.
      return ActionPlaces.isPopupPlace(place) ||
             companionStrings.get(918952595, 918966516, key.toInt()) == place ||
             companionStrings.get(918952594, -918976705, key.toInt()) == place
    }
  }
}

/**
 * Holds encoded string literals: the parts are split into chunks that are XOR-decoded once,
 * and each entry is decoded a second time on first lookup, then cached.
 */
private class EncodedStrings(
  firstPart: String, firstLength: Int, firstKey: Int,
  secondPart: String, secondLength: Int, secondKey: Int,
  private val pattern: IntArray,
  private val mask: Int,
  private val shifts: IntArray,
) {
  /**
   * Holds five slots at most; count is the next free slot and is shared by both readChunks calls,
   * so the first part's chunks take the lowest indices.
   */
  private val encoded = arrayOfNulls<String>(5)
  private val decoded = arrayOfNulls<String>(5)
  private var count = 0

  init {
    // Order matters: swapping these two calls would shift which index each string gets.
    readChunks(firstPart, firstLength, firstKey)
    readChunks(secondPart, secondLength, secondKey)
  }

  // every chunk after the first one is preceded by a char holding its length
  private fun readChunks(part: String, firstLength: Int, key: Int) {
    // Only the first chunk's length is passed in; each later length is read from the char just
    // before that chunk. Example: with a first length of 3 and a char of code 2 at index 3, the
    // chunks are [0,3) and [4,6).
    var length = firstLength
    var index = 0
    while (true) {
      val chars = part.substring(index, index + length).toCharArray()
      for (i in chars.indices) {
        // i counts within the chunk, so the seven-entry pattern restarts at every chunk.
        chars[i] = (chars[i].code xor (key xor pattern[i % 7])).toChar()
      }
      encoded[count++] = String(chars).intern()
      index += length
      if (index >= part.length) return
      length = part[index].code
      index++
    }
  }

  fun get(selector: Int, seed: Int, key: Int): String {
    // Only the low 16 bits are kept, and the result must fall within the filled slots.
    val index = (selector xor key xor mask) and 0xffff
    // A cached result skips decoding, so each slot is decoded at most once per instance.
    decoded[index]?.let { return it }
    val chars = encoded[index]!!.toCharArray()
    // The low byte of the first encoded char picks the shift from the 256-entry table.
    val shift = shifts[chars[0].code and 0xff]
    val mixed = seed xor key
    // The low byte of seed xor key, minus the shift and wrapped into 0..255, seeds even positions;
    // the next byte seeds odd positions. Example: a low byte of 10 with shift 20 gives -10, which
    // wraps to 246.
    var even = (mixed and 0xff) - shift
    if (even < 0) even += 256
    var odd = ((mixed and 0xffff) ushr 8) - shift
    if (odd < 0) odd += 256
    for (i in chars.indices) {
      if (i % 2 == 0) {
        chars[i] = (chars[i].code xor even).toChar()
        // Rotates the 8-bit state right by 3 and then XORs in the decoded char, so each even char
        // depends on the previous even output. Example: a state of 1 rotates to 32, which is then
        // XORed with the char.
        even = (((even ushr 3) or (even shl 5)) xor chars[i].code) and 0xff
      } else {
        chars[i] = (chars[i].code xor odd).toChar()
        // Odd positions keep their own state, updated the same way.
        odd = (((odd ushr 3) or (odd shl 5)) xor chars[i].code) and 0xff
      }
    }
    val value = String(chars).intern()
    // Stored so that later calls with the same index return this instance.
    decoded[index] = value
    return value
  }
}
