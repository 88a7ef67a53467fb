/*
 * Builds a Swing panel that stacks a bold message label, a content panel supplied by a subclass
 * and an optional wrapper that shows one status banner at a time. Most field reads and method
 * calls go through ReflectionHelper lookups identified by long ids plus a key. Each method derives
 * per-call keys from its own by XOR and passes them on, either whole or split into a byte, an int
 * and a 24-bit int. buildLayout assembles the three parts; createWrapperPanel registers a listener
 * whose error/info event pair drives populateBanners, which rebuilds the banner area each time.
 * Text constants come from decryptString, which decodes entries of a static table filled once by
 * the static initializer and caches the results.
 */
package com.intellij.ide.license.ui;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.license.Application2;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.app.support.ActionToken;
import com.intellij.ide.app.support.BannerPlacement;
import com.intellij.ide.actionsupport.Argument;
import com.intellij.ide.actionsupport.BannerModel;
import com.intellij.ide.actionsupport.Cache;
import com.intellij.ide.actionsupport.Event;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.ui.EditorNotificationPanel;
import com.intellij.ui.InlineBanner;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.accessibility.AccessibleAnnouncerUtil;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.lang.reflect.InvocationTargetException;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subclasses must supply createContentPanel and may override isFooterVisible. Both constructors
 * set a BorderLayout before anything is added, so construct the panel fully before buildLayout
 * runs.
 */
abstract class EditorBannerPanel<T extends BannerModel> extends AbstractPanelBase<T> {

    /**
     * Set once by the three-argument constructor; the two-argument constructor always leaves it
     * null.
     */
    @NlsContexts.DialogTitle
    @Nullable
    private final String title;

    private JLabel messageLabel;

    /**
     * Holds the 17 encoded entries produced by the static initializer; decryptString indexes into
     * it and never changes it.
     */
    private static final String[] encryptedStrings;

    /**
     * Has the same length as encryptedStrings and starts as all null; decryptString fills a slot
     * the first time that index is asked for, then returns the cached String.
     */
    private static final String[] decryptedCache;

    /**
     * XORs the caller's key with a fixed constant before delegating, so the key stored by the
     * superclass is not the one passed in here.
     */
    EditorBannerPanel(@NotNull long key, @NotNull BannerModel model) {
        this(model, key ^ 0x7fa5fd963cc2L, null);
    }

    EditorBannerPanel(@NotNull BannerModel model, @NlsContexts.DialogTitle @Nullable long key, @NlsContexts.DialogTitle @Nullable String title) {
        // The key is XORed again before it reaches AbstractPanelBase. Through the two-argument
        // constructor it has therefore been changed by two constants.
        super(model, key ^ 0x45a824a26f87L);
        this.title = title;
        // buildLayout adds each child with a constraint argument, which only has an effect under a
        // BorderLayout. Set the layout here, before any add call.
        setLayout(new BorderLayout());
    }

    /**
     * Ignores all three key parameters and always returns a new regular JBFont, enlarged by 7 and
     * made bold.
     */
    @NotNull
    static JBFont createTitleFont(byte keyHigh, int keyMid, int keyLow) {
        return JBFont.regular().biggerOn(7.0F).asBold();
    }

