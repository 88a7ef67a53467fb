package com.intellij.air.acp

/** Positive id of a prompt turn. */
@JvmInline
public value class TurnId(public val value: Long) {
  /**
   * Zero or negative values throw IllegalArgumentException when constructed.
   */
  init {
    require(value > 0) { "Turn id must be positive" }
  }
}
