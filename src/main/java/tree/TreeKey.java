/*
 * A two-part key whose equality and hash combine both fields.
 */
package tree;

import e8.k_2;
import e8.z_2;

final public class TreeKey {
    public z_2 first;
    public k_2 second;

    @Override
    final public boolean equals(Object o) {
        if (this == o) {
			return true;
		}
		if (o == null || this.getClass() != o.getClass()) {
			return false;
		}

		TreeKey other = (TreeKey) o;
		// Both fields must be non-null here and in hashCode, or a NullPointerException is thrown.
		return this.first.equals(other.first) && this.second.equals(other.second);
    }

    @Override
    final public int hashCode() {
        // Combines the fields as first * 31 + second, so swapping the values generally changes the
        // hash.
        return first.hashCode() * 31 + second.hashCode();
    }
}
