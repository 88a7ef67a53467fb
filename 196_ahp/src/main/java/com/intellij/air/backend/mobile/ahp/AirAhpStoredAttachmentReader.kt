package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.session.core.models.SessionMessage
import com.intellij.air.shared.session.core.models.SessionProjection

import java.nio.file.Path
import java.util.Collections

/**
 * Resolves an attachment resource URI to the stored attachment it names.
 *
 * A URI inside a served session's attachments directory is looked up in that session alone.
 * Any other URI is searched for in the session that last listed its path, then in the sessions
 * the client subscribed to, then in the served sessions held in memory.
 */
internal class AirAhpStoredAttachmentReader(
  private val sessions: AirAhpHostSessions,
  private val catalog: AirAhpSessionCatalog,
  private val projectionOf: (SessionRef) -> SessionProjection,
) : AirAhpResourceReader {

  /**
   * The session whose messages last listed each attachment path, so a later read of that path
   * looks there first. Kept in access order; the least recently used entries beyond
   * [MAX_REMEMBERED_ATTACHMENTS] are dropped.
   */
  private val attachmentSessions: MutableMap<Path, SessionRef> = Collections.synchronizedMap(
    object : LinkedHashMap<Path, SessionRef>(16, 0.75f, true) {
      // In access order even get() reorders entries, so reads also need the lock.
      override fun removeEldestEntry(eldest: Map.Entry<Path, SessionRef>): Boolean {
        return size > MAX_REMEMBERED_ATTACHMENTS
      }
    })

  override fun read(uri: String, access: AirAhpResourceAccess): AirAhpResourceRead? {
    val attachment = find(uri, access.subscriptions) ?: return null
    return when (val read = AirAhpPromptAttachments.read(attachment)) {
      is AirAhpPromptAttachments.Read.Bytes -> AirAhpResourceRead.Bytes(read.bytes, attachment.contentType)
      AirAhpPromptAttachments.Read.Missing -> AirAhpResourceRead.NotFound("$uri no longer exists")
      AirAhpPromptAttachments.Read.TooLarge -> AirAhpResourceRead.TooLarge(
        "$uri is larger than the 12484608 bytes one answer of this host carries")
      is AirAhpPromptAttachments.Read.Failed -> AirAhpResourceRead.Failed(read.reason)
    }
  }

  private fun find(uri: String, subscriptions: Set<String>): AirAhpStoredAttachment? {
    val path = AirAhpPromptAttachments.pathOf(uri) ?: return null
    val served = sessions.served()
    // A URI whose parent is a served session's normalized attachments directory is looked up in
    // that session alone, even if it yields nothing.
    val owner = served.firstOrNull { sessions.attachmentsDirectoryOf(it.ref)?.normalize() == path.parent }
    if (owner != null) return attachmentIn(owner.ref, uri)
    // Otherwise only the remembered, the subscribed and the in-memory sessions are searched.
    val subscribed = subscribedSessions(subscriptions, catalog)
    val followed = catalog.followedSessions()
    val inMemory = refs(served.filter { catalog.inMemory(it, followed) })
    val searchable = subscribed + inMemory
    // A remembered session is tried first, but only if it is still subscribed or in memory, so a
    // stale entry never widens the search. distinct keeps a session from being projected twice.
    return sequenceOf(attachmentSessions[path])
      .plus(subscribed.asSequence())
      .plus(inMemory.asSequence())
      .filterNotNull()
      .distinct()
      .filter { it in searchable }
      .firstNotNullOfOrNull { attachmentIn(it, uri) }
  }

  private fun attachmentIn(ref: SessionRef, uri: String): AirAhpStoredAttachment? {
    val projection = projectionOf(ref)
    // Pending user messages are included so their attachments resolve too.
    val messages = projection.transcript.filterIsInstance<SessionMessage>() +
      AirAhpPendingMessages.userMessagesOf(projection)
    for (listed in AirAhpPromptAttachments.pathsIn(messages)) {
      // Every path the session lists is remembered, not just the requested one, so sibling
      // attachments are found directly later.
      attachmentSessions[listed] = ref
    }
    return AirAhpSessionAttachments(messages, sessions.attachmentsDirectoryOf(ref)).find(uri)?.attachment
  }

  private companion object {
    /** How many attachment paths are remembered at most. */
    const val MAX_REMEMBERED_ATTACHMENTS: Int = 4096
  }
}
