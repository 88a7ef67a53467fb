package com.intellij.figma.frontend.websocket

/**
 * Sealed hierarchy of session exceptions.
 *
 * The set of exception types is fixed at compile time,
 * allowing the compiler to verify exhaustive handling.
 */
sealed class FigmaSessionException : Exception()
