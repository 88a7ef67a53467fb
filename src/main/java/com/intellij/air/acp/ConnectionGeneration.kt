package com.intellij.air.acp

/**
 * Identity of one provisioned ACP connection; never negative.
 */
@JvmInline
value class ConnectionGeneration private constructor(val value: Long) {
  init {
    require(value >= 0) { "Connection generation must not be negative" }
  }

  /**
   * The constructor is private, so NONE is the only instance created here. Zero is the smallest
   * allowed value.
   */
  companion object {
    /** The zero generation. */
    val NONE = ConnectionGeneration(0)
  }
}
