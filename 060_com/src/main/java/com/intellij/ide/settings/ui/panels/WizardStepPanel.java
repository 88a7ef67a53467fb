/*
 * Builds a centered banner for a SurveyLinkStep: a header showing the application icon, a bold
 * title and a progress line, above a column of fixed-size buttons and one trailing button. The
 * constructor and each factory receive a 48-bit long, either whole or split into an int and two
 * chars, and XOR it with fixed constants to get the values passed to methods and fields reached
 * through ReflectionBridge. createContentPanel builds the outer panel and calls the header and
 * button factories. Each factory subscribes a Consumer on the step that empties its panel and lays
 * it out again whenever the step delivers a new string or list. Every reflective call unwraps
 * InvocationTargetException and rethrows the cause unchecked through rethrow.
 */
package com.intellij.ide.settings.ui.panels;

import com.intellij.ide.assets.ReflectionBridge;
import com.intellij.ide.actionrunner.SurveyLinkStep;
import com.intellij.ide.actionrunner.SurveyStepFactory;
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
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;

/**
 * Banner panel for a {@link SurveyLinkStep}: a header with the application icon and a column of action buttons.
 */
class WizardStepPanel extends BannerPanel<SurveyLinkStep> {
  /**
   * Splits the unpacked 48-bit key the way BannerPanel's constructor takes it: bits 32 and up as
   * an int, bits 16–31 as the first char, bits 0–15 as the second. For an unpacked value
   * 0x1234ABCD5678 the parts are 0x1234, 0xABCD and 0x5678. unpackKey is pure, so its three calls
   * return the same value.
   */
  WizardStepPanel(int lg, char ch0, char ch1, @NotNull SurveyLinkStep step) {
    super((int) (unpackKey(lg, ch0, ch1) >>> 32), (char) (int) (unpackKey(lg, ch0, ch1) << 32 >>> 48), step,
        (char) (int) (unpackKey(lg, ch0, ch1) << 48 >>> 48));
  }

  // Rebuilds the packed key from its int and two char parts and unmasks it.
  private static long unpackKey(int lg, char ch0, char ch1) {
    // Packs the int into bits 32–63, ch0 into bits 16–31 and ch1 into bits 0–15, then XORs the
    // result with a fixed mask. For lg=1, ch0=2, ch1=3 the value before the XOR is
    // 0x0000000100020003. The shift pairs (<<48 then >>>32, and <<48 then >>>48) keep only each
    // char's 16 bits.
    return ((long) lg << 32 | (long) ch0 << 48 >>> 32 | (long) ch1 << 48 >>> 48) ^ 0x609d7f3f37deL;
  }

  @Override
  protected boolean isAnnounceable() {
    // Returns true regardless of the panel's state.
    return true;
  }

