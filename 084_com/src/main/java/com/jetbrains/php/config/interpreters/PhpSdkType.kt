/*
 * Registers a PHP interpreter kind with the IDE's SDK framework and discovers PHP executables
 * installed on the machine. A home path counts as valid when a PHP binary can be resolved from it.
 * Creating an SDK through the generic dialog only shows a warning. Additional data is written only
 * when it is PHP data, and it is read back as remote or local data depending on the form of the
 * home path. Discovery merges several sources into one set that compares paths without regard to
 * case, so when two sources report the same path, the entry added first is kept.
 */
package com.jetbrains.php.config.interpreters

import com.intellij.execution.ExecutionException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.projectRoots.AdditionalDataConfigurable
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.openapi.projectRoots.SdkAdditionalData
import com.intellij.openapi.projectRoots.SdkModel
import com.intellij.openapi.projectRoots.SdkModificator
import com.intellij.openapi.projectRoots.SdkType
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vfs.StandardFileSystems
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread
import com.intellij.util.system.OS
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.config.commandLine.PhpCommandSettingsBuilder
import com.jetbrains.php.config.interpreters.herd.PhpHerdInterpretersManager
import com.jetbrains.php.config.interpreters.herd.findInstalledLaravelHerdBinaries
import com.jetbrains.php.config.interpreters.remote.PhpUnknownRemoteSdkAdditionalData
import com.jetbrains.php.run.remote.PhpRemoteInterpreterManager
import com.jetbrains.php.ui.PhpNamedCloneableItemsListEditor
import icons.PhpIcons
import org.jdom.Element
import org.jetbrains.annotations.ApiStatus
import java.io.File
import java.util.TreeSet
import java.util.concurrent.CancellationException
import java.util.function.Consumer
import javax.swing.Icon
import javax.swing.JComponent

/**
 * The constructor is private, so callers obtain the registered instance through getInstance, which
 * looks it up with findInstance.
 */
class PhpSdkType private constructor() : SdkType(phpInterpreterTypeName()) {

  @Deprecated("Deprecated in Java", ReplaceWith("suggestHomePath(Path)"))
  @ApiStatus.Internal
  override fun suggestHomePath(): String? = null

  @ApiStatus.Internal
  override fun getIcon(): Icon = PhpIcons.LocalPHP_interpreter

  @Deprecated("Deprecated in Java", ReplaceWith("suggestHomePaths(Project?)"))
  @ApiStatus.Internal
  override fun suggestHomePaths(): Collection<String?> {
    // The no-argument call passes a null project, so the project-environment search in
    // findInstalledPhpBinaries is skipped here.
    return findInstalledPhpBinaries().map { it.presentableUrl }
  }

  @ApiStatus.Internal
  override fun isValidSdkHome(path: String): Boolean = getPhpBinary(path) != null

  @ApiStatus.Internal
  override fun suggestSdkName(currentSdkName: String?, sdkHome: String): String {
    // sdkHome is ignored: an existing name is kept, and otherwise the name is "php".
    return currentSdkName ?: "php"
  }

  @ApiStatus.Internal
  override fun supportsCustomCreateUI() = true

  @ApiStatus.Internal
  override fun showCustomCreateUI(sdkModel: SdkModel, parentComponent: JComponent, selectedSdk: Sdk?, sdkCreatedCallback: Consumer<in Sdk>) {
    // The callback is never invoked, so no SDK is created through this path.
    Messages.showWarningDialog(parentComponent, PhpBundle.message("PhpInterpreter.configuration.in.project.settings.message"),
                               PhpBundle.message("PhpInterpreter.configuration.in.project.settings.title"))
  }

  @ApiStatus.Internal
  override fun createAdditionalDataConfigurable(sdkModel: SdkModel, sdkModificator: SdkModificator): AdditionalDataConfigurable? = null

  @ApiStatus.Internal
  override fun saveAdditionalData(additionalData: SdkAdditionalData, additional: Element) {
    // Additional data of any other type is silently not written.
    if (additionalData is PhpSdkAdditionalData) {
      additionalData.save(additional)
    }
  }

  @ApiStatus.Internal
  override fun loadAdditionalData(currentSdk: Sdk, additional: Element): SdkAdditionalData {
    // No project is available here, so the remote manager receives null for it.
    return loadPhpAdditionalData(currentSdk, additional, null)
  }

  @ApiStatus.Internal
  fun loadPhpAdditionalData(interpreter: Sdk, additional: Element, project: Project?): PhpSdkAdditionalData {
    if (isRemoteInterpreterPath(interpreter.homePath)) {
      // If no remote manager exists or it returns null, the same element is parsed as unknown
      // remote data instead.
      return PhpRemoteInterpreterManager.getInstance()?.loadRemote(project, additional, interpreter)
             ?: PhpUnknownRemoteSdkAdditionalData.loadRemote(additional)
    }
    return PhpSdkAdditionalData.load(additional)
  }

  @ApiStatus.Internal
  override fun getPresentableName(): String = phpInterpreterTypeName()

