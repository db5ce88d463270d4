/*
 * Marks AI-driven clients as a ServerClient subtype with no members of its own.
 */
package model;

public class AIClient extends ServerClient {
}