  @Override
  @NotNull JPanel createContentPanel(long lg) {
    try {
      // Each seed is lg XORed with its own constant. The panel and button seeds are split into int
      // and char parts to match a three-part parameter list, while the header seed is passed whole
      // as one long.
      long panelSeed = lg ^ 0x14bfecfe6f68L;
      int panelSeedHigh = (int) (panelSeed >>> 32);
      int panelSeedMid = (int) (panelSeed << 32 >>> 48);
      int panelSeedLow = (int) (panelSeed << 48 >>> 48);
      long headerSeed = lg ^ 0x9299324e8aaL;
      long buttonSeed = lg ^ 0x10e09e03a992L;
      int buttonSeedHigh = (int) (buttonSeed >>> 32);
      int buttonSeedMid = (int) (buttonSeed << 32 >>> 48);
      int buttonSeedLow = (int) (buttonSeed << 48 >>> 48);
      Object[] panelArgs = ReflectionBridge.args(panelSeedHigh, (char) panelSeedMid, (char) panelSeedLow);
      // The panel is made by a static method, since invoke gets a null receiver. Method.invoke
      // accepts a null receiver only for static methods.
      Method newPanel = ReflectionBridge.method(3341777438708562477L, lg);
      JBPanel contentPanel;
      try {
        contentPanel = (JBPanel) newPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so callers and rethrow see the exception the target
        // method threw, not InvocationTargetException.
        throw e.getTargetException();
      }
      // GroupLayout must be bound to the same container it lays out. The groups are installed
      // empty and filled later, which works because the layout keeps references to the group
      // objects.
      GroupLayout groupLayout = new GroupLayout(contentPanel);
      contentPanel.setLayout(groupLayout);
      GroupLayout.SequentialGroup horizontalGroup = groupLayout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = groupLayout.createSequentialGroup();
      groupLayout.setHorizontalGroup(horizontalGroup);
      groupLayout.setVerticalGroup(verticalGroup);
      // The single-long argument matches createHeaderPanel's parameter list, and the int/char/char
      // arguments below match createButtonPanel's. Both factories are invoked on this.
      Object[] headerArgs = ReflectionBridge.args(headerSeed);
      Method headerFactory = ReflectionBridge.method(3458512735395246761L, lg);
      JComponent headerPanel;
      try {
        headerPanel = (JComponent) headerFactory.invoke(this, headerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buttonArgs = ReflectionBridge.args(buttonSeedHigh, (char) buttonSeedMid, (char) buttonSeedLow);
      Method buttonFactory = ReflectionBridge.method(3458584681536211053L, lg);
      JComponent buttonPanel;
      try {
        buttonPanel = (JComponent) buttonFactory.invoke(this, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Two stretchable gaps (0 minimum, up to Short.MAX_VALUE) on either side of a CENTER-aligned
      // parallel group share the leftover width, so the header and buttons stay horizontally
      // centered in the panel.
      horizontalGroup
          .addGap(0, 0, Short.MAX_VALUE)
          .addGroup(groupLayout
              .createParallelGroup(GroupLayout.Alignment.CENTER)
              .addComponent(headerPanel)
              .addComponent(buttonPanel))
        .addGap(0, 0, Short.MAX_VALUE);

      // The stretchable gaps at the top and bottom center the block vertically. The fixed 40px gap
      // between header and buttons and the 14px gap under the buttons are scaled for the screen by
      // JBUI.scale.
      verticalGroup
        .addGap(0, 0, Short.MAX_VALUE)
        .addComponent(headerPanel)
        .addGap(JBUI.scale(40))
        .addComponent(buttonPanel)
        .addGap(JBUI.scale(14))
        .addGap(0, 0, Short.MAX_VALUE);
      return contentPanel;
    } catch (Throwable thrown) {
      // Any failure, checked or not, leaves this method as the original Throwable without being
      // wrapped.
      throw rethrow(thrown);
    }
  }

  @Override
  int getStartIndex(long lg) {
    // Returns 0 whatever lg is.
    return 0;
  }

  /**
   * Returns the header panel as soon as the listener is subscribed. The panel holds nothing until
   * the listener first runs, and each later call rebuilds its contents from scratch.
   */
  @NotNull private JComponent createHeaderPanel(long lg) {
    try {
      long panelSeed = lg ^ 0x1d967fda87c2L;
      int panelSeedHigh = (int) (panelSeed >>> 32);
      int panelSeedMid = (int) (panelSeed << 32 >>> 48);
      int panelSeedLow = (int) (panelSeed << 48 >>> 48);
      long listenerSeed = lg ^ 0x3c34fa581437L;
      int listenerSeedHigh = (int) (listenerSeed >>> 32);
      int listenerSeedMid = (int) (listenerSeed << 32 >>> 48);
      int listenerSeedLow = (int) (listenerSeed << 48 >>> 48);
      Object[] panelArgs = ReflectionBridge.args(panelSeedHigh, (char) panelSeedMid, (char) panelSeedLow);
      Method newPanel = ReflectionBridge.method(-4122366194419789177L, lg);
      JBPanel headerPanel;
      try {
        headerPanel = (JBPanel) newPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The step is read from an instance field of this through reflection. The value read from a
      // static field below (get(null)) goes first in the subscription arguments, before the split
      // listener seed and the Consumer.
      SurveyLinkStep step = (SurveyLinkStep) ReflectionBridge.field(-4122453718635343702L, lg).get(this);
      Object[] listenerArgs = ReflectionBridge.args(ReflectionBridge.field(-4121439356540258123L, lg).get(null),
          listenerSeedHigh, (char) listenerSeedMid, (char) listenerSeedLow, (Consumer<String>) aString -> {
        try {
          long lambdaSeed = 22833376087561L;
          long messageSeed = lambdaSeed ^ 0x4cfe217013daL;
          // Clears the old children and installs a fresh GroupLayout on every event, so repeated
          // notifications replace the labels rather than adding more.
          headerPanel.removeAll();
          GroupLayout groupLayout = new GroupLayout(headerPanel);
          headerPanel.setLayout(groupLayout);
          GroupLayout.ParallelGroup horizontalGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.CENTER);
          GroupLayout.SequentialGroup verticalGroup = groupLayout.createSequentialGroup();
          groupLayout.setHorizontalGroup(horizontalGroup);
          groupLayout.setVerticalGroup(verticalGroup);
          // When FeatureFlags.isSuspended() is true, the listener returns right after clearing.
          // That path skips revalidate and repaint, so the panel stays empty.
          boolean suspended = FeatureFlags.isSuspended();
          if (suspended) {
            return;
          }
          // A null string leaves the panel empty too, but unlike the suspended case it still
          // reaches revalidate and repaint.
          if (aString != null) {
            // The icon is loaded at 48 with a ScaleContext built from headerPanel, so it matches
            // the scale of the screen the panel is on.
            JLabel imageLabel = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(headerPanel), 48));
            JLabel titleLabel = new JLabel(aString);
            // The progress text comes from a static method called with a string from
            // decryptString, a seed derived from the listener's own fixed lambdaSeed, and an empty
            // Object array.
            Object[] messageArgs = ReflectionBridge.args(
                decryptString(-1329967290 - -31149, -1329967290 - -(char) -29775, (int) lambdaSeed), messageSeed,
                new Object[0]);
            Method message = ReflectionBridge.method(5731998692730248125L, lambdaSeed);
            String progressText;
            try {
              progressText = (String) message.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            JLabel progressLabel = new JLabel(progressText);

            // Only the title gets the larger bold font. The icon and progress labels keep their
            // defaults.
            titleLabel.setFont(JBFont.regular().biggerOn(17.0f).asBold());
            // The CENTER-aligned parallel group centers each label horizontally within the widest
            // of the three.
            horizontalGroup
              .addComponent(imageLabel)
              .addComponent(titleLabel)
              .addComponent(progressLabel);

            // Top to bottom: 8px, icon, 14px, title, 6px, progress text, with each gap scaled.
            verticalGroup
              .addGap(JBUI.scale(8))
              .addComponent(imageLabel)
              .addGap(JBUI.scale(14))
              .addComponent(titleLabel)
              .addGap(JBUI.scale(6))
              .addComponent(progressLabel);
          }
          // Swing does not lay out again by itself after children are removed and added, so
          // revalidate recomputes sizes and repaint clears pixels left from the old contents.
          headerPanel.revalidate();
          headerPanel.repaint();
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      // The subscription method is invoked on the step instance, passing the prepared argument
      // array that ends with the Consumer.
      Method subscribe = ReflectionBridge.method(-4125954248319544736L, lg);
      try {
        subscribe.invoke(step, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return headerPanel;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Takes the key in three parts and reassembles it without the XOR that unpackKey applies. Every
   * value it derives comes from that reassembled key.
   */
  @NotNull private JComponent createButtonPanel(int lg, char ch0, char ch1) {
    try {
      // Same packing as unpackKey: the int goes into bits 32–63, ch0 into bits 16–31 and ch1 into
      // bits 0–15.
      long key = (long) lg << 32 | (long) ch0 << 48 >>> 32 | (long) ch1 << 48 >>> 48;
      long panelSeed = key ^ 0x45f72fdc6faL;
      int panelSeedHigh = (int) (panelSeed >>> 32);
      int panelSeedMid = (int) (panelSeed << 32 >>> 48);
      int panelSeedLow = (int) (panelSeed << 48 >>> 48);
      long listenerSeed = key ^ 0x25fdf77f550fL;
      int listenerSeedHigh = (int) (listenerSeed >>> 32);
      int listenerSeedMid = (int) (listenerSeed << 32 >>> 48);
      int listenerSeedLow = (int) (listenerSeed << 48 >>> 48);
      Object[] panelArgs = ReflectionBridge.args(panelSeedHigh, (char) panelSeedMid, (char) panelSeedLow);
      Method newPanel = ReflectionBridge.method(-8650728786261650497L, key);
      JBPanel buttonPanel;
      try {
        buttonPanel = (JBPanel) newPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // As in the header factory, the step is read from an instance field and a static field value
      // leads the subscription arguments. Here the Consumer takes a List of items.
      SurveyLinkStep step = (SurveyLinkStep) ReflectionBridge.field(-8650847646557679214L, key).get(this);
      Object[] listenerArgs = ReflectionBridge.args(ReflectionBridge.field(-8647574465755544966L, key).get(null),
          listenerSeedHigh, (char) listenerSeedMid, (char) listenerSeedLow, (Consumer<List>) aList -> {
        try {
          // Inside the listener, all seeds come from the fixed lambdaSeed rather than from key, so
          // they are the same on every notification.
          long lambdaSeed = 110759912931701L;
          long textSeed = lambdaSeed ^ 0xf6b27683ad1L;
          int textSeedHigh = (int) (textSeed >>> 32);
          int textSeedMid = (int) (textSeed << 32 >>> 48);
          int textSeedLow = (int) (textSeed << 48 >>> 48);
          long keySeed = lambdaSeed ^ 0x2aa820bd357eL;
          long buttonSeed = lambdaSeed ^ 0x5faf6bf6586aL;
          long primarySeed = lambdaSeed ^ 0x61299b0af94eL;
          long primaryExtraSeed = lambdaSeed ^ 0x254eee569427L;
          long trailingSeed = lambdaSeed ^ 0x3b77a950ec15L;
          // Rebuilds from an empty panel and a new layout on each event, so a changed list never
          // leaves stale buttons behind.
          buttonPanel.removeAll();
          GroupLayout groupLayout = new GroupLayout(buttonPanel);
          buttonPanel.setLayout(groupLayout);
          GroupLayout.ParallelGroup horizontalGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.CENTER);
          GroupLayout.SequentialGroup verticalGroup = groupLayout.createSequentialGroup();
          groupLayout.setHorizontalGroup(horizontalGroup);
          groupLayout.setVerticalGroup(verticalGroup);
          // Collects the item buttons so their widths can be linked at the end. The trailing
          // button is never added to this list.
          ArrayList<JButton> btnArray = new ArrayList<>();
          // When FeatureFlags.isActive() is false, the listener returns after clearing. It skips
          // linkSize, revalidate and repaint.
          boolean active = FeatureFlags.isActive();
          if (!active) {
            return;
          }
          // A null list adds no buttons and no trailing button, but still reaches linkSize with an
          // empty array, then revalidate and repaint.
          if (aList != null) {
            int i = 0;
            // The size is fetched again each pass and the loop stops once i reaches it. A list of
            // three items makes passes for i = 0, 1 and 2.
            while (true) {
              Object[] sizeArgs = ReflectionBridge.noArgs();
              Method size = ReflectionBridge.method(7733935393204667L, lambdaSeed);
              int count;
              try {
                // The reflective size result is cast to Integer and unboxed. A null result would
                // throw NullPointerException, which rethrow passes on.
                count = (Integer) size.invoke(aList, sizeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (i >= count) {
                break;
              }
              Object[] getArgs = ReflectionBridge.args(i);
              Method get = ReflectionBridge.method(7020116876847041L, lambdaSeed);
              Object item;
              try {
                item = get.invoke(aList, getArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Each element must be a SurveyStepFactory. Any other type throws
              // ClassCastException, which ends the rebuild with the panel only partly filled.
              SurveyStepFactory surveyStep = (SurveyStepFactory) item;
              Object[] textArgs = ReflectionBridge.args(textSeedHigh, (char) textSeedMid, (char) textSeedLow);
              Method buttonText = ReflectionBridge.method(159620163526833443L, lambdaSeed);
              String btnText;
              try {
                // The button text is taken from the item, using the split text seed.
                btnText = (String) buttonText.invoke(surveyStep, textArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] keyArgs = ReflectionBridge.args(keySeed);
              Method analyticsKey = ReflectionBridge.method(159818045982768710L, lambdaSeed);
              String btnKey;
              try {
                // A second string per item is read with the whole key seed and passed to the
                // button factory next to the text.
                btnKey = (String) analyticsKey.invoke(surveyStep, keyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] registerArgs = ReflectionBridge.args(surveyStep);
              Method register = ReflectionBridge.method(242004248801368169L, lambdaSeed);
              try {
                // A static method receives each item before its button is created.
                register.invoke(null, registerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The Supplier captures this item and calls isCompleted only when the button factory
              // invokes it, so each button is bound to its own item.
              Object[] buttonArgs = ReflectionBridge.args(btnText, btnKey,
                  (Supplier<CompletionStage>) () -> surveyStep.isCompleted(), buttonSeed);
              Method addButton = ReflectionBridge.method(159243697949419564L, lambdaSeed);
              JButton btn;
              try {
                // The button comes from an instance method on this. The factory returns it and
                // does not add it to the panel.
                btn = (JButton) addButton.invoke(this, buttonArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // the first button gets extra setup
              if (i == 0) {
                // Two more reflective calls on this receive the first button, each with its own
                // seed. They run in this order, and only when i is 0.
                Object[] primaryArgs = ReflectionBridge.args(primarySeed, btn);
                Method primarySetup = ReflectionBridge.method(261189426701008859L, lambdaSeed);
                try {
                  primarySetup.invoke(this, primaryArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] primaryExtraArgs = ReflectionBridge.args(primaryExtraSeed, btn);
                Method primaryExtraSetup = ReflectionBridge.method(165249691527393294L, lambdaSeed);
                try {
                  primaryExtraSetup.invoke(this, primaryExtraArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              Object[] addArgs = ReflectionBridge.args(btn);
              Method add = ReflectionBridge.method(223257287337582033L, lambdaSeed);
              try {
                // Adds the button to btnArray through a reflected method on the list.
                add.invoke(btnArray, addArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Passing DEFAULT_SIZE as the minimum and the scaled 286x46 value as both preferred
              // and maximum keeps a button from growing past that size when the panel widens.
              int btnWidth = JBUI.scale(286);
              int btnHeight = JBUI.scale(46);
              horizontalGroup
                .addComponent(btn, GroupLayout.DEFAULT_SIZE, btnWidth, btnWidth);
              verticalGroup
                .addComponent(btn, GroupLayout.DEFAULT_SIZE, btnHeight, btnHeight);
              // The size is re-read to choose the gap. With three items, 6px gaps follow the
              // buttons at i = 0 and 1 but not the last one.
              Object[] sizeAgainArgs = ReflectionBridge.noArgs();
              Method sizeAgain = ReflectionBridge.method(7733935393204667L, lambdaSeed);
              int currentCount;
              try {
                currentCount = (Integer) sizeAgain.invoke(aList, sizeAgainArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (i < currentCount - 1) verticalGroup.addGap(JBUI.scale(6));
              i++;
            }
            // A 24px gap separates the item buttons from the trailing button, which comes from a
            // static factory. An 8px gap sits below it.
            verticalGroup.addGap(JBUI.scale(24));
            Object[] trailingArgs = ReflectionBridge.args(trailingSeed);
            Method trailingFactory = ReflectionBridge.method(165375484345711096L, lambdaSeed);
            JButton trailingButton;
            try {
              trailingButton = (JButton) trailingFactory.invoke(null, trailingArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            horizontalGroup.addComponent(trailingButton);
            verticalGroup.addComponent(trailingButton);
            verticalGroup.addGap(JBUI.scale(8));
          }
          // Passing a zero-length JButton array yields an array that can be cast to Component[]
          // for linkSize. Only the item buttons are in it.
          Object[] toArrayArgs = ReflectionBridge.args((Object) new JButton[0]);
          Method toArray = ReflectionBridge.method(165052910322341607L, lambdaSeed);
          Object buttons;
          try {
            buttons = toArray.invoke(btnArray, toArrayArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Linking on the horizontal axis gives every item button the same width.
          groupLayout.linkSize(SwingConstants.HORIZONTAL, (Component[]) buttons);
          buttonPanel.revalidate();
          buttonPanel.repaint();
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      // Subscribing on the step ties this listener's lifetime to the step. The method returns the
      // panel right after subscribing, before any list arrives.
      Method subscribe = ReflectionBridge.method(-8681335131207560360L, key);
      try {
        subscribe.invoke(step, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return buttonPanel;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Decodes the stored string whose slot is chosen by id, salt and a constant, using key and salt
   * for the running keys, and caches the result per slot. The masked slot can reach 65535, but
   * both tables hold 10 entries, so callers must pass values that map into 0..9.
   */
  private static String decryptString(int id, int key, int salt) {
    int slot = ((id ^ salt ^ 0xffff86fa) & 0xffff);
    if (stringCache[slot] == null) {
      char[] chars = decodedStrings[slot].toCharArray();

      int shift;
      // The low byte of the still-encoded first char selects one of 256 shift values from this
      // table, with the default covering 255.
      switch (chars[0] & 255) {
        case 0: shift = 44; break;
        case 1: shift = 124; break;
        case 2: shift = 57; break;
        case 3: shift = 71; break;
        case 4: shift = 250; break;
        case 5: shift = 91; break;
        case 6: shift = 105; break;
        case 7: shift = 98; break;
        case 8: shift = 165; break;
        case 9: shift = 100; break;
        case 10: shift = 109; break;
        case 11: shift = 115; break;
        case 12: shift = 155; break;
        case 13: shift = 151; break;
        case 14: shift = 15; break;
        case 15: shift = 226; break;
        case 16: shift = 241; break;
        case 17: shift = 243; break;
        case 18: shift = 200; break;
        case 19: shift = 53; break;
        case 20: shift = 38; break;
        case 21: shift = 252; break;
        case 22: shift = 157; break;
        case 23: shift = 239; break;
        case 24: shift = 48; break;
        case 25: shift = 123; break;
        case 26: shift = 214; break;
        case 27: shift = 181; break;
        case 28: shift = 116; break;
        case 29: shift = 70; break;
        case 30: shift = 142; break;
        case 31: shift = 235; break;
        case 32: shift = 222; break;
        case 33: shift = 111; break;
        case 34: shift = 249; break;
        case 35: shift = 175; break;
        case 36: shift = 251; break;
        case 37: shift = 34; break;
        case 38: shift = 19; break;
        case 39: shift = 50; break;
        case 40: shift = 6; break;
        case 41: shift = 144; break;
        case 42: shift = 172; break;
        case 43: shift = 154; break;
        case 44: shift = 164; break;
        case 45: shift = 228; break;
        case 46: shift = 206; break;
        case 47: shift = 69; break;
        case 48: shift = 254; break;
        case 49: shift = 1; break;
        case 50: shift = 83; break;
        case 51: shift = 87; break;
        case 52: shift = 150; break;
        case 53: shift = 196; break;
        case 54: shift = 3; break;
        case 55: shift = 161; break;
        case 56: shift = 177; break;
        case 57: shift = 189; break;
        case 58: shift = 141; break;
        case 59: shift = 78; break;
        case 60: shift = 138; break;
        case 61: shift = 231; break;
        case 62: shift = 166; break;
        case 63: shift = 182; break;
        case 64: shift = 40; break;
        case 65: shift = 237; break;
        case 66: shift = 245; break;
        case 67: shift = 114; break;
        case 68: shift = 101; break;
        case 69: shift = 208; break;
        case 70: shift = 12; break;
        case 71: shift = 242; break;
        case 72: shift = 147; break;
        case 73: shift = 60; break;
        case 74: shift = 197; break;
        case 75: shift = 61; break;
        case 76: shift = 233; break;
        case 77: shift = 234; break;
        case 78: shift = 187; break;
        case 79: shift = 68; break;
        case 80: shift = 26; break;
        case 81: shift = 211; break;
        case 82: shift = 120; break;
        case 83: shift = 131; break;
        case 84: shift = 129; break;
        case 85: shift = 93; break;
        case 86: shift = 133; break;
        case 87: shift = 56; break;
        case 88: shift = 156; break;
        case 89: shift = 207; break;
        case 90: shift = 74; break;
        case 91: shift = 35; break;
        case 92: shift = 135; break;
        case 93: shift = 186; break;
        case 94: shift = 72; break;
        case 95: shift = 179; break;
        case 96: shift = 136; break;
        case 97: shift = 224; break;
        case 98: shift = 58; break;
        case 99: shift = 223; break;
        case 100: shift = 99; break;
        case 101: shift = 30; break;
        case 102: shift = 174; break;
        case 103: shift = 22; break;
        case 104: shift = 217; break;
        case 105: shift = 130; break;
        case 106: shift = 102; break;
        case 107: shift = 128; break;
        case 108: shift = 190; break;
        case 109: shift = 32; break;
        case 110: shift = 0; break;
        case 111: shift = 110; break;
        case 112: shift = 212; break;
        case 113: shift = 82; break;
        case 114: shift = 103; break;
        case 115: shift = 20; break;
        case 116: shift = 236; break;
        case 117: shift = 162; break;
        case 118: shift = 185; break;
        case 119: shift = 76; break;
        case 120: shift = 192; break;
        case 121: shift = 42; break;
        case 122: shift = 41; break;
        case 123: shift = 180; break;
        case 124: shift = 203; break;
        case 125: shift = 195; break;
        case 126: shift = 117; break;
        case 127: shift = 132; break;
        case 128: shift = 225; break;
        case 129: shift = 127; break;
        case 130: shift = 80; break;
        case 131: shift = 55; break;
        case 132: shift = 7; break;
        case 133: shift = 126; break;
        case 134: shift = 160; break;
        case 135: shift = 85; break;
        case 136: shift = 106; break;
        case 137: shift = 77; break;
        case 138: shift = 84; break;
        case 139: shift = 248; break;
        case 140: shift = 33; break;
        case 141: shift = 118; break;
        case 142: shift = 10; break;
        case 143: shift = 112; break;
        case 144: shift = 247; break;
        case 145: shift = 86; break;
        case 146: shift = 17; break;
        case 147: shift = 63; break;
        case 148: shift = 221; break;
        case 149: shift = 18; break;
        case 150: shift = 13; break;
        case 151: shift = 46; break;
        case 152: shift = 14; break;
        case 153: shift = 205; break;
        case 154: shift = 25; break;
        case 155: shift = 108; break;
        case 156: shift = 145; break;
        case 157: shift = 184; break;
        case 158: shift = 213; break;
        case 159: shift = 220; break;
        case 160: shift = 59; break;
        case 161: shift = 47; break;
        case 162: shift = 2; break;
        case 163: shift = 4; break;
        case 164: shift = 11; break;
        case 165: shift = 169; break;
        case 166: shift = 28; break;
        case 167: shift = 16; break;
        case 168: shift = 134; break;
        case 169: shift = 97; break;
        case 170: shift = 210; break;
        case 171: shift = 146; break;
        case 172: shift = 215; break;
        case 173: shift = 24; break;
        case 174: shift = 230; break;
        case 175: shift = 36; break;
        case 176: shift = 173; break;
        case 177: shift = 191; break;
        case 178: shift = 94; break;
        case 179: shift = 183; break;
        case 180: shift = 79; break;
        case 181: shift = 39; break;
        case 182: shift = 65; break;
        case 183: shift = 121; break;
        case 184: shift = 202; break;
        case 185: shift = 95; break;
        case 186: shift = 9; break;
        case 187: shift = 240; break;
        case 188: shift = 216; break;
        case 189: shift = 153; break;
        case 190: shift = 43; break;
        case 191: shift = 140; break;
        case 192: shift = 246; break;
        case 193: shift = 90; break;
        case 194: shift = 75; break;
        case 195: shift = 125; break;
        case 196: shift = 168; break;
        case 197: shift = 8; break;
        case 198: shift = 104; break;
        case 199: shift = 92; break;
        case 200: shift = 31; break;
        case 201: shift = 198; break;
        case 202: shift = 232; break;
        case 203: shift = 137; break;
        case 204: shift = 204; break;
        case 205: shift = 51; break;
        case 206: shift = 238; break;
        case 207: shift = 152; break;
        case 208: shift = 219; break;
        case 209: shift = 107; break;
        case 210: shift = 253; break;
        case 211: shift = 81; break;
        case 212: shift = 159; break;
        case 213: shift = 62; break;
        case 214: shift = 49; break;
        case 215: shift = 67; break;
        case 216: shift = 148; break;
        case 217: shift = 149; break;
        case 218: shift = 176; break;
        case 219: shift = 143; break;
        case 220: shift = 163; break;
        case 221: shift = 193; break;
        case 222: shift = 255; break;
        case 223: shift = 66; break;
        case 224: shift = 229; break;
        case 225: shift = 45; break;
        case 226: shift = 21; break;
        case 227: shift = 64; break;
        case 228: shift = 170; break;
        case 229: shift = 113; break;
        case 230: shift = 244; break;
        case 231: shift = 139; break;
        case 232: shift = 89; break;
        case 233: shift = 27; break;
        case 234: shift = 227; break;
        case 235: shift = 122; break;
        case 236: shift = 5; break;
        case 237: shift = 188; break;
        case 238: shift = 158; break;
        case 239: shift = 54; break;
        case 240: shift = 194; break;
        case 241: shift = 29; break;
        case 242: shift = 23; break;
        case 243: shift = 96; break;
        case 244: shift = 88; break;
        case 245: shift = 178; break;
        case 246: shift = 209; break;
        case 247: shift = 119; break;
        case 248: shift = 218; break;
        case 249: shift = 201; break;
        case 250: shift = 37; break;
        case 251: shift = 73; break;
        case 252: shift = 167; break;
        case 253: shift = 199; break;
        case 254: shift = 52; break;
        default: shift = 171; break;
      }

      int mixed;
      // The low byte of key^salt minus shift, wrapped into 0..255, seeds the even-position key.
      // For a low byte of 10 and a shift of 44, 10-44 = -34 becomes 222.
      int evenKey = (int)(key ^ salt) & 0xff;
      evenKey = evenKey - shift;
      if (evenKey < 0) {
        evenKey = evenKey + 256;
      }

      // The odd-position key uses the second byte of key^salt (bits 8–15) with the same
      // subtraction and wrap.
      int oddKey = (int)(key ^ salt) & 0xffff;
      oddKey = (oddKey >>> 8) - shift;
      if (oddKey < 0) {
        oddKey = oddKey + 256;
      }

      // Even and odd positions use separate running keys. After a char is decoded, its key becomes
      // an 8-bit left rotation by 5 of the old key XORed with the decoded char, keeping the low 8
      // bits. Each output char therefore depends on all earlier chars at the same parity,
      // including the first char.
      for (int index = 0; index < chars.length; ++index) {
        if (index%2 == 0) {
          chars[index] = (char)(chars[index] ^ evenKey);
          mixed = (evenKey << 5 | evenKey >>> 3) ^ chars[index];
          evenKey = mixed & 255;
        }
        else {
          chars[index] = (char)(chars[index] ^ oddKey);
          mixed = (oddKey << 5 | oddKey >>> 3) ^ chars[index];
          oddKey = mixed & 255;
        }
      }

      // Interning and caching mean later calls for the same slot skip decoding and return the same
      // String instance.
      stringCache[slot] = new String(chars).intern();
    }

    return stringCache[slot];
  }

  /**
   * T is inferred as RuntimeException at each throw site, so the erased cast lets checked
   * exceptions through without a throws clause. The method never returns normally, and call sites
   * write throw rethrow(...) so the compiler accepts the method as ending there.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Holds the still-encoded strings built by the static initializer, indexed by the slot that
   * decryptString computes.
   */
  private static final String[] decodedStrings;

  /**
   * Holds the decoded strings, the same length as decodedStrings, filled lazily by decryptString.
   */
  private static final String[] stringCache;
  static {
    // Each blob is a run of chunks where the char after each chunk gives the next chunk's length,
    // and the first length is set up front. The two blobs together must yield at most 10 chunks,
    // the size of the chunks array.
    String[] chunks = new String[10];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    char chunkLength = '\u0015';
    // pos starts at -1 because the loop increments it before each read, which also steps over the
    // length char between chunks.
    int pos = -1;
    int chunkKey = 72;
    boolean lastBlob = false;
    while (true) {
      pos++;
      char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 57; break;
          case 1: mask = 64; break;
          case 2: mask = 118; break;
          case 3: mask = 108; break;
          case 4: mask = 59; break;
          case 5: mask = 109; break;
          default: mask = 24; break;
        }
        // Each char is XORed with chunkKey^mask, and the mask repeats every 7 positions. With
        // chunkKey 72 and index 8, 8%7 is 1, the mask is 64, and the XOR value is 72^64 = 8.
        chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
        index++;
      } while (index < chars.length);
      chunks[count++] = new String(chars).intern();
      // Moves pos to the length char that follows the chunk. If pos is still inside the blob, that
      // char gives the next chunk's length.
      pos += chunkLength;
      if (pos < blobLength) {
        chunkLength = blob.charAt(pos);
        continue;
      }
      // The loop ends only after the second blob runs out. The first blob falls through to the
      // reset below.
      if (lastBlob) {
        break;
      }
      // continue with the second blob
      blob = "";
      // Resets length, position and chunkKey for the second blob. Setting lastBlob to true makes
      // the next time this blob runs out end the loop.
      blobLength = blob.length();
      chunkLength = '\u0012';
      pos = -1;
      chunkKey = 1;
      lastBlob = true;
    }
    // Both tables have 10 entries, so a slot from decryptString indexes the same position in each.
    decodedStrings = chunks;
    stringCache = new String[10];
  }

}
