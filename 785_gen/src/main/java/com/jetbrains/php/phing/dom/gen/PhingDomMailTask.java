/*
 * Maps a mail task element with string attributes for the message text, subject, recipients and
 * sender, plus repeated fileset children. Only "tolist" and "from" are marked required, so the
 * framework's validation flags just those two when absent.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;
import com.intellij.util.xml.SubTagList;
import com.jetbrains.php.phing.dom.PhingDomElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class PhingDomMailTask extends PhingDomElement {
    @Attribute("msg")
    @NotNull
    public abstract GenericAttributeValue<String> getMsg();

    /**
     * Bound separately from "msg". Both are read as raw strings with no converter.
     */
    @Attribute("message")
    @NotNull
    public abstract GenericAttributeValue<String> getMessage();

    @Attribute("subject")
    @NotNull
    public abstract GenericAttributeValue<String> getSubject();

    @Required
    @Attribute("tolist")
    @NotNull
    public abstract GenericAttributeValue<String> getToList();

    /**
     * "recipient" and "to" are independent optional attributes next to the required "tolist";
     * nothing here reconciles them.
     */
    @Attribute("recipient")
    @NotNull
    public abstract GenericAttributeValue<String> getRecipient();

    @Attribute("to")
    @NotNull
    public abstract GenericAttributeValue<String> getTo();

    @Required
    @Attribute("from")
    @NotNull
    public abstract GenericAttributeValue<String> getFrom();

    @SubTagList("fileset")
    @NotNull
    public abstract List<PhingDomFileSet> getFileSets();

    /**
     * Appends a new fileset child tag, which getFileSets then includes.
     */
    public abstract PhingDomFileSet addFileSet();

    @Attribute("description")
    @NotNull
    public abstract GenericAttributeValue<String> getDescription();
}
