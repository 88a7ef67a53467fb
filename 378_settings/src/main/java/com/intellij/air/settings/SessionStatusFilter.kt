/*
 * Serializable session statuses that a status filter can select.
 */
package com.intellij.air.settings

import kotlinx.serialization.Serializable

@Serializable
enum class SessionStatusFilter {
  IN_PROGRESS,
  INPUT_REQUIRED,
  UNREAD,
  DRAFT;
}
