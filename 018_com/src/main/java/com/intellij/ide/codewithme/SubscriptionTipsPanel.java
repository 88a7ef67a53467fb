/*
 * Builds a Swing panel that can hold two check boxes, a hidden description pane and a row with an
 * arrow and a link that toggles the description. It also answers queries about the state of the
 * boxes. Texts, the link colour and most calls and field accesses are reached through
 * ReflectionCache by numeric keys. Literal strings come from an 11-entry table that the static
 * initializer fills and decrypt decodes on demand. The constructor uses the triggering ActionInfo,
 * the application info and Flags to decide whether to lay anything out, and it sets boolean fields
 * that the later queries combine with check box selection. Most methods take a long key, whole or
 * split into three parts, and pass values derived from it to ReflectionCache and decrypt.
 */
package com.intellij.ide.codewithme;

import com.intellij.icons.AllIcons;
import com.intellij.ide.codewithme.ActionInfo;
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
import com.jetbrains.codeWithMe.model.ReflectionCache;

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

class SubscriptionTipsPanel extends JPanel {
  /**
   * Both check boxes are created before the constructor's early returns, so they exist even when
   * the panel ends up with no children.
   */
  private final JCheckBox tipsCheckBox;
  private final JCheckBox subscribeCheckBox;
  private boolean subscriptionFlag;
  private boolean tipsFlag;
  private boolean tipsRequested;
  /**
   * Created in the constructor before any early return. The arrow's toggle callback runs every
   * Runnable in a list it reads from a field of this panel.
   */
  private final List<Runnable> listeners;
  /**
   * Filled once by the static initializer with 11 encoded entries. decrypt reads entries by slot
   * and never writes them.
   */
  private static final String[] encodedStrings;
  /**
   * Per-slot cache that parallels encodedStrings. A null entry means that slot has not been
   * decoded yet.
   */
  private static final String[] stringCache;

