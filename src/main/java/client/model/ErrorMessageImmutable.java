/*
 * Carries the title, text, message type, options type and option labels of a message to be shown
 * on the client, as a serializable read-only bundle. The options list is stored as given, not
 * copied, so changes the caller makes to it afterwards show through getOptions.
 */
package client.model;

import java.io.Serializable;
import java.util.List;

public class ErrorMessageImmutable implements Serializable {

	private static final long serialVersionUID = 7304105544881855007L;

	private final String title;
	
	private final String text;
	
	private final int messageType;
	
	private final int optionsType;
	
	private final List<String> options;

	public ErrorMessageImmutable(final String title, final String text, final int messageType, final int optionsType, final List<String> options){
		this.title = title;
		this.text = text;
		this.messageType =messageType;
		this.optionsType = optionsType;
		this.options = options;
	}

	public int getMessageType() {
		return messageType;
	}

	public List<String> getOptions() {
		return options;
	}

	public int getOptionsType() {
		return optionsType;
	}

	public String getText() {
		return text;
	}

	public String getTitle() {
		return title;
	}
}
