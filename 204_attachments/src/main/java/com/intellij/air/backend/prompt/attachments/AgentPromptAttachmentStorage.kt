package com.intellij.air.backend.prompt.attachments

import com.intellij.air.backend.machine.AgentMachineLeaseService
import com.intellij.air.backend.machine.acquireUserActionLeases
import com.intellij.air.backend.session.api.agentMachineOfDirectoryOrNull
import com.intellij.air.backend.session.api.agentMachineOfOrNull
import com.intellij.air.shared.core.airAgentEnvironment
import com.intellij.air.shared.core.parseAirPathOrNull
import com.intellij.air.shared.core.machine.AgentMachine
import com.intellij.air.shared.prompt.AgentPromptAttachmentId
import com.intellij.air.shared.prompt.AgentPromptAttachmentKind
import com.intellij.air.shared.prompt.AgentPromptAttachmentMaterializationResult
import com.intellij.air.shared.prompt.AgentPromptAttachmentRejectionReason
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.provider.getEelDescriptor
import com.intellij.platform.eel.provider.utils.EelSystemFolderUtils
import java.io.ByteArrayInputStream
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.attribute.BasicFileAttributes
import java.nio.file.attribute.PosixFilePermission
import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import javax.imageio.ImageIO
import kotlin.io.path.createDirectories
import kotlin.io.path.deleteIfExists
import kotlin.io.path.isDirectory
import kotlin.io.path.isRegularFile
import kotlin.io.path.name
import kotlin.io.path.setPosixFilePermissions
import kotlinx.coroutines.sync.withLock
import org.jetbrains.annotations.TestOnly

internal val LOG = logger<AgentPromptAttachmentStorage>()

/** One prompt attachment may be at most 32 MiB. */
public const val MAX_ATTACHMENT_BYTES: Int = 32 * 1024 * 1024

/** No attachment may exceed forty megapixels. */
public const val MAX_ATTACHMENT_PIXELS: Long = 40_000_000

/** The longest edge a captured PNG may have. */
public const val MAX_CAPTURED_ATTACHMENT_LONG_EDGE: Int = 2576

/** 512 MiB. */
public const val MAX_ATTACHMENT_STORE_BYTES: Long = 512L * 1024 * 1024

/** How long an attachment file is kept in the attachment store before it is swept away. */
public val ATTACHMENT_RETENTION: Duration = Duration.ofDays(30)

/**
 * How long the cleanup keeps an unfinished staging file on disk before it is treated as orphaned.
 */
private val STAGING_GRACE: Duration = Duration.ofHours(1)

/**
 * How often [refreshRootStateIfDue] sweeps and measures an attachment store again.
 */
private val CLEANUP_INTERVAL: Duration = Duration.ofDays(1)

/** The timestamp part of a new attachment's name. */
private val ATTACHMENT_NAME_TIMESTAMP: DateTimeFormatter =
  DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss", Locale.ROOT)

/**
 * Parentheses are allowed so that the `_(n)` suffixes from newAttachmentId pass. Dots and slashes
 * are not, so an id carries no extension and no path separator.
 */
private val SAFE_ATTACHMENT_ID = Regex("[A-Za-z0-9_()-]+")

/**
 * One to sixteen ASCII letters or digits. For "a.tar.gz" only "gz" is checked.
 */
private val SAFE_FILE_EXTENSION = Regex("[A-Za-z0-9]{1,16}")

private const val UNKNOWN_FILE_EXTENSION: String = "bin"

/**
 * File extensions by content type. A file keeps its own extension; the content type only stands in
 * when the name carries none.
 */
private val FILE_EXTENSIONS_BY_CONTENT_TYPE: Map<String, String> = mapOf(
  "application/pdf" to "pdf",
  "text/plain" to "txt",
  "text/markdown" to "md",
  "application/json" to "json",
  "text/csv" to "csv",
  "application/zip" to "zip",
  "image/svg+xml" to "svg",
  "image/bmp" to "bmp",
  "image/tiff" to "tiff",
)

private const val STAGING_PREFIX: String = ".staging-"

