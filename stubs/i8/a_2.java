// Stand-in for Firebase Realtime Database CustomClassMapper: plain values to objects with public fields.
package i8;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class a_2 {
    public static final ConcurrentHashMap a = new ConcurrentHashMap();

    public static <T> T b(Object value, Class<T> type) {
        if (value == null) return null;
        try {
            T obj = type.getDeclaredConstructor().newInstance();
            // A non-map value yields a default instance here, where Firebase's mapper throws a
            // DatabaseException.
            if (value instanceof Map) {
                Map<?, ?> map = (Map<?, ?>) value;
                for (Field f : type.getFields()) {
                    Object v = map.get(f.getName());
                    if (v == null) continue;
                    if (f.getType() == Integer.class || f.getType() == int.class) v = ((Number) v).intValue();
                    else if (f.getType() == Long.class || f.getType() == long.class) v = ((Number) v).longValue();
                    f.set(obj, v);
                }
            }
            return obj;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
