/*
 * Lets the user pick a Sentry organization and project, a period and an event limit, and saves
 * them into the shared SentrySettingsState. Loading starts in beforeShowCallback, and again after
 * the API access action picks new credentials. Organizations load first. Each selection in the
 * organization box then fetches that organization's projects through the combo box action
 * listener. Both boxes stay disabled until their lists are filled, and doValidate treats a
 * disabled box as having no selection, so a failed or empty load blocks OK.
 */
package com.selvotec.plugin.toolwindow.logViewer.providers.sentry

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.JBIntSpinner
import com.intellij.ui.components.JBLabel
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.threading.runInBackgroundThenUi
import com.selvotec.plugin.extension.ui.container.createFormContainer
import com.selvotec.plugin.toolwindow.logViewer.settings.SentrySettingsState
import com.selvotec.plugin.toolwindow.logViewer.ui.LogViewerProviderSettingsDialog
import com.lorlalin.plugin_pack.ui.ComboBoxItem
import java.awt.Dimension
import java.awt.event.ActionEvent
import javax.swing.Action
import javax.swing.JComponent
import javax.swing.JTextField

class SentryConfigDialog(
    private val project: Project,
    provider: SentryLogEventsProvider,
    private val configuration: SentrySettingsState
) : LogViewerProviderSettingsDialog(project, provider, "sentry") {

    /**
     * Item ids are organization slugs and labels are names; enabled only by populateOrganizations,
     * which the action listener and doValidate both rely on.
     */
    private val orgComboBox = ComboBox<ComboBoxItem<String>>().apply {
        isEnabled = false
    }

    /**
     * Item ids are project ids and labels read "name (slug)"; enabled only when populateProjects
     * receives at least one project.
     */
    private val projectComboBox = ComboBox<ComboBoxItem<String>>().apply {
        isEnabled = false
    }

    /**
     * Prefilled from the stored period; doValidate later requires digits followed by one unit
     * letter.
     */
    private val periodField = JTextField(configuration.period)
    /**
     * Starts at the stored limit and is bounded to 1..100 with step 1.
     */
    private val eventsLimitSpinner = JBIntSpinner(configuration.eventsLimit, 1, 100, 1)

    init {
        title = LaravelBundle.get("dialog.sentryConfig.title")

        // DialogWrapper.init builds the content through createCenterPanel, so it runs after the
        // fields above exist and the title is set.
        init()
    }

    override fun beforeShowCallback() {
        super.beforeShowCallback()
        loadOrganizations()
    }

    override fun createCenterPanel(): JComponent {
        val container = createFormContainer {
            it.minimumSize = Dimension(600, 0)
        }

        // Selections fired while the box is disabled during repopulation are ignored, so projects
        // are fetched only once populateOrganizations has enabled the filled box.
        orgComboBox.addActionListener {
            if (orgComboBox.isEnabled && orgComboBox.itemCount > 0) {
                loadProjects()
            }
        }

        container.addField(JBLabel(LaravelBundle.get("dialog.sentryConfig.organization")), orgComboBox)
        container.addField(JBLabel(LaravelBundle.get("dialog.sentryConfig.project")), projectComboBox)
        container.addField(JBLabel(LaravelBundle.get("dialog.sentryConfig.period")), periodField)
        container.addField(
            JBLabel(LaravelBundle.get("dialog.sentryConfig.maxEvents")),
            eventsLimitSpinner
        )

        return container.panel
    }

    /**
     * Clears any error and disables both boxes, then fetches. On failure it shows the exception
     * message, or a bundle text when the message is null, and leaves the boxes disabled so
     * validation blocks OK.
     */
    fun loadOrganizations() {
        setLoading(true)

        runInBackgroundThenUi(project, {
            // runCatching turns any exception from the fetch into a failed Result, handled in the
            // second lambda.
            runCatching { loadApiClient().fetchOrganizations() }
        }) { result ->
            setLoading(false)

            result.exceptionOrNull()?.let { error ->
                setErrorText(error.message ?: LaravelBundle.get("dialog.sentryConfig.loadOrganizationsFailed"))
                return@runInBackgroundThenUi
            }

            populateOrganizations(result.getOrThrow())
        }
    }

    /**
     * The box is disabled while refilling so the listener ignores the intermediate selections.
     * With an empty list it stays empty and disabled. If the stored slug "acme" sits at index 2,
     * index 2 is selected; if it is absent, index 0 is selected, and that selection triggers
     * loadProjects.
     */
    private fun populateOrganizations(organizations: List<SentryOrganizationDto>) {
        orgComboBox.isEnabled = false
        orgComboBox.removeAllItems()

        if (organizations.isEmpty()) {
            setErrorText(LaravelBundle.get("dialog.sentry.noOrganizations"))
            return
        }

        organizations.forEach { orgComboBox.addItem(ComboBoxItem(it.slug, it.name)) }
        orgComboBox.isEnabled = true

        val selectedIndex = organizations.indexOfFirst { it.slug == configuration.organizationSlug }

        orgComboBox.selectedIndex = if (selectedIndex >= 0) selectedIndex else 0
    }

    private fun loadProjects() {
        // Returns without fetching when nothing is selected or the id is not a String.
        val orgSlug = (orgComboBox.selectedItem as? ComboBoxItem<*>)?.id as? String ?: return

        // Clearing before the fetch keeps projects of the previous organization from being
        // submitted meanwhile.
        projectComboBox.isEnabled = false
        projectComboBox.removeAllItems()

        runInBackgroundThenUi(project, {
            runCatching { loadApiClient().fetchProjects(orgSlug) }
        }) { result ->
            // A result for an organization that is no longer selected is ignored.
            if ((orgComboBox.selectedItem as? ComboBoxItem<*>)?.id != orgSlug) return@runInBackgroundThenUi

            result.exceptionOrNull()?.let { error ->
                setErrorText(error.message ?: LaravelBundle.get("dialog.sentryConfig.loadProjectsFailed"))
                return@runInBackgroundThenUi
            }

            populateProjects(result.getOrThrow())
        }
    }

    /**
     * On an empty list no items are added and the box stays disabled, so doValidate reports
     * selectProject. Otherwise the stored projectId is reselected when present, or else the first
     * project is selected.
     */
    private fun populateProjects(projects: List<SentryProjectDto>) {
        projectComboBox.removeAllItems()

        projects.forEach { projectComboBox.addItem(ComboBoxItem(it.id, "${it.name} (${it.slug})")) }

        if (projects.isEmpty()) {
            projectComboBox.isEnabled = false

            return
        }

        projectComboBox.isEnabled = true
        val selectedIndex = projects.indexOfFirst { it.id == configuration.projectId }

        projectComboBox.selectedIndex = if (selectedIndex >= 0) selectedIndex else 0
    }

    /**
     * With false it only clears the error text; re-enabling is left to the populate methods.
     */
    private fun setLoading(isLoading: Boolean) {
        setErrorText(null)

        if (isLoading) {
            orgComboBox.isEnabled = false
            projectComboBox.isEnabled = false
        }
    }

    /**
     * A client is requested from the settings on every fetch instead of being kept in a field.
     */
    private fun loadApiClient(): SentryApiClient {
        return configuration.createApiClient(project)
    }

    /**
     * Checks run in the order organization, project, period, and the first failure is returned.
     */
    override fun doValidate(): ValidationInfo? {
        if (orgComboBox.isEnabled && orgComboBox.selectedItem != null) {
            if (!projectComboBox.isEnabled || projectComboBox.selectedItem == null) {
                return ValidationInfo(
                    LaravelBundle.get("dialog.sentryConfig.selectProject"),
                    projectComboBox
                )
            }
        } else {
            return ValidationInfo(
                LaravelBundle.get("dialog.sentryConfig.selectOrganization"),
                orgComboBox
            )
        }

        // "24h" and "14d" pass; "24", "24 h", "24H" and "h" fail, and the text is not trimmed
        // here, so a trailing space fails too.
        val periodRegex = Regex("^\\d+[smhdw]$")
        if (!periodRegex.matches(periodField.text)) {
            return ValidationInfo(
                LaravelBundle.get("dialog.sentryConfig.invalidPeriod"),
                periodField
            )
        }

        return null
    }

    override fun doOKAction() {
        val selectedOrg = orgComboBox.selectedItem as? ComboBoxItem<*>

        // Ids were stored as Strings by the populate methods.
        configuration.organizationSlug = selectedOrg?.id as String

        val selectedProject = projectComboBox.selectedItem as? ComboBoxItem<*>

        configuration.projectId = selectedProject?.id as String
        configuration.period = periodField.text.trim()
        configuration.eventsLimit = eventsLimitSpinner.value as Int
        // Marks the settings as filled in by this dialog.
        configuration.configured = true

        super.doOKAction()
    }

    override fun createLeftSideActions(): Array<Action> {
        // The API access button is appended after the base dialog's own left-side actions.
        return (super.createLeftSideActions().toList() + ourLeftSideActions()).toTypedArray()
    }

    private fun ourLeftSideActions(): Array<Action> {
        return arrayOf(
            object : DialogWrapperAction(
                LaravelBundle.get("dialog.sentryConfig.apiAccess")
            ) {
                override fun doAction(e: ActionEvent) {
                    // A cancelled credentials dialog returns false and nothing is reloaded;
                    // otherwise organizations are fetched again with the updated settings.
                    if (!configuration.showDialog(project)) {
                        return
                    }

                    loadOrganizations()
                }
            }
        )
    }

    override fun getPreferredFocusedComponent(): JComponent {
        return projectComboBox
    }
}
