/*
 * Provides a PhpScope whose control flow contains only an entry instruction linked straight to an
 * exit instruction. The two instructions and the control flow are static constants that refer to
 * one another. Every caller of getControlFlow on the shared INSTANCE therefore sees the same
 * two-node graph, numbered 0 and 1, with no PSI anchors. Element lookups on that graph find
 * nothing, and clear does nothing because there is no per-instance state.
 */
package com.intellij.php.frontend.lang.psi;

import com.intellij.psi.PsiElement;
import com.jetbrains.php.codeInsight.PhpScope;
import com.jetbrains.php.codeInsight.controlFlow.PhpControlFlow;
import com.jetbrains.php.codeInsight.controlFlow.PhpInstructionProcessor;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpEntryPointInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpExitPointInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpInstruction;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
@SuppressWarnings("deprecation")
public final class PhpEmptyScope implements PhpScope {
    /**
     * The constructor is private, so this is the only instance and callers share it.
     */
    public static final PhpScope INSTANCE = new PhpEmptyScope();
    /**
     * Entry point with no predecessors and exactly one successor, EXIT_POINT. EXIT_POINT is
     * declared later but is only read when appendSuccessors runs, after class initialization, so
     * it is not null there.
     */
    private static final PhpEntryPointInstruction ENTRY_POINT = new PhpEntryPointInstruction() {
        @Override
        public @NotNull Collection<PhpInstruction> getPredecessors() {
            return Collections.emptyList();
        }

        @Override
        public void appendSuccessors(@NotNull Collection<PhpInstruction> instructions) {
            instructions.add(EXIT_POINT);
        }

        @Override
        public boolean process(@NotNull PhpInstructionProcessor processor) {
            return processor.processEntryPointInstruction(this);
        }

        @Override
        public int num() {
            return 0;
        }

        @Override
        public @Nullable PsiElement getAnchor() {
            return null;
        }
    };
    /**
     * Exit point whose only predecessor is ENTRY_POINT and which adds no successors, so the graph
     * ends here.
     */
    private static final PhpExitPointInstruction EXIT_POINT = new PhpExitPointInstruction() {
        @Override
        public @NotNull Collection<PhpInstruction> getPredecessors() {
            return List.of(ENTRY_POINT);
        }

        @Override
        public void appendSuccessors(@NotNull Collection<PhpInstruction> instructions) {}

        @Override
        public boolean process(@NotNull PhpInstructionProcessor processor) {
            return processor.processExitPointInstruction(this);
        }

        @Override
        public int num() {
            return 1;
        }

        @Override
        public @Nullable PsiElement getAnchor() {
            return null;
        }
    };
    /**
     * Control flow over just the two constants above, with no instruction tied to any PSI element.
     */
    private static final PhpControlFlow EMPTY_CONTROL_FLOW = new PhpControlFlow() {
        @Override
        public PhpInstruction @NotNull [] getInstructions() {
            // A fresh array is built on each call, so a caller changing it does not affect later
            // calls. The order matches num(): entry at index 0, exit at index 1.
            return new PhpInstruction[] {ENTRY_POINT, EXIT_POINT};
        }

        @Override
        public @NotNull PhpEntryPointInstruction getEntryPoint() {
            return ENTRY_POINT;
        }

        @Override
        public @NotNull PhpExitPointInstruction getExitPoint() {
            return EXIT_POINT;
        }

        // No element maps to an instruction in this graph, so this lookup gives null and the
        // collection lookup below gives an empty list.
        @Override
        public <T extends PhpInstruction> T getInstruction(PsiElement element, Class<T> instructionClass) {
            return null;
        }

        @Override
        public <T extends PhpInstruction> Collection<T> getInstructions(PsiElement element, Class<T> instructionElement) {
            return Collections.emptyList();
        }
    };

    private PhpEmptyScope() {
    }

    @Override
    public @NotNull
    PhpControlFlow getControlFlow() {
        return EMPTY_CONTROL_FLOW;
    }

    /**
     * Nothing to reset, since all state is static and fixed.
     */
    @Override
    public void clear() {
    }
}
