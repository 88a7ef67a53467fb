/*
 * Keeps one shared Package object for each distinct equal value within a project.
 */
package com.intellij.packageChecker

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.packageChecker.model.Package
import java.util.concurrent.ConcurrentHashMap

@Service(Service.Level.PROJECT)
class PackagesInterner {
  private val allPackages = ConcurrentHashMap<Package, Package>()

  /**
   * Returns the instance already stored, or stores pkg and returns it when none exists.
   */
  fun intern(pkg: Package) = this.allPackages.putIfAbsent(pkg, pkg) ?: pkg

  companion object {
    fun getInstance(project: Project): PackagesInterner = project.getService(PackagesInterner::class.java)
  }

}
