/*
 * Builds a Swing panel with two checkboxes, a row holding an expand button and a link pane, and a
 * hidden HTML note pane below them. The panel also answers which of its options are on. The
 * constructor gets the labels from a message lookup and asks the session and the application info
 * whether to fill the panel. If the answer is no, it returns early with nothing added. Otherwise
 * it lays the rows out in a GridBag and wires the button to flip a shared AtomicBoolean, show or
 * hide the note, and run the Runnables of a list field. isTipsEnabled, isSubscriptionTipsShown and
 * getTipLines read the boolean fields and checkbox states that the constructor sets. Fields,
 * methods and message keys are reached through numeric ids and keys, and composite keys travel
 * split into a high int, a middle byte and a low 24-bit int.
 */
package com.intellij.ide.codewithme;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.DarculaColors;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBBox;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.SwingHelper;
import com.intellij.util.ui.UIUtil;
import com.intellij.ide.codewithme.ClientInstance;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The constructor, the expand-button callback and the query methods share the state below, and the
 * query methods read boolean fields that only the constructor sets to true.
 */
class SubscriptionPanel extends JPanel {

  /**
   * Its label comes from the message lookup with an empty format-argument array.
   */
  private final JCheckBox tipsCheckBox;
  /**
   * Its label is formatted with the client instance name obtained from the session.
   */
  private final JCheckBox subscriptionCheckBox;
  private boolean tipsEnabled;
  private boolean tipsReady;
  private boolean initialized;
  /**
   * Assigned an empty ArrayList in the constructor before any early return.
   */
  private final List<Runnable> updateActions;
  /**
   * Filled once by the static initializer; decryptString picks a slot from its first argument and
   * decodes that slot's text.
   */
  private static final String[] encodedStrings;
  /**
   * Same size as encodedStrings; a slot stays null until decryptString first decodes that index,
   * after which the interned result is returned directly.
   */
  private static final String[] stringCache;

