/*
 * Resolves Cython import names to files and elements. getImportedElement picks a package name and
 * sends names under "cython" to the installed Cython package. Other names are searched on an
 * include path: the importing file's directory, then the source roots, then Cython's Includes
 * directory. findCythonFile builds candidate relative paths in a fixed priority order, and
 * findFile returns the first root holding one, so both root order and candidate order decide which
 * file wins. findImplicitDefinitionFile uses the same search to pair a .pyx file with a definition
 * file beside it.
 */
package com.jetbrains.cython;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.QualifiedName;
import com.jetbrains.cython.psi.CythonFile;
import com.jetbrains.python.psi.NameDefiner;
import com.jetbrains.python.psi.PyClass;
import com.jetbrains.python.psi.PyUtil;
import com.jetbrains.python.psi.resolve.QualifiedNameResolverImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CythonResolveUtil {
  private CythonResolveUtil() {
  }

  /**
   * @param fromName Package qualified name
   */
  @Nullable
  public static PsiElement getImportedElement(@Nullable final QualifiedName fromName, @NotNull QualifiedName importedName,
                                              @NotNull PsiElement importPath, EnumSet<CythonFileType> fileTypes) {
    // When fromName is null, as in a plain "import a.b", the first component of the imported name
    // becomes the package, so "a.b" gives "a". An empty imported name is used as it stands.
    QualifiedName packageName = fromName;
    boolean packageWasNull = packageName == null;
    if (packageWasNull) {
      if (importedName.getComponentCount() > 0) {
        packageName = QualifiedName.fromComponents(importedName.getComponents().get(0));
      }
      else
        packageName = importedName;
    }

    // Any package whose prefix is "cython", such as "cython.parallel", is resolved inside the
    // Cython package instead of on the include path.
    if (packageName.matchesPrefix(QualifiedName.fromComponents("cython"))) {
      return getCythonPackageElement(packageName, importedName, importPath, packageWasNull);
    }
    else {
      List<VirtualFile> roots = getIncludePath(importPath);
      VirtualFile element = CythonResolveUtil.findCythonFile(roots, packageName, fileTypes);
      if (element != null) {
        // When the package resolves to a package init file, the imported name is searched again
        // relative to that package's directory, so "from pkg import mod" can reach pkg/mod.pyx.
        // Only if that fails is the name looked up inside the init file.
        if (CythonResolveUtil.isPackageInit(element)) {
          VirtualFile virtualFile2 =
            CythonResolveUtil.findCythonFile(Collections.singletonList(element.getParent()), importedName, fileTypes);
          if (virtualFile2 != null) {
            return PsiManager.getInstance(importPath.getProject()).findFile(virtualFile2);
          }
        }
        PsiFile psiFile = PsiManager.getInstance(importPath.getProject()).findFile(element);
        // A plain import yields the module file itself, while a from-import looks the name up
        // inside it.
        if (packageWasNull) {
          return psiFile;
        }
        if (psiFile instanceof NameDefiner) {
          return ((NameDefiner)psiFile).getElementNamed(importedName.toString());
        }
      }
    }
    return null;
  }

  public static enum CythonFileType {
    REGULAR,
    DEFINITION,
    INCLUDE
  }

  @Nullable
  public static VirtualFile findFile(final List<VirtualFile> roots, final String path) {
    for (VirtualFile root : roots) {
      final VirtualFile file = root.findFileByRelativePath(path);
      if (file != null) return file;
    }
    return null;
  }

  /**
   * findFile returns the first hit, so the importing file's directory shadows the source roots,
   * which in turn shadow Cython's Includes directory.
   */
  public static List<VirtualFile> getIncludePath(@NotNull PsiElement anchor) {
    List<VirtualFile> roots = new ArrayList<VirtualFile>();
    PsiDirectory parent = anchor.getContainingFile().getParent();
    if (parent != null)
      roots.add(parent.getVirtualFile());
    roots.addAll(PyUtil.getSourceRoots(anchor));
    VirtualFile standardIncludePath = getStandardIncludePath(anchor);
    if (standardIncludePath != null)
      roots.add(standardIncludePath);
    return roots;
  }

  @Nullable
  public static VirtualFile findCythonFile(List<VirtualFile> roots, final QualifiedName name, EnumSet<CythonFileType> types) {

    // Components are joined with "/", so a.b becomes "a/b". Package init candidates come before
    // module files, so a package directory beats a .pyx, .pxd or .pxi module of the same name.
    // Each module extension is tried only when its type is in types.
    String relativePath = StringUtil.join(name.getComponents(), "/");

    List<String> expectedFiles = new ArrayList<String>();
    expectedFiles.add(String.format("%s/%s", relativePath, CythonNames.DEFINITION_PACKAGE_INIT));
    expectedFiles.add(String.format("%s/%s", relativePath, "__init__.py"));
    if (types.contains(CythonFileType.REGULAR))
      expectedFiles.add(String.format("%s.pyx", relativePath));
    if (types.contains(CythonFileType.DEFINITION))
      expectedFiles.add(String.format("%s.pxd", relativePath));
    if (types.contains(CythonFileType.INCLUDE))
      expectedFiles.add(String.format("%s.pxi", relativePath));
    for (String expectedFile : expectedFiles) {
      VirtualFile file = findFile(roots, expectedFile);
      if (file != null) return file;
    }
    return null;
  }

  @Nullable
  public static CythonFile findImplicitDefinitionFile(PsiElement element) {
    VirtualFile vf = element.getContainingFile().getVirtualFile();
    // Only a .pyx file has an implicit definition file. For foo.pyx, the same directory is
    // searched for the "foo" package init files and then foo.pxd.
    if (vf != null && "pyx".equals(vf.getExtension())) {
      QualifiedName packageName = QualifiedName.fromComponents(vf.getNameWithoutExtension());
      VirtualFile parent = vf.getParent();
      if (parent != null) {
        VirtualFile implicitFile = CythonResolveUtil
          .findCythonFile(Collections.singletonList(parent), packageName, EnumSet.of(CythonFileType.DEFINITION));
        if (implicitFile != null) {
          return CythonResolveUtil.toCythonFile(element.getProject(), implicitFile);
        }
      }
    }
    return null;
  }

  public static boolean isPackageInit(VirtualFile element) {
    String elementName = element.getName();
    return elementName.equals(CythonNames.DEFINITION_PACKAGE_INIT) || elementName.equals("__init__.py");
  }

  @Nullable
  public static CythonFile toCythonFile(Project project, VirtualFile file) {
    PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    // Returns null when the file has no PSI or is not a Cython PSI file.
    return psiFile instanceof CythonFile ? (CythonFile)psiFile : null;
  }

  @Nullable
  private static VirtualFile getStandardIncludePath(@NotNull PsiElement anchor) {
    VirtualFile cythonPackageDirectory = getCythonPackageDirectory(anchor);
    if (cythonPackageDirectory != null) {
      VirtualFile child = cythonPackageDirectory.findChild("Includes");
      if (child != null)
        return child;
    }
    return null;
  }

  @Nullable
  private static VirtualFile getCythonPackageDirectory(@NotNull PsiElement anchor) {
    // Resolves the top-level "Cython" name from the anchor's context, skipping foreign results,
    // and accepts only a directory.
    PsiElement cython =
      new QualifiedNameResolverImpl("Cython").fromElement(anchor).withoutForeign().firstResult();
    if (cython instanceof PsiDirectory) {
      return ((PsiDirectory)cython).getVirtualFile();
    }
    return null;
  }

  private static PsiElement getCythonPackageElement(@Nullable QualifiedName packageName,
                                                    @NotNull QualifiedName importedName, @NotNull PsiElement anchor,
                                                    boolean packageWasNull) {
    // The checks below run in order. "view" yields the package itself. Names under cython.parallel
    // become methods of the CythonDotParallel class, and "parallel" yields that class. A plain
    // import yields the package, and anything else is looked up as a member by name.
    QualifiedName cythonName = QualifiedName.fromComponents("Cython");
    PsiElement cythonPackageResult = new QualifiedNameResolverImpl(cythonName).fromElement(anchor).
      withoutForeign().
      firstResult();
    if (cythonPackageResult instanceof PsiDirectory)
      cythonPackageResult = PyUtil.getPackageElement((PsiDirectory)cythonPackageResult, anchor);
    if (cythonPackageResult instanceof NameDefiner) {
      PsiElement dottedParallel = ((NameDefiner)cythonPackageResult).getElementNamed("CythonDotParallel");
      if ("view".equals(importedName.toString())) {
        return cythonPackageResult;
      }
      // For example, "from cython.parallel import prange" resolves prange as a method of
      // CythonDotParallel, with inherited methods included.
      if (packageName != null && packageName.matches("cython", "parallel")) {
        if (dottedParallel instanceof PyClass) {
          return ((PyClass)dottedParallel).findMethodByName(importedName.toString(), true);
        }
        return null;
      }
      if ("parallel".equals(importedName.toString())) {
        return dottedParallel;
      }
      if (packageWasNull) {
        return cythonPackageResult;
      }
      return ((NameDefiner)cythonPackageResult).getElementNamed(importedName.toString());
    }
    return null;
  }
}
