/*
 * Keeps one JSON record per process, named "<pid>.json", in a shared launch directory, and writes
 * it with private permissions through the connection. write stores the socket path together with
 * the product code and build. delete and close remove the record, and once close has run, later
 * write calls do nothing. pruneEnded scans the directory for records of other pids whose process
 * has ended and removes those records along with their sockets. write, delete, close and
 * pruneEnded all synchronize on the instance, so a close cannot interleave with a write.
 */
package com.intellij.air.frontend.localLaunch

import com.intellij.air.shared.airIde.AirIdeConnection
import com.intellij.air.shared.airIde.createPrivateDirectory
import com.intellij.air.shared.airIde.writePrivateFile
import com.intellij.openapi.application.ApplicationInfo
import com.intellij.openapi.application.PathManager
import kotlinx.serialization.json.Json
import java.nio.file.Files
import java.nio.file.Path

/** Owns this process's launch instance record. */
internal class LocalLaunchInstanceFile(
  private val connection: AirIdeConnection,
  private val directory: () -> Path = { PathManager.getCommonDataPath().resolve("air").resolve("launch") },
  private val pid: Long = ProcessHandle.current().pid(),
  private val product: () -> Pair<String, String> = {
    val build = ApplicationInfo.getInstance().build
    build.productCode to build.asString()
  },
) {
  private val json = Json {
    prettyPrint = true
    encodeDefaults = true
  }

  // Set by close and never reset, so a late write cannot recreate the record after shutdown.
  private var closed = false

  fun getFile(): Path = directory().resolve("$pid.json")

  @Synchronized
  fun write(socket: Path) {
    if (closed) return
    createPrivateDirectory(connection, directory())
    val (productCode, build) = product()
    val instance = LocalLaunchInstance(LOCAL_LAUNCH_INSTANCE_SCHEMA, pid, productCode, build, socket.toString())
    writePrivateFile(connection, getFile(), json.encodeToString(LocalLaunchInstance.serializer(), instance))
  }

  @Synchronized
  fun delete() {
    Files.deleteIfExists(getFile())
  }

  @Synchronized
  fun close() {
    closed = true
    Files.deleteIfExists(getFile())
  }

  /**
   * Deletes the record and socket of every other process that is no longer running.
   * Running processes are never contacted.
   */
  @Synchronized
  fun pruneEnded(
    socketBase: Path,
    socketDirectoryPrefix: String,
    socketFileName: String,
    isRunning: (Long) -> Boolean = { pid ->
      ProcessHandle.of(pid).isPresent
    },
  ) {
    val dir = directory()
    if (!Files.isDirectory(dir)) return
    val ended = Files.newDirectoryStream(dir, "*.json").use { files ->
      files.mapNotNull { file ->
        val pid = file.fileName.toString().removeSuffix(".json").toLongOrNull()
        // Files whose name is not a number, such as "abc.json", are skipped, and this process's
        // own record and records of running pids are kept.
        pid?.takeIf { it != this.pid && !isRunning(it) }?.let { file to it }
      }
    }
    ended.forEach { (stale, pid) ->
      val instance = runCatching { json.decodeFromString(LocalLaunchInstance.serializer(), Files.readString(stale)) }.getOrNull()
      val socket = instance
        ?.takeIf { it.pid == pid }
        ?.socket
        ?.let { socketOf(it, pid, socketBase, socketDirectoryPrefix, socketFileName) }
      // Delete the socket only if the record matches its file name and points into the expected socket layout.
      socket?.let {
        Files.deleteIfExists(it)
        // Removing the socket's directory can fail, for example when it is not empty, and that
        // failure is ignored.
        it.parent?.let { directory -> runCatching { Files.deleteIfExists(directory) } }
      }
      Files.deleteIfExists(stale)
    }
  }
}
