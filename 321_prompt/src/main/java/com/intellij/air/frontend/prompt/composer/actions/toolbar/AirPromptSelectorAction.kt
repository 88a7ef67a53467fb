/*
 * An abstract toolbar selector action group for the prompt composer, bound to one
 * AirPromptSelectorId. The update method reads the selector's view model from the data context and
 * copies its styling into presentation client properties. The updateCustomComponent method reads
 * those properties back onto the AirPromptSelectorButton built by createCustomComponent. On click,
 * actionPerformed resolves the selector and its model node, checks that the node is enabled and
 * visible, and shows the popup. It then runs the group's open command, if the node has one.
 */
package com.intellij.air.frontend.prompt.composer.actions.toolbar

import com.intellij.air.frontend.prompt.composer.actions.AirPromptActionPresentationKeys
import com.intellij.air.frontend.prompt.composer.actions.AirPromptActionsKeys
import com.intellij.air.frontend.prompt.composer.actions.AirPromptModelActionGroup
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptActionViewModel
import com.intellij.air.frontend.prompt.composer.actions.model.AIR_WARNING_FOREGROUND
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.actionSystem.ex.CustomComponentAction
import com.intellij.openapi.ui.popup.JBPopupFactory
import org.jetbrains.annotations.ApiStatus

import java.awt.Color
import java.awt.Font

import javax.swing.JComponent

/**
 * Action для селекторов в composer toolbar.
 */
@ApiStatus.Internal
internal abstract class AirPromptSelectorAction(
  val id: AirPromptSelectorId,
) : AirPromptModelActionGroup(id.actionId), CustomComponentAction {

  /**
   * Update runs on a background thread. It touches no Swing component and only writes presentation
   * properties, which updateCustomComponent applies later.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    super.update(e)
    // If the data or the id entry is missing, viewModel is null and every property below is set to
    // null, clearing earlier values.
    val presentationsById = e.getData(AirPromptSelectorKeys.DATA)
    val viewModel = presentationsById?.get(id)
    val presentation = e.presentation
    presentation.putClientProperty(ActionUtil.SHOW_TEXT_IN_TOOLBAR, true)
    presentation.isPopupGroup = true
    // As a perform group, a click goes to actionPerformed instead of expanding the children
    // directly.
    presentation.isPerformGroup = true
    presentation.putClientProperty(AirPromptSelectorKeys.NAME, viewModel?.name)
    presentation.putClientProperty(AirPromptSelectorKeys.FOCUSABLE, viewModel?.focusable)
    presentation.putClientProperty(AirPromptSelectorKeys.FONT, viewModel?.font)
    presentation.putClientProperty(AirPromptSelectorKeys.FOREGROUND, viewModel?.foreground)
    presentation.putClientProperty(AirPromptSelectorKeys.ICON_COLOR, viewModel?.iconColor)
    presentation.putClientProperty(AirPromptSelectorKeys.CHEVRON_COLOR, viewModel?.chevronColor)
    presentation.putClientProperty(AirPromptSelectorKeys.SEGMENTS, viewModel?.presentation?.segments)
    presentation.putClientProperty(AirPromptSelectorKeys.LOADING, viewModel?.presentation?.loading)
  }

  override fun actionPerformed(e: AnActionEvent) {
    // Each lookup that yields null, and the enabled/visible check below, ends the click silently
    // with no popup.
    val selector = e.getData(AirPromptSelectorKeys.SELECTORS)?.get(id) ?: return
    val actions = e.getData(AirPromptActionsKeys.MODEL) ?: return
    val action = actions.nodes[id.actionId] ?: return
    if (!(action.appearance.enabled && action.appearance.visible)) return
    // The popup anchor is taken in this order: the toolbar's custom component, then the input
    // event's source component, then the component at the guessed popup location.
    val component = e.presentation.getClientProperty(CustomComponentAction.COMPONENT_KEY)
                    ?: e.inputEvent?.component as? JComponent
                    ?: JBPopupFactory.getInstance().guessBestPopupLocation(e.dataContext).component as? JComponent
                    ?: return
    // The popup is shown before the group's open command is performed.
    selector.showPopup(component, this, e.dataContext)
    (action as? AirPromptActionViewModel.Group)?.openCommand?.let { commandId ->
      e.getData(AirPromptActionsKeys.COMMANDS)?.perform(commandId)
    }
  }

  override fun createCustomComponent(presentation: Presentation, place: String): JComponent {
    return AirPromptSelectorButton(action = this, presentation = presentation, place = place)
  }

  override fun updateCustomComponent(component: JComponent, presentation: Presentation) {
    component.name = presentation.getClientProperty(AirPromptSelectorKeys.NAME) as? String
    // A FOCUSABLE value of null or false both make the component unfocusable.
    component.isFocusable = presentation.getClientProperty(AirPromptSelectorKeys.FOCUSABLE) == true
    component.font = presentation.getClientProperty(AirPromptSelectorKeys.FONT) as? Font
    val foreground = presentation.getClientProperty(AirPromptSelectorKeys.FOREGROUND) as? Color
    // The shared style is applied first, so only the warning foreground replaces the styled
    // colour. Any other foreground value is ignored.
    AirPromptActionButtonStyle.apply(component)
    if (foreground == AIR_WARNING_FOREGROUND) {
      component.foreground = foreground
    }
    component.accessibleContext.accessibleName = presentation.getClientProperty(AirPromptActionPresentationKeys.ACCESSIBLE_NAME) as? String
    component.accessibleContext.accessibleDescription = presentation.description
    (component as? AirPromptSelectorButton)?.let { selector ->
      selector.updateSegments()
      // Segments are refreshed before the tooltip, in that order.
      selector.refreshTooltip()
    }
  }
}