private val ROOT_STATES: ConcurrentHashMap<Path, AttachmentRootState> = ConcurrentHashMap()

/**
 * [kind] decides how [bytes] are checked: plain files only get an extension, images are decoded.
 */
internal fun formatOf(
  kind: AgentPromptAttachmentKind,
  originalFileName: String?,
  contentType: String?,
  bytes: ByteArray,
): FormatCheck =
  when (kind) {
    // The bytes of a plain file are never inspected here.
    AgentPromptAttachmentKind.FILE ->
      StoredFormat.AnyFile(fileExtension = fileExtensionOf(originalFileName, contentType))

    AgentPromptAttachmentKind.CAPTURED_PNG,
    AgentPromptAttachmentKind.IMAGE_FILE,
      -> validateImage(bytes, kind)
  }

/**
 * The extension under which [originalFileName] is stored. The name's own extension wins; the content
 * type fills in when the name carries no safe one.
 */
private fun fileExtensionOf(originalFileName: String?, contentType: String?): String {
  // A null name, or a name without a dot, gives an empty string, which fails the safe pattern and
  // falls back to the content type.
  val nameExtension = originalFileName?.substringAfterLast('.', "").orEmpty()
  if (nameExtension.matches(SAFE_FILE_EXTENSION)) return nameExtension
  // Parameters after ';' are dropped, so "Text/Plain; charset=utf-8" maps to "txt". An unlisted or
  // absent type gives "bin".
  return contentType?.substringBefore(';')?.trim()?.lowercase()?.let(FILE_EXTENSIONS_BY_CONTENT_TYPE::get)
         ?: UNKNOWN_FILE_EXTENSION
}

/**
 * Decodes [bytes] before producing metadata that can authorize publication, so that publication is
 * never decided from image headers alone.
 */
internal fun validateImage(bytes: ByteArray, kind: AgentPromptAttachmentKind): FormatCheck {
  try {
    // A null stream means ImageIO found no stream provider. `use` closes the stream on every
    // return path.
    return ImageIO.createImageInputStream(ByteArrayInputStream(bytes)).use { input ->
      if (input == null) {
        return FormatCheck.Rejected(AgentPromptAttachmentRejectionReason.INVALID_IMAGE, "Cannot read image")
      }
      val readers = ImageIO.getImageReaders(input)
      if (!readers.hasNext()) {
        return FormatCheck.Rejected(AgentPromptAttachmentRejectionReason.INVALID_IMAGE, "Cannot decode image")
      }
      // Only the first matching reader is tried.
      val reader = readers.next()
      try {
        reader.setInput(input)
        val format = reader.formatName.lowercase()
        if (kind == AgentPromptAttachmentKind.CAPTURED_PNG && format != "png") {
          return FormatCheck.Rejected(AgentPromptAttachmentRejectionReason.INVALID_IMAGE, "Captured image is not a PNG")
        }
        val width = reader.getWidth(0)
        val height = reader.getHeight(0)
        if (width <= 0 || height <= 0) {
          return FormatCheck.Rejected(AgentPromptAttachmentRejectionReason.INVALID_IMAGE, "Image has invalid dimensions")
        }
        // The product is taken in Long because it can overflow Int: 50000x50000 is 2.5e9. Exactly
        // 40,000,000 pixels, such as 8000x5000, still passes; 8001x5000 does not.
        if (
          width.toLong() * height.toLong() > MAX_ATTACHMENT_PIXELS ||
          (kind == AgentPromptAttachmentKind.CAPTURED_PNG &&
           maxOf(width, height) > MAX_CAPTURED_ATTACHMENT_LONG_EDGE)
        ) {
          return FormatCheck.Rejected(
            AgentPromptAttachmentRejectionReason.UNSAFE_DIMENSIONS,
            "Image dimensions exceed the safe limit",
          )
        }
        val mimeType = canonicalMimeType(format)
                       ?: return FormatCheck.Rejected(
                         AgentPromptAttachmentRejectionReason.INVALID_IMAGE,
                         "Unknown image format",
                       )
        // Decode the pixels, not only the header; subsampling keeps the decoded raster small.
        val decodeParameters = reader.defaultReadParam
        val subsampling = validationSubsampling(width, height)
        decodeParameters.setSourceSubsampling(subsampling, subsampling, 0, 0)
        // A null raster and any exception thrown while decoding are both reported as
        // INVALID_IMAGE.
        reader.read(0, decodeParameters)
                  ?: return FormatCheck.Rejected(AgentPromptAttachmentRejectionReason.INVALID_IMAGE, "Cannot decode image")
        StoredFormat.Image(width, height, mimeType, canonicalExtension(format, mimeType))
      }
      finally {
        // The reader is disposed on every exit, including the early rejections above.
        reader.dispose()
      }
    }
  }
  catch (error: Exception) {
    return FormatCheck.Rejected(
      AgentPromptAttachmentRejectionReason.INVALID_IMAGE,
      error.message ?: "Cannot decode image",
    )
  }
}

