/*
 * Builds and runs a Swing form for entering a license server address. An inner panel uses
 * GroupLayout to hold a label, a 30-column JBTextField, a row of buttons, a separator and a second
 * row of buttons, and a LoadingDecorator wraps that panel and fills this component through a 1x1
 * GridLayout. Nearly every call goes through ReflectionHelper, which resolves a Method or Field
 * from a numeric id and a long key; each call unwraps InvocationTargetException and rethrows the
 * callee's own exception unchecked through sneakyThrow. The constructor registers callbacks on the
 * LicenseServer that store computed booleans in fields of this panel and then call refresh
 * methods. The private helpers each take a long key and derive further keys from it by XOR, and
 * many branches depend on whether ConfigGate.guards() returns null.
 */
package com.intellij.ide.license.ui;

import com.intellij.ide.licensing.Application2;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.app.support.BannerPlacement;
import com.intellij.ide.app.support.Listener;
import com.intellij.ide.actionsupport.LicenseServer;
import com.intellij.ide.licensing.ui.model.ServerInfo;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.ui.LoadingDecorator;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StatusText;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSeparator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Extends ConfigGate with LicenseServer as its type argument. The super call receives the packed
 * constructor key XORed with a constant, together with the server.
 */
class LicenseServerPanel extends ConfigGate<LicenseServer> {
    /**
     * Created together with the panel; no statement in this class reads it by name.
     */
    @NotNull
    private final Listener listener = new Listener();
    @NotNull
    private final JButton button;
    /**
     * Nullable, unlike the other buttons: it holds whatever the reflective factory call in the
     * constructor returns, and that result is not checked before assignment, so any code that uses
     * it must test for null first.
     */
    @Nullable
    private final JButton button1;
    @NotNull
    private final JButton button2;
    @NotNull
    private final JButton button3;
    @NotNull
    private final JBTextField field;
    @NotNull
    private final JButton button4;
    /**
     * Wraps the inner GroupLayout panel. The decorator's component, not the inner panel, is the
     * child added to this container, so the loading overlay is drawn over the whole form.
     */
    @NotNull
    private final LoadingDecorator decorator;
    /**
     * Seven boolean state fields. No statement in this class uses them by name; the methods and
     * callbacks below read and set boolean state only through ReflectionHelper field lookups, so a
     * field id, not a name, ties each access to its storage.
     */
    private boolean flag;
    private boolean flag1;
    private boolean flag2;
    private boolean flag3;
    private boolean flag4;
    private boolean flag5;
    private boolean flag6;
    /**
     * Raw table entries produced by the static initializer; decryptString reads from it by slot
     * index.
     */
    private static final String[] encodedStrings;
    /**
     * Per-slot cache filled by decryptString, allocated with the same size of 16 as the raw table,
     * so each slot is decoded at most once and later lookups return the cached value.
     */
    private static final String[] decodedStrings;

    // Unpacks the encoded string table; entries are decoded lazily by decryptString.
    static {
        // Holds the chunks as they are decoded; count is the next free slot and advances once per
        // chunk.
        String[] decoded = new String[16];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // The first chunk's length is fixed at 24. Every later chunk's length is the single
        // character stored just before it in the data.
        char chunkLength = '\u0018';
        // Starts at -1 because each pass increments offset before reading. In later rounds, that
        // same increment steps over the length character that sits in front of the chunk.
        int offset = -1;
        outer:
        while (true) {
            // Chunks of the first data block are XORed with key 91. After the first block runs
            // out, the code below the switch switches the key to 71 for the second block.
            int key = 91;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int index = 0;
                do {
                    int mask;
                    // The mask cycles with period 7 over character positions. For example,
                    // position 8 gives 8 % 7 = 1 and mask 107, so with key 91 that character is
                    // XORed with 91 ^ 107 = 48.
                    switch (index % 7) {
                        case 0:
                            mask = 12;
                            break;
                        case 1:
                            mask = 107;
                            break;
                        case 2:
                            mask = 52;
                            break;
                        case 3:
                            mask = 2;
                            break;
                        case 4:
                            mask = 67;
                            break;
                        case 5:
                            mask = 113;
                            break;
                        default:
                            mask = 102;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                // Interning lets equal decoded chunks share one String instance.
                String value = new String(chars).intern();
                // Stage -1 handles the first data block and stage 0 the second. Both branches
                // store the chunk and move offset past it, then either read the next chunk's
                // length or leave the block.
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        // When data remains, the character at the new offset is the next chunk's
                        // length. The break leaves only the switch, so the code below steps over
                        // that character with offset++ and reads the next chunk with key 71.
                        if ((offset += chunkLength) < dataLength) {
                            chunkLength = data.charAt(offset);
                            break;
                        }
                        // The second block is exhausted, so the table is published, an empty cache
                        // of the same size is allocated, and the labelled break ends both loops.
                        encodedStrings = decoded;
                        decodedStrings = new String[16];
                        break outer;
                    default:
                        decoded[count++] = value;
                        // More chunks remain in the first block, so continue outer restarts with
                        // key 91, and its offset++ skips the length character.
                        if ((offset += chunkLength) < dataLength) {
                            chunkLength = data.charAt(offset);
                            continue outer;
                        }
                        // The first block is exhausted, so the code switches to the second data
                        // block, resetting the chunk length to 24 and offset to -1 so the shared
                        // offset++ below lands on position 0.
                        data = "";
                        dataLength = ""
                                .length();
                        chunkLength = '\u0018';
                        offset = -1;
                        break;
                }
                // Every remaining pass of this inner loop decodes with key 71 in stage 0 until the
                // second block ends.
                key = 71;
                offset++;
                chunk = data.substring(offset, offset + chunkLength);
                stage = 0;
            }
        }
    }

