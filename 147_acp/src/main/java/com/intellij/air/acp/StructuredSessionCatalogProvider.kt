/*
 * Hands out the StructuredSessionCatalogService instance each time it is invoked, as a no-argument
 * function object.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.StructuredSessionCatalogService

internal class StructuredSessionCatalogProvider : () -> StructuredSessionCatalogService {
    override fun invoke(): StructuredSessionCatalogService =
        StructuredSessionCatalogService.getInstance()
}
