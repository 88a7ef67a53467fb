package com.intellij.air.shared.llm

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * What kind of account this is: a subscription or pay-per-use.
 */
@Serializable
@ApiStatus.Internal
enum class AirAgentAccountKind {
  /**
   * Serialized by name, so renaming an entry changes the encoded form.
   */
  SUBSCRIPTION,
  PAY_PER_USE,

  /** Unknown or not yet received. */
  UNKNOWN,
}
