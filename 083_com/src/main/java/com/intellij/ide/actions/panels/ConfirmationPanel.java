/*
 * Shows a banner panel that asks the user a yes/no question about an ActionTarget and rebuilds its
 * contents whenever the target reports a change. createContentPanel creates the panel and
 * registers three watchers on the target, each of which lays the panel out again through a
 * reflective call. initLayout reads the current event, descriptor and viewed flag from the target,
 * then builds a question label and, once the target counts as viewed, a yes button and a no
 * button. askConfirmation builds a modal yes/no dialog from label texts and calls the target again
 * when the user confirms. Most calls to collaborators go through ReflectionHelper lookups keyed by
 * long values derived from a per-call key, and decode supplies strings from a static table.
 */
package com.intellij.ide.actions.panels;

import com.intellij.ide.core.ErrorUi;
import com.intellij.ide.core.Node2;
import com.intellij.ide.core.reflect.ReflectionHelper;
import com.intellij.ide.about.Controller;
import com.intellij.ide.action.dialog.ActionTarget;
import com.intellij.ide.action.dialog.ChangeEvent;
import com.intellij.jba.data.ActionInfo;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Specialises AbstractBannerPanel for an ActionTarget and keeps the Controller and ErrorUi
 * obtained at construction. Every method here takes a long key first and derives each sub-key it
 * passes on by XOR with a fixed constant. Its ReflectionHelper method and field lookups also
 * receive that key, so each lookup and argument in a method depends on the value the caller passes
 * in.
 */
class ConfirmationPanel extends AbstractBannerPanel<ActionTarget> {
    /**
     * Controller handed to the constructor; it is assigned once and never reassigned because the
     * field is final.
     */
    @NotNull
    private final Controller context;
    /**
     * ErrorUi produced in the constructor by a two-step reflective chain: a static call returns an
     * intermediate object, and a method on that object returns this value.
     */
    @NotNull
    private final ErrorUi settings;

