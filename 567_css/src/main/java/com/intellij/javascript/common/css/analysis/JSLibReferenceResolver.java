/*
 * Links an XML attribute value to a JavaScript library file that the project's library manager
 * knows about, so the value can resolve to that library's PSI file. createReference wraps an
 * attribute value in a JSLibReference, and getLibReference finds that reference again among the
 * attribute's references. Resolution asks the library manager for a file by unique name and
 * re-finds files that have gone invalid.
 */
package com.intellij.javascript.common.css.analysis;

import com.intellij.lang.javascript.library.JSLibraryManager;
import com.intellij.lang.javascript.library.JSLibraryUtil;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.css.reference.CssDownloadedLibraryReference;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSLibReferenceResolver {
  private JSLibReferenceResolver() {
  }

  @Nullable
  public static PsiReference getLibReference(XmlAttributeValue attributeValue) {
    final PsiReference[] refs = attributeValue.getReferences();
    for (PsiReference ref : refs) {
      // Returns the first JSLibReference found; null when the attribute has none.
      if (ref instanceof JSLibReference) return ref;
    }
    return null;
  }

  public static JSLibReference createReference(final XmlAttributeValue attributeValue) {
    return new JSLibReference(attributeValue);
  }

  public static final class JSLibReference implements PsiReference, CssDownloadedLibraryReference {
    private final XmlAttributeValue myAttributeValue;
    private final Project myProject;

    public JSLibReference(final XmlAttributeValue attributeValue) {
      myProject = attributeValue.getProject();
      myAttributeValue = attributeValue;
    }

    @NotNull
    public PsiElement getElement() {
      return myAttributeValue;
    }

    @NotNull
    public TextRange getRangeInElement() {
      // The value range is in absolute document offsets, so it is shifted by the element's start.
      // Example: element at 100 with value at 101..106 gives 1..6.
      final TextRange absValueRange = myAttributeValue.getValueTextRange();
      final int offset = myAttributeValue.getTextRange().getStartOffset();
      return new TextRange(absValueRange.getStartOffset() - offset, absValueRange.getEndOffset() - offset);
    }

    public PsiElement resolve() {
      return resolveToLibrary(myAttributeValue.getValue(), myProject);
    }
    
    @Nullable
    public static PsiElement resolveToLibrary(String libName, Project project) {
      final JSLibraryManager libraryManager = JSLibraryManager.getInstance(project);
      // The unique name built with true is tried first; the false form is used only when that
      // finds no file.
      VirtualFile vf = libraryManager.getMatchingFile(JSLibraryUtil.makeUniqueFileName(libName, true));
      
      if (vf == null) vf = libraryManager.getMatchingFile(JSLibraryUtil.makeUniqueFileName(libName, false));
      
      // try to replace the 'obsolete' VirtualFile w/ a valid one at the same path
      if (vf != null && !vf.isValid()) {
        // When no valid file exists at the same path, vf becomes null and the method returns null.
        vf = findNewVirtualFile(vf);
      }
      if (vf != null) {
        final PsiManager psiManager = PsiManager.getInstance(project);
        return psiManager.findFile(vf);
      }
      return null;
    }

    @Nullable
    private static VirtualFile findNewVirtualFile(@NotNull final VirtualFile vf) {
      // The path lookup runs inside a read action.
      return ReadAction.compute(() -> {
        VirtualFileSystem fileSystem = vf.getFileSystem();
        VirtualFile newVf = fileSystem.findFileByPath(vf.getPath());
        return (newVf != null) && newVf.isValid() ? newVf : null;
      });
    }

    @NotNull
    public String getCanonicalText() {
      return myAttributeValue.getValue();
    }

    public PsiElement handleElementRename(@NotNull final String newElementName) throws IncorrectOperationException {
      // Renaming is not supported, so any rename attempt fails here; bindToElement below fails the
      // same way.
      throw new IncorrectOperationException();
    }

    public PsiElement bindToElement(@NotNull final PsiElement element) throws IncorrectOperationException {
      throw new IncorrectOperationException();
    }

    public boolean isReferenceTo(@NotNull final PsiElement element) {
      // Always false, so no element is ever reported as this reference's target.
      return false;
    }

    public boolean isSoft() {
      // Soft, so an unresolved library name is not flagged as an error.
      return true;
    }
  }
}
