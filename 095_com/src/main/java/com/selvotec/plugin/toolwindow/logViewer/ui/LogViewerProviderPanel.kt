/*
 * Shows a list of log issues fetched from a selectable provider, with a search filter, environment
 * filter and a detail pane beside the list. A combo box selects the provider, and the choice is
 * saved in the log viewer settings. Each load bumps a generation counter, fetches issues off the
 * UI thread once indexing is done, and then, if it is still the latest load, replaces the loaded
 * issues and refills the list model through the current search matcher. The list area is a card
 * layout that switches between loading, list and unconfigured cards. Selecting a row pushes that
 * issue into the detail panel.
 */
package com.selvotec.plugin.toolwindow.logViewer.ui

import com.intellij.icons.AllIcons
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.KeepPopupOnPerform
import com.intellij.openapi.actionSystem.ToggleAction
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.ui.BadgeIconSupplier
import com.intellij.ui.JBSplitter
import com.intellij.ui.SearchTextField
import com.intellij.ui.SimpleListCellRenderer
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBList
import com.intellij.ui.components.JBScrollPane
import com.intellij.util.ui.JBUI
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.threading.runWithProgressThenUi
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.toolwindow.logViewer.data.LogEventsProvider
import com.selvotec.plugin.toolwindow.logViewer.data.LogIssue
import com.selvotec.plugin.toolwindow.logViewer.data.matchers.IssueEventsMatcher
import com.selvotec.plugin.toolwindow.logViewer.data.matchers.LogIssuesMatcher
import com.selvotec.plugin.toolwindow.logViewer.providers.files.LogFileDirectoryProvider
import com.selvotec.plugin.toolwindow.logViewer.providers.sentry.SentryLogEventsProvider
import com.selvotec.plugin.toolwindow.logViewer.settings.LogViewerSettings
import com.lorlalin.plugin_pack.date.asTimeAgo
import com.lorlalin.plugin_pack.ui.ClickableLabel
import com.lorlalin.plugin_pack.ui.PopupHelper

import java.awt.BorderLayout
import java.awt.CardLayout
import java.awt.Component
import java.awt.Dimension
import java.awt.FlowLayout

import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.DefaultListModel
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.ListCellRenderer
import javax.swing.ListSelectionModel
import javax.swing.SwingConstants

/**
 * Log viewer provider orchestration panel (List, Filter).
 */
class LogViewerProviderPanel(private val settings: LaravelIdeaSettings) : Disposable {
    /**
     * The order matters: when no saved provider name matches, init falls back to the first
     * configured provider here, and then to the first entry.
     */
    private val providers = listOf<LogEventsProvider>(
        LogFileDirectoryProvider(settings),
        SentryLogEventsProvider(settings)
    )

    /**
     * Project-level settings that store the name of the chosen provider; init reads it and the
     * combo box listener writes it.
     */
    private val logViewerSettings = LogViewerSettings.getInstance(settings.project)

    /**
     * Always set in init before anything reads it. The load task reads this property when it runs,
     * not when it is scheduled.
     */
    internal var currentProvider: LogEventsProvider
    /**
     * The full result of the last applied load, before search filtering; listModel is rebuilt from
     * it by fillModelFiltered.
     */
    internal val loadedIssues: MutableList<LogIssue> = ArrayList()
    internal val listModel = DefaultListModel<LogIssue>()
    /**
     * Read by getGroupMatcher every time a matcher is built, so a change only takes effect on the
     * next refill.
     */
    internal var searchText: String = ""
    internal val searchField = SearchTextField(false)
    /**
     * Stays null until createFilterToolbar runs, which happens from getComponent.
     */
    internal var filterToolbar: ActionToolbar? = null

