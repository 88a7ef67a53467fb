/*
 * Visits call instructions and keeps only meta registerArgumentsSet calls. For each such call it
 * records, under the set name, the expected arguments built from every argument after the name.
 * Callers run this processor over the instructions first, then read the collected map from
 * getRegisteredArguments. Every handler returns true, so traversal always continues past calls
 * that are skipped.
 */
package com.jetbrains.php.lang.psi.stubs.indexes.expectedArguments;

import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;
import com.jetbrains.php.codeInsight.controlFlow.PhpInstructionProcessor;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpCallInstruction;
import com.jetbrains.php.lang.psi.elements.FunctionReference;
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public final class PhpMetaRegisteredArgumentsSetCollector extends PhpInstructionProcessor {
    private static final String REGISTER_ARGUMENTS_SET_NAME = "registerArgumentsSet";
    /**
     * Keyed by the contents of the set-name string literal. A later registration with the same
     * name replaces the earlier one through put.
     */
    private final Map<String, Collection<PhpExpectedFunctionArgument>> myRegisteredArguments = new HashMap<>();

    @Override
    public boolean processPhpCallInstruction(PhpCallInstruction instruction) {
        FunctionReference reference = instruction.getFunctionReference();
        if (!PhpExpectedFunctionArgumentsIndex.metaFunctionWithName(reference, REGISTER_ARGUMENTS_SET_NAME)) {
            return true;
        }
        PsiElement[] parameters = reference.getParameters();
        // A name plus at least one value is required; a call with only a name is ignored.
        if (parameters.length < 2) {
            return true;
        }
        StringLiteralExpression argumentsSetName = ObjectUtils.tryCast(parameters[0], StringLiteralExpression.class);
        if (argumentsSetName == null) {
            return true;
        }
        List<PhpExpectedFunctionArgument> expectedFunctionArguments = new ArrayList<>(parameters.length - 1);
        String argumentsSetValue = argumentsSetName.getContents();
        // The third argument is the value's position after the name. For example,
        // registerArgumentsSet('s', A, B) gives A index 0 and B index 1.
        for (int i = 1; i < parameters.length; i++) {
            expectedFunctionArguments.addAll(
                    PhpExpectedFunctionArgumentsIndex.getExpectedFunctionArguments(parameters[i], 0, i - 1, argumentsSetValue)
            );
        }
        myRegisteredArguments.put(argumentsSetValue, expectedFunctionArguments);
        return true;
    }

    /**
     * Returns the live map rather than a copy.
     */
    public Map<String, Collection<PhpExpectedFunctionArgument>> getRegisteredArguments() {
        return myRegisteredArguments;
    }
}