    /**
     * Passes the target and three parts of a masked key to the superclass, then resolves settings
     * through reflection. Any failure in that chain propagates out of the constructor unchanged,
     * so a panel is never created without a settings value.
     */
    ConfirmationPanel(@NotNull long key, @NotNull ActionTarget actionTarget, @NotNull Controller context) {
        // The masked key x is split into three fields: bits 32 to 63 as an int, bits 16 to 31 as a
        // short and bits 0 to 15 as an int. For example, x = 0x000012345678ABCD gives 0x1234,
        // 0x5678 and 0xABCD. The same split is used everywhere a sub-key is passed as (int, short,
        // int).
        super(actionTarget, (int) ((key ^ 0x32507aacd8c7L) >>> 32), (short) ((key ^ 0x32507aacd8c7L) << 32 >>> 48),
                (int) ((key ^ 0x32507aacd8c7L) << 48 >>> 48));
        // The whole body is wrapped so that any Throwable, checked or not, is rethrown as it is
        // through sneakyThrow, without the constructor declaring it.
        try {
            this.context = context;
            // First step of the chain: a static method (invoked with a null receiver) whose result
            // becomes the receiver of the second step.
            Object[] repositoryArgs = ReflectionHelper.args(key ^ 0x6f6de5d685dL);
            Method repositoryMethod = ReflectionHelper.method(3912376873483181382L, key);
            Object repository;
            try {
                repository = repositoryMethod.invoke(null, repositoryArgs);
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so that callers see the exception the target
                // method actually threw, not an InvocationTargetException. Every reflective call
                // in this class repeats this pattern.
                throw e.getTargetException();
            }
            Object[] settingsArgs = ReflectionHelper.args(key ^ 0x4221cdd97b3L);
            // The second step must run after the first because it is invoked on the repository
            // object that the first step returned.
            Method settingsMethod = ReflectionHelper.method(3903106754788687573L, key);
            ErrorUi errorUi;
            try {
                // The cast fails with ClassCastException if the resolved method returns something
                // other than an ErrorUi; a null result is stored as null.
                errorUi = (ErrorUi) settingsMethod.invoke(repository, settingsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.settings = errorUi;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    @Override
    JPanel createContentPanel(long key) {
        try {
            // panelKey goes to the factory. listenerKey is split into three parts that are reused
            // unchanged for all three subscriptions.
            long panelKey = key ^ 0x55a3be67d24eL;
            long listenerKey = key ^ 0x3b642936d10eL;
            int listenerKeyHigh = (int) (listenerKey >>> 32);
            int listenerKeyMid = (int) (listenerKey << 32 >>> 48);
            int listenerKeyLow = (int) (listenerKey << 48 >>> 48);
            Object[] panelArgs = ReflectionHelper.args(panelKey);
            // Static factory call with a null receiver; its result must be a JBPanel or the cast
            // below fails.
            Method panelFactory = ReflectionHelper.method(-8495065191183568595L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) panelFactory.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The panel is laid out again whenever one of the three watched values changes.
            ActionTarget changeTarget = (ActionTarget) ReflectionHelper.field(-8495322457013332973L, key).get(this);
            // Argument order for the subscribe call is the high key part, the static field value
            // that selects what to watch, the middle part as a short, the low part and finally the
            // callback.
            Object[] changeArgs = ReflectionHelper.args(listenerKeyHigh,
                    ReflectionHelper.field(-8470551455793219150L, key).get(null), (short) listenerKeyMid, listenerKeyLow,
                    (Consumer<ChangeEvent>) event -> {
                        try {
                            // Each callback uses a fixed key of its own rather than the key given
                            // to createContentPanel, so the layout call it makes is the same
                            // whatever key built the panel.
                            long lambdaKey = 46417307695599L;
                            Object[] layoutArgs = ReflectionHelper.args(lambdaKey ^ 0x30974bc404f9L, panel);
                            Method layoutMethod = ReflectionHelper.method(-145845632658658386L, lambdaKey);
                            try {
                                // Invoked on this panel with the captured panel instance, so each
                                // change re-runs layout on the same panel that this method
                                // returned.
                                layoutMethod.invoke(this, layoutArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    });
            // All three subscriptions resolve the same method id on the same target field; only
            // the watched static field and the callback type change.
            Method changeListener = ReflectionHelper.method(-8472918379164608903L, key);
            try {
                changeListener.invoke(changeTarget, changeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Second subscription: the callback receives a Node2 and ignores it, then triggers the
            // same kind of layout call.
            ActionTarget descriptorTarget = (ActionTarget) ReflectionHelper.field(-8495322457013332973L, key).get(this);
            Object[] descriptorArgs = ReflectionHelper.args(listenerKeyHigh,
                    ReflectionHelper.field(-8468648337537155485L, key).get(null), (short) listenerKeyMid, listenerKeyLow,
                    (Consumer<Node2>) descriptor -> {
                        try {
                            long lambdaKey = 84514460483794L;
                            Object[] layoutArgs = ReflectionHelper.args(lambdaKey ^ 0x567d9a83bdc4L, panel);
                            Method layoutMethod = ReflectionHelper.method(4955293029948789395L, lambdaKey);
                            try {
                                layoutMethod.invoke(this, layoutArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    });
            Method descriptorListener = ReflectionHelper.method(-8472918379164608903L, key);
            try {
                descriptorListener.invoke(descriptorTarget, descriptorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Third subscription: the callback receives a Boolean and also ignores its value; the
            // new value is read again from the target inside the layout code.
            ActionTarget viewedTarget = (ActionTarget) ReflectionHelper.field(-8495322457013332973L, key).get(this);
            Object[] viewedArgs = ReflectionHelper.args(listenerKeyHigh,
                    ReflectionHelper.field(-8414934120673900553L, key).get(null), (short) listenerKeyMid, listenerKeyLow,
                    (Consumer<Boolean>) viewed -> {
                        try {
                            long lambdaKey = 138421154636423L;
                            Object[] layoutArgs = ReflectionHelper.args(lambdaKey ^ 0x6744bb269f91L, panel);
                            Method layoutMethod = ReflectionHelper.method(7390844562093387974L, lambdaKey);
                            try {
                                layoutMethod.invoke(this, layoutArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    });
            Method viewedListener = ReflectionHelper.method(-8472918379164608903L, key);
            try {
                viewedListener.invoke(viewedTarget, viewedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The panel is returned only after all three subscriptions are in place; a failure in
            // any of them propagates and no panel is returned.
            return panel;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rebuilds the panel contents from the target's current state: a question label always, then
     * yes and no buttons when the target is flagged as viewed. It reads three values from the
     * target through one getter, and the ControlFlag value decides how far the method goes.
     */
    private void initLayout(@NotNull long key, @NotNull JPanel panel) {
        try {
            // lookupKey is shared by the three getter calls. Every other key is used by exactly
            // one call, and the three-part ones are split the same way as in the constructor.
            long lookupKey = key ^ 0x65772cfad1cdL;
            long infoKey = key ^ 0x79fc591083f4L;
            int infoKeyHigh = (int) (infoKey >>> 32);
            int infoKeyMid = (int) (infoKey << 32 >>> 48);
            int infoKeyLow = (int) (infoKey << 48 >>> 48);
            long contentKey = key ^ 0x28c46a03489bL;
            long builderKey = key ^ 0x1d66e99ad90L;
            long fontKey = key ^ 0x99157b6a4a7L;
            int fontKeyHigh = (int) (fontKey >>> 32);
            int fontKeyMid = (int) (fontKey << 32 >>> 48);
            int fontKeyLow = (int) (fontKey << 48 >>> 48);
            long firstStepKey = key ^ 0x1535c249e11cL;
            int firstStepKeyHigh = (int) (firstStepKey >>> 32);
            int firstStepKeyMid = (int) (firstStepKey << 32 >>> 48);
            int firstStepKeyLow = (int) (firstStepKey << 48 >>> 48);
            long secondStepKey = key ^ 0x532027119af6L;
            int secondStepKeyHigh = (int) (secondStepKey >>> 32);
            int secondStepKeyMid = (int) (secondStepKey << 32 >>> 48);
            int secondStepKeyLow = (int) (secondStepKey << 48 >>> 48);
            long buildKey = key ^ 0x6b61fea72d63L;
            long yesTextKey = key ^ 0x40226205a339L;
            long buttonKey = key ^ 0x6740c9bb3889L;
            long noTextKey = key ^ 0x19b366dbd223L;
            // Read once, so both checks on flag below see the same value within one layout pass.
            String flag = ControlFlag.value();
            Object source = panel;
            // Only when the flag is null is the current change event fetched from the target; the
            // getter receives a static field value that names the event plus lookupKey.
            if (flag == null) {
                ActionTarget target = (ActionTarget) ReflectionHelper.field(-14963269751266877L, key).get(this);
                Object[] latestArgs = ReflectionHelper.args(ReflectionHelper.field(-26223814075970462L, key).get(null),
                        lookupKey);
                Method latestGetter = ReflectionHelper.method(-18043494887986026L, key);
                try {
                    source = latestGetter.invoke(target, latestArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            ChangeEvent current = (ChangeEvent) source;
            // The descriptor and the viewed flag come from the same getter id as the event; only
            // the static field passed as the first argument differs.
            ActionTarget descriptorTarget = (ActionTarget) ReflectionHelper.field(-14963269751266877L, key).get(this);
            Object[] descriptorArgs = ReflectionHelper.args(ReflectionHelper.field(-24476276698166349L, key).get(null),
                    lookupKey);
            Method descriptorGetter = ReflectionHelper.method(-18043494887986026L, key);
            Object descriptorValue;
            try {
                descriptorValue = descriptorGetter.invoke(descriptorTarget, descriptorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Node2 currentDescriptor = (Node2) descriptorValue;
            ActionTarget viewedTarget = (ActionTarget) ReflectionHelper.field(-14963269751266877L, key).get(this);
            Object[] viewedArgs = ReflectionHelper.args(ReflectionHelper.field(-78674728072154585L, key).get(null),
                    lookupKey);
            Method viewedGetter = ReflectionHelper.method(-18043494887986026L, key);
            Object viewedValue;
            try {
                viewedValue = viewedGetter.invoke(viewedTarget, viewedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Boolean alreadyViewed = (Boolean) viewedValue;
            Object[] infoArgs = ReflectionHelper.args(infoKeyHigh, (short) infoKeyMid, infoKeyLow);
            Method infoGetter = ReflectionHelper.method(-26143802777177951L, key);
            Object infoValue;
            try {
                // Extracts the ActionInfo from the event; this is the content the question label
                // is built from.
                infoValue = infoGetter.invoke(current, infoArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ActionInfo info = (ActionInfo) infoValue;
            // With a null flag and no ActionInfo the method returns before touching the panel, so
            // the components from the previous pass stay visible. Otherwise the old components are
            // removed so the rebuild does not append to them.
            if (flag == null) {
                if (info == null) {
                    return;
                }
                panel.removeAll();
            }
            // A fresh GroupLayout is installed on each pass, so earlier group definitions are
            // discarded. Components stack vertically and align to the leading edge horizontally.
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);
            // PanelContent is built from a Controller read reflectively from this instance and is
            // then asked for a builder for the current descriptor.
            PanelContent content = new PanelContent(contentKey,
                    (Controller) ReflectionHelper.field(-503451103868213163L, key).get(this));
            Object[] builderArgs = ReflectionHelper.args(builderKey, currentDescriptor);
            Method builderMethod = ReflectionHelper.method(-117963485211924073L, key);
            Object builder;
            try {
                builder = builderMethod.invoke(content, builderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The font is the regular JBFont enlarged by 7 points; the call returns a builder that
            // the next step continues from.
            Object[] fontArgs = ReflectionHelper.args(fontKeyHigh, (short) fontKeyMid, fontKeyLow,
                    JBFont.regular().biggerOn(7.0F));
            Method fontMethod = ReflectionHelper.method(-503367280980806813L, key);
            Object fontBuilder;
            try {
                fontBuilder = fontMethod.invoke(builder, fontArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Each configuration step is invoked on the result of the previous one, so the order
            // font, first step, second step, build cannot be changed without changing which object
            // receives each call.
            Object[] firstStepArgs = ReflectionHelper.args(firstStepKeyHigh, (short) firstStepKeyMid, firstStepKeyLow);
            Method firstStepMethod = ReflectionHelper.method(-503331853213444221L, key);
            Object firstStepBuilder;
            try {
                firstStepBuilder = firstStepMethod.invoke(fontBuilder, firstStepArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondStepArgs = ReflectionHelper.args(secondStepKeyHigh, (short) secondStepKeyMid,
                    secondStepKeyLow);
            Method secondStepMethod = ReflectionHelper.method(-504373865825658642L, key);
            Object secondStepBuilder;
            try {
                secondStepBuilder = secondStepMethod.invoke(firstStepBuilder, secondStepArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The final build receives the ActionInfo and true and returns the component that is
            // added as the question label.
            Object[] buildArgs = ReflectionHelper.args(buildKey, info, true);
            Method buildMethod = ReflectionHelper.method(-118009164189355925L, key);
            JComponent questionLabel;
            try {
                questionLabel = (JComponent) buildMethod.invoke(secondStepBuilder, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            horizontalGroup.addComponent(questionLabel);
            // A scaled 18-pixel gap follows the label vertically, so any button row below it keeps
            // that spacing at every screen scale.
            verticalGroup.addComponent(questionLabel).addGap(JBUI.scale(18));
            // With a non-null flag the pass ends after the label, so no buttons are added and the
            // revalidate and repaint at the end are not reached.
            if (flag != null) {
                return;
            }
            // alreadyViewed is unboxed here, so a null value from the getter makes this line throw
            // NullPointerException; when it is false, only the label is shown and the method goes
            // straight to revalidation.
            if (alreadyViewed) {
                // The yes caption comes from a label-provider object held in a field, looked up
                // for the descriptor of this pass.
                Object yesLabels = ReflectionHelper.field(-503789491093306110L, key).get(this);
                Object[] yesTextArgs = ReflectionHelper.args(yesTextKey, currentDescriptor);
                Method yesTextMethod = ReflectionHelper.method(-53803088357084893L, key);
                Object yesText;
                try {
                    yesText = yesTextMethod.invoke(yesLabels, yesTextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] yesButtonArgs = ReflectionHelper.args(yesText, buttonKey);
                Method yesButtonFactory = ReflectionHelper.method(-119707766267673941L, key);
                JButton yesButton;
                try {
                    // Both buttons come from one factory method on this panel, with the same
                    // buttonKey and differing only in caption.
                    yesButton = (JButton) yesButtonFactory.invoke(this, yesButtonArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                yesButton.addActionListener(event -> {
                    try {
                        // The yes action splits its own fixed key into the usual three parts and
                        // invokes a method on the target field with them; it does not use the
                        // descriptor.
                        long lambdaKey = 57539851155739L;
                        long applyKey = lambdaKey ^ 0x39659fd4aa4eL;
                        int applyKeyHigh = (int) (applyKey >>> 32);
                        int applyKeyMid = (int) (applyKey << 32 >>> 48);
                        int applyKeyLow = (int) (applyKey << 48 >>> 48);
                        ActionTarget actionTarget = (ActionTarget) ReflectionHelper.field(8919370306100504014L, lambdaKey)
                                .get(this);
                        Object[] applyArgs = ReflectionHelper.args(applyKeyHigh, (short) applyKeyMid, applyKeyLow);
                        Method applyMethod = ReflectionHelper.method(9010949690414246050L, lambdaKey);
                        try {
                            applyMethod.invoke(actionTarget, applyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                });
                // The no caption uses the same label-provider field as the yes caption but a
                // different method id.
                Object noLabels = ReflectionHelper.field(-503789491093306110L, key).get(this);
                Object[] noTextArgs = ReflectionHelper.args(noTextKey, currentDescriptor);
                Method noTextMethod = ReflectionHelper.method(-53644138351892576L, key);
                Object noText;
                try {
                    noText = noTextMethod.invoke(noLabels, noTextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] noButtonArgs = ReflectionHelper.args(noText, buttonKey);
                Method noButtonFactory = ReflectionHelper.method(-119707766267673941L, key);
                JButton noButton;
                try {
                    noButton = (JButton) noButtonFactory.invoke(this, noButtonArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The no action calls a method on this panel with the descriptor captured when
                // this layout pass ran. Each pass removes the old buttons, so a live button always
                // carries the descriptor current at its creation.
                noButton.addActionListener(event -> {
                    try {
                        long lambdaKey = 115703255904353L;
                        Object[] confirmArgs = ReflectionHelper.args(lambdaKey ^ 0x2f417dfeffb2L, currentDescriptor);
                        Method confirmMethod = ReflectionHelper.method(-5442642950997063167L, lambdaKey);
                        try {
                            confirmMethod.invoke(this, confirmArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                });
                // Horizontally the buttons sit side by side with a scaled 16-pixel gap, in a
                // sequential group nested inside the leading parallel group.
                horizontalGroup.addGroup(layout.createSequentialGroup().addComponent(yesButton).addGap(JBUI.scale(16))
                        .addComponent(noButton));
                // Vertically the buttons share one baseline-aligned parallel group, so they form a
                // single row below the label gap.
                verticalGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(yesButton).addComponent(noButton));
            }
            // Needed after swapping components and the layout manager so Swing recomputes sizes
            // and redraws; without it the old contents may remain on screen.
            panel.revalidate();
            panel.repaint();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a modal yes/no dialog for a descriptor from texts supplied by the label-provider
     * field, shows it, and calls the target when the user answers yes. Nothing is sent to the
     * target when the dialog is declined or not shown.
     */
    private void askConfirmation(@Nullable long key, @Nullable Node2 descriptor) {
        try {
            // Each key is used by one call: lookup for the export text, then yes, no, title and
            // message texts, the two fallbacks and the confirm call.
            long lookupKey = key ^ 0x39ad06956308L;
            long yesTextKey = key ^ 0x19f8d5288a64L;
            long noTextKey = key ^ 0x508b113e36b0L;
            long titleKey = key ^ 0x6fcda26ab785L;
            long messageKey = key ^ 0x7bffb03ff1d5L;
            long defaultYesKey = key ^ 0x45694cb460e6L;
            long defaultNoKey = key ^ 0x469e5bf98f22L;
            long confirmKey = key ^ 0x77cc0fa19d03L;
            String flag = ControlFlag.value();
            // Reads a String from the target using the same getter pattern as initLayout; it is
            // passed into the message text only.
            ActionTarget target = (ActionTarget) ReflectionHelper.field(5552808763257492230L, key).get(this);
            Object[] exportArgs = ReflectionHelper.args(ReflectionHelper.field(5552695765140958196L, key).get(null),
                    lookupKey);
            Method exportGetter = ReflectionHelper.method(5582978455602880083L, key);
            Object exportValue;
            try {
                exportValue = exportGetter.invoke(target, exportArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String exportText = (String) exportValue;
            Object yesLabels = ReflectionHelper.field(5460459494223951815L, key).get(this);
            // The yes, title and message lookups pass the key first and the descriptor second.
            Object[] yesTextArgs = ReflectionHelper.args(yesTextKey, descriptor);
            Method yesTextMethod = ReflectionHelper.method(5460401502467644010L, key);
            String yesText;
            try {
                yesText = (String) yesTextMethod.invoke(yesLabels, yesTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object noLabels = ReflectionHelper.field(5460459494223951815L, key).get(this);
            // The no-text lookup takes its arguments in the opposite order, descriptor first, so
            // the resolved method must accept that order.
            Object[] noTextArgs = ReflectionHelper.args(descriptor, noTextKey);
            Method noTextMethod = ReflectionHelper.method(5460574343954933540L, key);
            String noText;
            try {
                noText = (String) noTextMethod.invoke(noLabels, noTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object titleLabels = ReflectionHelper.field(5460459494223951815L, key).get(this);
            Object[] titleArgs = ReflectionHelper.args(titleKey, descriptor);
            Method titleMethod = ReflectionHelper.method(5585812369733062177L, key);
            String titleText;
            try {
                titleText = (String) titleMethod.invoke(titleLabels, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object messageLabels = ReflectionHelper.field(5460459494223951815L, key).get(this);
            // The message is built from both the descriptor and the export text read above.
            Object[] messageArgs = ReflectionHelper.args(messageKey, descriptor, exportText);
            Method messageMethod = ReflectionHelper.method(5585760841148775915L, key);
            String messageText;
            try {
                messageText = (String) messageMethod.invoke(messageLabels, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Title and message are fixed here; the button texts are applied after the fallbacks
            // below so the fallbacks can still replace them.
            MessageDialogBuilder.YesNo dialog = MessageDialogBuilder.yesNo(titleText, messageText);
            // A fallback yes text is fetched only when the flag is null and the first lookup
            // returned null.
            if (flag == null && yesText == null) {
                Object defaultYesLabels = ReflectionHelper.field(5460459494223951815L, key).get(this);
                Object[] defaultYesArgs = ReflectionHelper.args(defaultYesKey, descriptor);
                Method defaultYesMethod = ReflectionHelper.method(5585648994399245669L, key);
                try {
                    yesText = (String) defaultYesMethod.invoke(defaultYesLabels, defaultYesArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            dialog = dialog.yesText(yesText);
            if (flag == null && noText == null) {
                // The no fallback is a static call whose arguments are a key, a string from decode
                // selected by the low 32 bits of the key, and an empty Object array.
                Object[] defaultNoArgs = ReflectionHelper.args(defaultNoKey,
                        decode(-1049215350 - -30454, 1049215350 - (char) -22652, (int) key), new Object[0]);
                Method defaultNoMethod = ReflectionHelper.method(5644767486932584642L, key);
                try {
                    noText = (String) defaultNoMethod.invoke(null, defaultNoArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            dialog = dialog.noText(noText);
            // The key check comes first, so for a key of zero or less the dialog is never shown.
            // ask returns true only when the user picks the yes button.
            if (key > 0L && dialog.ask(this)) {
                // Runs only after a yes answer and passes just the derived key to the resolved
                // method on the target.
                ActionTarget confirmTarget = (ActionTarget) ReflectionHelper.field(5552808763257492230L, key).get(this);
                Object[] confirmArgs = ReflectionHelper.args(confirmKey);
                Method confirmMethod = ReflectionHelper.method(5460475314657264927L, key);
                try {
                    confirmMethod.invoke(confirmTarget, confirmArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Decodes an entry of the packed string table once and caches the result.
    private static String decode(int offsetKey, int packedKey, int selector) {
        // The table index is the low 16 bits of offsetKey XOR selector XOR a fixed mask, so the
        // same offsetKey picks different entries for different selectors; the index must fall
        // inside the table.
        int packedIndex = (offsetKey ^ selector ^ 0xfffffa53) & 0xFFFF;
        // Each entry is decoded at most once per index; later calls return the cached String
        // instance.
        if (cache[packedIndex] == null) {
            char[] chars = strings2[packedIndex].toCharArray();
            // The low byte of the first character selects a byte from a fixed substitution table
            // in the switch below; every value from 0 to 254 has its own case and 255 falls to the
            // default.
            int keyA = chars[0] & 0xFF;
            switch (keyA) {
                case 0:
                    keyA = 6;
                    break;
                case 1:
                    keyA = 105;
                    break;
                case 2:
                    keyA = 252;
                    break;
                case 3:
                    keyA = 250;
                    break;
                case 4:
                    keyA = 226;
                    break;
                case 5:
                    keyA = 71;
                    break;
                case 6:
                    keyA = 214;
                    break;
                case 7:
                    keyA = 76;
                    break;
                case 8:
                    keyA = 164;
                    break;
                case 9:
                    keyA = 233;
                    break;
                case 10:
                    keyA = 236;
                    break;
                case 11:
                    keyA = 241;
                    break;
                case 12:
                    keyA = 139;
                    break;
                case 13:
                    keyA = 88;
                    break;
                case 14:
                    keyA = 219;
                    break;
                case 15:
                    keyA = 143;
                    break;
                case 16:
                    keyA = 151;
                    break;
                case 17:
                    keyA = 23;
                    break;
                case 18:
                    keyA = 14;
                    break;
                case 19:
                    keyA = 22;
                    break;
                case 20:
                    keyA = 161;
                    break;
                case 21:
                    keyA = 235;
                    break;
                case 22:
                    keyA = 56;
                    break;
                case 23:
                    keyA = 255;
                    break;
                case 24:
                    keyA = 145;
                    break;
                case 25:
                    keyA = 12;
                    break;
                case 26:
                    keyA = 122;
                    break;
                case 27:
                    keyA = 170;
                    break;
                case 28:
                    keyA = 199;
                    break;
                case 29:
                    keyA = 90;
                    break;
                case 30:
                    keyA = 40;
                    break;
                case 31:
                    keyA = 3;
                    break;
                case 32:
                    keyA = 166;
                    break;
                case 33:
                    keyA = 218;
                    break;
                case 34:
                    keyA = 140;
                    break;
                case 35:
                    keyA = 55;
                    break;
                case 36:
                    keyA = 240;
                    break;
                case 37:
                    keyA = 95;
                    break;
                case 38:
                    keyA = 75;
                    break;
                case 39:
                    keyA = 96;
                    break;
                case 40:
                    keyA = 92;
                    break;
                case 41:
                    keyA = 73;
                    break;
                case 42:
                    keyA = 230;
                    break;
                case 43:
                    keyA = 192;
                    break;
                case 44:
                    keyA = 212;
                    break;
                case 45:
                    keyA = 113;
                    break;
                case 46:
                    keyA = 169;
                    break;
                case 47:
                    keyA = 65;
                    break;
                case 48:
                    keyA = 126;
                    break;
                case 49:
                    keyA = 27;
                    break;
                case 50:
                    keyA = 47;
                    break;
                case 51:
                    keyA = 162;
                    break;
                case 52:
                    keyA = 138;
                    break;
                case 53:
                    keyA = 108;
                    break;
                case 54:
                    keyA = 107;
                    break;
                case 55:
                    keyA = 190;
                    break;
                case 56:
                    keyA = 120;
                    break;
                case 57:
                    keyA = 207;
                    break;
                case 58:
                    keyA = 201;
                    break;
                case 59:
                    keyA = 68;
                    break;
                case 60:
                    keyA = 78;
                    break;
                case 61:
                    keyA = 124;
                    break;
                case 62:
                    keyA = 176;
                    break;
                case 63:
                    keyA = 197;
                    break;
                case 64:
                    keyA = 61;
                    break;
                case 65:
                    keyA = 42;
                    break;
                case 66:
                    keyA = 118;
                    break;
                case 67:
                    keyA = 125;
                    break;
                case 68:
                    keyA = 85;
                    break;
                case 69:
                    keyA = 234;
                    break;
                case 70:
                    keyA = 208;
                    break;
                case 71:
                    keyA = 36;
                    break;
                case 72:
                    keyA = 188;
                    break;
                case 73:
                    keyA = 51;
                    break;
                case 74:
                    keyA = 94;
                    break;
                case 75:
                    keyA = 74;
                    break;
                case 76:
                    keyA = 157;
                    break;
                case 77:
                    keyA = 177;
                    break;
                case 78:
                    keyA = 45;
                    break;
                case 79:
                    keyA = 147;
                    break;
                case 80:
                    keyA = 48;
                    break;
                case 81:
                    keyA = 115;
                    break;
                case 82:
                    keyA = 173;
                    break;
                case 83:
                    keyA = 182;
                    break;
                case 84:
                    keyA = 251;
                    break;
                case 85:
                    keyA = 134;
                    break;
                case 86:
                    keyA = 243;
                    break;
                case 87:
                    keyA = 229;
                    break;
                case 88:
                    keyA = 213;
                    break;
                case 89:
                    keyA = 168;
                    break;
                case 90:
                    keyA = 133;
                    break;
                case 91:
                    keyA = 104;
                    break;
                case 92:
                    keyA = 205;
                    break;
                case 93:
                    keyA = 153;
                    break;
                case 94:
                    keyA = 114;
                    break;
                case 95:
                    keyA = 8;
                    break;
                case 96:
                    keyA = 246;
                    break;
                case 97:
                    keyA = 25;
                    break;
                case 98:
                    keyA = 38;
                    break;
                case 99:
                    keyA = 228;
                    break;
                case 100:
                    keyA = 31;
                    break;
                case 101:
                    keyA = 33;
                    break;
                case 102:
                    keyA = 117;
                    break;
                case 103:
                    keyA = 130;
                    break;
                case 104:
                    keyA = 57;
                    break;
                case 105:
                    keyA = 19;
                    break;
                case 106:
                    keyA = 54;
                    break;
                case 107:
                    keyA = 69;
                    break;
                case 108:
                    keyA = 245;
                    break;
                case 109:
                    keyA = 84;
                    break;
                case 110:
                    keyA = 142;
                    break;
                case 111:
                    keyA = 121;
                    break;
                case 112:
                    keyA = 66;
                    break;
                case 113:
                    keyA = 247;
                    break;
                case 114:
                    keyA = 112;
                    break;
                case 115:
                    keyA = 148;
                    break;
                case 116:
                    keyA = 67;
                    break;
                case 117:
                    keyA = 46;
                    break;
                case 118:
                    keyA = 200;
                    break;
                case 119:
                    keyA = 87;
                    break;
                case 120:
                    keyA = 93;
                    break;
                case 121:
                    keyA = 217;
                    break;
                case 122:
                    keyA = 129;
                    break;
                case 123:
                    keyA = 187;
                    break;
                case 124:
                    keyA = 70;
                    break;
                case 125:
                    keyA = 10;
                    break;
                case 126:
                    keyA = 194;
                    break;
                case 127:
                    keyA = 59;
                    break;
                case 128:
                    keyA = 101;
                    break;
                case 129:
                    keyA = 17;
                    break;
                case 130:
                    keyA = 80;
                    break;
                case 131:
                    keyA = 97;
                    break;
                case 132:
                    keyA = 81;
                    break;
                case 133:
                    keyA = 160;
                    break;
                case 134:
                    keyA = 110;
                    break;
                case 135:
                    keyA = 254;
                    break;
                case 136:
                    keyA = 158;
                    break;
                case 137:
                    keyA = 222;
                    break;
                case 138:
                    keyA = 150;
                    break;
                case 139:
                    keyA = 43;
                    break;
                case 140:
                    keyA = 123;
                    break;
                case 141:
                    keyA = 58;
                    break;
                case 142:
                    keyA = 0;
                    break;
                case 143:
                    keyA = 242;
                    break;
                case 144:
                    keyA = 72;
                    break;
                case 145:
                    keyA = 106;
                    break;
                case 146:
                    keyA = 156;
                    break;
                case 147:
                    keyA = 203;
                    break;
                case 148:
                    keyA = 189;
                    break;
                case 149:
                    keyA = 24;
                    break;
                case 150:
                    keyA = 35;
                    break;
                case 151:
                    keyA = 1;
                    break;
                case 152:
                    keyA = 98;
                    break;
                case 153:
                    keyA = 180;
                    break;
                case 154:
                    keyA = 135;
                    break;
                case 155:
                    keyA = 144;
                    break;
                case 156:
                    keyA = 62;
                    break;
                case 157:
                    keyA = 175;
                    break;
                case 158:
                    keyA = 9;
                    break;
                case 159:
                    keyA = 224;
                    break;
                case 160:
                    keyA = 30;
                    break;
                case 161:
                    keyA = 63;
                    break;
                case 162:
                    keyA = 2;
                    break;
                case 163:
                    keyA = 232;
                    break;
                case 164:
                    keyA = 198;
                    break;
                case 165:
                    keyA = 29;
                    break;
                case 166:
                    keyA = 154;
                    break;
                case 167:
                    keyA = 39;
                    break;
                case 168:
                    keyA = 179;
                    break;
                case 169:
                    keyA = 210;
                    break;
                case 170:
                    keyA = 238;
                    break;
                case 171:
                    keyA = 186;
                    break;
                case 172:
                    keyA = 52;
                    break;
                case 173:
                    keyA = 116;
                    break;
                case 174:
                    keyA = 128;
                    break;
                case 175:
                    keyA = 127;
                    break;
                case 176:
                    keyA = 206;
                    break;
                case 177:
                    keyA = 227;
                    break;
                case 178:
                    keyA = 37;
                    break;
                case 179:
                    keyA = 4;
                    break;
                case 180:
                    keyA = 191;
                    break;
                case 181:
                    keyA = 18;
                    break;
                case 182:
                    keyA = 26;
                    break;
                case 183:
                    keyA = 209;
                    break;
                case 184:
                    keyA = 44;
                    break;
                case 185:
                    keyA = 91;
                    break;
                case 186:
                    keyA = 152;
                    break;
                case 187:
                    keyA = 50;
                    break;
                case 188:
                    keyA = 211;
                    break;
                case 189:
                    keyA = 155;
                    break;
                case 190:
                    keyA = 119;
                    break;
                case 191:
                    keyA = 196;
                    break;
                case 192:
                    keyA = 231;
                    break;
                case 193:
                    keyA = 103;
                    break;
                case 194:
                    keyA = 195;
                    break;
                case 195:
                    keyA = 174;
                    break;
                case 196:
                    keyA = 223;
                    break;
                case 197:
                    keyA = 181;
                    break;
                case 198:
                    keyA = 21;
                    break;
                case 199:
                    keyA = 253;
                    break;
                case 200:
                    keyA = 136;
                    break;
                case 201:
                    keyA = 184;
                    break;
                case 202:
                    keyA = 86;
                    break;
                case 203:
                    keyA = 99;
                    break;
                case 204:
                    keyA = 183;
                    break;
                case 205:
                    keyA = 237;
                    break;
                case 206:
                    keyA = 167;
                    break;
                case 207:
                    keyA = 28;
                    break;
                case 208:
                    keyA = 249;
                    break;
                case 209:
                    keyA = 7;
                    break;
                case 210:
                    keyA = 53;
                    break;
                case 211:
                    keyA = 171;
                    break;
                case 212:
                    keyA = 239;
                    break;
                case 213:
                    keyA = 202;
                    break;
                case 214:
                    keyA = 102;
                    break;
                case 215:
                    keyA = 216;
                    break;
                case 216:
                    keyA = 248;
                    break;
                case 217:
                    keyA = 60;
                    break;
                case 218:
                    keyA = 16;
                    break;
                case 219:
                    keyA = 77;
                    break;
                case 220:
                    keyA = 172;
                    break;
                case 221:
                    keyA = 89;
                    break;
                case 222:
                    keyA = 178;
                    break;
                case 223:
                    keyA = 11;
                    break;
                case 224:
                    keyA = 165;
                    break;
                case 225:
                    keyA = 193;
                    break;
                case 226:
                    keyA = 15;
                    break;
                case 227:
                    keyA = 146;
                    break;
                case 228:
                    keyA = 79;
                    break;
                case 229:
                    keyA = 109;
                    break;
                case 230:
                    keyA = 64;
                    break;
                case 231:
                    keyA = 244;
                    break;
                case 232:
                    keyA = 13;
                    break;
                case 233:
                    keyA = 220;
                    break;
                case 234:
                    keyA = 100;
                    break;
                case 235:
                    keyA = 221;
                    break;
                case 236:
                    keyA = 225;
                    break;
                case 237:
                    keyA = 149;
                    break;
                case 238:
                    keyA = 20;
                    break;
                case 239:
                    keyA = 34;
                    break;
                case 240:
                    keyA = 5;
                    break;
                case 241:
                    keyA = 204;
                    break;
                case 242:
                    keyA = 141;
                    break;
                case 243:
                    keyA = 32;
                    break;
                case 244:
                    keyA = 163;
                    break;
                case 245:
                    keyA = 41;
                    break;
                case 246:
                    keyA = 159;
                    break;
                case 247:
                    keyA = 83;
                    break;
                case 248:
                    keyA = 131;
                    break;
                case 249:
                    keyA = 132;
                    break;
                case 250:
                    keyA = 111;
                    break;
                case 251:
                    keyA = 185;
                    break;
                case 252:
                    keyA = 215;
                    break;
                case 253:
                    keyA = 82;
                    break;
                case 254:
                    keyA = 137;
                    break;
                default:
                    keyA = 49;
            }
            // The two starting key bytes come from packedKey XOR selector: the low byte drives
            // even positions and the next byte drives odd positions.
            int mixedKey = packedKey ^ selector;
            // Each start byte is the selected mixed byte minus keyA, wrapped into 0 to 255. For
            // example, 16 minus 20 gives -4, which becomes 252.
            int a = (mixedKey & 0xFF) - keyA;
            if (a < 0) {
                a += 256;
            }
            int b = ((mixedKey & 0xFFFF) >>> 8) - keyA;
            if (b < 0) {
                b += 256;
            }
            // Runs over every character, including the first one that chose keyA, so the decoded
            // string is as long as the stored one.
            for (int d = 0; d < chars.length; d++) {
                if (d % 2 == 0) {
                    chars[d] ^= a;
                    // The key is rotated right by 3 within 8 bits and then XORed with the decoded
                    // character, so each output depends on all earlier ones on the same parity.
                    // For example, a = 0x01 rotates to 0x20 and a = 0x08 rotates to 0x01.
                    a = ((a >>> 3 | a << 5) ^ chars[d]) & 0xFF;
                } else {
                    chars[d] ^= b;
                    b = ((b >>> 3 | b << 5) ^ chars[d]) & 0xFF;
                }
            }
            // Interning makes equal decoded strings share one instance across the program.
            cache[packedIndex] = new String(chars).intern();
        }
        return cache[packedIndex];
    }

    /**
     * Rethrows any Throwable without the compiler requiring a throws clause, because T is inferred
     * as an unchecked type at the call site. It never returns; the RuntimeException return type
     * only lets callers write throw sneakyThrow(e) so the compiler treats the path as ending.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Packed entries filled by the static initializer and read by decode through the same index as
     * cache.
     */
    private static final String[] strings2;
    /**
     * Decoded values; a slot stays null until decode first asks for that index. It has the same
     * length as the packed table.
     */
    private static final String[] cache;

    // Unpacks the string table read by decode.
    static {
        // Fixed room for the entries of both blocks; count advances once per chunk.
        String[] values = new String[11];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // The first chunk length is fixed; every later length is read from the character that
        // follows the previous chunk.
        int chunkLength = 13;
        int offset = -1;
        int itemKey = 100;
        boolean secondBlock = false;
        while (true) {
            // The increment skips the length character before each chunk, and the start value of
            // -1 makes the first chunk begin at position 0.
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles every 7 characters. For example, position 8 uses case 1 (mask
                // 19), so with itemKey 100 the character is XORed with 100 ^ 19 = 119.
                switch (index % 7) {
                    case 0:
                        mask = 109;
                        break;
                    case 1:
                        mask = 19;
                        break;
                    case 2:
                        mask = 110;
                        break;
                    case 3:
                        mask = 3;
                        break;
                    case 4:
                        mask = 2;
                        break;
                    case 5:
                        mask = 55;
                        break;
                    default:
                        mask = 90;
                }
                chars[index] ^= (char) (itemKey ^ mask);
                index++;
            } while (index < chars.length);
            // Each unpacked chunk becomes one interned table entry, stored in the order it is
            // read.
            values[count++] = new String(chars).intern();
            offset += chunkLength;
            // While characters remain, the next character gives the next chunk length and the loop
            // continues within the same block.
            if (offset < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            // The loop ends after the second block is used up; the first block switches over
            // instead.
            if (secondBlock) {
                break;
            }
            // The second block starts over with its own first chunk length of 6 and a different
            // item key, 93, so each mask value changes (93 ^ 109 = 48 for position 0).
            data = "";
            dataLength = data.length();
            chunkLength = 6;
            offset = -1;
            itemKey = 93;
            secondBlock = true;
        }
        strings2 = values;
        // Created empty at the same length as the packed table so that decode can fill each slot
        // on demand.
        cache = new String[11];
    }
}
