/*
 * Builds the Swing parts of the worktree session banner: the commit, cherry-pick,
 * commit-and-cherry-pick-all and push actions, the choice of which one the split commit button
 * shows, the compactable review and commit buttons, and the popup that lists the actions.
 * worktreeSessionCommitActions turns the payload and view state into an ordered action list.
 * worktreeSessionDefaultAction picks from that list by position, so the list order matters.
 * commitButtonText and createBorderlessCommitControl then label and enable the main button from
 * the chosen action. createWorktreeSessionActionsPopup shows every action, with each one's long
 * description in the footer.
 */
package com.intellij.air.frontend.worktree.ui.banner

import com.intellij.air.frontend.worktree.AirWorktreeBundle
import com.intellij.air.frontend.worktree.AirWorktreeSessionBannerActions
import com.intellij.air.frontend.worktree.AirWorktreeSessionBannerOperation
import com.intellij.air.frontend.worktree.AirWorktreeSessionBannerViewState
import com.intellij.air.frontend.worktree.AirWorktreeTemporarySessionBannerPayload
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.actionSystem.impl.ActionButtonWithText
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.ListPopup
import com.intellij.openapi.ui.popup.PopupStep
import com.intellij.openapi.ui.popup.util.BaseListPopupStep
import com.intellij.openapi.util.Key
import com.intellij.ui.components.panels.HorizontalLayout
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import icons.DvcsImplIcons
import java.awt.event.ActionEvent
import javax.swing.AbstractAction
import javax.swing.Action
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.SwingConstants

internal const val WORKTREE_HEADER_ACTION_GROUP_ID: String = "Air.Worktree.SessionHeader.Actions"

internal const val WORKTREE_HEADER_TOOLBAR_PLACE: String = "Air.WorktreeSessionHeader"

/**
 * The same context type is reachable two ways: through this DataKey from an action's data context,
 * and through the user-data Key below from a Presentation.
 */
internal val WORKTREE_HEADER_ACTION_CONTEXT_KEY: DataKey<WorktreeHeaderActionContext> =
  DataKey.create("Air.Worktree.SessionHeader.Context")

internal val HEADER_ACTION_CONTEXT_KEY: Key<WorktreeHeaderActionContext> =
  Key.create("Air.Worktree.SessionHeader.PresentationContext")

/**
 * Unscaled horizontal padding; JBUI.Borders.empty scales it and applies it to both the left and
 * right of each text button.
 */
private const val TEXT_BUTTON_HORIZONTAL_BORDER = 2

/**
 * Picks by list position, so it relies on the order from worktreeSessionCommitActions: commit
 * first, push last, and cherry-pick at index 1 only when cherryPickActionsVisible (otherwise index
 * 1 is push). Example: a worktree project with no operation running and hasCommittableChanges
 * false returns the last element, push.
 */
internal fun worktreeSessionDefaultAction(
  payload: AirWorktreeTemporarySessionBannerPayload,
  viewState: AirWorktreeSessionBannerViewState,
  commitActions: List<Action>,
): Action = if (viewState.isWorktreeProject) {
  // In a worktree project, a running push keeps the button on push and a running commit keeps it
  // on commit, whatever the payload flags now say.
  when (viewState.operation) {
    AirWorktreeSessionBannerOperation.PREPARING_PUSH,
    AirWorktreeSessionBannerOperation.PUSHING -> commitActions.last()
    AirWorktreeSessionBannerOperation.PREPARING_COMMIT,
    AirWorktreeSessionBannerOperation.COMMITTING -> commitActions.first()
    else -> if (payload.hasCommittableChanges) commitActions.first() else commitActions.last()
  }
}
else {
  // Running operations are checked before payload flags. Example: no committable changes but
  // cherry-pick candidates present gives index 1; having both gives commit.
  when {
    viewState.operation == AirWorktreeSessionBannerOperation.COMMITTING -> commitActions.first()
    viewState.operation == AirWorktreeSessionBannerOperation.CHERRY_PICKING -> commitActions[1]
    !payload.hasCommittableChanges && payload.hasCherryPickCandidates -> commitActions[1]
    else -> commitActions.first()
  }
}

/**
 * The presentation is cloned, so clearing its text in compact mode leaves the caller's
 * presentation unchanged. The accessible name keeps the full text even when compact. Tooltips are
 * turned off by overriding updateToolTipText.
 */
internal fun createWorktreeReviewButton(reviewAction: DumbAwareAction, presentation: Presentation): ActionButtonWithText {
  return object : CompactableHeaderActionButton(reviewAction, presentation.clone()) {
    override fun updateToolTipText() {
      toolTipText = null
    }
  }.apply {
    name = "air-session-worktree-banner-review"
    isFocusable = true
    border = JBUI.Borders.empty(0, TEXT_BUTTON_HORIZONTAL_BORDER)
    accessibleContext.accessibleName = presentation.text
  }
}

/**
 * Returns the main button, a 1px separator and a 22x22 menu button in a zero-gap row. The main
 * button's enabled state copies defaultAction. buttonText only sets the accessible name; the
 * visible text comes from the given presentation.
 */
