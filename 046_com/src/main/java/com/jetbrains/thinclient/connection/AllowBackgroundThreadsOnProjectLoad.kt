package com.jetbrains.thinclient.connection

import com.jetbrains.rd.util.lifetime.LifetimeDefinition

// Lets background threads run without pumping for as long as the project load lifetime lasts
internal suspend fun ThinClientRdProjectViewSession.allowBackgroundThreadsOnProjectLoad(
  projectLoadLifetimeDef: LifetimeDefinition,
) {
  dispatcher.allowAllBackgroundThreadsAndSuppressPumping(projectLoadLifetimeDef)
}
