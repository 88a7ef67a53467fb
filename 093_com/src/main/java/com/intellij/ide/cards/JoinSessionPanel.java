/*
 * Builds a join-session panel in which a LoadingDecorator wraps a content panel, and that panel's
 * GroupLayout stacks a labelled text field above two component containers split by a separator.
 * The constructor fixes the order of work: argument checks, then the decorator and texts, field
 * setup, buttons, layout and listeners, and last two calls that hand the ActionItem a Consumer of
 * HandlerState and a Consumer of Pair. Those callbacks write boolean flags on the panel and then
 * call a refresh method. updateButtonStates and updateLoadingState turn panel booleans into
 * enabled states and the loading overlay. Display texts come from a string table that the static
 * initializer unpacks once and decode decodes lazily, one entry at a time.
 */
package com.intellij.ide.cards;

import com.intellij.ide.remote.Guard;
import com.intellij.ide.bootstrap.ConnectionState;
import com.intellij.ide.bootstrap.SessionContext;
import com.intellij.ide.remote.proxy.ActionItem;
import com.intellij.ide.remote.proxy.HandlerState;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.ui.LoadingDecorator;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StatusText;
import com.jetbrains.codeWithMe.model.u;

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
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Members are reached through keyed reflective lookups; the long "id" values select them.
class JoinSessionPanel extends StringTable<ActionItem> {
    /**
     * The only field given a value at its declaration, so it exists before any constructor
     * statement runs; every other final field is assigned inside the constructor's try block.
     */
    @NotNull private final ConnectionState stateFlags = new ConnectionState();

    /**
     * Assigned once from an instance factory call that receives the button text, a key and a
     * Runnable calling actionItem.perform(). A button read back by key is disabled straight
     * afterwards, so it starts out inactive.
     */
    @NotNull private final JButton connectButton;
    /**
     * Marked nullable. updateButtonStates tests the button it reads at the matching point for null
     * before changing its enabled state, so any code touching it must allow for an absent button.
     */
    @Nullable private final JButton disconnectButton;
    /**
     * The copy and paste buttons come from the same factory and the same buttonKey and differ only
     * in the text passed in, so a change to that factory affects both.
     */
    @NotNull private final JButton copyButton;
    @NotNull private final JButton pasteButton;
    /**
     * Created with 30 columns, which sets its preferred width. A label is attached to it, it gets
     * placeholder text, and a document listener is added so that edits reach the panel.
     */
    @NotNull private final JBTextField urlField;
    @NotNull private final JButton actionButton;
    /**
     * Wraps the content panel and is this panel's only child. The child sits in a 1x1 GridLayout,
     * so it fills the whole area.
     */
    @NotNull private final LoadingDecorator loadingDecorator;

    private boolean connecting;
    private boolean loading;

    private boolean fieldsEnabled;
    private boolean buttonsEnabled;
    private boolean busy;
    private boolean visible;
    private boolean initialized;

