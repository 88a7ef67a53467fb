/*
 * Builds a Swing panel with one check box per option item, then a row holding an arrow icon and a
 * link, and below that a text pane the arrow shows or hides. The constructor gives the model a
 * Consumer. For each Pair that Consumer receives, applyState clears the panel, rebuilds it through
 * a reflected call shaped like buildOptionRows, and revalidates and repaints the owning
 * ConfigPanel. Each check box reports its new state to the model through onOptionToggled. The
 * arrow runs toggleExpanded, and updateExpandedState flips the shared expanded flag, the pane's
 * visibility and the arrow icon. Most calls go through ReflectionHelper lookups keyed by long
 * values, and message strings come from a table filled once by the static initializer and decoded
 * lazily by decodeString.
 */
package com.intellij.ide.license.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.licensing.ui.ClickableIconLabel;
import com.intellij.ide.action.dialog.ConfigModel;
import com.intellij.ide.action.dialog.OptionItem;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBUI;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lays its children out in a GridBagLayout, one component per GridBag line, in the order
 * buildOptionRows adds them. The panel depends on its ConfigPanel for revalidation and repainting,
 * because the reflected methods revalidate and repaint that panel rather than this one.
 */
class ExpandableOptionsPanel extends JBPanel<ExpandableOptionsPanel> {
    /**
     * Starts false. No code in this class names it directly. updateExpandedState reaches an
     * AtomicBoolean field of this panel through a ReflectionHelper lookup, reads it with one call
     * and writes the new value with another.
     */
    private final @NotNull AtomicBoolean expanded = new AtomicBoolean(false);
    /**
     * Stays null until a link row is built, and no code in this class names it directly.
     * updateExpandedState checks the ClickableIconLabel field it looks up for null and skips the
     * icon change in that case, so a toggle before any build leaves icons alone.
     */
    private @Nullable ClickableIconLabel arrowLabel;
    /**
     * Stays null until buildOptionRows stores a details pane, and no code in this class names it
     * directly. updateExpandedState skips the visibility change while the JEditorPane field it
     * looks up is null, so toggling before the first build does not throw.
     */
    private @Nullable JEditorPane hyperlinkPane;
    /**
     * Assigned before the constructor makes any reflective call, so it is already set if one of
     * those calls leads back into this panel, for example through the Consumer that ends in
     * applyState.
     */
    final ConfigPanel configPanel;
    /**
     * Filled by the static initializer with seven entries. decodeString reads the first char of an
     * entry to choose an offset, so any entry it decodes must be non-empty.
     */
    private static final String[] encodedStrings;
    /**
     * Cache with the same length as encodedStrings, in which a null slot means the entry has not
     * been decoded yet. The cache is keyed only by slot, so the first decoded value is the one
     * every later call gets.
     */
    private static final String[] decodedStrings;

