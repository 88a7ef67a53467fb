/*
 * Implements a confirmation dialog on top of DialogWrapper whose title, OK button text, south and
 * center panels and closing steps come from calls that ReflectionBridge looks up by a 64-bit id
 * and a per-method 48-bit key. Nearly every method follows one pattern: build a key, XOR it with
 * constants to get sub-keys, split each sub-key into an int and two chars, pass them to the
 * looked-up method, and unwrap InvocationTargetException so the target's own exception escapes
 * through rethrow. The constructor sets the title, stores the controller, validator and result
 * handler, and disables cancel. init hides the cancel button and wires OK-button relabelling. OK,
 * cancel and refresh all pass an exit code in the int, char, int, char shape that confirmAndClose
 * takes. Text comes from a static table that decrypt decodes lazily and caches.
 */
package com.intellij.ide.dialogs;

import com.intellij.ide.assets.ReflectionBridge;
import com.intellij.ide.actionrunner.Controller;
import com.intellij.ide.settings.ui.panels.ActionButtonPanel;
import com.intellij.ide.addon.settings.SettingValue;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ui.components.JBBox;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Most members are resolved reflectively through ReflectionBridge from numeric ids and a key.
public class ConfirmationDialog2 extends DialogWrapper {
    /**
     * Set once by the four-argument constructor and never reassigned, like the two fields below.
     */
    private final Controller context;
    private final ServiceLocator2 validator;
    /**
     * Either the ReflectiveTextProvider built by the five-argument constructor or whatever
     * Descriptor a caller passes to the four-argument one.
     */
    private final Descriptor resultHandler;
    /**
     * Filled by the static initializer, one entry per chunk it unpacks; decrypt reads an entry
     * only the first time its slot is asked for.
     */
    private static final String[] encryptedStrings;
    /**
     * Cache parallel to encryptedStrings and sized to match at 13, so any slot decrypt computes
     * must fall in 0..12.
     */
    private static final String[] decryptedStrings;

    // Per-string seed, selected by the low byte of the first encoded character.
    private static final int[] SEED_TABLE = {
            195, 11, 107, 55, 69, 106, 254, 70, 234, 23,
            175, 100, 230, 26, 116, 54, 237, 222, 155, 186,
            75, 79, 42, 72, 198, 226, 140, 88, 214, 216,
            101, 242, 180, 253, 135, 245, 139, 45, 73, 64,
            191, 110, 188, 247, 41, 172, 86, 128, 9, 220,
            6, 96, 76, 241, 77, 187, 118, 212, 217, 131,
            56, 144, 235, 2, 149, 136, 15, 167, 215, 49,
            154, 231, 78, 177, 173, 46, 129, 168, 224, 239,
            174, 211, 123, 34, 61, 27, 29, 113, 14, 192,
            202, 112, 251, 17, 181, 104, 120, 193, 252, 98,
            170, 146, 21, 159, 157, 99, 225, 117, 24, 160,
            7, 65, 142, 89, 130, 0, 232, 25, 152, 87,
            97, 74, 238, 194, 115, 156, 248, 16, 148, 197,
            199, 244, 80, 102, 10, 178, 204, 108, 22, 103,
            83, 208, 53, 66, 137, 1, 233, 250, 19, 171,
            164, 48, 196, 71, 35, 125, 185, 161, 95, 169,
            189, 133, 229, 44, 47, 127, 36, 132, 166, 205,
            206, 162, 203, 243, 32, 200, 81, 59, 138, 121,
            51, 90, 38, 91, 210, 111, 84, 236, 240, 223,
            3, 62, 228, 40, 114, 190, 201, 227, 183, 43,
            31, 145, 255, 58, 82, 85, 213, 163, 219, 122,
            182, 165, 141, 52, 147, 109, 13, 246, 18, 151,
            33, 4, 68, 93, 153, 60, 92, 94, 184, 179,
            119, 207, 67, 150, 249, 37, 143, 218, 12, 124,
            30, 8, 126, 176, 134, 63, 221, 209, 28, 57,
            105, 5, 158, 20, 50, 39
    };

