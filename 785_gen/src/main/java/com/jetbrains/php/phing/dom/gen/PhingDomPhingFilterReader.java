/*
 * Maps a filter-reader element that names a class by the required "classname". A class path can be
 * given through the raw "classpath" attribute, nested classpath children, or "classpathref". Both
 * "classpathref" and "refid" are converted by the reference-id converter to another DOM element.
 * Nested param children are kept in a list with an add method.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;
import com.intellij.util.xml.SubTagList;
import com.jetbrains.php.phing.dom.PhingDomElement;
import com.jetbrains.php.phing.dom.PhingDomRefIdConverter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class PhingDomPhingFilterReader extends PhingDomElement {
    @Required
    @Attribute("classname")
    @NotNull
    public abstract GenericAttributeValue<String> getClassName();

    /**
     * The attribute and the "classpath" child list share a name but are separate bindings; the
     * attribute is kept as raw text.
     */
    @Attribute("classpath")
    @NotNull
    public abstract GenericAttributeValue<String> getClasspath();

    @SubTagList("classpath")
    @NotNull
    public abstract List<PhingDomPath> getClasspaths();

    /**
     * Appends a classpath child tag, which getClasspaths then includes.
     */
    public abstract PhingDomPath addClasspath();

    @Attribute("classpathref")
    @Convert(PhingDomRefIdConverter.class)
    @NotNull
    public abstract GenericAttributeValue<PhingDomElement> getClasspathRef();

    @SubTagList("param")
    @NotNull
    public abstract List<PhingDomParameter> getParams();

    public abstract PhingDomParameter addParam();

    /**
     * Converted the same way as "classpathref", yielding a DOM element instead of the raw id text.
     */
    @Attribute("refid")
    @Convert(PhingDomRefIdConverter.class)
    @NotNull
    public abstract GenericAttributeValue<PhingDomElement> getRefid();

    @Attribute("description")
    @NotNull
    public abstract GenericAttributeValue<String> getDescription();
}
