/*
 * Maps an SQL execution task element. SQL can be given by a "src" path, a single fileset or
 * filelist child, or repeated transaction children, while formatter children and typed attributes
 * set output, delimiters, error handling and the connection. Enum attributes convert through the
 * nested NamedEnum types, so only their listed strings yield a value. Boolean and Integer
 * attributes are converted the same way. Only "url" is marked required.
 */
package com.jetbrains.php.phing.dom.gen;

import com.intellij.psi.PsiFileSystemItem;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.NamedEnum;
import com.intellij.util.xml.Required;
import com.intellij.util.xml.SubTag;
import com.intellij.util.xml.SubTagList;
import com.jetbrains.php.phing.dom.PhingDomElement;
import com.jetbrains.php.phing.dom.PhingPathConverter;

import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class PhingDomPDOSQLExecTask extends PhingDomElement {
    @Attribute("src")
    @Convert(PhingPathConverter.class)
    @NotNull
    public abstract GenericAttributeValue<PsiFileSystemItem> getSrc();

    /**
     * A single-occurrence child, unlike the formatter and transaction lists. The framework returns
     * a view here even when no fileset tag is present.
     */
    @SubTag("fileset")
    @NotNull
    public abstract PhingDomFileSet getFileset();

    @SubTag("filelist")
    @NotNull
    public abstract PhingDomFileList getFilelist();

    @SubTagList("formatter")
    @NotNull
    public abstract List<PhingDomPDOSQLExecFormatterElement> getFormatters();

    /**
     * Appends a formatter child tag, which getFormatters then includes.
     */
    public abstract PhingDomPDOSQLExecFormatterElement addFormatter();

    @SubTagList("transaction")
    @NotNull
    public abstract List<PhingDomPDOSQLExecTransaction> getTransactions();

    public abstract PhingDomPDOSQLExecTransaction addTransaction();

    @Attribute("encoding")
    @NotNull
    public abstract GenericAttributeValue<String> getEncoding();

    @Attribute("delimiter")
    @NotNull
    public abstract GenericAttributeValue<String> getDelimiter();

    /**
     * Converts through DelimiterType, so "normal" and "row" are the only texts that resolve to a
     * value.
     */
    @Attribute("delimitertype")
    @NotNull
    public abstract GenericAttributeValue<DelimiterType> getDelimiterType();

    /**
     * Converts through OnError, so text other than "continue", "abort" or "stop" yields no enum
     * value.
     */
    @Attribute("onerror")
    @NotNull
    public abstract GenericAttributeValue<OnError> getOnerror();

    @Attribute("fetchmode")
    @NotNull
    public abstract GenericAttributeValue<Integer> getFetchmode();

    @Attribute("caching")
    @NotNull
    public abstract GenericAttributeValue<Boolean> getCaching();

    /**
     * The only attribute in this element marked required, so validation flags a task without it.
     */
    @Required
    @Attribute("url")
    @NotNull
    public abstract GenericAttributeValue<String> getUrl();

    @Attribute("password")
    @NotNull
    public abstract GenericAttributeValue<String> getPassword();

    @Attribute("autocommit")
    @NotNull
    public abstract GenericAttributeValue<Boolean> getAutocommit();

    @Attribute("version")
    @NotNull
    public abstract GenericAttributeValue<String> getVersion();

    @Attribute("userid")
    @NotNull
    public abstract GenericAttributeValue<String> getUserid();

    @Attribute("description")
    @NotNull
    public abstract GenericAttributeValue<String> getDescription();

    /**
     * Each constant carries its exact XML spelling, which getValue hands to the framework to match
     * and write attribute text. Renaming a constant leaves the accepted input as it is, but
     * changing its string changes what the attribute accepts.
     */
    public enum OnError implements NamedEnum {
        CONTINUE("continue"),
        ABORT("abort"),
        STOP("stop");

        private final String value;

        OnError(@NonNls String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    /**
     * Two accepted spellings for "delimitertype", used the same way as in OnError; for example,
     * delimitertype="row" resolves to ROW.
     */
    public enum DelimiterType implements NamedEnum {
        NORMAL("normal"),
        ROW("row");

        private final String value;

        DelimiterType(@NonNls String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }
}