    static {
        // Unpacks the string table: length-prefixed chunks, each masked with a block key.
        String[] strings = new String[13];
        // Next free slot in strings; it grows across both blocks, so the two blocks together may
        // yield at most 13 chunks.
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // The char is used for its code value as the length of the first chunk; each later length
        // is read from data at the position just after a chunk.
        char chunkLength = '!';
        // Starts at -1 so the increment at the top of the loop lands on 0 for the first chunk. For
        // later chunks the same increment steps over the length character.
        int position = -1;
        // Base key for the first block. The second block switches to its own key below, so chunks
        // from different blocks are masked differently.
        int chunkKey = 83;
        boolean lastBlock = false;
        while (true) {
            position++;
            // Takes the chunkLength characters that follow the length character.
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            // The do-while runs at least once, so each chunk must hold one or more characters. The
            // mask cycles through seven constants by index modulo 7, so index 7 reuses the mask of
            // index 0.
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 120;
                        break;
                    case 1:
                        mask = 15;
                        break;
                    case 2:
                        mask = 74;
                        break;
                    case 3:
                        mask = 36;
                        break;
                    case 4:
                        mask = 92;
                        break;
                    case 5:
                        mask = 73;
                        break;
                    default:
                        mask = 91;
                        break;
                }
                // XOR with (chunkKey ^ mask) undoes itself, so the same key and mask sequence both
                // masks and unmasks a chunk.
                chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
                index++;
            } while (index < chars.length);
            // Interning lets equal entries share one String instance.
            strings[count++] = new String(chars).intern();
            // Moves position onto the length character of the next chunk, if there is one.
            position += chunkLength;
            // More data means another chunk follows, with its length stored at the current
            // position.
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // The loop ends only after the second block runs out. The first block's end falls
            // through to reload with the second block.
            if (lastBlock) {
                break;
            }
            // The second block reuses the loop with a fresh length, a reset position and its own
            // key, and lastBlock makes its end the last one.
            data = "";
            dataLength = ""
                    .length();
            chunkLength = '\u0010';
            position = -1;
            chunkKey = 10;
            lastBlock = true;
        }
        // Only the still-encoded entries are kept. decryptedStrings starts all null, which decrypt
        // treats as "not decoded yet".
        encryptedStrings = strings;
        decryptedStrings = new String[13];
    }

    /**
     * Packs the three key parts into one 48-bit key, then XORs it with two different constants.
     * One result keys the four-argument constructor and the other keys a new
     * ReflectiveTextProvider, which becomes resultHandler.
     */
    ConfirmationDialog2(int keyHigh, char keyMiddle, char keyLow, Controller controller, ServiceLocator2 validator) {
        this(controller, validator, packKey(keyHigh, keyMiddle, keyLow) ^ 0x163d377dfe47L,
                new ReflectiveTextProvider(packKey(keyHigh, keyMiddle, keyLow) ^ 0x40f42734daf8L, validator));
    }

    /**
     * Builds the dialog: it fetches a source object, asks it for a boolean and picks one of two
     * table strings as the title. It then stores the fields, disables cancel and finally runs a
     * looked-up method on this. Any failure, checked or not, leaves through rethrow.
     */
    ConfirmationDialog2(Controller controller, ServiceLocator2 validator, long key, Descriptor resultHandler) {
        super(true);
        long titleKey = key ^ 0x676d9b4026f3L;
        // A 48-bit sub-key is split into its top 16 bits, middle 16 and low 16. For 0x123456789ABC
        // this gives 0x1234, 0x5678 and 0x9ABC; packKey rejoins them.
        int titleHigh = (int) (titleKey >>> 32);
        int titleMiddle = (int) (titleKey << 32 >>> 48);
        int titleLow = (int) (titleKey << 48 >>> 48);
        long textKey = key ^ 0x9009019611eL;
        try {
            Object[] sourceArgs = ReflectionBridge.args(titleHigh, (char) titleMiddle, (char) titleLow);
            Method sourceMethod = ReflectionBridge.method(4411025615826357487L, key);
            Object source;
            try {
                // Passing null as the receiver makes this a static call.
                source = sourceMethod.invoke(null, sourceArgs);
            } catch (InvocationTargetException e) {
                // Rethrows the target's own exception instead of the reflective wrapper, so
                // callers see the real failure. Every reflective call below repeats this.
                throw e.getTargetException();
            }
            Object[] checkArgs = ReflectionBridge.noArgs();
            Method checkMethod = ReflectionBridge.method(4497917472769340973L, key);
            boolean selected;
            try {
                // The unboxed result picks which of the two title strings is used.
                selected = (Boolean) checkMethod.invoke(source, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String title;
            if (selected) {
                // The two branches pass adjacent slot keys to decrypt. Since the slot is slotKey
                // XOR key XOR a constant, different slot keys read different table entries.
                Object[] textArgs = ReflectionBridge.args(decrypt(30670380 - 29931, 30670380 - 6237, (int) key),
                        textKey, new Object[0]);
                Method textMethod = ReflectionBridge.method(4415888903628253561L, key);
                try {
                    title = (String) textMethod.invoke(null, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                Object[] textArgs = ReflectionBridge.args(decrypt(30670380 - 29932, 30670380 - 18385, (int) key),
                        textKey, new Object[0]);
                Method textMethod = ReflectionBridge.method(4415888903628253561L, key);
                try {
                    title = (String) textMethod.invoke(null, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The title is set before the fields are assigned. It depends only on the looked-up
            // source and the table.
            this.setTitle(title);
            this.context = controller;
            this.validator = validator;
            this.resultHandler = resultHandler;
            // Cancel is disabled here and its button is hidden in init, so the dialog cannot be
            // dismissed through the cancel button.
            this.getCancelAction().setEnabled(false);
            Object[] refreshArgs = ReflectionBridge.noArgs();
            Method refreshMethod = ReflectionBridge.method(4497881670985118654L, key);
            try {
                // Invoked on this only after the three final fields are assigned, as the last step
                // of construction.
                refreshMethod.invoke(this, refreshArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // rethrow lets checked Throwables escape a constructor that declares none.
            throw rethrow(thrown);
        }
    }

    // Joins the three key parts into one 48-bit key.
    private static long packKey(int keyHigh, char keyMiddle, char keyLow) {
        // The shifts place each part in its own 16-bit field, and the middle part's <<48>>>32
        // clears anything above its 16 bits. For example, packKey(0x1234, 0x5678, 0x9ABC) returns
        // 0x123456789ABC.
        return (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    }

    @Override
    protected void init() {
        try {
            // Each method uses a fixed key of its own. ReflectionBridge needs it together with the
            // id to resolve every member used here.
            long key = 131588392029044L;
            long listenerKey = key ^ 0x4c3002dddb55L;
            int listenerHigh = (int) (listenerKey >>> 32);
            int listenerMiddle = (int) (listenerKey << 32 >>> 48);
            int listenerLow = (int) (listenerKey << 48 >>> 48);
            // super.init builds the panels through createCenterPanel and createSouthPanel. It must
            // run first, because the cancel button fetched below exists only after the south panel
            // is built.
            super.init();
            Object target = ReflectionBridge.field(707537510234561994L, key).get(this);
            // The last argument is a Consumer<Boolean> bound to updateOKButtonText, so every
            // Boolean it receives relabels the OK button.
            Object[] listenerArgs = ReflectionBridge.args(ReflectionBridge.field(710985472590886128L, key).get(null),
                    listenerHigh, (char) listenerMiddle, (char) listenerLow,
                    (Consumer<Boolean>) this::updateOKButtonText);
            Method listenerMethod = ReflectionBridge.method(711527493699607810L, key);
            try {
                listenerMethod.invoke(target, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Hides the button whose action the constructor already disabled.
            this.getButton(this.getCancelAction()).setVisible(false);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void show() {
        try {
            long key = 24223080030822L;
            long showKey = key ^ 0x69110e438b26L;
            // The sub-key is split inline into int, char and char, followed by a field of this,
            // for a static call.
            Object[] showArgs = ReflectionBridge.args((int) (showKey >>> 32), (char) (int) (showKey << 32 >>> 48),
                    (char) (int) (showKey << 48 >>> 48), ReflectionBridge.field(-6863035632978921976L, key).get(this));
            Method showMethod = ReflectionBridge.method(-6860045189483802298L, key);
            try {
                showMethod.invoke(null, showArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The looked-up step runs before the dialog becomes visible. If it throws, rethrow
            // propagates the failure and the dialog is not shown.
            super.show();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The caller supplies the key rather than it being fixed here. The result is the unboxed
     * Boolean that a looked-up method returns when invoked on a field of this.
     */
    public boolean isValidInput(long key) {
        try {
            long valueKey = key ^ 0x61745266ad60L;
            int valueHigh = (int) (valueKey >>> 32);
            int valueMiddle = (int) (valueKey << 32 >>> 48);
            int valueLow = (int) (valueKey << 48 >>> 48);
            Object target = ReflectionBridge.field(2719274510000435623L, key).get(this);
            // The argument order mixes parts, with a static field placed between the middle and
            // low char, so the argument list must match the looked-up method's parameter order
            // exactly.
            Object[] valueArgs = ReflectionBridge.args(valueHigh, (char) valueMiddle,
                    ReflectionBridge.field(2715826545761196189L, key).get(null), (char) valueLow);
            Method valueMethod = ReflectionBridge.method(2715683301529152056L, key);
            Object value;
            try {
                value = valueMethod.invoke(target, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (Boolean) value;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @Nullable
    protected Border createContentPaneBorder() {
        // Returning null leaves the content pane without a border. The south panel gets
        // createDefaultBorder in createSouthPanel instead.
        return null;
    }

    @Override
    public void doCancelAction() {
        try {
            long key = 101700540413087L;
            long closeKey = key ^ 0x49fccb29dc4eL;
            // Passes exit code 1, the value of DialogWrapper.CANCEL_EXIT_CODE, between the two
            // char parts, matching confirmAndClose's int, char, int, char parameters.
            Object[] closeArgs = ReflectionBridge.args((int) (closeKey >>> 32), (char) (int) (closeKey << 32 >>> 48), 1,
                    (char) (int) (closeKey << 48 >>> 48));
            Method closeMethod = ReflectionBridge.method(-5317861855636935624L, key);
            try {
                closeMethod.invoke(this, closeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    protected void doOKAction() {
        try {
            long key = 109028110263954L;
            long closeKey = key ^ 0x76aade740e43L;
            // Exit code 0 is DialogWrapper.OK_EXIT_CODE, again in the int, char, int, char shape.
            Object[] closeArgs = ReflectionBridge.args((int) (closeKey >>> 32), (char) (int) (closeKey << 32 >>> 48), 0,
                    (char) (int) (closeKey << 48 >>> 48));
            Method closeMethod = ReflectionBridge.method(7223236722538380853L, key);
            try {
                closeMethod.invoke(this, closeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @NotNull
    protected JPanel createSouthPanel(@NotNull List<? extends JButton> leftSideButtons,
            @NotNull List<? extends JButton> rightSideButtons, boolean showHelpOnHelpRow) {
        // Builds the button row: it checks the button lists, lets super build its panel, then puts
        // an action panel, a 20-pixel gap and the right-side buttons into a horizontal box. The
        // flag from ControlFlags.primaryFlag decides which checks run and whether the panel
        // contents are replaced.
        try {
            long key = 14472113816045L;
            long actionPanelKey = key ^ 0x2a116bee0f13L;
            int actionPanelHigh = (int) (actionPanelKey >>> 32);
            int actionPanelMiddle = (int) (actionPanelKey << 32 >>> 48);
            int actionPanelLow = (int) (actionPanelKey << 48 >>> 48);
            long contentKey = key ^ 0x65cc4ad3b14eL;
            int flag = ControlFlags.primaryFlag();
            List<? extends JButton> checked = leftSideButtons;
            // With flag 0, a null left list is reported with index 0, and checked then moves to
            // the right list, which is reported with index 1 if it is null. With a nonzero flag,
            // only the left list is checked, with index 1.
            if (flag == 0) {
                if (checked == null) {
                    Object[] reportArgs = ReflectionBridge.args(0);
                    Method reportMethod = ReflectionBridge.method(237313019375836159L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                checked = rightSideButtons;
            }
            if (checked == null) {
                Object[] reportArgs = ReflectionBridge.args(1);
                Method reportMethod = ReflectionBridge.method(237313019375836159L, key);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The default south panel is kept as the container. Its children are replaced after
            // all right-side buttons are added.
            JPanel southPanel = super.createSouthPanel(leftSideButtons, rightSideButtons, showHelpOnHelpRow);
            JBBox box = JBBox.createHorizontalBox();
            // Passes an int, char and char in the shape createActionPanel takes, invoked on this.
            Object[] actionPanelArgs = ReflectionBridge.args(actionPanelHigh, (char) actionPanelMiddle,
                    (char) actionPanelLow);
            Method actionPanelMethod = ReflectionBridge.method(237373993984770638L, key);
            JComponent actionPanel;
            try {
                actionPanel = (JComponent) actionPanelMethod.invoke(this, actionPanelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            box.add(actionPanel);
            box.add(Box.createHorizontalStrut(20));
            Object[] iteratorArgs = ReflectionBridge.noArgs();
            Method iteratorMethod = ReflectionBridge.method(43429642878140863L, key);
            Iterator<?> iterator;
            try {
                // Iterates rightSideButtons only; the left-side buttons are not added to the box.
                iterator = (Iterator<?>) iteratorMethod.invoke(rightSideButtons, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                Object[] hasNextArgs = ReflectionBridge.noArgs();
                Method hasNextMethod = ReflectionBridge.method(38243627686903114L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (hasNext) {
                    Object[] nextArgs = ReflectionBridge.noArgs();
                    Method nextMethod = ReflectionBridge.method(37761379020192557L, key);
                    Object next;
                    try {
                        next = nextMethod.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    JButton button = (JButton) next;
                    box.add(button);
                    // With a nonzero flag, the loop stops after the first button, and the panel
                    // from super is returned without its contents being replaced. With flag 0, all
                    // buttons are added first. For example, two buttons give two passes and then
                    // the replacement.
                    if (flag != 0) {
                        break;
                    }
                    continue;
                }
                // Reached only when the iterator is exhausted. Existing children are removed so
                // that only the content panel and the box remain, each placed with a layout
                // constraint string from the table.
                southPanel.removeAll();
                southPanel.add(new ContentPanel(contentKey,
                        (Controller) ReflectionBridge.field(236675485640333139L, key).get(this)),
                        decrypt(1925942580 + 10031, -1925942580 - 16487, (int) key));
                southPanel.add(box, decrypt(1925942580 + 10030, -1925942580 - 10859, (int) key));
                southPanel.setBorder(createDefaultBorder());
                break;
            }
            if (southPanel == null) {
                // Index 2 makes reportNull throw IllegalStateException, while indexes 0 and 1
                // throw IllegalArgumentException.
                Object[] reportArgs = ReflectionBridge.args(2);
                Method reportMethod = ReflectionBridge.method(237313019375836159L, key);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return southPanel;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    @Nullable
    protected JComponent createCenterPanel() {
        try {
            long key = 85528582133276L;
            // All content comes from one static call that receives a derived key and three fields
            // of this. Its result is cast to JPanel.
            Object[] panelArgs = ReflectionBridge.args(key ^ 0x7c9fc9603f30L,
                    ReflectionBridge.field(-7729980187397914462L, key).get(this),
                    ReflectionBridge.field(-7729370229525691790L, key).get(this),
                    ReflectionBridge.field(-7730531435733312079L, key).get(this));
            Method panelMethod = ReflectionBridge.method(-7732545374877669676L, key);
            try {
                return (JPanel) panelMethod.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds the panel on the left of the south row: it gets an ActionResult from a field of this,
     * gives it a Supplier of refresh Runnables, wraps it in an ActionButtonPanel and attaches
     * bindListeners. The key is rebuilt inline exactly as packKey does.
     */
    private JComponent createActionPanel(int keyHigh, char keyMiddle, char keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long resultKey = key ^ 0x51befe738487L;
            int resultHigh = (int) (resultKey >>> 32);
            int resultMiddle = (int) (resultKey << 32 >>> 48);
            int resultLow = (int) (resultKey << 48 >>> 48);
            long refresherKey = key ^ 0x650fff6b5d4cL;
            long panelKey = key ^ 0x4f04bec417a2L;
            long listenerKey = key ^ 0x77dea1b9f814L;
            int listenerHigh = (int) (listenerKey >>> 32);
            int listenerMiddle = (int) (listenerKey << 32 >>> 48);
            int listenerLow = (int) (listenerKey << 48 >>> 48);
            Object source = ReflectionBridge.field(890583565413947456L, key).get(this);
            Object[] resultArgs = ReflectionBridge.args(resultHigh, (char) resultMiddle,
                    ReflectionBridge.field(888408078644357745L, key).get(null), (char) resultLow);
            Method resultMethod = ReflectionBridge.method(889244707586032607L, key);
            Object result;
            try {
                result = resultMethod.invoke(source, resultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ActionResult actionResult = (ActionResult) result;
            // The Supplier is bound to createRefresher, so a new Runnable that calls onRefresh is
            // produced whenever the result asks for one.
            Object[] refresherArgs = ReflectionBridge.args(refresherKey,
                    ReflectionBridge.field(888506625416571630L, key).get(null),
                    (Supplier<Runnable>) this::createRefresher);
            Method refresherMethod = ReflectionBridge.method(888591555370360086L, key);
            try {
                refresherMethod.invoke(actionResult, refresherArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] panelArgs = ReflectionBridge.args(panelKey, actionResult);
            Method panelMethod = ReflectionBridge.method(888622777206458055L, key);
            ActionButtonPanel panel;
            try {
                panel = (ActionButtonPanel) panelMethod.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Attaches bindListeners as a Runnable. The panel is returned only if this last call
            // succeeds.
            Object[] listenerArgs = ReflectionBridge.args(listenerHigh, (char) listenerMiddle, (char) listenerLow,
                    (Runnable) this::bindListeners);
            Method listenerMethod = ReflectionBridge.method(888739671814939770L, key);
            try {
                listenerMethod.invoke(panel, listenerArgs);
                return panel;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Runs when the dialog is about to close. It may ask the user for confirmation; if confirmed
     * or not needed, it stores or skips a setting, runs a finishing call and then closes with
     * exitCode. If the user declines, it returns early and the dialog stays open.
     */
    private void confirmAndClose(int keyHigh, char keyMiddle, int exitCode, char keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long valueKey = key ^ 0x6305d315e2a8L;
            int valueHigh = (int) (valueKey >>> 32);
            int valueMiddle = (int) (valueKey << 32 >>> 48);
            int valueLow = (int) (valueKey << 48 >>> 48);
            long confirmKey = key ^ 0x75ea5edfd25bL;
            int confirmHigh = (int) (confirmKey >>> 32);
            int confirmMiddle = (int) (confirmKey << 32 >>> 48);
            int confirmLow = (int) (confirmKey << 48 >>> 48);
            long rememberKey = key ^ 0x2ecb1bd6ff4fL;
            long saveKey = key ^ 0xc1682d38750L;
            long skipKey = key ^ 0x3f4db9df75bcL;
            long finishKey = key ^ 0x288ad8efbc03L;
            // A zero flag skips the setting lookup, so askUser stays false and no confirmation is
            // shown.
            int flag = ControlFlags.secondaryFlag();
            boolean askUser = false;
            if (flag != 0) {
                Object settings = ReflectionBridge.field(7670984437020687983L, key).get(this);
                Object[] valueArgs = ReflectionBridge.args(valueHigh, (char) valueMiddle,
                        ReflectionBridge.field(7672039930681317205L, key).get(null), (char) valueLow);
                Method valueMethod = ReflectionBridge.method(7671892833898964464L, key);
                Object value;
                try {
                    value = valueMethod.invoke(settings, valueArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A false setting value means the user must be asked. For example, false gives
                // askUser true.
                askUser = !(Boolean) value;
            }
            if (askUser) {
                Object[] confirmArgs = ReflectionBridge.args(confirmHigh,
                        ReflectionBridge.field(7671489371070643391L, key).get(this), (char) confirmMiddle,
                        getRootPane(), (char) confirmLow);
                Method confirmMethod = ReflectionBridge.method(7671970354693643203L, key);
                boolean confirmed;
                try {
                    confirmed = (Boolean) confirmMethod.invoke(null, confirmArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Returning before close keeps the dialog open and skips the save and finishing
                // steps.
                if (!confirmed) {
                    return;
                }
                // The same field is read again and cast to ServiceLocator2, which fixes its
                // runtime type.
                ServiceLocator2 locator = (ServiceLocator2) ReflectionBridge.field(7671489371070643391L, key).get(this);
                Object[] rememberArgs = ReflectionBridge.args(rememberKey);
                Method rememberMethod = ReflectionBridge.method(7671450415991680538L, key);
                boolean remembered;
                try {
                    remembered = (Boolean) rememberMethod.invoke(locator, rememberArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A true answer saves the setting value read from a second static field. A false
                // answer calls the skip method with the locator and option instead.
                if (remembered) {
                    Object owner = ReflectionBridge.field(7671489371070643391L, key).get(this);
                    Object option = ReflectionBridge.field(7657464848756147074L, key).get(null);
                    Object settings = ReflectionBridge.field(7670984437020687983L, key).get(this);
                    Object[] valueArgs = ReflectionBridge.args(valueHigh, (char) valueMiddle,
                            ReflectionBridge.field(7672120586860748931L, key).get(null), (char) valueLow);
                    Method valueMethod = ReflectionBridge.method(7671892833898964464L, key);
                    Object value;
                    try {
                        value = valueMethod.invoke(settings, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] saveArgs = ReflectionBridge.args(owner, option, (SettingValue) value, saveKey);
                    Method saveMethod = ReflectionBridge.method(7672307005843808106L, key);
                    try {
                        saveMethod.invoke(null, saveArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    locator = (ServiceLocator2) ReflectionBridge.field(7671489371070643391L, key).get(this);
                    Object[] skipArgs = ReflectionBridge.args(skipKey, locator,
                            ReflectionBridge.field(7657464848756147074L, key).get(null));
                    Method skipMethod = ReflectionBridge.method(7672377940133739570L, key);
                    try {
                        skipMethod.invoke(null, skipArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } else {
                // Without confirmation, the setting is saved directly, exactly as in the
                // remembered branch above.
                Object owner = ReflectionBridge.field(7671489371070643391L, key).get(this);
                Object option = ReflectionBridge.field(7657464848756147074L, key).get(null);
                Object settings = ReflectionBridge.field(7670984437020687983L, key).get(this);
                Object[] valueArgs = ReflectionBridge.args(valueHigh, (char) valueMiddle,
                        ReflectionBridge.field(7672120586860748931L, key).get(null), (char) valueLow);
                Method valueMethod = ReflectionBridge.method(7671892833898964464L, key);
                Object value;
                try {
                    value = valueMethod.invoke(settings, valueArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] saveArgs = ReflectionBridge.args(owner, option, (SettingValue) value, saveKey);
                Method saveMethod = ReflectionBridge.method(7672307005843808106L, key);
                try {
                    saveMethod.invoke(null, saveArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Runs on every path that gets this far, confirmed or not, before the dialog closes.
            Object[] finishArgs = ReflectionBridge.args(ReflectionBridge.field(7671489371070643391L, key).get(this),
                    finishKey);
            Method finishMethod = ReflectionBridge.method(7672259321897913534L, key);
            try {
                finishMethod.invoke(null, finishArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // DialogWrapper.close with the code passed in, so OK and refresh close with 0 and
            // cancel with 1.
            this.close(exitCode);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Gets a service, reads a static topic field, builds a value from a field of this, and invokes
     * a looked-up registration on the service with the topic and that value. createActionPanel
     * hands this method to the action panel as a Runnable.
     */
    private void bindListeners() {
        try {
            long key = 40868930588632L;
            long serviceKey = key ^ 0x7d8a0787d955L;
            long valueKey = key ^ 0x32d2aa9f9cbaL;
            long registerKey = key ^ 0x17c4e78bfd18L;
            Object[] serviceArgs = ReflectionBridge.args(serviceKey);
            Method serviceMethod = ReflectionBridge.method(1040580729393524267L, key);
            Object service;
            try {
                service = serviceMethod.invoke(null, serviceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object topic = ReflectionBridge.field(958694000692159627L, key).get(null);
            Object[] valueArgs = ReflectionBridge.args(ReflectionBridge.field(972213588955601254L, key).get(this),
                    valueKey);
            Method valueMethod = ReflectionBridge.method(972754745567570944L, key);
            Object value;
            try {
                value = valueMethod.invoke(null, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] registerArgs = ReflectionBridge.args(topic, registerKey, value);
            Method registerMethod = ReflectionBridge.method(968326082333962240L, key);
            try {
                registerMethod.invoke(service, registerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private Runnable createRefresher() {
        // Each call returns a new method reference, so every Runnable the action result pulls from
        // the Supplier calls onRefresh on this dialog.
        return this::onRefresh;
    }

    private void onRefresh() {
        try {
            long key = 139782597483867L;
            long closeKey = key ^ 0x6aa267adf58aL;
            // Closes with exit code 0, the same code OK uses, through the int, char, int, char
            // argument shape.
            Object[] closeArgs = ReflectionBridge.args((int) (closeKey >>> 32), (char) (int) (closeKey << 32 >>> 48), 0,
                    (char) (int) (closeKey << 48 >>> 48));
            Method closeMethod = ReflectionBridge.method(-6920049589753149956L, key);
            try {
                closeMethod.invoke(this, closeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The Boolean from the listener registered in init is unboxed, so a null value would fail
     * here. A true value picks the default text from the table. With flag 0 and false, the locator
     * decides between the default and its own text.
     */
    private void updateOKButtonText(Boolean enabled) {
        try {
            long key = 46078793725576L;
            long checkKey = key ^ 0x12a05e4b2116L;
            long defaultTextKey = key ^ 0x71d2e014eb5bL;
            long textKey = key ^ 0x1c6a31b2acecL;
            int flag = ControlFlags.primaryFlag();
            boolean useDefault = enabled;
            // The locator is consulted only when the flag is zero and the incoming value is false.
            // A nonzero flag uses the incoming value as it is.
            if (flag == 0 && !useDefault) {
                ServiceLocator2 locator = (ServiceLocator2) ReflectionBridge.field(-5462964637097762074L, key).get(this);
                Object[] checkArgs = ReflectionBridge.args(checkKey);
                Method checkMethod = ReflectionBridge.method(-5463064357390176189L, key);
                try {
                    useDefault = (Boolean) checkMethod.invoke(locator, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String text;
            if (useDefault) {
                Object[] textArgs = ReflectionBridge.args(
                        decrypt(1910345250 + 29918, -1910345250 + -(char) -10686, (int) key), defaultTextKey,
                        new Object[0]);
                Method textMethod = ReflectionBridge.method(-5256515100397509828L, key);
                try {
                    text = (String) textMethod.invoke(null, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                // The non-default label comes from a static call that receives the locator and a
                // derived key.
                ServiceLocator2 locator = (ServiceLocator2) ReflectionBridge.field(-5462964637097762074L, key).get(this);
                Object[] textArgs = ReflectionBridge.args(locator, textKey);
                Method textMethod = ReflectionBridge.method(-5463137722040204029L, key);
                try {
                    text = (String) textMethod.invoke(null, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            this.setOKButtonText(text);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Throws an exception whose message is formatted from the string table.
    private static void reportNull(int index) {
        // The key is fixed, so the same index and flag always yield the same message. With a
        // nonzero flag, index 2 gets two format arguments and other indexes get three.
        long key = 45316667171369L;
        int flag = ControlFlags.secondaryFlag();
        String errorMessage;
        if (index == 2) {
            errorMessage = decrypt(-467264550 - -(char) -17463, 467264550 - (char) -21586, (int) key);
        } else {
            errorMessage = decrypt(-467264550 - -(char) -17466, 467264550 - (char) -27890, (int) key);
        }
        int size = index;
        if (flag != 0) {
            size = index == 2 ? 2 : 3;
        }
        Object[] args = new Object[size];
        if (flag != 0) {
            switch (index) {
                case 1:
                    args[0] = decrypt(-467264550 - -(char) -17453, 467264550 - 29848, (int) key);
                    break;
                case 2:
                    args[0] = decrypt(-467264550 - -(char) -17454, 467264550 - (char) -21800, (int) key);
                    break;
                default:
                    args[0] = decrypt(-467264550 - -(char) -17464, -467264550 - -(char) -11959, (int) key);
                    break;
            }
        }
        if (index == 2) {
            args[1] = decrypt(-467264550 - -(char) -17452, -467264550 - -31749, (int) key);
        } else {
            args[1] = decrypt(-467264550 - -(char) -17451, -467264550 - -(char) -17653, (int) key);
            if (flag == 0) {
                args[1] = decrypt(-467264550 - -(char) -17452, -467264550 - -31749, (int) key);
            }
        }
        if (index != 2) {
            args[2] = decrypt(-467264550 - -(char) -17457, -467264550 - -(char) -18521, (int) key);
        }
        // The table entry is used as the format pattern, and the table strings are its arguments.
        String message = String.format(errorMessage, args);
        RuntimeException failure;
        if (index == 2) {
            failure = new IllegalStateException(message);
        } else {
            failure = new IllegalArgumentException(message);
        }
        throw failure;
    }

    // Decodes and caches an entry of the string table.
    private static String decrypt(int slotKey, int streamKey, int key) {
        // Only the low 16 bits of slotKey XOR key XOR the constant form the slot. Callers pass
        // values that yield a valid index into the 13-entry arrays for the key they pass.
        int slot = (slotKey ^ key ^ 0xffffb58c) & 0xffff;
        // A slot is decoded once. Later calls return the cached string even if they pass a
        // different streamKey.
        if (decryptedStrings[slot] == null) {
            char[] chars = encryptedStrings[slot].toCharArray();
            // The low byte of the still-encoded first character selects the seed, before that
            // character is itself decoded by the loop.
            int seed = SEED_TABLE[chars[0] & 0xff];
            int mixed = streamKey ^ key;
            // Subtracting the seed can go negative, and adding 256 wraps the result back into
            // 0..255. For example, a low byte of 16 with seed 40 gives -24, which becomes 232.
            int evenKey = (mixed & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Bits 8 to 15 of the mixed key, less the seed and wrapped the same way, key the odd
            // positions.
            int oddKey = ((mixed & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int index = 0; index < chars.length; index++) {
                char c = chars[index];
                if (index % 2 == 0) {
                    chars[index] = (char) (c ^ evenKey);
                    // Rotates the 8-bit key right by 3 and XORs in the decoded character, so each
                    // key depends on the previous output. For example, 1 becomes 32 and 128
                    // becomes 16 before the XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            decryptedStrings[slot] = new String(chars).intern();
        }
        return decryptedStrings[slot];
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable is thrown unchanged, checked or not.
        // The RuntimeException return type lets callers write "throw rethrow(...)" so the compiler
        // treats the branch as ending there.
        throw (T) thrown;
    }
}
