/*
 * Builds a Swing panel that shows up to two checkboxes and a collapsible HTML description. Whether
 * it shows them depends on whether the given context matches the host's current one, and on
 * application subscription settings. The constructor joins a byte prefix and a 56-bit suffix into
 * one 64-bit key. It XORs constants into that key for each lookup, and reaches the host, its
 * helpers and its own state through reflective Method calls and key-based lookups. UI text comes
 * from a string table that a(int,int,int) decodes on demand and caches per slot. Boolean flags
 * written during construction gate what b, p and p_3 later report, and a toggle action expands or
 * collapses the description and then runs the Runnables stored on the panel. Failures in
 * reflective calls are unwrapped and rethrown unchecked.
 */
package com.intellij.ide.p.s;

import com.intellij.icons.AllIcons;
import com.intellij.ide.p.K.st;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.DarculaColors;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBBox;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.SwingHelper;
import com.intellij.util.ui.UIUtil;

import java.awt.Color;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lays out its rows with GridBagLayout. The final fields are assigned before any early return in
 * the constructor, so a panel that stops early is still fully constructed, just empty.
 */
class d extends JPanel
{
    /**
     * Checkbox labelled by a message with no parameters; it exists whether or not it is ever added
     * to the panel.
     */
    private final JCheckBox K;
    /**
     * Checkbox whose label is a message formatted with the host's text as its single parameter.
     */
    private final JCheckBox s;
    private boolean N;
    private boolean p;
    private boolean F;
    // Listeners run whenever the details pane is toggled.
    private final List<Runnable> b;
    // Encoded string table and its lazily decoded counterpart.
    private static final String[] a;
    /**
     * An entry stays null until a(int,int,int) first decodes that slot; after that the same
     * interned string is returned on every call.
     */
    private static final String[] c;

