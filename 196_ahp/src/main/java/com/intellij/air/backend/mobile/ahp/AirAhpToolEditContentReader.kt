package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.session.core.models.SessionProjection

/**
 * Serves a tool edit's content: the session is resolved at read time from the
 * [AirAhpSessionCatalog], and the text is looked up in that session's [SessionProjection].
 * Returns `null` for URIs that are not tool edit content.
 */
internal class AirAhpToolEditContentReader(
  private val catalog: AirAhpSessionCatalog,
  private val projectionOf: (SessionRef) -> SessionProjection,
) : AirAhpResourceReader {
  override fun read(uri: String, access: AirAhpResourceAccess): AirAhpResourceRead? {
    val content = AirAhpToolEdits.contentOf(uri) ?: return null
    // An unknown session gets the same notice as a missing diff.
    val ref = catalog.resolve(content.sessionUuid) ?: return AirAhpResourceRead.Denied(
      message = NOT_LISTED,
      diagnostic = "no served session ${content.sessionUuid}",
    )
    // The projection is fetched on every read, so the text reflects the session's current state
    // rather than its state when the URI was issued.
    return when (val found = AirAhpToolEdits.textOf(projectionOf(ref), content)) {
      is AirAhpToolEdits.Found.Text -> wholeTextRead(found.name, found.text)
      // A missing diff is denied, while a diff now holding another proposal is reported as not
      // found.
      AirAhpToolEdits.Found.NoDiff -> AirAhpResourceRead.Denied(
        message = NOT_LISTED,
        diagnostic = "the session holds no file diff ${content.diffId}")
      // The diff still exists but now holds a different proposal.
      AirAhpToolEdits.Found.Changed -> AirAhpResourceRead.NotFound(
        CHANGED, "the file diff ${content.diffId} holds another proposal")
    }
  }

  private companion object {
    /** Notice when no served session holds a file diff matching the content. */
    const val NOT_LISTED = "No file diff of a served session holds this content"

    /** Notice when the file diff now holds another proposal. */
    const val CHANGED = "The agent changed this proposal"
  }
}
