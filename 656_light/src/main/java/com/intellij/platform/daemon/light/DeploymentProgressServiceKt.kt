/*
 * Declares the shared logger that the deployment progress service writes its messages to.
 */
@file:JvmName("DeploymentProgressServiceKt")

package com.intellij.platform.daemon.light

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger

internal val LOG: Logger = logger<DeploymentProgressService>()
