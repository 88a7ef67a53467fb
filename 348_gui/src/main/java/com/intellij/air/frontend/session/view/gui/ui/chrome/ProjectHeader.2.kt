/*
 * Builds the header strip above a session transcript, with the project name, the branch or
 * workspace labels, one optional toolbar action and a settings menu button. Identity comes from
 * update as a default, and a non-null contribution from updateContribution overrides it for
 * labels, actions, the settings menu and data context. Calls to update and updateContribution, new
 * settings values and offersReview values all go through render or renderActions. These set
 * visibility, text, tooltips and accessible names, and renderActions swaps the single toolbar
 * action. When the context toolbar setting is off, the header hides and the settings button moves
 * into the public floatingSettingsControl.
 */
package com.intellij.air.frontend.session.view.gui.ui.chrome

import com.intellij.air.frontend.session.view.gui.ui.actions.DumbAwareDefaultActionGroup
import com.intellij.air.frontend.session.view.gui.ui.components.SelectableLabel
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.frontend.session.view.gui.viewmodels.AirAllChangesViewModel
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.thread.view.AgentSessionHeaderContribution
import com.intellij.icons.AllIcons
import com.intellij.ide.DataManager
import com.intellij.ide.setToolTipText
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.UI
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.JBColor
import com.intellij.ui.RoundedLineBorder
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.panels.BackgroundRoundedPanel
import com.intellij.util.ui.JBDimension
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.BorderLayout
import java.awt.Color
import java.awt.Component
import java.awt.Dimension
import java.awt.KeyboardFocusManager
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.SwingUtilities
import javax.swing.border.Border
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

/**
 * The flows are collected in scope on the UI dispatcher. A null allChanges means the All Changes
 * action is never offered. Settings default to the application-level service.
 */
