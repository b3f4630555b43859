/*
 * Declares an abstract subclass of Node that adds no fields or methods of its own.
 */
package app.model;

public abstract class BaseNode extends Node {
}
