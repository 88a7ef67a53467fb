/*
 * Adds a class reference to a Python string literal in a module that has the App Engine facet,
 * when the literal names a route handler. isLazyHandler accepts the literal in two cases. It may
 * be the second element of a parenthesized tuple in the routes list of a WSGIApplication call. It
 * may also be the handler argument of a webapp2.Route call in that list. isCallTo is the shared
 * check that resolves a call's callee and compares its qualified name with the accepted names.
 */
package com.jetbrains.appengine.ref;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;
import com.jetbrains.appengine.facet.AppEngineFacet;
import com.jetbrains.python.psi.Callable;
import com.jetbrains.python.psi.PyCallExpression;
import com.jetbrains.python.psi.PyClass;
import com.jetbrains.python.psi.PyExpression;
import com.jetbrains.python.psi.PyFunction;
import com.jetbrains.python.psi.PyListLiteralExpression;
import com.jetbrains.python.psi.PyParenthesizedExpression;
import com.jetbrains.python.psi.PyStringLiteralExpression;
import com.jetbrains.python.psi.PyTupleExpression;
import com.jetbrains.python.psi.resolve.PyResolveContext;

import org.jetbrains.annotations.NotNull;

/**
 * Creates references to Python classes in "webapp2" WSGIApplication call inside Python files.
 */
public class AppEngineLazyHandlerReferenceProvider extends PsiReferenceProvider {

  @NotNull
  @Override
  public PsiReference[] getReferencesByElement(@NotNull final PsiElement element,
                                               @NotNull final ProcessingContext context) {
    final Module module = ModuleUtilCore.findModuleForPsiElement(element);
    // Literals in modules without the facet, and elements that are not Python string literals, get
    // no references.
    if (module != null && AppEngineFacet.getConfig(module) != null && element instanceof PyStringLiteralExpression) {
      if (isLazyHandler((PyStringLiteralExpression)element)) {
        final AppEngineLazyHandlerReference reference = new AppEngineLazyHandlerReference((PyStringLiteralExpression)element);
        return new PsiReference[]{reference};
      }
    }
    return PsiReference.EMPTY_ARRAY;
  }

  /**
   * Tries to match string literals. If they're inside the routes list of a "webapp2.WSGIApplication" call, return true.
   * If not, return false.
   *
   * @param literal the potential class name.
   * @return true if literal is inside the routes list of a "webapp2.WSGIApplication" call, false otherwise.
   */
  static public boolean isLazyHandler(@NotNull final PyStringLiteralExpression literal) {
    // The outermost enclosing call is taken, not the nearest, so a literal inside a Route call
    // that sits in the routes list still reaches the WSGIApplication call.
    final PyCallExpression topCall = PsiTreeUtil.getTopmostParentOfType(literal, PyCallExpression.class);
    if (topCall == null) return false;
    if (!isCallTo(topCall, "webapp2.WSGIApplication", "google.appengine.ext.webapp.WSGIApplication")) return false;

    // Routes must be the first positional or "routes" keyword argument and written as a list
    // literal; a tuple or a variable there yields false.
    final PyListLiteralExpression list = topCall.getArgument(0, "routes", PyListLiteralExpression.class);
    if (list == null) return false;
    // Only direct children of the list are examined, one per route entry.
    final PyExpression[] tuples = PsiTreeUtil.getChildrenOfType(list, PyExpression.class);
    if (tuples != null) {
      for (final PyExpression tuple : tuples) {
        // For an entry like ('/', 'handlers.MainPage'), the contained tuple's element at index 1
        // is the handler literal.
        if (tuple instanceof PyParenthesizedExpression) {
          final PyExpression parenthesized = ((PyParenthesizedExpression)tuple).getContainedExpression();
          if (parenthesized instanceof PyTupleExpression) {
            final PyExpression[] exprs = ((PyTupleExpression)parenthesized).getElements();
            // The length check guards index 1, and equals compares PSI elements, not text, so a
            // literal with the same text elsewhere does not match.
            if (exprs.length > 1 && exprs[1].equals(literal)) {
              return true;
            }
          }
        }
        else if (tuple instanceof PyCallExpression) {
          // Any call in the list that is not webapp2.Route is skipped.
          if (!isCallTo((PyCallExpression)tuple, "webapp2.Route")) continue;

          // The handler is the second positional argument or the "handler" keyword, as in Route's
          // signature.
          final PyStringLiteralExpression handlerLiteral =
            ((PyCallExpression)tuple).getArgument(1, "handler", PyStringLiteralExpression.class);
          if (literal.equals(handlerLiteral)) return true;
        }
      }
    }
    return false;
  }

  private static boolean isCallTo(@NotNull final PyCallExpression expr, @NotNull final String... fqns) {
    final PyCallExpression.PyMarkedCallee callee = expr.resolveCallee(PyResolveContext.defaultContext());
    if (callee == null) return false;
    final Callable callable = callee.getCallable();
    String calleeFqn = callable.getQualifiedName();
    // For a constructor call such as webapp2.Route(...), the callee is a method in a class, so the
    // class's qualified name replaces the method's name and matches "webapp2.Route".
    if (callable instanceof PyFunction) {
      final PyClass cls = ((PyFunction)callable).getContainingClass();
      if (cls != null) calleeFqn = cls.getQualifiedName();
    }
    // Any one of the given names matching is enough; with no names given the result is false.
    for (String fqn : fqns) {
      if (fqn.equals(calleeFqn)) return true;
    }
    return false;
  }
}
