/*
 * Static helpers that detect web2py projects and applications, map controller functions to view
 * templates, and locate the gluon package. Detection results are stored as user data on the
 * project or directory, so the first answer, true or false, is returned by every later call. A
 * view name comes either from a `response.view` string assignment inside the function or from the
 * controller file and function names. It is then looked up under the application's views folder.
 */
package com.jetbrains.web2py;

import com.google.common.collect.Sets;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.impl.ProjectJdkImpl;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.jetbrains.python.packaging.PyExternalProcessException;
import com.jetbrains.python.packaging.PyPackage;
import com.jetbrains.python.packaging.PyPackageManager;
import com.jetbrains.python.packaging.PyPackageManagerImpl;
import com.jetbrains.python.psi.PyAssignmentStatement;
import com.jetbrains.python.psi.PyExpression;
import com.jetbrains.python.psi.PyFunction;
import com.jetbrains.python.psi.PyRecursiveElementVisitor;
import com.jetbrains.python.psi.PyStringLiteralExpression;
import com.jetbrains.python.psi.PyTargetExpression;
import com.jetbrains.python.psi.PyUtil;
import com.jetbrains.python.sdk.PythonSdkType;

import java.util.Collections;
import java.util.HashSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Web2PyUtils {

  private Web2PyUtils() {}

  /**
   * Cache keys for the detection results; nothing in this class clears them.
   */
  private static final Key<Boolean> projectKey = Key.create("WEB2PY_PROJECT");
  private static final Key<Boolean> appKey = Key.create("WEB2PY_APP");

  public static boolean isWeb2PyProject(Project project) {
    final Boolean b = project.getUserData(projectKey);
    if (b != null) {
      return b;
    }
    // Source roots of every module are merged with the project's content roots, and a set keeps
    // the same directory from being checked twice.
    HashSet<VirtualFile> roots = Sets.newHashSet();
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      roots.addAll(PyUtil.getSourceRoots(module));
    }
    Collections.addAll(roots, ProjectRootManager.getInstance(project).getContentRoots());
    for (VirtualFile root : roots) {
      if (root.getName().equals("web2py")) {
        project.putUserData(projectKey, true);
        return true;
      }
    }
    final VirtualFile baseDir = project.getBaseDir();
    // A missing base directory leaves the comparison as null != null, so the result is false and
    // that false is cached too.
    boolean result = (baseDir == null ? null : baseDir.findChild("gluon")) != null;
    project.putUserData(projectKey, result);
    return result;
  }

  public static boolean isWeb2PyApp(Project project) {
    VirtualFile baseDir = project.getBaseDir();
    if (baseDir == null) {
      return false;
    }
    return isWeb2PyApp(baseDir);
  }

  public static boolean isWeb2PyApp(@NotNull VirtualFile file) {
    final Boolean aBoolean = file.getUserData(appKey);
    if (aBoolean != null) {
      return aBoolean;
    }

    VirtualFile controllers = file.findChild("controllers");
    VirtualFile views = file.findChild("views");
    VirtualFile models = file.findChild("models");
    // An application is a directory holding all three of controllers, views and models; if any one
    // is absent the directory is cached as not an application.
    Boolean result = controllers != null && views != null && models != null;
    file.putUserData(appKey, result);
    return result;
  }

  @Nullable
  public static VirtualFile getViewFile(@NotNull PyFunction function, boolean mobile) {
    // Mobile lookups skip the explicit `response.view` assignment and always use the name derived
    // from file and function.
    String name = mobile ? null : Web2PyUtils.getViewNameDefinedInFunction(function);
    if (name == null) {
      name = Web2PyUtils.getViewName(function, mobile);
    }
    if (name == null) return null;
    return Web2PyUtils.getViewFileByFunctionName(function, name);
  }

  /**
   * For function index in default.py this gives "default/index.html", or
   * "default/index.mobile.html" when mobile is set; it returns null if the function or its file
   * has no name or container.
   */
  public static String getViewName(@NotNull PyFunction function, boolean mobile) {
    String functionName = function.getName();
    if (functionName == null) return null;
    PsiFile file = function.getContainingFile();
    if (file == null) return null;
    String fileName = Web2PyUtils.getFileNameWithoutExtension(file);
    String viewName = fileName + "/" + functionName;
    if (mobile) {
      viewName += ".mobile";
    }
    viewName += ".html";
    return viewName;
  }

  @Nullable
  public static String getViewNameDefinedInFunction(@NotNull PyFunction function) {
    ViewNameVisitor visitor = new ViewNameVisitor();
    // Later matching assignments overwrite earlier ones, so the last one in traversal order wins;
    // null means none was found.
    function.accept(visitor);
    return visitor.viewName;
  }

  @Nullable
  public static VirtualFile getViewFileByFunctionName(@NotNull PyFunction function, @Nullable String name) {
    if (function.getName() == null) return null;
    PsiFile file = function.getContainingFile();
    if (file == null) return null;
    PsiDirectory containingDirectory = file.getContainingDirectory();
    if (containingDirectory == null) return null;
    // The controller's directory's parent is treated as the application, so
    // app/controllers/default.py with name "default/index.html" resolves
    // app/views/default/index.html.
    PsiDirectory application = containingDirectory.getParentDirectory();
    if (application == null) return null;
    VirtualFile applicationDir = application.getVirtualFile();
    return applicationDir.findFileByRelativePath("views/" + name);
  }

  public static String getFileNameWithoutExtension(@NotNull PsiFileSystemItem file) {
    String name = file.getName();
    // A ".mobile" suffix is stripped along with the extension: "index.mobile.html" first cuts at
    // ".html" to "index.mobile", then cuts at ".mobile" to "index". "default.py" gives "default",
    // and a name with no dot is returned unchanged.
    int ext_index = name.lastIndexOf('.');
    if (ext_index < 0) {
      return name;
    }
    final String mobile = ".mobile";
    if (name.substring(0, ext_index).endsWith(mobile)) {
      ext_index = name.lastIndexOf(mobile);
    }
    return name.substring(0, ext_index);
  }

  /**
   * Search order: base/web2py/gluon, then base/gluon, then gluon under a grandparent named
   * "web2py", then the first module's Python SDK. The first hit wins, and null means nothing was
   * found.
   */
  @Nullable
  public static VirtualFile findGluon(@NotNull final Project project) {
    final LocalFileSystem fs = LocalFileSystem.getInstance();
    final VirtualFile basePath = fs.findFileByPath(project.getBasePath());
    if (basePath == null) return null;
    VirtualFile web2py = basePath.findChild("web2py");
    if (web2py != null) {
      return web2py.findChild("gluon");
    }
    else {
      VirtualFile gluon = basePath.findChild("gluon");
      if (gluon != null) {
        return gluon;
      }
      Module[] modules = ModuleManager.getInstance(project).getModules();
      if (modules.length > 0) {
        // This covers a project opened on an application inside web2py/applications.
        VirtualFile web2pyParent = basePath.getParent().getParent();
        if (web2pyParent != null && web2pyParent.getName().equals("web2py")) {
          return web2pyParent.findChild("gluon");
        }
        else {
          Module module = modules[0];
          Sdk sdk = PythonSdkType.findPythonSdk(module);
          if (sdk instanceof ProjectJdkImpl) {
            try {
              // The SDK search runs only if the package manager lists a "web2py" package, and it
              // returns the first class root that has a gluon child. A failure while listing
              // packages yields null.
              PyPackageManagerImpl manager = (PyPackageManagerImpl)PyPackageManager.getInstance(sdk);
              PyPackage gluonModule = manager.findPackage("web2py");
              if (gluonModule == null) return null;
              for (VirtualFile root: ((ProjectJdkImpl)sdk).getRoots(OrderRootType.CLASSES)) {
                gluon = root.findChild("gluon");
                if (gluon != null) return gluon;
              }
            }
            catch (PyExternalProcessException e) {
              return null;
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * Records the string literal whose parent is an assignment to a target with the text
   * "response.view", as in `response.view = "x/y.html"`.
   */
  static class ViewNameVisitor extends PyRecursiveElementVisitor {
    private String viewName;
    @Override
    public void visitPyStringLiteralExpression(PyStringLiteralExpression node) {
      // Calling super keeps the recursive traversal going below this node.
      super.visitPyStringLiteralExpression(node);
      PsiElement element = node.getParent();
      if (element instanceof PyAssignmentStatement) {
        PyExpression expression = ((PyAssignmentStatement)element).getLeftHandSideExpression();
        if (expression instanceof PyTargetExpression) {
          if (expression.getText().equals("response.view")) {
            viewName = node.getStringValue();
          }
        }
      }
    }
  }

  @Nullable
  public static PsiDirectory getApplicationBase(@NotNull PsiFile psiFile) {
    // Walks up from the file's directory and stops at the project base directory or at a directory
    // whose parent is named "applications". For .../applications/app/controllers/default.py this
    // returns app. It yields null if neither stop is reached before the top.
    PsiDirectory parent = psiFile.getContainingDirectory();
    while (parent != null) {
      if (parent.getVirtualFile().equals(psiFile.getProject().getBaseDir())) {
        break;
      }
      PsiDirectory appParent = parent.getParentDirectory();
      if (appParent != null && "applications".equals(appParent.getName())) {
        break;
      }
      parent = parent.getParentDirectory();
    }
    return parent;
  }
}
