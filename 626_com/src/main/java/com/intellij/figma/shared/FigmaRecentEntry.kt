/*
 * A serializable record of a Figma link that stores an optional URL, an optional file or node
 * reference, timestamps and a usage count. The file key and name come from either reference kind,
 * through a node's parent file when it has one. The node accessors return null unless the
 * reference is a node.
 */
package com.intellij.figma.shared

import com.intellij.figma.model.shared.FigmaFileRef
import com.intellij.figma.model.shared.FigmaNodeRef
import com.intellij.figma.model.shared.FigmaNodeType
import com.intellij.figma.model.shared.FigmaRef
import kotlinx.serialization.Serializable

@Serializable
data class FigmaRecentEntry(
    val url: String? = null,
    val ref: FigmaRef? = null,
    val thumbnailPath: String? = null,
    val addedTimestamp: Long = 0L,
    val lastUsedTimestamp: Long = 0L,
    val usageCount: Int = 1,
    val sourceType: FigmaRecentEntrySource = FigmaRecentEntrySource.URL_DETECTION
) {
    fun getFileKey(): String? {
        // The when needs no else branch because its three branches cover every value the nullable
        // ref can take.
        return when (val entryRef = ref) {
            is FigmaFileRef -> entryRef.key
            is FigmaNodeRef -> entryRef.file?.key
            null -> null
        }
    }

    fun getFileName(): String? {
        return when (val entryRef = ref) {
            is FigmaFileRef -> entryRef.name
            is FigmaNodeRef -> entryRef.file?.name
            null -> null
        }
    }

    val nodeId: String?
        get() = (ref as? FigmaNodeRef)?.id

    val nodeName: String?
        get() = (ref as? FigmaNodeRef)?.name

    val nodeType: FigmaNodeType?
        get() = (ref as? FigmaNodeRef)?.type

    fun matches(other: FigmaRecentEntry): Boolean {
        val thisUrl = url
        val otherUrl = other.url
        // URLs decide only when both entries have one; for example, two entries with different
        // URLs but the same ref do not match, while a URL-less entry matches any entry whose ref
        // is equal.
        return if (thisUrl != null && otherUrl != null) {
            thisUrl == otherUrl
        } else {
            ref == other.ref
        }
    }
}
