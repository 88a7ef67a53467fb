/*
 * A star-import element whose names come from a definition file found on the include path. The
 * file is chosen by the source name of the enclosing from-import. iterateNames and getElementNamed
 * resolve that file again on each call. When no file is found they return an empty list and null,
 * so the import contributes no names.
 */
package com.jetbrains.cython.psi;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.QualifiedName;
import com.jetbrains.cython.CythonResolveUtil;
import com.jetbrains.python.psi.PyElement;
import com.jetbrains.python.psi.PyFile;
import com.jetbrains.python.psi.PyFromImportStatement;
import com.jetbrains.python.psi.impl.PyStarImportElementImpl;

import java.util.Collections;
import java.util.EnumSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CythonStarCImportElement extends PyStarImportElementImpl {
  public CythonStarCImportElement(ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public Iterable<PyElement> iterateNames() {
    final PyFile cythonFile = resolveCythonFile();
    if (cythonFile != null) {
      final Iterable<PyElement> elements = cythonFile.iterateNames();
      return elements;
    }
    return Collections.emptyList();
  }

  @Nullable
  @Override
  public PsiElement getElementNamed(String name) {
    final PyFile cythonFile = resolveCythonFile();
    if (cythonFile != null) {
      return cythonFile.getElementNamed(name);
    }
    return null;
  }

  @Nullable
  private CythonFile resolveCythonFile() {
    // Only DEFINITION files are searched. The source name is null when the parent is not a
    // from-import statement.
    @SuppressWarnings("ConstantConditions") final VirtualFile cythonFile = CythonResolveUtil.findCythonFile(
      CythonResolveUtil.getIncludePath(this), getImportSourceName(), EnumSet.of(CythonResolveUtil.CythonFileType.DEFINITION));
    // Turns the virtual file that was found into a PSI file for this project. No match gives null.
    return cythonFile != null ? CythonResolveUtil.toCythonFile(getProject(), cythonFile) : null;
  }

  @Nullable
  private QualifiedName getImportSourceName() {
    final PsiElement parent = getParent();
    if (parent instanceof PyFromImportStatement) {
      return ((PyFromImportStatement)parent).getImportSourceQName();
    }
    return null;
  }
}
