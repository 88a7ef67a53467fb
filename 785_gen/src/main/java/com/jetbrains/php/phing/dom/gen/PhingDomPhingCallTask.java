/*
 * Maps a call task element whose required "target" attribute is converted by
 * PhingDomDefaultTargetConverter into a TargetResolver.Result. It also has Boolean inherit flags
 * and repeated param and property children, both of the property-task element type.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;
import com.intellij.util.xml.SubTagList;
import com.jetbrains.php.phing.dom.PhingDomDefaultTargetConverter;
import com.jetbrains.php.phing.dom.PhingDomElement;
import com.jetbrains.php.phing.dom.TargetResolver;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class PhingDomPhingCallTask extends PhingDomElement {
    @Attribute("inheritAll")
    @NotNull
    public abstract GenericAttributeValue<Boolean> getInheritAll();

    @Attribute("inheritRefs")
    @NotNull
    public abstract GenericAttributeValue<Boolean> getInheritRefs();

    /**
     * "param" and "property" children share PhingDomPropertyTask but are kept in separate lists,
     * and addParam and addProperty each append to their own list.
     */
    @SubTagList("param")
    @NotNull
    public abstract List<PhingDomPropertyTask> getParams();

    public abstract PhingDomPropertyTask addParam();

    @SubTagList("property")
    @NotNull
    public abstract List<PhingDomPropertyTask> getProperties();

    public abstract PhingDomPropertyTask addProperty();

    /**
     * The value is a resolution result, not the target name; getStringValue on the wrapper gives
     * the raw attribute text.
     */
    @Required
    @Attribute("target")
    @Convert(PhingDomDefaultTargetConverter.class)
    @NotNull
    public abstract GenericAttributeValue<TargetResolver.Result> getTarget();

    @Attribute("description")
    @NotNull
    public abstract GenericAttributeValue<String> getDescription();
}
