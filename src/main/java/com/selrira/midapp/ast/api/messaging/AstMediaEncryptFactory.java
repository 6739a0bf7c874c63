/*
 * Creates a new MediaEncrypt wrapper on each call, exposed only as AstMediaEncrypt.
 */
package com.selrira.midapp.ast.api.messaging;

import ast.messaging.wrapper.MediaEncrypt;

public class AstMediaEncryptFactory {

	public static AstMediaEncrypt createAstMediaEncrypt(){
		return new MediaEncrypt();
	}

}
