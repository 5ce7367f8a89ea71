/*
 * Wraps a long as a query value carrying a priority; compareTo orders by the number alone, while
 * equals and hashCode use both number and priority.
 */
package query.range;

import androidx.activity.result.c_2;

import com.google.android.gms.internal.ads.d0_2;

public final class NumberValue extends QueryValue {
    public final long value;

    public NumberValue(Long value, ChatMessage messages) {
        super(messages);
        // Unboxing means a null value throws NullPointerException.
        this.value = value;
    }

    @Override
    public final int compareTo(QueryValue queryValue) {
        // Comparing against any other QueryValue subtype throws ClassCastException from this cast.
        long other = ((NumberValue) queryValue).value;
        char[] chars = util.Text.chars;
        long current = this.value;
        if (current < other) {
            return -1;
        }
        return current == other ? 0 : 1;
    }

    @Override
    public final QueryValue.ValueType getValueType() {
        return QueryValue.ValueType.Number;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof NumberValue)) {
            return false;
        }
        NumberValue numberValue = (NumberValue) obj;
        return this.value == numberValue.value && this.priority.equals(numberValue.priority);
    }

    @Override
    public final Object getValue() {
        return Long.valueOf(this.value);
    }

    @Override
    public final int hashCode() {
        long value = this.value;
        // Folds the two 32-bit halves as Long.hashCode does, so instances equal under equals hash
        // alike.
        return this.priority.hashCode() + ((int) (value ^ (value >>> 32)));
    }

    @Override
    public final String describe(ChatMessage.Options options) {
        return d0_2.h(c_2.c(prefix(options), "number:")).append(util.Text.format(this.value)).toString();
    }

    @Override
    public final ChatMessage withPriority(ChatMessage messages) {
        // Builds a new instance with the same number; this one is left unchanged.
        return new NumberValue(Long.valueOf(this.value), messages);
    }
}
