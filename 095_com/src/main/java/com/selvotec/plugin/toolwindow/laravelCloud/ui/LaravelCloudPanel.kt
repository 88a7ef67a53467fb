/*
 * Tool window content for Laravel Cloud that swaps between a loading screen, a setup screen and an
 * environments list-and-detail screen, following the status reported by EnvironmentsViewModel. The
 * panel registers as a listener before the model initialises, so it receives the first status
 * change. The setup button runs the credentials dialog, passes the token and the first returned
 * application to the model, then asks it to load environments. Subpanels of the environments
 * screen are tracked and disposed whenever the screen is replaced or the panel itself is disposed.
 */
package com.selvotec.plugin.toolwindow.laravelCloud.ui

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.ui.OnePixelSplitter
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.toolwindow.laravelCloud.ui.model.EnvironmentsViewModel
import java.awt.BorderLayout
import java.awt.FlowLayout
import java.awt.Font
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JButton
import javax.swing.JPanel

class LaravelCloudPanel(private val project: Project) : JPanel(BorderLayout()),
    EnvironmentsViewModel.OnStatusChanged,
    Disposable {

    private val model = EnvironmentsViewModel(project)
    /**
     * Holds the disposable subpanels of the current screen; clearPanel and dispose empty it.
     */
    private val children = mutableListOf<Disposable>()

    init {
        // The listener is added before model.init so any status change from init reaches this
        // panel; the setup screen is the default until then.
        model.addListener(this)
        showSetupUI()
        model.init()
    }

    fun updateEnvironments() {
        model.loadEnvironments()
    }

    private fun showLoading() {
        clearPanel()

        val centerPanel = JPanel(FlowLayout(FlowLayout.CENTER)).apply {
            border = JBUI.Borders.emptyTop(40)
            add(JBLabel(LaravelBundle.get("common.loading")))
        }

        add(centerPanel, BorderLayout.CENTER)
        revalidate()
        repaint()
    }

    /**
     * Each show method clears the panel, adds new content, then calls revalidate and repaint so
     * Swing lays out and draws the replacement.
     */
    private fun showSetupUI() {
        clearPanel()

        val centerPanel = JPanel(FlowLayout(FlowLayout.CENTER)).apply {
            border = JBUI.Borders.emptyTop(40)

            val innerPanel = JPanel().apply {
                layout = BoxLayout(this, BoxLayout.Y_AXIS)

                val label = JBLabel(LaravelBundle.get("toolwindow.laravelCloud.notConfigured")).apply {
                    font = font.deriveFont(Font.PLAIN, 14f)
                    alignmentX = CENTER_ALIGNMENT
                }
                add(label)
                add(Box.createVerticalStrut(12))

                val button = JButton(LaravelBundle.get("toolwindow.laravelCloud.setUpApiKey")).apply {
                    alignmentX = CENTER_ALIGNMENT
                    addActionListener {
                        LaravelCloudCredentialsDialog().showDialog(project) { token, applications ->
                            model.setApiTokenAndApplication(token, applications.first())
                            model.loadEnvironments()
                        }
                    }
                }
                add(button)
            }
            add(innerPanel)
        }

        add(centerPanel, BorderLayout.CENTER)
        revalidate()
        repaint()
    }

    private fun showEnvironmentsUI() {
        clearPanel()

        // Both subpanels share the same model, and they are recorded so the next screen change
        // disposes them.
        val listPanel = EnvironmentListPanel(project, model)
        val detailPanel = EnvironmentDetailPanel(model)
        children.add(listPanel)
        children.add(detailPanel)

        // Places the list and detail panels side by side, with the list taking 35% of the width.
        val splitter = OnePixelSplitter(false, 0.35f).apply {
            firstComponent = listPanel
            secondComponent = detailPanel
        }

        add(splitter, BorderLayout.CENTER)
        revalidate()
        repaint()
    }

    override fun onStatusChanged(status: EnvironmentsViewModel.Status) {
        when (status) {
            EnvironmentsViewModel.Status.LOADING -> showLoading()
            EnvironmentsViewModel.Status.NOT_CONFIGURED -> showSetupUI()
            EnvironmentsViewModel.Status.READY -> showEnvironmentsUI()
        }
    }

    /**
     * Removing the listener stops the model from calling into a disposed panel.
     */
    override fun dispose() {
        model.removeListener(this)
        children.forEach { it.dispose() }
        children.clear()
    }

    /**
     * Children are disposed before their components are removed from the panel.
     */
    private fun clearPanel() {
        children.forEach { it.dispose() }
        children.clear()
        removeAll()
    }
}
