/*
 * Holds the bundle name and a helper mapping null or blank strings to null.
 */
@file:JvmName("AnthropicByokProviderKt")

package com.intellij.air.frontend.llm.providers.anthropic

private const val BUNDLE: String = "messages.AirByokAnthropicBundle"

internal fun String?.nonBlank(): String? = this?.takeIf { it.isNotBlank() }