    private val cardLayout = CardLayout()
    private val listContainer = JPanel(cardLayout)
    private val detailPanel = LogDetailPanel(settings)
    private val providerComboBox = ComboBox(providers.toTypedArray())
    /**
     * Empty until showUnconfigured sets its text to name the current provider.
     */
    private val configureLink = ClickableLabel("")
    // Incremented on every load, so only the result of the latest load is applied.
    private var loadGeneration = 0
    // Issues List
    private val exceptionsList = createIssuesList().apply {
        // Adjusting events and null selections are skipped, so clearing the model during a refill
        // leaves the detail panel as it was; loads and restoreSelection clear it explicitly.
        addListSelectionListener { e ->
            if (e.valueIsAdjusting) return@addListSelectionListener
            val selectedValue = selectedValue ?: return@addListSelectionListener
            showGroupDetail(selectedValue)
        }
    }

    /**
     * Keys for the three cards in listContainer; showLoading, showList and showUnconfigured pick
     * between them.
     */
    companion object {
        private const val CARD_LOADING = "LOADING"
        private const val CARD_LIST = "LIST"
        private const val CARD_UNCONFIGURED = "UNCONFIGURED"
    }

    init {
        // Get persisted provider type or fallback to first configured
        val savedProviderName = logViewerSettings.state.general.selectedProvider
        // Example: saved name "sentry" with no match, the file provider unconfigured and Sentry
        // configured, resolves to Sentry; if neither is configured, the file provider is used.
        currentProvider = providers.firstOrNull { it.name == savedProviderName }
            ?: providers.firstOrNull { it.isConfigured }
            ?: providers.first()

        // The null guard covers the renderer being called without an item; the label is then left
        // blank.
        providerComboBox.renderer = SimpleListCellRenderer.create { label, provider, _ ->
            if (provider != null) {
                label.text = provider.displayName
                label.icon = provider.icon
            }
        }
        // Set before the action listener is added at the combo box below, so this initial
        // selection does not start a second load.
        providerComboBox.selectedItem = currentProvider
        detailPanel.provider = currentProvider

        configureLink.onClick {
            currentProvider.configure()
        }

        // CardLayout shows the first card added, so the loading card is visible until a load
        // finishes.
        listContainer.add(LoadingPanel("list-loading"), CARD_LOADING)
        listContainer.add(JBScrollPane(exceptionsList).apply { border = JBUI.Borders.empty() }, CARD_LIST)
        listContainer.add(createUnconfiguredPanel(), CARD_UNCONFIGURED)

        // Picking the provider that is already current does nothing, so reselecting it does not
        // reload.
        providerComboBox.addActionListener {
            val provider = providerComboBox.selectedItem as? LogEventsProvider ?: return@addActionListener
            if (provider == currentProvider) return@addActionListener

            currentProvider = provider

            // Save selection
            logViewerSettings.state.general.selectedProvider = provider.name

            detailPanel.provider = provider
            loadListFromProvider()
        }

        providers.forEach {
            // Every provider gets a listener bound to this panel, including providers that are not
            // selected.
            it.onConfigurationChanged(ProviderConfigurationChangedListener(this))
        }

        // Runs after all property initializers above, so exceptionsList and listModel already
        // exist when the load fills them.
        loadListFromProvider()
    }

    override fun dispose() {

    }

    /**
     * Builds a new left panel on every call and places the shared detail component on the right;
     * the widths are scaled for HiDPI.
     */
    fun getComponent(): JBSplitter {
        val leftPanel = createLeftPanel()
        leftPanel.preferredSize = Dimension(JBUI.scale(300), 0)
        leftPanel.minimumSize = Dimension(JBUI.scale(200), 0)

        return createSplitter(leftPanel, detailPanel.component)
    }

    /**
     * Unconfigured providers are skipped here, so the unconfigured card stays as it is; otherwise
     * the list reloads without keeping the selection.
     */
    fun refresh() {
        if (currentProvider.isConfigured) {
            reload()
        }
    }

