package com.intellij.air.frontend.session.view.gui.ui.search

import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.ActionPromoter
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.KeepPopupOnPerform
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.project.DumbAwareToggleAction

/**
 * The `Find in Chat` action.
 *
 * The menu item and the keyboard shortcut are the same action, so
 * precedence is decided once, here.
 *
 * - From the keyboard, the action is enabled and promoted only when the
 *   chat search manager accepts the find key from the context component;
 *   otherwise the key is left to other find actions.
 * - From other places it is enabled whenever a chat search manager is in
 *   the data context.
 *
 * As a toggle, the selected state mirrors whether the search bar is open;
 * deselecting closes the bar, except from the keyboard, which always opens it.
 */
class FindInChatAction : DumbAwareToggleAction(), ActionPromoter {

  init {
    // Performing the action closes any popup that hosts the menu item.
    templatePresentation.keepPopupOnPerform = KeepPopupOnPerform.Never
  }

  /**
   * Updated on the EDT because the keyboard check reads the context Swing component.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

  override fun update(e: AnActionEvent) {
    super.update(e)
    e.presentation.isEnabledAndVisible =
      if (e.place == ActionPlaces.KEYBOARD_SHORTCUT) keyTarget(e.dataContext) != null
      else e.getData(ChatSearchBarManager.DATA_KEY) != null
  }

  /**
   * Reads as deselected when no chat search manager is in the context.
   */
  override fun isSelected(e: AnActionEvent): Boolean =
    e.getData(ChatSearchBarManager.DATA_KEY)?.isOpen?.value == true

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    val search = e.getData(ChatSearchBarManager.DATA_KEY) ?: return
    if (state || e.place == ActionPlaces.KEYBOARD_SHORTCUT) search.openSearch()
    else search.closeSearch()
  }

  /**
   * Returning only this action puts it ahead of other find actions on the same key. Null leaves
   * their order unchanged, so the key falls through.
   */
  override fun promote(actions: List<AnAction>, context: DataContext): List<AnAction>? =
    if (keyTarget(context) != null) listOf(this) else null

  private fun keyTarget(context: DataContext): ChatSearchBarManager? {
    val search = context.getData(ChatSearchBarManager.DATA_KEY) ?: return null
    // The manager decides from the focused component whether the find key is meant for chat.
    val takesKey = ChatSearchBarManager.takesFindKeyFrom(context.getData(PlatformCoreDataKeys.CONTEXT_COMPONENT))
    return if (takesKey) search else null
  }

  companion object {
    /** Action id. */
    const val ID: String = "Air.ThreadGui.FindInChat"
  }
}
