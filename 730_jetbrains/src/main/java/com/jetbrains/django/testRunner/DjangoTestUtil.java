/*
 * Static helpers that decide whether Python code is a Django test, and turn a file or element into
 * the label handed to Django's test command. getAppNameForLocation walks from a file up its
 * directories to the content root to find either a bare app directory name or a dotted module
 * path. It picks between the two forms by the configured test runner and the Django version check.
 * buildTargetFromLocation then appends the enclosing class and method. Each reads the runner name
 * from the module's settings on its own, so callers must pass the same module to both.
 */
package com.jetbrains.django.testRunner;

import com.google.common.collect.Sets;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.django.codeInsight.DjangoSettingsPy;
import com.jetbrains.django.facet.DjangoFacet;
import com.jetbrains.django.util.DjangoUtil;
import com.jetbrains.python.psi.PyClass;
import com.jetbrains.python.psi.PyFile;
import com.jetbrains.python.psi.PyFunction;
import com.jetbrains.python.psi.PyStatement;
import com.jetbrains.python.psi.types.PyClassLikeType;
import com.jetbrains.python.psi.types.TypeEvalContext;
import com.jetbrains.python.testing.PythonUnitTestUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DjangoTestUtil {
  private DjangoTestUtil() {
  }

  /**
   * Delegates to the generic unittest scan, counting classes against the single base name
   * django.test.testcases.TestCase.
   */
  public static List<PyStatement> getTestCaseClassesFromFile(PyFile file) {
    return PythonUnitTestUtil.getTestCaseClassesFromFile(file, Sets.newHashSet("django.test.testcases.TestCase"));
  }

  /**
   * True when any resolved ancestor has this qualified name. Unresolved ancestors come back as
   * null and are skipped, and the fallback context needs no prior type analysis.
   */
  public static boolean isDjangoTestCaseClass(@NotNull PyClass pc) {
    final HashSet<String> allTestCases = Sets.newHashSet("django.test.testcases.SimpleTestCase");

    final List<PyClassLikeType> ancestorTypes = pc.getAncestorTypes(TypeEvalContext.codeInsightFallback());
    for (PyClassLikeType ancestorType : ancestorTypes) {
      if (ancestorType != null && allTestCases.contains(ancestorType.getClassQName())) {
        return true;
      }
    }

    return false;
  }

  @Nullable
  public static String getAppNameForLocation(final Module module,
                                             final PsiElement element) {
    // Without a module or a Django facet there is no app label, so callers treat the location as
    // not a Django test.
    if (module == null || DjangoFacet.getInstance(module) == null) return null;
    PsiFileSystemItem psiFileSystemItem = element instanceof PsiFileSystemItem ? (PsiFileSystemItem)element : element.getContainingFile();
    if (psiFileSystemItem == null) return null;
    VirtualFile file = psiFileSystemItem.getVirtualFile();
    if (file == null) {
      return null;
    }
    final String testRunnerName = DjangoSettingsPy.getTestRunner(module);
    final boolean djangoNose =
      testRunnerName != null && (testRunnerName.contains("django_nose.NoseTestSuiteRunner") || testRunnerName.contains("django.test.simple.DjangoTestSuiteRunner"));
    // In module-name mode the result is a dotted path such as polls.tests; otherwise it is a bare
    // app directory name such as polls.
    final boolean useModuleNames =
      (DjangoUtil.isDjangoVersionAtLeast(module, 6) && !djangoNose) || (testRunnerName != null && testRunnerName.contains("discover_runner.DiscoverRunner"));

    VirtualFile contentRootForFile = ProjectRootManager.getInstance(module.getProject()).getFileIndex().getContentRootForFile(file);

    boolean pure = isDjangoAppDirectory(file);

    List<String> reverseModuleList = new ArrayList<String>();
    // The content root itself is never visited. If the file lies outside every content root, the
    // root is null and the walk goes on to the file system top.
    while (file != null && !Comparing.equal(file, contentRootForFile)) {
      // Once any visited name starts with "test", the flag stays set for every higher directory.
      // Trace for polls/tests.py: tests.py sets the flag, then polls holds models.py, so bare mode
      // returns "polls", while module mode collects polls and tests and yields "polls.tests".
      if (file.getName().startsWith("test")) {
        pure = true;
      }
      if (useModuleNames) reverseModuleList.add(0, file.getNameWithoutExtension());
      if (isDjangoAppDirectory(file) && pure) {
        if (!useModuleNames) return file.getName();
      }
      file = file.getParent();
    }
    if (useModuleNames && pure) {
      return StringUtil.join(reverseModuleList, ".");
    }
    return null;
  }

  /**
   * A directory counts as an app when any direct child's name starts with models or views, so both
   * models.py and a models/ package match.
   */
  private static boolean isDjangoAppDirectory(VirtualFile file) {
    if (!file.isDirectory()) return false;
    for (VirtualFile item : file.getChildren()) {
      String basename = item.getName();
      if (basename.startsWith("models") || basename.startsWith("views")) return true;
    }
    return false;
  }

  @Nullable
  public static String buildTargetFromLocation(Module module, String appName, @Nullable PsiElement psiElement) {
    if (appName == null) return null;
    final String testRunnerName = DjangoSettingsPy.getTestRunner(module);
    final boolean djangoNose = testRunnerName != null && (testRunnerName.contains("django_nose.NoseTestSuiteRunner"));
    // The class lookup includes the element itself. The method search stops at the class, so only
    // code inside the class yields a method name.
    final PyClass pyClass = PsiTreeUtil.getParentOfType(psiElement, PyClass.class, false);
    if (pyClass != null) {
      PyFunction pyFunction = PsiTreeUtil.getParentOfType(psiElement, PyFunction.class, false, PyClass.class);
      if (pyFunction != null) {
        // With the nose runner this gives e.g. polls.tests:PollTest.test_vote; otherwise it gives
        // polls.PollTest.test_vote.
        return (appName + "." + (djangoNose ? "tests:" : "")) + pyClass.getName() + "." + pyFunction.getName();
      }
      else {
        return (appName + "." + (djangoNose ? "tests:" : "")) + pyClass.getName();
      }
    }
    else {
      // With no enclosing class, including when the element is null, the whole app or module is
      // targeted.
      return appName;
    }
  }
}
