/*
 * Declares an empty marker object; its class loader supplies the plugin version reported in the
 * Grazie-Agent header.
 */
package com.intellij.air.frontend.llm.impl.proxy

internal object AirLlmProxyBillingIdentityAnchor
