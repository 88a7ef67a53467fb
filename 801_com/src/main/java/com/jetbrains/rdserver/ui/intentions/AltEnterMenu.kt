/*
 * Builds the remote popup menu model for the Alt+Enter intention list of one editor and answers
 * the client's requests against it. createModel turns CachedIntentions into model items, giving
 * each a numeric id and recording it in itemsById and actionsById, and the client later sends
 * those ids back to execute, preview or expand an item. Execution and preview look the action up
 * by id, check that the lifetime, project and editor are still alive and that the action may run
 * in the current dumb-mode context, then resolve the PSI file in a read action with committed
 * documents. Submenus are built only when the client asks to expand an item, and their ids go into
 * the same maps, which nothing here ever clears.
 */
package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeInsight.hint.HintManager
import com.intellij.codeInsight.intention.CustomizableIntentionAction
import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.codeInsight.intention.IntentionActionDelegate
import com.intellij.codeInsight.intention.PriorityAction
import com.intellij.codeInsight.intention.impl.CachedIntentions
import com.intellij.codeInsight.intention.impl.IntentionActionWithTextCaching
import com.intellij.codeInsight.intention.impl.ShowIntentionActionsHandler
import com.intellij.codeInsight.intention.impl.preview.IntentionPreviewComputable
import com.intellij.codeInspection.actions.RunInspectionIntention
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.application.ReadConstraint
import com.intellij.openapi.application.constrainedReadAction
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.progress.Cancellation
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.rd.util.setSuspendPreserveClientId
import com.intellij.openapi.util.Iconable
import com.intellij.psi.util.PsiUtilBase
import com.jetbrains.ide.model.popups.RdCustomizableIntentionActionProperties
import com.jetbrains.ide.model.popups.RdDefaultPopupWindowContext
import com.jetbrains.ide.model.popups.RdExpandSubmenuRequest
import com.jetbrains.ide.model.popups.RdIntentionPreviewInfo
import com.jetbrains.ide.model.popups.RdPopupMenuItemKind
import com.jetbrains.ide.model.popups.RdPopupMenuItemPriority
import com.jetbrains.ide.model.popups.RdPopupMenuModel
import com.jetbrains.ide.model.popups.RdPopupMenuModelItem
import com.jetbrains.ide.model.popups.RdPopupMenuModelItems
import com.jetbrains.ide.model.popups.RdPopupSubmenuModel
import com.jetbrains.rd.ui.icons.toModel
import com.jetbrains.rd.ui.util.getStringPresentation
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.viewNotNull
import com.jetbrains.rdserver.toRichAttributedText
import com.jetbrains.rdserver.ui.feelLuckUi.BackendFeelLuckyUiHelper

import javax.swing.Icon

/**
 * The two maps are the only state shared between building the model and serving the client's
 * callbacks, so createModel must run before any id sent by the client can be resolved.
 */
internal class AltEnterMenu (private val session: ClientProjectSession, private val editor:Editor){
    /**
     * Filled only for items built from IntentionActionWithTextCaching, so only top-level items can
     * be expanded or supply a fix offset for preview.
     */
    private val itemsById: MutableMap<Int, IntentionActionWithTextCaching> = mutableMapOf()
    /**
     * Every id handed out, whether for a top-level, child or submenu item, maps to the action to
     * run or preview.
     */
    private val actionsById: MutableMap<Int, IntentionAction> = mutableMapOf()

