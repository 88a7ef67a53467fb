/*
 * Wraps a launch failure and exposes the wrapped throwable as a non-null cause.
 */
package com.intellij.air.acp.facade

internal class AcpFacadeLaunchException(override val cause: Throwable) : Exception(cause)
