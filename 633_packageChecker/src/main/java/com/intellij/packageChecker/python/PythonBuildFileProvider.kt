/*
 * Turns the dependencies declared in Python dependency files into package declarations and
 * rewrites those declarations to pin a chosen version. A file qualifies by its name or by the
 * package manager of its Python SDK. declaredDependencies uses the installed-package snapshot for
 * versions and falls back to the declared version. updatePackageDeclaration picks an edit by the
 * PSI type of the matched declaration. Every edit goes through replaceVersion, and
 * requirement-file entries also start a background install.
 */
package com.intellij.packageChecker.python

import com.intellij.lang.injection.InjectedLanguageManager
import com.intellij.openapi.application.runReadActionBlocking
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.packageChecker.api.PackageDeclaration
import com.intellij.packageChecker.model.Package
import com.intellij.packageChecker.model.PackageType
import com.intellij.packageChecker.model.impl.AbstractBuildFileProvider
import com.intellij.packageChecker.util.PsiHelperUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.impl.source.PostprocessReformattingAspect
import com.intellij.python.requirements.parser.psi.impl.NameReqImpl
import com.intellij.python.requirements.pyRequirement
import com.jetbrains.python.inspections.dependencies.PyDependencyDeclarations
import com.jetbrains.python.packaging.management.PythonPackageManager
import com.jetbrains.python.packaging.management.installedDependencyGraphSnapshot
import com.jetbrains.python.packaging.management.ui.PythonPackageManagerUI
import com.jetbrains.python.packaging.management.ui.installPyRequirementsBackground
import com.jetbrains.python.packaging.requirement.PyRequirementRelation
import com.jetbrains.python.packaging.utils.PyPackageCoroutine
import com.jetbrains.python.psi.PyStringLiteralExpression
import com.jetbrains.python.requirements.getPythonSdk
import org.toml.lang.psi.TomlInlineTable
import org.toml.lang.psi.TomlKeyValue
import org.toml.lang.psi.TomlLiteral

/**
 * Key of the entry that pinTomlValue replaces inside an inline table.
 */
private const val VERSION_KEY = "version"

/**
 * Converts the dependencies declared in Python dependency files into [PackageDeclaration]s,
 * preferring the installed version of a package over the declared one when it is known.
 */
class PythonBuildFileProvider(private val project: Project) : AbstractBuildFileProvider(project) {

  override val id = "python-dependencies"

  override val projectDependenciesModelClass: Class<PythonProjectDependenciesModel> =
    PythonProjectDependenciesModel::class.java

  override fun supports(file: PsiFile): Boolean {
    // Injected fragments are rejected first, so a dependency file embedded in another file is
    // never handled on its own.
    if (runReadActionBlocking { InjectedLanguageManager.getInstance(file.project).isInjectedFragment(file) }) return false

    // A known file name short-circuits before any SDK lookup, so such files are supported even
    // without a Python SDK.
    if (file.name in PYTHON_DEPENDENCY_FILE_NAMES) return true

    val sdk = runReadActionBlocking { file.getPythonSdk() } ?: return false
    val manager = PythonPackageManager.forSdk(file.project, sdk)
    return manager.tracksDependencyFile(file)
  }

  override fun supports(module: Module): Boolean {
    return module.hasPythonDependencyFile()
  }

  override fun declaredDependencies(file: PsiFile): List<PackageDeclaration> {
    val sdk = runReadActionBlocking { file.getPythonSdk() }
    // The snapshot is taken outside the read action and keyed by normalized name, so lookups match
    // the declared name however it is spelled.
    val installedByName = sdk?.let { PythonPackageManager.forSdk(project, it).installedDependencyGraphSnapshot() }
                            ?.associateBy { it.name.normalizePackageName() }.orEmpty()

    return runReadActionBlocking {
      PyDependencyDeclarations.forFile(file).map { (requirement, declaration) ->
        val name = requirement.name
        // An installed version wins over the declared one. For example, an installed "1.2.3" is
        // used, but a blank installed version falls back to declaredVersion().
        val version = installedByName[name.normalizePackageName()]?.version?.takeIf { it.isNotBlank() }
                      ?: requirement.declaredVersion()
        // The range spans the whole declaration element, starting at its own offset 0.
        PackageDeclaration(
          Package.create(project, PackageType.pypi, null, requirement.name, version),
          declaration,
          TextRange(0, declaration.textLength),
        )
      }
    }
  }

  override fun updatePackageDeclaration(file: PsiFile, pkg: Package, version: String) {
    // Only the first entry whose normalized name matches is edited, and the method returns
    // silently when none matches.
    val (requirement, declaration) = PyDependencyDeclarations.forFile(file).entries
                                       .find { it.key.name.normalizePackageName() == pkg.name.normalizePackageName() }
                                     ?: return

    when (declaration) {
      is NameReqImpl -> {
        // Only the first version in the spec is replaced, and a requirement with no version spec
        // is left untouched.
        declaration.versionspec?.versionOneList?.firstOrNull()?.version?.let { replaceVersion(it, version) }
        // Only this branch installs, and it does so even when no version text was replaced.
        // Declarations of other PSI types are not changed.
        installPinned(file, pkg, version)
      }
      is TomlKeyValue -> pinTomlValue(declaration, version)
      is TomlLiteral -> replaceVersion(declaration, pinnedRequirementLiteral(declaration.text, requirement, version))
      is PyStringLiteralExpression -> replaceVersion(declaration, pinnedRequirementLiteral(declaration.text, requirement, version))
    }
  }

  private fun pinTomlValue(declaration: TomlKeyValue, version: String) {
    when (val value = declaration.value) {
      // A key with no value is left unchanged.
      null -> return
      // Inline table form: replace only the `version` entry with an exact pin.
      is TomlInlineTable -> replaceVersion(value.entries.find { it.key.text == VERSION_KEY }?.value ?: return, "\"==$version\"")
      // Any other value: replace it with an exact pin.
      else -> replaceVersion(value, "\"==$version\"")
    }
  }

  private fun replaceVersion(target: PsiElement, newText: String) {
    // If no element can be built from the text, the target stays as it is.
    val element = PsiHelperUtil.makePsiElementFromText(newText, project) ?: return
    // Post-processing formatting is disabled so the replacement does not reformat the surrounding
    // file.
    PostprocessReformattingAspect.getInstance(project)
      .disablePostprocessFormattingInside { target.replace(element) }
  }

  /**
   * Installs the pinned version in the background into the Python SDK of the file.
   */
  private fun installPinned(file: PsiFile, pkg: Package, version: String) {
    // The SDK is resolved before launching, and without one nothing is installed.
    val sdk = file.getPythonSdk() ?: return
    // The coroutine is launched and not awaited, so this method returns before the install
    // finishes.
    PyPackageCoroutine.launch(project) {
      PythonPackageManagerUI.forSdk(project, sdk)
        .installPyRequirementsBackground(listOf(pyRequirement(pkg.name, PyRequirementRelation.EQ, version)))
    }
  }
}
