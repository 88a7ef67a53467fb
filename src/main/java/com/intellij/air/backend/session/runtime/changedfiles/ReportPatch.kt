/*
 * Holds nullable patch text, an optional limitation and a text-change flag defaulting to false.
 */
package com.intellij.air.backend.session.runtime.changedfiles

data class ReportPatch(
  val patch: String?,
  val limitation: String? = null,
  val hasTextChanges: Boolean = false
)
