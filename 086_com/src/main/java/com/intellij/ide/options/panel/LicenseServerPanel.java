/*
 * Builds a Swing panel with a label, a 30-column text field and two rows of buttons (two, then
 * three) under a separator, all wrapped in a LoadingDecorator that can lay a loading indicator
 * over it. Nearly every member access goes through ReflectionHelper: a field or method is found
 * from a numeric id plus a long key, then called with arguments packed by ReflectionHelper.pack.
 * Any InvocationTargetException is unwrapped so the callee's own throwable surfaces, and it leaves
 * through sneakyThrow. Listeners registered on the ServerSettings object copy entry data into the
 * boolean fields and then call update methods, which recompute the loading overlay and the enabled
 * state of the field and buttons from those flags. Display texts come from decodeString, which
 * fills a 16-slot cache on demand from the table built by the static initializer, and are resolved
 * through a reflective static lookup.
 */
package com.intellij.ide.options.panel;

import com.intellij.ide.licensing.ControlStateHolder;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.ide.licensing.ui.LicensingContext;
import com.intellij.ide.licensing.ui.ServerModel;
import com.intellij.ide.licensing.ui.model.ServerEntry;
import com.intellij.ide.licensing.ui.model.ServerSettings;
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
 * Extends Resources with ServerSettings as its type argument. The constructor passes the settings
 * and a key derived from its own to the superclass, and onReset is overridden with an empty body.
 */
class LicenseServerPanel extends Resources<ServerSettings> {
    /**
     * Created once per panel. The entry listener reads it back through a reflective field lookup
     * and calls a boolean-returning method on it with the entry's name.
     */
    @NotNull
    private final ServerModel model = new ServerModel();
    @NotNull
    private final JButton refreshButton;
    @Nullable
    private final JButton cancelButton;
    @NotNull
    private final JButton deleteButton;
    @NotNull
    private final JButton clearButton;
    @NotNull
    private final JBTextField serverField;
    @NotNull
    private final JButton testButton;
    /**
     * Owns the visible content of this panel: the constructor adds the decorator's component as
     * the only child of a 1x1 GridLayout, and updateLoadingState starts or stops its loading
     * layer.
     */
    @NotNull
    private final LoadingDecorator loadingDecorator;
    /**
     * These seven flags are never named directly in this class. Methods read and set them through
     * ReflectionHelper.field by numeric id, so the compiler cannot catch a rename or type change
     * here.
     */
    private boolean serverEnabled;
    private boolean checking;
    private boolean pending;
    private boolean loadingActive;
    private boolean validated;
    private boolean editable;
    private boolean dirty;
    /**
     * Filled once by the static initializer with interned entries. decodeString reads the entry at
     * the index it computes.
     */
    private static final String[] encryptedStrings;
    /**
     * Per-index cache of decodeString results; a null slot means that index has not been computed
     * yet, and a slot is never cleared once set.
     */
    private static final String[] decryptedStrings;

    static {
        // Both passes of the loop write into this one array through count++, so together they must
        // yield at most 16 chunks.
        String[] decoded = new String[16];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Length of the first chunk only. Each later chunk is preceded in the data by one char
        // that holds its length.
        char chunkLength = '\u0018';
        int position = -1;
        int seed = 51;
        boolean lastPart = false;
        while (true) {
            // Steps past the length char in front of each later chunk. Starting position at -1
            // makes the first step land on index 0.
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with period 7 over positions within a chunk and is combined with
                // the block's seed. For example, with seed 51, position 0 uses 51 ^ 65 = 114, and
                // position 7 uses 114 again.
                switch (index % 7) {
                    case 0:
                        mask = 65;
                        break;
                    case 1:
                        mask = 5;
                        break;
                    case 2:
                        mask = 78;
                        break;
                    case 3:
                        mask = 70;
                        break;
                    case 4:
                        mask = 71;
                        break;
                    case 5:
                        mask = 119;
                        break;
                    default:
                        mask = 52;
                        break;
                }
                // Each char is XORed with seed ^ mask. XOR is its own inverse, so applying the
                // same value a second time would give back the stored char.
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            // Entries are interned so equal texts share one instance. count keeps running across
            // both blocks, so the second block's entries follow the first block's.
            decoded[count++] = new String(chars).intern();
            // When data remains, the char at the new position gives the next chunk's length, and
            // continue returns to position++, which steps over that char.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // The flag makes the reset below run exactly once: after the second block has been
            // consumed, the loop ends here.
            if (lastPart) {
                break;
            }
            // the second block of encoded strings uses another seed
            data = "";
            dataLength = "".length();
            chunkLength = '\u0018';
            position = -1;
            seed = 29;
            lastPart = true;
        }
        // decryptedStrings starts with every slot null, which is what the lazy check in
        // decodeString expects.
        encryptedStrings = decoded;
        decryptedStrings = new String[16];
    }

