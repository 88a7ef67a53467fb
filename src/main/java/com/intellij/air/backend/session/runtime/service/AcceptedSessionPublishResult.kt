/*
 * Lists the possible outcomes of publishing an accepted session.
 */
package com.intellij.air.backend.session.runtime.service

enum class AcceptedSessionPublishResult {
  PUBLISHED,
  WORKSPACE_NOT_LOADED,
  SOURCE_UNAVAILABLE,
  ARCHIVING,
}
