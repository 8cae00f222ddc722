// Stand-in for the AndEngine API (org.andengine): it draws nothing and plays nothing.
package org.andengine.util.exception;

public class AndEngineException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public AndEngineException(final String pMessage) {
		super(pMessage);
	}
}
