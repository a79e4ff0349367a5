/*
 * Holds an origin, an optional message and a stack frame, and formats them as one line such as
 * "Foo.bar() (line:12) :: text". With no frame it prints UnknownClass.unknownMethod() (line:-1),
 * and a null or empty message adds no suffix.
 */
package com.unity3d.ads.diagnostics;

class StackLocation {
	private Origin _origin = null;
	private String _message = null;
	private StackTraceElement _trace = null;
	
	public StackLocation(Origin origin, String message, StackTraceElement trace) {
		_origin = origin;
		_message = message;
		_trace = trace;
	}

	public Origin getOrigin() {
		return _origin;
	}
	
	public String describe() {
		String message = _message;
		String className = "UnknownClass";
		String method = "unknownMethod";
		int line = -1;
		
		// If supplied blank, remove Message
		if (message != null && !message.isEmpty()) {
			message = " :: " + _message;	
		} else {
			message = "";
		}
		
		// Get Stack information
		if (_trace != null) {
			className = _trace.getClassName(); 
			method = _trace.getMethodName();
			line = _trace.getLineNumber(); 
		}

		String error = className + "." + method + "()" + " (line:" + line + ")" + message;
		return error;
	}
}
