/*
 * Finds which methods named by a Maven vulnerability path actually exist in one project library.
 * The path's pathsHolders JSON is parsed into holders, each giving a fully qualified parent class
 * and method names. The class is found by short name within the library scope and kept only on an
 * exact qualified-name match. Each matching method is then reported by its qualified name. All PSI
 * lookups run inside cancellable read actions.
 */
package com.intellij.packageChecker.java

import com.intellij.ide.actions.QualifiedNameProviderUtil
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.module.impl.scopes.LibraryScope
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.impl.libraries.LibraryEx
import com.intellij.openapi.roots.libraries.Library
import com.intellij.packageChecker.model.CommonPathHolder
import com.intellij.packageChecker.model.LibraryDependency
import com.intellij.packageChecker.model.Package
import com.intellij.packageChecker.model.PackageType
import com.intellij.packageChecker.model.PreProcessedVulnerablePath
import com.intellij.packageChecker.util.SerializationUtils
import com.intellij.psi.PsiClass
import com.intellij.psi.impl.PsiShortNamesCacheImpl
import tools.jackson.core.type.TypeReference

internal data class JavaLibraryDependency(val library: Library) : LibraryDependency {
  override fun getVulnerableElementQualifiedNames(project: Project, path: PreProcessedVulnerablePath): Set<String> {
    // Disposed projects or libraries give no result instead of touching invalid PSI or scopes.
    if (project.isDisposed) return emptySet()
    if ((library as? LibraryEx)?.isDisposed == true) return emptySet()
    if (path.packageManager != PackageType.maven || path.pathsHolders.isBlank()) return emptySet()

    val vulnerablePaths = SerializationUtils.om.readValue(path.pathsHolders, object : TypeReference<List<CommonPathHolder>>() {})
    if (vulnerablePaths.isEmpty()) return emptySet()

    val result = buildSet {
      vulnerablePaths.forEach { pathHolder ->
        val parentClass = pathHolder.parent.substringAfterLast('.')

        val psiClass = ReadAction.computeCancellable<PsiClass?, Throwable> {
          val shortName = PsiShortNamesCacheImpl.getInstance(project).getClassesByName(parentClass, LibraryScope(project, library))
          // The short-name search may return same-named classes from other packages; if none has
          // the exact qualified name, this holder is skipped.
          shortName.find { QualifiedNameProviderUtil.getQualifiedName(it) == pathHolder.parent }
        } ?: return@forEach

        pathHolder.vulnerableMethods.forEach { method ->
          val foundQualifiedMethods = ReadAction.computeCancellable<List<String>, Throwable> {
            // Passing false leaves out inherited methods, and every overload with the name is
            // included.
            psiClass.findMethodsByName(method, false).mapNotNull(QualifiedNameProviderUtil::getQualifiedName)
          }
          addAll(foundQualifiedMethods)
        }
      }
    }

    return result
  }

  override fun createPackage(project: Project): Package? {
    // A disposed library yields no package.
    if ((library as? LibraryEx)?.isDisposed == true) return null
    return library.createPackage(project)
  }
}
