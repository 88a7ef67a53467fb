/*
 * Builds the Laravel tool window's tabs, and offers the window only for projects where
 * laravelEnabled holds. Each call to createToolWindowContent makes a StateHolder that creates a
 * dashboard, processes, log and cloud panel from the project's settings and wraps each one in a
 * tab. It then restores the tab last chosen, which is stored in the project's PropertiesComponent.
 * After that, each selection change writes the new tab name back and refreshes that tab's panel.
 * Each time this tool window is shown, the selected tab is refreshed as well.
 */
package com.selvotec.plugin.toolwindow

import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.Disposable
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.openapi.wm.ex.ToolWindowManagerListener
import com.intellij.ui.content.Content
import com.intellij.ui.content.ContentFactory
import com.intellij.ui.content.ContentManager
import com.intellij.ui.content.ContentManagerEvent
import com.intellij.ui.content.ContentManagerListener
import com.selvotec.plugin.extension.settings.laravelEnabled
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.toolwindow.dashboard.DashboardPanel
import com.selvotec.plugin.toolwindow.laravelCloud.ui.LaravelCloudPanel
import com.selvotec.plugin.toolwindow.logViewer.ui.LogViewerProviderPanel
import com.selvotec.plugin.toolwindow.processes.ui.ProcessesPanel
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent

class LaravelToolWindowFactory : ToolWindowFactory, DumbAware {

    companion object {
        const val ID = "Laravel"
    }

    override fun shouldBeAvailable(project: Project): Boolean = project.laravelEnabled()

    override fun createToolWindowContent(project: Project, toolWindow: ToolWindow) {
        // A new StateHolder is made per call, so each content manager gets its own panel
        // instances.
        val holder = StateHolder(LaravelIdeaSettings.getInstance(project))
        val contentManager = toolWindow.contentManager
        holder.init(project, contentManager)
    }

    private class StateHolder(settings: LaravelIdeaSettings) {

        val dashboard = DashboardPanel(settings)
        val processesPanel = ProcessesPanel(settings)
        val logPanel = LogViewerProviderPanel(settings)
        val cloudPanel = LaravelCloudPanel(settings.project)

        /**
         * Tabs must be added before initActiveTabStore, which looks them up by tab name; the order
         * of these calls is the order the tabs appear in.
         */
        fun init(project: Project, contentManager: ContentManager) {
            addComponent(contentManager, dashboard, DASHBOARD_TAB)
            addComponent(contentManager, processesPanel, PROCESSES_TAB)
            addComponent(contentManager, logPanel.component, ERRORS_TAB)
            addComponent(contentManager, cloudPanel, LARAVEL_CLOUD_TAB)
            initActiveTabStore(project, contentManager)
        }

        /** Restores and persists the active tab via [PropertiesComponent], and refreshes the selected tab on tab switches and whenever the tool window is shown. */
        private fun initActiveTabStore(project: Project, contentManager: ContentManager) {
            val selectedTabKey = "laravel.toolwindow.selectedTab"
            val propertiesComponent = PropertiesComponent.getInstance(project)
            // With nothing stored yet, the lookup yields DASHBOARD_TAB.
            val lastSelectedTab = propertiesComponent.getValue(selectedTabKey, DASHBOARD_TAB)

            // If the stored name matches no tab, the first tab is selected; with no tabs, nothing
            // is selected. This happens before the listener below is registered, so the restore
            // neither re-saves the name nor triggers a refresh.
            contentManager.contents
                .firstOrNull { it.tabName == lastSelectedTab }
                ?.let { contentManager.setSelectedContent(it) }
                ?: contentManager.contents.firstOrNull()?.let { contentManager.setSelectedContent(it) }

            contentManager.addContentManagerListener(object : ContentManagerListener {
                override fun selectionChanged(event: ContentManagerEvent) {
                    // Selection events arrive both for the tab losing selection and for the one
                    // gaining it; only the add operation is the newly selected tab, so a
                    // deselected tab is never saved or refreshed.
                    if (event.operation != ContentManagerEvent.ContentOperation.add) return
                    val tabName = event.content.tabName ?: return
                    // Passing DASHBOARD_TAB as the default makes PropertiesComponent drop the key
                    // when the dashboard is chosen, and the read above then falls back to the same
                    // value.
                    propertiesComponent.setValue(selectedTabKey, tabName, DASHBOARD_TAB)
                    refreshSelectedByTabName(tabName)
                }
            })

            // The connection is parented to contentManager, so the subscription ends when the
            // content manager is disposed.
            project.messageBus.connect(contentManager).subscribe(
                ToolWindowManagerListener.TOPIC,
                object : ToolWindowManagerListener {
                    override fun toolWindowShown(toolWindow: ToolWindow) {
                        // This listener hears every tool window in the project; the ID check
                        // limits it to this one.
                        if (toolWindow.id != ID) return
                        toolWindow.contentManager.selectedContent?.tabName
                            ?.let { refreshSelectedByTabName(it) }
                    }
                },
            )
        }

        private fun addComponent(contentManager: ContentManager, component: JComponent, tabName: String) {
            // The panel is made focusable so the requestFocusInWindow call in the listener below
            // can give it keyboard focus.
            component.isFocusable = true
            // Take keyboard focus when the panel is clicked
            component.addMouseListener(object : MouseAdapter() {
                override fun mousePressed(e: MouseEvent) {
                    component.requestFocusInWindow()
                }
            })

            val localContent: Content = ContentFactory.getInstance().createContent(component, tabName, false)
            // Panels that implement Disposable are disposed together with their tab.
            if (component is Disposable) localContent.setDisposer(component)
            contentManager.addContent(localContent)
        }

        /**
         * A tab name matching none of these branches does nothing. The cloud tab reloads its
         * environments rather than calling refresh.
         */
        private fun refreshSelectedByTabName(tabName: String) {
            when (tabName) {
                DASHBOARD_TAB -> dashboard.refresh()
                PROCESSES_TAB -> processesPanel.refresh()
                ERRORS_TAB -> logPanel.refresh()
                LARAVEL_CLOUD_TAB -> cloudPanel.updateEnvironments()
            }
        }
    }
}
