package com.intellij.air.acp

/** Identifies a turn within a runtime generation. */
public data class TurnToken(
  public val runtimeGeneration: RuntimeGeneration,
  public val turnId: TurnId,
)
