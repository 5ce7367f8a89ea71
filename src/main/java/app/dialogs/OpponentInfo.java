/*
 * Identifies a remote player by key and display name; equals compares keys only, so entries with
 * the same key but different names are equal.
 */
package app.dialogs;

public final class OpponentInfo {
   public final String displayName;
   public final String playerKey;

    public OpponentInfo(String playerKey, String displayName) {
      this.displayName = displayName;
      this.playerKey = playerKey;
   }

   public final boolean equals(Object other) {
      return other instanceof OpponentInfo && ((OpponentInfo)other).playerKey.equals(this.playerKey);
   }
}
