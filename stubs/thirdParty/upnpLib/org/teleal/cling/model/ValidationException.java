// Stand-in for the vendored UPnP library (thirdParty.upnpLib.org.teleal.cling), written from its callers.
package thirdParty.upnpLib.org.teleal.cling.model;

import java.util.List;

/**
 * A described device that lacks what a device needs.
 */
public class ValidationException extends Exception {

	private static final long serialVersionUID = 1L;

	private final List<ValidationError> errors;

	public ValidationException(String message, List<ValidationError> errors) {
		super(message + ": " + errors);
		this.errors = errors;
	}

	public List<ValidationError> getErrors() {
		return errors;
	}
}
