/*
 * Defines column positions for a five-value chunk row, the -1 no-base marker, and the inline
 * output index's logger.
 */
@file:JvmName("SessionInlineOutputIndexKt")

package com.intellij.air.backend.session.log.storage

import com.intellij.openapi.diagnostic.logger

private const val REVISION = 0
private const val JOURNAL_OFFSET = 1
private const val OUTPUT_OFFSET = 2
private const val BYTE_LENGTH = 3
private const val BASE_REVISION = 4
private const val ROW_SIZE = 5
private const val NO_BASE = -1L

private val LOG = logger<SessionInlineOutputIndex>()
