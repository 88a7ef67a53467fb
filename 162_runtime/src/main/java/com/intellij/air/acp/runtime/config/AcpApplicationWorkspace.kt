package com.intellij.air.acp.runtime.config

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.getDefaultApplicationWorkspace
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.fileLogger
import java.nio.file.Files
import java.nio.file.InvalidPathException
import java.nio.file.NoSuchFileException
import java.nio.file.Path
import java.nio.file.attribute.BasicFileAttributes
import java.nio.file.attribute.PosixFileAttributes
import java.nio.file.attribute.PosixFilePermission
import java.nio.file.attribute.PosixFilePermissions
import java.util.EnumSet
import java.util.concurrent.ConcurrentHashMap
import kotlin.io.path.invariantSeparatorsPathString

private val LOG: Logger = fileLogger()

private val loggedInvalidWorkspaces: MutableSet<String> = ConcurrentHashMap.newKeySet()

/**
 * The application_workspace of an agent together with Air's own default, which is used when [declared] is missing or invalid.
 *
 * @return the absolute path to pass as the ACP `cwd`, or null when the agent has no default application workspace.
 */
internal fun applicationWorkspaceOf(id: AcpAgentId, declared: String?, home: () -> Path): String? {
  val defaultWorkspace = getDefaultApplicationWorkspace(id) ?: return null
  // A missing declaration falls back to the default silently; only invalid declarations are
  // logged.
  if (declared == null) return defaultWorkspace

  val problem = try {
    val absoluteHome = home()
    // Parsing with the home's file system keeps the path comparable with the home. A malformed
    // string throws InvalidPathException.
    val workspace = absoluteHome.fileSystem.getPath(declared)
    val normalized = workspace.normalize()
    when {
      !workspace.isAbsolute -> "it is not an absolute path"
      // The default workspace is accepted before the root, home and existing-directory checks, so
      // it passes even when it exists with broad permissions.
      normalized == absoluteHome.resolve(defaultWorkspace).normalize() -> return normalized.invariantSeparatorsPathString
      // A normalized absolute path without a parent is a file system root.
      normalized.parent == null -> "it is the root of the file system"
      isHomeOrParentOfHome(normalized, absoluteHome) -> HOME_PROBLEM
      else -> existingPathProblem(normalized, absoluteHome) ?: return normalized.invariantSeparatorsPathString
    }
  }
  catch (e: InvalidPathException) {
    "it is not a path"
  }
  catch (e: Exception) {
    // Control-flow exceptions such as cancellation propagate. Any other failure rejects the
    // declared value.
    rethrowControlFlowException(e)
    "Air cannot check it: $e"
  }

  // Warnings are deduplicated by the declared string alone for the life of the process, so one bad
  // value shared by several agents warns once.
  if (loggedInvalidWorkspaces.add(declared)) {
    LOG.warn("The acp.json entry of ${id.fullId} has an invalid application_workspace '$declared': $problem. Air uses ~/$defaultWorkspace.")
  }
  return defaultWorkspace
}

/**
 * Returns a reason to reject the workspace when it already exists, even though the path itself is acceptable.
 */
private fun existingPathProblem(workspace: Path, home: Path): String? {
  // Without a POSIX attribute view, only the directory and home checks apply.
  val hasPosixAttributes = workspace.fileSystem.supportedFileAttributeViews().contains("posix")
  val attributes = try {
    if (hasPosixAttributes) Files.readAttributes(workspace, PosixFileAttributes::class.java) else Files.readAttributes(workspace, BasicFileAttributes::class.java)
  }
  catch (ignored: NoSuchFileException) {
    // Missing paths are fine.
    return null
  }
  if (!attributes.isDirectory) return "it is not a directory"

  // Resolve symbolic links at the workspace itself before comparing it with the home.
  val realWorkspace = workspace.toRealPath()
  if (isHomeOrParentOfHome(realWorkspace, home)) return HOME_PROBLEM

  if (attributes is PosixFileAttributes) {
    val permissions = attributes.permissions()
    // Any group or others bit rejects the directory: rwxr-x--- fails, while rwx------ passes.
    val broadPermissions = permissions.filterTo(mutableSetOf()) { it in GROUP_AND_OTHERS }
    if (broadPermissions.isNotEmpty()) {
      return "its mode ${PosixFilePermissions.toString(permissions)} gives permissions to the group or to others, so it is not a private directory"
    }
  }
  return null
}

/**
 * Returns whether [path] is the home or one of its parents.
 *
 * Both the lexical and the real form of [home] are compared.
 */
private fun isHomeOrParentOfHome(path: Path, home: Path): Boolean = homeDirectories(home).any { it.startsWith(path) }

/**
 * Returns the representations of the home directory that can name it.
 *
 * @return the absolute lexical home path and, when it can be resolved, its real representation.
 */
private fun homeDirectories(home: Path): List<Path> {
  val lexicalHome = home.toAbsolutePath().normalize()
  // When the home cannot be resolved, only its lexical form is compared.
  val realHome = try {
    home.toRealPath()
  }
  catch (e: Exception) {
    rethrowControlFlowException(e)
    null
  }
  return listOfNotNull(lexicalHome, realHome)
}

private val GROUP_AND_OTHERS: Set<PosixFilePermission> = EnumSet.of(
  PosixFilePermission.GROUP_READ,
  PosixFilePermission.GROUP_WRITE,
  PosixFilePermission.GROUP_EXECUTE,
  PosixFilePermission.OTHERS_READ,
  PosixFilePermission.OTHERS_WRITE,
  PosixFilePermission.OTHERS_EXECUTE,
)

private const val HOME_PROBLEM = "it is the home or a parent of the home"
