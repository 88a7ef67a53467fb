package com.intellij.air.backend.sessionList

// True when no observed provider still holds the idle wait.
internal fun AgentSessionProviderStates.noneHoldsIdleWait(): Boolean =
  observations.values.none { it.holdsIdleWait }
