/*
 * Persists managed worktree records as one JSON file per id in a records directory, with an
 * in-memory index shared by every store in the process that points at the same directory. Reads go
 * through the index, which fills itself from listRecords; write and delete change the index and
 * the file together through index.update. Reads, writes, deletes and locking first call
 * prepareStorage, which moves a legacy directory into the root once. Snapshot directories come
 * from a record's own archive root, else the configured archive root, moving a legacy snapshot
 * there when one is found.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.api.airConfigDirectory
import com.intellij.air.backend.worktree.lock.AirFileLock
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.SystemProperties
import java.io.IOException
import java.nio.file.AtomicMoveNotSupportedException
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.nio.file.StandardOpenOption
import java.util.concurrent.ConcurrentHashMap
import kotlin.io.path.extension
import kotlin.io.path.nameWithoutExtension
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.serialization.json.Json

class ManagedWorktreeStore(
    private val root: Path,
    val archiveRoot: Path = root.resolve("archives"),
    private val onRecordsLoaded: () -> Unit = {},
    private val legacyRoot: Path? = null,
) {
  // ignoreUnknownKeys lets files with extra fields still decode, and encodeDefaults writes every
  // field, including defaulted ones.
  private val json: Json = Json {
    prettyPrint = true
    encodeDefaults = true
    ignoreUnknownKeys = true
  }
  private val recordsDirectory: Path = root.resolve("records")
  // Stores over the same records directory in one process share a single index.
  private val index: ManagedWorktreeRecordIndex =
      PROCESS_LOCAL_INDEXES.computeIfAbsent(
          recordsDirectory.toAbsolutePath().normalize(),
      ) {
        ManagedWorktreeRecordIndex()
      }
  // Caches the list built from one records map; it is reused only while records() returns that
  // same map instance.
  @Volatile private var loadedAll: LoadedRecords? = null

  // Uses a root under the config directory and a legacy root under the original system directory,
  // so existing storage there is migrated on first use.
  constructor() : this(
      airConfigDirectory().resolve(ROOT_DIRECTORY_NAME),
      DEFAULT_ARCHIVE_ROOT,
      legacyRoot = PathManager.getOriginalSystemDir().resolve("air").resolve(ROOT_DIRECTORY_NAME),
  )

  fun records(): Map<String, ManagedWorktreeEntry> {
    prepareStorage()
    return index.records { listRecords() }
  }

  fun reload() {
    prepareStorage()
    index.reload { listRecords() }
  }

  // Calling records() first makes the index load before the flow subscribes to changes; null
  // change values are dropped.
  fun recordChanges(): Flow<Map<String, ManagedWorktreeEntry>> = flow {
        records()
        emitAll(index.changes.filterNotNull())
      }
      .flowOn(Dispatchers.IO)

  fun loadAll(): List<ManagedWorktreeEntry> {
    val currentRecords = records()
    // Identity check: a write or delete gives the index a new map, so the next call rebuilds the
    // list instead of returning the stale one.
    loadedAll?.takeIf { it.records === currentRecords }?.let { return it.list }
    val loaded = currentRecords.values.toList()
    loadedAll = LoadedRecords(currentRecords, loaded)
    return loaded
  }

  fun read(id: String): ManagedWorktreeEntry? {
    require(id.matches(SAFE_ID)) { "Unsafe managed worktree id: $id" }
    return records()[id]
  }

  fun write(record: ManagedWorktreeEntry) {
    prepareStorage()
    // Every stored record is stamped with schema version 6, whatever version the caller passed.
    val next = record.copy(schemaVersion = 6)
    val destination = recordPath(record.id)
    index.update({ records -> records + (record.id to next) }) {
      Files.createDirectories(recordsDirectory)
      // The temp file sits in the same directory so the move can be atomic; its ".tmp" extension
      // keeps listRecords from loading it.
      val tmp = Files.createTempFile(recordsDirectory, ".${record.id}-", ".tmp")
      try {
        Files.writeString(
            tmp,
            json.encodeToString(ManagedWorktreeEntry.serializer(), next),
            StandardOpenOption.TRUNCATE_EXISTING,
        )
        try {
          Files.move(
              tmp,
              destination,
              StandardCopyOption.ATOMIC_MOVE,
              StandardCopyOption.REPLACE_EXISTING,
          )
        } catch (_: AtomicMoveNotSupportedException) {
          Files.move(tmp, destination, StandardCopyOption.REPLACE_EXISTING)
        }
      } finally {
        // After a successful move the temp file is gone and this does nothing; after a failure it
        // removes the partial file.
        Files.deleteIfExists(tmp)
      }
    }
  }

  fun delete(id: String) {
    prepareStorage()
    val destination = recordPath(id)
    // Deleting an unknown id only removes it from the map; deleteIfExists ignores a missing file.
    index.update({ records -> records - id }) { Files.deleteIfExists(destination) }
  }

  fun snapshotDirectory(id: String): Path {
    require(id.matches(SAFE_ID)) { "Unsafe managed worktree id: $id" }
    // A record's own archive root wins over the store's archive root.
    records()[id]?.archiveRoot?.let {
      return Path.of(it).resolve(id)
    }
    val archive = archiveRoot.resolve(id)
    val legacy = root.resolve(LEGACY_SNAPSHOT_DIRECTORY).resolve(id)
    // When the archive root is root/snapshots both paths are equal, so nothing is moved.
    if (archive == legacy || Files.exists(archive, LinkOption.NOFOLLOW_LINKS)) return archive
    return if (Files.exists(legacy, LinkOption.NOFOLLOW_LINKS)) {
      try {
        Files.createDirectories(archive.parent)
        // Without REPLACE_EXISTING the move fails if the archive appears meanwhile; any
        // IOException keeps the snapshot at its legacy path.
        Files.move(legacy, archive, StandardCopyOption.ATOMIC_MOVE)
        LOG.debug("Moved a managed Air worktree snapshot to the session archives: id=$id, archive=$archive")
        archive
      } catch (error: IOException) {
        LOG.warn(
            "Cannot move a managed Air worktree snapshot to the session archives, it stays in place: " +
                "id=$id, snapshot=$legacy",
            error,
        )
        legacy
      }
    } else {
      archive
    }
  }

  fun <T> withCrossProcessLock(id: String, action: () -> T): T {
    require(id.matches(SAFE_ID)) { "Unsafe managed worktree lock id: $id" }
    prepareStorage()
    // Each id has its own lock file under root/locks, e.g. "abc.lock".
    return AirFileLock.getInstance().withLock(root.resolve("locks").resolve("$id.lock"), action)
  }

  // Moves the storage found in the legacy directory into the root once, keeping any file that
  // already exists in the root, and leaves a marker so the move is not repeated.
  private fun prepareStorage() {
    // Without a legacy root there is nothing to migrate.
    val legacy = legacyRoot ?: return
    index.prepare {
      val migrated = root.resolve(MIGRATED_FROM_SYSTEM_MARKER)
      if (Files.isDirectory(legacy) && !Files.exists(migrated)) {
        Files.createDirectories(root)
        Files.walk(legacy).use { paths ->
          for (source in paths.iterator()) {
            val destination = root.resolve(legacy.relativize(source))
            when {
              Files.isDirectory(source, LinkOption.NOFOLLOW_LINKS) -> Files.createDirectories(destination)
              // A file already in the root is kept and the legacy copy is left where it was.
              !Files.exists(destination, LinkOption.NOFOLLOW_LINKS) -> Files.move(source, destination)
            }
          }
        }
        // The marker is written only after the whole walk, so a failed walk is retried on the next
        // call.
        Files.createFile(migrated)
      }
    }
  }

  private fun listRecords(): Map<String, ManagedWorktreeEntry> {
    onRecordsLoaded()
    // A missing records directory reads as no records.
    if (!Files.isDirectory(recordsDirectory)) return emptyMap()
    val records = LinkedHashMap<String, ManagedWorktreeEntry>()
    Files.list(recordsDirectory).use { paths ->
      paths.forEach { path ->
        if (Files.isRegularFile(path) && path.extension == "json") {
          // A bad file is logged and skipped so the rest still load; control-flow exceptions are
          // rethrown instead of being logged.
          runCatching {
                val id = path.nameWithoutExtension
                require(id.matches(SAFE_ID)) { "Unsafe managed worktree id: $id" }
                records[id] = json.decodeFromString(ManagedWorktreeEntry.serializer(), Files.readString(path))
              }
              .getOrElse { error ->
                rethrowControlFlowException(error)
                LOG.warn("Cannot load managed Air worktree record: path=$path", error)
              }
        }
      }
    }
    return records
  }

  private fun recordPath(id: String): Path {
    // The id pattern keeps the resolved path inside recordsDirectory; for example "../x" is
    // rejected.
    require(id.matches(SAFE_ID)) { "Unsafe managed worktree id: $id" }
    return recordsDirectory.resolve("$id.json")
  }

  companion object {
    private const val MIGRATED_FROM_SYSTEM_MARKER = ".migrated-from-system"
    private const val LEGACY_SNAPSHOT_DIRECTORY = "snapshots"
    /**
     * Resolved from the user home on every access.
     */
    val DEFAULT_ARCHIVE_ROOT: Path
      get() = Path.of(SystemProperties.getUserHome(), ".air", "worktrees", "archives")

    /**
     * Builds the same archive path as DEFAULT_ARCHIVE_ROOT under the given home.
     */
    fun defaultArchiveRoot(home: Path) = home.resolve(".air").resolve("worktrees").resolve("archives")

    /**
     * Letters, digits and hyphens only, so an id can never hold a path separator or a dot.
     */
    private val SAFE_ID = Regex("[a-zA-Z0-9-]+")
    private val PROCESS_LOCAL_INDEXES = ConcurrentHashMap<Path, ManagedWorktreeRecordIndex>()
    private const val ROOT_DIRECTORY_NAME = "managed-worktrees-v1"
    private val LOG = Logger.getInstance(ManagedWorktreeStore::class.java)
  }
}
