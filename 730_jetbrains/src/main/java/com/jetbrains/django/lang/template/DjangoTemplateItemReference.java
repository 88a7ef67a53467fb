/*
 * A reference from a template string or member name to a file or directory; it resolves straight
 * to the item given at construction. Its text range comes from matching the item's dotted module
 * path against the element text. That path is computed relative to the parent of the project root.
 * getRangeInElement throws when no range exists, so isPossibleToCreate guards creation. Renaming
 * rewrites the dotted path in the text and swaps the element for a newly generated member.
 */
package com.jetbrains.django.lang.template;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.ArrayUtil;
import com.jetbrains.django.lang.template.psi.impl.DjangoMemberNameImpl;
import com.jetbrains.django.ref.BaseReference;
import com.jetbrains.django.util.DjangoUtil;
import com.jetbrains.python.PyTokenTypes;
import com.jetbrains.python.PythonStringUtil;
import com.jetbrains.python.psi.PyFile;
import com.jetbrains.python.psi.PyStringLiteralExpression;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DjangoTemplateItemReference extends BaseReference {
  /**
   * The target. May be null, in which case resolve returns null; isPossibleToCreate rejects that
   * case.
   */
  @Nullable private final PsiFileSystemItem fileSystemItem;

  public DjangoTemplateItemReference(@NotNull PsiElement element, @Nullable final PsiFileSystemItem fileSystemItem) {
    super(element);
    this.fileSystemItem = fileSystemItem;
  }

  @NotNull
  @Override
  public TextRange getRangeInElement() {
    final TextRange textRange = computeRangeInElement(myElement, fileSystemItem);
    // The range must be non-null here, so a missing range is an error. Callers avoid it by
    // checking isPossibleToCreate first.
    if (textRange == null) throw new IllegalStateException("text range cant be null");
    return textRange;
  }

  public static boolean isPossibleToCreate(final PsiElement element, @Nullable final PsiFileSystemItem fileSystemItem) {
    return element != null && fileSystemItem != null && computeRangeInElement(element, fileSystemItem) != null;
  }

  @Nullable
  private static TextRange computeRangeInElement(@NotNull final PsiElement element, final PsiFileSystemItem fileSystemItem) {
    if (element instanceof PyStringLiteralExpression) {
      return lastSuffixTextRange(fileSystemItem, element, ((PyStringLiteralExpression)element).getStringValue());
    }
    if (element instanceof DjangoMemberNameImpl) {
      return TextRange.from(0, element.getText().length());
    }
    if (PyTokenTypes.STRING_NODES.contains(element.getNode().getElementType())) {
      return lastSuffixTextRange(fileSystemItem, element, element.getText());
    }
    throw new IllegalStateException("Unexpected type for fs reference: " + element.getClass());
  }

  @Nullable
  private static TextRange lastSuffixTextRange(@NotNull final PsiFileSystemItem fileSystemItem, @NotNull final PsiElement element,
                                               final String fromName) {
    String elementValue = getModulePath(fileSystemItem, element);
    // An empty name covers the whole element without matching.
    if (fromName.length() == 0) {
      return TextRange.from(0, element.getTextLength());
    }

    // Drops the extension for Python files, e.g. "proj.app.views.py" becomes "proj.app.views".
    if (fileSystemItem instanceof PyFile) {
      elementValue = FileUtil.getNameWithoutExtension(elementValue);
    }
    String intersect = PythonStringUtil.intersect(elementValue, fromName);
    // No overlap between the module path and the text means no range, so no reference can be
    // created.
    if (intersect == null) return null;
    return PythonStringUtil.lastSuffixTextRange(intersect, ".");
  }

  @Nullable
  @Override
  public PsiElement resolve() {
    return fileSystemItem;
  }

  @NotNull
  @Override
  public Object[] getVariants() {
    return ArrayUtil.EMPTY_OBJECT_ARRAY;
  }

  @NotNull
  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) {
    // Works on dotted paths. For Python files, the last dotted suffix is removed from both the old
    // path and the new name. The last segment of the old path is then replaced with the new name.
    String oldName = getItemPath();
    if (resolve() instanceof PyFile) {
      oldName = PythonStringUtil.removeLastSuffix(oldName, ".");
      newElementName = PythonStringUtil.removeLastSuffix(newElementName, ".");
    }
    String oldShortName = PythonStringUtil.replaceLastSuffix(oldName, ".", newElementName);
    // When the element text is not exactly the full path, the first dotted prefix is removed from
    // both paths before substitution.
    if (!myElement.getText().equals(oldName)) {
      oldName = PythonStringUtil.removeFirstPrefix(oldName, ".");
      oldShortName = PythonStringUtil.removeFirstPrefix(oldShortName, ".");
    }
    // String.replace substitutes every occurrence of the old path in the text.
    final String newName = myElement.getText().replace(oldName, oldShortName);

    final PsiElement replacement = createReplacementElement(newName);
    // The generated member takes the element's place in the tree, and the element now in the tree
    // is returned.
    return myElement.replace(replacement);
  }

  private PsiElement createReplacementElement(final String newName) {
    return DjangoTemplateElementGenerator.createMember(newName, myElement.getProject());
  }

  private String getItemPath() {
    return getModulePath(fileSystemItem, myElement);
  }

  // dotted path of the item relative to the parent of the project root, or "" if it can't be computed
  private static String getModulePath(PsiFileSystemItem fileSystemItem, PsiElement context) {
    final PsiDirectory projectRoot = DjangoUtil.getProjectRoot(context);
    if (null != projectRoot) {
      final PsiDirectory parentDirectory = projectRoot.getParent();
      final VirtualFile virtualFile = fileSystemItem.getVirtualFile();
      if (virtualFile == null || parentDirectory == null) {
        return "";
      }
      String path = virtualFile.getPath();
      // Strips the parent directory path as a literal string. E.g. "/work/proj/app/views.py" with
      // parent "/work" gives "/proj/app/views.py", then "proj.app.views.py" below.
      String module = path.replaceFirst(Pattern.quote(parentDirectory.getVirtualFile().getPath()), "");
      // A path equal to the parent directory itself gives an empty module path.
      if (module.length() == 0) {
        return "";
      }
      return module.substring(1).replace("/", ".");
    }
    return "";
  }
}
