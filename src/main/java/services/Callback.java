/*
 * Holds a receiver control, a selector string and client data, and forwards an event to that
 * receiver through the sending control's call method. The receiver and selector can be replaced
 * after construction through the setters.
 */
package services;

import control.CommonControl;

import java.util.ArrayList;
import java.util.List;

public class Callback {

	private CommonControl receiver;
	private Object clientData;
	private String selector;

	public Callback(CommonControl receiver, String selector, Object clientData) {
		super();
		setReceiver(receiver);
		setSelector(selector);
		setClientData(clientData);
	}

	/**
	 * Packs selector, client data and the event arguments, in exactly that order, into a
	 * three-element list and asks the sender to call "Callback" on the receiver, so the receiving
	 * side must read them in this order.
	 */
	public void execute(CommonControl callbackSender, List<?> args) {
		List<Object> callArgs = new ArrayList<Object>(3);
		callArgs.add(selector);
		callArgs.add(getClientData());
		callArgs.add(args);
		callbackSender.call(getReceiver(), "Callback", callArgs);					
	}

	public Object getClientData() {
		return clientData;
	}

	public CommonControl getReceiver() {
		return receiver;
	}

	public String getSelector() {
		return selector;
	}

	public void setClientData(Object clientData) {
		this.clientData = clientData;
	}

	public void setReceiver(CommonControl receiver) {
		this.receiver = receiver;		
	}

	public void setSelector(String selector) {
		this.selector = selector;		
	}

	/**
	 * A missing receiver is reported before a missing selector; otherwise prints the receiver's
	 * class name and the selector joined by ">>".
	 */
	public String toString() {
		if (getReceiver() == null) {
			return "Receiver is null";
		}
		if (getSelector() == null) {
			return "Selector is null";
		}		
		return getReceiver().getClass().getName() + ">>" + getSelector();
	}
}