internal const val MAX_VALIDATION_LONG_EDGE: Int = 1024

/**
 * Ceiling division of the long edge by 1024, so the decoded raster's long edge stays at or under
 * 1024. For example, 2576x1000 gives (2576 + 1023) / 1024 = 3, decoding about 859x334, and any
 * edge up to 1024 gives 1, which is full resolution.
 */
internal fun validationSubsampling(width: Int, height: Int): Int =
  maxOf(1, (maxOf(width, height) + MAX_VALIDATION_LONG_EDGE - 1) / MAX_VALIDATION_LONG_EDGE)

private fun canonicalMimeType(format: String): String? = when (format) {
  "png" -> "image/png"
  // Both spellings appear; one canonical image media type is enough.
  "jpeg", "jpg" -> "image/jpeg"
  "gif" -> "image/gif"
  "bmp" -> "image/bmp"
  "tiff", "tif" -> "image/tiff"
  "webp" -> "image/webp"
  else -> null
}

/**
 * "jpeg" maps to "jpg" and "tif" to "tiff". Other format names lose non-alphanumeric characters,
 * and an empty result becomes "img".
 */
private fun canonicalExtension(format: String, mimeType: String): String =
  when (mimeType.lowercase()) {
    "image/jpeg" -> "jpg"
    "image/tiff" -> "tiff"
    else -> format.lowercase().replace(Regex("[^a-z0-9]"), "").ifEmpty { "img" }
  }

/** The directory of the attachments on [descriptor], or else on the agent machine of [project]. */
internal fun attachmentRoot(project: Project, descriptor: EelDescriptor?): Path =
  attachmentRootOn(descriptor ?: airAgentEnvironment(project) ?: error("The agent machine is not known yet"))

public fun attachmentRootOn(descriptor: EelDescriptor): Path =
  EelSystemFolderUtils.getSystemFolder(descriptor).resolve("air").resolve("prompt-attachments")

/**
 * The machine a session's attachments belong to: the one named by the session's working directory.
 * Returns null when there is no directory or it names no machine.
 */
internal fun sessionMachine(sessionDirectory: String?): AgentMachine? {
  // A null or blank directory returns null without logging.
  if (sessionDirectory.isNullOrBlank()) return null
  val machine = agentMachineOfDirectoryOrNull(sessionDirectory)
  if (machine == null) {
    LOG.warn(
      "The session directory '$sessionDirectory' names no machine. " +
      "The attachment goes to the machine of the project"
    )
  }
  return machine
}

/**
 * The machine an attachment's file lives on, read back out of its stored path.
 */
internal fun storedMachine(storagePath: String?): AgentMachine? {
  if (storagePath.isNullOrBlank()) return null
  // A path that does not parse, or names no known machine, gives null.
  return parseAirPathOrNull(storagePath)?.let { agentMachineOfOrNull(it) }
}

/**
 * Runs [action] while holding a user action lease of [machine]. Local machines lease nothing.
 */
