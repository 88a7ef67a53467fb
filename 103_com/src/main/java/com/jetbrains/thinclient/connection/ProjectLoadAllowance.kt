package com.jetbrains.thinclient.connection

import com.jetbrains.rd.util.lifetime.LifetimeDefinition

internal suspend fun allowBackgroundThreadsAfterProjectLoad(session: ThinClientRdProjectViewSession, projectLoadLifetimeDef: LifetimeDefinition) {
  // Background threads stay allowed only while the project load lifetime is alive
  session.dispatcher.allowAllBackgroundThreadsAndSuppressPumping(projectLoadLifetimeDef)
}
