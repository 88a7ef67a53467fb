package com.jetbrains.php.phing.dom.gen;

import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.NamedEnum;
import com.intellij.util.xml.Required;
import com.jetbrains.php.phing.dom.PhingDomElement;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Task for publishing Wiki content using the Mediawiki API.
 */
public abstract class PhingDomWikiPublishTask extends PhingDomElement {
    /**
     * URL to the API script. Do *not* specify the script name.
     *
     * @return value of attribute {apiUrl}
     */
    @Required
    @NotNull
    @Attribute("apiUrl")
    public abstract GenericAttributeValue<String> getApiUrl();

    /**
     * Wiki user name.
     *
     * @return value of attribute {apiUser}
     */
    @NotNull
    @Attribute("apiUser")
    public abstract GenericAttributeValue<String> getApiUser();

    /**
     * Wiki password
     *
     * @return value of attribute {apiPassword}
     */
    @NotNull
    @Attribute("apiPassword")
    public abstract GenericAttributeValue<String> getApiPassword();

    /**
     * ID of page to publish content to. One of @title or @id must be specified.
     *
     * @return value of attribute {id}
     */
    @NotNull
    @Attribute("id")
    public abstract GenericAttributeValue<Integer> getIdOfPage();

    /**
     * Title of page to publish content to. One of @title or @id must be specified.
     *
     * @return value of attribute {title}
     */
    @NotNull
    @Attribute("title")
    public abstract GenericAttributeValue<String> getTitle();

    /**
     * Page content. Can also specify content as inline text.
     *
     * @return value of attribute {content}
     */
    @NotNull
    @Attribute("content")
    public abstract GenericAttributeValue<String> getContent();

    /**
     * [overwrite|prepend|append] The mode for publishing the content.
     *
     * @return value of attribute {mode}
     */
    @NotNull
    @Attribute("mode")
    public abstract GenericAttributeValue<Mode> getMode();

    /**
     * Publishing modes for the mode attribute, spelled in lower case exactly as the attribute doc
     * lists them. The DOM layer maps attribute text to a constant through the value string, not
     * the constant name, so the strings must keep that spelling. A new mode needs only a new
     * constant with its text.
     */
    public enum Mode implements NamedEnum {
        OVERWRITE("overwrite"),
        PREPEND("prepend"),
        APPEND("append");

        private final String value;

        Mode(@NonNls String value) {
            this.value = value;
        }

        @Override
        public String getValue() {
            return value;
        }
    }
}
