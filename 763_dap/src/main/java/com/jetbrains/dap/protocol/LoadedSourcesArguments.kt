/*
 * Serializable arguments class with no properties, so it encodes with no fields.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

@Serializable
public class LoadedSourcesArguments
