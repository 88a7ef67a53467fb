/*
 * Logger for this package, categorized under ThinClientTextControlHost.
 */
package com.jetbrains.thinclient.editors

import com.intellij.openapi.diagnostic.logger

internal val logger = logger<ThinClientTextControlHost>()