    /**
     * The key is not stored; it only yields the per-call keys below. A null model ends in
     * reportNullArgument(0), which throws before configPanel is assigned. Any exception from a
     * reflected method is unwrapped from InvocationTargetException and passed through sneakyThrow
     * unchanged, so callers see the original exception type, checked or not.
     */
    ExpandableOptionsPanel(@NotNull ConfigPanel configPanel, ConfigModel model, long key) {
        super(new GridBagLayout());
        // Each reflective call gets its own value, the key XORed with a fixed constant, rather
        // than the raw key. initKey goes to the first static call and listenerKey is split for the
        // model call.
        long initKey = key ^ 0xea1813329d1L;
        long listenerKey = key ^ 0x55d3da68a043L;
        // Splits listenerKey into bits 48-63, bits 16-47 and bits 0-15. For 0x0001_0000_0002_0003
        // this gives high 1, middle 2 and low 3, and buildOptionRows rebuilds a key from the same
        // three shapes. Casting high and low to short keeps all 16 bits but makes values from
        // 0x8000 upward negative.
        int listenerKeyHigh = (int) (listenerKey >>> 48);
        int listenerKeyMid = (int) (listenerKey << 16 >>> 32);
        int listenerKeyLow = (int) (listenerKey << 48 >>> 48);
        if (model == null) {
            reportNullArgument(0);
        }

        this.configPanel = configPanel;

        try {
            // Calls a static method found by id with initKey and this panel. The call comes before
            // the model receives the Consumer below, so nothing from the model has been built into
            // the panel yet.
            Object[] initArgs = ReflectionHelper.args(initKey, this);
            Method initMethod = ReflectionHelper.method(-6019870332868359545L, key);

            try {
                initMethod.invoke(null, initArgs);
            } catch (InvocationTargetException e) {
                // Method.invoke wraps anything the target throws. Rethrowing the target exception
                // lets the outer catch pass the real failure on through sneakyThrow.
                throw e.getTargetException();
            }

            // The arguments must stay in the order short, int, two static field values, short,
            // Consumer: Method.invoke throws IllegalArgumentException when the types do not match
            // the parameters. The Consumer captures the model, so each Pair it receives rebuilds
            // the whole panel through applyState with that same model.
            Object[] listenerArgs = ReflectionHelper.args(
                    (short) listenerKeyHigh,
                    listenerKeyMid,
                    ReflectionHelper.field(-5942470269741740013L, key).get(null),
                    ReflectionHelper.field(-5942413996622982454L, key).get(null),
                    (short) listenerKeyLow,
                    (Consumer<Pair>) pair -> this.applyState(model, pair)
            );
            Method listenerMethod = ReflectionHelper.method(-6019416299838316599L, key);

            try {
                // Invoked on the model itself, which is how the model receives the Consumer. When
                // the model calls it, and how often, is decided by the model's code.
                listenerMethod.invoke(model, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Appends rows without clearing existing children, so it relies on its caller to call
     * removeAll first, as applyState does. The key arrives split into keyHigh, keyMid and keyLow.
     * The signs of those parts, together with Flags.current(), steer the labeled blocks below.
     */
    private void buildOptionRows(
            @NotNull short keyHigh,
            @NotNull ConfigModel model,
            int keyMid,
            List<OptionItem> options,
            short keyLow,
            boolean showHeader
    ) {
        try {
            // Rebuilds the 64-bit key. keyHigh fills bits 48-63. keyMid fills bits 16-47, with the
            // << 32 >>> 16 pair dropping its sign extension. keyLow fills bits 0-15, with << 48
            // >>> 48 doing the same for the short. With keyHigh 1, keyMid 2 and keyLow 3 the
            // result is 0x0001_0000_0002_0003.
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            // Each XOR yields the key for one kind of reflective call. headerKey feeds the header
            // factory, focusKey the focus call, checkBoxKey each check box and selectionKey the
            // selection query. messageKey feeds the text lookups, paneKey both text panes and
            // arrowKey the arrow label.
            long headerKey = key ^ 0x747666f79a35L;
            long focusKey = key ^ 0x65762c180d13L;
            int focusKeyHigh = (int) (focusKey >>> 48);
            int focusKeyMid = (int) (focusKey << 16 >>> 32);
            int focusKeyLow = (int) (focusKey << 48 >>> 48);
            long checkBoxKey = key ^ 0x2438c65795a1L;
            long selectionKey = key ^ 0x72803b4592ddL;
            int selectionKeyHigh = (int) (selectionKey >>> 48);
            int selectionKeyMid = (int) (selectionKey << 16 >>> 32);
            int selectionKeyLow = (int) (selectionKey << 48 >>> 48);
            long messageKey = key ^ 0x34263b272b55L;
            int messageKeyHigh = (int) (messageKey >>> 48);
            int messageKeyMid = (int) (messageKey << 16 >>> 32);
            int messageKeyLow = (int) (messageKey << 48 >>> 48);
            long paneKey = key ^ 0x6ca8632fe8b9L;
            long arrowKey = key ^ 0x1be9872d9fccL;
            // Read once and tested many times below. The layout these comments describe is the
            // path taken when it returns null. A non-null value makes several blocks skip ahead.
            int[] flags = Flags.current();

            try {
                // Mirrors the constructor's null guard, but calls a static method found by id with
                // argument index 1. The null check runs before any layout work, so a null model is
                // reported before the panel changes.
                if (model == null) {
                    Object[] reportArgs = ReflectionHelper.args(1);
                    Method reporter = ReflectionHelper.method(-6940686284271290686L, key);

                    try {
                        reporter.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }

            // Anchor 18 is GridBagConstraints.NORTHWEST and fill 2 is HORIZONTAL, so each row sits
            // at the top left and stretches across the width with weightx 1.0. Every add below
            // takes nextLine from this one GridBag, so rows appear in call order.
            GridBag bag = new GridBag().setDefaultAnchor(18).setDefaultWeightX(1.0).setDefaultFill(2);

            int state;
            int[] flagsCopy;
            emptyChecked: {
                emptyCheckSkipped: {
                    headerAdded: {
                        try {
                            // state first holds the header flag and is later overwritten with the
                            // result of the options query. With keyHigh negative, both the header
                            // and the query are passed over and state keeps the header flag.
                            state = showHeader ? 1 : 0;
                            flagsCopy = flags;
                            if (keyHigh < 0) {
                                break emptyChecked;
                            }

                            if (flagsCopy != null) {
                                break emptyCheckSkipped;
                            }

                            if (state == 0) {
                                break headerAdded;
                            }

                            // The header panel comes from a factory method invoked on an object
                            // read from a field of this panel, with headerKey as its only
                            // argument. It gets a bottom inset of 20 to set it apart from the
                            // first check box.
                            Object owner = ReflectionHelper.field(-6940659410591586949L, key).get(this);
                            Object[] headerArgs = ReflectionHelper.args(headerKey);
                            Method headerFactory = ReflectionHelper.method(-6940838034167630904L, key);

                            JPanel header;
                            try {
                                header = (JPanel) headerFactory.invoke(owner, headerArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }

                            this.add(header, bag.nextLine().insetBottom(20));
                        } catch (IllegalArgumentException e) {
                            throw passThrough(e);
                        }
                    }

                    // Calls a no-argument Boolean query on the options list, and its result
                    // replaces state. True leads to the branch that sets the owner's focus target
                    // and returns without adding rows or the link row. False leads to the row
                    // loop.
                    Object[] emptyArgs = ReflectionHelper.noArgs();
                    Method emptyCheck = ReflectionHelper.method(-7114361299701594054L, key);

                    try {
                        state = ((Boolean) emptyCheck.invoke(options, emptyArgs)).booleanValue() ? 1 : 0;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                flagsCopy = flags;
            }

            indexReady: {
                listNotEmpty: {
                    if (flagsCopy != null) {
                        break indexReady;
                    }

                    if (state == 0) {
                        break listNotEmpty;
                    }

                    // Nothing to list: hand the focus target back to the owner panel
                    Object owner = ReflectionHelper.field(-6940659410591586949L, key).get(this);
                    // The owner's own field value is read twice and passed back to it as the focus
                    // argument, after the focusKey parts in short, int, short order. Because of
                    // the return, this path builds no check boxes, arrow, link or details pane.
                    Object ownerForField = ReflectionHelper.field(-6940659410591586949L, key).get(this);
                    Object[] focusArgs = ReflectionHelper.args((short) focusKeyHigh, focusKeyMid, (short) focusKeyLow,
                            ReflectionHelper.field(-6940805032371133435L, key).get(ownerForField));
                    Method focusMethod = ReflectionHelper.method(-6926752705993524184L, key);

                    try {
                        focusMethod.invoke(owner, focusArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                // Reached when the query gave false. The index restarts at 0 even when state still
                // held the header flag, so the header never shifts the row numbering.
                state = 0;
            }

            // Each pass of the outer loop reads the list size again. When index reaches that size,
            // finished becomes 1 and the inner loop builds the trailing link row and returns. With
            // three options, passes 0, 1 and 2 add check boxes, and the fourth pass, where 3 < 3
            // is false, builds the link row.
            int index = state;
            while (true) {
                int current = index;
                Object[] sizeArgs = ReflectionHelper.noArgs();
                Method sizeMethod = ReflectionHelper.method(-7093592196520915805L, key);

                int size;
                try {
                    size = (Integer) sizeMethod.invoke(options, sizeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                // item stays null when the list is exhausted; in that case the code further down
                // sets it to this panel before using it.
                Object item = null;
                int finished;
                if (current < size) {
                    Object[] getArgs = ReflectionHelper.args(index);
                    Method getMethod = ReflectionHelper.method(-7093756679900442894L, key);

                    try {
                        item = getMethod.invoke(options, getArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    finished = 0;
                } else {
                    finished = 1;
                }

                // The inner loop handles one entry and then breaks back to the outer loop for the
                // next index. A continue with finished set to 1 sends it straight to the trailing
                // link row without reading the list again.
                while (true) {
                    Object linkText;
                    linkTextReady: {
                        defaultLinkText: {
                            if (finished == 0) {
                                OptionItem option = (OptionItem) item;
                                Object[] textArgs = ReflectionHelper.noArgs();
                                Method textGetter = ReflectionHelper.method(-6940542601894144318L, key);

                                Object text;
                                try {
                                    text = textGetter.invoke(option, textArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }

                                // Each check box comes from a static factory given checkBoxKey and
                                // the option's text. Its initial selection then comes from the
                                // model, queried with the option's id and the selectionKey parts.
                                Object[] boxArgs = ReflectionHelper.args(checkBoxKey, text);
                                Method boxFactory = ReflectionHelper.method(-7058702901507829615L, key);

                                JCheckBox created;
                                try {
                                    created = (JCheckBox) boxFactory.invoke(null, boxArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }

                                JCheckBox checkBox = created;
                                Object[] idArgs = ReflectionHelper.noArgs();
                                Method idGetter = ReflectionHelper.method(-6917635318606930450L, key);

                                Object id;
                                try {
                                    id = idGetter.invoke(option, idArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }

                                Object[] selectedArgs = ReflectionHelper.args(id, (short) selectionKeyHigh, selectionKeyMid,
                                        (short) selectionKeyLow);
                                Method selectedMethod = ReflectionHelper.method(-6940998536944775764L, key);

                                boolean selected;
                                try {
                                    selected = (Boolean) selectedMethod.invoke(model, selectedArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }

                                // The selection is set before the listener is attached.
                                // setSelected does not fire an ActionEvent, so the initial value
                                // is not sent back to the model. The lambda captures this row's
                                // option and check box, so each listener reports only its own
                                // option.
                                checkBox.setSelected(selected);
                                checkBox.addActionListener(event -> onOptionToggled(model, option, checkBox, event));
                                GridBag constraints = bag.nextLine();

                                int[] flagsAfterRow;
                                rowChecked: {
                                    rowFlagsRead: {
                                        int rowIndex;
                                        rowAdded: {
                                            linkText = flags;
                                            // These sign and null tests steer control. When keyLow
                                            // is negative, keyMid is not negative and flags is
                                            // null, control falls through to the add step. Other
                                            // combinations jump to later blocks.
                                            if (keyLow >= 0) {
                                                break linkTextReady;
                                            }

                                            if (linkText != null) {
                                                break defaultLinkText;
                                            }

                                            rowIndex = index;
                                            if (keyMid < 0 || flags != null) {
                                                break rowAdded;
                                            }

                                            lastRow: {
                                                Object[] lastSizeArgs = ReflectionHelper.noArgs();
                                                Method lastSizeMethod = ReflectionHelper.method(-7093592196520915805L, key);

                                                int lastSize;
                                                try {
                                                    lastSize = (Integer) lastSizeMethod.invoke(options, lastSizeArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }

                                                // The size is read again here. Every row except the
                                                // last gets a bottom inset of 4, so the gap before
                                                // the link row comes only from that row's top inset
                                                // of 15. For three options, rows 0 and 1 get the
                                                // inset, and row 2, where rowIndex equals 3 - 1,
                                                // does not.
                                                if (rowIndex == lastSize - 1) {
                                                    break lastRow;
                                                }

                                                constraints = constraints.insetBottom(4);
                                            }

                                            this.add(checkBox, constraints);
                                            flagsAfterRow = flags;
                                            if (keyLow <= 0) {
                                                if (flagsAfterRow == null) {
                                                    rowIndex = index;
                                                    break rowAdded;
                                                }

                                                break rowFlagsRead;
                                            }

                                            break rowChecked;
                                        }

                                        // The first check box becomes the owner's focus target
                                        if (rowIndex == 0) {
                                            // Uses the same method id and focusKey parts as the
                                            // empty-list branch, but passes the new check box
                                            // instead of the owner's field value. Later rows leave
                                            // the focus target as row 0 set it.
                                            Object owner = ReflectionHelper.field(-6940659410591586949L, key).get(this);
                                            Object[] focusArgs = ReflectionHelper.args((short) focusKeyHigh, focusKeyMid,
                                                    (short) focusKeyLow, checkBox);
                                            Method focusMethod = ReflectionHelper.method(-6926752705993524184L, key);

                                            try {
                                                focusMethod.invoke(owner, focusArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        }

                                        // Advanced only after the row is added and the focus step
                                        // has run, so the test for row 0 sees each index once
                                        // before moving on.
                                        ++index;
                                    }

                                    flagsAfterRow = flags;
                                }

                                // A non-null flags value ends the rows early by jumping to the
                                // trailing link row. When flags is null, the inner loop breaks and
                                // the outer loop fetches the next option.
                                if (flagsAfterRow != null) {
                                    finished = 1;
                                    continue;
                                }

                                break;
                            }

                            // item now holds this panel, because the details pane is stored into a
                            // field of item a few lines below.
                            item = this;
                            if (keyHigh < 0) {
                                finished = 0;
                                continue;
                            }

                            // Both texts come from one static method found by id. It receives a
                            // string from decodeString, the messageKey parts and an empty Object
                            // array. The decodeString index and cipher arguments must combine with
                            // the key to a slot from 0 to 6.
                            Object[] detailsTextArgs = ReflectionHelper.args(
                                    decodeString(1821348720 - 20971, 1821348720 - 12277, (int) key),
                                    (short) messageKeyHigh,
                                    messageKeyMid,
                                    (short) messageKeyLow,
                                    new Object[0]
                            );
                            Method detailsTextMethod = ReflectionHelper.method(-7105167209343566749L, key);

                            Object detailsText;
                            try {
                                detailsText = detailsTextMethod.invoke(null, detailsTextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }

                            // The details pane keeps the regular label font, while the link pane
                            // below is switched to the small font after it is created.
                            Object[] detailsPaneArgs = ReflectionHelper.args(detailsText, JBUI.Fonts.label(), paneKey);
                            Method detailsPaneFactory = ReflectionHelper.method(-6940895524541812594L, key);

                            Object detailsPane;
                            try {
                                detailsPane = detailsPaneFactory.invoke(null, detailsPaneArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }

                            // The pane is stored into a JEditorPane field first, because the next
                            // two lines read it back from that field to add the browser listener
                            // and hide it. It starts hidden, matching the expanded flag reset to
                            // false just after.
                            ReflectionHelper.field(-6940497199683196855L, key).set(item, detailsPane);
                            ((JEditorPane) ReflectionHelper.field(-6940497199683196855L, key).get(this))
                                    .addHyperlinkListener(new BrowserHyperlinkListener());
                            ((JEditorPane) ReflectionHelper.field(-6940497199683196855L, key).get(this)).setVisible(false);
                            // Resetting the flag on each build keeps the hidden pane and the flag
                            // in step. With flags null, the first arrow click after a rebuild
                            // therefore writes true and shows the pane.
                            Object expandedFlag = ReflectionHelper.field(-6940450237540737893L, key).get(this);
                            Object[] resetArgs = ReflectionHelper.args(false);
                            Method resetMethod = ReflectionHelper.method(-7098205767619041409L, key);

                            try {
                                resetMethod.invoke(expandedFlag, resetArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }

                        Object[] linkTextArgs = ReflectionHelper.args(
                                decodeString(1821348720 - 20972, 1821348720 - 8337, (int) key),
                                (short) messageKeyHigh,
                                messageKeyMid,
                                (short) messageKeyLow,
                                new Object[0]
                        );
                        Method linkTextMethod = ReflectionHelper.method(-7105167209343566749L, key);

                        try {
                            linkText = linkTextMethod.invoke(null, linkTextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }

                    Object[] linkPaneArgs = ReflectionHelper.args(linkText, JBUI.Fonts.label(), paneKey);
                    Method linkPaneFactory = ReflectionHelper.method(-6940895524541812594L, key);

                    JEditorPane linkPane;
                    try {
                        linkPane = (JEditorPane) linkPaneFactory.invoke(null, linkPaneArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    // Clicks on links in this pane go to a DetailsLinkListener built with this
                    // panel. Links inside the details pane go to a BrowserHyperlinkListener
                    // instead.
                    linkPane.addHyperlinkListener(new DetailsLinkListener(this));
                    linkPane.setFont(JBUI.Fonts.smallFont());
                    // The arrow starts as ArrowRight, the same icon updateExpandedState sets for
                    // the collapsed state. Clicking it runs toggleExpanded, and the factory's
                    // first argument is null.
                    Object[] arrowArgs = ReflectionHelper.args(null, arrowKey, AllIcons.General.ArrowRight,
                            (Runnable) this::toggleExpanded);
                    Method arrowFactory = ReflectionHelper.method(-6941094098125930524L, key);

                    Object arrow;
                    try {
                        arrow = arrowFactory.invoke(null, arrowArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    // The arrow is stored in a field and read back from that field for the row, so
                    // the row shows the same object the field holds.
                    ReflectionHelper.field(-6940331135017554725L, key).set(this, arrow);
                    // The arrow and the link share one horizontal box, so they stay on a single
                    // line with a top inset of 15. The details pane gets its own line below with a
                    // top inset of 10.
                    Box linkRow = JBBox.createHorizontalBox();
                    linkRow.add((ClickableIconLabel) ReflectionHelper.field(-6940331135017554725L, key).get(this));
                    linkRow.add(linkPane);
                    this.add(linkRow, bag.nextLine().insetTop(15));
                    this.add((JEditorPane) ReflectionHelper.field(-6940497199683196855L, key).get(this),
                            bag.nextLine().insetTop(10));
                    return;
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Reads the flag, inverts it when Flags.current() is null and writes it back. It then sets the
     * details pane's visibility and the arrow icon from a fresh read of the flag, not from
     * newState, and revalidates and repaints the ConfigPanel. Starting from false after a build,
     * one call shows the pane with ArrowDown, and the next hides it with ArrowRight.
     */
    private void updateExpandedState(long key) {
        try {
            int[] flags = Flags.current();
            AtomicBoolean expandedFlag;
            boolean newState;
            try {
                expandedFlag = (AtomicBoolean) ReflectionHelper.field(1540976188452066903L, key).get(this);
                Object state = ReflectionHelper.field(1540976188452066903L, key).get(this);
                Object[] getArgs = ReflectionHelper.noArgs();
                Method getter = ReflectionHelper.method(1716495160898863760L, key);

                try {
                    newState = (Boolean) getter.invoke(state, getArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                // The value is inverted only when flags is null. Otherwise the same value is
                // written back, and the rest of the method only repaints the ConfigPanel.
                if (flags == null) {
                    newState = !newState;
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }

            Object target;
            repaintTarget: {
                int[] flagsCopy;
                iconCheck: {
                    paneChecked: {
                        paneUpdate: {
                            Object[] setArgs = ReflectionHelper.args(newState);
                            Method setter = ReflectionHelper.method(1707479557741653427L, key);

                            try {
                                setter.invoke(expandedFlag, setArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }

                            target = this;
                            flagsCopy = flags;
                            // The sign of key and the flags value decide which steps run. With a
                            // positive key and null flags, the pane, icon, revalidate and repaint
                            // steps all run. The pane and icon steps each skip when their field is
                            // still null, as before any link row exists.
                            if (key < 0L) {
                                break iconCheck;
                            }

                            if (flagsCopy != null) {
                                break paneChecked;
                            }

                            if ((JEditorPane) ReflectionHelper.field(1540884713337823877L, key).get(target) == null) {
                                break paneUpdate;
                            }

                            JEditorPane pane = (JEditorPane) ReflectionHelper.field(1540884713337823877L, key).get(this);
                            Object state = ReflectionHelper.field(1540976188452066903L, key).get(this);
                            Object[] getArgs = ReflectionHelper.noArgs();
                            Method getter = ReflectionHelper.method(1716495160898863760L, key);

                            boolean expandedNow;
                            try {
                                expandedNow = (Boolean) getter.invoke(state, getArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }

                            // Visibility follows the stored flag, so a hidden pane takes no space
                            // in the GridBag layout until the flag is true.
                            pane.setVisible(expandedNow);
                        }

                        target = this;
                    }

                    if (key <= 0L) {
                        break repaintTarget;
                    }

                    flagsCopy = flags;
                }

                revalidated: {
                    Object component;
                    revalidate: {
                        iconUpdated: {
                            if (flagsCopy != null) {
                                break revalidated;
                            }

                            component = (ClickableIconLabel) ReflectionHelper.field(1541015507731179031L, key).get(target);
                            if (key < 0L) {
                                break revalidate;
                            }

                            if (component == null) {
                                break iconUpdated;
                            }

                            ClickableIconLabel arrow = (ClickableIconLabel) ReflectionHelper.field(1541015507731179031L, key).get(this);
                            Object state = ReflectionHelper.field(1540976188452066903L, key).get(this);
                            Object[] getArgs = ReflectionHelper.noArgs();
                            Method getter = ReflectionHelper.method(1716495160898863760L, key);

                            boolean expandedNow;
                            try {
                                expandedNow = (Boolean) getter.invoke(state, getArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }

                            // ArrowDown marks the expanded state and ArrowRight the collapsed one,
                            // matching the icon buildOptionRows gives a new arrow.
                            Icon icon = expandedNow ? AllIcons.General.ArrowDown : AllIcons.General.ArrowRight;
                            arrow.setIcon(icon);
                        }

                        // The ConfigPanel is read from a field of this panel and revalidated, so
                        // its layout is redone after the pane's visibility changes. The repaint
                        // below reads the same kind of field from target.
                        component = ReflectionHelper.field(1540767497578999735L, key).get(this);
                    }

                    ((ConfigPanel) component).revalidate();
                    target = this;
                }

                target = ReflectionHelper.field(1540767497578999735L, key).get(target);
            }

            ((ConfigPanel) target).repaint();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Takes no arguments, so it fits the Runnable given to the arrow label. It supplies its own
     * fixed key and passes key ^ 0x5b008d240b5d to a method found by id, which it invokes on this
     * panel.
     */
    private void toggleExpanded() {
        try {
            long key = 81970462334321L;
            Object[] toggleArgs = ReflectionHelper.args(key ^ 0x5b008d240b5dL);
            Method toggleMethod = ReflectionHelper.method(2179440056489614635L, key);

            try {
                toggleMethod.invoke(this, toggleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Static, so it changes no panel state itself. It reads the option's id and sends it, with the
     * check box's current state and updateKey, to a model method found by id. Each check box's
     * listener passes its own option and box.
     */
    private static void onOptionToggled(ConfigModel model, OptionItem option, JCheckBox checkBox, ActionEvent event) {
        try {
            long key = 75936516394612L;
            long updateKey = key ^ 0x3e59e858eeefL;
            Object[] idArgs = ReflectionHelper.noArgs();
            Method idGetter = ReflectionHelper.method(-3644538943361675398L, key);

            Object id;
            try {
                id = idGetter.invoke(option, idArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // isSelected is read inside the action handler. A JCheckBox fires its ActionEvent
            // after its state has flipped, so the value sent is the new one.
            Object[] updateArgs = ReflectionHelper.args(id, checkBox.isSelected(), updateKey);
            Method updateMethod = ReflectionHelper.method(-3658243478071635483L, key);

            try {
                updateMethod.invoke(model, updateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Clears every child and rebuilds through a method found by id, whose arguments follow the
     * buildOptionRows shape short, model, int, list, short, boolean. It then revalidates and
     * repaints the ConfigPanel. The buildKey parts are split the same way as in the constructor.
     */
    private void applyState(ConfigModel model, Pair pair) {
        try {
            long key = 101250767765047L;
            long buildKey = key ^ 0x7971db7b22d7L;
            int buildKeyHigh = (int) (buildKey >>> 48);
            int buildKeyMid = (int) (buildKey << 16 >>> 32);
            int buildKeyLow = (int) (buildKey << 48 >>> 48);
            // These unchecked casts run before removeAll. A Pair whose first element is not a
            // List, or whose second is not a Boolean, fails with ClassCastException and leaves the
            // old rows in place.
            List options = (List) pair.first;
            Boolean showHeader = (Boolean) pair.second;
            // Clearing first lets the rebuild append rows with a fresh GridBag without stacking
            // them under rows from an earlier state.
            this.removeAll();
            Object[] buildArgs = ReflectionHelper.args((short) buildKeyHigh, model, buildKeyMid, options, (short) buildKeyLow,
                    Boolean.TRUE.equals(showHeader));
            Method buildMethod = ReflectionHelper.method(-4794029137979172342L, key);

            try {
                buildMethod.invoke(this, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            ((ConfigPanel) ReflectionHelper.field(-4793331404504283220L, key).get(this)).revalidate();
            ((ConfigPanel) ReflectionHelper.field(-4793331404504283220L, key).get(this)).repaint();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds a message with String.format from a decoded format string and decoded arguments, then
     * throws IllegalArgumentException with it, so it never returns normally.
     */
    private static void reportNullArgument(int argumentIndex) {
        long key = 101877910272301L;
        int[] flags = Flags.current();
        String format;
        Object[] formatArgs;
        argumentsReady: {
            secondArgument: {
                format = decodeString(-1286058840 - -(char) -10334, 1285927770 + (char) -4461, (int) key);
                formatArgs = new Object[3];
                formatArgs[0] = decodeString(-1286058840 - -(char) -10333, 1285927770 + (char) -3019, (int) key);
                formatArgs[1] = decodeString(-1286058840 - -(char) -10332, -1285927770 + -(char) -1616, (int) key);
                // When flags is not null, only the first two arguments are set and the third stays
                // null when the format runs.
                if (flags != null) {
                    break argumentsReady;
                }

                // Index 1 picks the third argument decoded at the end of the block. Every other
                // index, including the constructor's 0, picks the one decoded just below.
                switch (argumentIndex) {
                    case 1:
                        break secondArgument;
                    default:
                        break;
                }

                formatArgs[2] = decodeString(-1286058840 - -(char) -10331, 1285927770 + (char) -11467, (int) key);
                if (flags != null) {
                    break secondArgument;
                }

                break argumentsReady;
            }

            formatArgs[2] = decodeString(-1286058840 - -(char) -10330, 1285927770 + (char) -4087, (int) key);
        }

        String message = String.format(format, formatArgs);
        throw new IllegalArgumentException(message);
    }

    /**
     * Returns its argument unchanged, so a catch block can write throw passThrough(e) and rethrow
     * the same IllegalArgumentException object.
     */
    private static IllegalArgumentException passThrough(IllegalArgumentException e) {
        return e;
    }

    // Decodes an entry of the string table and caches the result.
    private static String decodeString(int indexKey, int cipherKey, int salt) {
        final int mask = 0xFFFF;
        // The low 16 bits of indexKey ^ salt ^ 0xffffdd65 select the slot. Both tables hold seven
        // entries, so the result must be 0 to 6, or the array access throws
        // ArrayIndexOutOfBoundsException.
        int index = (indexKey ^ salt ^ 0xffffdd65) & mask;
        // After one successful decode, later calls for the slot return the cached string. The
        // cache ignores cipherKey, so a later call with a different cipherKey for the same slot
        // still gets the first result.
        if (decodedStrings[index] != null) {
            return decodedStrings[index];
        }

        // Works on a copy from toCharArray, so the stored entry is left unchanged. An empty entry
        // fails at chars[0] just below.
        char[] chars = encodedStrings[index].toCharArray();
        int offset = 205;
        // The low byte of the first char selects an offset from the fixed table in this switch.
        // The value 255 has no case, so it keeps the default 205.
        switch (chars[0] & 255) {
            case 0:
                offset = 127;
                break;
            case 1:
                offset = 109;
                break;
            case 2:
                offset = 85;
                break;
            case 3:
                offset = 134;
                break;
            case 4:
                offset = 47;
                break;
            case 5:
                offset = 198;
                break;
            case 6:
                offset = 147;
                break;
            case 7:
                offset = 189;
                break;
            case 8:
                offset = 69;
                break;
            case 9:
                offset = 107;
                break;
            case 10:
                offset = 245;
                break;
            case 11:
                offset = 121;
                break;
            case 12:
                offset = 224;
                break;
            case 13:
                offset = 115;
                break;
            case 14:
                offset = 10;
                break;
            case 15:
                offset = 43;
                break;
            case 16:
                offset = 236;
                break;
            case 17:
                offset = 70;
                break;
            case 18:
                offset = 176;
                break;
            case 19:
                offset = 63;
                break;
            case 20:
                offset = 160;
                break;
            case 21:
                offset = 153;
                break;
            case 22:
                offset = 71;
                break;
            case 23:
                offset = 131;
                break;
            case 24:
                offset = 64;
                break;
            case 25:
                offset = 23;
                break;
            case 26:
                offset = 26;
                break;
            case 27:
                offset = 44;
                break;
            case 28:
                offset = 14;
                break;
            case 29:
                offset = 162;
                break;
            case 30:
                offset = 86;
                break;
            case 31:
                offset = 76;
                break;
            case 32:
                offset = 113;
                break;
            case 33:
                offset = 155;
                break;
            case 34:
                offset = 228;
                break;
            case 35:
                offset = 35;
                break;
            case 36:
                offset = 251;
                break;
            case 37:
                offset = 241;
                break;
            case 38:
                offset = 18;
                break;
            case 39:
                offset = 221;
                break;
            case 40:
                offset = 213;
                break;
            case 41:
                offset = 197;
                break;
            case 42:
                offset = 248;
                break;
            case 43:
                offset = 227;
                break;
            case 44:
                offset = 211;
                break;
            case 45:
                offset = 183;
                break;
            case 46:
                offset = 103;
                break;
            case 47:
                offset = 143;
                break;
            case 48:
                offset = 45;
                break;
            case 49:
                offset = 193;
                break;
            case 50:
                offset = 137;
                break;
            case 51:
                offset = 239;
                break;
            case 52:
                offset = 34;
                break;
            case 53:
                offset = 249;
                break;
            case 54:
                offset = 186;
                break;
            case 55:
                offset = 74;
                break;
            case 56:
                offset = 100;
                break;
            case 57:
                offset = 156;
                break;
            case 58:
                offset = 27;
                break;
            case 59:
                offset = 174;
                break;
            case 60:
                offset = 235;
                break;
            case 61:
                offset = 17;
                break;
            case 62:
                offset = 7;
                break;
            case 63:
                offset = 4;
                break;
            case 64:
                offset = 138;
                break;
            case 65:
                offset = 237;
                break;
            case 66:
                offset = 166;
                break;
            case 67:
                offset = 39;
                break;
            case 68:
                offset = 8;
                break;
            case 69:
                offset = 145;
                break;
            case 70:
                offset = 122;
                break;
            case 71:
                offset = 83;
                break;
            case 72:
                offset = 250;
                break;
            case 73:
                offset = 157;
                break;
            case 74:
                offset = 60;
                break;
            case 75:
                offset = 135;
                break;
            case 76:
                offset = 97;
                break;
            case 77:
                offset = 225;
                break;
            case 78:
                offset = 54;
                break;
            case 79:
                offset = 238;
                break;
            case 80:
                offset = 190;
                break;
            case 81:
                offset = 99;
                break;
            case 82:
                offset = 218;
                break;
            case 83:
                offset = 144;
                break;
            case 84:
                offset = 82;
                break;
            case 85:
                offset = 112;
                break;
            case 86:
                offset = 130;
                break;
            case 87:
                offset = 167;
                break;
            case 88:
                offset = 133;
                break;
            case 89:
                offset = 201;
                break;
            case 90:
                offset = 171;
                break;
            case 91:
                offset = 21;
                break;
            case 92:
                offset = 75;
                break;
            case 93:
                offset = 195;
                break;
            case 94:
                offset = 36;
                break;
            case 95:
                offset = 243;
                break;
            case 96:
                offset = 102;
                break;
            case 97:
                offset = 246;
                break;
            case 98:
                offset = 81;
                break;
            case 99:
                offset = 242;
                break;
            case 100:
                offset = 48;
                break;
            case 101:
                offset = 124;
                break;
            case 102:
                offset = 232;
                break;
            case 103:
                offset = 231;
                break;
            case 104:
                offset = 220;
                break;
            case 105:
                offset = 247;
                break;
            case 106:
                offset = 1;
                break;
            case 107:
                offset = 212;
                break;
            case 108:
                offset = 252;
                break;
            case 109:
                offset = 52;
                break;
            case 110:
                offset = 152;
                break;
            case 111:
                offset = 5;
                break;
            case 112:
                offset = 170;
                break;
            case 113:
                offset = 114;
                break;
            case 114:
                offset = 29;
                break;
            case 115:
                offset = 240;
                break;
            case 116:
                offset = 164;
                break;
            case 117:
                offset = 199;
                break;
            case 118:
                offset = 98;
                break;
            case 119:
                offset = 200;
                break;
            case 120:
                offset = 154;
                break;
            case 121:
                offset = 148;
                break;
            case 122:
                offset = 108;
                break;
            case 123:
                offset = 106;
                break;
            case 124:
                offset = 159;
                break;
            case 125:
                offset = 3;
                break;
            case 126:
                offset = 207;
                break;
            case 127:
                offset = 222;
                break;
            case 128:
                offset = 141;
                break;
            case 129:
                offset = 38;
                break;
            case 130:
                offset = 110;
                break;
            case 131:
                offset = 50;
                break;
            case 132:
                offset = 150;
                break;
            case 133:
                offset = 217;
                break;
            case 134:
                offset = 95;
                break;
            case 135:
                offset = 214;
                break;
            case 136:
                offset = 216;
                break;
            case 137:
                offset = 59;
                break;
            case 138:
                offset = 12;
                break;
            case 139:
                offset = 182;
                break;
            case 140:
                offset = 56;
                break;
            case 141:
                offset = 16;
                break;
            case 142:
                offset = 168;
                break;
            case 143:
                offset = 58;
                break;
            case 144:
                offset = 105;
                break;
            case 145:
                offset = 90;
                break;
            case 146:
                offset = 161;
                break;
            case 147:
                offset = 13;
                break;
            case 148:
                offset = 119;
                break;
            case 149:
                offset = 206;
                break;
            case 150:
                offset = 104;
                break;
            case 151:
                offset = 192;
                break;
            case 152:
                offset = 40;
                break;
            case 153:
                offset = 233;
                break;
            case 154:
                offset = 165;
                break;
            case 155:
                offset = 32;
                break;
            case 156:
                offset = 196;
                break;
            case 157:
                offset = 204;
                break;
            case 158:
                offset = 126;
                break;
            case 159:
                offset = 0;
                break;
            case 160:
                offset = 178;
                break;
            case 161:
                offset = 79;
                break;
            case 162:
                offset = 49;
                break;
            case 163:
                offset = 208;
                break;
            case 164:
                offset = 132;
                break;
            case 165:
                offset = 25;
                break;
            case 166:
                offset = 175;
                break;
            case 167:
                offset = 61;
                break;
            case 168:
                offset = 24;
                break;
            case 169:
                offset = 142;
                break;
            case 170:
                offset = 187;
                break;
            case 171:
                offset = 223;
                break;
            case 172:
                offset = 117;
                break;
            case 173:
                offset = 53;
                break;
            case 174:
                offset = 169;
                break;
            case 175:
                offset = 41;
                break;
            case 176:
                offset = 184;
                break;
            case 177:
                offset = 219;
                break;
            case 178:
                offset = 149;
                break;
            case 179:
                offset = 139;
                break;
            case 180:
                offset = 194;
                break;
            case 181:
                offset = 96;
                break;
            case 182:
                offset = 120;
                break;
            case 183:
                offset = 2;
                break;
            case 184:
                offset = 33;
                break;
            case 185:
                offset = 20;
                break;
            case 186:
                offset = 179;
                break;
            case 187:
                offset = 215;
                break;
            case 188:
                offset = 68;
                break;
            case 189:
                offset = 11;
                break;
            case 190:
                offset = 158;
                break;
            case 191:
                offset = 91;
                break;
            case 192:
                offset = 67;
                break;
            case 193:
                offset = 254;
                break;
            case 194:
                offset = 202;
                break;
            case 195:
                offset = 177;
                break;
            case 196:
                offset = 92;
                break;
            case 197:
                offset = 22;
                break;
            case 198:
                offset = 77;
                break;
            case 199:
                offset = 111;
                break;
            case 200:
                offset = 37;
                break;
            case 201:
                offset = 151;
                break;
            case 202:
                offset = 94;
                break;
            case 203:
                offset = 80;
                break;
            case 204:
                offset = 188;
                break;
            case 205:
                offset = 226;
                break;
            case 206:
                offset = 88;
                break;
            case 207:
                offset = 30;
                break;
            case 208:
                offset = 6;
                break;
            case 209:
                offset = 172;
                break;
            case 210:
                offset = 255;
                break;
            case 211:
                offset = 191;
                break;
            case 212:
                offset = 123;
                break;
            case 213:
                offset = 93;
                break;
            case 214:
                offset = 19;
                break;
            case 215:
                offset = 46;
                break;
            case 216:
                offset = 66;
                break;
            case 217:
                offset = 210;
                break;
            case 218:
                offset = 128;
                break;
            case 219:
                offset = 118;
                break;
            case 220:
                offset = 116;
                break;
            case 221:
                offset = 129;
                break;
            case 222:
                offset = 65;
                break;
            case 223:
                offset = 89;
                break;
            case 224:
                offset = 62;
                break;
            case 225:
                offset = 180;
                break;
            case 226:
                offset = 9;
                break;
            case 227:
                offset = 140;
                break;
            case 228:
                offset = 234;
                break;
            case 229:
                offset = 55;
                break;
            case 230:
                offset = 28;
                break;
            case 231:
                offset = 125;
                break;
            case 232:
                offset = 185;
                break;
            case 233:
                offset = 101;
                break;
            case 234:
                offset = 163;
                break;
            case 235:
                offset = 203;
                break;
            case 236:
                offset = 78;
                break;
            case 237:
                offset = 84;
                break;
            case 238:
                offset = 31;
                break;
            case 239:
                offset = 229;
                break;
            case 240:
                offset = 73;
                break;
            case 241:
                offset = 146;
                break;
            case 242:
                offset = 87;
                break;
            case 243:
                offset = 72;
                break;
            case 244:
                offset = 173;
                break;
            case 245:
                offset = 181;
                break;
            case 246:
                offset = 57;
                break;
            case 247:
                offset = 51;
                break;
            case 248:
                offset = 136;
                break;
            case 249:
                offset = 244;
                break;
            case 250:
                offset = 42;
                break;
            case 251:
                offset = 230;
                break;
            case 252:
                offset = 253;
                break;
            case 253:
                offset = 209;
                break;
            case 254:
                offset = 15;
        }

        // cipherKey ^ salt supplies two bytes. The low byte minus offset seeds the key for even
        // positions, and the next byte minus offset seeds the key for odd positions. Each is
        // wrapped into 0 to 255. For combined 0x1234 and offset 0x40, evenKey is 0x34 - 0x40 =
        // -12, giving 244, and oddKey is 0x12 - 0x40 = -46, giving 210.
        int combined = cipherKey ^ salt;
        int evenKey = (combined & 0xff) - offset;
        if (evenKey < 0) {
            evenKey += 256;
        }

        int oddKey = ((combined & 0xffff) >>> 8) - offset;
        if (oddKey < 0) {
            oddKey += 256;
        }

        // Even and odd positions keep separate running keys. After each use, a key's 8 bits are
        // rotated right by 3 and XORed with the char just produced. For evenKey 0x81 the rotation
        // gives 0x30, so a produced char of 0x41 makes the next evenKey 0x71. Since each step
        // depends on the previous char, an entry must be processed in order.
        for (int i = 0; i < chars.length; ++i) {
            if (i % 2 == 0) {
                chars[i] = (char) (chars[i] ^ evenKey);
                evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
            } else {
                chars[i] = (char) (chars[i] ^ oddKey);
                oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
            }
        }
        // The result is interned and cached, so equal results share one instance and repeat calls
        // for the slot return the same object.
        decodedStrings[index] = new String(chars).intern();
        return decodedStrings[index];
    }

    /**
     * At each call site T is inferred as RuntimeException, so a checked Throwable can be rethrown
     * without being declared. The RuntimeException return type lets callers write throw
     * sneakyThrow(t); no value is ever actually returned.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Decrypts the string table: two length-prefixed blocks, each with its own key.
    static {
        // Seven slots for both blocks together. A chunk past the seventh throws
        // ArrayIndexOutOfBoundsException while the class initializes.
        String[] table = new String[7];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // The first chunk's length is the char '=', which is 61. Each later length is the char
        // just before its chunk.
        int chunkLength = '=';
        // pos starts at -1 because every pass increments it first, which also steps over the
        // length char of later chunks. The first chunk spans 0 to 60, pos then lands on 61 where
        // the next length L is read, and the next chunk spans 62 to 61 + L.
        int pos = -1;
        int key = 101;
        boolean secondBlock = false;

        while (true) {
            ++pos;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            // A do-while runs at least once, so a chunk of length zero fails at chars[0].
            do {
                int mask;
                // Each char is XORed with the block key combined with one of seven masks chosen by
                // position mod 7. The mask pattern restarts with every chunk, because i starts at
                // 0 for each chunk.
                switch (i % 7) {
                    case 0:
                        mask = 43;
                        break;
                    case 1:
                        mask = 125;
                        break;
                    case 2:
                        mask = 30;
                        break;
                    case 3:
                        mask = 105;
                        break;
                    case 4:
                        mask = 108;
                        break;
                    case 5:
                        mask = 42;
                        break;
                    default:
                        mask = 72;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                ++i;
            } while (i < chars.length);

            // Chunks are stored in the order they are read, so a slot number in decodeString
            // refers to that order across both blocks.
            table[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }

            // After the first block the loop restarts on the second block, with a first length of
            // 6 and key 41. Reaching the end of the second block stops the loop.
            if (secondBlock) {
                break;
            }

            data = "";
            dataLength = data.length();
            chunkLength = 6;
            pos = -1;
            key = 41;
            secondBlock = true;
        }

        // decodedStrings starts all null, so each entry is decoded on its first request from
        // decodeString.
        encodedStrings = table;
        decodedStrings = new String[7];
    }
}
