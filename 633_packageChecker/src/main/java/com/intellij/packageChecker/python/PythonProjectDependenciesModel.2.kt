/*
 * Builds a dependency model for each Python module in the project. For each module it finds a
 * dependency file, reads the packages declared there, and attaches the installed package tree from
 * the SDK's package manager as transitive children. The class ties its lifetime to the package
 * checker disposable and rebuilds whenever any SDK reports a package change. getAllModules runs on
 * a background thread and calls buildModuleModel once per module. That call resolves the SDK,
 * dependency file and installed graph before it reads the declarations under a read action.
 */
package com.intellij.packageChecker.python

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.runReadActionBlocking
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.guessModuleDir
import com.intellij.openapi.project.modules
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.openapi.roots.ModuleRootManager
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.packageChecker.RegistryKeys
import com.intellij.packageChecker.api.PackageDeclaration
import com.intellij.packageChecker.model.Dependency
import com.intellij.packageChecker.model.LibraryDependency
import com.intellij.packageChecker.model.Package
import com.intellij.packageChecker.model.PackageType
import com.intellij.packageChecker.model.SourcedDependency
import com.intellij.packageChecker.model.impl.MutableModuleModel
import com.intellij.packageChecker.model.impl.ProjectDependenciesModelBase
import com.intellij.packageChecker.service.PackageCheckerDisposable
import com.intellij.packageChecker.toolwindow.DependencyContext
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.python.inspections.dependencies.PyDependencyDeclarations
import com.jetbrains.python.packaging.common.PythonPackageManagementListener
import com.jetbrains.python.packaging.management.PythonPackageManager
import com.jetbrains.python.packaging.management.installedDependencyGraph
import com.jetbrains.python.packaging.management.installedDependencyGraphSnapshot
import com.jetbrains.python.packaging.packageRequirements.PackageTreeNode
import com.jetbrains.python.requirements.getPythonSdk
import com.jetbrains.python.sdk.findPythonSdk
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.SupervisorJob

