/*
 * Puts a gutter marker on Drupal hook implementation functions that links to the places where that
 * hook is invoked and to the function that documents it. All markers come from the slow pass: for
 * each candidate element a hook name is derived, DrupalHooksIndex finds the files whose invocation
 * calls name that hook, and MyHooksInvocationCollector walks those files to gather the exact call
 * sites. The collected calls and the documenting function become both the navigation targets and
 * the tooltip. No marker is added when Drupal support is off, its version is invalid, or neither a
 * documenting function nor an invocation is found.
 */
package com.jetbrains.php.drupal.hooks;

import com.intellij.codeInsight.daemon.DefaultGutterIconNavigationHandler;
import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.codeInsight.daemon.LineMarkerProvider;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.HashSet;
import com.intellij.util.indexing.FileBasedIndex;
import com.jetbrains.php.drupal.DrupalBundle;
import com.jetbrains.php.drupal.DrupalVersion;
import com.jetbrains.php.drupal.settings.DrupalDataService;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.FunctionReference;
import com.jetbrains.php.lang.psi.visitors.PhpRecursiveElementVisitor;

import icons.DrupalIcons;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DrupalHookImplLineMarkerProvider implements LineMarkerProvider {
  @Override
  public LineMarkerInfo getLineMarkerInfo(@NotNull PsiElement element) {
    // Returns nothing in the fast pass because every marker needs index lookups and file walks,
    // which happen in collectSlowLineMarkers.
    return null;
  }

  @Override
  public void collectSlowLineMarkers(@NotNull List<PsiElement> elements, @NotNull Collection<LineMarkerInfo> result) {
    for (PsiElement element : elements) {
      // Each element is handled on its own and adds at most one marker.
      handlePotentialHook(element, result);
    }
  }

  /**
   * The marker is built with element cast to Function, so a non-null potential hook name must only
   * be produced for Function elements.
   */
  private static void handlePotentialHook(PsiElement element, Collection<LineMarkerInfo> result) {
    final String hookName = DrupalHooksUtils.getPotentialHookName(element);
    if (hookName == null) {
      return;
    }
    final DrupalDataService dataService = DrupalDataService.getInstance(element.getProject());
    // Checked after the name so the service is only consulted for candidates.
    if (!dataService.isEnabled() || !dataService.isVersionValid()) {
      return;
    }

    // Index keys are hook names in the form extracted from invocation calls, e.g. "insert" from
    // module_invoke('node', 'insert') or "node_alter" from drupal_alter('node', ...). hookName
    // must be in that same form to match. The search covers the whole project scope, libraries
    // included.
    final Collection<VirtualFile> filesWithKeys = FileBasedIndex.getInstance().getContainingFiles(DrupalHooksIndex.KEY, hookName, GlobalSearchScope
      .allScope(element.getProject()));
    // One visitor is reused for every file, so myInvocations accumulates call sites across all of
    // them.
    final MyHooksInvocationCollector visitor = new MyHooksInvocationCollector(hookName, dataService.getVersion());

    for (VirtualFile vFile : filesWithKeys) {
      final PsiFile file = element.getManager().findFile(vFile);
      if (file == null) {
        continue;
      }
      // The index only says the file contains the key, not where, so the file is walked again to
      // find the actual calls.
      file.accept(visitor);
    }

    final Function doc = DrupalHooksUtils.getDescriptiveFunctionByHookName(hookName, element.getProject());
    // No marker when there is nothing to navigate to.
    if (doc == null && visitor.myInvocations.isEmpty()) {
      return;
    }

    List<NavigatablePsiElement> destinations = new ArrayList<NavigatablePsiElement>();
    // The documenting function, when present, comes first among the navigation targets.
    if (doc != null) {
      destinations.add(doc);
    }
    destinations.addAll(visitor.myInvocations);

    final String title = doc == null
                         ? DrupalBundle.message("drupal.choose.invocation.of.hook.0", hookName)
                         : DrupalBundle.message("drupal.choose.invocation.or.doc.of.hook.0", hookName);

    result.add(new LineMarkerInfo<Function>((Function)element,
                                            element.getTextOffset(),
                                            DrupalIcons.ImplementingHook,
                                            6,
                                            new OverriddenHookTooltipGenerator(visitor.myInvocations, doc),
                                            new DefaultGutterIconNavigationHandler(destinations, title),
                                            GutterIconRenderer.Alignment.LEFT));
  }

  /**
   * Builds the marker tooltip as a list of file names separated by "<br/>", preceded by a heading
   * that depends on what was found.
   */
  private static class OverriddenHookTooltipGenerator implements com.intellij.util.Function<Function, String> {
    private final List<FunctionReference> myInvocations;
    @Nullable
    private final Function myDoc;

    public OverriddenHookTooltipGenerator(List<FunctionReference> invocations, @Nullable Function doc) {
      myInvocations = invocations;
      myDoc = doc;
    }

    public String fun(Function function) {
      // With seven or more invocations, a short summary message replaces the file list.
      if (myInvocations.size() > 6) {
        return (myDoc != null) ? DrupalBundle.message("drupal.has.invocations.or.docs") : DrupalBundle.message("drupal.has.invocations");
      }
      StringBuilder sb = new StringBuilder();
      String beginning;
      // Doc only gives "documented", invocations only gives "invoked", and both or neither gives
      // the combined heading.
      if (myDoc != null && myInvocations.isEmpty()) {
        beginning = DrupalBundle.message("drupal.is.documented.in");
      }
      else if (myDoc == null && !myInvocations.isEmpty()) {
        beginning = DrupalBundle.message("drupal.is.invoked.in");
      }
      else {
        beginning = DrupalBundle.message("drupal.is.invoked.or.documented.in");
      }
      sb.append(beginning).append("<br/>");
      // File names are deduplicated, so several calls in one file, or a call in the doc's own
      // file, give a single entry; files with equal names in different directories also collapse
      // into one.
      final Set<String> fileNames = new HashSet<String>();
      boolean hasRealInvocations = false;
      if (myDoc != null) {
        final PsiFile file = myDoc.getContainingFile();
        if (file != null) {
          final String fileName = file.getName();
          sb.append(" '").append(fileName).append("'").append("<br/>");
          fileNames.add(fileName);
          hasRealInvocations = true;
        }
      }
      for (FunctionReference invocation : myInvocations) {
        PsiFile file = invocation.getContainingFile();
        if (file != null) {
          String fileName = file.getName();
          if (!fileNames.contains(fileName)) {
            sb.append(" '").append(fileName).append("'").append("<br/>");
            fileNames.add(fileName);
          }
          hasRealInvocations = true;
        }
      }
      // If no file could be resolved, the heading alone would be useless, so the generic message
      // is returned instead.
      return hasRealInvocations ? sb.toString() : DrupalBundle.message("drupal.has.invocations");
    }
  }

  private static class MyHooksInvocationCollector extends PhpRecursiveElementVisitor {
    private final List<FunctionReference> myInvocations = new ArrayList<FunctionReference>();
    private final String myHookName;
    private final DrupalVersion myVersion;

    public MyHooksInvocationCollector(String hookName, DrupalVersion version) {
      myHookName = hookName;
      myVersion = version;
    }

    @Override
    public void visitPhpFunctionCall(FunctionReference reference) {
      // Calling super first keeps the recursive walk going through the rest of the tree.
      super.visitPhpFunctionCall(reference);
      String name = reference.getName();
      DrupalHookInvocationMethod currentMethod = null;
      // Picks the first invocation function of this Drupal version with the call's name that can
      // carry this hook; for example, drupal_alter is skipped unless hookName ends in "_alter".
      for (DrupalHookInvocationMethod method : myVersion.getHookInvocationMethods()) {
        if (method.getMethodName().equals(name) && method.mayBeInvokedBy(myHookName)) {
          currentMethod = method;
          break;
        }
      }
      if (currentMethod == null) {
        return;
      }
      // Null for a missing, non-literal or interpolated hook argument, which never equals
      // myHookName. For drupal_alter('node', ...) this yields "node_alter" because the suffix is
      // appended.
      String currentParameter = currentMethod.getHookNameFromInvocation(reference);
      if (myHookName.equals(currentParameter)) {
        myInvocations.add(reference);
      }
    }
  }
}
