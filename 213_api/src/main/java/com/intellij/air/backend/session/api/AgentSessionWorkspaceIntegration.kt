/*
 * Turns launch-directory text into a normalized Path. Blank input, or text that parseAirPathOrNull
 * rejects, yields null.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.parseAirPathOrNull
import com.intellij.openapi.diagnostic.Logger

import java.nio.file.Path

import org.jetbrains.annotations.ApiStatus

private val LOG = Logger.getInstance(AgentSessionWorkspaceIntegration::class.java)

/**
 * The text is trimmed before the emptiness check, so "  " returns null without being parsed.
 */
@ApiStatus.Internal
public fun String.toAgentLaunchProjectDirectoryPathOrNull(): Path? =
  trim().takeIf(String::isNotEmpty)
    ?.let(::parseAirPathOrNull)
    ?.normalize()
