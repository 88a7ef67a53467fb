/*
 * Serializable origin of an issue link; only user prompts exist.
 */
package com.intellij.air.shared.session

import kotlinx.serialization.Serializable

import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
enum class SessionIssueLinkSource { USER_PROMPT }