    // Create provider header
    private fun createProviderHeader(): JPanel {
        // The padding is merged with a one-pixel bottom line that separates the header from the
        // filter toolbar below it.
        return JPanel(BorderLayout()).apply {
            border = JBUI.Borders.merge(
                JBUI.Borders.empty(4, 6),
                JBUI.Borders.customLine(LogViewerTheme.borderLineColor, 0, 0, 1, 0),
                true
            )

            // The gear button opens a popup with two entries: configure the current provider and
            // open the log viewer settings dialog.
            val configureAction = object : AnAction(
                LaravelBundle.get("common.configure"),
                LaravelBundle.get("toolwindow.logViewer.action.configure.description"),
                AllIcons.General.GearPlain
            ) {

                override fun actionPerformed(e: AnActionEvent) {
                    val project = settings.project
                    val group = DefaultActionGroup()

                    // The label, tooltip and icon are read from currentProvider when the popup is
                    // built, so they always match the provider that is selected at that moment.
                    group.add(object : AnAction(
                        LaravelBundle.get("toolwindow.logViewer.configureProvider", currentProvider.displayName),
                        currentProvider.tooltip,
                        currentProvider.icon
                    ) {
                        override fun actionPerformed(e: AnActionEvent) {
                            currentProvider.configure()
                        }

                        override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
                    })

                    group.addSeparator()

                    group.add(object : AnAction(
                        LaravelBundle.get("common.settings"),
                        LaravelBundle.get("toolwindow.logViewer.action.settings.description"),
                        AllIcons.General.Settings
                    ) {
                        override fun actionPerformed(e: AnActionEvent) {
                            val settings = LogViewerSettings.getInstance(project)
                            LogViewerSettingsDialog(project, settings.state.general).showAndGet()
                        }
                        override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
                    })

                    // The arguments turn off numbering and mnemonics, show disabled actions, and
                    // set no dispose callback, no row limit and no preselection.
                    val popup = JBPopupFactory.getInstance().createActionGroupPopup(
                        null, group, e.dataContext,
                        false, true, false, null, -1, null
                    )
                    // Anchors the popup under the clicked button when that point can be found, and
                    // falls back to the centre of the focused window.
                    val themeRefreshPoint = PopupHelper.pointUnderActionButton(e)
                    if (themeRefreshPoint != null) {
                        popup.show(themeRefreshPoint)
                    } else {
                        popup.showInFocusCenter()
                    }
                }

                override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
            }
            val actionGroup = DefaultActionGroup().apply {
                add(configureAction)
            }
            val actionToolbar = ActionManager.getInstance().createActionToolbar(
                "toolbar",
                actionGroup,
                true
            )
            val actionsPanel = JPanel(FlowLayout(FlowLayout.RIGHT, 2, 0))
            actionsPanel.add(actionToolbar.component)
            // Gives the toolbar's actions this header as their data context component.
            actionToolbar.targetComponent = this

            this.add(providerComboBox, BorderLayout.CENTER)
            this.add(actionsPanel, BorderLayout.EAST)
        }
    }

    /**
     * The provider header and filter toolbar are stacked at the top, and the card container fills
     * the rest.
     */
    private fun createLeftPanel(): JPanel {
        return JPanel(BorderLayout()).apply {
            border = JBUI.Borders.customLineRight(LogViewerTheme.borderLineColor)
            val listPanel = JPanel(BorderLayout()).apply {
                add(createProviderHeader(), BorderLayout.NORTH)
                add(createFilterToolbar(), BorderLayout.CENTER)
            }
            add(listPanel, BorderLayout.NORTH)
            add(listContainer, BorderLayout.CENTER)
        }
    }

    private fun showLoading() {
        cardLayout.show(listContainer, CARD_LOADING)
    }

    internal fun showList() {
        cardLayout.show(listContainer, CARD_LIST)
    }

    /**
     * The link text is refreshed on each call because the current provider can change between
     * calls; the detail pane is cleared as well.
     */
    internal fun showUnconfigured() {
        configureLink.text = LaravelBundle.get("toolwindow.logViewer.configureProvider", currentProvider.displayName)
        cardLayout.show(listContainer, CARD_UNCONFIGURED)
        showDetailEmpty()
    }

    private fun createUnconfiguredPanel(): JPanel {
        return JPanel(BorderLayout()).apply {
            val content = JPanel().apply {
                layout = BoxLayout(this, BoxLayout.Y_AXIS)
                val message = JBLabel(LaravelBundle.get("toolwindow.logViewer.providerNotConfigured")).apply {
                    alignmentX = Component.CENTER_ALIGNMENT
                }
                configureLink.alignmentX = Component.CENTER_ALIGNMENT
                add(Box.createVerticalGlue())
                add(message)
                add(Box.createVerticalStrut(JBUI.scale(6)))
                add(configureLink)
                add(Box.createVerticalGlue())
            }
            add(content, BorderLayout.CENTER)
        }
    }