    /**
     * The three key parts are packed into one long. keyHigh fills bits 56 to 63, keyMid bits 24 to
     * 55, and the low 24 bits of keyLow bits 0 to 23. For example, keyHigh 1, keyMid 2 and keyLow
     * 3 give 0x0100000002000003.
     */
    LicenseServerPanel(@NotNull byte keyHigh, @NotNull int keyMid, @NotNull int keyLow, @NotNull BannerPlacement placement,
            @NotNull LicenseServer server, @NotNull Disposable parentDisposable) {
        // The packing expression is written out inside the super call because no local can be
        // declared before super. The next line repeats it to keep the packed key for the rest of
        // the constructor.
        super(((long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40) ^ 0x5f62e6a0384eL, server);
        long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
        // Each derived key is the packed key XORed with its own constant. Keys that feed
        // three-part arguments are split back by the inverse of the packing: >>> 56 gives the top
        // byte, << 8 >>> 32 the middle 32 bits, and << 40 >>> 40 the low 24 bits, so
        // 0x0100000002000003 yields 1, 2 and 3 again.
        long panelKey = key ^ 0x2d1600309ad1L;
        long messageKey = key ^ 0x723f547b9134L;
        int messageHigh = (int) (messageKey >>> 56);
        int messageMid = (int) (messageKey << 8 >>> 32);
        int messageLow = (int) (messageKey << 40 >>> 40);
        long fieldKey = key ^ 0x1a742701c147L;
        int fieldHigh = (int) (fieldKey >>> 56);
        int fieldMid = (int) (fieldKey << 8 >>> 32);
        int fieldLow = (int) (fieldKey << 40 >>> 40);
        long actionKey = key ^ 0x48be8509c274L;
        int actionHigh = (int) (actionKey >>> 56);
        int actionMid = (int) (actionKey << 8 >>> 32);
        int actionLow = (int) (actionKey << 40 >>> 40);
        long optionalButtonKey = key ^ 0x328bc21e0dd3L;
        long buttonKey = key ^ 0x50dc8ce99ed3L;
        long extraButtonKey = key ^ 0x3831408733bfL;
        long rowKey = key ^ 0x5fdf6d0907baL;
        long textKey = key ^ 0x4e384e3c5ca2L;
        int textHigh = (int) (textKey >>> 56);
        int textMid = (int) (textKey << 8 >>> 32);
        int textLow = (int) (textKey << 40 >>> 40);
        long listenKey = key ^ 0x77ac202694bfL;
        long pairKey = key ^ 0x2e909902d8bL;
        int pairHigh = (int) (pairKey >>> 56);
        int pairMid = (int) (pairKey << 8 >>> 32);
        int pairLow = (int) (pairKey << 40 >>> 40);
        // Read once here and tested only at the very end of the constructor, after all wiring is
        // done.
        Application2[] guards = ConfigGate.guards();
        // The object arguments are checked before any component is built. fail always throws, and
        // index 0, 1 or 2 selects the message variant for the argument that was null.
        if (placement == null) {
            fail(0);
        }
        if (server == null) {
            fail(1);
        }
        if (parentDisposable == null) {
            fail(2);
        }
        // Every reflective call in this block catches InvocationTargetException and throws its
        // target, so callers see the invoked method's own exception rather than the wrapper. The
        // outer catch then rethrows it unchecked.
        try {
            // Builds the inner panel through a static factory resolved by id and hands it a
            // GridBagLayout. GroupLayout replaces that layout further down, once the components
            // exist.
            Object[] panelArgs = ReflectionHelper.args(panelKey, new GridBagLayout());
            Method panelFactory = ReflectionHelper.method(-3925507277454684477L, key);
            JBPanel panel;
            try {
                // The factory is static, so invoke gets null as its receiver.
                panel = (JBPanel) panelFactory.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A 1x1 grid makes the decorator's component, added a few lines below, fill this whole
            // panel at every size.
            setLayout(new GridLayout(1, 1));
            // The 300 is the delay in milliseconds that LoadingDecorator waits before showing its
            // overlay, so short loads do not flash it. parentDisposable ties the decorator's
            // lifetime to the caller's disposable.
            this.decorator = new LoadingDecorator(panel, parentDisposable, 300);
            // The decorator is read back through a field lookup rather than from the constructor
            // expression. This works only because the field was assigned on the line before, so
            // this order must stay.
            LoadingDecorator loadingDecorator = (LoadingDecorator) ReflectionHelper.field(-3508572796680159318L, key).get(this);
            // Each UI text uses the same lookup pattern: the three message key parts, a table
            // string chosen with the packed key's low 32 bits, and an empty varargs array, all
            // passed to one static method id.
            Object[] loadingTextArgs = ReflectionHelper.args((byte) messageHigh, messageMid,
                    decryptString(-1234548330 - -11066, 1234548330 + 17366, (int) key), messageLow, new Object[0]);
            Method loadingTextLookup = ReflectionHelper.method(-3829078321607294851L, key);
            String loadingText;
            try {
                loadingText = (String) loadingTextLookup.invoke(null, loadingTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The loading text is set before the decorator's component is added, so the overlay
            // already has its text whenever loading first starts.
            loadingDecorator.setLoadingText(loadingText);
            // Only the decorator's component becomes a child of this panel; the inner panel
            // reaches the screen through it.
            add(((LoadingDecorator) ReflectionHelper.field(-3508572796680159318L, key).get(this)).getComponent());
            // GroupLayout needs separate horizontal and vertical groups. Both sequential groups
            // are installed empty here and filled once every component exists, because GroupLayout
            // reads them only at layout time.
            GroupLayout group = new GroupLayout(panel);
            panel.setLayout(group);
            GroupLayout.SequentialGroup sequentialGroup = group.createSequentialGroup();
            GroupLayout.SequentialGroup sequentialGroup1 = group.createSequentialGroup();
            group.setHorizontalGroup(sequentialGroup);
            group.setVerticalGroup(sequentialGroup1);
            Object[] labelTextArgs = ReflectionHelper.args((byte) messageHigh, messageMid,
                    decryptString(-1234548330 - -11067, -1234548330 - 11874, (int) key), messageLow, new Object[0]);
            Method labelTextLookup = ReflectionHelper.method(-3829078321607294851L, key);
            String str;
            try {
                str = (String) labelTextLookup.invoke(null, labelTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The label is built from the looked-up text; it is later linked to the text field and
            // placed first in both layout groups.
            JLabel label = new JLabel(str);
            // The 30 columns set the field's preferred width. The field must be assigned before
            // the setup call on the next lines, because that call receives it through a field
            // lookup.
            this.field = new JBTextField(30);
            Object[] fieldSetupArgs = ReflectionHelper.args((byte) fieldHigh, fieldMid, fieldLow,
                    ReflectionHelper.field(-3508316418507129532L, key).get(this));
            Method fieldSetup = ReflectionHelper.method(-3925116847959621317L, key);
            try {
                fieldSetup.invoke(null, fieldSetupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The empty text is the placeholder that JBTextField paints while its document is
            // empty.
            StatusText emptyText = ((JBTextField) ReflectionHelper.field(-3508316418507129532L, key).get(this)).getEmptyText();
            Object[] emptyTextArgs = ReflectionHelper.args((byte) messageHigh, messageMid,
                    decryptString(-1234548330 - -11068, -1234548330 - -10331, (int) key), messageLow, new Object[0]);
            Method emptyTextLookup = ReflectionHelper.method(-3829078321607294851L, key);
            String emptyTextValue;
            try {
                emptyTextValue = (String) emptyTextLookup.invoke(null, emptyTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            emptyText.setText(emptyTextValue);
            // Linking the label to the field lets the label's mnemonic move focus to the field and
            // lets accessibility tools pair the two.
            label.setLabelFor((JBTextField) ReflectionHelper.field(-3508316418507129532L, key).get(this));
            Object[] actionTextArgs = ReflectionHelper.args((byte) messageHigh, messageMid,
                    decryptString(-1234548330 - -11069, 1234548330 + 10662, (int) key), messageLow, new Object[0]);
            Method actionTextLookup = ReflectionHelper.method(-3829078321607294851L, key);
            // Kept as Object because it is only forwarded as an argument to the button factory
            // below.
            Object str1;
            try {
                str1 = actionTextLookup.invoke(null, actionTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Hands the server to a static method resolved by id. This runs before any button that
            // calls into the server is created.
            Object[] serverArgs = ReflectionHelper.args(server);
            Method serverSetup = ReflectionHelper.method(-3929398910944401963L, key);
            try {
                serverSetup.invoke(null, serverArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The Runnable captures server, so pressing the resulting button calls performAction
            // on the same server this panel was built with.
            Object[] actionButtonArgs = ReflectionHelper.args(str1, (Runnable) () -> server.performAction(),
                    (byte) actionHigh, actionMid, actionLow);
            Method actionButtonFactory = ReflectionHelper.method(-4030329125357702693L, key);
            JButton actionButton;
            try {
                // Unlike the static lookups, the button factories are invoked with this as the
                // receiver, so they run as instance methods on this panel.
                actionButton = (JButton) actionButtonFactory.invoke(this, actionButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Stored in a final field; the reflective field lookups below read it back by id.
            this.button = actionButton;
            ((JButton) ReflectionHelper.field(-3508415899171967319L, key).get(this)).setEnabled(false);
            // The factory gets only a derived key. Its result may be null, which matches the
            // @Nullable field it is stored in.
            Object[] optionalButtonArgs = ReflectionHelper.args(optionalButtonKey);
            Method optionalButtonFactory = ReflectionHelper.method(-4027701316921271421L, key);
            JButton optionalButton;
            try {
                optionalButton = (JButton) optionalButtonFactory.invoke(this, optionalButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.button1 = optionalButton;
            Object[] secondTextArgs = ReflectionHelper.args((byte) messageHigh, messageMid,
                    decryptString(-1234548330 - -11070, -1234548330 - 12641, (int) key), messageLow, new Object[0]);
            Method secondTextLookup = ReflectionHelper.method(-3829078321607294851L, key);
            Object str2;
            try {
                str2 = secondTextLookup.invoke(null, secondTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // This call and the matching one below use the same factory id and buttonKey and
            // differ only in the text passed, so the two buttons are built the same way with
            // different captions.
            Object[] secondButtonArgs = ReflectionHelper.args(buttonKey, str2);
            Method secondButtonFactory = ReflectionHelper.method(-4006328628550740666L, key);
            JButton secondButton;
            try {
                secondButton = (JButton) secondButtonFactory.invoke(this, secondButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.button2 = secondButton;
            Object[] thirdTextArgs = ReflectionHelper.args((byte) messageHigh, messageMid,
                    decryptString(-1234548330 - -11071, 1234548330 - 5522, (int) key), messageLow, new Object[0]);
            Method thirdTextLookup = ReflectionHelper.method(-3829078321607294851L, key);
            Object str3;
            try {
                str3 = thirdTextLookup.invoke(null, thirdTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] thirdButtonArgs = ReflectionHelper.args(buttonKey, str3);
            Method thirdButtonFactory = ReflectionHelper.method(-4006328628550740666L, key);
            JButton thirdButton;
            try {
                thirdButton = (JButton) thirdButtonFactory.invoke(this, thirdButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.button3 = thirdButton;
            ((JButton) ReflectionHelper.field(-3508793546370217384L, key).get(this)).setEnabled(false);
            // A static factory, invoked with a null receiver, that takes only a derived key.
            Object[] extraButtonArgs = ReflectionHelper.args(extraButtonKey);
            Method extraButtonFactory = ReflectionHelper.method(-3508815995713312140L, key);
            JButton extraButton;
            try {
                extraButton = (JButton) extraButtonFactory.invoke(null, extraButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.button4 = extraButton;
            // The top row groups two buttons into one component through a static factory. The
            // bottom row uses the same factory id and rowKey with three buttons.
            Object[] topRowArgs = ReflectionHelper.args(rowKey,
                    new JComponent[]{(JButton) ReflectionHelper.field(-3508415899171967319L, key).get(this),
                    (JButton) ReflectionHelper.field(-3508628209633353730L, key).get(this)});
            Method topRowFactory = ReflectionHelper.method(-3912589472546434922L, key);
            JComponent component;
            try {
                component = (JComponent) topRowFactory.invoke(null, topRowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The argument 0 is SwingConstants.HORIZONTAL, so the separator is a horizontal rule
            // between the two button rows; its color comes from the current theme, so it follows
            // theme changes.
            JSeparator separator = new JSeparator(0);
            separator.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseServer.getSeparatorColor());
            Object[] bottomRowArgs = ReflectionHelper.args(rowKey,
                    new JComponent[]{(JButton) ReflectionHelper.field(-3508793546370217384L, key).get(this),
                    (JButton) ReflectionHelper.field(-3508693694536772679L, key).get(this),
                    (JButton) ReflectionHelper.field(-3512438862430033430L, key).get(this)});
            Method bottomRowFactory = ReflectionHelper.method(-3912589472546434922L, key);
            JComponent component1;
            try {
                component1 = (JComponent) bottomRowFactory.invoke(null, bottomRowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Horizontally, the layout is the label, a 4 px gap scaled for the screen, then one
            // leading-aligned column shared by the field, both button rows and the separator.
            sequentialGroup.addComponent(label).addGap(JBUI.scale(4))
                    .addGroup(group.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent((JBTextField) ReflectionHelper.field(-3508316418507129532L, key).get(this))
                    .addComponent(component).addComponent(separator).addComponent(component1));
            // Vertically, the label and field are aligned on their text baseline, followed by the
            // top row, the separator and the bottom row, each 8 scaled px apart. The size
            // arguments -1, -1, -2 mean default minimum, default preferred and a preferred
            // maximum, so none of these grows taller than its preferred height.
            sequentialGroup1.addGroup(group.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(label, -1, -1, -2)
                    .addComponent((JBTextField) ReflectionHelper.field(-3508316418507129532L, key).get(this), -1, -1, -2))
                    .addGap(JBUI.scale(8)).addComponent(component, -1, -1, -2).addGap(JBUI.scale(8))
                    .addComponent(separator, -1, -1, -2).addGap(JBUI.scale(8)).addComponent(component1, -1, -1, -2);
            // Axis 0 is SwingConstants.HORIZONTAL: both rows and the separator are forced to the
            // width of the widest of the three.
            group.linkSize(0, new Component[]{component, separator, component1});
            // An instance setup call that receives the text field between the text key parts; it
            // runs after the layout is complete.
            Object[] textSetupArgs = ReflectionHelper.args((byte) textHigh,
                    ReflectionHelper.field(-3508316418507129532L, key).get(this), textMid, textLow);
            Method textSetup = ReflectionHelper.method(-4006222397454558676L, key);
            try {
                textSetup.invoke(this, textSetupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((JBTextField) ReflectionHelper.field(-3508316418507129532L, key).get(this)).getDocument()
                    .addDocumentListener(new EventSlot(this));
            ((JButton) ReflectionHelper.field(-3508693694536772679L, key).get(this)).addActionListener(event -> {
                // Runs on every click of this button. It uses its own fixed lambdaKey, so it does
                // not depend on the constructor key, and the reflective method runs on the
                // captured server.
                try {
                    long lambdaKey = 40007929109485L;
                    Object[] callArgs = ReflectionHelper.args(lambdaKey ^ 0x499dfdb5c7fbL);
                    Method call = ReflectionHelper.method(2303048660627690184L, lambdaKey);
                    try {
                        call.invoke(server, callArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            ((JButton) ReflectionHelper.field(-3508793546370217384L, key).get(this)).addActionListener(event -> {
                // Same structure as the click handler above, but the resolved method runs on this
                // panel rather than on the server.
                try {
                    long lambdaKey = 23472762077777L;
                    Object[] callArgs = ReflectionHelper.args(lambdaKey ^ 0x4272868b8615L);
                    Method call = ReflectionHelper.method(5065829067302113246L, lambdaKey);
                    try {
                        call.invoke(this, callArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            // Subscribes to server info updates: listenKey, a static field value and the Consumer
            // below are passed to a server method resolved after the lambda.
            Object[] listenArgs = ReflectionHelper.args(listenKey, ReflectionHelper.field(-3899167326947206467L, key).get(null),
                    (Consumer<ServerInfo>) info -> {
                try {
                    long lambdaKey = 70448085168567L;
                    long getterKey = lambdaKey ^ 0x125a47dc3fdfL;
                    int getterHigh = (int) (getterKey >>> 56);
                    int getterMid = (int) (getterKey << 8 >>> 32);
                    int getterLow = (int) (getterKey << 40 >>> 40);
                    long matchKey = lambdaKey ^ 0x50e378270621L;
                    long updateKey = lambdaKey ^ 0x7fd6a0bb6fceL;
                    long applyKey = lambdaKey ^ 0x46f59694600aL;
                    // When guards() returns anything other than null, the callback returns at once
                    // and changes nothing.
                    Application2[] lambdaGuards = ConfigGate.guards();
                    String s = "";
                    if (lambdaGuards != null) {
                        return;
                    }
                    // The string falls back to empty when info is null or its getter returns null,
                    // so the match and apply steps below never receive null.
                    if (info != null) {
                        Object[] getterArgs = ReflectionHelper.args((byte) getterHigh, getterMid, getterLow);
                        Method getter = ReflectionHelper.method(8287527315642557140L, lambdaKey);
                        Object result;
                        try {
                            result = getter.invoke(info, getterArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        String value = (String) result;
                        if (value != null) {
                            s = value;
                        }
                    }
                    // Compares the incoming string with an object read from a field of this panel,
                    // then stores the boolean result in a state field before anything refreshes.
                    Object textHolder = ReflectionHelper.field(8479981661206460233L, lambdaKey).get(this);
                    Object[] matchArgs = ReflectionHelper.args(s, matchKey);
                    Method match = ReflectionHelper.method(8479872263135090273L, lambdaKey);
                    boolean matches;
                    try {
                        matches = (Boolean) match.invoke(textHolder, matchArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    ReflectionHelper.field(8479736391636288138L, lambdaKey).setBoolean(this, matches);
                    // The refresh runs after the boolean is stored, so it sees the new value; only
                    // after that is the string applied.
                    Object[] updateArgs = ReflectionHelper.args(updateKey);
                    Method update = ReflectionHelper.method(8479816565323031969L, lambdaKey);
                    try {
                        update.invoke(this, updateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] applyArgs = ReflectionHelper.args(s, applyKey);
                    Method apply = ReflectionHelper.method(8479536335740109685L, lambdaKey);
                    try {
                        apply.invoke(this, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            // Registration comes after every component and listener exists, so a callback that
            // fires during registration finds the panel fully wired.
            Method listen = ReflectionHelper.method(-3894807664320251467L, key);
            try {
                listen.invoke(server, listenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A second subscription: two static field values, the pair key parts and a Consumer of
            // Pair go to another server method.
            Object[] pairListenArgs = ReflectionHelper.args(ReflectionHelper.field(-3896384391608963703L, key).get(null),
                    ReflectionHelper.field(-3899167326947206467L, key).get(null),
                    (byte) pairHigh, pairMid, pairLow, (Consumer<Pair>) pair -> {
                try {
                    long lambdaKey = 21769348877710L;
                    long checkKey = lambdaKey ^ 0x4ef59ef882c3L;
                    int checkHigh = (int) (checkKey >>> 56);
                    int checkMid = (int) (checkKey << 8 >>> 32);
                    int checkLow = (int) (checkKey << 40 >>> 40);
                    long updateKey = lambdaKey ^ 0x3443a4c2fd3fL;
                    Application2[] lambdaGuards = ConfigGate.guards();
                    // Both halves of the pair are cast to ServerInfo and checked separately with
                    // the same resolved method.
                    ServerInfo first = (ServerInfo) pair.first;
                    ServerInfo second = (ServerInfo) pair.second;
                    boolean firstSet;
                    // With guards() null, a missing entry yields false; otherwise the check
                    // method's Boolean result is used. For example, a non-null first and a null
                    // second store the check result for first and false for second.
                    if (lambdaGuards == null && first == null) {
                        firstSet = false;
                    } else {
                        Object[] checkArgs = ReflectionHelper.args((byte) checkHigh, checkMid, checkLow);
                        Method check = ReflectionHelper.method(-8126739255876284701L, lambdaKey);
                        try {
                            firstSet = (Boolean) check.invoke(first, checkArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    ReflectionHelper.field(-8532987440673997043L, lambdaKey).setBoolean(this, firstSet);
                    boolean secondSet;
                    if (lambdaGuards == null && second == null) {
                        secondSet = false;
                    } else {
                        Object[] checkArgs = ReflectionHelper.args((byte) checkHigh, checkMid, checkLow);
                        Method check = ReflectionHelper.method(-8126739255876284701L, lambdaKey);
                        try {
                            secondSet = (Boolean) check.invoke(second, checkArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    ReflectionHelper.field(-8532969260386887431L, lambdaKey).setBoolean(this, secondSet);
                    // After both booleans are stored, one refresh call picks them up together.
                    Object[] updateArgs = ReflectionHelper.args(updateKey);
                    Method update = ReflectionHelper.method(-8533097306690876883L, lambdaKey);
                    try {
                        update.invoke(this, updateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method pairListen = ReflectionHelper.method(-3926393430536374462L, key);
            try {
                pairListen.invoke(server, pairListenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // When guards() is null, the constructor ends here. Otherwise it flips Application2's
            // active state before returning.
            if (guards == null) {
                return;
            }
            Application2.setActive(!Application2.isActive());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sets a boolean state field, notifies, starts a load on the server, and attaches a callback
     * that clears that field and runs a reset when the load reports back. The field is set before
     * the notify call, so whatever that call refreshes already sees it set.
     */
    private void reload(long l) {
        try {
            long notifyKey = l ^ 0x70a49da2b4f5L;
            long loadKey = l ^ 0x2a5b8a21ac5aL;
            int loadHigh = (int) (loadKey >>> 56);
            int loadMid = (int) (loadKey << 8 >>> 32);
            int loadLow = (int) (loadKey << 40 >>> 40);
            ReflectionHelper.field(-4584727243641688954L, l).setBoolean(this, true);
            Object[] notifyArgs = ReflectionHelper.args(notifyKey);
            Method notifier = ReflectionHelper.method(-4585194580659846169L, l);
            try {
                notifier.invoke(this, notifyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The server is read from a field of this panel rather than passed in, so reload works
            // from any caller that has only a key.
            LicenseServer server = (LicenseServer) ReflectionHelper.field(-4136482303280271327L, l).get(this);
            Object[] loadArgs = ReflectionHelper.args((byte) loadHigh, loadMid, loadLow);
            Method load = ReflectionHelper.method(-4584899723915190505L, l);
            Object pending;
            try {
                pending = load.invoke(server, loadArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The callback ignores both the result and the error, so it clears the field and calls
            // reset however it is invoked, on success or on failure.
            Object[] callbackArgs = ReflectionHelper.args((BiConsumer<Void, Throwable>) (result, error) -> {
                try {
                    long lambdaKey = 66389083648545L;
                    long resetKey = lambdaKey ^ 0x1bee5f330290L;
                    ReflectionHelper.field(8519312505422469859L, lambdaKey).setBoolean(this, false);
                    Object[] resetArgs = ReflectionHelper.args(resetKey);
                    Method reset = ReflectionHelper.method(8519533516435289474L, lambdaKey);
                    try {
                        reset.invoke(this, resetArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            // Attaches the callback to the object that the load call returned; this call runs on
            // that object, not on the panel or the server.
            Method whenDone = ReflectionHelper.method(-4151212037700434127L, l);
            try {
                whenDone.invoke(pending, callbackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Works out whether loading should be shown from three boolean fields. When that differs from
     * the last recorded value, it records the new value, notifies, and starts or stops the
     * decorator's loading state.
     */
    private void updateLoading(long l) {
        try {
            long notifyKey = l ^ 0x184bef206ec8L;
            Application2[] guards = ConfigGate.guards();
            // With guards() null, loading is true when this field or either of the two fields
            // below is set.
            boolean loading = ReflectionHelper.field(8406964184507695666L, l).getBoolean(this);
            if (guards == null && !loading) {
                loading = ReflectionHelper.field(8407087910545597894L, l).getBoolean(this)
                        || ReflectionHelper.field(8406732283084331123L, l).getBoolean(this);
            }
            // The last recorded state is compared below, so repeated calls whose result has not
            // changed return without touching the decorator.
            boolean shown = ReflectionHelper.field(8407404435656490903L, l).getBoolean(this);
            if (l >= 0L && guards == null) {
                if (shown == loading) {
                    return;
                }
                // Recorded before the notify call, so that call reads the new state.
                ReflectionHelper.field(8407404435656490903L, l).setBoolean(this, loading);
                Object target = this;
                if (l <= 0L) {
                    ((LoadingDecorator) target).stopLoading();
                    return;
                }
                Object[] notifyArgs = ReflectionHelper.args(notifyKey);
                Method notifier = ReflectionHelper.method(8406034270234502311L, l);
                try {
                    notifier.invoke(this, notifyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                shown = loading;
            }
            // startLoading(false) starts the overlay without taking a snapshot of the content
            // underneath.
            if (shown) {
                ((LoadingDecorator) ReflectionHelper.field(8405789226634708034L, l).get(this)).startLoading(false);
                if (guards == null) {
                    return;
                }
            }
            ((LoadingDecorator) ReflectionHelper.field(8405789226634708034L, l).get(this)).stopLoading();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Recomputes the enabled state of the buttons and the text field from two boolean fields. On
     * the path where guards() is null and l is positive, call them A and B: two buttons get A &&
     * !B, and the rest, the optional button when present, and the field get !B. For example, A
     * true and B false enables everything; A false and B false disables just the two A buttons; B
     * true disables all of them.
     */
    private void updateButtons(long l) {
        try {
            Application2[] guards = ConfigGate.guards();
            JButton firstButton = (JButton) ReflectionHelper.field(1904975902089706377L, l).get(this);
            boolean firstEnabled = ReflectionHelper.field(1900638359975652676L, l).getBoolean(this);
            if (guards == null) {
                if (l <= 0L) {
                    firstEnabled = !firstEnabled;
                } else {
                    firstEnabled = firstEnabled && !ReflectionHelper.field(1901928074844918111L, l).getBoolean(this);
                }
            }
            // Applied at once, so each control reflects the latest state without waiting for
            // another pass.
            firstButton.setEnabled(firstEnabled);
            JButton secondButton = (JButton) ReflectionHelper.field(1904691148870534809L, l).get(this);
            boolean secondEnabled = ReflectionHelper.field(1901928074844918111L, l).getBoolean(this);
            if (guards == null) {
                secondEnabled = !secondEnabled;
            }
            secondButton.setEnabled(secondEnabled);
            Object target = this;
            if (l > 0L) {
                // The optional button is touched only when its field is non-null, which matches
                // the nullable field filled by the constructor.
                if (guards == null && ReflectionHelper.field(1904624709561633502L, l).get(target) != null) {
                    JButton optionalButton = (JButton) ReflectionHelper.field(1904624709561633502L, l).get(this);
                    boolean optionalEnabled = !ReflectionHelper.field(1901928074844918111L, l).getBoolean(this);
                    optionalButton.setEnabled(optionalEnabled);
                }
                target = ReflectionHelper.field(1904947741152241764L, l).get(target);
            }
            JBTextField textField = (JBTextField) target;
            boolean editable = ReflectionHelper.field(1901928074844918111L, l).getBoolean(this);
            if (guards == null) {
                editable = !editable;
            }
            // The text field follows the same !B rule as the buttons, so it cannot be edited while
            // B is set.
            textField.setEnabled(editable);
            JButton fourthButton = (JButton) ReflectionHelper.field(1904475028516396920L, l).get(this);
            boolean fourthEnabled = ReflectionHelper.field(1900638359975652676L, l).getBoolean(this);
            if (guards == null) {
                if (l < 0L) {
                    fourthEnabled = !fourthEnabled;
                } else {
                    fourthEnabled = fourthEnabled && !ReflectionHelper.field(1901928074844918111L, l).getBoolean(this);
                }
            }
            fourthButton.setEnabled(fourthEnabled);
            // The last button follows the !B rule and is also made visible on every pass.
            JButton lastButton = (JButton) ReflectionHelper.field(1900800896987397322L, l).get(this);
            boolean lastEnabled = ReflectionHelper.field(1901928074844918111L, l).getBoolean(this);
            if (guards == null) {
                lastEnabled = !lastEnabled;
            }
            lastButton.setEnabled(lastEnabled);
            ((JButton) ReflectionHelper.field(1900800896987397322L, l).get(this)).setVisible(true);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Pushes a string to the server: the string is converted by a static method, then passed to a
     * server method together with a static field value and the server key parts. A flag held for
     * the whole call blocks reentry.
     */
    private void applyServer(@NotNull long l, @NotNull String s) {
        try {
            long serverKey = l ^ 0x65598066668aL;
            int serverHigh = (int) (serverKey >>> 56);
            int serverMid = (int) (serverKey << 8 >>> 32);
            int serverLow = (int) (serverKey << 40 >>> 40);
            Application2[] guards = ConfigGate.guards();
            // A null string goes to a static failure method with index 3 before anything else
            // runs.
            if (s == null) {
                Object[] failArgs = ReflectionHelper.args(3);
                Method failure = ReflectionHelper.method(-4181205728208814135L, l);
                try {
                    failure.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // With guards() null, the method returns when this flag is already set or l is
            // negative, and it also returns when a second boolean field is set.
            boolean busy = ReflectionHelper.field(-4181152829257919404L, l).getBoolean(this);
            if (guards == null) {
                if (busy || l < 0L) {
                    return;
                }
                busy = ReflectionHelper.field(-4181049691043706482L, l).getBoolean(this);
            }
            if (busy) {
                return;
            }
            // Guards against re-entrant updates while the server is being applied.
            ReflectionHelper.field(-4181152829257919404L, l).setBoolean(this, true);
            try {
                LicenseServer server = (LicenseServer) ReflectionHelper.field(-4378330985073920636L, l).get(this);
                Object target = ReflectionHelper.field(-4369845892473909243L, l).get(null);
                Object[] convertArgs = ReflectionHelper.args(s);
                Method convert = ReflectionHelper.method(-4371795878353681363L, l);
                Object converted;
                try {
                    // The conversion is static and depends only on the string, so it runs before
                    // the server is touched.
                    converted = convert.invoke(null, convertArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] applyArgs = ReflectionHelper.args(target, (byte) serverHigh, serverMid, serverLow, converted);
                Method apply = ReflectionHelper.method(-4374092416315309638L, l);
                try {
                    apply.invoke(server, applyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } finally {
                // Cleared in finally, so a failing conversion or apply call does not leave the
                // flag set and turn every later call into a no-op.
                ReflectionHelper.field(-4181152829257919404L, l).setBoolean(this, false);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Writes s into the text field while a flag is held, so any code reached from setText that
     * checks the same flag returns early instead of treating the write as user input.
     */
    private void setServerText(@NotNull String s, long l) {
        try {
            Application2[] guards = ConfigGate.guards();
            // The null check runs only for positive l, and it reports index 4 to a static failure
            // method.
            if (l > 0L && s == null) {
                Object[] failArgs = ReflectionHelper.args(4);
                Method failure = ReflectionHelper.method(1559730013785960341L, l);
                try {
                    failure.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The same two-field test as in applyServer: with guards() null, the method returns if
            // the flag is held, if l is negative, or if the second field is set.
            boolean busy = ReflectionHelper.field(1559922025737722322L, l).getBoolean(this);
            if (guards == null) {
                if (busy || l < 0L) {
                    return;
                }
                busy = ReflectionHelper.field(1559817787864810504L, l).getBoolean(this);
            }
            if (busy) {
                return;
            }
            ReflectionHelper.field(1559922025737722322L, l).setBoolean(this, true);
            try {
                ((JBTextField) ReflectionHelper.field(1561485472077768608L, l).get(this)).setText(s);
            } finally {
                // Released in finally, so an exception from setText cannot leave later writes
                // blocked.
                ReflectionHelper.field(1559922025737722322L, l).setBoolean(this, false);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Ignores state notifications from the superclass; this panel gets its updates through the
     * server subscriptions made in the constructor.
     */
    @Override
    void onStateChanged(byte keyHigh, int keyMid, int keyLow) {}

    /**
     * Reads the server from a field and invokes a server method resolved by id with a key derived
     * from l.
     */
    void refresh(long l) {
        try {
            long refreshKey = l ^ 0x64070506340eL;
            LicenseServer server = (LicenseServer) ReflectionHelper.field(5403234069522201669L, l).get(this);
            Object[] refreshArgs = ReflectionHelper.args(refreshKey);
            Method refresh = ReflectionHelper.method(5493234884200024598L, l);
            try {
                refresh.invoke(server, refreshArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds an IllegalArgumentException message from a format string and three arguments chosen
     * by index, then throws it, so fail never returns normally. With guards() null, indices 1 to 4
     * each pick their own first argument and 0 or any other value picks the default; the third
     * argument has variants for 3 and 4 and a default for everything else.
     */
    private static void fail(int index) {
        // A fixed key for this static method; its low 32 bits go to every decryptString call made
        // here.
        long l = 129642911735798L;
        Application2[] guards = ConfigGate.guards();
        String format = decryptString(676059060 + 18629, 676059060 + (char) -28953, (int) l);
        Object[] formatArgs = new Object[3];
        // When guards() is not null, the first and third arguments stay null, and String.format
        // renders each as the text null.
        if (guards == null) {
            switch (index) {
                case 1:
                    formatArgs[0] = decryptString(676059060 + 18627, -676059060 + -(char) -28182, (int) l);
                    break;
                case 2:
                    formatArgs[0] = decryptString(676059060 + 18626, -676059060 - 15053, (int) l);
                    break;
                case 3:
                    formatArgs[0] = decryptString(676059060 + 18625, -676059060 - 14708, (int) l);
                    break;
                case 4:
                    formatArgs[0] = decryptString(676059060 + 18624, 676059060 + 30863, (int) l);
                    break;
                default:
                    formatArgs[0] = decryptString(676059060 + 18628, 676059060 + 13462, (int) l);
                    break;
            }
        }
        // The middle argument is the same for every index.
        formatArgs[1] = decryptString(676059060 + 18623, 676059060 + (char) -27918, (int) l);
        if (guards == null) {
            switch (index) {
                case 3:
                    formatArgs[2] = decryptString(676059060 + 18621, 676059060 + (char) -32532, (int) l);
                    break;
                case 4:
                    formatArgs[2] = decryptString(676059060 + 18620, 676059060 + 14642, (int) l);
                    break;
                default:
                    formatArgs[2] = decryptString(676059060 + 18622, -676059060 - 15310, (int) l);
                    break;
            }
        }
        throw new IllegalArgumentException(String.format(format, formatArgs));
    }

    private static IllegalArgumentException passThrough(IllegalArgumentException e) {
        return e;
    }

    // Decodes and caches one entry of the string table.
    private static String decryptString(int id, int seed, int key) {
        // Folds id and key into a 16-bit slot. For example, id ^ key equal to 0xffffbf80 gives
        // 0xffffbf80 ^ 0xffffbf89 = 9, so the result is slot 9.
        int index = (id ^ key ^ 0xffffbf89) & 0xffff;
        // On a cache hit, decoding is skipped; each slot is decoded once and the cached string is
        // returned afterwards.
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int shift;
            // The low byte of the first raw char selects a shift from a fixed 256-entry
            // permutation; that char is then decoded in the loop like any other.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 122;
                    break;
                case 1:
                    shift = 167;
                    break;
                case 2:
                    shift = 198;
                    break;
                case 3:
                    shift = 133;
                    break;
                case 4:
                    shift = 44;
                    break;
                case 5:
                    shift = 130;
                    break;
                case 6:
                    shift = 101;
                    break;
                case 7:
                    shift = 243;
                    break;
                case 8:
                    shift = 201;
                    break;
                case 9:
                    shift = 85;
                    break;
                case 10:
                    shift = 22;
                    break;
                case 11:
                    shift = 205;
                    break;
                case 12:
                    shift = 75;
                    break;
                case 13:
                    shift = 164;
                    break;
                case 14:
                    shift = 224;
                    break;
                case 15:
                    shift = 55;
                    break;
                case 16:
                    shift = 53;
                    break;
                case 17:
                    shift = 249;
                    break;
                case 18:
                    shift = 54;
                    break;
                case 19:
                    shift = 144;
                    break;
                case 20:
                    shift = 40;
                    break;
                case 21:
                    shift = 103;
                    break;
                case 22:
                    shift = 137;
                    break;
                case 23:
                    shift = 132;
                    break;
                case 24:
                    shift = 184;
                    break;
                case 25:
                    shift = 242;
                    break;
                case 26:
                    shift = 104;
                    break;
                case 27:
                    shift = 82;
                    break;
                case 28:
                    shift = 195;
                    break;
                case 29:
                    shift = 0;
                    break;
                case 30:
                    shift = 215;
                    break;
                case 31:
                    shift = 29;
                    break;
                case 32:
                    shift = 206;
                    break;
                case 33:
                    shift = 92;
                    break;
                case 34:
                    shift = 232;
                    break;
                case 35:
                    shift = 204;
                    break;
                case 36:
                    shift = 209;
                    break;
                case 37:
                    shift = 2;
                    break;
                case 38:
                    shift = 24;
                    break;
                case 39:
                    shift = 139;
                    break;
                case 40:
                    shift = 234;
                    break;
                case 41:
                    shift = 11;
                    break;
                case 42:
                    shift = 59;
                    break;
                case 43:
                    shift = 251;
                    break;
                case 44:
                    shift = 154;
                    break;
                case 45:
                    shift = 213;
                    break;
                case 46:
                    shift = 207;
                    break;
                case 47:
                    shift = 14;
                    break;
                case 48:
                    shift = 219;
                    break;
                case 49:
                    shift = 16;
                    break;
                case 50:
                    shift = 115;
                    break;
                case 51:
                    shift = 32;
                    break;
                case 52:
                    shift = 23;
                    break;
                case 53:
                    shift = 183;
                    break;
                case 54:
                    shift = 181;
                    break;
                case 55:
                    shift = 66;
                    break;
                case 56:
                    shift = 7;
                    break;
                case 57:
                    shift = 17;
                    break;
                case 58:
                    shift = 239;
                    break;
                case 59:
                    shift = 217;
                    break;
                case 60:
                    shift = 72;
                    break;
                case 61:
                    shift = 225;
                    break;
                case 62:
                    shift = 109;
                    break;
                case 63:
                    shift = 86;
                    break;
                case 64:
                    shift = 180;
                    break;
                case 65:
                    shift = 216;
                    break;
                case 66:
                    shift = 250;
                    break;
                case 67:
                    shift = 78;
                    break;
                case 68:
                    shift = 111;
                    break;
                case 69:
                    shift = 136;
                    break;
                case 70:
                    shift = 57;
                    break;
                case 71:
                    shift = 45;
                    break;
                case 72:
                    shift = 25;
                    break;
                case 73:
                    shift = 71;
                    break;
                case 74:
                    shift = 61;
                    break;
                case 75:
                    shift = 228;
                    break;
                case 76:
                    shift = 80;
                    break;
                case 77:
                    shift = 50;
                    break;
                case 78:
                    shift = 36;
                    break;
                case 79:
                    shift = 107;
                    break;
                case 80:
                    shift = 87;
                    break;
                case 81:
                    shift = 188;
                    break;
                case 82:
                    shift = 247;
                    break;
                case 83:
                    shift = 221;
                    break;
                case 84:
                    shift = 244;
                    break;
                case 85:
                    shift = 19;
                    break;
                case 86:
                    shift = 129;
                    break;
                case 87:
                    shift = 28;
                    break;
                case 88:
                    shift = 152;
                    break;
                case 89:
                    shift = 255;
                    break;
                case 90:
                    shift = 8;
                    break;
                case 91:
                    shift = 113;
                    break;
                case 92:
                    shift = 118;
                    break;
                case 93:
                    shift = 240;
                    break;
                case 94:
                    shift = 238;
                    break;
                case 95:
                    shift = 76;
                    break;
                case 96:
                    shift = 4;
                    break;
                case 97:
                    shift = 35;
                    break;
                case 98:
                    shift = 20;
                    break;
                case 99:
                    shift = 41;
                    break;
                case 100:
                    shift = 179;
                    break;
                case 101:
                    shift = 15;
                    break;
                case 102:
                    shift = 171;
                    break;
                case 103:
                    shift = 98;
                    break;
                case 104:
                    shift = 158;
                    break;
                case 105:
                    shift = 63;
                    break;
                case 106:
                    shift = 190;
                    break;
                case 107:
                    shift = 185;
                    break;
                case 108:
                    shift = 31;
                    break;
                case 109:
                    shift = 81;
                    break;
                case 110:
                    shift = 141;
                    break;
                case 111:
                    shift = 47;
                    break;
                case 112:
                    shift = 46;
                    break;
                case 113:
                    shift = 125;
                    break;
                case 114:
                    shift = 106;
                    break;
                case 115:
                    shift = 231;
                    break;
                case 116:
                    shift = 161;
                    break;
                case 117:
                    shift = 120;
                    break;
                case 118:
                    shift = 117;
                    break;
                case 119:
                    shift = 12;
                    break;
                case 120:
                    shift = 202;
                    break;
                case 121:
                    shift = 108;
                    break;
                case 122:
                    shift = 88;
                    break;
                case 123:
                    shift = 135;
                    break;
                case 124:
                    shift = 60;
                    break;
                case 125:
                    shift = 114;
                    break;
                case 126:
                    shift = 192;
                    break;
                case 127:
                    shift = 212;
                    break;
                case 128:
                    shift = 123;
                    break;
                case 129:
                    shift = 84;
                    break;
                case 130:
                    shift = 112;
                    break;
                case 131:
                    shift = 126;
                    break;
                case 132:
                    shift = 77;
                    break;
                case 133:
                    shift = 178;
                    break;
                case 134:
                    shift = 227;
                    break;
                case 135:
                    shift = 162;
                    break;
                case 136:
                    shift = 153;
                    break;
                case 137:
                    shift = 102;
                    break;
                case 138:
                    shift = 38;
                    break;
                case 139:
                    shift = 210;
                    break;
                case 140:
                    shift = 173;
                    break;
                case 141:
                    shift = 189;
                    break;
                case 142:
                    shift = 49;
                    break;
                case 143:
                    shift = 30;
                    break;
                case 144:
                    shift = 143;
                    break;
                case 145:
                    shift = 159;
                    break;
                case 146:
                    shift = 34;
                    break;
                case 147:
                    shift = 199;
                    break;
                case 148:
                    shift = 211;
                    break;
                case 149:
                    shift = 3;
                    break;
                case 150:
                    shift = 6;
                    break;
                case 151:
                    shift = 142;
                    break;
                case 152:
                    shift = 155;
                    break;
                case 153:
                    shift = 95;
                    break;
                case 154:
                    shift = 145;
                    break;
                case 155:
                    shift = 156;
                    break;
                case 156:
                    shift = 208;
                    break;
                case 157:
                    shift = 186;
                    break;
                case 158:
                    shift = 39;
                    break;
                case 159:
                    shift = 65;
                    break;
                case 160:
                    shift = 166;
                    break;
                case 161:
                    shift = 147;
                    break;
                case 162:
                    shift = 52;
                    break;
                case 163:
                    shift = 245;
                    break;
                case 164:
                    shift = 89;
                    break;
                case 165:
                    shift = 134;
                    break;
                case 166:
                    shift = 236;
                    break;
                case 167:
                    shift = 70;
                    break;
                case 168:
                    shift = 51;
                    break;
                case 169:
                    shift = 140;
                    break;
                case 170:
                    shift = 62;
                    break;
                case 171:
                    shift = 163;
                    break;
                case 172:
                    shift = 128;
                    break;
                case 173:
                    shift = 218;
                    break;
                case 174:
                    shift = 56;
                    break;
                case 175:
                    shift = 124;
                    break;
                case 176:
                    shift = 177;
                    break;
                case 177:
                    shift = 90;
                    break;
                case 178:
                    shift = 18;
                    break;
                case 179:
                    shift = 116;
                    break;
                case 180:
                    shift = 150;
                    break;
                case 181:
                    shift = 43;
                    break;
                case 182:
                    shift = 67;
                    break;
                case 183:
                    shift = 182;
                    break;
                case 184:
                    shift = 172;
                    break;
                case 185:
                    shift = 169;
                    break;
                case 186:
                    shift = 148;
                    break;
                case 187:
                    shift = 200;
                    break;
                case 188:
                    shift = 175;
                    break;
                case 189:
                    shift = 149;
                    break;
                case 190:
                    shift = 94;
                    break;
                case 191:
                    shift = 105;
                    break;
                case 192:
                    shift = 131;
                    break;
                case 193:
                    shift = 203;
                    break;
                case 194:
                    shift = 27;
                    break;
                case 195:
                    shift = 83;
                    break;
                case 196:
                    shift = 96;
                    break;
                case 197:
                    shift = 119;
                    break;
                case 198:
                    shift = 121;
                    break;
                case 199:
                    shift = 91;
                    break;
                case 200:
                    shift = 222;
                    break;
                case 201:
                    shift = 187;
                    break;
                case 202:
                    shift = 253;
                    break;
                case 203:
                    shift = 37;
                    break;
                case 204:
                    shift = 110;
                    break;
                case 205:
                    shift = 241;
                    break;
                case 206:
                    shift = 157;
                    break;
                case 207:
                    shift = 5;
                    break;
                case 208:
                    shift = 127;
                    break;
                case 209:
                    shift = 254;
                    break;
                case 210:
                    shift = 100;
                    break;
                case 211:
                    shift = 79;
                    break;
                case 212:
                    shift = 42;
                    break;
                case 213:
                    shift = 220;
                    break;
                case 214:
                    shift = 176;
                    break;
                case 215:
                    shift = 48;
                    break;
                case 216:
                    shift = 252;
                    break;
                case 217:
                    shift = 58;
                    break;
                case 218:
                    shift = 97;
                    break;
                case 219:
                    shift = 235;
                    break;
                case 220:
                    shift = 68;
                    break;
                case 221:
                    shift = 21;
                    break;
                case 222:
                    shift = 246;
                    break;
                case 223:
                    shift = 138;
                    break;
                case 224:
                    shift = 74;
                    break;
                case 225:
                    shift = 237;
                    break;
                case 226:
                    shift = 73;
                    break;
                case 227:
                    shift = 170;
                    break;
                case 228:
                    shift = 223;
                    break;
                case 229:
                    shift = 93;
                    break;
                case 230:
                    shift = 151;
                    break;
                case 231:
                    shift = 33;
                    break;
                case 232:
                    shift = 230;
                    break;
                case 233:
                    shift = 174;
                    break;
                case 234:
                    shift = 233;
                    break;
                case 235:
                    shift = 10;
                    break;
                case 236:
                    shift = 194;
                    break;
                case 237:
                    shift = 197;
                    break;
                case 238:
                    shift = 214;
                    break;
                case 239:
                    shift = 229;
                    break;
                case 240:
                    shift = 13;
                    break;
                case 241:
                    shift = 9;
                    break;
                case 242:
                    shift = 193;
                    break;
                case 243:
                    shift = 248;
                    break;
                case 244:
                    shift = 99;
                    break;
                case 245:
                    shift = 196;
                    break;
                case 246:
                    shift = 168;
                    break;
                case 247:
                    shift = 160;
                    break;
                case 248:
                    shift = 1;
                    break;
                case 249:
                    shift = 191;
                    break;
                case 250:
                    shift = 26;
                    break;
                case 251:
                    shift = 226;
                    break;
                case 252:
                    shift = 146;
                    break;
                case 253:
                    shift = 165;
                    break;
                case 254:
                    shift = 69;
                    break;
                default:
                    shift = 64;
                    break;
            }
            // Two starting keys come from seed ^ key: its low byte and its second byte, each minus
            // shift and wrapped into 0 to 255. For example, mixed 0x1234 with shift 0x10 gives
            // 0x24 and 0x02; with shift 0x40 the low byte gives 0x34 - 0x40 = -12, wrapped to 244.
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate rolling keys. After each char, the key is
            // rotated right by 3 within 8 bits and XORed with the char just produced, so each
            // output depends on every earlier char of the same parity. For example, key 0x24
            // rotates to 0x84 before that XOR.
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Interned and cached, so repeated lookups of the same slot return the same instance.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    /**
     * The cast to T is erased at run time, so any Throwable, checked or not, leaves without being
     * declared. The RuntimeException return type is never produced; it only lets callers write
     * throw sneakyThrow(x) so the compiler treats that path as ending.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
