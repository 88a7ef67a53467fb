/*
 * Holds only the session reference of a prepared session launch.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.SessionRef

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class PreparedSessionLaunch(
  val ref: SessionRef,
)