private inline fun <T> withUserActionLease(machine: AgentMachine?, action: () -> T): T {
  // No lease is taken when the machine is null or local.
  if (machine == null || machine.isLocal) return action()
  val leases = AgentMachineLeaseService.getInstance().acquireUserActionLeases(listOf(machine))
  try {
    return action()
  }
  finally {
    // Leases are released even when the action throws.
    leases.forEach { it.release() }
  }
}

/**
 * Whether the attachment store [root] may be swept now. A local store always may; a store on another
 * machine only while that machine is usable.
 */
public fun maySweep(root: Path): Boolean {
  val machine = AgentMachine.of(root.getEelDescriptor())
  if (machine.isLocal) return true
  // A descriptor with no underlying machine counts as unusable.
  val usable = machine.machine?.let { AgentMachineLeaseService.getInstance().isUsable(it) } ?: false
  if (!usable) {
    LOG.info("The sweep of the prompt attachment store $root waits for a lease of $machine")
  }
  return usable
}

/**
 * Creates the attachment store and restricts it to its owner. Restricting is best-effort: a file
 * system without POSIX permissions leaves the store as it is.
 */
internal fun preparePrivateRoot(root: Path) {
  root.createDirectories()
  // Owner execute is needed to enter and list the directory. A failure here, such as on a file
  // system without POSIX permissions, is ignored.
  runCatching {
    root.setPosixFilePermissions(setOf(
      PosixFilePermission.OWNER_READ,
      PosixFilePermission.OWNER_WRITE,
      PosixFilePermission.OWNER_EXECUTE,
    ))
  }
}

/**
 * Makes an attachment file readable and writable by its owner only, where the file system supports
 * POSIX permissions.
 */
internal fun setOwnerOnlyFilePermissions(path: Path) {
  runCatching {
    path.setPosixFilePermissions(setOf(
      PosixFilePermission.OWNER_READ,
      PosixFilePermission.OWNER_WRITE,
    ))
  }
}

/**
 * This is a strict comparison: a file exactly thirty days old is not yet past retention.
 */
public fun isPastAttachmentRetention(lastModifiedMillis: Long, now: Long): Boolean =
  lastModifiedMillis < now - ATTACHMENT_RETENTION.toMillis()

/**
 * Deletes the expired files of the attachment store [root] and measures the rest, under the lock of
 * the store. A file that could not be deleted counts as occupying space.
 */
public suspend fun measureAttachmentRoot(root: Path): AttachmentRootUsage {
  // Normalizing the key makes every spelling of one store share a single state and lock.
  // usedAttachmentRoots returns these normalized paths.
  val key = root.toAbsolutePath().normalize()
  val state = ROOT_STATES.computeIfAbsent(key) { AttachmentRootState() }
  return state.mutex.withLock {
    sweepRootState(key, state, System.currentTimeMillis())
  }
}

/**
 * Deletes every file of the attachment store [root] under its lock, then sweeps and measures what is
 * left.
 */
public suspend fun clearAttachmentRoot(root: Path): AttachmentRootUsage {
  val key = root.toAbsolutePath().normalize()
  val state = ROOT_STATES.computeIfAbsent(key) { AttachmentRootState() }
  return state.mutex.withLock {
    // When the store is missing there is nothing to delete, and the sweep below reports zero bytes
    // and zero files.
    if (key.isDirectory()) {
      Files.newDirectoryStream(key).use { entries ->
        for (entry in entries) {
          // Only regular files are deleted. Subdirectories are left untouched, and the sweep
          // neither counts nor removes them.
          if (entry.isRegularFile()) {
            runCatching { entry.deleteIfExists() }
              .onFailure { LOG.warn("Failed to delete the prompt attachment $entry", it) }
          }
        }
      }
    }
    sweepRootState(key, state, System.currentTimeMillis())
  }
}

/**
 * The attachment stores this process has touched.
 */
public fun usedAttachmentRoots(): Set<Path> =
  ROOT_STATES.keys.toSet()

/**
 * Returns the occupied bytes of [root], reusing the last measurement until [CLEANUP_INTERVAL] has
 * passed since the last sweep.
 */
