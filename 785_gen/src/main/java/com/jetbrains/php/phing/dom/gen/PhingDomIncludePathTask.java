package com.jetbrains.php.phing.dom.gen;

import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.SubTagList;
import com.jetbrains.php.phing.dom.PhingDomElement;
import com.jetbrains.php.phing.dom.PhingDomRefIdConverter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The PhingDomIncludePath class.
 */
public abstract class PhingDomIncludePathTask extends PhingDomElement {
    /**
     * Returns the classpath child.
     *
     * @return the classpath.
     */
    @Attribute("classpath")
    @NotNull
    public abstract GenericAttributeValue<String> getClasspath();


    /**
     * Returns the list of classpath children.
     *
     * @return the list of classpath children.
     */

    @SubTagList("classpath")
    @NotNull
    public abstract List<PhingDomPath> getClasspaths();


    /**
     * Adds new child to the list of classpath children.
     *
     * @return created child
     */
    public abstract PhingDomPath addClasspath();


    /**
     * Returns the classpathRef child.
     *
     * @return the classpathRef.
     */


    @Attribute("classpathref")
    @Convert(PhingDomRefIdConverter.class)
    @NotNull
    public abstract GenericAttributeValue<PhingDomElement> getClasspathRef();


    /**
     * Returns the description child.
     *
     * @return the description.
     */


    @Attribute("description")
    @NotNull
    public abstract GenericAttributeValue<String> getDescription();


}
