/*
 * Builds the settings panel of the new-Symfony-project wizard and owns the settings object it
 * edits. On construction it fetches the published versions of symfony/skeleton and
 * symfony/symfony-demo on a pooled thread, sorts them and inserts them after "latest" on the UI
 * thread, then logs an open event. The panel binds project type, version and the git choice into
 * the shared settings, showing only the version list that matches the project type. Interpreter
 * selection and validation apply only when the default project has no PHP interpreters.
 */
package com.intellij.symfony.new_.php.project.wizard

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.observable.util.transform
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.platform.GeneratorPeerImpl
import com.intellij.symfony.SymfonyBundle
import com.intellij.ui.MutableCollectionComboBoxModel
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.bindItem
import com.intellij.ui.dsl.builder.bindSelected
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.layout.ComponentPredicate
import com.intellij.util.concurrency.AppExecutorUtil
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.actions.ProjectGeneratorPeerValidators
import com.jetbrains.php.composer.addDependency.ComposerPackage
import com.jetbrains.php.composer.execution.phar.ComposerPhpInterpretersCombo
import com.jetbrains.php.composer.json.PhpComposerJsonCompletionContributor
import com.jetbrains.php.config.interpreters.PhpInterpretersManagerImpl

import javax.swing.JComponent

internal class SymfonyGeneratorPeer : GeneratorPeerImpl<SymfonyProjectGeneratorSettings>(), ProjectGeneratorPeerValidators {

    private val settings: SymfonyProjectGeneratorSettings = SymfonyProjectGeneratorSettings()

    /**
     * "latest" sits at index 0 so fetched versions are inserted after it; the generator turns
     * "latest" into no version constraint.
     */
    val skeletonVersions: MutableCollectionComboBoxModel<String> = MutableCollectionComboBoxModel(mutableListOf("latest"))
    val demoVersions: MutableCollectionComboBoxModel<String> = MutableCollectionComboBoxModel(mutableListOf("latest"))

    private val defaultProject = ProjectManager.getInstance().defaultProject

    val interpretersCombo = ComposerPhpInterpretersCombo(defaultProject)

    init {
        // The fetch runs off the UI thread, and the model edits are posted back with
        // ModalityState.any() so they run even while a modal dialog is showing.
        AppExecutorUtil.getAppExecutorService().execute {
            val skeleton = PhpComposerJsonCompletionContributor.PhpComposerPackageVersionsProvider.fetchPackageVersions("symfony/skeleton").sortedWith(
                ComposerPackage.VERSIONS_COMPARATOR
            )
            val demo = PhpComposerJsonCompletionContributor.PhpComposerPackageVersionsProvider.fetchPackageVersions("symfony/symfony-demo").sortedWith(
                ComposerPackage.VERSIONS_COMPARATOR
            )
            ApplicationManager.getApplication().invokeLater({
                // Inserting at index 1 keeps "latest" first, e.g. ["latest"] plus fetched [a, b]
                // becomes ["latest", a, b].
                skeletonVersions.addAll(1, skeleton)
                demoVersions.addAll(1, demo)
            }, ModalityState.any())
        }
        logOpenEvent()
    }

    override fun validate(): ValidationInfo? {
        // With at least one interpreter configured the page is always valid; otherwise the
        // interpreter combo's own check decides.
        return if (PhpInterpretersManagerImpl.getInstance(defaultProject).interpreters.isEmpty())
            interpretersCombo.validateInterpreter()
        else null
    }

    override fun getComponent(): JComponent =
        panel {
            row(SymfonyBundle.message("project.type")) {
                segmentedButton(SymfonyProjectType.entries) { text = it.text }.apply {
                    // The bound projectType property drives which version combo below is visible.
                    bind(settings.projectType)
                    align(AlignX.RIGHT)
                }
            }
            row(SymfonyBundle.message("version")) {
                comboBox(skeletonVersions).apply {
                    align(AlignX.FILL)
                    // Both combos write the same version property; only the one matching the
                    // current project type is visible.
                    bindItem(settings.version)
                    visibleIf(settings.projectType.transform { it != SymfonyProjectType.DEMO })
                }
                comboBox(demoVersions).apply {
                    align(AlignX.FILL)
                    bindItem(settings.version)
                    visibleIf(settings.projectType.transform { it == SymfonyProjectType.DEMO })
                }
            }
            // Read once when the panel is built, and fromValue gives a fixed predicate, so the
            // row's visibility does not change if interpreters are added later.
            val interpreters = PhpInterpretersManagerImpl.getInstance(defaultProject).interpreters
            row(PhpBundle.message("framework.composer.add.dependency.settings.interpreter.label")) {
                interpretersCombo.reset()
                cell(interpretersCombo)
            }.visibleIf(ComponentPredicate.fromValue(interpreters.isEmpty()))
            row {
                checkBox(PhpBundle.message("php.composer.project.generator.settings.use.git"))
                    .bindSelected(settings.createGit)
            }
        }

    override fun getSettings(): SymfonyProjectGeneratorSettings = settings

    override fun registerValidators(checkValid: () -> Boolean) {
        // Every change in the interpreter combo makes the wizard recheck validity, which calls
        // validate().
        interpretersCombo.addChangeListener { checkValid() }
    }
}
