package com.jetbrains.php.phing.dom.gen;

import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;
import com.jetbrains.php.phing.dom.PhingDomElement;
import com.jetbrains.php.phing.dom.PhingDomRefIdConverter;

import org.jetbrains.annotations.NotNull;

/**
 * A selector which selects files based on their type.
 */
public abstract class PhingDomTypeSelector extends PhingDomElement {
    /**
     * the type to select files for
     *
     * @return value of attribute {type}
     */
    @Required
    @NotNull
    @Attribute("type")
    public abstract GenericAttributeValue<String> getType();

    /**
     * a pipe delimited list of parameters to be used with the type
     *
     * @return value of attribute {parameters}
     */
    @NotNull
    @Attribute("parameters")
    public abstract GenericAttributeValue<String> getParameters();

    /**
     * a message to display when the selector doesn't select a file
     *
     * @return value of attribute {error}
     */
    @NotNull
    @Attribute("error")
    public abstract GenericAttributeValue<String> getError();

    /**
     * A description of this Selector.
     *
     * @return value of attribute {description}
     */
    @NotNull
    @Attribute("description")
    public abstract GenericAttributeValue<String> getDescription();

    /**
     * The ID of an element defined elsewhere.
     * If set, this element is functionally equivalent to a reference to the target element.
     *
     * @return value of attribute {refid}
     */
    @NotNull
    @Attribute("refid")
    @Convert(value = PhingDomRefIdConverter.class)
    public abstract GenericAttributeValue<PhingDomElement> getRefid();
}
