/*
 * Represents a simple name plus an optional namespace, compared and hashed on both fields. Factory
 * methods map null or empty input to the shared NO_NAME and pass the simple name through
 * A0.g_2.b.a before construction. Every constructor call also runs the name through R0.h_2.V. The
 * only mutable state is a lazily filled cache of the simple name's serialized form, managed by
 * resolveSerializer and never copied into derived instances.
 */
package app.naming;

import java.io.Serializable;

/**
 * Property name with an optional namespace.
 */
public class PropertyName
    implements Serializable
{
    public final static PropertyName NO_NAME = new PropertyName("", null);
    /**
     * Built from a distinct String object rather than the literal itself. It still equals NO_NAME
     * under equals, since both have an empty name and no namespace.
     */
    public final static PropertyName EMPTY = new PropertyName(new String(""), null);

    protected final String _simpleName;
    protected final String _namespace;

    /**
     * Serialized form of the simple name, created on first use.
     */
    protected u0.o_2 cachedSerializer;

    /*
    /**********************************************************************
    /* Life-cycle
    /**********************************************************************
     */

    public PropertyName(String simpleName) { this(simpleName,null); }

    public static PropertyName fromString(String s) {
        // Null and empty both return the shared NO_NAME, so no instance is created for them.
        if (s == null || s.length() == 0) {
            return PropertyName.NO_NAME;
        }
        PropertyName pn = new PropertyName(A0.g_2.b.a(s), null);
        return pn;
    }
    /**
     * Factory method for constructing a property name; the simple name
     * is interned.
     *
     * @param simpleName Base name, without namespace
     * @param ns Optional namespace; null if not used
     */
    public static PropertyName fromNamespace(String simpleName, String ns) {
        if (simpleName == null) {
        	simpleName = "";
        }
        // A namespace with an empty simple name still yields a new instance; only the absence of
        // both gives NO_NAME.
        if (ns == null && simpleName.length() == 0) {
        	return PropertyName.NO_NAME;
        }
        PropertyName pn = new PropertyName(A0.g_2.b.a(simpleName), ns);
        return pn;
    }

    public PropertyName(String simpleName, String ns) {
    	this._simpleName = R0.h_2.V(simpleName);
        this._namespace = ns;
    }

    /*
    /**********************************************************************
    /* Accessors
    /**********************************************************************
     */

    public String getSimpleName() { return _simpleName; }

    public boolean hasSimpleName() {
        return _simpleName.length() > 0;
    }

    public boolean hasNamespace() { return _namespace != null; }

    /*
    /**********************************************************************
    /* Simple identity methods
    /**********************************************************************
     */

    @Override
    public String toString() {
    	if (_namespace == null) {
            return _simpleName;
        }
    	// The namespace appears in braces before the name: namespace ns with name id prints
    	// {ns}id.
    	return "{" + _namespace + "}" + _simpleName;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this) {
        	return true;
        }

        if (o == null) return false;

        // Requires an exact class match, so a subclass instance never equals a plain PropertyName
        // even with identical fields.
        if (o.getClass() != getClass())  return false;

        PropertyName other = (PropertyName) o;

        if (this._simpleName == null) {
            if (other._simpleName != null) {
            	return false;
            }
        }
        else if (!this._simpleName.equals(other._simpleName)) {
        	return false;
        }

        // Two absent namespaces count as equal; otherwise the strings must match.
        if (this._namespace == null) return other._namespace == null;
        return _namespace.equals(other._namespace);
    }

    public boolean matchesSimpleName(String str) {
        return _simpleName.equals(str);
    }

    public PropertyName internedCopy() {
        if (_simpleName.length() == 0) return this;
        String newSimple = A0.g_2.b.a(_simpleName);
        // Deliberate reference comparison: if processing returns the very same object, this
        // instance is reused instead of allocating a new one. Empty names return early without
        // being processed.
        if (newSimple == _simpleName) return this;
        return new PropertyName(newSimple, _namespace);
    }

    @Override
    public int hashCode()
    {
        // Kept consistent with equals. Without a namespace the hash is the simple name's hash;
        // with one, both hashes are XORed, so names differing only in namespace usually hash
        // differently.
        if (_namespace == null) {
        	return _simpleName.hashCode();
        }
        return _namespace.hashCode() ^ _simpleName.hashCode();
    }

    public boolean isEmpty() {
        // True only for an empty simple name with no namespace; a namespace alone makes the name
        // non-empty.
        return (_namespace == null) && _simpleName.isEmpty();
    }

    /**
     * Returns the cached serialized name, creating it on first use through
     * the given config if one is passed.
     */
    public u0.o_2 resolveSerializer(D0.h_2 prov)
    {

        // The first call builds the value, either directly when prov is null or through prov.d.
        // Later calls return the cached value and ignore prov, even if a different config is
        // passed.
        u0.o_2 ser = cachedSerializer;
        if (ser == null) {
            if (prov == null) {
            	this.cachedSerializer = ser = new w0.i_2(_simpleName);
            } else {
            	this.cachedSerializer = ser = prov.d(_simpleName);
            }
        }
        return ser;
    }

    public PropertyName withSimpleName(String newSimpleName)
    {
        // Null becomes empty. An unchanged name returns this, and a new name keeps the namespace
        // but starts with an empty serializer cache.
        if (newSimpleName == null) {
        	newSimpleName = "";
        }
        if (newSimpleName.equals(this._simpleName)) {
        	return this;
        }
        return new PropertyName(newSimpleName, this._namespace);
    }

}
