/*
 * Prepends the local PHP interpreter's directory to a terminal's search path when a per-project
 * setting allows it, and supplies the settings checkbox for that setting. customizeExecOptions
 * reads the setting and the configured interpreter, and stops for a null, remote or empty-path
 * interpreter. Otherwise it parses the executable's parent directory against the shell's eel
 * descriptor and stores it in an environment variable. It then schedules the tooltip from the
 * companion Kotlin file. The configurable binds its checkbox to the same isInterpreterAdded flag,
 * so unticking it skips the prepend for later sessions.
 */
package com.intellij.php.terminal

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.options.UiDslUnnamedConfigurable
import com.intellij.openapi.options.UnnamedConfigurable
import com.intellij.openapi.project.Project
import com.intellij.platform.eel.EelOsFamily
import com.intellij.platform.eel.getPathSeparator
import com.intellij.platform.eel.path.EelPath
import com.intellij.platform.eel.path.EelPathException
import com.intellij.platform.eel.provider.eelDescriptor
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.bindSelected
import com.intellij.util.PathUtil
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.config.PhpProjectConfigurationFacade
import com.jetbrains.php.config.interpreters.PhpInterpreter
import org.jetbrains.plugins.terminal.settings.TerminalSettingsProvider
import org.jetbrains.plugins.terminal.startup.MutableShellExecOptions
import org.jetbrains.plugins.terminal.startup.ShellExecOptionsCustomizer

// 설정이 켜져 있고 인터프리터가 로컬이면 터미널 실행 시 PHP 인터프리터 디렉터리를 PATH 앞에 추가
class PhpLocalTerminalCustomizer : ShellExecOptionsCustomizer {

  override fun customizeExecOptions(project: Project, shellExecOptions: MutableShellExecOptions) {
    // Checked first, so a disabled setting avoids the interpreter lookup and leaves the options
    // untouched.
    if (!PhpTerminalSettings.getInstance(project).isInterpreterAdded) return
    val phpInterpreter: PhpInterpreter? = PhpProjectConfigurationFacade.getInstance(project).interpreter

    if (phpInterpreter == null || phpInterpreter.isRemote) {
      LOG.info("Do not initialise terminal for null or remote sdk: $phpInterpreter")
      return
    }

    val phpPath = phpInterpreter.pathToPhpExecutable
    // A null or empty executable path returns before anything is set or any tooltip is scheduled.
    if (phpPath.isNullOrEmpty()) return

    // 인터프리터 실행 파일의 부모 디렉터리를 EelPath로 파싱
    val interpreterDir = try {
      // For example "/usr/bin/php" gives "/usr/bin", which is parsed with the shell's descriptor
      // rather than the project's.
      val parentDir = PathUtil.getParentPath(phpPath)
      EelPath.parse(parentDir, shellExecOptions.eelDescriptor)
    }
    catch (e: EelPathException) {
      // A parse failure ends the customization with no variable set and no tooltip.
      LOG.warn("Failed to parse interpreter path: $phpPath", e)
      return
    }

    LOG.info("Running terminal in the context of $phpInterpreter")

    // The value is the directory followed by the shell OS family's path separator, so it ends with
    // a separator.
    shellExecOptions.setEnvironmentVariable(
      INTELLIJ_FORCE_PREPEND_PATH,
      interpreterDir.toString() + shellExecOptions.eelDescriptor.osFamily.getPathSeparator()
    )

    // Invoke later because we need a component instance which gotIt notification will attach itself to.
    ApplicationManager.getApplication().invokeLater({ showNotification(project) }, project.getDisposed())
  }

  class PhpTerminalSettingsProvider : TerminalSettingsProvider {
    override fun createConfigurable(project: Project): UnnamedConfigurable {
      return PhpInterpreterTerminalConfigurable(project)
    }
  }

  /**
   * Settings and OS family are read once at construction, and the checkbox label names the
   * variable in that family's syntax.
   */
  private class PhpInterpreterTerminalConfigurable(project: Project) : UiDslUnnamedConfigurable.Simple() {
    private val settings: PhpTerminalSettings = PhpTerminalSettings.getInstance(project)
    private val osFamily: EelOsFamily = project.eelDescriptor.osFamily

    override fun Panel.createContent() {
      row {
        checkBox(PhpBundle.message("terminal.add.interpreter.to.path", osFamily.getPathVariable()))
          .bindSelected(settings::isInterpreterAdded)
      }
    }
  }

  companion object {
    private val LOG: Logger = Logger.getInstance(PhpLocalTerminalCustomizer::class.java)
    private const val INTELLIJ_FORCE_PREPEND_PATH: String = "_INTELLIJ_FORCE_PREPEND_PATH"
  }
}