internal class ProjectHeader(
  scope: CoroutineScope,
  allChanges: AirAllChangesViewModel?,
  private val openProject: (SessionWorkspaceId) -> Unit,
  settings: AirSessionHeaderSettings = ApplicationManager.getApplication().service(),
) : TranscriptHeader(), UiDataProvider {
  /**
   * All fields default to null. An identity built from a contribution never carries a branch or a
   * workspace id, so the branch label stays hidden and navigation is decided by the contribution
   * instead.
   */
  private data class HeaderIdentity(
    val projectName: String? = null,
    val fullProjectName: String? = null,
    val branch: String? = null,
    val projectWorkspaceId: SessionWorkspaceId? = null,
    val projectIcon: Icon? = null,
  )

  private val projectLabel = ActionLink("") {
    /**
     * A non-null navigateToProject on the contribution wins. Otherwise the default identity's
     * workspace id is opened, and nothing happens when that is null as well.
     */
    headerContribution?.navigateToProject?.invoke() ?: defaultIdentity.projectWorkspaceId?.let(openProject)
  }.apply {
    autoHideOnDisable = false
    isFocusable = true
    iconTextGap = JBUI.scale(4)
    foreground = ThreadGuiColors.secondaryForeground
  }

  /**
   * Shown in place of projectLabel when there is a project name but no way to navigate, so it
   * takes no focus and has no click action.
   */
  private val plainProjectLabel = JBLabel().apply {
    name = "air-session-header-project-label"
    iconTextGap = JBUI.scale(4)
    foreground = ThreadGuiColors.secondaryForeground
    isFocusable = false
  }

  /**
   * Copies the default identity's branch. The label is visible only when there is no contribution.
   */
  private val branchLabel = ActionLink("") { defaultIdentity.branch?.let(::copyBranch) }.apply {
    autoHideOnDisable = false
    isFocusable = true
    icon = AllIcons.Vcs.BranchNode
    iconTextGap = JBUI.scale(4)
    foreground = ThreadGuiColors.secondaryForeground
    border = JBUI.Borders.emptyLeft(LABEL_GAP)
  }

  private val workspaceIconLabel = JBLabel().apply {
    name = "air-session-worktree-branch-icon"
    border = JBUI.Borders.emptyTop(2)
  }

  private val workspaceText = SelectableLabel().apply {
    name = "air-session-header-workspace-branch"
    foreground = ThreadGuiColors.secondaryForeground
  }

  /**
   * Navigation takes priority over copying the branch name. This is the same order render uses to
   * pick the tooltip text, so the tooltip describes what a click does.
   */
  private val workspaceBranchLink = ActionLink("") {
    val workspace = headerContribution?.workspace
    val navigateToProject = workspace?.navigateToProject
    when {
      navigateToProject != null -> navigateToProject.invoke()
      workspace != null -> workspace.copyBranchName?.let(::copyBranch)
    }
  }.apply {
    name = "air-session-header-workspace-branch-action"
    autoHideOnDisable = false
    isFocusable = true
    foreground = ThreadGuiColors.secondaryForeground
  }

  /**
   * render shows at most one of workspaceText or workspaceBranchLink, and it hides the whole row
   * when the contribution has no workspace.
   */
  private val workspaceIdentity = JPanel().apply {
    layout = BoxLayout(this, BoxLayout.X_AXIS)
    isOpaque = false
    alignmentY = Component.CENTER_ALIGNMENT
    add(workspaceIconLabel)
    add(Box.createHorizontalStrut(JBUI.scale(4)))
    add(workspaceText)
    add(workspaceBranchLink)
  }
  /**
   * Hidden until renderActions finds an action. ActionsBox pins its minimum and maximum size to
   * its preferred size.
   */
  private val actionsBox = ActionsBox(BorderLayout()).apply { isOpaque = false; isVisible = false }
  /**
   * Holds at most one action, the one recorded in currentAction.
   */
  private val headerActions = DumbAwareDefaultActionGroup()
  private val allChangesAction = OpenAllChangesDiffAction { allChanges?.openDiff() }
  private val toolbar: ActionToolbar = ActionManager.getInstance().createActionToolbar("Air.ProjectHeader", headerActions, true)
  /**
   * Tracks what headerActions holds, so the group is rebuilt only when the chosen action changes.
   */
  private var currentAction: AnAction? = null
  private val settingsMenuAction: DumbAwareAction = object : DumbAwareAction() {
    override fun actionPerformed(e: AnActionEvent) {
      // The contribution's menu actions replace the standard set, which is built from the default
      // identity. Either set is wrapped together with the settings, and the popup takes its data
      // context from settingsButton and opens under it.
      val contribution = headerContribution
      val menuActions = contribution?.menuActions
        ?: standardSessionHeaderMenuActions(defaultIdentity.fullProjectName, defaultIdentity.branch, defaultIdentity.projectWorkspaceId, openProject)
      JBPopupFactory.getInstance()
        .createActionGroupPopup(
          null,
          sessionHeaderSettingsActions(settings, menuActions),
          DataManager.getInstance().getDataContext(settingsButton),
          JBPopupFactory.ActionSelectionAid.SPEEDSEARCH,
          true,
        )
        .showUnderneathOf(settingsButton)
    }
  }.apply {
    templatePresentation.text = ThreadGuiInterfaceBundle.message("chat.header.settings")
    templatePresentation.description = ThreadGuiInterfaceBundle.message("chat.header.settings.description")
    templatePresentation.icon = AllIcons.General.Menu
  }
  private val settingsBorder: Border = JBUI.Borders.empty(2)
  /**
   * Used instead of settingsBorder while the button sits in the floating control.
   */
  private val floatingSettingsBorder = RoundedLineBorder(ThreadGuiColors.scrollToBottomButtonBorder, JBUI.scale(8), JBUI.scale(1))
  private val floatingSettingsBackground = JBColor(Color.WHITE, UIUtil.getPanelBackground())
  private val settingsButton = ActionButton(
    settingsMenuAction,
    settingsMenuAction.templatePresentation.clone(),
    "unknown",
    ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE,
  ).apply {
    name = "air-session-header-settings"
    isFocusable = true
    accessibleContext.accessibleName = settingsMenuAction.templatePresentation.text
    border = settingsBorder
  }
  /**
   * A fixed square of ACTION_ROW_HEIGHT scaled pixels, for example 26 at scale 1 or 52 at scale 2,
   * so the button keeps its size in either host.
   */
  private val settingsBox = JPanel(BorderLayout()).apply {
    isOpaque = false
    val buttonSize = Dimension(JBUI.scale(ACTION_ROW_HEIGHT), JBUI.scale(ACTION_ROW_HEIGHT))
    minimumSize = buttonSize
    preferredSize = buttonSize
    maximumSize = buttonSize
    add(settingsButton, BorderLayout.CENTER)
  }
  /**
   * Hosts settingsBox when showContextToolbar is false and is hidden otherwise. render does the
   * reparenting.
   */
  val floatingSettingsControl: JComponent = BackgroundRoundedPanel(JBUI.scale(8), BorderLayout()).apply {
    background = floatingSettingsBackground
    isVisible = false
  }
  private var defaultIdentity = HeaderIdentity()
  private var headerContribution: AgentSessionHeaderContribution? = null
  private var allChangesOffered = false
  /**
   * Read from the current state so the first render is correct before the flow emits.
   */
  private var showContextToolbar = settings.stateFlow.value.showContextToolbar

  init {
    // A 1px bottom line plus 6px vertical and 12px horizontal padding. With scale 1 this gives top
    // inset 6 and bottom inset 7.
    border = JBUI.Borders.compound(JBUI.Borders.customLine(UIUtil.getBoundsColor(), 0, 0, 1, 0), JBUI.Borders.empty(6, 12))
    add(projectLabel)
    add(plainProjectLabel)
    add(branchLabel)
    add(workspaceIdentity)
    addTrailingGlue()
    // Toolbar actions take their data context from this header, and uiDataSnapshot forwards it to
    // the contribution.
    toolbar.targetComponent = this
    toolbar.reservePlaceAutoPopupIcon = false
    actionsBox.add(toolbar.component.apply {
      isOpaque = false
      border = JBUI.Borders.empty()
    })
    add(actionsBox)
    add(settingsBox)

    allChanges?.let { viewModel ->
      scope.launch(Dispatchers.UI) {
        viewModel.offersReview.collect { offered ->
          allChangesOffered = offered
          renderActions()
        }
      }
    }
    scope.launch(Dispatchers.UI) {
      settings.stateFlow.collect {
        showContextToolbar = it.showContextToolbar
        render()
      }
    }

    // Puts every label and host into a consistent state before either flow emits.
    render()
  }

  /**
   * The height never drops below one action row, so the header does not jump when the actions are
   * hidden. At scale 1 the minimum is 26 + 6 + 7 = 39.
   */
  override fun getPreferredSize(): Dimension = super.getPreferredSize().withReservedRow()
  override fun getMinimumSize(): Dimension = super.getMinimumSize().withReservedRow()

  override fun doLayout() {
    // Estimates the width the header would need with every action expanded. For example, a
    // preferred width of 400 with one action that is 120 wide expanded and 40 wide now gives 480.
    // A width of 450 then switches all actions to compact.
    val compactableActions = actionsBox.headerActionComponents()
    val expandedPreferredWidth = super.getPreferredSize().width + compactableActions.sumOf {
      it.expandedPreferredWidth - it.currentPreferredWidth
    }
    val compact = width < expandedPreferredWidth
    compactableActions.forEach { it.isCompact = compact }
    (layout as BoxLayout).invalidateLayout(this)
    super.doLayout()
  }

  private fun Dimension.withReservedRow(): Dimension =
    Dimension(width, maxOf(height, JBUI.scale(ACTION_ROW_HEIGHT) + insets.top + insets.bottom))

  fun update(
    projectName: String?,
    branch: String?,
    projectWorkspaceId: SessionWorkspaceId? = null,
    projectIcon: Icon? = null,
  ) {
    // The same name serves as both the short and the full project name, so the tooltip and the
    // accessible name match the visible text.
    defaultIdentity = HeaderIdentity(projectName, projectName, branch, projectWorkspaceId, projectIcon)
    render()
  }

  fun updateContribution(contribution: AgentSessionHeaderContribution?) {
    // Passing null restores the identity from update.
    headerContribution = contribution
    render()
  }

  private fun render() {
    // Focus is captured before visibility changes, because hiding the header or reparenting the
    // settings box can drop focus.
    val focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner
    val focusWasInHeader = focusOwner != null && SwingUtilities.isDescendingFrom(focusOwner, this)
    val settingsHadFocus = settingsButton.isFocusOwner
    settingsButton.border = if (showContextToolbar) settingsBorder else floatingSettingsBorder
    // The border insets are subtracted so the button and its border together fill
    // ACTION_ROW_HEIGHT. With the 2px settingsBorder at scale 1 this gives 22 by 22.
    settingsButton.setMinimumButtonSize {
      val size = JBUI.scale(ACTION_ROW_HEIGHT)
      val insets = settingsButton.insets
      JBDimension.create(Dimension(size - insets.left - insets.right, size - insets.top - insets.bottom), true)
    }
    settingsButton.background = if (showContextToolbar) null else floatingSettingsBackground
    val settingsHost = if (showContextToolbar) this else floatingSettingsControl
    // The box is reparented only when its host changes, and it is removed from the old parent
    // first.
    if (settingsBox.parent !== settingsHost) {
      settingsBox.parent?.remove(settingsBox)
      settingsHost.add(settingsBox)
    }
    isVisible = showContextToolbar
    floatingSettingsControl.isVisible = !showContextToolbar
    // Focus returns to the settings button if it held focus, or if focus was inside a header that
    // is now hidden.
    if (settingsHadFocus || (!showContextToolbar && focusWasInHeader)) settingsButton.requestFocusInWindow()
    val contribution = headerContribution
    val identity = if (contribution != null) {
      HeaderIdentity(contribution.projectName, contribution.fullProjectName, projectIcon = contribution.projectIcon)
    }
    else {
      defaultIdentity
    }
    projectLabel.text = identity.projectName
    val projectVisible = showContextToolbar && !identity.projectName.isNullOrBlank()
    // Without a contribution, navigation needs a workspace id. With a contribution, it needs that
    // contribution's navigateToProject.
    val projectCanNavigate = if (contribution == null) identity.projectWorkspaceId != null else contribution.navigateToProject != null
    projectLabel.isVisible = projectVisible && projectCanNavigate
    projectLabel.isEnabled = projectCanNavigate
    projectLabel.icon = identity.projectIcon
    // The tooltip is shown only when a click would navigate.
    projectLabel.setToolTipText(identity.fullProjectName?.takeIf { projectCanNavigate }?.let {
      ThreadGuiInterfaceBundle.message("chat.header.go.to.project", it)
    }?.let(HtmlChunk::text))
    projectLabel.accessibleContext.accessibleName = identity.fullProjectName
    // A zero minimum width lets the layout shrink long labels instead of overflowing.
    projectLabel.minimumSize = Dimension(0, projectLabel.preferredSize.height)
    plainProjectLabel.text = identity.projectName
    plainProjectLabel.icon = identity.projectIcon
    plainProjectLabel.isVisible = projectVisible && !projectCanNavigate
    plainProjectLabel.accessibleContext.accessibleName = identity.fullProjectName
    plainProjectLabel.minimumSize = Dimension(0, plainProjectLabel.preferredSize.height)
    branchLabel.text = identity.branch
    // A contribution shows its branch through the workspace row, so this label appears only for
    // the default identity.
    branchLabel.isVisible = showContextToolbar && contribution == null && !identity.branch.isNullOrBlank()
    // The left gap is applied only when a project label precedes it.
    branchLabel.border = JBUI.Borders.emptyLeft(if (projectVisible) LABEL_GAP else 0)
    branchLabel.setToolTipText(identity.branch?.let { HtmlChunk.text(ThreadGuiInterfaceBundle.message("chat.header.copy.branch", it)) })
    branchLabel.accessibleContext.accessibleName = identity.branch
    branchLabel.minimumSize = Dimension(0, branchLabel.preferredSize.height)
    val workspace = contribution?.workspace
    workspaceIconLabel.icon = workspace?.icon
    val workspaceValue = workspace?.text.orEmpty()
    if (workspaceText.text != workspaceValue) workspaceText.text = workspaceValue
    workspaceBranchLink.text = workspaceValue
    // Mirrors the click handler: navigation first, then copying the branch name, else plain text.
    val workspaceAction = when {
      workspace?.navigateToProject != null -> ThreadGuiInterfaceBundle.message("chat.header.go.to.project", workspace.fullText)
      workspace?.copyBranchName != null -> ThreadGuiInterfaceBundle.message("chat.header.copy.branch", workspace.copyBranchName)
      else -> null
    }
    workspaceBranchLink.isVisible = showContextToolbar && workspaceAction != null
    workspaceText.isVisible = showContextToolbar && workspace != null && workspaceAction == null
    workspaceBranchLink.setToolTipText(workspaceAction?.let(HtmlChunk::text))
    workspaceBranchLink.accessibleContext.accessibleName = workspaceAction
    workspaceBranchLink.minimumSize = Dimension(0, workspaceBranchLink.preferredSize.height)
    workspaceText.minimumSize = Dimension(0, workspaceText.preferredSize.height)
    // The left gap is applied only when a project label is visible.
    workspaceIdentity.border = JBUI.Borders.empty(4, if (projectVisible) WORKSPACE_GAP else 0, 4, 4)
    workspaceIdentity.isVisible = showContextToolbar && workspace != null
    for (component in listOf(workspaceIdentity, workspaceIconLabel, workspaceText)) {
      component.setToolTipText(workspace?.fullText?.let(HtmlChunk::text))
      component.accessibleContext.accessibleName = workspace?.fullText
    }
    workspaceIdentity.minimumSize = Dimension(0, workspaceIdentity.preferredSize.height)
    // Capping the row at its preferred size stops the layout from stretching it across free space.
    workspaceIdentity.maximumSize = workspaceIdentity.preferredSize
    renderActions()
  }

  private fun renderActions() {
    // A non-null contribution decides alone. If its actionGroup is null, no action is shown, even
    // when All Changes is offered.
    val action = when {
      headerContribution != null -> headerContribution?.actionGroup
      allChangesOffered -> allChangesAction
      else -> null
    }
    val focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner
    // Checks whether the focused toolbar button is about to be removed or hidden, so focus can
    // move to the settings button instead of being lost.
    val focusedActionWillDisappear = focusOwner != null &&
                                     SwingUtilities.isDescendingFrom(focusOwner, actionsBox) &&
                                     (action == null || action != currentAction || !showContextToolbar)
    if (action != currentAction) {
      headerActions.removeAll()
      action?.let(headerActions::add)
      currentAction = action
    }
    actionsBox.isVisible = showContextToolbar && action != null
    if (focusedActionWillDisappear) settingsButton.requestFocusInWindow()
    // Toolbar updates are requested only while the toolbar is visible.
    if (actionsBox.isVisible) toolbar.updateActionsAsync()
    revalidate()
    repaint()
    // The floating control is refreshed too, since the settings box may have just moved into it.
    floatingSettingsControl.revalidate()
    floatingSettingsControl.repaint()
  }

  override fun uiDataSnapshot(sink: DataSink) {
    // Adds nothing to the sink without a contribution.
    headerContribution?.actionDataSnapshot?.invoke(sink)
  }

  /**
   * Values are in unscaled pixels and are scaled through JBUI at each use.
   */
  private companion object {
    const val LABEL_GAP = 12
    const val WORKSPACE_GAP = 8
    const val ACTION_ROW_HEIGHT = 26
  }

  private class OpenAllChangesDiffAction(
    private val open: () -> Unit,
  ) : DumbAwareAction() {
    init {
      templatePresentation.text = ThreadGuiInterfaceBundle.message("chat.header.all.changes")
      templatePresentation.icon = AllIcons.Actions.Diff
      // Shows the label next to the icon in the toolbar instead of only as a tooltip.
      templatePresentation.putClientProperty(ActionUtil.SHOW_TEXT_IN_TOOLBAR, true)
    }

    override fun actionPerformed(e: AnActionEvent) {
      open()
    }
  }
}
