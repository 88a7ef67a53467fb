/*
 * A text toolbar button whose action group popup opens above the button. The popup uses a menu
 * item presentation, shows disabled actions, and opens submenus on hover.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.impl.ActionButtonWithText
import com.intellij.openapi.actionSystem.impl.MenuItemPresentationFactory
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.PopupShowOptions
import com.intellij.ui.popup.ActionPopupOptions
import com.intellij.ui.popup.PopupFactoryImpl

import java.awt.Dimension
import java.util.function.Supplier

internal class AgentThreadsFooterActionButton(
  action: AnAction,
  presentation: Presentation,
  place: String,
  minimumSize: Supplier<out Dimension>,
) : ActionButtonWithText(action, presentation, place, minimumSize) {
  override fun createAndShowActionGroupPopup(actionGroup: ActionGroup, event: AnActionEvent): JBPopup {
    // The popup place comes from the event's place, so actions inside the popup can tell it apart
    // from the toolbar.
    val popup = PopupFactoryImpl.ActionGroupPopup(
      null,
      null,
      actionGroup,
      event.dataContext,
      ActionPlaces.getActionGroupPopupPlace(event.place),
      MenuItemPresentationFactory(),
      ActionPopupOptions.showDisabled(),
      null,
    )
    popup.setShowSubmenuOnHover(true)
    // Parent-bounds alignment is turned off so that the aboveComponent option alone decides where
    // the popup goes.
    popup.setAlignByParentBounds(false)
    popup.show(PopupShowOptions.aboveComponent(this))
    // The popup is returned after it is already showing.
    return popup
  }
}
