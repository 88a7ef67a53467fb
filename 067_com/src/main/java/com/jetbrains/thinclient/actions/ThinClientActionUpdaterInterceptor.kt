/*
 * Decides, for the thin client's action system, which action group updates may run fast and how
 * group expansion, action update and child lookup are routed. When the new action update mode is
 * on, every overridden hook hands off to one FrontendActionUpdateInterceptor. Otherwise groups are
 * unwrapped from ActionGroupWrapper and checked against an ActionGroupExpansionStrategy, and
 * delegating groups are expanded through the session's FrontendAsyncActionHost. Text constants
 * such as the registry key, two place names and an error message are rebuilt at run time from
 * tables in the companion and cached by slot. A registration listener refreshes the strategy of
 * the shared service instance when new action models arrive.
 */
package com.jetbrains.thinclient.actions

import com.intellij.codeWithMe.ClientId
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

/**
 * In order to distinguish fast actions from slow delegating ones, an expand strategy is used.
 * Note, the same action can be both fast and slow depending on place.
 */
class ThinClientActionUpdaterInterceptor : ActionUpdaterInterceptor {
  /**
   * Holds the string tables and their decoders, plus lookup helpers that need no instance state.
   */
  companion object {
    // Encrypted string tables, decoded once when the class is loaded
    private val companionEncryptedStrings: Array<String?> = decodeStringTable(
      arrayOf("", ""), intArrayOf(8, 14), intArrayOf(27, 52), intArrayOf(15, 24, 70, 83, 39, 97, 34), 5)
    /**
     * Lazily filled cache, one slot per entry of the decoded table; decryptCompanionString reads
     * and writes it.
     */
    private val companionDecryptedStrings = arrayOfNulls<String>(5)
    /**
     * A 256-entry table indexed by the low byte of a string's first char; the value found is
     * subtracted from both key bytes in decryptString.
     */
    private val companionKeyTable = intArrayOf(
      129, 73, 62, 170, 54, 89, 118, 81, 246, 126, 117, 122, 176, 36, 114, 74,
      58, 38, 231, 205, 100, 39, 238, 46, 109, 222, 147, 178, 103, 143, 149, 239,
      148, 159, 2, 50, 140, 161, 90, 188, 248, 192, 67, 32, 110, 212, 134, 137,
      53, 42, 112, 184, 164, 168, 23, 1, 254, 165, 154, 48, 116, 52, 18, 108,
      202, 144, 196, 111, 104, 56, 102, 19, 130, 11, 167, 242, 247, 125, 107, 95,
      31, 12, 166, 152, 219, 214, 180, 220, 141, 217, 138, 172, 123, 96, 99, 84,
      245, 230, 101, 115, 153, 241, 215, 83, 189, 82, 64, 80, 121, 221, 240, 0,
      76, 163, 79, 186, 41, 177, 92, 91, 210, 249, 229, 145, 47, 136, 209, 156,
      228, 155, 201, 61, 203, 179, 182, 43, 191, 75, 57, 60, 251, 78, 243, 235,
      88, 131, 244, 25, 30, 234, 4, 40, 146, 157, 139, 204, 16, 211, 199, 97,
      5, 70, 22, 194, 252, 85, 6, 135, 49, 26, 227, 35, 133, 226, 66, 162,
      124, 119, 223, 71, 59, 218, 150, 198, 160, 9, 237, 185, 86, 236, 158, 105,
      29, 206, 98, 14, 190, 183, 253, 44, 8, 55, 120, 151, 51, 10, 208, 13,
      24, 128, 15, 175, 34, 93, 174, 77, 197, 3, 250, 171, 207, 127, 106, 195,
      37, 87, 27, 17, 173, 216, 20, 21, 7, 132, 213, 33, 113, 142, 187, 193,
      68, 94, 45, 255, 69, 200, 63, 28, 181, 169, 65, 233, 72, 225, 224, 232)

    private val instanceEncryptedStrings: Array<String?> = decodeStringTable(
      arrayOf("", ""), intArrayOf(5, 47), intArrayOf(116, 62), intArrayOf(74, 90, 49, 81, 119, 10, 126), 5)
    /**
     * Cache for decryptInstanceString, used the same way as the companion cache.
     */
    private val instanceDecryptedStrings = arrayOfNulls<String>(5)
    private val instanceKeyTable = intArrayOf(
      48, 28, 61, 128, 245, 104, 3, 251, 240, 129, 90, 182, 75, 115, 157, 140,
      34, 1, 93, 68, 169, 59, 254, 16, 146, 5, 38, 217, 76, 210, 188, 41,
      83, 54, 71, 163, 20, 177, 142, 24, 216, 55, 89, 209, 156, 139, 46, 42,
      2, 237, 136, 228, 117, 27, 99, 98, 65, 8, 64, 208, 26, 124, 144, 60,
      167, 88, 220, 80, 81, 91, 107, 236, 126, 181, 247, 95, 229, 19, 239, 207,
      63, 225, 35, 62, 10, 238, 255, 206, 53, 17, 166, 31, 45, 234, 36, 242,
      159, 113, 111, 152, 179, 121, 193, 201, 70, 194, 130, 176, 120, 32, 57, 202,
      172, 119, 195, 252, 84, 226, 212, 58, 143, 14, 241, 125, 205, 192, 200, 215,
      214, 109, 168, 0, 134, 4, 7, 197, 249, 160, 122, 203, 96, 116, 106, 86,
      22, 149, 18, 171, 105, 170, 243, 231, 133, 180, 72, 147, 164, 43, 183, 190,
      100, 21, 11, 187, 108, 25, 33, 13, 184, 40, 39, 248, 151, 37, 250, 233,
      30, 114, 162, 173, 73, 145, 123, 175, 56, 153, 218, 178, 148, 165, 135, 230,
      112, 47, 221, 23, 78, 12, 198, 199, 161, 79, 94, 244, 132, 85, 222, 127,
      77, 87, 44, 158, 118, 191, 110, 185, 103, 97, 92, 9, 155, 189, 101, 6,
      29, 67, 52, 102, 51, 141, 150, 204, 213, 235, 154, 224, 219, 223, 66, 232,
      131, 50, 174, 227, 211, 138, 15, 196, 69, 74, 186, 246, 82, 137, 253, 49)

    /**
     * Resolves the application-level ActionUpdaterInterceptor service and casts it to this class.
     * If none is registered, it throws with a message built from three decoded fragments, the
     * service class name, its class loader and the current ClientId.
     */
    fun getInstance(): ThinClientActionUpdaterInterceptor {
      val seed = 100161272251474L.toInt()
      val serviceClass = ActionUpdaterInterceptor::class.java
      val service = ApplicationManager.getApplication().getService(serviceClass)
                    ?: throw RuntimeException(decryptCompanionString(1660001550 + 30125, -1660001550 - 56601, seed) + serviceClass.name +
                                              decryptCompanionString(1660001550 + 30124, 1660001550 + 36865, seed) + serviceClass.classLoader +
                                              decryptCompanionString(1660001550 + 30127, 1660001550 + 30486, seed) + ClientId.currentOrNull)
      return service as ThinClientActionUpdaterInterceptor
    }

    /**
     * Slow, waiting expansion is allowed only for LiveActionGroup instances or for popup and menu
     * places.
     */
    private fun allowsSlowUpdate(group: ActionGroup, place: String): Boolean {
      return group is LiveActionGroup || isPopupOrMenu(place)
    }

    /**
     * True for any place ActionPlaces treats as a popup, and also for two more places whose names
     * are decoded here.
     */
    private fun isPopupOrMenu(place: String): Boolean {
      val seed = 81805613617259L.toInt()
      return ActionPlaces.isPopupPlace(place) ||
             decryptCompanionString(628480650 - 5130, 628480650 - 16031, seed) == place ||
             decryptCompanionString(628480650 - 5129, 628480650 - 12565, seed) == place
    }

    private fun decryptCompanionString(index: Int, key: Int, seed: Int): String {
      return decryptString(companionEncryptedStrings, companionDecryptedStrings, companionKeyTable, 0xffff96eb.toInt(), index, key, seed)
    }

    private fun decryptInstanceString(index: Int, key: Int, seed: Int): String {
      return decryptString(instanceEncryptedStrings, instanceDecryptedStrings, instanceKeyTable, 0xffffa065.toInt(), index, key, seed)
    }

    // Each blob holds length-prefixed chunks; every chunk is XOR-ed with its blob key and a rotating mask
    private fun decodeStringTable(blobs: Array<String>, firstLengths: IntArray, keys: IntArray, mask: IntArray, size: Int): Array<String?> {
      val strings = arrayOfNulls<String>(size)
      var count = 0
      for (blobIndex in blobs.indices) {
        val blob = blobs[blobIndex]
        var length = firstLengths[blobIndex]
        var position = -1
        while (true) {
          position++
          val chars = blob.substring(position, position + length).toCharArray()
          for (j in chars.indices) {
            // The mask is indexed by j % 7, so its seven values repeat along the chunk.
            chars[j] = (chars[j].code xor (keys[blobIndex] xor mask[j % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          position += length
          if (position >= blob.length) break
          length = blob[position].code
        }
      }
      return strings
    }

    private fun decryptString(encrypted: Array<String?>, cache: Array<String?>, table: IntArray, salt: Int,
                              index: Int, key: Int, seed: Int): String {
      // Only the low 16 bits choose the slot. Once a slot is decoded, later calls with the same
      // index, seed and salt return the cached string.
      val slot = (index xor seed xor salt) and 0xffff
      cache[slot]?.let { return it }
      val chars = encrypted[slot]!!.toCharArray()
      val offset = table[chars[0].code and 0xff]
      val mixedKey = key xor seed
      // The two key bytes come from the low and high byte of key xor seed, each minus the table
      // offset and wrapped into 0..255. For example, a low byte of 10 with an offset of 30 gives
      // -20, then 236.
      var evenKey = (mixedKey and 0xff) - offset
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixedKey and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // Rotates the 8-bit key right by 3 and mixes in the just-decoded char, so each even
          // position's key depends on every earlier even char. Odd positions use their own chain.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val decrypted = String(chars).intern()
      cache[slot] = decrypted
      return decrypted
    }
  }

  /**
   * One strategy per instance. It is read by allowsFastUpdate and expandActionGroup and refreshed
   * by Listener through getInstance.
   */
  private val strategy = ActionGroupExpansionStrategy()
  private val newInterceptor = FrontendActionUpdateInterceptor()

  /**
   * In the new update mode the answer is always true. Otherwise a registry flag, default false,
   * must be set, and then a missing project or a non-delegating group means fast. A delegating
   * group is fast only outside popups and menus.
   */
  override fun allowsFastUpdate(project: Project?, group: ActionGroup, place: String): Boolean {
    if (FrontendActionUpdateInterceptor.isNewActionUpdateEnabled()) return true

    if (!Registry.`is`(decryptInstanceString(-1201125480 + 58278, -1200994410 - 61212, 37182732929881L.toInt()), false)) {
      return false
    }
    if (project == null) {
      return true
    }

    val originalGroup = getOriginalGroup(group)
    if (!strategy.isDelegating(originalGroup)) return true

    return !isPopupOrMenu(place)
  }

  override fun treatDefaultActionGroupAsDynamic() = FrontendActionUpdateInterceptor.isNewActionUpdateEnabled()

  override suspend fun expandActionGroup(
    presentationFactory: PresentationFactory,
    context: DataContext,
    place: String,
    group: ActionGroup,
    isToolbarAction: Boolean,
    updateSession: SuspendingUpdateSession,
    original: suspend () -> List<AnAction>
  ): List<AnAction> {
    // The new mode bypasses all the routing below, including the text-annotation interception.
    if (FrontendActionUpdateInterceptor.isNewActionUpdateEnabled())
      return newInterceptor.expandActionGroup(presentationFactory, context, place, group, isToolbarAction, updateSession, original)

    val session = getFrontendAppSession(context)

    // Checked before the session test, so this interception also applies when no frontend session
    // is found.
    val result = TextAnnotationPopupExpansionInterceptor.tryIntercept(context, place, group)
    if (result != null) return result

    if (session == null) return original()
    val originalGroup = getOriginalGroup(group)
    if (!strategy.isDelegating(originalGroup)) {
      return original()
    }

    // A delegating group with a known id is expanded by the session's async host, which gets the
    // plain expansion as a lambda to call.
    val actionId = ActionProvider.getId(originalGroup)

    if (actionId != null) {
      val host = FrontendAsyncActionHost.getInstance(session)
      return host.expandActionGroupAsync(presentationFactory, context, place, actionId, isToolbarAction) { original() }
    }

    if (!allowsSlowUpdate(group, place)) {
      return original()
    }

    // Expands once to learn the children, waits for every pending request of those children at
    // this place, then expands again and returns that second result.
    val children = original()
    waitForUpdateAsync(session, place, children)
    return original()
  }

  override suspend fun updateAction(action: AnAction, event: AnActionEvent, original: suspend () -> Boolean?): Boolean? {
    if (FrontendActionUpdateInterceptor.isNewActionUpdateEnabled())
      return newInterceptor.updateAction(action, event, original)
    return super.updateAction(action, event, original)
  }

  override suspend fun getGroupChildren(group: ActionGroup, event: AnActionEvent, original: suspend () -> Array<AnAction>): Array<AnAction>? {
    if (FrontendActionUpdateInterceptor.isNewActionUpdateEnabled())
      return newInterceptor.getGroupChildren(group, event, original)
    return super.getGroupChildren(group, event, original)
  }

  override suspend fun <R : Any?> runUpdateSessionForInputEvent(
    actions: List<AnAction>,
    place: String,
    context: DataContext,
    updateSession: SuspendingUpdateSession,
    original: suspend (List<AnAction>) -> R,
  ): R {
    if (FrontendActionUpdateInterceptor.isNewActionUpdateEnabled())
      return newInterceptor.runUpdateSessionForInputEvent(actions, place, context, updateSession, original)

    // In the old mode the original runs with an empty list, so the given actions are never passed
    // on.
    return original(emptyList())
  }

  private fun getOriginalGroup(group: ActionGroup): ActionGroup {
    // Unwraps a single wrapper level only; a wrapper nested inside another is returned as the
    // inner wrapper.
    return (group as? ActionGroupWrapper)?.delegate ?: group
  }

  /**
   * Actions without an id are skipped. The waits run one after another in list order, so the total
   * time is the sum of each action's pending work.
   */
  private suspend fun waitForUpdateAsync(session: ClientAppSession, place: String, actions: List<AnAction>) {
    val host = FrontendAsyncActionHost.getInstance(session)

    for (action in actions) {
      val actionId = ActionProvider.getId(action) ?: continue
      host.awaitPendingRequests(actionId, place)
    }
  }

  class Listener : FrontendActionRegistrationListener {
    /**
     * Only a batch holding at least one ActionBaseModel triggers a strategy refresh. getInstance
     * throws if the service is missing.
     */
    override fun afterActionRegistration(models: List<ActionRegistrationModel>) {
      if (models.any { it is ActionBaseModel }) {
        getInstance().strategy.afterActionRegistration()
      }
    }
  }
}
