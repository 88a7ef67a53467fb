/*
 * Presets that choose which transport records the debug view shows.
 */
package com.intellij.air.acp.debug.frontend

enum class AcpDebugTransportPreset { ALL, IN, OUT, ERRORS, PROMPTS }