    /**
     * Rebuilds a 64-bit key from its char, short and int parts, derives per-call keys from it by
     * XOR, builds the layout and registers listeners on the settings. Each reflective step
     * rethrows the callee's own exception rather than the reflection wrapper, and the outer catch
     * passes every throwable on unchanged.
     */
    LicenseServerPanel(@NotNull LicensingContext context, @NotNull ServerSettings filterable, @NotNull char keyHigh,
            @NotNull Disposable logable, short keyMid, int keyLow) {
        // The superclass receives the same rebuilt key XORed with a constant, so it works with a
        // key that differs from the one this body uses.
        super(filterable, ((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ 0x72dd6a83c6aL);
        // members are reached through reflection; each key selects a member or is handed on to it
        long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
        // Each derived key is the base key XORed with its own constant, and each goes to a
        // different callee. Swapping two of them would hand a callee the wrong key.
        long layoutKey = key ^ 0x52624edf894eL;
        long messageKey = key ^ 0x5f73e61d71L;
        long fieldKey = key ^ 0xd5ae1458fe3L;
        long refreshKey = key ^ 0x38c3dc67148cL;
        long cancelKey = key ^ 0x52f24a709421L;
        long buttonKey = key ^ 0x62173a90d670L;
        long testKey = key ^ 0x6986449c5a59L;
        long rowKey = key ^ 0x20d6bb324baeL;
        long listenerKey = key ^ 0x3171a2226866L;
        long entryListenerKey = key ^ 0x1586ae35bd61L;
        long pairListenerKey = key ^ 0x60369dc38abfL;
        // Captured once, before any work. Its nullness decides at the end whether
        // ControlStateHolder.update runs.
        String[] state = Resources.controlState();
        try {
            // The derived key is split back into char, short and int by the inverse of the shifts
            // used to rebuild it, the same three-part form the constructor receives. The new
            // GridBagLayout goes last.
            Object[] panelArgs = ReflectionHelper.pack((char) (layoutKey >>> 48), (short) (layoutKey << 16 >>> 48),
                    (int) (layoutKey << 32 >>> 32), new GridBagLayout());
            // Both the method id and the base key go to ReflectionHelper.method. The returned
            // Method is invoked next with the packed arguments.
            Method createPanel = ReflectionHelper.method(-726696159535887703L, key);
            JBPanel panel;
            try {
                // The target is static, hence the null receiver, and its result must be a JBPanel
                // or the cast fails. Unwrapping InvocationTargetException rethrows what the callee
                // threw, and every invoke below repeats this pattern.
                panel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A 1x1 GridLayout makes the single child added below fill this whole panel.
            setLayout(new GridLayout(1, 1));
            // Wraps the inner panel and ties the decorator to the given Disposable for cleanup.
            // 300 is the start delay in milliseconds before the loading layer appears.
            this.loadingDecorator = new LoadingDecorator(panel, logable, 300);
            // The decorator is read back through a field lookup right after assignment, so this
            // call and the add below work on the instance stored in the field.
            LoadingDecorator decorator = (LoadingDecorator) ReflectionHelper.field(-927695192003879365L, key).get(this);
            // decodeString gets two offset integer constants and the low 32 bits of key. Its
            // string, messageKey and an empty Object[] go to a static lookup whose String result
            // becomes the loading text. Every display text below is obtained in this same way.
            Object[] loadingTextArgs = ReflectionHelper.pack(decodeString(-1926073650 - 25955, -1926073650 - 24113, (int) key),
                    messageKey, new Object[0]);
            // The same method id serves every text lookup in the constructor, so only the
            // decodeString arguments tell one text from another.
            Method loadingTextLookup = ReflectionHelper.method(-670388971234631193L, key);
            String loadingText;
            try {
                loadingText = (String) loadingTextLookup.invoke(null, loadingTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            decorator.setLoadingText(loadingText);
            // Only the decorator's component is added, so the inner panel is shown through the
            // decorator and never directly.
            add(((LoadingDecorator) ReflectionHelper.field(-927695192003879365L, key).get(this)).getComponent());
            // GroupLayout replaces the GridBagLayout the panel was created with. The two
            // sequential groups are installed first and filled later, which works because the
            // layout keeps references to them.
            GroupLayout groupLayout = new GroupLayout(panel);
            panel.setLayout(groupLayout);
            GroupLayout.SequentialGroup createSequentialGroup = groupLayout.createSequentialGroup();
            GroupLayout.SequentialGroup createSequentialGroup2 = groupLayout.createSequentialGroup();
            groupLayout.setHorizontalGroup(createSequentialGroup);
            groupLayout.setVerticalGroup(createSequentialGroup2);
            Object[] labelTextArgs = ReflectionHelper.pack(decodeString(-1926073650 - 25956, 1926073650 + 4347, (int) key),
                    messageKey, new Object[0]);
            Method labelTextLookup = ReflectionHelper.method(-670388971234631193L, key);
            String labelText;
            try {
                labelText = (String) labelTextLookup.invoke(null, labelTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The label is bound to the text field below through setLabelFor, which links the two
            // for accessibility and mnemonic focus.
            JLabel jLabel = new JLabel(labelText);
            // 30 is the column count, which sets the field's preferred width.
            this.serverField = new JBTextField(30);
            // The freshly assigned field is read back by id and passed, with its own derived key,
            // to a static setup method.
            Object[] fieldSetupArgs = ReflectionHelper.pack(fieldKey,
                    ReflectionHelper.field(-927627174248123441L, key).get(this));
            Method fieldSetup = ReflectionHelper.method(-727293207742183067L, key);
            try {
                fieldSetup.invoke(null, fieldSetupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The empty text is what JBTextField paints while the field holds no text.
            StatusText emptyText = ((JBTextField) ReflectionHelper.field(-927627174248123441L, key).get(this)).getEmptyText();
            Object[] emptyTextArgs = ReflectionHelper.pack(decodeString(-1926073650 - 25957, -1926073650 - 26315, (int) key),
                    messageKey, new Object[0]);
            Method emptyTextLookup = ReflectionHelper.method(-670388971234631193L, key);
            String emptyTextValue;
            try {
                emptyTextValue = (String) emptyTextLookup.invoke(null, emptyTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            emptyText.setText(emptyTextValue);
            jLabel.setLabelFor((JBTextField) ReflectionHelper.field(-927627174248123441L, key).get(this));
            Object[] refreshTextArgs = ReflectionHelper.pack(decodeString(-1926073650 - 25958, -1926073650 - 28422, (int) key),
                    messageKey, new Object[0]);
            Method refreshTextLookup = ReflectionHelper.method(-670388971234631193L, key);
            Object refreshText;
            try {
                refreshText = refreshTextLookup.invoke(null, refreshTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The settings object alone is passed to a static method, before any button exists.
            Object[] settingsArgs = ReflectionHelper.pack(filterable);
            Method settingsSetup = ReflectionHelper.method(-785855362614604101L, key);
            try {
                settingsSetup.invoke(null, settingsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The refresh action is a Runnable that calls filterable.refresh() each time it runs.
            // The button factory is an instance method, so this is the receiver.
            Object[] refreshArgs = ReflectionHelper.pack(refreshText, (Runnable) () -> filterable.refresh(), refreshKey);
            Method createRefreshButton = ReflectionHelper.method(-828699309273801592L, key);
            JButton refresh;
            try {
                refresh = (JButton) createRefreshButton.invoke(this, refreshArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Right after the refresh button is stored, the button read through this field id is
            // disabled, so it stays inactive until a later state update enables it.
            this.refreshButton = refresh;
            ((JButton) ReflectionHelper.field(-927560564279859578L, key).get(this)).setEnabled(false);
            // Only the derived key is packed. The result goes into the one button field declared
            // @Nullable.
            Object[] cancelArgs = ReflectionHelper.pack(cancelKey);
            Method createCancelButton = ReflectionHelper.method(-832157515002979222L, key);
            JButton cancel;
            try {
                cancel = (JButton) createCancelButton.invoke(this, cancelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.cancelButton = cancel;
            Object[] deleteTextArgs = ReflectionHelper.pack(decodeString(-1926073650 - 25951, 1926073650 + 14687, (int) key),
                    messageKey, new Object[0]);
            Method deleteTextLookup = ReflectionHelper.method(-670388971234631193L, key);
            Object deleteText;
            try {
                deleteText = deleteTextLookup.invoke(null, deleteTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The same factory id and the same buttonKey serve both the delete and the clear
            // button; only the looked-up text differs.
            Object[] deleteArgs = ReflectionHelper.pack(deleteText, buttonKey);
            Method createDeleteButton = ReflectionHelper.method(-831019676802010460L, key);
            JButton delete;
            try {
                delete = (JButton) createDeleteButton.invoke(this, deleteArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.deleteButton = delete;
            Object[] clearTextArgs = ReflectionHelper.pack(decodeString(-1926073650 - 25952, -1926073650 - 14529, (int) key),
                    messageKey, new Object[0]);
            Method clearTextLookup = ReflectionHelper.method(-670388971234631193L, key);
            Object clearText;
            try {
                clearText = clearTextLookup.invoke(null, clearTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] clearArgs = ReflectionHelper.pack(clearText, buttonKey);
            Method createClearButton = ReflectionHelper.method(-831019676802010460L, key);
            JButton clear;
            try {
                clear = (JButton) createClearButton.invoke(this, clearArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // As with the earlier one, the button read through this field id starts out disabled.
            this.clearButton = clear;
            ((JButton) ReflectionHelper.field(-927486321216815158L, key).get(this)).setEnabled(false);
            Object[] testArgs = ReflectionHelper.pack(testKey);
            Method createTestButton = ReflectionHelper.method(-923452235565965427L, key);
            JButton test;
            try {
                // Unlike the refresh, cancel, delete and clear factories, which run on this, the
                // test button factory is invoked with a null receiver.
                test = (JButton) createTestButton.invoke(null, testArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.testButton = test;
            // Both rows come from the same static method, given rowKey and an array of components.
            // The first row holds two buttons and the second holds three.
            Object[] firstRowArgs = ReflectionHelper.pack(rowKey,
                    new JComponent[]{(JButton) ReflectionHelper.field(-927560564279859578L, key).get(this),
                    (JButton) ReflectionHelper.field(-923391346856418343L, key).get(this)});
            Method createFirstRow = ReflectionHelper.method(-730546912085989458L, key);
            JComponent jComponent;
            try {
                jComponent = (JComponent) createFirstRow.invoke(null, firstRowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // 0 is SwingConstants.HORIZONTAL, and the line colour comes from the current theme.
            JSeparator jSeparator = new JSeparator(0);
            jSeparator.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseServer.getSeparatorColor());
            Object[] secondRowArgs = ReflectionHelper.pack(rowKey,
                    new JComponent[]{(JButton) ReflectionHelper.field(-927486321216815158L, key).get(this),
                    (JButton) ReflectionHelper.field(-923361540302663510L, key).get(this),
                    (JButton) ReflectionHelper.field(-923286855627126578L, key).get(this)});
            Method createSecondRow = ReflectionHelper.method(-730546912085989458L, key);
            JComponent jComponent2;
            try {
                jComponent2 = (JComponent) createSecondRow.invoke(null, secondRowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Horizontally: the label, a scaled 4-pixel gap, then one column in which the field,
            // both button rows and the separator share a leading edge.
            createSequentialGroup.addComponent(jLabel).addGap(JBUI.scale(4))
                    .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent((JBTextField) ReflectionHelper.field(-927627174248123441L, key).get(this))
                    .addComponent(jComponent).addComponent(jSeparator).addComponent(jComponent2));
            // Vertically, the label and field sit on a common baseline, followed by the first row,
            // the separator and the second row with scaled 8-pixel gaps. The sizes -1, -1, -2 mean
            // DEFAULT_SIZE for minimum and preferred and PREFERRED_SIZE for maximum, so each item
            // keeps its preferred height instead of stretching.
            createSequentialGroup2.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel, -1, -1, -2)
                    .addComponent((JBTextField) ReflectionHelper.field(-927627174248123441L, key).get(this), -1, -1, -2))
                    .addGap(JBUI.scale(8)).addComponent(jComponent, -1, -1, -2).addGap(JBUI.scale(8))
                    .addComponent(jSeparator, -1, -1, -2).addGap(JBUI.scale(8)).addComponent(jComponent2, -1, -1, -2);
            // 0 is SwingConstants.HORIZONTAL, so both button rows and the separator take one
            // shared width, the largest of their preferred widths.
            groupLayout.linkSize(0, new Component[]{jComponent, jSeparator, jComponent2});
            // An instance method receives the text field along with its own key. A separate
            // DocumentChangeListener holding this panel is then attached to the field's document.
            Object[] listenerArgs = ReflectionHelper.pack(listenerKey,
                    ReflectionHelper.field(-927627174248123441L, key).get(this));
            Method installListener = ReflectionHelper.method(-862421766321614447L, key);
            try {
                installListener.invoke(this, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((JBTextField) ReflectionHelper.field(-927627174248123441L, key).get(this)).getDocument()
                    .addDocumentListener(new DocumentChangeListener(this));
            ((JButton) ReflectionHelper.field(-923361540302663510L, key).get(this)).addActionListener(actionEvent -> {
                // Action of one button: it invokes a method on filterable with a key derived from
                // a fixed constant rather than from the constructor's key, so it behaves the same
                // whatever key built the panel.
                try {
                    long lambdaKey = 41956178808178L;
                    Object[] actionArgs = ReflectionHelper.pack(lambdaKey ^ 0x51fc95a217e2L);
                    Method action = ReflectionHelper.method(5290000471543728104L, lambdaKey);
                    try {
                        action.invoke(filterable, actionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    // An ActionListener cannot throw checked exceptions, so any throwable passes
                    // through sneakyThrow unchanged.
                    throw sneakyThrow(thrown);
                }
            });
            ((JButton) ReflectionHelper.field(-927486321216815158L, key).get(this)).addActionListener(actionEvent2 -> {
                try {
                    // A fixed key is split into char, short and int, the same three-part parameter
                    // shape startServerCheck declares, and passed to an instance method.
                    long lambdaKey = 121674205141914L;
                    long checkKey = lambdaKey ^ 0x76fb1a93298dL;
                    Object[] actionArgs = ReflectionHelper.pack((char) (checkKey >>> 48), (short) (checkKey << 16 >>> 48),
                            (int) (checkKey << 32 >>> 32));
                    Method action = ReflectionHelper.method(-6951476624727291788L, lambdaKey);
                    try {
                        action.invoke(this, actionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            // The entry listener is registered on filterable together with a value read from a
            // static field. The key is packed as char, short and int around that value.
            Object[] entryListenerArgs = ReflectionHelper.pack((char) (entryListenerKey >>> 48),
                    (short) (entryListenerKey << 16 >>> 48),
                    ReflectionHelper.field(-752710188885925634L, key).get(null), (int) (entryListenerKey << 32 >>> 32),
                    (Consumer<ServerEntry>) entry -> {
                try {
                    // Like the other listeners, this one builds its key from a fixed constant and
                    // derives one key for each reflective call it makes.
                    long lambdaKey = 66009813274263L;
                    long nameKey = lambdaKey ^ 0x1452723be954L;
                    long matchKey = lambdaKey ^ 0x24b4c752f1b3L;
                    long updateKey = lambdaKey ^ 0x50c508442ee2L;
                    long textKey = lambdaKey ^ 0x448bb843e742L;
                    String[] entryState = Resources.controlState();
                    // str defaults to empty, so a null entry or a null name still produces a
                    // defined string for the steps below.
                    String str = "";
                    // A non-null control state ends the callback before it touches the panel.
                    if (entryState != null) {
                        return;
                    }
                    // A null entry skips the name lookup and leaves str empty.
                    if (entry != null) {
                        Object[] nameArgs = ReflectionHelper.pack(nameKey);
                        Method getName = ReflectionHelper.method(-3737412445987501714L, lambdaKey);
                        Object name;
                        try {
                            name = getName.invoke(entry, nameArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        String entryName = (String) name;
                        if (entryState != null) {
                            return;
                        }
                        if (entryName != null) {
                            str = entryName;
                        }
                    }
                    // The model's boolean answer for the name is stored in a flag, and the update
                    // method runs next, so the recomputed state reflects the new entry before the
                    // field text changes.
                    Object serverModel = ReflectionHelper.field(-3851345628435510438L, lambdaKey).get(this);
                    Object[] matchArgs = ReflectionHelper.pack(matchKey, str);
                    Method match = ReflectionHelper.method(-3851217150824471978L, lambdaKey);
                    boolean matches;
                    try {
                        matches = (Boolean) match.invoke(serverModel, matchArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    ReflectionHelper.field(-3851384185456602628L, lambdaKey).setBoolean(this, matches);
                    Object[] updateArgs = ReflectionHelper.pack(updateKey);
                    Method update = ReflectionHelper.method(-3850861249968413108L, lambdaKey);
                    try {
                        update.invoke(this, updateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Last, the name, or the empty string, is written to the text field through an
                    // instance method that takes a key and the text.
                    Object[] textArgs = ReflectionHelper.pack(textKey, str);
                    Method setText = ReflectionHelper.method(-3851150884748735837L, lambdaKey);
                    try {
                        setText.invoke(this, textArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method addEntryListener = ReflectionHelper.method(-748878287068680274L, key);
            try {
                addEntryListener.invoke(filterable, entryListenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pairListenerArgs = ReflectionHelper.pack(pairListenerKey,
                    ReflectionHelper.field(-755488088521719461L, key).get(null),
                    ReflectionHelper.field(-752710188885925634L, key).get(null), (Consumer<Pair>) pair -> {
                try {
                    long lambdaKey = 38963337881754L;
                    long checkKey = lambdaKey ^ 0x4079f5ff57bbL;
                    long updateKey = lambdaKey ^ 0x5fce875e8649L;
                    String[] pairState = Resources.controlState();
                    // The pair's two halves are cast to ServerEntry, so this listener expects a
                    // pair of entries, either of which may be null.
                    ServerEntry first = (ServerEntry) pair.first;
                    ServerEntry second = (ServerEntry) pair.second;
                    // With a null control state, a null entry leaves its flag false; otherwise a
                    // boolean method on that entry decides the flag. For example, with first null
                    // and second non-null, one flag is cleared and the other comes from the second
                    // entry.
                    boolean firstFlag = false;
                    if (pairState != null || first != null) {
                        Object[] checkArgs = ReflectionHelper.pack(checkKey);
                        Method check = ReflectionHelper.method(-1572604184806414923L, lambdaKey);
                        try {
                            firstFlag = (Boolean) check.invoke(first, checkArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    ReflectionHelper.field(-1404716384246908384L, lambdaKey).setBoolean(this, firstFlag);
                    boolean secondFlag = false;
                    if (pairState != null || second != null) {
                        Object[] checkArgs = ReflectionHelper.pack(checkKey);
                        Method check = ReflectionHelper.method(-1572604184806414923L, lambdaKey);
                        try {
                            secondFlag = (Boolean) check.invoke(second, checkArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    ReflectionHelper.field(-1404647286721180942L, lambdaKey).setBoolean(this, secondFlag);
                    // Both flags are written before the update call, so it sees the two new values
                    // together.
                    Object[] updateArgs = ReflectionHelper.pack(updateKey);
                    Method update = ReflectionHelper.method(-1404823006847861226L, lambdaKey);
                    try {
                        update.invoke(this, updateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method addPairListener = ReflectionHelper.method(-726307333001519714L, key);
            try {
                addPairListener.invoke(filterable, pairListenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // When controlState() returned null at the start, the constructor returns here.
            // Otherwise a new two-element array, not the captured one, is passed to
            // ControlStateHolder.update.
            String[] nextState = state;
            if (keyHigh >= '\0') {
                if (nextState == null) {
                    return;
                }
                nextState = new String[2];
            }
            ControlStateHolder.update(nextState);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Marks a check as running and refreshes dependent state, then starts an operation on the
     * settings object. A completion callback attached to the returned object clears the mark and
     * refreshes again.
     */
    private void startServerCheck(char keyHigh, short keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long updateKey = key ^ 0x64f33de2dcc4L;
            long checkKey = key ^ 0x642985839fbbL;
            // The flag is set before the update call so that the recomputed state already counts
            // the check as running.
            ReflectionHelper.field(-5329025969373998146L, key).setBoolean(this, true);
            Object[] updateArgs = ReflectionHelper.pack(updateKey);
            Method update = ReflectionHelper.method(-5328836058241751909L, key);
            try {
                update.invoke(this, updateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ServerSettings settings = (ServerSettings) ReflectionHelper.field(-5707227657283995085L, key).get(this);
            Object[] checkArgs = ReflectionHelper.pack(checkKey);
            Method check = ReflectionHelper.method(-5329151091101811236L, key);
            Object future;
            try {
                // The returned object is used only as the receiver for attaching the completion
                // callback below.
                future = check.invoke(settings, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Runs on completion whatever the outcome. Result and error are both ignored, so the
            // flag is cleared and state refreshed after success and after failure alike.
            Object[] completionArgs = ReflectionHelper.pack((BiConsumer<Void, Throwable>) (result, error) -> {
                try {
                    long lambdaKey = 5706444383819L;
                    long doneKey = lambdaKey ^ 0x7991fe204898L;
                    // The lambda builds its own fixed key and does not capture the method's key.
                    ReflectionHelper.field(2474554818994309090L, lambdaKey).setBoolean(this, false);
                    Object[] doneArgs = ReflectionHelper.pack(doneKey);
                    Method done = ReflectionHelper.method(2472536343792038087L, lambdaKey);
                    try {
                        done.invoke(this, doneArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            // The completion callback is attached only after the call that starts the operation
            // has returned.
            Method whenComplete = ReflectionHelper.method(-5746838050614934528L, key);
            try {
                whenComplete.invoke(future, completionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Works out whether the panel is busy from up to three flags and shows or hides the
     * decorator's loading layer. A stored copy of the last value lets a repeated call with no
     * change return early.
     */
    private void updateLoadingState(long key) {
        try {
            long key2 = key ^ 0x106d4f8b8ea6L;
            String[] state = Resources.controlState();
            // With a null control state, busy is the OR of three flags, read lazily: the second
            // and third are read only while the result is still false.
            boolean busy = ReflectionHelper.field(7694450723929734249L, key).getBoolean(this);
            if (state == null && !busy) {
                busy = ReflectionHelper.field(7694663239071304891L, key).getBoolean(this);
                if (!busy) {
                    busy = ReflectionHelper.field(7696401000390938490L, key).getBoolean(this);
                }
            }
            boolean loading = ReflectionHelper.field(7696555612135752640L, key).getBoolean(this);
            // For a positive key and null state, an unchanged value returns without touching the
            // decorator. A changed value is stored first, an update method then runs with the
            // derived key, and the new value drives the decorator below.
            if (key > 0L && state == null) {
                if (loading == busy) {
                    return;
                }
                ReflectionHelper.field(7696555612135752640L, key).setBoolean(this, busy);
                Object[] updateArgs = ReflectionHelper.pack(key2);
                Method update = ReflectionHelper.method(7695172579855648264L, key);
                try {
                    update.invoke(this, updateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                loading = busy;
            }
            // startLoading(false) shows the loading layer. With a null state the method returns
            // here, so stopLoading is reached only when not loading.
            if (loading) {
                ((LoadingDecorator) ReflectionHelper.field(7693377995133667295L, key).get(this)).startLoading(false);
                if (state == null) {
                    return;
                }
            }
            ((LoadingDecorator) ReflectionHelper.field(7693377995133667295L, key).get(this)).stopLoading();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sets the enabled state of the text field and several buttons from two flags. With a positive
     * key and null state, two buttons need the first flag set and the second clear, while the
     * field, the optional button and two other buttons are enabled exactly when the second flag is
     * clear.
     */
    private void updateButtons(long key) {
        try {
            String[] state = Resources.controlState();
            JButton firstButton = (JButton) ReflectionHelper.field(-1989816581097442876L, key).get(this);
            boolean firstEnabled = ReflectionHelper.field(-1986242775308730594L, key).getBoolean(this);
            if (state == null) {
                // For example, with the first flag true and the second false, the first and third
                // buttons are enabled. Once the second flag turns true, every control set here is
                // disabled.
                if (key <= 0L) {
                    firstEnabled = !firstEnabled;
                } else {
                    firstEnabled = firstEnabled && !ReflectionHelper.field(-1987854486803083930L, key).getBoolean(this);
                }
            }
            firstButton.setEnabled(firstEnabled);
            JButton secondButton = (JButton) ReflectionHelper.field(-1986673087228049432L, key).get(this);
            boolean secondEnabled = ReflectionHelper.field(-1987854486803083930L, key).getBoolean(this);
            if (state == null) {
                secondEnabled = !secondEnabled;
            }
            secondButton.setEnabled(secondEnabled);
            Object target = this;
            if (key >= 0L) {
                // The optional button is touched only when its field is non-null.
                if (state == null && (JButton) ReflectionHelper.field(-1986913451363715941L, key).get(this) != null) {
                    JButton optionalButton = (JButton) ReflectionHelper.field(-1986913451363715941L, key).get(this);
                    boolean optionalEnabled = !ReflectionHelper.field(-1987854486803083930L, key).getBoolean(this);
                    optionalButton.setEnabled(optionalEnabled);
                }
                // For a non-negative key, the text field comes from a field lookup.
                target = ReflectionHelper.field(-1990024548119878515L, key).get(this);
            }
            JBTextField textField = (JBTextField) target;
            boolean fieldEnabled = ReflectionHelper.field(-1987854486803083930L, key).getBoolean(this);
            if (state == null) {
                fieldEnabled = !fieldEnabled;
            }
            textField.setEnabled(fieldEnabled);
            JButton thirdButton = (JButton) ReflectionHelper.field(-1989873248683726712L, key).get(this);
            boolean thirdEnabled = ReflectionHelper.field(-1986242775308730594L, key).getBoolean(this);
            if (state == null) {
                if (key < 0L) {
                    thirdEnabled = !thirdEnabled;
                } else {
                    thirdEnabled = thirdEnabled && !ReflectionHelper.field(-1987854486803083930L, key).getBoolean(this);
                }
            }
            thirdButton.setEnabled(thirdEnabled);
            JButton lastButton = (JButton) ReflectionHelper.field(-1986729862894723188L, key).get(this);
            boolean lastEnabled = ReflectionHelper.field(-1987854486803083930L, key).getBoolean(this);
            if (state == null) {
                lastEnabled = !lastEnabled;
            }
            // The last button is also made visible on every call, so a caller that hid it gets it
            // back on the next update.
            lastButton.setEnabled(lastEnabled);
            ((JButton) ReflectionHelper.field(-1986729862894723188L, key).get(this)).setVisible(true);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a request from the given text and submits it to the settings object, guarded against
     * re-entry.
     */
    private void checkServer(@NotNull String str, long key) {
        try {
            long requestKey = key ^ 0x578af697c180L;
            String[] state = Resources.controlState();
            // If the guard flag is set, or the key is zero or negative, nothing happens. A second
            // flag can also block the request.
            boolean busy = ReflectionHelper.field(7847567491726712112L, key).getBoolean(this);
            if (state == null) {
                if (busy || key <= 0L) {
                    return;
                }
                busy = ReflectionHelper.field(7847800647056911092L, key).getBoolean(this);
            }
            if (busy) {
                return;
            }
            // The guard is set before the request and cleared in finally. A nested call made while
            // the submission runs therefore returns early, and an exception cannot leave the guard
            // stuck.
            ReflectionHelper.field(7847567491726712112L, key).setBoolean(this, true);
            try {
                ServerSettings settings = (ServerSettings) ReflectionHelper.field(7650978162421899477L, key).get(this);
                // option is read from a static field and passed first. The request object is built
                // by a static method from the text.
                Object option = ReflectionHelper.field(7659392548743135032L, key).get(null);
                Object[] requestArgs = ReflectionHelper.pack(str);
                Method createRequest = ReflectionHelper.method(7658212953693667359L, key);
                Object request;
                try {
                    request = createRequest.invoke(null, requestArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] submitArgs = ReflectionHelper.pack(option, request, requestKey);
                Method submit = ReflectionHelper.method(7664152787495410345L, key);
                try {
                    submit.invoke(settings, submitArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } finally {
                ReflectionHelper.field(7847567491726712112L, key).setBoolean(this, false);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Writes text into the field under the same kind of guard as checkServer. Nothing happens when
     * the guard or a second flag is set or the key is negative; zero is allowed here, unlike in
     * checkServer.
     */
    private void setServerName(@NotNull long key, @NotNull String str) {
        try {
            String[] state = Resources.controlState();
            boolean busy = ReflectionHelper.field(3300289145970502608L, key).getBoolean(this);
            if (state == null) {
                if (busy || key < 0L) {
                    return;
                }
                busy = ReflectionHelper.field(3300064766869396500L, key).getBoolean(this);
            }
            if (busy) {
                return;
            }
            // The guard stays set only while setText runs, including the document events Swing
            // fires synchronously during it, and finally clears it even if setText throws.
            ReflectionHelper.field(3300289145970502608L, key).setBoolean(this, true);
            try {
                ((JBTextField) ReflectionHelper.field(3297223686234713389L, key).get(this)).setText(str);
            } finally {
                ReflectionHelper.field(3300289145970502608L, key).setBoolean(this, false);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Resetting this panel does nothing.
     */
    @Override
    void onReset(char keyHigh, short keyMid, int keyLow) {}

    /**
     * Passes a save on to the settings object by invoking a method on it with a key derived from
     * the given one.
     */
    void saveServer(long key) {
        try {
            long saveKey = key ^ 0x2aa466d308bbL;
            ServerSettings settings = (ServerSettings) ReflectionHelper.field(6409045158724211209L, key).get(this);
            Object[] saveArgs = ReflectionHelper.pack(saveKey);
            Method save = ReflectionHelper.method(6787476953364398762L, key);
            try {
                save.invoke(settings, saveArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the text for a slot, building and caching it on first use. The index comes from the
     * first argument and the salt, and the second argument, mixed with the same salt, seeds the
     * per-char keys.
     */
    private static String decodeString(int indexPart, int keyPart, int salt) {
        // Keeps the low 16 bits of indexPart ^ salt ^ 0xfffffa5c, which must fall in 0 to 15 for
        // both arrays. For example, when indexPart ^ salt equals 0xfffffa5c the index is 0.
        int index = (indexPart ^ salt ^ 0xfffffa5c) & 0xffff;
        if (decryptedStrings[index] == null) {
            char[] charArray = encryptedStrings[index].toCharArray();
            int offset = 196;
            // The low byte of the entry's first char, taken before any char is transformed,
            // selects an offset from this table. The value 255 has no case and keeps the default
            // of 196.
            switch (charArray[0] & 255) {
                case 0:
                    offset = 18;
                    break;
                case 1:
                    offset = 115;
                    break;
                case 2:
                    offset = 235;
                    break;
                case 3:
                    offset = 45;
                    break;
                case 4:
                    offset = 208;
                    break;
                case 5:
                    offset = 37;
                    break;
                case 6:
                    offset = 40;
                    break;
                case 7:
                    offset = 248;
                    break;
                case 8:
                    offset = 36;
                    break;
                case 9:
                    offset = 113;
                    break;
                case 10:
                    offset = 195;
                    break;
                case 11:
                    offset = 189;
                    break;
                case 12:
                    offset = 198;
                    break;
                case 13:
                    offset = 100;
                    break;
                case 14:
                    offset = 171;
                    break;
                case 15:
                    offset = 47;
                    break;
                case 16:
                    offset = 249;
                    break;
                case 17:
                    offset = 242;
                    break;
                case 18:
                    offset = 31;
                    break;
                case 19:
                    offset = 84;
                    break;
                case 20:
                    offset = 150;
                    break;
                case 21:
                    offset = 104;
                    break;
                case 22:
                    offset = 52;
                    break;
                case 23:
                    offset = 143;
                    break;
                case 24:
                    offset = 144;
                    break;
                case 25:
                    offset = 227;
                    break;
                case 26:
                    offset = 125;
                    break;
                case 27:
                    offset = 204;
                    break;
                case 28:
                    offset = 79;
                    break;
                case 29:
                    offset = 193;
                    break;
                case 30:
                    offset = 99;
                    break;
                case 31:
                    offset = 70;
                    break;
                case 32:
                    offset = 190;
                    break;
                case 33:
                    offset = 251;
                    break;
                case 34:
                    offset = 205;
                    break;
                case 35:
                    offset = 61;
                    break;
                case 36:
                    offset = 33;
                    break;
                case 37:
                    offset = 109;
                    break;
                case 38:
                    offset = 151;
                    break;
                case 39:
                    offset = 212;
                    break;
                case 40:
                    offset = 230;
                    break;
                case 41:
                    offset = 98;
                    break;
                case 42:
                    offset = 82;
                    break;
                case 43:
                    offset = 226;
                    break;
                case 44:
                    offset = 3;
                    break;
                case 45:
                    offset = 22;
                    break;
                case 46:
                    offset = 93;
                    break;
                case 47:
                    offset = 186;
                    break;
                case 48:
                    offset = 138;
                    break;
                case 49:
                    offset = 194;
                    break;
                case 50:
                    offset = 97;
                    break;
                case 51:
                    offset = 172;
                    break;
                case 52:
                    offset = 231;
                    break;
                case 53:
                    offset = 55;
                    break;
                case 54:
                    offset = 179;
                    break;
                case 55:
                    offset = 156;
                    break;
                case 56:
                    offset = 223;
                    break;
                case 57:
                    offset = 221;
                    break;
                case 58:
                    offset = 238;
                    break;
                case 59:
                    offset = 142;
                    break;
                case 60:
                    offset = 73;
                    break;
                case 61:
                    offset = 81;
                    break;
                case 62:
                    offset = 51;
                    break;
                case 63:
                    offset = 163;
                    break;
                case 64:
                    offset = 54;
                    break;
                case 65:
                    offset = 23;
                    break;
                case 66:
                    offset = 127;
                    break;
                case 67:
                    offset = 116;
                    break;
                case 68:
                    offset = 35;
                    break;
                case 69:
                    offset = 44;
                    break;
                case 70:
                    offset = 83;
                    break;
                case 71:
                    offset = 152;
                    break;
                case 72:
                    offset = 147;
                    break;
                case 73:
                    offset = 41;
                    break;
                case 74:
                    offset = 90;
                    break;
                case 75:
                    offset = 58;
                    break;
                case 76:
                    offset = 136;
                    break;
                case 77:
                    offset = 59;
                    break;
                case 78:
                    offset = 119;
                    break;
                case 79:
                    offset = 214;
                    break;
                case 80:
                    offset = 159;
                    break;
                case 81:
                    offset = 6;
                    break;
                case 82:
                    offset = 217;
                    break;
                case 83:
                    offset = 77;
                    break;
                case 84:
                    offset = 173;
                    break;
                case 85:
                    offset = 108;
                    break;
                case 86:
                    offset = 9;
                    break;
                case 87:
                    offset = 111;
                    break;
                case 88:
                    offset = 236;
                    break;
                case 89:
                    offset = 137;
                    break;
                case 90:
                    offset = 234;
                    break;
                case 91:
                    offset = 164;
                    break;
                case 92:
                    offset = 43;
                    break;
                case 93:
                    offset = 92;
                    break;
                case 94:
                    offset = 209;
                    break;
                case 95:
                    offset = 66;
                    break;
                case 96:
                    offset = 0;
                    break;
                case 97:
                    offset = 123;
                    break;
                case 98:
                    offset = 122;
                    break;
                case 99:
                    offset = 112;
                    break;
                case 100:
                    offset = 130;
                    break;
                case 101:
                    offset = 166;
                    break;
                case 102:
                    offset = 106;
                    break;
                case 103:
                    offset = 57;
                    break;
                case 104:
                    offset = 213;
                    break;
                case 105:
                    offset = 239;
                    break;
                case 106:
                    offset = 64;
                    break;
                case 107:
                    offset = 148;
                    break;
                case 108:
                    offset = 1;
                    break;
                case 109:
                    offset = 95;
                    break;
                case 110:
                    offset = 254;
                    break;
                case 111:
                    offset = 25;
                    break;
                case 112:
                    offset = 60;
                    break;
                case 113:
                    offset = 126;
                    break;
                case 114:
                    offset = 188;
                    break;
                case 115:
                    offset = 27;
                    break;
                case 116:
                    offset = 233;
                    break;
                case 117:
                    offset = 219;
                    break;
                case 118:
                    offset = 80;
                    break;
                case 119:
                    offset = 183;
                    break;
                case 120:
                    offset = 255;
                    break;
                case 121:
                    offset = 170;
                    break;
                case 122:
                    offset = 145;
                    break;
                case 123:
                    offset = 158;
                    break;
                case 124:
                    offset = 75;
                    break;
                case 125:
                    offset = 72;
                    break;
                case 126:
                    offset = 86;
                    break;
                case 127:
                    offset = 153;
                    break;
                case 128:
                    offset = 19;
                    break;
                case 129:
                    offset = 165;
                    break;
                case 130:
                    offset = 210;
                    break;
                case 131:
                    offset = 5;
                    break;
                case 132:
                    offset = 154;
                    break;
                case 133:
                    offset = 11;
                    break;
                case 134:
                    offset = 162;
                    break;
                case 135:
                    offset = 103;
                    break;
                case 136:
                    offset = 247;
                    break;
                case 137:
                    offset = 124;
                    break;
                case 138:
                    offset = 140;
                    break;
                case 139:
                    offset = 181;
                    break;
                case 140:
                    offset = 184;
                    break;
                case 141:
                    offset = 110;
                    break;
                case 142:
                    offset = 15;
                    break;
                case 143:
                    offset = 241;
                    break;
                case 144:
                    offset = 131;
                    break;
                case 145:
                    offset = 250;
                    break;
                case 146:
                    offset = 114;
                    break;
                case 147:
                    offset = 74;
                    break;
                case 148:
                    offset = 65;
                    break;
                case 149:
                    offset = 8;
                    break;
                case 150:
                    offset = 30;
                    break;
                case 151:
                    offset = 13;
                    break;
                case 152:
                    offset = 228;
                    break;
                case 153:
                    offset = 168;
                    break;
                case 154:
                    offset = 220;
                    break;
                case 155:
                    offset = 91;
                    break;
                case 156:
                    offset = 26;
                    break;
                case 157:
                    offset = 101;
                    break;
                case 158:
                    offset = 199;
                    break;
                case 159:
                    offset = 161;
                    break;
                case 160:
                    offset = 17;
                    break;
                case 161:
                    offset = 29;
                    break;
                case 162:
                    offset = 21;
                    break;
                case 163:
                    offset = 253;
                    break;
                case 164:
                    offset = 34;
                    break;
                case 165:
                    offset = 129;
                    break;
                case 166:
                    offset = 50;
                    break;
                case 167:
                    offset = 87;
                    break;
                case 168:
                    offset = 240;
                    break;
                case 169:
                    offset = 49;
                    break;
                case 170:
                    offset = 24;
                    break;
                case 171:
                    offset = 229;
                    break;
                case 172:
                    offset = 237;
                    break;
                case 173:
                    offset = 169;
                    break;
                case 174:
                    offset = 78;
                    break;
                case 175:
                    offset = 185;
                    break;
                case 176:
                    offset = 132;
                    break;
                case 177:
                    offset = 177;
                    break;
                case 178:
                    offset = 134;
                    break;
                case 179:
                    offset = 121;
                    break;
                case 180:
                    offset = 10;
                    break;
                case 181:
                    offset = 62;
                    break;
                case 182:
                    offset = 178;
                    break;
                case 183:
                    offset = 243;
                    break;
                case 184:
                    offset = 107;
                    break;
                case 185:
                    offset = 207;
                    break;
                case 186:
                    offset = 201;
                    break;
                case 187:
                    offset = 157;
                    break;
                case 188:
                    offset = 32;
                    break;
                case 189:
                    offset = 69;
                    break;
                case 190:
                    offset = 245;
                    break;
                case 191:
                    offset = 203;
                    break;
                case 192:
                    offset = 71;
                    break;
                case 193:
                    offset = 133;
                    break;
                case 194:
                    offset = 222;
                    break;
                case 195:
                    offset = 46;
                    break;
                case 196:
                    offset = 63;
                    break;
                case 197:
                    offset = 135;
                    break;
                case 198:
                    offset = 117;
                    break;
                case 199:
                    offset = 232;
                    break;
                case 200:
                    offset = 118;
                    break;
                case 201:
                    offset = 146;
                    break;
                case 202:
                    offset = 88;
                    break;
                case 203:
                    offset = 211;
                    break;
                case 204:
                    offset = 202;
                    break;
                case 205:
                    offset = 38;
                    break;
                case 206:
                    offset = 12;
                    break;
                case 207:
                    offset = 182;
                    break;
                case 208:
                    offset = 200;
                    break;
                case 209:
                    offset = 56;
                    break;
                case 210:
                    offset = 216;
                    break;
                case 211:
                    offset = 96;
                    break;
                case 212:
                    offset = 2;
                    break;
                case 213:
                    offset = 167;
                    break;
                case 214:
                    offset = 4;
                    break;
                case 215:
                    offset = 120;
                    break;
                case 216:
                    offset = 76;
                    break;
                case 217:
                    offset = 102;
                    break;
                case 218:
                    offset = 42;
                    break;
                case 219:
                    offset = 218;
                    break;
                case 220:
                    offset = 175;
                    break;
                case 221:
                    offset = 7;
                    break;
                case 222:
                    offset = 252;
                    break;
                case 223:
                    offset = 149;
                    break;
                case 224:
                    offset = 192;
                    break;
                case 225:
                    offset = 105;
                    break;
                case 226:
                    offset = 28;
                    break;
                case 227:
                    offset = 67;
                    break;
                case 228:
                    offset = 191;
                    break;
                case 229:
                    offset = 176;
                    break;
                case 230:
                    offset = 174;
                    break;
                case 231:
                    offset = 141;
                    break;
                case 232:
                    offset = 53;
                    break;
                case 233:
                    offset = 155;
                    break;
                case 234:
                    offset = 206;
                    break;
                case 235:
                    offset = 94;
                    break;
                case 236:
                    offset = 20;
                    break;
                case 237:
                    offset = 68;
                    break;
                case 238:
                    offset = 85;
                    break;
                case 239:
                    offset = 39;
                    break;
                case 240:
                    offset = 128;
                    break;
                case 241:
                    offset = 139;
                    break;
                case 242:
                    offset = 14;
                    break;
                case 243:
                    offset = 89;
                    break;
                case 244:
                    offset = 16;
                    break;
                case 245:
                    offset = 197;
                    break;
                case 246:
                    offset = 180;
                    break;
                case 247:
                    offset = 224;
                    break;
                case 248:
                    offset = 160;
                    break;
                case 249:
                    offset = 244;
                    break;
                case 250:
                    offset = 225;
                    break;
                case 251:
                    offset = 187;
                    break;
                case 252:
                    offset = 246;
                    break;
                case 253:
                    offset = 215;
                    break;
                case 254:
                    offset = 48;
                    break;
            }
            // mixed supplies two 8-bit starting keys: its low byte for even positions and its
            // second byte for odd positions, each reduced by offset modulo 256. For example, a low
            // byte of 20 with offset 30 gives 20 - 30 + 256 = 246.
            int mixed = keyPart ^ salt;
            int evenKey = (mixed & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Each key changes after every char of its parity: it is rotated right by 3 within 8
            // bits and XORed with the char just produced, so each output depends on all earlier
            // outputs of the same parity. For example, key 0x01 with produced char 0 becomes (0x01
            // >>> 3 | 0x01 << 5) & 0xff = 0x20.
            for (int i = 0; i < charArray.length; i++) {
                if (i % 2 == 0) {
                    charArray[i] = (char) (charArray[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[i]) & 0xff;
                } else {
                    charArray[i] = (char) (charArray[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[i]) & 0xff;
                }
            }
            // Stored interned, so later calls for the same index return the identical instance
            // without recomputing it.
            decryptedStrings[index] = new String(charArray).intern();
        }
        return decryptedStrings[index];
    }

    // rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast to T does no check at run time, so the original throwable is
        // thrown unchanged. The RuntimeException return type lets callers write throw
        // sneakyThrow(x), so the compiler treats that path as ending.
        throw (T) thrown;
    }
}
