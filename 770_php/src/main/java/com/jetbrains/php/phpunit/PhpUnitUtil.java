/*
 * Validates PHPUnit run targets and decides what counts as a test. checkScopeAndOptions switches
 * on the runner scope and calls getAndCheckDirectory, getAndCheckFile, getAndCheckClass or
 * getAndCheckMethod. These resolve the target through the local file system, the project file
 * index and PhpIndex, and throw a RuntimeConfigurationError with a bundle message at the first
 * failure. After the scope check it validates the optional config file and the group selection.
 * The isTestClass and isTestMethod rules feed both these throwing checks and the boolean
 * checkClass, checkMethod, checkFile and checkDirectory variants. generateName derives a default
 * configuration name from the same parameters, and getLauncherText prepares the launcher script
 * text.
 */
package com.jetbrains.php.phpunit;

import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.ResourceUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.lang.PhpFileType;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.elements.ClassReference;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.run.phpunit.PhpUnitLocalRunConfiguration;
import com.jetbrains.php.run.phpunit.PhpUnitLocalRunnerParameters;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class PhpUnitUtil {

  /**
   * Compared as a plain string against superclass names and extends references, so the match
   * depends on the name exactly as written.
   */
  private static final String PHPUNIT_TEST_CLASS = "PHPUnit_Framework_TestCase";
  private static final String PHPUNIT_SUITE_METHOD = "suite";

  public static Collection<PhpClass> getAllPhpClassesInFile(PhpFile file) {
    // Looks exactly two levels deep: direct children of the file are treated as groups, and only
    // their direct children are collected; source order is kept.
    LinkedList<PhpClass> result = new LinkedList<PhpClass>();
    for (PsiElement group : file.getChildren()) {
      for (PsiElement child : group.getChildren()) {
        if (child instanceof PhpClass) {
          result.addLast((PhpClass) child);
        }
      }
    }
    return result;
  }

  public static Collection<PhpClass> findClassesByNameInFile(String className, VirtualFile file, Project project) {
    // The scope is limited to the one file, so same-named classes elsewhere in the project are
    // never reported.
    GlobalSearchScope fileScope = GlobalSearchScope.fileScope(project, file);
    return PhpIndex.getInstance(project).getClassesByNameInScope(className, fileScope);
  }

  public static void checkConfigFileForValidness(@Nullable String configFileName) throws RuntimeConfigurationError {
    // A null or empty name passes, which makes the config file optional; refreshAndFindFileByPath
    // refreshes the file system first, so a file created since the last refresh is still found.
    if (!StringUtil.isEmpty(configFileName)) {
      VirtualFile configXmlFile = LocalFileSystem.getInstance().refreshAndFindFileByPath(configFileName);
      if (configXmlFile == null || !configXmlFile.isValid() || configXmlFile.isDirectory()) {
        throw new RuntimeConfigurationError(PhpBundle.message("configuration.file.not.found", configFileName));
      }
    }
  }

  public static VirtualFile getAndCheckFile(String fileName, Project project) throws RuntimeConfigurationError {
    if (StringUtil.isEmpty(fileName)) {
      throw new RuntimeConfigurationError(PhpBundle.message("php.file.name.empty", fileName));
    }
    VirtualFile file = LocalFileSystem.getInstance().refreshAndFindFileByPath(fileName);
    if (file == null || !file.isValid() || file.isDirectory()) {
      throw new RuntimeConfigurationError(PhpBundle.message("php.file.not.found", fileName));
    }
    // The check passes for any file that has a content root, not only files under a source root.
    if (!isVirtualFileUnderSourceRoot(file, project)) {
      throw new RuntimeConfigurationError(PhpBundle.message("file.not.in.project", fileName));
    }
    return file;
  }

  public static VirtualFile getAndCheckDirectory(String dirName, Project project) throws RuntimeConfigurationError {
    if (StringUtil.isEmpty(dirName)) {
      throw new RuntimeConfigurationError(PhpBundle.message("php.directory.name.empty", dirName));
    }
    VirtualFile file = LocalFileSystem.getInstance().refreshAndFindFileByPath(dirName);
    if (file == null || !file.isValid() || !file.isDirectory()) {
      throw new RuntimeConfigurationError(PhpBundle.message("php.directory.not.found", dirName));
    }
    if (!isVirtualFileUnderSourceRoot(file, project)) {
      throw new RuntimeConfigurationError(PhpBundle.message("directory.not.in.project", dirName));
    }
    // Searches all nested subdirectories; a directory that holds only non-PHP files fails here.
    if (!checkDirectoryContainsPhpFiles(file, project)) {
      throw new RuntimeConfigurationError(PhpBundle.message("directory.contains.no.php.files", dirName));
    }
    return file;
  }

  public static PhpClass getAndCheckClass(String className, VirtualFile file, Project project)
      throws RuntimeConfigurationError {
    if (StringUtil.isEmpty(className)) {
      throw new RuntimeConfigurationError(PhpBundle.message("test.class.is.empty"));
    }
    // Throws when the class is missing or duplicated, so clazz is non-null below.
    PhpClass clazz = findUniqueClassByName(className, file, project);
    // Passing true here lets a class with a public static suite() method be accepted as a test
    // target.
    if (!isTestClass(clazz, true)) {
      throw new RuntimeConfigurationError(PhpBundle.message("php.not.test.class.or.suite", clazz.getName()));
    }
    return clazz;
  }

  public static Method getAndCheckMethod(String methodName, PhpClass clazz) throws RuntimeConfigurationError {
    if (StringUtil.isEmpty(methodName)) {
      throw new RuntimeConfigurationError(PhpBundle.message("php.method.name.empty"));
    }
    Method method = clazz.findMethodByName(methodName);
    if (method == null) {
      throw new RuntimeConfigurationError(PhpBundle.message("php.method.not.found", methodName, clazz.getName()));
    }
    if (!isTestMethod(method)) {
      throw new RuntimeConfigurationError(PhpBundle.message("php.not.test.method", methodName, clazz.getName()));
    }
    return method;
  }

  public static PhpClass findUniqueClassByName(String className, VirtualFile file, Project project)
      throws RuntimeConfigurationError {
    Collection<PhpClass> classes = findClassesByNameInFile(className, file, project);
    // Either an empty result or a single null entry means not found; for example, two classes
    // named Foo in the file give size 2 and the duplicate error.
    if (classes.isEmpty() || (classes.size() == 1 && classes.iterator().next() == null)) { // index may return a single null entry
      throw new RuntimeConfigurationError(PhpBundle.message("php.class.not.found", className));
    } else if (classes.size() > 1) {
      throw new RuntimeConfigurationError(PhpBundle.message("php.class.duplicate", className));
    }
    return classes.iterator().next();
  }

  /**
   * test class -- the one that has either superclass with name {@value #PHPUNIT_TEST_CLASS} or
   * {@code suite()} method
   *
   * @param clazz         PHP class to be checked
   * @param usePhpStubIdx if {@code true}, a class with a public static non-abstract {@code suite()} method counts as a test class
   * @return is the class is test class
   */
  public static boolean isTestClass(PhpClass clazz, boolean usePhpStubIdx) {
    return isTestClass(clazz, usePhpStubIdx, true);
  }

  /**
   * test class -- the one that has either superclass with name {@value #PHPUNIT_TEST_CLASS} or
   * {@code suite()} method
   *
   * @param clazz             PHP class to be checked
   * @param usePhpStubIdx     if {@code true}, a class with a public static non-abstract {@code suite()} method counts as a test class
   * @param isInheritanceUsed if {@code true}, the whole superclass chain is checked; otherwise only the class itself
   * @return is the class is test class
   */
  public static boolean isTestClass(PhpClass clazz, boolean usePhpStubIdx, boolean isInheritanceUsed) {
    //first of all checking if we are suite
    if (usePhpStubIdx) {
      // The suite() check runs before any superclass walk, so a matching suite method wins
      // immediately.
      Collection<Method> methods = clazz.getMethods();
      for (Method method : methods) {
        if (PHPUNIT_SUITE_METHOD.equals(method.getName())
            && !method.isAbstract() && method.getModifier().isPublic() && method.getModifier().isStatic()) {
          return true;
        }
      }
    }
    //we can be test class.
    while (clazz != null) {
      String fqn = clazz.getSuperName();
      // The declared superclass name and each extends reference are both matched by name only.
      if (fqn != null && PHPUNIT_TEST_CLASS.equals(fqn)) {
        return true;
      }
      for (ClassReference classReference : clazz.getExtendsList().getReferenceElements()) {
        if (PHPUNIT_TEST_CLASS.equals(classReference.getName())) {
          return true;
        }
      }
      // Without inheritance only the class itself is examined, and the loop runs once.
      if (!isInheritanceUsed) {
        break;
      }
      // Moves up one ancestor and stops when there is none; for C extends B extends
      // PHPUnit_Framework_TestCase, C fails its own check, then B matches and the method returns
      // true.
      clazz = clazz.getSuperClass();
    }

    return false;
  }

  static boolean isTestMethod(Method method) {
    String name = method.getName();
    // && binds tighter than ||, so there are two cases: a public, non-abstract method whose name
    // starts with "test" (so "testing" also counts), or a public, static, non-abstract method
    // named exactly "suite".
    return name != null && (name.startsWith("test") && !method.isAbstract() && method.getModifier().isPublic() || name.equals(
        "suite") && !method.isAbstract() && method.getModifier().isPublic() && method.isStatic());
  }

  public static boolean isVirtualFileUnderSourceRoot(VirtualFile virtualFile, Project project) {
    ProjectFileIndex index = ProjectRootManager.getInstance(project).getFileIndex();
    // A null file gives false.
    boolean contentRootForSrcAndOutput = virtualFile != null && index.getContentRootForFile(virtualFile) != null;
    return contentRootForSrcAndOutput;
  }

  public static boolean checkClass(PhpClass method) {
    // A class with no containing file skips the location check but must still pass isTestClass
    // with suite() support.
    PhpFile f = (PhpFile) method.getContainingFile();
    return (f == null || isVirtualFileUnderSourceRoot(f.getVirtualFile(), method.getProject())) && isTestClass(method, true);
  }

  public static boolean checkMethod(Method method) {
    PhpClass clazz = method.getContainingClass();
    // usePhpStubIdx is false here, so a class recognised only by its suite() method does not
    // qualify; the superclass chain is still searched.
    return isTestClass(clazz, false) && isTestMethod(method);
  }

  public static boolean checkFile(PhpFile psiFile) {
    // Only the location is checked; the file's contents are not inspected.
    if (!isVirtualFileUnderSourceRoot(psiFile.getVirtualFile(), psiFile.getProject())) {
      return false;
    }
    return true;
  }

  private static boolean checkDirectoryContainsPhpFiles(VirtualFile file, Project project) {

    // Breadth-first work list: the method returns at the first file whose type is
    // PhpFileType.INSTANCE, with no depth limit, and returns false once the list empties.
    List<VirtualFile> files = new LinkedList<VirtualFile>();
    files.add(file);

    while (!files.isEmpty()) {
      VirtualFile f = files.get(0);
      files.remove(0);
      if (!f.isDirectory()) {
        if (f.getFileType() == PhpFileType.INSTANCE) {
          return true;
        }
        continue;
      }
      // A directory's children are appended at the end, so shallower entries are examined first.
      files.addAll(Arrays.asList(f.getChildren()));
    }

    return false;
  }

  public static boolean checkDirectory(VirtualFile file, Project project) {
    if (!isVirtualFileUnderSourceRoot(file, project)) {
      return false;
    }
    return checkDirectoryContainsPhpFiles(file, project);
  }

  public static void checkScopeAndOptions(Project project, PhpUnitLocalRunnerParameters parameters) throws RuntimeConfigurationError {
    // Directory and File check only the path; Class and Method also resolve the class in that
    // file; XML needs only a config file name; any other scope skips this step.
    switch (parameters.getScope()) {
      case Directory:
        getAndCheckDirectory(parameters.getPath(), project);
        break;

      case File:
        getAndCheckFile(parameters.getPath(), project);
        break;

      case Class: {
        VirtualFile file = getAndCheckFile(parameters.getPath(), project);
        getAndCheckClass(parameters.getClassName(), file, project);
      }
      break;

      case Method: {
        VirtualFile file = getAndCheckFile(parameters.getPath(), project);
        // Method scope reads its class from getMethodClassName, not getClassName.
        PhpClass clazz = getAndCheckClass(parameters.getMethodClassName(), file, project);
        getAndCheckMethod(parameters.getMethodName(), clazz);
      }
      break;

      case XML:
        if (StringUtil.isEmpty(parameters.getConfigFileName())) {
          throw new RuntimeConfigurationError(PhpBundle.message("php.xml.file.path.empty"));
        }
        break;

      default:
        break;
    }

    // Runs for every scope after the scope check; for XML scope the name is already known to be
    // non-empty, so the file must exist.
    checkConfigFileForValidness(parameters.getConfigFileName());

    if (parameters.getIsGroupsUsed()) {
      // With groups enabled, at least one included or excluded group is required unless the scope
      // is Method.
      if (parameters.getScope() != PhpUnitLocalRunnerParameters.Scope.Method && parameters.getIncludedGroups().isEmpty() && parameters.getExcludedGroups().isEmpty()) {
        throw new RuntimeConfigurationError(PhpBundle.message("php.unit.no.groups.chosen"));
      }
    }
  }

  public static String generateName(PhpUnitLocalRunnerParameters parameters) {
    String name = null;

    switch (parameters.getScope()) {
      case Directory:
      case File:
        // Keeps the last path segment; "/proj/tests/FooTest.php" gives "FooTest.php" and
        // "/proj/tests" gives "tests".
        name = new File(parameters.getPath()).getName();
        break;

      case Class:
        // Keeps the text after the last '.'; for example "a.b.FooTest" gives "FooTest".
        name = StringUtil.getShortName(parameters.getClassName());
        break;

      case Method:
        name = parameters.getMethodName();
        break;

      // XML and any other scope reach this branch; with assertions disabled the method returns
      // null.
      default:
        assert false : "Unknown scope: " + parameters.getScope();
    }

    return name;
  }

  public static String getLauncherText() {
    try {
      // \Q...\E quotes the marker literally, and the replacement is escaped twice: on Windows the
      // separator becomes four backslash characters, which the regex replacement reduces to two in
      // the script; on Unix "/" passes through unchanged.
      return ResourceUtil.loadText(PhpUnitLocalRunConfiguration.class.getResource("/scripts/phpunit-launcher.php"))
          .replaceFirst("\\Q/*system_delimiter*/\\E", File.separator.replace("\\", "\\\\\\\\"));
    } catch (IOException e) {
      // A missing or unreadable script surfaces as an unchecked exception to the caller.
      throw new RuntimeException(e);
    }
  }
}
