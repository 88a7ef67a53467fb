/*
 * Connects the PHP changes handler to the platform's editing of injected fragments. Every request
 * builds a new PhpInjectedFileChangesHandler from the given shreds, host editor, fragment document
 * and injected file, with no checks of its own.
 */
package com.jetbrains.php.injection;

import com.intellij.injected.editor.InjectedFileChangesHandler;
import com.intellij.injected.editor.InjectedFileChangesHandlerProvider;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;

import java.util.List;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public final class PhpInjectedFileChangesHandlerProvider implements InjectedFileChangesHandlerProvider {
  @Override
  public InjectedFileChangesHandler createFileChangesHandler(List<? extends PsiLanguageInjectionHost.Shred> shreds,
                                                             Editor hostEditor,
                                                             Document newDocument,
                                                             PsiFile injectedFile) {
    // A new handler is created for every call, so no state is shared between fragment editors.
    return new PhpInjectedFileChangesHandler(shreds, hostEditor, newDocument, injectedFile);
  }
}
