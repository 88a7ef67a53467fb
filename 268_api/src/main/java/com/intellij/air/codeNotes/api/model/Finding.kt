package com.intellij.air.codeNotes.api.model

import com.intellij.air.codeNotes.api.anchor.Anchor
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * Record of an issue anchored in code.
 *
 * A Finding carries a [FindingStatus], an optional list of [quickFixes] and an
 * [entries] list.
 *
 * @property id Identifier of the Finding.
 * @property status Current [FindingStatus].
 * @property timestamp Timestamp of the Finding.
 * @property turnId Identifier of the turn the Finding belongs to.
 * @property author Who authored the Finding (defaults to [Author.AGENT]).
 * @property anchor [Anchor] for this Finding.
 * @property text Short free-form body of the Finding.
 * @property severity Optional [Severity] hint.
 * @property source Optional source hint.
 * @property quickFixes Optional [Fix]es; serialized as `fixes`, also read from `quickFixes`.
 * @property entries Entries belonging to the Finding; always serialized, even when empty.
 * @property staleAt Time the Finding became stale, if it did.
 * @property facets Optional [Facet]s.
 */
@Serializable
public data class Finding(
    val id: String,
    val status: FindingStatus,
    val timestamp: String,
    val turnId: String,
    val author: Author = Author.AGENT,
    val anchor: Anchor,
    val text: String,
    val severity: Severity? = null,
    @SerialName("source")
    val source: String? = null,
    @SerialName("fixes")
    @JsonNames("quickFixes")
    val quickFixes: List<Fix>? = null,
    @EncodeDefault(EncodeDefault.Mode.ALWAYS)
    val entries: List<Entry> = emptyList(),
    val staleAt: String? = null,
    val facets: List<Facet>? = null,
)