    /**
     * Passing null to the detail panel clears what it shows.
     */
    private fun showDetailEmpty() {
        detailPanel.changeSelectedIssue(null)
    }

    // Create Navigation Filter Toolbar
    private fun createFilterToolbar(): JPanel {
        return JPanel(BorderLayout()).apply {
            border = JBUI.Borders.merge(
                JBUI.Borders.empty(4, 6),
                JBUI.Borders.customLine(LogViewerTheme.borderLineColor, 0, 0, 1, 0),
                true
            )
            val toolbar = this
            val actionsPanel = JPanel(FlowLayout(FlowLayout.RIGHT, 2, 0))


            // The badge supplier lets the filter icon mark that an environment filter is active.
            val filterAction = EnvironmentFilterAction(
                this@LogViewerProviderPanel,
                BadgeIconSupplier(AllIcons.General.Filter),
                AllIcons.General.Filter
            )
            val refreshAction = object : AnAction(
                LaravelBundle.get("common.refresh"),
                LaravelBundle.get("toolwindow.logViewer.action.refresh.description"),
                AllIcons.Actions.Refresh
            ) {

                override fun actionPerformed(e: AnActionEvent) {
                    // Refresh keeps the current row selected when the reloaded list still contains
                    // an issue with the same name.
                    reload(true)
                }

                override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
            }

            val actionGroup = DefaultActionGroup().apply {
                add(filterAction)
                add(refreshAction)
            }
            val actionToolbar = ActionManager.getInstance().createActionToolbar(
                "toolbar",
                actionGroup,
                true
            )
            actionToolbar.targetComponent = toolbar
            actionsPanel.add(actionToolbar.component)

            filterToolbar = actionToolbar
            // Attached on each toolbar build; the listener is handed this panel.
            searchField.addDocumentListener(SearchTextListener(this@LogViewerProviderPanel))

            toolbar.add(searchField, BorderLayout.CENTER)
            toolbar.add(actionsPanel, BorderLayout.EAST)
        }
    }

    /**
     * Single selection only. The renderer counts events with the ALL matcher, so the counts ignore
     * any filter.
     */
    private fun createIssuesList() = JBList(listModel).apply {
        selectionMode = ListSelectionModel.SINGLE_SELECTION
        border = JBUI.Borders.empty(0, 8)
        emptyText.text = LaravelBundle.get("toolwindow.logViewer.noIssuesMatched")
        cellRenderer = IssuesListCellRenderer(getEventMatcher())
    }

    // Load List From Provider
    private fun loadListFromProvider(preserveSelection: Boolean = false) {
        // The name is taken before the load starts, because the model is replaced when the results
        // arrive.
        val previousName = if (preserveSelection) exceptionsList.selectedValue?.name else null
        // Example: loads started as generation 1 and then 2; if load 1 finishes last, its results
        // are dropped because 1 no longer equals loadGeneration.
        val generation = ++loadGeneration
        // A load that keeps the selection leaves the old list and detail visible until the new
        // data arrives, instead of flashing the loading card.
        if (!preserveSelection) {
            showDetailEmpty()
            showLoading()
        }

        // The generation was already bumped, so results from any earlier load still running are
        // dropped and the unconfigured card stays up.
        if (!currentProvider.isConfigured) {
            showUnconfigured()
            return
        }

        // Waits until indexing is finished, then fetches the issues with a progress indicator and
        // applies them in the UI callback.
        DumbService.getInstance(settings.project).runWhenSmart {
            runWithProgressThenUi<List<LogIssue>>(
                settings.project,
                LaravelBundle.get("toolwindow.logViewer.loadingIssues"),
                    { currentProvider.getIssues() },
                    applyIssues@{ issues ->
                        if (generation != loadGeneration) return@applyIssues
                        // The steps run in this order so the filtered model is complete before the
                        // list card is shown and before the row is looked up again.
                        loadedIssues.clear()
                        loadedIssues.addAll(issues)
                        fillModelFiltered(getGroupMatcher())
                        showList()
                        if (preserveSelection) {
                            restoreSelection(previousName)
                        }
                    }
            )
        }
    }

