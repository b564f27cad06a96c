/*
 * Two-value tuple with value-based equality, built only through the of factory; only the first
 * value has a getter.
 */
package com.evmeto.lib.utils.ChannelReader;

final class Pair2<A, B> {
    private final A first;
    private final B second;

    private Pair2(A first, B second) {
        super();
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair2<A, B> of(A first, B second) {
        return new Pair2<A, B>(first, second);
    }

    /**
     * Two pairs are equal only when their classes match exactly and both components are equal,
     * with two nulls counting as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Pair2<?, ?> other = (Pair2<?, ?>) obj;
        if (first == null) {
            if (other.first != null)
                return false;
        } else if (!first.equals(other.first))
            return false;
        if (second == null) {
            if (other.second != null)
                return false;
        } else if (!second.equals(other.second))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the component hashes with 31 and counts null as 0, consistent with equals; e.g.
        // hashes 2 and 3 give 31*(31*1+2)+3 = 1026.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((first == null) ? 0 : first.hashCode());
        result = prime * result + ((second == null) ? 0 : second.hashCode());
        return result;
    }

    public A getFirst() {
        return first;
    }
}
