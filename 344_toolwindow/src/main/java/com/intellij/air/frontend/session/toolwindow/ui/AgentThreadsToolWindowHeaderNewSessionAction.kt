/*
 * Renders the New Session header action as a JBOptionButton. A plain click runs the action, and
 * the arrow or the popup shortcut opens the picker. updateCustomComponent passes each new
 * presentation to updateFromPresentation, which stores the expanded text, size and a measure key
 * in client properties. Compact mode can then reuse those values without measuring again. When the
 * presentation flags an agent install offer, the button becomes a simple button and keeps the text
 * that super.update produced.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.actions.toolWindowHeaderNewSessionSurface
import com.intellij.air.ui.AgentNewSessionSplitButtonAction
import com.intellij.air.ui.AgentNewSessionSurface
import com.intellij.air.ui.NEW_SESSION_OFFERS_AGENT_INSTALL
import com.intellij.air.ui.newSessionLabel
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.ui.ClientProperty
import com.intellij.ui.components.JBOptionButton
import java.awt.Dimension
import java.awt.event.ActionEvent
import javax.swing.AbstractAction
import javax.swing.JComponent

internal class AgentThreadsToolWindowHeaderNewSessionAction(
  surface: AgentNewSessionSurface = toolWindowHeaderNewSessionSurface(),
) : AgentNewSessionSplitButtonAction(surface) {

  init {
    templatePresentation.text = newSessionLabel()
    // The template shows text in the toolbar; update sets the same flag on every event
    // presentation.
    templatePresentation.putClientProperty(ActionUtil.SHOW_TEXT_IN_TOOLBAR, true)
  }

  override fun createCustomComponent(presentation: Presentation, place: String): JComponent {
    return ContentHeaderOptionButton(presentation, place).also { component ->
      ActionUtil.getComponentName(this, presentation)?.let { component.name = it }
      // Lets the action be performed even when the component is hidden.
      ClientProperty.put(component, ActionUtil.ALLOW_ACTION_PERFORM_WHEN_HIDDEN, true)
    }
  }

  override fun updateCustomComponent(component: JComponent, presentation: Presentation) {
    val button = component as? ContentHeaderOptionButton
    // check throws IllegalStateException if a component not created by createCustomComponent
    // arrives here.
    check(button != null) { "Agent Sessions New Session must use JBOptionButton" }
    button.updateFromPresentation(presentation)
    button.accessibleContext?.accessibleName = presentation.getText(true)
  }

  /**
   * A no-op, so only updateFromPresentation drives this component's state.
   */
  override fun updateSplitButtonComponentState(e: AnActionEvent) = Unit

  override fun update(e: AnActionEvent) {
    super.update(e)
    // Resets to the template label unless an install is offered; in that case the text set by
    // super.update is kept.
    if (e.presentation.getClientProperty(NEW_SESSION_OFFERS_AGENT_INSTALL) != true) {
      e.presentation.setTextWithMnemonic(templatePresentation.textWithPossibleMnemonic)
    }
    e.presentation.putClientProperty(ActionUtil.SHOW_TEXT_IN_TOOLBAR, true)
  }

  private inner class ContentHeaderOptionButton(
    presentation: Presentation,
    private val place: String,
  ) : JBOptionButton(null, null) {
    private var currentPresentation = presentation
    private var offersAgentInstall = false
    /**
     * Sends a button click to the outer action's actionPerformed, using an event built from the
     * current presentation.
     */
    private val mainAction = object : AbstractAction() {
      override fun actionPerformed(e: ActionEvent) {
        this@AgentThreadsToolWindowHeaderNewSessionAction.actionPerformed(invocationEvent())
      }
    }

    init {
      action = mainAction
      setAddSeparator(false)
      setOptionTooltipText(JBOptionButton.getDefaultTooltip())
      putClientProperty("ActionPlace", place)

      // The shortcut is registered on this button only, so it works only while the button is in
      // the active focus context.
      DumbAwareAction.create { togglePopup() }.registerCustomShortcutSet(
        JBOptionButton.getDefaultShowPopupShortcut(),
        this,
      )

      updateFromPresentation(presentation)
    }

    /**
     * An install offer removes the option arrow, leaving a single-action button.
     */
    override fun isSimpleButton(): Boolean = offersAgentInstall

    private fun setOffersAgentInstall(value: Boolean) {
      if (offersAgentInstall == value) return
      offersAgentInstall = value
      // Fires only on a real change because of the early return above. The old value is always the
      // opposite of the new one.
      firePropertyChange("OptionActions", !value, value)
    }

    override fun togglePopup() {
      openPicker(invocationEvent())
    }

    internal fun invocationEvent(): AnActionEvent =
      headerActionEvent(
        action = this@AgentThreadsToolWindowHeaderNewSessionAction,
        component = this,
        presentation = currentPresentation.clone(),
        place = place,
      )

    fun updateFromPresentation(presentation: Presentation) {
      val compact = hideActionText
      // Throws IllegalStateException when the presentation has no text.
      val expandedText = checkNotNull(presentation.getText(true)) { "New Session text is not available" }
      currentPresentation = presentation
      setOffersAgentInstall(presentation.getClientProperty(NEW_SESSION_OFFERS_AGENT_INSTALL) == true)
      val measureKey = ExpandedMeasureKey(
        text = expandedText,
        icon = presentation.icon,
        font = font,
        ui = ui,
      )
      // Fast path when compact and the cached key matches: same text, icon, font and UI with a
      // stored size means measuring again is skipped. A font change alters the key and forces the
      // full path.
      if (compact && ClientProperty.get(this, NEW_SESSION_MEASURE_KEY) == measureKey && newSessionExpandedSize() != null) {
        mainAction.updateFromPresentation(presentation)
        isVisible = presentation.isVisible
        setNewSessionCompact(compact && presentation.icon != null)
        return
      }

      // Compact is turned off first so preferredSize measures the full text.
      setNewSessionCompact(false)
      mainAction.updateFromPresentation(presentation)
      isVisible = presentation.isVisible
      text = expandedText
      ClientProperty.put(this, NEW_SESSION_EXPANDED_TEXT, expandedText)
      // Copied so that later preferredSize changes do not alter the cached expanded size.
      ClientProperty.put(this, NEW_SESSION_EXPANDED_SIZE, Dimension(preferredSize))
      ClientProperty.put(this, NEW_SESSION_MEASURE_KEY, measureKey)
      // Compact is applied only when an icon exists to show in place of the text.
      setNewSessionCompact(compact && presentation.icon != null)
    }
  }
}
