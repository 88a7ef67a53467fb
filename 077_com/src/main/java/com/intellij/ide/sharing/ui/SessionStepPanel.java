/*
 * Builds a session step panel that stacks an info area above a button area, then fills each area
 * from a callback it registers on a RemoteRoot session. Almost every factory, getter and
 * subscription is a Method or Field that CodeWithMeReflection resolves at call time from a numeric
 * id and the caller's long key, and each key passed onward is the caller's key XORed with a fixed
 * constant. Results are unwrapped from InvocationTargetException and rethrown unchecked through
 * sneakyThrow. Texts come from decode, which unmasks entries that the static initializer loads
 * into encoded and stores each result in cache. A null session is rejected through fail, which
 * always throws.
 */
package com.intellij.ide.sharing.ui;

import com.intellij.ide.about.Participant;
import com.intellij.ide.about.RemoteRoot;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

/**
 * Panel step bound to a RemoteRoot session. The constructor mixes its key with a constant before
 * PanelBase receives it, and the builders below derive further keys from their own key by XOR.
 */
class SessionStepPanel extends PanelBase<RemoteRoot> {
  SessionStepPanel(@NotNull RemoteRoot session, long key) {
    // requireRoot runs as an argument expression because a constructor must call super first, so
    // the null check still happens before PanelBase receives the session.
    super(key ^ 0xa10afef517eL, requireRoot(session));
  }

  /**
   * Returns the session unchanged when it is non-null. For null it calls fail(0), which never
   * returns normally, so the return is reached only with a non-null value.
   */
  private static RemoteRoot requireRoot(RemoteRoot session) {
    if (session == null) {
      fail(0);
    }
    return session;
  }

  @Override
  protected boolean isCancelable() {
    return true;
  }

