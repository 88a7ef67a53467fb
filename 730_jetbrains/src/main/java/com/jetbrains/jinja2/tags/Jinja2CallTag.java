/*
 * A call tag that declares every macro parameter inside it as a template variable, so lookups for
 * those names find the parameter elements.
 */
package com.jetbrains.jinja2.tags;

import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.django.lang.template.psi.VariableDeclarationProcessor;
import com.jetbrains.django.lang.template.psi.VariableDeclaringTag;
import com.jetbrains.django.lang.template.psi.impl.DjangoNamedExpressionImpl;
import com.jetbrains.django.lang.template.tags.DjangoTag;
import com.jetbrains.python.psi.types.PyType;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class Jinja2CallTag extends DjangoTag implements VariableDeclaringTag {
    public Jinja2CallTag(@NotNull ASTNode astNode) {
        super(astNode);
    }

    @Override
    public boolean processVariableDeclarations(VariableDeclarationProcessor processor, boolean deep) {
        // Parameters are reported only for deep processing. A shallow request returns true without
        // declaring anything.
        if (deep) {
            // The whole subtree is searched, so parameters at any depth below the tag are
            // included.
            Collection<Jinja2MacroParameter> arguments = PsiTreeUtil.collectElementsOfType(this, Jinja2MacroParameter.class);

            for (Jinja2MacroParameter argument : arguments) {
                DjangoNamedExpressionImpl nameElement = argument.getNameElement();
                // A parameter with no name child is skipped rather than declared.
                if (nameElement != null) {
                    // A false from the processor means it is done, so iteration stops and false is
                    // passed up to the caller.
                    if (!processor.processVariableDeclaration(nameElement.getName(), argument, this)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public PyType computeVariableType() {
        return null;
    }

    @Override
    public String toString() {
        return "Jinja2CallTag";
    }
}
