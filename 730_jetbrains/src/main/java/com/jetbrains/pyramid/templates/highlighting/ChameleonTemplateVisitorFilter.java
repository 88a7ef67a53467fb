/*
 * Decides which Python inspections and annotators run on files checked through this filter. The
 * visitor class is compared by identity against a fixed list, and any class not on the list is
 * allowed.
 */
package com.jetbrains.pyramid.templates.highlighting;

import com.intellij.psi.PsiFile;
import com.jetbrains.python.inspections.PyArgumentListInspection;
import com.jetbrains.python.inspections.PyDocstringInspection;
import com.jetbrains.python.inspections.PyStatementEffectInspection;
import com.jetbrains.python.inspections.PyTypeCheckerInspection;
import com.jetbrains.python.inspections.PyUnboundLocalVariableInspection;
import com.jetbrains.python.inspections.PyUnnecessaryBackslashInspection;
import com.jetbrains.python.inspections.PyUnresolvedReferencesInspection;
import com.jetbrains.python.inspections.PythonVisitorFilter;
import com.jetbrains.python.validation.DocStringAnnotator;
import com.jetbrains.python.validation.HighlightingAnnotator;
import com.jetbrains.python.validation.ParameterListAnnotator;
import com.jetbrains.python.validation.ReturnAnnotator;

import org.jetbrains.annotations.NotNull;

public class ChameleonTemplateVisitorFilter implements PythonVisitorFilter {
    @Override
    public boolean isSupported(@NotNull final Class visitorClass, @NotNull final PsiFile file) {
        // Seven inspections are switched off: argument lists, docstrings, statement effects,
        // unbound locals, unnecessary backslashes, unresolved references and type checks.
        if ( visitorClass == PyArgumentListInspection.class ) return false;
        if ( visitorClass == PyDocstringInspection.class ) return false;
        if ( visitorClass == PyStatementEffectInspection.class ) return false;
        if ( visitorClass == PyUnboundLocalVariableInspection.class ) return false;
        if ( visitorClass == PyUnnecessaryBackslashInspection.class ) return false;
        if ( visitorClass == PyUnresolvedReferencesInspection.class ) return false;
        if ( visitorClass == PyTypeCheckerInspection.class ) return false;

        // Four annotators are also turned off. Because exact class equality is used, a subclass of
        // any listed class is still reported as supported.
        if ( visitorClass == DocStringAnnotator.class ) return false;
        if ( visitorClass == ParameterListAnnotator.class) return false;
        if ( visitorClass == ReturnAnnotator.class) return false;
        if ( visitorClass == HighlightingAnnotator.class) return false;

        return true;
    }
}
