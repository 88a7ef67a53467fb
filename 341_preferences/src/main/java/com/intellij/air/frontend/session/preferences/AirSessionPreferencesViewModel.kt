/*
 * Helpers that turn a prompt choice into display text and model facts, test default-group
 * membership, and supply a constant empty user-pick flow. Both the suffix and the facts read the
 * choice through modelChoiceFacts, whose getters read the receiver's fields on each access.
 */
package com.intellij.air.frontend.session.preferences

import com.intellij.air.shared.core.thread.AgentModelDefaultGroup
import com.intellij.air.shared.session.AirSessionPreferencesUserPick
import com.intellij.air.shared.session.SessionModelChoiceFacts
import com.intellij.air.shared.session.shownProviderName

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import org.jetbrains.annotations.ApiStatus

/**
 * Joins whatever shownProviderName returns with the choice's suffix using " · ", after dropping
 * blank parts. The suffix "recommended" is kept only when includeRecommended is true. If no part
 * is left, the result is null rather than an empty string.
 */
@ApiStatus.Internal
internal fun AirPromptControl.Choice.modelDisplaySuffix(
  showProviderName: Boolean,
  includeRecommended: Boolean = false,
): String? =
  listOfNotNull(
    shownProviderName(
      facts = modelChoiceFacts(),
      showProviderName = showProviderName,
    ),
    displaySuffix?.takeUnless { suffix -> !includeRecommended && suffix == "recommended" },
  )
    .filter { it.isNotBlank() }
    .joinToString(" · ")
    .takeIf { it.isNotEmpty() }

internal fun AirPromptControl.Choice.modelChoiceFacts(): SessionModelChoiceFacts =
  object : SessionModelChoiceFacts {
    override val groupId: String get() = this@modelChoiceFacts.groupId
    override val groupName: String? get() = this@modelChoiceFacts.groupName
    override val modelName: String get() = title
  }

/**
 * Membership is decided by groupId alone; the choice's title and groupName are not compared.
 */
@ApiStatus.Internal
internal fun AgentModelDefaultGroup.contains(choice: AirPromptControl.Choice): Boolean =
  choice.groupId == this.groupId

/**
 * A user-pick state that never holds a pick.
 */
internal val NO_USER_PICK: StateFlow<AirSessionPreferencesUserPick?> = MutableStateFlow(null).asStateFlow()
