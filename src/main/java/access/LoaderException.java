/*
 * Checked exception for a file the loaders cannot turn into a model.
 */
package access;

public class LoaderException
    extends Exception
{
	private static final long serialVersionUID = -1560274957592270690L;
	
	public LoaderException() {
	}
	
	public LoaderException(String s) {
		super(s);
	}
}
