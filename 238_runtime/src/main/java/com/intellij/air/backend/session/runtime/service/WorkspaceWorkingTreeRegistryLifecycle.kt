/*
 * Shared logger for the working-tree source registry service code.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.openapi.diagnostic.logger

internal val LOG = logger<WorkspaceWorkingTreeSourceRegistry>()
