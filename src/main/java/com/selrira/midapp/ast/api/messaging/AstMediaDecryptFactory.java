/*
 * Creates a new MediaDecrypt wrapper on each call, exposed only as AstMediaDecrypt.
 */
package com.selrira.midapp.ast.api.messaging;

import ast.messaging.wrapper.MediaDecrypt;

public class AstMediaDecryptFactory {

	public static AstMediaDecrypt createAstMediaDecrypt(){
		return new MediaDecrypt();
	}
}
