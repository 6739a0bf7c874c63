/*
 * Creates a new MediaSign wrapper on each call, exposed only as AstMediaSign.
 */
package com.selrira.midapp.ast.api.messaging;

import ast.messaging.wrapper.MediaSign;

public class AstMediaSignFactory {

	public static AstMediaSign createAstMediaSign(){
		return new MediaSign();
	}

}
