/*
 * Defines movesRow, which is true for exactly six SessionEventType values and false for every
 * other type.
 */
@file:JvmName("SessionListChangeKt")

package com.intellij.air.backend.session.log

import com.intellij.air.shared.session.events.SessionEventType

import org.jetbrains.annotations.ApiStatus

@get:ApiStatus.Internal
val SessionEventType.movesRow: Boolean
  get() =
    this == SessionEventType.SessionCreated ||
      this == SessionEventType.SessionPublished ||
      this == SessionEventType.UsageUpdated ||
      this == SessionEventType.RuntimeSessionBound ||
      this == SessionEventType.ChainedSessionRegistered ||
      this == SessionEventType.ChainedSessionActivated
