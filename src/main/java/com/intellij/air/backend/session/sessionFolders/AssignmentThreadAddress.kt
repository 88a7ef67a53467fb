/*
 * A file-private data class whose equality and hashCode compare all four string fields.
 */
package com.intellij.air.backend.session.sessionFolders

import kotlin.jvm.JvmField

private data class AssignmentThreadAddress(
  @JvmField val path: String,
  @JvmField val agentId: String,
  @JvmField val launchTargetId: String,
  @JvmField val threadId: String,
)