  // Unpacks the encoded string table.
  static {
    // Holds up to 11 entries, and count advances once per finished chunk.
    String[] decoded = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    // Length of the first chunk. Each later chunk's length is read from the char that follows the
    // previous chunk.
    char chunkLength = '\u0015';
    int offset = -1;
    outer:
    while (true) {
      // The first pass XORs with seed 79. After its data runs out, the second pass continues with
      // seed 105.
      int seed = 79;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int mode = stage;
        int modeCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int pos = 0;
        int limit = charCount;
        char[] buffer = chars;
        int key = seed;
        int pending;
        if (charCount <= 1) {
          pending = 0;
        }
        else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int keyCopy = key;
            limit = limitCopy;
            if (limitCopy <= pos) {
              // Each finished chunk is interned before it is stored.
              String value = new String(buffer).intern();
              int limitValue = limit;
              // mode is -1 during the first pass and 0 during the second. Only the second pass
              // publishes decoded into encodedStrings, allocates stringCache and leaves the
              // initializer.
              switch (mode) {
                case 0:
                  decoded[count++] = value;
                  // The offset moves past the finished chunk. While it still lies inside the
                  // packed data, the char at that offset gives the next chunk's length.
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  encodedStrings = decoded;
                  stringCache = new String[11];
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue outer;
                  }
                  // When the first pass has exhausted its data, a second packed source is read
                  // with chunk length 23, and its entries continue in the same decoded array.
                  packed = "";
                  packedLength = ""
                    .length();
                  chunkLength = '\u0017';
                  offset = -1;
                  break;
              }
              seed = 105;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int keyValue = key;
          char[] target = buffer;
          int position = pos;
          while (true) {
            char[] targetCopy = target;
            int positionCopy = position;
            int keyValueCopy = keyValue;
            char current = target[position];
            int mask;
            // Each char is XORed with the pass seed combined with a mask chosen by position modulo
            // 7. Equal input chars at different positions therefore yield different output.
            switch (pos % 7) {
              case 0:
                mask = 96;
                break;
              case 1:
                mask = 76;
                break;
              case 2:
                mask = 28;
                break;
              case 3:
                mask = 114;
                break;
              case 4:
                mask = 27;
                break;
              case 5:
                mask = 32;
                break;
              default:
                mask = 92;
                break;
            }
            targetCopy[positionCopy] = (char)(current ^ (keyValueCopy ^ mask));
            pos++;
            // The seed is 79 or 105 and never zero, so control returns after one char and the
            // outer loop can test whether the chunk is done.
            if (key != 0) {
              pending = 1;
              break;
            }
            keyValue = key;
            target = buffer;
            position = key;
          }
        }
      }
    }
  }

  /**
   * Looks up a named theme colour. The fallback is a JBColor with light value 0x2470B3 and
   * DarculaColors.BLUE for dark themes.
   */
  @NotNull
  private static JBColor getLinkColor(long key) {
    try {
      try {
        JBColor color = JBColor.namedColor(decrypt(1463396550 - (char)-13941, -1463396550 - -(char)-4747, (int)key),
                                           new JBColor(new Color(2388147), DarculaColors.BLUE));
        // Only when namedColor yields null and key is non-negative is a reflected static method
        // invoked, and any exception it throws is rethrown.
        if (key >= 0L && color == null) {
          Object[] errorArgs = ReflectionCache.args(0);
          Method errorMethod = ReflectionCache.method(1923706968664316298L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          }
          catch (InvocationTargetException e) {
            // Unwrapping InvocationTargetException rethrows the exception the target itself
            // raised, so callers see the same failure a direct call would give. Every reflective
            // invoke below follows this pattern.
            throw e.getTargetException();
          }
        }
        return color;
      }
      catch (IllegalStateException e) {
        // passThrough returns its argument, so this rethrows the same IllegalStateException
        // object.
        throw passThrough(e);
      }
    }
    catch (Throwable thrown) {
      // Everything thrown inside, including checked exceptions unwrapped from reflective calls,
      // leaves through rethrow unchanged and needs no throws clause.
      throw rethrow(thrown);
    }
  }

  /**
   * Builds the check boxes first, then decides from triggerAction, the context and the application
   * info whether to lay out the panel. The layout is the check boxes, an arrow-and-link row and
   * the hidden description. Several checks end construction early and leave the panel empty.
   */
  SubscriptionTipsPanel(ApplicationContext context, ActionInfo triggerAction, long key) {
    super(new GridBagLayout());
    // Each derived key is the caller's key XORed with a fixed constant, one per callee, so every
    // callee receives a value that depends on the key passed in.
    long messageKey = key ^ 0x103fc6ba7288L;
    long triggerKey = key ^ 0x51731b120a60L;
    long appInfoKey = key ^ 0x648b425cd4a3L;
    // Splits the key into the layout that getAppInfo and isSubscriptionRequested reassemble: bits
    // 32 and up, bits 16 to 31, and bits 0 to 15. For 0x1234_5678_9ABC this gives 0x1234, 0x5678
    // and 0x9ABC.
    int appInfoHigh = (int)(appInfoKey >>> 32);
    int appInfoMid = (int)(appInfoKey << 32 >>> 48);
    int appInfoLow = (int)(appInfoKey << 48 >>> 48);
    long counterKey = key ^ 0x31508e973dc0L;
    int counterHigh = (int)(counterKey >>> 32);
    int counterMid = (int)(counterKey << 32 >>> 48);
    int counterLow = (int)(counterKey << 48 >>> 48);
    long paneKey = key ^ 0x444ac412d414L;
    long arrowKey = key ^ 0x365b7e92db7bL;
    int arrowHigh = (int)(arrowKey >>> 32);
    int arrowMid = (int)(arrowKey << 32 >>> 48);
    int arrowLow = (int)(arrowKey << 48 >>> 48);
    try {
      // branch is 0 on the usual path. A non-zero value skips the application-info checks and the
      // placing of both check boxes, but the description and the arrow row are still added.
      int flag = Flags.isSet() ? 1 : 0;
      // Three boolean fields of this panel are cleared first. Later steps set each one to true
      // only on specific paths.
      ReflectionCache.field(3998256937442484917L, key).setBoolean(this, false);
      ReflectionCache.field(3998307596611017973L, key).setBoolean(this, false);
      ReflectionCache.field(3998194572935353906L, key).setBoolean(this, false);
      listeners = new ArrayList<>();
      int branch = flag;
      String subscribeMessageId = decrypt(-1148304270 - 20860, -1148304270 + -(char)-28188, (int)key);
      Object[] messageParams = new Object[1];
      // triggerAction is the only argument of a reflected method invoked on context. Its String
      // result becomes the single parameter of the first message, which labels subscribeCheckBox.
      Object[] actionArgs = ReflectionCache.args(triggerAction);
      Method actionMethod = ReflectionCache.method(3931386013519426378L, key);
      String actionText;
      try {
        actionText = (String)actionMethod.invoke(context, actionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      messageParams[0] = actionText;
      Object[] subscribeArgs = ReflectionCache.args(subscribeMessageId, messageKey, messageParams);
      Method subscribeMessageMethod = ReflectionCache.method(3880166099752395067L, key);
      String subscribeText;
      try {
        subscribeText = (String)subscribeMessageMethod.invoke(null, subscribeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      subscribeCheckBox = new JCheckBox(subscribeText);
      // The second message takes no parameters and labels tipsCheckBox. Both texts come from the
      // same reflected static method, called with messageKey.
      Object[] tipsArgs = ReflectionCache.args(decrypt(-1148304270 - 20861, -1148304270 + -(char)-32454, (int)key), messageKey, new Object[0]);
      Method tipsMessageMethod = ReflectionCache.method(3880166099752395067L, key);
      String tipsText;
      try {
        tipsText = (String)tipsMessageMethod.invoke(null, tipsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      tipsCheckBox = new JCheckBox(tipsText);
      // Stays true unless the application info is consulted below, so the conditional check box is
      // placed whenever that check is skipped.
      boolean tipsAvailable = true;
      requestCheck:
      {
        requested:
        {
          boolean sameAction;
          decide:
          {
            IllegalStateException failure;
            counterCheck:
            {
              try {
                // Asks the context for an ActionInfo using triggerKey, and compares triggerAction
                // with it by equals.
                Object[] triggerArgs = ReflectionCache.args(triggerKey);
                Method triggerMethod = ReflectionCache.method(3937810199281961079L, key);
                ActionInfo lastTrigger;
                try {
                  lastTrigger = (ActionInfo)triggerMethod.invoke(context, triggerArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                sameAction = triggerAction.equals(lastTrigger);
                if (branch != 0) {
                  break decide;
                }
                // A different action does not end construction yet. The context is asked again
                // below with triggerAction, and only a false answer returns early.
                if (!sameAction) {
                  break counterCheck;
                }
              }
              catch (IllegalStateException e) {
                throw passThrough(e);
              }
              Object[] appInfoArgs = ReflectionCache.args(appInfoHigh, appInfoMid, (char)appInfoLow);
              Method appInfoMethod = ReflectionCache.method(3998933436142098192L, key);
              ApplicationInfoEx appInfo;
              try {
                appInfo = (ApplicationInfoEx)appInfoMethod.invoke(null, appInfoArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              availability:
              {
                ApplicationInfoEx info;
                readTips:
                {
                  formPresent:
                  {
                    IllegalStateException formFailure;
                    try {
                      // A negative key skips the form and availability checks, which leaves
                      // tipsAvailable true and also skips setting the request field below.
                      if (key < 0L) {
                        break availability;
                      }
                      info = appInfo;
                      if (branch != 0) {
                        break readTips;
                      }
                      // When the application info has no subscription form id, the constructor
                      // returns here. Both check boxes already exist, but no child has been added.
                      if (info.getSubscriptionFormId() != null) {
                        break formPresent;
                      }
                    }
                    catch (IllegalStateException e) {
                      try {
                        throw passThrough(e);
                      }
                      catch (IllegalStateException again) {
                        formFailure = again;
                        throw passThrough(formFailure);
                      }
                    }
                    try {
                      return;
                    }
                    catch (IllegalStateException e) {
                      formFailure = e;
                    }
                    throw passThrough(formFailure);
                  }
                  info = appInfo;
                }
                // This value decides below whether the check box that has the 15-pixel bottom
                // inset is placed.
                tipsAvailable = info.areSubscriptionTipsAvailable();
              }
              try {
                if (key < 0L) {
                  break requestCheck;
                }
                if (branch == 0) {
                  break requested;
                }
              }
              catch (IllegalStateException e) {
                failure = e;
                throw passThrough(failure);
              }
            }
            try {
              Object[] counterArgs = ReflectionCache.args(counterHigh, counterMid, triggerAction, (char)counterLow);
              Method counterMethod = ReflectionCache.method(3919658038086718729L, key);
              try {
                // On the different-action path, this boolean from the context replaces sameAction,
                // and false returns from the constructor before any child is added.
                sameAction = (Boolean)counterMethod.invoke(context, counterArgs);
                break decide;
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (IllegalStateException e) {
              failure = e;
            }
            throw passThrough(failure);
          }
          if (!sameAction) {
            return;
          }
        }
        // Reached after the same-action path with a form id, or after a true answer from the
        // context. A negative key skips this write.
        ReflectionCache.field(3998194572935353906L, key).setBoolean(this, true);
      }
      // Every row anchors top-left and stretches horizontally. nextLine starts a new grid row for
      // each component added.
      GridBag gb = new GridBag()
        .setDefaultAnchor(GridBagConstraints.NORTHWEST)
        .setDefaultWeightX(1.0)
        .setDefaultFill(GridBagConstraints.HORIZONTAL);
      int descriptionIndex;
      layout:
      {
        addTips:
        {
          addSubscribe:
          {
            IllegalStateException failure;
            try {
              descriptionIndex = branch;
              // A negative key skips both check boxes and leaves descriptionIndex equal to branch.
              if (key < 0L) {
                break layout;
              }
              if (descriptionIndex != 0) {
                break addTips;
              }
              // With tips unavailable, the box that would carry the 15-pixel bottom inset is
              // skipped and its boolean field stays false. The other box is still placed.
              if (!tipsAvailable) {
                break addSubscribe;
              }
            }
            catch (IllegalStateException e) {
              try {
                throw passThrough(e);
              }
              catch (IllegalStateException again) {
                failure = again;
                throw passThrough(failure);
              }
            }
            try {
              add((JCheckBox)ReflectionCache.field(3998998253761816988L, key).get(this), gb.nextLine().insetBottom(15));
              // Each boolean set right after an add is true only on the path that placed the
              // matching box.
              ReflectionCache.field(3998256937442484917L, key).setBoolean(this, true);
              break addSubscribe;
            }
            catch (IllegalStateException e) {
              failure = e;
            }
            throw passThrough(failure);
          }
          add((JCheckBox)ReflectionCache.field(3999057917775641311L, key).get(this), gb.nextLine());
          ReflectionCache.field(3998307596611017973L, key).setBoolean(this, true);
        }
        descriptionIndex = -1148304270 - 20862;
      }
      // The description text goes through the same reflected message method. It then goes to a
      // reflected static method that takes the text and paneKey and returns a JEditorPane.
      Object[] descriptionArgs = ReflectionCache.args(decrypt(descriptionIndex, -1148304270 - 21359, (int)key), messageKey, new Object[0]);
      Method descriptionMethod = ReflectionCache.method(3880166099752395067L, key);
      Object description;
      try {
        description = descriptionMethod.invoke(null, descriptionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] textPaneArgs = ReflectionCache.args(description, paneKey);
      // The same reflected method with the same paneKey builds the link pane below as well.
      Method textPaneMethod = ReflectionCache.method(3999190001143545718L, key);
      JEditorPane createdTextPane;
      try {
        createdTextPane = (JEditorPane)textPaneMethod.invoke(null, textPaneArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JEditorPane textPane = createdTextPane;

      textPane.addHyperlinkListener(new BrowserHyperlinkListener());

      // Starts hidden. The arrow callback sets its visibility from expanded each time it runs.
      textPane.setVisible(false);

      AtomicBoolean expanded = new AtomicBoolean(false);

      Object[] linkTextArgs = ReflectionCache.args(decrypt(-1148304270 - 20863, 1148304270 + 18838, (int)key), messageKey, new Object[0]);
      Method linkTextMethod = ReflectionCache.method(3880166099752395067L, key);
      Object linkText;
      try {
        linkText = linkTextMethod.invoke(null, linkTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] linkPaneArgs = ReflectionCache.args(linkText, paneKey);
      Method linkPaneMethod = ReflectionCache.method(3999190001143545718L, key);
      JEditorPane createdLinkPane;
      try {
        createdLinkPane = (JEditorPane)linkPaneMethod.invoke(null, linkPaneArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JEditorPane linkLabel = createdLinkPane;

      // The link's listener receives the same expanded flag and textPane that the arrow callback
      // uses.
      linkLabel.addHyperlinkListener(new SubscriptionLinkListener(this, expanded, textPane));
      linkLabel.setFont(JBUI.Fonts.smallFont());

      // The callback reads expanded and negates it unless Flags.isSet() is true, in which case it
      // writes the value back as read. It then re-reads expanded to set textPane's visibility and
      // runs each Runnable in a list read from a field of the panel.
      Object[] arrowArgs = ReflectionCache.args(null, AllIcons.General.ArrowDown, arrowHigh, arrowMid, (char)arrowLow, (Runnable)() -> {
        try {
          // The callback uses its own fixed lookup key rather than the constructor's key.
          long lambdaKey = 59168336500145L;
          boolean inverted = Flags.isSet();
          boolean toggled;
          try {
            Object[] readArgs = ReflectionCache.noArgs();
            Method readMethod = ReflectionCache.method(-3113940620109687792L, lambdaKey);
            try {
              toggled = (Boolean)readMethod.invoke(expanded, readArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!inverted) {
              toggled = !toggled;
            }
          }
          catch (IllegalStateException e) {
            throw passThrough(e);
          }
          Object[] writeArgs = ReflectionCache.args(toggled);
          Method writeMethod = ReflectionCache.method(-3156064843111638050L, lambdaKey);
          try {
            writeMethod.invoke(expanded, writeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] stateArgs = ReflectionCache.noArgs();
          Method stateMethod = ReflectionCache.method(-3113940620109687792L, lambdaKey);
          boolean nowExpanded;
          try {
            nowExpanded = (Boolean)stateMethod.invoke(expanded, stateArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          textPane.setVisible(nowExpanded);

          ((List)ReflectionCache.field(-2994857075369914705L, lambdaKey).get(this)).forEach((Consumer<Runnable>)Runnable::run);
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      // The arrow comes from a reflected static method given null, the down-arrow icon, the three
      // parts of arrowKey and the callback.
      Method arrowMethod = ReflectionCache.method(4034233211982366949L, key);
      ExpandArrowButton createdArrow;
      try {
        createdArrow = (ExpandArrowButton)arrowMethod.invoke(null, arrowArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ExpandArrowButton arrow = createdArrow;

      // The arrow and the link share one horizontal row 15 pixels below the check boxes, and the
      // hidden description sits 10 pixels below that row.
      Box box = JBBox.createHorizontalBox();
      box.add(arrow);
      box.add(linkLabel);

      add(box, gb.nextLine().insetTop(15));
      add(textPane, gb.nextLine().insetTop(10));
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns true only when a boolean field of the panel is true and a check box read through
   * another field is selected. When Flags.isSet() is true, it returns the boolean field alone and
   * never reads the box.
   */
  boolean isSubscriptionRequested(int keyHigh, int keyMid, char keyLow) {
    try {
      // Reassembles the lookup key from its three parts.
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      boolean inverted = Flags.isSet();
      boolean result;
      done:
      {
        check:
        {
          IllegalStateException failure;
          try {
            result = ReflectionCache.field(-1837878675063376969L, key).getBoolean(this);
            if (inverted) {
              break check;
            }
            // A false field short-circuits to false without touching the check box.
            if (!result) {
              break done;
            }
          }
          catch (IllegalStateException e) {
            try {
              throw passThrough(e);
            }
            catch (IllegalStateException again) {
              failure = again;
              throw passThrough(failure);
            }
          }
          try {
            result = ((JCheckBox)ReflectionCache.field(-1838197433160058722L, key).get(this)).isSelected();
            break check;
          }
          catch (IllegalStateException e) {
            failure = e;
          }
          throw passThrough(failure);
        }
        try {
          if (inverted) {
            return result;
          }
          if (result) {
            return true;
          }
        }
        catch (IllegalStateException e) {
          throw passThrough(e);
        }
      }
      result = false;
      return result;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * With Flags.isEnabled() true and a non-negative key, returns true only if a boolean field is
   * true and a check box read through another field is selected. In every other case it returns
   * the boolean field by itself.
   */
  boolean isTipsEnabled(long key) {
    try {
      boolean enabled = Flags.isEnabled();
      boolean selected;
      boolean check;
      IllegalStateException failure;
      done:
      {
        read:
        {
          IllegalStateException readFailure;
          try {
            selected = ReflectionCache.field(7845423736516085609L, key).getBoolean(this);
            check = enabled;
            if (key < 0L) {
              break done;
            }
            if (!check) {
              break read;
            }
            // A false field returns at once, so the check box is never read.
            if (!selected) {
              selected = false;
              return selected;
            }
          }
          catch (IllegalStateException e) {
            try {
              throw passThrough(e);
            }
            catch (IllegalStateException again) {
              readFailure = again;
              throw passThrough(readFailure);
            }
          }
          try {
            selected = ((JCheckBox)ReflectionCache.field(7846358227472195907L, key).get(this)).isSelected();
            break read;
          }
          catch (IllegalStateException e) {
            readFailure = e;
          }
          throw passThrough(readFailure);
        }
        try {
          check = enabled;
        }
        catch (IllegalStateException e) {
          failure = e;
          throw passThrough(failure);
        }
      }
      try {
        if (!check) {
          return selected;
        }
        if (!selected) {
          selected = false;
          return selected;
        }
        return true;
      }
      catch (IllegalStateException e) {
        failure = e;
      }
      throw passThrough(failure);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Reads an object from a field of the panel and invokes a reflected method on it with listener
   * as the only argument. Any exception from that call propagates unwrapped.
   */
  void addListener(long key, Runnable listener) {
    try {
      Object target = ReflectionCache.field(-607363501571444915L, key).get(this);
      Object[] addArgs = ReflectionCache.args(listener);
      Method addMethod = ReflectionCache.method(-721590141918612296L, key);
      try {
        addMethod.invoke(target, addArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns null when a boolean field of the panel is false. Otherwise, with Flags.isEnabled()
   * true and a non-negative key, it returns a new list of up to two decoded strings. The first is
   * added when a reflected query on this panel with requestKey's three parts answers true, and the
   * second when a query with tipsKey answers true. With the flag false, the list comes back empty.
   */
  @Nullable
  List getSubscriptionTips(long key) {
    try {
      long requestKey = key ^ 0x555a3860b00fL;
      int requestHigh = (int)(requestKey >>> 32);
      int requestMid = (int)(requestKey << 32 >>> 48);
      int requestLow = (int)(requestKey << 48 >>> 48);
      long tipsKey = key ^ 0x2b0e543f3a91L;
      boolean enabled = Flags.isEnabled();
      try {
        // Null is returned before any list is created, so callers can tell it apart from an empty
        // list.
        if (!ReflectionCache.field(6228767494786561855L, key).getBoolean(this)) {
          return null;
        }
      }
      catch (IllegalStateException e) {
        throw passThrough(e);
      }
      ArrayList tips = new ArrayList<>();
      IllegalStateException failure;
      IllegalStateException rethrown;
      fail:
      {
        boolean requested;
        boolean check;
        evaluate:
        {
          tipsCheck:
          {
            addFirst:
            {
              IllegalStateException addFailure;
              try {
                Object[] requestArgs = ReflectionCache.args(requestHigh, requestMid, (char)requestLow);
                Method requestMethod = ReflectionCache.method(6333263468382409295L, key);
                try {
                  requested = (Boolean)requestMethod.invoke(this, requestArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                check = enabled;
                if (key < 0L) {
                  break evaluate;
                }
                if (!check) {
                  break tipsCheck;
                }
                if (!requested) {
                  break addFirst;
                }
              }
              catch (IllegalStateException e) {
                try {
                  throw passThrough(e);
                }
                catch (IllegalStateException again) {
                  addFailure = again;
                  throw passThrough(addFailure);
                }
              }
              try {
                // Strings enter the list through a reflected method invoked on tips with one
                // decoded string each.
                Object[] addArgs = ReflectionCache.args(decrypt(-1636146810 + -(char)-12921, -1636146810 + -(char)-18055, (int)key));
                Method addMethod = ReflectionCache.method(6061632399268566363L, key);
                try {
                  addMethod.invoke(tips, addArgs);
                  break addFirst;
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              catch (IllegalStateException e) {
                addFailure = e;
              }
              throw passThrough(addFailure);
            }
            Object[] tipsArgs = ReflectionCache.args(tipsKey);
            Method tipsMethod = ReflectionCache.method(6333210996301203886L, key);
            try {
              requested = (Boolean)tipsMethod.invoke(this, tipsArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          try {
            check = enabled;
          }
          catch (IllegalStateException e) {
            failure = e;
            break fail;
          }
        }
        try {
          try {
            // The flag and the second query must both hold. Otherwise the list is returned holding
            // at most the first string.
            if (!check || !requested) {
              return tips;
            }
          }
          catch (IllegalStateException e) {
            failure = e;
            break fail;
          }
          Object[] addArgs = ReflectionCache.args(decrypt(-1636146810 + -(char)-12918, 1636146810 + (char)-9979, (int)key));
          Method addMethod = ReflectionCache.method(6061632399268566363L, key);
          try {
            ((Boolean)addMethod.invoke(tips, addArgs)).booleanValue();
            return tips;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (IllegalStateException e) {
          rethrown = e;
          throw passThrough(rethrown);
        }
      }
      try {
        throw passThrough(failure);
      }
      catch (IllegalStateException e) {
        rethrown = e;
      }
      throw passThrough(rethrown);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Wraps the given fragment in an html element. Its first child is a tag, named by decrypt, that
   * holds UIUtil's CSS font declaration built from the small font, the disabled-label foreground
   * and a link colour. That colour comes from a reflected static call with colorKey.
   */
  private static JEditorPane createHtmlPane(@NlsContexts.DetailedDescription String htmlText, long key) {
    try {
      long colorKey = key ^ 0x372028a7f9d8L;
      JEditorPane editorPane = new SwingHelper.HtmlViewerBuilder().create();
      HtmlBuilder builder = new HtmlBuilder();
      HtmlChunk.Element cssElement = HtmlChunk.tag(decrypt(2141159520 - 22908, 2141159520 - 19002, (int)key));
      JBFont font = JBUI.Fonts.smallFont();
      Color labelDisabledForeground = UIUtil.getLabelDisabledForeground();
      Object[] colorArgs = ReflectionCache.args(colorKey);
      Method colorMethod = ReflectionCache.method(-2059818648562370239L, key);
      JBColor linkColor;
      try {
        linkColor = (JBColor)colorMethod.invoke(null, colorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      builder.append(cssElement.addRaw(UIUtil.getCssFontDeclaration(font, labelDisabledForeground, linkColor, null)));
      // htmlText is inserted raw, so the pane interprets any markup in it rather than escaping it.
      builder.append(HtmlChunk.raw(htmlText).wrapWith(HtmlChunk.body()));
      editorPane.setText(builder.wrapWith(HtmlChunk.html()).toString());
      return editorPane;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns ApplicationInfo.getInstance() when an application exists. With no application and
   * Flags.isEnabled() true, it falls back to ApplicationInfoImpl.getShadowInstance(); with the
   * flag false and no application, it returns null.
   */
  private static ApplicationInfoEx getAppInfo(int keyHigh, int keyMid, char keyLow) {
    long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
    boolean enabled = Flags.isEnabled();
    ApplicationInfo localApplicationInfo = null;
    boolean useShadowFallback = enabled;
    // getInstance is called only when ApplicationManager reports an application.
    if (ApplicationManager.getApplication() != null) {
      localApplicationInfo = ApplicationInfo.getInstance();
    }
    ApplicationInfo result;
    resolve:
    {
      fallback:
      {
        try {
          result = localApplicationInfo;
          if (!useShadowFallback) {
            break resolve;
          }
          if (result != null) {
            break fallback;
          }
        }
        catch (IllegalStateException e) {
          throw passThrough(e);
        }
        localApplicationInfo = ApplicationInfoImpl.getShadowInstance();
      }
      result = localApplicationInfo;
    }
    return (ApplicationInfoEx)result;
  }

  /**
   * Formats one decoded pattern with two decoded arguments under a fixed key, then throws
   * IllegalStateException. The method never returns normally.
   */
  private static void throwError(int index) {
    long key = 16357428276585L;
    String message = String.format(decrypt(2102100660 + (char)-6025, 2102100660 + (char)-18082, (int)key),
                                   decrypt(2102100660 + (char)-6026, 2102100660 + (char)-14005, (int)key),
                                   decrypt(2102100660 + (char)-6027, 2102100660 + (char)-7090, (int)key));
    throw new IllegalStateException(message);
  }

  /**
   * Identity helper: returns exc unchanged, so throw passThrough(e) rethrows the very same
   * exception object.
   */
  private static IllegalStateException passThrough(IllegalStateException exc) {
    return exc;
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String decrypt(int index, int salt, int key) {
    // index and key both feed the slot, and only the low 16 bits remain. The result has to fall
    // within the 11 table entries.
    int slot = (index ^ key ^ 0xffffc64a) & 0xffff;

    // Each slot is decoded only once. Later calls for that slot return the cached string whatever
    // salt they pass.
    if (stringCache[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;

      // The first char, masked to 8 bits, selects one value from a fixed table of 256 entries,
      // which becomes base.
      switch (chars[0] & 0xFF) {
        case 0:shift=231;break;
        case 1:shift=216;break;
        case 2:shift=112;break;
        case 3:shift=101;break;
        case 4:shift=202;break;
        case 5:shift=170;break;
        case 6:shift=119;break;
        case 7:shift=5;break;
        case 8:shift=122;break;
        case 9:shift=93;break;
        case 10:shift=148;break;
        case 11:shift=146;break;
        case 12:shift=250;break;
        case 13:shift=48;break;
        case 14:shift=177;break;
        case 15:shift=243;break;
        case 16:shift=205;break;
        case 17:shift=134;break;
        case 18:shift=158;break;
        case 19:shift=149;break;
        case 20:shift=145;break;
        case 21:shift=208;break;
        case 22:shift=37;break;
        case 23:shift=88;break;
        case 24:shift=140;break;
        case 25:shift=226;break;
        case 26:shift=238;break;
        case 27:shift=135;break;
        case 28:shift=36;break;
        case 29:shift=241;break;
        case 30:shift=121;break;
        case 31:shift=76;break;
        case 32:shift=203;break;
        case 33:shift=172;break;
        case 34:shift=34;break;
        case 35:shift=67;break;
        case 36:shift=61;break;
        case 37:shift=1;break;
        case 38:shift=94;break;
        case 39:shift=160;break;
        case 40:shift=174;break;
        case 41:shift=106;break;
        case 42:shift=77;break;
        case 43:shift=16;break;
        case 44:shift=152;break;
        case 45:shift=7;break;
        case 46:shift=105;break;
        case 47:shift=35;break;
        case 48:shift=72;break;
        case 49:shift=109;break;
        case 50:shift=249;break;
        case 51:shift=181;break;
        case 52:shift=51;break;
        case 53:shift=138;break;
        case 54:shift=196;break;
        case 55:shift=230;break;
        case 56:shift=24;break;
        case 57:shift=194;break;
        case 58:shift=110;break;
        case 59:shift=192;break;
        case 60:shift=175;break;
        case 61:shift=131;break;
        case 62:shift=201;break;
        case 63:shift=100;break;
        case 64:shift=19;break;
        case 65:shift=111;break;
        case 66:shift=55;break;
        case 67:shift=47;break;
        case 68:shift=82;break;
        case 69:shift=13;break;
        case 70:shift=124;break;
        case 71:shift=187;break;
        case 72:shift=92;break;
        case 73:shift=214;break;
        case 74:shift=74;break;
        case 75:shift=185;break;
        case 76:shift=163;break;
        case 77:shift=180;break;
        case 78:shift=193;break;
        case 79:shift=143;break;
        case 80:shift=8;break;
        case 81:shift=246;break;
        case 82:shift=3;break;
        case 83:shift=223;break;
        case 84:shift=54;break;
        case 85:shift=247;break;
        case 86:shift=62;break;
        case 87:shift=70;break;
        case 88:shift=200;break;
        case 89:shift=78;break;
        case 90:shift=233;break;
        case 91:shift=164;break;
        case 92:shift=32;break;
        case 93:shift=176;break;
        case 94:shift=212;break;
        case 95:shift=133;break;
        case 96:shift=211;break;
        case 97:shift=50;break;
        case 98:shift=207;break;
        case 99:shift=178;break;
        case 100:shift=0;break;
        case 101:shift=234;break;
        case 102:shift=59;break;
        case 103:shift=229;break;
        case 104:shift=28;break;
        case 105:shift=56;break;
        case 106:shift=132;break;
        case 107:shift=128;break;
        case 108:shift=103;break;
        case 109:shift=228;break;
        case 110:shift=30;break;
        case 111:shift=102;break;
        case 112:shift=107;break;
        case 113:shift=98;break;
        case 114:shift=235;break;
        case 115:shift=115;break;
        case 116:shift=68;break;
        case 117:shift=127;break;
        case 118:shift=209;break;
        case 119:shift=60;break;
        case 120:shift=167;break;
        case 121:shift=75;break;
        case 122:shift=130;break;
        case 123:shift=53;break;
        case 124:shift=9;break;
        case 125:shift=237;break;
        case 126:shift=39;break;
        case 127:shift=46;break;
        case 128:shift=73;break;
        case 129:shift=63;break;
        case 130:shift=142;break;
        case 131:shift=168;break;
        case 132:shift=232;break;
        case 133:shift=27;break;
        case 134:shift=83;break;
        case 135:shift=151;break;
        case 136:shift=117;break;
        case 137:shift=42;break;
        case 138:shift=33;break;
        case 139:shift=255;break;
        case 140:shift=87;break;
        case 141:shift=137;break;
        case 142:shift=85;break;
        case 143:shift=96;break;
        case 144:shift=14;break;
        case 145:shift=95;break;
        case 146:shift=217;break;
        case 147:shift=252;break;
        case 148:shift=184;break;
        case 149:shift=89;break;
        case 150:shift=183;break;
        case 151:shift=206;break;
        case 152:shift=84;break;
        case 153:shift=236;break;
        case 154:shift=154;break;
        case 155:shift=166;break;
        case 156:shift=12;break;
        case 157:shift=204;break;
        case 158:shift=156;break;
        case 159:shift=26;break;
        case 160:shift=136;break;
        case 161:shift=6;break;
        case 162:shift=162;break;
        case 163:shift=221;break;
        case 164:shift=41;break;
        case 165:shift=165;break;
        case 166:shift=25;break;
        case 167:shift=239;break;
        case 168:shift=11;break;
        case 169:shift=195;break;
        case 170:shift=197;break;
        case 171:shift=215;break;
        case 172:shift=104;break;
        case 173:shift=244;break;
        case 174:shift=23;break;
        case 175:shift=123;break;
        case 176:shift=199;break;
        case 177:shift=113;break;
        case 178:shift=190;break;
        case 179:shift=45;break;
        case 180:shift=227;break;
        case 181:shift=191;break;
        case 182:shift=64;break;
        case 183:shift=188;break;
        case 184:shift=155;break;
        case 185:shift=91;break;
        case 186:shift=40;break;
        case 187:shift=171;break;
        case 188:shift=108;break;
        case 189:shift=97;break;
        case 190:shift=31;break;
        case 191:shift=242;break;
        case 192:shift=71;break;
        case 193:shift=2;break;
        case 194:shift=224;break;
        case 195:shift=198;break;
        case 196:shift=20;break;
        case 197:shift=125;break;
        case 198:shift=18;break;
        case 199:shift=210;break;
        case 200:shift=15;break;
        case 201:shift=161;break;
        case 202:shift=4;break;
        case 203:shift=29;break;
        case 204:shift=157;break;
        case 205:shift=58;break;
        case 206:shift=147;break;
        case 207:shift=219;break;
        case 208:shift=114;break;
        case 209:shift=251;break;
        case 210:shift=17;break;
        case 211:shift=182;break;
        case 212:shift=150;break;
        case 213:shift=186;break;
        case 214:shift=52;break;
        case 215:shift=173;break;
        case 216:shift=44;break;
        case 217:shift=220;break;
        case 218:shift=139;break;
        case 219:shift=225;break;
        case 220:shift=79;break;
        case 221:shift=22;break;
        case 222:shift=153;break;
        case 223:shift=179;break;
        case 224:shift=69;break;
        case 225:shift=129;break;
        case 226:shift=116;break;
        case 227:shift=254;break;
        case 228:shift=90;break;
        case 229:shift=141;break;
        case 230:shift=10;break;
        case 231:shift=245;break;
        case 232:shift=169;break;
        case 233:shift=57;break;
        case 234:shift=222;break;
        case 235:shift=253;break;
        case 236:shift=38;break;
        case 237:shift=80;break;
        case 238:shift=99;break;
        case 239:shift=81;break;
        case 240:shift=159;break;
        case 241:shift=240;break;
        case 242:shift=118;break;
        case 243:shift=120;break;
        case 244:shift=189;break;
        case 245:shift=86;break;
        case 246:shift=49;break;
        case 247:shift=65;break;
        case 248:shift=66;break;
        case 249:shift=144;break;
        case 250:shift=248;break;
        case 251:shift=213;break;
        case 252:shift=43;break;
        case 253:shift=21;break;
        case 254:shift=126;break;
        default:shift=218;break;
      }
      int base = shift;

      int mixed;
      // Two 8-bit starting keys come from salt ^ key: the low byte for even positions and the next
      // byte for odd positions. Each is reduced by base and wrapped into 0 to 255; for example, a
      // low byte of 10 with base 231 gives 10 - 231 + 256 = 35.
      int evenKey = ((mixed = salt ^ key) & 0xff) - base;
      if (evenKey < 0) evenKey += 256;
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) oddKey += 256;

      // Even and odd positions use separate rolling keys. After each char, its key is rotated
      // right by 3 within 8 bits and XORed with the char just produced, so each output depends on
      // the earlier ones in its stream.
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        int pos = i;
        char current = chars[pos];
        if (parity == 0) {
          chars[pos] = (char)(current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[pos] = (char)(current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interning gives all callers one shared String instance per decoded slot.
      stringCache[slot] = new String(chars).intern();
    }

    return stringCache[slot];
  }

  // Throws any exception without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original exception object leaves unchanged,
    // whether checked or not. The RuntimeException return type only lets callers write throw
    // rethrow(e) to end a path.
    throw (T)thrown;
  }
}
