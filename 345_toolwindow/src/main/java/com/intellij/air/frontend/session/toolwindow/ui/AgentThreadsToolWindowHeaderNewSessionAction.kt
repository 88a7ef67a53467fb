/*
 * A "New Session" split-button action for the tool window header that draws itself as a
 * JBOptionButton instead of the base component. Clicking the main part calls this action's
 * actionPerformed. The arrow part and the default show-popup shortcut call openPicker. Both build
 * their event through headerActionEvent from a clone of the latest presentation. Presentation
 * changes reach the button through updateCustomComponent, which re-measures the expanded text and
 * size before restoring compact mode.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.actions.toolWindowHeaderNewSessionSurface
import com.intellij.air.ui.newSessionLabel
import com.intellij.air.ui.AgentNewSessionSplitButtonAction
import com.intellij.air.ui.AgentNewSessionSurface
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

@Suppress("UnstableApiUsage")
class AgentThreadsToolWindowHeaderNewSessionAction(
  surface: AgentNewSessionSurface = toolWindowHeaderNewSessionSurface(),
) : AgentNewSessionSplitButtonAction(surface) {
  init {
    templatePresentation.text = newSessionLabel()
    templatePresentation.putClientProperty(ActionUtil.SHOW_TEXT_IN_TOOLBAR, true)
  }

  override fun createCustomComponent(presentation: Presentation, place: String): JComponent =
    ContentHeaderOptionButton(presentation, place).also { component ->
      ActionUtil.getComponentName(this, presentation)?.let { componentName ->
        component.name = componentName
      }
      // Marks the component so the action system may perform the action while the component is
      // hidden.
      ClientProperty.put(component, ActionUtil.ALLOW_ACTION_PERFORM_WHEN_HIDDEN, true)
    }

  override fun updateCustomComponent(component: JComponent, presentation: Presentation) {
    // Only the ContentHeaderOptionButton built by createCustomComponent is accepted; any other
    // component fails here with IllegalStateException.
    val button = checkNotNull(component as? ContentHeaderOptionButton) {
      "Agent Sessions New Session must use JBOptionButton"
    }
    button.updateFromPresentation(presentation)
    component.accessibleContext?.accessibleName = presentation.getText(true)
  }

  /**
   * Left empty so the base class changes nothing here; this button's state is driven only by
   * updateCustomComponent.
   */
  override fun updateSplitButtonComponentState(e: AnActionEvent) = Unit

  override fun update(e: AnActionEvent) {
    // After the base update, the template text and the show-text flag are put back on every
    // update, whatever super.update set.
    super.update(e)
    e.presentation.setTextWithMnemonic(templatePresentation.textWithPossibleMnemonic)
    e.presentation.putClientProperty(ActionUtil.SHOW_TEXT_IN_TOOLBAR, true)
  }

  @Suppress("UnstableApiUsage")
  private inner class ContentHeaderOptionButton(
    presentation: Presentation,
    private val place: String,
  ) : JBOptionButton(null, null)
  {
    /**
     * Latest presentation; invocationEvent hands out clones of it, so handlers never change the
     * stored one.
     */
    private var currentPresentation = presentation

    private val mainAction = object : AbstractAction() {
      override fun actionPerformed(e: ActionEvent) {
        this@AgentThreadsToolWindowHeaderNewSessionAction.actionPerformed(invocationEvent())
      }
    }

    init {
      setAction(mainAction)
      setAddSeparator(false)
      setOptionTooltipText(JBOptionButton.getDefaultTooltip())
      putClientProperty("ActionPlace", place)
      // The toggle action lives only to bind the default popup shortcut to this button, so the
      // shortcut opens the picker.
      val toggleAction = DumbAwareAction.create { togglePopup() }
      toggleAction.registerCustomShortcutSet(defaultShowPopupShortcut, this)
      updateFromPresentation(presentation)
    }

    /**
     * The button is built with no options, yet it reports itself as not simple.
     */
    override fun isSimpleButton(): Boolean = false

    override fun togglePopup() {
      openPicker(invocationEvent())
    }

    private fun invocationEvent(): AnActionEvent =
      headerActionEvent(this@AgentThreadsToolWindowHeaderNewSessionAction, this, currentPresentation.clone(), place)

    fun updateFromPresentation(presentation: Presentation) {
      // Compact mode is switched off first so the preferred size stored below is the expanded one.
      // It is restored only if the button was compact and an icon exists. For example, a compact
      // button whose new presentation has a null icon comes back expanded, showing its text.
      val wasCompact = hideActionText
      setNewSessionCompact(this, false)
      currentPresentation = presentation
      updateFromPresentation(mainAction, presentation)
      isVisible = presentation.isVisible
      // A presentation without text fails here with IllegalStateException.
      val expandedText = checkNotNull(presentation.getText(true)) { "New Session text is not available" }
      text = expandedText
      ClientProperty.put(this, NEW_SESSION_EXPANDED_TEXT, expandedText)
      ClientProperty.put(this, NEW_SESSION_EXPANDED_SIZE, Dimension(preferredSize))
      setNewSessionCompact(this, wasCompact && presentation.icon != null)
    }
  }
}
