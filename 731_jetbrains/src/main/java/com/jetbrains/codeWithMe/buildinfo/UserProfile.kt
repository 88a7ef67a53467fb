/*
 * Describes a user for kotlinx serialization; only userName is required, and every other field
 * defaults to null.
 */
package com.jetbrains.codeWithMe.buildinfo

import kotlinx.serialization.Serializable

@Serializable
data class UserProfile(
  val userName: String,
  val displayName: String? = null,
  val email: String? = null,
  val avatarUrl: String? = null,
  val phone: String? = null,
  val organization: String? = null
) {
  /**
   * Empty companion that extension functions can target.
   */
  companion object
}
