/*
 * Creates a new MediaVerify wrapper on each call, exposed only as AstMediaVerify.
 */
package com.selrira.midapp.ast.api.messaging;

import ast.messaging.wrapper.MediaVerify;

public class AstMediaVerifyFactory {

	public static AstMediaVerify createAstMediaVerify(){
		return new MediaVerify();
	}
}