internal class PythonProjectDependenciesModel(
  private val project: Project,
) : ProjectDependenciesModelBase<MutableModuleModel>(SupervisorJob().plus(CoroutineName(PythonProjectDependenciesModel::class.java.name))), Disposable {
  private val buildFileProvider = PythonBuildFileProvider(project)

  init {
    // The message bus connection below is opened against this object, so it is closed when the
    // package checker disposable disposes this model.
    Disposer.register(PackageCheckerDisposable.getInstance(project), this)
    project.messageBus.connect(this).subscribe(PythonPackageManager.PACKAGE_MANAGEMENT_TOPIC, object : PythonPackageManagementListener {
      // The changed SDK is ignored, so a change in any SDK refreshes the whole project.
      override fun packagesChanged(sdk: Sdk) = refresh(project)
    })
    init()
  }

  /**
   * This is true when at least one module has a Python dependency file, and false for a project
   * with no modules.
   */
  override fun supports(project: Project) = project.modules.any { this.supports(it) }

  override fun supports(psiFile: PsiFile) = buildFileProvider.supports(psiFile)

  override fun supports(module: Module) = module.hasPythonDependencyFile()

  override fun copyModule(module: MutableModuleModel, newDependencies: Iterable<Dependency>) = module.withDependencies(newDependencies)

  override fun declaredDependencies(psiFile: PsiFile) =
    buildFileProvider.declaredDependencies(psiFile)

  /**
   * It returns an empty list when no dependency file is found or the file has no PSI, and it looks
   * up the PSI under a read action.
   */
  override fun declaredDependencies(module: Module): List<PackageDeclaration> {
    val buildFile = module.findDependencyFile() ?: return emptyList()
    val psiFile = runReadActionBlocking { PsiManager.getInstance(project).findFile(buildFile) } ?: return emptyList()
    return declaredDependencies(psiFile)
  }

  /**
   * mapNotNull drops modules for which buildModuleModel finds no dependency file. Each module is
   * checked for cancellation, and the work must run off the UI thread because it blocks on SDK and
   * package manager calls.
   */
  override fun getAllModules(): Iterable<MutableModuleModel> = ModuleManager.getInstance(project).modules.mapNotNull { module ->
    ProgressManager.checkCanceled()
    ThreadingAssertions.assertBackgroundThread()
    buildModuleModel(module)
  }

  override fun libraryDependencies(module: Module): List<LibraryDependency> {
    // This gives a flat list of installed packages taken from a snapshot rather than the
    // suspending graph call. It is empty when the module's first content root has no Python SDK.
    val sdk = module.pythonSdk() ?: return emptyList()
    val packageManager = PythonPackageManager.forSdk(project, sdk)
    return packageManager.installedDependencyGraphSnapshot().map { PythonLibraryDependency(it.name, it.resolvedVersion()) }
  }

  private fun buildModuleModel(module: Module): MutableModuleModel? {
    // The SDK resolved here is passed on to findDependencyFile, so its default content-root lookup
    // is not used on this path.
    val sdk = runBlockingCancellable { module.findPythonSdk() }
    val buildFile = module.findDependencyFile(sdk) ?: return null
    val packageManager = sdk?.let { PythonPackageManager.forSdk(project, it) }
    // Without an SDK or package manager the graph is empty. Declared dependencies are still built,
    // but with no children and only their declared versions.
    val graph = packageManager?.let { runBlockingCancellable { it.installedDependencyGraph() } }.orEmpty()
    LOG.info("Building Python dependency model for ${module.name}: SDK=${sdk?.name}, manager=${packageManager?.javaClass?.name}, graph=${graph.joinToString { "${it.name}(${it.children.size})" }}")
    val depthLimit = RegistryKeys.getDepthLimitOfTransitiveDependencies()
    val graphByName = indexPackageTree(graph)

    val declaredDependencies = runReadActionBlocking {
      val psiFile = PsiManager.getInstance(project).findFile(buildFile) ?: return@runReadActionBlocking emptySet()
      // Dependencies are gathered into a set, so equal entries from the file are stored once.
      PyDependencyDeclarations.forFile(psiFile).mapTo(mutableSetOf()) { dependency ->
        ProgressManager.checkCanceled()
        val (line, declaration) = dependency
        // Declared names are normalized before graph lookups.
        val declaredName = line.name.normalizePackageName()
        val installedNode = graphByName[declaredName]

        // Prefer the installed version; fall back to the version declared in the file
        val version = installedNode?.version?.takeIf { it.isNotBlank() } ?: line.declaredVersion()
        val pkg = Package.create(project, PackageType.pypi, null, name = line.name, version = version)
        // Children whose normalized name equals the parent are skipped. expandWith gets the
        // registry depth limit and a set seeded with the declared name, and LinkedHashSet keeps
        // the graph's order.
        val children = installedNode?.children
          ?.filterNot { it.name.normalizePackageName() == declaredName }
          ?.mapTo(LinkedHashSet()) { it.expandWith(project, graphByName, depthLimit, setOf(declaredName)) }
          ?: setOf()
        // There is no dependency range, and the resolver ignores its three arguments and returns
        // the declaration captured from the file.
        val dependencyContext = DependencyContext(
          project = project,
          module = module,
          declarationFile = buildFile,
          dependencyRange = null,
          declarationRangeResolver = { _, _, _ -> declaration }
        )

        val rawDependency = Dependency(
          pkg = pkg,
          children = children,
          dependencyContext = dependencyContext
        )

        val sourceRoots = sdk?.pyPackageSourceRoots(line.name, version).orEmpty()
        // A dependency is wrapped only when the SDK has source roots for this name and version.
        if (sourceRoots.isNotEmpty()) SourcedDependency(rawDependency, sourceRoots) else rawDependency
      }
    }

    LOG.info("Built Python dependency model for ${module.name}: dependencies=${declaredDependencies.joinToString { "${it.pkg.name}(${it.children.size})" }}")
    return MutableModuleModel(module.name, module, buildFile, declaredDependencies, project)
  }

  /**
   * Only the first content root is consulted, so a module without content roots has no SDK here.
   */
  private fun Module.pythonSdk(): Sdk? = ModuleRootManager.getInstance(this).contentRoots.firstOrNull()?.let { getPythonSdk(project, it) }

  private fun Module.findDependencyFile(sdk: Sdk? = pythonSdk()): VirtualFile? {
    if (sdk != null) {
      // The qualified project refers to this model's project and not the receiver module's. The
      // package manager's root dependencies file takes priority over the name-based fallback.
      val sdkDependencyFile = runBlockingCancellable { PythonPackageManager.forSdk(this@PythonProjectDependenciesModel.project, sdk).getRootDependenciesFile()?.virtualFile }
      if (sdkDependencyFile != null) return sdkDependencyFile
    }

    // Fall back to well-known dependency file names in the module directory
    val moduleDirectory = this.guessModuleDir() ?: return null
    // Names are tried in list order, and the first child that exists wins.
    return PYTHON_DEPENDENCY_FILE_NAMES.firstNotNullOfOrNull { moduleDirectory.findChild(it) }
  }

  companion object {
    private val LOG = Logger.getInstance(PythonProjectDependenciesModel::class.java)
  }
}
