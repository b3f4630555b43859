package app.naming;

import B0.A_2;
import B0.c_2;
import B0.j_2;

import java.io.Serializable;

/**
 * Serialization configuration holding the enabled feature mask, the default
 * provider and format feature values together with their change masks.
 */
public final class FeatureConfig extends D0.i_2
    implements Serializable
{
	/**
	 * One shared instance; configs built by the public constructor start with it and every derived
	 * copy carries it over.
	 */
	protected final static u0.n_2 DEFAULT_PROVIDER = new A0.e_2();

    /*
    /**********************************************************************
    /* Life-cycle
    /**********************************************************************
     */

    public FeatureConfig(D0.a_2 base, L0.b_2 str, I0.B_2 intro,
            R0.u_2 tf, D0.d_2 configOverrides) {
        super(base, str, intro, tf, configOverrides);
        // default feature mask
        features = D0.h_2.c(A_2.class);
        provider = DEFAULT_PROVIDER;
        // All format masks start at zero, so applyOutputFeatures changes no writer features until
        // a mask is set.
        _formatWriteFeatures = 0;
        _formatWriteFeaturesToChange = 0;
        _formatReadFeatures = 0;
        _formatReadFeaturesToChange = 0;
    }

	@Override
	protected final FeatureConfig G(D0.a_2 baseSettings) {
		// Same base settings returns this rather than a copy.
		if (this.b == baseSettings) return this;
		return new FeatureConfig(this, baseSettings);
	}

	@Override
	protected final FeatureConfig H(int features) {
		// The new value goes only to the superclass; this class keeps its own A_2 mask unchanged.
		return new FeatureConfig(this, features,
				this.features, _formatWriteFeatures, _formatWriteFeaturesToChange, _formatReadFeatures, _formatReadFeaturesToChange);
	}

    /*
    /**********************************************************************
    /* Instance methods
    /**********************************************************************
     */

    /**
     * Returns the configured provider, unwrapped if it is held in a wrapper.
     */
	public u0.n_2 getSerializer() {
		u0.n_2 instance = provider;
        // Unwraps one level only; a wrapper inside a wrapper is returned still wrapped.
        if (instance instanceof A0.f_2) {
        	instance = (u0.n_2) ((A0.f_2) instance).d();
        }
        return instance;
	}

    /**
     * Method for accessing schema instance being used; none is configured.
     */
	public O0.k_2 getSchema() {
		return null;
	}

	public void applyOutputFeatures(u0.f_2 writer) {
		if (A_2.INDENT_OUTPUT.c(features)) {
            // A value already set on the writer is kept; the provider is applied only when none is
            // set and INDENT_OUTPUT is on.
            if (writer.J() == null) { // but let's not override if someone has
				u0.n_2 prettyPrinter = getSerializer();
               if (prettyPrinter != null) {
                  writer.S(prettyPrinter);
               }
            }
        }
        // WRITE_BIGDECIMAL_AS_PLAIN forces its writer bit into both value and mask, overriding
        // _formatWriteFeatures for that bit. With values 0 and mask 0 and bit f, the writer gets
        // M(f, f).
        boolean asPlain = A_2.WRITE_BIGDECIMAL_AS_PLAIN.c(this.features);
        if ((_formatWriteFeaturesToChange != 0) || asPlain) {
        	int values = _formatWriteFeatures;
        	int mask = _formatWriteFeaturesToChange;
            if (asPlain) {
                int f = u0.f_2.b_2.WRITE_BIGDECIMAL_AS_PLAIN.d();
                values |= f;
                mask |= f;
            }
            writer.M(values, mask);
        }
        // Read-side features are pushed only when some bit is marked for change.
        if (_formatReadFeaturesToChange != 0) {
            writer.K(_formatReadFeatures, _formatReadFeaturesToChange);
        }
	}

	/**
	 * Delegates creation to the factory returned by {@code i()}.
	 */
	public c_2 createWriter(j_2 ctxt) {
		return i().e(this, ctxt, this);
	}


	/**
	 * Main access method for looking if given feature is enabled.
	 */
    public final boolean isEnabled(A_2 f) {
        // True if any bit of f.b() is set in the mask.
        return (features & f.b()) != 0;
    }

    public FeatureConfig withFeature(A_2 feature) {
    	// If the bit is already set the result is this; otherwise a copy that keeps the superclass
    	// value a.
    	int newFeatures = features | feature.b();
        return (newFeatures == features) ? this : new FeatureConfig(this, a, newFeatures,
        		_formatWriteFeatures, _formatWriteFeaturesToChange, _formatReadFeatures, _formatReadFeaturesToChange);
    }

	/**
	 * features goes to the superclass, while sf becomes this class's A_2 mask; the two are
	 * different values.
	 */
	private FeatureConfig(FeatureConfig src, int features, int sf, int formatWriteFeatures,
			int formatWriteFeaturesToChange, int formatReadFeatures, int formatReadFeaturesToChange) {
        super(src, features);
        this.features = sf;
        provider = src.provider;
        _formatWriteFeatures = formatWriteFeatures;
		_formatWriteFeaturesToChange = formatWriteFeaturesToChange;
		_formatReadFeatures = formatReadFeatures;
		_formatReadFeaturesToChange = formatReadFeaturesToChange;
	}

    /**
     * Copies every field from src; only the base settings differ.
     */
    private FeatureConfig(FeatureConfig src, D0.a_2 base) {
        super(src, base);
        features = src.features;
        provider = src.provider;
        _formatWriteFeatures = src._formatWriteFeatures;
		_formatWriteFeaturesToChange = src._formatWriteFeaturesToChange;
		_formatReadFeatures = src._formatReadFeatures;
		_formatReadFeaturesToChange = src._formatReadFeaturesToChange;
	}

    /*
    /**********************************************************************
    /* Internal state
    /**********************************************************************
     */

    /**
     * Bitmask of enabled {@link A_2} features
     */
    protected final int features;

    /**
     * Default provider applied to writers when indentation is enabled.
     */
    protected final u0.n_2 provider;

    // // // Format output features

    /**
     * Writer feature values to set
     */
    protected final int _formatWriteFeatures;
    
    /**
     * Mask of writer features to change
     */
    protected final int _formatWriteFeaturesToChange;

    /**
     * Format-specific feature values to set
     */
    protected final int _formatReadFeatures;
    
    /**
     * Mask of format-specific features to change
     */
    protected final int _formatReadFeaturesToChange;

}
