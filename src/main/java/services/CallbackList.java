/*
 * Registers callbacks under selector keys and fires every callback of one selector in the order
 * they were added. Removal matches receivers by identity, either across all selectors or only for
 * callbacks whose own selector equals a given one.
 */
package services;

import control.CommonControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallbackList {

	private Map<String, List<Callback>> callbacks = new HashMap<String, List<Callback>>();

	/**
	 * The list for a selector is created on first use; adding the same callback twice makes it
	 * fire twice.
	 */
	public void add(String selector, Callback callback) {
		List<Callback> selectorCallbacks = callbacks.get(selector);
		if (selectorCallbacks == null) {
			selectorCallbacks = new ArrayList<Callback>();
			callbacks.put(selector, selectorCallbacks);			
		}
		selectorCallbacks.add(callback);
	}

	/**
	 * An unknown selector is silently ignored and nothing is called.
	 */
	public void execute(String selector, CommonControl callbackSender, List<?> args) {
		List<Callback> selectorCallbacks = callbacks.get(selector);
		if (selectorCallbacks == null) {
			return;
		}
		// copy it because array can change during iterating
		selectorCallbacks = new ArrayList<Callback>(selectorCallbacks);
		for (Callback callback : selectorCallbacks) {
			callback.execute(callbackSender, args);
		}
	}

	public Map<String, List<Callback>> getCallbacks() {
		return callbacks;
	}

	public void removeFor(CommonControl callbackReceiver) {
		if (getCallbacks() == null) {
			return;
		}
		for (List<Callback> callbackList : getCallbacks().values()) {
			// Iterates over a copy so that removing from the live list cannot break the loop;
			// lists emptied this way stay in the map under their key.
			for (Callback callback : new ArrayList<Callback>(callbackList)) {
				if (callback.getReceiver() == callbackReceiver) {
					callbackList.remove(callback);
				}
			}
		}
	}

	public void removeFor(CommonControl callbackReceiver, String selector) {
		if (getCallbacks() == null) {
			return;
		}
		for (List<Callback> callbackList : getCallbacks().values()) {
			for (Callback callback : new ArrayList<Callback>(callbackList)) {
				// Matches on the callback's own selector, not on the map key it is stored under.
				if (callback.getReceiver() == callbackReceiver && callback.getSelector().equals(selector)) {
					callbackList.remove(callback);
				}
			}
		}
	}

	public void setCallbacks(Map<String, List<Callback>> callbacks) {
		this.callbacks = callbacks;
	}

	/**
	 * Each key is followed by its callback count in parentheses with no separator, for example
	 * CallbackList(hit(2)move(0)).
	 */
	public String toString() {
		String string = "CallbackList(";
		for (String name : getCallbacks().keySet()) {
			string += name;
			string += "(" + getCallbacks().get(name).size() + ")";
		}
		string += ")";		
		return string;
	}
}
