package com.intellij.ide.c.S.S;

import com.intellij.ide.c.S.c.Sv;
import com.intellij.ide.c.U.as;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.SwingHelper;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

class d extends F<com.intellij.ide.c.S.c.D>
{
   private JButton t;

   private static final String[] g;

   private static final String[] i;

   // unpacks the string table that d(int, int, int) decodes on demand
   static
   {
      final String[] decoded = new String[16];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char partLength = '\u000f';
      int position = -1;
      int mask = 88;
      boolean lastBlock = false;
      while (true)
      {
         position++;
         final String part = packed.substring(position, position + partLength);
         final char[] chars = part.toCharArray();
         int index = 0;
         do
         {
            final int salt;
            switch (index % 7)
            {
               case 0:
                  salt = 71;
                  break;
               case 1:
                  salt = 37;
                  break;
               case 2:
                  salt = 114;
                  break;
               case 3:
                  salt = 83;
                  break;
               case 4:
                  salt = 3;
                  break;
               case 5:
                  salt = 90;
                  break;
               default:
                  salt = 105;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (mask ^ salt));
            index++;
         }
         while (index < chars.length);
         decoded[count++] = new String(chars).intern();
         if ((position += partLength) < packedLength)
         {
            partLength = packed.charAt(position);
            continue;
         }
         if (lastBlock)
         {
            break;
         }
         packed = "";
         packedLength = "".length();
         partLength = '\u0006';
         position = -1;
         mask = 33;
         lastBlock = true;
      }
      g = decoded;
      i = new String[16];
   }


   d(@NotNull com.intellij.ide.c.S.c.D model, long key)
   {
      super(model, key ^ 0x758d340b616aL);
   }

