/*
 * Holds one cloud artifact's name, size in bytes and download URL as an immutable value that
 * kotlinx.serialization can encode.
 */
package com.intellij.air.shared.session.view.gui

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
data class ThreadGuiCloudArtifact(
  val name: String,
  val sizeBytes: Long,
  val downloadUrl: String,
)
