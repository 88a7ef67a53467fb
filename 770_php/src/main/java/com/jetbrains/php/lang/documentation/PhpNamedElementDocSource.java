package com.jetbrains.php.lang.documentation;

import com.intellij.openapi.project.DumbService;
import com.intellij.psi.PsiElement;
import com.jetbrains.php.lang.documentation.phpdoc.PhpDocUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocLinkTag;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.psi.elements.PhpNamedElement;

import org.jetbrains.annotations.NotNull;

public class PhpNamedElementDocSource implements PhpDocSource {

    private PhpNamedElement myElement;
    /**
     * Set in the constructor and shared with subclasses. It is null when the element has no
     * comment, and each tag reader checks that first.
     */
    protected PhpDocComment myDocComment;

    public PhpNamedElementDocSource(PhpNamedElement element) {
        myElement = element;
        myDocComment = myElement.getDocComment();
    }

    /**
     * The title is the element's full source text, or an empty string if that text is null.
     */
    @NotNull
    public String getTitle() {
        String title = myElement.getText();
        String result = title == null ? "" : title;
        if (result == null) {
            throw new IllegalStateException("@NotNull method com/jetbrains/php/lang/documentation/PhpNamedElementDocSource.getTitle must not return null");
        }
        return result;
    }

    @NotNull
    public String getDescription() {
        if (myDocComment == null) {
            return "";
        }
        String description = PhpDocUtil.getDescription(myDocComment);
        PsiElement[] varTags = myDocComment.getTagElementsByName("@var");
        if (varTags.length > 0) {
            StringBuffer varDesc = new StringBuffer();
            for (PsiElement varTag : varTags) {
                String tagDesc = PhpDocUtil.getTagValue(varTag);
                varDesc.append(tagDesc);
            }
            return varDesc.toString() + "\n" + (description == null ? "" : description);
        }
        else {
            if (description != null) {
                return description;
            }
        }
        throw new IllegalStateException("@NotNull method com/jetbrains/php/lang/documentation/PhpNamedElementDocSource.getDescription must not return null");
    }

    public String getParameters() {
        return null;
    }

    /**
     * Stays empty unless the element's type is defined. In dumb mode the type's toString is used;
     * otherwise its global(project) form is used.
     */
    public String getReturnType() {
        StringBuffer buffer = new StringBuffer();
        if (buffer.length() != 0) {
            buffer.append(": ");
        }

        if (!myElement.getType().isUndefined()) {
            buffer.append(DumbService.getInstance(myElement.getProject()).isDumb()
                    ? myElement.getType().toString()
                    : myElement.getType().global(myElement.getProject()));
        }
        return buffer.toString();
    }

    public String getReturnDescription() {
        return null;
    }

    public boolean isDeprecated() {
        if (myDocComment == null) {
            return false;
        }
        PsiElement[] deprecatedTags = myDocComment.getTagElementsByName("@deprecated");
        if (deprecatedTags.length > 0) {
            return true;
        }
        return false;
    }

    public String getSince() {
        if (myDocComment == null) {
            return null;
        }
        PsiElement[] sinceTags = myDocComment.getTagElementsByName("@since");
        if (sinceTags.length == 0) {
            return null;
        }
        return PhpDocUtil.getTagValue(sinceTags[0]);
    }

    public String getUses() {
        if (myDocComment == null) {
            return null;
        }
        StringBuffer buf = new StringBuffer();
        PsiElement[] usesTags = myDocComment.getTagElementsByName("@uses");
        for (PsiElement usesTag : usesTags) {
            String[] usesFields = PhpDocUtil.getTagValue(usesTag).split(" ");
            boolean isFirst = true;
            for (String usesField : usesFields) {
                if (isFirst) {
                    buf.append("<a href='").append(getLinkUrl(usesField)).append("'>");
                    buf.append(usesField.trim());
                    buf.append("</a>");
                    isFirst = false;
                }
                else {
                    buf.append(' ').append(usesField);
                }
            }
            buf.append("<br>");
        }
        return usesTags.length == 0 ? null : buf.toString();
    }

    /**
     * Returns null when there is no comment or no tag array, but an empty string when every tag is
     * skipped. Tags whose text contains "}" are skipped. Each remaining tag becomes an anchor with
     * its URL as both target and label, with <br> between anchors.
     */
    public String getLinks() {
        if (myDocComment == null) {
            return null;
        }
        StringBuffer buf = new StringBuffer();
        PhpDocLinkTag[] linkTags = myDocComment.getLinkTags();
        if (linkTags == null) {
            return null;
        }
        boolean isFirst = true;
        for (PhpDocLinkTag linkTag : linkTags) {
            if (linkTag.getText().contains("}")) {
                continue;
            }
            String url = linkTag.getURL();
            if (!isFirst) {
                buf.append("<br>");
            }
            buf.append("<a href='").append(linkTag.getURL()).append("'>").append(url).append("</a>");
            isFirst = false;
        }
        return buf.toString();
    }

    public String getSeeItems() {
        if (myDocComment == null) {
            return null;
        }
        StringBuffer buf = new StringBuffer();
        PsiElement[] seeTags = myDocComment.getTagElementsByName("@see");
        for (PsiElement seeTag : seeTags) {
            String tagValue = PhpDocUtil.getTagValue(seeTag);
            String[] links;
            if (tagValue.contains(",")) {
                links = tagValue.split(",");
            }
            else {
                links = new String[]{tagValue};
            }
            for (String link : links) {
                if (link == null || link.trim().length() == 0) {
                    continue;
                }
                buf.append("<a href='").append(getLinkUrl(link)).append("'>");
                buf.append(link.trim());
                buf.append("</a>").append("<br>");
            }
        }
        return buf.toString();
    }

    private String getLinkUrl(String link) {
        String linkPrefix = "";
        if (!link.trim().startsWith("http://")) {
            linkPrefix = "psi_element://";
        }
        return linkPrefix + link.trim();
    }

    public String getVersion() {
        if (myDocComment == null) {
            return null;
        }
        PsiElement[] verTags = myDocComment.getTagElementsByName("@version");
        if (verTags.length == 0) {
            return null;
        }
        return PhpDocUtil.getTagValue(verTags[0]);
    }

    public String getNamespace() {
        return myElement.getNamespaceName();
    }

    public String getPackage() {
        return null;
    }

    public String getSubpackage() {
        return null;
    }

    public String getPhpClass() {
        return null;
    }

    public String getThrows() {
        return null;
    }

    public String getDeprecationInfo() {
        if (myDocComment == null) {
            return null;
        }
        PhpDocTag[] tags = myDocComment.getTagElementsByName("@deprecated");
        if (tags.length == 0) {
            return "";
        }
        return tags[0].getTagValue();
    }
}
