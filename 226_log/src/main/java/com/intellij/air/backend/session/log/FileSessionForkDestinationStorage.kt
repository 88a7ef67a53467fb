/*
 * Persists a map from agent session identities to local session identities as a pretty-printed
 * JSON file. Load treats a missing file as empty. It rejects the whole file for a wrong schema
 * version, non-normalized directories or duplicate keys. On any such failure it logs, copies the
 * file to a sibling with an .unreadable suffix and returns an empty map. Write sorts the entries
 * and stores them through writeFileAtomically.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.json.files.writeFileAtomically
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.identity.AgentSessionIdentity
import com.intellij.air.shared.core.identity.AgentSessionNamespaceId
import com.intellij.air.shared.core.identity.LocalSessionId
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import kotlinx.serialization.json.Json
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption

class FileSessionForkDestinationStorage(private val file: Path) : SessionForkDestinationStorage {
  /**
   * The default location is air/session-identities/fork-destinations.json under the IDE config
   * directory.
   */
  constructor() : this(
    PathManager.getConfigDir()
      .resolve("air")
      .resolve("session-identities")
      .resolve("fork-destinations.json"),
  )

  override fun load(): Map<AgentSessionIdentity, LocalSessionIdentity> {
    if (Files.notExists(file)) return emptyMap()
    return try {
      val stored = JSON.decodeFromString(StoredForkDestinations.serializer(), Files.readString(file))
      require(stored.schemaVersion == SCHEMA_VERSION) { "Unsupported fork destination schema version" }
      stored.destinations.map { destination ->
        val reportingDirectory = SessionLogPathKey.ofProjectDirectory(destination.reportingDirectory)
        val destinationDirectory = SessionLogPathKey.ofProjectDirectory(destination.destinationDirectory)
        // Normalizing the stored string must give back the same string. For example, a directory
        // that ofProjectDirectory would rewrite fails the whole load, not just this entry.
        require(reportingDirectory.projectPath == destination.reportingDirectory) {
          "A fork report has a non-normalized directory"
        }
        require(destinationDirectory.projectPath == destination.destinationDirectory) {
          "A fork destination has a non-normalized directory"
        }
        // The key is built from the reporting directory, namespace and session id, and the value
        // from the destination directory and local id. Two entries with the same key fail the
        // distinct check below, so toMap never silently keeps just the last one.
        AgentSessionIdentity(
          projectDirectory = destination.reportingDirectory,
          namespaceId = AgentSessionNamespaceId(destination.namespaceId),
          sessionId = AgentSessionId(destination.sessionId),
        ) to LocalSessionIdentity(
          projectDirectory = destination.destinationDirectory,
          localSessionId = LocalSessionId(destination.localSessionId),
        )
      }.also { entries ->
        require(entries.map { (key, _) -> key }.distinct().size == entries.size) {
          "A fork destination key occurs more than once"
        }
      }.toMap()
    } catch (error: Exception) {
      // This runs before logging, so control-flow exceptions pass through and are not treated as
      // unreadable data.
      rethrowControlFlowException(error)
      LOG.warn("Cannot read fork destinations from $file. Air will preserve the unreadable file.", error)
      runCatching {
        // A later failure replaces any earlier .unreadable copy. If copying fails, the error is
        // only logged and load still returns empty.
        Files.copy(file, file.resolveSibling("${file.fileName}.unreadable"), StandardCopyOption.REPLACE_EXISTING)
      }.onFailure { preservationError ->
        LOG.warn("Cannot preserve unreadable fork destinations at $file", preservationError)
      }
      emptyMap()
    }
  }

  override fun write(destinations: Map<AgentSessionIdentity, LocalSessionIdentity>) {
    // Entries are ordered by reporting directory, then namespace, then session id, so the same map
    // always produces the same file content.
    val stored = StoredForkDestinations(
      schemaVersion = SCHEMA_VERSION,
      destinations = destinations.entries
        .sortedWith(
          compareBy<Map.Entry<AgentSessionIdentity, LocalSessionIdentity>>(
            { destination -> destination.key.projectDirectory },
            { destination -> destination.key.namespaceId.value },
            { destination -> destination.key.sessionId.value },
          ),
        )
        .map { (key, destination) ->
          StoredForkDestination(
            namespaceId = key.namespaceId.value,
            sessionId = key.sessionId.value,
            reportingDirectory = key.projectDirectory,
            destinationDirectory = destination.projectDirectory,
            localSessionId = destination.localSessionId.value,
          )
        },
    )
    val bytes = (JSON.encodeToString(StoredForkDestinations.serializer(), stored) + "\n").toByteArray(Charsets.UTF_8)
    writeFileAtomically(file, bytes)
  }

  private companion object {
    private val LOG = Logger.getInstance(FileSessionForkDestinationStorage::class.java)
    /**
     * Write always stores this version, and load treats a file with any other version as
     * unreadable.
     */
    private const val SCHEMA_VERSION = 1
    private val JSON = Json { prettyPrint = true }
  }
}
