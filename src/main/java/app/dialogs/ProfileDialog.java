/*
 * Builds the profile dialog for either the local player or an opponent. The dialog shows a stats
 * table, the country, an avatar and the full name, plus a complaint button for opponents while
 * moderation is enabled. createPlayerInfoDialog fills all of these from Opponent, PlayerProfile
 * and OpponentInfo, using createRow and addCell for a four-row, four-column table. For the local
 * player it appends rating and result changes from the saved game history. For an opponent it may
 * download a custom avatar asynchronously and set it when the bytes arrive.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.TreeMap;

import app.ads2.CountryList;
import app.ads2.ResultCallback;
import app.ads.ParallelListStore;
import app.levels.GameTitleParser;
import app.levels.LevelList;
import app.match.FirebaseStorageHelper;
import app.match.GameChatFragment;
import app.match.GameService;
import app.match.IgnoreFailureListener;
import app.match.ResultDispatchListener;
import app.menu.ActionMenu;
import app.opponent.Opponent;
import core.TextUtils2;
import app.ui.BaseDialog;
import elmelio.icheckers.R;
import elmelio.ui.games.BoardGameActivity;
import elmelio.ui.games.DismissClickListener;
import elmelio.ui.games.SavedGameInfo;

public final class ProfileDialog extends BaseDialog
{

    public static final int NONE = 0;

    /**
     * Text size, in scaled pixels, for every table cell.
     */
    private static final float FONT_SIZE = 12;

    /**
     * ARGB text color for every table cell.
     */
    private static final int COLOR = 0xFF481313;

    public ProfileDialog(Context context, int layoutId, int imageId)
    {
        super(context, layoutId, imageId);
    }

    /**
     * isMe selects between two views. The local player's view needs a non-null profile for the
     * name and avatar, and an opponent's view needs a non-null info. opponent supplies the stats
     * in both cases and must have a non-null country.
     */
    public static ProfileDialog createPlayerInfoDialog(
            final boolean isMe, final AbstractOnlineGame current, final BoardGameActivity context,
            final Opponent opponent, final PlayerProfile profile, final OpponentInfo info)
    {
        final ProfileDialog dialog = new ProfileDialog(current.activity, R.layout.personal_info_dialog, R.drawable.message_box);

        ((Button) dialog.findViewById(R.id.dialogButtonOK)).setOnClickListener(
                new OkListener(dialog));

        // Elo is truncated to a whole number, so 1532.8 shows as 1532.
        String elo = Integer.toString((int) opponent.elo);
        String won = Integer.toString(opponent.wins);
        String draw = Integer.toString(opponent.draws);
        String lost = Integer.toString(opponent.losses);

        context.getClass();
        // When showDraws is false, the draw row keeps only blank cells.
        final boolean hasDraws = context.showDraws;

        if (isMe)
        {
            // Both values are read from the saved game history and become suffixes on the Elo
            // text.
            final float todayADDED = SavedGameInfo.getTodayAddedELO(context.getSavedGamesHistory());
            float addedValue = SavedGameInfo.getAddedELO(context.getSavedGamesHistory());
            // Values above 99 lose their fraction, so 123.7 becomes 123.0, while 12.5 keeps its
            // decimal.
            if (addedValue > 99)
            {
                addedValue = (int) addedValue;
            }

            // Changes beyond plus or minus 100 skip the suffix and go through c_2.c instead.
            // Otherwise the signed value is appended: Elo 1500 with 12.5 gives 1500,+12.5, and
            // with -4.0 gives 1500,-4.0. A change of zero falls into the else branch and appends
            // ,0.0.
            if (addedValue > 0.0F && addedValue > 100
                    || addedValue < 0.0F && addedValue < -100)
            {
                elo = androidx.activity.result.c_2.c(elo, "");
            } else
            {
                if (addedValue > 0.0F)
                {
                    elo += ",+" + addedValue;
                } else
                {
                    elo += "," + addedValue;
                }
            }

            // Today's change is always appended, with a + only when it is positive, so 1500,+12.5
            // with 3.0 today becomes 1500,+12.5,+3.0.
            if (todayADDED > 0.0F)
            {
                elo += ",+" + todayADDED;
            } else
            {
                elo += "," + todayADDED;
            }

            // Result codes 1, 0 and -1 are paired with won, draw and lost. A count is appended
            // only when today's count is positive, so 40 wins with 2 today shows as 40,+2.
            int todayResults = SavedGameInfo.getTodayAddedGameResults(context.getSavedGamesHistory(), 1);
            if (todayResults > 0)
            {
                won += ",+" + todayResults;
            }
            todayResults = SavedGameInfo.getTodayAddedGameResults(context.getSavedGamesHistory(), 0);
            if (todayResults > 0)
            {
                draw += ",+" + todayResults;
            }
            todayResults = SavedGameInfo.getTodayAddedGameResults(context.getSavedGamesHistory(), -1);
            if (todayResults > 0)
            {
                lost += ",+" + todayResults;
            }
        }

        Resources res = context.resources;

        Context compatContext = dialog.getContext();

        TableLayout tableLayout = null;

        // The layout's infoData table receives the rows. Stretching all columns spreads the four
        // cells of each row across the width.
        tableLayout = (TableLayout) dialog.findViewById(R.id.infoData);
        tableLayout.setGravity(Gravity.LEFT);
        tableLayout.setStretchAllColumns(true);

        // Creating rows

        TableRow row_success = ProfileDialog.createRow(compatContext, true);
        // Rows alternate their shading: rows created with false get the tinted background from
        // createRow.
        TableRow row_won = ProfileDialog.createRow(compatContext, false);
        TableRow row_lost = ProfileDialog.createRow(compatContext, true);
        TableRow row_draw = ProfileDialog.createRow(compatContext, false);

        ProfileDialog.addCell(compatContext, row_success, res.getString(R.string.term_stats_success), false);
        // The success rate is a fraction scaled to a percent with one decimal, so 0.625 shows as
        // 62.5%. String.format uses the default locale here, so the decimal separator can vary.
        ProfileDialog.addCell(compatContext, row_success, String.format("%.1f", opponent.getSuccessRate() * 100.0F) + "%", true);
        ProfileDialog.addCell(compatContext, row_success, res.getString(R.string.term_stat_elo), false);
        ProfileDialog.addCell(compatContext, row_success, elo, true);
        ProfileDialog.addCell(compatContext, row_won, res.getString(R.string.term_stats_won), false);
        ProfileDialog.addCell(compatContext, row_won, won, true);
        ProfileDialog.addCell(compatContext, row_won, res.getString(R.string.term_stats_scores), false);
        ProfileDialog.addCell(compatContext, row_won, "" + opponent.getScore(), true);
        ProfileDialog.addCell(compatContext, row_lost, res.getString(R.string.term_stats_lost), false);
        ProfileDialog.addCell(compatContext, row_lost, lost, true);
        ProfileDialog.addCell(compatContext, row_lost, res.getString(R.string.term_stat_sponsor), false);
        ProfileDialog.addCell(compatContext, row_lost,
                com.google.android.gms.internal.ads.d0_2.g(new StringBuilder(), opponent.sponsor, ""), true);
        // Each row holds two label/value pairs, and the value cells are bold. The last row's
        // second pair is always blank, and its first pair is blank too when draws are hidden.
        ProfileDialog.addCell(compatContext, row_draw, hasDraws ? res.getString(R.string.term_stats_draw) : "", false);
        ProfileDialog.addCell(compatContext, row_draw, hasDraws ? draw : "", true);
        ProfileDialog.addCell(compatContext, row_draw, "", false);
        ProfileDialog.addCell(compatContext, row_draw, "", true);

        // Rows are added in display order: success and Elo, won and score, lost and sponsor, then
        // draw.
        tableLayout.addView(row_success, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        tableLayout.addView(row_won, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        tableLayout.addView(row_lost, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        tableLayout.addView(row_draw, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

        String fullName;

        // Only an opponent's dialog can offer complaints, and only while
        // GameTitleParser.moderationEnabled is true. Otherwise the button keeps the visibility set
        // by the layout.
        if (!isMe)
        {
            View reportButton = (Button) dialog.findViewById(R.id.dialogButtonComplaint);
            boolean canComplaint = GameTitleParser.moderationEnabled;
            if (canComplaint)
            {
                reportButton.setVisibility(View.VISIBLE);
                reportButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Context dialogContext = dialog.getContext();
                        boolean avatarEnabled = opponent.avatarReady;
                        // The complaint menu is rebuilt on every click, so it reflects the
                        // blacklists and the chat log at that moment.
                        ActionMenu menu = new ActionMenu(dialogContext);
                        ((TextView) menu.findViewById(R.id.title)).setText(R.string.term_button_complaint);
                        final String name = ((GameChatFragment) current).reportedPlayer.displayName;
                        // The avatar complaint is available only when the opponent has a ready
                        // custom avatar that is not already on the avatar blacklist.
                        avatarEnabled = avatarEnabled
                                && !context.preferences.getStringSet("AvatarBlackListKey", new HashSet<String>()).contains(name);
                        boolean chatEnabled = false;
                        // The chat complaint needs all of the following: chat is enabled (the
                        // default is true), the reported name is not blank, the game log holds a
                        // message from that exact name, and the name is not on the chat blacklist.
                        // The loop stops at the first matching message.
                        if (context.preferences.getBoolean("IsChatEnabledKey", true))
                        {
                            ArrayList msg = (ArrayList) current.gameLog.messages;
                            if (!LevelList.isNullOrBlank(name))
                            {
                                for (int i = 0; i < msg.size(); i++)
                                {
                                    ChatMessage m = (ChatMessage) msg.get(i);
                                    if (m != null)
                                    {
                                        String user = m.name;
                                        if (!LevelList.isNullOrBlank(user))
                                        {
                                            if (user.equals(name))
                                            {
                                                chatEnabled = !context.getChatBlackList().contains(name);

                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        } //end of if(IS_CHAT_ENABLED)

                        // Blocking is available unless parental control is on while moderation is
                        // off.
                        boolean b = (!context.parentalControl || GameTitleParser.moderationEnabled);
                        // The third argument receives the negated condition, so unavailable
                        // choices are still added but with that flag set. The last choice is
                        // always added with the flag cleared.
                        menu.addItem(R.string.term_button_avatar, false, !avatarEnabled);
                        menu.addItem(R.string.term_button_chat, false, !chatEnabled);
                        menu.addItem(R.string.term_menu_block_player, false, !b);
                        menu.addItem(R.string.term_button_other, false, false);

                        // ComplaintMenuListener casts these Object fields back to Context,
                        // BoardGameActivity and AbstractOnlineGame, so all three must be set
                        // before the menu is shown.
                        ComplaintMenuListener listener = new ComplaintMenuListener();
                        listener.context = dialogContext;
                        listener.player = context;
                        listener.host = current;

                        menu.itemListener = listener;
                        ((Button) menu.findViewById(R.id.dialogButtonCancel)).setOnClickListener(new DismissClickListener(menu));
                        menu.show();
                    }
                });
            }
        }

        TextView countryName = (TextView) dialog.findViewById(R.id.country);
        // anonymous is true only for the local player signed in through the anonymous service. It
        // hides the country and masks the avatar.
        boolean anonymous = current.activity.signInHelper.serviceType == GameService.ServiceType.Anonymous && isMe;
        String countryCode = opponent.country;
        ParallelListStore countries = CountryList.countries;
        // The country keeps the layout's text when the code is XX or the player is anonymous.
        // Otherwise the code is looked up in the sorted index, and the raw code is shown when no
        // entry exists.
        if (!countryCode.equals("XX") && !anonymous)
        {
            TreeMap names = (TreeMap) countries.sortedIndex;
            countryName.setText(names.containsKey(countryCode) ? (String) names.get(countryCode) : countryCode);
        }

        String name = "";
        ImageView userImage = null;

        if (isMe)
        {
            // With a null profile, the local player's name stays empty and no image is set.
            if (profile != null)
            {
                userImage = (ImageView) dialog.findViewById(R.id.imgAvatar);
                if (anonymous)
                {
                    userImage.setImageResource(R.drawable.avatar_mask);
                } else
                {
                    // Without a custom avatar, the layout's default image is kept.
                    if (context.hasCustomAvatar())
                    {
                        AvatarViews.setRoundedAvatar(current, userImage, context.getCustomAvatar());
                    }
                }
                name = profile.name;
            }
        } else
        {
            if (info != null)
            {
                name = info.displayName;
                // A display name starting with Guest selects the guest placeholder whenever no
                // custom avatar is shown.
                boolean guest = name != null && name.indexOf("Guest") == 0;
                // A custom avatar is used only when it is ready and its owner is not blacklisted,
                // the same rule the complaint menu applies.
                boolean bCustomAvatarEnabled = opponent.avatarReady
                        && !context.preferences.getStringSet("AvatarBlackListKey", new HashSet<String>()).contains(name);

                userImage = (ImageView) dialog.findViewById(R.id.imgAvatar);
                if (!bCustomAvatarEnabled)
                {
                    if (guest)
                    {
                        userImage.setImageResource(R.drawable.avatar_mask_2);
                    } else
                    {
                        userImage.setImageResource(R.drawable.avatar_user_2);
                    }
                } else
                {
                    // The download is asynchronous, so the dialog is returned before the avatar
                    // appears. Until then, and if the download fails, the image is whatever the
                    // layout sets.
                    FirebaseStorageHelper helper = new FirebaseStorageHelper();
                    String id = info.playerKey;
                    ResultCallback callback = new ResultCallback()
                    {
                        @Override
                        public void onResult(Object o)
                        {
                            // The view is looked up from the dialog again when the bytes arrive,
                            // rather than being captured earlier.
                            ImageView userImage = (ImageView) dialog.findViewById(R.id.imgAvatar);
                            byte[] bytes = (byte[]) o;
                            Bitmap bmp = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes));
                            AvatarViews.setRoundedAvatar(current, userImage, bmp);
                        }
                    };
                    // Avatars are fetched from avatars/ followed by the player's key and .jpg.
                    String path = TextUtils2.concat("avatars/", id, ".jpg");
                    // downloads at most 100 KB of avatar data
                    helper.storage.b(path).getBytes(102400L)
                            .addOnSuccessListener(new ResultDispatchListener(callback, 0))
                            .addOnFailureListener(new IgnoreFailureListener());
                } //end of if(hasAvatar)
            }

        }

        // The opponent's fullName is used when it is non-empty. Otherwise the profile or info name
        // is used, which is an empty string when that object was null.
        if (!LevelList.isNullOrEmpty(opponent.fullName))
        {
            fullName = opponent.fullName;
        } else
        {
            fullName = name;
        }
        TextView fullNameView = (TextView) dialog.findViewById(R.id.fullName);
        fullNameView.setText(fullName);

        return dialog;
    }

    /**
     * Appends one TextView cell. type true makes the cell bold, which is used for values, while
     * labels stay normal. Every cell shares the same text color, size and small padding.
     */
    public static void addCell(Context context, TableRow r, String text, boolean type)
    {
        TextView text_view = new TextView(context);
        text_view.setText(text);
        if (type)
        {
            text_view.setTypeface(null, Typeface.BOLD);
        }
        text_view.setTextColor(COLOR);
        text_view.setPadding(2, 1, 2, 1);
        text_view.setTextSize(FONT_SIZE);
        r.addView(text_view);
    }

    /**
     * type false gives the row a low-alpha background to shade alternate rows; true leaves the row
     * unshaded.
     */
    public static TableRow createRow(Context context, boolean type)
    {
        TableRow row = new TableRow(context);
        row.setGravity(Gravity.LEFT);

        if (!type)
        {
            int gray = 0x11000000;
            row.setBackgroundColor(gray);
        }
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    /**
     * Dismisses the dialog it was built with; it serves as the OK button's handler.
     */
    private static class OkListener implements View.OnClickListener
    {
        private Dialog dialog;

        OkListener(Dialog dialog)
        {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view)
        {
            this.dialog.dismiss();
        }
    }
}