internal fun createBorderlessCommitControl(
  mainAction: DumbAwareAction,
  menuAction: DumbAwareAction,
  presentation: Presentation,
  defaultAction: Action,
  operation: AirWorktreeSessionBannerOperation?,
): JComponent {
  val buttonText = commitButtonText(defaultAction, operation)
  val mainPresentation = presentation.clone().apply {
    isEnabled = defaultAction.isEnabled
  }
  val mainButton = CompactableHeaderActionButton(mainAction, mainPresentation).apply {
    name = "air-session-worktree-banner-commit-button"
    isFocusable = true
    border = JBUI.Borders.empty(0, TEXT_BUTTON_HORIZONTAL_BORDER)
    accessibleContext.accessibleName = buttonText
  }
  val menuButton = ActionButton(
    menuAction,
    menuAction.templatePresentation.clone(),
    "unknown",
    JBUI.size(22, 22),
  ).apply {
    name = "air-session-worktree-banner-commit-menu"
    isFocusable = true
    border = JBUI.Borders.empty(2)
    accessibleContext.accessibleName = menuAction.templatePresentation.text
  }
  val separator = JPanel().apply {
    name = "air-session-worktree-banner-commit-separator"
    background = UIUtil.getBoundsColor()
    isOpaque = true
    preferredSize = JBUI.size(1, 16)
    // Pinning the minimum and maximum size to the preferred size keeps the layout from stretching
    // the separator.
    minimumSize = preferredSize
    maximumSize = preferredSize
  }

  return JPanel(HorizontalLayout(0)).apply {
    name = "air-session-worktree-banner-commit-control"
    isOpaque = false
    add(mainButton)
    add(separator)
    add(menuButton)
  }
}

/**
 * A running commit or cherry-pick replaces the label with a progress text. Otherwise the label is
 * the action's NAME, which must be a String; every action built in this file sets it through the
 * AbstractAction constructor.
 */
internal fun commitButtonText(
  defaultAction: Action,
  operation: AirWorktreeSessionBannerOperation?,
): String = when (operation) {
  AirWorktreeSessionBannerOperation.COMMITTING -> AirWorktreeBundle.message("worktree.session.banner.committing")
  AirWorktreeSessionBannerOperation.CHERRY_PICKING -> AirWorktreeBundle.message("worktree.session.banner.cherry.picking")
  else -> defaultAction.getValue(Action.NAME) as String
}

/**
 * Rows use each action's NAME and SMALL_ICON, and disabled actions cannot be selected. The footer
 * is only set up when initialFooterAction is given: it starts with that action's long description
 * and then follows the list selection.
 */
internal fun createWorktreeSessionActionsPopup(
  button: JComponent,
  actions: List<Action>,
  initialFooterAction: Action? = null,
): ListPopup {
  return JBPopupFactory.getInstance().createListPopup(object : BaseListPopupStep<Action>(null, actions) {
    override fun getTextFor(value: Action): String = value.getValue(Action.NAME) as String

    override fun getIconFor(value: Action): Icon? = value.getValue(Action.SMALL_ICON) as? Icon

    override fun isSelectable(value: Action): Boolean = value.isEnabled

    // The chosen action runs as the popup's final step, with the anchor button as the event source
    // and the action's name as the command string.
    override fun onChosen(selectedValue: Action, finalChoice: Boolean): PopupStep<*> {
      return doFinalStep {
        selectedValue.actionPerformed(ActionEvent(button, ActionEvent.ACTION_PERFORMED, getTextFor(selectedValue)))
      }
    }
  }).also { popup ->
    if (initialFooterAction != null) {
      popup.setAdText(initialFooterAction.actionLongDescriptionOrEmpty(), SwingConstants.LEFT)
      // If the selection is empty or not an Action, the footer text becomes empty.
      popup.addListSelectionListener { event ->
        val selectedAction = (event.source as? JList<*>)?.selectedValue as? Action
        popup.setAdText(selectedAction.actionLongDescriptionOrEmpty(), SwingConstants.LEFT)
      }
    }
  }
}

/**
 * Returns commit, cherry-pick, commit-and-cherry-pick-all and push in that order, with the middle
 * two dropped unless cherryPickActionsVisible. That gives either 2 or 4 entries. Each action sets
 * isEnabled and SHORT_DESCRIPTION before putFooterDescription, because that call reads both.
 */
