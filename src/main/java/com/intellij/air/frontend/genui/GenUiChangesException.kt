/*
 * Thrown by GenUiSwingListener.changes, by default when a renderer reads no changes.
 */
package com.intellij.air.frontend.genui

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public class GenUiChangesException(message: String) : Exception(message)
