/*
 * Static helpers over the PHP PSI tree that work out a variable's access kind for control-flow
 * instructions, find the array, key and value parts of a foreach, and map call arguments to the
 * parameters of resolved functions. Argument mapping finds the enclosing ParameterList, takes the
 * argument's position or name, then walks the functions that the call, new expression or attribute
 * resolves to. The PHPDoc helpers check whether a doc type carries an attribute list and, if so,
 * find where its value types begin among the siblings in that list.
 */
package com.jetbrains.php;

import com.google.common.collect.Sets;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.jetbrains.php.codeInsight.PhpCodeInsightUtil;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpAccessInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpAccessVariableInstruction;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.annotator.PhpAnnotatorVisitor;
import com.jetbrains.php.lang.documentation.phpdoc.parser.PhpDocElementTypes;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocType;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.PhpExpressionCodeFragment;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ArrayAccessExpression;
import com.jetbrains.php.lang.psi.elements.AssignmentExpression;
import com.jetbrains.php.lang.psi.elements.ForeachStatement;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.FunctionReference;
import com.jetbrains.php.lang.psi.elements.NewExpression;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.ParameterList;
import com.jetbrains.php.lang.psi.elements.ParameterListOwner;
import com.jetbrains.php.lang.psi.elements.PhpAttribute;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpReference;
import com.jetbrains.php.lang.psi.elements.PhpUnset;
import com.jetbrains.php.lang.psi.elements.Statement;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.elements.impl.ParameterListImpl;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.jetbrains.php.lang.documentation.phpdoc.lexer.PhpDocTokenTypes.DOC_COMMA;
import static com.jetbrains.php.lang.documentation.phpdoc.lexer.PhpDocTokenTypes.DOC_LAB;
import static com.jetbrains.php.lang.documentation.phpdoc.lexer.PhpDocTokenTypes.DOC_RAB;
import static com.jetbrains.php.lang.psi.PhpPsiUtil.getChildOfType;
import static com.jetbrains.php.lang.psi.PhpPsiUtil.getOuterParentOfType;
import static com.jetbrains.php.lang.psi.PhpPsiUtil.getPrevSiblingIgnoreWhitespace;
import static com.jetbrains.php.lang.psi.PhpPsiUtil.isOfType;
import static com.jetbrains.php.lang.psi.resolve.types.shapes.PhpDocArrayShapeProvider.isIgnoredElementInMultilineDocType;

@SuppressWarnings({"DeprecatedIsStillUsed", "WeakerAccess", "unused"})
public final class PhpWorkaroundUtil {

  // Lowercase names; they are also part of GENERIC_ARRAYS_NAMES, so every special name counts as a
  // generic array name too.
  private static final Set<String> SPECIAL_GENERIC_ARRAYS_NAMES = Set.of("non-empty-array", "non-empty-list");
  // Sets.union returns a view and getGenericArraysNames hands it out as is; lookups are
  // case-sensitive, so callers compare lowercased names.
  private static final Collection<String> GENERIC_ARRAYS_NAMES = Sets.union(Set.of("array", "list", "iterable"), SPECIAL_GENERIC_ARRAYS_NAMES);


  private PhpWorkaroundUtil() { }

  @ApiStatus.Internal
  public static boolean isAssignByReference(@NotNull AssignmentExpression assignmentExpression) {
    // A by-reference assignment comes either as a separate & token next to the operator or as one
    // assignment-operator token whose text holds the &.
    PsiElement bitAnd = getChildOfType(assignmentExpression, PhpTokenTypes.opBIT_AND);
    if (bitAnd == null) {
      PsiElement psi = getChildOfType(assignmentExpression, PhpTokenTypes.opASGN);
      if (psi != null) {
        return psi.getText().contains("&");
      }
      return false;
    }
    // $d =& $y
    return true;
  }

