package com.intellij.air.backend.mobile

import com.intellij.air.shared.core.airProjectBasePath
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.ide.plugins.cl.PluginAwareClassLoader
import com.intellij.openapi.application.ApplicationInfo
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.SystemInfo
import com.intellij.util.system.OS
import java.nio.file.Files
import java.nio.file.Path

/**
 * This host as the phone sees it: machine, OS, IDE and Air plugin version.
 */
fun airMobileHostIdentity(): AirMobileHostIdentity {
  val appInfo = ApplicationInfo.getInstance()
  return AirMobileHostIdentity(
    machineName = airMobileMachineDisplayName(),
    os = airMobileOsName(),
    osVersion = SystemInfo.OS_VERSION,
    ide = appInfo.build.productCode.takeIf(String::isNotBlank),
    ideVersion = appInfo.fullVersion,
    pluginVersion = currentAirPluginVersion,
  )
}

/**
 * Resolved once, so the warning is logged at most once per run.
 */
val currentAirPluginVersion: String? by lazy {
  airMobilePluginVersion(AirMobileHostIdentity::class.java.classLoader).also { version ->
    if (version == null) {
      logger<AirMobilePlatformRegistrationDataSource>().warn(
        "the Air plugin version is unknown outside a plugin class loader, so `hello` and the AHP handshake carry none"
      )
    }
  }
}

/**
 * The installed version of the Air plugin, read off its own descriptor; null when [loader] has none.
 */
fun airMobilePluginVersion(loader: ClassLoader): String? = (loader as? PluginAwareClassLoader)?.pluginDescriptor?.version

/**
 * The machine's user-facing name, or the OS name as a fallback.
 */
fun airMobileMachineDisplayName(machineName: () -> String? = ::localMachineName): String = machineName() ?: airMobileOsName()

/**
 * The OS name as Apple writes it ("macOS", not "Mac OS X"), else the JVM's `os.name`.
 */
fun airMobileOsName(
  os: OS = OS.CURRENT,
  osName: String = SystemInfo.OS_NAME,
): String = if (os == OS.macOS) "macOS" else osName

/**
 * The open IDE projects with a local filesystem path, distinct by that path, in the order the IDE lists them.
 */
fun airMobileOpenProjects(): List<AirMobileOpenProject> =
  ProjectManager.getInstance().openProjects
    .filter { project -> !project.isDisposed && !project.isDefault }
    .mapNotNull { project ->
      // Projects without a base path are skipped.
      project.airProjectBasePath()?.let { basePath -> AirMobileOpenProject(basePath, project.name) }
    }
    .distinctBy(AirMobileOpenProject::path)

/**
 * Resolved once and reused.
 */
private val LOCAL_MACHINE_NAME: Lazy<String?> = lazy { airMobileMachineName() }

/**
 * This host's machine name, or null when it cannot be read or is blank.
 */
fun localMachineName(): String? = LOCAL_MACHINE_NAME.value

/**
 * The machine name as the OS knows it: the computer name on macOS, `COMPUTERNAME` on Windows, and the static hostname from `/etc/hostname` everywhere else; null when it cannot be read or is blank.
 */
fun airMobileMachineName(
  os: OS = OS.CURRENT,
  macComputerName: () -> String? = ::airMobileMacComputerName,
  windowsComputerName: () -> String? = { System.getenv("COMPUTERNAME") },
  staticHostname: () -> String? = { airMobileStaticHostname() },
): String? {
  // The label only names the source in the warnings below.
  val (readFrom, read) =
    when (os) {
      OS.macOS -> "the computer name of this Mac" to macComputerName
      OS.Windows -> "COMPUTERNAME" to windowsComputerName
      else -> "/etc/hostname" to staticHostname
    }
  val name =
    try {
      // A blank name counts as empty, so the caller falls back to the OS name.
      read()?.takeIf(String::isNotBlank)
    }
    catch (e: Exception) {
      // Cancellation and other control-flow exceptions must propagate. Without this they would be
      // logged and swallowed as a missing name.
      rethrowControlFlowException(e)
      // Treated like an empty read, but with the cause logged.
      logger<AirMobilePlatformRegistrationDataSource>().warn("$readFrom cannot be read, so this machine shows as ${airMobileOsName(os)}", e)
      return null
    }
  if (name == null) {
    logger<AirMobilePlatformRegistrationDataSource>().warn("$readFrom is empty, so this machine shows as ${airMobileOsName(os)}")
  }
  return name
}

/**
 * Upper bound on chars read from the hostname file, so a large file is not read whole.
 */
private const val STATIC_HOSTNAME_LIMIT = 4096

/**
 * The hostname from [file] (default `/etc/hostname`): the first trimmed line that is neither empty nor a comment, or null when the file is missing or has none.
 */
fun airMobileStaticHostname(file: Path = Path.of("/etc/hostname")): String? {
  // A missing file or a directory gives null without opening it. Other read failures throw and are
  // caught by the caller's try.
  if (!Files.isRegularFile(file)) return null
  val head = Files.newBufferedReader(file).use { reader ->
    val buffer = CharArray(STATIC_HOSTNAME_LIMIT)
    var length = 0
    // One read call may return fewer chars than asked for, so keep reading until the buffer is
    // full or the stream ends.
    while (length < buffer.size) {
      val read = reader.read(buffer, length, buffer.size - length)
      // A negative count means end of file. A short file stops here with length below the buffer
      // size.
      if (read < 0) break
      length += read
    }
    // If the file runs past the buffer, everything after the last newline is dropped. A single
    // line longer than 4096 chars leaves nothing, so the result is null.
    val text = String(buffer, 0, length)
    // When the file is longer than the buffer, drop the last, possibly cut-off line.
    if (length == buffer.size && reader.read() >= 0) text.substringBeforeLast('\n', "") else text
  }
  // For example, "# note\n\n  myhost  \n" gives "myhost".
  return head.lineSequence().map(String::trim).firstOrNull { it.isNotEmpty() && !it.startsWith("#") }
}
