/*
 * Builds a Swing panel with a tips checkbox, a subscribe checkbox, and a link that expands a
 * hidden hint pane. It also reports which choices are selected. The constructor XORs its `key`
 * argument with fixed constants to derive per-call keys. Most fields, methods and texts are then
 * reached through `ReflectionHelper` ids and `decodeString`, whose strings come from the table
 * built at class load. The panel stays empty when the survey target check fails or the application
 * info has no subscription form id. The state shared by all paths is a set of boolean flags, the
 * two checkboxes, and a listener list that runs on every expand or collapse.
 */
package com.intellij.ide.dialogs;

import com.intellij.icons.AllIcons;
import com.intellij.ide.survey.ActionTarget;
import com.intellij.ide.survey.reflect.ReflectionHelper;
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

import java.awt.Color;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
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

class AboutSubscriptionPanel extends JPanel {
  /**
   * Created in the constructor before any early return, so both final checkbox fields are assigned
   * even when the panel is left empty.
   */
  private final JCheckBox subscribeBox;
  private final JCheckBox tipsBox;
  private boolean tipsDismissed;
  private boolean subscribeRequested;
  private boolean initialized;
  /**
   * Created before any early return, like the checkboxes, so it is never null once the constructor
   * finishes.
   */
  private final List<Runnable> listeners;
  /**
   * Filled by the static block with 11 entries; `decodeString` uses an entry's first character to
   * pick its offset.
   */
  private static final String[] ENCODED_STRINGS;
  /**
   * Cache of unmasked strings; each slot stays null until `decodeString` first asks for it, then
   * holds the interned result.
   */
  private static final String[] DECODED_STRINGS;

  // The packed string tables are split into length-prefixed chunks and unmasked once at class load.
  static {
    // Holds at most 11 chunks across both passes; a twelfth chunk would overflow this array.
    var decoded = new String[11];
    var count = 0;
    var packed = "";
    // Length of the first chunk in pass one; later chunk lengths are read from the packed data
    // itself.
    int chunkLength = 21;
    var mask = 71;
    // Runs two passes, each over its own packed source with its own first chunk length and mask,
    // appending results to `decoded`.
    for (var pass = 0; pass < 2; pass++) {
      var packedLength = packed.length();
      var pos = -1;
      while (true) {
        pos++;
        var chars = packed.substring(pos, pos + chunkLength).toCharArray();
        var index = 0;
        do {
          int step;
          // The XOR value cycles through seven steps by character position, each combined with the
          // pass mask. For example, with mask 71, position 0 uses 71 ^ 5 = 66.
          switch (index % 7) {
            case 0: step = 5; break;
            case 1: step = 11; break;
            case 2: step = 39; break;
            case 3: step = 127; break;
            case 4: step = 54; break;
            case 5: step = 44; break;
            default: step = 71; break;
          }
          chars[index] = (char) (chars[index] ^ (mask ^ step));
          index++;
        } while (index < chars.length);
        // Interned so equal texts share one instance.
        decoded[count++] = new String(chars).intern();
        // Advances past the current chunk; since `pos` is incremented again at the top of the
        // loop, the character read below acts as a length prefix that is skipped.
        pos += chunkLength;
        if (pos >= packedLength) {
          break;
        }
        // The next chunk's length is the numeric value of the prefix character.
        chunkLength = packed.charAt(pos);
      }
      packed = "";
      // Second-pass settings; `packed` is reset first so the loop reads the second source.
      chunkLength = 22;
      mask = 126;
    }
    ENCODED_STRINGS = decoded;
    DECODED_STRINGS = new String[11];
  }

