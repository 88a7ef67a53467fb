/*
 * Builds a Swing panel for a model of type K and wraps it in a card returned by U_7. The panel is
 * a GridBag column: a BorderLayout holder whose single child a model listener keeps swapping, then
 * a row of two buttons, then vertical glue. Nearly every call goes through f6, which packs
 * arguments (a), gives a reflective Method (d) or field accessor (c) from an id plus a key, and
 * each method derives its per-call keys by XORing its long argument with constants. Strings come
 * from a table that the static initializer fills and decodeString2 decodes lazily into cache, and
 * r turns a numeric code into an exception.
 */
package com.intellij.ide.H.H.U;

import com.intellij.ide.H.H.H.Uk;
import com.intellij.ide.H.H.H.Ul;
import com.intellij.ide.H.d.f6;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.SwingHelper;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

class F extends N<com.intellij.ide.H.H.H.K> {
    private JButton E;
    /**
     * Encoded string table, filled once by the static initializer; entries are only read through
     * decodeString2.
     */
    private static final String[] strings;
    /**
     * Same size as strings; slot i holds the decoded form of strings[i] once decodeString2 has
     * produced it, and stays null until then.
     */
    private static final String[] cache;

    // Builds the encrypted string table from two packed blocks
    static {
        // Up to 16 segments are decoded across both blocks; count is the next free slot.
        String[] table = new String[16];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // Only the first segment of a block has its length given here; every later length is read
        // from the character just before that segment.
        char segmentLength = (char) 15;
        // Combined with a per-position mask, so every character of a block is XORed with key ^
        // mask.
        int key = 28;
        // Starts at -1 because the pos++ at the top of the loop skips the length character; for
        // the first segment that lands it on 0.
        int pos = -1;
        boolean lastBlock = false;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
            int index = 0;
            // Each character is XORed with key ^ mask, where mask cycles through seven fixed
            // values by index % 7, so positions 0 and 7 share a mask.
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 41;
                        break;
                    case 1:
                        mask = 109;
                        break;
                    case 2:
                        mask = 70;
                        break;
                    case 3:
                        mask = 122;
                        break;
                    case 4:
                        mask = 55;
                        break;
                    case 5:
                        mask = 126;
                        break;
                    default:
                        mask = 19;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning lets equal decoded segments share one instance; count++ assumes no more
            // than 16 segments in total.
            table[count++] = new String(chars).intern();
            // Moves pos past the segment; if data remains, the character at the new pos is the
            // next segment's length, and the next pos++ steps over it.
            if ((pos += segmentLength) < dataLength) {
                segmentLength = data.charAt(pos);
                continue;
            }
            // After the second block the loop ends; lastBlock is set only when switching blocks,
            // so each block is read exactly once.
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            // The second block uses its own starting length and key, and pos resets to -1 for the
            // same reason as at the start.
            segmentLength = (char) 6;
            pos = -1;
            key = 12;
            lastBlock = true;
        }
        strings = table;
        // Created empty; decodeString2 fills slots on first use.
        cache = new String[16];
    }

    /**
     * The null check runs inside the super call's argument because super must be the constructor's
     * first statement; the key handed to N is l XOR a constant, not l itself.
     */
    F(@NotNull long l, @NotNull com.intellij.ide.H.H.H.K k) {
        super(requireModel(k), l ^ 0x4544240c8716L);
    }

    // Reports a null model before the base panel is built
    private static com.intellij.ide.H.H.H.K requireModel(com.intellij.ide.H.H.H.K k) {
        // r(0) falls into the default branches of r and always throws IllegalArgumentException, so
        // the return below is reached only for a non-null model.
        if (k == null) {
            r(0);
        }
        return k;
    }

    /**
     * Builds the whole view in order: root panel, HTML page, messages, action button, sign-in
     * page, binding, content holder and its listener, button row, and finally the card that wraps
     * the root. The card, not the root panel, is returned.
     */
    @Override
    @NotNull
    JPanel U_7(long l) {
        try {
            // Each local key is l XOR its own constant, so one argument yields every key the
            // reflective calls expect.
            long layoutKey = l ^ 0x70e6ca546838L;
            long htmlPanelKey = l ^ 0x5f0a6f3c0119L;
            // Three-part keys are split into bits 32–63, bits 16–31 and bits 0–15; for a key of
            // 0x123456789ABC the parts are 0x1234, 0x5678 and 0x9ABC, and H shows the reverse
            // packing.
            int htmlPanelKeyHigh = (int) (htmlPanelKey >>> 32);
            int htmlPanelKeyMiddle = (int) (htmlPanelKey << 32 >>> 48);
            int htmlPanelKeyLow = (int) (htmlPanelKey << 48 >>> 48);
            long messageKey = l ^ 0x2ead48383193L;
            int messageKeyHigh = (int) (messageKey >>> 32);
            int messageKeyMiddle = (int) (messageKey << 32 >>> 48);
            int messageKeyLow = (int) (messageKey << 48 >>> 48);
            long actionButtonKey = l ^ 0xc5d1500b99aL;
            int actionButtonKeyHigh = (int) (actionButtonKey >>> 32);
            int actionButtonKeyMiddle = (int) (actionButtonKey << 32 >>> 48);
            int actionButtonKeyLow = (int) (actionButtonKey << 48 >>> 48);
            long signInPanelKey = l ^ 0x7fcb6debf8b6L;
            long bindKey = l ^ 0x5b9fe187f2b0L;
            long listenerKey = l ^ 0xbee25ff0ef3L;
            long secondButtonKey = l ^ 0x72902b725ea4L;
            long buttonRowKey = l ^ 0x1a8a124b8080L;
            int buttonRowKeyHigh = (int) (buttonRowKey >>> 32);
            int buttonRowKeyMiddle = (int) (buttonRowKey << 32 >>> 48);
            int buttonRowKeyLow = (int) (buttonRowKey << 48 >>> 48);
            long partnershipKey = l ^ 0x7645eefb980fL;
            long partnershipCardKey = l ^ 0x131740ef6fc8L;
            long iconKey = l ^ 0x3fb1985698a9L;
            long cardKey = l ^ 0x3982b9b770b1L;
            int cardKeyHigh = (int) (cardKey >>> 32);
            int cardKeyMiddle = (int) (cardKey << 32 >>> 48);
            int cardKeyLow = (int) (cardKey << 48 >>> 48);

            Object[] panelArgs = f6.a(new GridBagLayout(), layoutKey);
            Method createPanel = f6.d(-972189418056590503L, l);
            JBPanel panel;
            try {
                // The target is static, hence the null receiver. Unwrapping
                // InvocationTargetException lets the callee's own exception propagate instead of
                // the reflective wrapper; the outer catch then rethrows it unchecked, and every
                // invoke below repeats this pattern.
                panel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Fill 1 is GridBagConstraints.BOTH and anchor 18 is NORTHWEST, and weightx 1.0 lets
            // every row take the full width.
            GridBag gb = new GridBag().setDefaultFill(1).setDefaultAnchor(18).setDefaultWeightX(1.0);

            Object[] htmlPanelArgs = f6.a(htmlPanelKeyHigh, (short) htmlPanelKeyMiddle, htmlPanelKeyLow);
            Method createHtmlPanel = f6.d(-931563720488545687L, l);
            JPanel htmlPanel;
            try {
                // Invoked on this with the three parts of htmlPanelKey; the returned panel becomes
                // the page shown while signed in.
                htmlPanel = (JPanel) createHtmlPanel.invoke(this, htmlPanelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Both message lookups use the same resolved static method, a decoded string table
            // entry and an empty varargs array; only the table entry differs.
            Object[] firstMessageArgs = f6.a(messageKeyHigh, (short) messageKeyMiddle, messageKeyLow,
                    decodeString2(-2125693260 - -(char) -24749, 2125693260 - (char) -16909, (int) l), new Object[0]);
            Method firstMessageLookup = f6.d(-1019439228435576445L, l);
            Object firstMessage;
            try {
                firstMessage = firstMessageLookup.invoke(null, firstMessageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondMessageArgs = f6.a(messageKeyHigh, (short) messageKeyMiddle, messageKeyLow,
                    decodeString2(-2125693260 - -(char) -24750, 2125693260 - (char) -7696, (int) l), new Object[0]);
            Method secondMessageLookup = f6.d(-1019439228435576445L, l);
            Object secondMessage;
            try {
                secondMessage = secondMessageLookup.invoke(null, secondMessageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The model lives in a field of this read by id, not in a local; it is read again at
            // each later use.
            com.intellij.ide.H.H.H.K model = (com.intellij.ide.H.H.H.K) f6.c(-971779277745168512L, l).get(this);
            Object[] prepareArgs = f6.a(model);
            Method prepare = f6.d(-977203166795362685L, l);
            try {
                prepare.invoke(null, prepareArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The Supplier defers model.n() until the button needs it, so the CompletionStage is
            // created per use, not at build time.
            Object[] actionButtonArgs = f6.a(firstMessage, actionButtonKeyHigh, secondMessage, (short) actionButtonKeyMiddle,
                    (Supplier<CompletionStage>) () -> model.n(), actionButtonKeyLow);
            Method createActionButton = f6.d(-841310544762187670L, l);
            Object actionButton;
            try {
                actionButton = createActionButton.invoke(this, actionButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The created button is stored in a field of this; the bind call and the button row
            // read it back from that field, so this set must come first.
            f6.c(-931640326447724405L, l).set(this, actionButton);

            // The sign-in page is built once here and reused by the listener each time the account
            // kind calls for it.
            i signInPanel = new i(this, (com.intellij.ide.H.H.H.K) f6.c(-971779277745168512L, l).get(this), signInPanelKey);
            Object[] bindArgs = f6.a(bindKey, (com.intellij.ide.H.H.H.K) f6.c(-971779277745168512L, l).get(this),
                    f6.c(-931640326447724405L, l).get(this));
            Method bind = f6.d(-828787169866666324L, l);
            try {
                bind.invoke(null, bindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The holder sits in the first grid row; the listener empties and refills it, so the
            // rest of the layout never has to be rebuilt.
            Object[] contentHolderArgs = f6.a(new BorderLayout(), layoutKey);
            Method createContentHolder = f6.d(-972189418056590503L, l);
            JBPanel contentHolder;
            try {
                contentHolder = (JBPanel) createContentHolder.invoke(null, contentHolderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            panel.add(contentHolder, gb.nextLine());

            // The null-ness of this state array chooses branches later in this method; its
            // contents are never read here.
            int[] flowState = t.U();
            com.intellij.ide.H.H.H.K listenerModel = (com.intellij.ide.H.H.H.K) f6.c(-971779277745168512L, l).get(this);
            Object[] listenerArgs = f6.a(f6.c(-964771917817266928L, l).get(null), f6.c(-901562294312591341L, l).get(null),
                    listenerKey, (Consumer<Pair>) pair -> {
                try {
                    // The lambda uses a fixed key in place of l, so its reflective lookups do not
                    // depend on the argument U_7 received.
                    long lambdaKey = 7860206018096L;
                    long kindKey = lambdaKey ^ 0x203719d4a559L;
                    int[] lambdaState = t.U();
                    // The previous page is removed first, so at most one page is ever in the
                    // holder; if the method returns early below, the holder is left empty.
                    contentHolder.removeAll();
                    // The pair carries the account as first and the signed-in flag as second.
                    Uk account = (Uk) pair.first;
                    Boolean signedIn = (Boolean) pair.second;
                    Object[] kindArgs = f6.a(kindKey);
                    Method getKind = f6.d(-7168297597024724389L, lambdaKey);
                    Object kindResult;
                    try {
                        kindResult = getKind.invoke(account, kindArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    com.intellij.ide.H.r.T kind = (com.intellij.ide.H.r.T) kindResult;
                    // When the state array is null nothing is added and no revalidate happens;
                    // after this check the state is non-null, so the inner lambdaState tests are
                    // always true.
                    if (lambdaState == null) {
                        return;
                    }
                    if (kind != null) {
                        JPanel page;
                        // An account whose kind equals the static constant gets the sign-in page
                        // whatever the flag says; any other kind gets the HTML page when signed in
                        // and no page otherwise.
                        if (kind == (com.intellij.ide.H.r.T) f6.c(-7154014846846383475L, lambdaKey).get(null)
                                && lambdaState != null) {
                            page = signInPanel;
                        } else {
                            page = signedIn.booleanValue() ? htmlPanel : null;
                        }
                        // A null page leaves the block without adding anything; otherwise the page
                        // goes into contentHolder with a decoded BorderLayout constraint.
                        addPage: {
                            JPanel target = page;
                            if (lambdaState != null) {
                                if (target == null) {
                                    break addPage;
                                }
                                target = contentHolder;
                            }
                            target.add(page, decodeString2(-415885110 - -22435, -415885110 - -15879, (int) lambdaKey));
                        }
                    }
                    // Children changed after layout, so Swing must lay out and repaint again; this
                    // also runs when kind is null and the holder is simply cleared.
                    revalidate();
                    repaint();
                } catch (Throwable undeclared) {
                    throw rethrowUnchecked(undeclared);
                }
            });
            Method addListener = f6.d(-971673453224505780L, l);
            try {
                addListener.invoke(listenerModel, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The stored action button comes first and a second button built by an instance method
            // comes second; the row builder receives both in that order.
            JComponent[] buttons = new JComponent[2];
            buttons[0] = (JButton) f6.c(-931640326447724405L, l).get(this);
            Object[] secondButtonArgs = f6.a(secondButtonKey);
            Method createSecondButton = f6.d(-928930225665357650L, l);
            JButton secondButton;
            try {
                secondButton = (JButton) createSecondButton.invoke(this, secondButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            buttons[1] = secondButton;
            Object[] buttonRowArgs = f6.a(buttonRowKeyHigh, (short) buttonRowKeyMiddle, buttonRowKeyLow, buttons);
            Method createButtonRow = f6.d(-957929563993916240L, l);
            JComponent buttonRow;
            try {
                buttonRow = (JComponent) createButtonRow.invoke(null, buttonRowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The 22 pixel top inset separates the button row from the content holder above it.
            panel.add(buttonRow, gb.nextLine().insetTop(22));
            // The glue takes all extra height (weighty 1.0), so the rows above keep their
            // preferred heights at the top.
            panel.add(Box.createVerticalGlue(), gb.nextLine().weighty(1.0).fillCell());

            Object owner = this;
            Object source = flowState;
            // The partnership card is tried only when l is positive and the state array exists; if
            // the model reports no partnership, control falls through to the ordinary card.
            if (l > 0L) {
                if (source != null) {
                    com.intellij.ide.H.H.H.K partnershipModel =
                            (com.intellij.ide.H.H.H.K) f6.c(-971779277745168512L, l).get(owner);
                    Object[] partnershipArgs = f6.a(partnershipKey);
                    Method hasPartnership = f6.d(-828684046445061891L, l);
                    boolean partnership;
                    try {
                        // Asks the model, with the partnership key, whether the partnership card
                        // applies.
                        partnership = (Boolean) hasPartnership.invoke(partnershipModel, partnershipArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (partnership) {
                        Ul partnershipUl = (Ul) f6.c(-971779277745168512L, l).get(this);
                        Object[] titleArgs = f6.a(messageKeyHigh, (short) messageKeyMiddle, messageKeyLow,
                                decodeString2(-2125693260 - -(char) -24751, 2125693260 - (char) -1274, (int) l),
                                new Object[0]);
                        Method titleLookup = f6.d(-1019439228435576445L, l);
                        Object title;
                        try {
                            title = titleLookup.invoke(null, titleArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] descriptionArgs = f6.a(messageKeyHigh, (short) messageKeyMiddle, messageKeyLow,
                                decodeString2(-2125693260 - -(char) -24752, -2125693260 - -(char) -3405, (int) l),
                                new Object[0]);
                        Method descriptionLookup = f6.d(-1019439228435576445L, l);
                        Object description;
                        try {
                            description = descriptionLookup.invoke(null, descriptionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The root panel is passed in to be wrapped, with the decoded title and
                        // description; the boolean and null arguments are passed as literals.
                        Object[] partnershipCardArgs = f6.a(partnershipUl, panel, title, false, description, false,
                                partnershipCardKey, null, true);
                        Method createPartnershipCard = f6.d(-972241709964380336L, l);
                        y partnershipCard;
                        try {
                            partnershipCard = (y) createPartnershipCard.invoke(this, partnershipCardArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // A non-null card returns at once; a null one is reported with code 1 and
                        // then returned as is.
                        if (partnershipCard != null) {
                            return partnershipCard;
                        }
                        // The report codes 1, 2, 4 and 5 used in this file are the codes that r
                        // maps to IllegalStateException.
                        Object[] reportArgs = f6.a(1);
                        Method report = f6.d(-829129929080628964L, l);
                        try {
                            report.invoke(null, reportArgs);
                            return partnershipCard;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                owner = f6.c(-972070646315770883L, l).get(this);
                source = f6.c(-971779277745168512L, l).get(this);
            }

            // The cast applies to whatever source holds at this point: the model field when l > 0,
            // the state array otherwise.
            Ul ul = (Ul) source;
            short cardKeyShort = (short) cardKeyMiddle;
            Object[] iconArgs = f6.a((com.intellij.ide.H.H.H.K) f6.c(-971779277745168512L, l).get(this), iconKey);
            Method getIcon = f6.d(-829208509933179085L, l);
            Object icon;
            try {
                icon = getIcon.invoke(null, iconArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The root panel is passed twice, with the split card key, the icon from the model,
            // and null and false as fixed final arguments.
            Object[] cardArgs = f6.a(owner, cardKeyHigh, ul, cardKeyShort, panel, panel, cardKeyLow, icon, null, false);
            Method createCard = f6.d(-842570049177214638L, l);
            y card;
            try {
                card = (y) createCard.invoke(null, cardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A null card is reported with code 2 only when l is positive.
            if (l > 0L && card == null) {
                Object[] reportArgs = f6.a(2);
                Method report = f6.d(-829129929080628964L, l);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return card;
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    @NotNull
    private static JComponent U(@NotNull com.intellij.ide.H.H.H.K k, long l) {
        try {
            long panelKey = l ^ 0x179f1e55262cL;
            long composerKey = l ^ 0x30b28adb00e7L;
            try {
                // An IllegalArgumentException thrown by the report passes through wrap, which
                // returns the same instance, so it surfaces unchanged.
                if (k == null) {
                    Object[] args = f6.a(3);
                    Method method = f6.d(7842852765223584181L, l);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw wrap(e);
            }
            Object[] panelArgs = f6.a(panelKey);
            Method createPanel = f6.d(7650284330381158668L, l);
            JBPanel panel;
            try {
                panel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The layout is bound to this panel and set on it; GroupLayout rejects components from
            // containers it was not created for.
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            // The component is built by a static method from composerKey and the model.
            Object[] composerArgs = f6.a(composerKey, k);
            Method createComposer = f6.d(7842947237609418256L, l);
            JComponent modelUI;
            try {
                modelUI = (JComponent) createComposer.invoke(null, composerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                // The component has to appear in both the horizontal and the vertical group. Min
                // and preferred are DEFAULT_SIZE (-1) and max is PREFERRED_SIZE (-2), so it never
                // grows, and the trailing gap of 0 to Short.MAX_VALUE takes all spare space.
                horizontalGroup.addComponent(modelUI, -1, -1, -2).addGap(0, 0, Short.MAX_VALUE);
                verticalGroup.addComponent(modelUI, -1, -1, -2).addGap(0, 0, Short.MAX_VALUE);
                // Report code 4 is used only for a non-negative key and a null panel.
                if (l >= 0L && panel == null) {
                    Object[] args = f6.a(4);
                    Method method = f6.d(7842852765223584181L, l);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return panel;
            } catch (IllegalArgumentException e) {
                throw wrap(e);
            }
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    @NotNull
    private JPanel H(int keyHigh, short keyMiddle, int keyLow) {
        try {
            // Packing reverses the split in U_7: keyHigh << 32 gives bits 32–63; keyMiddle << 48
            // >>> 32 drops the short's sign extension and puts its 16 bits at 16–31; keyLow << 48
            // >>> 48 keeps its low 16 bits, so 0x1234, 0x5678 and 0x9ABC become 0x123456789ABC
            // again.
            long l = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long panelKey = l ^ 0x2feca5686921L;
            long contentKey = l ^ 0x16a0a55f826aL;
            Object[] args = f6.a(new BorderLayout(), panelKey);
            Method method = f6.d(-893038830030169536L, l);
            JPanel panel;
            try {
                panel = (JBPanel) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The editor pane is captured by the callback below, so each later call replaces the
            // text of this same pane.
            JEditorPane textPane = new SwingHelper.HtmlViewerBuilder().create();
            try {
                com.intellij.ide.H.H.H.K model = (com.intellij.ide.H.H.H.K) f6.c(-893167452398690663L, l).get(this);
                // The callback is registered on the model with a static field value and
                // contentKey; it receives a String and runs for every value the model delivers.
                Object[] contentArgs = f6.a(f6.c(-893294880542919548L, l).get(null), contentKey, (Consumer<String>) label -> {
                    try {
                        // Like the listener in U_7, the callback works with its own fixed key, not
                        // with the one packed from the arguments.
                        long lambdaKey = 45913356675883L;
                        long sourceKey = lambdaKey ^ 0x35432c86dd30L;
                        long formatterKey = lambdaKey ^ 0xb612b2ff14cL;
                        long htmlKey = lambdaKey ^ 0x1e4f76017fd6L;
                        Object[] sourceArgs = f6.a(sourceKey);
                        Method getSource = f6.d(-6137893608154059031L, lambdaKey);
                        Object contentSource;
                        try {
                            // A static call gives the content source, the source gives a
                            // formatter, and the formatter turns the received string into HTML;
                            // each step needs the one before it.
                            contentSource = getSource.invoke(null, sourceArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] formatterArgs = f6.a(formatterKey);
                        Method getFormatter = f6.d(-6147147542062819866L, lambdaKey);
                        Object formatter;
                        try {
                            formatter = getFormatter.invoke(contentSource, formatterArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] htmlArgs = f6.a(htmlKey, label);
                        Method buildHtml = f6.d(-5833667949553813901L, lambdaKey);
                        String html;
                        try {
                            html = (String) buildHtml.invoke(formatter, htmlArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // setText replaces the whole document, so earlier content does not
                        // accumulate.
                        textPane.setText(html);
                    } catch (Throwable undeclared) {
                        throw rethrowUnchecked(undeclared);
                    }
                });
                Method setContent = f6.d(-870800207217568674L, l);
                try {
                    setContent.invoke(model, contentArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The pane is added once with a decoded BorderLayout constraint; later updates
                // only change its text.
                panel.add(textPane, decodeString2(-294514290 + -(char) -3468, -294514290 + -(char) -10420, (int) l));
                // Report code 5 is used only when the middle key part is positive and the panel is
                // null.
                if (keyMiddle > 0 && panel == null) {
                    Object[] reportArgs = f6.a(5);
                    Method report = f6.d(-763630949027211259L, l);
                    try {
                        report.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return panel;
            } catch (IllegalArgumentException e) {
                throw wrap(e);
            }
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    // Reports a null @NotNull argument or a null result of a @NotNull method
    private static void r(int kind) {
        // The fixed key seeds decodeString2 for every message part, so the output of r does not
        // depend on any caller key.
        long key = 108971987482050L;
        int[] flowState = t.U();
        String format;
        switch (kind) {
            case 1:
            case 2:
            case 4:
            case 5:
                format = decodeString2(-77200230 + -(char) -22275, 77200230 + (char) -12638, (int) key);
                break;
            default:
                format = decodeString2(-77200230 + -(char) -22274, 77200230 + (char) -22421, (int) key);
                break;
        }
        int size;
        // With a state array the argument count is 2 for the state codes and 3 for the rest;
        // without one the code itself is used as the count.
        if (flowState == null) {
            size = kind;
        } else {
            switch (kind) {
                case 1:
                case 2:
                case 4:
                case 5:
                    size = 2;
                    break;
                default:
                    size = 3;
                    break;
            }
        }
        Object[] args = new Object[size];
        // args[0] is filled only when the state array exists; its text again depends only on which
        // of the two code groups applies.
        if (flowState != null) {
            switch (kind) {
                case 1:
                case 2:
                case 4:
                case 5:
                    args[0] = decodeString2(-77200230 + -(char) -22265, 77200230 + (char) -20618, (int) key);
                    break;
                default:
                    args[0] = decodeString2(-77200230 + -(char) -22264, -77200230 + -(char) -9916, (int) key);
                    break;
            }
        }
        // With a state array each case breaks after its own assignment. Without one, cases fall
        // through, so args[1] ends as the case 5 string for every code, since case 5 comes last.
        switch (kind) {
            default:
                args[1] = decodeString2(-77200230 + -(char) -22262, -77200230 + -(char) -20940, (int) key);
                if (flowState != null) {
                    break;
                }
            case 1:
            case 2:
                args[1] = decodeString2(-77200230 + -(char) -22263, -77200230 + -(char) -453, (int) key);
                if (flowState != null) {
                    break;
                }
            case 4:
                args[1] = decodeString2(-77200230 + -(char) -22268, -77200230 + -(char) -14131, (int) key);
                if (flowState != null) {
                    break;
                }
            case 5:
                args[1] = decodeString2(-77200230 + -(char) -22269, -77200230 + -(char) -3218, (int) key);
                break;
        }
        // args[2] is written only where the array has three slots: codes 3 and the default codes
        // with a state array, or state codes without one. Code 3 gets the same string as that
        // state-code branch, other codes a different one.
        switch (kind) {
            case 1:
            case 2:
            case 4:
            case 5:
                if (flowState == null) {
                    args[2] = decodeString2(-77200230 + -(char) -22267, -77200230 + -(char) -23054, (int) key);
                }
                break;
            default:
                args[2] = decodeString2(-77200230 + -(char) -22266, -77200230 + -(char) -30569, (int) key);
                if (flowState != null) {
                    break;
                }
            case 3:
                args[2] = decodeString2(-77200230 + -(char) -22267, -77200230 + -(char) -23054, (int) key);
                break;
        }
        String message = String.format(format, args);
        RuntimeException exception;
        switch (kind) {
            case 1:
            case 2:
            case 4:
            case 5:
                exception = new IllegalStateException(message);
                break;
            default:
                exception = new IllegalArgumentException(message);
                break;
        }
        // r never returns normally, so callers treat the call like a throw.
        throw exception;
    }

    /**
     * Returns its argument unchanged, so throw wrap(e) rethrows the same exception object.
     */
    private static IllegalArgumentException wrap(IllegalArgumentException e) {
        return e;
    }

    // Decrypts a string table entry once and caches it
    private static String decodeString2(int indexKey, int maskKey, int seedKey) {
        // Only the low 16 bits of the XOR pick the entry; for a call to work, that index has to
        // fall in 0 to 15, the size of both arrays.
        int index = (indexKey ^ seedKey ^ 0xffffee58) & 0xffff;
        if (cache[index] == null) {
            char[] data = strings[index].toCharArray();
            int b;
            // The low byte of the first encoded character picks b from a fixed 256-entry
            // substitution table.
            switch (data[0] & 0xff) {
                case 0 -> b = 247;
                case 1 -> b = 124;
                case 2 -> b = 157;
                case 3 -> b = 169;
                case 4 -> b = 165;
                case 5 -> b = 231;
                case 6 -> b = 207;
                case 7 -> b = 23;
                case 8 -> b = 180;
                case 9 -> b = 228;
                case 10 -> b = 243;
                case 11 -> b = 232;
                case 12 -> b = 142;
                case 13 -> b = 225;
                case 14 -> b = 50;
                case 15 -> b = 197;
                case 16 -> b = 119;
                case 17 -> b = 72;
                case 18 -> b = 126;
                case 19 -> b = 77;
                case 20 -> b = 36;
                case 21 -> b = 131;
                case 22 -> b = 59;
                case 23 -> b = 123;
                case 24 -> b = 73;
                case 25 -> b = 18;
                case 26 -> b = 55;
                case 27 -> b = 198;
                case 28 -> b = 57;
                case 29 -> b = 136;
                case 30 -> b = 220;
                case 31 -> b = 66;
                case 32 -> b = 219;
                case 33 -> b = 118;
                case 34 -> b = 84;
                case 35 -> b = 4;
                case 36 -> b = 47;
                case 37 -> b = 138;
                case 38 -> b = 99;
                case 39 -> b = 250;
                case 40 -> b = 20;
                case 41 -> b = 149;
                case 42 -> b = 19;
                case 43 -> b = 179;
                case 44 -> b = 22;
                case 45 -> b = 172;
                case 46 -> b = 90;
                case 47 -> b = 189;
                case 48 -> b = 153;
                case 49 -> b = 98;
                case 50 -> b = 143;
                case 51 -> b = 155;
                case 52 -> b = 88;
                case 53 -> b = 125;
                case 54 -> b = 154;
                case 55 -> b = 237;
                case 56 -> b = 63;
                case 57 -> b = 140;
                case 58 -> b = 33;
                case 59 -> b = 186;
                case 60 -> b = 91;
                case 61 -> b = 146;
                case 62 -> b = 226;
                case 63 -> b = 40;
                case 64 -> b = 185;
                case 65 -> b = 148;
                case 66 -> b = 83;
                case 67 -> b = 132;
                case 68 -> b = 107;
                case 69 -> b = 0;
                case 70 -> b = 39;
                case 71 -> b = 61;
                case 72 -> b = 194;
                case 73 -> b = 122;
                case 74 -> b = 11;
                case 75 -> b = 5;
                case 76 -> b = 234;
                case 77 -> b = 205;
                case 78 -> b = 176;
                case 79 -> b = 217;
                case 80 -> b = 187;
                case 81 -> b = 93;
                case 82 -> b = 206;
                case 83 -> b = 203;
                case 84 -> b = 166;
                case 85 -> b = 17;
                case 86 -> b = 68;
                case 87 -> b = 181;
                case 88 -> b = 110;
                case 89 -> b = 44;
                case 90 -> b = 170;
                case 91 -> b = 141;
                case 92 -> b = 227;
                case 93 -> b = 70;
                case 94 -> b = 30;
                case 95 -> b = 75;
                case 96 -> b = 71;
                case 97 -> b = 105;
                case 98 -> b = 134;
                case 99 -> b = 239;
                case 100 -> b = 150;
                case 101 -> b = 24;
                case 102 -> b = 242;
                case 103 -> b = 145;
                case 104 -> b = 8;
                case 105 -> b = 82;
                case 106 -> b = 210;
                case 107 -> b = 156;
                case 108 -> b = 79;
                case 109 -> b = 183;
                case 110 -> b = 62;
                case 111 -> b = 163;
                case 112 -> b = 25;
                case 113 -> b = 164;
                case 114 -> b = 95;
                case 115 -> b = 85;
                case 116 -> b = 222;
                case 117 -> b = 162;
                case 118 -> b = 116;
                case 119 -> b = 13;
                case 120 -> b = 10;
                case 121 -> b = 161;
                case 122 -> b = 213;
                case 123 -> b = 229;
                case 124 -> b = 53;
                case 125 -> b = 112;
                case 126 -> b = 158;
                case 127 -> b = 190;
                case 128 -> b = 144;
                case 129 -> b = 45;
                case 130 -> b = 152;
                case 131 -> b = 218;
                case 132 -> b = 54;
                case 133 -> b = 211;
                case 134 -> b = 100;
                case 135 -> b = 52;
                case 136 -> b = 221;
                case 137 -> b = 175;
                case 138 -> b = 178;
                case 139 -> b = 60;
                case 140 -> b = 174;
                case 141 -> b = 114;
                case 142 -> b = 67;
                case 143 -> b = 127;
                case 144 -> b = 87;
                case 145 -> b = 199;
                case 146 -> b = 86;
                case 147 -> b = 224;
                case 148 -> b = 120;
                case 149 -> b = 106;
                case 150 -> b = 223;
                case 151 -> b = 14;
                case 152 -> b = 7;
                case 153 -> b = 139;
                case 154 -> b = 160;
                case 155 -> b = 35;
                case 156 -> b = 130;
                case 157 -> b = 111;
                case 158 -> b = 191;
                case 159 -> b = 34;
                case 160 -> b = 113;
                case 161 -> b = 21;
                case 162 -> b = 204;
                case 163 -> b = 195;
                case 164 -> b = 188;
                case 165 -> b = 230;
                case 166 -> b = 171;
                case 167 -> b = 135;
                case 168 -> b = 104;
                case 169 -> b = 81;
                case 170 -> b = 46;
                case 171 -> b = 209;
                case 172 -> b = 184;
                case 173 -> b = 212;
                case 174 -> b = 244;
                case 175 -> b = 49;
                case 176 -> b = 246;
                case 177 -> b = 200;
                case 178 -> b = 6;
                case 179 -> b = 9;
                case 180 -> b = 254;
                case 181 -> b = 128;
                case 182 -> b = 76;
                case 183 -> b = 94;
                case 184 -> b = 69;
                case 185 -> b = 89;
                case 186 -> b = 43;
                case 187 -> b = 108;
                case 188 -> b = 173;
                case 189 -> b = 92;
                case 190 -> b = 80;
                case 191 -> b = 103;
                case 192 -> b = 64;
                case 193 -> b = 102;
                case 194 -> b = 233;
                case 195 -> b = 196;
                case 196 -> b = 65;
                case 197 -> b = 117;
                case 198 -> b = 41;
                case 199 -> b = 159;
                case 200 -> b = 115;
                case 201 -> b = 133;
                case 202 -> b = 177;
                case 203 -> b = 48;
                case 204 -> b = 109;
                case 205 -> b = 241;
                case 206 -> b = 202;
                case 207 -> b = 245;
                case 208 -> b = 28;
                case 209 -> b = 51;
                case 210 -> b = 235;
                case 211 -> b = 151;
                case 212 -> b = 31;
                case 213 -> b = 216;
                case 214 -> b = 253;
                case 215 -> b = 16;
                case 216 -> b = 255;
                case 217 -> b = 74;
                case 218 -> b = 37;
                case 219 -> b = 29;
                case 220 -> b = 1;
                case 221 -> b = 208;
                case 222 -> b = 3;
                case 223 -> b = 193;
                case 224 -> b = 214;
                case 225 -> b = 96;
                case 226 -> b = 12;
                case 227 -> b = 32;
                case 228 -> b = 215;
                case 229 -> b = 27;
                case 230 -> b = 38;
                case 231 -> b = 168;
                case 232 -> b = 26;
                case 233 -> b = 78;
                case 234 -> b = 137;
                case 235 -> b = 236;
                case 236 -> b = 248;
                case 237 -> b = 101;
                case 238 -> b = 249;
                case 239 -> b = 192;
                case 240 -> b = 58;
                case 241 -> b = 129;
                case 242 -> b = 167;
                case 243 -> b = 182;
                case 244 -> b = 121;
                case 245 -> b = 147;
                case 246 -> b = 2;
                case 247 -> b = 42;
                case 248 -> b = 238;
                case 249 -> b = 56;
                case 250 -> b = 240;
                case 251 -> b = 252;
                case 252 -> b = 251;
                case 253 -> b = 97;
                case 254 -> b = 15;
                default -> b = 201;
            }

            // maskKey XOR seedKey gives two starting masks. The low byte minus b is taken mod 256:
            // if the low byte is 16 and b is 20, then 16 − 20 = −4 and the mask becomes 252.
            int mixedKey = maskKey ^ seedKey;
            int lnMask = (mixedKey & 0xff) - b;
            if (lnMask < 0) {
                lnMask += 256;
            }
            // The same subtraction applied to bits 8–15 gives the mask for odd positions.
            int hnMask = ((mixedKey & 0xffff) >>> 8) - b;
            if (hnMask < 0) {
                hnMask += 256;
            }

            // Even and odd positions use separate masks. The first character is decoded too,
            // though b was chosen from its encoded value.
            for (int j = 0; j < data.length; j++) {
                if (j % 2 == 0) {
                    data[j] = (char) (data[j] ^ lnMask);
                    // After each character, its mask is rotated right by 3 within 8 bits and XORed
                    // with the decoded character, so every character depends on those before it;
                    // rotating 1 gives 32.
                    lnMask = ((lnMask >>> 3 | lnMask << 5) ^ data[j]) & 0xff;
                } else {
                    data[j] = (char) (data[j] ^ hnMask);
                    hnMask = ((hnMask >>> 3 | hnMask << 5) ^ data[j]) & 0xff;
                }
            }

            // Interned and cached, so later calls with the same index return the same instance
            // without decoding again.
            cache[index] = new String(data).intern();
        }
        return cache[index];
    }

    // Throws any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original throwable is thrown as is. Call
        // sites infer T as RuntimeException and need no throws clause, and the return type only
        // lets them write throw rethrowUnchecked(...).
        throw (T) thrown;
    }
}
