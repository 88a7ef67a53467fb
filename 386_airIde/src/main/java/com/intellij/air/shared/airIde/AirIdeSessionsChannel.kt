/*
 * Names the three verbs a client sends to the sessions channel and builds the reducer that mirrors
 * its state. The sessions and unreadable parts are tables that set and removed actions update by
 * key, while a status change replaces the status part whole.
 */
package com.intellij.air.shared.airIde

import org.jetbrains.annotations.ApiStatus

/** The Verbs the Client sends to the Sessions Channel. */
@ApiStatus.Internal
const val AIR_IDE_SESSIONS_OPEN: String = "x-air-ide/sessionsOpen"

@ApiStatus.Internal
const val AIR_IDE_SESSIONS_RESCAN: String = "x-air-ide/sessionsRescan"

@ApiStatus.Internal
const val AIR_IDE_SESSION_STOP: String = "x-air-ide/sessionStop"

/** The reducer of the Sessions Channel State. */
@ApiStatus.Internal
val AIR_IDE_SESSIONS_CHANNEL_REDUCER: AirIdeTableReducer = AirIdeTableReducer(mapOf(
  "x-air-ide/sessionSet" to AirIdeTableRule(AirIdeTableOp.PUT, "sessions"),
  "x-air-ide/sessionRemoved" to AirIdeTableRule(AirIdeTableOp.REMOVE, "sessions"),
  "x-air-ide/sessionUnreadableSet" to AirIdeTableRule(AirIdeTableOp.PUT, "unreadable"),
  "x-air-ide/sessionUnreadableRemoved" to AirIdeTableRule(AirIdeTableOp.REMOVE, "unreadable"),
  "x-air-ide/sessionsStatusChanged" to AirIdeTableRule(AirIdeTableOp.REPLACE, "status"),
))
