/*
 * Resolves the path in a Mako "file" attribute into file references. Segments are looked up in the
 * module's template folders and then in the current file's directory, and completion offers only
 * directories, Mako files and XML files.
 */
package com.jetbrains.mako.ref;

import com.google.common.collect.Lists;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.xml.XmlFile;
import com.jetbrains.mako.psi.impl.MakoFile;
import com.jetbrains.python.templateLanguages.TemplatesService;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MakoFileReferenceSet extends FileReferenceSet {
  public MakoFileReferenceSet(String str, @NotNull PsiElement element) {
    // Path matching is case sensitive exactly when the host file system is.
    super(str, element, 1, null, SystemInfo.isFileSystemCaseSensitive);
  }

  @NotNull
  @Override
  public Collection<PsiFileSystemItem> computeDefaultContexts() {
    final List<PsiFileSystemItem> contexts = Lists.newArrayList();
    // Without a module the list stays empty, so the path resolves against no directory, not even
    // the file's own.
    Module project = ModuleUtil.findModuleForPsiElement(getElement());
    if (project != null) {
      final TemplatesService instance = TemplatesService.getInstance(project);
      for (VirtualFile root : instance.getTemplateFolders()) {
        contexts.add(PsiManager.getInstance(project.getProject()).findDirectory(root));
      }
      // The original file's directory is added after all template folders, so template folders
      // come first in the list.
      final PsiFileSystemItem contextFile = getElement().getContainingFile().getOriginalFile().getContainingDirectory();
      if (contextFile != null) {
        contexts.add(contextFile);
      }
    }
    return contexts;
  }

  @Override
  public FileReference createFileReference(TextRange range, int index, String text) {
    // Each segment's range is shifted right by 5 characters from the range the base set computed.
    return new FileReference(this, range.shiftRight(5), index, text);
  }

  @Override
  protected Condition<PsiFileSystemItem> getReferenceCompletionFilter() {
    return new Condition<PsiFileSystemItem>() {
      @Override
      public boolean value(PsiFileSystemItem element) {
        if (element instanceof PsiDirectory || element instanceof MakoFile || element instanceof XmlFile) {
          // The file being edited is never offered, and any item that is not a directory, Mako
          // file or XML file is rejected.
          return element != getElement().getContainingFile().getOriginalFile();
        }
        return false;
      }
    };
  }
}
