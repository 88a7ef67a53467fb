/*
 * Creates a file-private logger tied to the GuestDropConnectionInternalAction class.
 */
package com.jetbrains.thinclient.actions.connection

import com.intellij.openapi.diagnostic.logger

private val logger = logger<GuestDropConnectionInternalAction>()
