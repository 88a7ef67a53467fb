/*
 * Brings the desktop app forward, launches it, or opens its plugin page, and falls back to the
 * browser when that fails. launchOpenFigma returns early for an untrusted project. Otherwise, on
 * the IO dispatcher, it focuses a running process if there is one, next tries a per-OS launch, and
 * opens the downloads page only if the launch returns false. launchOpenConnectPluginPage tries a
 * deeplink only when an install is detected, and otherwise opens the plugin's web page.
 * isFigmaDesktopInstalled, launchFigmaDesktop and openConnectPluginDeeplink catch exceptions, log
 * them and return false.
 */
package com.intellij.figma.frontend.ui.viewmodel

import com.intellij.execution.CommandLineUtil
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.configurations.PathEnvironmentVariableUtil
import com.intellij.execution.process.window.to.foreground.BringProcessWindowToForegroundSupport
import com.intellij.execution.util.ExecUtil
import com.intellij.ide.BrowserUtil
import com.intellij.ide.trustedProjects.TrustedProjects
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.project.Project
import com.intellij.util.EnvironmentUtil
import com.intellij.util.system.OS
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private val LOG = fileLogger()

private const val FIGMA_DOWNLOADS_URL = "https://www.figma.com/downloads/"
private const val FIGMA_LINUX_DOWNLOADS_URL = "https://github.com/Figma-Linux/figma-linux/releases"
private const val FIGMA_MAC_BUNDLE_ID = "com.figma.Desktop"
private const val CONNECT_PLUGIN_ID = "<plugin-id>"
private const val CONNECT_PLUGIN_BROWSER_URL = "https://www.figma.com/community/plugin/$CONNECT_PLUGIN_ID"
private const val CONNECT_PLUGIN_DEEPLINK = "figma://community/plugin/$CONNECT_PLUGIN_ID"
private val LINUX_FIGMA_BINARIES = listOf("figma-linux-next", "figma-linux")
private const val WIN_FIGMA_DIR = "Figma"
private const val WIN_FIGMA_LAUNCHER = "Update.exe"
private const val WIN_FIGMA_EXE = "Figma.exe"

internal fun launchOpenFigma(project: Project, scope: CoroutineScope) {
  if (!TrustedProjects.isProjectTrusted(project)) {
    LOG.warn("Project is not trusted, skip launching Figma")
    return
  }

  // Process scanning and command execution block, so they run on the IO dispatcher rather than on
  // the caller's thread.
  scope.launch(Dispatchers.IO) {
    val pid = findFigmaProcessPid()
    if (pid != null) {
      // A running instance is only focused; no second copy is launched.
      BringProcessWindowToForegroundSupport.getInstance().bring(pid.toInt().toUInt())
      return@launch
    }

    if (!launchFigmaDesktop()) {
      openFigmaDownloadsPage()
    }
  }
}

/**
 * Returns the pid of the first process whose executable file name matches; processes that expose
 * no command are skipped.
 */
private fun findFigmaProcessPid(): Long? {
  return ProcessHandle.allProcesses()
    .filter { handle ->
      val command = handle.info().command().orElse(null) ?: return@filter false
      // Strips both / and \ separators, so a\b/Figma.exe yields Figma.exe whatever the OS.
      val fileName = command.substringAfterLast('/').substringAfterLast('\\')
      fileName == "Figma" || fileName == WIN_FIGMA_EXE
    }
    .findFirst()
    .orElse(null)?.pid()
}

/**
 * Unknown OSes and any exception during detection both give false.
 */
internal fun isFigmaDesktopInstalled(): Boolean {
  return try {
    when (OS.CURRENT) {
      OS.macOS -> isMacFigmaInstalled()
      OS.Linux -> resolveLinuxFigmaBinary() != null
      OS.Windows -> resolveWindowsFigmaLauncher(EnvironmentUtil.getValue("LOCALAPPDATA")) != null
      else -> false
    }
  } catch (e: Exception) {
    LOG.warn("Failed to detect Figma desktop app", e)
    false
  }
}

internal fun openFigmaDownloadsPage() {
  BrowserUtil.browse(if (OS.CURRENT == OS.Linux) FIGMA_LINUX_DOWNLOADS_URL else FIGMA_DOWNLOADS_URL)
}

internal fun openFigmaMcpDocs() {
  BrowserUtil.browse("https://help.example/figma.html")
}

