/*
 * Turns path strings into paths relative to a session root, and turns files back into
 * root-relative strings. Both public relativize functions share one private validator that returns
 * either an Ok path or a Rejection enum value; the throwing variant turns a rejection into an
 * IllegalArgumentException message, and the nullable variant drops it. relativeTo tries the plain
 * NIO form and, when an EEL descriptor is given, the EEL-converted form of both root and file.
 * Parse failures are logged at debug level and treated as absent candidates.
 */
package com.intellij.air.codeNotes.api

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.openapi.vfs.toNioPathOrNull
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.path.EelPath
import com.intellij.platform.eel.path.EelPathException
import com.intellij.platform.eel.provider.asNioPath
import java.nio.file.InvalidPathException
import java.nio.file.Path
import java.nio.file.Paths
import kotlin.io.path.relativeTo

object CodeNoteFilePaths {
  private val LOG = Logger.getInstance(CodeNoteFilePaths::class.java)

  /**
   * Returns [raw] relative to [root], normalized under the session root.
   * Absolute and already-relative forms are both accepted. With
   * `allowRoot = false` a path pointing at the root itself is rejected.
   * With `allowRoot = true` a path resolving to the root (including `/`)
   * is returned as "." — blank, parent-escape, and absolute forms outside
   * the root are still rejected.
   *
   * @throws IllegalArgumentException when [raw] is blank, unparseable, escapes the session root,
   * or points at the root itself while [allowRoot] is false.
   */
  fun relativizeUnderRoot(root: String, raw: String, allowRoot: Boolean = false, label: String = "path"): String {
    return when (val result = relativizeUnderRootOrReject(root, raw, allowRoot)) {
      is Relativized.Ok -> result.path
      is Relativized.Rejection -> throw IllegalArgumentException(result.message(root, raw, label))
    }
  }

  /**
   * Runs the same checks as relativizeUnderRoot but returns null for every rejection instead of
   * throwing.
   */
  fun relativizeUnderRootOrNull(root: String, raw: String, allowRoot: Boolean = false): String? =
    (relativizeUnderRootOrReject(root, raw, allowRoot) as? Relativized.Ok)?.path

  /**
   * Does not check that the result stays under root: an absolute argument is used as-is, and a
   * relative one is resolved and normalized, e.g. root /r with "a/../b.txt" looks up /r/b.txt.
   */
  fun locateFile(root: String, relativeOrAbsolute: String): VirtualFile? {
    val rawPath = Paths.get(relativeOrAbsolute)
    val resolvedPath = when {
      rawPath.isAbsolute -> rawPath
      else -> Paths.get(root).resolve(relativeOrAbsolute).normalize()
    }
    return VirtualFileManager.getInstance().findFileByNioPath(resolvedPath)
  }

  fun relativeTo(root: String, file: VirtualFile, eelDescriptor: EelDescriptor? = null): String? {
    val roots = pathCandidates(root, eelDescriptor)
      .map { path -> path.toAbsolutePath().normalize() }
      .toList()
    // With no parseable root form, no file can be matched.
    if (roots.isEmpty()) return null

    return pathCandidates(file, eelDescriptor)
      .mapNotNull { filePath ->
        val normalizedFilePath = filePath.toAbsolutePath().normalize()
        // Path.startsWith compares whole name elements, so /r/ab is not treated as under /r/a;
        // e.g. root /work and file /work/src/A.kt give "src/A.kt".
        val rootPath = roots.firstOrNull { normalizedFilePath.startsWith(it) } ?: return@mapNotNull null
        // Separators are rewritten so the result uses forward slashes on every platform.
        rootPath.relativize(normalizedFilePath).toString().replace('\\', '/')
      }
      .firstOrNull()
  }

  /**
   * Strips every leading and trailing slash but keeps inner ones, e.g. "\\a\\b/" becomes "a/b".
   */
  fun normalizeRelativePath(path: String): String =
    path.replace('\\', '/').trimStart('/').trimEnd('/')

