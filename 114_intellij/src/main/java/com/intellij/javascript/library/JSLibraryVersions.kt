/*
 * Finds the version of an npm package used by a PSI element or file. It first asks
 * NodeInstalledPackageFinder for the installed package and otherwise reads the dependency entry of
 * the nearest package.json. Results are kept in ConcurrentHashMaps held by CachedValuesManager,
 * one per context element and one per project. These maps are dropped when package.json files or
 * node_modules directories change. isTS6OrGreater prefers the version reported by a running
 * TypeScript language service and falls back to the on-disk lookup only when no service is found.
 */
package com.intellij.javascript.library

import com.intellij.javascript.nodejs.PackageJsonData
import com.intellij.javascript.nodejs.library.node_modules.NodeModulesDirectoryManager
import com.intellij.javascript.nodejs.packageJson.NodeInstalledPackageFinder
import com.intellij.javascript.nodejs.packageJson.PackageJsonFileManager
import com.intellij.lang.javascript.buildTools.npm.PackageJsonUtil
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil
import com.intellij.lang.javascript.service.JSLanguageServiceProvider
import com.intellij.lang.typescript.compiler.TypeScriptCompilerSettings
import com.intellij.lang.typescript.languageService.TypeScriptServiceProvider
import com.intellij.lang.typescript.lsp.TypeScriptGoLspService
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.psi.util.PsiUtilCore
import com.intellij.util.text.SemVer
import org.jetbrains.annotations.ApiStatus
import java.util.Optional
import java.util.concurrent.ConcurrentHashMap

/**
 * Allows to get installed package version.
 */
@ApiStatus.Internal
object JSLibraryVersions {

  @JvmStatic
  fun getLibraryVersion(context: PsiElement, libraryName: String): SemVer? {
    // The cache lives on the context element and maps library name to an Optional. A missing
    // version is then cached as empty: ConcurrentHashMap cannot store null, so a null from
    // computeIfAbsent would be looked up again on every call.
    return CachedValuesManager.getCachedValue(context) {
      val versions = ConcurrentHashMap<String, Optional<SemVer>>()
      CachedValueProvider.Result.create(
        versions,
        PackageJsonFileManager.getInstance(context.project).modificationTracker,
        NodeModulesDirectoryManager.getInstance(context.project).nodeModulesDirChangeTracker
      )
    }.computeIfAbsent(libraryName) { Optional.ofNullable(getLibraryVersionNoCache(context, libraryName)) }.orElse(null)
  }

  @JvmStatic
  fun isTS6OrGreater(project: Project, configFile: VirtualFile, contextFile: VirtualFile): Boolean {
    val serviceProvider = JSLanguageServiceProvider.getProviders(project).asSequence().filterIsInstance<TypeScriptServiceProvider>()

    // The first TypeScript provider that returns a service for contextFile is used, and the others
    // are ignored.
    val lspService = serviceProvider.mapNotNull { it.getService(contextFile) }.firstOrNull()
    // A TypeScriptGoLspService counts as 6.0 or newer without any version check.
    if (lspService is TypeScriptGoLspService) {
      return true
    }

    // If the service reports 5.4.2 the result is false. With no service the version comes from the
    // package lookup, and a null version also gives false.
    val tsVersion = (lspService?.serviceVersion ?: getTypeScriptVersion(project, configFile, contextFile))
    return tsVersion?.isGreaterOrEqualThan(TYPE_SCRIPT_VERSION_6_0) ?: false
  }

  private val TYPE_SCRIPT_VERSION_6_0 = SemVer("6", 6, 0, 0)

  private fun getTypeScriptVersion(project: Project, configFile: VirtualFile, contextFile: VirtualFile): SemVer? {
    // This per-project cache is keyed by config file. Besides package changes, it is invalidated
    // whenever the TypeScript compiler settings change.
    val cache = CachedValuesManager.getManager(project).getCachedValue(project) {
      val value = ConcurrentHashMap<VirtualFile, SemVer>()
      CachedValueProvider.Result.create(
        value,
        TypeScriptCompilerSettings.getSettings(project),
        PackageJsonFileManager.getInstance(project).modificationTracker,
        NodeModulesDirectoryManager.getInstance(project).nodeModulesDirChangeTracker
      )
    }
    val result = cache[configFile]
    if (result != null) {
      return result
    }
    // Only non-null versions are stored, so a config with no resolvable version is looked up again
    // on each call. The first contextFile seen for a config decides the version cached for it.
    return getLibraryVersionNoCache(project, contextFile, "typescript")?.also { version ->
      cache[configFile] = version
    }
  }

  @JvmStatic
  private fun getLibraryVersionNoCache(project: Project, virtualFile: VirtualFile, libraryName: String): SemVer? {
    // Without a package.json above the file, node_modules is not searched and null is returned.
    val packageJson = PackageJsonUtil.findUpPackageJson(virtualFile) ?: return null
    val version = findVersionInNodeModules(project, packageJson, libraryName)
    if (version != null) {
      return version
    }

    // The declared dependency is only consulted when no installed package was found.
    val packageJsonData = PackageJsonData.getOrCreate(packageJson)
    val packageJsonEntry = packageJsonData.allDependencyEntries[libraryName]
    return packageJsonEntry?.parseVersion()
  }

  @JvmStatic
  private fun getLibraryVersionNoCache(context: PsiElement, libraryName: String): SemVer? {
    val project = context.project
    // Elements with no original file or no backing virtual file yield null.
    val originalFile = JSResolveUtil.getOriginalFile(context) ?: return null
    val virtualFile = PsiUtilCore.getVirtualFile(originalFile) ?: return null
    return getLibraryVersionNoCache(project, virtualFile, libraryName)
  }

  private fun findVersionInNodeModules(project: Project, virtualFile: VirtualFile, libraryName: String): SemVer? {
    val navigablePackage = NodeInstalledPackageFinder(project, virtualFile).findInstalledPackage(libraryName)
    return navigablePackage?.version
  }

}
