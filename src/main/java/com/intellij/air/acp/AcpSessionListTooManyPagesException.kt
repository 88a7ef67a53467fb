/*
 * Error raised when session/list paging goes past the allowed page count.
 */
package com.intellij.air.acp

internal class AcpSessionListTooManyPagesException(
    maxPages: Int,
) : IllegalStateException("ACP session/list exceeded $maxPages pages")
