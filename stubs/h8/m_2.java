// Stand-in for Firebase Realtime Database CustomClassMapper.convertToPlainJavaTypes.
package h8;

public final class m_2 {
    public static Object c(Object value) {
        return m8.n_2.of(value).getValue();
    }
}
