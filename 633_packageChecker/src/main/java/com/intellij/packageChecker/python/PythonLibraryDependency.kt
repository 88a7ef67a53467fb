/*
 * A PyPI library dependency identified by name and version. It turns a vulnerability record's
 * serialized path holders into qualified element names and creates the matching package model.
 */
package com.intellij.packageChecker.python

import com.intellij.openapi.project.Project
import com.intellij.packageChecker.model.CommonPathHolder
import com.intellij.packageChecker.model.LibraryDependency
import com.intellij.packageChecker.model.Package
import com.intellij.packageChecker.model.PackageType
import com.intellij.packageChecker.model.PreProcessedVulnerablePath
import com.intellij.packageChecker.util.SerializationUtils
import tools.jackson.core.type.TypeReference

data class PythonLibraryDependency(val name: String, val version: String) : LibraryDependency {
  override fun getVulnerableElementQualifiedNames(project: Project, path: PreProcessedVulnerablePath): Set<String> =
    if (path.packageManager == PackageType.pypi && path.pathsHolders.isNotBlank()) {
      // pathsHolders is JSON decoded as a list of holders; a record for another package manager,
      // or one with blank paths, gives an empty set.
      val vulnerablePaths: List<CommonPathHolder> = SerializationUtils.om.readValue(path.pathsHolders, object : TypeReference<List<CommonPathHolder>>() {})
      buildSet {
        for (holder in vulnerablePaths) {
          for (method in holder.vulnerableMethods) {
            // For example, parent "pkg.mod" and method "f" give "pkg.mod.f", and repeated names
            // collapse in the set.
            add("${holder.parent}.$method")
          }
        }
      }
    }
    else {
      emptySet()
    }

  override fun createPackage(project: Project): Package = Package.create(project, PackageType.pypi, null, name, version)
}
