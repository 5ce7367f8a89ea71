/*
 * Signed-in user data; two profiles are equal when their keys match.
 */
package app.dialogs;

public final class PlayerProfile {
   public String key;
   public String name;
   public String photoUrl;

   public final boolean equals(Object other) {
      return other instanceof PlayerProfile && ((PlayerProfile)other).key.equals(this.key);
   }
}
