/*
 * Exposes the Rd protocol stored in a project's user data and fails with an error when the key was
 * never set.
 */
@file:JvmName("ThinClientRdProjectViewSessionKt")

package com.jetbrains.thinclient.connection

import com.intellij.openapi.project.Project
import com.intellij.platform.frontend.split.connection.FrontendProjectKeys
import com.jetbrains.rd.framework.IProtocol

internal val Project.protocol: IProtocol
  get() = getUserData(FrontendProjectKeys.protocolKey) ?: error("Protocol is not set")
