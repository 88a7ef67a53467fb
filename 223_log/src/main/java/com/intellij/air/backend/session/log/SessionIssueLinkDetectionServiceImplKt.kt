/*
 * Defines the module-internal logger used by the issue link detection service.
 */
@file:JvmName("SessionIssueLinkDetectionServiceImplKt")

package com.intellij.air.backend.session.log

import com.intellij.openapi.diagnostic.logger

internal val LOG = logger<SessionIssueLinkDetectionServiceImpl>()
