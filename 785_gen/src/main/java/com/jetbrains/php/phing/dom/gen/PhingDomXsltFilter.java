package com.jetbrains.php.phing.dom.gen;

import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;
import com.intellij.util.xml.SubTagList;
import com.jetbrains.php.phing.dom.PhingDomElement;
import com.jetbrains.php.phing.dom.PhingPathConverter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A class to filter a file through an XSLT stylesheet.
 */
public abstract class PhingDomXsltFilter extends PhingDomElement {
    /**
     * Params to be set on the stylesheet.
     *
     * @return value of tag {param}
     */
    @NotNull
    @SubTagList("param")
    public abstract List<PhingDomXsltParam> getParams();

    /**
     * Add a new subtag {param}.
     *
     * @return New subtag.
     */
    public abstract PhingDomXsltParam addParam();

    /**
     * the name of the stylesheet to use for the filter
     *
     * @return value of attribute {style}
     */
    @Required
    @NotNull
    @Attribute("style")
    @Convert(value = PhingPathConverter.class)
    public abstract GenericAttributeValue<PsiFileSystemItem> getStyle();

    /**
     * is output expected to be html?
     *
     * @return value of attribute {html}
     */
    @NotNull
    @Attribute("html")
    public abstract GenericAttributeValue<Boolean> getHtml();

    /**
     * Whether external file references in the document should get resolved.
     *
     * @return value of attribute {resolvedocumentexternals}
     */
    @NotNull
    @Attribute("resolvedocumentexternals")
    public abstract GenericAttributeValue<Boolean> getResolveDocumentExternals();

    /**
     * Whether external file references in the stylesheet should get resolved.
     *
     * @return value of attribute {resolvestylesheetexternals}
     */
    @NotNull
    @Attribute("resolvestylesheetexternals")
    public abstract GenericAttributeValue<Boolean> getResolveStylesheetExternals();
}
