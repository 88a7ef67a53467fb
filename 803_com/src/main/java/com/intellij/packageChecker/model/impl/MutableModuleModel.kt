/*
 * Holds one module's identity, build file and dependency set for the package checker, with
 * equality over these fields. New dependency lists are applied by creating a fresh model through
 * withDependencies rather than changing this one, and the dependency context is built lazily on
 * first use.
 */
package com.intellij.packageChecker.model.impl

import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.packageChecker.model.Dependency
import com.intellij.packageChecker.model.ModuleModel
import com.intellij.packageChecker.service.isPackageIgnored
import com.intellij.packageChecker.toolwindow.DependencyContext
import java.util.Objects

/**
 * Model of a module with [dependencies]
 */
open class MutableModuleModel(override val id: String,
                              override val platformModule: Module?,
                              override val buildFile: VirtualFile?,
                              override var dependencies: Set<Dependency>,
                              private val project: Project) : ModuleModel {
  /**
   * Uses the name of the module owning the build file, falling back to id when there is no build
   * file or no owning module.
   */
  override val parentModuleName: String =
    buildFile?.let { ModuleUtilCore.findModuleForFile(it, project)?.name ?: id } ?: id

  override val context: DependencyContext by lazy {
    DependencyContext(
      project,
      platformModule,
      buildFile,
      null,
      null
    )
  }

  /**
   * Drops packages marked ignored for parentModuleName; toSet also merges duplicates.
   */
  fun withDependencies(dependencyList: Iterable<Dependency>): MutableModuleModel =
    MutableModuleModel(id,
                       platformModule,
                       buildFile,
                       dependencyList.filterNot { isPackageIgnored(project, it.pkg, parentModuleName) }.toSet(),
                       project)

  override fun equals(other: Any?): Boolean {
    if (this === other)
      return true
    if (javaClass != other?.javaClass)
      return false
    other as MutableModuleModel
    return id == other.id && platformModule == other.platformModule && buildFile == other.buildFile && dependencies == other.dependencies
  }

  /**
   * Leaves out dependencies, which equals does compare, so models that are equal still hash alike
   * and reassigning dependencies leaves the hash unchanged.
   */
  override fun hashCode(): Int = Objects.hash(id, platformModule, buildFile)
  override fun toString(): String {
    return "MutableModuleModel(id='$id', platformModule=$platformModule, buildFile=$buildFile)"
  }

}
