/*
 * A ServerClient with no added state or behaviour.
 */
package model;

public class PlayerClient extends ServerClient{
	
	
	
}
