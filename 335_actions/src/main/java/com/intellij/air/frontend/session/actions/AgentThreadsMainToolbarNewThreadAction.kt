/*
 * Starts a new agent session from the main toolbar through a split button. A plain click performs
 * the action, and the expand arrow opens a picker. update steps aside for the install action
 * whenever the base update flags the presentation as offering an agent install. offersAgentInstall
 * answers false while agent surfaces are hidden, so the install button, which asks this method,
 * stays hidden along with this one. The inner button keeps the latest presentation, and every
 * click builds its event from it and the button's own data context.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.core.settings.AirSessionsSettings
import com.intellij.air.frontend.core.settings.areAgentSurfacesHiddenIn
import com.intellij.air.ui.AgentNewSessionSplitButtonAction
import com.intellij.air.ui.AgentNewSessionSurface
import com.intellij.air.ui.newSessionLabel
import com.intellij.air.ui.NEW_SESSION_OFFERS_AGENT_INSTALL
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.impl.DefaultToolbarSplitButtonModel
import com.intellij.openapi.wm.impl.ToolbarSplitButton
import com.intellij.openapi.wm.impl.ToolbarSplitButtonModel
import com.intellij.ui.ClientProperty
import com.intellij.util.ui.JBUI
import java.awt.Dimension
import javax.swing.JComponent
import kotlin.collections.emptyList

/**
 * Main-toolbar split button that starts a new agent session. It is hidden when agent surfaces are
 * hidden for the project, or when the action offers an agent install instead.
 */
internal class AgentThreadsMainToolbarNewThreadAction(
  surface: AgentNewSessionSurface,
  private val sessionsSettings: () -> AirSessionsSettings = { service() },
  private val areAgentSurfacesHidden: (Project) -> Boolean = { project -> areAgentSurfacesHiddenIn(project) },
) : AgentNewSessionSplitButtonAction(surface) {

  init {
    templatePresentation.text = newSessionLabel()
  }

  // The no-argument form uses the surface from mainToolbarNewSessionSurface.
  constructor() : this(mainToolbarNewSessionSurface())

  override fun update(e: AnActionEvent) {
    val project = e.project
    // With no project the hidden-surfaces check is skipped, and the base update decides.
    if (project != null && areAgentSurfacesHidden(project)) {
      e.presentation.setEnabledAndVisible(false)
      return
    }
    // The install flag is read only after the base update has filled in the presentation, which is
    // where NEW_SESSION_OFFERS_AGENT_INSTALL is looked up.
    super.update(e)
    if (e.presentation.getClientProperty(NEW_SESSION_OFFERS_AGENT_INSTALL) == true) {
      e.presentation.setEnabledAndVisible(false)
    }
  }

  override fun offersAgentInstall(e: AnActionEvent): Boolean {
    val project = e.project
    // Returning false here also keeps the install button hidden, since that button is only visible
    // when this returns true.
    if (project != null && areAgentSurfacesHidden(project)) return false
    return super.offersAgentInstall(e)
  }

  /** Intentionally a no-op for the main-toolbar button. */
  override fun updateSplitButtonComponentState(e: AnActionEvent) = Unit

  override fun createCustomComponent(presentation: Presentation, place: String): JComponent {
    val button = MainToolbarNewSessionSplitButton(
      model = DefaultToolbarSplitButtonModel(),
      presentation = presentation,
      place = place,
    )
    // Lets clicks on this button perform the action while the presentation is hidden.
    ClientProperty.put(button, ActionUtil.ALLOW_ACTION_PERFORM_WHEN_HIDDEN, true)
    updateCustomComponent(button, presentation)
    return button
  }

  override fun updateCustomComponent(component: JComponent, presentation: Presentation) {
    val button = component as? MainToolbarNewSessionSplitButton ?: return
    button.updateFrom(presentation)
    // The accessible name always follows the presentation text, so screen readers keep a name when
    // compact mode clears the visible text.
    button.accessibleContext?.accessibleName = presentation.text
  }

  private inner class MainToolbarNewSessionSplitButton(
    model: ToolbarSplitButtonModel,
    presentation: Presentation,
    private val place: String,
  ) : ToolbarSplitButton(model) {
    /**
     * Replaced on every updateFrom, so clicks use the newest presentation rather than the one
     * passed at creation.
     */
    private var currentPresentation = presentation

    init {
      model.addActionListener { quickStart() }
      model.addExpandListener { showPicker() }
    }

    override fun updateUI() {
      super.updateUI()
      val insets = JBUI.CurrentTheme.Toolbar.mainToolbarButtonInsets()
      // Keeps the theme's top and bottom toolbar insets and zeroes the left and right ones.
      border = JBUI.Borders.empty(insets.top, 0, insets.bottom, 0)
    }

    override fun getPreferredSize(): Dimension {
      val size = super.getPreferredSize()
      val borderInsets = insets
      // Raises the height to at least the minimum toolbar button height plus the vertical border.
      // For example, a 24 px minimum with 4 px top and 4 px bottom insets gives at least 32 px.
      size.height = maxOf(size.height, ActionToolbar.experimentalToolbarMinimumButtonSize().height + borderInsets.top + borderInsets.bottom)
      return size
    }

    fun updateFrom(presentation: Presentation) {
      currentPresentation = presentation
      updateFromPresentation(presentation)
      // The setting is read on every update. Compact mode clears the text and the right icons, and
      // otherwise the label is set again.
      val compact = sessionsSettings().compactNewSessionButtonInMainToolbar
      text = if (compact) null else newSessionLabel()
      if (compact) setRightIcons(emptyList())
      isEnabled = presentation.isEnabled
      isVisible = presentation.isVisible
    }

    private fun quickStart() {
      // A plain click runs the whole action through ActionUtil, while the expand arrow only calls
      // openPicker with the same kind of event.
      ActionUtil.performAction(this@AgentThreadsMainToolbarNewThreadAction, invocationEvent())
    }

    private fun showPicker() {
      openPicker(invocationEvent())
    }

    private fun invocationEvent(): AnActionEvent {
      return AnActionEvent.createEvent(
        this@AgentThreadsMainToolbarNewThreadAction,
        ActionToolbar.getDataContextFor(this),
        currentPresentation.clone(),
        place,
        ActionUiKind.TOOLBAR,
        null,
      )
    }
  }
}
