/*
 * Converts session approval options into protocol confirmation options, chooses one to recommend,
 * and maps a selected id back to its converted option. Because selected reruns the conversion, its
 * kinds match those produced by of.
 */
package com.intellij.air.backend.mobile.ahp

import com.intellij.air.shared.session.events.SessionApprovalOption
import com.intellij.air.shared.session.events.SessionApprovalOptionPresentation
import com.microsoft.agenthostprotocol.generated.ConfirmationOption
import com.microsoft.agenthostprotocol.generated.ConfirmationOptionKind

public object AirAhpApprovalOptions {
  /**
   * An empty input list yields null, not an empty list.
   */
  public fun of(options: List<SessionApprovalOption>): List<ConfirmationOption>? =
    options.takeIf { it.isNotEmpty() }?.map { option ->
      ConfirmationOption(
        id = option.id,
        label = option.label,
        kind = when (option.presentation) {
          SessionApprovalOptionPresentation.Standard -> kindOf(option.kind)
          SessionApprovalOptionPresentation.Generic -> ConfirmationOptionKind.DENY
        },
      )
    }

  /**
   * The first APPROVE option wins, otherwise the first option; the result is null only when the
   * list is empty.
   */
  public fun recommended(options: List<ConfirmationOption>): ConfirmationOption? =
    options.firstOrNull { it.kind == ConfirmationOptionKind.APPROVE } ?: options.firstOrNull()

  public fun selected(
    options: List<SessionApprovalOption>,
    selectedOptionId: String?,
  ): ConfirmationOption? =
    selectedOptionId?.let { mobileOptions -> of(options)?.firstOrNull { it.id == mobileOptions } }

  private fun kindOf(airKind: String?): ConfirmationOptionKind =
    when {
      airKind == null -> ConfirmationOptionKind.DENY
      // The prefix check ignores case, so a kind such as "allowOnce" becomes APPROVE and any other
      // kind becomes DENY.
      airKind.startsWith(ALLOW_PREFIX, ignoreCase = true) -> ConfirmationOptionKind.APPROVE
      else -> ConfirmationOptionKind.DENY
    }

  private const val ALLOW_PREFIX: String = "ALLOW"
}
