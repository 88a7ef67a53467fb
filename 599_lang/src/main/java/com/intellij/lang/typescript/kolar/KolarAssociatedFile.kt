/*
 * Marks the info for an associated file, inheriting every KolarFileInfo default.
 */
package com.intellij.lang.typescript.kolar

interface KolarAssociatedFile : KolarFileInfo
