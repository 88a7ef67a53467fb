/*
 * Walks control-flow instructions for one tracked variable access and stops at each place where a
 * variable of the same name is modified. A modification that assigns an empty array literal is
 * stored in the shared alwaysEmpty reference. Any other modification, or a variable that resolves
 * to a function parameter once the entry point is reached, sets the shared ambiguous flag and
 * halts the whole traversal.
 */
package com.jetbrains.php.lang.inspections.controlFlow.dfa;

import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpAccessInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpAccessVariableInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpEntryPointInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.impl.PhpAccessVariableInstructionImpl;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.ArrayCreationExpression;
import com.jetbrains.php.lang.psi.elements.FunctionReference;
import com.jetbrains.php.lang.psi.elements.Parameter;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.elements.Variable;
import com.jetbrains.php.lang.psi.elements.impl.ArrayCreationExpressionImpl;

public class PhpInferredArrayEmptinessProcessor
  extends PhpInferredArrayEmptinessProcessorBase<PhpAccessVariableInstruction> {
  /**
   * The caller supplies both references and learns the outcome through them; original is the
   * access whose variable is tracked.
   */
  PhpInferredArrayEmptinessProcessor(Ref<PhpInstruction> alwaysEmpty,
                                     Ref<Boolean> ambiguous,
                                     PhpAccessVariableInstruction original) {
    super(alwaysEmpty, ambiguous, original);
  }

  @Override
  public boolean processAccessVariableInstruction(final PhpAccessVariableInstruction instruction) {
    final PhpPsiElement anchor = instruction.getAnchor();
    // Only instructions on a Variable whose name matches the original are judged here; every other
    // instruction goes to the base class.
    if (sameElement(anchor)) {
      final PhpAccessInstruction.Access access = instruction.getAccess();
      if (isModifyingAccess(anchor, access)) {
        final PsiElement value = ((PhpAccessVariableInstructionImpl)instruction).getAssignedValue();
        // For example, $a = [] has no children, so the instruction is recorded. $a = [1], a
        // non-literal value, or no assigned value at all makes the result ambiguous.
        if (value instanceof ArrayCreationExpression && ArrayCreationExpressionImpl.children((ArrayCreationExpression)value).isEmpty()) {
          myAlwaysEmpty.set(instruction);
        }
        else {
          myAmbiguous.set(true);
          haltTraversal();
        }
        // Each matching modification returns false here instead of being passed to the base class.
        return false;
      }
    }
    return super.processAccessVariableInstruction(instruction);
  }

  /**
   * A read inside a call whose target cannot be resolved counts as modifying, because PHP lets an
   * unknown callee take the argument by reference.
   */
  public static boolean isModifyingAccess(final PhpPsiElement anchor, final PhpAccessInstruction.Access access) {
    return access.isWrite() ||
           access.isWriteRef() ||
           access.isReadRef() ||
           access instanceof PhpAccessInstruction.ReadOrReadRefAccess && isUnresolvedCall(anchor);
  }

  @Override
  public boolean processEntryPointInstruction(PhpEntryPointInstruction instruction) {
    // The cast assumes the tracked access is on a Variable. If any resolve result is a Parameter,
    // the value comes from the caller, so emptiness cannot be inferred.
    Variable originalAnchor = (Variable)myOriginal.getAnchor();
    if (ContainerUtil.exists(originalAnchor.multiResolve(false), (ResolveResult resolveResult) -> resolveResult.getElement() instanceof Parameter)) {
      myAmbiguous.set(true);
      haltTraversal();
    }
    return super.processEntryPointInstruction(instruction);
  }

  @Override
  protected boolean sameElement(PsiElement anchor) {
    return (anchor instanceof Variable && PhpLangUtil.equalsVariableNames(((Variable)anchor).getName(), myOriginal.getVariableName()));
  }

  /**
   * Returns false when the anchor has no enclosing call, and true only when the enclosing call has
   * zero resolve results.
   */
  private static boolean isUnresolvedCall(PhpPsiElement anchor) {
    FunctionReference call = PhpPsiUtil.getParentOfClass(anchor, FunctionReference.class);
    return call != null && call.multiResolve(false).length == 0;
  }
}
