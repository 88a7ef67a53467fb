package com.intellij.air.backend.session.log.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Manifest of a session bundle.
 *
 * Fields:
 *  - [formatVersion] — version of the bundle format.
 *  - [title] — session title.
 *  - [projectPathPrefix] — optional path to the project root.
 */
@ApiStatus.Internal
@Serializable
@SerialName("com.intellij.air.backend.session.log.SessionBundleManifest")
data class SessionBundleManifest(
  val formatVersion: Int,
  val title: String,
  val projectPathPrefix: String? = null,
)
