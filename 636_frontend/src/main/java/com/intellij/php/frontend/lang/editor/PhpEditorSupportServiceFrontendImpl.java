/*
 * Frontend editor support service that overrides nothing, so the interface's own default behavior
 * is used throughout.
 */
package com.intellij.php.frontend.lang.editor;

import com.jetbrains.php.lang.editor.PhpEditorSupportService;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public final class PhpEditorSupportServiceFrontendImpl implements PhpEditorSupportService {
}
