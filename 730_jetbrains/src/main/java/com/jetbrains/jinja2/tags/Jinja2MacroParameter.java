/*
 * A macro parameter node whose name is its first direct named-expression child. Jinja2CallTag
 * collects these to declare variables. It always shows the platform parameter icon, whatever the
 * flags.
 */
package com.jetbrains.jinja2.tags;

import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.PlatformIcons;
import com.jetbrains.django.lang.template.psi.impl.DjangoElementImpl;
import com.jetbrains.django.lang.template.psi.impl.DjangoNamedExpressionImpl;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Jinja2MacroParameter extends DjangoElementImpl {
    public Jinja2MacroParameter(@NotNull ASTNode node) {
        super(node);
    }

    @Nullable
    public DjangoNamedExpressionImpl getNameElement() {
        // Null when there is no such child; callers skip the parameter then.
        return PsiTreeUtil.getChildOfType(this, DjangoNamedExpressionImpl.class);
    }

    @Override
    public Icon getIcon(@IconFlags int flags) {
        return PlatformIcons.PARAMETER_ICON;
    }
}
