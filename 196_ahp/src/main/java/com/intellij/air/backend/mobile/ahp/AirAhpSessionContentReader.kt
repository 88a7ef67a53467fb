package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.openapi.progress.runBlockingMaybeCancellable

/**
 * The content door of one served host's session-changes before links: a before link answers the IDE's text of its file before
 * the session changed it, as one whole text read, and only while a current changeset of the session lists that link. A link of
 * an unresolved session or of an unlisted file is denied alike.
 */
class AirAhpSessionContentReader(
  private val sessions: AirAhpHostSessions,
  private val catalog: AirAhpSessionCatalog,
) : AirAhpResourceReader {
  override fun read(uri: String, access: AirAhpResourceAccess): AirAhpResourceRead? {
    val content = AirAhpSessionChangesets.contentOf(uri) ?: return null
    // An unknown session gets the same denial as an unlisted file, so the two cannot be told
    // apart.
    val ref = catalog.resolve(content.sessionUuid) ?: return AirAhpResourceRead.Denied(NOT_LISTED)
    val planned = AirAhpSessionChangesets.currentOf(ref, catalog)?.files.orEmpty()
      .any { it.edit.before?.content?.uri == uri }
    if (!planned) return AirAhpResourceRead.Denied(NOT_LISTED)
    val filePath = content.path
    // Only the last segment names the file in messages, e.g. "src/a.kt" gives "a.kt".
    val name = filePath.trimEnd('/').substringAfterLast('/')
    // Blocks the caller until the text is read, but stays cancellable.
    return when (val before = runBlockingMaybeCancellable { sessions.textBeforeSessionChanges(ref, content.path) }) {
      is AirAhpSessionBeforeText.Found -> wholeTextRead(name, before.text)
      AirAhpSessionBeforeText.Missing ->
        AirAhpResourceRead.NotFound("The IDE holds no text of $name before the session changed it")
      is AirAhpSessionBeforeText.Failed -> AirAhpResourceRead.Failed(before.reason)
    }
  }

  private companion object {
    const val NOT_LISTED = "No session changeset of a served session lists this content"
  }
}
