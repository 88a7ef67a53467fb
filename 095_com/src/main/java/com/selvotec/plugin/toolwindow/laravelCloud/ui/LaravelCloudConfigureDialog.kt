/*
 * Shows a modal dialog in which the user picks the Laravel Cloud application for the project and
 * can change or clear the API token. showDialog loads the list through runInModalAndThenUi with a
 * loading message, then in the follow-up callback either fills the combo and shows the dialog, or,
 * when the list is empty, opens the credentials dialog first. In that second path it shows this
 * dialog with the applications that the credentials dialog returns. The EnvironmentsViewModel
 * receives a new token when one is entered, the chosen application on OK, and a clear request from
 * the left-side button. The combo preselects the application whose id LaravelCloudSettings has
 * saved.
 */
package com.selvotec.plugin.toolwindow.laravelCloud.ui

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.SimpleListCellRenderer
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.threading.runInModalAndThenUi
import com.selvotec.plugin.toolwindow.laravelCloud.model.Application
import com.selvotec.plugin.toolwindow.laravelCloud.settings.LaravelCloudSettings
import com.selvotec.plugin.toolwindow.laravelCloud.ui.model.EnvironmentsViewModel
import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.event.ActionEvent
import javax.swing.AbstractAction
import javax.swing.Action
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JPanel

/**
 * Dialog for selecting a Laravel Cloud application from the list of applications accessible by the given API key.
 */
class LaravelCloudConfigureDialog(private val project: Project, private val model: EnvironmentsViewModel) :
    DialogWrapper(project) {

    /**
     * Holds Application objects; the renderer below shows only their names.
     */
    private val appCombo = ComboBox<Application>()
    /**
     * Empty unless the last load returned no applications.
     */
    private val statusLabel = JBLabel("")

    // ── Constructor ───────────────────────────────────────────────────────────

    init {
        title = LaravelBundle.get("dialog.laravelCloudConfigure.title")
        appCombo.renderer = object : SimpleListCellRenderer<Application>() {
            override fun customize(
                list: JList<out Application>,
                value: Application?,
                index: Int,
                selected: Boolean,
                hasFocus: Boolean
            ) {
                // A null value, as in an empty combo, renders as blank text.
                text = value?.name ?: ""
            }
        }

        // DialogWrapper.init() builds the UI through createCenterPanel, so appCombo, statusLabel,
        // the title and the renderer have to be set up before it runs.
        init()
    }

    // ── Public API ────────────────────────────────────────────────────────────

    /** Fetches the application list. If it is empty (e.g. wrong token), opens the token dialog instead. */
    fun showDialog() {
        // The first lambda produces the application list; the second receives it for the UI work.
        runInModalAndThenUi(project, LaravelBundle.get("dialog.laravelCloudConfigure.loading"), {
            model.getApplications()
        }) { applications ->
            if (applications.isEmpty()) {
                resolveWrongToken()
            } else {
                populateCombo(applications)
                show()
            }
        }
    }

    /** Shown when the current API token returns no apps (e.g. wrong or expired). Opens the token dialog so the user can fix it. */
    private fun resolveWrongToken() {
        // The credentials dialog's callback gets the new token and its applications; the token is
        // stored in the model before the combo is refilled and the dialog is shown.
        LaravelCloudCredentialsDialog().showDialog(project) { token, applications ->
            model.setApiToken(token)
            populateCombo(applications)
            show()
        }
    }

    // ── DialogWrapper overrides ───────────────────────────────────────────────

    override fun createCenterPanel(): JComponent = JPanel().apply {
        layout = BoxLayout(this, BoxLayout.Y_AXIS)
        border = JBUI.Borders.empty(10)

        // API Key (button to change the key)
        add(JPanel(BorderLayout()).apply {
            isOpaque = false
            add(JBLabel(LaravelBundle.get("dialog.laravelCloud.apiToken")), BorderLayout.WEST)

            add(JButton(LaravelBundle.get("dialog.laravelCloudConfigure.changeApiToken")).apply {
                addActionListener {
                    // Here the dialog is already visible, so the callback only stores the token
                    // and refills the combo, with no further show().
                    LaravelCloudCredentialsDialog().showDialog(project) { token, applications ->
                        model.setApiToken(token)
                        populateCombo(applications)
                    }
                }
            }, BorderLayout.EAST)
        })

        add(Box.createVerticalStrut(12))

        // Application
        add(JPanel(BorderLayout()).apply {
            isOpaque = false
            add(JBLabel(LaravelBundle.get("dialog.laravelCloudConfigure.application")), BorderLayout.WEST)
        })

        add(Box.createVerticalStrut(4))

        add(JPanel(BorderLayout()).apply {
            isOpaque = false
            add(appCombo, BorderLayout.CENTER)
        })

        add(Box.createVerticalStrut(4))

        statusLabel.foreground = JBUI.CurrentTheme.ContextHelp.FOREGROUND
        // Shrinks the status text to one point below the label's current font size, for example
        // from 13 to 12.
        statusLabel.font = statusLabel.font.deriveFont(statusLabel.font.size2D - 1f)
        add(JPanel(BorderLayout()).apply {
            isOpaque = false
            add(statusLabel, BorderLayout.WEST)
        })

        // Min width
        minimumSize = Dimension(400, 0)
    }

    /**
     * Clear resets the model and closes with OK_EXIT_CODE through close(), which skips doOKAction,
     * so no application has to be selected.
     */
    override fun createLeftSideActions(): Array<Action> = arrayOf(object :
        AbstractAction(LaravelBundle.get("common.clear")) {

        override fun actionPerformed(e: ActionEvent) {
            model.clear()
            close(OK_EXIT_CODE)
        }
    })

    /**
     * The model is changed and the dialog closed only when an Application is selected; otherwise
     * the dialog stays open with an error anchored to the combo.
     */
    override fun doOKAction() {
        (appCombo.selectedItem as? Application)?.let {
            model.changeApplication(it)
            super.doOKAction()
        } ?: run {
            return setErrorText(
                LaravelBundle.get("dialog.laravelCloudConfigure.selectApplication"),
                appCombo
            )
        }
    }

    override fun getPreferredFocusedComponent(): JComponent = appCombo

    // ── Private helpers ───────────────────────────────────────────────────────

    private fun populateCombo(applications: List<Application>) {
        // Items are removed first so that refilling after a token change does not duplicate
        // entries.
        appCombo.removeAllItems()

        // An empty list leaves the combo disabled with no selection, so OK then shows the
        // select-application error.
        if (applications.isEmpty()) {
            appCombo.isEnabled = false
            statusLabel.text = LaravelBundle.get("dialog.laravelCloudConfigure.noApplications")
            return
        }

        applications.forEach { app -> appCombo.addItem(app) }

        // Pre-select last saved application id (if exists)
        val savedId = LaravelCloudSettings.getInstance(project).applicationId
        // If the saved id matches the second application, that one is selected; with no match or
        // no saved id, the first application is chosen.
        appCombo.selectedItem = applications.firstOrNull { app -> app.id == savedId } ?: applications.first()

        appCombo.isEnabled = true
        // Clears any "no applications" text left over from an earlier empty load.
        statusLabel.text = ""
    }
}
