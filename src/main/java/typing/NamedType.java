/*
 * Pairs a class with an optional name, storing an empty name as null. Equality and hash code
 * depend only on the class, so two instances with different names are equal and hash the same.
 */
package typing;

import java.io.Serializable;

public final class NamedType implements Serializable {
    protected String name;
    protected final Class type;
    protected final int typeHash;

    public NamedType(Class type) {
        this(type, (String) null);
    }

    public NamedType(Class type, String name) {
        this.type = type;
        // Computed once from the class name. Equal instances share a class and so share this
        // value, which keeps the hash consistent with equals.
        this.typeHash = type.getName().hashCode();
        setName(name);
    }

    public String getName() {
        return this.name;
    }

    public boolean hasName() {
        return this.name != null;
    }

    public void setName(String n) {
        if (n == null || n.length() == 0) {
            n = null;
        }
        this.name = n;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (o.getClass() != NamedType.class) {
            return false;
        }
        return this.type == ((NamedType) o).type;
    }

    public Class<?> getType() {
        return this.type;
    }

    public int hashCode() {
        return this.typeHash;
    }

    public String toString() {
        // Example output: [NamedType, class java.lang.String, name: 'id'], or name: null when no
        // name is set.
        String cn = new StringBuilder().append("[NamedType, class ").append(this.type.getName()).append(", name: ").toString();
        if (this.name == null) {
            cn = cn + "null";
        } else {
            cn = cn + "'" + this.name + "'";
        }
        return cn + "]";
    }
}
