package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.ui.popup.PopupFactoryImpl
import com.intellij.ui.popup.list.ListPopupImpl
import com.intellij.ui.popup.list.PopupListElementRenderer
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil

import java.awt.Component
import java.awt.Container

import javax.swing.JLabel
import javax.swing.JList

/**
 * Renders the session filters popup: the submenu arrow gets a fixed left padding, and the
 * secondary text of unselected rows is grayed out.
 */
internal class AgentThreadsSessionFiltersListRenderer(
  popup: ListPopupImpl,
) : PopupListElementRenderer<Any?>(popup) {

  override fun getListCellRendererComponent(
    list: JList<out Any?>?,
    value: Any?,
    index: Int,
    isSelected: Boolean,
    cellHasFocus: Boolean,
  ): Component {
    // Super builds and colors the row first. The border and foreground changes below must come
    // after it, or they would be overwritten.
    val component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus)
    tightenSubmenuArrow(component)
    // On unselected rows, gray out the item's secondary text so it doesn't compete with the label.
    if (!isSelected) {
      // Only ActionItem rows carry secondary text. Any other value yields null and the row is left
      // as super rendered it.
      val secondary = (value as? PopupFactoryImpl.ActionItem)?.getClientProperty(ActionUtil.SECONDARY_TEXT)
      if (!secondary.isNullOrEmpty()) muteSecondaryText(component, secondary)
    }
    return component
  }

  /**
   * Gives the label holding the submenu arrow icon a fixed left padding; other components are
   * searched recursively.
   */
  private fun tightenSubmenuArrow(component: Component) {
    if (component is JLabel &&
        (component.getIcon() == AllIcons.Icons.Ide.MenuArrow || component.getIcon() == AllIcons.Icons.Ide.MenuArrowSelected)
    ) {
      // The 6 is scaled by JBUI for the current screen density.
      component.border = JBUI.Borders.emptyLeft(6)
      // Stops here so the arrow label's own children are not searched. Sibling components are
      // still visited.
      return
    }
    if (component is Container) {
      for (child in component.components) tightenSubmenuArrow(child)
    }
  }

  /** Paints the label showing [secondaryText] in the context-help gray. */
  private fun muteSecondaryText(component: Component, secondaryText: String) {
    // Keep the label enabled so the context-help foreground is the one actually painted.
    if (component is JLabel && component.getText() == secondaryText) {
      component.isEnabled = true
      component.foreground = UIUtil.getContextHelpForeground()
      return
    }
    if (component is Container) {
      for (child in component.components) muteSecondaryText(child, secondaryText)
    }
  }
}
