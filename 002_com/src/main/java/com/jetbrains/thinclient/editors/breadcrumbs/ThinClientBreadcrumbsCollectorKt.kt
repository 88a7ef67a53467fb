/*
 * Adds a crumbLifetime property to each editor, stored in the editor's user data through the
 * userData delegate.
 */
@file:JvmName("ThinClientBreadcrumbsCollectorKt")

package com.jetbrains.thinclient.editors.breadcrumbs

import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.platform.util.userData
import com.jetbrains.rd.util.lifetime.Lifetime

private var Editor.crumbLifetime: Lifetime by userData()
