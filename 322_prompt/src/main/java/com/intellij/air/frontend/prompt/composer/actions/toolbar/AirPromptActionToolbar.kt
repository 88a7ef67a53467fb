/*
 * Shows a horizontal toolbar that wraps the given group in an AirPromptToolbarActionGroup and lays
 * its buttons out with a PriorityDegradingLayoutStrategy that receives the wrapper's overflow
 * group and the button gap. After each update, the overflow group is given every visible action
 * except itself. Primary-ness comes from the source group. Buttons take a shared style and
 * foreground, are named from a template client property, and the overflow button opens on pointer
 * hover. An update requested while locks are prohibited is deferred to one later EDT turn rather
 * than run.
 */
package com.intellij.air.frontend.prompt.composer.actions.toolbar

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ActionButtonLook
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.actionSystem.ex.CustomComponentAction
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.actionSystem.impl.ActionButtonWithText
import com.intellij.openapi.actionSystem.impl.ActionToolbarImpl
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.util.Key
import com.intellij.util.ui.EDT
import com.intellij.util.ui.UIUtil
import java.awt.Color
import java.awt.Dimension
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.util.concurrent.Future
import java.util.function.Supplier
import javax.swing.JComponent
import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
open class AirPromptActionToolbar(
  private val place: String,
  actionGroup: ActionGroup,
  private val actionForeground: Color? = null,
  private val buttonGap: Int = 0,
) : ActionToolbarImpl(
  place,
  AirPromptToolbarActionGroup(actionGroup),
  true,
) {
  /**
   * The cast holds because the constructor always hands an AirPromptToolbarActionGroup to the
   * superclass.
   */
  private val toolbarActionGroup: AirPromptToolbarActionGroup get() = actionGroup as AirPromptToolbarActionGroup
  /**
   * Guards against queuing more than one deferred update; it is read and written only on the EDT.
   */
  private var updateScheduled = false

  init {
    isOpaque = false
    layoutStrategy = PriorityDegradingLayoutStrategy(layoutStrategy, toolbarActionGroup.overflowGroup, buttonGap)
  }

  fun getButtonGap(): Int = buttonGap

  /**
   * Returns null when no update starts: the toolbar is detached, the caller is off the EDT, or the
   * update was deferred. Otherwise it returns the future of the asynchronous update.
   */
  fun requestActionsUpdate(): Future<*>? {
    if (parent == null) return null
    if (!EDT.isCurrentThreadEdt()) return null

    val app = ApplicationManager.getApplication()
    // Updating is not allowed right now; retry once on a later EDT turn
    if (app.lockProhibitedAdvice != null) {
      if (!updateScheduled) {
        updateScheduled = true
        app.invokeLater {
          // Cleared before retrying, so the retry can queue another attempt if locks are still
          // prohibited.
          updateScheduled = false
          requestActionsUpdate()
        }
      }
      return null
    }

    // A direct update also clears the flag, although an already queued retry still runs and starts
    // one more update.
    updateScheduled = false
    return updateActionsAsync()
  }

  override fun createTextButton(
    action: AnAction,
    place: String,
    presentation: Presentation,
    minimumSize: Supplier<out Dimension>,
  ): ActionButtonWithText {
    return CompactAwareActionButtonWithText(action, presentation, place, minimumSize).also {
      nameAfter(it, action)
    }
  }

  override fun createToolbarButton(
    action: AnAction,
    look: ActionButtonLook?,
    place: String,
    presentation: Presentation,
    minimumSize: Supplier<out Dimension>,
  ): ActionButton {
    val button = super.createToolbarButton(action, look, place, presentation, minimumSize)
    AirPromptActionButtonStyle.apply(button, actionForeground)
    nameAfter(button, action)
    // Only the overflow button gets the hover listener.
    if (action === toolbarActionGroup.overflowGroup) {
      button.addMouseListener(OverflowPointerListener(button))
    }
    return button
  }

  override fun createCustomComponent(action: CustomComponentAction, presentation: Presentation): JComponent {
    val component = action.createCustomComponent(presentation, place)
    // A custom component gets the toolbar look itself, and each ActionButton nested inside it gets
    // the look and the toolbar's minimum size.
    applyToolbarLook(actionButtonLook, presentation, component)
    applyToolbarButtons(presentation, component)
    // A foreground set on the presentation overrides the toolbar-wide one.
    AirPromptActionButtonStyle.apply(component, presentation.getClientProperty(AirPromptSelectorKeys.FOREGROUND) ?: actionForeground)
    return component
  }

  override fun createIconButton(
    action: AnAction,
    place: String,
    presentation: Presentation,
    minimumSize: Supplier<out Dimension>,
  ): ActionButton {
    return if (action === toolbarActionGroup.overflowGroup) {
      AirPromptOverflowButton(action, presentation, place, minimumSize)
    }
    else {
      super.createIconButton(action, place, presentation, minimumSize)
    }
  }

  private fun applyToolbarButtons(presentation: Presentation, component: JComponent) {
    for (button in UIUtil.uiTraverser(component).filter(ActionButton::class.java)) {
      // The traversal includes the root component itself, so a root ActionButton skips a second
      // look application but still gets the minimum size.
      if (button !== component) {
        applyToolbarLook(actionButtonLook, presentation, button)
      }
      button.setMinimumButtonSize(minimumButtonSizeSupplier)
    }
  }

  private fun nameAfter(button: ActionButton, action: AnAction) {
    // If the template presentation has no COMPONENT_NAME, the button keeps its existing Swing
    // name.
    action.templatePresentation.getClientProperty(COMPONENT_NAME)?.let {
      button.name = it
    }
  }

  override fun canReuseActionButton(oldActionButton: ActionButton, newPresentation: Presentation): Boolean {
    // Text presentations reuse only compact buttons. Other presentations reuse only an exact
    // ActionButton or the overflow button, so any other subclass is recreated.
    val shouldHaveText = newPresentation.getClientProperty(ActionUtil.SHOW_TEXT_IN_TOOLBAR) == true
    return if (shouldHaveText) {
      oldActionButton is AirPromptCompactActionButton
    }
    else {
      oldActionButton.javaClass == ActionButton::class.java || oldActionButton is AirPromptOverflowButton
    }
  }

  override fun actionsUpdated(forced: Boolean, newVisibleActions: MutableList<out AnAction>) {
    super.actionsUpdated(forced, newVisibleActions)
    // The overflow group is excluded from its own source actions, so it never lists itself.
    toolbarActionGroup.overflowGroup.setSourceActions(newVisibleActions.filterNot { it === toolbarActionGroup.overflowGroup })
  }

  override fun isSecondaryAction(action: AnAction, actionIndex: Int): Boolean {
    // The overflow button is never secondary. Any other action is secondary unless the source
    // group marks it primary.
    return action !== toolbarActionGroup.overflowGroup && !toolbarActionGroup.sourceGroup.isPrimary(action)
  }

  // Opens the overflow popup when the pointer enters the overflow button
  private class OverflowPointerListener(private val button: ActionButton) : MouseAdapter() {
    override fun mouseEntered(e: MouseEvent) {
      // Nothing happens when the button is hidden or disabled or another popup is already open, so
      // repeated entering does not stack popups.
      if (button.isShowing && button.isEnabled && !JBPopupFactory.getInstance().isPopupActive) {
        button.click()
      }
    }
  }

  companion object {
    /**
     * Read from an action's template presentation to name the button created for that action.
     */
    @JvmField
    val COMPONENT_NAME: Key<String> = Key.create("Air.Prompt.Action.ComponentName")
  }
}