  @ApiStatus.Internal
  public static PhpAccessInstruction.Access getArrayAccess(@NotNull PhpAccessVariableInstruction instruction) {
    PhpPsiElement anchor = instruction.getAnchor();
    if (anchor instanceof Variable) {
      PsiElement parent = anchor.getParent();
      // Only the variable that is the base of the access counts, so in $a[$i] = 1 it is $a that
      // may become a write, while $i stays a read.
      if (parent instanceof ArrayAccessExpression arrayExp && arrayExp.getValue() == anchor) {
        // Climbs to the outermost nested access, so for $a[1][2] = $x the access kind comes from
        // the whole $a[1][2] expression.
        ArrayAccessExpression lastArrayExp = getOuterParentOfType(arrayExp, ArrayAccessExpression.class);
        PhpAccessInstruction.Access access = PhpCodeInsightUtil.getAccess(lastArrayExp);
        // The unset check wins over the access kind, so unset($a[1]) gives UNSET_ACCESS rather
        // than WRITE_ACCESS.
        if (lastArrayExp.getParent() instanceof PhpUnset) {
          return PhpAccessInstruction.Access.UNSET_ACCESS;
        }
        if (!access.isRead()) {
          return PhpAccessInstruction.Access.WRITE_ACCESS;
        }
      }
    }
    // Default for variables that are not an array base and for array elements that are only read.
    return PhpAccessInstruction.Access.READ_ACCESS;
  }

  @ApiStatus.Internal
  public static boolean isReadReference(@NotNull PsiElement anchor) {
    // True when an & token comes right before the anchor, ignoring whitespace, as in &$v.
    PsiElement bitAnd = getPrevSiblingIgnoreWhitespace(anchor, true);
    return isOfType(bitAnd, PhpTokenTypes.opBIT_AND);
  }

  @ApiStatus.Internal
  @Nullable
  public static PhpPsiElement getForeachArray(@NotNull ForeachStatement foreachStatement) {
    // The search stops only at composite nodes, so keyword and parenthesis leaf tokens are passed
    // over and the first PHP expression child is returned.
    return findNextPhpPsiElement(foreachStatement.getFirstChild());
  }

  @ApiStatus.Internal
  @Nullable
  public static Variable getForeachKey(@NotNull ForeachStatement foreachStatement) {
    PhpPsiElement array = getForeachArray(foreachStatement);
    if (array != null) {
      // The key exists only when three PHP elements follow in a row: in foreach ($a as $k => $v),
      // second is $k and third is $v; with foreach ($a as $v), third is null and no key is
      // returned.
      PhpPsiElement second = getNextPsiSibling(array);
      PhpPsiElement third = second != null ? getNextPsiSibling(second) : null;
      if (third instanceof Variable && second instanceof Variable) {
        return (Variable)second;
      }
    }
    return null;
  }

  @ApiStatus.Internal
  @Nullable
  public static PhpReference getForeachValue(@NotNull ForeachStatement foreachStatement) {
    // Scans backwards and returns the last child that is a PhpReference; children that are not
    // references, such as the loop body, are skipped.
    PsiElement last = foreachStatement.getLastChild();
    while (last != null) {
      if (last instanceof PhpReference) {
        return (PhpReference)last;
      }
      last = last.getPrevSibling();
    }
    return null;
  }

  @ApiStatus.Internal
  @Nullable
  public static PhpPsiElement getNextPsiSibling(@NotNull PhpPsiElement psiElement) {
    PsiElement nextSibling = psiElement.getNextSibling();
    return findNextPhpPsiElement(nextSibling);
  }

  @ApiStatus.Internal
  @Nullable
  public static PhpPsiElement findNextPhpPsiElement(@Nullable PsiElement element) {
    PsiElement currElement = element;
    while (currElement != null) {
      // Leaf nodes such as whitespace and punctuation are stepped over, while a composite node
      // that is not a PhpPsiElement ends the search with null instead of being skipped.
      if (currElement.getNode() instanceof CompositeElement) {
        if (!(currElement instanceof PhpPsiElement)) {
          return null;
        }
        PhpPsiElement phpPsiElement = (PhpPsiElement)currElement;
        // Doc comments and HTML segments are stepped over like leaves.
        if (!(phpPsiElement instanceof PhpDocComment) && !isOfType(phpPsiElement, PhpElementTypes.HTML)) {
          return phpPsiElement;
        }
      }
      currElement = currElement.getNextSibling();
    }
    return null;
  }

