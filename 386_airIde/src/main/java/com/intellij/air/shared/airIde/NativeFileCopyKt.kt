@file:JvmName("NativeFileCopyKt")

package com.intellij.air.shared.airIde

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.io.NioFiles

import java.io.IOException
import java.nio.file.FileSystems
import java.nio.file.Path
import java.nio.file.attribute.FileAttribute
import java.nio.file.attribute.PosixFilePermissions
import kotlin.io.path.deleteIfExists
import kotlin.io.path.inputStream
import kotlin.io.path.outputStream

import kotlin.time.Duration.Companion.hours
import kotlin.time.toJavaDuration

import org.jetbrains.annotations.ApiStatus

/**
 * Shared by NativeFileCopy and the file functions here.
 */
internal val LOG = Logger.getInstance(NativeFileCopy::class.java)

/** The number of hex digits of the digest in the name of a copy. */
internal const val COPY_HASH_LENGTH = 16

/**
 * Lowercase only, the form HexFormat.of() writes.
 */
internal val DIGEST = Regex("[0-9a-f]{$COPY_HASH_LENGTH}")

/** The suffix of the file beside a native file that holds its digest. */
internal const val DIGEST_SUFFIX = ".digest"

/** The suffix of the temporary files and directories of a placement. */
internal const val TEMPORARY_SUFFIX = ".tmp"

/** A legacy file of native file hashes, which is always deleted. */
internal const val LEGACY_HASH_CACHE_FILE_NAME = ".native-file-hashes"

/** The age after which a temporary file is taken as abandoned. */
internal val TEMPORARY_FILE_LIFETIME = 1.hours.toJavaDuration()

/** The system directory in which the plugin keeps the copies of its native files. */
@ApiStatus.Internal
fun nativeCopyDirectory(): Path = PathManager.getSystemDir().resolve("air").resolve("bin")

/** The permissions of the temporary files of the copies, which end up in there as well by a rename. */
internal fun ownerOnlyExecutable(): Array<FileAttribute<*>> =
  if ("posix" !in FileSystems.getDefault().supportedFileAttributeViews()) arrayOf()
  else arrayOf(PosixFilePermissions.asFileAttribute(PosixFilePermissions.fromString("rwx------")))

/**
 * The target is created or truncated, and both streams are closed even when the transfer fails.
 */
internal fun copyBytes(source: Path, target: Path) {
  source.inputStream().use { input ->
    target.outputStream().use { output -> input.transferTo(output) }
  }
}

/**
 * A failure is only logged, so part of the tree may be left for a later deleteUnnamed.
 */
internal fun Path.deleteRecursivelyQuietly() {
  try {
    NioFiles.deleteRecursively(this)
  }
  catch (error: IOException) {
    LOG.debug("Failed to delete $this", error)
  }
}

/**
 * A file that is already gone is not an error.
 */
internal fun Path.deleteQuietly() {
  try {
    deleteIfExists()
  }
  catch (error: IOException) {
    LOG.debug("Failed to delete $this", error)
  }
}
