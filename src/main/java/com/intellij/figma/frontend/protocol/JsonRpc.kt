/*
 * Holds the JSON-RPC protocol version string for this package.
 */
package com.intellij.figma.frontend.protocol

const val JSONRPC_VERSION: String = "2.0"
