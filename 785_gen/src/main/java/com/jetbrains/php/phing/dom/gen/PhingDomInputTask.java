package com.jetbrains.php.phing.dom.gen;

import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;
import com.jetbrains.php.phing.dom.PhingDomPropertyDefiningTask;

import org.jetbrains.annotations.NotNull;

/**
 * The PhingDomInput class.
 */
public abstract class PhingDomInputTask extends PhingDomPropertyDefiningTask {
    /**
     * Returns the validargs child.
     *
     * @return the validargs.
     */


    @Attribute("validArgs")
    @NotNull
    public abstract GenericAttributeValue<String> getValidargs();


    /**
     * Returns the propertyName child.
     *
     * @return the propertyName.
     */


    @Override
    @Attribute("propertyName")
    @Required
    @NotNull
    public abstract GenericAttributeValue<String> getPropertyName();


    /**
     * Returns the message child.
     *
     * @return the message.
     */


    @Attribute("message")
    @Required
    @NotNull
    public abstract GenericAttributeValue<String> getMessage();


    /**
     * Returns the defaultValue child.
     *
     * @return the defaultValue.
     */


    @Attribute("defaultValue")
    @NotNull
    public abstract GenericAttributeValue<String> getDefaultValue();


    /**
     * Returns the promptChar child.
     *
     * @return the promptChar.
     */


    @Attribute("promptChar")
    @NotNull
    public abstract GenericAttributeValue<String> getPromptChar();


    /**
     * Returns the description child.
     *
     * @return the description.
     */


    @Attribute("description")
    @NotNull
    public abstract GenericAttributeValue<String> getDescription();


}
