/*
 * Reports only whether a VFS observation succeeded or failed.
 */
package com.intellij.air.backend.session.runtime.service

internal enum class VfsObservationResult {
  SUCCESS,
  FAILURE,
}
