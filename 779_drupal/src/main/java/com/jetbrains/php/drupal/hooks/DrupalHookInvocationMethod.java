package com.jetbrains.php.drupal.hooks;

import com.intellij.psi.PsiElement;
import com.jetbrains.php.lang.psi.elements.FunctionReference;
import com.jetbrains.php.lang.psi.elements.ParameterList;
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

/**
 * Each constant names a PHP function that invokes hooks and gives the zero-based position of the
 * argument that holds the hook name.
 */
public enum DrupalHookInvocationMethod {
  MODULE_INVOKE_ALL_6_7_8("module_invoke_all", 0),
  MODULE_INVOKE_6_7_8("module_invoke", 1),
  /**
   * The first argument of drupal_alter omits the suffix, so "_alter" is appended. For example,
   * drupal_alter('node', $x) gives "node_alter".
   */
  DRUPAL_ALTER_6_7_8("drupal_alter", 0) {
    @Override
    public boolean mayBeInvokedBy(String hookName) {
      // Only hook names ending in "_alter" can come from drupal_alter, so other hooks never match
      // this method.
      return hookName.endsWith(ALTER_IMPL_SUFFIX);
    }

    @Nullable
    @Override
    public String getHookNameFromInvocation(FunctionReference functionReference) {
      String shortHookName = super.getHookNameFromInvocation(functionReference);
      if (shortHookName != null) {
        return shortHookName + ALTER_IMPL_SUFFIX;
      }
      return null;
    }
  };

  @NonNls
  private static final String ALTER_IMPL_SUFFIX = "_alter";

  private final String name;
  private final int hookParameterNumber;

  private DrupalHookInvocationMethod(@NonNls String name, int hookParameterNumber) {
    this.name = name;
    this.hookParameterNumber = hookParameterNumber;
  }

  public String getMethodName() {
    return name;
  }

  /**
   * Zero-based. If equals 0, then means that first parameter contains hook name.
   */
  public int getHookParameterNumber() {
    return hookParameterNumber;
  }

  /**
   * @param hookName name of the hook, like "init" or "node_alter"
   * @return true if this is possible that the derived hook invocation will contain this <code>hookName</code>.
   * Returning true doesn't mean that it's definitely possible, but returning false means that it is definitely prohibited.
   */
  public boolean mayBeInvokedBy(String hookName) {
    return true;
  }

  /**
   * For example, if this method is <code>module_invoke</code> and <code>functionReference</code> is <code>module_invoke('node', 'insert')</code>
   *, then "insert" will be returned.
   *
   * @param functionReference function reference of this method
   * @return hook name without module prefix
   */
  @Nullable
  public String getHookNameFromInvocation(FunctionReference functionReference) {
    ParameterList parameterList = functionReference.getParameterList();
    if (parameterList == null) {
      return null;
    }
    PsiElement[] parameters = parameterList.getParameters();
    // Null is returned when there are too few arguments or the argument is not a string literal,
    // such as a variable or a concatenation.
    if (parameters.length > getHookParameterNumber() && parameters[getHookParameterNumber()] instanceof StringLiteralExpression) {
      if (parameters[getHookParameterNumber()].getChildren().length != 0) {
        // string literal with interpolation, like "somehook_$key" - we can't process it
        return null;
      }
      return ((StringLiteralExpression)parameters[getHookParameterNumber()]).getContents();
    }
    return null;
  }
}
