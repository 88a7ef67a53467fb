/*
 * Builds and drives a Swing panel for entering a license server address. It holds a labelled text
 * field, a row with a button whose action calls model.connect() next to a second factory-made
 * button, a separator, and a row of three more buttons, all wrapped in a LoadingDecorator that can
 * overlay a spinner. The constructor wires these widgets to a LicenseModel: button actions and
 * model listeners call back into the panel, which reads and writes its boolean state through
 * ReflectionHelper field handles. Every internal call is a ReflectionHelper.method lookup plus
 * Method.invoke, keyed by the constructor key XORed with a per-call constant and often passed
 * split into three ints. Display strings come from decode, which lazily unmasks entries of a table
 * that the static initializer fills before any instance can exist.
 */
package com.intellij.ide.licensing.server.view;

import com.intellij.ide.licensing.MarkerStore;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.ide.async.ActionOwner;
import com.intellij.ide.async.LicenseHelper;
import com.intellij.ide.licensing.server.model.LicenseEntry;
import com.intellij.ide.actionwrap.LicenseModel;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.ui.LoadingDecorator;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StatusText;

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
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The superclass receives the model and its own derived key; this class adds the server-address
 * controls, the loading overlay and the listeners that keep them in step with the model.
 */
class ServerPanel extends StringTable<LicenseModel> {
    /**
     * One LicenseHelper per panel, created during field initialisation, which runs before the
     * constructor body.
     */
    private final @NotNull LicenseHelper helper = new LicenseHelper();
    private final @NotNull JButton connectButton;
    private final @Nullable JButton toggleButton;
    private final @NotNull JButton removeButton;
    private final @NotNull JButton saveButton;
    private final @NotNull JBTextField serverField;
    private final @NotNull JButton testButton;
    /**
     * Wraps the content panel. This decorator's component, not the content panel itself, is what
     * gets added to the panel, so the loading overlay is shown and hidden through this object.
     */
    private final @NotNull LoadingDecorator loadingDecorator;

    /**
     * None of these flags is accessed by name in this class. The methods below flip panel booleans
     * with getBoolean and setBoolean on ReflectionHelper field handles, so a flag's role follows
     * from the handle a method uses and not from these names.
     */
    private boolean busy;
    private boolean updating;
    private boolean validating;
    private boolean connected;
    private boolean editing;
    private boolean loading;
    private boolean dirty;