  @SuppressWarnings("RedundantIfStatement")
  public static boolean isIntentionAvailable(@NotNull PsiElement element) {
    // Expression code fragments are rejected before the PhpFile check.
    if (element.getContainingFile() instanceof PhpExpressionCodeFragment) {
      return false;
    }
    if (!(element.getContainingFile() instanceof PhpFile)) {
      return false;
    }

    return true;
  }

  @ApiStatus.Internal
  @Nullable
  public static Parameter getFunctionParameter(@NotNull PsiElement position) {
    // Climbing stops at an enclosing Statement, so a position with no argument list between it and
    // its statement gives null.
    ParameterList parameterList = PhpPsiUtil.getParentByCondition(position, false,
                                                                  ParameterList.INSTANCEOF, Statement.INSTANCEOF);
    if (parameterList != null) {
      PsiElement parent = parameterList.getParent();
      int index = getArgumentIndex(position, parameterList);
      if (index != -1) {
        Collection<Function> elements = resolveTargetFunctions(parent);
        // Candidates are tried in resolve order and the first that supplies a parameter wins. For
        // f($a, ...$rest) called as f(1, 2, 3), index 2 is past the two parameters and maps to the
        // variadic $rest. A candidate with too few parameters and no trailing variadic is skipped.
        for (Function element : elements) {
          Parameter[] funcParameters = element.getParameters();
          if (index < funcParameters.length) {
            return funcParameters[index];
          }
          else if (funcParameters.length > 0) {
            Parameter lastParameter = funcParameters[funcParameters.length - 1];

            if (lastParameter.isVariadic()) {
              return lastParameter;
            }
          }
        }
      }
    }
    return null;
  }

  @ApiStatus.Internal
  @NotNull
  public static Collection<Function> resolveTargetFunctions(@Nullable PsiElement element) {
    // Only calls, new expressions and attributes give a reference; any other parent yields an
    // empty collection.
    return resolveTargetFunctions(getFunctionReferenceToResolve(element));
  }

  @ApiStatus.Internal
  @NotNull
  public static List<Function> resolveTargetFunctions(@Nullable PhpReference ref) {
    // Resolve results that are not Function instances are dropped.
    List<Function> list = ref != null
                          ? ContainerUtil.filterIsInstance(ref.resolveGlobal(true), Function.class)
                          : Collections.emptyList();
    return list;
  }

  @ApiStatus.Internal
  @Nullable
  public static PhpReference getFunctionReferenceToResolve(@Nullable PsiElement element) {
    if (element instanceof FunctionReference) {
      return (FunctionReference)element;
    }
    else if (element instanceof NewExpression) {
      return ((NewExpression)element).getClassReference();
    }
    else if (element instanceof PhpAttribute) {
      return ((PhpAttribute)element).getClassReference();
    }
    return null;
  }

  @ApiStatus.Internal
  public static int getArgumentIndex(@NotNull PsiElement position, @Nullable ParameterList parameterList) {
    int index = -1;
    if (parameterList != null) {
      PsiElement[] refParameters = parameterList.getParameters();
      for (int i = 0; i < refParameters.length; i++) {
        // The check is not strict, so the argument itself or any element nested in it, such as $x
        // inside f($x + 1), maps to that argument's index.
        if (PsiTreeUtil.isAncestor(refParameters[i], position, false)) {
          return i;
        }
      }
    }
    // Still -1 when there is no list or when position lies outside every argument.
    return index;
  }

