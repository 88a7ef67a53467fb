/*
 * Generates PHP constructor code for a class from the "PHP Constructor" code template, using the
 * fields and parameters collected through the chained with-methods. createConstructor fills the
 * template variables (class name, parameter list, @param lines, an empty throws doc and the body)
 * and collapses blank lines. It then parses the text into a Method and picks up the doc comment
 * that sits just before it. Fields become typed parameters plus `$this->x=$x;` assignments.
 * Parameters are copied as declared and forwarded to `parent::__construct` when the class reports
 * a constructor.
 */
package com.jetbrains.php.lang.intentions.generators;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.jetbrains.php.codeInsight.PhpCodeInsightUtil;
import com.jetbrains.php.config.PhpLanguageFeature;
import com.jetbrains.php.config.PhpLanguageLevel;
import com.jetbrains.php.lang.PhpCodeUtil;
import com.jetbrains.php.lang.documentation.phpdoc.PhpDocUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.inspections.quickfix.PhpAddMethodDeclarationQuickFix;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.impl.PhpPromotedFieldParameterImpl;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeSignatureKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Properties;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpConstructorGenerator {

  /**
   * Template name passed to PhpCodeUtil.getCodeTemplate; the *_ATTR keys below are the template
   * variables set in getConstructorAttributes.
   */
  @ApiStatus.Internal
  public static final String PHP_CONSTRUCTOR_TEMPLATE = "PHP Constructor";
  @ApiStatus.Internal
  public static final String CLASS_NAME_ATTR = "CLASS_NAME";
  @ApiStatus.Internal
  public static final String PARAM_LIST_ATTR = "PARAM_LIST";
  @ApiStatus.Internal
  public static final String PARAM_DOC_ATTR = "PARAM_DOC";
  @ApiStatus.Internal
  public static final String THROWS_DOC_ATTR = "THROWS_DOC";
  @ApiStatus.Internal
  public static final String BODY_ATTR = "BODY";

  /**
   * Holds fields and parameters in the order they were added; nothing removes duplicates, so an
   * element added twice appears twice in the signature, the doc and the body.
   */
  private final @NotNull Collection<PhpNamedElement> myElements;
  private final @NotNull PhpClass myClass;

  public PhpConstructorGenerator(@NotNull PhpClass phpClass) {
    myElements = new ArrayList<>();
    myClass = phpClass;
  }

  /**
   * Returns this so calls can be chained; elements from withFields and withParameters keep the
   * order of the calls.
   */
  public PhpConstructorGenerator withFields(@NotNull Collection<Field> fields) {
    myElements.addAll(fields);
    return this;
  }

  @ApiStatus.Internal
  public PhpConstructorGenerator withParameters(@NotNull Collection<Parameter> parameters) {
    myElements.addAll(parameters);
    return this;
  }

  /**
   * Renders the template with the current attributes and parses the result; a template that does
   * not parse surfaces as PhpInvalidTemplateException.
   */
  public @Nullable Pair<PhpDocComment, Method> createConstructor() throws PhpInvalidTemplateException {
    String constructorTemplate = PhpCodeUtil.getCodeTemplate(PHP_CONSTRUCTOR_TEMPLATE, getConstructorAttributes(), myClass.getProject());
    // Turns every run of blank or whitespace-only lines into one newline, so an empty attribute
    // leaves no gap: "a\n\n    b" becomes "a\n    b".
    constructorTemplate = constructorTemplate.replaceAll("(\\s*\\n)+", "\n");
    return createConstructorFromTemplate(myClass.getProject(), myClass.isInterface(), constructorTemplate);
  }

  @ApiStatus.Internal
  public static @NotNull Pair<PhpDocComment, Method> createConstructorFromTemplate(Project project,
                                                                                   boolean isInterface,
                                                                                   String constructorTemplate)
    throws PhpInvalidTemplateException {
    Method constructor = PhpCodeUtil.createMethodFromTemplate(project, isInterface, constructorTemplate);
    // Null from createMethodFromTemplate means the text did not parse as a method; the full
    // template text goes into the message.
    if (constructor == null) throw new PhpInvalidTemplateException("Invalid template:\n" + constructorTemplate);
    return Pair.create(getPhpDoc(constructor), constructor);
  }

  private static @Nullable PhpDocComment getPhpDoc(@NotNull Method constructor) {
    // The doc comment must be the previous PSI sibling, with at most one whitespace node between
    // it and the method; anything else yields null.
    PsiElement prev = constructor.getPrevPsiSibling();
    if (prev instanceof PsiWhiteSpace) prev = prev.getPrevSibling();
    return (prev instanceof PhpDocComment) ? (PhpDocComment)prev : null;
  }

  private Properties getConstructorAttributes() {
    Properties attributes = new Properties();
    attributes.setProperty(CLASS_NAME_ATTR, myClass.getName());
    attributes.setProperty(PARAM_LIST_ATTR, getParameterList());
    attributes.setProperty(PARAM_DOC_ATTR, getParameterDoc());
    // The throws doc is always set empty here; the newline collapsing in createConstructor removes
    // the line it would leave.
    attributes.setProperty(THROWS_DOC_ATTR, "");
    attributes.setProperty(BODY_ATTR, getBody());
    return attributes;
  }

  private String getParameterDoc() {
    StringBuilder sb = new StringBuilder();
    for (final PhpNamedElement element : myElements) {
      if (!sb.isEmpty()) sb.append("\n");
      sb.append("* @param ");
      final String typeStr = PhpDocUtil.getTypePresentation(myClass.getProject(), element.getType(),
                                                            PhpCodeInsightUtil.findScopeForUseOperator(element));
      if (!typeStr.isEmpty()) sb.append(typeStr).append(' ');
      sb.append('$').append(element.getName());
    }
    return sb.toString();
  }

  @ApiStatus.Internal
  protected String getParameterList() {
    final StringBuilder buf = new StringBuilder();
    boolean isFirst = true;

    for (final PhpNamedElement element : myElements) {
      if (isFirst) {
        isFirst = false;
      }
      else {
        buf.append(',');
      }
      if (element instanceof Parameter) {
        buf.append(PhpCodeUtil.paramToString((Parameter)element, false));
      }
      else {
        String typeHint = getTypeHint(element);
        if (!typeHint.isEmpty()) {
          buf.append(typeHint).append(' ');
        }
        buf.append("$").append(element.getName());
      }
    }
    return buf.toString();
  }

  private String getBody() {
    StringBuilder fieldAssignments = new StringBuilder();
    StringBuilder parentCallList = new StringBuilder();

    for (PhpNamedElement element : myElements) {
      // A promoted-field element never gets an assignment; it reaches the parent call list only if
      // it is also a Parameter.
      if (element instanceof Field && !(element instanceof PhpPromotedFieldParameterImpl)) {
        String fieldName = element.getName();

        fieldAssignments.append("$this->").append(fieldName);
        fieldAssignments.append("=").append('$').append(fieldName);
        fieldAssignments.append(";\n");
      }
      else if (element instanceof Parameter) {
        if (!parentCallList.isEmpty()) parentCallList.append(',');
        parentCallList.append('$').append(element.getName());
      }
    }

    StringBuilder result = new StringBuilder();
    // The parent call is written only when there are parameters and myClass.getConstructor() is
    // non-null; with parameter $a and field $b this yields
    // "parent::__construct($a);\n$this->b=$b;".
    if (!parentCallList.isEmpty() && myClass.getConstructor() != null) {
      result.append("parent::__construct(").append(parentCallList).append(");");
      if (!fieldAssignments.isEmpty()) result.append('\n');
    }
    if (!fieldAssignments.isEmpty()) {
      result.append(fieldAssignments);
    }
    // trim drops the newline left after the last assignment; with no elements the body is empty.
    return result.toString().trim();
  }

  /**
   * Prefers the declared type and falls back to the inferred one; union hints are produced only
   * when the project supports union types.
   */
  static @NotNull String getTypeHint(@NotNull PhpNamedElement element) {
    final Project project = element.getProject();
    PhpType declaredType = element.getDeclaredType();
    PhpType type = getTypeWithPreservedSelf(project, declaredType.isEmpty() ? element.getType() : declaredType);
    PhpPsiElement scope = PhpCodeInsightUtil.findScopeForUseOperator(element);
    String typeHint = PhpAddMethodDeclarationQuickFix.createTypeHint(PhpLanguageLevel.current(project), type, scope, false,
                                                                     PhpLanguageFeature.UNION_TYPES.isSupported(project));
    return typeHint;
  }

  private static @NotNull PhpType getTypeWithPreservedSelf(@NotNull Project project, @NotNull PhpType type) {
    // Self and static entries are removed before global() resolution; the size comparison detects
    // whether any were removed, and if so one \self is added back, so {static, \Foo} becomes \Foo
    // plus \self.
    PhpType typeWithoutPolymorphic = type.filterOut(PhpTypeSignatureKey.POLYMORPHIC_CLASS::isSigned /* remove self and static */);
    boolean withSelfOrStaticType = type.size() != typeWithoutPolymorphic.size();
    PhpType globalType = typeWithoutPolymorphic.global(project);

    if (withSelfOrStaticType) return globalType.add("\\self");
    else return globalType;
  }
}
