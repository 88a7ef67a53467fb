package com.jetbrains.php.phing.dom.gen;

import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.NamedEnum;
import com.intellij.util.xml.Required;
import com.jetbrains.php.phing.dom.PhingDomElement;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The PhingDomGrowlNotify class.
 */
public abstract class PhingDomGrowlNotifyTask extends PhingDomElement {
    /**
     * Returns the name child.
     *
     * @return the name.
     */


    @Attribute("name")
    @NotNull
    public abstract GenericAttributeValue<String> getName();


    /**
     * Returns the sticky child.
     *
     * @return the sticky.
     */


    @Attribute("sticky")
    @NotNull
    public abstract GenericAttributeValue<Boolean> getSticky();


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
     * Returns the title child.
     *
     * @return the title.
     */


    @Attribute("title")
    @NotNull
    public abstract GenericAttributeValue<String> getTitle();


    /**
     * Returns the notification child.
     *
     * @return the notification.
     */


    @Attribute("notification")
    @NotNull
    public abstract GenericAttributeValue<String> getNotification();


    /**
     * Returns the appIcon child.
     *
     * @return the appIcon.
     */


    @Attribute("appicon")
    @NotNull
    public abstract GenericAttributeValue<String> getAppIcon();


    /**
     * Returns the host child.
     *
     * @return the host.
     */


    @Attribute("host")
    @NotNull
    public abstract GenericAttributeValue<String> getHost();


    /**
     * Returns the password child.
     *
     * @return the password.
     */


    @Attribute("password")
    @NotNull
    public abstract GenericAttributeValue<String> getPassword();


    /**
     * Returns the priority child.
     *
     * @return the priority.
     */


    @Attribute("priority")
    @NotNull
    public abstract GenericAttributeValue<Priority> getPriority();


    /**
     * Returns the protocol child.
     *
     * @return the protocol.
     */


    @Attribute("protocol")
    @NotNull
    public abstract GenericAttributeValue<Protocol> getProtocol();


    /**
     * Returns the icon child.
     *
     * @return the icon.
     */


    @Attribute("icon")
    @NotNull
    public abstract GenericAttributeValue<String> getIcon();

    /**
     * Values accepted by the priority attribute. As a NamedEnum, each constant is matched against
     * the attribute text by its lowercase value, not its Java name, so "low" resolves to LOW while
     * "LOW" does not.
     */
    private enum Priority implements NamedEnum {
        LOW("low"),
        MODERATE("moderate"),
        NORMAL("normal"),
        HIGH("high"),
        EMERGENCY("emergency");

        private final String value;

        Priority(@NonNls String value) {
            this.value = value;
        }

        /**
         * This string is what is read from and written to the XML attribute, so changing it
         * changes which attribute texts resolve.
         */
        public String getValue() {
            return value;
        }
    }

    /**
     * Values accepted by the protocol attribute, matched by value in the same way. Only "gntp" and
     * "udp" convert, and any other text leaves the attribute value unresolved.
     */
    private enum Protocol implements NamedEnum {
        GNTP("gntp"),
        UDP("udp");

        private final String value;

        Protocol(@NonNls String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
