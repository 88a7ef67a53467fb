/*
 * Extends reference search so that usages of a PHAR archive are found by their text. When the
 * searched element is a local archive file, or a directory in a file system whose protocol is
 * "phar", it asks the search optimizer to also look for the archive name as a word and to resolve
 * hits against a matching element. It only queues requests on the optimizer and never passes
 * anything to the consumer itself.
 */
package com.jetbrains.php.phar;

import com.intellij.openapi.application.QueryExecutorBase;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.StandardFileSystems;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;

public final class PharSearcher extends QueryExecutorBase<PsiReference, ReferencesSearch.SearchParameters> {
  public PharSearcher() {
    // Passing true makes the platform run processQuery inside a read action, which the PSI lookups
    // below need.
    super(true);
  }

  @Override
  public void processQuery(@NotNull ReferencesSearch.SearchParameters parameters, @NotNull Processor<? super PsiReference> consumer) {
    final PsiElement search = parameters.getElementToSearch();
    patchRealPharUsagesText(parameters, search);
    patchLocalPharUsages(parameters, search);
  }

  private static void patchLocalPharUsages(ReferencesSearch.SearchParameters parameters, PsiElement search) {
    if (search instanceof PsiFile) {
      final VirtualFile file = ((PsiFile)search).getVirtualFile();
      if (file != null && file.getFileSystem() == StandardFileSystems.local() && PharFileType.isPhar(file)) {
        // The same path is opened through the phar file system, and hits are resolved against the
        // archive's directory there rather than against the local file.
        final VirtualFile realPhar = PharFileSystem.getInstance().findFileByPath(file.getPath());
        if (realPhar != null) {
          PsiDirectory realPharPsi = search.getManager().findDirectory(realPhar);
          if (realPharPsi != null) {
            parameters.getOptimizer().searchWord(file.getName(), parameters.getEffectiveSearchScope(), (short)255, false, realPharPsi);
          }
        }
      }
    }
  }

  private static void patchRealPharUsagesText(ReferencesSearch.SearchParameters parameters, PsiElement search) {
    if (search instanceof PsiDirectory) {
      final VirtualFile file = ((PsiDirectory)search).getVirtualFile();
      if ("phar".equals(file.getFileSystem().getProtocol())) {
        // Backslashes become slashes first, so only the part after the last slash is searched:
        // "lib\\app.phar" becomes "lib/app.phar" and then "app.phar".
        String text = FileUtil.toSystemIndependentName(file.getName());
        int slashIndex = text.lastIndexOf("/");
        if (slashIndex != -1) {
          text = text.substring(slashIndex+1);
        }
        parameters.getOptimizer().searchWord(text, parameters.getEffectiveSearchScope(), (short)255, false, search);
      }
    }
  }
}
