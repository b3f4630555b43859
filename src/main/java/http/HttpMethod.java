/*
 * The HTTP request verbs the http package can name.
 */
package http;

public enum HttpMethod {
    GET,
    HEAD,
    PUT,
    POST,
    DELETE
}
