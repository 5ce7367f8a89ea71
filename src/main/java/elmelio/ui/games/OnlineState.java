/*
 * Application settings that extend AppSettings with player profile, statistics, blocking lists,
 * avatar and game-mode preferences, all read from and written to the shared preferences. Several
 * values live in static fields, so every instance shares one cached copy. Player stats and the own
 * online profile are loaded lazily on first get, and the matching save methods write them back.
 * The online profile is stored DES-encrypted and Base64-encoded under one key, and getPlayer
 * decrypts it with the same key text saveOnlineInfo encrypts with.
 */
package elmelio.ui.games;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import app.ads2.AppSettings;
import app.levels.LevelList;
import app.levels.PlayerStats;
import app.opponent.Opponent;

public class OnlineState extends AppSettings {
    /**
     * Static cache of the decoded avatar, filled by the first successful getCustomAvatar.
     */
    public static Bitmap customAvatar = null;

    public final PlayerStats getStats() {
        if (stats == null) {
            String statsStorage = this.preferences.getString("StatsData", "");
            // The stats hold one entry range sized by the difficulty span. For example,
            // minDifficulty 1 and maxDifficulty 5 give 5.
            stats = PlayerStats.load((this.maxDifficulty - this.minDifficulty + 1), statsStorage);
        }
        return stats;
    }

    /**
     * Writes the cached stats back in their toString form. It does nothing if getStats was never
     * called.
     */
    public final void saveStats() {
        if(stats!=null) {
            String serializedStats = stats.toString();
            this.preferences.edit().putString("StatsData", serializedStats).commit();
        }
    }

    /**
     * Returns the cached own online profile, building it on first call. The plain myOnlineInfo
     * value, or a fresh Opponent's serialization when absent, is the fallback. A non-empty
     * encrypted value replaces it with its decryption, or with null if decryption fails.
     */
    public final Opponent getPlayer() {
        if (OnlineState.onlineInfo == null) {
            String string = this.preferences.getString("myOnlineInfo", new Opponent().serialize(true, true));
            SharedPreferences prefs = this.preferences;
            String str = "myEncryptedOnlineInfo";
            String encrypted = prefs.getString("myEncryptedOnlineInfo", "");

            // The stored online info is DES-encrypted; when present it replaces the plain value
            if (!LevelList.isNullOrEmpty(encrypted)) {
                if (encrypted != null) {
                    try {
                        // Either branch of the length test gives the same key text, which matches
                        // the one saveOnlineInfo builds, so data written there decrypts here.
                        String keyText = "" + (encrypted.length() > 10 ? "myEncryptedOnlineInfo".concat("") : str);
                        byte[] encryptedData = Base64.decode(encrypted, Base64.DEFAULT);
                        SecretKeyFactory myDesCryptoServiceProvider = SecretKeyFactory.getInstance("DES");
                        DESKeySpec desKeySpec = new DESKeySpec(keyText.getBytes("UTF8"));
                        SecretKey secretKey = myDesCryptoServiceProvider.generateSecret(desKeySpec);
                        Cipher cipher = Cipher.getInstance("DES");
                        cipher.init(Cipher.DECRYPT_MODE, secretKey);
                        byte[] decryptedData = cipher.doFinal(encryptedData);
                        string = new String(decryptedData);
                    }
                    catch (Exception e)
                    {
                        // Any failure in decoding, key creation or decryption leaves null to be
                        // parsed.
                        string = null;
                    }
                } else {
                    string = null;
                }
            }
            OnlineState.onlineInfo = Opponent.parse(string);
            Opponent info = OnlineState.onlineInfo;
            // An empty country is filled from the device locale's country code.
            if (info.country.equals("")) {
                info.country = this.resources.getConfiguration().locale.getCountry();
            }
        }
        return OnlineState.onlineInfo;
    }

    public final void saveOpponent(Opponent opponent) {
        // Replaces the cached profile before saving, so later getPlayer calls return this object
        // without reloading.
        OnlineState.onlineInfo = opponent;
        this.saveOnlineInfo();
    }

