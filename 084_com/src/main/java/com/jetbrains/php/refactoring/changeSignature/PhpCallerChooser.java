/*
 * Lets the user pick which callers of a PHP function should receive a signature change, building
 * on the platform's caller chooser. The constructor passes the base class a placeholder file name
 * with PHP's default extension, together with the callback that receives the chosen set. Tree
 * nodes come from PhpMethodNode. For a method, the super-method lookup widens the choice to every
 * member that overrides the method's deepest super method.
 */
package com.jetbrains.php.refactoring.changeSignature;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.refactoring.changeSignature.CallerChooserBase;
import com.intellij.ui.treeStructure.Tree;
import com.intellij.util.Consumer;
import com.jetbrains.php.lang.PhpFileType;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Method;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public class PhpCallerChooser extends CallerChooserBase<Function> {
  public PhpCallerChooser(Function method, Project project, @NlsContexts.DialogTitle String title, Tree previousTree,
                          Consumer<? super Set<Function>> callback) {

    // The file name is "dummy." plus the default extension of the PHP file type, so it always ends
    // in PHP's extension.
    super(method, project, title, previousTree, "dummy." + PhpFileType.INSTANCE.getDefaultExtension(), callback);
  }

  @Override
  protected PhpMethodNode createTreeNodeFor(Function method,
                                            HashSet<Function> called,
                                            Runnable cancelCallback) {
    return new PhpMethodNode(method, called, myProject, cancelCallback);
  }

  @Override
  protected Function[] findDeepestSuperMethods(Function function) {
    final Set<Function> functions = new HashSet<>();
    // A plain function that is not a Method gets no super methods, so the result is an empty
    // array.
    if (function instanceof Method method) {
      // Constructors are flagged so that the searcher can treat constructor hierarchies
      // differently from ordinary method hierarchies.
      boolean isConstructor = method.getMethodType(false) == Method.MethodType.CONSTRUCTOR;
      final Function superMethod = PhpChangeSignatureUsageSearcher.findDeepestSuperMethod(method, isConstructor);
      if (superMethod != null) {
        // The searcher's overriding members of the deepest super method are returned, not that
        // super method alone.
        functions.addAll(PhpChangeSignatureUsageSearcher.getOverridingMembers(superMethod, isConstructor));
      }
    }
    return functions.toArray(new Function[0]);
  }
}