    static {
        // Holds 11 entries, the same size as the cache c, so every slot index used later must fall
        // in 0..10.
        final String[] decoded = new String[11];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The first chunk length comes from this initial value; each later length is read from the
        // char that follows the previous chunk.
        char chunkLength = '\u0015';
        int position = -1;
        int seed = 122;
        boolean lastBlock = false;
        // Each pass decodes one chunk starting just past the current position and stores it. It
        // then either reads the next chunk length or moves on to the second block.
        while (true) {
            position++;
            final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                final int salt;
                // The salt cycles every seven positions and is XORed with the block seed, so equal
                // chars decode differently by position and by block.
                switch (index % 7) {
                    case 0: salt = 118; break;
                    case 1: salt = 12; break;
                    case 2: salt = 122; break;
                    case 3: salt = 32; break;
                    case 4: salt = 15; break;
                    case 5: salt = 92; break;
                    default: salt = 117; break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ salt));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // Advancing by the chunk length lands on the length char of the next chunk; while that
            // position is inside the packed text, the loop continues with the new length.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // The second block is processed once; when it ends, the loop exits.
            if (lastBlock) {
                break;
            }
            // Resets the text, position, chunk length and seed so the second block decodes with
            // its own seed.
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0016';
            position = -1;
            seed = 13;
            lastBlock = true;
        }
        // The table is published only after both blocks are done, and the cache starts empty with
        // the same size.
        a = decoded;
        c = new String[11];
    }

    /**
     * Returns a theme color looked up by a name from the string table. If no such color is set, it
     * falls back to a pair: the given RGB value for light themes and DarculaColors.BLUE for dark
     * ones.
     */
    @NotNull
    private static JBColor p(final byte keyPrefix, final long keySuffix) {
        // The byte fills the top 8 bits and the suffix keeps only its low 56 bits; for prefix 0x12
        // and suffix 0xFF00000000000001 the key is 0x1200000000000001.
        final long key = (long) keyPrefix << 56 | keySuffix << 8 >>> 8;
        try {
            return JBColor.namedColor(a(-625990320 + -(char) -13823, -626121390 - -(char) -5015, (int) key),
                    new JBColor(new Color(2388147), DarculaColors.BLUE));
        }
        catch (IllegalStateException ex) {
            // a(ex) returns the same exception, so it is rethrown unchanged.
            throw a(ex);
        }
    }

    /**
     * Builds the panel for a host and a context. Construction returns early, with no components
     * added, when the context check fails, or when the application has no subscription form id and
     * the key suffix is non-negative.
     */
    d(final p2 pluginListHost, final byte keyPrefix, final com.intellij.ide.p.A context, final long keySuffix) {
        // GridBagLayout is needed because every component below is added with GridBag constraints.
        super(new GridBagLayout());
        // The two key halves form one key from which every lookup key is derived.
        final long key = (long) keyPrefix << 56 | keySuffix << 8 >>> 8;
        // Each derived key is the combined key XORed with its own constant. They feed the text
        // lookups, the current-context lookup, the application-info lookup, the context check,
        // pane creation and icon creation.
        final long messageKey = key ^ 0x63e0b65cafbeL;
        final long contextKey = key ^ 0x55ab72f2b4d4L;
        // Splits the context key back into the byte and 56-bit form the combining expression
        // expects; for 0xAB00000000000123 the prefix is 0xAB, which is -85 as a byte, and the
        // suffix is 0x123.
        final int contextKeyPrefix = (int) (contextKey >>> 56);
        final long contextKeySuffix = contextKey << 8 >>> 8;
        final long appInfoKey = key ^ 0x42b79d36fd2dL;
        final long contextCheckKey = key ^ 0x31df8a6fca6fL;
        final long paneKey = key ^ 0x62038222383L;
        final long iconKey = key ^ 0x2c5ff7282efdL;
        try {
            // The three flags are cleared first, so every early return below leaves them false.
            st.c(-839856954751413170L, key).setBoolean(this, false);
            st.c(-839705148964517771L, key).setBoolean(this, false);
            st.c(-839788395786615680L, key).setBoolean(this, false);
            // Whether this value is null selects a different route through the checks below, and
            // through b, p, p_3, p_4 and the toggle action.
            final String guard = X.p();
            this.b = new ArrayList<>();
            final String checkBoxKey = a(1137818670 + 16926, -1137818670 - 1381, (int) key);
            final Object[] checkBoxParams = new Object[1];
            final Object[] hostArgs = st.a(context);
            final Method hostMethod = st.d(-734945672952389870L, key);
            final String hostText;
            try {
                // Rethrowing the target exception lets the original failure, not the
                // InvocationTargetException wrapper, reach the outer catch, which rethrows it
                // unchecked; every invoke below follows the same pattern.
                hostText = (String) hostMethod.invoke(pluginListHost, hostArgs);
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The host text becomes the only format parameter of the first checkbox label.
            checkBoxParams[0] = hostText;
            final Object[] firstTextArgs = st.a(checkBoxKey, messageKey, checkBoxParams);
            final Method firstTextMethod = st.d(-702998919799321690L, key);
            final String firstText;
            try {
                firstText = (String) firstTextMethod.invoke(null, firstTextArgs);
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            this.s = new JCheckBox(firstText);
            // The second label uses an empty parameter array.
            final Object[] secondTextArgs = st.a(a(1137818670 + 16929, -1137818670 - -8957, (int) key), messageKey, new Object[0]);
            final Method secondTextMethod = st.d(-702998919799321690L, key);
            final String secondText;
            try {
                secondText = (String) secondTextMethod.invoke(null, secondTextArgs);
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            K = new JCheckBox(secondText);
            // Stays true unless the application info is consulted, so when that branch is skipped
            // the tips checkbox can still be added.
            boolean tipsAvailable = true;
            // Falling out of markContext sets a flag, breaking out of setup skips it, and a return
            // leaves the panel empty. With a null guard the equality test alone decides; with a
            // guard, a mismatch defers to the host's check while a match consults the application
            // info.
            setup: {
                markContext: {
                    boolean matches;
                    verify: {
                        lookup: {
                            try {
                                final Object[] currentArgs = st.a((byte) contextKeyPrefix, contextKeySuffix);
                                final Method currentMethod = st.d(-731613585234224721L, key);
                                final com.intellij.ide.p.A current;
                                try {
                                    current = (com.intellij.ide.p.A) currentMethod.invoke(pluginListHost, currentArgs);
                                }
                                catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                // Uses equals on the given context, so a null current context
                                // counts as a mismatch.
                                matches = context.equals(current);
                                if (guard == null) {
                                    break verify;
                                }
                                if (!matches) {
                                    break lookup;
                                }
                            }
                            catch (IllegalStateException ex) {
                                throw a(ex);
                            }
                            final Object[] appInfoArgs = st.a(appInfoKey);
                            final Method appInfoMethod = st.d(-839740350575657454L, key);
                            final ApplicationInfoEx appInfo;
                            try {
                                appInfo = (ApplicationInfoEx) appInfoMethod.invoke(null, appInfoArgs);
                            }
                            catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            try {
                                // The subscription checks run only for a non-negative key suffix;
                                // with a negative suffix tipsAvailable keeps its true default.
                                if (keySuffix >= 0L) {
                                    // Only a non-null guard reaches this point, so a missing
                                    // subscription form id ends construction with an empty panel.
                                    if (guard != null && appInfo.getSubscriptionFormId() == null) {
                                        return;
                                    }
                                    tipsAvailable = appInfo.areSubscriptionTipsAvailable();
                                }
                                // A negative key prefix skips setting the flag, and later skips
                                // both checkboxes and the message-based description.
                                if (keyPrefix < 0) {
                                    break setup;
                                }
                                if (guard != null) {
                                    break markContext;
                                }
                            }
                            catch (IllegalStateException ex) {
                                throw a(ex);
                            }
                        }
                        try {
                            // On a mismatch the host still gets a say: its check on the context
                            // decides whether the panel is built.
                            final Object[] checkArgs = st.a(contextCheckKey, context);
                            final Method checkMethod = st.d(-821136824454784034L, key);
                            try {
                                matches = (Boolean) checkMethod.invoke(pluginListHost, checkArgs);
                            }
                            catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        }
                        catch (IllegalStateException ex) {
                            throw a(ex);
                        }
                    }
                    // Reached after the equality test with a null guard, or after the host check;
                    // a false result returns before any component is added.
                    if (!matches) {
                        return;
                    }
                }
                // Set only on the routes that leave markContext normally.
                st.c(-839788395786615680L, key).setBoolean(this, true);
            }
            // Anchor 18 is GridBagConstraints.NORTHWEST and fill 2 is HORIZONTAL, so with weight
            // 1.0 each row is pinned to the top left and spans the panel's width.
            final GridBag bag = new GridBag().setDefaultAnchor(18).setDefaultWeightX(1.0).setDefaultFill(2);
            // With a negative key prefix the message lookup below is skipped, so the guard value
            // itself becomes the description text.
            Object description = guard;
            if (keyPrefix >= 0) {
                try {
                    // Checkboxes appear only when the guard is non-null. The tips checkbox comes
                    // first, with a bottom inset of 15, and only when tips are available; each
                    // addition sets its own flag so later queries know that box is shown.
                    if (guard != null) {
                        if (tipsAvailable) {
                            add((JCheckBox) st.c(-837858321071599772L, key).get(this), bag.nextLine().insetBottom(15));
                            st.c(-839856954751413170L, key).setBoolean(this, true);
                        }
                        add((JCheckBox) st.c(-837898233896355841L, key).get(this), bag.nextLine());
                        st.c(-839705148964517771L, key).setBoolean(this, true);
                    }
                }
                catch (IllegalStateException ex) {
                    throw a(ex);
                }
                // Replaces the guard value with a parameterless message as the description text.
                final Object[] descriptionArgs = st.a(a(1137818670 + 16928, -1137818670 - -5798, (int) key), messageKey, new Object[0]);
                final Method descriptionMethod = st.d(-702998919799321690L, key);
                try {
                    description = descriptionMethod.invoke(null, descriptionArgs);
                }
                catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            // The description pane is created hidden and is shown only through the toggle action.
            final Object[] descriptionPaneArgs = st.a(description, paneKey);
            final Method descriptionPaneMethod = st.d(-837681576299777957L, key);
            final JEditorPane descriptionPane;
            try {
                descriptionPane = (JEditorPane) descriptionPaneMethod.invoke(null, descriptionPaneArgs);
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Links in the description are opened through BrowserHyperlinkListener.
            descriptionPane.addHyperlinkListener(new BrowserHyperlinkListener());
            descriptionPane.setVisible(false);
            // Shared by the toggle action and the link listener so both see one expanded state; it
            // starts false to match the hidden pane.
            final AtomicBoolean expanded = new AtomicBoolean(false);
            final Object[] toggleTextArgs = st.a(a(1137818670 + 16923, -1137818670 - 9623, (int) key), messageKey, new Object[0]);
            final Method toggleTextMethod = st.d(-702998919799321690L, key);
            final Object toggleText;
            try {
                toggleText = toggleTextMethod.invoke(null, toggleTextArgs);
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The toggle text is rendered by the same kind of pane as the description, but in the
            // small font.
            final Object[] togglePaneArgs = st.a(toggleText, paneKey);
            final Method togglePaneMethod = st.d(-837681576299777957L, key);
            final JEditorPane togglePane;
            try {
                togglePane = (JEditorPane) togglePaneMethod.invoke(null, togglePaneArgs);
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The link listener receives this panel, the shared state and the description pane.
            togglePane.addHyperlinkListener(new pb(this, expanded, descriptionPane));
            togglePane.setFont(JBUI.Fonts.smallFont());
            // The icon is built from the down arrow and the toggle action below.
            final Object[] iconArgs = st.a(null, AllIcons.General.ArrowDown, (Runnable) () -> {
                try {
                    // The action uses its own fixed key rather than the constructor's, so its
                    // lookups do not depend on the key the panel was built with.
                    final long lambdaKey = 9410637573378L;
                    final String toggleGuard = X.p();
                    boolean shown;
                    try {
                        final Object[] readArgs = st.d();
                        final Method readMethod = st.d(-5980893634659810873L, lambdaKey);
                        try {
                            shown = (Boolean) readMethod.invoke(expanded, readArgs);
                        }
                        catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        // With a guard the state flips. Without one, the value read is written
                        // back unchanged, so the pane's visibility stays as it was.
                        if (toggleGuard != null) {
                            shown = !shown;
                        }
                    }
                    catch (IllegalStateException ex) {
                        throw a(ex);
                    }
                    final Object[] writeArgs = st.a(shown);
                    final Method writeMethod = st.d(-6007815347604947050L, lambdaKey);
                    try {
                        writeMethod.invoke(expanded, writeArgs);
                    }
                    catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    // Visibility follows the value stored in the shared state, read again after
                    // the write, rather than the local copy.
                    final Object[] rereadArgs = st.d();
                    final Method rereadMethod = st.d(-5980893634659810873L, lambdaKey);
                    final boolean visible;
                    try {
                        visible = (Boolean) rereadMethod.invoke(expanded, rereadArgs);
                    }
                    catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    // After the pane's visibility changes, every Runnable in the list read from
                    // the panel runs in list order on the calling thread.
                    descriptionPane.setVisible(visible);
                    ((List<Runnable>) st.c(-5845432621690913419L, lambdaKey).get(this)).forEach(Runnable::run);
                }
                catch (Throwable thrown) {
                    // A Runnable cannot throw checked exceptions, so any failure is rethrown
                    // unchecked.
                    throw sneakyThrow(thrown);
                }
            }, iconKey);
            final Method iconMethod = st.d(-796869192196348194L, key);
            final A icon;
            try {
                icon = (A) iconMethod.invoke(null, iconArgs);
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The icon and the toggle text share one row with a top inset of 15; the description
            // sits on the next row with a top inset of 10.
            final Box box = JBBox.createHorizontalBox();
            box.add(icon);
            box.add(togglePane);
            add(box, bag.nextLine().insetTop(15));
            add(descriptionPane, bag.nextLine().insetTop(10));
        }
        catch (Throwable thrown) {
            // Rethrows any failure from construction unchecked, with its original type.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reports a flag read from the panel. With a non-negative key and a non-null guard, a set flag
     * is narrowed to the selected state of a checkbox read from the panel; otherwise the raw flag
     * is returned, so key -1 yields the flag even when the box is cleared.
     */
    boolean b(final long key) {
        try {
            final String guard = X.p();
            boolean result;
            try {
                result = st.c(-4735443548886737314L, key).getBoolean(this);
                // A cleared flag short-circuits to false without touching the checkbox.
                if (key >= 0L && guard != null) {
                    if (!result) {
                        return false;
                    }
                    result = ((JCheckBox) st.c(-4733496608325745292L, key).get(this)).isSelected();
                }
            }
            catch (IllegalStateException ex) {
                throw a(ex);
            }
            return result;
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Follows the same rule as b, but consults the checkbox only for a strictly positive key, so
     * key 0 returns the raw flag.
     */
    boolean p(final long key) {
        try {
            final String guard = X.p();
            boolean result;
            try {
                result = st.c(8160453307744505106L, key).getBoolean(this);
                if (key > 0L && guard != null) {
                    if (!result) {
                        return false;
                    }
                    result = ((JCheckBox) st.c(8158317383007384216L, key).get(this)).isSelected();
                }
            }
            catch (IllegalStateException ex) {
                throw a(ex);
            }
            return result;
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Joins the byte and long into a key as the constructor does. It then invokes a method looked
     * up by that key on a holder read from the panel, passing the runnable as the only argument.
     */
    void p(final Runnable runnable, final byte keyPrefix, final long keySuffix) {
        try {
            final long key = (long) keyPrefix << 56 | keySuffix << 8 >>> 8;
            final Object listeners = st.c(-4384372982706171726L, key).get(this);
            final Object[] args = st.a(runnable);
            final Method addMethod = st.d(-4509287595877123114L, key);
            try {
                addMethod.invoke(listeners, args);
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns null when a flag read from the panel is false; otherwise it returns a list of at
     * most two string-table entries. With a null guard the list is always empty.
     */
    @Nullable
    List p_3(final long key) {
        try {
            final long firstKey = key ^ 0x3c4e7999e9d6L;
            final long secondKey = key ^ 0x507dd36d26a1L;
            final String guard = X.p();
            try {
                if (!st.c(6313533253364705094L, key).getBoolean(this)) {
                    return null;
                }
            }
            catch (IllegalStateException ex) {
                throw a(ex);
            }
            // Only entries from the string table are ever added to this list.
            final ArrayList list = new ArrayList<>();
            boolean include;
            try {
                final Object[] firstArgs = st.a(firstKey);
                final Method firstMethod = st.d(6262953796981859272L, key);
                try {
                    include = (Boolean) firstMethod.invoke(this, firstArgs);
                }
                catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                // With a positive key and a guard, the first query decides the first entry and the
                // second query decides the second. With a non-positive key, the first query alone
                // decides the second entry.
                if (key > 0L && guard != null) {
                    if (include) {
                        final Object[] firstEntryArgs = st.a(a(421390050 + 30380, 421390050 + 29961, (int) key));
                        final Method firstAddMethod = st.d(6184433354337398638L, key);
                        try {
                            firstAddMethod.invoke(list, firstEntryArgs);
                        }
                        catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                    final Object[] secondArgs = st.a(secondKey);
                    final Method secondMethod = st.d(6263007598377172992L, key);
                    try {
                        include = (Boolean) secondMethod.invoke(this, secondArgs);
                    }
                    catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
            }
            catch (IllegalStateException ex) {
                throw a(ex);
            }
            // A null guard or a false last query returns the list without the second entry.
            if (guard == null || !include) {
                return list;
            }
            final Object[] secondEntryArgs = st.a(a(421390050 + 30379, -421390050 - 17460, (int) key));
            final Method secondAddMethod = st.d(6184433354337398638L, key);
            try {
                ((Boolean) secondAddMethod.invoke(list, secondEntryArgs)).booleanValue();
                return list;
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds an HTML viewer pane that shows s in the small font, using the disabled label color
     * for text and a link color fetched by a reflective static call. s goes in raw inside the
     * body, so any markup in it is rendered, not escaped.
     */
    private static JEditorPane p(@NlsContexts.DetailedDescription final String s, final long key) {
        try {
            final long colorKey = key ^ 0x371ea15c8681L;
            // The color key is split into a byte and a 56-bit suffix, the form the color lookup
            // takes.
            final int colorKeyPrefix = (int) (colorKey >>> 56);
            final long colorKeySuffix = colorKey << 8 >>> 8;
            final JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();
            final HtmlBuilder builder = new HtmlBuilder();
            // The tag name comes from the string table; the CSS font declaration is added raw
            // inside it.
            final HtmlChunk.Element element = HtmlChunk.tag(a(2079556620 + 22973, 2079556620 + 28799, (int) key));
            final JBFont font = JBUI.Fonts.smallFont();
            final Color labelDisabledForeground = UIUtil.getLabelDisabledForeground();
            final Object[] colorArgs = st.a((byte) colorKeyPrefix, colorKeySuffix);
            final Method colorMethod = st.d(-2892065399167877808L, key);
            final JBColor color;
            try {
                color = (JBColor) colorMethod.invoke(null, colorArgs);
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // This element is appended before the body, so the page carries the font and color
            // declaration ahead of the content.
            builder.append(element.addRaw(UIUtil.getCssFontDeclaration(font, labelDisabledForeground, color, null)));
            builder.append(HtmlChunk.raw(s).wrapWith(HtmlChunk.body()));
            // The whole document is wrapped in an html element and set on the pane in one call.
            pane.setText(builder.wrapWith(HtmlChunk.html()).toString());
            return pane;
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the live application info when an application exists. Otherwise, with a non-null
     * guard, it returns the shadow instance; with a null guard and no application it returns null.
     */
    private static ApplicationInfoEx p_4(final long key) {
        final String guard = X.p();
        ApplicationInfo info = null;
        if (ApplicationManager.getApplication() != null) {
            info = ApplicationInfo.getInstance();
        }
        try {
            // Without a running application the shadow instance stands in.
            if (guard != null && info == null) {
                info = ApplicationInfoImpl.getShadowInstance();
            }
        }
        catch (IllegalStateException ex) {
            throw a(ex);
        }
        return (ApplicationInfoEx) info;
    }

    /**
     * Returns its argument unchanged; callers throw the result, so exceptions pass through as they
     * are.
     */
    private static IllegalStateException a(final IllegalStateException ex) {
        return ex;
    }

    // Decodes and caches an entry of the string table.
    private static String a(final int index, final int seed, final int key) {
        // The slot is index ^ key ^ 0x9f6 cut to 16 bits, and it must land in 0..10 because both
        // tables hold 11 entries. For example, index 0x9f3 with key 1 gives 0x9f2 ^ 0x9f6 = 4, so
        // slot 4.
        final int slot = (index ^ key ^ 0x9f6) & 0xffff;
        if (c[slot] == null) {
            final char[] chars = a[slot].toCharArray();
            final int shift;
            // The low byte of the first encoded char picks the shift from this 256-case table.
            switch (chars[0] & 0xff) {
                case 0: shift = 192; break;
                case 1: shift = 84; break;
                case 2: shift = 213; break;
                case 3: shift = 206; break;
                case 4: shift = 248; break;
                case 5: shift = 190; break;
                case 6: shift = 170; break;
                case 7: shift = 15; break;
                case 8: shift = 99; break;
                case 9: shift = 218; break;
                case 10: shift = 21; break;
                case 11: shift = 132; break;
                case 12: shift = 28; break;
                case 13: shift = 212; break;
                case 14: shift = 163; break;
                case 15: shift = 207; break;
                case 16: shift = 60; break;
                case 17: shift = 59; break;
                case 18: shift = 88; break;
                case 19: shift = 103; break;
                case 20: shift = 186; break;
                case 21: shift = 197; break;
                case 22: shift = 146; break;
                case 23: shift = 122; break;
                case 24: shift = 188; break;
                case 25: shift = 138; break;
                case 26: shift = 245; break;
                case 27: shift = 233; break;
                case 28: shift = 10; break;
                case 29: shift = 198; break;
                case 30: shift = 128; break;
                case 31: shift = 174; break;
                case 32: shift = 187; break;
                case 33: shift = 111; break;
                case 34: shift = 176; break;
                case 35: shift = 117; break;
                case 36: shift = 211; break;
                case 37: shift = 252; break;
                case 38: shift = 37; break;
                case 39: shift = 242; break;
                case 40: shift = 24; break;
                case 41: shift = 6; break;
                case 42: shift = 113; break;
                case 43: shift = 171; break;
                case 44: shift = 0; break;
                case 45: shift = 204; break;
                case 46: shift = 120; break;
                case 47: shift = 57; break;
                case 48: shift = 121; break;
                case 49: shift = 34; break;
                case 50: shift = 7; break;
                case 51: shift = 107; break;
                case 52: shift = 249; break;
                case 53: shift = 130; break;
                case 54: shift = 58; break;
                case 55: shift = 35; break;
                case 56: shift = 105; break;
                case 57: shift = 225; break;
                case 58: shift = 222; break;
                case 59: shift = 194; break;
                case 60: shift = 72; break;
                case 61: shift = 223; break;
                case 62: shift = 91; break;
                case 63: shift = 180; break;
                case 64: shift = 95; break;
                case 65: shift = 136; break;
                case 66: shift = 239; break;
                case 67: shift = 193; break;
                case 68: shift = 155; break;
                case 69: shift = 77; break;
                case 70: shift = 83; break;
                case 71: shift = 62; break;
                case 72: shift = 40; break;
                case 73: shift = 185; break;
                case 74: shift = 26; break;
                case 75: shift = 205; break;
                case 76: shift = 87; break;
                case 77: shift = 81; break;
                case 78: shift = 98; break;
                case 79: shift = 129; break;
                case 80: shift = 89; break;
                case 81: shift = 43; break;
                case 82: shift = 32; break;
                case 83: shift = 73; break;
                case 84: shift = 85; break;
                case 85: shift = 65; break;
                case 86: shift = 251; break;
                case 87: shift = 39; break;
                case 88: shift = 92; break;
                case 89: shift = 202; break;
                case 90: shift = 69; break;
                case 91: shift = 140; break;
                case 92: shift = 255; break;
                case 93: shift = 110; break;
                case 94: shift = 47; break;
                case 95: shift = 118; break;
                case 96: shift = 53; break;
                case 97: shift = 151; break;
                case 98: shift = 237; break;
                case 99: shift = 115; break;
                case 100: shift = 116; break;
                case 101: shift = 49; break;
                case 102: shift = 181; break;
                case 103: shift = 74; break;
                case 104: shift = 71; break;
                case 105: shift = 64; break;
                case 106: shift = 144; break;
                case 107: shift = 195; break;
                case 108: shift = 175; break;
                case 109: shift = 76; break;
                case 110: shift = 224; break;
                case 111: shift = 184; break;
                case 112: shift = 244; break;
                case 113: shift = 152; break;
                case 114: shift = 23; break;
                case 115: shift = 41; break;
                case 116: shift = 114; break;
                case 117: shift = 17; break;
                case 118: shift = 167; break;
                case 119: shift = 229; break;
                case 120: shift = 8; break;
                case 121: shift = 90; break;
                case 122: shift = 228; break;
                case 123: shift = 125; break;
                case 124: shift = 161; break;
                case 125: shift = 219; break;
                case 126: shift = 254; break;
                case 127: shift = 29; break;
                case 128: shift = 172; break;
                case 129: shift = 183; break;
                case 130: shift = 134; break;
                case 131: shift = 119; break;
                case 132: shift = 109; break;
                case 133: shift = 227; break;
                case 134: shift = 162; break;
                case 135: shift = 3; break;
                case 136: shift = 178; break;
                case 137: shift = 61; break;
                case 138: shift = 97; break;
                case 139: shift = 156; break;
                case 140: shift = 22; break;
                case 141: shift = 147; break;
                case 142: shift = 13; break;
                case 143: shift = 9; break;
                case 144: shift = 165; break;
                case 145: shift = 33; break;
                case 146: shift = 142; break;
                case 147: shift = 66; break;
                case 148: shift = 131; break;
                case 149: shift = 93; break;
                case 150: shift = 217; break;
                case 151: shift = 137; break;
                case 152: shift = 247; break;
                case 153: shift = 78; break;
                case 154: shift = 16; break;
                case 155: shift = 210; break;
                case 156: shift = 79; break;
                case 157: shift = 112; break;
                case 158: shift = 236; break;
                case 159: shift = 52; break;
                case 160: shift = 191; break;
                case 161: shift = 104; break;
                case 162: shift = 158; break;
                case 163: shift = 96; break;
                case 164: shift = 44; break;
                case 165: shift = 159; break;
                case 166: shift = 216; break;
                case 167: shift = 243; break;
                case 168: shift = 226; break;
                case 169: shift = 201; break;
                case 170: shift = 12; break;
                case 171: shift = 27; break;
                case 172: shift = 208; break;
                case 173: shift = 182; break;
                case 174: shift = 230; break;
                case 175: shift = 234; break;
                case 176: shift = 145; break;
                case 177: shift = 63; break;
                case 178: shift = 189; break;
                case 179: shift = 154; break;
                case 180: shift = 106; break;
                case 181: shift = 56; break;
                case 182: shift = 250; break;
                case 183: shift = 246; break;
                case 184: shift = 46; break;
                case 185: shift = 215; break;
                case 186: shift = 127; break;
                case 187: shift = 149; break;
                case 188: shift = 108; break;
                case 189: shift = 200; break;
                case 190: shift = 164; break;
                case 191: shift = 150; break;
                case 192: shift = 177; break;
                case 193: shift = 221; break;
                case 194: shift = 25; break;
                case 195: shift = 143; break;
                case 196: shift = 30; break;
                case 197: shift = 20; break;
                case 198: shift = 80; break;
                case 199: shift = 14; break;
                case 200: shift = 166; break;
                case 201: shift = 54; break;
                case 202: shift = 45; break;
                case 203: shift = 68; break;
                case 204: shift = 5; break;
                case 205: shift = 153; break;
                case 206: shift = 141; break;
                case 207: shift = 101; break;
                case 208: shift = 241; break;
                case 209: shift = 124; break;
                case 210: shift = 199; break;
                case 211: shift = 102; break;
                case 212: shift = 232; break;
                case 213: shift = 70; break;
                case 214: shift = 235; break;
                case 215: shift = 209; break;
                case 216: shift = 75; break;
                case 217: shift = 231; break;
                case 218: shift = 86; break;
                case 219: shift = 51; break;
                case 220: shift = 139; break;
                case 221: shift = 253; break;
                case 222: shift = 168; break;
                case 223: shift = 203; break;
                case 224: shift = 100; break;
                case 225: shift = 133; break;
                case 226: shift = 11; break;
                case 227: shift = 160; break;
                case 228: shift = 38; break;
                case 229: shift = 50; break;
                case 230: shift = 240; break;
                case 231: shift = 1; break;
                case 232: shift = 42; break;
                case 233: shift = 18; break;
                case 234: shift = 214; break;
                case 235: shift = 173; break;
                case 236: shift = 82; break;
                case 237: shift = 220; break;
                case 238: shift = 169; break;
                case 239: shift = 94; break;
                case 240: shift = 196; break;
                case 241: shift = 36; break;
                case 242: shift = 19; break;
                case 243: shift = 126; break;
                case 244: shift = 238; break;
                case 245: shift = 55; break;
                case 246: shift = 31; break;
                case 247: shift = 2; break;
                case 248: shift = 4; break;
                case 249: shift = 148; break;
                case 250: shift = 123; break;
                case 251: shift = 179; break;
                case 252: shift = 135; break;
                case 253: shift = 48; break;
                case 254: shift = 157; break;
                default: shift = 67; break;
            }
            // The low byte of seed ^ key, minus the shift and wrapped into 0..255, starts the even
            // mask; the second byte does the same for the odd mask. For seed ^ key = 0x1234 and
            // shift 60, even is 52 - 60 + 256 = 248 and odd is 18 - 60 + 256 = 214.
            final int mixed = seed ^ key;
            int evenMask = (mixed & 0xff) - shift;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((mixed & 0xffff) >>> 8) - shift;
            if (oddMask < 0) {
                oddMask += 256;
            }
            // After each char its mask is rotated right by 3 within 8 bits and XORed with the
            // decoded char, so each output depends on every earlier char of the same parity. For
            // example, 248 rotates to 31 before that XOR.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenMask);
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interning and caching mean later calls for this slot skip decoding and return the
            // identical string.
            c[slot] = new String(chars).intern();
        }
        return c[slot];
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked at run time and the original throwable
        // propagates. The RuntimeException return type lets callers write throw sneakyThrow(...)
        // so the compiler treats the path as ending there.
        throw (T) thrown;
    }
}
