/*
 * Holds the SemanticCode type as an empty nested class.
 */
package com.xiaomi.ai.api;

/** Semantic result codes; DialogState only carries one. */
public class code {
    public static class SemanticCode {
    }
}
