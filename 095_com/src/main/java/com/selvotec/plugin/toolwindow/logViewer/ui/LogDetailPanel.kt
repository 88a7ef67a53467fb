/*
 * Shows the details of a selected log issue in a panel that switches between three cards: an empty
 * prompt, a loading indicator and a scrollable list of event cards. Selecting an issue clears the
 * list and shows the loading card. It then fetches the latest matching event with its paths
 * resolved on a background task, and on the UI thread adds that event's card plus, when more than
 * one event matches, a button that loads them all. Both load paths check the shared currentIssue,
 * so results that arrive after the selection changed are dropped.
 */
package com.selvotec.plugin.toolwindow.logViewer.ui

import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBScrollPane
import com.intellij.util.ui.JBUI
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.threading.runWithProgressThenUi
import com.selvotec.plugin.extension.notifications.showNotificationError
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.extension.telemetry.LaravelIdeaTelemetry
import com.selvotec.plugin.toolwindow.logViewer.data.LogEventsProvider
import com.selvotec.plugin.toolwindow.logViewer.data.LogEventsProvider.LogEventFeature
import com.selvotec.plugin.toolwindow.logViewer.data.LogIssue
import com.selvotec.plugin.toolwindow.logViewer.data.matchers.IssueEventsMatcher
import java.awt.BorderLayout
import java.awt.CardLayout
import java.awt.Dimension
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JButton
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.SwingConstants
import javax.swing.SwingUtilities

