// Stand-in for Firebase Realtime Database DatabaseError: b is the message.
package z7;

public final class a_2 {
    public final String b;

    public a_2(String message) {
        this.b = message;
    }
}
