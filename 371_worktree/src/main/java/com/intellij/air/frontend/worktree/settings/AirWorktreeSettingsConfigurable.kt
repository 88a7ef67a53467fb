/*
 * Builds the settings page for temporary worktrees: a bound form for the parent folder, an
 * optional count limit and auto-deletion after days of inactivity, followed by a per-project list
 * of worktree cards. createPanel binds the form to AirWorktreeSettingsNew and creates a view model
 * fed by the session and status flows. It re-renders the list whenever the view model state, the
 * limit checkbox or the limit spinner changes. Auto-delete edits go both to the view model, which
 * previews which worktrees would be cleaned, and to a warning row under the checkbox; reset keeps
 * both in step with stored settings. apply may ask for confirmation before saving.
 */
package com.intellij.air.frontend.worktree.settings

import com.intellij.air.frontend.session.state.ProjectWorkspace
import com.intellij.air.frontend.session.state.SessionDiscoveryState
import com.intellij.air.frontend.session.state.WorktreeWorkspace
import com.intellij.air.frontend.worktree.AirWorktreeBundle
import com.intellij.air.shared.worktree.AirWorktreeSettingsNew
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.icons.AllIcons
import com.intellij.ide.setToolTipText
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.UI
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.components.service
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.options.BoundSearchableConfigurable
import com.intellij.openapi.options.CancelledConfigurationException
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.ContextHelpLabel
import com.intellij.ui.EditorNotificationPanel
import com.intellij.ui.InlineBanner
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.AlignY
import com.intellij.ui.dsl.builder.BottomGap
import com.intellij.ui.dsl.builder.IntelliJSpacingConfiguration
import com.intellij.ui.dsl.builder.Placeholder
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.RowLayout
import com.intellij.ui.dsl.builder.TopGap
import com.intellij.ui.dsl.builder.bindIntText
import com.intellij.ui.dsl.builder.bindIntValue
import com.intellij.ui.dsl.builder.bindSelected
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.selected
import com.intellij.ui.dsl.builder.whenTextChangedFromUi
import com.intellij.ui.dsl.gridLayout.UnscaledGapsY
import com.intellij.ui.hover.addHoverAndPressStateListener
import com.intellij.ui.layout.ComponentPredicate
import com.intellij.util.IconUtil
import com.intellij.util.ui.EmptyIcon
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.NamedColorUtil
import java.awt.Color
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.time.ZoneId
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.SwingUtilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.NonNls

/**
 * Searchable configurable whose form fields are bound to AirWorktreeSettingsNew, so the inherited
 * apply, reset and isModified follow those bindings.
 */