fun worktreeSessionCommitActions(
  payload: AirWorktreeTemporarySessionBannerPayload,
  viewState: AirWorktreeSessionBannerViewState,
  actions: AirWorktreeSessionBannerActions,
): List<Action> {
  val commitButton = object : AbstractAction(
    AirWorktreeBundle.message("worktree.session.banner.commit"),
    AllIcons.Actions.Commit,
  ) {
    override fun actionPerformed(e: ActionEvent) = actions.commit()
  }.apply {
    // Commit needs both idle controls and something to commit.
    isEnabled = viewState.controlsEnabled && payload.hasCommittableChanges
    putValue(
      Action.SHORT_DESCRIPTION,
      when {
        !viewState.controlsEnabled -> {
          AirWorktreeBundle.message("worktree.action.progress")
        }
        !payload.hasCommittableChanges -> {
          AirWorktreeBundle.message("worktree.session.banner.commit.unavailable")
        }
        else -> {
          AirWorktreeBundle.message("worktree.session.banner.commit.target")
        }
      },
    )
    putFooterDescription(AirWorktreeBundle.message("worktree.session.banner.commit.description"))
  }
  // Enablement is set inside worktreeSessionCherryPickAction. This tooltip branches on the same
  // three conditions in the same order.
  val cherryPickAction = worktreeSessionCherryPickAction(payload, viewState, actions).apply {
    putValue(
      Action.SHORT_DESCRIPTION,
      when {
        !viewState.controlsEnabled -> {
          AirWorktreeBundle.message("worktree.action.progress")
        }
        !payload.cherryPickTargetAvailable -> {
          AirWorktreeBundle.message("worktree.session.banner.cherry.pick.target.unavailable")
        }
        !payload.hasCherryPickCandidates -> {
          AirWorktreeBundle.message("worktree.session.banner.cherry.pick.unavailable")
        }
        else -> {
          AirWorktreeBundle.message("worktree.session.banner.cherry.pick.target")
        }
      },
    )
    putFooterDescription(AirWorktreeBundle.message("worktree.session.banner.cherry.pick.description"))
  }
  val commitAllButton = object : AbstractAction(
    AirWorktreeBundle.message("worktree.session.banner.menu.commit.and.cherry.pick.all"),
    AllIcons.Actions.Commit,
  ) {
    override fun actionPerformed(e: ActionEvent) = actions.commitAndCherryPickAll()
  }.apply {
    // Needs all three conditions. The tooltip below reports the first one that fails, in this
    // order.
    isEnabled = viewState.controlsEnabled && payload.hasCommittableChanges && payload.cherryPickTargetAvailable
    putValue(
      Action.SHORT_DESCRIPTION,
      when {
        !viewState.controlsEnabled -> {
          AirWorktreeBundle.message("worktree.action.progress")
        }
        !payload.hasCommittableChanges -> {
          AirWorktreeBundle.message("worktree.session.banner.commit.unavailable")
        }
        !payload.cherryPickTargetAvailable -> {
          AirWorktreeBundle.message("worktree.session.banner.cherry.pick.target.unavailable")
        }
        else -> {
          AirWorktreeBundle.message("worktree.session.banner.commit.and.cherry.pick.target")
        }
      },
    )
    putFooterDescription(AirWorktreeBundle.message("worktree.session.banner.commit.and.cherry.pick.description"))
  }
  val pushButton = object : AbstractAction(
    AirWorktreeBundle.message("worktree.session.push.menu"),
    AllIcons.Vcs.Push,
  ) {
    override fun actionPerformed(e: ActionEvent) = actions.push()
  }.apply {
    // Push depends only on controlsEnabled; no payload flag disables it.
    isEnabled = viewState.controlsEnabled
    putValue(
      Action.SHORT_DESCRIPTION,
      AirWorktreeBundle.message(
        if (viewState.controlsEnabled) "worktree.session.push.target" else "worktree.action.progress",
      ),
    )
    putFooterDescription(AirWorktreeBundle.message("worktree.session.push.description"))
  }
  // takeIf yields null for hidden entries, and listOfNotNull drops them, so the other entries
  // shift down one index at a time.
  return listOfNotNull(
    commitButton,
    cherryPickAction.takeIf { viewState.cherryPickActionsVisible },
    commitAllButton.takeIf { viewState.cherryPickActionsVisible },
    pushButton,
  )
}

// Enabled actions show their own description in the popup footer, disabled ones explain why they are unavailable.
private fun Action.putFooterDescription(availableDescription: String) {
  // Must run after isEnabled and SHORT_DESCRIPTION are set. If the short description is not a
  // String, LONG_DESCRIPTION is set to null.
  putValue(Action.LONG_DESCRIPTION, if (isEnabled) availableDescription else getValue(Action.SHORT_DESCRIPTION) as? String)
}

/**
 * Gives null for a null receiver, a missing key or a non-String value.
 */
internal fun Action?.actionDescription(key: String): String? = this?.getValue(key) as? String

/**
 * Turns a missing description into "" so the popup footer text is never null.
 */
private fun Action?.actionLongDescriptionOrEmpty(): String = actionDescription(Action.LONG_DESCRIPTION).orEmpty()

/**
 * Only sets the name, icon, handler and enabled state; the caller adds the tooltip and footer
 * text.
 */
private fun worktreeSessionCherryPickAction(
  payload: AirWorktreeTemporarySessionBannerPayload,
  viewState: AirWorktreeSessionBannerViewState,
  actions: AirWorktreeSessionBannerActions,
): Action = object : AbstractAction(
  AirWorktreeBundle.message("worktree.session.banner.cherry.pick.short"),
  DvcsImplIcons.CherryPick,
) {
  override fun actionPerformed(e: ActionEvent) = actions.cherryPickAll()
}.apply {
  isEnabled = viewState.controlsEnabled &&
              payload.cherryPickTargetAvailable &&
              payload.hasCherryPickCandidates
}
