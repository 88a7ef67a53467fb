/*
 * Resolves the .claude directory under the user.home system property's directory.
 */
package com.intellij.air.backend.claude.common

import java.nio.file.Path

internal fun claudeHomePath(): Path = Path.of(System.getProperty("user.home"), ".claude")
