package app.ui;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

import app.ads2.AppSettings;

/**
 * Plays the short game sounds from R.raw through a SoundPool. Each resource is loaded once.
 */
public final class SoundPlayer {
    public Context context;
    public boolean enabled;
    public SoundPool soundPool;
    public HashMap<Integer, Integer> sounds;
    public AudioManager audioManager;

    public SoundPlayer() {
    }

    // Sounds are on unless the "PlaySounds" preference is false.
    public SoundPlayer(Context context, AppSettings settings) {
        this.context = context;
        this.enabled = settings.preferences.getBoolean("PlaySounds", true);
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        this.soundPool = new SoundPool.Builder().setAudioAttributes(attributes).setMaxStreams(2).build();
        this.sounds = new HashMap<>();
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    // Returns the SoundPool id of the resource, loading it on first use.
    public int load(int resId) {
        Integer id = this.sounds.get(resId);
        if (id == null) {
            id = this.soundPool.load(this.context, resId, 1);
            this.sounds.put(resId, id);
        }
        return id;
    }

    public void play(int soundId) {
        play(1.0f, soundId);
    }

    // rate is the playback speed, from 0.5 to 2.0; the volume follows the music stream.
    public void play(float rate, int soundId) {
        if (!this.enabled || soundId == 0) {
            return;
        }
        float volume = 1.0f;
        if (this.audioManager != null) {
            int max = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            if (max > 0) {
                volume = (float) this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / max;
            }
        }
        this.soundPool.play(soundId, volume, volume, 1, 0, rate);
    }
}
