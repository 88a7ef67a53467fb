/*
 * Pairs a nullable head string with an insertion-ordered map of status records.
 */
package com.intellij.air.backend.session.working.tree.git

import java.util.LinkedHashMap

internal data class DetachedGitStatusCache(
  val head: String?,
  val records: LinkedHashMap<String, DetachedGitStatusRecord>,
)
