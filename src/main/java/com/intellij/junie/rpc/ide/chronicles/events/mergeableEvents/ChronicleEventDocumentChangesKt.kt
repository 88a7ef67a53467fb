/*
 * Declares only a file-private count of three context lines.
 */
package com.intellij.junie.rpc.ide.chronicles.events.mergeableEvents

private const val CONTEXT_LINES = 3