internal class AirWorktreeSettingsConfigurable : BoundSearchableConfigurable(
  AirWorktreeBundle.message("worktree.settings.main.page"), AIR_WORKTREE_SETTINGS_HELP_TOPIC, AIR_WORKTREE_SETTINGS_ID
) {

  /**
   * Filled after the DSL panel is built with the worktree section component, which re-renders
   * itself in place.
   */
  private lateinit var subPanelPlaceholder: Placeholder
  /**
   * Kept so reset can push the stored auto-delete values into the view model. It is null before
   * createPanel and after disposeUIResources, and the safe calls then do nothing.
   */
  private var settingsViewModel: AirWorktreeSettingsViewModel? = null
  /**
   * Read by apply and by the warning updates. While it is null, the target state counts as
   * disabled, because the check is `isSelected == true`.
   */
  private var autoDeleteCheckBox: JBCheckBox? = null
  private var autoDeleteWarningIconLabel: JLabel? = null
  private var autoDeleteWarningLabel: JLabel? = null
  /**
   * Last computed warning text. It is remembered so that switching the checkbox back on can show
   * it again without recomputing the days.
   */
  private var autoDeleteWarningText: String? = null

  /**
   * Status icons are tinted with the inactive text color and scaled by RATIO; the warning variant
   * uses the theme's warning foreground instead.
   */
  private val committedStatusIcon: Icon = createStatusIcon(AllIcons.Vcs.CommitNode)
  private val uncommittedStatusIcon: Icon = createStatusIcon(AllIcons.Actions.Diff)
  private val warningUncommittedStatusIcon: Icon = createStatusIcon(AllIcons.Actions.Diff,
                                                                    JBUI.CurrentTheme.Label.warningForeground())
  /**
   * Blank icon with the same size as the status icon, so rows without a git status keep their
   * columns aligned.
   */
  private val emptyStatusIcon: EmptyIcon = EmptyIcon.create(committedStatusIcon)
  /**
   * Stands in for the warning icon while the warning is hidden, so the row keeps the same size.
   */
  private val emptyWarningIcon: EmptyIcon = EmptyIcon.create(AllIcons.General.Warning)

  private val gcIcon: Icon = AllIcons.Actions.GC
  /**
   * Reserves space for the remove icon on cards that are not hovered.
   */
  private val emptyGcIcon: EmptyIcon = EmptyIcon.create(gcIcon)
  /**
   * Project icon size handed to the section view is taken from the width of the GC icon.
   */
  private val PROJECT_ICON_SIZE: Int = gcIcon.iconWidth

  override fun createPanel(): DialogPanel {
    val settings = service<AirWorktreeSettingsNew>()
    // Coroutine scope for the view model and the state collector. The next line cancels it when
    // the configurable's disposable is disposed; checkNotNull throws if there is no disposable
    // yet.
    val viewModelScope = (ApplicationManager.getApplication() as ComponentManagerEx).instanceCoroutineScope(AirWorktreeSettingsConfigurable::class.java)
    Disposer.register(checkNotNull(disposable)) { viewModelScope.cancel() }
    val viewModel = AirWorktreeSettingsViewModel(
      viewModelScope,
      SessionDiscoveryState.getInstance().sessions,
      service<AirWorktreeStatusesState>().statuses,
      settings.autoDeleteDaysOfInactivityEnabled,
      settings.autoDeleteDaysOfInactivity,
    )
    settingsViewModel = viewModel
    // Local copies of the limit settings that the checkbox and spinner listeners overwrite. The
    // list banner therefore reflects unsaved UI values rather than the stored ones.
    var worktreeLimitEnabled = settings.maxTemporaryWorktreeLimitEnabled
    var worktreeLimit = settings.maxTemporaryWorktreeLimit
    // The section view receives the icon size, the remove callback and a renderer; it calls
    // renderWorktreeList per project with the current limit values.
    val worktreeSection = WorktreeSettingsSectionView(
      PROJECT_ICON_SIZE,
      viewModel::removeWorktree,
      { viewState, project, limitEnabled, limit ->
        renderWorktreeList(viewState, project, limitEnabled, limit, viewModel::removeWorktree)
      },
    )

    // Listeners call this without an argument, so it renders from the view model's latest state;
    // the collector at the end of createPanel passes each emitted state.
    fun updateWorktreeSection(viewState: AirWorktreeSettingsViewState = viewModel.state.value) {
      worktreeSection.render(viewState, worktreeLimitEnabled, worktreeLimit)
    }

    val panel = panel {
      group(AirWorktreeBundle.message("worktree.settings.temporary.group")) {
        row {
          textFieldWithBrowseButton(FileChooserDescriptorFactory.singleDir())
            .bindText(settings::temporaryWorktreeParentLocation)
            .label(AirWorktreeBundle.message("worktree.settings.temporary.parent.location.location"))
            .align(AlignX.FILL)
            .validationOnInput { textField ->
              WorktreeSettingsUtils.validateWorktreeParentPath(textField.text)?.let { error(it) }
            }
            .comment(AirWorktreeBundle.message("worktree.settings.temporary.parent.location.comment"))
        }
        // Limit row: a checkbox enables the text and spinner around it through a shared predicate.
        row {
          val worktreeLimitEnabledCell = checkBox("")
            .bindSelected(settings::maxTemporaryWorktreeLimitEnabled)
            .gap(RightGap.SMALL)
            .applyToComponent {
              // ItemListener also fires when the binding sets the checkbox during reset, so the
              // local copy and the list stay in step with programmatic changes.
              addItemListener {
                worktreeLimitEnabled = isSelected
                updateWorktreeSection()
              }
            }
          val worktreeLimitEnabledPredicate = worktreeLimitEnabledCell.selected
          text(AirWorktreeBundle.message("worktree.settings.temporary.max.count.start"))
            .enabledIf(worktreeLimitEnabledPredicate)
            .gap(RightGap.SMALL)
          // Limit ranges from 1 to 100 in steps of 1.
          spinner(1..100, 1)
            .bindIntValue(settings::maxTemporaryWorktreeLimit)
            .applyToComponent {
              // The spinner value arrives as a Number and is stored as an Int in the local copy
              // before the list is redrawn.
              addChangeListener {
                worktreeLimit = (value as Number).toInt()
                updateWorktreeSection()
              }
            }
            .enabledIf(worktreeLimitEnabledPredicate)
            .gap(RightGap.SMALL)
          text(AirWorktreeBundle.message("worktree.settings.temporary.max.count.end"))
            .enabledIf(worktreeLimitEnabledPredicate)
            .gap(RightGap.SMALL)
          cell(ContextHelpLabel.create(AirWorktreeBundle.message("worktree.settings.temporary.max.count.comment")))
        }
        // Declared outside the row because the checkbox predicate is assigned inside one row
        // lambda and read by the following components.
        lateinit var autoDeleteComponentPredicate: ComponentPredicate
        row {
          autoDeleteComponentPredicate = checkBox("")
            .bindSelected(settings::autoDeleteDaysOfInactivityEnabled)
            .gap(RightGap.SMALL)
            .applyToComponent {
              autoDeleteCheckBox = this
              // ActionListener fires only on user clicks, not when reset sets the checkbox, which
              // is why reset updates the view model and warning itself.
              addActionListener {
                viewModel.setAutoDeleteEnabled(isSelected)
                updateAutoDeleteWarningVisibility(isSelected)
              }
            }
            .selected
          text(AirWorktreeBundle.message("worktree.settings.temporary.auto.delete.checkbox.start"))
            .gap(RightGap.SMALL)
            .enabledIf(autoDeleteComponentPredicate)
          // Accepts 1 to 300 days; three columns is enough width for those values.
          intTextField(1..300)
            .applyToComponent { columns = 3 }
            .bindIntText(settings::autoDeleteDaysOfInactivity)
            .whenTextChangedFromUi { text ->
              val days = text.toIntOrNull()?.takeIf { it in 1..300 }
              viewModel.setAutoDeleteDays(days)
              days?.let { updateAutoDeleteWarning(it) }
            }
            .enabledIf(autoDeleteComponentPredicate)
            .gap(RightGap.SMALL)
          text(AirWorktreeBundle.message("worktree.settings.temporary.auto.delete.checkbox.end"))
            .enabledIf(autoDeleteComponentPredicate)
            .gap(RightGap.SMALL)
          cell(ContextHelpLabel.create(AirWorktreeBundle.message("worktree.settings.temporary.auto.delete.comment")))
        }
        indent {
          row {
            // Initial warning icon follows the stored enabled flag, not the current UI state.
            icon(if (settings.autoDeleteDaysOfInactivityEnabled) AllIcons.General.Warning else emptyWarningIcon)
              .applyToComponent { autoDeleteWarningIconLabel = this }
              .gap(RightGap.SMALL)
            // Warning text is computed from the stored days even when cleanup is off, so it is
            // ready when the checkbox is turned on.
            val warningText = automaticCleanupWarning(settings.autoDeleteDaysOfInactivity)
            autoDeleteWarningText = warningText
            // A hidden warning shows a single space. The blank check below then leaves the
            // accessible description null.
            label(if (settings.autoDeleteDaysOfInactivityEnabled) warningText else " ")
              .applyToComponent {
                autoDeleteWarningLabel = this
                foreground = NamedColorUtil.getInactiveTextColor()
                accessibleContext.accessibleDescription = text.takeIf { it.isNotBlank() }
              }
          }.customize(UnscaledGapsY.EMPTY)
        }
      }.bottomGap(BottomGap.NONE)
      // Per-project section without indentation; its only content is the placeholder for the
      // worktree list.
      group(AirWorktreeBundle.message("worktree.settings.per.project.group"), indent = false) {
        row {
          subPanelPlaceholder = placeholder().align(AlignX.FILL).resizableColumn()
        }
      }.topGap(TopGap.SMALL)
    }
    // The placeholder exists only after the panel builder has run, so the section component is
    // attached here and rendered once before any state arrives.
    subPanelPlaceholder.component = worktreeSection.component
    updateWorktreeSection()

    // Collects view-model states on the UI dispatcher until viewModelScope is cancelled by
    // disposal, redrawing the list for each state.
    viewModelScope.launch(Dispatchers.UI) {
      viewModel.state.collect { viewState ->
        updateWorktreeSection(viewState)
      }
    }
    return panel
  }

  /**
   * Confirmation is requested only when shouldConfirmAutomaticCleanup says so for the stored and
   * selected states. Declining throws CancelledConfigurationException before super.apply, so no
   * bound value is saved.
   */
  override fun apply() {
    val settings = service<AirWorktreeSettingsNew>()
    val isCurrentlyEnabled = settings.autoDeleteDaysOfInactivityEnabled
    // A missing checkbox counts as not selected.
    val isTargetEnabled = autoDeleteCheckBox?.isSelected == true
    if (shouldConfirmAutomaticCleanup(isCurrentlyEnabled, isTargetEnabled) && !isAutomaticCleanupConfirmed()) {
      throw CancelledConfigurationException()
    }
    super.apply()
  }

  /**
   * super.reset restores the bound components first. Neither the checkbox ActionListener nor the
   * UI-only text listener fires on that, so the stored values are pushed to the view model here.
   */
  override fun reset() {
    super.reset()
    val settings = service<AirWorktreeSettingsNew>()
    settingsViewModel?.setAutoDeleteEnabled(settings.autoDeleteDaysOfInactivityEnabled)
    settingsViewModel?.setAutoDeleteDays(settings.autoDeleteDaysOfInactivity)
    // Text is updated before visibility, because updateAutoDeleteWarningVisibility reads the
    // autoDeleteWarningText that this call stores.
    updateAutoDeleteWarning(settings.autoDeleteDaysOfInactivity)
    updateAutoDeleteWarningVisibility(settings.autoDeleteDaysOfInactivityEnabled)
  }

  /**
   * Drops references to Swing components and the view model before the base class disposes the UI,
   * so later calls see null and do nothing.
   */
  override fun disposeUIResources() {
    settingsViewModel = null
    autoDeleteCheckBox = null
    autoDeleteWarningIconLabel = null
    autoDeleteWarningLabel = null
    autoDeleteWarningText = null
    super.disposeUIResources()
  }

  /**
   * Recomputes and stores the warning for the given days, but shows it only while the checkbox is
   * selected; otherwise the label holds a space and no accessible description. The icon is left
   * unchanged.
   */
  private fun updateAutoDeleteWarning(days: Int) {
    val warning = automaticCleanupWarning(days)
    autoDeleteWarningText = warning
    autoDeleteWarningLabel?.let { label ->
      val text = warning.takeIf { autoDeleteCheckBox?.isSelected == true } ?: " "
      label.text = text
      label.accessibleContext.accessibleDescription = text.takeIf { autoDeleteCheckBox?.isSelected == true }
    }
  }

  /**
   * Swaps both icon and text. If no warning was computed yet, the visible text is empty.
   */
  private fun updateAutoDeleteWarningVisibility(isVisible: Boolean) {
    autoDeleteWarningIconLabel?.icon = if (isVisible) {
      AllIcons.General.Warning
    }
    else {
      emptyWarningIcon
    }
    autoDeleteWarningLabel?.let { label ->
      val text = if (isVisible) autoDeleteWarningText.orEmpty() else " "
      label.text = text
      label.accessibleContext.accessibleDescription = autoDeleteWarningText.takeIf { isVisible }
    }
  }

  /**
   * Builds the card list for one project, with a warning banner first when the worktree count
   * reaches the limit.
   */
  private fun renderWorktreeList(
    viewState: AirWorktreeSettingsViewState,
    project: ProjectWorkspace,
    limitEnabled: Boolean,
    limit: Int,
    onRemoveWorktree: (WorktreeWorkspace) -> Unit,
  ): JComponent {
    val worktrees = project.worktrees
    val lineToLimitReachedBanner = if (isWorktreeLimitReached(worktrees.size, limitEnabled, limit)) {
      InlineBanner(AirWorktreeBundle.message("worktree.settings.limit.reached"), EditorNotificationPanel.Status.Warning)
        .also { it.showCloseButton(false) }
    }
    else {
      null
    }
    // Sorts by managed status and then by git status, both descending in their natural order;
    // compareByDescending puts worktrees with a null git status after those with one.
    val sortedWorktrees = worktrees
      .sortedWith(
        compareByDescending<WorktreeWorkspace> { worktree -> viewState.managedStatus(worktree) }
          .thenByDescending { worktree -> viewState.gitStatus(worktree) })
    val worktreeLines = sortedWorktrees.map { worktree ->
      createWorktreeLine(worktree, viewState.managedStatus(worktree), viewState.gitStatus(worktree),
                         viewState.willBeAutomaticallyDeleted(worktree), onRemoveWorktree)
    }
    // Status and date components are passed as two separate column lists next to the card
    // components.
    return WorktreeSettingsUtils.Components.WorktreeList.createWorktreeCardList(
      lineToLimitReachedBanner,
      worktreeLines.map { line -> line.component },
      listOf(worktreeLines.map { line -> line.statusColumn }, worktreeLines.map { line -> line.dateColumn }))
  }

  /**
   * Builds one worktree card and returns it together with its status and date components.
   */
  private fun createWorktreeLine(
    worktree: WorktreeWorkspace,
    managedStatus: ManagedWorktreeStatus,
    gitStatus: AirWorktreeSettingsGitStatus?,
    willBeAutomaticallyDeleted: Boolean,
    removeWorktree: (WorktreeWorkspace) -> Unit,
  ): WorktreeLine {
    // A worktree without a project directory shows an empty path.
    val path = worktree.projectDirectory?.displayText.orEmpty()
    val shortPath = FileUtil.getLocationRelativeToUserHome(path, false)
    // These are assigned inside the nested DSL lambdas and read after the panel is built.
    lateinit var gcIconLabel: JLabel
    lateinit var statusColumn: JComponent
    lateinit var dateColumn: JComponent
    val worktreeIcon = settingsWorktreeIcon(worktree, managedStatus)
    val automaticCleanupPreview = AirWorktreeBundle.message("worktree.settings.automatic.cleanup.preview")
    // The cleanup highlight on the status is used only for worktrees that will be deleted
    // automatically and whose git status is uncommitted.
    val showCleanupWarning = willBeAutomaticallyDeleted && gitStatus == AirWorktreeSettingsGitStatus.UNCOMMITTED
    val cardContent = panel {
      row {
        icon(worktreeIcon)
          .gap(RightGap.SMALL)
          .align(AlignX.LEFT).align(AlignY.CENTER)
        panel {
          row {
            label(worktree.displayName)
              .align(AlignX.LEFT)
              .comment(shortPath, maxLineLength = 46)
              .gap(RightGap.SMALL)
          }
        }.align(AlignY.TOP).align(AlignX.LEFT)
        // Empty resizable label takes the spare width, pushing the status, date and remove columns
        // to the right.
        label("").resizableColumn()
        panel {
          row {
            if (gitStatus != null) {
              val icon = statusIcon(gitStatus, warning = showCleanupWarning)
              icon(icon)
                .gap(RightGap.SMALL)
                .align(AlignX.LEFT).align(AlignY.CENTER)
                .applyToComponent {
                  if (showCleanupWarning) applyCleanupWarning(this, automaticCleanupPreview)
                }
            }
            else {
              // Without a git status, the blank icon keeps the same column width as rows that have
              // one.
              icon(emptyStatusIcon)
                .gap(RightGap.SMALL)
                .align(AlignX.LEFT).align(AlignY.CENTER)
                .applyToComponent {
                  if (showCleanupWarning) applyCleanupWarning(this, automaticCleanupPreview)
                }
            }
            // The status label is disabled, so it looks greyed, unless it carries the cleanup
            // warning.
            statusColumn = label(statusText(gitStatus))
              .applyToComponent {
                if (showCleanupWarning) applyCleanupWarning(this, automaticCleanupPreview)
                else isEnabled = false
              }
              .align(AlignY.CENTER)
              .component
          }
        }.align(AlignY.TOP).align(AlignX.LEFT)
        panel {
          row {
            val prettyDate = getLastUpdatedPrettyDate(worktree)
            // The date is highlighted for any worktree due for automatic deletion, whatever its
            // git status.
            dateColumn = text(prettyDate)
              .applyToComponent {
                if (willBeAutomaticallyDeleted) applyCleanupWarning(this, automaticCleanupPreview)
                else isEnabled = false
              }
              .align(AlignX.CENTER).align(AlignY.CENTER)
              .component
          }.resizableRow()
        }.align(AlignY.TOP).align(AlignX.CENTER)
        panel {
          row {
            // The remove icon starts blank; the hover listener below swaps in the GC icon.
            gcIconLabel = icon(emptyGcIcon)
              .align(AlignX.RIGHT).align(AlignY.CENTER)
              .applyToComponent {
                val removeText = AirWorktreeBundle.message("worktree.settings.remove.action")
                setToolTipText(HtmlChunk.text(removeText))
                accessibleContext.accessibleName = removeText
                addMouseListener(object : MouseAdapter() {
                  override fun mouseClicked(e: MouseEvent) {
                    // Only left clicks act, and the click is consumed only after the user confirms
                    // removal.
                    if (!SwingUtilities.isLeftMouseButton(e)) return
                    if (!isRemoveConfirmed(worktree.displayName, managedStatus.isManaged)) return
                    removeWorktree(worktree)
                    e.consume()
                  }
                })
              }
              .component
          }
        }.align(AlignY.TOP).align(AlignX.RIGHT)
      }.layout(RowLayout.PARENT_GRID)
    }.apply {
      // Card padding uses the default vertical component gap and horizontal gap.
      border = JBUI.Borders.empty(
        IntelliJSpacingConfiguration().verticalComponentGap,
        IntelliJSpacingConfiguration().horizontalDefaultGap)
    }
    // The remove icon is only shown while the card is hovered
    cardContent.addHoverAndPressStateListener(
      { _, hovered -> gcIconLabel.icon = if (hovered) gcIcon else emptyGcIcon })
    return WorktreeLine(cardContent, statusColumn, dateColumn)
  }

  /**
   * Chooses the warning-tinted icon only for uncommitted worktrees when the cleanup warning
   * applies.
   */
  private fun statusIcon(gitStatus: AirWorktreeSettingsGitStatus, warning: Boolean): Icon = when (gitStatus) {
    AirWorktreeSettingsGitStatus.UNCOMMITTED -> if (warning) warningUncommittedStatusIcon else uncommittedStatusIcon
    AirWorktreeSettingsGitStatus.COMMITTED -> committedStatusIcon
  }

  /**
   * A null git status gives an empty label, keeping the status column present but blank.
   */
  private fun statusText(gitStatus: AirWorktreeSettingsGitStatus?): @Nls String = gitStatus?.let {
    when (it) {
      AirWorktreeSettingsGitStatus.UNCOMMITTED -> AirWorktreeBundle.message("worktree.settings.status.uncommitted")
      AirWorktreeSettingsGitStatus.COMMITTED -> AirWorktreeBundle.message("worktree.settings.status.committed")
    }
  } ?: ""

  private fun createStatusIcon(icon: Icon): Icon {
    return createStatusIcon(icon, NamedColorUtil.getInactiveTextColor())
  }

  /**
   * Tints the icon first and then scales it to RATIO of its size; for example, a 16-pixel icon
   * becomes about 12.8 pixels.
   */
  private fun createStatusIcon(icon: Icon, color: Color): Icon {
    val colorized = IconUtil.colorize(icon, color, false, false)
    return IconUtil.scale(colorized, null, RATIO)
  }

  /**
   * Card component plus its status and date cells, kept so the list can treat those cells as
   * columns.
   */
  private data class WorktreeLine(
    val component: DialogPanel,
    val statusColumn: JComponent,
    val dateColumn: JComponent,
  )

  private companion object {
    const val AIR_WORKTREE_SETTINGS_ID: String = "com.intellij.air.settings.worktree"

    const val AIR_WORKTREE_SETTINGS_HELP_TOPIC: @NonNls String = "air.worktree"

    const val RATIO = 0.8f

    /**
     * Returns true only for the Yes answer; Cancel or closing the dialog counts as not confirmed.
     */
    fun isAutomaticCleanupConfirmed(): Boolean {
      val result = Messages.showYesNoDialog(
        AirWorktreeBundle.message("worktree.settings.temporary.auto.delete.confirm.dialog.message"),
        AirWorktreeBundle.message("worktree.settings.temporary.auto.delete.confirm.dialog.title"),
        AirWorktreeBundle.message("worktree.settings.temporary.auto.delete.confirm.dialog.action"),
        Messages.getCancelButton(),
        Messages.getWarningIcon()
      )
      return result == Messages.YES
    }

    /**
     * Managed and external worktrees get different confirmation messages, with the same title and
     * action button.
     */
    fun isRemoveConfirmed(worktreeName: String, managed: Boolean): Boolean {
      val result = Messages.showYesNoDialog(
        if (managed) AirWorktreeBundle.message("worktree.settings.remove.confirm.message", worktreeName)
        else AirWorktreeBundle.message("worktree.settings.remove.external.confirm.message", worktreeName),
        AirWorktreeBundle.message("worktree.settings.remove.confirm.title"),
        AirWorktreeBundle.message("worktree.settings.remove.action"),
        Messages.getCancelButton(),
        Messages.getWarningIcon()
      )
      return result == Messages.YES
    }

    /**
     * Uses the newest lastUserPromptAtMs across the worktree's sessions. For example, prompts at
     * 1000, null and 5000 give 5000, formatted against the current time in the system zone. With
     * no prompts or no sessions, the result is an empty string.
     */
    fun getLastUpdatedPrettyDate(worktree: WorktreeWorkspace): @Nls String {
      val lastUpdated = worktree.sessions.mapNotNull { session -> session.lastUserPromptAtMs }.maxOrNull()
      return lastUpdated?.let { WorktreeSettingsUtils.PrettyDate.formatWorktreeLastUpdate(it, System.currentTimeMillis(), ZoneId.systemDefault()) }
             ?: ""
    }
  }
}
