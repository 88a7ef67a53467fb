/*
 * Provides the `+` button that starts a new agent session, drawn as a split button whose main
 * click runs a quick start. Every decision comes from the snapshot that `picker` resolves from the
 * action event. `update` hides the action when no snapshot resolves, and shows an install entry
 * when the snapshot offers an agent install. Otherwise it refreshes the wrapped split-button
 * widget and applies the new-session presentation. The custom component is built and refreshed by
 * the wrapped widget, but clicks still run this action's own `actionPerformed`.
 */
package com.intellij.air.ui

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.SplitButtonAction
import com.intellij.openapi.actionSystem.UpdateSession
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.actionSystem.ex.CustomComponentAction
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.project.DumbAware
import com.intellij.ui.ClientProperty
import javax.swing.JComponent
import org.jetbrains.annotations.ApiStatus

@Suppress("DialogTitleCapitalization")
@ApiStatus.Internal
open class AgentNewSessionSplitButtonAction(
  private val surface: AgentNewSessionSurface,
) : AnAction(), CustomComponentAction, DumbAware {
  /**
   * `quickStartAction` shares this picker, so quick start and update both resolve snapshots the
   * same way.
   */
  private val picker = AgentNewSessionPicker(surface)
  private val quickStartAction = AgentNewSessionQuickStartAction(picker)
  /**
   * The widget's action group is empty. It only supplies the split-button rendering and update
   * logic.
   */
  private val splitButtonWidget = object : SplitButtonAction(DefaultActionGroup()) {
    // The main part of the split button runs the quick start of the outer action.
    override fun actionPerformed(e: AnActionEvent) {
      this@AgentNewSessionSplitButtonAction.actionPerformed(e)
    }
  }

  init {
    tagForUiTests(this, newSessionSplitButtonComponentName(surface.id))
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun createCustomComponent(presentation: Presentation, place: String): JComponent {
    val component = splitButtonWidget.createCustomComponent(presentation, place)
    // Lets the action be performed even when the button is hidden.
    ClientProperty.put(component, ActionUtil.ALLOW_ACTION_PERFORM_WHEN_HIDDEN, true)
    // The size lambda runs on each component creation. It is only applied when the component is an
    // `ActionButton`.
    surface.minimumButtonSize?.let { minimumButtonSize ->
      (component as? ActionButton)?.setMinimumButtonSize(minimumButtonSize())
    }
    return component
  }

  override fun updateCustomComponent(component: JComponent, presentation: Presentation) {
    splitButtonWidget.updateCustomComponent(component, presentation)
  }

  /**
   * Returns the quick-start action only when a snapshot exists, it can start and it offers no
   * install. Otherwise it returns null.
   */
  fun quickStartActionOrNull(e: AnActionEvent): AnAction? {
    val snapshot = picker.resolveSnapshot(e) ?: return null
    return quickStartAction.takeIf {
      snapshot.canStart && !snapshot.offersAgentInstall
    }
  }

  open fun offersAgentInstall(e: AnActionEvent): Boolean =
    picker.resolveSnapshot(e)?.offersAgentInstall == true

  override fun update(e: AnActionEvent) {
    val snapshot = picker.resolveSnapshot(e)
    if (snapshot == null) {
      // No context could be resolved, so the action is hidden.
      e.presentation.isEnabledAndVisible = false
      return
    }

    // `takeIf { it }` stores true or null, so a non-install snapshot clears the property instead
    // of setting false.
    e.presentation.putClientProperty(NEW_SESSION_OFFERS_AGENT_INSTALL, snapshot.offersAgentInstall.takeIf { it })
    if (snapshot.offersAgentInstall) {
      // `+` becomes an install entry point instead of a split-button with quick-start + manage actions.
      e.presentation.setText(installAgentLabel())
      e.presentation.description = installAgentDescription()
      e.presentation.icon = AllIcons.General.Add
      e.presentation.isVisible = true
      e.presentation.isEnabled = snapshot.canStart
      return
    }

    // The widget state is refreshed only when the event carries a real update session.
    if (e.updateSession != UpdateSession.EMPTY) {
      updateSplitButtonComponentState(e)
    }

    applyNewSessionPresentation(e.presentation, templatePresentation, snapshot, useMonochromeQuickStartIcon())
    // Outside toolbars, the Add icon and the template text replace the new-session presentation.
    if (!e.isFromActionToolbar) {
      applyOffToolbarPresentation(e.presentation)
    }

    // The button stays visible when it cannot start; only its enabled state reflects `canStart`.
    e.presentation.isVisible = true
    e.presentation.isEnabled = snapshot.canStart
  }

  protected open fun updateSplitButtonComponentState(e: AnActionEvent) {
    splitButtonWidget.update(e)
  }

  /**
   * Passed to `applyNewSessionPresentation`; subclasses can return false.
   */
  protected open fun useMonochromeQuickStartIcon(): Boolean = true

  override fun actionPerformed(e: AnActionEvent) {
    picker.quickStart(e)
  }

  private fun applyOffToolbarPresentation(presentation: Presentation) {
    presentation.icon = AllIcons.General.Add
    applyTemplateText(presentation, templatePresentation)
  }

  /**
   * Opens the picker directly, without going through quick start.
   */
  fun openPicker(e: AnActionEvent) {
    picker.showPicker(e)
  }
}