    /**
     * Holds the tables behind the text of the log messages written by this class.
     */
    private companion object {
      // per-position mask used when unpacking the string table
      private val SEGMENT_MASK = intArrayOf(98, 16, 109, 73, 120, 10, 70)

      // key offsets, indexed by the first character of an encrypted string
      private val KEY_TABLE = intArrayOf(
          188, 6, 101, 146, 24, 116, 53, 129, 191, 91,
          134, 153, 103, 247, 181, 223, 228, 94, 187, 252,
          5, 237, 18, 4, 214, 32, 170, 131, 139, 208,
          86, 164, 209, 41, 149, 7, 240, 60, 176, 100,
          93, 77, 57, 65, 238, 130, 35, 193, 206, 156,
          253, 162, 34, 141, 79, 110, 205, 229, 250, 239,
          90, 25, 71, 138, 219, 64, 47, 144, 0, 40,
          30, 43, 55, 98, 173, 12, 166, 165, 48, 114,
          169, 231, 23, 37, 117, 183, 56, 232, 107, 145,
          132, 59, 197, 104, 102, 39, 62, 42, 118, 215,
          3, 127, 49, 150, 177, 245, 70, 235, 113, 203,
          50, 155, 220, 230, 212, 63, 69, 105, 184, 27,
          20, 84, 172, 13, 10, 33, 83, 201, 204, 147,
          124, 211, 194, 67, 180, 11, 21, 133, 2, 234,
          16, 174, 122, 97, 221, 14, 31, 136, 217, 195,
          210, 143, 182, 126, 178, 142, 140, 108, 9, 163,
          167, 29, 44, 159, 154, 68, 185, 75, 88, 196,
          120, 207, 72, 158, 189, 82, 87, 61, 161, 22,
          160, 199, 243, 106, 28, 73, 157, 255, 137, 38,
          66, 78, 213, 152, 190, 95, 186, 192, 198, 121,
          119, 58, 74, 226, 218, 168, 200, 151, 54, 52,
          241, 251, 109, 92, 46, 249, 222, 81, 179, 246,
          115, 175, 254, 80, 15, 19, 45, 225, 111, 233,
          244, 96, 236, 202, 99, 112, 51, 135, 85, 125,
          227, 36, 123, 1, 8, 128, 89, 224, 148, 17,
          76, 171, 248, 242, 216, 26
      )

      // Filled once by init; decryptedStrings is a cache of the same 20 slots, filled lazily by
      // decryptString.
      private val encryptedStrings: Array<String?>
      private val decryptedStrings: Array<String?>

      // Unpacks the length-prefixed string table in two passes with different keys.
      init {
          // Room for at most 20 entries; count is the next free slot.
          val strings = arrayOfNulls<String>(20)
          var count = 0
          var data = ""
          var dataLength = "".length
          var segmentLength = 7
          var position = -1
          var key = 110
          var secondPass = false
          // Each round reads segmentLength chars after position, XORs each with key xor
          // SEGMENT_MASK[index % 7], and stores the result; the char right after a segment gives
          // the next segment's length. When a pass runs out of data it resets with its own key and
          // first length, and the second pass ends the loop.
          while (true) {
              position++
              val chars = data.substring(position, position + segmentLength).toCharArray()
              var index = 0
              do {
                  chars[index] = (chars[index].code xor (key xor SEGMENT_MASK[index % 7])).toChar()
                  index++
              } while (index < chars.size)
              strings[count++] = String(chars).intern()
              position += segmentLength
              if (position < dataLength) {
                  segmentLength = data[position].code
                  continue
              }
              if (secondPass) break
              data = ""
              dataLength = "".length
              segmentLength = 31
              position = -1
              key = 114
              secondPass = true
          }
          encryptedStrings = strings
          decryptedStrings = arrayOfNulls(20)
      }

      // Decrypts an entry of the string table on first use and caches the result.
      private fun decryptString(id: Int, salt: Int, seed: Int): String {
          // Keeps the low 16 bits of id xor seed xor a fixed mask; the result must fall within
          // 0..19 or the array access throws.
          val index = (id xor seed xor 0xffffe445.toInt()) and 0xffff
          if (decryptedStrings[index] == null) {
              val chars = encryptedStrings[index]!!.toCharArray()
              // The first stored char, cut to a byte, picks an offset from KEY_TABLE.
              val shift = KEY_TABLE[chars[0].code and 0xff]
              val mixed = salt xor seed
              // Two running keys, one for even and one for odd positions, start from the low and
              // high bytes of salt xor seed minus that offset, wrapped into 0..255.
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
                      // After each char is decoded its key is rotated right by 3 bits within a
                      // byte and mixed with the decoded char, so every output depends on all
                      // earlier chars of the same parity.
                      evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                  } else {
                      chars[i] = (chars[i].code xor oddKey).toChar()
                      oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                  }
              }
              // Interned and cached, so later calls for the same slot skip decoding.
              decryptedStrings[index] = String(chars).intern()
          }
          return decryptedStrings[index]!!
      }
    }

    /**
     * Items and all three handlers are set before isPrepared is raised last.
     */
    fun createModel(lifetime:Lifetime, cachedIntentions:CachedIntentions):RdPopupMenuModel {
      val model = RdPopupMenuModel(emptyList(), RdDefaultPopupWindowContext(), null, true, true)
      val items = convertItems(cachedIntentions, session)
      model.items.set(RdPopupMenuModelItems(items, 0, 0))
      // Both handlers only resolve ids that this instance created while converting items.
      model.executeItem.setSuspendPreserveClientId { lt, id -> executeItem(lt, id) }
      model.previewItem.setSuspendPreserveClientId { lt, id -> previewItem(lt, id) }
      // Requests are handled only while lifetime lives, and null values are skipped.
      model.expandSubmenu.viewNotNull<RdExpandSubmenuRequest>(lifetime) viewNotNull@ {lt:Lifetime, request:RdExpandSubmenuRequest ->
        val expandedItem = itemsById[request.expandedItem]
        // Child and submenu ids are never in itemsById, so expanding one only logs the id and
        // leaves request.submenu unset.
        if (expandedItem == null) {
          LOG.debug(decryptString(761778840 + 7919, -761778840 - 7734, 35316754290130L.toInt()) + request.expandedItem)
          return@viewNotNull
        }
        LOG.debug(decryptString(761778840 + 7937, -761778840 - -18225, 35316754290130L.toInt()) + request.expandedItem)

        val submenu = RdPopupSubmenuModel(null, true, true)
        // Option actions get fresh ids in the same maps; the submenu gets an execute handler but
        // no preview handler.
        submenu.items.set(RdPopupMenuModelItems(convertItems(expandedItem.optionActions, session), 0, 0))
        submenu.executeItem.setSuspendPreserveClientId { itemLifetime, id -> executeItem(itemLifetime, id) }
        submenu.isPrepared.set(true)
        request.submenu.set(submenu)
      }
      model.isPrepared.set(true)
      return model
    }

    /**
     * Returns true when there is nothing to do (unknown id, dead lifetime, disposed project or
     * editor), false when the action cannot run now (dumb mode or no PSI file), and otherwise the
     * value of the invocation wrapper.
     */
    private suspend fun executeItem(lifetime: Lifetime, itemId: Int):Boolean {
        val intention = actionsById[itemId] ?: return true

        // Hints are hidden for any known id, even when a later check stops the run.
        HintManager.getInstance().hideAllHints()
        if (lifetime.isNotAlive) return true
        if (session.project.isDisposed) return true
        if (editor.isDisposed) return true
        val dumbService = DumbService.getInstance(session.project)
        if (!dumbService.isUsableInCurrentContext(intention)) return false
        // The PSI file is read only once documents are committed; a null file gives false.
        val file = constrainedReadAction(ReadConstraint.withDocumentsCommitted(session.project)) {
            val file = PsiUtilBase.getPsiFileInEditor(editor, session.project) ?: return@constrainedReadAction null
            return@constrainedReadAction file
        } ?: return false

        val backendFeelLuckyUiHelper = BackendFeelLuckyUiHelper.getInstance(session.appSession)
        // A token made from the intention marks the run as UI interaction, and the invocation runs
        // in a non-cancelable section so cancellation checks inside the action do not abort it
        // partway.
        return backendFeelLuckyUiHelper.executeWithUiInteractionMarker(IntentionActionFeelLuckyUiMarker.createToken(intention)) {
            Cancellation.withNonCancelableSection().use {
                ShowIntentionActionsHandler.chooseActionAndInvoke(file, editor, intention, intention.text)
            }
        }
    }

    /**
     * Returns null on every failure path: unknown id, dead lifetime, disposed project or editor,
     * dumb mode, no PSI file, or preview info with no remote form.
     */
    private suspend fun previewItem(lifetime: Lifetime, itemId: Int): RdIntentionPreviewInfo? {
        val item = actionsById[itemId] ?: return null

        HintManager.getInstance().hideAllHints()
        if (lifetime.isNotAlive) {
            return null
        }
        if (session.project.isDisposed) return null
        if (editor.isDisposed) return null
        val dumbService = DumbService.getInstance(session.project)
        if (!dumbService.isUsableInCurrentContext(item)) return null
        return constrainedReadAction(ReadConstraint.withDocumentsCommitted(session.project)) {
            val file = PsiUtilBase.getPsiFileInEditor(editor, session.project) ?: return@constrainedReadAction null

            val diffInfo = itemsById[itemId]
            // Child and submenu items have no entry in itemsById, so they pass -1 as the offset.
            val offset = (diffInfo?.fixOffset) ?: -1
            val info = IntentionPreviewComputable(session.project, item, file, editor, offset).call()
            val ri = info.toRd()
            if (ri == null) {
                // The message is built only when trace logging is on, since that means decoding
                // two strings and stringifying info.
                if (LOG.isTraceEnabled) {
                    LOG.trace(decryptString(862440600 + 3892, 862440600 - 9401, 130291265453979L.toInt()) + info.javaClass.simpleName +
                        decryptString(862440600 + 3893, -862440600 - -10290, 130291265453979L.toInt()) + info)
                }
            }
            return@constrainedReadAction ri
        }
    }

    /**
     * Keeps the order of allActions, dropping unsupported ones; each kept item carries its icon
     * and kind.
     */
    private fun convertItems(cachedIntentions: CachedIntentions, session: ClientProjectSession): List<RdPopupMenuModelItem> {
        return cachedIntentions.allActions.filter { isSupported(it.action, session) }.map { action ->
            convertItem(action, cachedIntentions.getIcon(action), cachedIntentions.getKind(action), session)
        }
    }

    /**
     * The first list that holds the action wins, so an action in both errorFixes and intentions is
     * reported as ErrorFix.
     */
    private fun CachedIntentions.getKind(action: IntentionActionWithTextCaching) = when {
        errorFixes.contains(action) -> RdPopupMenuItemKind.ErrorFix
        inspectionFixes.contains(action) -> RdPopupMenuItemKind.InspectionFix
        intentions.contains(action) -> RdPopupMenuItemKind.Intention
        gutters.contains(action) -> RdPopupMenuItemKind.Gutter
        notifications.contains(action) -> RdPopupMenuItemKind.Notification
        else -> RdPopupMenuItemKind.Other
    }

    /**
     * Delegates are unwrapped first, so a wrapper around a PriorityAction reports the wrapped
     * priority; any other action gives null.
     */
    private fun IntentionAction.getPriority(): RdPopupMenuItemPriority? {
        return when (val action = IntentionActionDelegate.unwrap(this)) {
            is PriorityAction -> {
                when (action.priority) {
                PriorityAction.Priority.TOP -> RdPopupMenuItemPriority.TOP
                PriorityAction.Priority.HIGH -> RdPopupMenuItemPriority.HIGH
                PriorityAction.Priority.NORMAL -> RdPopupMenuItemPriority.NORMAL
                PriorityAction.Priority.LOW -> RdPopupMenuItemPriority.LOW
                PriorityAction.Priority.BOTTOM -> RdPopupMenuItemPriority.BOTTOM
                } }
            else -> null

        }
    }

    /**
     * Top-level conversion registers the id in both maps, which is what makes the item expandable
     * and gives it a preview offset.
     */
    private fun convertItem(item: IntentionActionWithTextCaching, icon: javax.swing.Icon?, kind: RdPopupMenuItemKind, session: ClientProjectSession): RdPopupMenuModelItem {
        val itemId = idCounter.incrementAndGet()
        itemsById[itemId] = item
        actionsById[itemId] = item.action

        return doConvertItem(item.action, itemId, icon, item.optionActions, kind, session)
    }

    /**
     * Only intentions that are also an AnAction can have a registered action id; others give null.
     */
    private fun tryGetActionId(intention: IntentionAction): String? {
        return if (intention is AnAction) {
            ActionManager.getInstance().getId(intention)
        } else null
    }

    /**
     * Controller sessions see all actions; any other session never gets RunInspectionIntention.
     */
    private fun isSupported(action: IntentionAction, projectSession: ClientProjectSession): Boolean {
        if (projectSession.isController) return true
        return action !is RunInspectionIntention
    }

    /**
     * Each child is converted with an empty child list, so nesting stops one level below the item
     * being converted.
     */
    private fun convertItems(intentions: List<IntentionAction>, session: ClientProjectSession): List<RdPopupMenuModelItem> {
        return intentions.filter { isSupported(it, session) }.map { convertItem(it, emptyList(), session) }
    }

    /**
     * Registers only in actionsById; the icon comes from Iconable with flags 0 and the kind is
     * always Other.
     */
    private fun convertItem(intention: IntentionAction, children: List<IntentionAction>, session: ClientProjectSession): RdPopupMenuModelItem {
        val icon = (intention as? Iconable)?.getIcon(0)
        val itemId = idCounter.incrementAndGet()
        actionsById[itemId] = intention

        return doConvertItem(intention, itemId, icon, children, RdPopupMenuItemKind.Other, session)
    }

    /**
     * Children are converted here with their own ids, and only the first string form of the
     * action's shortcut set is shown.
     */
    private fun doConvertItem(intention: IntentionAction, itemId: Int, icon: javax.swing.Icon?, children: List<IntentionAction>, kind:RdPopupMenuItemKind, session: ClientProjectSession): RdPopupMenuModelItem {
        // Display options are sent only for a CustomizableIntentionAction; any other action sends
        // null.
        val options = if (intention is CustomizableIntentionAction)
                RdCustomizableIntentionActionProperties(intention.isShowIcon, intention.isSelectable, intention.isShowSubmenu, intention.tooltipText)
            else null
        return RdPopupMenuModelItem(
                itemId,
                icon?.toModel(),
                null,
                intention.text.toRichAttributedText(),
                IntentionActionWithTextCaching.getShortcutSet(intention)?.getStringPresentation()?.firstOrNull()?.toRichAttributedText(),
                tryGetActionId(intention),
                null,
                null,
                false,
                true,
                !children.isEmpty(),
                false,
                convertItems(children, session),
                kind,
                intention.getPriority(),
                options
        )
    }
}
