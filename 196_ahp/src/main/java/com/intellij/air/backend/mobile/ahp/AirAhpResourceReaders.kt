package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.api.SessionRef

private const val TEXT_CONTENT_TYPE: String = "text/plain"
private const val BINARY_CONTENT_TYPE: String = "application/octet-stream"

/**
 * The sessions the given channel [subscriptions] point into; channels that are neither a session nor a
 * chat, or that the [catalog] cannot resolve, are skipped.
 */
internal fun subscribedSessions(subscriptions: Set<String>, catalog: AirAhpSessionCatalog): Set<SessionRef> = buildSet {
  // A session reached through both its session and its chat channel resolves to one ref, so the
  // set holds it once.
  subscriptions.forEach { channel ->
    (when (val parsed = AirAhpChannel.parse(channel)) {
      is AirAhpChannel.Session -> catalog.resolve(parsed.uuid)
      is AirAhpChannel.Chat -> catalog.resolveChat(parsed.uuid)?.ref
      else -> null
    })?.let(::add)
  }
}

/**
 * The host's answer to an opened project-file reference.
 */
internal fun projectFileRead(file: AirAhpProjectFile, name: String): AirAhpResourceRead = when (file) {
  is AirAhpProjectFile.Found -> AirAhpResourceRead.Bytes(file.bytes, contentTypeOf(file))
  AirAhpProjectFile.Outside -> AirAhpResourceRead.Denied("$name is not in this project")
  AirAhpProjectFile.Directory -> AirAhpResourceRead.Denied("$name is a directory")
  AirAhpProjectFile.Missing -> AirAhpResourceRead.NotFound("Cannot find $name")
  AirAhpProjectFile.TooLarge -> AirAhpResourceRead.TooLarge(
    "$name is larger than the 12484608 bytes one answer of this host carries"
  )
  is AirAhpProjectFile.Failed -> AirAhpResourceRead.Failed(file.reason)
}

/**
 * An image content type found from the name wins over the textual flag; otherwise textual files
 * are plain text and all others octet-stream.
 */
private fun contentTypeOf(file: AirAhpProjectFile.Found): String =
  AirAhpPromptAttachments.imageContentTypeOf(file.name) ?: if (file.textual) TEXT_CONTENT_TYPE else BINARY_CONTENT_TYPE
