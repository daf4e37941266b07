/*
 * Action names; a constant's name is the code that routes messages.
 */
package app.jsbridge;

public enum JsActionName {
    detail,
}
