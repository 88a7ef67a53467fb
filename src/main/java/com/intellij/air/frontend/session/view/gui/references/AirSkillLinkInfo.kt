/*
 * Holds the fields parsed from an air-skill link; description is null when it is absent or empty.
 */
package com.intellij.air.frontend.session.view.gui.references

data class AirSkillLinkInfo(
  val name: String,
  val source: String,
  val description: String?,
)
