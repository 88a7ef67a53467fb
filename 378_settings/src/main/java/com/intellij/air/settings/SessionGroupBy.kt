/*
 * Serializable choice of how the session list is grouped, or none.
 */
package com.intellij.air.settings

import kotlinx.serialization.Serializable

@Serializable
enum class SessionGroupBy {
  NONE,
  STATUS,
  DATE,
  UNREAD,
  PROJECT;
}
