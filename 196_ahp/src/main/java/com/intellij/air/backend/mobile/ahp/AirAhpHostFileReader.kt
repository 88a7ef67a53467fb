package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.session.core.models.SessionProjection

/**
 * Reads host `file:` resources. A file the host reads for the request ([AirAhpResourceAccess]) is
 * served; otherwise only files a served session links are: links in its messages, its
 * [AirAhpSessionChangesets] edits, or the live file changes of a subscribed or in-memory session.
 */
internal class AirAhpHostFileReader(
  private val sessions: AirAhpHostSessions,
  private val catalog: AirAhpSessionCatalog,
  private val projectionOf: (SessionRef) -> SessionProjection,
) : AirAhpResourceReader {

  override fun read(uri: String, access: AirAhpResourceAccess): AirAhpResourceRead? {
    if (!uri.startsWith(FILE_SCHEME)) return null
    // A path that does not parse is denied like an unlinked file, with a detail added.
    val path = AirAhpFileUris.pathOf(uri) ?: return AirAhpResourceRead.Denied(NOT_LINKED, detail = "the URI is not in the spelling this host links")
    val name = nameOf(path)
    // Reading beyond the project is allowed only for a URI this request was granted; the byte cap
    // bounds the content read.
    val file = sessions.readHostFile(path, 12484608, access.granted.contains(uri))
    // Found, TooLarge and Failed mean the host located the file for this request, so no session
    // link is needed; any other outcome must be linked.
    val mayRead = file is AirAhpProjectFile.Found || file is AirAhpProjectFile.TooLarge ||
                  file is AirAhpProjectFile.Failed
    // Checked before the Outside result, so an unlinked file outside the project is denied as not
    // linked and its location is not disclosed.
    if (!mayRead && !linked(uri, access)) return AirAhpResourceRead.Denied(NOT_LINKED)
    if (file == AirAhpProjectFile.Outside) return AirAhpResourceRead.Denied("$name is not in this project", streamError = true)
    return projectFileRead(file, name)
  }

  /**
   * The grant rests on a session link alone. The probe reads zero bytes and may reach anywhere; an
   * oversized file still counts as readable.
   */
  override fun grantsRead(uri: String, access: AirAhpResourceAccess): Boolean {
    val path = AirAhpFileUris.pathOf(uri) ?: return false
    // A grant needs a link; the probe then reads no bytes of the file.
    if (!linked(uri, access)) return false
    val file = sessions.readHostFile(path, maxBytes = 0, anywhere = true)
    return file is AirAhpProjectFile.Found || file == AirAhpProjectFile.TooLarge
  }

  /** Whether a served session links [uri]: in its messages, as an edit of its current changeset, or
   *  among the live file changes of a session that is subscribed or held in memory. */
  private fun linked(uri: String, access: AirAhpResourceAccess): Boolean {
    // Taken once, so message, changeset and live checks all see the same served set.
    val served = sessions.served()
    val refs = refs(served)
    if (catalog.messagesLink(uri, refs)) return true
    if (refs.any { ref -> AirAhpSessionChangesets.currentOf(ref, catalog)?.files.orEmpty().any { it.edit.after?.content?.uri == uri } }) return true
    val followed = catalog.followedSessions()
    val subscribed = subscribedSessions(access.subscriptions, catalog)
    // Live file changes are projected only for sessions that are subscribed or held in memory.
    val inMemory = served.filter { it.ref in subscribed || catalog.inMemory(it, followed) }
    return refs(inMemory).any { ref ->
      AirAhpTurnChangesets.liveFileUrisOf(projectionOf(ref), ref.pathKey.projectPath).contains(uri)
    }
  }

  /**
   * For example, "/a/b/c.txt/" gives "c.txt".
   */
  private fun nameOf(path: String): String = path.trimEnd('/').substringAfterLast('/')

  private companion object {
    const val FILE_SCHEME = "file:"
    const val NOT_LINKED = "No session of this host links this file"
  }
}
