/*
 * Completes the type of a bitwise operator expression from the types of its operands. A caller
 * encodes each operand's types into one signature under this provider's key, and complete later
 * splits that signature, resolves each operand globally and picks string, int or int|string.
 * getType and getBySignature return null, so this provider only acts on signatures built by
 * encodeBitwiseOperandTypesType.
 */
package com.jetbrains.php.lang.psi.resolve.types;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Deferred type provider that completes the type of an operator expression
 * from the completed types of its operands.
 */
@ApiStatus.Internal
public final class PhpArithmeticDeferredTypeProvider implements PhpTypeProvider4 {

    private static final PhpCharBasedTypeKey KEY = new PhpCharTypeKey('\u2207');

    private static final @NotNull PhpType INT_STRING = PhpType.or(PhpType.INT, PhpType.STRING);

    @Override
    public char getKey() {
        return KEY.getKey();
    }

    @Override
    public @Nullable PhpType getType(PsiElement e) {
        return null;
    }

    @Override
    public @Nullable PhpType complete(String expression, Project project) {
        // Yields one signature per operand, undoing the outer wrapping done in
        // encodeBitwiseOperandTypesType.
        var signatures = PhpParameterBasedTypeProvider.extractSignatures(expression, 2);
        var operandTypes = ContainerUtil.map(signatures, signature -> computeOperandType(project, signature));
        // The checks run in order. If every operand is string, ignoring unknown parts, the result
        // is string. Otherwise any operand that is unambiguous and cannot be string gives int, so
        // a string operand and an int operand stop at the second check with int. Otherwise
        // all-ambiguous operands give int, and anything else gives int|string. An empty operand
        // list passes the first check and gives string.
        if (ContainerUtil.all(operandTypes, type -> PhpType.STRING.equals(type.filterUnknown()))) {
            return PhpType.STRING;
        }
        if (ContainerUtil.exists(
                operandTypes,
                operand -> (!operand.isAmbiguous()) && (!PhpType.intersects(operand, PhpType.STRING)))) {
            return PhpType.INT;
        }
        if (ContainerUtil.all(operandTypes, operand -> operand.isAmbiguous())) {
            return PhpType.INT;
        }
        return INT_STRING;
    }

    /**
     * Unwraps one operand's inner type list and resolves the union globally, so deferred parts are
     * concrete before the checks in complete run.
     */
    private static PhpType computeOperandType(Project project, String s) {
        var left = new PhpType();
        PhpParameterBasedTypeProvider.extractSignatures(s, 0).forEach(left::add);
        return left.global(project);
    }

    @Override
    public Collection<? extends PhpNamedElement> getBySignature(
            String expression,
            Set<String> visited,
            int depth,
            Project project) {
        return null;
    }

    /**
     * Encodes the types of the operands of a bitwise expression into a single signature of this provider.
     */
    public static @NotNull PhpType encodeBitwiseOperandTypesType(PhpType... types) {
        // Each operand's types are wrapped into one string, then the list of those strings is
        // wrapped again and signed with KEY; complete reverses this with two extractSignatures
        // passes.
        var wrappedTypes = PhpParameterBasedTypeProvider.wrapTypes(
                ContainerUtil.map(
                        types,
                        t -> PhpParameterBasedTypeProvider.wrapTypes(
                                t.getTypes())));
        return new PhpType().add(KEY.sign(wrappedTypes));
    }
}
