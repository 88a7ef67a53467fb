/*
 * Sets up a logger for this file in the convert package.
 */
package com.intellij.jupyter.core.jupyter.convert

import com.intellij.openapi.diagnostic.fileLogger

/**
 * fileLogger() names the logger after this file's class; private keeps it file-local.
 */
private val log = fileLogger()
