/*
 * Gives PHP expression nodes their value and inferred type, and encodes closure parameters as
 * strings that can be decoded again. getType handles number literals and closures itself and
 * leaves every other node type to the superclass. For a closure it builds a parametrized \Closure
 * type. Each parameter is written by serializeAdvancedClosureParameter and read back by
 * getTypeFromSerializedClosureParameter. Both use the same separator character, so changing it or
 * the "#" marker breaks both directions.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ObjectUtils;
import com.jetbrains.php.lang.documentation.phpdoc.parser.tags.PhpDocTagParser;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.PhpExpression;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.resolve.types.PhpType;
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeInferenceService;
import com.jetbrains.php.lang.psi.stubs.PhpTypedStub;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.List;
import java.util.stream.Collectors;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpExpressionImpl extends PhpTypedElementImpl implements PhpExpression, PhpElementTypes {
  // callable argument separator
  public static final String CALLABLE_PARAMS_TYPES_SEPARATOR = String.valueOf('\u1913');
  // prefix for variadic name
  @ApiStatus.Internal
  public static final String VARIADIC_PARAM_PREFIX = "...";

  public PhpExpressionImpl(ASTNode node) {
    super(node);
  }

  @ApiStatus.Internal
  protected PhpExpressionImpl(PhpTypedStub stub, @NotNull IElementType nodeType) {
    super(stub, nodeType);
  }

  @Nullable
  public PhpPsiElement getValue() {
    // Returns null when the first child is an array element or an array value, so only a plain
    // inner expression counts as the value.
    PhpPsiElement element = getFirstPsiChild();
    return element == null || element.getNode().getElementType() == HASH_ARRAY_ELEMENT || element.getNode().getElementType() == ARRAY_VALUE
           ? null : element;
  }

  protected void accept(@NotNull PhpElementVisitor phpElementVisitor) {
    phpElementVisitor.visitPhpExpression(this);
  }

  @NotNull
  public PhpType getType() {
    if (getNode().getElementType() == NUMBER) {
      // A float literal gets the plain float type, so the range handling below only runs for
      // integers.
      if (getNumberType().equals("\\float")) {
        return PhpType.FLOAT;
      }

      final String numberText = PhpPsiUtil.getLiteralText(this);
      // An integer literal accepted as a range bound becomes an \int with its own text as both
      // bounds, so 42 gives the range 42..42.
      if (PhpDocTagParser.isIntRangeBound(numberText)) {
        return PhpType.createParametrized("\\int", numberText, numberText);
      }

      return PhpType.INT;
    }

    if (getNode().getElementType() == CLOSURE) {
      // Falls through to the plain CLOSURE type when the first child is not a Function.
      Function f = ObjectUtils.tryCast(getFirstPsiChild(), Function.class);
      if (f != null) {
        // One entry per parameter, in declaration order, with the inferred return type appended
        // last. Readers can therefore take the final element as the return type.
        List<String> result =
          StreamEx.of(f.getParameters())
                  .map(p -> serializeAdvancedClosureParameter(p.getName(), serializeCallableTypes(p.getDeclaredType()), p.isVariadic()))
                  .append(serializeCallableTypes(getFunctionType(f))).collect(Collectors.toList());

        if (!result.isEmpty()) {
          return PhpType.from(PhpType.createParametrizedType("\\Closure", result));
        }
      }

      return PhpType.CLOSURE;
    }

    return super.getType();
  }

  @NotNull
  private static String serializeCallableTypes(final PhpType p) {
    // Joins every type, including its parametrized parts, with the separator: a union of \int and
    // \string becomes \int, separator, \string.
    return StringUtil.join(p.getTypesWithParametrisedParts(), CALLABLE_PARAMS_TYPES_SEPARATOR);
  }

  @NotNull
  private static PhpType getFunctionType(final Function f) {
    return PhpTypeInferenceService.getInstance().getClosureFunctionType(f);
  }

  @Override
  public String toString() {
    return toStringWithValue(this, getText());
  }

  @NotNull
  public String getNumberType() {
    // Assumes the node holds a number token; otherwise leaf is null and the next line throws.
    PsiElement leaf = findChildByType(PhpTokenTypes.tsNUMBERS);

    IElementType type = leaf.getNode().getElementType();
    return PhpTokenTypes.FLOAT_LITERAL.equals(type) ? "\\float" : "\\int";
  }

  @NotNull
  public static String serializeAdvancedClosureParameter(String name, String types) {
    // Layout is "#", separator, name, separator, types. Parameter x typed \int gives "#",
    // separator, "x", separator, "\int".
    return "#" + CALLABLE_PARAMS_TYPES_SEPARATOR + name
           + CALLABLE_PARAMS_TYPES_SEPARATOR + types;
  }

  @ApiStatus.Internal
  @NotNull
  public static String serializeAdvancedClosureParameter(String name, String types, boolean isVariadic) {
    // A variadic name carries the "..." prefix inside the name field, which
    // isVariadicSerializedName later detects.
    return serializeAdvancedClosureParameter((isVariadic ? VARIADIC_PARAM_PREFIX + name : name), types);
  }

  public static boolean isVariadicSerializedName(@NotNull String name) {
    return name.startsWith(VARIADIC_PARAM_PREFIX);
  }

  @NotNull
  public static Pair<String, PhpType> getTypeFromSerializedClosureParameter(String paramString) {
    String name = "";
    // Without the "#" plus separator prefix, the name stays empty and the whole string is read as
    // types.
    if (paramString.startsWith("#" + CALLABLE_PARAMS_TYPES_SEPARATOR)) {
      // found name
      int idx = paramString.indexOf(CALLABLE_PARAMS_TYPES_SEPARATOR, 2);
      if (idx >= 0) {
        // For "#", separator, "x", separator, "\int", this gives name "x" and leaves "\int" to
        // parse. A variadic name keeps its "..." prefix here.
        name = paramString.substring(2, idx);
        paramString = paramString.substring(idx + 1);
      }
    }
    PhpType type = new PhpType();
    // Each separator-delimited piece is added as one type. An empty remainder adds no types.
    StringUtil.split(paramString, CALLABLE_PARAMS_TYPES_SEPARATOR).forEach(type::add);
    return Pair.create(name, type);
  }
}
