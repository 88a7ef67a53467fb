package com.intellij.air.acp.api

import java.nio.file.Path

import org.jetbrains.annotations.ApiStatus

/**
 * Parent/main project additional-root product for a child/worktree session.
 */
@ApiStatus.Internal
public sealed interface AcpAdditionalRootsContribution {
  /**
   * Explicit effective roots. [skillNames] requests recursive nested `SKILL.md` root discovery when
   * the provider supports transport-private selector dedupe; `null` means the provider contributed
   * explicit roots only and Core may infer presentation dedupe locally.
   */
  public data class Roots(
    val paths: List<Path>,
    val skillNames: List<String>? = null,
  ) : AcpAdditionalRootsContribution

  /**
   * Deliberately switched off, with its reason. This differs from Unavailable, which covers having
   * no published value at all.
   */
  public data class Disabled(
    val reason: AcpAdditionalRootsDisabledReason,
  ) : AcpAdditionalRootsContribution

  /**
   * Missing, unresolved, broken, or optional/degradable product with no trusted published value.
   */
  public data object Unavailable : AcpAdditionalRootsContribution {
    /**
     * Matches the text a data object prints by default.
     */
    override fun toString(): String = "Unavailable"
  }
}
