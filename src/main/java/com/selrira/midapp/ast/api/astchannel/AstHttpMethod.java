/*
 * HTTP methods for requests on the channel; only GET and POST exist.
 */
package com.selrira.midapp.ast.api.astchannel;

public enum AstHttpMethod {
    GET,
    POST
}