  @ApiStatus.Internal
  public static int resolveMappedParameterIndex(@Nullable PsiElement argument) {
    if (argument == null) return -1;
    PsiElement nameIdentifier = ParameterListImpl.getNameIdentifier(argument);
    // Named arguments are mapped by name against each resolved candidate.
    if (nameIdentifier != null) {
      ParameterListOwner parameterListOwner = PhpPsiUtil.getParentOfClass(argument, ParameterListOwner.class);
      if (parameterListOwner != null) {
        int[] indexes = PhpAnnotatorVisitor.resolveFunctions(parameterListOwner)
          .stream()
          .mapToInt(f -> getMappedParameterIndex(nameIdentifier, f))
          .distinct().toArray();
        // A named index is used only when all candidates agree on one non-negative index; for
        // example, if one maps the name to 0 and another to 1, the result falls back to the
        // positional index below.
        if (indexes.length == 1 && indexes[0] >= 0) {
          return indexes[0];
        }
      }
    }
    return PhpCodeInsightUtil.getParameterIndex(argument);
  }

  @ApiStatus.Internal
  public static Collection<Parameter> multiResolveMappedParameters(@Nullable PsiElement argument) {
    ParameterListOwner parameterListOwner = PhpPsiUtil.getParentOfClass(argument, ParameterListOwner.class);
    if (parameterListOwner == null) {
      return Collections.emptySet();
    }
    // Gives one parameter per resolved candidate, gathered into a set, so candidates that agree
    // collapse to a single entry.
    return PhpAnnotatorVisitor.resolveFunctions(parameterListOwner)
      .stream()
      .map(f -> resolveArgument(argument, parameterListOwner, f))
      .filter(Objects::nonNull)
      .collect(Collectors.toSet());
  }

  @SuppressWarnings("SameParameterValue")
  @Nullable
  private static Parameter resolveArgument(@NotNull PsiElement argument, ParameterListOwner parameterListOwner, Function function) {
    PsiElement nameIdentifier = ParameterListImpl.getNameIdentifier(argument);
    Parameter[] parameters = function.getParameters();
    PsiElement[] arguments = parameterListOwner.getParameters();
    int positionalIndex = ArrayUtil.indexOf(arguments, argument);
    // A positional argument past the last parameter is clamped to that last parameter: the third
    // argument against two parameters maps to the second, whether or not it is variadic.
    if (nameIdentifier == null && positionalIndex >= 0) {
      return parameters.length > 0 ? parameters[Math.min(parameters.length - 1, positionalIndex)] : null;
    }
    // Named arguments go through name lookup instead.
    int index = getMappedParameterIndex(nameIdentifier, function);
    // Guards against an index outside this function's parameter array.
    return (index >= 0 && (index < parameters.length)) ? parameters[index] : null;
  }

  private static int getMappedParameterIndex(PsiElement nameIdentifier, Function resolvedFunction) {
    if (resolvedFunction != null) {
      String name = nameIdentifier.getText();
      List<Parameter> parameters = Arrays.asList(resolvedFunction.getParameters());
      return resolveMappedParameterIndex(name, parameters);
    }
    return -1;
  }

  @ApiStatus.Internal
  public static int resolveMappedParameterIndex(String argumentName, List<Parameter> parameters) {
    // Names are compared with PhpLangUtil.equalsParameterNames; a name that matches nothing is
    // sent to a trailing variadic parameter, else -1.
    int i = ContainerUtil.indexOf(parameters, p -> PhpLangUtil.equalsParameterNames(p.getName(), argumentName));
    if (i >= 0) return i;
    Parameter lastParameter = ContainerUtil.getLastItem(parameters);
    if (lastParameter != null && lastParameter.isVariadic()) {
      return parameters.size() - 1;
    }
    return -1;
  }

  @ApiStatus.Internal
  public static Collection<String> getGenericArraysNames() {
    return GENERIC_ARRAYS_NAMES;
  }

