package com.intellij.figma.shared.rpc

import com.intellij.figma.model.shared.FigmaFileRef
import com.intellij.figma.model.shared.getFigmaFileScope
import kotlinx.serialization.Serializable

/**
 * Set of Figma `nodeId`s known to be deleted, scoped to a single [file].
 *
 * A deleted-node entry is keyed by `(file, nodeId)` and applies only to files with the same scope.
 * A node id reported absent for one file does not implicate a node in another file, even when
 * the `nodeId` values collide.
 */
@Serializable
data class FigmaDeletedNodes(
    val file: FigmaFileRef? = null,
    val nodeIds: Set<String> = emptySet(),
) {
    /**
     * `true` only when [nodeId] is in this set **and** [inFile] has the same file scope as this set.
     * Cross-file ids (matching `nodeId` but a different file scope) return `false`.
     */
    fun isKnownDeleted(inFile: FigmaFileRef?, nodeId: String): Boolean =
        nodeIds.isNotEmpty() &&
            inFile.getFigmaFileScope() == file.getFigmaFileScope() &&
            nodeId in nodeIds

    companion object {
        /**
         * Shared empty instance. With no node ids, isKnownDeleted returns false for every file and
         * id, so its null file scope is never compared.
         */
        val NONE = FigmaDeletedNodes()
    }
}
