/*
 * Serializable anchor that names a whole file by path, tagged "file".
 */
package com.intellij.air.codeNotes.api.anchor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("file")
data class FileAnchor(
  override val file: String,
) : WholeFileAnchor {
  override val type: String
    get() = "file"
}
