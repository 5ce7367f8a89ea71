/*
 * Hosts a running game and routes its buttons to the GameServicesHelper held in controller. Draw,
 * rematch and surrender are forwarded, the chat button builds a dialog from the controller's game
 * log, and scores and achievements go to Google Play Games only when that is the signed-in
 * service. It also handles results from the Bluetooth device picker and from an avatar image pick,
 * shrinking a chosen image before upload. Back or Home leaves the game once the controller is
 * ready. Most handlers do nothing while controller is null.
 */
package app.dialogs;

import app.ads.ThreadTask;
import app.ads2.AppSettings;
import app.ads2.BitmapCropper;
import app.common.ChatAction;
import app.common.ScreenTracker;
import app.levels.ResultHandler;
import app.levels.LevelList;
import app.game.GameServicesHelper;
import app.match.GameService;
import app.menu.ActionMenu;
import app.menu.ActionMenuListener;
import app.profile.ProfileViewer;
import display.DisplayUtils;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.c_2;

import com.google.android.gms.internal.games_v2.zzaq;
import com.google.android.gms.internal.games_v2.zzbw;
import com.google.android.gms.internal.games_v2.zzcj;
import com.google.android.gms.internal.games_v2.zzdq;

import java.io.InputStream;
import java.util.ArrayList;

import elmelio.games.services.firebase.AvatarReviewActivity;
import elmelio.icheckers.IChAppActivity;
import elmelio.icheckers.R;
import elmelio.ui.games.OnlineState;

public class GameActivity extends BaseGameActivity {
    /**
     * Handlers below reach the hosting activity, game log, Bluetooth link and remote player
     * through this helper.
     */
    public GameServicesHelper controller;

    @Override
    public void onSignedIn() {
        if (controller != null) {
            // The search for an online game starts now: a game against the computer ends first.
            controller.resetTurn();
            controller.onConnected();
        }
    }

    /**
     * Scores are dropped without notice unless the controller signed in through Google Play Games;
     * a new client object is built on each call.
     */
    public final void submitScore(final String leaderboardId, long score) {
        if ((controller != null) && (controller.activity.signInHelper.serviceType == GameService.ServiceType.GoogleGames)) {
            zzbw.zzb();
            new zzdq(zzaq.zza(zzbw.zzc())).submitScore(leaderboardId, score);
        }
    }

    /**
     * Uses the same gate as submitScore: the unlock is skipped for any other service type.
     */
    public final void unlockAchievement(String achievementId) {
        if ((controller != null) && (controller.activity.signInHelper.serviceType == GameService.ServiceType.GoogleGames)) {
            zzbw.zzb();
            new zzcj(zzaq.zza(zzbw.zzc())).unlock(achievementId);
        }
    }