  // Unpacks the string table that decryptString works on.
  static {
    String[] encoded = new String[11];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Length of the first chunk; the length of each later chunk is the character right after the
    // previous chunk.
    char chunkLength = '\u0015';
    // Starts at -1 because the loop increments pos before cutting each chunk.
    int pos = -1;
    // Combined with the per-position mask below; the second table uses seed 50 instead.
    int seed = 88;
    boolean secondTable = false;
    while (true) {
      pos++;
      // The chunk is copied into a char array so it can be XORed in place.
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every seven positions, so character i is XORed with seed ^ mask[i % 7];
        // with seed 88 at i = 0 that is 88 ^ 43 = 115.
        switch (index % 7) {
          case 0: mask = 43; break;
          case 1: mask = 116; break;
          case 2: mask = 88; break;
          case 3: mask = 31; break;
          case 4: mask = 109; break;
          case 5: mask = 89; break;
          default: mask = 62; break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
      }
      while (++index < chars.length);
      // Interning lets equal strings share one instance.
      encoded[count++] = new String(chars).intern();
      // Moves pos onto the length character after this chunk; the next pass's pre-increment then
      // steps past it to the chunk start.
      pos += chunkLength;
      if (pos < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      // When the first data run is used up, the loop restarts once on the second run with its own
      // seed and first length; the end of the second run ends the loop.
      if (secondTable) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0016';
      pos = -1;
      seed = 50;
      secondTable = true;
    }
    encodedStrings = encoded;
    stringCache = new String[11];
  }

  /**
   * Looks up a themed JBColor by a decoded name, with a fallback of blue 0x2470B3 in light themes
   * and DarculaColors.BLUE in dark ones. When the key is non-negative and the result is null, a
   * static no-argument method resolved by id is invoked before that null is returned. Any
   * Throwable leaves as an undeclared throw through sneakyThrow.
   */
  @NotNull
  private static JBColor getNamedColor(long key) {
    try {
      try {
        JBColor color = JBColor.namedColor(decryptString(-2002618530 - 14314, -2002618530 - 15359, (int) key),
                                           new JBColor(new Color(0x2470B3), DarculaColors.BLUE));
        if (key >= 0L && color == null) {
          Object[] args = ReflectionAccess.args(0);
          Method method = ReflectionAccess.method(8868917371215877883L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so callers see the exception the target method threw
            // rather than InvocationTargetException; every reflective invoke in this class follows
            // the same pattern.
            throw e.getTargetException();
          }
        }
        return color;
      }
      catch (IllegalStateException e) {
        throw handle(e);
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Fields and methods are resolved by id through ReflectionAccess.
  SubscriptionPanel(ClientSession session, ClientInstance instance, long key) {
    // GridBagLayout has to be in place from the start because every later add call passes GridBag
    // constraints.
    super(new GridBagLayout());
    try {
      // Each derived key is the caller's key XORed with a fixed constant, so one key argument
      // yields a distinct key for each lookup.
      long messageKey = key ^ 0x7151f332e5f7L;
      long sessionKey = key ^ 0x61ad6abbc758L;
      // Splits the key into bits 32 and up, bits 24 to 31 and bits 0 to 23; for 0x123456789ABC
      // that gives 0x1234, 0x56 and 0x789ABC, which the callee joins again with shifts. The
      // app-info and pane keys below are split the same way.
      int sessionKeyHigh = (int) (sessionKey >>> 32);
      int sessionKeyMid = (int) (sessionKey << 32 >>> 56);
      int sessionKeyLow = (int) (sessionKey << 40 >>> 40);
      long appInfoKey = key ^ 0x325e74bfdea7L;
      int appInfoKeyHigh = (int) (appInfoKey >>> 32);
      int appInfoKeyMid = (int) (appInfoKey << 32 >>> 56);
      int appInfoKeyLow = (int) (appInfoKey << 40 >>> 40);
      long accessKey = key ^ 0x5c4081f41623L;
      long paneKey = key ^ 0x193bc01b597fL;
      int paneKeyHigh = (int) (paneKey >>> 32);
      int paneKeyMid = (int) (paneKey << 32 >>> 56);
      int paneKeyLow = (int) (paneKey << 40 >>> 40);
      long buttonKey = key ^ 0x474c63a9ebfaL;

      // Three boolean fields are cleared before any layout decision, and later steps set each to
      // true only on the path that reaches it. After an early return, all three stay false.
      ReflectionAccess.field(-996920744500252315L, key).setBoolean(this, false);
      ReflectionAccess.field(-996876426096336846L, key).setBoolean(this, false);
      // Read once here and reused by the branches below.
      int flag = FeatureFlags.primaryFlag();
      ReflectionAccess.field(-996460312599705267L, key).setBoolean(this, false);
      // Assigned before either early return, so the list exists even when the constructor stops
      // before layout.
      updateActions = new ArrayList<>();

      // Message id for the subscription label, used below with the instance name as the only
      // format argument.
      String checkBoxKey = decryptString(-2141552730 + -(char) -13986, 2141552730 + (char) -11362, (int) key);
      Object[] instanceNameArgs = ReflectionAccess.args(instance);
      // Invoked on the session with the client instance as its argument; the returned String is
      // the name put into the label.
      Method instanceNameMethod = ReflectionAccess.method(-875146195325905437L, key);
      String instanceName;
      try {
        instanceName = (String) instanceNameMethod.invoke(session, instanceNameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The message lookup is static (invoked with a null receiver) and takes the derived message
      // key, the message id and a format-argument array.
      Object[] subscriptionTextArgs = ReflectionAccess.args(messageKey, checkBoxKey, new Object[]{instanceName});
      Method subscriptionTextMethod = ReflectionAccess.method(-1112652585811531182L, key);
      String subscriptionText;
      try {
        subscriptionText = (String) subscriptionTextMethod.invoke(null, subscriptionTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      subscriptionCheckBox = new JCheckBox(subscriptionText);

      // Same static lookup with a different message id and no format arguments.
      Object[] tipsTextArgs = ReflectionAccess.args(messageKey,
        decryptString(-2141552730 + -(char) -13989, 2141552730 + (char) -26704, (int) key), new Object[0]);
      Method tipsTextMethod = ReflectionAccess.method(-1112652585811531182L, key);
      String tipsText;
      try {
        tipsText = (String) tipsTextMethod.invoke(null, tipsTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      tipsCheckBox = new JCheckBox(tipsText);

      // Defaults to 1, so on the paths that skip the application-info check the top checkbox is
      // still added.
      int tipsAvailable = 1;
      // With a zero flag and a positive key, there are two outcomes. If the given instance equals
      // the session's current one, the application info must have a subscription form id
      // (otherwise the constructor returns with an empty panel), and areSubscriptionTipsAvailable
      // sets tipsAvailable. If it is another instance, a session check decides, and false also
      // returns early. Both surviving paths set the third boolean field to true.
      decide:
      {
        enable:
        {
          boolean allowed;
          check:
          {
            otherInstance:
            {
              try {
                // The split session key goes to a session method resolved by id, whose result is
                // cast to ClientInstance.
                Object[] currentArgs = ReflectionAccess.args(sessionKeyHigh, (byte) sessionKeyMid, sessionKeyLow);
                Method currentMethod = ReflectionAccess.method(-868198576431627170L, key);
                ClientInstance current;
                try {
                  current = (ClientInstance) currentMethod.invoke(session, currentArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // equals is called on the argument, so a null instance throws here, while a null
                // current instance just yields false.
                allowed = instance.equals(current);
                if (flag != 0) {
                  break check;
                }
                if (!allowed) {
                  break otherInstance;
                }
              }
              catch (IllegalStateException e) {
                throw handle(e);
              }
              Object[] appInfoArgs = ReflectionAccess.args(appInfoKeyHigh, (byte) appInfoKeyMid, appInfoKeyLow);
              Method appInfoMethod = ReflectionAccess.method(-996809896775181964L, key);
              ApplicationInfoEx appInfo;
              try {
                // Obtained from a static method whose (int, byte, int) parameters match
                // getApplicationInfo's.
                appInfo = (ApplicationInfoEx) appInfoMethod.invoke(null, appInfoArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              subscription:
              {
                ApplicationInfoEx info;
                tips:
                {
                  formCheck:
                  {
                    // A non-positive key skips the form check and leaves tipsAvailable at its
                    // default.
                    if (key <= 0L) {
                      break subscription;
                    }
                    info = appInfo;
                    if (flag != 0) {
                      break tips;
                    }
                    if (info.getSubscriptionFormId() != null) {
                      break formCheck;
                    }
                    // No subscription form id: the constructor ends before any component is added,
                    // leaving the panel empty.
                    return;
                  }
                  info = appInfo;
                }
                tipsAvailable = info.areSubscriptionTipsAvailable() ? 1 : 0;
              }
              if (key < 0L) {
                break decide;
              }
              if (flag == 0) {
                break enable;
              }
            }
            // For an instance other than the current one, the session decides from the instance
            // and the derived access key; the boxed Boolean is unboxed, so a null result throws.
            Object[] accessArgs = ReflectionAccess.args(instance, accessKey);
            Method accessMethod = ReflectionAccess.method(-919599170353015020L, key);
            try {
              allowed = (Boolean) accessMethod.invoke(session, accessArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (!allowed) {
            return;
          }
        }
        ReflectionAccess.field(-996460312599705267L, key).setBoolean(this, true);
      }

      // Every row is anchored top-left, stretches horizontally and takes all spare width.
      GridBag gridBag = new GridBag().setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0).setDefaultFill(GridBagConstraints.HORIZONTAL);
      layout:
      {
        added:
        {
          // With a non-negative key, a nonzero flag skips both checkboxes; with a zero flag,
          // tipsAvailable decides whether the top one is added. With a negative key, the flag
          // alone decides that.
          int choice = flag;
          if (key >= 0L) {
            if (choice != 0) {
              break layout;
            }
            choice = tipsAvailable;
          }
          if (choice == 0) {
            break added;
          }
          // The top checkbox gets a bottom inset of 15 to set it apart from the next row, and its
          // boolean field records that it was placed.
          add((JCheckBox) ReflectionAccess.field(-996756583167151236L, key).get(this), gridBag.nextLine().insetBottom(15));
          ReflectionAccess.field(-996920744500252315L, key).setBoolean(this, true);
        }
        // Every path that reaches this line adds the second checkbox and sets its own boolean
        // field.
        add((JCheckBox) ReflectionAccess.field(-997263147534703938L, key).get(this), gridBag.nextLine());
        ReflectionAccess.field(-996876426096336846L, key).setBoolean(this, true);
      }

      Object[] subjectTextArgs = ReflectionAccess.args(messageKey,
        decryptString(-2141552730 + -(char) -13988, 2141552730 + (char) -26127, (int) key), new Object[0]);
      Method subjectTextMethod = ReflectionAccess.method(-1112652585811531182L, key);
      Object subjectText;
      try {
        subjectText = subjectTextMethod.invoke(null, subjectTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] subjectArgs = ReflectionAccess.args(paneKeyHigh, (byte) paneKeyMid, paneKeyLow, subjectText);
      // Static factory resolved by id, called with the split pane key and the text; its parameters
      // match createHtmlPane's.
      Method subjectMethod = ReflectionAccess.method(-997144082109081573L, key);
      JEditorPane createdSubject;
      try {
        createdSubject = (JEditorPane) subjectMethod.invoke(null, subjectArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JEditorPane subject = createdSubject;
      // Links inside the note open in the browser.
      subject.addHyperlinkListener(new BrowserHyperlinkListener());
      // Starts hidden; the expand callback below sets its visibility from the shared state.
      subject.setVisible(false);

      // Shared expanded state: the button callback reads and writes it, and it is also handed to
      // TipsLinkListener together with the note pane.
      AtomicBoolean logic = new AtomicBoolean(false);
      Object[] moreTextArgs = ReflectionAccess.args(messageKey,
        decryptString(-2141552730 + -(char) -13991, -2141552730 + -(char) -11108, (int) key), new Object[0]);
      Method moreTextMethod = ReflectionAccess.method(-1112652585811531182L, key);
      Object moreText;
      try {
        moreText = moreTextMethod.invoke(null, moreTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] moreArgs = ReflectionAccess.args(paneKeyHigh, (byte) paneKeyMid, paneKeyLow, moreText);
      Method moreMethod = ReflectionAccess.method(-997144082109081573L, key);
      JEditorPane createdMore;
      try {
        createdMore = (JEditorPane) moreMethod.invoke(null, moreArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JEditorPane more = createdMore;
      // The link listener receives this panel, the shared state and the note pane.
      more.addHyperlinkListener(new TipsLinkListener(this, logic, subject));
      more.setFont(JBUI.Fonts.smallFont());

      // Button factory arguments: the derived key, a null second argument, the down-arrow icon and
      // the toggle callback.
      Object[] buttonArgs = ReflectionAccess.args(buttonKey, null, AllIcons.General.ArrowDown, (Runnable) () -> {
        try {
          // The callback resolves its methods and field with this fixed key, not the constructor's
          // key.
          long toggleKey = 19185510726484L;
          int toggleFlag = FeatureFlags.primaryFlag();
          boolean expanded;
          try {
            Object[] getArgs = ReflectionAccess.emptyArgs();
            Method getMethod = ReflectionAccess.method(4191794624332984152L, toggleKey);
            try {
              expanded = (Boolean) getMethod.invoke(logic, getArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // With a zero flag the value read is inverted before it is written back, so each click
            // flips the state: false becomes true on the first click and false again on the
            // second.
            if (toggleFlag == 0) {
              expanded = !expanded;
            }
          }
          catch (IllegalStateException e) {
            throw handle(e);
          }
          Object[] setArgs = ReflectionAccess.args(expanded);
          Method setMethod = ReflectionAccess.method(4239668355587037267L, toggleKey);
          try {
            setMethod.invoke(logic, setArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The state is read again after the write, and that value sets the note pane's
          // visibility.
          Object[] visibleArgs = ReflectionAccess.emptyArgs();
          Method visibleMethod = ReflectionAccess.method(4191794624332984152L, toggleKey);
          boolean visible;
          try {
            visible = (Boolean) visibleMethod.invoke(logic, visibleArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // After the visibility change, the Runnables in the list field resolved by id run in
          // list order; inside the lambda, this refers to the panel.
          subject.setVisible(visible);
          ((List) ReflectionAccess.field(4077028214945121273L, toggleKey).get(this))
            .forEach((Consumer<Runnable>) Runnable::run);
        }
        catch (Throwable t) {
          // Any failure inside the callback leaves as an undeclared throw.
          throw sneakyThrow(t);
        }
      });
      Method buttonMethod = ReflectionAccess.method(-960439431510143562L, key);
      ExpandButton createdButton;
      try {
        createdButton = (ExpandButton) buttonMethod.invoke(null, buttonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ExpandButton expandButton = createdButton;
      // The button and the link pane share one horizontal row.
      Box box = JBBox.createHorizontalBox();
      box.add(expandButton);
      box.add(more);

      // That row sits 15 below the checkboxes, and the note pane sits 10 below the row.
      add(box, gridBag.nextLine().insetTop(15));
      add(subject, gridBag.nextLine().insetTop(10));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Joins the key from its three parts, then reads a boolean field and a checkbox, both resolved
   * by id. With a zero secondaryFlag it returns the boolean field alone; otherwise it returns true
   * only when the field is true and the checkbox is selected.
   */
  boolean isTipsEnabled(int keyHigh, byte keyMid, int keyLow) {
    try {
      // The byte is sign-extended, so the <<56 >>>32 pair keeps just its 8 bits at positions 24 to
      // 31: (byte) 0x9A lands as 0x9A000000, not as a run of ones. The <<40 >>>40 pair keeps the
      // low 24 bits of keyLow, so 0x1234, 0x56 and 0x789ABC give 0x123456789ABC.
      long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      int flag = FeatureFlags.secondaryFlag();
      boolean result;
      disabled:
      {
        check:
        {
          try {
            result = ReflectionAccess.field(4069384039503166262L, key).getBoolean(this);
            if (flag == 0) {
              break check;
            }
            if (!result) {
              break disabled;
            }
          }
          catch (IllegalStateException e) {
            throw handle(e);
          }
          // Reached only with a nonzero flag and the field true.
          result = ((JCheckBox) ReflectionAccess.field(4069474845009180975L, key).get(this)).isSelected();
        }
        if (flag == 0) {
          return result;
        }
        if (result) {
          return true;
        }
      }
      result = false;
      return result;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads a boolean field and a checkbox, both resolved by id. A negative key returns the field
   * alone. Otherwise, a nonzero primaryFlag returns the checkbox state alone, and a zero flag
   * returns true only when the field is true and the checkbox is selected.
   */
  boolean isSubscriptionTipsShown(long key) {
    try {
      int flag = FeatureFlags.primaryFlag();
      boolean result;
      int state;
      resolved:
      {
        check:
        {
          try {
            result = ReflectionAccess.field(-8817626908766873671L, key).getBoolean(this);
            state = flag;
            if (key < 0L) {
              break resolved;
            }
            if (state != 0) {
              break check;
            }
            if (!result) {
              // With the field false, the checkbox is not read.
              return false;
            }
          }
          catch (IllegalStateException e) {
            throw handle(e);
          }
          // Reached with a non-negative key when either the flag is nonzero or the field was true.
          result = ((JCheckBox) ReflectionAccess.field(-8817450673943849675L, key).get(this)).isSelected();
        }
        state = flag;
      }
      if (state != 0) {
        return result;
      }
      if (!result) {
        return false;
      }
      return true;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Invokes a method resolved by id on the object held in a field resolved by id, with the action
   * as its single argument.
   */
  void addUpdateAction(Runnable action, long key) {
    try {
      Object actions = ReflectionAccess.field(-6870370282477315126L, key).get(this);
      Object[] args = ReflectionAccess.args(action);
      Method method = ReflectionAccess.method(-6717010696005468352L, key);
      try {
        method.invoke(actions, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns null when a boolean field is false; otherwise a list of up to two decoded entries.
   * With a zero secondaryFlag the list comes back empty. With a nonzero flag and a non-negative
   * key, the first entry is added when the (int, byte, int) check passes and the second when the
   * (long) check on tipsKey passes. A negative key skips the first entry and the second check,
   * adding the second entry when the first check passed.
   */
  @Nullable
  List getTipLines(long key) {
    try {
      long selectionKey = key ^ 0x21054e456cedL;
      int selectionKeyHigh = (int) (selectionKey >>> 32);
      int selectionKeyMid = (int) (selectionKey << 32 >>> 56);
      int selectionKeyLow = (int) (selectionKey << 40 >>> 40);
      long tipsKey = key ^ 0x5ec65930d135L;
      int flag = FeatureFlags.secondaryFlag();
      try {
        if (!ReflectionAccess.field(6094952772625494003L, key).getBoolean(this)) {
          return null;
        }
      }
      catch (IllegalStateException e) {
        throw handle(e);
      }

      ArrayList result = new ArrayList<>();
      boolean selected;
      int state;
      check:
      {
        tips:
        {
          subscription:
          {
            Object[] selectedArgs = ReflectionAccess.args(selectionKeyHigh, (byte) selectionKeyMid, selectionKeyLow);
            Method selectedMethod = ReflectionAccess.method(6126810692530924189L, key);
            try {
              // Invoked on this panel with the split selection key; the (int, byte, int) shape
              // matches isTipsEnabled.
              selected = (Boolean) selectedMethod.invoke(this, selectedArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            state = flag;
            if (key < 0L) {
              break check;
            }
            if (state == 0) {
              break tips;
            }
            if (!selected) {
              break subscription;
            }
            Object[] addArgs = ReflectionAccess.args(decryptString(-1644273150 - 20752, -1644273150 - 14227, (int) key));
            Method addMethod = ReflectionAccess.method(6267355314382556018L, key);
            try {
              addMethod.invoke(result, addArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] tipsArgs = ReflectionAccess.args(tipsKey);
          Method tipsMethod = ReflectionAccess.method(6126752915414751467L, key);
          try {
            // Reuses selected for the second check, invoked on this panel with tipsKey; the (long)
            // shape matches isSubscriptionTipsShown.
            selected = (Boolean) tipsMethod.invoke(this, tipsArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        state = flag;
      }
      if (state == 0 || !selected) {
        return result;
      }
      // The add's Boolean result is unboxed and discarded, and the list goes back holding the
      // second entry and, when added, the first one.
      Object[] addArgs = ReflectionAccess.args(decryptString(-1644273150 - 20753, 1644273150 - 590, (int) key));
      Method addMethod = ReflectionAccess.method(6267355314382556018L, key);
      try {
        ((Boolean) addMethod.invoke(result, addArgs)).booleanValue();
        return result;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds an HTML viewer pane. Its first element carries a CSS font rule built from the small
   * font, the disabled-label foreground and a link color from a static method resolved by id. str
   * follows as raw body markup, and everything is wrapped in an html element.
   */
  private static JEditorPane createHtmlPane(int keyHigh, byte keyMid, int keyLow, @NlsContexts.DetailedDescription String str) {
    try {
      long id = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long colorKey = id ^ 0x13fcc8e0d042L;
      JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();
      HtmlBuilder builder = new HtmlBuilder();
      HtmlChunk.Element element = HtmlChunk.tag(decryptString(1078181820 - (char) -12149, 1078181820 - (char) -14818, (int) id));
      JBFont smallFont = JBUI.Fonts.smallFont();
      Color disabledColor = UIUtil.getLabelDisabledForeground();
      Object[] colorArgs = ReflectionAccess.args(colorKey);
      // Called with no receiver and the derived color key; the (long) to JBColor shape matches
      // getNamedColor.
      Method colorMethod = ReflectionAccess.method(-6100445492218902952L, id);
      JBColor namedColor;
      try {
        namedColor = (JBColor) colorMethod.invoke(null, colorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      builder.append(element.addRaw(
        UIUtil.getCssFontDeclaration(smallFont, disabledColor, namedColor, null)
      ));

      // str goes in as raw markup, so callers must pass text that is already valid HTML.
      builder.append(HtmlChunk.raw(str).wrapWith(HtmlChunk.body()));
      pane.setText(builder.wrapWith(HtmlChunk.html()).toString());
      return pane;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the running application's info when an application exists. With a zero primaryFlag and
   * no application, it falls back to the shadow instance; a nonzero flag returns whatever was
   * found, which may be null. The result is cast to ApplicationInfoEx.
   */
  private static ApplicationInfoEx getApplicationInfo(int keyHigh, byte keyMid, int keyLow) {
    long l = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
    int s = FeatureFlags.primaryFlag();
    ApplicationInfo instance = null;
    // getInstance is called only once an application exists.
    if (ApplicationManager.getApplication() != null) {
      instance = ApplicationInfo.getInstance();
    }
    ApplicationInfo result;
    resolved:
    {
      fallback:
      {
        try {
          result = instance;
          if (s != 0) {
            break resolved;
          }
          if (result != null) {
            break fallback;
          }
        }
        catch (IllegalStateException e) {
          throw handle(e);
        }
        instance = ApplicationInfoImpl.getShadowInstance();
      }
      result = instance;
    }
    return (ApplicationInfoEx) result;
  }

  /**
   * Formats a message from three decoded strings and throws IllegalStateException; it never
   * returns normally.
   */
  private static void fail(int i) {
    long l = 85623116620893L;
    String message = String.format(decryptString(-1351462770 - -(char) -11415, -1351331700 + -(char) -11744, (int) l),
                                   decryptString(-1351462770 - -(char) -11416, 1351462770 - (char) -2846, (int) l),
                                   decryptString(-1351462770 - -(char) -11417, 1351462770 - (char) -20163, (int) l));
    throw new IllegalStateException(message);
  }

  // Returns the exception unchanged so callers can rethrow it.
  private static IllegalStateException handle(IllegalStateException e) {
    return e;
  }

  /**
   * Decodes and caches the table entry chosen by k1 and hash. The low byte of the entry's first
   * character picks a value from a fixed 256-entry substitution table. That value and k2 ^ hash
   * give two 8-bit running keys, one for even positions and one for odd.
   */
  private static String decryptString(int k1, int k2, int hash) {
    // Only the low 16 bits count; callers' constants must produce an index below 11, the table
    // size, or the array access throws.
    int index = (k1 ^ hash ^ 0x47a2) & 0xffff;
    if (stringCache[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int ins;
      // Only the low byte of the first character selects the case; 255 falls to the default
      // branch.
      switch (chars[0] & 0xff) {
          case 0:   ins = 215; break;
          case 1:   ins = 79; break;
          case 2:   ins = 139; break;
          case 3:   ins = 29; break;
          case 4:   ins = 168; break;
          case 5:   ins = 93; break;
          case 6:   ins = 158; break;
          case 7:   ins = 246; break;
          case 8:   ins = 225; break;
          case 9:   ins = 44; break;
          case 10:   ins = 132; break;
          case 11:   ins = 85; break;
          case 12:   ins = 181; break;
          case 13:   ins = 176; break;
          case 14:   ins = 94; break;
          case 15:   ins = 169; break;
          case 16:   ins = 3; break;
          case 17:   ins = 68; break;
          case 18:   ins = 84; break;
          case 19:   ins = 106; break;
          case 20:   ins = 53; break;
          case 21:   ins = 102; break;
          case 22:   ins = 58; break;
          case 23:   ins = 11; break;
          case 24:   ins = 207; break;
          case 25:   ins = 70; break;
          case 26:   ins = 66; break;
          case 27:   ins = 242; break;
          case 28:   ins = 232; break;
          case 29:   ins = 219; break;
          case 30:   ins = 25; break;
          case 31:   ins = 213; break;
          case 32:   ins = 254; break;
          case 33:   ins = 42; break;
          case 34:   ins = 239; break;
          case 35:   ins = 224; break;
          case 36:   ins = 157; break;
          case 37:   ins = 23; break;
          case 38:   ins = 203; break;
          case 39:   ins = 49; break;
          case 40:   ins = 122; break;
          case 41:   ins = 112; break;
          case 42:   ins = 171; break;
          case 43:   ins = 167; break;
          case 44:   ins = 146; break;
          case 45:   ins = 40; break;
          case 46:   ins = 134; break;
          case 47:   ins = 118; break;
          case 48:   ins = 222; break;
          case 49:   ins = 34; break;
          case 50:   ins = 212; break;
          case 51:   ins = 62; break;
          case 52:   ins = 28; break;
          case 53:   ins = 100; break;
          case 54:   ins = 214; break;
          case 55:   ins = 104; break;
          case 56:   ins = 221; break;
          case 57:   ins = 81; break;
          case 58:   ins = 30; break;
          case 59:   ins = 77; break;
          case 60:   ins = 166; break;
          case 61:   ins = 18; break;
          case 62:   ins = 163; break;
          case 63:   ins = 82; break;
          case 64:   ins = 64; break;
          case 65:   ins = 206; break;
          case 66:   ins = 252; break;
          case 67:   ins = 172; break;
          case 68:   ins = 197; break;
          case 69:   ins = 103; break;
          case 70:   ins = 124; break;
          case 71:   ins = 227; break;
          case 72:   ins = 21; break;
          case 73:   ins = 14; break;
          case 74:   ins = 156; break;
          case 75:   ins = 128; break;
          case 76:   ins = 237; break;
          case 77:   ins = 63; break;
          case 78:   ins = 50; break;
          case 79:   ins = 199; break;
          case 80:   ins = 195; break;
          case 81:   ins = 41; break;
          case 82:   ins = 133; break;
          case 83:   ins = 233; break;
          case 84:   ins = 7; break;
          case 85:   ins = 216; break;
          case 86:   ins = 116; break;
          case 87:   ins = 162; break;
          case 88:   ins = 137; break;
          case 89:   ins = 109; break;
          case 90:   ins = 47; break;
          case 91:   ins = 179; break;
          case 92:   ins = 27; break;
          case 93:   ins = 201; break;
          case 94:   ins = 229; break;
          case 95:   ins = 244; break;
          case 96:   ins = 196; break;
          case 97:   ins = 220; break;
          case 98:   ins = 89; break;
          case 99:   ins = 97; break;
          case 100:   ins = 145; break;
          case 101:   ins = 234; break;
          case 102:   ins = 95; break;
          case 103:   ins = 59; break;
          case 104:   ins = 88; break;
          case 105:   ins = 38; break;
          case 106:   ins = 144; break;
          case 107:   ins = 251; break;
          case 108:   ins = 193; break;
          case 109:   ins = 99; break;
          case 110:   ins = 31; break;
          case 111:   ins = 255; break;
          case 112:   ins = 238; break;
          case 113:   ins = 131; break;
          case 114:   ins = 217; break;
          case 115:   ins = 105; break;
          case 116:   ins = 32; break;
          case 117:   ins = 80; break;
          case 118:   ins = 192; break;
          case 119:   ins = 136; break;
          case 120:   ins = 198; break;
          case 121:   ins = 83; break;
          case 122:   ins = 16; break;
          case 123:   ins = 138; break;
          case 124:   ins = 60; break;
          case 125:   ins = 8; break;
          case 126:   ins = 43; break;
          case 127:   ins = 177; break;
          case 128:   ins = 200; break;
          case 129:   ins = 61; break;
          case 130:   ins = 101; break;
          case 131:   ins = 209; break;
          case 132:   ins = 175; break;
          case 133:   ins = 69; break;
          case 134:   ins = 153; break;
          case 135:   ins = 249; break;
          case 136:   ins = 114; break;
          case 137:   ins = 74; break;
          case 138:   ins = 0; break;
          case 139:   ins = 161; break;
          case 140:   ins = 73; break;
          case 141:   ins = 13; break;
          case 142:   ins = 108; break;
          case 143:   ins = 39; break;
          case 144:   ins = 164; break;
          case 145:   ins = 19; break;
          case 146:   ins = 91; break;
          case 147:   ins = 250; break;
          case 148:   ins = 5; break;
          case 149:   ins = 174; break;
          case 150:   ins = 12; break;
          case 151:   ins = 55; break;
          case 152:   ins = 51; break;
          case 153:   ins = 226; break;
          case 154:   ins = 247; break;
          case 155:   ins = 117; break;
          case 156:   ins = 202; break;
          case 157:   ins = 154; break;
          case 158:   ins = 127; break;
          case 159:   ins = 115; break;
          case 160:   ins = 155; break;
          case 161:   ins = 165; break;
          case 162:   ins = 57; break;
          case 163:   ins = 96; break;
          case 164:   ins = 10; break;
          case 165:   ins = 120; break;
          case 166:   ins = 243; break;
          case 167:   ins = 187; break;
          case 168:   ins = 186; break;
          case 169:   ins = 54; break;
          case 170:   ins = 75; break;
          case 171:   ins = 110; break;
          case 172:   ins = 15; break;
          case 173:   ins = 182; break;
          case 174:   ins = 37; break;
          case 175:   ins = 56; break;
          case 176:   ins = 152; break;
          case 177:   ins = 160; break;
          case 178:   ins = 98; break;
          case 179:   ins = 26; break;
          case 180:   ins = 78; break;
          case 181:   ins = 210; break;
          case 182:   ins = 208; break;
          case 183:   ins = 36; break;
          case 184:   ins = 48; break;
          case 185:   ins = 178; break;
          case 186:   ins = 71; break;
          case 187:   ins = 183; break;
          case 188:   ins = 223; break;
          case 189:   ins = 253; break;
          case 190:   ins = 148; break;
          case 191:   ins = 2; break;
          case 192:   ins = 150; break;
          case 193:   ins = 140; break;
          case 194:   ins = 147; break;
          case 195:   ins = 65; break;
          case 196:   ins = 143; break;
          case 197:   ins = 20; break;
          case 198:   ins = 6; break;
          case 199:   ins = 188; break;
          case 200:   ins = 113; break;
          case 201:   ins = 9; break;
          case 202:   ins = 194; break;
          case 203:   ins = 218; break;
          case 204:   ins = 125; break;
          case 205:   ins = 22; break;
          case 206:   ins = 180; break;
          case 207:   ins = 173; break;
          case 208:   ins = 86; break;
          case 209:   ins = 190; break;
          case 210:   ins = 121; break;
          case 211:   ins = 129; break;
          case 212:   ins = 87; break;
          case 213:   ins = 170; break;
          case 214:   ins = 236; break;
          case 215:   ins = 46; break;
          case 216:   ins = 235; break;
          case 217:   ins = 228; break;
          case 218:   ins = 130; break;
          case 219:   ins = 230; break;
          case 220:   ins = 141; break;
          case 221:   ins = 126; break;
          case 222:   ins = 72; break;
          case 223:   ins = 149; break;
          case 224:   ins = 90; break;
          case 225:   ins = 76; break;
          case 226:   ins = 211; break;
          case 227:   ins = 33; break;
          case 228:   ins = 142; break;
          case 229:   ins = 17; break;
          case 230:   ins = 159; break;
          case 231:   ins = 45; break;
          case 232:   ins = 191; break;
          case 233:   ins = 4; break;
          case 234:   ins = 135; break;
          case 235:   ins = 35; break;
          case 236:   ins = 24; break;
          case 237:   ins = 92; break;
          case 238:   ins = 204; break;
          case 239:   ins = 52; break;
          case 240:   ins = 240; break;
          case 241:   ins = 123; break;
          case 242:   ins = 151; break;
          case 243:   ins = 1; break;
          case 244:   ins = 231; break;
          case 245:   ins = 184; break;
          case 246:   ins = 67; break;
          case 247:   ins = 119; break;
          case 248:   ins = 185; break;
          case 249:   ins = 248; break;
          case 250:   ins = 107; break;
          case 251:   ins = 111; break;
          case 252:   ins = 189; break;
          case 253:   ins = 205; break;
          case 254:   ins = 245; break;
          default:   ins = 241; break;
      }

      int lo = ins;
      // The even-position key is the low byte of k2 ^ hash minus the substituted value, wrapped
      // into 0..255; a low byte of 16 with ins 40 gives 16 - 40 = -24, then 232.
      int hi = ((k2 ^ hash) & 0xff) - lo; if (hi < 0) hi += 256;
      // The odd-position key uses the second byte of k2 ^ hash with the same subtraction and wrap.
      int lo2 = (((k2 ^ hash) & 0xffff) >>> 8) - lo; if (lo2 < 0) lo2 += 256;
      for (int i = 0; i < chars.length; i++) {
        chars[i] ^= ((i % 2 == 0) ? hi : lo2);
        // The key for this parity becomes the character just decoded XORed with the old key
        // rotated right by 3 within 8 bits (1 becomes 32), so each character depends on every
        // earlier character of the same parity.
        if (i % 2 == 0) {
          hi = (chars[i] ^ (hi >>> 3 | hi << 5)) & 0xff;
        }
        else {
          lo2 = (chars[i] ^ (lo2 >>> 3 | lo2 << 5)) & 0xff;
        }
      }
      // The interned result is stored so later calls with the same index skip decoding.
      stringCache[index] = new String(chars).intern();
    }
    return stringCache[index];
  }

  /**
   * Throws any Throwable without declaring it: T is inferred as RuntimeException at the call sites
   * and the cast is erased, so checked exceptions pass too. It never returns; callers write throw
   * sneakyThrow(t) so the compiler sees that path end.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
