/*
 * Mutable accumulator of projection notifications plus a refresh flag.
 */
package com.intellij.air.backend.session.log.storage

internal class ProjectionNotificationBatch {
  val notifications = ArrayList<ProjectionNotification>()
  var refresh: Boolean = false
}