    /**
     * Reads the same JLabel field twice through ReflectionHelper. The label is shown only when
     * visible is true and its current text is not null, so a label without text stays hidden even
     * when visible is requested.
     */
    void setLabelVisible(boolean visible, byte keyHigh, int keyMid, int keyLow) {
        try {
            // the key is passed split into a high byte, a middle int and a low 24-bit part
            long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            JLabel label = (JLabel) ReflectionHelper.field(1246157730224941331L, key).get(this);
            label.setVisible(visible && ((JLabel) ReflectionHelper.field(1246157730224941331L, key).get(this)).getText() != null);
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the original Throwable unchanged, so callers see reflection and
            // field access failures unwrapped and undeclared.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Order matters. The label is created and stored in a field before it is added. The content
     * panel comes next. The wrapper is built around the content panel and added only under the
     * guard below, so a missing wrapper leaves only the label and content in place.
     */
    @Override
    final void buildLayout(byte keyHigh, int keyMid, int keyLow) {
        try {
            // Rebuilds the full key from its three parts, as in setLabelVisible. The three XORed
            // keys below are each handed to exactly one of the reflected factory calls.
            long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            long labelKey = key ^ 0x2ecd5983b7c5L;
            long contentKey = key ^ 0x79c2aaf9749dL;
            long wrapperKey = key ^ 0x27e84ba89e6aL;
            // The reflected factory returns the label; it is stored in a field first, and the add
            // call below reads it back from that field rather than using the local variable.
            Object label = ReflectionHelper.method(-9205805874131154612L, key).invoke(this, ReflectionHelper.arguments(labelKey));
            ReflectionHelper.field(-9205907258117867418L, key).set(this, label);
            add((JLabel) ReflectionHelper.field(-9205907258117867418L, key).get(this),
                    decryptString(-1062715560 + -(char) -11519, -1062715560 + -(char) -6102, (int) key));
            // The content panel comes from a reflected call made with contentKey, so a subclass
            // factory of this kind receives a key derived from the caller's key, not the raw key.
            JPanel content = (JPanel) ReflectionHelper.method(-9205747234485218431L, key).invoke(this, ReflectionHelper.arguments(contentKey));
            add(content, decryptString(-1062715560 + -(char) -11518, 1062715560 + (char) -15503, (int) key));
            // wrapperKey is split into byte, int and 24-bit int so that it fits a method taking
            // the (byte, JPanel, int, int) shape of createWrapperPanel. The content panel travels
            // with it as the panel the banners are laid out around.
            JPanel wrapper = (JPanel) ReflectionHelper.method(-9205664423871534668L, key).invoke(this,
                    ReflectionHelper.arguments((byte) (wrapperKey >>> 56), content, (int) (wrapperKey << 8 >>> 32), (int) (wrapperKey << 40 >>> 40)));
            // The wrapper factory may return null, and a negative keyMid also skips this add. In
            // either case no third child is placed in the layout.
            if (keyMid >= 0 && wrapper != null) {
                add(wrapper, decryptString(-1062715560 + -(char) -11517, 1062846630 - (char) -8773, (int) key));
            }
        } catch (InvocationTargetException e) {
            // An exception thrown inside a reflected method reaches the caller as itself, not as
            // an InvocationTargetException. Every other failure is rethrown unchanged by the next
            // clause.
            throw sneakyThrow(e.getTargetException());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds the message label from a String field read by reflection, which may be null. It sets
     * a font from a reflected static factory and a left inset from a reflected int method. The
     * label is returned visible when key is zero or negative and hidden otherwise.
     */
    @NotNull
    JLabel createMessageLabel(long key) {
        try {
            // Two sub-keys derived by XOR; fontKey is split into three parts for the factory's
            // (byte, int, int) parameters, insetKey is passed whole.
            long fontKey = key ^ 0x585be0d346d1L;
            long insetKey = key ^ 0x6213dc0d969L;
            JLabel label = new JLabel((String) ReflectionHelper.field(4033228070439074276L, key).get(this));
            label.setFont((JBFont) ReflectionHelper.method(3501143847033894613L, key).invoke(null,
                    ReflectionHelper.arguments((byte) (fontKey >>> 56), (int) (fontKey << 8 >>> 32), (int) (fontKey << 40 >>> 40))));
            int inset = (Integer) ReflectionHelper.method(3543569178247832325L, key).invoke(this, ReflectionHelper.arguments(insetKey));
            // Fixed top and bottom padding of 24 and 20, the computed inset on the left and
            // nothing on the right.
            label.setBorder(JBUI.Borders.empty(24, inset, 20, 0));
            // A positive key returns the label hidden; something else must make it visible later,
            // for example setLabelVisible, which also requires non-null text.
            if (key <= 0L) {
                return label;
            }
            label.setVisible(false);
            return label;
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getTargetException());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Subclasses provide the main body here. buildLayout adds the result to the layout and also
     * passes it to the wrapper factory, so returning null breaks both steps.
     */
    @NotNull
    abstract JPanel createContentPanel(long key);

    /**
     * Defaults to false; subclasses override it to report a different value.
     */
    protected boolean isFooterVisible() {
        return false;
    }

    /**
     * Creates a JBPanel through a reflected static factory, then registers a Consumer of Pair with
     * a source object read from a field. That consumer decides which event to show and calls
     * populateBanners for it. The wrapper gets a 1-pixel empty border and is returned; both panels
     * are captured by the listener.
     */
    @Nullable
    JPanel createWrapperPanel(@Nullable byte keyHigh, @Nullable JPanel panel, int keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            long panelKey = key ^ 0x4334dce61b43L;
            long listenerKey = key ^ 0x7d1734f5fcb0L;
            // panelKey is passed whole to the static factory; listenerKey is split below for the
            // registration call.
            JBPanel wrapper = (JBPanel) ReflectionHelper.method(1782968402754358847L, key).invoke(null, ReflectionHelper.arguments(panelKey));
            Object source = ReflectionHelper.field(1782892726213471751L, key).get(this);
            // The registration arguments are, in order: two static field values, the three parts
            // of listenerKey and the consumer.
            Object[] listenerArguments = ReflectionHelper.arguments(ReflectionHelper.field(1776135171716149901L, key).get(null),
                    ReflectionHelper.field(1789831487858019555L, key).get(null), (byte) (listenerKey >>> 56),
                    (int) (listenerKey << 8 >>> 32), (int) (listenerKey << 40 >>> 40), (Consumer<Pair>) pair -> {
                try {
                    // The listener uses a fixed key instead of one derived from the enclosing key,
                    // so the populateBanners calls it makes do not depend on how this method was
                    // called.
                    long lambdaKey = 17734932437388L;
                    // populateKey is the XOR of two positive constants below 2^63 and differs from
                    // zero, so populateBanners receives a positive key and reaches its
                    // banner-building branch.
                    long populateKey = lambdaKey ^ 0x2c195971b53cL;
                    // Read again each time the listener fires, so the result can differ between
                    // events.
                    Application2[] flags = Flags.current();
                    // The pair carries the error event first and the info event second; either may
                    // be null.
                    Event errorEvent = (Event) pair.first;
                    Event infoEvent = (Event) pair.second;
                    Event current = errorEvent;
                    // When Flags.current() is null, the error event wins. It is shown with Error
                    // status and the listener returns. Only if it is null does the info event get
                    // its turn.
                    if (flags == null) {
                        if (current != null) {
                            ReflectionHelper.method(2143625845138116831L, lambdaKey).invoke(this, ReflectionHelper.arguments(errorEvent, wrapper, panel,
                                    ReflectionHelper.field(1965828600928072035L, lambdaKey).get(null), populateKey, EditorNotificationPanel.Status.Error));
                            return;
                        }
                        current = infoEvent;
                    }
                    if (current != null) {
                        // Shows the info event with Info status. When flags is null this is the
                        // last step. When flags is not null, execution continues to the clearing
                        // call below.
                        ReflectionHelper.method(2143625845138116831L, lambdaKey).invoke(this, ReflectionHelper.arguments(infoEvent, wrapper, panel,
                                ReflectionHelper.field(1961561128295141133L, lambdaKey).get(null), populateKey, EditorNotificationPanel.Status.Info));
                        if (flags == null) {
                            return;
                        }
                    }
                    // Calling with null event, cache and status makes populateBanners empty the
                    // panel, skip banner creation and just reset insets and repaint. That removes
                    // any banner shown earlier.
                    ReflectionHelper.method(2143625845138116831L, lambdaKey).invoke(this,
                            ReflectionHelper.arguments(null, wrapper, panel, null, populateKey, null));
                } catch (InvocationTargetException e) {
                    throw sneakyThrow(e.getTargetException());
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            // The listener is registered only after the consumer and its arguments are built;
            // events can therefore start arriving as soon as this call returns.
            ReflectionHelper.method(1781694840079541881L, key).invoke(source, listenerArguments);
            wrapper.setBorder(JBUI.Borders.empty(1));
            return wrapper;
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getTargetException());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rebuilds the banner area from scratch on each call. It empties the panel, installs a new
     * GroupLayout, sets the inset border on the component and then, when event, cache and status
     * are all non-null, adds one InlineBanner sized for the current placement. A null argument or
     * a non-positive key leaves the panel empty.
     */
    private void populateBanners(@NlsSafe @Nullable Event event, @NotNull JPanel panel, @Nullable JComponent component,
            @Nullable Cache cache, @Nullable long key, @Nullable EditorNotificationPanel.Status status) {
        try {
            long insetKey = key ^ 0x3c283e334614L;
            long bannerKey = key ^ 0x56a60bbca6aeL;
            Application2[] flags = Flags.current();
            // Clears earlier content so that repeated events replace the banner rather than stack
            // banners in the panel.
            panel.removeAll();
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            // The horizontal and vertical groups start empty; the banner, if any, is added to both
            // later. An empty layout gives the panel no content.
            GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            int inset;
            // The inset is zero only when the key is non-negative, Flags.current() is null and a
            // reflected boolean method returns true. Otherwise a reflected int method supplies it,
            // with arguments chosen by the key's sign.
            if (key >= 0L && flags == null
                    && (Boolean) ReflectionHelper.method(-6303854828701130608L, key).invoke(this, ReflectionHelper.noArguments())) {
                inset = 0;
            } else {
                Object[] insetArguments = key < 0L ? flags : ReflectionHelper.arguments(insetKey);
                inset = (Integer) ReflectionHelper.method(-5886077798408274824L, key).invoke(this, insetArguments);
            }
            if (component != null || flags != null) {
                component.setBorder(JBUI.Borders.empty(0, inset));
            }
            // A zero or negative key returns here, after the panel has been cleared and the border
            // set. Neither the banner branch nor the revalidate and repaint below run.
            if (key <= 0L) {
                return;
            }
            // Any of the three being null means nothing to show; the panel stays empty and is only
            // repainted.
            if (event != null && cache != null && status != null) {
                int textWidth;
                // A static int array indexed by the placement's ordinal picks the size. Value 1
                // gives text width 450 and banner width 660, value 2 gives 320 and 480. Any other
                // value ends in an exception.
                switch (((int[]) ReflectionHelper.field(-6303826760986763901L, key).get(null))[((BannerPlacement) ReflectionHelper.field(-5878005436464259655L,
                        key).get(this)).ordinal()]) {
                    case 1:
                        textWidth = 450;
                        break;
                    case 2:
                        textWidth = 320;
                        break;
                    default:
                        throw new MatchException(null, null);
                }
                int bannerWidth;
                // Repeats the same lookup as above; both switches must agree on the case values,
                // so a new placement needs an entry in both.
                switch (((int[]) ReflectionHelper.field(-6303826760986763901L, key).get(null))[((BannerPlacement) ReflectionHelper.field(-5878005436464259655L,
                        key).get(this)).ordinal()]) {
                    case 1:
                        bannerWidth = 660;
                        break;
                    case 2:
                        bannerWidth = 480;
                        break;
                    default:
                        throw new MatchException(null, null);
                }
                // Converts the logical width for the current UI scale; at scale 1.5, a width of
                // 660 becomes 990 pixels.
                int scale = JBUI.scale(bannerWidth);
                // The raw event text is used twice: inside the banner HTML and, unwrapped, in the
                // accessibility announcement below.
                String text = (String) ReflectionHelper.method(-6303713864781680540L, key).invoke(event, ReflectionHelper.noArguments());
                // The text is placed in a div whose attribute is assembled from two decoded
                // strings around textWidth, and the result is wrapped in an html element.
                String html = HtmlChunk.raw(text)
                        .wrapWith(HtmlChunk.div(decryptString(-1697225430 - -(char) -8254, 1697225430 - (char) -7192, (int) key) + textWidth
                                + decryptString(-1697225430 - -(char) -8255, 1697225430 - (char) -25850, (int) key)))
                        .wrapWith(HtmlChunk.html()).toString();
                // The banner is given this panel, the finished HTML and the status passed in,
                // which is Error or Info when called from the listener.
                InlineBanner banner = new StatusBanner(this, html, status);
                // Each Argument returned by the event becomes one titled action on the banner,
                // added in array order.
                Argument[] actions = (Argument[]) ReflectionHelper.method(-6303663274547800121L, key).invoke(event, ReflectionHelper.noArguments());
                boolean allActionsAdded = true;
                for (Argument action : actions) {
                    String actionTitle = (String) ReflectionHelper.method(-6303618408133840807L, key).invoke(action, ReflectionHelper.noArguments());
                    // Resolved at click time, not when the banner is built: the handler from the
                    // action, a token from a source field and a static value. The handler is then
                    // invoked with that token.
                    banner.addAction(actionTitle, () -> {
                        try {
                            // Uses a fixed key, as the listener in createWrapperPanel does;
                            // tokenKey is derived from it by XOR.
                            long lambdaKey = 100075760707316L;
                            long tokenKey = lambdaKey ^ 0x10b9684dcd3dL;
                            Object handler = ReflectionHelper.method(-2105666735877546581L, lambdaKey).invoke(action, ReflectionHelper.noArguments());
                            Object source = ReflectionHelper.field(-2006266301163629935L, lambdaKey).get(this);
                            Object token = ReflectionHelper.method(-1991308325791393520L, lambdaKey).invoke(source,
                                    ReflectionHelper.arguments(tokenKey, ReflectionHelper.field(-1991142431960381701L, lambdaKey).get(null)));
                            ReflectionHelper.method(-1797599759887181310L, lambdaKey).invoke(handler, ReflectionHelper.arguments((ActionToken) token));
                        } catch (InvocationTargetException e) {
                            throw sneakyThrow(e.getTargetException());
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    });
                    // When Flags.current() is not null, the loop stops after the first action. The
                    // flag cleared here then skips the reflected static call below.
                    if (flags != null) {
                        allActionsAdded = false;
                        break;
                    }
                }
                if (allActionsAdded) {
                    // Runs only after every action has been added. bannerKey is split into three
                    // parts for a static method that also takes the finished banner.
                    ReflectionHelper.method(-5877650684512688430L, key).invoke(null, ReflectionHelper.arguments((byte) (bannerKey >>> 56),
                            (int) (bannerKey << 8 >>> 32), (int) (bannerKey << 40 >>> 40), banner));
                }
                // Read even when flags is not null. It is only used on the path where flags is
                // null.
                boolean closable = (Boolean) ReflectionHelper.method(-6303502274894037733L, key).invoke(event, ReflectionHelper.noArguments());
                // Only on this path does the banner get a close button and a place in the layout.
                // When flags is not null the banner is built but never added to the panel.
                if (flags == null) {
                    if (closable) {
                        // On close, a reflected method is called on an object read from a field.
                        // It receives the cache captured here, a split dismissKey and null. The
                        // cache ties the dismissal to the event being shown.
                        banner.setCloseAction(() -> {
                            try {
                                long lambdaKey = 121376436450634L;
                                long dismissKey = lambdaKey ^ 0x147e4cf75221L;
                                Object target = ReflectionHelper.field(-606162902222372561L, lambdaKey).get(this);
                                ReflectionHelper.method(-583379736271850223L, lambdaKey).invoke(target, ReflectionHelper.arguments(cache,
                                        (byte) (dismissKey >>> 56), (int) (dismissKey << 8 >>> 32), (int) (dismissKey << 40 >>> 40), null));
                            } catch (InvocationTargetException e) {
                                throw sneakyThrow(e.getTargetException());
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        });
                    }
                    // The close button is shown only for closable events, so a close action is
                    // never reachable without one.
                    banner.showCloseButton(closable);
                    // Min, preferred and max widths are all the scaled width, which fixes the
                    // banner's width; the vertical group keeps its preferred height.
                    horizontalGroup.addComponent(banner, scale, scale, scale);
                    verticalGroup.addComponent(banner);
                }
                boolean announce;
                // Decides whether to announce the banner to assistive technology. With a component
                // and flags not null, a reflected boolean decides. Otherwise it depends on whether
                // announcing is available, and the component's top border may first be tied to the
                // panel height.
                if (component != null) {
                    boolean topInset = (Boolean) ReflectionHelper.method(-6303454549535244564L, key).invoke(this, ReflectionHelper.noArguments());
                    if (flags != null) {
                        announce = topInset;
                    } else {
                        if (topInset) {
                            // keeps the component below the banners as the panel height changes
                            component.setBorder(JBUI.Borders.empty(JBInsets.create(() -> new Insets(panel.getHeight(),
                                    inset, 0, inset), new Insets(0, 0, 0, 0))));
                        }
                        // With a component and flags null, this check is reached whether or not
                        // the border was changed.
                        announce = AccessibleAnnouncerUtil.isAnnouncingAvailable();
                    }
                } else {
                    announce = AccessibleAnnouncerUtil.isAnnouncingAvailable();
                }
                // The announcement is a bundle message for a decoded key, then a decoded
                // separator, then the raw event text without HTML, attached to the banner.
                if (announce) {
                    AccessibleAnnouncerUtil.announce(banner,
                            IdeBundle.message(decryptString(-1697225430 - -(char) -8256, 1697225430 - (char) -5508,
                            (int) key), new Object[0])
                            + decryptString(-1697225430 - -(char) -8257, 1697225430 - (char) -14134, (int) key) + text,
                            false);
                }
            }
            // Needed because the children and the layout manager were replaced; without it the old
            // layout and pixels may stay on screen.
            revalidate();
            repaint();
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getTargetException());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the decoded, interned text for one table slot, decoding it only on the first
     * request. The index is the low 16 bits of id, key and a constant XORed together. It must fall
     * within the 17 entries, otherwise the array access fails. The same id and key always give the
     * same slot.
     */
    private static String decryptString(int id, int salt, int key) {
        int index = (id ^ key ^ 0xffffe85f) & 0xffff;
        if (decryptedCache[index] == null) {
            // The first character serves two roles. Its low byte chooses the seed below, and it is
            // also decoded as data in the loop. An entry must therefore have at least one
            // character.
            char[] chars = encryptedStrings[index].toCharArray();
            int seed;
            // Maps the low byte of the first character through a fixed 256-entry table to a seed
            // from 0 to 255; bytes not listed fall to the default.
            switch (chars[0] & 0xff) {
                case 0:
                    seed = 146;
                    break;
                case 1:
                    seed = 81;
                    break;
                case 2:
                    seed = 218;
                    break;
                case 3:
                    seed = 228;
                    break;
                case 4:
                    seed = 250;
                    break;
                case 5:
                    seed = 180;
                    break;
                case 6:
                    seed = 233;
                    break;
                case 7:
                    seed = 40;
                    break;
                case 8:
                    seed = 205;
                    break;
                case 9:
                    seed = 245;
                    break;
                case 10:
                    seed = 187;
                    break;
                case 11:
                    seed = 217;
                    break;
                case 12:
                    seed = 58;
                    break;
                case 13:
                    seed = 176;
                    break;
                case 14:
                    seed = 134;
                    break;
                case 15:
                    seed = 98;
                    break;
                case 16:
                    seed = 247;
                    break;
                case 17:
                    seed = 31;
                    break;
                case 18:
                    seed = 45;
                    break;
                case 19:
                    seed = 130;
                    break;
                case 20:
                    seed = 214;
                    break;
                case 21:
                    seed = 141;
                    break;
                case 22:
                    seed = 36;
                    break;
                case 23:
                    seed = 189;
                    break;
                case 24:
                    seed = 221;
                    break;
                case 25:
                    seed = 129;
                    break;
                case 26:
                    seed = 186;
                    break;
                case 27:
                    seed = 54;
                    break;
                case 28:
                    seed = 152;
                    break;
                case 29:
                    seed = 163;
                    break;
                case 30:
                    seed = 78;
                    break;
                case 31:
                    seed = 9;
                    break;
                case 32:
                    seed = 157;
                    break;
                case 33:
                    seed = 93;
                    break;
                case 34:
                    seed = 158;
                    break;
                case 35:
                    seed = 50;
                    break;
                case 36:
                    seed = 149;
                    break;
                case 37:
                    seed = 252;
                    break;
                case 38:
                    seed = 48;
                    break;
                case 39:
                    seed = 59;
                    break;
                case 40:
                    seed = 241;
                    break;
                case 41:
                    seed = 35;
                    break;
                case 42:
                    seed = 44;
                    break;
                case 43:
                    seed = 242;
                    break;
                case 44:
                    seed = 49;
                    break;
                case 45:
                    seed = 69;
                    break;
                case 46:
                    seed = 204;
                    break;
                case 47:
                    seed = 234;
                    break;
                case 48:
                    seed = 20;
                    break;
                case 49:
                    seed = 253;
                    break;
                case 50:
                    seed = 55;
                    break;
                case 51:
                    seed = 183;
                    break;
                case 52:
                    seed = 90;
                    break;
                case 53:
                    seed = 89;
                    break;
                case 54:
                    seed = 165;
                    break;
                case 55:
                    seed = 175;
                    break;
                case 56:
                    seed = 19;
                    break;
                case 57:
                    seed = 43;
                    break;
                case 58:
                    seed = 219;
                    break;
                case 59:
                    seed = 213;
                    break;
                case 60:
                    seed = 139;
                    break;
                case 61:
                    seed = 118;
                    break;
                case 62:
                    seed = 135;
                    break;
                case 63:
                    seed = 97;
                    break;
                case 64:
                    seed = 240;
                    break;
                case 65:
                    seed = 206;
                    break;
                case 66:
                    seed = 25;
                    break;
                case 67:
                    seed = 110;
                    break;
                case 68:
                    seed = 29;
                    break;
                case 69:
                    seed = 227;
                    break;
                case 70:
                    seed = 166;
                    break;
                case 71:
                    seed = 232;
                    break;
                case 72:
                    seed = 148;
                    break;
                case 73:
                    seed = 76;
                    break;
                case 74:
                    seed = 193;
                    break;
                case 75:
                    seed = 112;
                    break;
                case 76:
                    seed = 153;
                    break;
                case 77:
                    seed = 67;
                    break;
                case 78:
                    seed = 46;
                    break;
                case 79:
                    seed = 73;
                    break;
                case 80:
                    seed = 207;
                    break;
                case 81:
                    seed = 172;
                    break;
                case 82:
                    seed = 104;
                    break;
                case 83:
                    seed = 83;
                    break;
                case 84:
                    seed = 177;
                    break;
                case 85:
                    seed = 18;
                    break;
                case 86:
                    seed = 142;
                    break;
                case 87:
                    seed = 24;
                    break;
                case 88:
                    seed = 117;
                    break;
                case 89:
                    seed = 190;
                    break;
                case 90:
                    seed = 37;
                    break;
                case 91:
                    seed = 91;
                    break;
                case 92:
                    seed = 243;
                    break;
                case 93:
                    seed = 88;
                    break;
                case 94:
                    seed = 108;
                    break;
                case 95:
                    seed = 68;
                    break;
                case 96:
                    seed = 42;
                    break;
                case 97:
                    seed = 96;
                    break;
                case 98:
                    seed = 56;
                    break;
                case 99:
                    seed = 30;
                    break;
                case 100:
                    seed = 32;
                    break;
                case 101:
                    seed = 121;
                    break;
                case 102:
                    seed = 231;
                    break;
                case 103:
                    seed = 131;
                    break;
                case 104:
                    seed = 102;
                    break;
                case 105:
                    seed = 0;
                    break;
                case 106:
                    seed = 181;
                    break;
                case 107:
                    seed = 132;
                    break;
                case 108:
                    seed = 123;
                    break;
                case 109:
                    seed = 201;
                    break;
                case 110:
                    seed = 103;
                    break;
                case 111:
                    seed = 75;
                    break;
                case 112:
                    seed = 21;
                    break;
                case 113:
                    seed = 86;
                    break;
                case 114:
                    seed = 15;
                    break;
                case 115:
                    seed = 47;
                    break;
                case 116:
                    seed = 203;
                    break;
                case 117:
                    seed = 61;
                    break;
                case 118:
                    seed = 237;
                    break;
                case 119:
                    seed = 7;
                    break;
                case 120:
                    seed = 224;
                    break;
                case 121:
                    seed = 174;
                    break;
                case 122:
                    seed = 52;
                    break;
                case 123:
                    seed = 33;
                    break;
                case 124:
                    seed = 10;
                    break;
                case 125:
                    seed = 200;
                    break;
                case 126:
                    seed = 22;
                    break;
                case 127:
                    seed = 169;
                    break;
                case 128:
                    seed = 150;
                    break;
                case 129:
                    seed = 28;
                    break;
                case 130:
                    seed = 120;
                    break;
                case 131:
                    seed = 138;
                    break;
                case 132:
                    seed = 63;
                    break;
                case 133:
                    seed = 1;
                    break;
                case 134:
                    seed = 144;
                    break;
                case 135:
                    seed = 107;
                    break;
                case 136:
                    seed = 230;
                    break;
                case 137:
                    seed = 79;
                    break;
                case 138:
                    seed = 210;
                    break;
                case 139:
                    seed = 105;
                    break;
                case 140:
                    seed = 116;
                    break;
                case 141:
                    seed = 100;
                    break;
                case 142:
                    seed = 57;
                    break;
                case 143:
                    seed = 8;
                    break;
                case 144:
                    seed = 173;
                    break;
                case 145:
                    seed = 101;
                    break;
                case 146:
                    seed = 209;
                    break;
                case 147:
                    seed = 249;
                    break;
                case 148:
                    seed = 185;
                    break;
                case 149:
                    seed = 124;
                    break;
                case 150:
                    seed = 222;
                    break;
                case 151:
                    seed = 64;
                    break;
                case 152:
                    seed = 128;
                    break;
                case 153:
                    seed = 26;
                    break;
                case 154:
                    seed = 72;
                    break;
                case 155:
                    seed = 162;
                    break;
                case 156:
                    seed = 14;
                    break;
                case 157:
                    seed = 111;
                    break;
                case 158:
                    seed = 5;
                    break;
                case 159:
                    seed = 109;
                    break;
                case 160:
                    seed = 113;
                    break;
                case 161:
                    seed = 38;
                    break;
                case 162:
                    seed = 133;
                    break;
                case 163:
                    seed = 192;
                    break;
                case 164:
                    seed = 95;
                    break;
                case 165:
                    seed = 195;
                    break;
                case 166:
                    seed = 223;
                    break;
                case 167:
                    seed = 225;
                    break;
                case 168:
                    seed = 184;
                    break;
                case 169:
                    seed = 137;
                    break;
                case 170:
                    seed = 251;
                    break;
                case 171:
                    seed = 202;
                    break;
                case 172:
                    seed = 80;
                    break;
                case 173:
                    seed = 27;
                    break;
                case 174:
                    seed = 6;
                    break;
                case 175:
                    seed = 60;
                    break;
                case 176:
                    seed = 136;
                    break;
                case 177:
                    seed = 159;
                    break;
                case 178:
                    seed = 23;
                    break;
                case 179:
                    seed = 236;
                    break;
                case 180:
                    seed = 12;
                    break;
                case 181:
                    seed = 92;
                    break;
                case 182:
                    seed = 3;
                    break;
                case 183:
                    seed = 168;
                    break;
                case 184:
                    seed = 215;
                    break;
                case 185:
                    seed = 127;
                    break;
                case 186:
                    seed = 191;
                    break;
                case 187:
                    seed = 246;
                    break;
                case 188:
                    seed = 122;
                    break;
                case 189:
                    seed = 85;
                    break;
                case 190:
                    seed = 114;
                    break;
                case 191:
                    seed = 155;
                    break;
                case 192:
                    seed = 51;
                    break;
                case 193:
                    seed = 70;
                    break;
                case 194:
                    seed = 84;
                    break;
                case 195:
                    seed = 160;
                    break;
                case 196:
                    seed = 66;
                    break;
                case 197:
                    seed = 82;
                    break;
                case 198:
                    seed = 94;
                    break;
                case 199:
                    seed = 41;
                    break;
                case 200:
                    seed = 198;
                    break;
                case 201:
                    seed = 197;
                    break;
                case 202:
                    seed = 2;
                    break;
                case 203:
                    seed = 208;
                    break;
                case 204:
                    seed = 71;
                    break;
                case 205:
                    seed = 4;
                    break;
                case 206:
                    seed = 178;
                    break;
                case 207:
                    seed = 99;
                    break;
                case 208:
                    seed = 229;
                    break;
                case 209:
                    seed = 199;
                    break;
                case 210:
                    seed = 62;
                    break;
                case 211:
                    seed = 164;
                    break;
                case 212:
                    seed = 140;
                    break;
                case 213:
                    seed = 170;
                    break;
                case 214:
                    seed = 196;
                    break;
                case 215:
                    seed = 17;
                    break;
                case 216:
                    seed = 161;
                    break;
                case 217:
                    seed = 143;
                    break;
                case 218:
                    seed = 13;
                    break;
                case 219:
                    seed = 119;
                    break;
                case 220:
                    seed = 115;
                    break;
                case 221:
                    seed = 167;
                    break;
                case 222:
                    seed = 220;
                    break;
                case 223:
                    seed = 255;
                    break;
                case 224:
                    seed = 106;
                    break;
                case 225:
                    seed = 235;
                    break;
                case 226:
                    seed = 147;
                    break;
                case 227:
                    seed = 211;
                    break;
                case 228:
                    seed = 182;
                    break;
                case 229:
                    seed = 226;
                    break;
                case 230:
                    seed = 65;
                    break;
                case 231:
                    seed = 239;
                    break;
                case 232:
                    seed = 126;
                    break;
                case 233:
                    seed = 125;
                    break;
                case 234:
                    seed = 39;
                    break;
                case 235:
                    seed = 16;
                    break;
                case 236:
                    seed = 212;
                    break;
                case 237:
                    seed = 188;
                    break;
                case 238:
                    seed = 238;
                    break;
                case 239:
                    seed = 74;
                    break;
                case 240:
                    seed = 154;
                    break;
                case 241:
                    seed = 77;
                    break;
                case 242:
                    seed = 53;
                    break;
                case 243:
                    seed = 248;
                    break;
                case 244:
                    seed = 254;
                    break;
                case 245:
                    seed = 151;
                    break;
                case 246:
                    seed = 87;
                    break;
                case 247:
                    seed = 145;
                    break;
                case 248:
                    seed = 216;
                    break;
                case 249:
                    seed = 34;
                    break;
                case 250:
                    seed = 194;
                    break;
                case 251:
                    seed = 156;
                    break;
                case 252:
                    seed = 244;
                    break;
                case 253:
                    seed = 179;
                    break;
                case 254:
                    seed = 11;
                    break;
                default:
                    seed = 171;
                    break;
            }
            // Only the low 16 bits of mixed are used. The low byte starts the key for even
            // positions and the next byte the key for odd positions, each reduced by the seed
            // modulo 256.
            int mixed = salt ^ key;
            // Example: mixed 0x1234 with seed 146 gives evenKey (52 - 146) & 255 = 162 and oddKey
            // (18 - 146) & 255 = 128.
            int evenKey = ((mixed & 255) - seed) & 255;
            int oddKey = (((mixed & 65535) >>> 8) - seed) & 255;
            // Even and odd positions have independent running keys. Each key depends on every
            // earlier decoded character at its own parity, so entries must be decoded from the
            // start, never from the middle.
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenKey);
                    // The key is rotated right by 3 within 8 bits and XORed with the character
                    // just decoded. Example: 162 is 10100010, rotated gives 01010100, which is 84,
                    // and that is XORed with the new character.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 255;
                } else {
                    chars[position] = (char) (chars[position] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 255;
                }
            }
            // Caches the interned result; every later call for this index returns the same String
            // without decoding.
            decryptedCache[index] = new String(chars).intern();
        }
        return decryptedCache[index];
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }

    static {
        // two length-prefixed blocks, the first decoded with 19 and the second with 55
        String[] decoded = new String[17];
        // Next free slot in decoded; entries are stored in the order the chunks are read, across
        // both blocks.
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // The first chunk of each block has a fixed length (5 here, 6 for the second block). Each
        // later chunk's length is the character stored just before it.
        int chunkLength = 5;
        // Starting at -1 lets the increment at the top of the loop land on the first chunk. Later,
        // the same increment steps over the length character just read.
        int position = -1;
        int key = 19;
        boolean lastBlock = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with period 7 over character positions. For example, index 3 in
                // the first block XORs with 19 ^ 69 = 86, and index 8 uses mask 43 and XORs with
                // 19 ^ 43 = 56.
                switch (index % 7) {
                    case 0:
                        mask = 99;
                        break;
                    case 1:
                        mask = 43;
                        break;
                    case 2:
                        mask = 99;
                        break;
                    case 3:
                        mask = 69;
                        break;
                    case 4:
                        mask = 120;
                        break;
                    case 5:
                        mask = 73;
                        break;
                    default:
                        mask = 43;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // Moves to the character right after the chunk. If it is inside the data, it holds the
            // next chunk's length; otherwise the block is finished.
            position += chunkLength;
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // After the second block has been read the loop ends; otherwise the state below is
            // reset so the same loop reads the second block with key 55.
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = 6;
            position = -1;
            key = 55;
            lastBlock = true;
        }
        // Published only after both blocks are decoded; decryptString indexes this array with
        // values that must stay below its length of 17.
        encryptedStrings = decoded;
        // Sized to match the decoded table so that each index of encryptedStrings has one cache
        // slot.
        decryptedCache = new String[17];
    }
}
