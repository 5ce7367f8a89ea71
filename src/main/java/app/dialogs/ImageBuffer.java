package app.dialogs;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class ImageBuffer {
   public boolean dirty;
   public ByteArrayOutputStream buffer;
   public Bitmap avatar;
   public String text;

   /**
    * A fresh stream with an initial capacity of 10000 bytes replaces the old one. The catch is
    * needed because flush declares IOException.
    */
   public final void reset() {
      try {
         this.dirty = false;
         this.avatar = null;
         this.buffer.flush();
         this.buffer = new ByteArrayOutputStream(10000);
         this.text = "";
      } catch (IOException e) {
         e.printStackTrace();
      }

   }
}