    /**
     * Requires non-null owner, model and parent, and reports a null one by index 0, 1 or 2 through
     * throwNullArgument. The widgets are built in a fixed order: each button must exist before the
     * row that reads it back, and the rows must exist before the layout groups that place them.
     * Any exception, checked or not, leaves the constructor through rethrow unchanged.
     */
    ServerPanel(@NotNull ActionOwner owner, long key, @NotNull LicenseModel model, @NotNull Disposable parent) {
        // Like every derived key below, this is the constructor key XOR a fixed constant, so
        // flipping one bit of the constructor key flips that same bit in every derived key.
        super(key ^ 0x372ef48a655dL, model);
        // every helper call below takes a key derived from the constructor key
        long panelKey = key ^ 0xecbc63e904aL;
        long messageKey = key ^ 0x4adc171e6bb4L;
        long fieldSetupKey = key ^ 0x21b04c53b832L;
        // Splits the 64-bit value into three ints: bits 63..32, bits 31..16 and bits 15..0. For
        // example, 0x0000_0001_2345_6789 gives 1, 0x2345 and 0x6789. Mid and low always fall in
        // 0..65535, because the unsigned right shift clears the sign.
        int fieldSetupHigh = (int) (fieldSetupKey >>> 32);
        int fieldSetupMid = (int) (fieldSetupKey << 32 >>> 48);
        int fieldSetupLow = (int) (fieldSetupKey << 48 >>> 48);
        long connectKey = key ^ 0x31b15b20a649L;
        long toggleKey = key ^ 0x7cddd70b3af3L;
        long buttonKey = key ^ 0x173e64be2d1L;
        // This is the same three-way split, applied to the key shared by the two buttons that come
        // from one factory below.
        int buttonHigh = (int) (buttonKey >>> 32);
        int buttonMid = (int) (buttonKey << 32 >>> 48);
        int buttonLow = (int) (buttonKey << 48 >>> 48);
        long testKey = key ^ 0x45cb78390522L;
        // This split is for the static factory that builds the button stored in testButton.
        int testHigh = (int) (testKey >>> 32);
        int testMid = (int) (testKey << 32 >>> 48);
        int testLow = (int) (testKey << 48 >>> 48);
        long rowKey = key ^ 0x4eca0ca116a1L;
        long registerKey = key ^ 0xc1293117856L;
        long entryKey = key ^ 0x12a626618eabL;
        long stateKey = key ^ 0x4e7f917f6dffL;
        // Read once, before the null checks, and used only at the end to decide what
        // MarkerStore.store receives.
        String[] markers = StringTable.markers();
        // Indices 0, 1 and 2 pick the message arguments in throwNullArgument: 1 and 2 have their
        // own switch cases, while 0 falls to the default cases.
        if (owner == null) throwNullArgument(0);
        if (model == null) throwNullArgument(1);
        if (parent == null) throwNullArgument(2);

        try {
            // Packs a fresh GridBagLayout and the derived panel key into the argument array for
            // the reflective call below.
            Object[] panelArgs = ReflectionHelper.args(new GridBagLayout(), panelKey);
            Method createPanel = ReflectionHelper.method(-5313197536347543462L, key);
            JBPanel panel;
            try {
                // The receiver is null, which Method.invoke accepts only for a static method. The
                // result is cast to JBPanel and becomes the content panel that every later widget
                // is placed in.
                panel = (JBPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                // Rethrows the exception the invoked method itself threw, not the
                // InvocationTargetException wrapper, so callers see the same failure a direct call
                // would give. Every try/catch around invoke in this class follows this pattern.
                throw e.getTargetException();
            }
            JBPanel contentPanel = panel;
            // A 1x1 GridLayout lets the single child added below, the decorator's component, fill
            // the whole panel.
            setLayout(new GridLayout(1, 1));

            // The decorator shows its overlay only after 300 ms of loading and is registered with
            // parent, so disposing parent also disposes the decorator.
            loadingDecorator = new LoadingDecorator(contentPanel, parent, 300);
            // Reads a LoadingDecorator back through a ReflectionHelper handle on this panel
            // instead of through the field name, and sets its loading text from the message call
            // below.
            LoadingDecorator decorator = (LoadingDecorator) ReflectionHelper.field(-5725922759420489798L, key).get(this);
            // The message method gets a decoded string, the message key and an empty Object[] of
            // format parameters, and returns display text. The same pattern produces the label,
            // hint and button texts further down.
            Object[] loadingTextArgs = ReflectionHelper.args(
                    decode(8519550 + (char) -7708, 8519550 + (char) -21950, (int) key), messageKey, new Object[0]);
            Method loadingTextMessage = ReflectionHelper.method(-5396935237585228598L, key);
            String loadingText;
            try {
                loadingText = (String) loadingTextMessage.invoke(null, loadingTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            decorator.setLoadingText(loadingText);
            // Only the decorator's component is added. The content panel is reached through the
            // decorator, and because Swing lets a component have one parent, adding contentPanel
            // here directly would pull it out of the decorator.
            add(((LoadingDecorator) ReflectionHelper.field(-5725922759420489798L, key).get(this)).getComponent());

            // The GroupLayout is bound to contentPanel and must also be that container's layout,
            // which is why setLayout follows straight away.
            GroupLayout layout = new GroupLayout(contentPanel);
            contentPanel.setLayout(layout);

            // Both sequential groups are registered before they are filled. GroupLayout reads them
            // at layout time, so components added to them afterwards still take effect.
            GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();

            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);

            // Fetches the label text through the same message call as the loading text, differing
            // only in the decoded string.
            Object[] labelArgs = ReflectionHelper.args(
                    decode(8519550 + (char) -7707, 8519550 + (char) -24460, (int) key), messageKey, new Object[0]);
            Method labelMessage = ReflectionHelper.method(-5396935237585228598L, key);
            String labelText;
            try {
                labelText = (String) labelMessage.invoke(null, labelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The label is created here, but its link to the field is set only after the field has
            // been configured.
            JLabel label = new JLabel(labelText);
            // 30 columns sets the preferred width of the address field, and with it the width of
            // the column that the rows below are laid out in.
            serverField = new JBTextField(30);
            // The field setup method takes the split key interleaved around its object argument:
            // high, mid, then the text field read back through its handle, then low.
            Object[] fieldSetupArgs = ReflectionHelper.args(fieldSetupHigh, fieldSetupMid,
                    ReflectionHelper.field(-5725882561497288115L, key).get(this), fieldSetupLow);
            Method setupField = ReflectionHelper.method(-5313874136372697925L, key);
            try {
                setupField.invoke(null, fieldSetupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The hint goes onto the field's StatusText, which the field paints only while its
            // document is empty.
            StatusText emptyText = ((JBTextField) ReflectionHelper.field(-5725882561497288115L, key).get(this)).getEmptyText();
            Object[] emptyTextArgs = ReflectionHelper.args(
                    decode(8519550 + (char) -7710, 8519550 + (char) -18455, (int) key), messageKey, new Object[0]);
            Method emptyTextMessage = ReflectionHelper.method(-5396935237585228598L, key);
            String emptyTextValue;
            try {
                emptyTextValue = (String) emptyTextMessage.invoke(null, emptyTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            emptyText.setText(emptyTextValue);
            // setLabelFor ties the label to the field, so the label's mnemonic and accessible name
            // point at the field.
            label.setLabelFor((JBTextField) ReflectionHelper.field(-5725882561497288115L, key).get(this));

            // The connect text stays typed as Object, because it is only passed on as an argument
            // to the button factory.
            Object[] connectTextArgs = ReflectionHelper.args(
                    decode(8519550 + (char) -7709, 8519550 + (char) -28364, (int) key), messageKey, new Object[0]);
            Method connectTextMessage = ReflectionHelper.method(-5396935237585228598L, key);
            Object connectText;
            try {
                connectText = connectTextMessage.invoke(null, connectTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The model alone is passed to a static method, and this happens before any button
            // whose action calls into the model is built.
            Object[] modelArgs = ReflectionHelper.args(model);
            Method prepareModel = ReflectionHelper.method(-5282279849517939843L, key);
            try {
                prepareModel.invoke(null, modelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The Runnable handed to the factory calls model.connect() directly, without going
            // through ReflectionHelper, so clicking the button reaches the model on the event
            // thread.
            Object[] connectArgs = ReflectionHelper.args(connectText, connectKey, (Runnable) () -> model.connect());
            Method createConnect = ReflectionHelper.method(-5199657864526935743L, key);
            JButton createdConnect;
            try {
                // The factory is invoked on this, so it is an instance method of the panel. Its
                // result becomes the final connectButton.
                createdConnect = (JButton) createConnect.invoke(this, connectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The next statement disables the button held by the field its handle resolves to, so
            // that button starts out inactive.
            connectButton = createdConnect;
            ((JButton) ReflectionHelper.field(-5725816568755296708L, key).get(this)).setEnabled(false);

            // The second button's factory gets only a derived key, with no text or action. It runs
            // on this, and its result goes into the @Nullable field.
            Object[] toggleArgs = ReflectionHelper.args(toggleKey);
            Method createToggle = ReflectionHelper.method(-5198029434231542938L, key);
            JButton createdToggle;
            try {
                createdToggle = (JButton) createToggle.invoke(this, toggleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            toggleButton = createdToggle;

            // Gets the text for the first of the two buttons built by the shared factory.
            Object[] removeTextArgs = ReflectionHelper.args(
                    decode(8519550 + (char) -7704, 8519550 + (char) -18279, (int) key), messageKey, new Object[0]);
            Method removeTextMessage = ReflectionHelper.method(-5396935237585228598L, key);
            Object removeText;
            try {
                removeText = removeTextMessage.invoke(null, removeTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The remove and save buttons come from the same instance factory with the same split
            // key, in the argument order high, text, mid, low. Only the text differs between the
            // two calls.
            Object[] removeArgs = ReflectionHelper.args(buttonHigh, removeText, buttonMid, buttonLow);
            Method createRemove = ReflectionHelper.method(-5214946604372570452L, key);
            JButton createdRemove;
            try {
                createdRemove = (JButton) createRemove.invoke(this, removeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            removeButton = createdRemove;

            // Gets the text for the second button from the shared factory.
            Object[] saveTextArgs = ReflectionHelper.args(
                    decode(8519550 + (char) -7703, -8519550 + -(char) -16601, (int) key), messageKey, new Object[0]);
            Method saveTextMessage = ReflectionHelper.method(-5396935237585228598L, key);
            Object saveText;
            try {
                saveText = saveTextMessage.invoke(null, saveTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Same factory and split key as above. The separate Method lookup resolves the same id
            // with the same key.
            Object[] saveArgs = ReflectionHelper.args(buttonHigh, saveText, buttonMid, buttonLow);
            Method createSave = ReflectionHelper.method(-5214946604372570452L, key);
            JButton createdSave;
            try {
                createdSave = (JButton) createSave.invoke(this, saveArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // As with the connect button, the next statement disables the button read back through
            // its handle, so it also starts out inactive.
            saveButton = createdSave;
            ((JButton) ReflectionHelper.field(-5726273035232265797L, key).get(this)).setEnabled(false);

            // A static factory that gets only the three parts of the test key, with no text and no
            // receiver.
            Object[] testArgs = ReflectionHelper.args(testHigh, testMid, testLow);
            Method createTest = ReflectionHelper.method(-5726189499333097040L, key);
            JButton createdTest;
            try {
                createdTest = (JButton) createTest.invoke(null, testArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            testButton = createdTest;

            // Both button rows come from one static factory that takes rowKey and a JComponent
            // array. This first array holds two buttons, read back through their handles.
            Object[] firstRowArgs = ReflectionHelper.args(rowKey,
                    new JComponent[]{(JButton) ReflectionHelper.field(-5725816568755296708L, key).get(this),
                            (JButton) ReflectionHelper.field(-5726176698014669976L, key).get(this)});
            Method createFirstRow = ReflectionHelper.method(-5299070649172049349L, key);
            JComponent buttons;
            try {
                buttons = (JComponent) createFirstRow.invoke(null, firstRowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A horizontal separator between the two rows. Its color comes from the license
            // dialog's theme, so it follows theme changes instead of a fixed color.
            JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
            separator.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseServer.getSeparatorColor());
            // The second row holds three buttons, also read back through their handles, and is
            // built by the same factory as the first row.
            Object[] secondRowArgs = ReflectionHelper.args(rowKey,
                    new JComponent[]{(JButton) ReflectionHelper.field(-5726273035232265797L, key).get(this),
                            (JButton) ReflectionHelper.field(-5726103527008211576L, key).get(this),
                            (JButton) ReflectionHelper.field(-5726546618053368598L, key).get(this)});
            Method createSecondRow = ReflectionHelper.method(-5299070649172049349L, key);
            JComponent buttons1;
            try {
                buttons1 = (JComponent) createSecondRow.invoke(null, secondRowArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // On the horizontal axis the label comes first, then a 4 px gap scaled for HiDPI, then
            // one column that left-aligns the field, both rows and the separator, so all four
            // start at the same x.
            horizontalGroup
                    .addComponent(label)
                    .addGap(JBUI.scale(4))
                    .addGroup(
                            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent((JBTextField) ReflectionHelper.field(-5725882561497288115L, key).get(this))
                                    .addComponent(buttons)
                                    .addComponent(separator)
                                    .addComponent(buttons1));

            // On the vertical axis the label and field share a baseline row, and each following
            // item is separated by a scaled 8 px gap. The maximum size PREFERRED_SIZE keeps those
            // items from growing taller than their preferred height when the panel is enlarged.
            verticalGroup
                    .addGroup(
                            layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(label, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                            GroupLayout.PREFERRED_SIZE)
                                    .addComponent((JBTextField) ReflectionHelper.field(-5725882561497288115L, key).get(this),
                                            GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGap(JBUI.scale(8))
                    .addComponent(buttons, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(JBUI.scale(8))
                    .addComponent(separator, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(JBUI.scale(8))
                    .addComponent(buttons1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);

            // linkSize gives both button rows and the separator one common width, the largest
            // preferred width among the three, so the separator spans exactly as far as the wider
            // row.
            layout.linkSize(SwingConstants.HORIZONTAL, buttons, separator, buttons1);

            // Registers the text field through an instance method of this panel, passing the field
            // and registerKey.
            Object[] registerArgs = ReflectionHelper.args(ReflectionHelper.field(-5725882561497288115L, key).get(this), registerKey);
            Method registerField = ReflectionHelper.method(-5214796365406865612L, key);
            try {
                registerField.invoke(this, registerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((JBTextField) ReflectionHelper.field(-5725882561497288115L, key).get(this)).getDocument()
                    .addDocumentListener(new ServerFieldListener(this));

            ((JButton) ReflectionHelper.field(-5726103527008211576L, key).get(this)).addActionListener(event -> {
                // Lambda keys are fixed constants, not values derived from the constructor key, so
                // the method resolved here is the same whatever key built the panel. The resolved
                // method is invoked on the model.
                try {
                    long lambdaKey = 97472268224976L;
                    Object[] actionArgs = ReflectionHelper.args(lambdaKey ^ 0x5dc8029af30bL);
                    Method action = ReflectionHelper.method(5605708838801792306L, lambdaKey);
                    try {
                        action.invoke(model, actionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    // rethrow lets any Throwable escape actionPerformed, which declares no checked
                    // exceptions, without wrapping it in another exception.
                    throw rethrow(t);
                }
            });
            ((JButton) ReflectionHelper.field(-5726273035232265797L, key).get(this)).addActionListener(event -> {
                // Same shape as the previous listener, but this action's method is invoked on the
                // panel instead of the model.
                try {
                    long lambdaKey = 20025305857666L;
                    Object[] actionArgs = ReflectionHelper.args(lambdaKey ^ 0x71872118164bL);
                    Method action = ReflectionHelper.method(-387758099164703614L, lambdaKey);
                    try {
                        action.invoke(this, actionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });

            // The listener arguments are a static value read through a handle, the Consumer, and
            // entryKey last. The listen method resolved below is invoked on the model.
            Object[] entryListenerArgs = ReflectionHelper.args(ReflectionHelper.field(-5321820166837993913L, key).get(null),
                    (Consumer<LicenseEntry>) entry -> {
                        // Runs on each entry change: it derives a text from the entry, checks it
                        // with a checker object, stores the outcome in a panel flag, refreshes,
                        // and then applies the text.
                        try {
                            long lambdaKey = 5599196503571L;
                            // Four keys derived from the fixed lambda key. The text key is split
                            // into three ints for the (int, int, String, int) call at the end.
                            long valueKey = lambdaKey ^ 0x45061b792483L;
                            long checkKey = lambdaKey ^ 0x3e3b83079cbbL;
                            long updateKey = lambdaKey ^ 0x3ee0fa1bcff3L;
                            long textKey = lambdaKey ^ 0xb5404f35bedL;
                            int textHigh = (int) (textKey >>> 32);
                            int textMid = (int) (textKey << 32 >>> 48);
                            int textLow = (int) (textKey << 48 >>> 48);
                            String[] entryMarkers = StringTable.markers();
                            String text = "";
                            // When markers() returns a non-null array, the listener returns at
                            // once and changes no state.
                            if (entryMarkers != null) {
                                return;
                            }
                            // A null entry, or an entry whose value comes back null, leaves text
                            // at its initial empty value, so the steps below always get a non-null
                            // String.
                            if (entry != null) {
                                Object[] valueArgs = ReflectionHelper.args(valueKey);
                                Method getValue = ReflectionHelper.method(6676399634511880225L, lambdaKey);
                                String value;
                                try {
                                    value = (String) getValue.invoke(entry, valueArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (value != null) {
                                    text = value;
                                }
                            }
                            // The check runs on an object read from a field of this panel, with
                            // checkKey and the text as arguments. Its Boolean result is unboxed
                            // into matches.
                            Object checker = ReflectionHelper.field(6488158558337634429L, lambdaKey).get(this);
                            Object[] checkArgs = ReflectionHelper.args(checkKey, text);
                            Method check = ReflectionHelper.method(6488253920084669185L, lambdaKey);
                            boolean matches;
                            try {
                                matches = (Boolean) check.invoke(checker, checkArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // The check result is stored in a panel flag before the update call,
                            // so the update already sees the new value.
                            ReflectionHelper.field(6488125572404966804L, lambdaKey).setBoolean(this, matches);
                            Object[] updateArgs = ReflectionHelper.args(updateKey);
                            Method update = ReflectionHelper.method(6487999341445406029L, lambdaKey);
                            try {
                                update.invoke(this, updateArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // The text goes third, between mid and low, which matches a (int, int,
                            // String, int) parameter list.
                            Object[] textArgs = ReflectionHelper.args(textHigh, textMid, text, textLow);
                            Method applyText = ReflectionHelper.method(6487746171216203759L, lambdaKey);
                            try {
                                applyText.invoke(this, textArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable t) {
                            throw rethrow(t);
                        }
                    }, entryKey);
            Method listenEntry = ReflectionHelper.method(-5317439853774580096L, key);
            try {
                listenEntry.invoke(model, entryListenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The state listener gets stateKey, two static values read through handles, and a
            // Consumer of Pair whose two halves are treated as LicenseEntry values.
            Object[] stateListenerArgs = ReflectionHelper.args(stateKey,
                    ReflectionHelper.field(-5320105889559564277L, key).get(null),
                    ReflectionHelper.field(-5321820166837993913L, key).get(null), (Consumer<Pair>) pair -> {
                        try {
                            long lambdaKey = 55436397550787L;
                            long activeKey = lambdaKey ^ 0x7e97e0709b76L;
                            long refreshKey = lambdaKey ^ 0xc06e597e3eaL;
                            int refreshHigh = (int) (refreshKey >>> 32);
                            int refreshMid = (int) (refreshKey << 32 >>> 48);
                            int refreshLow = (int) (refreshKey << 48 >>> 48);
                            String[] pairMarkers = StringTable.markers();
                            // Both halves of the pair are cast. A value that is not a LicenseEntry
                            // fails here with ClassCastException, which rethrow passes on as it
                            // is.
                            LicenseEntry first = (LicenseEntry) pair.first;
                            LicenseEntry second = (LicenseEntry) pair.second;
                            // When markers() returns null, a null entry leaves its flag false
                            // without any call. Otherwise the entry's own method, invoked with
                            // activeKey, supplies the flag.
                            boolean firstActive = false;
                            if (pairMarkers != null || first != null) {
                                Object[] firstArgs = ReflectionHelper.args(activeKey);
                                Method isFirstActive = ReflectionHelper.method(-7028669489523168197L, lambdaKey);
                                try {
                                    firstActive = (Boolean) isFirstActive.invoke(first, firstArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            // The first flag is stored before the second is computed, and the
                            // refresh runs only after both are set, so it sees a consistent pair.
                            ReflectionHelper.field(-7432717370896583533L, lambdaKey).setBoolean(this, firstActive);
                            boolean secondActive = false;
                            if (pairMarkers != null || second != null) {
                                Object[] secondArgs = ReflectionHelper.args(activeKey);
                                Method isSecondActive = ReflectionHelper.method(-7028669489523168197L, lambdaKey);
                                try {
                                    secondActive = (Boolean) isSecondActive.invoke(second, secondArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            ReflectionHelper.field(-7432696208664210690L, lambdaKey).setBoolean(this, secondActive);
                            // The refresh key is passed split into three ints, in the order high,
                            // mid, low.
                            Object[] refreshArgs = ReflectionHelper.args(refreshHigh, refreshMid, refreshLow);
                            Method refreshState = ReflectionHelper.method(-7432791712476739809L, lambdaKey);
                            try {
                                refreshState.invoke(this, refreshArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable t) {
                            throw rethrow(t);
                        }
                    });
            Method listenState = ReflectionHelper.method(-5312903266825452689L, key);
            try {
                listenState.invoke(model, stateListenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Decides what MarkerStore.store receives. For key > 0, a null markers array ends the
            // constructor without storing anything, and a non-null one is replaced by a new
            // String[3]. For key <= 0, markers is stored exactly as it was read.
            String[] stored = markers;
            if (key > 0L) {
                if (stored == null) {
                    return;
                }
                stored = new String[3];
            }
            MarkerStore.store(stored);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Starts an asynchronous model operation. It sets a panel flag, refreshes the loading state,
     * invokes a method on the model that returns an object, and then attaches a completion
     * callback to that object through another reflective call. The callback clears a flag and runs
     * a follow-up method on the panel.
     */
    private void startOperation(long key) {
        try {
            long loadingKey = key ^ 0x5ddc0f7a97e0L;
            int loadingHigh = (int) (loadingKey >>> 32);
            int loadingMid = (int) (loadingKey << 32 >>> 48);
            int loadingLow = (int) (loadingKey << 48 >>> 48);
            long runKey = key ^ 0x28eb12b67b58L;
            int runHigh = (int) (runKey >>> 32);
            int runMid = (int) (runKey << 32 >>> 48);
            int runLow = (int) (runKey << 48 >>> 48);
            // The flag is set before the loading update runs, so that update sees the new value.
            ReflectionHelper.field(-1381798862178589786L, key).setBoolean(this, true);
            Object[] loadingArgs = ReflectionHelper.args(loadingHigh, loadingMid, loadingLow);
            Method updateLoading = ReflectionHelper.method(-1381696289402113259L, key);
            try {
                updateLoading.invoke(this, loadingArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The model is read from a field of this panel through its handle, not passed in by
            // the caller.
            LicenseModel model = (LicenseModel) ReflectionHelper.field(-1579259633026433608L, key).get(this);
            Object[] runArgs = ReflectionHelper.args(runHigh, runMid, runLow);
            Method run = ReflectionHelper.method(-1382001262614421871L, key);
            Object future;
            try {
                // The returned object is used only as the receiver of the completion registration
                // below.
                future = run.invoke(model, runArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The callback ignores both the result and the Throwable, so success and failure take
            // the same path: clear a flag, then run the done method with the split key.
            Object[] completionArgs = ReflectionHelper.args((BiConsumer<Void, Throwable>) (ignore, ex) -> {
                try {
                    long lambdaKey = 130088673777051L;
                    long doneKey = lambdaKey ^ 0x483d0e6feab2L;
                    int doneHigh = (int) (doneKey >>> 32);
                    int doneMid = (int) (doneKey << 32 >>> 48);
                    int doneLow = (int) (doneKey << 48 >>> 48);
                    ReflectionHelper.field(-7962143549424984332L, lambdaKey).setBoolean(this, false);
                    Object[] doneArgs = ReflectionHelper.args(doneHigh, doneMid, doneLow);
                    Method done = ReflectionHelper.method(-7962030531290116537L, lambdaKey);
                    try {
                        done.invoke(this, doneArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            // Registers the callback on the object returned by the run call, through a method
            // resolved with the constructor key.
            Method whenComplete = ReflectionHelper.method(-1518035673450738126L, key);
            try {
                whenComplete.invoke(future, completionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // the three ints carry the parts of a 64-bit key
    private void updateLoadingState(int keyHigh, int keyMid, int keyLow) {
        try {
            // Rebuilds the key from its three parts. For example, 1, 0x2345 and 0x6789 give
            // 0x1_2345_6789. Shifting mid and low left by 48 first keeps only their low 16 bits,
            // so a sign bit in either int cannot leak into the result.
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long buttonsKey = key ^ 0x59aff5aeec9L;
            String[] markers = StringTable.markers();

            // modifying becomes the OR of up to three flags. When markers() returns null, the
            // later flags are read only while the earlier ones are false. When markers() returns
            // non-null, only the first flag counts.
            boolean modifying = ReflectionHelper.field(8877618410113111929L, key).getBoolean(this);
            if (markers == null && !modifying) {
                modifying = ReflectionHelper.field(8877665975675826452L, key).getBoolean(this);
                if (!modifying) {
                    modifying = ReflectionHelper.field(8877299229642781766L, key).getBoolean(this);
                }
            }

            // showing holds the last applied state. If it already equals modifying, the method
            // returns early and nothing is redrawn.
            boolean showing = ReflectionHelper.field(8878034488503993420L, key).getBoolean(this);
            // keyLow lies in 0..65535 when it comes from the split used in this class, so here the
            // test turns on markers() being null.
            if (keyLow >= 0 && markers == null) {
                if (showing == modifying) {
                    return;
                }
                // The new state is stored before the buttons refresh, so the refresh reads the
                // updated value.
                ReflectionHelper.field(8878034488503993420L, key).setBoolean(this, modifying);
                // keyMid is 0..65535 as well, so only a key whose bits 31..16 are all zero takes
                // this branch.
                if (keyMid <= 0) {
                    // key-dependent branch that casts the panel itself
                    ((LoadingDecorator) (Object) this).stopLoading();
                    return;
                }
                // After the buttons refresh, showing takes the new value, so the code below starts
                // or stops the overlay to match it.
                Object[] buttonsArgs = ReflectionHelper.args(buttonsKey);
                Method refreshButtons = ReflectionHelper.method(8876659172827167863L, key);
                try {
                    refreshButtons.invoke(this, buttonsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                showing = modifying;
            }

            // When showing is true, the decorator's overlay starts with no snapshot of the
            // content. With markers() null the method returns there; otherwise execution falls
            // through and stopLoading runs right after.
            if (showing) {
                ((LoadingDecorator) ReflectionHelper.field(8880935551809029132L, key).get(this)).startLoading(false);
                if (markers == null) {
                    return;
                }
            }
            ((LoadingDecorator) ReflectionHelper.field(8880935551809029132L, key).get(this)).stopLoading();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * The override has an empty body, so status updates pushed through StringTable have no visible
     * effect on this panel.
     */
    @Override
    void updateStatus(int icon, int color, int message) {}

    /**
     * Sets enabled state from two panel flags, A and B, read through handles. With markers() null
     * and key > 0, the first and fourth buttons are enabled when A is true and B is false. The
     * second and last buttons, the optional button and the text field are enabled when B is false.
     * For example, A true and B true disables all of them. With markers() non-null, the raw flag
     * values are applied instead.
     */
    private void updateButtons(long key) {
        try {
            String[] markers = StringTable.markers();

            JButton jButton = (JButton) ReflectionHelper.field(-7640688878146534589L, key).get(this);
            boolean enabled = ReflectionHelper.field(-7639990399149753753L, key).getBoolean(this);
            if (markers == null) {
                // For key <= 0 the first button instead takes the inverse of flag A alone. For
                // example, A false enables it whatever B holds.
                if (key > 0L) {
                    enabled = enabled && !ReflectionHelper.field(-7639203592038487419L, key).getBoolean(this);
                } else {
                    enabled = !enabled;
                }
            }
            jButton.setEnabled(enabled);

            // The second button simply follows the inverse of flag B when markers() returns null.
            jButton = (JButton) ReflectionHelper.field(-7640415082801313545L, key).get(this);
            boolean idle = ReflectionHelper.field(-7639203592038487419L, key).getBoolean(this);
            if (markers == null) {
                idle = !idle;
            }
            jButton.setEnabled(idle);

            // target defaults to this. Only for key > 0 is it replaced by a field value, and
            // either way it is then cast to JBTextField.
            Object target = this;
            if (key > 0L) {
                // The optional button is touched only when its field is non-null and markers()
                // returns null. It follows the inverse of flag B, the same as the text field.
                if (markers == null && ReflectionHelper.field(-7640487086114453993L, key).get(this) != null) {
                    JButton optionalButton = (JButton) ReflectionHelper.field(-7640487086114453993L, key).get(this);
                    optionalButton.setEnabled(!ReflectionHelper.field(-7639203592038487419L, key).getBoolean(this));
                }
                target = ReflectionHelper.field(-7640754800021301454L, key).get(this);
            }
            JBTextField textField = (JBTextField) target;
            boolean editable = ReflectionHelper.field(-7639203592038487419L, key).getBoolean(this);
            if (markers == null) {
                editable = !editable;
            }
            textField.setEnabled(editable);

            // The fourth button repeats the rule of the first, including the inverted case for key
            // <= 0.
            jButton = (JButton) ReflectionHelper.field(-7640584524974121788L, key).get(this);
            boolean thirdEnabled = ReflectionHelper.field(-7639990399149753753L, key).getBoolean(this);
            if (markers == null) {
                if (key > 0L) {
                    thirdEnabled = thirdEnabled && !ReflectionHelper.field(-7639203592038487419L, key).getBoolean(this);
                } else {
                    thirdEnabled = !thirdEnabled;
                }
            }
            jButton.setEnabled(thirdEnabled);

            jButton = (JButton) ReflectionHelper.field(-7640293093573279339L, key).get(this);
            boolean lastEnabled = ReflectionHelper.field(-7639203592038487419L, key).getBoolean(this);
            if (markers == null) {
                lastEnabled = !lastEnabled;
            }
            // After its enabled state is set, the last button is also forced visible, on every
            // call.
            jButton.setEnabled(lastEnabled);
            ((JButton) ReflectionHelper.field(-7640293093573279339L, key).get(this)).setVisible(true);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Passes the url to the model. A null url is reported with index 3 through a static method.
     * The submission is guarded by a flag that is set for its whole duration and cleared in
     * finally, so a failing convert or submit does not leave input blocked.
     */
    private void submitInput(long key, @NotNull String url) {
        try {
            long submitKey = key ^ 0x35cacb57fed6L;
            String[] markers = StringTable.markers();
            if (url == null) {
                Object[] nullArgs = ReflectionHelper.args(3);
                Method reportNull = ReflectionHelper.method(-3576091476590081897L, key);
                try {
                    reportNull.invoke(null, nullArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // When markers() returns null, the method returns if the guard flag is set or the key
            // is negative, and otherwise also if a second flag is set. When markers() returns
            // non-null, only the guard flag is checked.
            boolean blocked = ReflectionHelper.field(-3575865272504789388L, key).getBoolean(this);
            if (markers == null) {
                if (blocked || key < 0L) {
                    return;
                }
                blocked = ReflectionHelper.field(-3575937562386101645L, key).getBoolean(this);
            }
            if (blocked) return;

            // From here to the finally block, any re-entrant call into this method finds the guard
            // set and returns early.
            ReflectionHelper.field(-3575865272504789388L, key).setBoolean(this, true);
            try {
                LicenseModel model = (LicenseModel) ReflectionHelper.field(-3991468731016847562L, key).get(this);
                // A static value read through a handle goes first in the submit arguments.
                Object state = ReflectionHelper.field(-3963903577767149409L, key).get(null);
                Object[] convertArgs = ReflectionHelper.args(url);
                // The url string goes through a static conversion method, and the converted
                // object, not the raw string, is what reaches the model.
                Method convert = ReflectionHelper.method(-3967043707863465196L, key);
                Object converted;
                try {
                    converted = convert.invoke(null, convertArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The submit arguments are in the order state, converted value, submitKey, and the
                // call is invoked on the model.
                Object[] submitArgs = ReflectionHelper.args(state, converted, submitKey);
                Method submit = ReflectionHelper.method(-3969262017619312388L, key);
                try {
                    submit.invoke(model, submitArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } finally {
                ReflectionHelper.field(-3575865272504789388L, key).setBoolean(this, false);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Writes url into the address field. It has the same guard shape as submitInput but uses its
     * own handles, null index 4 and a test on keyLow. The key arrives split, with url placed
     * between mid and low.
     */
    private void setServerText(int keyHigh, int keyMid, @NotNull String url, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            String[] markers = StringTable.markers();
            if (url == null) {
                Object[] nullArgs = ReflectionHelper.args(4);
                Method reportNull = ReflectionHelper.method(136908579464677166L, key);
                try {
                    reportNull.invoke(null, nullArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            boolean blocked = ReflectionHelper.field(137071324659566026L, key).getBoolean(this);
            if (markers == null) {
                // keyLow lies in 0..65535 from the split, so this early return fires only for a
                // key whose low 16 bits are zero.
                if (blocked || keyLow <= 0) {
                    return;
                }
                blocked = ReflectionHelper.field(136998487052753357L, key).getBoolean(this);
            }
            if (blocked) return;

            // The guard stays set during setText, whose document events fire synchronously, so any
            // path that comes back into this method from those events returns early. The finally
            // block clears the guard even if setText throws.
            ReflectionHelper.field(137071324659566026L, key).setBoolean(this, true);
            try {
                ((JBTextField) ReflectionHelper.field(137536024400495404L, key).get(this)).setText(url);
            } finally {
                ReflectionHelper.field(137071324659566026L, key).setBoolean(this, false);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Reads the model from a panel field and invokes a single method on it with key ^ constant. It
     * changes no panel state itself.
     */
    void refresh(long key) {
        try {
            long refreshKey = key ^ 0x51cc64a03985L;
            LicenseModel model = (LicenseModel) ReflectionHelper.field(7333915620961546858L, key).get(this);
            Object[] refreshArgs = ReflectionHelper.args(refreshKey);
            Method reload = ReflectionHelper.method(7133870336710127929L, key);
            try {
                reload.invoke(model, refreshArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Never returns normally. It formats a decoded format string with three arguments chosen by i
     * and throws IllegalArgumentException. For example, i = 0 takes the default case in both
     * switches. When markers() is non-null both switches are skipped, so args[0] and args[2] stay
     * null and String.format prints them as "null".
     */
    private static void throwNullArgument(int i) {
        // A fixed id serves as the decode key for every string in this method, so the messages do
        // not depend on any caller's key.
        long id = 800619235992L;
        String[] markers = StringTable.markers();

        String format;
        Object[] args;

        try {
            format = decode(1755289440 + (char) -14333, 1755289440 + (char) -27725, (int) id);
            args = new Object[3];
            // Cases 1 and 2 match the constructor's model and parent checks. Cases 3 and 4 match
            // the index values passed by the two url methods.
            if (markers == null) {
                switch (i) {
                    case 1:
                        args[0] = decode(1755289440 + (char) -14323, 1755289440 + (char) -24678, (int) id);
                        break;
                    case 2:
                        args[0] = decode(1755289440 + (char) -14324, -1755289440 + -(char) -6577, (int) id);
                        break;
                    case 3:
                        args[0] = decode(1755289440 + (char) -14321, 1755289440 + (char) -28201, (int) id);
                        break;
                    case 4:
                        args[0] = decode(1755289440 + (char) -14322, -1755289440 + -(char) -14900, (int) id);
                        break;
                    default:
                        args[0] = decode(1755289440 + (char) -14334, 1755289440 + (char) -30147, (int) id);
                        break;
                }
            }
            // args[1] is set whatever markers() returns, so it is the only argument that is never
            // left null.
            args[1] = decode(1755289440 + (char) -14327, 1755289440 + (char) -6304, (int) id);
            if (markers == null) {
                switch (i) {
                    case 3:
                        args[2] = decode(1755289440 + (char) -14325, 1755289440 + (char) -26545, (int) id);
                        break;
                    case 4:
                        args[2] = decode(1755289440 + (char) -14326, -1755289440 + -(char) -13516, (int) id);
                        break;
                    default:
                        args[2] = decode(1755289440 + (char) -14328, -1755289440 + -(char) -19375, (int) id);
                        break;
                }
            }
        } catch (IllegalArgumentException e) {
            // Only an IllegalArgumentException raised while decoding is caught. It passes through
            // wrapError, which returns the same object. Any other exception propagates as it is.
            throw wrapError(e);
        }

        // Formatting runs outside the try, so a format error here is not routed through wrapError.
        format = String.format(format, args);
        throw new IllegalArgumentException(format);
    }

    /**
     * Returns its argument unchanged; the caller throws whatever comes back.
     */
    private static IllegalArgumentException wrapError(IllegalArgumentException ex) {
        return ex;
    }

    /**
     * Both arrays have 16 slots once the static initializer finishes. decode reads masked entries
     * from strings and fills the matching cache slots lazily.
     */
    private static String[] strings;
    private static String[] cache;

    /**
     * The 16-bit index from tag ^ key ^ 0x55fd has to fall in 0..15, the size of both arrays, or
     * the lookup throws ArrayIndexOutOfBoundsException. The first result for an index is cached,
     * so a later call that yields the same index returns that string even if offset differs.
     */
    private static String decode(final int tag, final int offset, final int key) {
        final int tagKey = 0x55fd;
        // For example, if tag ^ key equals 0x55f8, the index is 0x55f8 ^ 0x55fd = 5.
        final int index = (tag ^ key ^ tagKey) & 0xFFFF;

        if (cache[index] == null) {
            // toCharArray returns a copy, so the masked entry in strings is left unchanged.
            final char[] encoded = strings[index].toCharArray();

            int decryptCode;
            // The low byte of the first masked char selects a base value from a fixed 256-way
            // table: cases 0 to 254 plus a default for 255. The base is subtracted from both byte
            // keys below.
            switch (encoded[0] & 255) {
                case 0:
                    decryptCode = 193;
                    break;
                case 1:
                    decryptCode = 60;
                    break;
                case 2:
                    decryptCode = 235;
                    break;
                case 3:
                    decryptCode = 47;
                    break;
                case 4:
                    decryptCode = 126;
                    break;
                case 5:
                    decryptCode = 209;
                    break;
                case 6:
                    decryptCode = 148;
                    break;
                case 7:
                    decryptCode = 55;
                    break;
                case 8:
                    decryptCode = 248;
                    break;
                case 9:
                    decryptCode = 201;
                    break;
                case 10:
                    decryptCode = 173;
                    break;
                case 11:
                    decryptCode = 70;
                    break;
                case 12:
                    decryptCode = 242;
                    break;
                case 13:
                    decryptCode = 143;
                    break;
                case 14:
                    decryptCode = 150;
                    break;
                case 15:
                    decryptCode = 191;
                    break;
                case 16:
                    decryptCode = 63;
                    break;
                case 17:
                    decryptCode = 61;
                    break;
                case 18:
                    decryptCode = 232;
                    break;
                case 19:
                    decryptCode = 228;
                    break;
                case 20:
                    decryptCode = 229;
                    break;
                case 21:
                    decryptCode = 195;
                    break;
                case 22:
                    decryptCode = 234;
                    break;
                case 23:
                    decryptCode = 211;
                    break;
                case 24:
                    decryptCode = 48;
                    break;
                case 25:
                    decryptCode = 20;
                    break;
                case 26:
                    decryptCode = 53;
                    break;
                case 27:
                    decryptCode = 40;
                    break;
                case 28:
                    decryptCode = 89;
                    break;
                case 29:
                    decryptCode = 246;
                    break;
                case 30:
                    decryptCode = 138;
                    break;
                case 31:
                    decryptCode = 187;
                    break;
                case 32:
                    decryptCode = 9;
                    break;
                case 33:
                    decryptCode = 43;
                    break;
                case 34:
                    decryptCode = 110;
                    break;
                case 35:
                    decryptCode = 49;
                    break;
                case 36:
                    decryptCode = 212;
                    break;
                case 37:
                    decryptCode = 185;
                    break;
                case 38:
                    decryptCode = 240;
                    break;
                case 39:
                    decryptCode = 25;
                    break;
                case 40:
                    decryptCode = 168;
                    break;
                case 41:
                    decryptCode = 170;
                    break;
                case 42:
                    decryptCode = 85;
                    break;
                case 43:
                    decryptCode = 217;
                    break;
                case 44:
                    decryptCode = 252;
                    break;
                case 45:
                    decryptCode = 102;
                    break;
                case 46:
                    decryptCode = 2;
                    break;
                case 47:
                    decryptCode = 4;
                    break;
                case 48:
                    decryptCode = 175;
                    break;
                case 49:
                    decryptCode = 158;
                    break;
                case 50:
                    decryptCode = 210;
                    break;
                case 51:
                    decryptCode = 157;
                    break;
                case 52:
                    decryptCode = 203;
                    break;
                case 53:
                    decryptCode = 73;
                    break;
                case 54:
                    decryptCode = 129;
                    break;
                case 55:
                    decryptCode = 153;
                    break;
                case 56:
                    decryptCode = 118;
                    break;
                case 57:
                    decryptCode = 165;
                    break;
                case 58:
                    decryptCode = 86;
                    break;
                case 59:
                    decryptCode = 161;
                    break;
                case 60:
                    decryptCode = 11;
                    break;
                case 61:
                    decryptCode = 179;
                    break;
                case 62:
                    decryptCode = 50;
                    break;
                case 63:
                    decryptCode = 237;
                    break;
                case 64:
                    decryptCode = 113;
                    break;
                case 65:
                    decryptCode = 131;
                    break;
                case 66:
                    decryptCode = 28;
                    break;
                case 67:
                    decryptCode = 224;
                    break;
                case 68:
                    decryptCode = 99;
                    break;
                case 69:
                    decryptCode = 180;
                    break;
                case 70:
                    decryptCode = 255;
                    break;
                case 71:
                    decryptCode = 241;
                    break;
                case 72:
                    decryptCode = 184;
                    break;
                case 73:
                    decryptCode = 233;
                    break;
                case 74:
                    decryptCode = 220;
                    break;
                case 75:
                    decryptCode = 10;
                    break;
                case 76:
                    decryptCode = 77;
                    break;
                case 77:
                    decryptCode = 52;
                    break;
                case 78:
                    decryptCode = 196;
                    break;
                case 79:
                    decryptCode = 80;
                    break;
                case 80:
                    decryptCode = 160;
                    break;
                case 81:
                    decryptCode = 139;
                    break;
                case 82:
                    decryptCode = 92;
                    break;
                case 83:
                    decryptCode = 186;
                    break;
                case 84:
                    decryptCode = 71;
                    break;
                case 85:
                    decryptCode = 84;
                    break;
                case 86:
                    decryptCode = 149;
                    break;
                case 87:
                    decryptCode = 181;
                    break;
                case 88:
                    decryptCode = 162;
                    break;
                case 89:
                    decryptCode = 254;
                    break;
                case 90:
                    decryptCode = 57;
                    break;
                case 91:
                    decryptCode = 167;
                    break;
                case 92:
                    decryptCode = 79;
                    break;
                case 93:
                    decryptCode = 142;
                    break;
                case 94:
                    decryptCode = 15;
                    break;
                case 95:
                    decryptCode = 17;
                    break;
                case 96:
                    decryptCode = 164;
                    break;
                case 97:
                    decryptCode = 227;
                    break;
                case 98:
                    decryptCode = 21;
                    break;
                case 99:
                    decryptCode = 105;
                    break;
                case 100:
                    decryptCode = 72;
                    break;
                case 101:
                    decryptCode = 45;
                    break;
                case 102:
                    decryptCode = 74;
                    break;
                case 103:
                    decryptCode = 218;
                    break;
                case 104:
                    decryptCode = 81;
                    break;
                case 105:
                    decryptCode = 251;
                    break;
                case 106:
                    decryptCode = 156;
                    break;
                case 107:
                    decryptCode = 169;
                    break;
                case 108:
                    decryptCode = 199;
                    break;
                case 109:
                    decryptCode = 0;
                    break;
                case 110:
                    decryptCode = 58;
                    break;
                case 111:
                    decryptCode = 91;
                    break;
                case 112:
                    decryptCode = 82;
                    break;
                case 113:
                    decryptCode = 7;
                    break;
                case 114:
                    decryptCode = 62;
                    break;
                case 115:
                    decryptCode = 178;
                    break;
                case 116:
                    decryptCode = 226;
                    break;
                case 117:
                    decryptCode = 219;
                    break;
                case 118:
                    decryptCode = 5;
                    break;
                case 119:
                    decryptCode = 112;
                    break;
                case 120:
                    decryptCode = 128;
                    break;
                case 121:
                    decryptCode = 137;
                    break;
                case 122:
                    decryptCode = 207;
                    break;
                case 123:
                    decryptCode = 101;
                    break;
                case 124:
                    decryptCode = 97;
                    break;
                case 125:
                    decryptCode = 243;
                    break;
                case 126:
                    decryptCode = 172;
                    break;
                case 127:
                    decryptCode = 103;
                    break;
                case 128:
                    decryptCode = 182;
                    break;
                case 129:
                    decryptCode = 44;
                    break;
                case 130:
                    decryptCode = 204;
                    break;
                case 131:
                    decryptCode = 30;
                    break;
                case 132:
                    decryptCode = 222;
                    break;
                case 133:
                    decryptCode = 192;
                    break;
                case 134:
                    decryptCode = 189;
                    break;
                case 135:
                    decryptCode = 6;
                    break;
                case 136:
                    decryptCode = 183;
                    break;
                case 137:
                    decryptCode = 125;
                    break;
                case 138:
                    decryptCode = 56;
                    break;
                case 139:
                    decryptCode = 13;
                    break;
                case 140:
                    decryptCode = 1;
                    break;
                case 141:
                    decryptCode = 123;
                    break;
                case 142:
                    decryptCode = 146;
                    break;
                case 143:
                    decryptCode = 127;
                    break;
                case 144:
                    decryptCode = 116;
                    break;
                case 145:
                    decryptCode = 38;
                    break;
                case 146:
                    decryptCode = 41;
                    break;
                case 147:
                    decryptCode = 46;
                    break;
                case 148:
                    decryptCode = 230;
                    break;
                case 149:
                    decryptCode = 205;
                    break;
                case 150:
                    decryptCode = 94;
                    break;
                case 151:
                    decryptCode = 147;
                    break;
                case 152:
                    decryptCode = 106;
                    break;
                case 153:
                    decryptCode = 23;
                    break;
                case 154:
                    decryptCode = 87;
                    break;
                case 155:
                    decryptCode = 12;
                    break;
                case 156:
                    decryptCode = 197;
                    break;
                case 157:
                    decryptCode = 206;
                    break;
                case 158:
                    decryptCode = 39;
                    break;
                case 159:
                    decryptCode = 93;
                    break;
                case 160:
                    decryptCode = 54;
                    break;
                case 161:
                    decryptCode = 117;
                    break;
                case 162:
                    decryptCode = 107;
                    break;
                case 163:
                    decryptCode = 135;
                    break;
                case 164:
                    decryptCode = 215;
                    break;
                case 165:
                    decryptCode = 51;
                    break;
                case 166:
                    decryptCode = 108;
                    break;
                case 167:
                    decryptCode = 111;
                    break;
                case 168:
                    decryptCode = 115;
                    break;
                case 169:
                    decryptCode = 120;
                    break;
                case 170:
                    decryptCode = 155;
                    break;
                case 171:
                    decryptCode = 194;
                    break;
                case 172:
                    decryptCode = 27;
                    break;
                case 173:
                    decryptCode = 239;
                    break;
                case 174:
                    decryptCode = 225;
                    break;
                case 175:
                    decryptCode = 96;
                    break;
                case 176:
                    decryptCode = 130;
                    break;
                case 177:
                    decryptCode = 65;
                    break;
                case 178:
                    decryptCode = 200;
                    break;
                case 179:
                    decryptCode = 177;
                    break;
                case 180:
                    decryptCode = 198;
                    break;
                case 181:
                    decryptCode = 245;
                    break;
                case 182:
                    decryptCode = 174;
                    break;
                case 183:
                    decryptCode = 132;
                    break;
                case 184:
                    decryptCode = 67;
                    break;
                case 185:
                    decryptCode = 171;
                    break;
                case 186:
                    decryptCode = 151;
                    break;
                case 187:
                    decryptCode = 26;
                    break;
                case 188:
                    decryptCode = 124;
                    break;
                case 189:
                    decryptCode = 88;
                    break;
                case 190:
                    decryptCode = 231;
                    break;
                case 191:
                    decryptCode = 152;
                    break;
                case 192:
                    decryptCode = 76;
                    break;
                case 193:
                    decryptCode = 78;
                    break;
                case 194:
                    decryptCode = 31;
                    break;
                case 195:
                    decryptCode = 66;
                    break;
                case 196:
                    decryptCode = 29;
                    break;
                case 197:
                    decryptCode = 32;
                    break;
                case 198:
                    decryptCode = 144;
                    break;
                case 199:
                    decryptCode = 68;
                    break;
                case 200:
                    decryptCode = 253;
                    break;
                case 201:
                    decryptCode = 37;
                    break;
                case 202:
                    decryptCode = 35;
                    break;
                case 203:
                    decryptCode = 250;
                    break;
                case 204:
                    decryptCode = 75;
                    break;
                case 205:
                    decryptCode = 114;
                    break;
                case 206:
                    decryptCode = 216;
                    break;
                case 207:
                    decryptCode = 24;
                    break;
                case 208:
                    decryptCode = 69;
                    break;
                case 209:
                    decryptCode = 244;
                    break;
                case 210:
                    decryptCode = 133;
                    break;
                case 211:
                    decryptCode = 140;
                    break;
                case 212:
                    decryptCode = 59;
                    break;
                case 213:
                    decryptCode = 134;
                    break;
                case 214:
                    decryptCode = 109;
                    break;
                case 215:
                    decryptCode = 8;
                    break;
                case 216:
                    decryptCode = 121;
                    break;
                case 217:
                    decryptCode = 159;
                    break;
                case 218:
                    decryptCode = 154;
                    break;
                case 219:
                    decryptCode = 136;
                    break;
                case 220:
                    decryptCode = 90;
                    break;
                case 221:
                    decryptCode = 145;
                    break;
                case 222:
                    decryptCode = 14;
                    break;
                case 223:
                    decryptCode = 16;
                    break;
                case 224:
                    decryptCode = 213;
                    break;
                case 225:
                    decryptCode = 214;
                    break;
                case 226:
                    decryptCode = 238;
                    break;
                case 227:
                    decryptCode = 36;
                    break;
                case 228:
                    decryptCode = 221;
                    break;
                case 229:
                    decryptCode = 104;
                    break;
                case 230:
                    decryptCode = 3;
                    break;
                case 231:
                    decryptCode = 236;
                    break;
                case 232:
                    decryptCode = 208;
                    break;
                case 233:
                    decryptCode = 83;
                    break;
                case 234:
                    decryptCode = 42;
                    break;
                case 235:
                    decryptCode = 119;
                    break;
                case 236:
                    decryptCode = 33;
                    break;
                case 237:
                    decryptCode = 176;
                    break;
                case 238:
                    decryptCode = 98;
                    break;
                case 239:
                    decryptCode = 163;
                    break;
                case 240:
                    decryptCode = 95;
                    break;
                case 241:
                    decryptCode = 188;
                    break;
                case 242:
                    decryptCode = 166;
                    break;
                case 243:
                    decryptCode = 249;
                    break;
                case 244:
                    decryptCode = 122;
                    break;
                case 245:
                    decryptCode = 223;
                    break;
                case 246:
                    decryptCode = 202;
                    break;
                case 247:
                    decryptCode = 18;
                    break;
                case 248:
                    decryptCode = 34;
                    break;
                case 249:
                    decryptCode = 64;
                    break;
                case 250:
                    decryptCode = 100;
                    break;
                case 251:
                    decryptCode = 247;
                    break;
                case 252:
                    decryptCode = 19;
                    break;
                case 253:
                    decryptCode = 190;
                    break;
                case 254:
                    decryptCode = 22;
                    break;
                default:
                    decryptCode = 141;
                    break;
            }

            final int baseKey = decryptCode;
            // offset ^ key supplies two key bytes. Bits 7..0 seed lowKey and bits 15..8 seed
            // highKey, each reduced by the base and wrapped into 0..255. For example, a low byte
            // of 0x10 with a base of 0x30 gives 0x10 - 0x30 + 256 = 0xE0.
            int keyVal1 = offset ^ key;
            int lowKey = (keyVal1 & 255) - baseKey;
            if (lowKey < 0)
                lowKey += 256;

            int keyVal2 = keyVal1 & 65535;
            // Shifting the low 16 bits right by 8 isolates bits 15..8 of keyVal1 for the
            // odd-position key.
            int highKey = keyVal2 >>> 8;
            highKey -= baseKey;
            if (highKey < 0)
                highKey += 256;

            // Even positions are XORed with lowKey and odd positions with highKey. Each key then
            // rotates right by 3 within a byte and mixes in the char just produced, so every char
            // depends on all earlier chars in its lane. For example, a lowKey of 0x01 rotates to
            // 0x20 before that mixing.
            for (int i = 0; i < encoded.length; i++) {
                if (i % 2 == 0) {
                    encoded[i] = (char) (encoded[i] ^ lowKey);
                    lowKey = ((lowKey >>> 3 | lowKey << 5) ^ encoded[i]) & 255;
                } else {
                    encoded[i] = (char) (encoded[i] ^ highKey);
                    highKey = ((highKey >>> 3 | highKey << 5) ^ encoded[i]) & 255;
                }
            }

            // Interning makes equal results share one String instance. The cache slot is written
            // once, and later calls return it without decoding again.
            cache[index] = new String(encoded).intern();
        }

        return cache[index];
    }

    /**
     * Throws its argument as it is. The unchecked cast to a type variable lets checked exceptions
     * through without a throws clause. It never returns; the RuntimeException return type only
     * lets callers write throw rethrow(t) so the compiler treats that branch as ending.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // two blobs of length-prefixed segments, each segment xor-masked
        String[] segments = new String[16];
        // Counts the segments stored so far. The segments array has room for 16, the size that
        // strings takes over.
        int segmentIndex = 0;
        String blob = "";
        int blobLength = "".length();
        // The first segment length is preset. Each later length is the blob char just before its
        // segment, which is why readPos is advanced by one before every substring.
        char segmentLen = '\u0018';
        int readPos = -1;

        outer:
        while (true) {
            // Segments of the first blob are unmasked with 90. The second blob's segments use 45,
            // set further down.
            int mask = 90;
            readPos++;
            String segmentData = blob.substring(readPos, readPos + segmentLen);
            // pass stays -1 while the first blob is read and becomes 0 once the second blob
            // starts. It decides what happens when a blob runs out of data.
            int pass = -1;
            while (true) {
                char[] chars = segmentData.toCharArray();
                int i = 0;
                do {
                    int salt;
                    // The salt repeats every 7 chars, and each char is XORed with mask ^ salt. For
                    // example, with mask 90 the char at i % 7 == 3 is XORed with 90 ^ 83 = 9.
                    switch (i % 7) {
                        case 0:
                            salt = 10;
                            break;
                        case 1:
                            salt = 110;
                            break;
                        case 2:
                            salt = 5;
                            break;
                        case 3:
                            salt = 83;
                            break;
                        case 4:
                            salt = 67;
                            break;
                        case 5:
                            salt = 52;
                            break;
                        default:
                            salt = 48;
                            break;
                    }
                    chars[i] = (char) (chars[i] ^ (mask ^ salt));
                    i++;
                } while (i < chars.length);

                // Segments are stored in the order they are read, each one interned.
                String decoded = new String(chars).intern();
                segments[segmentIndex++] = decoded;
                readPos += segmentLen;
                // In the second pass, running out of data publishes the segments as strings along
                // with a fresh all-null 16-slot cache, and leaves both loops. If data remains, the
                // next length is read and reading continues.
                if (pass == 0) {
                    if (readPos < blobLength) {
                        segmentLen = blob.charAt(readPos);
                    } else {
                        ServerPanel.strings = segments;
                        ServerPanel.cache = new String[16];
                        break outer;
                    }
                } else {
                    // In the first pass, remaining data jumps back to the outer loop, which resets
                    // the mask to 90. When the data runs out, the blob, its length, the segment
                    // length and readPos are reset for the second blob.
                    if (readPos < blobLength) {
                        segmentLen = blob.charAt(readPos);
                        continue outer;
                    }
                    blob = "";
                    blobLength = "".length();
                    segmentLen = '\u0018';
                    readPos = -1;
                }
                // From here on the inner loop reads segments with mask 45. The second pass never
                // continues the outer loop, so the mask stays 45 until the table is published.
                mask = 45;
                readPos++;
                segmentData = blob.substring(readPos, readPos + segmentLen);
                pass = 0;
            }
        }
    }
}