  /**
   * Builds the root panel and centres the info and button components in it on both axes, with
   * flexible gaps on each side. Three keys are derived from key. The buttons key is split into its
   * top 16 bits, middle 32 bits and low 16 bits, the same (char, int, int) shape that
   * createButtonsPanel takes.
   */
  @Override
  @NotNull
  JPanel createPanel(long key) {
    try {
      long panelKey = key ^ 0x5bd15750aa7bL;
      long infoKey = key ^ 0x47803fb20ee3L;
      long buttonsKey = key ^ 0x41926fb8bb90L;
      // For buttonsKey 0x123456789ABCDEF0 this gives high 0x1234, middle 0x56789ABC and low
      // 0xDEF0: << 16 >>> 32 drops the top 16 bits and keeps the next 32, and << 48 >>> 48 keeps
      // only the lowest 16.
      int buttonsKeyHigh = (int)(buttonsKey >>> 48);
      int buttonsKeyMiddle = (int)(buttonsKey << 16 >>> 32);
      int buttonsKeyLow = (int)(buttonsKey << 48 >>> 48);

      // Members are resolved at runtime from their keys.
      Object[] rootArgs = CodeWithMeReflection.args(panelKey);
      // The root factory is resolved with this method's key and invoked as a static method, with
      // the panel key as its only argument.
      Method rootFactory = CodeWithMeReflection.method(-7892239273757618569L, key);
      JBPanel root;
      try {
        root = (JBPanel)rootFactory.invoke(null, rootArgs);
      }
      catch (InvocationTargetException e) {
        // Rethrowing the cause rather than the wrapper lets the factory's own exception reach the
        // outer catch, which passes it on unchecked.
        throw e.getTargetException();
      }

      // The layout must be installed on root before any group is built. Both top-level groups are
      // sequential so that gaps can surround the content on each axis.
      GroupLayout layout = new GroupLayout(root);
      root.setLayout(layout);
      GroupLayout.SequentialGroup hg = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vg = layout.createSequentialGroup();
      layout.setHorizontalGroup(hg);
      layout.setVerticalGroup(vg);

      Object[] infoArgs = CodeWithMeReflection.args(infoKey);
      Method infoFactory = CodeWithMeReflection.method(-7793022630199334505L, key);
      JComponent info;
      try {
        // Unlike the root factory, this one is invoked on this instance and receives the single
        // derived info key.
        info = (JComponent)infoFactory.invoke(this, infoArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The high part is cast to char so the arguments match a (char, int, int) signature. Because
      // char is unsigned, it keeps all 16 bits of a value from 0 to 65535.
      Object[] buttonsArgs = CodeWithMeReflection.args((char)buttonsKeyHigh, buttonsKeyMiddle, buttonsKeyLow);
      Method buttonsFactory = CodeWithMeReflection.method(-7792985169259706555L, key);
      JComponent buttons;
      try {
        buttons = (JComponent)buttonsFactory.invoke(this, buttonsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Gaps with minimum 0 and maximum Short.MAX_VALUE on both sides share any spare width
      // equally. This centres the CENTER-aligned column that holds info and buttons.
      hg.addGap(0, 0, Short.MAX_VALUE)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(info)
                    .addComponent(buttons))
        .addGap(0, 0, Short.MAX_VALUE);

      // Vertically, info sits 40 scaled pixels above buttons and 14 scaled pixels trail the
      // buttons. The outer flexible gaps centre the whole stack.
      vg.addGap(0, 0, Short.MAX_VALUE)
        .addComponent(info)
        .addGap(JBUI.scale(40))
        .addComponent(buttons)
        .addGap(JBUI.scale(14))
        .addGap(0, 0, Short.MAX_VALUE);

      // The report call runs only for a positive key with a null root. Its argument 1 sets it
      // apart from the 2 and 3 passed by the other two builders.
      if (key > 0L && root == null) {
        Object[] reportArgs = CodeWithMeReflection.args(1);
        Method report = CodeWithMeReflection.method(-7793104727920264085L, key);
        try {
          report.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return root;
    }
    catch (Throwable t) {
      // sneakyThrow never returns. Writing throw in front of it lets the compiler see that this
      // path ends without a return value.
      throw sneakyThrow(t);
    }
  }

  @Override
  int getMaxItems(long key) {
    return 0;
  }

  /**
   * Creates the info panel and registers a String callback on the session that rebuilds the panel.
   * The panel is returned right away and stays empty until the callback runs. The subscribe key is
   * split into high, middle and low parts in the same way as in createPanel.
   */
  @NotNull
  private JComponent createInfoPanel(long key) {
    try {
      long panelKey = key ^ 0x1c5168e2a498L;
      long subscribeKey = key ^ 0x3658dd6107aeL;
      int subscribeKeyHigh = (int)(subscribeKey >>> 48);
      int subscribeKeyMiddle = (int)(subscribeKey << 16 >>> 32);
      int subscribeKeyLow = (int)(subscribeKey << 48 >>> 48);

      Object[] panelArgs = CodeWithMeReflection.args(panelKey);
      Method panelFactory = CodeWithMeReflection.method(-7162300441211420524L, key);
      JBPanel panel;
      try {
        // Static factory call that receives the panel key derived for this builder.
        panel = (JBPanel)panelFactory.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // This field is read with this as receiver, so it is an instance field; the field read below
      // uses null, so that one is static.
      RemoteRoot session = (RemoteRoot)CodeWithMeReflection.field(-7162914000527944569L, key).get(this);
      // Subscription arguments in order: the high key part, a static field value, the middle and
      // low key parts, and then the callback.
      Object[] subscribeArgs = CodeWithMeReflection.args(
        (char)subscribeKeyHigh,
        CodeWithMeReflection.field(-7161918880571545698L, key).get(null),
        subscribeKeyMiddle,
        subscribeKeyLow,
        (Consumer<String>)url -> {
          try {
            // Keys inside the callback are fixed constants, so each run resolves the same members
            // whatever key createInfoPanel was given.
            long lambdaKey = 20784147987602L;
            long textKey = lambdaKey ^ 0x4d6fa6ce7c7fL;
            // Each run clears the panel and installs a new layout, so the previous content is
            // replaced rather than added to.
            panel.removeAll();
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.ParallelGroup hg = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            GroupLayout.SequentialGroup vg = layout.createSequentialGroup();
            layout.setHorizontalGroup(hg);
            // The flag is read between setting the two groups. When it is nonzero, the callback
            // returns with the panel already cleared and nothing added.
            int stop = FlowFlags.stopFlag();
            layout.setVerticalGroup(vg);
            if (stop != 0) {
              return;
            }
            // A null url adds nothing, but the panel is still revalidated and repainted, which
            // removes any earlier content from view.
            if (url != null) {
              // The icon is loaded at size 48 in the scale context of this panel, so it follows
              // that panel's display scaling.
              JLabel iconLabel = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(panel), 48));
              JLabel urlLabel = new JLabel(url);
              // The static text provider receives a decoded string, the text key and an empty
              // argument array, and its String result becomes the info line.
              Object[] textArgs = CodeWithMeReflection.args(decode(-801230910 - 3759, 801230910 - 5120, (int)lambdaKey),
                                                            textKey, new Object[0]);
              Method textProvider = CodeWithMeReflection.method(-148161809442257400L, lambdaKey);
              String infoText;
              try {
                infoText = (String)textProvider.invoke(null, textArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              JLabel infoLabel = new JLabel(infoText);
              // The url label gets the regular font enlarged by 17 and made bold, which sets it
              // apart from the info line below it.
              urlLabel.setFont(JBFont.regular().biggerOn(17f).asBold());
              hg.addComponent(iconLabel).addComponent(urlLabel).addComponent(infoLabel);
              // From top to bottom the order is icon, url, info, with scaled gaps of 8 before the
              // icon, 14 before the url and 6 before the info. Horizontally, all three are centred
              // in one parallel group.
              vg.addGap(JBUI.scale(8)).addComponent(iconLabel)
                .addGap(JBUI.scale(14)).addComponent(urlLabel)
                .addGap(JBUI.scale(6)).addComponent(infoLabel);
            }
            // revalidate and repaint are needed because components were replaced on a panel that
            // may already have been laid out and shown.
            panel.revalidate();
            panel.repaint();
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
      // The subscribe method is resolved only after the callback exists, and it is invoked on the
      // session object with all five arguments.
      Method subscribe = CodeWithMeReflection.method(-7176070875909971605L, key);
      try {
        subscribe.invoke(session, subscribeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Report 2 runs only for a positive key together with a null panel.
      if (key > 0L && panel == null) {
        Object[] reportArgs = CodeWithMeReflection.args(2);
        Method report = CodeWithMeReflection.method(-7117355326942793080L, key);
        try {
          report.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Rebuilds a long key from its three parts, then creates the button panel. It subscribes a
   * callback that fills the panel with one link button per participant, followed by a cancel
   * button.
   */
  @NotNull
  private JComponent createButtonsPanel(char keyHigh, int keyMiddle, int keyLow) {
    try {
      // Packing reverses the split in createPanel. keyHigh fills bits 48 to 63. For keyMiddle, <<
      // 32 discards the sign bits added when it widens to long, and >>> 16 moves it into bits 16
      // to 47 with a zero-filled top. keyLow keeps bits 0 to 15. High 0x1234, middle 0x56789ABC
      // and low 0xDEF0 give back 0x123456789ABCDEF0.
      long key = (long)keyHigh << 48 | (long)keyMiddle << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      long panelKey = key ^ 0x1a4338e811ebL;
      long subscribeKey = key ^ 0x304a8d6bb2ddL;
      int subscribeKeyHigh = (int)(subscribeKey >>> 48);
      int subscribeKeyMiddle = (int)(subscribeKey << 16 >>> 32);
      int subscribeKeyLow = (int)(subscribeKey << 48 >>> 48);

      Object[] panelArgs = CodeWithMeReflection.args(panelKey);
      Method panelFactory = CodeWithMeReflection.method(3020054565768852967L, key);
      JBPanel panel;
      try {
        panel = (JBPanel)panelFactory.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The session is read from an instance field with this as receiver, and the participant
      // callback is registered on it below.
      RemoteRoot session = (RemoteRoot)CodeWithMeReflection.field(3020562643604120052L, key).get(this);
      Object[] subscribeArgs = CodeWithMeReflection.args(
        (char)subscribeKeyHigh,
        CodeWithMeReflection.field(3018421840133230937L, key).get(null),
        subscribeKeyMiddle,
        subscribeKeyLow,
        (Consumer<List<Participant>>)participants -> {
          try {
            // Each callback run derives all of its keys from this fixed constant and rebuilds the
            // panel as one centred column of buttons.
            long lambdaKey = 28563693942815L;
            long textKey = lambdaKey ^ 0x7ade55838bfbL;
            long urlKey = lambdaKey ^ 0x4ed1b400fb9dL;
            int urlKeyHigh = (int)(urlKey >>> 48);
            int urlKeyMiddle = (int)(urlKey << 16 >>> 32);
            int urlKeyLow = (int)(urlKey << 48 >>> 48);
            long linkKey = lambdaKey ^ 0x46a88a302705L;
            long firstButtonKey = lambdaKey ^ 0x5da03e7467e1L;
            long firstButtonExtraKey = lambdaKey ^ 0x46e12d937eebL;
            long cancelKey = lambdaKey ^ 0x7377719599d5L;
            int cancelKeyHigh = (int)(cancelKey >>> 48);
            int cancelKeyMiddle = (int)(cancelKey << 16 >>> 32);
            int cancelKeyLow = (int)(cancelKey << 48 >>> 48);
            // Clearing the panel and installing a new layout makes every run start from an empty
            // panel.
            panel.removeAll();
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.ParallelGroup hg = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            GroupLayout.SequentialGroup vg = layout.createSequentialGroup();
            layout.setHorizontalGroup(hg);
            // The callback stops when this flag is zero, which is the opposite sense to the stop
            // flag in createInfoPanel. In both cases the panel has already been cleared.
            int go = FlowFlags.goFlag();
            layout.setVerticalGroup(vg);
            // links collects only participant buttons, so the cancel button added later is not
            // part of the width link.
            List<JButton> links = new ArrayList<>();

            if (go == 0) {
              return;
            }

            // A null list adds no participant buttons and no cancel button, and links stays empty.
            if (participants != null) {
              int i = 0;
              // The size is requested again on every pass, so the loop bound follows the list's
              // current size rather than a value read once.
              while (true) {
                Object[] sizeArgs = CodeWithMeReflection.noArgs();
                Method size = CodeWithMeReflection.method(-5081091545641897821L, lambdaKey);
                int count;
                try {
                  // The size method is resolved and invoked on the list itself, and its Integer
                  // result is unboxed for the comparison.
                  count = (Integer)size.invoke(participants, sizeArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (i >= count) {
                  break;
                }

                Object[] getArgs = CodeWithMeReflection.args(i);
                Method get = CodeWithMeReflection.method(-5081744914405799768L, lambdaKey);
                Object element;
                try {
                  element = get.invoke(participants, getArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Each element is cast to Participant, so an element of another type fails here
                // with a ClassCastException.
                Participant item = (Participant)element;

                Object[] textArgs = CodeWithMeReflection.args(textKey);
                Method textGetter = CodeWithMeReflection.method(-4961335856493307771L, lambdaKey);
                String linkText;
                try {
                  // The label text and the url are read from the participant through two getters
                  // invoked on it, each with its own derived key.
                  linkText = (String)textGetter.invoke(item, textArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }

                Object[] urlArgs = CodeWithMeReflection.args((char)urlKeyHigh, urlKeyMiddle, urlKeyLow);
                Method urlGetter = CodeWithMeReflection.method(-4961771554479309278L, lambdaKey);
                String url;
                try {
                  url = (String)urlGetter.invoke(item, urlArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }

                Object[] prepareArgs = CodeWithMeReflection.args(item);
                Method prepare = CodeWithMeReflection.method(-4999381503326855220L, lambdaKey);
                try {
                  // A static preparation call receives the participant before its button is built.
                  prepare.invoke(null, prepareArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }

                // The Supplier defers item.runAction() until the button calls it. Because item is
                // captured anew on each pass, every button acts on its own participant.
                Object[] linkArgs = CodeWithMeReflection.args(linkKey, linkText, url,
                                                              (Supplier<CompletionStage>)() -> item.runAction());
                Method linkFactory = CodeWithMeReflection.method(-4961154516134718132L, lambdaKey);
                JButton button;
                try {
                  // The link factory runs on this instance and receives the link key, text, url
                  // and action, returning the participant's button.
                  button = (JButton)linkFactory.invoke(this, linkArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }

                // The first button gets extra setup.
                if (i == 0) {
                  // Two calls follow, setup and then finish, each invoked on this instance with
                  // the button and its own fixed key.
                  Object[] setUpArgs = CodeWithMeReflection.args(button, firstButtonKey);
                  Method setUpFirstButton = CodeWithMeReflection.method(-4992381599854940357L, lambdaKey);
                  try {
                    setUpFirstButton.invoke(this, setUpArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] finishArgs = CodeWithMeReflection.args(firstButtonExtraKey, button);
                  Method finishFirstButton = CodeWithMeReflection.method(-4963099310350139317L, lambdaKey);
                  try {
                    finishFirstButton.invoke(this, finishArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }

                Object[] addArgs = CodeWithMeReflection.args(button);
                Method add = CodeWithMeReflection.method(-5025037984449295004L, lambdaKey);
                try {
                  // The button is appended to links through a method invoked reflectively on the
                  // list.
                  add.invoke(links, addArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }

                int maxWidth = JBUI.scale(286);
                int animatingHeight = JBUI.scale(46);
                // Each button keeps its default minimum size, with preferred and maximum set to
                // 286 scaled pixels wide and 46 scaled pixels high, so it never grows past that
                // box.
                hg.addComponent(button, GroupLayout.DEFAULT_SIZE, maxWidth, maxWidth);
                vg.addComponent(button, GroupLayout.DEFAULT_SIZE, animatingHeight, animatingHeight);

                Object[] sizeAgainArgs = CodeWithMeReflection.noArgs();
                Method sizeAgain = CodeWithMeReflection.method(-5081091545641897821L, lambdaKey);
                int currentCount;
                try {
                  currentCount = (Integer)sizeAgain.invoke(participants, sizeAgainArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Gaps of 6 go only between buttons. With three participants they follow i = 0 and
                // i = 1, and none follows i = 2.
                if (i < currentCount - 1) {
                  vg.addGap(JBUI.scale(6));
                }
                i++;
              }
              // A gap of 24 scaled pixels separates the last participant button from the cancel
              // button, and a gap of 8 follows the cancel button.
              vg.addGap(JBUI.scale(24));

              Object[] cancelArgs = CodeWithMeReflection.args((char)cancelKeyHigh, cancelKeyMiddle, cancelKeyLow);
              Method cancelFactory = CodeWithMeReflection.method(-4960635939224345008L, lambdaKey);
              JButton cancel;
              try {
                // The cancel button factory is static and takes the cancel key split into high,
                // middle and low parts.
                cancel = (JButton)cancelFactory.invoke(null, cancelArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              hg.addComponent(cancel);
              vg.addComponent(cancel);
              vg.addGap(JBUI.scale(8));
            }

            // Passing a zero-length JButton array makes toArray return a JButton array sized to
            // the list. The cast to Component[] is accepted because Java arrays are covariant.
            Object[] toArrayArgs = CodeWithMeReflection.args(new JButton[0]);
            Method toArray = CodeWithMeReflection.method(-4960516974713218919L, lambdaKey);
            Object linked;
            try {
              linked = toArray.invoke(links, toArrayArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Axis 0 is SwingConstants.HORIZONTAL, so all participant buttons take the same width,
            // that of the widest one.
            layout.linkSize(0, (Component[])linked);
            panel.revalidate();
            panel.repaint();
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
      Method subscribe = CodeWithMeReflection.method(2961820018818847768L, key);
      try {
        subscribe.invoke(session, subscribeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // This check tests the low key part rather than the whole key. The low part is always
      // between 0 and 65535, so a null panel is reported unless that part is zero.
      if (keyLow > 0 && panel == null) {
        Object[] reportArgs = CodeWithMeReflection.args(3);
        Method report = CodeWithMeReflection.method(2902874628938369019L, key);
        try {
          report.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds a message with String.format and always ends in a throw: IllegalStateException for num
   * 1 to 3, IllegalArgumentException for any other value. The flag from FlowFlags.goFlag() decides
   * how many format arguments are created and whether the switch stops at the case that matches
   * num.
   */
  @SuppressWarnings("SameParameterValue")
  private static void fail(int num) {
    // The key is fixed, so every call looks up the same set of texts.
    long key = 95134985213900L;
    int flag = FlowFlags.goFlag();
    boolean stateError = num == 1 || num == 2 || num == 3;

    String newFormat = stateError
                       ? decode(-1459595520 - 19633, -1459595520 - 21635, (int)key)
                       : decode(-1459595520 - 19636, -1459595520 - 14231, (int)key);

    // With the flag set, a state error gets two arguments and any other num gets three. The only
    // call shown passes 0, which takes the three-argument branch.
    int newCount = flag != 0
                   ? (stateError ? 2 : 3)
                   : num;

    Object[] newArgs = new Object[newCount];
    // The first argument slot is filled only when the flag is set.
    if (flag != 0) {
      newArgs[0] = stateError
                   ? decode(-1459595520 - 19639, 1459595520 + 12068, (int)key)
                   : decode(-1459595520 - 19634, 1459595520 - 1881, (int)key);
    }

    // Without the flag the branches fall through and the last value stands.
    switch (num) {
      // default is listed first, so num 0 lands here. With the flag set, the break after each case
      // keeps the value chosen for that num.
      default:
        newArgs[1] = decode(-1459595520 - 19640, 1459595520 + 1403, (int)key);
        if (flag != 0) {
          break;
        }
      case 1:
        newArgs[1] = decode(-1459595520 - 19637, 1459595520 - 6399, (int)key);
        if (flag != 0) {
          break;
        }
      case 2:
        newArgs[1] = decode(-1459595520 - 19638, -1459595520 - 8451, (int)key);
        if (flag != 0) {
          break;
        }
      case 3:
        newArgs[1] = decode(-1459595520 - 19643, 1459595520 - 3384, (int)key);
    }

    // Only the argument-error path fills the third slot, which matches its count of three.
    if (!stateError) {
      newArgs[2] = decode(-1459595520 - 19644, 1459595520 + 17345, (int)key);
    }

    String newMessage = String.format(newFormat, newArgs);
    throw stateError ? new IllegalStateException(newMessage) : new IllegalArgumentException(newMessage);
  }

  /**
   * Masked texts loaded by the static initializer, which decode reads by index.
   */
  private static final String[] encoded;
  /**
   * Unmasked texts at the same indexes, filled on first request so that each entry is unmasked at
   * most once.
   */
  private static final String[] cache;

  /**
   * Returns the text at an index derived from idKey and salt, unmasking it on first use. A table
   * keyed by the first character's low byte picks a seed. Two running 8-bit keys, one for even and
   * one for odd positions, are then derived from cipherKey, salt and that seed.
   */
  private static String decode(int idKey, int cipherKey, int salt) {
    // Only the low 16 bits are kept, and the result has to be a valid index into encoded and
    // cache, which each hold 10 entries.
    int index = (idKey ^ salt ^ 0xffffdd81) & 0xffff;
    // A later call that lands on the same index returns the stored string without unmasking it
    // again.
    if (cache[index] == null) {
      char[] encrypted = encoded[index].toCharArray();
      int seed;
      // Only the low byte of the first character chooses the seed; the default branch covers the
      // one remaining value, 0xFF.
      switch (encrypted[0] & 0xFF) {
        case 0x00:
          seed = 77;
          break;
        case 0x01:
          seed = 101;
          break;
        case 0x02:
          seed = 17;
          break;
        case 0x03:
          seed = 158;
          break;
        case 0x04:
          seed = 252;
          break;
        case 0x05:
          seed = 49;
          break;
        case 0x06:
          seed = 130;
          break;
        case 0x07:
          seed = 235;
          break;
        case 0x08:
          seed = 246;
          break;
        case 0x09:
          seed = 197;
          break;
        case 0x0A:
          seed = 86;
          break;
        case 0x0B:
          seed = 163;
          break;
        case 0x0C:
          seed = 107;
          break;
        case 0x0D:
          seed = 133;
          break;
        case 0x0E:
          seed = 145;
          break;
        case 0x0F:
          seed = 134;
          break;
        case 0x10:
          seed = 132;
          break;
        case 0x11:
          seed = 9;
          break;
        case 0x12:
          seed = 244;
          break;
        case 0x13:
          seed = 192;
          break;
        case 0x14:
          seed = 138;
          break;
        case 0x15:
          seed = 69;
          break;
        case 0x16:
          seed = 242;
          break;
        case 0x17:
          seed = 202;
          break;
        case 0x18:
          seed = 50;
          break;
        case 0x19:
          seed = 51;
          break;
        case 0x1A:
          seed = 204;
          break;
        case 0x1B:
          seed = 212;
          break;
        case 0x1C:
          seed = 129;
          break;
        case 0x1D:
          seed = 173;
          break;
        case 0x1E:
          seed = 234;
          break;
        case 0x1F:
          seed = 26;
          break;
        case 0x20:
          seed = 157;
          break;
        case 0x21:
          seed = 79;
          break;
        case 0x22:
          seed = 216;
          break;
        case 0x23:
          seed = 199;
          break;
        case 0x24:
          seed = 151;
          break;
        case 0x25:
          seed = 58;
          break;
        case 0x26:
          seed = 46;
          break;
        case 0x27:
          seed = 40;
          break;
        case 0x28:
          seed = 226;
          break;
        case 0x29:
          seed = 124;
          break;
        case 0x2A:
          seed = 91;
          break;
        case 0x2B:
          seed = 102;
          break;
        case 0x2C:
          seed = 210;
          break;
        case 0x2D:
          seed = 37;
          break;
        case 0x2E:
          seed = 240;
          break;
        case 0x2F:
          seed = 189;
          break;
        case 0x30:
          seed = 152;
          break;
        case 0x31:
          seed = 56;
          break;
        case 0x32:
          seed = 209;
          break;
        case 0x33:
          seed = 237;
          break;
        case 0x34:
          seed = 3;
          break;
        case 0x35:
          seed = 97;
          break;
        case 0x36:
          seed = 41;
          break;
        case 0x37:
          seed = 123;
          break;
        case 0x38:
          seed = 11;
          break;
        case 0x39:
          seed = 94;
          break;
        case 0x3A:
          seed = 52;
          break;
        case 0x3B:
          seed = 93;
          break;
        case 0x3C:
          seed = 14;
          break;
        case 0x3D:
          seed = 6;
          break;
        case 0x3E:
          seed = 109;
          break;
        case 0x3F:
          seed = 200;
          break;
        case 0x40:
          seed = 170;
          break;
        case 0x41:
          seed = 223;
          break;
        case 0x42:
          seed = 65;
          break;
        case 0x43:
          seed = 114;
          break;
        case 0x44:
          seed = 154;
          break;
        case 0x45:
          seed = 85;
          break;
        case 0x46:
          seed = 171;
          break;
        case 0x47:
          seed = 253;
          break;
        case 0x48:
          seed = 184;
          break;
        case 0x49:
          seed = 64;
          break;
        case 0x4A:
          seed = 131;
          break;
        case 0x4B:
          seed = 221;
          break;
        case 0x4C:
          seed = 21;
          break;
        case 0x4D:
          seed = 167;
          break;
        case 0x4E:
          seed = 60;
          break;
        case 0x4F:
          seed = 147;
          break;
        case 0x50:
          seed = 113;
          break;
        case 0x51:
          seed = 72;
          break;
        case 0x52:
          seed = 34;
          break;
        case 0x53:
          seed = 1;
          break;
        case 0x54:
          seed = 215;
          break;
        case 0x55:
          seed = 62;
          break;
        case 0x56:
          seed = 90;
          break;
        case 0x57:
          seed = 224;
          break;
        case 0x58:
          seed = 83;
          break;
        case 0x59:
          seed = 80;
          break;
        case 0x5A:
          seed = 76;
          break;
        case 0x5B:
          seed = 42;
          break;
        case 0x5C:
          seed = 162;
          break;
        case 0x5D:
          seed = 32;
          break;
        case 0x5E:
          seed = 228;
          break;
        case 0x5F:
          seed = 27;
          break;
        case 0x60:
          seed = 61;
          break;
        case 0x61:
          seed = 100;
          break;
        case 0x62:
          seed = 92;
          break;
        case 0x63:
          seed = 179;
          break;
        case 0x64:
          seed = 155;
          break;
        case 0x65:
          seed = 74;
          break;
        case 0x66:
          seed = 146;
          break;
        case 0x67:
          seed = 180;
          break;
        case 0x68:
          seed = 43;
          break;
        case 0x69:
          seed = 20;
          break;
        case 0x6A:
          seed = 214;
          break;
        case 0x6B:
          seed = 71;
          break;
        case 0x6C:
          seed = 239;
          break;
        case 0x6D:
          seed = 255;
          break;
        case 0x6E:
          seed = 194;
          break;
        case 0x6F:
          seed = 153;
          break;
        case 0x70:
          seed = 140;
          break;
        case 0x71:
          seed = 118;
          break;
        case 0x72:
          seed = 178;
          break;
        case 0x73:
          seed = 137;
          break;
        case 0x74:
          seed = 10;
          break;
        case 0x75:
          seed = 68;
          break;
        case 0x76:
          seed = 112;
          break;
        case 0x77:
          seed = 143;
          break;
        case 0x78:
          seed = 122;
          break;
        case 0x79:
          seed = 160;
          break;
        case 0x7A:
          seed = 150;
          break;
        case 0x7B:
          seed = 183;
          break;
        case 0x7C:
          seed = 207;
          break;
        case 0x7D:
          seed = 25;
          break;
        case 0x7E:
          seed = 254;
          break;
        case 0x7F:
          seed = 203;
          break;
        case 0x80:
          seed = 208;
          break;
        case 0x81:
          seed = 54;
          break;
        case 0x82:
          seed = 248;
          break;
        case 0x83:
          seed = 188;
          break;
        case 0x84:
          seed = 99;
          break;
        case 0x85:
          seed = 190;
          break;
        case 0x86:
          seed = 141;
          break;
        case 0x87:
          seed = 164;
          break;
        case 0x88:
          seed = 35;
          break;
        case 0x89:
          seed = 220;
          break;
        case 0x8A:
          seed = 15;
          break;
        case 0x8B:
          seed = 229;
          break;
        case 0x8C:
          seed = 127;
          break;
        case 0x8D:
          seed = 16;
          break;
        case 0x8E:
          seed = 75;
          break;
        case 0x8F:
          seed = 78;
          break;
        case 0x90:
          seed = 13;
          break;
        case 0x91:
          seed = 33;
          break;
        case 0x92:
          seed = 198;
          break;
        case 0x93:
          seed = 222;
          break;
        case 0x94:
          seed = 45;
          break;
        case 0x95:
          seed = 172;
          break;
        case 0x96:
          seed = 168;
          break;
        case 0x97:
          seed = 108;
          break;
        case 0x98:
          seed = 105;
          break;
        case 0x99:
          seed = 55;
          break;
        case 0x9A:
          seed = 159;
          break;
        case 0x9B:
          seed = 12;
          break;
        case 0x9C:
          seed = 7;
          break;
        case 0x9D:
          seed = 236;
          break;
        case 0x9E:
          seed = 218;
          break;
        case 0x9F:
          seed = 213;
          break;
        case 0xA0:
          seed = 66;
          break;
        case 0xA1:
          seed = 230;
          break;
        case 0xA2:
          seed = 139;
          break;
        case 0xA3:
          seed = 249;
          break;
        case 0xA4:
          seed = 120;
          break;
        case 0xA5:
          seed = 106;
          break;
        case 0xA6:
          seed = 187;
          break;
        case 0xA7:
          seed = 2;
          break;
        case 0xA8:
          seed = 169;
          break;
        case 0xA9:
          seed = 238;
          break;
        case 0xAA:
          seed = 70;
          break;
        case 0xAB:
          seed = 175;
          break;
        case 0xAC:
          seed = 0;
          break;
        case 0xAD:
          seed = 177;
          break;
        case 0xAE:
          seed = 87;
          break;
        case 0xAF:
          seed = 110;
          break;
        case 0xB0:
          seed = 88;
          break;
        case 0xB1:
          seed = 125;
          break;
        case 0xB2:
          seed = 84;
          break;
        case 0xB3:
          seed = 73;
          break;
        case 0xB4:
          seed = 196;
          break;
        case 0xB5:
          seed = 82;
          break;
        case 0xB6:
          seed = 217;
          break;
        case 0xB7:
          seed = 38;
          break;
        case 0xB8:
          seed = 31;
          break;
        case 0xB9:
          seed = 89;
          break;
        case 0xBA:
          seed = 247;
          break;
        case 0xBB:
          seed = 28;
          break;
        case 0xBC:
          seed = 128;
          break;
        case 0xBD:
          seed = 4;
          break;
        case 0xBE:
          seed = 135;
          break;
        case 0xBF:
          seed = 219;
          break;
        case 0xC0:
          seed = 227;
          break;
        case 0xC1:
          seed = 186;
          break;
        case 0xC2:
          seed = 8;
          break;
        case 0xC3:
          seed = 19;
          break;
        case 0xC4:
          seed = 201;
          break;
        case 0xC5:
          seed = 103;
          break;
        case 0xC6:
          seed = 225;
          break;
        case 0xC7:
          seed = 233;
          break;
        case 0xC8:
          seed = 211;
          break;
        case 0xC9:
          seed = 142;
          break;
        case 0xCA:
          seed = 63;
          break;
        case 0xCB:
          seed = 39;
          break;
        case 0xCC:
          seed = 30;
          break;
        case 0xCD:
          seed = 191;
          break;
        case 0xCE:
          seed = 18;
          break;
        case 0xCF:
          seed = 195;
          break;
        case 0xD0:
          seed = 165;
          break;
        case 0xD1:
          seed = 23;
          break;
        case 0xD2:
          seed = 176;
          break;
        case 0xD3:
          seed = 48;
          break;
        case 0xD4:
          seed = 193;
          break;
        case 0xD5:
          seed = 156;
          break;
        case 0xD6:
          seed = 104;
          break;
        case 0xD7:
          seed = 136;
          break;
        case 0xD8:
          seed = 22;
          break;
        case 0xD9:
          seed = 148;
          break;
        case 0xDA:
          seed = 53;
          break;
        case 0xDB:
          seed = 29;
          break;
        case 0xDC:
          seed = 111;
          break;
        case 0xDD:
          seed = 96;
          break;
        case 0xDE:
          seed = 205;
          break;
        case 0xDF:
          seed = 121;
          break;
        case 0xE0:
          seed = 149;
          break;
        case 0xE1:
          seed = 241;
          break;
        case 0xE2:
          seed = 5;
          break;
        case 0xE3:
          seed = 24;
          break;
        case 0xE4:
          seed = 182;
          break;
        case 0xE5:
          seed = 57;
          break;
        case 0xE6:
          seed = 47;
          break;
        case 0xE7:
          seed = 98;
          break;
        case 0xE8:
          seed = 166;
          break;
        case 0xE9:
          seed = 119;
          break;
        case 0xEA:
          seed = 126;
          break;
        case 0xEB:
          seed = 245;
          break;
        case 0xEC:
          seed = 251;
          break;
        case 0xED:
          seed = 59;
          break;
        case 0xEE:
          seed = 161;
          break;
        case 0xEF:
          seed = 185;
          break;
        case 0xF0:
          seed = 174;
          break;
        case 0xF1:
          seed = 243;
          break;
        case 0xF2:
          seed = 115;
          break;
        case 0xF3:
          seed = 250;
          break;
        case 0xF4:
          seed = 81;
          break;
        case 0xF5:
          seed = 116;
          break;
        case 0xF6:
          seed = 206;
          break;
        case 0xF7:
          seed = 95;
          break;
        case 0xF8:
          seed = 181;
          break;
        case 0xF9:
          seed = 67;
          break;
        case 0xFA:
          seed = 117;
          break;
        case 0xFB:
          seed = 144;
          break;
        case 0xFC:
          seed = 232;
          break;
        case 0xFD:
          seed = 231;
          break;
        case 0xFE:
          seed = 36;
          break;
        default:
          seed = 44;
          break;
      }

      // evenKey comes from the low byte of cipherKey ^ salt and oddKey from its second byte, each
      // minus the seed modulo 256. For example, a low byte of 16 with seed 77 gives 16 - 77 = -61,
      // which wraps to 195.
      int mixed = cipherKey ^ salt;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Each character is XORed with the key for its position's parity. That key then rotates
      // right by 3 within 8 bits and absorbs the unmasked character, so each output depends on
      // every earlier character of the same parity. Rotating 1 this way gives 32.
      for (int i = 0; i < encrypted.length; i++) {
        if (i % 2 == 0) {
          encrypted[i] = (char)(encrypted[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ encrypted[i]) & 0xff;
        }
        else {
          encrypted[i] = (char)(encrypted[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ encrypted[i]) & 0xff;
        }
      }
      // Interning lets equal texts share a single String instance.
      cache[index] = new String(encrypted).intern();
    }

    return cache[index];
  }

  /**
   * Rethrows any Throwable without declaring it. The unchecked cast to T is erased, so the
   * compiler accepts checked exceptions, and the RuntimeException return type lets callers write
   * throw sneakyThrow(t). It never returns normally.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }

  // Splits the packed blobs into length-prefixed segments and unmasks each one.
  static {
    // Ten slots, one per segment, which matches the size that decode indexes into.
    String[] strings = new String[10];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    // The first segment's length is fixed here. Each later segment reads its length from the
    // character just before it.
    char segmentLength = '\u0015';
    // position starts at -1 because each pass increments it first; on later passes that skips the
    // length character in front of the segment.
    int position = -1;
    boolean lastBlob = false;
    while (true) {
      position++;
      String segment = blob.substring(position, position + segmentLength);
      char[] chars = segment.toCharArray();
      int i = 0;
      // The do-while reads chars[0] before it tests anything, so every segment must hold at least
      // one character.
      do {
        int mask;
        // The mask repeats with period 7 across positions in the segment, and each character is
        // XORed with 12 ^ mask.
        switch (i % 7) {
          case 0:
            mask = 61;
            break;
          case 1:
            mask = 26;
            break;
          case 2:
            mask = 92;
            break;
          case 3:
            mask = 67;
            break;
          case 4:
            mask = 27;
            break;
          case 5:
            mask = 41;
            break;
          default:
            mask = 127;
            break;
        }
        chars[i] = (char)(chars[i] ^ (12 ^ mask));
        i++;
      }
      while (i < chars.length);
      strings[count++] = new String(chars).intern();
      // After a segment, position points at the next segment's length character if the blob has
      // any characters left.
      if ((position += segmentLength) < blobLength) {
        segmentLength = blob.charAt(position);
        continue;
      }
      // The second blob is processed only once, and then the loop ends.
      if (lastBlob) {
        break;
      }
      // Switching blobs resets the length and the starting position, and it marks this blob as the
      // last.
      blob = "";
      blobLength = blob.length();
      segmentLength = '\u0012';
      position = -1;
      lastBlob = true;
    }
    // decode depends on both arrays being assigned here, before any call reaches it.
    encoded = strings;
    cache = new String[10];
  }
}
