/*
 * Pairs output text with an operation that is given as a plain string.
 */
package com.intellij.air.acp.models

data class OutputDelta(val text: String, val operation: String)
