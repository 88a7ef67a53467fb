/*
 * Function value that calls providedRetainedConfigFiles again on every invocation.
 */
package com.intellij.air.backend.session.mcp.runtime

internal val providedRetainedConfigFilesRef: () -> RetainedConfigs = { providedRetainedConfigFiles() }