    public final void saveOnlineInfo() {
        if (OnlineState.onlineInfo == null) {
            return;
        }
        // The profile is serialized with both flags set, the same form getPlayer's fallback uses.
        String onlineInfoStr = OnlineState.onlineInfo.serialize(true, true);
        String encryptedInfo = null;
        if (onlineInfoStr != null) {
            try {
                String keyString = (onlineInfoStr.length() > 10) ? "myEncryptedOnlineInfo" + "" : "myEncryptedOnlineInfo";

                SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
                DESKeySpec keySpec = new DESKeySpec(keyString.getBytes("UTF8"));
                SecretKey key = factory.generateSecret(keySpec);
                byte[] plainData = onlineInfoStr.getBytes("UTF8");
                Cipher cipher = Cipher.getInstance("DES");
                cipher.init(Cipher.ENCRYPT_MODE, key);
                byte[] encryptedData = cipher.doFinal(plainData);
                encryptedInfo = Base64.encodeToString(encryptedData, Base64.DEFAULT);
            }
            catch(Exception e){
                // On failure the value stays null
            }
        }
        // If encryption failed, null is stored, and SharedPreferences then drops the entry.
        // getPlayer would then fall back to the plain myOnlineInfo value.
        this.preferences.edit().putString("myEncryptedOnlineInfo", encryptedInfo).commit();
    }
    public final Set<String> getBlockedPlayers() {
        return this.preferences.getStringSet("VisibleBlockedPlayersListKey", new HashSet<String>());
    }
    public final Set<String> getChatBlackList() {
        return this.preferences.getStringSet("ChatBlackListKey", new HashSet<String>());
    }
    /**
     * False for a null or blank name. Otherwise the name is blocked if it is in the visible
     * blocked list. It is also blocked when helpKey is true, the ignorePlayersFromBlackList
     * preference is on, and the chat black list contains it.
     */
    public final boolean isBlockedPlayer(String userName, boolean helpKey) {
        boolean isBlocked = false;
        if (!LevelList.isNullOrBlank(userName)
             && (this.getBlockedPlayers().contains(userName)
                  || helpKey
                  && this.preferences.getBoolean("ignorePlayersFromBlackList", false)
                  && this.getChatBlackList().contains(userName))) {
                isBlocked = true;
        }
        return isBlocked;
    }
    /**
     * Needs both a decodable avatar and the ShowCustomAvatarKey preference, which defaults to
     * true.
     */
    public final boolean hasCustomAvatar() {
        boolean hasAvatar = false;
        if (this.getCustomAvatar() != null
                && this.preferences.getBoolean("ShowCustomAvatarKey", true)) {
            hasAvatar = true;
        }
        return hasAvatar;
    }
    public final Bitmap getCustomAvatar() {
        // Decodes the Base64 avatar once and caches it. If BitmapFactory returns null, the cache
        // stays empty and the next call decodes again.
        if (customAvatar == null) {
            String avatarData = this.preferences.getString("myCustomAvatarKey2", null);
            if(avatarData==null) {
                return null;
            }
            byte[] avatarBytes = Base64.decode(avatarData, Base64.DEFAULT);
            ByteArrayInputStream stream = new ByteArrayInputStream(avatarBytes);
            customAvatar = BitmapFactory.decodeStream(stream);
        }
        return customAvatar;
    }
    /**
     * After storing the mode, clears AppSettings.initialized and gameInitialized, so code that
     * checks them sees the settings as not yet initialized.
     */
    public final void setSinglePlayer(boolean singlePlayer) {
        com.google.android.gms.internal.ads.c_2.i(this.preferences, "IsSinglePlayer", singlePlayer);
        AppSettings.initialized = false;
        gameInitialized = false;
    }
    public final void setMyCheckersAreWhites(boolean areWhites) {
        com.google.android.gms.internal.ads.c_2.i(this.preferences, "MyCheckersAreWhites", areWhites);
    }
    public final void saveBoardData(String boardData) {
        this.preferences.edit().putString("SavedGameBoardData", boardData).commit();
    }

    static public boolean savedGameLoaded;
    static public boolean puzzleMode;
    static public boolean tutorialShown;
    static public boolean gameInitialized;
    static public boolean soundEnabled = true;
    static public boolean connected;
    static public boolean freshGame;
    static public boolean sessionActive;
    static public boolean localMode;
    static public boolean levelsMode;
    static public boolean hideChatSettings;
    public int boardWidth;
    public int boardHeight;
    public int defaultDifficulty;
    public int maxDifficulty;
    public int minDifficulty;

    public boolean mustCapture;
    public boolean autoPromote;
    public boolean showCoordinates;
    public boolean animationsEnabled;
    public boolean vibrateOnMove;
    public boolean showHints;
    public boolean hasBookmark;
    public boolean ignoreBlacklist;
    public boolean chatEnabled;
    public boolean isDisposed;
    public boolean singlePlayerMode;
    /**
     * Cached own profile shared by all instances. getPlayer fills it and saveOpponent replaces it.
     */
    static public Opponent onlineInfo = null;

    /**
     * Lazily loaded stats shared by all instances. saveStats writes this object.
     */
    static public PlayerStats stats;
    static public Opponent savedInfo=null;

    public final int getDifficulty() {
        // Falls back to defaultDifficulty when no value was saved.
        return this.preferences.getInt("DifficultyValue", this.defaultDifficulty);
    }
    public final boolean isMaxCapturing() {
        // Maximum capturing defaults to on.
        return this.preferences.getBoolean("MaxCapturingKey", true);
    }
}