    /**
     * Hands the ActionItem and a key derived from id to the base class, then builds the UI. The
     * null checks run after the keys are derived but before any Swing component is created, so a
     * bad argument stops construction before anything is half-built.
     */
    JoinSessionPanel(@NotNull SessionContext context,
                     @NotNull long id,
                     @NotNull ActionItem actionItem,
                     @NotNull Disposable parentDisposable) {
        // The base constructor gets id XOR a fixed constant, so the base class works with a
        // different key from any used in this body.
        super(actionItem, id ^ 0x3a3fdb148288L);
        // Each key below is id XOR its own constant, so the same id always yields the same set of
        // keys. Changing one constant affects only the call that receives that key.
        long panelKey = id ^ 0x93253c6db3aL;
        long textKey = id ^ 0x37ced1af3922L;
        long fieldSetupKey = id ^ 0x991b4e86036L;
        long connectKey = id ^ 0x79c5a3c81802L;
        long disconnectKey = id ^ 0x5963b44f9fb8L;
        // Some calls take a key in two parts: the upper 32 bits as a long and the lower 32 bits as
        // an int. For a key of 0x1_8000_0000 the high part is 1 and the low part is the int
        // 0x80000000, which is negative, so the low part is a bit pattern, not a count.
        long disconnectHigh = disconnectKey >>> 32;
        int disconnectLow = (int) (disconnectKey << 32 >>> 32);
        long buttonKey = id ^ 0x1716ce9893a2L;
        long actionButtonKey = id ^ 0x23b6d673bf5bL;
        long componentKey = id ^ 0x5139829c18a4L;
        long fieldBindKey = id ^ 0x43bfdaf8cbbaL;
        long subscribeKey = id ^ 0x313ae28ad62aL;
        long subscribeHigh = subscribeKey >>> 32;
        int subscribeLow = (int) (subscribeKey << 32 >>> 32);
        long pairKey = id ^ 0x4db8ba62f686L;
        // Read once here. The only use in the constructor is the final check, where a null value
        // together with a positive id leads to Guard.check.
        String[] tokens = StringTable.tokens();

        // Stages 0, 1 and 2 name which argument was null. throwFormatError ends in a throw, so
        // execution never gets past a failed check.
        if (context == null) {
            throwFormatError(0);
        }
        if (actionItem == null) {
            throwFormatError(1);
        }
        if (parentDisposable == null) {
            throwFormatError(2);
        }

        // Every Throwable from construction, checked or not, is rethrown as is through
        // sneakyThrow, so the constructor needs no throws clause and callers see the real
        // exception type.
        try {
            // Create main panel with content
            Object[] panelArgs = u.a(new GridBagLayout(), panelKey);
            // This pattern repeats throughout: build an argument array, take the Method returned
            // for a key and id, and invoke it. On InvocationTargetException the wrapped target is
            // thrown, so the caller sees the real failure rather than the reflection wrapper. A
            // null receiver marks a static method, and passing this or actionItem calls an
            // instance method.
            Method panelMethod = u.d(-2075113202550149965L, id);
            JBPanel<?> contentPanel;
            try {
                contentPanel = (JBPanel<?>) panelMethod.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // GridLayout(1, 1) gives its single child the whole panel area, so the decorator's
            // component resizes with the panel.
            setLayout(new GridLayout(1, 1));

            // Create and configure loading decorator
            loadingDecorator = new LoadingDecorator(contentPanel, parentDisposable, 300);
            // The decorator is read back by key rather than through the local field. The 300 given
            // to LoadingDecorator is its start delay in milliseconds, so work that finishes sooner
            // never shows the overlay.
            LoadingDecorator decorator = (LoadingDecorator) u.c(-2138515248161577741L, id).get(this);
            // Each text is looked up by passing textKey, a decoded table entry and an empty
            // varargs array to a static method. The text lookups below differ only in the decode
            // arguments, and those arguments choose the table entry.
            Object[] loadingTextArgs = u.a(textKey,
                    decode(-816959310 - -(char) -30487, 816959310 - (char) -32348, (int) id), new Object[0]);
            Method loadingTextMethod = u.d(-2249089407769380634L, id);
            String loadingText;
            try {
                loadingText = (String) loadingTextMethod.invoke(null, loadingTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The text is set before the decorator's component is added, so it is already in place
            // when the panel first shows.
            decorator.setLoadingText(loadingText);
            // This add must come after setLayout so that the GridLayout governs the child.
            add(((LoadingDecorator) u.c(-2138515248161577741L, id).get(this)).getComponent());

            // GroupLayout needs both a horizontal and a vertical group. Every component added
            // later must appear in both groups, or layout fails with IllegalStateException.
            GroupLayout layout = new GroupLayout(contentPanel);
            contentPanel.setLayout(layout);
            GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
            GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(hGroup);
            layout.setVerticalGroup(vGroup);

            Object[] labelTextArgs = u.a(textKey,
                    decode(-816959310 - -(char) -30488, 816959310 - 26924, (int) id), new Object[0]);
            Method labelTextMethod = u.d(-2249089407769380634L, id);
            String labelText;
            try {
                labelText = (String) labelTextMethod.invoke(null, labelTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The label shows the text returned for this entry and is tied to the field a few
            // statements later.
            JLabel urlLabel = new JLabel(labelText);
            // 30 is the column count, which fixes the field's preferred width instead of letting
            // its content decide it.
            urlField = new JBTextField(30);
            // The field, read back by key, goes to a static setup call before its placeholder text
            // is set.
            Object[] fieldSetupArgs = u.a(fieldSetupKey, u.c(-2138462579488334543L, id).get(this));
            Method fieldSetupMethod = u.d(-2074235837482361124L, id);
            try {
                fieldSetupMethod.invoke(null, fieldSetupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // StatusText is the placeholder painted while the field is empty. Setting it does not
            // change the field's content or what getText returns.
            StatusText emptyText = ((JBTextField) u.c(-2138462579488334543L, id).get(this)).getEmptyText();
            Object[] hintArgs = u.a(textKey,
                    decode(-816959310 - -(char) -30489, 816959310 - 29395, (int) id), new Object[0]);
            Method hintMethod = u.d(-2249089407769380634L, id);
            String hintText;
            try {
                hintText = (String) hintMethod.invoke(null, hintArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            emptyText.setText(hintText);
            // setLabelFor lets the label's mnemonic move focus to the field, and it links the two
            // for accessibility tools.
            urlLabel.setLabelFor((JBTextField) u.c(-2138462579488334543L, id).get(this));

            // Create buttons
            Object[] connectTextArgs = u.a(textKey,
                    decode(-816959310 - -(char) -30490, 816959310 - (char) -24834, (int) id), new Object[0]);
            // Kept as Object because the text is passed on unchanged to the button factory.
            Method connectTextMethod = u.d(-2249089407769380634L, id);
            Object connectText;
            try {
                connectText = connectTextMethod.invoke(null, connectTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The ActionItem alone goes to a static call, and this happens before the connect
            // button is built.
            Object[] registerArgs = u.a(actionItem);
            Method registerMethod = u.d(-2077379180303902495L, id);
            try {
                registerMethod.invoke(null, registerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The factory is an instance call on this and receives the text, connectKey and a
            // Runnable. The Runnable calls actionItem.perform() each time it runs.
            Object[] connectArgs = u.a(connectText, connectKey, (Runnable) () -> actionItem.perform());
            Method connectMethod = u.d(-2113615122466894722L, id);
            JButton newConnectButton;
            try {
                newConnectButton = (JButton) connectMethod.invoke(this, connectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The final field is assigned from a local only after the call succeeds. If the call
            // throws, construction aborts with the field never assigned.
            connectButton = newConnectButton;
            ((JButton) u.c(-2138431065404310949L, id).get(this)).setEnabled(false);

            // This factory gets only the two parts of disconnectKey. Its result goes into the
            // nullable field.
            Object[] disconnectArgs = u.a(disconnectHigh, disconnectLow);
            Method disconnectMethod = u.d(-2065416255081070169L, id);
            JButton newDisconnectButton;
            try {
                newDisconnectButton = (JButton) disconnectMethod.invoke(this, disconnectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            disconnectButton = newDisconnectButton;

            // The copy and paste texts are looked up in the same way as the others, each with its
            // own table entry.
            Object[] copyTextArgs = u.a(textKey,
                    decode(-816959310 - -(char) -30483, -816959310 - -(char) -26879, (int) id), new Object[0]);
            Method copyTextMethod = u.d(-2249089407769380634L, id);
            Object copyText;
            try {
                copyText = copyTextMethod.invoke(null, copyTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] copyArgs = u.a(buttonKey, copyText);
            Method copyMethod = u.d(-2120497744632475635L, id);
            JButton newCopyButton;
            try {
                newCopyButton = (JButton) copyMethod.invoke(this, copyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            copyButton = newCopyButton;

            Object[] pasteTextArgs = u.a(textKey,
                    decode(-816959310 - -(char) -30484, 816959310 - (char) -28250, (int) id), new Object[0]);
            Method pasteTextMethod = u.d(-2249089407769380634L, id);
            Object pasteText;
            try {
                pasteText = pasteTextMethod.invoke(null, pasteTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pasteArgs = u.a(buttonKey, pasteText);
            Method pasteMethod = u.d(-2120497744632475635L, id);
            JButton newPasteButton;
            try {
                newPasteButton = (JButton) pasteMethod.invoke(this, pasteArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            pasteButton = newPasteButton;
            ((JButton) u.c(-2138342171506508640L, id).get(this)).setEnabled(false);

            // A static factory that receives only a key. Its button is stored in a final field.
            Object[] actionArgs = u.a(actionButtonKey);
            Method actionMethod = u.d(-2138240386970431177L, id);
            JButton newActionButton;
            try {
                newActionButton = (JButton) actionMethod.invoke(null, actionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            actionButton = newActionButton;

            // The same static factory, given an empty component array, builds two separate
            // containers: one goes above the separator and one below it.
            Object[] servicePanelArgs = u.a(componentKey, new JComponent[]{});
            Method servicePanelMethod = u.d(-2088912093196135097L, id);
            JComponent servicePanel;
            try {
                servicePanel = (JComponent) servicePanelMethod.invoke(null, servicePanelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
            // The separator takes its color from a theme lookup made once, here in the
            // constructor.
            separator.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseServer.getSeparatorColor());
            Object[] browsePanelArgs = u.a(componentKey, new JComponent[]{});
            Method browsePanelMethod = u.d(-2088912093196135097L, id);
            JComponent browsePanel;
            try {
                browsePanel = (JComponent) browsePanelMethod.invoke(null, browsePanelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // An IllegalArgumentException thrown during layout or the registrations below passes
            // through asRuntime, which returns the same instance. The outer catch then rethrows it
            // through sneakyThrow.
            try {
                // Horizontally the order is the label, then a 4-pixel gap scaled by JBUI.scale,
                // then one leading-aligned column holding the field, both containers and the
                // separator. At 200% scaling the gap becomes 8 pixels.
                hGroup
                    .addComponent(urlLabel)
                    .addGap(JBUI.scale(4))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                  .addComponent((JBTextField) u.c(-2138462579488334543L, id).get(this))
                                  .addComponent(servicePanel)
                                  .addComponent(separator)
                                  .addComponent(browsePanel)
                    );

                // Vertically, the label and field share a row aligned on their text baseline, and
                // the containers and separator follow with scaled 8-pixel gaps. Using
                // PREFERRED_SIZE as the maximum stops each component from growing taller than its
                // preferred height.
                vGroup
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                  .addComponent(urlLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE
                                  )
                                  .addComponent((JBTextField) u.c(-2138462579488334543L, id).get(this),
                                                GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE
                                  )
                    )
                    .addGap(JBUI.scale(8))
                    .addComponent(servicePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                  GroupLayout.PREFERRED_SIZE
                    )
                    .addGap(JBUI.scale(8))
                    .addComponent(separator, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                  GroupLayout.PREFERRED_SIZE
                    )
                    .addGap(JBUI.scale(8))
                    .addComponent(browsePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                  GroupLayout.PREFERRED_SIZE
                    );

                // linkSize gives the two containers and the separator one shared width, the
                // largest preferred width of the three.
                layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{servicePanel, separator, browsePanel});

                // A binding call on this receives the field after layout is complete. The document
                // listener and the two button listeners are attached right after it.
                Object[] bindArgs = u.a(fieldBindKey, u.c(-2138462579488334543L, id).get(this));
                Method bindMethod = u.d(-2113685062422120175L, id);
                try {
                    bindMethod.invoke(this, bindArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                // Thêm listeners
                ((JBTextField) u.c(-2138462579488334543L, id).get(this)).getDocument()
                        .addDocumentListener(new FieldDocumentListener(this));
                ((JButton) u.c(-2138110885208856497L, id).get(this)).addActionListener(event -> {
                    // The listener bodies use fixed seeds instead of the constructor's id, so
                    // their keys are the same for every panel. Here the derived key is split into
                    // its upper and lower 32 bits and passed to an instance method of actionItem.
                    // The ActionEvent itself is ignored.
                    try {
                        long seed = 48627209688228L;
                        long derived = seed ^ 0x17c154c230c8L;
                        Object[] callArgs = u.a(derived >>> 32, (int) (derived << 32 >>> 32));
                        Method callMethod = u.d(6294073325101591137L, seed);
                        try {
                            callMethod.invoke(actionItem, callArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        // An ActionListener cannot declare checked exceptions, so sneakyThrow
                        // rethrows whatever was thrown, unchanged, on the event dispatch thread.
                        throw sneakyThrow(thrown);
                    }
                });
                ((JButton) u.c(-2138342171506508640L, id).get(this)).addActionListener(event -> {
                    // The second listener calls a method of this panel, not of actionItem, and
                    // passes a single key that is not split.
                    try {
                        long seed = 113270992606402L;
                        Object[] callArgs = u.a(seed ^ 0x4ec8abfa6972L);
                        Method callMethod = u.d(1674252348681039784L, seed);
                        try {
                            callMethod.invoke(this, callArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                });

                // Subscribe to state changes
                Object[] subscribeArgs = u.a(
                    subscribeHigh,
                    u.c(-2027598684928833626L, id).get(null),
                    subscribeLow,
                    (Consumer<HandlerState>) state -> {
                        // Runs for each HandlerState that actionItem passes in. It reads a text
                        // from the state, asks a flags object whether that text enables something,
                        // and stores the answer as a panel boolean. It then calls a refresh and
                        // finally passes the text to one more panel method.
                        try {
                            long seed = 615359048815L;
                            long describeKey = seed ^ 0x42b94c257d4L;
                            long describeHigh = describeKey >>> 32;
                            int describeLow = (int) (describeKey << 32 >>> 32);
                            long checkKey = seed ^ 0x1a89aa0ee72dL;
                            // XORing with the same constant twice cancels out, so refreshKey
                            // equals seed XOR 0x31f42f19bde4L.
                            long refreshKey = seed ^ 0xf65980e25c6L ^ 0xf65980e25c6L ^ 0x31f42f19bde4L;
                            long applyKey = seed ^ 0xf65980e25c6L;
                            String[] stateTokens = StringTable.tokens();

                            String desc = "";
                            // When tokens is null the callback returns before it touches the state
                            // or the panel.
                            if (stateTokens == null) {
                                return;
                            }
                            // A null state, or a null text read from it, leaves desc at its
                            // initial literal, so the calls that follow never receive null.
                            if (state != null) {
                                Object[] describeArgs = u.a(describeHigh, describeLow);
                                Method describeMethod = u.d(-1288045317291594299L, seed);
                                String value;
                                try {
                                    value = (String) describeMethod.invoke(state, describeArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (value != null) {
                                    desc = value;
                                }
                            }
                            Object flags = u.c(-1183139559496275359L, seed).get(this);
                            Object[] checkArgs = u.a(checkKey, desc);
                            Method checkMethod = u.d(-1183105592502540372L, seed);
                            boolean enabled;
                            try {
                                // The result is unboxed. If the check returned a null Boolean, a
                                // NullPointerException would be thrown here and rethrown through
                                // sneakyThrow.
                                enabled = (Boolean) checkMethod.invoke(flags, checkArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // The boolean is stored before the refresh call so that the refresh
                            // reads the new value.
                            u.c(-1183218510907125530L, seed).setBoolean(this, enabled);
                            Object[] refreshArgs = u.a(refreshKey);
                            Method refreshMethod = u.d(-1183263078502765548L, seed);
                            try {
                                refreshMethod.invoke(this, refreshArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // The text goes out last, after the boolean and the refresh, so
                            // whatever receives it sees the updated panel state.
                            Object[] applyArgs = u.a(desc, applyKey);
                            Method applyMethod = u.d(-1183562828273066504L, seed);
                            try {
                                applyMethod.invoke(this, applyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }
                );
                // The callback is handed to actionItem together with both parts of subscribeKey
                // and a static value. The same static value is passed again in the Pair
                // registration that follows.
                Method subscribeMethod = u.d(-2035015282077840646L, id);
                try {
                    subscribeMethod.invoke(actionItem, subscribeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                Object[] pairArgs = u.a(
                    u.c(-2028116458601841910L, id).get(null),
                    pairKey,
                    u.c(-2027598684928833626L, id).get(null),
                    (Consumer<Pair>) pair -> {
                        // For each Pair, its first and second elements are each asked for a
                        // boolean using the same flagKey. The two answers go into two panel
                        // booleans, and then one refresh runs. For example, when tokens is not
                        // null, a first element that reports true and a second that is null set
                        // the first boolean to true, leave the second false, and then refresh
                        // once.
                        try {
                            long seed = 106517281694080L;
                            long flagKey = seed ^ 0x2c31daf75b1dL;
                            long refreshKey = seed ^ 0x525413208cf3L;
                            String[] pairTokens = StringTable.tokens();
                            HandlerState first = (HandlerState) pair.first;
                            HandlerState second = (HandlerState) pair.second;

                            boolean isLoading = false;
                            if (pairTokens == null || first != null) {
                                Object[] activeArgs = u.a(flagKey);
                                Method activeMethod = u.d(-2021340508877591416L, seed);
                                try {
                                    isLoading = (Boolean) activeMethod.invoke(first, activeArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            // Both booleans are written before the single refresh, so the refresh
                            // never sees one updated and the other stale.
                            u.c(-2126590244842333763L, seed).setBoolean(this, isLoading);

                            boolean isConnecting = false;
                            if (pairTokens == null || second != null) {
                                Object[] activeArgs = u.a(flagKey);
                                Method activeMethod = u.d(-2021340508877591416L, seed);
                                try {
                                    isConnecting = (Boolean) activeMethod.invoke(second, activeArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            u.c(-2126623869630892215L, seed).setBoolean(this, isConnecting);

                            Object[] refreshArgs = u.a(refreshKey);
                            Method refreshMethod = u.d(-2126785991926463772L, seed);
                            try {
                                refreshMethod.invoke(this, refreshArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }
                );
                // Registered on actionItem after the HandlerState callback, using the split-free
                // pairKey and two static values.
                Method pairMethod = u.d(-2075893907670852919L, id);
                try {
                    pairMethod.invoke(actionItem, pairArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Reached only after every registration succeeds. The call is made only for a
                // positive id when tokens is null.
                if (id > 0L && tokens == null) {
                    Guard.check("");
                }
            } catch (IllegalArgumentException e) {
                throw asRuntime(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sets a panel boolean to true and refreshes, then asks the ActionItem for a pending request
     * and attaches a completion callback. The callback writes false to a panel boolean and calls
     * another panel method. The true value is written before the refresh, so the UI reflects it
     * before the request is made. connect does not wait, and it returns once the callback is
     * attached.
     */
    private void connect(long id) {
        try {
            long refreshKey = id ^ 0x1b78312110c3L;
            long requestKey = id ^ 0x54aa4eb36ab0L;
            long requestHigh = requestKey >>> 32;
            int requestLow = (int) (requestKey << 32 >>> 32);

            u.c(9101125999668270559L, id).setBoolean(this, true);
            Object[] refreshArgs = u.a(refreshKey);
            Method refreshMethod = u.d(9100765790385462996L, id);
            try {
                refreshMethod.invoke(this, refreshArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The ActionItem is read back from the panel by key instead of being passed in. The
            // high and low parts of requestKey select the request.
            ActionItem action = (ActionItem) u.c(9162966429943246357L, id).get(this);
            Object[] requestArgs = u.a(requestHigh, requestLow);
            Method requestMethod = u.d(9101003955788200161L, id);
            Object pending;
            try {
                pending = requestMethod.invoke(action, requestArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The BiConsumer receives the request's result and its error but uses neither. On
            // completion, success or failure alike, it clears the boolean and calls the follow-up
            // method.
            Object[] callbackArgs = u.a((BiConsumer<Void, Throwable>) (result, error) -> {
                try {
                    long seed = 74414949342621L;
                    long doneKey = seed ^ 0x711a7b0370eeL;
                    // The boolean is cleared before the follow-up call, so that method reads the
                    // cleared value.
                    u.c(2188990771106870770L, seed).setBoolean(this, false);
                    Object[] doneArgs = u.a(doneKey);
                    Method doneMethod = u.d(2189031061345910521L, seed);
                    try {
                        doneMethod.invoke(this, doneArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method callbackMethod = u.d(9131554702083985163L, id);
            try {
                // Attaches the callback by invoking a method on the pending object itself. If that
                // invocation fails, the boolean set to true above stays set.
                callbackMethod.invoke(pending, callbackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Combines three panel booleans into one busy value and changes the decorator only when that
     * value differs from a stored copy. With tokens not null and a positive id, a first boolean of
     * false and a second of true give busy true. If the stored copy was false, it becomes true, a
     * refresh runs, and startLoading(false) is called.
     */
    private void updateLoadingState(long id) {
        try {
            long refreshKey = id ^ 0x3cf06c43cf8L;
            String[] tokens = StringTable.tokens();

            // Short-circuit evaluation means the other two booleans are read only when the first
            // is false.
            boolean anyBusy = u.c(7966734856987874638L, id).getBoolean(this);
            if (tokens != null && !anyBusy) {
                anyBusy = u.c(7966837571037182906L, id).getBoolean(this)
                        || u.c(7966492361942205724L, id).getBoolean(this);
            }

            // The stored copy of the busy value last acted on. It is compared with the freshly
            // computed value.
            boolean loadingShown = u.c(7966023624931949484L, id).getBoolean(this);
            if (id > 0L && tokens != null) {
                // An unchanged value returns before the decorator is touched, so repeated calls
                // with the same flags do nothing.
                if (loadingShown == anyBusy) {
                    return;
                }
                // The stored copy is updated before the refresh so that the refresh sees it.
                u.c(7966023624931949484L, id).setBoolean(this, anyBusy);
                Object[] refreshArgs = u.a(refreshKey);
                Method refreshMethod = u.d(7964622834357792008L, id);
                try {
                    refreshMethod.invoke(this, refreshArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                loadingShown = anyBusy;
            }

            // startLoading(false) shows the loading layer without taking a snapshot of the
            // content, and stopLoading removes the layer.
            if (loadingShown) {
                ((LoadingDecorator) u.c(7965594145278404650L, id).get(this)).startLoading(false);
                // When tokens is not null the method returns after starting, so stopLoading is not
                // reached on that path.
                if (tokens != null) {
                    return;
                }
            }
            ((LoadingDecorator) u.c(7965594145278404650L, id).get(this)).stopLoading();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Derives each control's enabled state from two panel booleans, P and Q, each read by key.
     * With tokens not null and a positive id, the first and copy buttons get P && !Q, while the
     * paste button, the field and the other buttons get !Q. For example, P true with Q false
     * enables everything, and Q true disables every control.
     */
    private void updateButtonStates(long id) {
        try {
            String[] tokens = StringTable.tokens();

            JButton connectButton = (JButton) u.c(5941313971058166394L, id).get(this);
            boolean connectEnabled = u.c(5940367740952866050L, id).getBoolean(this);
            if (tokens != null) {
                if (id > 0L) {
                    connectEnabled = connectEnabled && !u.c(5941659170107557716L, id).getBoolean(this);
                } else {
                    connectEnabled = !connectEnabled;
                }
            }
            connectButton.setEnabled(connectEnabled);

            JButton pasteBtn = (JButton) u.c(5941068868996585582L, id).get(this);
            boolean pasEnabled = u.c(5941659170107557716L, id).getBoolean(this);
            if (tokens != null) {
                pasEnabled = !pasEnabled;
            }
            pasteBtn.setEnabled(pasEnabled);

            // A negative key leaves the panel itself as owner, which fails the cast below.
            Object owner = this;
            if (id >= 0L) {
                // The button read at this key may be null, so it is checked first and left
                // untouched when absent.
                if (tokens != null && u.c(5940972829270163259L, id).get(this) != null) {
                    ((JButton) u.c(5940972829270163259L, id).get(this))
                        .setEnabled(!u.c(5941659170107557716L, id).getBoolean(this));
                }
                owner = u.c(5941279592231169296L, id).get(this);
            }

            JBTextField textField = (JBTextField) owner;
            boolean fieldEnabled = u.c(5941659170107557716L, id).getBoolean(this);
            if (tokens != null) {
                fieldEnabled = !fieldEnabled;
            }
            textField.setEnabled(fieldEnabled);

            JButton copyButton = (JButton) u.c(5940838129300360321L, id).get(this);
            boolean copyEnabled = u.c(5940367740952866050L, id).getBoolean(this);
            if (tokens != null) {
                if (id > 0L) {
                    copyEnabled = copyEnabled && !u.c(5941659170107557716L, id).getBoolean(this);
                } else {
                    copyEnabled = !copyEnabled;
                }
            }
            copyButton.setEnabled(copyEnabled);

            // On every call this button's enabled state follows !Q, and it is forced visible
            // whatever that state is.
            JButton dbcBtn = (JButton) u.c(5940579829743658745L, id).get(this);
            boolean dbcEnabled = u.c(5941659170107557716L, id).getBoolean(this);
            if (tokens != null) {
                dbcEnabled = !dbcEnabled;
            }
            dbcBtn.setEnabled(dbcEnabled);
            ((JButton) u.c(5940579829743658745L, id).get(this)).setVisible(true);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Passes a message to the ActionItem under a re-entry guard. A panel boolean is set while the
     * update runs and cleared in finally, so a nested call during the update returns at once, and
     * an exception still clears the guard. When tokens is not null, a second boolean can also
     * block the call.
     */
    private void showMessage(@NotNull long id, @NotNull String message) {
        try {
            long requestKey = id ^ 0x63e7c4a1b5b7L;
            long requestHigh = requestKey >>> 32;
            int requestLow = (int) (requestKey << 32 >>> 32);
            String[] tokens = StringTable.tokens();

            // A null message leads to a static call with stage 3, made before the guard is
            // checked.
            if (message == null) {
                Object[] errorArgs = u.a(3);
                Method errorMethod = u.d(3352123140320158619L, id);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // The guard is read first. When tokens is not null, a set guard or a non-positive id
            // ends the call, and otherwise the second boolean decides.
            boolean blocked = u.c(3352307574398555109L, id).getBoolean(this);
            if (tokens != null) {
                if (blocked || id <= 0L) {
                    return;
                }
                blocked = u.c(3352256816365961612L, id).getBoolean(this);
            }
            if (blocked) {
                return;
            }
            // The guard is set before conversion starts, so a call made from inside the static
            // conversion is blocked as well.
            u.c(3352307574398555109L, id).setBoolean(this, true);
            try {
                ActionItem action = (ActionItem) u.c(3451452858281819866L, id).get(this);
                // A static value read by key becomes the target passed along with the converted
                // message.
                Object target = u.c(3389508087475555187L, id).get(null);
                Object[] convertArgs = u.a(message);
                Method convertMethod = u.d(3390798213289538989L, id);
                Object converted;
                try {
                    converted = convertMethod.invoke(null, convertArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The argument array places the high part of requestKey first and the low part
                // last, with the target and the converted message between them.
                Object[] applyArgs = u.a(requestHigh, target, converted, requestLow);
                Method applyMethod = u.d(3393122467024289076L, id);
                try {
                    applyMethod.invoke(action, applyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } finally {
                // This reset runs even when conversion or apply throws, so the guard never stays
                // set after a failure.
                u.c(3352307574398555109L, id).setBoolean(this, false);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Replaces the field's text under a guard of the same kind as showMessage's, using its own
     * boolean. Swing fires document events during setText, so a nested call arriving through a
     * document listener returns at once instead of recursing. The null check runs only for a
     * positive id and uses stage 4.
     */
    private void setFieldText(@NotNull String text, long id) {
        try {
            String[] tokens = StringTable.tokens();

            if (id > 0L && text == null) {
                Object[] errorArgs = u.a(4);
                Method errorMethod = u.d(-3867633958612596915L, id);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            boolean blocked = u.c(-3867502963732847270L, id).getBoolean(this);
            if (tokens != null) {
                // When tokens is not null, a set guard or a negative id returns without changing
                // the field. An id of zero goes on to check the second boolean.
                if (blocked || id < 0L) {
                    return;
                }
                blocked = u.c(-3867593028031056077L, id).getBoolean(this);
            }
            if (blocked) {
                return;
            }
            u.c(-3867502963732847270L, id).setBoolean(this, true);
            try {
                ((JBTextField) u.c(-3868146923175086798L, id).get(this)).setText(text);
            } finally {
                // This reset runs even if setText throws, so later calls are not blocked.
                u.c(-3867502963732847270L, id).setBoolean(this, false);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Overrides the base method with an empty body, so status changes reported through it have no
     * effect on this panel.
     */
    @Override
    void onStatusChanged(long id, int status) {
    }

    /**
     * Calls a method on the ActionItem held by the panel, passing both parts of requestKey, and
     * discards the result. Failures propagate unchanged through sneakyThrow.
     */
    void invokeModel(long id) {
        try {
            long requestKey = id ^ 0x2e8dbf8b89abL;
            long requestHigh = requestKey >>> 32;
            int requestLow = (int) (requestKey << 32 >>> 32);
            ActionItem action = (ActionItem) u.c(-4624876408800317715L, id).get(this);
            Object[] requestArgs = u.a(requestHigh, requestLow);
            Method requestMethod = u.d(-4704656243695663688L, id);
            try {
                requestMethod.invoke(action, requestArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Formats a decoded pattern with three arguments and throws the result as an
     * IllegalArgumentException, so the method never returns normally. The first argument depends
     * on the stage: 1 to 4 each have an entry, and 0 and any other value share the default. The
     * second is fixed, and the third has entries for stages 3 and 4 plus a shared default. For
     * stage 2, args[0] takes the stage-2 entry and args[2] the default.
     */
    private static void throwFormatError(int stage) {
        long key = 79263431586653L;
        String[] tokens = StringTable.tokens();

        String format = decode(-189920430 - -(char) -24552, 189920430 - (char) -22531, (int) key);
        Object[] args = new Object[3];
        // When tokens is null both stage switches are skipped, and args[0] and args[2] stay null
        // when formatted.
        if (tokens != null) {
            switch (stage) {
                case 1:
                    args[0] = decode(-189920430 - -(char) -24558, -189920430 - -(char) -18943, (int) key);
                    break;
                case 2:
                    args[0] = decode(-189920430 - -(char) -24557, -189920430 - -(char) -21188, (int) key);
                    break;
                case 3:
                    args[0] = decode(-189920430 - -(char) -24556, 189920430 - (char) -28256, (int) key);
                    break;
                case 4:
                    args[0] = decode(-189920430 - -(char) -24555, -189920430 - -(char) -14522, (int) key);
                    break;
                default:
                    args[0] = decode(-189920430 - -(char) -24551, 189920430 - (char) -11939, (int) key);
                    break;
            }
        }

        args[1] = decode(-189920430 - -(char) -24562, 189920430 - (char) -9853, (int) key);
        if (tokens != null) {
            switch (stage) {
                case 3:
                    args[2] = decode(-189920430 - -(char) -24560, -189920430 - -(char) -3080, (int) key);
                    break;
                case 4:
                    args[2] = decode(-189920430 - -(char) -24559, 189920430 - (char) -6534, (int) key);
                    break;
                default:
                    args[2] = decode(-189920430 - -(char) -24561, 189920430 - (char) -5608, (int) key);
                    break;
            }
        }
        // If the pattern and the arguments do not match, String.format throws its own exception,
        // and that exception escapes in place of the IllegalArgumentException.
        String message = String.format(format, args);
        throw new IllegalArgumentException(message);
    }

    /**
     * Returns its argument unchanged, so throw asRuntime(e) rethrows the same exception with its
     * stack trace intact.
     */
    private static IllegalArgumentException asRuntime(IllegalArgumentException e) {
        return e;
    }

    // Decodes the table entry selected by the keys and caches the result.
    private static String decode(int k1, int k2, int k3) {
        // The table index is the low 16 bits of k1 XOR k3 XOR 0x5831. Both tables hold 16 entries,
        // so only results 0 to 15 are valid, and any other result throws
        // ArrayIndexOutOfBoundsException. For k1 XOR k3 equal to 0x5834, the index is 5.
        int offset = (k1 ^ k3 ^ 0x5831) & 0xFFFF;

        // Each entry is decoded once. Later calls whose keys give the same index return the cached
        // string even if their k2 differs.
        if (decryptedStrings[offset] == null) {
            // The encoded entry must contain at least one char, because its first char is read
            // just below.
            char[] chars = encryptedStrings[offset].toCharArray();

            int i;
            // The low byte of the first encoded char selects a value i. Every case yields a number
            // from 0 to 255, and the default covers 255, the one byte without a case. The first
            // char is itself decoded in the loop below, so it serves both purposes.
            switch (chars[0] & 0xFF) {
                case 0:
                    i = 44;
                    break;
                case 1:
                    i = 94;
                    break;
                case 2:
                    i = 101;
                    break;
                case 3:
                    i = 76;
                    break;
                case 4:
                    i = 81;
                    break;
                case 5:
                    i = 1;
                    break;
                case 6:
                    i = 255;
                    break;
                case 7:
                    i = 32;
                    break;
                case 8:
                    i = 130;
                    break;
                case 9:
                    i = 21;
                    break;
                case 10:
                    i = 201;
                    break;
                case 11:
                    i = 248;
                    break;
                case 12:
                    i = 7;
                    break;
                case 13:
                    i = 107;
                    break;
                case 14:
                    i = 185;
                    break;
                case 15:
                    i = 157;
                    break;
                case 16:
                    i = 46;
                    break;
                case 17:
                    i = 177;
                    break;
                case 18:
                    i = 128;
                    break;
                case 19:
                    i = 51;
                    break;
                case 20:
                    i = 197;
                    break;
                case 21:
                    i = 198;
                    break;
                case 22:
                    i = 120;
                    break;
                case 23:
                    i = 79;
                    break;
                case 24:
                    i = 249;
                    break;
                case 25:
                    i = 203;
                    break;
                case 26:
                    i = 230;
                    break;
                case 27:
                    i = 88;
                    break;
                case 28:
                    i = 17;
                    break;
                case 29:
                    i = 34;
                    break;
                case 30:
                    i = 108;
                    break;
                case 31:
                    i = 232;
                    break;
                case 32:
                    i = 148;
                    break;
                case 33:
                    i = 52;
                    break;
                case 34:
                    i = 80;
                    break;
                case 35:
                    i = 151;
                    break;
                case 36:
                    i = 55;
                    break;
                case 37:
                    i = 12;
                    break;
                case 38:
                    i = 24;
                    break;
                case 39:
                    i = 27;
                    break;
                case 40:
                    i = 139;
                    break;
                case 41:
                    i = 150;
                    break;
                case 42:
                    i = 11;
                    break;
                case 43:
                    i = 191;
                    break;
                case 44:
                    i = 142;
                    break;
                case 45:
                    i = 162;
                    break;
                case 46:
                    i = 19;
                    break;
                case 47:
                    i = 211;
                    break;
                case 48:
                    i = 209;
                    break;
                case 49:
                    i = 136;
                    break;
                case 50:
                    i = 49;
                    break;
                case 51:
                    i = 116;
                    break;
                case 52:
                    i = 39;
                    break;
                case 53:
                    i = 102;
                    break;
                case 54:
                    i = 91;
                    break;
                case 55:
                    i = 192;
                    break;
                case 56:
                    i = 131;
                    break;
                case 57:
                    i = 42;
                    break;
                case 58:
                    i = 233;
                    break;
                case 59:
                    i = 4;
                    break;
                case 60:
                    i = 123;
                    break;
                case 61:
                    i = 154;
                    break;
                case 62:
                    i = 3;
                    break;
                case 63:
                    i = 6;
                    break;
                case 64:
                    i = 241;
                    break;
                case 65:
                    i = 114;
                    break;
                case 66:
                    i = 14;
                    break;
                case 67:
                    i = 31;
                    break;
                case 68:
                    i = 188;
                    break;
                case 69:
                    i = 169;
                    break;
                case 70:
                    i = 140;
                    break;
                case 71:
                    i = 33;
                    break;
                case 72:
                    i = 235;
                    break;
                case 73:
                    i = 225;
                    break;
                case 74:
                    i = 252;
                    break;
                case 75:
                    i = 166;
                    break;
                case 76:
                    i = 152;
                    break;
                case 77:
                    i = 66;
                    break;
                case 78:
                    i = 5;
                    break;
                case 79:
                    i = 196;
                    break;
                case 80:
                    i = 37;
                    break;
                case 81:
                    i = 23;
                    break;
                case 82:
                    i = 175;
                    break;
                case 83:
                    i = 229;
                    break;
                case 84:
                    i = 18;
                    break;
                case 85:
                    i = 43;
                    break;
                case 86:
                    i = 16;
                    break;
                case 87:
                    i = 240;
                    break;
                case 88:
                    i = 73;
                    break;
                case 89:
                    i = 71;
                    break;
                case 90:
                    i = 184;
                    break;
                case 91:
                    i = 47;
                    break;
                case 92:
                    i = 199;
                    break;
                case 93:
                    i = 112;
                    break;
                case 94:
                    i = 0;
                    break;
                case 95:
                    i = 212;
                    break;
                case 96:
                    i = 22;
                    break;
                case 97:
                    i = 149;
                    break;
                case 98:
                    i = 243;
                    break;
                case 99:
                    i = 82;
                    break;
                case 100:
                    i = 250;
                    break;
                case 101:
                    i = 205;
                    break;
                case 102:
                    i = 2;
                    break;
                case 103:
                    i = 224;
                    break;
                case 104:
                    i = 41;
                    break;
                case 105:
                    i = 100;
                    break;
                case 106:
                    i = 178;
                    break;
                case 107:
                    i = 190;
                    break;
                case 108:
                    i = 189;
                    break;
                case 109:
                    i = 165;
                    break;
                case 110:
                    i = 174;
                    break;
                case 111:
                    i = 210;
                    break;
                case 112:
                    i = 146;
                    break;
                case 113:
                    i = 85;
                    break;
                case 114:
                    i = 98;
                    break;
                case 115:
                    i = 40;
                    break;
                case 116:
                    i = 96;
                    break;
                case 117:
                    i = 181;
                    break;
                case 118:
                    i = 59;
                    break;
                case 119:
                    i = 126;
                    break;
                case 120:
                    i = 156;
                    break;
                case 121:
                    i = 200;
                    break;
                case 122:
                    i = 171;
                    break;
                case 123:
                    i = 35;
                    break;
                case 124:
                    i = 214;
                    break;
                case 125:
                    i = 238;
                    break;
                case 126:
                    i = 125;
                    break;
                case 127:
                    i = 183;
                    break;
                case 128:
                    i = 20;
                    break;
                case 129:
                    i = 92;
                    break;
                case 130:
                    i = 237;
                    break;
                case 131:
                    i = 236;
                    break;
                case 132:
                    i = 10;
                    break;
                case 133:
                    i = 227;
                    break;
                case 134:
                    i = 65;
                    break;
                case 135:
                    i = 173;
                    break;
                case 136:
                    i = 206;
                    break;
                case 137:
                    i = 110;
                    break;
                case 138:
                    i = 234;
                    break;
                case 139:
                    i = 134;
                    break;
                case 140:
                    i = 180;
                    break;
                case 141:
                    i = 245;
                    break;
                case 142:
                    i = 187;
                    break;
                case 143:
                    i = 207;
                    break;
                case 144:
                    i = 226;
                    break;
                case 145:
                    i = 129;
                    break;
                case 146:
                    i = 161;
                    break;
                case 147:
                    i = 153;
                    break;
                case 148:
                    i = 158;
                    break;
                case 149:
                    i = 160;
                    break;
                case 150:
                    i = 53;
                    break;
                case 151:
                    i = 57;
                    break;
                case 152:
                    i = 194;
                    break;
                case 153:
                    i = 164;
                    break;
                case 154:
                    i = 121;
                    break;
                case 155:
                    i = 208;
                    break;
                case 156:
                    i = 95;
                    break;
                case 157:
                    i = 159;
                    break;
                case 158:
                    i = 89;
                    break;
                case 159:
                    i = 124;
                    break;
                case 160:
                    i = 147;
                    break;
                case 161:
                    i = 109;
                    break;
                case 162:
                    i = 223;
                    break;
                case 163:
                    i = 36;
                    break;
                case 164:
                    i = 217;
                    break;
                case 165:
                    i = 216;
                    break;
                case 166:
                    i = 143;
                    break;
                case 167:
                    i = 176;
                    break;
                case 168:
                    i = 133;
                    break;
                case 169:
                    i = 145;
                    break;
                case 170:
                    i = 26;
                    break;
                case 171:
                    i = 8;
                    break;
                case 172:
                    i = 75;
                    break;
                case 173:
                    i = 78;
                    break;
                case 174:
                    i = 251;
                    break;
                case 175:
                    i = 239;
                    break;
                case 176:
                    i = 77;
                    break;
                case 177:
                    i = 138;
                    break;
                case 178:
                    i = 28;
                    break;
                case 179:
                    i = 215;
                    break;
                case 180:
                    i = 67;
                    break;
                case 181:
                    i = 222;
                    break;
                case 182:
                    i = 63;
                    break;
                case 183:
                    i = 118;
                    break;
                case 184:
                    i = 64;
                    break;
                case 185:
                    i = 254;
                    break;
                case 186:
                    i = 219;
                    break;
                case 187:
                    i = 246;
                    break;
                case 188:
                    i = 38;
                    break;
                case 189:
                    i = 213;
                    break;
                case 190:
                    i = 61;
                    break;
                case 191:
                    i = 72;
                    break;
                case 192:
                    i = 253;
                    break;
                case 193:
                    i = 242;
                    break;
                case 194:
                    i = 122;
                    break;
                case 195:
                    i = 90;
                    break;
                case 196:
                    i = 163;
                    break;
                case 197:
                    i = 29;
                    break;
                case 198:
                    i = 93;
                    break;
                case 199:
                    i = 15;
                    break;
                case 200:
                    i = 228;
                    break;
                case 201:
                    i = 13;
                    break;
                case 202:
                    i = 70;
                    break;
                case 203:
                    i = 86;
                    break;
                case 204:
                    i = 106;
                    break;
                case 205:
                    i = 97;
                    break;
                case 206:
                    i = 127;
                    break;
                case 207:
                    i = 60;
                    break;
                case 208:
                    i = 195;
                    break;
                case 209:
                    i = 155;
                    break;
                case 210:
                    i = 182;
                    break;
                case 211:
                    i = 202;
                    break;
                case 212:
                    i = 179;
                    break;
                case 213:
                    i = 141;
                    break;
                case 214:
                    i = 186;
                    break;
                case 215:
                    i = 172;
                    break;
                case 216:
                    i = 204;
                    break;
                case 217:
                    i = 99;
                    break;
                case 218:
                    i = 74;
                    break;
                case 219:
                    i = 84;
                    break;
                case 220:
                    i = 244;
                    break;
                case 221:
                    i = 56;
                    break;
                case 222:
                    i = 105;
                    break;
                case 223:
                    i = 221;
                    break;
                case 224:
                    i = 62;
                    break;
                case 225:
                    i = 119;
                    break;
                case 226:
                    i = 115;
                    break;
                case 227:
                    i = 87;
                    break;
                case 228:
                    i = 9;
                    break;
                case 229:
                    i = 218;
                    break;
                case 230:
                    i = 170;
                    break;
                case 231:
                    i = 144;
                    break;
                case 232:
                    i = 135;
                    break;
                case 233:
                    i = 45;
                    break;
                case 234:
                    i = 132;
                    break;
                case 235:
                    i = 117;
                    break;
                case 236:
                    i = 167;
                    break;
                case 237:
                    i = 54;
                    break;
                case 238:
                    i = 113;
                    break;
                case 239:
                    i = 103;
                    break;
                case 240:
                    i = 193;
                    break;
                case 241:
                    i = 69;
                    break;
                case 242:
                    i = 50;
                    break;
                case 243:
                    i = 30;
                    break;
                case 244:
                    i = 83;
                    break;
                case 245:
                    i = 220;
                    break;
                case 246:
                    i = 111;
                    break;
                case 247:
                    i = 247;
                    break;
                case 248:
                    i = 68;
                    break;
                case 249:
                    i = 168;
                    break;
                case 250:
                    i = 104;
                    break;
                case 251:
                    i = 58;
                    break;
                case 252:
                    i = 137;
                    break;
                case 253:
                    i = 48;
                    break;
                case 254:
                    i = 25;
                    break;
                default:
                    i = 231;
                    break;
            }
            // k2 XOR k3 supplies two seed bytes: the low byte starts the key for even positions
            // and the next byte starts the key for odd positions. Each is reduced by i modulo 256.
            // For a low byte of 16 and i of 44, 16 - 44 is -28, and adding 256 gives 228.
            int mixed = k2 ^ k3;
            int even = (mixed & 0xFF) - i;
            if (even < 0) {
                even += 256;
            }
            int odd = ((mixed & 0xFFFF) >>> 8) - i;
            if (odd < 0) {
                odd += 256;
            }
            // Even and odd positions use separate running keys. After a char is XORed, its key is
            // rotated right by 3 within 8 bits and mixed with the decoded char, so each char
            // depends on every earlier char of the same parity. A key of 1 rotates to 32 before
            // the mix. The & 0xFF keeps the key to one byte even when a char exceeds 255.
            for (int index = 0; index < chars.length; index++) {
                if (index % 2 == 0) {
                    chars[index] = (char) (chars[index] ^ even);
                    even = ((even >>> 3 | even << 5) ^ chars[index]) & 0xFF;
                } else {
                    chars[index] = (char) (chars[index] ^ odd);
                    odd = ((odd >>> 3 | odd << 5) ^ chars[index]) & 0xFF;
                }
            }
            // intern() makes equal decoded texts share one instance. The cache slot is written
            // only after the whole entry has been decoded.
            decryptedStrings[offset] = new String(chars).intern();
        }
        // Returns the cached entry, whether it was decoded on this call or an earlier one.
        return decryptedStrings[offset];
    }

    /**
     * Throws any Throwable without declaring it. The cast to T is unchecked and erased at runtime,
     * so a checked exception passes through unchanged. The RuntimeException return type is never
     * produced; it only lets callers write throw sneakyThrow(t) so the compiler treats that path
     * as ending.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The static initializer fills this with the unpacked entries, still encoded. decode indexes
     * it by the offset it computes.
     */
    private static final String[] encryptedStrings;
    /**
     * Created with 16 empty slots when the table is published. decode fills each slot on first use
     * and returns it afterwards.
     */
    private static final String[] decryptedStrings;

    // Unpacks the string table: two packed sources, chunked by length prefixes, each chunk XOR-masked.
    static {
        // There is room for 16 entries across both sources, so more chunks than that would
        // overflow the array.
        String[] unpacked = new String[16];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // The first chunk of each source has a fixed length of 24. Every later length is read from
        // the data itself, from the char just after the previous chunk.
        char chunkLength = '\u0018';
        // Starting at -1 and incrementing before each read skips the length char that comes before
        // every later chunk. With a first chunk of 24, the chunk is taken from 0 to 24, position
        // then becomes 24, the char there gives the next length, and reading resumes at 25.
        int position = -1;
        // Each source has its own base key: 110 here, and 42 once the second source starts. It is
        // combined with a mask that repeats every 7 chars.
        int xorKey = 110;
        // Tells the end-of-data branch whether to move on to the second source or to publish the
        // tables and stop.
        boolean secondSource = false;

        position++;
        String chunk = data.substring(position, position + chunkLength);
        while (true) {
            char[] chars = chunk.toCharArray();
            int index = 0;
            // The do-while processes index 0 before testing the length, so every chunk must
            // contain at least one char.
            do {
                int mask;
                // The mask repeats with period 7. At index 8, 8 % 7 is 1, so the mask is 70, and
                // the char is XORed with 110 XOR 70 = 40 in the first source, or with 42 XOR 70 =
                // 108 in the second.
                switch (index % 7) {
                    case 0:
                        mask = 37;
                        break;
                    case 1:
                        mask = 70;
                        break;
                    case 2:
                        mask = 119;
                        break;
                    case 3:
                        mask = 39;
                        break;
                    case 4:
                        mask = 41;
                        break;
                    case 5:
                        mask = 9;
                        break;
                    default:
                        mask = 13;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                index++;
            } while (index < chars.length);

            // Entries are stored in reading order, first source then second, and decode's offset
            // chooses among them.
            unpacked[count++] = new String(chars).intern();
            // Moves past the chunk. If data remains, the char at the new position is the next
            // chunk's length.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
            } else if (secondSource) {
                // Once the second source is exhausted, both final tables are assigned and the loop
                // ends. This branch is the loop's only exit.
                encryptedStrings = unpacked;
                decryptedStrings = new String[16];
                break;
            } else {
                // After the first source, switch to the second: the length resets to 24, the
                // position to -1, and the base key becomes 42.
                data = "";
                dataLength = "".length();
                chunkLength = '\u0018';
                position = -1;
                secondSource = true;
                xorKey = 42;
            }
            // Shared by both branches that continue: step past the length char, or from -1 to 0,
            // and cut out the next chunk.
            position++;
            chunk = data.substring(position, position + chunkLength);
        }
    }
}
