/*
 * Shared logger and comment-detection pattern for the configuration loader.
 */
package com.intellij.air.acp.runtime.config

import com.intellij.openapi.diagnostic.Logger

internal val logger = Logger.getInstance(AcpConfigurationLoader::class.java)

/**
 * Matches text of only whitespace, line comments and multiline block comments.
 */
internal val WHITE_SPACE_AND_COMMENTS = "(?:\\s++|//[^\\n]*+|/\\*(?s:.*?)\\*/)*+".toRegex()
