/*
 * Builds the prompt composer toolbar on ActionToolbarImpl, wrapping the given group in an
 * AirPromptToolbarActionGroup that exposes a sourceGroup and an overflowGroup. The default layout
 * strategy is wrapped in a PriorityDegradingLayoutStrategy built with the overflow group. After
 * each update, every visible action except the overflow group is handed to the overflow group.
 * Overridden button factories apply the shared style and name buttons from the COMPONENT_NAME
 * client property. For the overflow group they build an AirPromptOverflowButton and open its popup
 * on hover. Only actions the source group marks primary, plus the overflow group, are kept out of
 * the secondary set.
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
import java.awt.Dimension
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.util.concurrent.Future
import java.util.function.Supplier
import javax.swing.JComponent
import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

/**
 * Prompt composer toolbar that shows a toolbar projection of the given action group and
 * manages the overflow button.
 */
@ApiStatus.Internal
open class AirPromptActionToolbar internal constructor(
  private val place: String,
  actionGroup: ActionGroup,
) : ActionToolbarImpl(place, AirPromptToolbarActionGroup(actionGroup), true) {
  /**
   * Key read from an action's template presentation; when present, its value becomes the created
   * button's Swing component name.
   */
  companion object {
    @JvmField
    val COMPONENT_NAME: Key<String> = Key.create("Air.Prompt.Action.ComponentName")
  }

  /**
   * The cast holds because the constructor always passes an AirPromptToolbarActionGroup to the
   * superclass.
   */
  private val toolbarActionGroup: AirPromptToolbarActionGroup
    get() = super.getActionGroup() as AirPromptToolbarActionGroup

  /**
   * True while a retry is queued, so repeated calls during that phase queue at most one
   * invokeLater.
   */
  private var updateScheduled = false

  init {
    isOpaque = false
    layoutStrategy = PriorityDegradingLayoutStrategy(layoutStrategy, toolbarActionGroup.overflowGroup)
  }

  fun requestActionsUpdate(): Future<*>? {
    // A toolbar without a parent is not in a component hierarchy, so no update is requested and
    // null is returned.
    if (parent == null) {
      return null
    }

    val application = ApplicationManager.getApplication()
    // When lockProhibitedAdvice is non-null, the update is postponed through invokeLater and the
    // caller gets null instead of a future.
    if (application.lockProhibitedAdvice != null) {
      if (!updateScheduled) {
        updateScheduled = true
        application.invokeLater {
          updateScheduled = false
          requestActionsUpdate()
        }
      }
      return null
    }

    updateScheduled = false
    return updateActionsAsync()
  }

  override fun createTextButton(
    action: AnAction,
    place: String,
    presentation: Presentation,
    minimumSize: Supplier<out Dimension?>,
  ): ActionButtonWithText {
    // Text buttons are always this compact-aware type, which canReuseActionButton requires before
    // reusing a text button.
    return CompactAwareActionButtonWithText(action, presentation, place, minimumSize)
      .also { it.nameAfter(action) }
  }

  override fun createToolbarButton(
    action: AnAction,
    look: ActionButtonLook?,
    place: String,
    presentation: Presentation,
    minimumSize: Supplier<out Dimension?>,
  ): ActionButton {
    return super.createToolbarButton(action, look, place, presentation, minimumSize)
      .also {
        AirPromptActionButtonStyle.apply(it)
        it.nameAfter(action)
        // Only the overflow group's button gets the hover listener.
        if (action === toolbarActionGroup.overflowGroup) {
          it.addMouseListener(object : MouseAdapter() {
            override fun mouseEntered(e: MouseEvent) {
              // Open the overflow popup on hover instead of requiring a click.
              if (it.isShowing && it.isEnabled && !JBPopupFactory.getInstance().isPopupActive) {
                // The call is skipped while any popup is active, so re-entering the button does
                // not open a second popup.
                it.click()
              }
            }
          })
        }
      }
  }

  override fun createCustomComponent(action: CustomComponentAction, presentation: Presentation): JComponent {
    return action.createCustomComponent(presentation, place).also {
      // The shared style is applied after applyToolbarLook, so its foreground and cursor are the
      // last values this method sets.
      applyToolbarLook(actionButtonLook, presentation, it)
      AirPromptActionButtonStyle.apply(it)
    }
  }

  override fun createIconButton(
    action: AnAction,
    place: String,
    presentation: Presentation,
    minimumSize: Supplier<out Dimension?>,
  ): ActionButton {
    // The identity check picks the custom button, which can cancel its own popup.
    return if (action === toolbarActionGroup.overflowGroup) {
      AirPromptOverflowButton(action, presentation, place, minimumSize)
    }
    else {
      super.createIconButton(action, place, presentation, minimumSize)
    }
  }

  private fun ActionButton.nameAfter(action: AnAction) {
    action.templatePresentation.getClientProperty(COMPONENT_NAME)?.let { name = it }
  }

  override fun canReuseActionButton(oldActionButton: ActionButton, newPresentation: Presentation): Boolean {
    // A text presentation allows reuse only of the compact text button. Otherwise, only an exact
    // ActionButton (not a subclass) or the overflow button is reused, so a change of button kind
    // forces a new component.
    val shouldHaveText = newPresentation.getClientProperty(ActionUtil.SHOW_TEXT_IN_TOOLBAR) == true
    return if (shouldHaveText) {
      oldActionButton is CompactAwareActionButtonWithText
    }
    else {
      oldActionButton::class.java == ActionButton::class.java || oldActionButton is AirPromptOverflowButton
    }
  }

  override fun actionsUpdated(forceRebuild: Boolean, newVisibleActions: List<AnAction>) {
    super.actionsUpdated(forceRebuild, newVisibleActions)
    // For example, visible [A, B, overflow] gives the overflow group [A, B].
    toolbarActionGroup.overflowGroup.setSourceActions(newVisibleActions.filterNot {
      it === toolbarActionGroup.overflowGroup
    })
  }

  override fun isSecondaryAction(action: AnAction, actionIndex: Int): Boolean {
    // The overflow group is never secondary; any other action is secondary unless the source group
    // reports it as primary.
    return action !== toolbarActionGroup.overflowGroup && !toolbarActionGroup.sourceGroup.isPrimary(action)
  }
}
