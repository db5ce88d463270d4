package access;

/**
 * The root element of every saved file: its type (MAP, MECH, PILOT, UNIT,
 * GAME), the version of its format and the saved object itself.
 */
public class FileHeader {

	/**
	 * One of the type names listed above. This class does not check it.
	 */
	private String type;
	/**
	 * Paired with the body so that a reader can tell which layout of the body it holds.
	 */
	private int version;
	private Object body;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public Object getBody() {
		return body;
	}

	public void setBody(Object body) {
		this.body = body;
	}
}
