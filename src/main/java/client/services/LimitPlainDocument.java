/*
 * Text document that rejects any insertion that would push its length past the limit, so a text
 * field using it caps its input.
 */
package client.services;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

////////////////////////////////////////////////////////////////////////////
//
// LimitPlainDocument
//
////////////////////////////////////////////////////////////////////////////

public class LimitPlainDocument extends PlainDocument
{
	private static final long serialVersionUID = 7564638700107678608l;
	
	private int limit;
	
	public LimitPlainDocument(int limit)
	{
		this.limit = limit;
	}
	
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
	{
		// An insertion is dropped whole, not truncated: with limit 5 and 3 characters present,
		// inserting "ab" succeeds (5) but "abc" (6) inserts nothing.
		if ((getLength() + str.length()) <= this.limit)
			super.insertString(offs, str, a);
	}
}