  private fun relativizeUnderRootOrReject(
    root: String,
    raw: String,
    allowRoot: Boolean,
  ): Relativized {
    if (raw.isBlank()) return Relativized.Rejection.BLANK
    val rootPath = parsePath(root)?.toAbsolutePath()?.normalize()
      ?: return Relativized.Rejection.UNPARSEABLE_ROOT
    // "/" is accepted as the root before parsing, whatever the actual root path is.
    if (allowRoot && raw == "/") return Relativized.Ok(".")

    val filePath = parsePath(raw) ?: return Relativized.Rejection.UNPARSEABLE_PATH
    // An absolute raw path is only normalized, not re-rooted, so it must already lie under root;
    // e.g. with root /r, "a/../b" gives "b" but "../x" resolves to /x and is rejected.
    val resolved = if (filePath.isAbsolute) filePath.normalize() else rootPath.resolve(filePath).normalize()
    if (!resolved.startsWith(rootPath)) return Relativized.Rejection.OUTSIDE_ROOT
    // Name elements are joined with '/', and a path equal to the root joins to an empty string,
    // which becomes ".".
    val relativePath = resolved.relativeTo(rootPath).joinToString("/") { it.toString() }.ifEmpty { "." }
    if (!allowRoot && relativePath == ".") return Relativized.Rejection.ROOT_ITSELF
    return Relativized.Ok(relativePath)
  }

  // Yields the plain NIO path first, then the EEL-converted one when a descriptor is given.
  private fun pathCandidates(root: String, eelDescriptor: EelDescriptor?): Sequence<Path> = sequence {
    // Order matters because relativeTo keeps the first file candidate that matches, so the plain
    // form wins over the EEL form.
    parsePath(root)?.let { yield(it) }
    eelDescriptor?.let { descriptor -> parseEelPath(root, descriptor)?.let { yield(it) } }
  }

  private fun pathCandidates(file: VirtualFile, eelDescriptor: EelDescriptor?): Sequence<Path> = sequence {
    file.toNioPathOrNull()?.let { yield(it) }
    eelDescriptor?.let { descriptor -> parseEelPath(file.path, descriptor)?.let { yield(it) } }
  }

  private fun parsePath(value: String): Path? =
    try {
      Paths.get(value)
    }
    catch (e: InvalidPathException) {
      LOG.debug("Cannot parse path '$value'", e)
      null
    }

  /**
   * Only these three exception types are turned into null; any other exception propagates to the
   * caller.
   */
  private fun parseEelPath(value: String, eelDescriptor: EelDescriptor): Path? =
    try {
      EelPath.parse(value, eelDescriptor).asNioPath()
    }
    catch (e: EelPathException) {
      LOG.debug("Cannot parse EEL path '$value' for $eelDescriptor", e)
      null
    }
    catch (e: IllegalArgumentException) {
      LOG.debug("Cannot convert EEL path '$value' for $eelDescriptor to NIO", e)
      null
    }
    catch (e: NoSuchElementException) {
      LOG.debug("Cannot convert EEL path '$value' for $eelDescriptor to NIO", e)
      null
    }

  /**
   * Result of validation: either the relative path or the reason it was refused.
   */
  private sealed interface Relativized {
    class Ok(val path: String) : Relativized
    enum class Rejection : Relativized {
      BLANK, UNPARSEABLE_ROOT, UNPARSEABLE_PATH, OUTSIDE_ROOT, ROOT_ITSELF;

      /**
       * Builds the text used by relativizeUnderRoot; label names the argument in the message.
       */
      fun message(root: String, raw: String, label: String): String = when (this) {
        BLANK -> "$label must be non-empty"
        UNPARSEABLE_ROOT -> "session root '$root' is not a valid path"
        UNPARSEABLE_PATH -> "$label '$raw' is not a valid path"
        OUTSIDE_ROOT -> "$label '$raw' is outside session root '$root'"
        ROOT_ITSELF -> "$label '$raw' must point under the session root, not the root itself"
      }
    }
  }
}
