/*
 * Holds image bytes being received, a completion flag, the resulting bitmap and a text log; reset
 * empties all of them.
 */
package app.dialogs;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class ImageBuffer {
   public boolean complete;
   public ByteArrayOutputStream buffer = new ByteArrayOutputStream(10000);
   public Bitmap bitmap;
   public String chunkLog;

   public final void reset() {
      try {
         this.complete = false;
         this.bitmap = null;
         this.buffer.flush();
         // A fresh stream with 10000 bytes of initial capacity replaces the old one rather than
         // clearing it.
         this.buffer = new ByteArrayOutputStream(10000);
         this.chunkLog = "";
      } catch (IOException e) {
         e.printStackTrace();
      }

   }
}