    /**
     * Builds the chat window anew on each tap. It chooses the layout by orientation and wires the
     * settings, send and cancel buttons. It then adds one Button bubble per logged message, in log
     * order, and scrolls before showing the dialog.
     */
    public void btnChat_Click(final View v) {
        GameServicesHelper helper = this.controller;
        if (helper != null) {
            IChAppActivity activity = helper.activity;
            // Orientation decides the layout, the dialog width and whether bubbles react to taps.
            boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

            ChatDialog dialog;
            if (landscape) {
                dialog = new ChatDialog(activity, R.layout.chat_horizontal_dialog, R.drawable.back_toolbar_transparent);
                int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
                Window window = dialog.getWindow();
                if (window != null) {
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    params.copyFrom(window.getAttributes());
                    // Landscape dialogs take two thirds of the screen width, e.g. 1920 px gives
                    // 1280 px. copyFrom keeps the window's other attributes unchanged.
                    params.width = widthPixels * 2 / 3;
                    window.setAttributes(params);
                }
            } else {
                dialog = new ChatDialog(activity, R.layout.chat_dialog, R.drawable.message_box);
            }
            ScreenTracker.screen = 6;

            ImageButton settingsButton = (ImageButton) dialog.findViewById(R.id.btnChatOnlineSettings);
            ResultHandler history = helper.gameLog;
            // The settings button opens the profile settings through the controller, unless
            // OnlineState.hideChatSettings removes it.
            if (!OnlineState.hideChatSettings) {
                settingsButton.setOnClickListener(new ShowProfileClickListener(activity, helper));
            } else {
                settingsButton.setVisibility(View.GONE);
            }
            ((TextView) dialog.findViewById(R.id.header)).setText(R.string.term_chat_header);

            // Sending is disabled without a match or when the opponent is blocked
            if (helper.gameController != null && helper.remotePlayer != null && !AppSettings.dialogCache.getBlockedPlayers().contains(helper.remotePlayer.displayName)) {
                ChatAction sendAction = new ChatAction(helper, activity, 3);
                Button okButton = (Button) dialog.findViewById(R.id.dialogButtonA);
                okButton.setText(R.string.term_button_ok);
                okButton.setOnClickListener(new MessageSendListener(dialog, sendAction));
            } else {
                ((Button) dialog.findViewById(R.id.dialogButtonA)).setVisibility(View.GONE);
                ((EditText) dialog.findViewById(R.id.message)).setEnabled(false);
            }

            Button cancelButton = (Button) dialog.findViewById(R.id.dialogButtonB);
            cancelButton.setText(R.string.term_button_cancel);
            cancelButton.setOnClickListener(new DismissClickListener(dialog));

            LinearLayout container = (LinearLayout) dialog.findViewById(R.id.chatContainer);
            // Null entries in the log are skipped but still count toward the bubble alternation.
            ArrayList messages = (ArrayList) history.messages;
            int size = messages.size();
            // Consecutive entries alternate between the two bubble styles
            boolean even = true;
            for (int index = 0; index < size; index++) {
                ChatMessage message = (ChatMessage) messages.get(index);
                if (message != null) {
                    String sender = message.name;
                    Spanned text;

                    // The sender's name is shown only on their first message
                    boolean knownSender = false;
                    if (!LevelList.isNullOrBlank(sender)) {
                        // indexOf returns the first equal entry, and every earlier entry is
                        // rescanned for each message. For messages from A, B, A, the first two get
                        // a bold name prefix and the third shows its text alone.
                        int position = messages.indexOf(message);
                        for (int i = 0; i < position; i++) {
                            ChatMessage earlier = (ChatMessage) messages.get(i);
                            if (earlier != null) {
                                String earlierSender = earlier.name;
                                if (!LevelList.isNullOrBlank(earlierSender) && earlierSender.equals(sender)) {
                                    knownSender = true;
                                    break;
                                }
                            }
                        }
                    }

                    if (knownSender) {
                        text = Html.fromHtml(message.text);
                    } else {
                        // Only the sender goes through Html.escapeHtml. message.text is used as
                        // is, so any markup inside it is rendered by Html.fromHtml.
                        text = LevelList.isNullOrBlank(sender) ? Html.fromHtml(message.text)
                                : Html.fromHtml(c_2.f("<b>", Html.escapeHtml(sender), "</b>: ").append(message.text).toString());
                    }

                    // Only portrait bubbles get ChatDialog's tap-to-mark, tap-to-hide listener.
                    View.OnClickListener clickListener = landscape ? null : ChatDialog.toggleListener;

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Even entries keep a 20 dp gap on the right and odd entries on the left, so
                    // consecutive messages sit offset to opposite sides.
                    if (even) {
                        params.setMargins(0, DisplayUtils.dpToPx(1), DisplayUtils.dpToPx(20), 0);
                    } else {
                        params.setMargins(DisplayUtils.dpToPx(20), DisplayUtils.dpToPx(1), 0, 0);
                    }

                    Button bubble = new Button(activity);
                    bubble.setLayoutParams(params);
                    // setOnClickListener makes a view clickable again, so portrait bubbles still
                    // take taps despite this line.
                    bubble.setClickable(false);
                    bubble.setTextColor(0xFF481313);
                    bubble.setTextSize(14.0F);
                    bubble.setGravity(Gravity.LEFT);
                    int color = even ? 0x22000000 : 0x55000000;
                    bubble.setBackgroundColor(color);
                    // The highlight starts as the background shade, not the red marker that
                    // toggleListener checks, so the first tap only marks the bubble.
                    bubble.setHighlightColor(color);
                    int padding = DisplayUtils.dpToPx(2);
                    bubble.setPadding(padding, padding, padding, padding);
                    bubble.setText(text);
                    if (clickListener != null) {
                        bubble.setOnClickListener(clickListener);
                    }
                    container.addView(bubble);
                }
                even = !even;
            }

            ScrollView scroll = (ScrollView) dialog.findViewById(R.id.chatScroll);
            if (scroll != null) {
                // Posting runs the task later on the UI thread, after the bubbles added above.
                scroll.post(new ThreadTask(scroll, 6));
            }
            dialog.show();
        }
    }

