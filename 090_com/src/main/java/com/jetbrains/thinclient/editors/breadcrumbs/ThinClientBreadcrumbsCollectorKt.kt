/*
 * Breadcrumb lifetime attached to an editor, kept in the editor's user data through a delegate.
 */
package com.jetbrains.thinclient.editors.breadcrumbs

import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.platform.util.userData
import com.jetbrains.rd.util.lifetime.Lifetime

internal var Editor.crumbLifetime: Lifetime? by userData()
