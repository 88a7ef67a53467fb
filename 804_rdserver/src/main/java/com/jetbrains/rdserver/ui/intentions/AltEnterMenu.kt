/*
 * Builds the backend model for the Alt+Enter intention popup and answers the client's execute,
 * preview and submenu requests against it. createModel turns CachedIntentions into menu items, and
 * each item is registered under a fresh id from idCounter; the handlers later find the action
 * again through that id. executeItem and previewItem run the same checks in order: hide hints,
 * stop if the lifetime, project or editor is gone or the action cannot run in dumb mode, then
 * resolve the PSI file in a read action with committed documents. Option actions appear once as
 * nested children of each item, and again as a submenu built when the client expands it.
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

class AltEnterMenu(private val session: ClientProjectSession, private val editor: Editor) {

  /**
   * Only top-level items from CachedIntentions are stored here, so only those ids can be expanded
   * and get a preview fixOffset. actionsById holds every id, including children and submenu
   * entries.
   */
  private val itemsById = mutableMapOf<Int, IntentionActionWithTextCaching>()
  private val actionsById = mutableMapOf<Int, IntentionAction>()

  fun createModel(lifetime: Lifetime, cachedIntentions: CachedIntentions): RdPopupMenuModel {
    val model = RdPopupMenuModel(
      emptyList(),
      RdDefaultPopupWindowContext(),
      null,
      true,
      true
    )

    // The items must be converted before the handlers below are set, because converting is what
    // fills both id maps that the handlers read.
    val items = convertItems(cachedIntentions, session)

    model.items.set(RdPopupMenuModelItems(items, 0, 0))
    model.executeItem.setSuspendPreserveClientId { itemLifetime, itemId -> executeItem(itemLifetime, itemId) }
    model.previewItem.setSuspendPreserveClientId { itemLifetime, itemId -> previewItem(itemLifetime, itemId) }
    // Ids missing from itemsById, such as children or submenu entries, are only logged, and no
    // submenu is set for them.
    model.expandSubmenu.viewNotNull(lifetime) { _, event ->
      val item = itemsById[event.expandedItem]
      if (item == null) {
        LOG.debug("expand:${event.expandedItem}")
      } else {
        LOG.debug("expand submenu:${event.expandedItem}")
        val submenu = RdPopupSubmenuModel(null, true, true)
        // Each expansion converts the option actions again under new ids, so repeated expansions
        // keep adding entries to actionsById.
        submenu.items.set(RdPopupMenuModelItems(convertItems(item.optionActions, session), 0, 0))
        submenu.executeItem.setSuspendPreserveClientId { itemLifetime, itemId -> executeItem(itemLifetime, itemId) }
        submenu.isPrepared.set(true)
        event.submenu.set(submenu)
      }
    }

    model.isPrepared.set(true)
    return model
  }

  /**
   * Returns true when the id is unknown or the lifetime, project or editor is gone. Returns false
   * when the action is not usable in dumb mode or no PSI file is found. Otherwise it returns the
   * result of the invocation.
   */
  suspend fun executeItem(lifetime: Lifetime, id: Int): Boolean {
    val action = actionsById[id] ?: return true

    HintManager.getInstance().hideAllHints()

    if (lifetime.isNotAlive) return true
    if (session.project.isDisposed) return true
    if (editor.isDisposed) return true
    if (!DumbService.getInstance(session.project).isUsableInCurrentContext(action)) return false

    val file = constrainedReadAction(ReadConstraint.withDocumentsCommitted(session.project)) {
      PsiUtilBase.getPsiFileInEditor(editor, session.project)
    } ?: return false

    // The invocation runs inside a UI interaction marker built from this action's token.
    return BackendFeelLuckyUiHelper.getInstance(session.appSession).executeWithUiInteractionMarker(
      IntentionActionFeelLuckyUiMarker.createToken(action)
    ) {
      // The invocation runs in a non-cancelable section, so cancellation cannot stop it partway
      // through.
      Cancellation.withNonCancelableSection().use {
        ShowIntentionActionsHandler.chooseActionAndInvoke(file, editor, action, action.text)
      }
    }
  }

  /**
   * Runs the same checks as executeItem, but every failed check returns null instead of a Boolean.
   */
  suspend fun previewItem(lifetime: Lifetime, id: Int): RdIntentionPreviewInfo? {
    val action =
      actionsById[id] ?: return null

    HintManager.getInstance().hideAllHints()

    if (lifetime.isNotAlive) return null
    if (session.project.isDisposed) return null
    if (editor.isDisposed) return null
    if (!DumbService.getInstance(session.project).isUsableInCurrentContext(action)) return null

    return constrainedReadAction(ReadConstraint.withDocumentsCommitted(session.project)) {
      val file = PsiUtilBase.getPsiFileInEditor(editor, session.project) ?: return@constrainedReadAction null
      val caching = itemsById[id]
      // Children and submenu ids have no caching item, so their preview gets offset -1; the same
      // happens when fixOffset is null.
      val offset = caching?.fixOffset ?: -1
      val ce = IntentionPreviewComputable(session.project, action, file, editor, offset)
      val result = ce.call()
      val convert = result.toRd()
      // A result that toRd cannot convert yields null, and it is traced only to show which result
      // type was dropped.
      if (convert == null && LOG.isTraceEnabled) {
        LOG.trace("preview ${result.javaClass.simpleName} returned $result")
      }

      convert
    }
  }

  private fun convertItems(
    cachedIntentions: CachedIntentions,
    session: ClientProjectSession
  ): List<RdPopupMenuModelItem> {
    // Each converted item is classified by getKind and takes its icon from the cached intentions.
    return cachedIntentions.allActions
      .filter { action -> isSupported(action.action, session) }
      .map { item ->
        convertItem(item, cachedIntentions.getIcon(item), getKind(cachedIntentions, item), session)
      }
  }

  /**
   * Categories are checked in a fixed order and the first match wins. For example, an action found
   * in both errorFixes and intentions becomes ErrorFix.
   */
  private fun getKind(cachedIntentions: CachedIntentions, action: IntentionActionWithTextCaching): RdPopupMenuItemKind {
    return if (action in cachedIntentions.errorFixes) {
      RdPopupMenuItemKind.ErrorFix
    } else if (action in cachedIntentions.inspectionFixes) {
      RdPopupMenuItemKind.InspectionFix
    } else if (action in cachedIntentions.intentions) {
      RdPopupMenuItemKind.Intention
    } else if (action in cachedIntentions.gutters) {
      RdPopupMenuItemKind.Gutter
    } else if (action in cachedIntentions.notifications) {
      RdPopupMenuItemKind.Notification
    } else {
      RdPopupMenuItemKind.Other
    }
  }

  private fun getPriority(intention: IntentionAction): RdPopupMenuItemPriority? {
    // The action is unwrapped so that a delegate keeps the priority of the action it wraps.
    // Actions that are not PriorityAction get no priority.
    return when (val action = IntentionActionDelegate.unwrap(intention)) {
      is PriorityAction -> when (action.priority) {
        PriorityAction.Priority.TOP -> RdPopupMenuItemPriority.TOP
        PriorityAction.Priority.HIGH -> RdPopupMenuItemPriority.HIGH
        PriorityAction.Priority.NORMAL -> RdPopupMenuItemPriority.NORMAL
        PriorityAction.Priority.LOW -> RdPopupMenuItemPriority.LOW
        PriorityAction.Priority.BOTTOM -> RdPopupMenuItemPriority.BOTTOM
      }
      else -> null
    }
  }

  private fun convertItem(
    item: IntentionActionWithTextCaching,
    icon: Icon?,
    kind: RdPopupMenuItemKind,
    session: ClientProjectSession,
  ): RdPopupMenuModelItem {
    // Ids come from the shared counter, so items created for the model, its children and each
    // submenu expansion never collide within these maps.
    val id = idCounter.incrementAndGet()
    itemsById[id] = item
    actionsById[id] = item.action
    return doConvertItem(item.action, id, icon, item.optionActions, kind, session)
  }

  /**
   * Only actions that are also AnAction can have an action id; all others yield null.
   */
  private fun tryGetActionId(intention: IntentionAction): String? =
    if (intention is AnAction) ActionManager.getInstance().getId(intention) else null

  private fun isSupported(action: IntentionAction, projectSession: ClientProjectSession): Boolean {
    // The controller session sees every action. Other sessions drop RunInspectionIntention.
    if (projectSession.isController) return true
    return action !is RunInspectionIntention
  }

  /**
   * Overload for plain option actions. Each one is converted with no children, so nesting stops
   * one level below the top.
   */
  private fun convertItems(intentions: List<IntentionAction>, session: ClientProjectSession): List<RdPopupMenuModelItem> {
    return intentions
      .filter { action -> isSupported(action, session) }
      .map { item ->
        convertItem(item, emptyList(), session)
      }
  }

  private fun convertItem(
    intention: IntentionAction,
    children: List<IntentionAction>,
    session: ClientProjectSession,
  ): RdPopupMenuModelItem {
    // The icon is taken only from Iconable actions, with flags 0.
    val icon = if (intention is Iconable) intention.getIcon(0) else null
    val id = idCounter.incrementAndGet()
    actionsById[id] = intention
    // These entries are always of kind Other and are not put in itemsById.
    return doConvertItem(intention, id, icon, children, RdPopupMenuItemKind.Other, session)
  }

  private fun doConvertItem(
    intention: IntentionAction,
    itemId: Int,
    icon: Icon?,
    children: List<IntentionAction>,
    kind: RdPopupMenuItemKind,
    session: ClientProjectSession,
  ): RdPopupMenuModelItem {
    // Only a CustomizableIntentionAction gets properties for icon, selectability, submenu and
    // tooltip. Every other action gets null.
    val properties = if (intention is CustomizableIntentionAction) {
      RdCustomizableIntentionActionProperties(
        intention.isShowIcon,
        intention.isSelectable,
        intention.isShowSubmenu,
        intention.tooltipText
      )
    } else {
      null
    }

    val useModel = icon?.toModel()
    val text = intention.text

    // The shortcut shows only the first string presentation of the action's shortcut set. The
    // children flag is true exactly when the children list passed in is non-empty, and those
    // children are converted here recursively under their own ids.
    return RdPopupMenuModelItem(
      itemId,
      useModel,
      null,
      text.toRichAttributedText(),
      IntentionActionWithTextCaching.getShortcutSet(intention)?.getStringPresentation()?.firstOrNull()
        ?.toRichAttributedText(),
      tryGetActionId(intention),
      null,
      null,
      false,
      true,
      children.isNotEmpty(),
      false,
      convertItems(children, session),
      kind,
      getPriority(intention),
      properties
    )
  }
}
