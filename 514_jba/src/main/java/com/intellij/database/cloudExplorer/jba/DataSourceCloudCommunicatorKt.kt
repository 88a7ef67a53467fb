/*
 * Provides a module-internal logger created with fileLogger for this package.
 */
package com.intellij.database.cloudExplorer.jba

import com.intellij.openapi.diagnostic.fileLogger

internal val log = fileLogger()
