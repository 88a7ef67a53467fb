/*
 * Puts the Composer project generator into the new project wizard by wrapping it in the web
 * template wizard.
 */
package com.jetbrains.php.composer

import com.intellij.ide.util.projectWizard.WebTemplateNewProjectWizard
import com.intellij.ide.wizard.GeneratorNewProjectWizardBuilderAdapter
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class ComposerModuleBuilder : GeneratorNewProjectWizardBuilderAdapter(WebTemplateNewProjectWizard(ComposerProjectGenerator()))