  @ApiStatus.Internal
  open class PhpInterpreterPath(val name: String, val path: String, val presentableUrl: String) {
    constructor(name: String, file: VirtualFile) : this(name, file.path, file.presentableUrl)

    fun createPhpInterpreter(project: Project?): PhpInterpreter {
      val phpInterpreter = PhpInterpreter(true)
      val manager: PhpInterpretersManager = PhpInterpretersManagerImpl.getInstance(project)
      // The unique name is built from name, and the manager is used to check each candidate
      // against existing interpreters.
      phpInterpreter.name = PhpNamedCloneableItemsListEditor.suggestUniqueName(name) { name -> manager.findInterpreter(name) }
      // The home path is set to the presentable form, not to path.
      phpInterpreter.homePath = presentableUrl
      return phpInterpreter
    }
  }

  companion object {
    internal val LOG = Logger.getInstance(PhpSdkType::class.java)

    @JvmStatic
    fun getInstance(): PhpSdkType {
      return findInstance(PhpSdkType::class.java)
    }

    @JvmStatic
    @ApiStatus.Internal
    @RequiresBackgroundThread
    fun findInstalledPhpBinaries(project: Project? = null): MutableSet<PhpInterpreterPath> {
      // The scan walks directories on disk, so it is meant to run off the UI thread.
      ThreadingAssertions.softAssertBackgroundThread()
      /**
       * File system path-impacted collections default to case-insensitive
       */
      val phpInterpreters: MutableSet<PhpInterpreterPath> = TreeSet<PhpInterpreterPath>(compareBy(String.CASE_INSENSITIVE_ORDER) { it.path })
      val hostIsWindows = OS.CURRENT == OS.Windows
      // This executable name is used only in the Homebrew Cellar scan; PATH entries are matched by
      // PhpInterpreterBinaries instead.
      val phpExecutable = if (hostIsWindows) "php.exe" else "php"

      val pathEnv = System.getenv("PATH")
      val pathDirectories: Iterable<String?> = StringUtil.split(pathEnv, File.pathSeparator)

      for (path: String? in pathDirectories) {
        // Directories under the Herd installation are skipped here because Herd binaries are added
        // separately further down.
        if (!path!!.startsWith(PhpHerdInterpretersManager.Companion.getInstance().herdDirectory)) {
          // Directories that cannot be found in the local file system are skipped.
          val file = StandardFileSystems.local().findFileByPath(path) ?: continue

          for (binary in VfsUtil.getChildren(file) { PhpInterpreterBinaries.isPhpBinaryFileName(it.name, hostIsWindows) }) {
            phpInterpreters.add(PhpInterpreterPath(binary.path, binary))
          }
        }
      }
      // The project environment is searched only when a project is given and the registry flag is
      // on.
      if (project != null && Registry.`is`("php.interpreter.discovery.in.target")) {
        try {
          phpInterpreters.addAll(getHostSdks(project))
        }
        catch (e: CancellationException) {
          throw e
        }
        catch (e: Exception) {
          LOG.warn("Failed to look for PHP interpreters in the project's environment", e)
        }
      }
      // Herd entries come after PATH and environment results, so a path already found there keeps
      // its earlier entry.
      phpInterpreters.addAll(findInstalledLaravelHerdBinaries())

      if (OS.CURRENT == OS.macOS) {
        // Both Homebrew prefixes are checked: one for Intel machines and one for Apple silicon.
        for (cellarDirectory in arrayOf("/usr/local/Cellar", "/opt/homebrew/Cellar")) {
          val cellar = StandardFileSystems.local().findFileByPath(cellarDirectory) ?: continue
          if (cellar.isDirectory) {
            // This walks the layout Cellar/<php formula>/<version>/bin/<php executable>, yielding
            // one binary for each installed version directory that contains it.
            val binaries = cellar.children?.asSequence()
              ?.filter { it.name.startsWith("php") }
              ?.filter { it.isDirectory }
              ?.flatMap { it.children?.asSequence() ?: emptySequence() }
              ?.filter { it.isDirectory }
              ?.mapNotNull { it.findChild("bin") }
              ?.filter { it.isDirectory }
              ?.mapNotNull { bin -> bin.findChild(phpExecutable) } ?: emptySequence()

            for (binary in binaries) {
              phpInterpreters.add(PhpInterpreterPath(binary.path, binary))
            }
          }
        }
      }
      // The result is the mutable TreeSet itself, so later additions keep the case-insensitive
      // ordering by path.
      return phpInterpreters
    }

    @JvmStatic
    @ApiStatus.Internal
    fun getPhpBinary(phpHome: String?): VirtualFile? {
      try {
        // findPhpBinary signals an unusable home with ExecutionException, which is logged at debug
        // level and turned into null.
        return PhpCommandSettingsBuilder.findPhpBinary(phpHome)
      }
      catch (e: ExecutionException) {
        LOG.debug(e.message)
      }
      return null
    }
  }
}
