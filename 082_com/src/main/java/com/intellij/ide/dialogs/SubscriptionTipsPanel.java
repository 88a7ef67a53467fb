/*
 * Builds a Swing panel with a GridBagLayout for one action context. Depending on the context, it
 * may show two checkboxes, an expand link label beside a small HTML link pane, and an HTML details
 * pane that starts hidden. Most text is read from an encoded string table through decrypt, and
 * most calls and field accesses go through methods and fields that MemberLookup resolves from the
 * caller's long key. The constructor's branches depend on NotificationUtil.getActionSets, the sign
 * of the key and the context the manager reports as current. Later queries read boolean fields set
 * during construction, then the checkbox states.
 */
package com.intellij.ide.dialogs;

import com.intellij.icons.AllIcons;
import com.intellij.ide.subscription.ActionContext;
import com.intellij.ide.subscription.ProjectContext;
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
import com.jetbrains.codeWithMe.model.MemberLookup;

import java.awt.Color;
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

  private final JCheckBox tipsCheckBox;
  private final JCheckBox optInCheckBox;

  /**
   * No shown code touches these three flags by name; the panel's boolean state is read and written
   * only through fields that MemberLookup resolves.
   */
  private boolean tipsEnabled;
  private boolean pendingUpdate;
  private boolean linkVisible;

  /**
   * Assigned once in the constructor before any early return. The expand action runs every
   * Runnable in a list field of this panel.
   */
  private final List<Runnable> listeners;

  /**
   * Filled once by the static initializer with the decoded chunks of the packed strings. decrypt
   * picks a slot by computed index, so each index it computes must fall within this table.
   */
  private static final String[] encryptedStrings;
  /**
   * Parallel to encryptedStrings and the same size, 11. A null slot means decrypt has not yet
   * produced that string; after the first call the interned result is reused.
   */
  private static final String[] decryptedCache;

  // Decodes the packed string table used by decrypt().
  static {
    String[] table = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0015';
    // Offset starts at -1 because each chunk step increments it first, so the first chunk begins
    // at 0. The first chunk's length is given in the code, and each later length is the char
    // stored right after the previous chunk.
    int offset = -1;
    outer:
    while (true) {
      int seed = 25;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int pass = -1;
      // Each chunk becomes one table entry. Every char is XORed with the current seed XORed with
      // one of seven per-position values, chosen by the char's index modulo 7. The first packed
      // string uses seed 25, and the second uses seed 43.
      while (true) {
        int currentPass = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int currentSeed = seed;
        int state;
        // For a one-char chunk the loop goes straight to decoding index 0 and then checks for
        // completion. Longer chunks check completion first, which is false at index 0, and then
        // decode.
        if (charCount <= 1) {
          state = 0;
        } else {
          state = 1;
        }
        while (true) {
          if (state != 0) {
            if (charCount <= index) {
              String value = new String(chars).intern();
              // currentPass is -1 for the first packed string, so the default branch applies.
              // After the switch to the second string it is 0, and once that string is used up the
              // case 0 branch publishes the table and leaves the initializer.
              switch (currentPass) {
                case 0:
                  table[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  encryptedStrings = table;
                  decryptedCache = new String[11];
                  break outer;
                default:
                  table[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue outer;
                  }
                  // When the first packed string is used up, the state resets to the second string
                  // with its own first-chunk length. The code after the switch then moves to seed
                  // 43 and pass 0.
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\u0016';
                  offset = -1;
                  break;
              }
              seed = 43;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              pass = 0;
              break;
            }
            state = 0;
            continue;
          }
          int mask = currentSeed;
          int position = index;
          while (true) {
            char current = chars[position];
            int key;
            // The seven-value cycle restarts every 7 chars. For example, index 9 gives 9 % 7 = 2,
            // so the char at index 9 is XORed with seed ^ 92.
            switch (index % 7) {
              case 0:
                key = 35;
                break;
              case 1:
                key = 9;
                break;
              case 2:
                key = 92;
                break;
              case 3:
                key = 81;
                break;
              case 4:
                key = 68;
                break;
              case 5:
                key = 68;
                break;
              default:
                key = 98;
                break;
            }
            chars[position] = (char) (current ^ (mask ^ key));
            index++;
            // Both seeds used here are nonzero, so each char is XORed exactly once before control
            // returns to the completion check.
            if (currentSeed != 0) {
              state = 1;
              break;
            }
            mask = currentSeed;
            position = currentSeed;
          }
        }
      }
    }
  }

  /**
   * Looks up a named theme color using a decoded key and falls back to a JBColor whose light
   * variant is built from a packed RGB int and whose dark variant is DarculaColors.BLUE. When the
   * key is non-negative and the lookup yields null, a looked-up static method is invoked with one
   * argument, 0. IllegalStateException passes through propagate unchanged, and every other
   * throwable is rethrown through sneakyThrow.
   */
  private static @NotNull JBColor getAccentColor(long key) {
    try {
      try {
        JBColor color = JBColor.namedColor(decrypt(-1147517850 - 163, 1147517850 - 1577, (int) key),
            new JBColor(new Color(2388147), DarculaColors.BLUE));
        if (key >= 0L && color == null) {
          Object[] arguments = MemberLookup.args(0);
          Method method = MemberLookup.method(8000435016347845986L, key);
          try {
            method.invoke(null, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return color;
      } catch (IllegalStateException e) {
        throw propagate(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  SubscriptionTipsPanel(ActionContextManager manager, long key, ActionContext context) {
    super(new GridBagLayout());
    // Each helper gets its own key, derived by XORing the caller's key with a fixed mask. The same
    // key must reach both the looked-up helper and decrypt so that they pick matching entries.
    long textKey = key ^ 0x180819d6a14aL;
    long currentKey = key ^ 0x461d8dbfa22L;
    long infoKey = key ^ 0x23e347c42c6eL;
    long acceptKey = key ^ 0xa70d7c56fdaL;
    long paneKey = key ^ 0x319b00d2582bL;
    long labelKey = key ^ 0x7145a49c2eb4L;
    // labelKey is split into three parts: the top 16 bits, the middle 32 bits and the low 16 bits.
    // For example, 0x0001000000020003 gives highPart 1, middlePart 2 and lowPart 3. All three
    // parts are passed to the label factory further down.
    int highPart = (int) (labelKey >>> 48);
    int middlePart = (int) (labelKey << 16 >>> 32);
    int lowPart = (int) (labelKey << 48 >>> 48);
    try {
      // Three boolean fields are cleared first, so they read false if the constructor returns
      // early at any check below. The query methods then report nothing selected.
      MemberLookup.field(8866147184858787339L, key).setBoolean(this, false);
      MemberLookup.field(8866059420996860020L, key).setBoolean(this, false);
      MemberLookup.field(8865930145053284239L, key).setBoolean(this, false);
      // Fetched once. Whether it is null decides the branches both here and in the lambda and
      // query methods, which each fetch it again.
      ProjectContext[] actionSets = NotificationUtil.getActionSets();
      // listeners, optInCheckBox and tipsCheckBox are all assigned before the first early return,
      // as Java requires for final fields on every constructor path.
      listeners = new ArrayList<>();

      String optInPattern = decrypt(-1906413150 - 6613, -1906413150 - -1826, (int) key);
      Object[] optInParams = new Object[1];
      // The manager supplies a name for this context. It becomes the single parameter that a
      // static looked-up method combines with the decoded pattern and textKey, and the resulting
      // String labels the opt-in checkbox.
      Object[] nameArguments = MemberLookup.args(context);
      Method nameMethod = MemberLookup.method(8861176280447266969L, key);
      String contextName;
      try {
        contextName = (String) nameMethod.invoke(manager, nameArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      optInParams[0] = contextName;
      Object[] optInArguments = MemberLookup.args(optInPattern, textKey, optInParams);
      Method optInMethod = MemberLookup.method(8768291425776898747L, key);
      String optInText;
      try {
        optInText = (String) optInMethod.invoke(null, optInArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      optInCheckBox = new JCheckBox(optInText);

      // The same static text method is used here with an empty parameter array, and its result
      // labels the tips checkbox.
      Object[] tipsArguments = MemberLookup.args(decrypt(-1906413150 - 6612, 1906413150 + 1529, (int) key), textKey,
          new Object[0]);
      Method tipsMethod = MemberLookup.method(8768291425776898747L, key);
      String tipsText;
      try {
        tipsText = (String) tipsMethod.invoke(null, tipsArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      tipsCheckBox = new JCheckBox(tipsText);

      boolean tipsAvailable = true;
      Object[] currentArguments = MemberLookup.args(currentKey);
      Method currentMethod = MemberLookup.method(8850251801668682123L, key);
      ActionContext current;
      try {
        current = (ActionContext) currentMethod.invoke(manager, currentArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The panel is populated only for the context the manager reports as current, or for one the
      // manager accepts in the branch below. context must be non-null because equals is called on
      // it.
      boolean accepted = context.equals(current);
      boolean markAccepted = true;
      // The admission rules are as follows. With actionSets null and the context current,
      // application info is consulted, and when the key is positive a missing subscription form id
      // leaves the panel empty. With actionSets null and the context not current, the manager is
      // asked through a looked-up method. With actionSets non-null, any context that is not
      // current leaves the panel empty.
      if (actionSets == null) {
        if (accepted) {
          Object[] infoArguments = MemberLookup.args(infoKey);
          Method infoMethod = MemberLookup.method(8865693240413226625L, key);
          ApplicationInfoEx info;
          try {
            info = (ApplicationInfoEx) infoMethod.invoke(null, infoArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // For example, with key 5, a current context and a present form id, tipsAvailable takes
          // the value of areSubscriptionTipsAvailable() and markAccepted stays true. With key 0,
          // info is not checked, and markAccepted is still true because 0 >= 0.
          if (key > 0L) {
            if (info.getSubscriptionFormId() == null) {
              return;
            }
            tipsAvailable = info.areSubscriptionTipsAvailable();
          }
          markAccepted = key >= 0L;
        } else {
          Object[] acceptArguments = MemberLookup.args(acceptKey, context);
          Method acceptMethod = MemberLookup.method(8796408710930793074L, key);
          try {
            accepted = (Boolean) acceptMethod.invoke(manager, acceptArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!accepted) {
            return;
          }
        }
      } else if (!accepted) {
        return;
      }
      // This flag is set only once the context has been admitted. collectSelectedTips returns null
      // while it is false.
      if (markAccepted) {
        MemberLookup.field(8865930145053284239L, key).setBoolean(this, true);
      }

      // 18 and 2 are GridBagConstraints.NORTHWEST and HORIZONTAL, so each row sits at the top left
      // and stretches to the panel's width, given weightx 1.0.
      GridBag gridBag = new GridBag().setDefaultAnchor(18).setDefaultWeightX(1.0).setDefaultFill(2);
      // detailsText is replaced by looked-up text only when the key is non-negative.
      Object detailsText = actionSets;
      if (key >= 0L) {
        if (actionSets == null) {
          // The checkbox in the first looked-up field is added, with a 15-pixel gap below it and
          // its flag set, only when tips are available. The checkbox in the second field and its
          // flag are always added when actionSets is null. The query methods rely on these flags
          // to know whether a checkbox was shown.
          if (tipsAvailable) {
            add((JCheckBox) MemberLookup.field(8865677077941421930L, key).get(this),
                gridBag.nextLine().insetBottom(15));
            MemberLookup.field(8866147184858787339L, key).setBoolean(this, true);
          }
          add((JCheckBox) MemberLookup.field(8865836055486220713L, key).get(this), gridBag.nextLine());
          MemberLookup.field(8866059420996860020L, key).setBoolean(this, true);
        }
        Object[] detailsArguments = MemberLookup.args(decrypt(-1906413150 - 6611, 1906413150 - 2062, (int) key),
            textKey, new Object[0]);
        Method detailsMethod = MemberLookup.method(8768291425776898747L, key);
        try {
          detailsText = detailsMethod.invoke(null, detailsArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // A static looked-up method turns the text and paneKey into an HTML pane. Links in it open
      // through BrowserHyperlinkListener, and the pane stays hidden until the expanded state turns
      // true.
      Object[] detailsPaneArguments = MemberLookup.args(detailsText, paneKey);
      Method detailsPaneMethod = MemberLookup.method(8865807191894641258L, key);
      JEditorPane detailsPane;
      try {
        detailsPane = (JEditorPane) detailsPaneMethod.invoke(null, detailsPaneArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      detailsPane.addHyperlinkListener(new BrowserHyperlinkListener());
      detailsPane.setVisible(false);
      // Shared by the link pane's listener and the label's action below, so both see and change
      // the same expanded state.
      AtomicBoolean expanded = new AtomicBoolean(false);

      Object[] linkTextArguments = MemberLookup.args(decrypt(-1906413150 - 6618, 1906413150 + 20293, (int) key),
          textKey, new Object[0]);
      Method linkTextMethod = MemberLookup.method(8768291425776898747L, key);
      Object linkText;
      try {
        linkText = linkTextMethod.invoke(null, linkTextArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] linkPaneArguments = MemberLookup.args(linkText, paneKey);
      Method linkPaneMethod = MemberLookup.method(8865807191894641258L, key);
      JEditorPane linkPane;
      try {
        linkPane = (JEditorPane) linkPaneMethod.invoke(null, linkPaneArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The listener receives this panel, the shared flag and the details pane. The link text is
      // shown in the small font to match the HTML styling.
      linkPane.addHyperlinkListener(new LinkToggleListener(this, expanded, detailsPane));
      linkPane.setFont(JBUI.Fonts.smallFont());

      // Toggles the details pane and notifies the registered listeners.
      Object[] labelArguments = MemberLookup.args(null, AllIcons.General.ArrowDown, (char) highPart,
          (Runnable) () -> {
        try {
          // The toggle uses a fixed key rather than the constructor's key, so the lookups inside
          // this action do not depend on which key built the panel.
          long toggleKey = 97852505032855L;
          ProjectContext[] toggleSets = NotificationUtil.getActionSets();
          boolean value;
          try {
            Object[] getArguments = MemberLookup.noArgs();
            Method getMethod = MemberLookup.method(-8507535708756092499L, toggleKey);
            try {
              value = (Boolean) getMethod.invoke(expanded, getArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The stored value is inverted only when actionSets is null. Otherwise it is written
            // back unchanged and the pane keeps its current visibility.
            if (toggleSets == null) {
              value = !value;
            }
          } catch (IllegalStateException e) {
            throw propagate(e);
          }
          Object[] setArguments = MemberLookup.args(value);
          Method setMethod = MemberLookup.method(-8568675532654455682L, toggleKey);
          try {
            setMethod.invoke(expanded, setArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Visibility is taken from a fresh read of the flag after the write, so it matches
          // whatever the flag now holds.
          Object[] readArguments = MemberLookup.noArgs();
          Method readMethod = MemberLookup.method(-8507535708756092499L, toggleKey);
          boolean visible;
          try {
            visible = (Boolean) readMethod.invoke(expanded, readArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          detailsPane.setVisible(visible);
          ((List) MemberLookup.field(-8406439539962945119L, toggleKey).get(this))
              .forEach((Consumer<Runnable>) Runnable::run);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, middlePart, (short) lowPart);
      Method labelMethod = MemberLookup.method(8901932506978642234L, key);
      ExpandLinkLabel linkLabel;
      try {
        linkLabel = (ExpandLinkLabel) labelMethod.invoke(null, labelArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The label and the link pane share one row, 15 pixels below the checkboxes. The details
      // pane gets its own row 10 pixels lower.
      Box box = JBBox.createHorizontalBox();
      box.add(linkLabel);
      box.add(linkPane);
      add(box, gridBag.nextLine().insetTop(15));
      add(detailsPane, gridBag.nextLine().insetTop(10));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * When the key is positive and actionSets is null, a false flag returns false at once, and a
   * true flag defers to the state of the looked-up checkbox. Otherwise the flag is returned as
   * read. For example, with key 7, actionSets null, the flag true and the box unchecked, the
   * result is false.
   */
  boolean isOptedIn(long key) {
    try {
      ProjectContext[] actionSets = NotificationUtil.getActionSets();
      boolean selected = MemberLookup.field(7853986244720032255L, key).getBoolean(this);
      if (key > 0L && actionSets == null) {
        if (!selected) {
          return false;
        }
        selected = ((JCheckBox) MemberLookup.field(7853469983295443102L, key).get(this)).isSelected();
      }
      return selected;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * This follows the same rule as isOptedIn, using a different flag and checkbox pair. A flag left
   * false by an early constructor return makes the result false whenever the key is positive and
   * actionSets is null.
   */
  boolean isTipsSelected(long key) {
    try {
      ProjectContext[] actionSets = NotificationUtil.getActionSets();
      boolean selected = MemberLookup.field(-803135883682220124L, key).getBoolean(this);
      if (key > 0L && actionSets == null) {
        if (!selected) {
          return false;
        }
        selected = ((JCheckBox) MemberLookup.field(-803359469040908679L, key).get(this)).isSelected();
      }
      return selected;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads a field of this panel and invokes a looked-up method on that value with the runnable as
   * its only argument. Any throwable is rethrown unchanged.
   */
  void addChangeListener(Runnable runnable, long key) {
    try {
      Object listenerList = MemberLookup.field(-5557662237474170840L, key).get(this);
      Object[] arguments = MemberLookup.args(runnable);
      Method method = MemberLookup.method(-5714643422744201482L, key);
      try {
        method.invoke(listenerList, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  List collectSelectedTips(long key) {
    try {
      // Two keys derived from the caller's key are passed to two looked-up boolean checks on this
      // panel.
      long firstKey = key ^ 0x78a33c0dbdd1L;
      long secondKey = key ^ 0x4d9a884925f5L;
      ProjectContext[] actionSets = NotificationUtil.getActionSets();
      try {
        // A null result means the admission flag was never set. An empty list means the panel was
        // admitted but nothing was selected.
        if (!MemberLookup.field(-3373350197955871318L, key).getBoolean(this)) {
          return null;
        }
      } catch (IllegalStateException e) {
        throw propagate(e);
      }
      ArrayList tips = new ArrayList<>();
      Object[] firstArguments = MemberLookup.args(firstKey);
      Method firstMethod = MemberLookup.method(-3406366470389866922L, key);
      boolean selected;
      try {
        selected = (Boolean) firstMethod.invoke(this, firstArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // When the key is positive and actionSets is null, a true first check adds one decoded
      // string, and the second check then decides whether a second string is added. When the key
      // is zero or negative, only the first check decides, and a true result adds the second
      // string alone.
      if (key > 0L && actionSets == null) {
        if (selected) {
          Object[] addArguments = MemberLookup.args(decrypt(-288222930 - -(char) -4930,
              288222930 - (char) -20789, (int) key));
          Method addMethod = MemberLookup.method(-3224114437269334778L, key);
          try {
            addMethod.invoke(tips, addArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] secondArguments = MemberLookup.args(secondKey);
        Method secondMethod = MemberLookup.method(-3406339076282594868L, key);
        try {
          selected = (Boolean) secondMethod.invoke(this, secondArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // For example, with a positive key, actionSets null, the first check true and the second
      // false, the list holds one entry. When actionSets is non-null, the list is always empty.
      if (actionSets != null || !selected) {
        return tips;
      }
      Object[] addArguments = MemberLookup.args(decrypt(-288222930 - -(char) -4927,
          288222930 - (char) -29687, (int) key));
      Method addMethod = MemberLookup.method(-3224114437269334778L, key);
      try {
        ((Boolean) addMethod.invoke(tips, addArguments)).booleanValue();
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return tips;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Produces a read-only HTML viewer whose head carries a CSS font rule built from the small font,
   * the disabled-label foreground and a link color from a looked-up static method. The text is
   * inserted raw into the body, so it may contain markup such as links.
   */
  private static JEditorPane createHtmlPane(@NlsContexts.DetailedDescription String text, long key) {
    try {
      long colorKey = key ^ 0x115035164c24L;
      JEditorPane editorPane = new SwingHelper.HtmlViewerBuilder().create();
      HtmlBuilder htmlBuilder = new HtmlBuilder();
      HtmlChunk.Element head = HtmlChunk.tag(decrypt(-1903398540 - 24980, -1903398540 - 9394, (int) key));
      JBFont font = JBUI.Fonts.smallFont();
      Color labelDisabledForeground = UIUtil.getLabelDisabledForeground();
      Object[] arguments = MemberLookup.args(colorKey);
      Method method = MemberLookup.method(2531890600720623464L, key);
      JBColor linkColor;
      try {
        linkColor = (JBColor) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      htmlBuilder.append(head.addRaw(UIUtil.getCssFontDeclaration(font, labelDisabledForeground, linkColor, null)));
      // HtmlChunk.raw does not escape the text. Literal angle brackets or ampersands in a message
      // are read as markup.
      htmlBuilder.append(HtmlChunk.raw(text).wrapWith(HtmlChunk.body()));
      editorPane.setText(htmlBuilder.wrapWith(HtmlChunk.html()).toString());
      return editorPane;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Uses the running application's info when an Application exists. Without one, it falls back to
   * the shadow instance only when actionSets is null. In the remaining case the result is null,
   * and the cast to ApplicationInfoEx assumes the instance implements it.
   */
  private static ApplicationInfoEx getApplicationInfo(long key) {
    ProjectContext[] actionSets = NotificationUtil.getActionSets();
    ApplicationInfo applicationInfo = null;
    if (ApplicationManager.getApplication() != null) {
      applicationInfo = ApplicationInfo.getInstance();
    }
    try {
      if (actionSets == null && applicationInfo == null) {
        applicationInfo = ApplicationInfoImpl.getShadowInstance();
      }
    } catch (IllegalStateException e) {
      throw propagate(e);
    }
    return (ApplicationInfoEx) applicationInfo;
  }

  /**
   * Formats a decoded pattern with two decoded arguments and always throws the result as an
   * IllegalStateException. The code parameter plays no part in the message.
   */
  private static void throwError(int code) {
    long key = 123342169488596L;
    String message = String.format(decrypt(-701355570 - -27149, -701355570 - -(char) -30535, (int) key),
        decrypt(-701355570 - -27148, -701355570 - -(char) -11577, (int) key),
        decrypt(-701355570 - -27147, 701355570 - 31866, (int) key));
    throw new IllegalStateException(message);
  }

  /**
   * Returns its argument unchanged, so callers can write throw propagate(e) and the compiler
   * treats that path as ending.
   */
  private static IllegalStateException propagate(IllegalStateException e) {
    return e;
  }

  // Lazily decodes and caches the string selected by the given values.
  private static String decrypt(int id, int seed, int salt) {
    // The slot index mixes id, the low 32 bits of the key and a fixed mask, so the same id can
    // select different slots under different keys. Only the low 16 bits are kept, and the result
    // must fall within the 11-entry table.
    int index = (id ^ salt ^ 0x2f07) & 0xffff;
    if (decryptedCache[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int key;
      // The low byte of the stored first char selects one of 256 substitution values. That value
      // is subtracted from the two bytes of seed ^ salt to give the starting keys.
      switch (chars[0] & 0xff) {
        case 0: key = 27; break;
        case 1: key = 19; break;
        case 2: key = 133; break;
        case 3: key = 4; break;
        case 4: key = 185; break;
        case 5: key = 50; break;
        case 6: key = 64; break;
        case 7: key = 113; break;
        case 8: key = 206; break;
        case 9: key = 177; break;
        case 10: key = 187; break;
        case 11: key = 151; break;
        case 12: key = 186; break;
        case 13: key = 62; break;
        case 14: key = 146; break;
        case 15: key = 200; break;
        case 16: key = 89; break;
        case 17: key = 241; break;
        case 18: key = 108; break;
        case 19: key = 30; break;
        case 20: key = 183; break;
        case 21: key = 158; break;
        case 22: key = 127; break;
        case 23: key = 214; break;
        case 24: key = 81; break;
        case 25: key = 216; break;
        case 26: key = 192; break;
        case 27: key = 255; break;
        case 28: key = 122; break;
        case 29: key = 226; break;
        case 30: key = 18; break;
        case 31: key = 175; break;
        case 32: key = 227; break;
        case 33: key = 5; break;
        case 34: key = 246; break;
        case 35: key = 17; break;
        case 36: key = 42; break;
        case 37: key = 233; break;
        case 38: key = 176; break;
        case 39: key = 45; break;
        case 40: key = 72; break;
        case 41: key = 104; break;
        case 42: key = 9; break;
        case 43: key = 139; break;
        case 44: key = 79; break;
        case 45: key = 92; break;
        case 46: key = 223; break;
        case 47: key = 124; break;
        case 48: key = 57; break;
        case 49: key = 164; break;
        case 50: key = 110; break;
        case 51: key = 99; break;
        case 52: key = 167; break;
        case 53: key = 93; break;
        case 54: key = 147; break;
        case 55: key = 225; break;
        case 56: key = 58; break;
        case 57: key = 33; break;
        case 58: key = 86; break;
        case 59: key = 253; break;
        case 60: key = 131; break;
        case 61: key = 54; break;
        case 62: key = 107; break;
        case 63: key = 98; break;
        case 64: key = 254; break;
        case 65: key = 172; break;
        case 66: key = 194; break;
        case 67: key = 35; break;
        case 68: key = 112; break;
        case 69: key = 120; break;
        case 70: key = 181; break;
        case 71: key = 16; break;
        case 72: key = 77; break;
        case 73: key = 51; break;
        case 74: key = 160; break;
        case 75: key = 115; break;
        case 76: key = 13; break;
        case 77: key = 6; break;
        case 78: key = 179; break;
        case 79: key = 65; break;
        case 80: key = 251; break;
        case 81: key = 174; break;
        case 82: key = 162; break;
        case 83: key = 73; break;
        case 84: key = 205; break;
        case 85: key = 11; break;
        case 86: key = 137; break;
        case 87: key = 94; break;
        case 88: key = 217; break;
        case 89: key = 60; break;
        case 90: key = 244; break;
        case 91: key = 52; break;
        case 92: key = 196; break;
        case 93: key = 83; break;
        case 94: key = 154; break;
        case 95: key = 169; break;
        case 96: key = 161; break;
        case 97: key = 25; break;
        case 98: key = 74; break;
        case 99: key = 207; break;
        case 100: key = 41; break;
        case 101: key = 220; break;
        case 102: key = 95; break;
        case 103: key = 140; break;
        case 104: key = 22; break;
        case 105: key = 82; break;
        case 106: key = 119; break;
        case 107: key = 48; break;
        case 108: key = 165; break;
        case 109: key = 197; break;
        case 110: key = 157; break;
        case 111: key = 178; break;
        case 112: key = 224; break;
        case 113: key = 84; break;
        case 114: key = 150; break;
        case 115: key = 252; break;
        case 116: key = 202; break;
        case 117: key = 188; break;
        case 118: key = 68; break;
        case 119: key = 245; break;
        case 120: key = 49; break;
        case 121: key = 182; break;
        case 122: key = 102; break;
        case 123: key = 242; break;
        case 124: key = 237; break;
        case 125: key = 189; break;
        case 126: key = 163; break;
        case 127: key = 213; break;
        case 128: key = 0; break;
        case 129: key = 106; break;
        case 130: key = 222; break;
        case 131: key = 8; break;
        case 132: key = 230; break;
        case 133: key = 109; break;
        case 134: key = 247; break;
        case 135: key = 234; break;
        case 136: key = 85; break;
        case 137: key = 148; break;
        case 138: key = 80; break;
        case 139: key = 126; break;
        case 140: key = 190; break;
        case 141: key = 166; break;
        case 142: key = 67; break;
        case 143: key = 31; break;
        case 144: key = 129; break;
        case 145: key = 29; break;
        case 146: key = 239; break;
        case 147: key = 191; break;
        case 148: key = 184; break;
        case 149: key = 121; break;
        case 150: key = 134; break;
        case 151: key = 243; break;
        case 152: key = 199; break;
        case 153: key = 248; break;
        case 154: key = 105; break;
        case 155: key = 47; break;
        case 156: key = 180; break;
        case 157: key = 21; break;
        case 158: key = 171; break;
        case 159: key = 20; break;
        case 160: key = 91; break;
        case 161: key = 198; break;
        case 162: key = 209; break;
        case 163: key = 173; break;
        case 164: key = 236; break;
        case 165: key = 40; break;
        case 166: key = 59; break;
        case 167: key = 250; break;
        case 168: key = 203; break;
        case 169: key = 90; break;
        case 170: key = 204; break;
        case 171: key = 7; break;
        case 172: key = 135; break;
        case 173: key = 136; break;
        case 174: key = 88; break;
        case 175: key = 46; break;
        case 176: key = 66; break;
        case 177: key = 111; break;
        case 178: key = 240; break;
        case 179: key = 218; break;
        case 180: key = 159; break;
        case 181: key = 152; break;
        case 182: key = 219; break;
        case 183: key = 232; break;
        case 184: key = 96; break;
        case 185: key = 212; break;
        case 186: key = 32; break;
        case 187: key = 143; break;
        case 188: key = 55; break;
        case 189: key = 138; break;
        case 190: key = 128; break;
        case 191: key = 1; break;
        case 192: key = 28; break;
        case 193: key = 44; break;
        case 194: key = 123; break;
        case 195: key = 2; break;
        case 196: key = 195; break;
        case 197: key = 103; break;
        case 198: key = 142; break;
        case 199: key = 130; break;
        case 200: key = 132; break;
        case 201: key = 249; break;
        case 202: key = 61; break;
        case 203: key = 141; break;
        case 204: key = 100; break;
        case 205: key = 118; break;
        case 206: key = 238; break;
        case 207: key = 125; break;
        case 208: key = 155; break;
        case 209: key = 215; break;
        case 210: key = 168; break;
        case 211: key = 235; break;
        case 212: key = 144; break;
        case 213: key = 221; break;
        case 214: key = 39; break;
        case 215: key = 43; break;
        case 216: key = 3; break;
        case 217: key = 38; break;
        case 218: key = 14; break;
        case 219: key = 63; break;
        case 220: key = 10; break;
        case 221: key = 114; break;
        case 222: key = 26; break;
        case 223: key = 211; break;
        case 224: key = 34; break;
        case 225: key = 97; break;
        case 226: key = 36; break;
        case 227: key = 208; break;
        case 228: key = 101; break;
        case 229: key = 229; break;
        case 230: key = 56; break;
        case 231: key = 228; break;
        case 232: key = 71; break;
        case 233: key = 231; break;
        case 234: key = 116; break;
        case 235: key = 149; break;
        case 236: key = 193; break;
        case 237: key = 170; break;
        case 238: key = 15; break;
        case 239: key = 23; break;
        case 240: key = 156; break;
        case 241: key = 24; break;
        case 242: key = 210; break;
        case 243: key = 117; break;
        case 244: key = 37; break;
        case 245: key = 75; break;
        case 246: key = 69; break;
        case 247: key = 78; break;
        case 248: key = 12; break;
        case 249: key = 76; break;
        case 250: key = 153; break;
        case 251: key = 87; break;
        case 252: key = 201; break;
        case 253: key = 53; break;
        case 254: key = 145; break;
        default: key = 70; break;
      }
      int mixed = seed ^ salt;
      // Both differences are brought back into the range 0 to 255. For example, a low byte of 16
      // with a substitution value of 27 gives -11, which becomes 245.
      int evenKey = (mixed & 0xff) - key;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - key;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. After each char is decoded, its key is
      // rotated right by 3 within 8 bits and XORed with the decoded char. For example, a key of 1
      // rotates to 32 before the XOR.
      for (int i = 0; i < chars.length; i++) {
        char current = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decryptedCache[index] = new String(chars).intern();
    }
    return decryptedCache[index];
  }

  /**
   * Throws any Throwable without the compiler requiring a declaration, because the cast to T is
   * erased and does nothing at runtime. It never returns normally, and the RuntimeException return
   * type only lets callers write throw sneakyThrow(t).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
