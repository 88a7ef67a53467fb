/*
 * Describes a user-declared PHP function or method in which the parameter at a given index holds a
 * format string. It is stored as a namespace, an optional class short name and a function name,
 * and serialized as a php_custom_format_function tag through the annotated getters. The
 * constructors fill the parts from explicit values, from a fully qualified function name, or from
 * a PSI Function. getFunctionFqn joins the parts back into one string.
 */
package com.jetbrains.php.config;

import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Tag;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpClass;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Tag("php_custom_format_function")
public class PhpCustomFormatFunction {

  /**
   * May or may not end in a backslash; getFunctionFqn adds one only when it is missing.
   */
  private @NotNull String namespaceName;

  /**
   * Null for a plain function; a non-null value is what makes isMethod true.
   */
  private @Nullable String className;

  private @NotNull String functionName;

  private int formatParameterIndex;

  @ApiStatus.Internal
  public PhpCustomFormatFunction() {
    // Empty values for the XML serializer, which needs a no-arg constructor and then fills the
    // fields through the setters.
    this("", null, "", 0);
  }

  @ApiStatus.Internal
  public PhpCustomFormatFunction(@NotNull String namespaceName, @Nullable String className, @NotNull String functionName, int formatParameterIndex) {
    this.functionName = functionName;
    this.className = className;
    this.namespaceName = namespaceName;
    this.formatParameterIndex = formatParameterIndex;
  }

  /**
   * Splits a function FQN into its parent namespace and its short name, such as sprintfLike from
   * \Foo\sprintfLike. The class name is always null, so this builds only plain functions.
   */
  public PhpCustomFormatFunction(@NotNull String functionFqn, int formatParameterIndex) {
    this(PhpLangUtil.getParentNamespaceFQN(functionFqn), null, PhpLangUtil.toShortName(functionFqn),
         formatParameterIndex);
  }

  @ApiStatus.Internal
  public PhpCustomFormatFunction(Function f, int formatParameterIndex) {
    // The class name is the containing class's short name when f is a Method with a containing
    // class, otherwise null.
    this(f.getNamespaceName(), getClassName(f), f.getName(), formatParameterIndex);
  }

  @ApiStatus.Internal
  public String getFunctionFqn() {
    StringBuilder sb = new StringBuilder();
    sb.append(namespaceName);
    if (!StringUtil.endsWith(sb, "\\")) {
      sb.append("\\");
    }
    if (className != null) {
      sb.append(className).append(".");
    }
    sb.append(functionName);
    return sb.toString();
  }

  private static @Nullable String getClassName(Function f) {
    if (f instanceof Method) {
      final PhpClass containingClass = ((Method)f).getContainingClass();
      if (containingClass != null) {
        return containingClass.getName();
      }
    }
    return null;
  }

  @ApiStatus.Internal
  @Attribute("function_name")
  public @NotNull @NlsSafe String getFunctionName() {
    return functionName;
  }

  @ApiStatus.Internal
  @Attribute("format_parameter_index")
  public int getFormatParameterIndex() {
    return formatParameterIndex;
  }

  @ApiStatus.Internal
  @Attribute("class_name")
  public @Nullable @NlsSafe String getClassName() {
    return className;
  }

  @ApiStatus.Internal
  @Attribute("namespace_name")
  public @NotNull @NlsSafe String getNamespaceName() {
    return namespaceName;
  }

  @ApiStatus.Internal
  public boolean isMethod() {
    return className != null;
  }

  /**
   * Stores the value as given, without splitting off any namespace.
   */
  @ApiStatus.Internal
  public void setFunctionName(@NotNull String functionFqn) {
    this.functionName = functionFqn;
  }

  @ApiStatus.Internal
  public void setFormatParameterIndex(int formatParameterIndex) {
    this.formatParameterIndex = formatParameterIndex;
  }

  @ApiStatus.Internal
  public void setNamespaceName(@NotNull String namespaceName) {
    this.namespaceName = namespaceName;
  }

  @ApiStatus.Internal
  public void setClassName(@Nullable String className) {
    this.className = className;
  }
}
