/*
 * Resolves Python import paths to a file or package under a web2py "modules" folder. The dotted
 * path is turned into a relative file path. When the project is a web2py app, the modules folder
 * is taken from the project base. Otherwise, in a web2py project, it is found by climbing from the
 * importing file up to its application directory. A matching .py file is preferred over a package
 * directory, and null is returned when no folder or target is found.
 */
package com.jetbrains.web2py.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.QualifiedName;
import com.jetbrains.python.psi.impl.PyImportResolver;
import com.jetbrains.python.psi.resolve.QualifiedNameResolveContext;
import com.jetbrains.web2py.Web2PyUtils;

import java.io.File;

import org.jetbrains.annotations.Nullable;

public class Web2PyImportResolver implements PyImportResolver {
  public Web2PyImportResolver() {
  }

  @Override
  @Nullable
  public PsiElement resolveImportReference(QualifiedName importPath, QualifiedNameResolveContext context) {
    Project project = context.getProject();

    // For example, "a.b.c" becomes "a/b/c" where the separator is '/'.
    final String relativePath = StringUtil.replace(importPath.toString(), ".", File.separator);

    VirtualFile modulesFolder = null;

    if (Web2PyUtils.isWeb2PyApp(project)) {
        modulesFolder = project.getBaseDir().findChild("modules");
    } else if (Web2PyUtils.isWeb2PyProject(project)) {
        final PsiFileSystemItem footholdElement = context.getFootholdFile();
        if (footholdElement == null) return null;

        // Climbs until the next directory is the project base or is named "applications", leaving
        // parent as the child of that stop point. For base/applications/shop/controllers/x.py the
        // walk goes controllers, then shop, then stops at applications, so parent is shop.
        PsiDirectory directory = (PsiDirectory)footholdElement.getParent();
        PsiFileSystemItem parent = footholdElement;
        while (directory != null) {
            if (directory.getVirtualFile() == project.getBaseDir()) {
                break;
            }
            if (directory.getName().equals("applications")) {
                break;
            }
            parent = directory;
            directory = directory.getParent();
        }
        VirtualFile base = parent.getVirtualFile();
        if (base != null) {
            modulesFolder = base.findChild("modules");
        }
    }

    if (modulesFolder == null) {
        return null;
    }

    // The file is checked before the directory, so when both a/b.py and a/b/ exist, "a.b" resolves
    // to the module file.
    final VirtualFile moduleFile = modulesFolder.findFileByRelativePath(relativePath + ".py");
    if (moduleFile != null) {
        return PsiManager.getInstance(project).findFile(moduleFile);
    }

    final VirtualFile packageFolder = modulesFolder.findFileByRelativePath(relativePath);
    if (packageFolder != null) {
        return PsiManager.getInstance(project).findDirectory(packageFolder);
    }
    return null;
  }
}
