/*
 * Computes the PhpType of a PHP PSI element by visitor double dispatch. The element's matching
 * visit method adds type parts into one accumulated type field, and getType or getTypeFromAST
 * returns that accumulation. Most visits derive the type from the element's own structure:
 * operators, casts, array literals, new expressions and declarations. Variables, array accesses
 * and field references also walk the control flow graph backward from their access instruction,
 * feeding type analyzer processors. addTypeFromExpression is shared by those paths, and its return
 * value says whether the syntactic context already settled the type, in which case the flow walk
 * is skipped. The accumulated type, the mixed-filter flag and the self-assignment-to-int flag live
 * on the instance and are never reset, so reusing one visitor merges results from earlier visits.
 */
package com.jetbrains.php.lang.psi.resolve.types;

import com.google.common.collect.FluentIterable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.PhpIndexImpl;
import com.jetbrains.php.codeInsight.PhpScopeHolder;
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlowUtil;
import com.jetbrains.php.codeInsight.controlFlow.PhpInstructionProcessor;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpAccessFieldByVariableInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpAccessFieldInObjectContextInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpAccessVariableInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpArrayAccessInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpExitPointInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpInstruction;
import com.jetbrains.php.codeInsight.typeInference.PhpArrayAccessTypeAnalyzer;
import com.jetbrains.php.codeInsight.typeInference.PhpFieldReferenceArrayAccessTypeAnalyzer;
import com.jetbrains.php.codeInsight.typeInference.PhpFieldReferenceByVariableTypeAnalyzer;
import com.jetbrains.php.codeInsight.typeInference.PhpFieldReferenceInObjectContextTypeAnalyzer;
import com.jetbrains.php.codeInsight.typeInference.PhpTypeAnalyzerProcessor;
import com.jetbrains.php.codeInsight.typeInference.PhpVariableArrayAccessTypeAnalyzer;
import com.jetbrains.php.codeInsight.typeInference.PhpVariableDocDeclaredTypeAnalyzerProcessor;
import com.jetbrains.php.codeInsight.typeInference.PhpVariableInferredTypeAnalyzerProcessor;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.annotator.PhpAnnotatorVisitor;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocType;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.PhpDocMethodTagImpl;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.PhpDocTypeImpl;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocParamTag;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.intentions.PhpReplaceIfWithTernaryIntention;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ArrayAccessExpression;
import com.jetbrains.php.lang.psi.elements.ArrayCreationExpression;
import com.jetbrains.php.lang.psi.elements.ArrayHashElement;
import com.jetbrains.php.lang.psi.elements.ArrayIndex;
import com.jetbrains.php.lang.psi.elements.AssignmentExpression;
import com.jetbrains.php.lang.psi.elements.BinaryExpression;
import com.jetbrains.php.lang.psi.elements.Catch;
import com.jetbrains.php.lang.psi.elements.ClassConstantReference;
import com.jetbrains.php.lang.psi.elements.ClassReference;
import com.jetbrains.php.lang.psi.elements.Constant;
import com.jetbrains.php.lang.psi.elements.ConstantReference;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.FieldReference;
import com.jetbrains.php.lang.psi.elements.ForeachStatement;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.FunctionReference;
import com.jetbrains.php.lang.psi.elements.Global;
import com.jetbrains.php.lang.psi.elements.MemberReference;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.MethodReference;
import com.jetbrains.php.lang.psi.elements.MultiassignmentExpression;
import com.jetbrains.php.lang.psi.elements.NewExpression;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.ParenthesizedExpression;
import com.jetbrains.php.lang.psi.elements.PhpCallableFunction;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpEnumCase;
import com.jetbrains.php.lang.psi.elements.PhpExpression;
import com.jetbrains.php.lang.psi.elements.PhpMatchArm;
import com.jetbrains.php.lang.psi.elements.PhpMatchExpression;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.PhpReference;
import com.jetbrains.php.lang.psi.elements.PhpReturn;
import com.jetbrains.php.lang.psi.elements.PhpReturnType;
import com.jetbrains.php.lang.psi.elements.PhpTypedElement;
import com.jetbrains.php.lang.psi.elements.PhpUseList;
import com.jetbrains.php.lang.psi.elements.SelfAssignmentExpression;
import com.jetbrains.php.lang.psi.elements.TernaryExpression;
import com.jetbrains.php.lang.psi.elements.UnaryExpression;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.elements.impl.ArrayCreationExpressionImpl;
import com.jetbrains.php.lang.psi.elements.impl.ParameterImpl;
import com.jetbrains.php.lang.psi.elements.impl.PhpClassImpl;
import com.jetbrains.php.lang.psi.elements.impl.PhpMatchExpressionImpl;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpTypeAnalyserVisitor extends PhpElementVisitor implements PhpElementTypes {

  public static final boolean INFER_FROM_CONSTRUCTOR = true;

  /**
   * Cap on array literal entries examined by visitPhpArrayCreationExpression, taken from
   * ArrayCreationExpressionImpl so both use the same cutoff; the entry at the cap position turns
   * keys and values into mixed.
   */
  public static final int MAX_ARRAY_VALUES = ArrayCreationExpressionImpl.MAX_ARRAY_VALUES;

  private static final Logger LOG = Logger.getInstance(PhpTypeAnalyserVisitor.class);

  /**
   * Accumulator that every addType overload writes into; visitPhpTernaryExpression replaces it
   * outright, and visitPhpField, visitPhpMethodReference, visitPhpFunctionCall and
   * inferVariableType reassign it after filtering.
   */
  @NotNull private PhpType type = new PhpType();

  private boolean myFilterOutMixed;

  public void addType(@Nullable PsiElement element) {
    type.add(element);
  }

  public void addType(@Nullable String signature) {
    type.add(signature);
  }

  /**
   * Empty types are skipped, so callers can pass the result of a lookup that found nothing without
   * checking it first.
   */
  public void addType(@NotNull PhpType phpType) {
    if (!phpType.isEmpty()) {
      type.add(phpType);
    }
  }

  /**
   * Adds each signature string one at a time; an empty collection leaves the accumulator
   * untouched.
   */
  public void addType(@NotNull Collection<String> types) {
    for (String s : types) {
      type.add(s);
    }
  }

  /**
   * Adds a type taken from the syntactic context of a variable, array access or field reference,
   * and returns true when that context alone settles the type so the caller must skip flow
   * inference. Variables get special cases first: catch parameters, global declarations, and
   * by-reference closure use variables. After that the parent decides, looking past a list
   * literal's array value wrapper: destructuring, compound assignment, plain assignment, or an
   * empty-index push. A false result means the caller should still infer from flow, even if
   * something was added here.
   */
  public boolean addTypeFromExpression(@NotNull PhpExpression curAnchor) {
    if (curAnchor instanceof Variable variable) {
      PsiElement parent = variable.getParent();
      if (parent instanceof Catch) {
        // Starts from the base exception type and adds each class named in the catch clause, so
        // catch (A|B $e) yields the exception type, A and B.
        PhpType phpType = new PhpType().add(PhpType.EXCEPTION);
        ((Catch)parent).getExceptionTypes().forEach(phpType::add);
        addType(phpType);
        return true;
      }
      else if (parent instanceof Global) {
        // A global statement has no local value to read, so the variable's own signature is added
        // and inference ends here.
        addType(new PhpType().add(variable.getSignature()));
        return true;
      }
      else if (parent instanceof PhpUseList && PhpReplaceIfWithTernaryIntention.isPassedByReference(variable)) {
        Function function = ObjectUtils.tryCast(parent.getParent(), Function.class);
        if (function != null && function.isClosure()) {
          AssignmentExpression assignment = PhpPsiUtil.getParentOfClass(function, AssignmentExpression.class);
          if (assignment != null) {
            Variable assignedVariable = ObjectUtils.tryCast(assignment.getVariable(), Variable.class);
            if (assignedVariable != null &&
                PhpLangUtil.equalsVariableNames(assignedVariable.getName(), variable.getName()) && PsiTreeUtil.isAncestor(assignment.getValue(), function, false)) {
              addType(new PhpType().add(assignedVariable.getType()));
              return true;
            }
          }
        }
      }
    }
    PsiElement parent = curAnchor.getParent();
    // When the anchor is an item of a list literal such as [$a, $b] = ..., climb past the array
    // value and the array creation so parent becomes the multi-assignment; if the grandparent is
    // not an array creation, the grandparent itself becomes parent.
    if (PhpPsiUtil.isOfType(parent, ARRAY_VALUE)) {
      PsiElement grandParent = parent.getParent();
      parent = grandParent instanceof ArrayCreationExpression ? grandParent.getParent() : grandParent;
    }
    // Destructuring picks the item at the anchor's position in a literal right side. For example,
    // in [$a, $b] = [1, 'x'] the anchor $b has one preceding comma, so it reads position 1 and
    // takes the string type.
    if (parent instanceof MultiassignmentExpression) {
      PhpPsiElement valueExpression = ((MultiassignmentExpression)parent).getValue();
      if (PhpPsiUtil.isOfType(valueExpression, EXPRESSION)) {
        PhpPsiElement value = valueExpression.getFirstPsiChild();
        if (value instanceof ArrayCreationExpression) {
          // The position is counted on the array value wrapper, whose preceding comma siblings
          // give its index; limit(pos + 1) materialises only the children up to that index.
          final int pos = findPos(curAnchor.getParent());
          final FluentIterable<PhpPsiElement> children = ArrayCreationExpressionImpl.children(
            (ArrayCreationExpression)value).limit(pos + 1);
          List<PhpPsiElement> arrayChildren = children.toList();
          // If the literal has fewer children than the position, nothing is picked here and
          // control falls through to the element type of the whole right side.
          if (pos < arrayChildren.size()) {
            final PhpPsiElement child = arrayChildren.get(pos);
            final PhpPsiElement arrayValue = child instanceof ArrayHashElement ? ((ArrayHashElement)child).getValue() : child.getFirstPsiChild();
            // Plain items, and unpacked items without a type, are added directly; only a typed
            // unpacked item (...$arr) goes through PhpUnpackedArrayTypeResolver for its element
            // type.
            if (!ArrayCreationExpressionImpl.isUnpackedArrayArgument(child) || !(arrayValue instanceof PhpTypedElement)) {
              addType(arrayValue);
              return true;
            }
            // When the unpacked element type cannot be resolved, control falls through to the
            // element type of the whole right side below.
            final PhpType unpackedElementType = PhpUnpackedArrayTypeResolver.getElementType((PhpTypedElement)arrayValue);
            if (unpackedElementType != null) {
              addType(unpackedElementType);
              return true;
            }
          }
        }
        // Non-literal or unmatched right side: each destructured variable gets the element type of
        // the right-hand value, e.g. list($a) = $ints with $ints typed int[] gives int.
        if (value instanceof PhpTypedElement) {
          addType(((PhpTypedElement)value).getType().elementType());
          return true;
        }
      }
    }
    else if (parent instanceof SelfAssignmentExpression) {
      // Compound assignment with the anchor as its target: .= settles the type as string, and
      // other operators add the value's type and then decide whether flow inference must add the
      // target's earlier value.
      SelfAssignmentExpression selfAssignmentExpression = (SelfAssignmentExpression)parent;
      PhpPsiElement selfAssignedVariable = selfAssignmentExpression.getVariable();
      if (selfAssignedVariable == curAnchor) {
        final PsiElement operation = selfAssignmentExpression.getOperation();
        if (operation != null && PhpPsiUtil.isOfType(operation, PhpTokenTypes.opCONCAT_ASGN)) {
          addType(PhpType.STRING);
          return true;
        }
        PhpPsiElement value = selfAssignmentExpression.getValue();
        if (value instanceof PhpTypedElement) {
          PhpType type = ((PhpTypedElement)value).getType();
          // false is removed from the value type for every operator except ??=, where the value
          // type is added unchanged.
          if (!PhpPsiUtil.isOfType(operation, PhpTokenTypes.opCOALESCE_ASGN)) {
            type = type.filterFalse();
          }
          addType(type);
          // Arithmetic compound assignment of an int value, e.g. $i += 1, sets
          // mySelfAssignmentToInt and asks for flow inference, so inferVariableType can choose
          // between int and float from the target's earlier type.
          if (PhpPsiUtil.isOfType(operation, PhpTokenTypes.tsMATH_ASGN_OPS) && type.equals(PhpType.INT)) {
            mySelfAssignmentToInt = true;
            return false;
          }
          // Bitwise operators and array or plural value types also return false, because the
          // result of such an assignment depends on the target's earlier value as well as on the
          // right side.
          if (PhpPsiUtil.isOfType(operation, PhpTokenTypes.tsBIT_ASGN_OPS) || ContainerUtil.exists(type.getTypes(), t -> PhpType.isArray(t) || PhpType.isPluralType(t))) {
            return false;
          }
          return true;
        }
      }
    }
    else if (parent instanceof AssignmentExpression) {
      AssignmentExpression assignmentExpression = (AssignmentExpression)parent;
      // Only the assignment target is typed here; an anchor found inside the right side gets
      // nothing from this branch.
      if (assignmentExpression.getVariable() == curAnchor) {
        final PhpPsiElement value = assignmentExpression.getValue();
        if (value instanceof PhpTypedElement) {
          addType(((PhpTypedElement)value).getType());
          return true;
        }
      }
    }
    else if (parent instanceof ArrayAccessExpression && extractTypeFromArrayAccessExpression((ArrayAccessExpression)parent)) {
      return false;
    }

    return false;
  }

  /**
   * Overridable hook: adds plain array when the access has an index element with no expression
   * inside (the $x[] form) and reports whether it did.
   */
  protected boolean extractTypeFromArrayAccessExpression(ArrayAccessExpression arrayAccessExpression) {
    final ArrayIndex arrayIndex = arrayAccessExpression.getIndex();
    if (arrayIndex != null && arrayIndex.getFirstPsiChild() == null) {
      addType(PhpType.ARRAY);
      return true;
    }

    return false;
  }

  public Collection<? extends PhpTypeProvider4> getTypeProviders(@NotNull PsiElement psi) {
    // The cast relies on PhpIndex.getInstance returning a PhpIndexImpl for the project.
    return ((PhpIndexImpl)PhpIndex.getInstance(psi.getProject())).getTypeProviders();
  }

  @NotNull
  private static PhpType getDocTypeFromAnonymousDoc(PhpReturn returnStatement) {
    PhpDocComment docComment = PhpPsiUtil.getDocCommentFor(returnStatement);
    PhpDocParamTag tag = docComment != null ? docComment.getVarTag() : null;
    PhpType type = tag != null && StringUtil.isEmpty(tag.getVarName()) ? tag.getType() : PhpType.EMPTY;
    return type;
  }

  public @NotNull PhpType getTypeFromAST(@NotNull PsiElement psi) {
    final PhpType typeFromAnonymousDoc = tryGetTypeFromAnonymousReturnDoc(psi);
    if (typeFromAnonymousDoc != null) {
      return typeFromAnonymousDoc;
    }

    psi.accept(this);
    var type = getType();
    return type;
  }

  /**
   * Applies only when the element is the returned expression itself, not a part nested inside it.
   * A non-empty doc type also sets myFilterOutMixed and is returned through PhpType.from; null
   * means there is no such doc type and the normal visit must run.
   */
  private @Nullable PhpType tryGetTypeFromAnonymousReturnDoc(final PsiElement psi) {
    if (psi instanceof PhpExpression) {
      final PsiElement parent = psi.getParent();
      if ((parent instanceof PhpReturn) && (((PhpReturn)parent).getArgument() == psi)) {
        final PhpType typeFromAnonymousDoc = getDocTypeFromAnonymousDoc((PhpReturn)parent);
        if (!typeFromAnonymousDoc.isEmpty()) {
          myFilterOutMixed = true;
          return PhpType.from(typeFromAnonymousDoc);
        }
      }
    }
    return null;
  }

  /**
   * Counts comma siblings before the element, which gives its zero-based index in a list; e.g. the
   * third item of [$a, $b, $c] has two commas before it and gets 2. Each lookup starts from the
   * comma found by the previous one, so the loop ends at the first item.
   */
  private static int findPos(PsiElement element) {
    int i = 0;
    while((element = PhpPsiUtil.getPrevSiblingByCondition(element, e -> PhpPsiUtil.isOfType(e, PhpTokenTypes.opCOMMA))) != null) {
      i++;
    }
    return i;
  }

  /**
   * Tells callers whether an explicit doc type supplied the result, so they can drop mixed from
   * it.
   */
  public boolean filterOutMixed() {
    return myFilterOutMixed;
  }

  /**
   * Set by addTypeFromExpression for arithmetic compound assignment of an int value, and read by
   * inferVariableType to narrow between int and float; it is never cleared.
   */
  private boolean mySelfAssignmentToInt;

  @Nullable
  private static PhpType inferType(@NotNull PhpPsiElement curAnchor) {
    PhpType res = null;
    if (curAnchor instanceof Variable) {
      PsiElement parent = ((Variable)curAnchor).getParent();
      if (parent instanceof Catch) {
        PhpType phpType = new PhpType().add(PhpType.EXCEPTION);
        ((Catch)parent).getExceptionTypes().forEach(phpType::add);
        return phpType;
      }
      else if (parent instanceof Global) {
        return new PhpType().add(((Variable)curAnchor).getSignature());
      }
      else if (parent instanceof PhpUseList && PhpReplaceIfWithTernaryIntention.isPassedByReference((Variable)curAnchor)) {
        Function function = ObjectUtils.tryCast(parent.getParent(), Function.class);
        if (function != null && function.isClosure()) {
          AssignmentExpression assignment = PhpPsiUtil.getParentOfClass(function, AssignmentExpression.class);
          if (assignment != null) {
            Variable assignedVariable = ObjectUtils.tryCast(assignment.getVariable(), Variable.class);
            if (assignedVariable != null &&
                PhpLangUtil.equalsVariableNames(assignedVariable.getName(), ((Variable)curAnchor).getName()) && PsiTreeUtil.isAncestor(assignment.getValue(), function, false)) {
              return new PhpType().add(assignedVariable.getType());
            }
          }
        }
      }
    }
    PsiElement parent = curAnchor.getParent();
    if (PhpPsiUtil.isOfType(parent, ARRAY_VALUE)) {
      PsiElement grandParent = parent.getParent();
      if (grandParent instanceof ArrayCreationExpression) {
        parent = grandParent.getParent();
      }
    }
    if (parent instanceof MultiassignmentExpression) {
      PhpPsiElement valueExpression = ((MultiassignmentExpression)parent).getValue();
      if (PhpPsiUtil.isOfType(valueExpression, EXPRESSION)) {
        PhpPsiElement value = valueExpression.getFirstPsiChild();
        if (value instanceof PhpTypedElement) {
          res = ((PhpTypedElement)value).getType().elementType();
        }
      }
    }
    else if (parent instanceof SelfAssignmentExpression) {
      SelfAssignmentExpression selfAssignmentExpression = (SelfAssignmentExpression)parent;
      PhpPsiElement selfAssignedVariable = selfAssignmentExpression.getVariable();
      if (selfAssignedVariable == curAnchor) {
        final PsiElement operation = selfAssignmentExpression.getOperation();
        if (operation != null && PhpPsiUtil.isOfType(operation, PhpTokenTypes.opCONCAT_ASGN)) {
          return PhpType.STRING;
        }
        PhpPsiElement value = selfAssignmentExpression.getValue();
        if (value instanceof PhpTypedElement) {
          res = ((PhpTypedElement)value).getType();
        }
      }
    }
    else if (parent instanceof AssignmentExpression) {
      AssignmentExpression assignmentExpression = (AssignmentExpression)parent;
      if (assignmentExpression.getVariable() == curAnchor) {
        final PhpPsiElement value = assignmentExpression.getValue();
        if (value instanceof PhpTypedElement) {
          res = ((PhpTypedElement)value).getType();
        }
      }
    }
    else if (parent instanceof ArrayAccessExpression) {
      final ArrayIndex arrayIndex = ((ArrayAccessExpression)parent).getIndex();
      if (arrayIndex != null && arrayIndex.getFirstPsiChild() == null) {
        return PhpType.ARRAY;
      }
    }
    return res;
  }

  @NotNull
  public PhpType getType() {
    return type;
  }

  /**
   * Shared by class, method, function, constant, callable and field references: a non-empty
   * locally resolved type is used; otherwise each signature part of the reference is added
   * instead.
   */
  protected void visitPhpReference(PhpReference ref) {
    PhpType localType = ref.resolveLocalType();
    if (!localType.isEmpty()) {
      addType(localType);
    }
    else {
      addSignatureTypes(ref);
    }
  }

  private void addSignatureTypes(PhpReference ref) {
    for (String s : ref.getSignatureParts()) {
      addType(s);
    }
  }

  @Override
  public void visitPhpUnaryExpression(UnaryExpression expression) {
    IElementType operationType = expression.getOperation().getNode().getElementType();
    if (PhpPsiUtil.isOfType(expression, PhpElementTypes.INFIX_EXPRESSION)) {
      if (operationType == PhpTokenTypes.opPLUS || operationType == PhpTokenTypes.opMINUS) {
        // unary plus and minus contribute no type
      }
      else if (operationType == PhpTokenTypes.opBIT_NOT) {
        // ~ on a string gives string. An operand that is fully resolved and does not intersect
        // string, e.g. int|float, gives int. Other operands, such as unresolved ones, are encoded
        // through PhpArithmeticDeferredTypeProvider.
        PhpType type = new PhpType().add(expression.getValue());
        if (type.isEmpty()) {
          // An empty type is skipped by addType, so an untyped operand contributes nothing.
          addType(PhpType.EMPTY);
        }
        else if (type.equals(PhpType.STRING)) {
          addType(PhpType.STRING);
        } else if (isUnresolvedWithoutString(type)) {
          addType(PhpType.INT);
        } else {
          addType(PhpArithmeticDeferredTypeProvider.encodeBitwiseOperandTypesType(type));
        }
      }
      else {
        addType(PhpType.BOOLEAN);
      }
    }
    else if (PhpTokenTypes.tsCAST_OPS.contains(operationType)) {
      addType(getCastOperationType(operationType));
    }
    else if (operationType == PhpTokenTypes.opNOT) {
      addType(PhpType.BOOLEAN);
    }
    else if (!PhpPsiUtil.isOfType(expression, PhpElementTypes.INFIX_WRITE_EXPRESSION)) {
      addType(expression.getValue());
    }
  }

  /**
   * Maps a cast token to its result type, e.g. (int) to int and (unset) to the unset type; any
   * other token yields the empty type, which addType ignores.
   */
  public static PhpType getCastOperationType(IElementType operationType) {
    if (operationType == PhpTokenTypes.opINTEGER_CAST) {
      return PhpType.INT;
    }
    else if (operationType == PhpTokenTypes.opFLOAT_CAST) {
      return PhpType.FLOAT;
    }
    else if (operationType == PhpTokenTypes.opBOOLEAN_CAST) {
      return PhpType.BOOLEAN;
    }
    else if (operationType == PhpTokenTypes.opSTRING_CAST) {
      return PhpType.STRING;
    }
    else if (operationType == PhpTokenTypes.opARRAY_CAST) {
      return PhpType.ARRAY;
    }
    else if (operationType == PhpTokenTypes.opOBJECT_CAST) {
      return PhpType.OBJECT;
    }
    else if (operationType == PhpTokenTypes.opUNSET_CAST) {
      return PhpType.UNSET;
    }
    return PhpType.EMPTY;
  }

  /**
   * True when the type has no unresolved parts and shares nothing with string; the bitwise visits
   * then settle on plain int.
   */
  private static boolean isUnresolvedWithoutString(@NotNull PhpType type) {
    return !type.hasUnresolved() && !PhpType.intersects(PhpType.STRING, type);
  }

  @Override
  public void visitPhpVariable(Variable variable) {
    var docType = variable.getDocType();
    // This runs before the emptiness check because addType already skips an empty doc type.
    addType(docType);
    if (!docType.isEmpty()) {
      myFilterOutMixed = true;
      return;
    }

    addInferredType(variable, new PhpVariableDocDeclaredTypeAnalyzerProcessor(variable));
  }

  @ApiStatus.Internal
  public void addInferredType(Variable variable, PhpTypeAnalyzerProcessor
    variableDeclaredTypeAnalyzer) {
    // $this gets the closure-bound or containing class type, but the method goes on, so the other
    // sources can still add to it.
    if (PhpLangUtil.isThisReference(variable)) {
      addType(getBoundClassType(variable));
    }

    final CharSequence variableName = variable.getNameCS();
    // Without a name the variable cannot be matched against flow instructions, so nothing more is
    // added.
    if (StringUtil.isEmpty(variableName)) {
      return;
    }

    // The instruction may be null; inferDocType then returns empty, and the final flow inference
    // is skipped.
    final PhpAccessVariableInstruction instruction = PhpControlFlowUtil.getAccessInstruction(variable, PhpAccessVariableInstruction.class);

    var inferredDocType = inferDocType(variableDeclaredTypeAnalyzer, instruction);
    addType(inferredDocType);

    // A non-extendable primitive doc type is treated as final, so flow results are not merged into
    // it.
    if (inferredDocType.isNotExtendablePrimitiveType()) {
      return;
    }

    PsiElement parent = variable.getParent();
    if (parent instanceof ForeachStatement && (((ForeachStatement)parent).getKey() == variable ||
                                                            ((ForeachStatement)parent).getValue() == variable)) {
      return;
    }

    // Flow inference runs only when the context left the type open, and only when both a scope
    // holder and an access instruction exist.
    boolean finish = addTypeFromExpression(variable);
    if (!finish) {
      PhpScopeHolder scopeHolder = PhpPsiUtil.getScopeHolder(variable);
      if (scopeHolder != null && instruction != null) {
        PhpType inferredType = inferVariableType(variable, variableName, instruction, scopeHolder);
        // with a declared doc type, mixed from inference is dropped
        addType(!inferredDocType.isEmpty() ? inferredType.filterMixed() : inferredType);
      }
    }
  }

  @NotNull
  private static PhpType getBoundClassType(final Variable point) {
    final PhpType boundType = getClosureReboundType(point);
    if (boundType != null) return boundType;

    final PhpClass containingClass = PhpClassImpl.getContainingClass(point);
    if (containingClass != null && !containingClass.isTrait()) {
      PhpType classType = PhpType.from(containingClass);
      if (containingClass.isAnonymous()) {
        return classType;
      }
      var type = PhpType.or(classType.map(PhpTypeSignatureKey.POLYMORPHIC_CLASS::sign), classType);
      return type;
    }

    var type = PhpType.EMPTY;
    return type;
  }

  @Nullable
  public static PhpType getClosureReboundType(@Nullable PhpPsiElement point) {
    Function containingFunction =
      (Function)PhpPsiUtil.getParentByCondition(point, Function.class::isInstance, PhpClass.class::isInstance);

    if (containingFunction != null && containingFunction.isClosure()) {
      final PhpType boundType = PhpAnnotatorVisitor.getClosureBoundType(containingFunction, false);
      if (!boundType.isEmpty()) {
        return boundType;
      }
    }
    return null;
  }

  @NotNull
  private static PhpType inferDocType(PhpTypeAnalyzerProcessor variableDeclaredTypeAnalyzer, @Nullable PhpAccessVariableInstruction instruction) {
    if (instruction != null && variableDeclaredTypeAnalyzer instanceof PhpVariableDocDeclaredTypeAnalyzerProcessor
        && !((PhpVariableDocDeclaredTypeAnalyzerProcessor)variableDeclaredTypeAnalyzer).scopeContainsDocType(instruction.getAnchor(),
                                                                                                             instruction.getVariableName())) {
      var type = PhpType.EMPTY;
      return type;
    }

    if (instruction == null) {
      var type = PhpType.EMPTY;
      return type;
    }

    PhpControlFlowUtil.processPredecessorsIgnoreInitialBackEdges(instruction, true, variableDeclaredTypeAnalyzer);
    var type = variableDeclaredTypeAnalyzer.getType();
    return type;
  }

  @NotNull
  protected PhpType inferVariableType(Variable variable, CharSequence variableName, PhpInstruction instruction, PhpScopeHolder scopeHolder) {
    PhpVariableInferredTypeAnalyzerProcessor processor =
      new PhpVariableInferredTypeAnalyzerProcessor(variable, variableName, scopeHolder, instruction);
    PhpType type =
      PhpVariableInferredTypeAnalyzerProcessor.inferTypeDfaBasedTypeStateAware(variable, variableName, scopeHolder, instruction, processor);
    if (PhpVariableInferredTypeAnalyzerProcessor.isCoalesceSelfAssignmentVariable(variable)) {
      type = type.filterNull();
    }
    // If the prior type is exactly float, int is removed from the accumulator itself and float is
    // returned, so $f += 1 on a float yields float. Otherwise only the float parts of the inferred
    // type are kept: int yields empty, leaving the int already added by addTypeFromExpression.
    if (mySelfAssignmentToInt && !processor.isAmbiguous()) {
      if (type.equals(PhpType.FLOAT)) {
        this.type = this.type.filterOut(t -> "\\int".equalsIgnoreCase(t));
        return type;
      } else {
        return type.filterOut(t -> !"\\float".equalsIgnoreCase(t));
      }
    }
    else if (processor.isStaticDeclaration()) {
      // A static variable keeps its value between calls, so the writes collected from the scope
      // exit are added as well; the variable currently being typed is excluded from them.
      Collection<PsiElement> lastVariableWrites =
        ContainerUtil.filter(getLastVariableWrites(scopeHolder, variableName), v -> v != variable);
      if (!lastVariableWrites.isEmpty()) {
        PhpType phpType = new PhpType().add(type);
        lastVariableWrites.forEach(phpType::add);
        return phpType;
      }
    }
    return type;
  }

  /**
   * Walks backward from the scope's exit point and collects the anchor of each write to the named
   * variable, comparing names with equalsVariableNames. A matching write returns false to the
   * walker instead of delegating to the default handler. The HashSet keeps one entry per anchor.
   */
  private Collection<PsiElement> getLastVariableWrites(PhpScopeHolder scopeHolder, CharSequence variableName) {
    Collection<PsiElement> res = new HashSet<>();
    PhpControlFlowUtil.processPredecessors(scopeHolder.getControlFlow().getExitPoint(), false, new PhpInstructionProcessor() {
      @Override
      public boolean processAccessVariableInstruction(PhpAccessVariableInstruction instruction) {
        if (PhpLangUtil.equalsVariableNames(instruction.getVariableName(), variableName) && instruction.getAccess().isWrite()) {
          res.add(instruction.getAnchor());
          return false;
        }
        return super.processAccessVariableInstruction(instruction);
      }
    });
    return res;
  }

  @Override
  public void visitPhpAssignmentExpression(AssignmentExpression expr) {
    addType(expr.getValue());
  }

  @Override
  public void visitPhpSelfAssignmentExpression(SelfAssignmentExpression expression) {
    final PsiElement operation = expression.getOperation();
    // Unlike the context rule in addTypeFromExpression, arithmetic operators here get no int and
    // float handling; only .= is treated specially.
    if (PhpPsiUtil.isOfType(operation, PhpTokenTypes.opCONCAT_ASGN)) {
      addType(PhpType.STRING);
    }
    else {
      //dumb: the type is the type of the assigned value
      visitPhpAssignmentExpression(expression);
    }
  }

  @Override
  public void visitPhpMultiassignmentExpression(MultiassignmentExpression multiassignmentExpression) {
    //dumb: type of the expression is the type of right value element
    visitPhpAssignmentExpression(multiassignmentExpression);
  }

  @Override
  public void visitPhpConstant(Constant constant) {
    PsiElement value = constant.getValue();
    if (value != null && (!(value instanceof ConstantReference) || !StringUtil.equalsIgnoreCase(((ConstantReference)value).getName(), constant.getName()))) {
      addType(value);
    }
  }

  @Override
  public void visitPhpArrayCreationExpression(ArrayCreationExpression expression) {
    // Distinct value types seen so far, with and without parametrised parts; once either set holds
    // two entries, later values are no longer recorded.
    Set<Collection<String>> typesWithParametrisedParts = new HashSet<>();
    Set<Collection<String>> types = new HashSet<>();
    PhpType keyType = new PhpType();
    int analyzedChildren = 0;
    // Flags for unpacked entries: one had no element type, a plain entry exists, and every
    // unpacked source so far has exactly one incomplete direct type, collected in
    // incompleteUnpackedArrayTypes.
    boolean hasEmptyUnpackedArray = false;
    boolean hasNonUnpackedValue = false;
    boolean hasOnlyDirectIncompleteUnpackedTypes = true;
    PhpType incompleteUnpackedArrayTypes = new PhpType();
    // limit and the counter together mean at most MAX_ARRAY_VALUES - 1 entries are analysed; an
    // entry at the cap switches to the mixed branch. For example, with a cap of 3, two entries are
    // analysed and a third makes everything mixed.
    for (PhpPsiElement child : ArrayCreationExpressionImpl.children(expression).limit(MAX_ARRAY_VALUES)) {
      analyzedChildren ++;
      if (analyzedChildren < MAX_ARRAY_VALUES) {
        boolean unpacked = ArrayCreationExpressionImpl.isUnpackedArrayArgument(child);
        hasNonUnpackedValue |= !unpacked;

        final PhpTypedElement element;
        if (child instanceof ArrayHashElement) {
          element = ObjectUtils.tryCast(((ArrayHashElement)child).getValue(), PhpTypedElement.class);
          if (!unpacked) {
            final PhpPsiElement key = ((ArrayHashElement)child).getKey();
            // A scalar key adds its own type with parametrised parts removed; any other key
            // expression makes the key type mixed.
            if (PhpLangUtil.isScalar(key)) {
              keyType.add(PhpType.from(key).removeParametrisedParts());
            }
            else {
              keyType.add(PhpType.MIXED);
            }
          }
        } else {
          //not hash element
          element = ObjectUtils.tryCast(child.getFirstPsiChild(), PhpTypedElement.class);
          // An entry without a key gets an implicit integer key.
          if (!unpacked) {
            keyType.add(PhpType.INT);
          }
        }
        // An entry whose value is not typed ends the visit with plain array, discarding everything
        // collected so far.
        if (element == null) {
          addType(PhpType.ARRAY);
          return;
        }

        PhpType elementType = element.getType();

        // For an unpacked entry with no element type, the entry is skipped and remembered.
        // Otherwise its element type replaces the entry's own type, its key type is added, and its
        // source type is checked for a single incomplete type.
        if (unpacked) {
          PhpType unpackedElementType = PhpUnpackedArrayTypeResolver.getElementType(element);
          if (unpackedElementType == null) {
            hasEmptyUnpackedArray = true;
            continue;
          }
          PhpType unpackedArrayType = PhpUnpackedArrayTypeResolver.getSourceType(element);
          PhpType incompleteUnpackedArrayType = getOnlyDirectIncompleteType(unpackedArrayType.getTypesWithParametrisedParts());
          if (incompleteUnpackedArrayType == null) {
            hasOnlyDirectIncompleteUnpackedTypes = false;
          }
          else if (hasOnlyDirectIncompleteUnpackedTypes) {
            incompleteUnpackedArrayTypes.add(incompleteUnpackedArrayType);
          }
          elementType = unpackedElementType;
          keyType.add(PhpUnpackedArrayTypeResolver.getKeyType(element));
        }

        // With two distinct entries in either set, later entries contribute only keys and
        // unpacking flags.
        if (types.size() > 1 || typesWithParametrisedParts.size() > 1) {
          continue;
        }
        // When earlier entries exist but yield no single usable type, e.g. one entry whose types
        // are all unknown, this entry is recorded as mixed instead of its own type.
        PhpType type = !types.isEmpty() && getOnlyValueType(typesWithParametrisedParts, types) == null
                       ? PhpType.MIXED
                       : elementType;
        typesWithParametrisedParts.add(type.getTypesWithParametrisedParts());
        types.add(type.getTypes());
      } else {
        // At the cap the unseen entries could hold anything, so keys and values become mixed and
        // the unpacked-only shortcut is disabled.
        keyType.add(PhpType.MIXED);
        typesWithParametrisedParts.add(PhpType.MIXED.getTypes());
        types.add(PhpType.MIXED.getTypes());
        hasOnlyDirectIncompleteUnpackedTypes = false;

        if (LOG.isTraceEnabled()) {
          LOG.trace("max array values reached for expression at " + expression.getTextOffset() + " in " + expression.getContainingFile().getName());
        }
        break;
      }
    }

    // The only entries were unpacked arrays without an element type, so the result is plain array.
    if (types.isEmpty() && hasEmptyUnpackedArray) {
      addType(PhpType.ARRAY);
      return;
    }

    PhpType onlyType = getOnlyValueType(typesWithParametrisedParts, types);
    if (!hasNonUnpackedValue && hasOnlyDirectIncompleteUnpackedTypes && !incompleteUnpackedArrayTypes.isEmpty() &&
        (onlyType == null || PhpType.MIXED.equals(onlyType))) {
      // only unpacked arrays with incomplete types: their types are used as they are
      addType(incompleteUnpackedArrayTypes);
      return;
    }

    // pluralise() gives the list-style form, and getArrayKeyType decides whether a keyed form
    // replaces it; differing value types fall back to plain array, with mixed as the keyed value.
    if (onlyType != null) {
      addType(getArrayKeyType(keyType, onlyType, onlyType.pluralise()));
    } else {
      addType(getArrayKeyType(keyType, PhpType.MIXED, PhpType.ARRAY));
    }
  }

  @Nullable
  private static PhpType getOnlyValueType(Set<Collection<String>> typesWithParametrisedParts, Set<Collection<String>> types) {
    PhpType onlyType = getOnlyType(typesWithParametrisedParts);
    return onlyType != null ? onlyType : getOnlyType(types);
  }

  @Nullable
  private static PhpType getOnlyDirectIncompleteType(Collection<String> types) {
    List<String> incompleteTypes = ContainerUtil.filter(types, type ->
      !PhpKeyTypeProvider.isArrayKeySignature(type) &&
      !type.contains("#\u03c0") &&
      !PhpType.from(type).isComplete());

    if (incompleteTypes.size() != 1) return null;
    return PhpType.fromStrings(incompleteTypes).createImmutableType();
  }
  /**
   * Example: ['a' => 1, 'b' => 2] has the single key type string, so each value type becomes a
   * parametrised array keyed by string. [1, 'a' => 2] has the key types int and string, so it
   * keeps the pluralised form.
   */
  private static PhpType getArrayKeyType(PhpType keyType, PhpType valueType, PhpType pluralisedValueType) {
    // if pluralisedValueType type is incomplete, don't try to use string keys
    if (!pluralisedValueType.isComplete()) {
      return pluralisedValueType;
    }
    // if key type is `mixed` or not a single type, array is used as list
    if (keyType.size() != 1 || PhpType.MIXED.equals(keyType)) {
      return pluralisedValueType;
    }
    // however, if key type contains only one type, array is interpreted as map so all elements should be used together
    return valueType.map(value -> PhpType.createParametrizedType("array", ContainerUtil.getFirstItem(keyType.getTypes()), value));
  }

  /**
   * Returns the only collected type set with unknown parts removed, as an immutable type; null
   * when there are zero or several sets, or when nothing survives the filter.
   */
  private static PhpType getOnlyType(Collection<Collection<String>> types) {
    Collection<String> onlyType = ContainerUtil.getOnlyItem(types);
    if (onlyType != null) {
      PhpType elementTypePluralised = PhpType.fromStrings(onlyType).filterUnknown();
      if (!elementTypePluralised.isEmpty()) {
        return elementTypePluralised.createImmutableType();
      }
    }
    return null;
  }

  @Override
  public void visitPhpArrayAccessExpression(ArrayAccessExpression expression) {
    PsiElement reference = expression.getValue();
    ArrayIndex index = expression.getIndex();
    boolean useDeclaredElementTypeOnly = false;
    if (index != null) {
      PsiElement key = index.getValue();

      boolean finish = addTypeFromExpression(expression);
      if (finish) {
        return;
      }

      // The walk needs both a flow instruction and a processor; createProcessor returns null for
      // array values other than named variables and qualifying field references.
      PhpArrayAccessInstruction instruction = PhpControlFlowUtil.getAccessInstruction(expression, PhpArrayAccessInstruction.class);
      if (instruction != null) {
        PhpArrayAccessTypeAnalyzer processor = createProcessor(reference, key);
        if (processor != null) {
          PhpControlFlowUtil.processPredecessorsIgnoreBackEdges(instruction, false, processor);

          PhpType phpType = processor.getType();
          // No type was found, but a write with a different literal key was seen and no exact
          // index type; the fallback then uses only the array's declared types rather than its
          // full inferred type.
          useDeclaredElementTypeOnly = phpType.isEmpty() &&
                                       processor.foundUnrelatedLiteralKeyWrite() &&
                                       !processor.foundExactArrayIndexType();

          if (!phpType.isEmpty()) {
            addType(phpType);

            // Only an exact type for this very index ends the visit; otherwise the fallback
            // element type is added as well.
            if (processor.foundExactArrayIndexType()) {
              return;
            }
          }
          else {
            // Nothing was found and the access is itself an assignment target, e.g. $a['k'] = ...,
            // so mixed is added.
            final AssignmentExpression assignmentExpression = ObjectUtils.tryCast(expression.getParent(), AssignmentExpression.class);
            if (assignmentExpression != null && assignmentExpression.getVariable() == expression) {
              addType(PhpType.MIXED);
            }
          }
        }
      }
    }

    if (index != null) {
      PsiElement value = expression.getValue();
      if (value instanceof PhpTypedElement) {
        // Fallback element type of the array value. $this or static parts are replaced by the
        // class reference when the array comes from a member reference, so $obj->items[0] with
        // items typed static[] resolves against $obj.
        PhpType type = getArrayAccessFallbackType((PhpTypedElement)value, useDeclaredElementTypeOnly).elementType();
        for (String s : type.getTypesWithParametrisedParts()) {
          if (("$this".equals(s) || "static".equals(s)) && reference instanceof MemberReference) {
            addType(((MemberReference)reference).getClassReference());
          }
          else {
            addType(s);
          }
        }
      }
    }
    else {
      addType(PhpType.ARRAY);
    }
  }

  @NotNull
  private static PhpType getArrayAccessFallbackType(@NotNull PhpTypedElement value, boolean declaredElementTypeOnly) {
    if (declaredElementTypeOnly && value instanceof Variable) {
      PhpType type = new PhpType().add(value.getDocType());
      final PhpAccessVariableInstruction instruction = PhpControlFlowUtil.getAccessInstruction(value, PhpAccessVariableInstruction.class);
      type.add(inferDocType(new PhpVariableDocDeclaredTypeAnalyzerProcessor((Variable)value), instruction));
      for (PhpNamedElement declaration : ((Variable)value).resolveLocal()) {
        type.add(declaration.getDocType());
        if (!(declaration instanceof Variable)) {
          type.add(declaration.getDeclaredType());
        }
      }
      return type;
    }

    var type = value.getType();
    return type;
  }

  @ApiStatus.Internal
  @Nullable
  public static PhpArrayAccessTypeAnalyzer createProcessor(PsiElement arrayValue, @Nullable PsiElement key) {
    if (arrayValue instanceof Variable && StringUtil.isNotEmpty(((Variable)arrayValue).getName())) {
      return new PhpVariableArrayAccessTypeAnalyzer(((Variable)arrayValue).getName(), key);
    }
    else if (arrayValue instanceof FieldReference) {
      PhpExpression classReference = ((FieldReference)arrayValue).getClassReference();
      String name = ((FieldReference)arrayValue).getName();
      if (classReference instanceof Variable || classReference instanceof ClassReference && PhpLangUtil.isSelfReference((ClassReference)classReference)) {
        return new PhpFieldReferenceArrayAccessTypeAnalyzer(classReference, name, key);
      }
    }

    return null;
  }

  @Override
  public void visitPhpExpression(PhpExpression expression) {
  }

  public void visitPhpParenthesizedExpression(ParenthesizedExpression expression) {
    // Parentheses do not change a value, so the inner expression's type is used.
    addType(expression.extract());
  }

  @Override
  public void visitPhpBinaryExpression(BinaryExpression expression) {
    IElementType operationType = expression.getOperationType();
    if (operationType == PhpTokenTypes.opCONCAT) {
      addType(PhpType.STRING);
    }
    if (PhpTokenTypes.opSHIFT_RIGHT == operationType || PhpTokenTypes.opSHIFT_LEFT == operationType) {
      addType(PhpType.INT);
    }
    else if (PhpTokenTypes.tsBIT_BINARY_OPS.contains(operationType)) {
      // Binary operations on strings & ^ | are supported by PHP, resulting in either string or int:
      // bit shifting is supported only for ints
      PhpType left = new PhpType().add(expression.getLeftOperand());
      PhpType right = new PhpType().add(expression.getRightOperand());
      // Both string operands give string. When either operand is fully resolved and free of
      // string, e.g. int & $unknown, the result is int. Only when both operands are unresolved or
      // may be strings are their types encoded through PhpArithmeticDeferredTypeProvider.
      if (left.equals(PhpType.STRING) && right.equals(PhpType.STRING)) {
        addType(PhpType.STRING);
      }
      else if (!isUnresolvedWithoutString(left) && !isUnresolvedWithoutString(right)) {
        addType(PhpArithmeticDeferredTypeProvider.encodeBitwiseOperandTypesType(left, right));
      } else {
        addType(PhpType.INT);
      }
    }
    else if (PhpTokenTypes.tsLOGICAL_OPS.contains(operationType) || PhpTokenTypes.tsCOMPARE_OPS.contains(operationType)) {
      if (operationType == PhpTokenTypes.opSPACESHIP) {
        addType(PhpType.INT);
      }
      else {
        addType(PhpType.BOOLEAN);
      }
    }
    else if (operationType == PhpTokenTypes.opREM || PhpTokenTypes.tsBIT_OPS.contains(operationType)) {
      addType(PhpType.INT);
    }
    else if (PhpTokenTypes.tsMATH_OPS.contains(operationType)) {
      final PsiElement rightOperand = expression.getRightOperand();
      final PsiElement leftOperand = expression.getLeftOperand();

      // Arithmetic is float when either operand is a numeric literal whose type includes float,
      // such as 1.5, or when an operand's type is exactly float; returning here skips the * and /
      // widening below.
      if (PhpPsiUtil.isOfType(rightOperand, PhpElementTypes.NUMBER) && (PhpType.intersects(PhpType.FLOAT, ((PhpTypedElement)rightOperand).getType())) ||
          PhpPsiUtil.isOfType(leftOperand, PhpElementTypes.NUMBER) && (PhpType.intersects(PhpType.FLOAT, ((PhpTypedElement)leftOperand).getType())) ||
          rightOperand != null &&
          PhpType.FLOAT.equals(((PhpTypedElement)rightOperand).getType()) ||
          leftOperand != null && PhpType.FLOAT.equals(((PhpTypedElement)leftOperand).getType())) {
        addType(PhpType.FLOAT);
        return;
      }
    }

    // Reached by * and / unless a float operand already returned, so $a * $b with int operands
    // gets int and float, and the operand fallback below does not run.
    if (operationType == PhpTokenTypes.opDIV || operationType == PhpTokenTypes.opMUL) {
      // may return either int or float
      addType(PhpType.INT);
      addType(PhpType.FLOAT);
    }
    // Fallback when nothing above applied, e.g. + or - on int operands and ??. Null is removed
    // from the left of ?? because a null left side yields the right side; other operators drop
    // false and map unresolved parts through PhpGeneraliseIntRangeTypeProvider.signUnresolved.
    if (type.isEmpty()) {
      PhpTypedElement leftOperand = ObjectUtils.tryCast(expression.getLeftOperand(), PhpTypedElement.class);
      if (leftOperand != null) {
        PhpType leftOperandType = leftOperand.getType();
        if (operationType == PhpTokenTypes.opCOALESCE) {
          addType(leftOperandType.filterNull());
        }
        else {
          addType(leftOperandType.filterFalse().map(PhpGeneraliseIntRangeTypeProvider::signUnresolved)
                    .getTypesWithParametrisedParts());
        }
      }
      PhpTypedElement rightOperand = ObjectUtils.tryCast(expression.getRightOperand(), PhpTypedElement.class);
      if (rightOperand != null) {
        PhpType rightOperandType = rightOperand.getType();
        if (operationType == PhpTokenTypes.opCOALESCE) {
          addType(rightOperandType);
        }
        else {
          addType(rightOperandType.filterFalse().map(PhpGeneraliseIntRangeTypeProvider::signUnresolved)
                    .getTypesWithParametrisedParts());
        }
      }
    }
  }

  /**
   * Replaces the accumulator and unions both branches; for the short form ?: null is removed from
   * the true branch. If exactly one branch has a type, mixed is added for the untyped branch, e.g.
   * $x ? 1 : unknown() gives int and mixed.
   */
  public void visitPhpTernaryExpression(TernaryExpression expression) {
    type = new PhpType();
    final PhpType trueType = new PhpType().add(expression.getTrueVariant());
    final PhpType falseType = new PhpType().add(expression.getFalseVariant());
    type.add(expression.isShort() ? trueType.filterNull() : trueType);
    type.add(falseType);
    if (trueType.isEmpty() != falseType.isEmpty()) {
      type.add(PhpType.MIXED);
    }
  }

  @Override
  public void visitPhpParameter(Parameter parameter) {
    addType(parameter.getLocalType());
  }

  @Override
  public void visitPhpNewExpression(NewExpression value) {
    ClassReference classRef = value.getClassReference();
    PhpType instantiatedType = getInstantiatedTypeFromNewExpression(value, classRef);
    // No instantiated type: if the first child is a class declaration, as in new class {...}, that
    // class is added; anything else contributes nothing.
    if (instantiatedType == null) {
      PhpPsiElement child = value.getFirstPsiChild();
      if (child instanceof PhpClass) {
        addType(child);
      }
      return;
    }
    boolean isDynamicNew = classRef == null || classRef.getFirstPsiChild() instanceof Variable;
    boolean didContribute = false;

    Set<String> types = instantiatedType.getTypesWithParametrisedParts();

    PhpType base = new PhpType().add(instantiatedType).filter(PhpType.CLASS_STRING).filter(PhpType.STRING).filterScalarPrimitives();
    PhpType baseToContribute = isDynamicNew ? base.filterOut(t -> t.startsWith("#")) : base;
    if (!baseToContribute.isEmpty()) {
      addType(baseToContribute);
      didContribute = true;
    }

    // One type containing class-string is used, and its parameters, e.g. Foo in class-string<Foo>,
    // are added as types.
    String classStringType = ContainerUtil.find(types, t -> t.contains("class-string"));
    if (classStringType != null) {
      List<String> params = PhpType.getParametrizedParts(classStringType);
      for (String t : params) {
        addType(t);
        didContribute = true;
      }
    }

    // Quoted string types are unquoted and passed through toFQN, so a literal class name in the
    // instantiated type becomes a class type.
    for (String t : types) {
      if (StringUtil.isQuotedString(t)) {
        addType(PhpLangUtil.toFQN(StringUtil.unquoteString(t)));
        didContribute = true;
      }
    }

    if (isDynamicNew) {
      boolean allSigned = ContainerUtil.all(instantiatedType.getTypes(), PhpExcludeTypeTP.KEY::signed);
      boolean hasPrimitiveString = ContainerUtil.exists(instantiatedType.getTypesWithParametrisedParts(),
                                                        s -> "\\string".equals(PhpType.removeParametrisedType(s)));
      boolean hasParamSig = ContainerUtil.exists(instantiatedType.getTypes(),
                                                 t -> t.length() > 1 && t.charAt(0) == '#' && t.charAt(1) == '\u03c0');
      if ((!didContribute && (allSigned || hasPrimitiveString)) || hasParamSig) {
        addType(PhpType.MIXED);
      }
    }
    else if (!didContribute) {
      if (ContainerUtil.all(instantiatedType.getTypes(), PhpExcludeTypeTP.KEY::signed)) {
        addType(PhpType.MIXED);
      }
    }
  }

  @Nullable
  private static PhpType getInstantiatedTypeFromNewExpression(NewExpression newExpression, ClassReference classRef) {
    if (classRef != null) {
      return classRef.resolveLocalType().filterScalarPrimitives();
    }
    else if (newExpression.getFirstPsiChild() instanceof PhpTypedElement) {
      PhpTypedElement typedElement = (PhpTypedElement)newExpression.getFirstPsiChild();
      return typedElement.getType();
    }
    return null;
  }

  @Override
  public void visitPhpFunction(Function function) {
    addType(function.getLocalType(false));
  }

  @Override
  public void visitPhpMethod(Method method) {
    addType(method.getLocalType(false));
  }

  @Override
  public void visitPhpField(Field field) {
    final PhpType declaredType = field.getDeclaredType();
    final PhpType docType = field.getDocType();
    if (field.isConstant()) {
      addType(docType);
      // The accumulator holds the doc type just added; if it already has an array or plural part,
      // a plain array in the declared type is left out.
      addType(getTypeWithoutOverridingGenericArrays(type, declaredType));
      addType(field.getDefaultValue());
      return;
    }

    PhpClass phpClass = field.getContainingClass();
    boolean parametrisedInt = isParametrisedInt(docType);
    if (phpClass != null) {
      // Each reference assigned to this field name in the constructor is typed through
      // addInferredType(FieldReference), adding to the accumulator.
      MultiMap<String, FieldReference> accessMap = PhpClassImpl.getConstructorAssignmentsPerField(phpClass);
      for (FieldReference fieldReference : accessMap.get(field.getName())) {
        if (fieldReference != null) {
          addInferredType(fieldReference);
        }
      }

      // The constructor types are added again after removeParametrisedIntType; for a
      // parametrised-int doc type the accumulator is then replaced by the result of filter(INT).
      addType(ParameterImpl.removeParametrisedIntType(getType()));
      if (parametrisedInt) {
        type = getType().filter(PhpType.INT);
      }
      if (!type.isEmpty() && fieldAssignmentAlwaysReachable(field, false)) {
        addType(getTypeWithoutOverridingGenericArrays(type, declaredType));
        addType(docType);
        return;
      }
    }

    PhpType typeFromDeclarations = new PhpType().add(declaredType).add(docType);

    // A parametrised-int doc type over a plain int declaration uses the doc type alone; otherwise
    // the declarations are combined with the default value's type and the declared type.
    PhpType mergedType = parametrisedInt && declaredType.equals(PhpType.INT)
                         ? docType
                         : filterFalseFromDefaultValueTypeIfNeeded(typeFromDeclarations, field.getDefaultValue()).add(declaredType);

    addType(getTypeWithoutOverridingGenericArrays(docType, mergedType));
    addType(docType);
  }

  @NotNull
  private static PhpType filterFalseFromDefaultValueTypeIfNeeded(PhpType declaredType, @Nullable PsiElement defaultValue) {
    PhpType defaultValueType = new PhpType().add(defaultValue);
    if (defaultValueType.equals(PhpType.INT) && isParametrisedInt(declaredType)) {
      return new PhpType();
    }

    return declaredType.equals(PhpType.TRUE) ||
           declaredType.equals(PhpType.FALSE) ||
           declaredType.equals(PhpType.NULL) ? declaredType :
                PhpType.intersects(declaredType, PhpType.or(PhpType.FALSE, PhpType.TRUE)) ? defaultValueType :
           ParameterImpl.generaliseDefaultValueType(defaultValueType);
  }

  public static boolean isParametrisedInt(PhpType declaredType) {
    // True when the type has a parametrised int form with no plain int beside it.
    return getShortNameToParametrisedTypes(declaredType).containsKey("\\int");
  }

  /**
   * Maps each base type to its parametrised form when the plain base is absent from the set;
   * ambiguous types give an empty map. When one base has several parametrised forms, the last one
   * iterated replaces the others.
   */
  public static Map<String, String> getShortNameToParametrisedTypes(PhpType type) {
    if (type.isAmbiguous()) return Collections.emptyMap();
    Set<@NlsSafe String> types = type.getTypesWithParametrisedParts();
    Map<String, String> res = new HashMap<>();
    for (String t : types) {
      if (PhpType.hasParameterizedPart(t) && !types.contains(PhpType.removeParametrisedType(t))) {
        res.put(PhpType.removeParametrisedType(t), t);
      }
    }
    return res;
  }

  /**
   * If the first type has any plural or array part, returns the second type with plain \array
   * entries removed (compared case-insensitively) and the rest or-ed back together; otherwise
   * returns the second type unchanged. For example, Foo[] against array|null gives null, so a bare
   * array is not joined to the generic form.
   */
  private static PhpType getTypeWithoutOverridingGenericArrays(PhpType toSearchPlurals, PhpType toAddWithoutOverridingArrays) {
    if (ContainerUtil.exists(toSearchPlurals.getTypesWithParametrisedParts(), t ->PhpType.isPluralType(t) || PhpType.isArray(t))) {
      return toAddWithoutOverridingArrays.getTypesWithParametrisedParts()
        .stream()
        .filter(Predicate.not(t -> "\\array".equalsIgnoreCase(t)))
        .map(t -> PhpType.from(t))
        .reduce(new PhpType(), PhpType::or);
    }

    return toAddWithoutOverridingArrays;
  }

  public static boolean fieldAssignmentAlwaysReachable(@NotNull Field field, boolean haltOnReadAccesses) {
    // Requires a private field in a class with its own constructor. The walk from the constructor
    // entry sets canBeUndefined when it reaches an exit point, or, with haltOnReadAccesses, when
    // it reaches a read of the field. A write to the field returns false instead of continuing.
    // The result is true only when neither condition occurred.
    if (!field.getModifier().isPrivate()) {
      return false;
    }

    PhpClass phpClass = field.getContainingClass();
    if (phpClass == null) {
      return false;
    }

    Method constructor = phpClass.getOwnConstructor();
    if (constructor == null) {
      return false;
    }

    Ref<Boolean> canBeUndefined = new Ref<>(Boolean.FALSE);
    PhpControlFlowUtil.processSuccessors(constructor.getControlFlow().getEntryPoint(), false, new PhpInstructionProcessor() {
      @Override
      public boolean processAccessFieldByVariableInstruction(PhpAccessFieldByVariableInstruction instruction) {
        FieldReference anchor = instruction.getFieldReference();
        if (anchor != null && isReferenceTo(anchor, field)) {
          if (instruction.getAccess().isWrite()) {
            return false;
          }
          else if (haltOnReadAccesses) {
            canBeUndefined.set(true);
            return false;
          }
        }

        return super.processAccessFieldByVariableInstruction(instruction);
      }

      @Override
      public boolean processExitPointInstruction(PhpExitPointInstruction instruction) {
        canBeUndefined.set(true);
        return super.processExitPointInstruction(instruction);
      }
    });

    return canBeUndefined.get() == Boolean.FALSE;
  }

  private static boolean isReferenceTo(FieldReference anchor, @NotNull Field field) {
    // Compares by local resolution rather than by name, so a same-named field of another class
    // does not match.
    return anchor.resolveLocal().contains(field);
  }

  @Override
  public void visitPhpClassReference(ClassReference ref) {
    visitPhpReference(ref);
  }

  @Override
  public void visitPhpReturnType(PhpReturnType returnType) {
    addType(returnType.getType());
  }

  @Override
  public void visitPhpMethodReference(MethodReference ref) {
    visitPhpReference(ref);
    type = replaceVoidWithNull(type);
    if (ref.hasNullSafeDereference()) {
      addType(PhpType.NULL);
    }
  }

  @Override
  public void visitPhpClassConstantReference(ClassConstantReference ref) {
    visitPhpReference(ref);
  }

  @Override
  public void visitPhpFieldReference(FieldReference fieldReference) {
    if (fieldReference.hasNullSafeDereference()) {
      addType(PhpType.NULL);
    }

    Collection<? extends PhpNamedElement> elements = fieldReference.resolveLocal();
    if (addInferredType(fieldReference)) {
      if (ContainerUtil.all(elements, PhpClassImpl.MyASTRenamableFakePsiElement.class::isInstance)) {
        for (String s : fieldReference.getSignatureParts()) {
          addType(PhpOptionalCompletionTP.TYPE_KEY.sign(s));
        }
      }
      for (PhpNamedElement element : elements) {
        addType(element.getDocType());
        // The declared type loses a plain array when the accumulator already has an array or
        // plural part.
        addType(getTypeWithoutOverridingGenericArrays(getType(), element.getDeclaredType()));
      }
      return;
    }

    visitPhpReference(fieldReference);
    if (ContainerUtil.exists(elements, e -> isDynamicField(e))) {
      addSignatureTypes(fieldReference);
    }
  }

  private static boolean isDynamicField(PhpNamedElement e) {
    // True for a fake field element whose init place is DYNAMIC.
    return e instanceof PhpClassImpl.MyASTRenamableFakePsiElement &&
           ((PhpClassImpl.MyASTRenamableFakePsiElement)e).getInitPlace() == PhpClass.PhpDynamicFieldInitPlace.DYNAMIC;
  }

  public boolean addInferredType(FieldReference fieldReference) {
    // Returns true only when the type is settled, either by context in addTypeFromExpression or by
    // an unambiguous backward walk for a reference qualified by something other than a class
    // reference. With a self class reference, the walk over object-context accesses adds its type
    // but the method still returns false. Ambiguous walk results have int ranges generalised and
    // return false, so callers also resolve the reference.
    CharSequence fieldName = fieldReference.getNameCS();
    if (!StringUtil.isEmpty(fieldName)) {
      boolean finish = addTypeFromExpression(fieldReference);
      if (finish){
        return true;
      }
      PhpExpression reference = fieldReference.getClassReference();
      if (reference instanceof ClassReference) {
        if (PhpLangUtil.isSelfReference((ClassReference)reference)) {
          PhpAccessFieldInObjectContextInstruction instruction = PhpControlFlowUtil.getAccessInstruction(fieldReference, PhpAccessFieldInObjectContextInstruction.class);
          if (instruction != null) {
            PhpTypeAnalyzerProcessor processor = new PhpFieldReferenceInObjectContextTypeAnalyzer(fieldName);
            PhpControlFlowUtil.processPredecessorsIgnoreBackEdges(instruction, false, processor);
            PhpType phpType = processor.getType();
            if (!phpType.isEmpty()) {
              addType(phpType);
            }
          }
        }
      } else if (reference != null){
        // The qualifier's name is passed only for a variable, e.g. $obj in $obj->x; other
        // qualifiers such as calls pass null.
        CharSequence variableName = reference instanceof Variable ? ((Variable)reference).getNameCS() : null;
        PhpAccessFieldByVariableInstruction instruction = PhpControlFlowUtil.getAccessInstruction(fieldReference, PhpAccessFieldByVariableInstruction.class);
        if (instruction != null) {
          PhpFieldReferenceByVariableTypeAnalyzer processor = new PhpFieldReferenceByVariableTypeAnalyzer(instruction, fieldName, variableName);
          PhpControlFlowUtil.processPredecessorsIgnoreBackEdges(instruction, false, processor);
          PhpType phpType = processor.getType();
          if (!phpType.isEmpty()) {
            boolean ambiguousResult = processor.isAmbiguousResult();
            if (ambiguousResult) {
              phpType = generaliseIntRange(phpType);
            }
            addType(phpType);
            return !ambiguousResult;
          }
        }
      }
    }
    return false;
  }

  public static PhpType generaliseIntRange(PhpType phpType) {
    // When the type intersects int, plain int is or-ed in; other types come back unchanged.
    return isIntWithPossibleRangeType(phpType) ? PhpType.or(PhpType.INT, phpType) : phpType;
  }

  private static boolean isIntWithPossibleRangeType(PhpType phpType) {
    return PhpType.intersects(phpType, PhpType.INT);
  }

  @Override
  public void visitPhpConstantReference(ConstantReference ref) {
    visitPhpReference(ref);
  }

  @Override
  public void visitPhpFunctionCall(FunctionReference ref) {
    visitPhpReference(ref);
    // Applies the same void-to-null mapping as method calls; function calls have no null-safe form
    // to handle.
    type = replaceVoidWithNull(type);
  }

  @Override
  public void visitPhpCallableFunction(PhpCallableFunction ref) {
    visitPhpReference(ref);
  }

  public void visitPhpDocType(PhpDocType type) {
    // The doc type is parsed from its own text through PhpDocTypeImpl.
    addType(PhpDocTypeImpl.getType(type, type.getText()));
  }

  @Override
  public void visitPhpMatchExpression(PhpMatchExpression matchExpression) {
    // Union of the body types of every match arm; arms without a body expression add nothing.
    for (PhpMatchArm arm : ((PhpMatchExpressionImpl)matchExpression).getAllMatchArms()) {
      PhpExpression bodyExpression = arm.getBodyExpression();
      if (bodyExpression != null) {
        addType(bodyExpression.getType());
      }
    }
  }

  @Override
  public void visitPhpEnumCase(PhpEnumCase enumCase) {
    // An enum case is typed as its containing enum class.
    addType(enumCase.getContainingClass());
  }

  @Override
  public void visitPhpDocTag(PhpDocTag tag) {
    // Only @method tags contribute, through the type read from their AST; other tags add nothing.
    if (tag instanceof PhpDocMethodTagImpl) {
      addType(((PhpDocMethodTagImpl)tag).getTypeFromAst());
    }
  }

  public static @NotNull PhpType replaceVoidWithNull(PhpType type) {
    // Maps each \void part to \null and leaves all other parts as they are.
    var type2 = type.map(t -> "\\void".equals(t) ? "\\null" : t);
    return type2;
  }
}
