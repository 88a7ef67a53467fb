/*
 * Hosts the prompt's selector actions in a toolbar, keyed by selector id, and opens a selector's
 * popup anchored at that selector's visible button. Visibility filtering, extra actions and the UI
 * data snapshot are all handed to a shared context service, which calls back to refresh the
 * actions. After each action update and each layout pass, every selector is told so its popup can
 * follow the toolbar.
 */
package com.intellij.air.frontend.prompt.composer.actions.toolbar

import com.intellij.air.frontend.prompt.composer.actions.AirPromptCommandService
import com.intellij.air.frontend.prompt.composer.actions.context.AirPromptSelectorContextService
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptActionsViewModel
import com.intellij.air.frontend.prompt.composer.actions.popup.AirPromptSelectorPopupManager
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.util.ui.JBUI
import java.lang.ref.WeakReference
import javax.swing.JComponent
import javax.swing.SwingUtilities
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

@ApiStatus.Internal
open class AirPromptSelectorToolbar(
  place: String,
  actionGroup: ActionGroup,
  selectors: List<AirPromptSelectorPopupManager>,
) : AirPromptActionToolbar(place, actionGroup), UiDataProvider {
  /**
   * Resolves the group from the action manager by id; checkNotNull throws if nothing is registered
   * under that id or it is not an ActionGroup.
   */
  constructor(
    groupId: String,
    selectors: List<AirPromptSelectorPopupManager>,
  ) : this(groupId, checkNotNull(ActionManager.getInstance().getAction(groupId) as? ActionGroup), selectors)

  private val selectors = selectors.associateBy { it.id }

  private val context = AirPromptSelectorContextService(selectors, ::requestActionsUpdateWhenShowing)

  init {
    // Duplicate ids would collapse in associateBy: two managers with the same id give a map of
    // size 1 against a list of 2, so construction fails.
    require(this.selectors.size == selectors.size)
  }

  init {
    // Making the toolbar its own target puts its uiDataSnapshot into the data context its actions
    // see.
    targetComponent = this
    border = JBUI.Borders.empty()
    setActionButtonBorder(JBUI.Borders.empty(0, 1))
  }

  fun openSelector(id: AirPromptSelectorId): Boolean {
    val selector = selectors[id] ?: return false
    // Falls back to the toolbar itself when the selector's button is hidden or has not been laid
    // out yet.
    val anchor = selectorAnchor(id) ?: this
    return selector.showPopup(anchor)
  }

  // The visible, laid-out button of the selector's action, if any.
  internal fun selectorAnchor(id: AirPromptSelectorId): JComponent? {
    val action = ActionManager.getInstance().getAction(id.actionId)
    return components.filterIsInstance<ActionButton>().firstOrNull {
      // Matches by identity against the registered action instance, and skips zero-sized or hidden
      // buttons.
      it.action === action && it.isShowing && it.width > 0 && it.height > 0
    }
  }

  fun showOnlySelectors(ids: Set<AirPromptSelectorId>?) {
    context.showOnlySelectors(ids)
  }

  @TestOnly
  fun visibleSelectorIdsForTest(): Set<AirPromptSelectorId> = context.visibleSelectorIdsForTest()

  override fun uiDataSnapshot(sink: DataSink) {
    context.uiDataSnapshot(sink)
  }

  private fun requestActionsUpdateWhenShowing() {
    // The weak reference lets a queued refresh drop silently if the toolbar was discarded, and the
    // isShowing check skips updates while it is off screen.
    val toolbar = WeakReference(this)
    ApplicationManager.getApplication().invokeLater({
      toolbar.get()?.takeIf { it.isShowing }?.updateActionsAsync()
    }, ModalityState.defaultModalityState())
  }

  override fun actionsUpdated(forceRebuild: Boolean, newVisibleActions: List<AnAction>) {
    super.actionsUpdated(forceRebuild, newVisibleActions)
    val toolbar = WeakReference(this)
    // Deferred so the revalidation and the selector callbacks run after the superclass has
    // finished applying the new actions.
    ApplicationManager.getApplication().invokeLater({
      val updatedToolbar = toolbar.get()?.takeIf { it.isShowing } ?: return@invokeLater
      (SwingUtilities.getWindowAncestor(updatedToolbar) ?: updatedToolbar).validate()
      updatedToolbar.selectors.values.forEach { it.toolbarUpdated(updatedToolbar) }
    })
  }

  override fun doLayout() {
    super.doLayout()
    // Runs after every layout pass, so selectors see the toolbar's final geometry.
    selectors.values.forEach { it.toolbarGeometryChanged(this) }
  }

  fun setAdditionalActions(model: AirPromptActionsViewModel, commands: AirPromptCommandService, before: AirPromptSelectorId) {
    context.setAdditionalActions(model, commands, before)
  }
}
