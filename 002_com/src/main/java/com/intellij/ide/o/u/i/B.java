/*
 * Builds a panel with three parts: a title label, a content panel that each subclass supplies, and
 * an optional details panel that shows an inline notification banner. Calls between members mostly
 * go through vj, which returns Method handles, field accessors and argument arrays for numeric
 * keys. Each reflective call unwraps InvocationTargetException and passes the cause to rethrow$,
 * so checked exceptions leave unchanged. o assembles the parts in order, and the details panel
 * subscribes a listener that rebuilds it whenever a pair of error and info events arrives, with
 * the error winning. String constants come from c, which decodes entries of f on first use and
 * caches them in g.
 */
package com.intellij.ide.o.u.i;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.asset.vj;
import com.intellij.ide.about.ii;
import com.intellij.ide.about.iv;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.ui.EditorNotificationPanel;
import com.intellij.ui.InlineBanner;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.accessibility.AccessibleAnnouncerUtil;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Members are reached through vj's reflective lookup; strings are decrypted by c(...).
abstract class B<T extends com.intellij.ide.o.u.o.h> extends K<T> {

  /**
   * Dialog title given to the four-argument constructor; the one-argument constructor always
   * passes null here.
   */
  @NlsContexts.DialogTitle
  @Nullable
  private final String K;
  private JLabel J_2;
  /**
   * Encoded string table filled once by the static initializer; c indexes into it.
   */
  private static final String[] f;
  /**
   * Cache of decoded strings, parallel to f; an entry stays null until c first decodes that index.
   */
  private static final String[] g;

  // Decodes the encrypted string table; single entries are decrypted lazily by c(...).
  static {
    String[] decoded = new String[17];
    int count = 0;
    String block = "";
    int blockLength = block.length();
    int chunkLength = 5;
    int pos = -1;
    int key = 15;
    boolean lastBlock = false;
    while (true) {
      pos++;
      char[] chars = block.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0 -> mask = 24;
          case 1 -> mask = 23;
          case 2 -> mask = 33;
          case 3 -> mask = 98;
          case 4 -> mask = 68;
          case 5 -> mask = 33;
          default -> mask = 68;
        }
        // Each character is XORed with the block key combined with a mask that cycles through
        // seven values by position, so the same character decodes differently at different
        // offsets.
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);

