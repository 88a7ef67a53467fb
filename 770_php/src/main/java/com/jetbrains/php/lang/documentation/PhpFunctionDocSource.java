/*
 * Supplies documentation for a PHP function. The title is its extracted signature, and the @param
 * and @throws tags become HTML tables; the @return text is also provided. All other sections are
 * inherited from PhpNamedElementDocSource.
 */
package com.jetbrains.php.lang.documentation;

import com.intellij.psi.PsiElement;
import com.jetbrains.php.lang.documentation.phpdoc.PhpDocUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocParamTag;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocReturnTag;
import com.jetbrains.php.lang.psi.elements.Function;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PhpFunctionDocSource extends PhpNamedElementDocSource {

    private Function myFunction;

    public PhpFunctionDocSource(@NotNull Function func) {
        super(func);
        myFunction = func;
    }

    @NotNull
    public String getTitle() {
        String definition = PhpDocUtil.extractDefinition(myFunction);
        if (definition == null) {
            throw new IllegalStateException("@NotNull method com/jetbrains/php/lang/documentation/PhpFunctionDocSource.getTitle must not return null");
        }
        return definition;
    }

    public String getParameters() {
        PhpDocComment docComment = myFunction.getDocComment();
        if (docComment == null) {
            return null;
        }
        StringBuffer paramBuf = new StringBuffer();
        List<PhpDocParamTag> paramTags = docComment.getParamTags();
        if (paramTags.size() == 0) {
            return null;
        }
        paramBuf.append("<table>");
        for (PhpDocParamTag paramTag : paramTags) {
            paramBuf.append("<tr>");
            String paramName = paramTag.getName();
            paramBuf.append("<td valign=top><i>").append(paramTag.getType()).append("</i></td>");
            paramBuf.append("<td valign=top><b>").append(paramName).append("</b></td>");
            paramBuf.append("<td valign=top>").append(PhpDocUtil.prepareText(paramTag.getTagValue())).append("</td>");
            paramBuf.append("</tr>");
        }
        paramBuf.append("</table>");
        return paramBuf.toString();
    }

    public String getReturnDescription() {
        PhpDocComment docComment = myFunction.getDocComment();
        if (docComment == null) {
            return null;
        }
        PhpDocReturnTag retTag = docComment.getReturnTag();
        if (retTag == null) {
            return null;
        }
        return retTag.getTagValue();
    }

    public String getThrows() {
        if (myDocComment == null) {
            return null;
        }
        StringBuffer buf = new StringBuffer();
        PsiElement[] throwsTags = myDocComment.getTagElementsByName("@throws");
        if (throwsTags.length == 0) {
            return null;
        }
        buf.append("<table width='100%'>");
        for (PsiElement throwTag : throwsTags) {
            buf.append("<tr>");
            String tagValue = PhpDocUtil.getTagValue(throwTag);
            // Consecutive spaces give empty fields, which are still appended with their trailing
            // space.
            String[] fields = tagValue.split(" ");
            boolean isFirst = true;
            for (String field : fields) {
                if (isFirst) {
                    buf.append("<td width='20%'>");
                    buf.append("<a href='psi_element://").append(field).append("'>").append(field).append("</a>");
                    buf.append("</td>").append("<td>");
                    isFirst = false;
                } else {
                    buf.append(PhpDocUtil.prepareText(field)).append(' ');
                }
            }
            buf.append("</td></tr>");
        }
        buf.append("</table>");
        return buf.toString();
    }
}