internal fun launchOpenConnectPluginPage(scope: CoroutineScope) {
  scope.launch(Dispatchers.IO) {
    // Short-circuits: with no detected install the deeplink is never tried, and both a missing
    // install and a failed deeplink fall through to the browser page.
    if (isFigmaDesktopInstalled() && openConnectPluginDeeplink()) {
      return@launch
    }

    BrowserUtil.browse(CONNECT_PLUGIN_BROWSER_URL)
  }
}

private fun openConnectPluginDeeplink(): Boolean {
  return try {
    val command = when (OS.CURRENT) {
      OS.macOS -> GeneralCommandLine(ExecUtil.getOpenCommandPath(), CONNECT_PLUGIN_DEEPLINK)
      OS.Linux -> GeneralCommandLine("xdg-open", CONNECT_PLUGIN_DEEPLINK)
      OS.Windows -> GeneralCommandLine(CommandLineUtil.getWinShellName(), "/c", "start", "", CONNECT_PLUGIN_DEEPLINK)
      else -> return false
    }
    // Success means the opener exited with code 0 within the 5000 ms timeout.
    ExecUtil.execAndGetOutput(command, 5000).exitCode == 0
  } catch (e: Exception) {
    LOG.warn("Failed to open deeplink [$CONNECT_PLUGIN_DEEPLINK]", e)
    false
  }
}

/**
 * A false result tells launchOpenFigma to open the downloads page instead.
 */
private fun launchFigmaDesktop(): Boolean {
  return try {
    when (OS.CURRENT) {
      OS.macOS -> {
        val output = ExecUtil.execAndGetOutput(
          GeneralCommandLine(ExecUtil.getOpenCommandPath(), "-b", FIGMA_MAC_BUNDLE_ID),
          5000
        )
        // On macOS the app is located by bundle identifier through open -b, so success depends
        // only on that exit code.
        output.exitCode == 0
      }

      OS.Linux -> {
        val binary = resolveLinuxFigmaBinary() ?: return false
        // On Linux and Windows, true means only that the process started; its later exit is not
        // observed.
        startDetached(GeneralCommandLine(binary.toString()))
        true
      }

      OS.Windows -> {
        val launcher = resolveWindowsFigmaLauncher(EnvironmentUtil.getValue("LOCALAPPDATA")) ?: return false
        startDetached(
          GeneralCommandLine(launcher.toString(), "--processStart", WIN_FIGMA_EXE)
            .withWorkingDirectory(launcher.parent)
        )
        true
      }

      else -> false
    }
  } catch (e: Exception) {
    LOG.warn("Failed to launch Figma desktop app", e)
    false
  }
}

/**
 * Queries mdfind for bundles with this identifier; a non-zero exit counts as not installed.
 */
private fun isMacFigmaInstalled(): Boolean {
  val path = ExecUtil.execAndGetOutput(
    GeneralCommandLine("mdfind", "kMDItemCFBundleIdentifier == '$FIGMA_MAC_BUNDLE_ID'"),
    5000
  )
  if (path.exitCode == 0) {
    // Counts only a non-blank result outside a .Trash path that is an existing directory, so a
    // bundle left only in the Trash gives false.
    return path.stdout.lineSequence().any {
      !it.isBlank() && !it.contains("/.Trash") && Files.isDirectory(Path.of(it))
    }
  }

  return false
}

private fun resolveLinuxFigmaBinary(): Path? {
  // List order sets preference: figma-linux-next wins over figma-linux when both are on PATH.
  return LINUX_FIGMA_BINARIES.firstNotNullOfOrNull { name ->
    PathEnvironmentVariableUtil.findInPath(name)?.toPath()
  }
}

private fun resolveWindowsFigmaLauncher(localAppData: String?): Path? {
  // A null or blank LOCALAPPDATA means no launcher can be found.
  val appDataDir = localAppData?.takeIf { it.isNotBlank() } ?: return null
  val installRoot = Path.of(appDataDir, WIN_FIGMA_DIR)
  val launcher = installRoot.resolve(WIN_FIGMA_LAUNCHER)
  // Both the install folder and the launcher file must exist; otherwise the result is null.
  return launcher.takeIf { Files.isDirectory(installRoot) && Files.isRegularFile(it) }
}

// Starts the process without waiting for it and discards its output.
private fun startDetached(command: GeneralCommandLine) {
  command.toProcessBuilder()
    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
    .redirectError(ProcessBuilder.Redirect.DISCARD)
    .start()
}
