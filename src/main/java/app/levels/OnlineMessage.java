package app.levels;

import java.io.UnsupportedEncodingException;

import com.google.android.gms.internal.ads.c_2;

/** One online message: a type and a text payload, sent as the type character then the payload. */
public final class OnlineMessage {
    public int type;
    public Object payload;

    public OnlineMessage() {
    }

    public OnlineMessage(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    public byte[] getBytes() {
        try {
            return (c_2.e(this.type) + String.valueOf(this.payload)).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
