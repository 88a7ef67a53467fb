/*
 * Serializable link kinds: a GitHub issue, a GitHub pull request, or external.
 */
package com.intellij.air.shared.session

import kotlinx.serialization.Serializable

import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
enum class SessionIssueLinkKind { GITHUB_ISSUE, GITHUB_PULL_REQUEST, EXTERNAL }