class LogDetailPanel(
    private val settings: LaravelIdeaSettings
) {
    companion object {
        /**
         * These keys must match the names the cards are registered under in init, because
         * CardLayout.show looks cards up by these strings.
         */
        private const val CARD_DETAIL_EMPTY = "DETAIL_EMPTY"
        private const val CARD_DETAIL_LOADING = "DETAIL_LOADING"
        private const val CARD_DETAIL_LIST = "DETAIL_LIST"
    }

    private val detailCardLayout = CardLayout()

    /**
     * The 400-pixel width is scaled for screen density, and the zero height puts no vertical limit
     * on the panel.
     */
    private val detailContent =
        JPanel(detailCardLayout).apply { minimumSize = Dimension(JBUI.scale(400), 0) }

    // 当前选中的 Issue（用于判断过期，不用于渲染）
    private var currentIssue: LogIssue? = null

    /**
     * Only setProvider writes this, and it is read each time an EventCard is built, so cards
     * created before setProvider is called get an empty feature set.
     */
    internal var supportedFeatures: Set<LogEventFeature> = emptySet()
        private set

    // 日志事件容器
    internal val eventsContainer =
        JPanel().apply {
            // A vertical BoxLayout stacks cards top to bottom in the order they are added, and the
            // trailing vertical glue takes up any spare height.
            layout = BoxLayout(this, BoxLayout.Y_AXIS)
            isAutoscrolls = false
        }

    internal val detailScrollPane: JBScrollPane =
        JBScrollPane(eventsContainer).apply {
            isAutoscrolls = false
            border = JBUI.Borders.empty()
            horizontalScrollBarPolicy = JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
        }

    /**
     * Registers all three cards before the first show call. Passing null selects the empty prompt
     * as the starting view.
     */
    init {
        detailContent.add(createEmptyDetailPanel(), CARD_DETAIL_EMPTY)
        detailContent.add(LoadingPanel(id = "detail-loading"), CARD_DETAIL_LOADING)
        detailContent.add(detailScrollPane, CARD_DETAIL_LIST)

        // 初始状态
        changeSelectedIssue(null)
    }

    /**
     * Keeps only the features the provider reports as supported. For example, a provider that
     * supports none leaves an empty set.
     */
    fun setProvider(provider: LogEventsProvider) {
        supportedFeatures =
            LogEventFeature.entries.filter { provider.supports(it) }.toSet()
    }

    fun getComponent(): JPanel = detailContent

    fun changeSelectedIssue(issue: LogIssue?) {
        // Set before any loading starts, so the callbacks of earlier loads can compare against it
        // and drop their results.
        currentIssue = issue

        if (issue == null) {
            showDetailEmpty()
        } else {
            showGroupDetail(issue)
        }
    }

    private fun createEmptyDetailPanel(): JPanel {
        return JPanel(BorderLayout()).apply {
            val label =
                JBLabel(LaravelBundle.get("toolwindow.logViewer.selectIssue")).apply {
                    foreground = LogViewerTheme.muteTextColor
                    horizontalAlignment = SwingConstants.CENTER
                }
            add(label, BorderLayout.CENTER)
        }
    }

    private fun showDetailEmpty() {
        detailCardLayout.show(detailContent, CARD_DETAIL_EMPTY)
    }

    private fun showDetailLoading() {
        detailCardLayout.show(detailContent, CARD_DETAIL_LOADING)
    }

    private fun showDetailEvents() {
        detailCardLayout.show(detailContent, CARD_DETAIL_LIST)
    }

    private fun clearDetailPanel() {
        // This does not revalidate the container. The success path revalidates after adding cards,
        // and the failure path switches to the empty card instead.
        eventsContainer.removeAll()
    }

    private fun showGroupDetail(group: LogIssue) {
        clearDetailPanel()
        showDetailLoading()

        // 当前仅加载最新事件
        val eventMatcher = getEventMatcher()

        runWithProgressThenUi(
            project = settings.project,
            title = LaravelBundle.get("toolwindow.logViewer.loadingIssueEvents"),
            background = {
                runCatching {
                    // Returns null when no event matches. The list card is then shown without an
                    // event card, holding at most the load-all button.
                    val latestEvent = group.getLatestEvent(eventMatcher)
                    if (latestEvent == null) {
                        return@runCatching null
                    }

                    EventCardWithPathResolved.resolvePaths(latestEvent, settings)
                }
            },
            onUi = { event ->
                // 确保用户没有切换到其他 Issue
                if (currentIssue != group) return@runWithProgressThenUi

                event
                    .onSuccess { latestEvent ->
                        if (latestEvent != null) {
                            eventsContainer.add(EventCard(latestEvent, settings, supportedFeatures).getComponent())
                        }

                        // With exactly one matching event, no button or glue is added. With a
                        // count of 2 or more, the button loads the full list.
                        if (group.getCount(eventMatcher) > 1) {
                            val loadAllButton = createLoadAllEventsButton(group, eventMatcher)
                            eventsContainer.add(loadAllButton)
                            eventsContainer.add(Box.createVerticalGlue())
                        }

                        eventsContainer.revalidate()
                        eventsContainer.repaint()
                        showDetailEvents()

                        // Deferring the reset lets the layout from revalidate finish first, so the
                        // list opens scrolled to the top. The telemetry event fires only on this
                        // success path.
                        SwingUtilities.invokeLater {
                            detailScrollPane.verticalScrollBar.value = 0

                            LaravelIdeaTelemetry.logIssueOpened()
                        }
                    }
                    .onFailure { e ->
                        showNotificationError(
                            settings.project,
                            LaravelBundle.get("notification.logViewer.loadEventsFailed.title"),
                            e.message ?: LaravelBundle.get("notification.unknownError"),
                        )
                        // On failure, the panel falls back to the empty prompt instead of leaving
                        // the loading card showing.
                        showDetailEmpty()
                    }
            }
        )
    }

    private fun createLoadAllEventsButton(group: LogIssue, eventMatcher: IssueEventsMatcher): JButton {
        val button = JButton(LaravelBundle.get("toolwindow.logViewer.showSimilarEvents"))
        // Each click starts a new background load. Events are fetched with the same matcher that
        // chose the latest event and counted them.
        button.addActionListener {
            runWithProgressThenUi(
                project = settings.project,
                title = LaravelBundle.get("toolwindow.logViewer.loadingIssueEvents"),
                background = {
                    runCatching {
                        group.getEvents(eventMatcher).map {
                            EventCardWithPathResolved.resolvePaths(it, settings)
                        }
                    }
                },
                onUi = { events ->
                    // 确保用户没有切换到其他 Issue
                    if (currentIssue != group) return@runWithProgressThenUi

                    events.onSuccess { filteredEvents ->
                        eventsContainer.remove(button)
                        // This clears the whole list, including the latest-event card and the
                        // glue, so the full event list replaces it and no trailing glue is added
                        // back.
                        eventsContainer.removeAll()
                        filteredEvents.forEach { event ->
                            eventsContainer.add(EventCard(event, settings, supportedFeatures).getComponent())
                        }
                        eventsContainer.revalidate()
                        eventsContainer.repaint()

                        SwingUtilities.invokeLater {
                            detailScrollPane.verticalScrollBar.value = 0
                        }
                    }.onFailure { e ->
                        val errorMessage = e.message ?: LaravelBundle.get("notification.unknownError")
                        // On failure the current card, the list and the button stay as they were,
                        // so the user can click again.
                        showNotificationError(
                            settings.project,
                            LaravelBundle.get("notification.logViewer.loadEventsFailed.title"),
                            errorMessage,
                        )
                    }
                }
            )
        }
        return button
    }

    private fun getEventMatcher(): IssueEventsMatcher {
        // Every event of the issue matches, so the count and the loaded list cover all of its
        // events.
        return IssueEventsMatcher.ALL
    }
}