    /**
     * Selects the first row whose name equals previousName, which fires the selection listener and
     * updates the detail pane. With no name or no match, the detail pane is cleared instead.
     */
    internal fun restoreSelection(previousName: String?) {
        if (previousName != null) {
            for (i in 0 until listModel.size()) {
                if (listModel[i].name == previousName) {
                    exceptionsList.selectedIndex = i
                    exceptionsList.ensureIndexIsVisible(i)
                    return
                }
            }
        }
        showDetailEmpty()
    }

    /**
     * Rebuilds the visible list from the full loaded set, so narrowing and then widening the
     * search never loses issues.
     */
    internal fun fillModelFiltered(matcher: LogIssuesMatcher) {
        listModel.clear()
        listModel.addAll(loadedIssues.filter { matcher.matches(it) })
    }

    private fun showGroupDetail(group: LogIssue) {
        detailPanel.changeSelectedIssue(group)
    }

    private fun getEventMatcher(): IssueEventsMatcher = IssueEventsMatcher.ALL

    /**
     * A blank search matches every issue; otherwise the name must contain the text, ignoring case.
     * For example, "sql" matches "SQLSTATE error".
     */
    internal fun getGroupMatcher(): LogIssuesMatcher {
        return LogIssuesMatcher { group ->

            if (searchText.isNotBlank()) {
                if (!group.name.contains(searchText, ignoreCase = true)) return@LogIssuesMatcher false
            }

            return@LogIssuesMatcher true
        }
    }

    /**
     * The split is vertical and starts at 30% for the left side; later proportions are saved and
     * restored under the key.
     */
    private fun createSplitter(leftPanel: JComponent, rightPanel: JComponent): JBSplitter {
        return JBSplitter(false, 0.3f).apply {
            firstComponent = leftPanel
            secondComponent = rightPanel
            setAndLoadSplitterProportionKey("log-viewer-splitter")
        }
    }

    internal fun reload(preserveSelection: Boolean = false) {
        loadListFromProvider(preserveSelection)
    }

    /**
     * Keeps selected environments that the provider no longer lists, so they can still be turned
     * off. Example: [prod, staging] plus {dev} gives [prod, staging, dev].
     */
    internal fun popupEnvironments(): List<String> =
        (currentProvider.environments + currentProvider.selectedEnvironments).distinct()

    internal fun showEnvironmentPopup(e: AnActionEvent) {
        val envs = popupEnvironments()
        val onlyOne = envs.size == 1

        val actionGroup = DefaultActionGroup().apply {
            add(object : ToggleAction("All Environments") {
                // "All" counts as checked when no environment is selected; turning it on clears
                // the selection and reloads, and it returns early when already clear, so nothing
                // reloads.
                override fun isSelected(e: AnActionEvent) = currentProvider.selectedEnvironments.isEmpty()
                override fun setSelected(e: AnActionEvent, state: Boolean) {
                    if (currentProvider.selectedEnvironments.isEmpty()) return
                    currentProvider.selectedEnvironments = emptySet()
                    reload(true)
                }

                override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
            }.apply { templatePresentation.keepPopupOnPerform = KeepPopupOnPerform.Always })

            addSeparator()

            envs.forEach { env ->
                add(EnvironmentToggleAction(env, this@LogViewerProviderPanel, onlyOne)
                    .apply { templatePresentation.keepPopupOnPerform = KeepPopupOnPerform.Always })
            }
        }
        val popup = JBPopupFactory.getInstance().createActionGroupPopup(
            "Environments", actionGroup, e.dataContext, false, true, false, null, -1, null
        )
        val environmentPoint = PopupHelper.pointUnderActionButton(e)
        if (environmentPoint != null) popup.show(environmentPoint) else popup.showInFocusCenter()
    }

