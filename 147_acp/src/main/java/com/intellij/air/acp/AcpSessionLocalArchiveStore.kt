/*
 * Keeps a JSON file of archive markers, each tying a normalized source path, an agent's full id
 * and a provider session id. Archive and unarchive go through mutateState, which reads, updates
 * and writes the file under one file lock and reports whether anything changed. Queries read under
 * the lock without creating the file. Inputs for which localArchiveMarkerState yields null are
 * treated as never archived, and the file is not touched.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.runtime.registry.AcpJson
import com.intellij.air.acp.runtime.utils.AcpJsonFileStoreSupport
import com.intellij.air.shared.core.normalizeAgentThreadProjectPath
import java.nio.file.Path

/**
 * The provider is called on every operation, so each call works on whatever path it returns at
 * that moment.
 */
internal class AcpSessionLocalArchiveStore(
    private val storagePathProvider: () -> Path = { defaultStoragePath() },
    private val fileStore: AcpJsonFileStoreSupport = AcpJsonFileStoreSupport(AcpJson.pretty),
) : AcpSessionArchiveStore {

    override fun archive(
        sourcePath: String,
        acpAgentId: AcpAgentId,
        providerSessionId: String,
    ): Boolean {
        // Without a marker there is nothing to store, so the call reports no change.
        val marker = localArchiveMarkerState(sourcePath, acpAgentId, providerSessionId) ?: return false
        return mutateState { current ->
            val normalized = current.normalized()
            // An already present marker leaves the state equal to what was read, so mutateState
            // skips the write and returns false.
            if (marker in normalized.markers) {
                normalized
            } else {
                normalized.copy(markers = normalized.markers + marker).normalized()
            }
        }
    }

    override fun unarchive(
        sourcePath: String,
        acpAgentId: AcpAgentId,
        providerSessionId: String,
    ): Boolean {
        val marker = localArchiveMarkerState(sourcePath, acpAgentId, providerSessionId) ?: return false
        return mutateState { current ->
            val normalized = current.normalized()
            // Drops every entry equal to the marker, so duplicates go as well.
            val retained = normalized.markers.filterNot { existing -> existing == marker }
            // Equal sizes mean nothing matched, so returning the read state prevents a write.
            if (retained.size == normalized.markers.size) {
                normalized
            } else {
                normalized.copy(markers = retained)
            }
        }
    }

    override fun isArchived(
        sourcePath: String,
        acpAgentId: AcpAgentId,
        providerSessionId: String,
    ): Boolean {
        // A missing file reads as the empty state, so this answers false.
        val marker = localArchiveMarkerState(sourcePath, acpAgentId, providerSessionId) ?: return false
        return marker in loadState().markers
    }

    override fun archivedProviderSessionIds(
        sourcePath: String,
        acpAgentId: AcpAgentId,
    ): Set<String> {
        // The path is normalized the same way stored markers are, so the comparison holds; a path
        // that cannot be normalized matches nothing.
        val normalizedSourcePath = normalizeAgentThreadProjectPath(sourcePath) ?: return emptySet()
        val persistedAcpAgentId = acpAgentId.fullId
        // The linked set keeps the file's marker order and collapses repeated session ids.
        return loadState().markers
            .asSequence()
            .filter { marker ->
                marker.sourcePath == normalizedSourcePath &&
                    marker.acpAgentId == persistedAcpAgentId
            }
            .map(LocalArchiveMarkerState::providerSessionId)
            .toCollection(linkedSetOf())
    }

    private fun mutateState(update: (LocalArchiveState) -> LocalArchiveState): Boolean {
        val storagePath = storagePathProvider()
        // Holding the lock over both the read and the write keeps another mutation from slipping
        // in between them.
        return fileStore.withFileLock(storagePath, createIfMissing = true) {
            val current = readState(storagePath)
            val next = update(current).normalized()
            // Both sides have been normalized, so equality means the update changed nothing.
            if (next == current) {
                return@withFileLock false
            }
            fileStore.writeJsonAtomically(
                storagePath = storagePath,
                serializer = LocalArchiveState.serializer(),
                value = next,
            )
            true
        }
    }

    private fun loadState(): LocalArchiveState {
        val storagePath = storagePathProvider()
        // Reads do not create the storage file; only mutations do.
        return fileStore.withFileLock(storagePath, createIfMissing = false) {
            readState(storagePath)
        }
    }

    // A missing file yields an empty LocalArchiveState; the lambda supplies the message used when
    // the content cannot be read.
    private fun readState(storagePath: Path): LocalArchiveState =
        fileStore
            .readJson(
                storagePath = storagePath,
                serializer = LocalArchiveState.serializer(),
                missingValue = LocalArchiveState(),
            ) {
                "ACP session archive state at $storagePath is unreadable"
            }
            .normalized()
}
