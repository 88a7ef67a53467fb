/*
 * Logger shared in this module under the overlay service's category.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.openapi.diagnostic.logger

internal val logger = logger<AcpInstalledOverlayService>()
