/*
 * Builds the package-selection section of a Laravel project wizard from a fixed set of installable
 * packages grouped into collections, each collection shown as an optional heading over checkboxes
 * laid out two per row. Checkbox clicks and successful configuration dialogs write straight into
 * each package's enabled flag and then call the caller's onChange callback, so the package objects
 * themselves hold the selection. getEnabledPackages later reads that state and leaves out packages
 * whose dependsOn parent is off. Within one collection, a dependent package's checkbox is greyed
 * out while its parent's checkbox is unchecked.
 */
package com.selvotec.plugin.wizard

import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.Row
import com.intellij.ui.dsl.builder.RowLayout
import com.intellij.ui.dsl.builder.panel
import com.intellij.util.ui.JBUI
import com.selvotec.plugin.wizard.packages.InstallableFilamentPackage
import com.selvotec.plugin.wizard.packages.InstallablePackage
import com.selvotec.plugin.wizard.packages.LaravelBoostPackage
import com.selvotec.plugin.wizard.packages.LaravelFolioPackage
import com.selvotec.plugin.wizard.packages.LaravelFortifyPackage
import com.selvotec.plugin.wizard.packages.LaravelHorizonPackage
import com.selvotec.plugin.wizard.packages.LaravelPassportPackage
import com.selvotec.plugin.wizard.packages.LaravelPromptsPackage
import com.selvotec.plugin.wizard.packages.LaravelSailPackage
import com.selvotec.plugin.wizard.packages.LaravelSanctumPackage
import com.selvotec.plugin.wizard.packages.LaravelScoutPackage
import com.selvotec.plugin.wizard.packages.LaravelSocialitePackage
import com.selvotec.plugin.wizard.packages.LaravelTelescopePackage
import com.selvotec.plugin.wizard.packages.pest.PestBrowserPluginPackage
import com.selvotec.plugin.wizard.packages.pest.PestLaravelPluginPackage
import com.selvotec.plugin.wizard.packages.pest.PestLivewirePluginPackage
import com.selvotec.plugin.wizard.packages.pest.PestPackage
import com.selvotec.plugin.wizard.packages.spatie.SpatieBackupPackage
import com.selvotec.plugin.wizard.packages.spatie.SpatieMediaLibraryPackage
import com.selvotec.plugin.wizard.packages.spatie.SpatiePermissionPackage
import com.selvotec.plugin.wizard.packages.spatie.SpatieQueryBuilderPackage
import com.lorlalin.plugin_pack.container.createHelpLabel
import javax.swing.BoxLayout
import javax.swing.JPanel

class LaravelProjectPackages {
    /**
     * Held in a field so this one instance is both listed in the Testing collection and handed to
     * each Pest plugin package.
     */
    private val pestPackage = PestPackage()

    /**
     * List order is display order. A null name gives the collection no heading row.
     */
    private val collections = listOf(
        PackageCollection(null, listOf(
            LaravelBoostPackage(),
            InstallableFilamentPackage(),
            LaravelSailPackage(),
            LaravelFortifyPackage(),
            LaravelFolioPackage(),
            LaravelHorizonPackage(),
            LaravelSanctumPackage(),
            LaravelPassportPackage(),
            LaravelPromptsPackage(),
            LaravelScoutPackage(),
            LaravelSocialitePackage(),
            LaravelTelescopePackage(),
        )),
        PackageCollection("Spatie packages", listOf(
            SpatiePermissionPackage(),
            SpatieMediaLibraryPackage(),
            SpatieQueryBuilderPackage(),
            SpatieBackupPackage()
        )),
        PackageCollection("Testing", listOf(
            pestPackage,
            PestLaravelPluginPackage(pestPackage),
            PestBrowserPluginPackage(pestPackage),
            PestLivewirePluginPackage(pestPackage),
        ))
    )

    /**
     * Each call builds fresh components, but their listeners write into the same package objects,
     * so selections carry over between panels.
     */
    fun getConfigurationPanel(settings: LaravelProjectGeneratorSettings, onChange: () -> Unit): JPanel {
        return panel {
            collections.forEach { collection ->
                collection.showPackages(this, onChange, settings)
            }
        }
    }

