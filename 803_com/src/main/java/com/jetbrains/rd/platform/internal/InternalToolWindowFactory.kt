/*
 * Builds an internal-mode tool window whose "Dashboard" tab holds one button per widget builder
 * from InternalTools, grouped into titled panels by category, covering both the builders present
 * at creation and those added later. Clicking a button builds that widget in its own closeable tab
 * under a lifetime nested in the project lifetime. The button stays disabled while its tab is
 * open. Removing the tab ends the widget's lifetime, and ending the project lifetime closes any
 * tab still open.
 */
package com.jetbrains.rd.platform.internal

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.SimpleToolWindowPanel
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.ui.content.ContentFactory
import com.intellij.ui.content.ContentManagerAdapter
import com.intellij.ui.content.ContentManagerEvent
import com.intellij.util.ContentsUtil
import com.jetbrains.rd.platform.internal.widgets.InternalWidgetBuilder
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rd.util.lifetime.Lifetime

import java.awt.FlowLayout

import javax.swing.BorderFactory
import javax.swing.BoxLayout
import javax.swing.JButton
import javax.swing.JPanel

class InternalToolWindowFactory : ToolWindowFactory, DumbAware {
    // Only show the internal tool window factory in internal mode
    override fun isApplicable(project: Project): Boolean = ApplicationManager.getApplication().isInternal

    override fun createToolWindowContent(project: Project, toolWindow: ToolWindow) {
        val lifetime = project.lifetime
        val internalDashboard = InternalTools.getInstance(project)

        val dashboardContent = JPanel().also { it.layout = BoxLayout(it, BoxLayout.Y_AXIS) }
        // Maps a category to its titled panel; it is shared by every addTabBuilder call for this
        // tool window.
        val dashboardsBoxes = HashMap<String,JPanel>()

        val content = run {
            val content = ContentFactory.getInstance().createContent(null, "Dashboard", false)
            content.setComponent(SimpleToolWindowPanel(false).setProvideQuickActions(true).also{it.setContent(dashboardContent) })
            content
        }
        toolWindow.contentManager.addContent(content)

        // Existing builders are added first, then later ones arrive through the subscription; both
        // paths share the same map and panel.
        internalDashboard.tabBuilders.forEach {
            addTabBuilder(dashboardsBoxes, dashboardContent, toolWindow, lifetime, it)
        }

        internalDashboard.tabBuilderAdded.advise(lifetime) { builder ->
            addTabBuilder(dashboardsBoxes, dashboardContent, toolWindow, lifetime, builder)
        }
    }

    private fun addTabBuilder(dashboardsBoxes: HashMap<String, JPanel>, dashboardContent: JPanel, toolWindow: ToolWindow, lifetime: Lifetime, builder: InternalWidgetBuilder) {
        // The first builder of a category creates its panel, so panels appear in order of first
        // use; builders in categories A, B, A give two panels, with A holding two buttons.
        if (dashboardsBoxes.containsKey(builder.category).not()) {
            dashboardsBoxes[builder.category] = JPanel().also {
                it.border = BorderFactory.createTitledBorder(builder.category)
                it.layout = FlowLayout(FlowLayout.LEFT)
                dashboardContent.add(it)
            }
        }
        // The key is always present here because the branch above creates it when missing.
        val categoryBox = dashboardsBoxes[builder.category]!!

        val button = JButton(builder.title, builder.icon)
        // Each click builds a fresh widget; the button is disabled while the tab is open, so one
        // button has at most one tab at a time.
        button.addActionListener {
            addTab(toolWindow, builder, button, lifetime)
        }

        categoryBox.add(button)
    }

    private fun addTab(toolWindow: ToolWindow, widgetBuilder: InternalWidgetBuilder, button: JButton, globalLifetime: Lifetime) {
        // The nested lifetime ends when the tab is removed or when the project lifetime ends,
        // whichever comes first.
        val lifetimeDefinition = globalLifetime.createNested()
        val lifetime = lifetimeDefinition.lifetime
        val internalWidget = widgetBuilder.build(lifetime)
        val content = ContentFactory.getInstance().createContent(null, widgetBuilder.category + ": " + widgetBuilder.title, false)
        content.isCloseable = true
        content.icon = widgetBuilder.icon
        val panel = SimpleToolWindowPanel(false).setProvideQuickActions(true)
        panel.setContent(internalWidget.content)

        val actionGroup = DefaultActionGroup(ArrayList<AnAction?>().also { l ->
            l.addAll(internalWidget.toolbarActions())
            // Toolbar action that closes this tab
            l.add(object : AnAction(AllIcons.Actions.Close) {
                override fun actionPerformed(e: AnActionEvent) {
                    toolWindow.contentManager.removeContent(content, true)
                }
            })
        })
        val toolbar = ActionManager.getInstance().createActionToolbar("", actionGroup, false)
        panel.setToolbar(toolbar.component)
        content.setComponent(panel)

        // Matches the removed content by equality against this tab, then ends the widget's
        // lifetime and re-enables the button; the close action and the tab's own close control
        // both lead here.
        toolWindow.contentManager.addContentManagerListener(object: ContentManagerAdapter() {
            override fun contentRemoved(event: ContentManagerEvent) {
                if (event.content == content) {
                    lifetimeDefinition.terminate()
                    button.isEnabled = true
                }
            }
        })

        button.isEnabled = false
        toolWindow.contentManager.addContent(content)
        toolWindow.contentManager.setSelectedContent(content,true)

        // A still-disabled button means the tab is open, so it is closed when the project lifetime
        // ends.
        globalLifetime.onTermination {
            if (!button.isEnabled) {
                ContentsUtil.closeContentTab(toolWindow.contentManager, content)
            }
        }
    }

}