      decoded[count++] = new String(chars).intern();
      // When more data follows in the block, the character at the new position gives the length of
      // the next chunk. This is why pos is advanced past the chunk before it is read.
      if ((pos += chunkLength) < blockLength) {
        chunkLength = block.charAt(pos);
        continue;
      }
      // The second pass ends the loop; the first pass switches to the second block with its own
      // chunk length and key.
      if (lastBlock) {
        break;
      }
      block = "";
      blockLength = block.length();
      chunkLength = 6;
      pos = -1;
      key = 75;
      lastBlock = true;
    }

    f = decoded;
    // Same size as f so that c can use one index for both the encoded entry and its cached result.
    g = new String[17];
  }

  B(@NotNull long randomId, @NotNull com.intellij.ide.o.u.o.h context) {
    // XORs the key with a constant, then splits it into the top 16 bits as a short and the low 48
    // bits. For example, a mixed value of 0x0001000000000002 becomes keyHigh 1 and keyLow 2.
    this((short)((randomId ^ 0x7a368a3d900eL) >>> 48), context, null, (randomId ^ 0x7a368a3d900eL) << 16 >>> 16);
  }

  B(@NotNull short keyHigh, @NotNull com.intellij.ide.o.u.o.h context, @NlsContexts.DialogTitle @Nullable String title, long keyLow) {
    // Rebuilds the 64-bit key from its two halves (keyLow << 16 >>> 16 keeps only its low 48
    // bits), XORs it with a second constant, and splits it again for the superclass constructor.
    super((short)((((long)keyHigh << 48 | keyLow << 16 >>> 16) ^ 0x7b6e0b817be3L) >>> 48),
          (((long)keyHigh << 48 | keyLow << 16 >>> 16) ^ 0x7b6e0b817be3L) << 16 >>> 16, context);
    K = title;
    // o adds its parts using constraint strings decoded by c, so it relies on this BorderLayout
    // being set first.
    setLayout(new BorderLayout());
  }

  /**
   * @return the regular font enlarged by 7 and made bold.
   */
  @NotNull
  static JBFont i_5(long randomId) {
    return JBFont.regular().biggerOn(7.0F).asBold();
  }

  /**
   * Shows the title label only if {@code visible} is set and the label has text.
   */
  void i(long randomId, boolean visible) {
    try {
      // Reads the title label through a field accessor. A null label fails here, and the failure
      // is rethrown unchanged by the catch below.
      JLabel label = (JLabel)vj.c(8262497811041147086L, randomId).get(this);
      // A label whose text is null stays hidden even when visible is true, so an untitled panel
      // never shows an empty title row.
      label.setVisible(visible && ((JLabel)vj.c(8262497811041147086L, randomId).get(this)).getText() != null);
    }
    catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  /**
   * Final, so subclasses cannot change the order in which the parts are built. Each part comes
   * from a reflective method call that uses a key derived from randomId.
   */
  @Override
  final void o(long randomId) {
    try {
      long titleKey = randomId ^ 0x6a8e89391535L;
      long contentKey = randomId ^ 0x40ac9bd399e8L;
      long detailsKey = randomId ^ 0x9f3f1c51e7L;

      Object[] titleArgs = vj.a(titleKey);
      Method titleMethod = vj.d(8333285187199225443L, randomId);
      Object titleLabel;
      try {
        // The title label is created first and stored in a field before it is added. The later add
        // reads the label back from that field, so the store must happen first.
        titleLabel = titleMethod.invoke(this, titleArgs);
      }
      catch (InvocationTargetException e) {
        // Throws the exception raised inside the invoked method, not the reflection wrapper, so
        // callers see the real cause.
        throw e.getTargetException();
      }
      vj.c(8333132148868635073L, randomId).set(this, titleLabel);
      add((JLabel)vj.c(8333132148868635073L, randomId).get(this),
          c(-164361780 + -(char)-22268, 164361780 + (char)-10965, (int)randomId));

      Object[] contentArgs = vj.a(contentKey);
      Method contentMethod = vj.d(8333263574302357694L, randomId);
      JPanel contentPanel;
      try {
        contentPanel = (JPanel)contentMethod.invoke(this, contentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      add(contentPanel, c(-164361780 + -(char)-22269, -164361780 + -(char)-2062, (int)randomId));

      // The details method receives the content panel just built, so the content step must come
      // before the details step.
      Object[] detailsArgs = vj.a(contentPanel, detailsKey);
      Method detailsMethod = vj.d(8332875821430641409L, randomId);
      JPanel detailsPanel;
      try {
        detailsPanel = (JPanel)detailsMethod.invoke(this, detailsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The details method may return null. In that case the third layout position stays empty.
      if (detailsPanel != null) {
        add(detailsPanel, c(-164361780 + -(char)-22270, 164361780 + (char)-27041, (int)randomId));
      }
    }
    catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  /**
   * Creates the title label; it starts hidden.
   */
  @NotNull
  JLabel i_7(long randomId) {
    try {
      long fontKey = randomId ^ 0x73a40e145b6dL;
      long indentKey = randomId ^ 0xb151c6a2495L;
      // The label text is read from a field through an accessor.
      JLabel result = new JLabel((String)vj.c(7390408059971558436L, randomId).get(this));

      Object[] fontArgs = vj.a(fontKey);
      Method fontMethod = vj.d(7061080614006939123L, randomId);
      JBFont font;
      try {
        // Invoked with a null receiver, so the font method looked up here must be static.
        font = (JBFont)fontMethod.invoke(null, fontArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      result.setFont(font);

      Object[] indentArgs = vj.a(indentKey);
      Method indentMethod = vj.d(6937382514704530838L, randomId);
      int indent;
      try {
        // The left indent comes from an instance method, so a subclass can shift the title
        // horizontally.
        indent = (Integer)indentMethod.invoke(this, indentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The border is 24 pixels on top, the computed indent on the left, 20 pixels below and 0 on
      // the right. JBUI.Borders.empty scales these values for the current screen scale.
      result.setBorder(JBUI.Borders.empty(24, indent, 20, 0));
      result.setVisible(false);
      return result;
    }
    catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  /**
   * Each subclass must return its non-null content panel here.
   */
  @NotNull
  abstract JPanel i_8(long randomId);

  /**
   * Returns false by default; subclasses can override it to change the behaviour that depends on
   * this flag.
   */
  protected boolean w() {
    return false;
  }

  @Nullable
  JPanel i(@Nullable JPanel contentPanel, long randomId) {
    try {
      long panelKey = randomId ^ 0x16954646703dL;
      long bannerKey = randomId ^ 0x799ed6c02801L;

      Object[] panelArgs = vj.a(panelKey);
      Method panelMethod = vj.d(2641611636354517539L, randomId);
      JBPanel createdPanel;
      try {
        createdPanel = (JBPanel)panelMethod.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Copied into a separate local because createdPanel is assigned inside a try block and so
      // cannot be captured by the lambda below.
      JBPanel detailsPanel = createdPanel;

      Object source = vj.c(2641422667805852770L, randomId).get(this);
      // Registers a Consumer of Pair on an object read from this instance's field. The arguments
      // also include two static values and a key derived from randomId.
      Object[] listenArgs = vj.a(vj.c(2643619974509734779L, randomId).get(null), bannerKey, vj.c(2648500901068807387L, randomId).get(null),
                                 (Consumer<Pair>)events -> {
        try {
          // The lambda uses a fixed key instead of randomId, so its reflective lookups do not
          // depend on the caller's key.
          long lambdaKey = 31753731864386L;
          long fillKey = lambdaKey ^ 0x69497938eca6L;
          com.intellij.ide.o.u.o.p error = (com.intellij.ide.o.u.o.p)events.first;
          com.intellij.ide.o.u.o.p info = (com.intellij.ide.o.u.o.p)events.second;

          // An error in the pair's first slot takes precedence. For example, a pair holding both
          // an error and an info event shows only the error banner with Error status.
          if (error != null) {
            Object[] fillArgs = vj.a(error, fillKey, detailsPanel, contentPanel,
                                     vj.c(8468542941093231181L, lambdaKey).get(null),
                                     EditorNotificationPanel.Status.Error);
            Method fillMethod = vj.d(8318698019032785568L, lambdaKey);
            try {
              fillMethod.invoke(this, fillArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return;
          }

          if (info != null) {
            Object[] fillArgs = vj.a(info, fillKey, detailsPanel, contentPanel,
                                     vj.c(8500286162538417645L, lambdaKey).get(null),
                                     EditorNotificationPanel.Status.Info);
            Method fillMethod = vj.d(8318698019032785568L, lambdaKey);
            try {
              fillMethod.invoke(this, fillArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return;
          }

          // With neither event present, the fill method is called with null event, context and
          // status. It then clears the panel and adds nothing, which removes any earlier banner.
          Object[] fillArgs = vj.a(null, fillKey, detailsPanel, contentPanel, null, null);
          Method fillMethod = vj.d(8318698019032785568L, lambdaKey);
          try {
            fillMethod.invoke(this, fillArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow$(t);
        }
      });
      Method listenMethod = vj.d(2641436100951493244L, randomId);
      try {
        listenMethod.invoke(source, listenArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A 1-pixel empty border keeps the panel's edge clear of the banner drawn inside it.
      detailsPanel.setBorder(JBUI.Borders.empty(1));
      return detailsPanel;
    }
    catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  /**
   * Rebuilds parentPanel from scratch on every event. The banner is shown only when event, context
   * and status are all non-null; otherwise the panel is left empty.
   */
  private void i(@NlsSafe @Nullable com.intellij.ide.o.u.o.p event, @NotNull long randomId, @NotNull @Nullable JPanel parentPanel,
                 @Nullable JComponent contentPanel, @Nullable iv context, @Nullable EditorNotificationPanel.Status status) {
    try {
      long indentKey = randomId ^ 0x40fe27b0ddd7L;
      long bannerKey = randomId ^ 0xbca3fbd8abL;

      // All earlier children are removed first so that repeated events replace the banner instead
      // of stacking banners.
      parentPanel.removeAll();
      GroupLayout layout = new GroupLayout(parentPanel);
      parentPanel.setLayout(layout);
      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      // Both axes use single sequential groups, so components added later line up horizontally and
      // vertically in the order they are added.
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);

      Object[] withoutIndentArgs = vj.d();
      Method withoutIndentMethod = vj.d(-6930988550084905048L, randomId);
      boolean withoutIndent;
      try {
        withoutIndent = (Boolean)withoutIndentMethod.invoke(this, withoutIndentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int computedIndent;
      // When the flag method returns true, the content is not indented; otherwise the indent comes
      // from a second reflective method.
      if (withoutIndent) {
        computedIndent = 0;
      }
      else {
        Object[] indentArgs = vj.a(indentKey);
        Method indentMethod = vj.d(-7420591541659188012L, randomId);
        try {
          computedIndent = (Integer)indentMethod.invoke(this, indentArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      int indent = computedIndent;

      if (contentPanel != null) {
        // The indent is applied to both the left and right sides of the content panel, even when
        // no banner follows.
        contentPanel.setBorder(JBUI.Borders.empty(0, indent));
      }

      if (event != null && context != null && status != null) {
        // A lookup array indexed by the enum field's ordinal maps it to a case. Case 1 gives a
        // text width of 450 and case 2 gives 320; any other value throws MatchException.
        int maxWidth = switch (((int[])vj.c(-6930814551560175244L, randomId).get(null))[((com.intellij.ide.bootstrap.B)vj.c(-7405824988850828233L,
                                                                                                                   randomId).get(this)).ordinal()]) {
          case 1 -> 450;
          case 2 -> 320;
          default -> throw new MatchException(null, null);
        };

        // Uses the same enum mapping for the banner's pixel width: 660 for case 1 and 480 for case
        // 2, scaled by JBUI.scale.
        int bannerWidth = JBUI.scale(switch (((int[])vj.c(-6930814551560175244L, randomId).get(null))[((com.intellij.ide.bootstrap.B)vj.c(-7405824988850828233L,
                                                                                                                              randomId).get(this)).ordinal()]) {
          case 1 -> 660;
          case 2 -> 480;
          default -> throw new MatchException(null, null);
        });

        Object[] messageArgs = vj.d();
        Method messageMethod = vj.d(-6930855926531911851L, randomId);
        String msg;
        try {
          msg = (String)messageMethod.invoke(event, messageArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // The raw message is wrapped in a div whose attribute string is built around maxWidth,
        // then in an html element, so the banner wraps long text at that width.
        String html = HtmlChunk.raw(msg)
          .wrapWith(HtmlChunk.div(c(1154464560 + (char)-11892, -1154464560 + -(char)-12059, (int)randomId) + maxWidth +
                                  c(1154464560 + (char)-11893, -1154595630 - -(char)-10577, (int)randomId)))
          .wrapWith(HtmlChunk.html()).toString();
        InlineBanner banner = new w(this, html, status);

        Object[] actionsArgs = vj.d();
        Method actionsMethod = vj.d(-6930633322912732146L, randomId);
        ii[] actions;
        try {
          actions = (ii[])actionsMethod.invoke(event, actionsArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Each action adds one button labelled with the action's name. The click handler looks up
        // its methods only when clicked, not while the banner is built.
        for (ii action : actions) {
          Object[] nameArgs = vj.d();
          Method nameMethod = vj.d(-6930697292257131882L, randomId);
          String name;
          try {
            name = (String)nameMethod.invoke(action, nameArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          banner.addAction(name, () -> {
            try {
              long lambdaKey = 95291925424525L;
              long ownerKey = lambdaKey ^ 0x3cd9241a2b3aL;

              Object[] handlerArgs = vj.d();
              Method handlerMethod = vj.d(7908003746629839263L, lambdaKey);
              Object handler;
              try {
                handler = handlerMethod.invoke(action, handlerArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              // The handler runs with a target produced from an owner object stored in this
              // instance and a static value. The target is computed on each click.
              Object owner = vj.c(7733020394118564763L, lambdaKey).get(this);
              Object[] targetArgs = vj.a(ownerKey, vj.c(7721402749135938322L, lambdaKey).get(null));
              Method targetMethod = vj.d(7720354813154910128L, lambdaKey);
              Object target;
              try {
                target = targetMethod.invoke(owner, targetArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              Object[] runArgs = vj.a((com.intellij.ide.o.u.ii)target);
              Method runMethod = vj.d(7527575314593050836L, lambdaKey);
              try {
                runMethod.invoke(handler, runArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (Throwable t) {
              throw rethrow$(t);
            }
          });
        }

        // The finished banner is passed with a derived key to a static method before its close
        // behaviour is set up.
        Object[] bannerArgs = vj.a(banner, bannerKey);
        Method bannerMethod = vj.d(-7405391083863273649L, randomId);
        try {
          bannerMethod.invoke(null, bannerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object[] closableArgs = vj.d();
        Method closableMethod = vj.d(-6930515801984178079L, randomId);
        boolean closable;
        try {
          closable = (Boolean)closableMethod.invoke(event, closableArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // The close action and the close button depend on the same flag, so a banner that cannot
        // be closed shows no button.
        if (closable) {
          banner.setCloseAction(() -> {
            try {
              long lambdaKey = 94066074858641L;
              long mixedKey = lambdaKey ^ 0x6cefe537fb87L;
              // Takes the top 16 bits of the mixed key as keyHigh and the low 48 bits as keyLow,
              // the same split the constructors use. For example, 0x0003000000000010 gives keyHigh
              // 3 and keyLow 0x10.
              int keyHigh = (int)(mixedKey >>> 48);
              long keyLow = mixedKey << 16 >>> 16;
              Object target = vj.c(3912843249696282247L, lambdaKey).get(this);
              // The close call receives the banner's context and a null third argument, with the
              // key split into its two halves.
              Object[] closeArgs = vj.a((short)keyHigh, context, null, keyLow);
              Method closeMethod = vj.d(3908007107856370908L, lambdaKey);
              try {
                closeMethod.invoke(target, closeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (Throwable t) {
              throw rethrow$(t);
            }
          });
        }

        banner.showCloseButton(closable);
        // Minimum, preferred and maximum widths are all set to bannerWidth, so the layout never
        // stretches or shrinks the banner horizontally.
        horizontalGroup.addComponent(banner, bannerWidth, bannerWidth, bannerWidth);
        verticalGroup.addComponent(banner);

        if (contentPanel != null) {
          Object[] offsetArgs = vj.d();
          Method offsetMethod = vj.d(-6930559350418062498L, randomId);
          boolean offsetContent;
          try {
            offsetContent = (Boolean)offsetMethod.invoke(this, offsetArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (offsetContent) {
            // The supplier reads the parent panel's height when it is invoked, not now. The top
            // inset can then follow the banner's actual height, with the same indent applied to
            // the left and right.
            contentPanel.setBorder(JBUI.Borders.empty(JBInsets.create(() -> new Insets(parentPanel.getHeight(), indent, 0, indent),
                                                                      new Insets(0, 0, 0, 0))));
          }
        }

        // Screen readers get a bundle prefix plus the message. The false argument means the
        // announcement does not interrupt speech already in progress.
        if (AccessibleAnnouncerUtil.isAnnouncingAvailable()) {
          AccessibleAnnouncerUtil.announce(banner,
                                           IdeBundle.message(c(1154464560 + (char)-11894, 1154464560 + (char)-8664, (int)randomId))
                                           + c(1154464560 + (char)-11895, -1154464560 + -(char)-913, (int)randomId) + msg,
                                           false);
        }
      }

      // Runs on every path, including the cleared case, so the removed or added children are laid
      // out and drawn again.
      revalidate();
      repaint();
    }
    catch (Throwable t) {
      throw rethrow$(t);
    }
  }

  private static String c(int id, int seed, int key) {
    // The index is the XOR of id, key and a constant, masked to 16 bits. It must fall within the
    // 17 entries of f and g, or the array access throws.
    int index = (id ^ key ^ 0x175b) & 0xffff;
    if (g[index] == null) {
      char[] chars = f[index].toCharArray();
      int shift;
      // The low byte of the first encoded character selects a shift value from a fixed table of
      // 256 entries, with the default covering 255.
      switch (chars[0] & 0xff) {
        case 0 -> shift = 223;
        case 1 -> shift = 191;
        case 2 -> shift = 55;
        case 3 -> shift = 87;
        case 4 -> shift = 145;
        case 5 -> shift = 88;
        case 6 -> shift = 241;
        case 7 -> shift = 8;
        case 8 -> shift = 106;
        case 9 -> shift = 105;
        case 10 -> shift = 146;
        case 11 -> shift = 177;
        case 12 -> shift = 133;
        case 13 -> shift = 16;
        case 14 -> shift = 38;
        case 15 -> shift = 161;
        case 16 -> shift = 25;
        case 17 -> shift = 196;
        case 18 -> shift = 157;
        case 19 -> shift = 193;
        case 20 -> shift = 85;
        case 21 -> shift = 13;
        case 22 -> shift = 78;
        case 23 -> shift = 30;
        case 24 -> shift = 131;
        case 25 -> shift = 199;
        case 26 -> shift = 134;
        case 27 -> shift = 11;
        case 28 -> shift = 211;
        case 29 -> shift = 102;
        case 30 -> shift = 171;
        case 31 -> shift = 14;
        case 32 -> shift = 166;
        case 33 -> shift = 254;
        case 34 -> shift = 110;
        case 35 -> shift = 141;
        case 36 -> shift = 40;
        case 37 -> shift = 27;
        case 38 -> shift = 210;
        case 39 -> shift = 61;
        case 40 -> shift = 28;
        case 41 -> shift = 115;
        case 42 -> shift = 93;
        case 43 -> shift = 52;
        case 44 -> shift = 139;
        case 45 -> shift = 92;
        case 46 -> shift = 86;
        case 47 -> shift = 172;
        case 48 -> shift = 71;
        case 49 -> shift = 136;
        case 50 -> shift = 198;
        case 51 -> shift = 36;
        case 52 -> shift = 160;
        case 53 -> shift = 50;
        case 54 -> shift = 129;
        case 55 -> shift = 224;
        case 56 -> shift = 163;
        case 57 -> shift = 49;
        case 58 -> shift = 135;
        case 59 -> shift = 212;
        case 60 -> shift = 120;
        case 61 -> shift = 239;
        case 62 -> shift = 188;
        case 63 -> shift = 127;
        case 64 -> shift = 164;
        case 65 -> shift = 42;
        case 66 -> shift = 194;
        case 67 -> shift = 249;
        case 68 -> shift = 119;
        case 69 -> shift = 37;
        case 70 -> shift = 243;
        case 71 -> shift = 75;
        case 72 -> shift = 96;
        case 73 -> shift = 66;
        case 74 -> shift = 59;
        case 75 -> shift = 89;
        case 76 -> shift = 6;
        case 77 -> shift = 7;
        case 78 -> shift = 74;
        case 79 -> shift = 159;
        case 80 -> shift = 219;
        case 81 -> shift = 34;
        case 82 -> shift = 187;
        case 83 -> shift = 234;
        case 84 -> shift = 221;
        case 85 -> shift = 116;
        case 86 -> shift = 149;
        case 87 -> shift = 21;
        case 88 -> shift = 158;
        case 89 -> shift = 216;
        case 90 -> shift = 12;
        case 91 -> shift = 153;
        case 92 -> shift = 48;
        case 93 -> shift = 94;
        case 94 -> shift = 45;
        case 95 -> shift = 147;
        case 96 -> shift = 82;
        case 97 -> shift = 23;
        case 98 -> shift = 15;
        case 99 -> shift = 178;
        case 100 -> shift = 29;
        case 101 -> shift = 233;
        case 102 -> shift = 138;
        case 103 -> shift = 155;
        case 104 -> shift = 76;
        case 105 -> shift = 51;
        case 106 -> shift = 46;
        case 107 -> shift = 165;
        case 108 -> shift = 202;
        case 109 -> shift = 205;
        case 110 -> shift = 73;
        case 111 -> shift = 68;
        case 112 -> shift = 113;
        case 113 -> shift = 39;
        case 114 -> shift = 184;
        case 115 -> shift = 215;
        case 116 -> shift = 143;
        case 117 -> shift = 19;
        case 118 -> shift = 67;
        case 119 -> shift = 176;
        case 120 -> shift = 99;
        case 121 -> shift = 248;
        case 122 -> shift = 114;
        case 123 -> shift = 140;
        case 124 -> shift = 250;
        case 125 -> shift = 162;
        case 126 -> shift = 22;
        case 127 -> shift = 108;
        case 128 -> shift = 150;
        case 129 -> shift = 109;
        case 130 -> shift = 253;
        case 131 -> shift = 245;
        case 132 -> shift = 60;
        case 133 -> shift = 255;
        case 134 -> shift = 32;
        case 135 -> shift = 90;
        case 136 -> shift = 220;
        case 137 -> shift = 197;
        case 138 -> shift = 18;
        case 139 -> shift = 228;
        case 140 -> shift = 17;
        case 141 -> shift = 181;
        case 142 -> shift = 247;
        case 143 -> shift = 70;
        case 144 -> shift = 26;
        case 145 -> shift = 41;
        case 146 -> shift = 104;
        case 147 -> shift = 69;
        case 148 -> shift = 47;
        case 149 -> shift = 174;
        case 150 -> shift = 183;
        case 151 -> shift = 213;
        case 152 -> shift = 10;
        case 153 -> shift = 231;
        case 154 -> shift = 246;
        case 155 -> shift = 97;
        case 156 -> shift = 186;
        case 157 -> shift = 200;
        case 158 -> shift = 227;
        case 159 -> shift = 80;
        case 160 -> shift = 107;
        case 161 -> shift = 148;
        case 162 -> shift = 195;
        case 163 -> shift = 190;
        case 164 -> shift = 156;
        case 165 -> shift = 235;
        case 166 -> shift = 1;
        case 167 -> shift = 252;
        case 168 -> shift = 218;
        case 169 -> shift = 20;
        case 170 -> shift = 124;
        case 171 -> shift = 43;
        case 172 -> shift = 137;
        case 173 -> shift = 33;
        case 174 -> shift = 142;
        case 175 -> shift = 251;
        case 176 -> shift = 173;
        case 177 -> shift = 53;
        case 178 -> shift = 72;
        case 179 -> shift = 64;
        case 180 -> shift = 209;
        case 181 -> shift = 229;
        case 182 -> shift = 232;
        case 183 -> shift = 238;
        case 184 -> shift = 214;
        case 185 -> shift = 170;
        case 186 -> shift = 201;
        case 187 -> shift = 130;
        case 188 -> shift = 81;
        case 189 -> shift = 185;
        case 190 -> shift = 77;
        case 191 -> shift = 167;
        case 192 -> shift = 103;
        case 193 -> shift = 79;
        case 194 -> shift = 126;
        case 195 -> shift = 2;
        case 196 -> shift = 125;
        case 197 -> shift = 3;
        case 198 -> shift = 207;
        case 199 -> shift = 175;
        case 200 -> shift = 168;
        case 201 -> shift = 122;
        case 202 -> shift = 100;
        case 203 -> shift = 208;
        case 204 -> shift = 121;
        case 205 -> shift = 112;
        case 206 -> shift = 62;
        case 207 -> shift = 91;
        case 208 -> shift = 217;
        case 209 -> shift = 144;
        case 210 -> shift = 179;
        case 211 -> shift = 65;
        case 212 -> shift = 24;
        case 213 -> shift = 192;
        case 214 -> shift = 237;
        case 215 -> shift = 182;
        case 216 -> shift = 117;
        case 217 -> shift = 57;
        case 218 -> shift = 54;
        case 219 -> shift = 132;
        case 220 -> shift = 189;
        case 221 -> shift = 169;
        case 222 -> shift = 242;
        case 223 -> shift = 206;
        case 224 -> shift = 204;
        case 225 -> shift = 123;
        case 226 -> shift = 58;
        case 227 -> shift = 222;
        case 228 -> shift = 84;
        case 229 -> shift = 101;
        case 230 -> shift = 98;
        case 231 -> shift = 226;
        case 232 -> shift = 44;
        case 233 -> shift = 236;
        case 234 -> shift = 225;
        case 235 -> shift = 154;
        case 236 -> shift = 230;
        case 237 -> shift = 83;
        case 238 -> shift = 203;
        case 239 -> shift = 5;
        case 240 -> shift = 151;
        case 241 -> shift = 240;
        case 242 -> shift = 63;
        case 243 -> shift = 180;
        case 244 -> shift = 9;
        case 245 -> shift = 4;
        case 246 -> shift = 111;
        case 247 -> shift = 0;
        case 248 -> shift = 56;
        case 249 -> shift = 31;
        case 250 -> shift = 244;
        case 251 -> shift = 95;
        case 252 -> shift = 35;
        case 253 -> shift = 128;
        case 254 -> shift = 152;
        default -> shift = 118;
      }

      int mixed = seed ^ key;
      // Each key byte has the shift subtracted and wraps into 0 to 255. For example, mixed 0x1234
      // with shift 0x40 gives an even key of 0x34 - 0x40 = -12, then 244, and an odd key of 0x12 -
      // 0x40 = -46, then 210.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Even and odd positions use separate rolling keys. After each character, its key is rotated
      // right by 3 within 8 bits and XORed with the decoded character, so every output character
      // depends on the ones before it at the same parity.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }

      // The decoded string is interned and cached, so later calls with the same index skip
      // decoding. The seed is used only on the first call for each index.
      g[index] = new String(chars).intern();
    }

    return g[index];
  }

  /**
   * The unchecked cast lets a checked Throwable escape without being declared. The
   * RuntimeException return type lets callers write throw rethrow$(t) so the compiler treats the
   * branch as ended, although the method never returns.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
