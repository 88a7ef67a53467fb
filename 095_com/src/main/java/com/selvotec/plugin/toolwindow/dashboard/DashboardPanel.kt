/*
 * Builds a dashboard panel with a toolbar of six actions above a horizontal row holding a main
 * info section and an issues section. The toolbar actions do one of four things: refresh both
 * sections, select the processes tab of the "Laravel" tool window, start artisan commands through
 * the project's default runner, or launch the command-generation and route-search flows. A refresh
 * is first deferred with invokeLater. It is then retried every second until the settings config is
 * initialized, and finally runs once the project leaves dumb mode. The issues section can trigger
 * the same deferred refresh through its callback.
 */
package com.selvotec.plugin.toolwindow.dashboard

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.application.invokeLater
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindowManager
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.threading.runAfter
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.integrations.terminal.actions.RunArtisanCommandGeneration
import com.selvotec.plugin.misc.console.run.ArtisanCommandRunner
import com.selvotec.plugin.routing.search.RouteSearchAction
import com.selvotec.plugin.toolwindow.PROCESSES_TAB
import com.selvotec.plugin.toolwindow.dashboard.sections.IssuesSection
import com.selvotec.plugin.toolwindow.dashboard.sections.MainInfoSection
import com.lorlalin.plugin_pack.ui.createHorizontalPanel

import java.awt.BorderLayout
import java.awt.Component
import javax.swing.Icon
import javax.swing.JPanel

import kotlin.time.Duration.Companion.seconds

import org.jetbrains.annotations.PropertyKey

class DashboardPanel(private val settings: LaravelIdeaSettings) : JPanel(BorderLayout()) {

    private val mainSection = MainInfoSection(settings)
    /**
     * The callback given to IssuesSection schedules a deferred refresh of both sections whenever
     * that section invokes it.
     */
    private val issuesSection = IssuesSection(settings) {
        refreshLater()
    }

    init {
        val group = DefaultActionGroup().apply {
            add(
                createAction(
                    "toolwindow.dashboard.action.refresh.text",
                    "toolwindow.dashboard.action.refresh.description",
                    AllIcons.Actions.Refresh
                ) {
                    refresh()
                }
            )
            add(
                createAction(
                    "toolwindow.dashboard.action.startServer.text",
                    "toolwindow.dashboard.action.startServer.description",
                    AllIcons.Actions.RunAll
                ) {
                    val toolWindowManager = ToolWindowManager.getInstance(settings.project)
                    // If no tool window with this id is registered, the action returns without
                    // doing anything; likewise, nothing is selected when the processes tab is
                    // missing.
                    val toolWindow = toolWindowManager.getToolWindow("Laravel") ?: return@createAction
                    val serverContent = toolWindow.contentManager.findContent(PROCESSES_TAB)
                    if (serverContent != null) {
                        toolWindow.contentManager.setSelectedContent(serverContent)
                    }
                }
            )
            add(
                createAction(
                    "toolwindow.dashboard.action.migrate.text",
                    "toolwindow.dashboard.action.migrate.description",
                    AllIcons.Debugger.Db_db_object
                ) {
                    // The localized action text doubles as the run name shown for the migrate
                    // command.
                    runArtisanCommand(settings.project, "migrate", LaravelBundle.get("toolwindow.dashboard.action.migrate.text"))
                }
            )
            add(
                createAction(
                    "toolwindow.dashboard.action.runArtisanCommand.text",
                    "toolwindow.dashboard.action.runArtisanCommand.description",
                    AllIcons.Actions.RunAnything
                ) {
                    RunArtisanCommandGeneration().run(settings, null)
                }
            )
            add(
                createAction(
                    "toolwindow.dashboard.action.routeSearch.text",
                    "toolwindow.dashboard.action.routeSearch.description",
                    AllIcons.Actions.Search
                ) {
                    RouteSearchAction().run(settings, null)
                }
            )
            add(
                createAction(
                    "toolwindow.dashboard.action.clearCaches.text",
                    "toolwindow.dashboard.action.clearCaches.description",
                    AllIcons.Actions.ClearCash
                ) {
                    // Unlike migrate, this run name comes from its own bundle key rather than the
                    // action text.
                    runArtisanCommand(
                        settings.project,
                        "optimize:clear",
                        LaravelBundle.get("toolwindow.dashboard.clearCaches.runName")
                    )
                }
            )
        }
        val toolbar = ActionManager.getInstance().createActionToolbar("toolbar", group, true)
        // Setting the target component makes the toolbar take its action data context from this
        // panel.
        toolbar.targetComponent = this
        add(toolbar.component, BorderLayout.NORTH)

        val mainPanel = createHorizontalPanel(mainSection, issuesSection)
        // Both sections are top aligned so that, in layouts that honor alignmentY, the shorter one
        // sits at the top of the row.
        mainSection.alignmentY = Component.TOP_ALIGNMENT
        issuesSection.alignmentY = Component.TOP_ALIGNMENT
        add(mainPanel, BorderLayout.CENTER)

        // The first rebuild is deferred instead of running inside the constructor.
        refreshLater()
    }

    /**
     * While the config is not initialized, refresh reschedules itself one second later and
     * returns; this repeats with no limit on attempts. Once the config is ready, runWhenSmart
     * delays the rebuild while the project is in dumb mode, and the main section is always rebuilt
     * before the issues section.
     */
    fun refresh() {
        if (!settings.config.isInitialized()) {
            settings.runAfter(1.seconds) {
                refresh()
            }
            return
        }
        DumbService.getInstance(settings.project).runWhenSmart {
            mainSection.rebuild()
            issuesSection.rebuild()
        }
    }

    /**
     * Callers such as the constructor and the issues callback return immediately, and refresh runs
     * on a later event-dispatch cycle.
     */
    private fun refreshLater() {
        invokeLater {
            refresh()
        }
    }

    /**
     * Text and description are looked up in the bundle once, when the action is created, so they
     * stay fixed for the panel's lifetime.
     */
    private fun createAction(
        @PropertyKey(resourceBundle = "messages.LaravelBundle") textKey: String,
        @PropertyKey(resourceBundle = "messages.LaravelBundle") descriptionKey: String,
        icon: Icon,
        action: () -> Unit
    ): AnAction {
        return object : AnAction(
            LaravelBundle.get(textKey),
            LaravelBundle.get(descriptionKey),
            icon
        ) {
            override fun update(e: AnActionEvent) {
                // This makes the toolbar button show its text beside the icon instead of the icon
                // alone.
                e.presentation.putClientProperty(ActionUtil.SHOW_TEXT_IN_TOOLBAR, true)
            }

            override fun actionPerformed(e: AnActionEvent) {
                action()
            }

            /**
             * Because update only sets a presentation property, it is declared to run on a
             * background thread.
             */
            override fun getActionUpdateThread() = ActionUpdateThread.BGT
        }
    }

    companion object {
        /**
         * The single-command overload wraps its argument in a one-element list, so "migrate"
         * becomes ["migrate"].
         */
        fun runArtisanCommand(project: Project, command: String, name: String) {
            runArtisanCommand(project, listOf(command), name)
        }

        fun runArtisanCommand(project: Project, command: List<String>, name: String) {
            ArtisanCommandRunner.getDefaultRunner(project).run(project, command, name)
        }
    }
}