internal fun refreshRootStateIfDue(root: Path, state: AttachmentRootState): Long {
  val now = System.currentTimeMillis()
  val cached = state.occupiedBytes
  // A null cache means the store was never measured, so it is always swept. Otherwise one sweep
  // per day serves every caller.
  if (cached != null && now - state.lastSweepMillis < CLEANUP_INTERVAL.toMillis())
    return cached
  return sweepRootState(root, state, now).bytes
}

/**
 * Sweeps [root] and records the measurement and the time of the sweep in [state].
 */
private fun sweepRootState(root: Path, state: AttachmentRootState, now: Long): AttachmentRootUsage {
  // Every sweep is counted, whether or not it deletes anything.
  ++state.scanCount
  val usage = sweepAndMeasureAttachments(root, now)
  state.occupiedBytes = usage.bytes
  // The recorded time is when the sweep started, not when it finished.
  state.lastSweepMillis = now
  return usage
}

/**
 * Deletes expired files, including staging leftovers older than [STAGING_GRACE], and measures the
 * regular files that remain.
 */
private fun sweepAndMeasureAttachments(root: Path, now: Long): AttachmentRootUsage {
  // When the store is missing, it measures as empty.
  if (!root.isDirectory()) return AttachmentRootUsage(0, 0)
  var bytes = 0L
  var files = 0
  Files.newDirectoryStream(root).use { entries ->
    for (entry in entries) {
      // The attributes of a vanished file fail here, which skips it.
      val attributes = runCatching { Files.readAttributes(entry, BasicFileAttributes::class.java) }
                         .getOrNull() ?: continue
      if (!attributes.isRegularFile) continue
      // An unreadable modification time counts as not expired.
      val expired = runCatching {
        // Staging files expire after one hour and every other file after thirty days, both
        // measured from the last modification time.
        val retention = if (entry.name.startsWith(STAGING_PREFIX)) STAGING_GRACE else ATTACHMENT_RETENTION
        attributes.lastModifiedTime().toMillis() < now - retention.toMillis()
      }.getOrDefault(false)
      // A file that could not be deleted still counts as occupying space.
      if (expired && runCatching { entry.deleteIfExists() }.getOrDefault(false)) continue
      // The size comes from the attributes read before any delete attempt.
      bytes += attributes.size()
      ++files
    }
  }
  return AttachmentRootUsage(bytes, files)
}

/**
 * Whether the cleanup loop of [root] is active.
 */
@TestOnly
internal fun attachmentRootCleanupLoopRuns(root: Path): Boolean =
  ROOT_STATES[root.toAbsolutePath().normalize()]?.cleanupLoop?.isActive ?: false

/**
 * How many times [root] has been swept.
 */
@TestOnly
internal fun attachmentRootScanCount(root: Path): Int =
  ROOT_STATES[root.toAbsolutePath().normalize()]?.scanCount ?: 0

/**
 * A human-readable id of a new attachment: [prefix] and the timestamp [now], followed by `_(n)` when
 * files with the plain name already exist in [root].
 */
internal fun newAttachmentId(root: Path, now: LocalDateTime, prefix: String): AgentPromptAttachmentId {
  val base = prefix + ATTACHMENT_NAME_TIMESTAMP.format(now)
  // The glob `candidate.*` matches the name with any extension. Candidates run base, base_(1),
  // base_(2) and so on, and the first one with no match wins.
  return generateSequence(0) { it + 1 }
    .map { if (it == 0) base else "${base}_($it)" }
    .first { candidate ->
      Files.newDirectoryStream(root, "$candidate.*").use { entries -> !entries.iterator().hasNext() }
    }
    .let { name -> AgentPromptAttachmentId(name) }
}

internal fun isSafeAttachmentId(value: String): Boolean =
  SAFE_ATTACHMENT_ID.matches(value)

internal fun rejected(
  reason: AgentPromptAttachmentRejectionReason,
  details: String,
): AgentPromptAttachmentMaterializationResult.Rejected =
  AgentPromptAttachmentMaterializationResult.Rejected(reason, details)
