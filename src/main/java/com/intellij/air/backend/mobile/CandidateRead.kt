/*
 * Declares CandidateRead as a sealed interface, so every implementation must share this module and
 * package.
 */
package com.intellij.air.backend.mobile

internal sealed interface CandidateRead
