/*
 * Turns a CancellationException into an IllegalStateException, keeping the original as its cause.
 */
package com.intellij.air.backend.session.api

import java.util.concurrent.CancellationException

internal fun CancellationException.lostCancellation(): IllegalStateException = IllegalStateException("The session loop command lost a cancellation", this)
