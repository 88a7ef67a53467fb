/*
 * Helpers that adapt Python packaging data for dependency checking. They detect dependency
 * manifests in a module, normalize names, read an exact pinned version from a requirement, render
 * a pinned requirement literal, and find an installed package's source directories under the SDK's
 * site-packages roots. The functions work independently.
 */
package com.intellij.packageChecker.python

import com.intellij.openapi.module.Module
import com.intellij.openapi.project.ProjectUtil
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.openapi.roots.OrderRootType
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileUtil
import com.jetbrains.python.packaging.PyPackageName
import com.jetbrains.python.packaging.PyRequirement
import com.jetbrains.python.packaging.requirement.PyRequirementRelation

internal val PYTHON_DEPENDENCY_FILE_NAMES: Set<String> = setOf("requirements.txt", "setup.py", "Pipfile", "pyproject.toml")

internal fun Module.hasPythonDependencyFile(): Boolean {
  // Without a guessable module directory, the module counts as having no dependency file; only
  // direct children of that directory are checked.
  val moduleDir = ProjectUtil.guessModuleDir(this) ?: return false
  return PYTHON_DEPENDENCY_FILE_NAMES.any { moduleDir.findChild(it) != null }
}

internal fun String.normalizePackageName(): String = PyPackageName.normalizePackageName(this)

internal fun PyRequirement.declaredVersion(): String {
  // Only a single == spec counts as a declared version. For example, ">=1,<2" has two specs and
  // ">=1" uses another relation, so both give "0.0.0-ANY", as does a requirement with no specs.
  if (versionSpecs.size > 1) return "0.0.0-ANY"
  val versionSpec = versionSpecs.firstOrNull() ?: return "0.0.0-ANY"
  return if (versionSpec.relation == PyRequirementRelation.EQ) versionSpec.version else "0.0.0-ANY"
}

internal fun pinnedRequirementLiteral(originalLiteral: String, requirement: PyRequirement, version: String): String {
  // Reuses the original literal's opening quote if it is ' or ", otherwise a double quote, then
  // writes the name text, the extras and ==version.
  val quote = originalLiteral.firstOrNull()?.takeIf { it == '"' || it == '\'' } ?: '"'
  return "$quote${requirement.presentableTextWithoutVersion}${requirement.extras}==$version$quote"
}

/**
 * Resolves the source roots of [packageName] pinned to [version] in the site-packages of [sdk].
 */
internal fun pyPackageSourceRoots(sdk: Sdk, packageName: String, version: String): List<VirtualFile> {
  val sitePackageRoots = sdk.rootProvider.getFiles(OrderRootType.CLASSES).filter { it.name == "site-packages" }
  if (sitePackageRoots.isEmpty()) return emptyList()

  // Only hyphens are replaced, so "my-pkg" at 1.0 is looked up as "my_pkg-1.0.dist-info".
  val distInfoName = "${packageName.replace("-", "_")}-${version}.dist-info"
  return sitePackageRoots.flatMap { sitePackageRoot ->
    val distInfoFolder = VirtualFileUtil.findDirectory(sitePackageRoot, distInfoName)
    val topLevel = distInfoFolder?.findChild("top_level.txt")
    // top_level.txt lists top-level names one per line. Blank lines are dropped, and names with no
    // directory in this root are skipped. A read failure gives null and so uses the fallback, but
    // an empty list does not.
    val fromMetadata = if (topLevel != null && topLevel.exists()) {
      runCatching {
        topLevel.inputStream.bufferedReader().useLines { lines ->
          lines
            .filterNot { it.isBlank() }
            .toList()
        }
      }.getOrNull()?.mapNotNull { root -> VirtualFileUtil.findDirectory(sitePackageRoot, root) }
    }
    else {
      null
    }
    // Fallback when the metadata is missing or unreadable: a directory named after the package itself.
    fromMetadata ?: listOfNotNull(VirtualFileUtil.findDirectory(sitePackageRoot, packageName))
  }
}
