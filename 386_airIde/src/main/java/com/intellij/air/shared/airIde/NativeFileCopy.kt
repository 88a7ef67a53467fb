package com.intellij.air.shared.airIde

import com.intellij.openapi.diagnostic.debug
import java.io.IOException
import java.nio.file.FileAlreadyExistsException
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.NoSuchFileException
import java.nio.file.Path
import java.nio.file.attribute.BasicFileAttributes
import java.security.MessageDigest
import java.time.Instant
import java.util.HexFormat
import java.util.UUID
import kotlin.io.path.createDirectories
import kotlin.io.path.exists
import kotlin.io.path.getLastModifiedTime
import kotlin.io.path.isDirectory
import kotlin.io.path.isRegularFile
import kotlin.io.path.moveTo
import kotlin.io.path.readAttributes

import org.jetbrains.annotations.ApiStatus

/**
 * Keeps copies of native files in [directory], each named by [prefix], a digest of its content and [suffix].
 */
@ApiStatus.Internal
class NativeFileCopy(
    private val prefix: String,
    private val suffix: String = "",
    private val directory: Path = nativeCopyDirectory(),
) {
  /**
   * Prefix and suffix are escaped so their characters match literally; the digest must be exactly
   * 16 lowercase hex digits.
   */
  private val copyName: Regex = Regex(Regex.escape(prefix) + "[0-9a-f]{$COPY_HASH_LENGTH}" + Regex.escape(suffix))
  /**
   * The leading dot marks the temporaries of a placement, which deleteUnnamed removes only once
   * they are older than TEMPORARY_FILE_LIFETIME.
   */
  private val temporaryPrefix: String = ".$prefix"

  /** The name of the copy that names [source] by its content. */
  fun nameOf(source: Path): String = prefix + digestOf(source) + suffix

  /** Copies [source] to the copy [name], unless that is already there, and returns the copy. */
  fun place(source: Path, name: String = nameOf(source)): Path {
    val target = directory.resolve(name)
    // A placed copy is never rewritten, since its name already fixes its content.
    if (target.isRegularFile()) return target
    var temporary: Path? = null
    try {
      directory.createDirectories()
      // The temporary is made in the target directory, so the later move is a rename on one file
      // system.
      val temporaryFile = Files.createTempFile(directory, temporaryPrefix, TEMPORARY_SUFFIX, *ownerOnlyExecutable())
      temporary = temporaryFile
      copyBytes(source, temporaryFile)
      // moveTo does not replace, so a target that appears after this check throws
      // FileAlreadyExistsException.
      if (!target.exists()) {
        // A target is named by its content, so an already placed file is what is needed.
        temporaryFile.moveTo(target)
        // Cleared so the finally block does not delete the file that now is the target.
        temporary = null
      }
      return target
    }
    catch (_: FileAlreadyExistsException) {
      // Another process placed it first, with the same bytes.
      return target
    }
    catch (error: IOException) {
      // A concurrent placement may have failed this one; its finished target is just as good.
      if (target.isRegularFile()) return target else throw error
    }
    finally {
      temporary?.deleteQuietly()
    }
  }

  /** The name of the copy that names the files in [sources] by their content. */
  fun directoryNameOf(sources: List<Path>): String {
    val digest = MessageDigest.getInstance("SHA-256")
    // Each source adds its file name and content digest, so renaming or reordering the sources
    // changes the name.
    for (source in sources) digest.update("${source.fileName}:${digestOf(source)}\n".toByteArray())
    // Only the first 16 of the 64 hex digits of SHA-256 go into the name.
    return prefix + HexFormat.of().formatHex(digest.digest()).take(COPY_HASH_LENGTH) + suffix
  }

  /** Places the files on [sources] together into a copy of their own and returns it. */
  fun placeDirectory(sources: List<Path>, name: String = directoryNameOf(sources)): Path {
    val target = directory.resolve(name)
    if (target.isDirectory()) return target
    var temporary: Path? = null
    try {
      directory.createDirectories()
      // A random name keeps concurrent placements from sharing a temporary directory.
      val temporaryDirectory = Files.createDirectory(directory.resolve(temporaryName()), *ownerOnlyExecutable())
      temporary = temporaryDirectory
      for (source in sources) copyBytes(source, Files.createFile(
        temporaryDirectory.resolve(source.fileName.toString()), *ownerOnlyExecutable()))
      if (!target.exists()) {
        // Without a replace option, an existing target directory makes this throw rather than
        // merge.
        temporaryDirectory.moveTo(target)
        temporary = null
      }
      return target
    }
    catch (_: FileAlreadyExistsException) {
      return target
    }
    catch (error: IOException) {
      if (target.isDirectory()) return target else throw error
    }
    finally {
      temporary?.deleteRecursivelyQuietly()
    }
  }

  /** The names of the copies that [text] mentions. */
  fun namesIn(text: String): Sequence<String> = copyName.findAll(text).map { it.value }

  /**
   * Deletes the copies whose names are not in [keep], the legacy hash file, and the temporary files
   * and directories older than [TEMPORARY_FILE_LIFETIME].
   *
   * A failure is logged in the debug output and skipped.
   */
  fun deleteUnnamed(keep: Set<String>) {
    val placementStart = Instant.now().minus(TEMPORARY_FILE_LIFETIME)
    val copies = try {
      // The filter picks what is deleted: stale copies, the legacy file and abandoned temporaries.
      Files.newDirectoryStream(directory) { entry ->
        val name = entry.fileName.toString()
        when {
          name == LEGACY_HASH_CACHE_FILE_NAME -> true
          copyName.matches(name) -> name !in keep
          // A temporary file or directory, deleted once it is old enough to be abandoned.
          else -> name.startsWith(temporaryPrefix)
                  && name.endsWith(TEMPORARY_SUFFIX)
                  && entry.getLastModifiedTime().toInstant() < placementStart
        }
      }.use(Iterable<Path>::toList)
    }
    catch (_: NoSuchFileException) {
      return  // Nothing is placed yet, so there is nothing to delete.
    }
    catch (error: IOException) {
      LOG.debug("Failed to list the native copies in $directory", error)
      return
    }
    for (copy in copies) {
      LOG.debug { "Deleting the native copy ${copy.fileName}, which no caller keeps" }
      // NOFOLLOW_LINKS makes a link to a directory be deleted as a link, leaving its target alone.
      if (!copy.isDirectory(LinkOption.NOFOLLOW_LINKS)) {
        copy.deleteQuietly()
        continue
      }
      if (copyName.matches(copy.fileName.toString())) {
        copy.deleteDirectoryCopy()
      }
      else {
        // A temporary directory of an unfinished or abandoned placement.
        copy.deleteRecursivelyQuietly()
      }
    }
  }

  /** Renames this copy and deletes it, and keeps it when the rename fails, as when a process uses a file in it. */
  private fun Path.deleteDirectoryCopy() {
    // Renaming first removes the copy from its name at once or not at all, so a caller never finds
    // it half deleted.
    val renamed = resolveSibling(temporaryName())
    try {
      Files.move(this, renamed)
    }
    catch (error: IOException) {
      LOG.debug("Keeping the native copy $this, because a process uses a file in it", error)
      return
    }
    renamed.deleteRecursivelyQuietly()
  }

  private fun temporaryName(): String = "$temporaryPrefix${UUID.randomUUID()}$TEMPORARY_SUFFIX"

  /**
   * The digest of [source] for the name of its copy: the one recorded in the `.digest` file beside it,
   * or else one of its size and modification time.
   */
  private fun digestOf(source: Path): String {
    val digest = source.resolveSibling(source.fileName.toString() + DIGEST_SUFFIX)
    val recorded = try {
      Files.readString(digest).trim()
    }
    catch (_: NoSuchFileException) {
      null
    }
    // A recorded digest is used only if, after trimming, it is exactly 16 lowercase hex digits.
    if (recorded != null && recorded matches DIGEST) return recorded

    // For example, size 2 and modification time 0x1000 ms give 0x20000000000 xor 0x1000, that is
    // "0000020000001000". Only the low 24 bits of the size survive the shift by 40.
    val attributes = source.readAttributes<BasicFileAttributes>()
    if (isAirPluginFile(source)) LOG.warn(
      "The native file $source of the Air plugin " + when (recorded) {
        null -> "has no digest file"
        else -> "has the digest file $digest of another form"
      } + ", so its copy takes a digest of its size and its modification time")
    // The size is shifted into the high bits of the modification time.
    return "${(attributes.lastModifiedTime().toMillis() xor (attributes.size() shl 40)).toULong().toString(16).padStart(COPY_HASH_LENGTH, '0').takeLast(COPY_HASH_LENGTH)}"
  }
}