   @Override
   @NotNull
   JPanel S_5(long key)
   {
      try
      {
         final long panelKey = key ^ 0x2c71420a8c2eL;
         final long detailsKey = key ^ 0x617b74e55729L;
         final long messageKey = key ^ 0x51f6d31ac3aeL;
         final long buttonKey = key ^ 0x4687daa77292L;
         final long statusKey = key ^ 0x579319cc561aL;
         final long bindKey = key ^ 0x4f3befb8d9d1L;
         final long listenerKey = key ^ 0x41f29f6f8e31L;
         final long extraButtonKey = key ^ 0x12a26f4eaca9L;
         final long buttonRowKey = key ^ 0x5042f266c16fL;
         final long checkKey = key ^ 0x215088ca5140L;
         final long dialogKey = key ^ 0x19d43e3b7aabL;
         final int dialogKeyHigh = (int) (dialogKey >>> 32);
         final int dialogKeyMiddle = (int) (dialogKey << 32 >>> 48);
         final int dialogKeyLow = (int) (dialogKey << 48 >>> 48);
         final long contentKey = key ^ 0x516ce17b3668L;
         final long wrapKey = key ^ 0x6cdf1d751bf0L;

         // members are resolved reflectively by id
         final Object[] mainPanelArgs = as.a(new GridBagLayout(), panelKey);
         final Method createMainPanel = as.d(-6422127244393832721L, key);
         final JBPanel mainPanel;
         try
         {
            mainPanel = (JBPanel) createMainPanel.invoke(null, mainPanelArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         final boolean active = I.c();
         final GridBag bag = new GridBag()
            .setDefaultFill(GridBagConstraints.BOTH)
            .setDefaultAnchor(GridBagConstraints.NORTHWEST)
            .setDefaultWeightX(1);

         final Object[] detailsArgs = as.a(detailsKey);
         final Method createDetails = as.d(-6381499011623057345L, key);
         final JPanel detailsPanel;
         try
         {
            detailsPanel = (JPanel) createDetails.invoke(this, detailsArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }

         final Object[] firstMessageArgs = as.a(d(-1517266320 - 13736, -1517266320 - 10265, (int) key), messageKey, new Object[0]);
         final Method firstMessageLookup = as.d(-6505442947166469888L, key);
         final Object firstMessage;
         try
         {
            firstMessage = firstMessageLookup.invoke(null, firstMessageArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         final Object[] secondMessageArgs = as.a(d(-1517266320 - 13735, -1517266320 - -5245, (int) key), messageKey, new Object[0]);
         final Method secondMessageLookup = as.d(-6505442947166469888L, key);
         final Object secondMessage;
         try
         {
            secondMessage = secondMessageLookup.invoke(null, secondMessageArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }

         final com.intellij.ide.c.S.c.D model = (com.intellij.ide.c.S.c.D) as.c(-6421659259642125381L, key).get(this);
         final Object[] prepareArgs = as.a(model);
         final Method prepare = as.d(-6480000083322485778L, key);
         try
         {
            prepare.invoke(null, prepareArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         final Object[] buttonArgs = as.a(firstMessage, secondMessage, buttonKey, (Supplier<CompletionStage>) () -> model.U());
         final Method createButton = as.d(-6903689760608869542L, key);
         final Object button;
         try
         {
            button = createButton.invoke(this, buttonArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         as.c(-6381581792269432877L, key).set(this, button);

         final t statusPanel = new t(this, (com.intellij.ide.c.S.c.D) as.c(-6421659259642125381L, key).get(this), statusKey);
         final Object[] bindArgs = as.a((com.intellij.ide.c.S.c.D) as.c(-6421659259642125381L, key).get(this), bindKey,
                                        as.c(-6381581792269432877L, key).get(this));
         final Method bind = as.d(-6909190183926241180L, key);
         try
         {
            bind.invoke(null, bindArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }

         final Object[] holderArgs = as.a(new BorderLayout(), panelKey);
         final Method createHolder = as.d(-6422127244393832721L, key);
         final JBPanel contentHolder;
         try
         {
            contentHolder = (JBPanel) createHolder.invoke(null, holderArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         mainPanel.add(contentHolder, bag.nextLine());

         final com.intellij.ide.c.S.c.D listenedModel = (com.intellij.ide.c.S.c.D) as.c(-6421659259642125381L, key).get(this);
         final Object[] listenerArgs = as.a(as.c(-6413593338948939066L, key).get(null), listenerKey,
                                            as.c(-6404393669845139118L, key).get(null), (Consumer<Pair>) pair -> {
            try
            {
               final long lambdaKey = 58365928638276L;
               final long typeKey = lambdaKey ^ 0x11ffe72913L;
               final int typeKeyHigh = (int) (typeKey >>> 32);
               final int typeKeyMiddle = (int) (typeKey << 32 >>> 48);
               final int typeKeyLow = (int) (typeKey << 48 >>> 48);

               // the content area is rebuilt on every change
               contentHolder.removeAll();
               final Sv source = (Sv) pair.first;
               final Boolean visible = (Boolean) pair.second;
               final boolean lambdaActive = I.c();
               final Object[] typeArgs = as.a(typeKeyHigh, (short) typeKeyMiddle, typeKeyLow);
               final Method getType = as.d(-8795240591539400674L, lambdaKey);
               final Object type;
               try
               {
                  type = getType.invoke(source, typeArgs);
               }
               catch (InvocationTargetException e)
               {
                  throw e.getTargetException();
               }
               final com.intellij.ide.c.J.N kind = (com.intellij.ide.c.J.N) type;
               if (!lambdaActive)
               {
                  return;
               }
               if (kind != null)
               {
                  final JPanel shown;
                  if (kind == (com.intellij.ide.c.J.N) as.c(-8807935143769962517L, lambdaKey).get(null))
                  {
                     shown = statusPanel;
                  }
                  else
                  {
                     shown = visible.booleanValue() ? detailsPanel : null;
                  }
                  if (shown != null)
                  {
                     contentHolder.add(shown, d(-1618059150 - 22718, 1618059150 - 5170, (int) lambdaKey));
                  }
               }
               revalidate();
               repaint();
            }
            catch (Throwable failure)
            {
               throw rethrow$(failure);
            }
         });
         final Method addListener = as.d(-6421615244536748937L, key);
         try
         {
            addListener.invoke(listenedModel, listenerArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }

         final JComponent[] buttons = new JComponent[2];
         buttons[0] = (JButton) as.c(-6381581792269432877L, key).get(this);
         final Object[] extraButtonArgs = as.a(extraButtonKey);
         final Method createExtraButton = as.d(-6378844920132124267L, key);
         final JButton extraButton;
         try
         {
            extraButton = (JButton) createExtraButton.invoke(this, extraButtonArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         buttons[1] = extraButton;
         final Object[] buttonRowArgs = as.a(buttonRowKey, buttons);
         final Method createButtonRow = as.d(-6424710669185397162L, key);
         final JComponent buttonRow;
         try
         {
            buttonRow = (JComponent) createButtonRow.invoke(null, buttonRowArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         mainPanel.add(buttonRow, bag.nextLine().insetTop(22));
         mainPanel.add(Box.createVerticalGlue(), bag.nextLine().weighty(1.0).fillCell());

         Object owner = this;
         if (key >= 0L)
         {
            if (active)
            {
               final com.intellij.ide.c.S.c.D checkedModel = (com.intellij.ide.c.S.c.D) as.c(-6421659259642125381L, key).get(owner);
               final Object[] checkArgs = as.a(checkKey);
               final Method check = as.d(-6909088727062185969L, key);
               final boolean enabled;
               try
               {
                  enabled = (Boolean) check.invoke(checkedModel, checkArgs);
               }
               catch (InvocationTargetException e)
               {
                  throw e.getTargetException();
               }
               if (enabled)
               {
                  final com.intellij.ide.c.S.c.h dialogBase = (com.intellij.ide.c.S.c.h) as.c(-6421659259642125381L, key).get(this);
                  final Object[] dialogTitleArgs = as.a(d(-1517266320 - 13734, -1517266320 - -8622, (int) key), messageKey, new Object[0]);
                  final Method dialogTitleLookup = as.d(-6505442947166469888L, key);
                  final Object dialogTitle;
                  try
                  {
                     dialogTitle = dialogTitleLookup.invoke(null, dialogTitleArgs);
                  }
                  catch (InvocationTargetException e)
                  {
                     throw e.getTargetException();
                  }
                  final Object[] dialogTextArgs = as.a(d(-1517266320 - 13733, 1517266320 + 17957, (int) key), messageKey, new Object[0]);
                  final Method dialogTextLookup = as.d(-6505442947166469888L, key);
                  final Object dialogText;
                  try
                  {
                     dialogText = dialogTextLookup.invoke(null, dialogTextArgs);
                  }
                  catch (InvocationTargetException e)
                  {
                     throw e.getTargetException();
                  }
                  final Object[] dialogArgs = as.a(dialogBase, mainPanel, dialogKeyHigh, dialogTitle, false, dialogText, false,
                                                   (short) dialogKeyMiddle, null, true, dialogKeyLow);
                  final Method createDialog = as.d(-6421017848560339791L, key);
                  try
                  {
                     return (Y) createDialog.invoke(this, dialogArgs);
                  }
                  catch (InvocationTargetException e)
                  {
                     throw e.getTargetException();
                  }
               }
            }
            owner = as.c(-6421933348217549437L, key).get(owner);
         }

         final com.intellij.ide.c.S.c.h contentBase = (com.intellij.ide.c.S.c.h) as.c(-6421659259642125381L, key).get(this);
         final Object[] contentArgs = as.a((com.intellij.ide.c.S.c.D) as.c(-6421659259642125381L, key).get(this), contentKey);
         final Method createContent = as.d(-6909606998084704079L, key);
         final Object content;
         try
         {
            content = createContent.invoke(null, contentArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
         final Object[] wrapArgs = as.a(owner, contentBase, mainPanel, mainPanel, content, null, false, wrapKey);
         final Method wrap = as.d(-6904956825020366055L, key);
         try
         {
            return (Y) wrap.invoke(null, wrapArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }
      }
      catch (Throwable failure)
      {
         throw rethrow$(failure);
      }
   }

   @NotNull
   private static JComponent S(@NotNull com.intellij.ide.c.S.c.D model, long key)
   {
      try
      {
         final long panelKey = key ^ 0x4fe1c7030fccL;
         final int panelKeyHigh = (int) (panelKey >>> 32);
         final int panelKeyMiddle = (int) (panelKey << 32 >>> 48);
         final int panelKeyLow = (int) (panelKey << 48 >>> 48);
         final long viewerKey = key ^ 0x3ac4aea61c07L;
         final int viewerKeyHigh = (int) (viewerKey >>> 32);
         final int viewerKeyMiddle = (int) (viewerKey << 32 >>> 48);
         final int viewerKeyLow = (int) (viewerKey << 48 >>> 48);

         final Object[] panelArgs = as.a(panelKeyHigh, (short) panelKeyMiddle, panelKeyLow);
         final Method createPanel = as.d(-8032128942355594769L, key);
         final JBPanel containingPanel;
         try
         {
            containingPanel = (JBPanel) createPanel.invoke(null, panelArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }

         final var layout = new GroupLayout(containingPanel);
         containingPanel.setLayout(layout);
         final var horizontalGroup = layout.createSequentialGroup();
         final var verticalGroup = layout.createSequentialGroup();
         layout.setHorizontalGroup(horizontalGroup);
         layout.setVerticalGroup(verticalGroup);

         final Object[] viewerArgs = as.a(model, viewerKeyHigh, (short) viewerKeyMiddle, viewerKeyLow);
         final Method createViewer = as.d(-7605182055255934035L, key);
         final JComponent viewer;
         try
         {
            viewer = (JComponent) createViewer.invoke(null, viewerArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }

         horizontalGroup.addComponent(viewer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE);
         verticalGroup.addComponent(viewer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE);
         return containingPanel;
      }
      catch (Throwable failure)
      {
         throw rethrow$(failure);
      }
   }

   @NotNull
   private JPanel c_3(long key)
   {
      try
      {
         final long panelKey = key ^ 0x4d0a36efdb07L;
         final long htmlKey = key ^ 0x47790c07b977L;

         final Object[] panelArgs = as.a(new BorderLayout(), panelKey);
         final Method createPanel = as.d(-1024177250793600570L, key);
         final JPanel containingPanel;
         try
         {
            containingPanel = (JBPanel) createPanel.invoke(null, panelArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }

         final JEditorPane htmlView = new SwingHelper.HtmlViewerBuilder().create();

         final com.intellij.ide.c.S.c.D model = (com.intellij.ide.c.S.c.D) as.c(-1024340671193172846L, key).get(this);
         final Object[] listenerArgs = as.a(htmlKey, as.c(-1024436363449209237L, key).get(null), (Consumer<String>) text -> {
            try
            {
               final long lambdaKey = 111214808927514L;
               final long providerKey = lambdaKey ^ 0x4d19d5f9b7b0L;
               final long formatterKey = lambdaKey ^ 0x4471b64d38e4L;
               final int formatterKeyHigh = (int) (formatterKey >>> 32);
               final int formatterKeyMiddle = (int) (formatterKey << 32 >>> 48);
               final int formatterKeyLow = (int) (formatterKey << 48 >>> 48);
               final long htmlTextKey = lambdaKey ^ 0x7139a067f824L;

               final Object[] providerArgs = as.a(providerKey);
               final Method getProvider = as.d(927901387591284054L, lambdaKey);
               final Object provider;
               try
               {
                  provider = getProvider.invoke(null, providerArgs);
               }
               catch (InvocationTargetException e)
               {
                  throw e.getTargetException();
               }
               final Object[] formatterArgs = as.a(formatterKeyHigh, (short) formatterKeyMiddle, formatterKeyLow);
               final Method getFormatter = as.d(901144006450547058L, lambdaKey);
               final Object formatter;
               try
               {
                  formatter = getFormatter.invoke(provider, formatterArgs);
               }
               catch (InvocationTargetException e)
               {
                  throw e.getTargetException();
               }
               final Object[] htmlArgs = as.a(text, htmlTextKey);
               final Method toHtml = as.d(665356443194162495L, lambdaKey);
               final String html;
               try
               {
                  html = (String) toHtml.invoke(formatter, htmlArgs);
               }
               catch (InvocationTargetException e)
               {
                  throw e.getTargetException();
               }
               htmlView.setText(html);
            }
            catch (Throwable failure)
            {
               throw rethrow$(failure);
            }
         });
         final Method addListener = as.d(-1028998412133324017L, key);
         try
         {
            addListener.invoke(model, listenerArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getTargetException();
         }

         containingPanel.add(htmlView, d(-780783990 + -(char) -17755, -780783990 + -(char) -2813, (int) key));

         return containingPanel;
      }
      catch (Throwable failure)
      {
         throw rethrow$(failure);
      }
   }

   // decodes the string with the given id on first use and caches it
   private static String d(int id, int seed, int key)
   {
      final int index = (id ^ key ^ 0xffff80f5) & 0xffff;
      if (i[index] == null)
      {
         final char[] chars = g[index].toCharArray();
         int init;
         switch (chars[0] & 0xff)
         {
            case 0:
               init = 107;
               break;
            case 1:
               init = 41;
               break;
            case 2:
               init = 233;
               break;
            case 3:
               init = 66;
               break;
            case 4:
               init = 87;
               break;
            case 5:
               init = 222;
               break;
            case 6:
               init = 22;
               break;
            case 7:
               init = 88;
               break;
            case 8:
               init = 0;
               break;
            case 9:
               init = 227;
               break;
            case 10:
               init = 229;
               break;
            case 11:
               init = 47;
               break;
            case 12:
               init = 251;
               break;
            case 13:
               init = 231;
               break;
            case 14:
               init = 98;
               break;
            case 15:
               init = 242;
               break;
            case 16:
               init = 112;
               break;
            case 17:
               init = 213;
               break;
            case 18:
               init = 100;
               break;
            case 19:
               init = 69;
               break;
            case 20:
               init = 52;
               break;
            case 21:
               init = 114;
               break;
            case 22:
               init = 95;
               break;
            case 23:
               init = 109;
               break;
            case 24:
               init = 125;
               break;
            case 25:
               init = 64;
               break;
            case 26:
               init = 18;
               break;
            case 27:
               init = 173;
               break;
            case 28:
               init = 78;
               break;
            case 29:
               init = 165;
               break;
            case 30:
               init = 20;
               break;
            case 31:
               init = 163;
               break;
            case 32:
               init = 50;
               break;
            case 33:
               init = 3;
               break;
            case 34:
               init = 31;
               break;
            case 35:
               init = 30;
               break;
            case 36:
               init = 2;
               break;
            case 37:
               init = 191;
               break;
            case 38:
               init = 138;
               break;
            case 39:
               init = 115;
               break;
            case 40:
               init = 196;
               break;
            case 41:
               init = 167;
               break;
            case 42:
               init = 166;
               break;
            case 43:
               init = 212;
               break;
            case 44:
               init = 187;
               break;
            case 45:
               init = 62;
               break;
            case 46:
               init = 226;
               break;
            case 47:
               init = 68;
               break;
            case 48:
               init = 120;
               break;
            case 49:
               init = 99;
               break;
            case 50:
               init = 129;
               break;
            case 51:
               init = 214;
               break;
            case 52:
               init = 157;
               break;
            case 53:
               init = 215;
               break;
            case 54:
               init = 131;
               break;
            case 55:
               init = 139;
               break;
            case 56:
               init = 230;
               break;
            case 57:
               init = 223;
               break;
            case 58:
               init = 232;
               break;
            case 59:
               init = 148;
               break;
            case 60:
               init = 225;
               break;
            case 61:
               init = 82;
               break;
            case 62:
               init = 154;
               break;
            case 63:
               init = 244;
               break;
            case 64:
               init = 126;
               break;
            case 65:
               init = 12;
               break;
            case 66:
               init = 94;
               break;
            case 67:
               init = 240;
               break;
            case 68:
               init = 183;
               break;
            case 69:
               init = 60;
               break;
            case 70:
               init = 192;
               break;
            case 71:
               init = 237;
               break;
            case 72:
               init = 10;
               break;
            case 73:
               init = 208;
               break;
            case 74:
               init = 24;
               break;
            case 75:
               init = 161;
               break;
            case 76:
               init = 81;
               break;
            case 77:
               init = 246;
               break;
            case 78:
               init = 245;
               break;
            case 79:
               init = 211;
               break;
            case 80:
               init = 171;
               break;
            case 81:
               init = 224;
               break;
            case 82:
               init = 252;
               break;
            case 83:
               init = 136;
               break;
            case 84:
               init = 250;
               break;
            case 85:
               init = 158;
               break;
            case 86:
               init = 146;
               break;
            case 87:
               init = 168;
               break;
            case 88:
               init = 205;
               break;
            case 89:
               init = 23;
               break;
            case 90:
               init = 247;
               break;
            case 91:
               init = 4;
               break;
            case 92:
               init = 134;
               break;
            case 93:
               init = 113;
               break;
            case 94:
               init = 25;
               break;
            case 95:
               init = 178;
               break;
            case 96:
               init = 75;
               break;
            case 97:
               init = 35;
               break;
            case 98:
               init = 72;
               break;
            case 99:
               init = 61;
               break;
            case 100:
               init = 160;
               break;
            case 101:
               init = 186;
               break;
            case 102:
               init = 27;
               break;
            case 103:
               init = 184;
               break;
            case 104:
               init = 175;
               break;
            case 105:
               init = 29;
               break;
            case 106:
               init = 40;
               break;
            case 107:
               init = 203;
               break;
            case 108:
               init = 177;
               break;
            case 109:
               init = 122;
               break;
            case 110:
               init = 43;
               break;
            case 111:
               init = 34;
               break;
            case 112:
               init = 123;
               break;
            case 113:
               init = 19;
               break;
            case 114:
               init = 46;
               break;
            case 115:
               init = 200;
               break;
            case 116:
               init = 67;
               break;
            case 117:
               init = 54;
               break;
            case 118:
               init = 97;
               break;
            case 119:
               init = 170;
               break;
            case 120:
               init = 92;
               break;
            case 121:
               init = 80;
               break;
            case 122:
               init = 132;
               break;
            case 123:
               init = 9;
               break;
            case 124:
               init = 239;
               break;
            case 125:
               init = 84;
               break;
            case 126:
               init = 96;
               break;
            case 127:
               init = 202;
               break;
            case 128:
               init = 117;
               break;
            case 129:
               init = 209;
               break;
            case 130:
               init = 111;
               break;
            case 131:
               init = 159;
               break;
            case 132:
               init = 26;
               break;
            case 133:
               init = 218;
               break;
            case 134:
               init = 86;
               break;
            case 135:
               init = 36;
               break;
            case 136:
               init = 206;
               break;
            case 137:
               init = 193;
               break;
            case 138:
               init = 195;
               break;
            case 139:
               init = 220;
               break;
            case 140:
               init = 6;
               break;
            case 141:
               init = 180;
               break;
            case 142:
               init = 238;
               break;
            case 143:
               init = 76;
               break;
            case 144:
               init = 71;
               break;
            case 145:
               init = 153;
               break;
            case 146:
               init = 93;
               break;
            case 147:
               init = 65;
               break;
            case 148:
               init = 234;
               break;
            case 149:
               init = 15;
               break;
            case 150:
               init = 190;
               break;
            case 151:
               init = 56;
               break;
            case 152:
               init = 216;
               break;
            case 153:
               init = 198;
               break;
            case 154:
               init = 185;
               break;
            case 155:
               init = 39;
               break;
            case 156:
               init = 189;
               break;
            case 157:
               init = 133;
               break;
            case 158:
               init = 241;
               break;
            case 159:
               init = 130;
               break;
            case 160:
               init = 108;
               break;
            case 161:
               init = 57;
               break;
            case 162:
               init = 55;
               break;
            case 163:
               init = 33;
               break;
            case 164:
               init = 121;
               break;
            case 165:
               init = 110;
               break;
            case 166:
               init = 32;
               break;
            case 167:
               init = 77;
               break;
            case 168:
               init = 249;
               break;
            case 169:
               init = 16;
               break;
            case 170:
               init = 103;
               break;
            case 171:
               init = 201;
               break;
            case 172:
               init = 90;
               break;
            case 173:
               init = 253;
               break;
            case 174:
               init = 49;
               break;
            case 175:
               init = 235;
               break;
            case 176:
               init = 174;
               break;
            case 177:
               init = 219;
               break;
            case 178:
               init = 143;
               break;
            case 179:
               init = 156;
               break;
            case 180:
               init = 14;
               break;
            case 181:
               init = 104;
               break;
            case 182:
               init = 181;
               break;
            case 183:
               init = 5;
               break;
            case 184:
               init = 217;
               break;
            case 185:
               init = 7;
               break;
            case 186:
               init = 48;
               break;
            case 187:
               init = 105;
               break;
            case 188:
               init = 197;
               break;
            case 189:
               init = 169;
               break;
            case 190:
               init = 51;
               break;
            case 191:
               init = 106;
               break;
            case 192:
               init = 42;
               break;
            case 193:
               init = 73;
               break;
            case 194:
               init = 172;
               break;
            case 195:
               init = 8;
               break;
            case 196:
               init = 151;
               break;
            case 197:
               init = 243;
               break;
            case 198:
               init = 155;
               break;
            case 199:
               init = 137;
               break;
            case 200:
               init = 179;
               break;
            case 201:
               init = 164;
               break;
            case 202:
               init = 221;
               break;
            case 203:
               init = 59;
               break;
            case 204:
               init = 85;
               break;
            case 205:
               init = 228;
               break;
            case 206:
               init = 118;
               break;
            case 207:
               init = 127;
               break;
            case 208:
               init = 58;
               break;
            case 209:
               init = 182;
               break;
            case 210:
               init = 83;
               break;
            case 211:
               init = 79;
               break;
            case 212:
               init = 248;
               break;
            case 213:
               init = 102;
               break;
            case 214:
               init = 254;
               break;
            case 215:
               init = 11;
               break;
            case 216:
               init = 63;
               break;
            case 217:
               init = 89;
               break;
            case 218:
               init = 13;
               break;
            case 219:
               init = 176;
               break;
            case 220:
               init = 199;
               break;
            case 221:
               init = 74;
               break;
            case 222:
               init = 28;
               break;
            case 223:
               init = 150;
               break;
            case 224:
               init = 152;
               break;
            case 225:
               init = 119;
               break;
            case 226:
               init = 147;
               break;
            case 227:
               init = 145;
               break;
            case 228:
               init = 194;
               break;
            case 229:
               init = 44;
               break;
            case 230:
               init = 236;
               break;
            case 231:
               init = 188;
               break;
            case 232:
               init = 91;
               break;
            case 233:
               init = 149;
               break;
            case 234:
               init = 45;
               break;
            case 235:
               init = 70;
               break;
            case 236:
               init = 128;
               break;
            case 237:
               init = 17;
               break;
            case 238:
               init = 142;
               break;
            case 239:
               init = 1;
               break;
            case 240:
               init = 144;
               break;
            case 241:
               init = 38;
               break;
            case 242:
               init = 135;
               break;
            case 243:
               init = 204;
               break;
            case 244:
               init = 207;
               break;
            case 245:
               init = 255;
               break;
            case 246:
               init = 37;
               break;
            case 247:
               init = 141;
               break;
            case 248:
               init = 101;
               break;
            case 249:
               init = 162;
               break;
            case 250:
               init = 53;
               break;
            case 251:
               init = 21;
               break;
            case 252:
               init = 140;
               break;
            case 253:
               init = 210;
               break;
            case 254:
               init = 124;
               break;
            default:
               init = 116;
               break;
         }
         final int mixed = seed ^ key;
         int state1 = (mixed & 0xff) - init;
         if (state1 < 0)
         {
            state1 += 256;
         }
         int state2 = ((mixed & 0xffff) >>> 8) - init;
         if (state2 < 0)
         {
            state2 += 256;
         }
         for (int pos = 0; pos < chars.length; pos++)
         {
            if ((pos % 2) == 0)
            {
               chars[pos] = (char) (chars[pos] ^ state1);
               state1 = ((state1 >>> 3 | state1 << 5) ^ chars[pos]) & 0xff;
            }
            else
            {
               chars[pos] = (char) (chars[pos] ^ state2);
               state2 = ((state2 >>> 3 | state2 << 5) ^ chars[pos]) & 0xff;
            }
         }
         i[index] = new String(chars).intern();
      }
      return i[index];
   }

   // rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
   {
      throw (T) thrown;
   }
}
