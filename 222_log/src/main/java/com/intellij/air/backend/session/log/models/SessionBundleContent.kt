package com.intellij.air.backend.session.log.models

import org.jetbrains.annotations.ApiStatus

/**
 * In-memory representation of a session bundle.
 *
 * - [manifest] may be `null`.
 * - [events] contains the raw event bytes.
 * - [attachments] maps a relative path to raw bytes.
 * - [outputs] maps an output filename to raw bytes.
 */
@ApiStatus.Internal
data class SessionBundleContent(
  val events: ByteArray,
  val attachments: Map<String, ByteArray>,
  val outputs: Map<String, ByteArray> = emptyMap(),
  val manifest: SessionBundleManifest? = null,
)
