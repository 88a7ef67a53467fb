/*
 * Declares an empty class whose instances compare by reference alone.
 */
package com.intellij.air.acp.runtime.registry

internal class AcpCatalogBindingKey