  @ApiStatus.Internal
  public static boolean isGenericArray(@NotNull PhpDocType docType) {
    return isGenericArray(docType, docType.getName());
  }

  @ApiStatus.Internal
  public static boolean isGenericArray(@NotNull PsiElement element, @Nullable String name) {
    String res = getGenericDocTypeName(element, name);
    // True only when the element has a doc attribute list and its lowercased name is in the set:
    // with an attribute list, "Array" gives true, while a bare array type with no list gives
    // false.
    return res != null && getGenericArraysNames().contains(res);
  }

  @ApiStatus.Internal
  public static boolean isSpecialArray(@Nullable String name) {
    // A null name becomes an empty string, which is never in the set; the match ignores case.
    String typeName = StringUtil.toLowerCase(StringUtil.notNullize(name));
    return SPECIAL_GENERIC_ARRAYS_NAMES.contains(typeName);
  }

  @ApiStatus.Internal
  @Nullable
  public static String getGenericDocTypeName(@NotNull PhpDocType docType) {
    return getGenericDocTypeName(docType, docType.getName());
  }

  @ApiStatus.Internal
  @Nullable
  public static String getGenericDocTypeName(@NotNull PsiElement element, @Nullable String name) {
    PsiElement attributes = getChildOfType(element, PhpDocElementTypes.phpDocAttributeList);
    if (attributes != null) {
      return StringUtil.toLowerCase(StringUtil.notNullize(name));
    }
    return null;
  }

  @ApiStatus.Internal
  @NotNull
  public static JBIterable<PhpDocType> valueDocTypes(@NotNull PsiElement docType) {
    // Uses the PHPDoc delimiter and comma tokens and keeps only PhpDocType siblings, dropping the
    // separators between them.
    return valueDocTypes(docType, DOC_LAB, DOC_RAB, DOC_COMMA).filter(PhpDocType.class);
  }

  @ApiStatus.Internal
  @NotNull
  public static JBIterable<? extends PsiElement> valueDocTypes(@NotNull PsiElement docType, IElementType lBrace, IElementType rBrace, IElementType comma) {
    PsiElement elementToFindCommentsAfter = getTypesSeparatorElement(docType, lBrace, rBrace, comma);
    if (elementToFindCommentsAfter == null) {
      return JBIterable.empty();
    }
    // Siblings start at the separator itself, so the types that follow it in the attribute list
    // are yielded.
    return SyntaxTraverser.psiApi().siblings(elementToFindCommentsAfter);
  }

  @ApiStatus.Internal
  @Nullable
  public static PsiElement getTypesSeparatorElement(@NotNull PsiElement docType) {
    return getTypesSeparatorElement(docType, DOC_LAB, DOC_RAB, DOC_COMMA);
  }

  @ApiStatus.Internal
  @Nullable
  public static PsiElement getTypesSeparatorElement(@NotNull PsiElement docType, IElementType lBrace, IElementType rBrace, IElementType comma) {
    PsiElement attributes = getChildOfType(docType, PhpDocElementTypes.phpDocAttributeList);
    if (attributes == null) return null;
    PsiElement attributesFirstChild = attributes.getFirstChild();
    PsiElement lastChild = attributes.getLastChild();
    // Trailing elements that are ignored in multiline doc types are skipped so that the real
    // closing delimiter is checked.
    while (isIgnoredElementInMultilineDocType(lastChild)) {
      lastChild = lastChild.getPrevSibling();
    }

    // The list must start with the opening delimiter and end with the closing one; otherwise there
    // is no separator.
    if (!isOfType(attributesFirstChild, lBrace) || !isOfType(lastChild, rBrace)) {
      return null;
    }
    // Returns the first comma if one exists, else the opening delimiter. With two type parameters,
    // iteration therefore begins at the comma and yields only the second type; with one, it begins
    // at the opening delimiter and yields that single type.
    return ObjectUtils.notNull(getChildOfType(attributes, comma), attributesFirstChild);
  }
}