    /**
     * One component instance draws every row, so each call must set every label, including the
     * blank case, or values from the previous row would remain.
     */
    private class IssuesListCellRenderer(private val eventMatcher: IssueEventsMatcher) :
        RoundedSelectionPanel(BorderLayout(), JBUI.insetsBottom(4)), ListCellRenderer<LogIssue> {

        private val iconLabel = JBLabel()

        private val nameLabel = JBLabel()
        private val countLabel = JBLabel()

        private val detailLabel : JBLabel = JBLabel()

        init {
            border = LogViewerTheme.IssueList.borders
            isOpaque = false

            val iconPanel = JPanel(BorderLayout()).apply {
                isOpaque = false
                border = JBUI.Borders.emptyRight(8)
                add(iconLabel, BorderLayout.NORTH)
            }
            add(iconPanel, BorderLayout.WEST)

            val centerPane = JPanel(BorderLayout()).apply {
                isOpaque = false
                val namePane = JPanel(BorderLayout()).apply {
                    isOpaque = false
                    nameLabel.font = LogViewerTheme.IssueList.rowMainFont
                    add(nameLabel, BorderLayout.CENTER)

                    countLabel.font = LogViewerTheme.IssueList.rowCountFont
                    countLabel.foreground = LogViewerTheme.muteTextColor
                    countLabel.border = JBUI.Borders.emptyLeft(8)
                    add(countLabel, BorderLayout.EAST)
                }
                add(namePane, BorderLayout.NORTH)

                detailLabel.font = LogViewerTheme.IssueList.detailFont
                detailLabel.foreground = LogViewerTheme.muteTextColor
                detailLabel.border = JBUI.Borders.emptyTop(2)
                detailLabel.horizontalAlignment = SwingConstants.LEFT
                add(detailLabel, BorderLayout.CENTER)
            }
            add(centerPane, BorderLayout.CENTER)
        }

        override fun getListCellRendererComponent(
            list: JList<out LogIssue>,
            issue: LogIssue?,
            index: Int,
            isSelected: Boolean,
            cellHasFocus: Boolean
        ): Component {
            setSelected(isSelected)
            nameLabel.foreground = if (isSelected) list.selectionForeground else list.foreground

            // On a selected row, the count and detail text use the selection foreground so they
            // stay readable against the highlight.
            val SecondaryTextColor = if (isSelected) list.selectionForeground else LogViewerTheme.muteTextColor
            countLabel.foreground = SecondaryTextColor
            detailLabel.foreground = SecondaryTextColor

            isOpaque = false
            if (issue != null) {
                // Issues without their own icon show the generic error icon.
                val icon = issue.icon ?: AllIcons.General.Error
                iconLabel.icon = icon
                nameLabel.text = issue.name

                val count = issue.getCount(eventMatcher)
                // Single occurrences show no number: a count of 1 gives an empty label, and a
                // count of 3 gives "3".
                countLabel.text = if (count > 1) count.toString() else ""
                detailLabel.text = detailText(issue)
            } else {
                iconLabel.icon = null
                nameLabel.text = ""
                countLabel.text = ""
                detailLabel.text = ""
            }

            return this
        }

        /**
         * Returns an empty string when there is no last-seen time. Otherwise it picks one of three
         * messages: last time only when the first time is missing, "once" when both are equal, or
         * a range from first to last.
         */
        private fun detailText(issue: LogIssue): String {
            val lastSeen = issue.lastSeen() ?: return ""
            val firstSeen = issue.firstSeen()

            return when {
                firstSeen == null -> LaravelBundle.get(
                    "toolwindow.logViewer.issue.occurred",
                    lastSeen.asTimeAgo()
                )
                firstSeen == lastSeen -> LaravelBundle.get(
                    "toolwindow.logViewer.issue.occurredOnce",
                    lastSeen.asTimeAgo()
                )
                else -> LaravelBundle.get(
                    "toolwindow.logViewer.issue.started",
                    firstSeen.asTimeAgo(),
                    lastSeen.asTimeAgo()
                )
            }
        }
    }
}