  /**
   * Looks up a named UI color through `JBColor.namedColor`, using a decoded name and a fallback
   * `JBColor` whose dark variant is `DarculaColors.BLUE`.
   */
  private static @NotNull JBColor findNamedColor(long key) {
    try {
      try {
        var color = JBColor.namedColor(decodeString(-1778095620 - 7876, 1778095620 + 19574, (int) key), new JBColor(new Color(2388147), DarculaColors.BLUE));
        // Only a positive key takes this branch: a null color then triggers a reflected static
        // call with argument 0.
        if (key > 0L && color == null) {
          var errorArgs = ReflectionHelper.args(0);
          var errorMethod = ReflectionHelper.method(1858707760262524156L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so callers see the target method's own exception.
            throw e.getTargetException();
          }
        }
        return color;
      } catch (IllegalStateException e) {
        // `toIllegalState` returns its argument, so the exception is rethrown unchanged.
        throw toIllegalState(e);
      }
    } catch (Throwable throwable) {
      // Passes any throwable on unchecked, without wrapping.
      throw rethrow(throwable);
    }
  }

  /**
   * `key` drives every id lookup and string slot, so a caller must pass the value that matches
   * this class's ids.
   */
  AboutSubscriptionPanel(long key, SurveyContext surveyContext, ActionTarget actionTarget) {
    super(new GridBagLayout());
    // Each sub-key is `key` XORed with its own constant, giving a distinct key per reflected call.
    var bundleKey = key ^ 0x638728417592L;
    var targetKey = key ^ 0x77710eefd40cL;
    // Splits the 64-bit key into a top 16-bit part, a middle 32-bit part and a low 16-bit part,
    // passed below as `char`, `int` and `short`. For example, 0x0001_00000002_0003 gives 1, 2 and
    // 3.
    var targetKeyHigh = (int) (targetKey >>> 48);
    var targetKeyMiddle = (int) (targetKey << 16 >>> 32);
    var targetKeyLow = (int) (targetKey << 48 >>> 48);
    var appInfoKey = key ^ 0x96d9f749a38L;
    var rewardKey = key ^ 0x21b447090891L;
    var paneKey = key ^ 0x3524b7af3ce2L;
    var iconKey = key ^ 0x2b70a9b120feL;
    var iconKeyHigh = (int) (iconKey >>> 48);
    var iconKeyMiddle = (int) (iconKey << 16 >>> 32);
    var iconKeyLow = (int) (iconKey << 48 >>> 48);
    try {
      // Fields and methods are resolved through hashed ids.
      ReflectionHelper.field(-3627664774829985690L, key).setBoolean(this, false);
      ReflectionHelper.field(-3627723582231128326L, key).setBoolean(this, false);
      ReflectionHelper.field(-3627892504305124874L, key).setBoolean(this, false);
      // A non-null guard state changes several branches below. It skips adding the checkboxes and
      // uses the guard value itself as hint text.
      var guardState = NotificationHelper.getGuardState();
      // Assigned before any early return because the field is final.
      listeners = new ArrayList<>();
      var tipsMessageKey = decodeString(486925050 - 17319, 486925050 - 1016, (int) key);
      var tipsMessageParams = new Object[1];
      var nameArgs = ReflectionHelper.args(actionTarget);
      var nameMethod = ReflectionHelper.method(-3732483075153644064L, key);
      String targetName;
      try {
        // Resolves the target name from the survey context; it becomes the single parameter of the
        // tips message.
        targetName = (String) nameMethod.invoke(surveyContext, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      tipsMessageParams[0] = targetName;
      // The reflected static text method receives the bundle key, a decoded message key and the
      // parameter array. The subscribe text below uses the same method with an empty parameter
      // array.
      var tipsArgs = ReflectionHelper.args(bundleKey, tipsMessageKey, tipsMessageParams);
      var tipsMethod = ReflectionHelper.method(-3476490890741690056L, key);
      String tipsText;
      try {
        tipsText = (String) tipsMethod.invoke(null, tipsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      tipsBox = new JCheckBox(tipsText);
      var subscribeArgs = ReflectionHelper.args(bundleKey, decodeString(486925050 - 17322, 486925050 - 2433, (int) key), new Object[0]);
      var subscribeMethod = ReflectionHelper.method(-3476490890741690056L, key);
      String subscribeText;
      try {
        subscribeText = (String) subscribeMethod.invoke(null, subscribeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      subscribeBox = new JCheckBox(subscribeText);
      // Stays true unless application info below says subscription tips are unavailable.
      var tipsAvailable = true;
    setup:
      {
        boolean allowed;
      check:
        {
          try {
            // Asks the survey context for its current target using the split target key. The panel
            // is allowed only when that target equals the one passed in.
            var targetArgs = ReflectionHelper.args((char) targetKeyHigh, targetKeyMiddle, (short) targetKeyLow);
            var targetMethod = ReflectionHelper.method(-3735823751820642068L, key);
            ActionTarget currentTarget;
            try {
              currentTarget = (ActionTarget) targetMethod.invoke(surveyContext, targetArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            allowed = actionTarget.equals(currentTarget);
          } catch (IllegalStateException e) {
            throw toIllegalState(e);
          }
          // With a guard state, the reward lookup is skipped and the target comparison alone
          // decides.
          if (guardState != null) break check;
          if (allowed) {
            var appInfoArgs = ReflectionHelper.args(appInfoKey);
            var appInfoMethod = ReflectionHelper.method(-3629804733654377765L, key);
            ApplicationInfoEx appInfo;
            try {
              appInfo = (ApplicationInfoEx) appInfoMethod.invoke(null, appInfoArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // For a positive key, a null subscription form id returns early and leaves the panel
            // empty.
            if (key > 0L) {
              if (appInfo.getSubscriptionFormId() == null) {
                return;
              }
              tipsAvailable = appInfo.areSubscriptionTipsAvailable();
            }
            // A non-positive key skips setting the flag below and goes straight to layout.
            if (key <= 0L) break setup;
            break check;
          }
          // When the targets differ, the survey context decides instead, given the reward key and
          // the target.
          var rewardArgs = ReflectionHelper.args(rewardKey, actionTarget);
          var rewardMethod = ReflectionHelper.method(-3646116768769384013L, key);
          try {
            allowed = (Boolean) rewardMethod.invoke(surveyContext, rewardArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Returning here leaves the panel with no children. The checkboxes and listener list
        // already exist, so the query methods still work.
        if (!allowed) {
          return;
        }
        ReflectionHelper.field(-3627892504305124874L, key).setBoolean(this, true);
      }
      // Anchor 18 and fill 2 are `GridBagConstraints.NORTHWEST` and `HORIZONTAL`. With weight 1,
      // each row spans the full width.
      var gridBag = new GridBag().setDefaultAnchor(18).setDefaultWeightX(1.0D).setDefaultFill(2);
      Object hintText;
    content:
      {
        // Starts as the guard state. A negative key keeps that value as the hint content;
        // otherwise it is replaced by the reflected text below.
        hintText = guardState;
        if (key < 0L) break content;
        if (guardState == null) {
          if (tipsAvailable) {
            // The tips box is added only when tips are available, with 15 pixels below it, and its
            // flag is set after it is added.
            add((JCheckBox) ReflectionHelper.field(-3629846650737009618L, key).get(this), gridBag.nextLine().insetBottom(15));
            ReflectionHelper.field(-3627664774829985690L, key).setBoolean(this, true);
          }
          // The subscribe box is always added when there is no guard state, and its flag is set
          // after it is added.
          add((JCheckBox) ReflectionHelper.field(-3629627428120124207L, key).get(this), gridBag.nextLine());
          ReflectionHelper.field(-3627723582231128326L, key).setBoolean(this, true);
        }
        var hintArgs = ReflectionHelper.args(bundleKey, decodeString(486925050 - 17321, -486925050 - -20858, (int) key), new Object[0]);
        var hintMethod = ReflectionHelper.method(-3476490890741690056L, key);
        try {
          hintText = hintMethod.invoke(null, hintArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      var hintPaneArgs = ReflectionHelper.args(hintText, paneKey);
      var hintPaneMethod = ReflectionHelper.method(-3629711521897385549L, key);
      JEditorPane discountHintText;
      try {
        // A reflected static factory turns the hint text and pane key into an editor pane.
        discountHintText = (JEditorPane) hintPaneMethod.invoke(null, hintPaneArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Links inside the hint open through the browser listener.
      discountHintText.addHyperlinkListener(new BrowserHyperlinkListener());
      // Stays hidden until the arrow toggle or the link listener changes it.
      discountHintText.setVisible(false);
      // Shared by the link listener and the arrow toggle so both see one expanded state.
      var expanded = new AtomicBoolean(false);
      var linkArgs = ReflectionHelper.args(bundleKey, decodeString(486925050 - 17316, 486925050 - 12066, (int) key), new Object[0]);
      var linkMethod = ReflectionHelper.method(-3476490890741690056L, key);
      Object linkText;
      try {
        linkText = linkMethod.invoke(null, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      var linkPaneArgs = ReflectionHelper.args(linkText, paneKey);
      var linkPaneMethod = ReflectionHelper.method(-3629711521897385549L, key);
      JEditorPane linkPane;
      try {
        linkPane = (JEditorPane) linkPaneMethod.invoke(null, linkPaneArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Gets the panel, the shared expanded flag and the hint pane, so a link click can change the
      // same state as the arrow.
      linkPane.addHyperlinkListener(new SubscriptionLinkListener(this, expanded, discountHintText));
      linkPane.setFont(JBUI.Fonts.smallFont());
      // The factory receives a null first argument, the down-arrow icon, the toggle action and the
      // split icon key.
      var iconArgs = ReflectionHelper.args(null, AllIcons.General.ArrowDown, (Runnable) () -> {
        try {
          // The toggle uses its own fixed key rather than the constructor's, because it runs
          // later, outside the constructor.
          var toggleKey = 9482171528094L;
          var toggleGuard = NotificationHelper.getGuardState();
          boolean value;
          try {
            var getArgs = ReflectionHelper.noArgs();
            var getMethod = ReflectionHelper.method(3630990804375161040L, toggleKey);
            try {
              value = (Boolean) getMethod.invoke(expanded, getArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            // Flips the value only without a guard state. For example, false becomes true and the
            // hint is shown; with a guard state the value is written back unchanged.
            if (toggleGuard == null) {
              value = !value;
            }
          } catch (IllegalStateException ex) {
            throw toIllegalState(ex);
          }
          var setArgs = ReflectionHelper.args(value);
          var setMethod = ReflectionHelper.method(3602917503433411966L, toggleKey);
          try {
            setMethod.invoke(expanded, setArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          var currentArgs = ReflectionHelper.noArgs();
          var currentMethod = ReflectionHelper.method(3630990804375161040L, toggleKey);
          boolean visible;
          try {
            // Reads the flag again after writing it, so visibility follows the stored value.
            visible = (Boolean) currentMethod.invoke(expanded, currentArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          discountHintText.setVisible(visible);
          ((List) ReflectionHelper.field(3493958693438078874L, toggleKey).get(this)).forEach((Consumer<Runnable>) Runnable::run);
        } catch (Throwable failure) {
          throw rethrow(failure);
        }
      }, (char) iconKeyHigh, iconKeyMiddle, (short) iconKeyLow);
      var iconMethod = ReflectionHelper.method(-3670559012018967662L, key);
      IconLabel iconLabel;
      try {
        iconLabel = (IconLabel) iconMethod.invoke(null, iconArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Arrow and link share one row with 15 pixels above. The hint pane takes the next row with
      // 10 pixels above.
      Box box = JBBox.createHorizontalBox();
      box.add(iconLabel);
      box.add(linkPane);
      add(box, gridBag.nextLine().insetTop(15));
      add(discountHintText, gridBag.nextLine().insetTop(10));
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Returns false when the subscribe flag was never set.
   */
  boolean isSubscribeSelected(long key) {
    try {
      var guardState = NotificationHelper.getGuardState();
      var selected = ReflectionHelper.field(-5536741760241447192L, key).getBoolean(this);
      // With a non-negative key and no guard state, a set flag defers to the checkbox state.
      // Otherwise the raw flag is returned, for example true with a negative key even when the box
      // is unchecked.
      if (key >= 0L && guardState == null) {
        if (!selected) {
          return false;
        }
        selected = ((JCheckBox) ReflectionHelper.field(-5535406506274544992L, key).get(this)).isSelected();
      }
      return selected;
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Same rule as `isSubscribeSelected`, applied to the tips flag and checkbox.
   */
  boolean isTipsSelected(long key) {
    try {
      var guardState = NotificationHelper.getGuardState();
      var selected = ReflectionHelper.field(53752104120523747L, key).getBoolean(this);
      if (key >= 0L && guardState == null) {
        if (!selected) {
          return false;
        }
        selected = ((JCheckBox) ReflectionHelper.field(52269459769158088L, key).get(this)).isSelected();
      }
      return selected;
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Calls a reflected method on a field value, passing the runnable, so it joins the runnables
   * that the arrow toggle runs.
   */
  void addListener(Runnable runnable, long key) {
    try {
      var target = ReflectionHelper.field(-6012235981435427977L, key).get(this);
      var addArgs = ReflectionHelper.args(runnable);
      var addMethod = ReflectionHelper.method(-5846288512120370157L, key);
      try {
        addMethod.invoke(target, addArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Returns null when a flag was never set, and otherwise a list of zero to two decoded strings
   * for the chosen options.
   */
  @Nullable List getTips(long key) {
    try {
      var firstKey = key ^ 0x11085555c02eL;
      var secondKey = key ^ 0x2279bf2073b9L;
      var guardState = NotificationHelper.getGuardState();
      try {
        if (!ReflectionHelper.field(8288676493336348502L, key).getBoolean(this)) {
          return null;
        }
      } catch (IllegalStateException e) {
        throw toIllegalState(e);
      }
      ArrayList<String> tips = new ArrayList<>();
      boolean selected;
      var firstArgs = ReflectionHelper.args(firstKey);
      var firstMethod = ReflectionHelper.method(8247125060468960855L, key);
      try {
        // A reflected instance method with the first sub-key gives the first selection.
        selected = (Boolean) firstMethod.invoke(this, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With a non-negative key and no guard state, a true first selection adds one decoded
      // string. The second selection then replaces `selected`.
      if (key >= 0L && guardState == null) {
        if (selected) {
          var addArgs = ReflectionHelper.args(decodeString(-68942820 + -(char) -7643, 68942820 + (char) -16060, (int) key));
          var addMethod = ReflectionHelper.method(8163576182670988164L, key);
          try {
            addMethod.invoke(tips, addArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        var secondArgs = ReflectionHelper.args(secondKey);
        var secondMethod = ReflectionHelper.method(8247184192128274418L, key);
        try {
          selected = (Boolean) secondMethod.invoke(this, secondArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Any guard state, or a false last selection, ends the list here. For example, first true
      // and second false returns one entry.
      if (guardState != null || !selected) {
        return tips;
      }
      var lastArgs = ReflectionHelper.args(decodeString(-68942820 + -(char) -7640, -69073890 - -(char) -992, (int) key));
      var lastMethod = ReflectionHelper.method(8163576182670988164L, key);
      try {
        ((Boolean) lastMethod.invoke(tips, lastArgs)).booleanValue();
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return tips;
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Builds an editor pane showing `html` in the small font, the disabled label foreground and a
   * link color from a reflected static call.
   */
  private static JEditorPane createHtmlPane(@NlsContexts.DetailedDescription String html, long key) {
    try {
      var colorKey = key ^ 0x15483caee888L;
      JEditorPane editorPane = new SwingHelper.HtmlViewerBuilder().create();
      HtmlBuilder builder = new HtmlBuilder();
      // The tag name is decoded; the tag receives the CSS font declaration as raw content.
      var cssTag = HtmlChunk.tag(decodeString(-1431677610 - -20065, 1431677610 - 23270, (int) key));
      JBFont font = JBUI.Fonts.smallFont();
      Color foreground = UIUtil.getLabelDisabledForeground();
      var colorArgs = ReflectionHelper.args(colorKey);
      var colorMethod = ReflectionHelper.method(-1061996565847733253L, key);
      JBColor linkColor;
      try {
        linkColor = (JBColor) colorMethod.invoke(null, colorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      builder.append(cssTag.addRaw(UIUtil.getCssFontDeclaration(font, foreground, linkColor, null)));
      // The caller's markup is inserted raw, not escaped, inside the body.
      builder.append(HtmlChunk.raw(html).wrapWith(HtmlChunk.body()));
      // Styles and body are wrapped in one html element before being set as the pane text.
      editorPane.setText(builder.wrapWith(HtmlChunk.html()).toString());
      return editorPane;
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private static ApplicationInfoEx getAppInfo(long key) {
    // Prefers the running application's info. Without an application and without a guard state, it
    // uses the shadow instance.
    var guardState = NotificationHelper.getGuardState();
    ApplicationInfo applicationInfo = null;
    if (ApplicationManager.getApplication() != null)
      applicationInfo = ApplicationInfo.getInstance();
    if (guardState == null && applicationInfo == null)
      applicationInfo = ApplicationInfoImpl.getShadowInstance();
    // Null when no application exists and a guard state is present.
    return (ApplicationInfoEx) applicationInfo;
  }

  /**
   * Always throws an `IllegalStateException` whose message is formatted from three decoded
   * strings, using a fixed seed as key.
   */
  private static void throwError(int code) {
    var seed = 13972266274444L;
    var message = String.format(decodeString(737661960 - 13430, -737661960 - 3839, (int) seed), decodeString(737661960 - 13429, 737661960 + 8177, (int) seed), decodeString(737661960 - 13432, 737661960 - 9812, (int) seed));
    throw new IllegalStateException(message);
  }

  /**
   * Identity; the catch blocks that call it rethrow the same exception.
   */
  private static IllegalStateException toIllegalState(IllegalStateException exception) {
    return exception;
  }

  // Unmasks one entry of the string table on first use and caches it.
  private static String decodeString(int index, int seed, int key) {
    // The slot must fall in 0 through 10, the table size. Otherwise the array access throws.
    var slot = (index ^ key ^ 0x5116) & 0xffff;
    if (DECODED_STRINGS[slot] == null) {
      var chars = ENCODED_STRINGS[slot].toCharArray();
      int offset;
      // The low byte of the entry's first character selects the offset from a fixed 256-way table.
      switch (chars[0] & 0xff) {
        case 0: offset = 181; break;
        case 1: offset = 124; break;
        case 2: offset = 133; break;
        case 3: offset = 91; break;
        case 4: offset = 103; break;
        case 5: offset = 245; break;
        case 6: offset = 86; break;
        case 7: offset = 14; break;
        case 8: offset = 148; break;
        case 9: offset = 253; break;
        case 10: offset = 213; break;
        case 11: offset = 63; break;
        case 12: offset = 132; break;
        case 13: offset = 106; break;
        case 14: offset = 192; break;
        case 15: offset = 44; break;
        case 16: offset = 79; break;
        case 17: offset = 165; break;
        case 18: offset = 243; break;
        case 19: offset = 74; break;
        case 20: offset = 134; break;
        case 21: offset = 227; break;
        case 22: offset = 131; break;
        case 23: offset = 244; break;
        case 24: offset = 136; break;
        case 25: offset = 18; break;
        case 26: offset = 200; break;
        case 27: offset = 51; break;
        case 28: offset = 3; break;
        case 29: offset = 214; break;
        case 30: offset = 149; break;
        case 31: offset = 120; break;
        case 32: offset = 143; break;
        case 33: offset = 43; break;
        case 34: offset = 170; break;
        case 35: offset = 114; break;
        case 36: offset = 52; break;
        case 37: offset = 235; break;
        case 38: offset = 151; break;
        case 39: offset = 224; break;
        case 40: offset = 242; break;
        case 41: offset = 59; break;
        case 42: offset = 207; break;
        case 43: offset = 240; break;
        case 44: offset = 118; break;
        case 45: offset = 102; break;
        case 46: offset = 202; break;
        case 47: offset = 6; break;
        case 48: offset = 72; break;
        case 49: offset = 187; break;
        case 50: offset = 251; break;
        case 51: offset = 116; break;
        case 52: offset = 176; break;
        case 53: offset = 90; break;
        case 54: offset = 178; break;
        case 55: offset = 45; break;
        case 56: offset = 5; break;
        case 57: offset = 113; break;
        case 58: offset = 121; break;
        case 59: offset = 129; break;
        case 60: offset = 175; break;
        case 61: offset = 24; break;
        case 62: offset = 219; break;
        case 63: offset = 249; break;
        case 64: offset = 241; break;
        case 65: offset = 12; break;
        case 66: offset = 112; break;
        case 67: offset = 69; break;
        case 68: offset = 184; break;
        case 69: offset = 7; break;
        case 70: offset = 188; break;
        case 71: offset = 111; break;
        case 72: offset = 169; break;
        case 73: offset = 10; break;
        case 74: offset = 35; break;
        case 75: offset = 135; break;
        case 76: offset = 92; break;
        case 77: offset = 226; break;
        case 78: offset = 172; break;
        case 79: offset = 157; break;
        case 80: offset = 216; break;
        case 81: offset = 208; break;
        case 82: offset = 145; break;
        case 83: offset = 98; break;
        case 84: offset = 161; break;
        case 85: offset = 36; break;
        case 86: offset = 150; break;
        case 87: offset = 78; break;
        case 88: offset = 108; break;
        case 89: offset = 155; break;
        case 90: offset = 199; break;
        case 91: offset = 248; break;
        case 92: offset = 26; break;
        case 93: offset = 16; break;
        case 94: offset = 56; break;
        case 95: offset = 159; break;
        case 96: offset = 99; break;
        case 97: offset = 168; break;
        case 98: offset = 96; break;
        case 99: offset = 11; break;
        case 100: offset = 97; break;
        case 101: offset = 76; break;
        case 102: offset = 180; break;
        case 103: offset = 154; break;
        case 104: offset = 19; break;
        case 105: offset = 30; break;
        case 106: offset = 62; break;
        case 107: offset = 1; break;
        case 108: offset = 152; break;
        case 109: offset = 139; break;
        case 110: offset = 48; break;
        case 111: offset = 203; break;
        case 112: offset = 160; break;
        case 113: offset = 185; break;
        case 114: offset = 22; break;
        case 115: offset = 60; break;
        case 116: offset = 23; break;
        case 117: offset = 65; break;
        case 118: offset = 58; break;
        case 119: offset = 119; break;
        case 120: offset = 137; break;
        case 121: offset = 107; break;
        case 122: offset = 220; break;
        case 123: offset = 147; break;
        case 124: offset = 105; break;
        case 125: offset = 88; break;
        case 126: offset = 34; break;
        case 127: offset = 171; break;
        case 128: offset = 177; break;
        case 129: offset = 128; break;
        case 130: offset = 85; break;
        case 131: offset = 212; break;
        case 132: offset = 115; break;
        case 133: offset = 142; break;
        case 134: offset = 234; break;
        case 135: offset = 75; break;
        case 136: offset = 206; break;
        case 137: offset = 109; break;
        case 138: offset = 89; break;
        case 139: offset = 84; break;
        case 140: offset = 38; break;
        case 141: offset = 215; break;
        case 142: offset = 55; break;
        case 143: offset = 158; break;
        case 144: offset = 190; break;
        case 145: offset = 130; break;
        case 146: offset = 73; break;
        case 147: offset = 141; break;
        case 148: offset = 221; break;
        case 149: offset = 39; break;
        case 150: offset = 100; break;
        case 151: offset = 146; break;
        case 152: offset = 179; break;
        case 153: offset = 61; break;
        case 154: offset = 196; break;
        case 155: offset = 70; break;
        case 156: offset = 167; break;
        case 157: offset = 37; break;
        case 158: offset = 198; break;
        case 159: offset = 140; break;
        case 160: offset = 71; break;
        case 161: offset = 13; break;
        case 162: offset = 9; break;
        case 163: offset = 193; break;
        case 164: offset = 205; break;
        case 165: offset = 87; break;
        case 166: offset = 153; break;
        case 167: offset = 123; break;
        case 168: offset = 252; break;
        case 169: offset = 66; break;
        case 170: offset = 156; break;
        case 171: offset = 64; break;
        case 172: offset = 68; break;
        case 173: offset = 164; break;
        case 174: offset = 127; break;
        case 175: offset = 50; break;
        case 176: offset = 236; break;
        case 177: offset = 211; break;
        case 178: offset = 27; break;
        case 179: offset = 29; break;
        case 180: offset = 223; break;
        case 181: offset = 47; break;
        case 182: offset = 125; break;
        case 183: offset = 117; break;
        case 184: offset = 57; break;
        case 185: offset = 42; break;
        case 186: offset = 230; break;
        case 187: offset = 110; break;
        case 188: offset = 225; break;
        case 189: offset = 228; break;
        case 190: offset = 162; break;
        case 191: offset = 122; break;
        case 192: offset = 41; break;
        case 193: offset = 31; break;
        case 194: offset = 104; break;
        case 195: offset = 191; break;
        case 196: offset = 53; break;
        case 197: offset = 67; break;
        case 198: offset = 163; break;
        case 199: offset = 232; break;
        case 200: offset = 247; break;
        case 201: offset = 255; break;
        case 202: offset = 174; break;
        case 203: offset = 20; break;
        case 204: offset = 218; break;
        case 205: offset = 237; break;
        case 206: offset = 93; break;
        case 207: offset = 210; break;
        case 208: offset = 95; break;
        case 209: offset = 33; break;
        case 210: offset = 186; break;
        case 211: offset = 201; break;
        case 212: offset = 254; break;
        case 213: offset = 189; break;
        case 214: offset = 54; break;
        case 215: offset = 222; break;
        case 216: offset = 80; break;
        case 217: offset = 28; break;
        case 218: offset = 32; break;
        case 219: offset = 246; break;
        case 220: offset = 0; break;
        case 221: offset = 231; break;
        case 222: offset = 4; break;
        case 223: offset = 138; break;
        case 224: offset = 217; break;
        case 225: offset = 126; break;
        case 226: offset = 77; break;
        case 227: offset = 94; break;
        case 228: offset = 233; break;
        case 229: offset = 166; break;
        case 230: offset = 21; break;
        case 231: offset = 15; break;
        case 232: offset = 8; break;
        case 233: offset = 82; break;
        case 234: offset = 194; break;
        case 235: offset = 46; break;
        case 236: offset = 17; break;
        case 237: offset = 101; break;
        case 238: offset = 25; break;
        case 239: offset = 2; break;
        case 240: offset = 239; break;
        case 241: offset = 182; break;
        case 242: offset = 204; break;
        case 243: offset = 49; break;
        case 244: offset = 250; break;
        case 245: offset = 195; break;
        case 246: offset = 229; break;
        case 247: offset = 209; break;
        case 248: offset = 81; break;
        case 249: offset = 183; break;
        case 250: offset = 197; break;
        case 251: offset = 144; break;
        case 252: offset = 83; break;
        case 253: offset = 173; break;
        case 254: offset = 40; break;
        default: offset = 238; break;
      }
      // Two starting keys come from `seed ^ key`: the low byte for even positions and the next
      // byte for odd ones, each reduced by the offset and wrapped into 0..255. For example, low
      // byte 16 with offset 181 gives -165 + 256 = 91.
      var mixed = seed ^ key;
      var evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      var oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (var position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          // After each character is unmasked, its key rotates right by 3 bits within 8 bits and is
          // XORed with the unmasked character. Each output therefore depends on the characters
          // before it at the same parity.
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      DECODED_STRINGS[slot] = new String(chars).intern();
    }
    return DECODED_STRINGS[slot];
  }

  /**
   * The unchecked cast to T is erased, so the original throwable propagates as-is without a throws
   * clause. The declared return type lets callers write `throw rethrow(...)`.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
