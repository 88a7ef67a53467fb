/*
 * Turns an npm vulnerability path into element names without looking at project code. Each method
 * listed under a parent in the parsed pathsHolders JSON becomes parent.method; for example, parent
 * lodash and method merge give lodash.merge.
 */
package com.intellij.packageChecker.javascript

import com.intellij.openapi.project.Project
import com.intellij.packageChecker.model.CommonPathHolder
import com.intellij.packageChecker.model.LibraryDependency
import com.intellij.packageChecker.model.Package
import com.intellij.packageChecker.model.PackageType
import com.intellij.packageChecker.model.PreProcessedVulnerablePath
import com.intellij.packageChecker.util.SerializationUtils
import tools.jackson.core.type.TypeReference

internal data class NpmLibraryDependency(val any: Package) : LibraryDependency {
  override fun getVulnerableElementQualifiedNames(project: Project, path: PreProcessedVulnerablePath): Set<String> {
    // Paths for other package managers, or with blank holders, contribute nothing.
    if (path.packageManager != PackageType.npm || path.pathsHolders.isBlank()) return emptySet()
    val vulnerablePaths = SerializationUtils.om.readValue(path.pathsHolders, object : TypeReference<List<CommonPathHolder>>() {})
    return buildSet {
      vulnerablePaths.forEach { pathHolder ->
        pathHolder.vulnerableMethods.forEach { method ->
          add(pathHolder.parent + "." + method)
        }
      }
    }
  }

  /**
   * The wrapped package is returned as it is, whatever the project.
   */
  override fun createPackage(project: Project): Package {
    return any
  }
}