    /**
     * Forwards to the controller, as do the rematch and surrender handlers; the tap is ignored
     * when there is no controller.
     */
    public void btnProposeDraw_Click(final View v) {
        if (controller != null) {
            controller.proposeDraw();
        }
    }

    public void btnRematch_Click(final View v) {
        if (controller != null) {
            controller.startIfReady();
        }
    }

    public void btnSurrender_Click(final View v) {
        if (controller != null) {
            controller.confirmSurrender();
        }
    }

    /**
     * Shows a developer-only menu. For other accounts no item is added, and the method returns
     * before showing anything.
     */
    public void btnDeveloper_Click(final View view) {
        final GameActivity host = this;
        ActionMenu menu = new ActionMenu(host);

        if (controller.activity.isDeveloper()) {
            menu.addItem(R.string.term_button_stats_reset, false, false);
            menu.addItem(R.string.term_setting_blocked_players, false, false);
            menu.addItem(R.string.term_menu_manage_avatars, false, false);
        }

        if (menu.count == 0) return;

        menu.show(new ActionMenuListener() {
            @Override
            public void onItemSelected(int index, int itemId) {
                // Choices are told apart by the string resource id used as each item's label.
                if (itemId == R.string.term_button_stats_reset) {
                    controller.resetStats();
                } else if (itemId == R.string.term_setting_blocked_players) {
                    ProfileViewer.show(host, controller.settings, controller);
                } else if (itemId == R.string.term_menu_manage_avatars) {
                    host.startActivity(new Intent(host, AvatarReviewActivity.class));
                }
            }
        });
    }

    /**
     * Handles two request codes: 10002 from the Bluetooth device picker and 10003 from the avatar
     * image pick. A result that arrives without a controller is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (controller == null) return;
        // The Bluetooth device picker: connect to the chosen device, or stop waiting for one.
        if (requestCode == 10002 && controller.bluetooth != null) {
            if (resultCode == RESULT_OK) controller.bluetooth.connect(data.getStringExtra("device_address"));
            else controller.bluetooth.stopListening();
        }
        if (requestCode == 10003) {
            if (resultCode == RESULT_OK) {
                // An image can come back as a bitmap under the "data" extra or as a content URI;
                // when both exist, the extras form is used.
                Bundle extras = data.getExtras();
                Uri selectedImage = data.getData();

                if (extras != null) {
                    Bitmap photo = extras.getParcelable("data");
                    controller.uploadAvatar(photo);
                    Toast.makeText(controller.activity, "Your avatar is changed.", Toast.LENGTH_LONG).show();
                } else if (selectedImage != null) {
                    try {
                        ContentResolver contentResolver = controller.activity.getContentResolver();
                        InputStream is = contentResolver.openInputStream(selectedImage);

                        BitmapFactory.Options bfo = new BitmapFactory.Options();
                        // The first pass reads only the image size, so no pixels are allocated.
                        bfo.inJustDecodeBounds = true;
                        BitmapFactory.decodeStream(is, null, bfo);
                        int ww = bfo.outWidth;
                        int hh = bfo.outHeight;
                        int ss = 1;
                        // Halves the size while both halved sides stay at least 256 px, giving a
                        // power-of-two sample size. For example, 1200x900 becomes 600x450 with ss
                        // 2, then stops because 450/2 is below 256.
                        while ((ww / 2 >= 256 && hh / 2 >= 256)) {
                            ww /= 2;
                            hh /= 2;
                            ss *= 2;
                        }
                        // The bounds pass consumed the stream, so it is opened again for the real
                        // decode.
                        is.close();

                        is = contentResolver.openInputStream(selectedImage);

                        BitmapFactory.Options bf0 = new BitmapFactory.Options();
                        bf0.inSampleSize = ss;
                        Bitmap bm = null;
                        // The Rect argument is decodeStream's outPadding output and does not limit
                        // the decoded area; the cropping is left to BitmapCropper.crop.
                        bm = BitmapFactory.decodeStream(is, new Rect(0, 0, 256, 256), bf0);
                        Bitmap cropped = BitmapCropper.crop(bm);
                        bm.recycle();

                        controller.uploadAvatar(cropped);
                        Toast.makeText(controller.activity, "Your image was cropped and avatar is changed.", Toast.LENGTH_LONG).show();
                        is.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home leave the game only when the back key is enabled in settings and the
        // controller reports ready; otherwise the default handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            if (AppSettings.backKeyEnabled && controller != null && controller.isReady()) {
                // Posting defers leaving until key dispatch finishes; returning true consumes the
                // key.
                new Handler().post(new LeaveGameRunnable(this));
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
