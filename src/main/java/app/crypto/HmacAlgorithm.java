/*
 * Lists three HMAC choices, each constant spelled as its standard JCA algorithm name.
 */
package app.crypto;

public enum HmacAlgorithm {
    HmacMD5,
    HmacSHA1,
    HmacSHA256
}