    /**
     * Each collection applies its own dependency filter. For example, a checked Pest plugin whose
     * parent Pest package is unchecked is left out.
     */
    fun getEnabledPackages(): List<InstallablePackage> {
        return collections.flatMap { it.getEnabledPackages() }
    }

    fun listPackages(): List<InstallablePackage> {
        return collections.flatMap { it.listPackages() }
    }

    /**
     * single() throws when no listed package is a T or when more than one is. The reified type is
     * what lets filterIsInstance test against T.
     */
    inline fun <reified T : InstallablePackage> getPackage(): T {
        return listPackages().filterIsInstance<T>().single()
    }

    private class PackageCollection(
        private val name: String?,
        private val packages: List<InstallablePackage>
    ) {
        fun showPackages(panel: Panel, onChange: () -> Unit, settings: LaravelProjectGeneratorSettings) {
            name?.also { panel.row { label(it) } }

            // Filled through the registerCheckbox callback while the rows are built, so it is
            // complete before bindDependentCheckboxes reads it.
            var checkboxes = mutableMapOf<InstallablePackage, JBCheckBox>()
            // Two packages per row: the 12-entry list gives 6 rows, and an odd count would leave
            // one cell in the last row.
            packages.chunked(2).forEach {
                panel.row {
                    it.forEach { installablePackage ->
                        cell(getPackagePanel(installablePackage, onChange, settings) { checkbox ->
                            checkboxes[installablePackage] = checkbox
                        })
                    }
                }.layout(RowLayout.PARENT_GRID) // Force rows into parent's grid instead of each row having its own grid
            }

            bindDependentCheckboxes(checkboxes)
        }

        fun getEnabledPackages(): List<InstallablePackage> {
            // A package with no dependsOn counts as satisfied.
            return packages.filter { it.enabled && (it.dependsOn?.enabled ?: true) }
        }

        fun listPackages(): List<InstallablePackage> = packages

        private fun bindDependentCheckboxes(checkboxes: Map<InstallablePackage, JBCheckBox>) {
            packages.forEach { installablePackage ->
                installablePackage.dependsOn?.let { parent ->
                    val dependentCheckbox = checkboxes[installablePackage] ?: return@let
                    val parentCheckbox = checkboxes[parent] ?: return@let

                    // Sets the starting state. Greying out the dependent leaves its enabled flag
                    // as it was, so getEnabledPackages does the actual exclusion.
                    dependentCheckbox.isEnabled = parentCheckbox.isSelected

                    // Swing fires action listeners on user clicks, not when isSelected is set in
                    // code, so only clicks re-sync the dependent here.
                    parentCheckbox.addActionListener {
                        dependentCheckbox.isEnabled = parentCheckbox.isSelected
                    }
                }
            }
        }

        private fun getPackagePanel(
            installablePackage: InstallablePackage,
            onChange: () -> Unit,
            settings: LaravelProjectGeneratorSettings,
            registerCheckbox: (JBCheckBox) -> Unit
        ): JPanel {
            val enabledCheckbox = JBCheckBox(installablePackage.name).apply {
                isSelected = installablePackage.enabled
                addActionListener {
                    // Copies the checkbox state into the package before notifying, so onChange
                    // sees the new value.
                    installablePackage.enabled = isSelected
                    onChange()
                }
            }
            registerCheckbox(enabledCheckbox)

            return JPanel().apply {
                layout = BoxLayout(this, BoxLayout.X_AXIS)
                border = JBUI.Borders.empty()

                add(enabledCheckbox)
                add(createHelpLabel(installablePackage.description, 5))

                if (installablePackage.isConfigurable) {
                    val link = ActionLink("Configure") {
                        // A true result from the dialog also turns the package on.
                        if (installablePackage.showConfigurationDialog(settings)) {
                            // Setting isSelected in code fires no action listener, so the package
                            // flag and onChange are updated by hand below.
                            enabledCheckbox.isSelected = true
                            installablePackage.enabled = true
                            onChange()
                        }
                    }
                    // Zero top and bottom padding, with 5 on the left and right to separate the
                    // link from the help label.
                    link.border = JBUI.Borders.empty(0, 5)
                    add(link)
                }
            }
        }
    }
}
