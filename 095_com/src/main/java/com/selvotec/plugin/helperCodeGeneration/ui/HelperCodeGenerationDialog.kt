/*
 * Modal dialog for helper code generation options: database table source settings, model
 * collection proxy and count property flags, and macro, facade and dispatch toggles. The
 * checkboxes start from the personal helperCode settings. getResult shows the dialog and, only
 * when OK is pressed, writes the selections back and builds the DTO from the chosen source's
 * tables fetcher. The database configurable takes part in layout, validation and saving. It is
 * either the single source's own configurable or a combined one over all sources.
 */
package com.selvotec.plugin.helperCodeGeneration.ui

import com.intellij.openapi.ui.ValidationInfo
import com.intellij.util.ui.JBUI
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.ui.PositionAndWidthBasedDialog
import com.selvotec.plugin.eloquent.database.DatabaseMetaSource
import com.selvotec.plugin.eloquent.database.DatabaseTablesConfigurable
import com.selvotec.plugin.extension.extensionPoints.ExtensionPoints
import com.selvotec.plugin.extension.help.Help
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.generation.models.settings.specialGenerations.CombinedDatabaseSourcesConfigurable
import com.selvotec.plugin.helperCodeGeneration.HelperCodeGenerationDto
import com.lorlalin.plugin_pack.ui.createGroupLayout
import javax.swing.GroupLayout
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JSeparator

class HelperCodeGenerationDialog(private val settings: LaravelIdeaSettings) : PositionAndWidthBasedDialog(settings.project, "helper_code_generation"){
    private val helperCodeSettings = settings.personalSettings().helperCode
    private val createCollectionProxiesCheckbox = JCheckBox(LaravelBundle["dialog.helperCodeGeneration.collectionProxies"], helperCodeSettings.modelsCreateHighOrderCollectionProxies)
    private val addCountProperties = JCheckBox(LaravelBundle["dialog.helperCodeGeneration.countProperties"], helperCodeSettings.modelsAddCountProperties)

    private val databaseSources = ExtensionPoints.getInstance().databaseMetaSources
    /**
     * With exactly one source, that source's configurable is used and may be null. With zero or
     * several sources, the combined configurable is built, receiving this dialog.
     */
    private val databaseTablesConfigurable: DatabaseTablesConfigurable? = when (databaseSources.size) {
        1 -> databaseSources.first().getConfigurable(settings.project)
        else -> CombinedDatabaseSourcesConfigurable(settings, databaseSources, this)
    }

    private val generateMacroCheckbox = JCheckBox(LaravelBundle["dialog.helperCodeGeneration.macroCalls"], helperCodeSettings.generateMacro)
    private val generateFacadesCheckbox = JCheckBox(LaravelBundle["dialog.helperCodeGeneration.facades"], helperCodeSettings.generateFacades)
    private val generateDispatchesCheckbox = JCheckBox(LaravelBundle["dialog.helperCodeGeneration.dispatchable"], helperCodeSettings.generateDispatches)

    /**
     * DialogWrapper.init() builds the UI through createCenterPanel, so it must run after the field
     * initializers above. Kotlin runs initializers in declaration order, which guarantees this
     * here.
     */
    init {
        this.init()

        title = LaravelBundle["action.com.selvotec.plugin.GenerateHelperCodeAction.text"]
    }

    /**
     * The OK button takes focus, so Enter confirms the dialog right away.
     */
    override fun getPreferredFocusedComponent(): JComponent? =
        getButton(this.myOKAction)

    override fun createCenterPanel(): JComponent {
        val panel = JPanel()
        val layout = panel.createGroupLayout()
        // Only the collection proxies checkbox gets the 7 px top margin, spacing it from the
        // tables component above.
        val topMargin = JBUI.Borders.emptyTop(7)
        createCollectionProxiesCheckbox.border = topMargin
        val separator = JSeparator()

        with(layout) {
            setHorizontalGroup(
                createSequentialGroup()
                    .addGroup(
                        createParallelGroup(GroupLayout.Alignment.LEADING)
                            .apply {
                                // GroupLayout needs each component in both the horizontal and
                                // vertical groups, so these conditions must match the vertical
                                // ones below.
                                if (databaseTablesConfigurable != null) {
                                    addComponent(databaseTablesConfigurable.component)
                                }
                                if (settings.isCollectionProxiesAvailable) {
                                    addComponent(createCollectionProxiesCheckbox)
                                }
                            }
                            .addComponent(addCountProperties)
                            .addComponent(separator)
                            .addComponent(generateMacroCheckbox)
                            .addComponent(generateFacadesCheckbox)
                            .addComponent(generateDispatchesCheckbox)
                    )
            )
            setVerticalGroup(
                createSequentialGroup()
                    .apply {
                        if (databaseTablesConfigurable != null) {
                            // Minimum 0, default preferred size and maximum Short.MAX_VALUE let
                            // the tables component take any extra dialog height.
                            addComponent(databaseTablesConfigurable.component, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE.toInt())
                        }
                        if (settings.isCollectionProxiesAvailable) {
                            addComponent(createCollectionProxiesCheckbox)
                        }
                    }
                    .addComponent(addCountProperties)
                    .addComponent(separator)
                    .addComponent(generateMacroCheckbox)
                    .addComponent(generateFacadesCheckbox)
                    .addComponent(generateDispatchesCheckbox)
            )
        }

        return panel
    }

    /**
     * Validation is delegated entirely; with no configurable, null means the dialog is always
     * valid.
     */
    override fun doValidate(): ValidationInfo? = databaseTablesConfigurable?.doValidate()
    override fun getHelpId(): String = Help.getHelpId("generation/eloquent")

    fun getResult(): HelperCodeGenerationDto? {
        // With no database sources the dialog is never shown, and the caller gets null as if it
        // were cancelled.
        if (databaseSources.isEmpty()) {
            return null
        }

        if (!showAndGet()) {
            return null
        }

        // The flag is stored as false whenever collection proxies are unavailable, whatever the
        // hidden checkbox holds.
        helperCodeSettings.modelsCreateHighOrderCollectionProxies = settings.isCollectionProxiesAvailable && createCollectionProxiesCheckbox.isSelected
        helperCodeSettings.modelsAddCountProperties = addCountProperties.isSelected
        // Table settings are saved before the DTO is built below from the source's fetcher.
        databaseTablesConfigurable?.save()

        helperCodeSettings.generateMacro = generateMacroCheckbox.isSelected
        helperCodeSettings.generateFacades = generateFacadesCheckbox.isSelected
        helperCodeSettings.generateDispatches = generateDispatchesCheckbox.isSelected

        return HelperCodeGenerationDto(
            source.getTablesFetcher(settings.project),
        )
    }

    /**
     * Computed on each access. With several sources it returns the combined configurable's current
     * source; the cast holds because any size other than 1 built the combined configurable.
     */
    private val source: DatabaseMetaSource
        get() = when (databaseSources.size) {
            1 -> databaseSources.first()
            else -> {
                val configurable = databaseTablesConfigurable as CombinedDatabaseSourcesConfigurable
                configurable.source
            }
        }
}
